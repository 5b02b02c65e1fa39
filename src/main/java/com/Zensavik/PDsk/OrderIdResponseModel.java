/*
 * Gson model of a server reply that carries the "UniqueId" and "Status" JSON fields, which are
 * exposed through read-only getters.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderIdResponseModel {
    @SerializedName("UniqueId")
    @Expose
    private String uniqueId;

    @SerializedName("Status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
