/*
 * Request body holding the login id, device, operator code, amount, customer mobile number,
 * account number and bill cycle, all sent by Gson as strings under the keys shown.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UtilityAndRechargeModel {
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
     * The empty constructor lets a caller fill in only the fields a request needs; fields left
     * null are omitted from the JSON under Gson's default settings.
     */
    public UtilityAndRechargeModel(){}

    public UtilityAndRechargeModel(String loginId, String device, String operatorCode, String amount, String customerMobileNumber, String accountNumber, String billCycle) {
        this.loginId = loginId;
        this.device = device;
        this.operatorCode = operatorCode;
        this.amount = amount;
        this.customerMobileNumber = customerMobileNumber;
        this.accountNumber = accountNumber;
        this.billCycle = billCycle;
    }
}
