/*
 * Gson maps each element of the getMposReports JSON array to one of these, matching keys by
 * SerializedName. MposReportAdapter reads the values only through the getters.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MposReportModel {
    /**
     * A long, so the adapter prints it through string concatenation rather than setText.
     */
    @SerializedName("Id")
    @Expose
    public long id;
    @SerializedName("Date")
    @Expose
    public String date;
    /**
     * A double, so a JSON amount of 150 is shown as "150.0".
     */
    @SerializedName("Amount")
    @Expose
    public double amount;
    @SerializedName("Type")
    @Expose
    public String type;
    @SerializedName("CustomerMobile")
    @Expose
    public String customerMobile;
    /**
     * Kept as text and shown as it arrives after "Result :".
     */
    @SerializedName("Result")
    @Expose
    public String result;
    @SerializedName("TransactionStatus")
    @Expose
    public String transactionStatus;
    /**
     * Read as text and shown exactly as the server sends it; no date parsing happens here.
     */
    @SerializedName("SettledDate")
    @Expose
    public String settledDate;
    @SerializedName("SettledStatus")
    @Expose
    public String settledStatus;


    public long getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public double getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public String getResult() {
        return result;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getSettledDate() {
        return settledDate;
    }

    public String getSettledStatus() {
        return settledStatus;
    }

}
