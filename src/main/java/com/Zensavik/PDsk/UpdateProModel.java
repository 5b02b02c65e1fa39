/*
 * Request body for a profile update; Gson sends the login id, name, state and email as strings
 * under the capitalised keys shown.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateProModel {
    @SerializedName("LoginId")
    @Expose
    public String loginId;
    @SerializedName("Name")
    @Expose
    public String name;
    @SerializedName("State")
    @Expose
    public String state;
    @SerializedName("Email")
    @Expose
    public String email;

    /**
     * The fields are public, so they can still be changed after construction.
     */
    public UpdateProModel(String loginId, String name, String state, String email) {
        this.loginId = loginId;
        this.name = name;
        this.state = state;
        this.email = email;
    }
}
