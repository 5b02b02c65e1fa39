/*
 * Request body for a password change: the constructor fills all three fields once, and Gson writes
 * them under LoginId, OldPassword and NewPassword.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordModel {

    public ChangePasswordModel(String loginId, String oldPass, String newPass) {
        this.loginId = loginId;
        this.oldPass = oldPass;
        this.newPass = newPass;
    }



    @SerializedName("LoginId")
    @Expose
    public String loginId;

    @SerializedName("OldPassword")
    @Expose
    public String oldPass;

    @SerializedName("NewPassword")
    @Expose
    public String newPass;
}
