/*
 * Holds one user profile parsed by Gson from a JSON object whose keys are the @SerializedName
 * values, such as "Name" or "SponserRid". ProActivity reads it through the getters to fill its
 * profile view. A key absent from the JSON leaves its field null.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileModel {

    /**
     * The JSON key must match this name exactly, including case.
     */
    @SerializedName("Name")
    @Expose
    public String name;
    @SerializedName("Email")
    @Expose
    public String email;
    @SerializedName("MobileNo")
    @Expose
    public String mobileNo;
    @SerializedName("State")
    @Expose
    public String state;
    @SerializedName("PinCode")
    @Expose
    public String pinCode;
    @SerializedName("LoginId")
    @Expose
    public String loginId;
    @SerializedName("PostId")
    @Expose
    public String postId;
    @SerializedName("SponserRid")
    @Expose
    public String sponserRid;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getState() {
        return state;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getPostId() {
        return postId;
    }

    public String getSponserRid() {
        return sponserRid;
    }

}
