/*
 * Request body for a recharge or utility payment, serialized by Gson under the @SerializedName
 * keys. Recharge builds one per submit with the LoginId, number, operator code and amount, and
 * leaves the last three fields empty.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RechargeAndUtilityModel {

    @SerializedName("LoginId")
    @Expose
    public String loginId;
    @SerializedName("Device")
    @Expose
    public String device;
    @SerializedName("OperatorCode")
    @Expose
    public String operatorCode;
    @SerializedName("Amount")
    @Expose
    public String amount;
    @SerializedName("CustomerMobileNumber")
    @Expose
    public String customerMobileNumber;
    @SerializedName("AccountNumber")
    @Expose
    public String accountNumber;
    @SerializedName("BillCycle")
    @Expose
    public String billCycle;

    /**
     * All seven parameters are strings, so arguments passed in the wrong order still compile and
     * are sent under the wrong keys.
     */
    public RechargeAndUtilityModel(String loginId, String device, String operatorCode, String amount, String customerMobileNumber, String accountNumber, String billCycle) {
        this.loginId = loginId;
        this.device = device;
        this.operatorCode = operatorCode;
        this.amount = amount;
        this.customerMobileNumber = customerMobileNumber;
        this.accountNumber = accountNumber;
        this.billCycle = billCycle;
    }
}
