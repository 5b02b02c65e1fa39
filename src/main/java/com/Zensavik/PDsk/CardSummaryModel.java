/*
 * Holds a card summary parsed by Gson: name, overall balance, total usage, and separate DMR, MPOS,
 * AEPS, recharge and utility balances. Each is kept as the raw string from the JSON key named in
 * its annotation, and nothing is converted to a number, so callers must parse the values
 * themselves.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardSummaryModel {


    @SerializedName("Balance")
    @Expose
    public String balance;

    @SerializedName("Name")
    @Expose
    public String name;

    @SerializedName("TotalUsage")
    @Expose
    public String totalUsage;

    /**
     * The getter names keep the field's lowercase first letter, for example getdMRBalance and
     * getaEPSBalance.
     */
    @SerializedName("DMRBalance")
    @Expose
    public String dMRBalance;

    @SerializedName("MposBalance")
    @Expose
    public String mposBalance;


    @SerializedName("AEPSBalance")
    @Expose
    public String aEPSBalance;

    @SerializedName("RechargeBalance")
    @Expose
    public String rechargeBalance;

    @SerializedName("UtilityBalance")
    @Expose
    public String utilityBalance;

    public String getName() {
        return name;
    }

    public String getBalance() {
        return balance;
    }

    public String getTotalUsage() {
        return totalUsage;
    }

    public String getdMRBalance() {
        return dMRBalance;
    }

    public String getMposBalance() {
        return mposBalance;
    }

    public String getaEPSBalance() {
        return aEPSBalance;
    }

    public String getRechargeBalance() {
        return rechargeBalance;
    }

    public String getUtilityBalance() {
        return utilityBalance;
    }
}
