/*
 * Holds a bank's name and IFSC code as Gson reads them from the BankName and IFSCCode keys of the
 * bank-details response.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankModel {
    @Expose
    @SerializedName("BankName")
    public String bankName;
    @Expose
    @SerializedName("IFSCCode")
    public String iFSCCode;

    public String getBankName() {
        return bankName;
    }

    public String getiFSCCode() {
        return iFSCCode;
    }

}
