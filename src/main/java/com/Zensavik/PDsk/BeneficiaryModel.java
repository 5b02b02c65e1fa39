/*
 * Gson maps the JSON keys agentid, beneficiaryid and Name onto public fields. The getters return
 * these fields unchanged, and the class holds no other logic.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeneficiaryModel {
    @SerializedName("agentid")
    @Expose
    public String agentid;
    @SerializedName("beneficiaryid")
    @Expose
    public String beneficiaryid;
    @SerializedName("Name")
    @Expose
    public String name;

    public String getName() {
        return name;
    }

    public String getBeneficiaryid() {
        return beneficiaryid;
    }

    public String getAgentid() {
        return agentid;
    }
}
