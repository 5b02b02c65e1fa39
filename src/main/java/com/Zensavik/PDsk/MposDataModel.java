/*
 * Request body that Mpos.setData sends through saveMposData. Gson writes each field under its
 * SerializedName key, and every value, including the amount, is a string.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MposDataModel {
    @SerializedName("LoginId")
    @Expose
    public String loginId;
    @SerializedName("UserMobileNumber")
    @Expose
    public String userMobileNumber;
    @SerializedName("Response")
    @Expose
    public String response;
    @SerializedName("Amount")
    @Expose
    public String amount;
    @SerializedName("SaleType")
    @Expose
    public String saleType;
    @SerializedName("CustomerMobileNumber")
    @Expose
    public String customerMobileNumber;
    @SerializedName("UID")
    @Expose
    public String uid;

    /**
     * Arguments are positional and all Strings. Swapping, for example, the user and customer
     * numbers still compiles, so callers must keep this order.
     */
    public MposDataModel(String loginId, String userMobileNumber, String response, String amount, String saleType, String customerMobileNumber, String uid) {
        this.loginId = loginId;
        this.userMobileNumber = userMobileNumber;
        this.response = response;
        this.amount = amount;
        this.saleType = saleType;
        this.customerMobileNumber = customerMobileNumber;
        this.uid = uid;
    }
}
