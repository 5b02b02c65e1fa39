/*
 * Request body for the beneficiary endpoint, whose SerializedName keys name the JSON fields.
 * CustomerOtpActivity builds it twice: once with transfer value "2" and the current OTP to resend
 * an OTP, and once with "0" and an empty OTP to add the beneficiary.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DmrBeneficiaryModel {
    @SerializedName("LoginId")
    @Expose
    public String loginId;
    @SerializedName("CustomerMobile")
    @Expose
    public String customerMobile;
    @SerializedName("Name")
    @Expose
    public String name;
    @SerializedName("MobileNo")
    @Expose
    public String mobileNo;
    @SerializedName("AccountNo")
    @Expose
    public String accountNo;
    @SerializedName("IFSCCode")
    @Expose
    public String iFSCCode;
    @SerializedName("OTP")
    @Expose
    public String oTP;
    @SerializedName("enumTransfer")
    @Expose
    public String enumTransfer;

    /**
     * Arguments go straight into the fields in the order shown. CustomerOtpActivity passes the
     * customer mobile as both customerMobile and mobileNo.
     */
    public DmrBeneficiaryModel(String loginId, String customerMobile, String name, String mobileNo, String accountNo, String iFSCCode, String oTP, String enumTransfer) {
        this.loginId = loginId;
        this.customerMobile = customerMobile;
        this.name = name;
        this.mobileNo = mobileNo;
        this.accountNo = accountNo;
        this.iFSCCode = iFSCCode;
        this.oTP = oTP;
        this.enumTransfer = enumTransfer;
    }

}
