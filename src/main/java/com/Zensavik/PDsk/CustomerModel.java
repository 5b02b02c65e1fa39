/*
 * Holds one customer record whose JSON keys Name, customerid and mobilenumber are bound to public
 * fields, which the getters and setters read and write directly.
 */
package com.Zensavik.PDsk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerModel {
    @SerializedName("Name")
    @Expose
    public String name;
    @SerializedName("customerid")
    @Expose
    public String customerid;
    /**
     * Kept as a long, so the number carries no leading zeros or plus sign.
     */
    @SerializedName("mobilenumber")
    @Expose
    public long mobilenumber;

    public String getName() {
        return name;
    }

    public String getCustomerid() {
        return customerid;
    }

    public long getMobilenumber() {
        return mobilenumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public void setMobilenumber(long mobilenumber) {
        this.mobilenumber = mobilenumber;
    }
}
