/*
 * One entry of the recharge report list that Gson builds from the server's JSON array.
 * RechargeReports collects these entries, and RechargeReportsAdapter reads them through the
 * getters to fill each row.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RechargeReportModel {

    @SerializedName("Type")
    @Expose
    public String type;
    /**
     * A missing numeric key leaves this and the other numeric fields at 0, while missing text keys
     * stay null.
     */
    @SerializedName("UID")
    @Expose
    public long uID;
    @SerializedName("Date")
    @Expose
    public String date;
    @SerializedName("Device")
    @Expose
    public String device;
    @SerializedName("Amount")
    @Expose
    public double amount;
    @SerializedName("Channel")
    @Expose
    public String channel;
    @SerializedName("Provider")
    @Expose
    public String provider;
    /**
     * Unlike the other keys, this one is lower case, and Gson matches the key as written.
     */
    @SerializedName("operatorid")
    @Expose
    public String operatorid;
    @SerializedName("Status")
    @Expose
    public String status;
    @SerializedName("RemainingBalance")
    @Expose
    public double remainingBalance;

    public String getType() {
        return type;
    }

    public long getuID() {
        return uID;
    }

    public String getDate() {
        return date;
    }

    public String getDevice() {
        return device;
    }

    public double getAmount() {
        return amount;
    }

    public String getChannel() {
        return channel;
    }

    public String getProvider() {
        return provider;
    }

    public String getStatus() {
        return status;
    }

    public double getRemainingBalance() {
        return remainingBalance;
    }

    public String getOperatorid() {
        return operatorid;
    }

}
