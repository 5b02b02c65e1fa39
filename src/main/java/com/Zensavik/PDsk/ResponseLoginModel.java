/*
 * Carries a post id and a status flag from a JSON response; status is a Boolean, so it stays null
 * when the key is absent.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseLoginModel {
    @SerializedName("PostId")
    @Expose
    private String postId;
    @SerializedName("status")
    @Expose
    private Boolean status;

    public String getPostId() {
        return postId;
    }

    public Boolean getStatus() {
        return status;
    }
}
