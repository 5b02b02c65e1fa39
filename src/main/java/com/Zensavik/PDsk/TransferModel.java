/*
 * Request body for a money transfer, which Gson turns into JSON under the key names given. Every
 * value, including the amounts and the OTP, is sent as a string. A field left null is left out of
 * the JSON under Gson's default settings.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferModel {
    @SerializedName("LoginId")
    @Expose
    public String loginId;
    @SerializedName("CustomerMobile")
    @Expose
    public String customerMobile;
    @SerializedName("BeneficiaryName")
    @Expose
    public String beneficiaryName;
    @SerializedName("Amount")
    @Expose
    public String amount;
    @SerializedName("ReAmount")
    @Expose
    public String reAmount;
    @SerializedName("Remark")
    @Expose
    public String remark;
    @SerializedName("OTP")
    @Expose
    public String oTP;
    @SerializedName("enumTransfer")
    @Expose
    public String enumTransfer;

    /**
     * The arguments are assigned in the order listed, so callers must keep that order; amount and
     * reAmount are both Strings, so the compiler cannot catch them being swapped.
     */
    public TransferModel(String loginId, String customerMobile, String beneficiaryName, String amount, String reAmount, String remark, String oTP, String enumTransfer) {

        this.loginId = loginId;
        this.customerMobile = customerMobile;
        this.beneficiaryName = beneficiaryName;
        this.amount = amount;
        this.reAmount = reAmount;
        this.remark = remark;
        this.oTP = oTP;
        this.enumTransfer = enumTransfer;
    }

}
