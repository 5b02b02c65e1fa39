/*
 * Holds one AEPS report row as Gson maps it from the reports endpoint's JSON. Each field is tied
 * to a fixed key, and the list adapter reads the fields back through plain getters.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AEPSReportModel {


    public long getId() {
        return id;
    }

    @Expose
    @SerializedName("Id")
    public long id;


    public String getDate() {
        return date;
    }

    @Expose
    @SerializedName("Date")
    public String date;

    public String getType() {
        return type;
    }

    @Expose
    @SerializedName("Type")
    public String type;

    public double getAmount() {
        return amount;
    }

    @Expose
    @SerializedName("Amount")
    public double amount;


    public double getFinalAmount() {
        return finalAmount;
    }

    @Expose
    @SerializedName("FinalAmount")
    public double finalAmount;

    public String getStatus() {
        return status;
    }

    /**
     * The JSON key here is lowercase status, unlike the capitalized keys above, and the match is
     * exact.
     */
    @Expose
    @SerializedName("status")
    public String status;

}
