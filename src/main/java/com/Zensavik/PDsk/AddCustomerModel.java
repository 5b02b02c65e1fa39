/*
 * Carries the fields of an add-customer request. Gson serializes them under the exact keys given
 * in each annotation when the request is posted to /api/addcustomer.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddCustomerModel {
    @Expose
    @SerializedName("LoginId")
    public String loginId;
    @Expose
    @SerializedName("Name")
    public String name;
    @Expose
    @SerializedName("MobileNo")
    public String mobileNo;
    @Expose
    @SerializedName("Email")
    public String email;
    @Expose
    @SerializedName("DOB")
    public String dOB;
    @Expose
    @SerializedName("OTP")
    public String oTP;
    @Expose
    @SerializedName("enumTransfer")
    public String enumTransfer;

    /**
     * All seven arguments are strings, so the compiler cannot catch swapped positions; callers
     * must pass them in the order loginId, name, mobileNo, email, dOB, oTP, enumTransfer.
     */
    public AddCustomerModel(String loginId, String name, String mobileNo, String email, String dOB, String oTP,String enumTransfer) {
        this.loginId = loginId;
        this.name = name;
        this.mobileNo = mobileNo;
        this.email = email;
        this.dOB = dOB;
        this.oTP = oTP;
        this.enumTransfer = enumTransfer;
    }
}
