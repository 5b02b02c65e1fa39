/*
 * Request body for the login call; Gson writes the two fields under the keys LoginId and Password.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginModel {
    @SerializedName("LoginId")
    @Expose
    public String loginId;
    @SerializedName("Password")
    @Expose
    public String password;

    /**
     * No-argument constructor that Gson can use to create instances.
     */
    public LoginModel() {
    }

    public LoginModel(String loginId, String password) {
        this.loginId = loginId;
        this.password = password;
    }
}
