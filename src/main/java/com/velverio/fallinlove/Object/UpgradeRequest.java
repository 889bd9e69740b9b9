package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT user: the new role (2 = premium).
 */
public class UpgradeRequest {
    @SerializedName("role")
    private Integer role;

    public UpgradeRequest(int role) {
        this.role = role;
    }
}
