/*
 * Holds one passbook entry as Gson maps it from the JSON keys named in each SerializedName.
 * Credit, Debit and Balance arrive as numbers. A key that is absent from the JSON leaves its
 * string field null and its float field 0.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportsItemModel {
    @SerializedName("OrderId")
    @Expose
    public String orderId;
    @SerializedName("TransactionId")
    @Expose
    public String transactionId;
    @SerializedName("Date")
    @Expose
    public String date;
    @SerializedName("TransactionType")
    @Expose
    public String transactionType;
    @SerializedName("Type")
    @Expose
    public String type;
    @SerializedName("Credit")
    @Expose
    public float credit;
    /**
     * ReportsAdapter treats any non-zero debit as a debit entry and shows credit otherwise.
     */
    @SerializedName("Debit")
    @Expose
    public float debit;
    @SerializedName("Balance")
    @Expose
    public float balance;

    public String getOrderId() {
        return orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getDate() {
        return date;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getType() {
        return type;
    }

    public float getCredit() {
        return credit;
    }

    public float getDebit() {
        return debit;
    }

    public float getBalance() {
        return balance;
    }
}
