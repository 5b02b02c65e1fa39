/*
 * Holds one row of the DMR report list. Each public field is bound to the JSON key in its
 * SerializedName and read through a plain getter. DMReport builds its list from these rows and
 * passes them to DmrReportAdapter.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DMReportModel
{
    @SerializedName("id")
    @Expose
    public long id;
    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("beneficiaryid")
    @Expose
    public String beneficiaryid;
    @SerializedName("Name")
    @Expose
    public String name;
    /**
     * Unlike CustomerModel's long, the mobile number here is a string, so it keeps the text
     * exactly as sent.
     */
    @SerializedName("MobileNumber")
    @Expose
    public String mobileNumber;
    @SerializedName("AccountNumber")
    @Expose
    public String accountNumber;
    @SerializedName("transtype")
    @Expose
    public String transtype;
    /**
     * Balances, amounts and gst are doubles, so they are read as JSON numbers and can carry
     * fractions.
     */
    @SerializedName("openingbal")
    @Expose
    public double openingbal;
    @SerializedName("transferamnt")
    @Expose
    public double transferamnt;
    @SerializedName("closingbal")
    @Expose
    public double closingbal;
    @SerializedName("finalamount")
    @Expose
    public double finalamount;
    @SerializedName("gst")
    @Expose
    public double gst;
    @SerializedName("remarks")
    @Expose
    public String remarks;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("TransactionId")
    @Expose
    public String transactionId;
    /**
     * The field and its getter keep the key's casing, so callers must use the exact name
     * getiMPSREFNO.
     */
    @SerializedName("IMPSREFNO")
    @Expose
    public String iMPSREFNO;

    public long getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getBeneficiaryid() {
        return beneficiaryid;
    }

    public String getName() {
        return name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getTranstype() {
        return transtype;
    }

    public double getOpeningbal() {
        return openingbal;
    }

    public double getTransferamnt() {
        return transferamnt;
    }

    public double getClosingbal() {
        return closingbal;
    }

    public double getFinalamount() {
        return finalamount;
    }

    public double getGst() {
        return gst;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getiMPSREFNO() {
        return iMPSREFNO;
    }
}
