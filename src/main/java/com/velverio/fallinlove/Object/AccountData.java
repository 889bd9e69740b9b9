/*
 * Holds the two account records of a linked pair, read by Gson from the JSON keys partner and
 * host; each accessor only reads or replaces its own field.
 */
package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;

public class AccountData {
    @SerializedName("partner")
    private AccountInfo partner;
    @SerializedName("host")
    private AccountInfo host;

    public AccountInfo getPartner() {
        return partner;
    }

    public void setPartner(AccountInfo partner) {
        this.partner = partner;
    }

    public AccountInfo getHost() {
        return host;
    }

    public void setHost(AccountInfo host) {
        this.host = host;
    }
}
