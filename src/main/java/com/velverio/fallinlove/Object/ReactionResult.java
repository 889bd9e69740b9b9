/*
 * Gson target for a list of Reaction read from the key reactions; the field is public and stays
 * null if the key is missing.
 */
package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.SQLite.Reaction;

import java.util.List;

public class ReactionResult {

    @SerializedName("reactions")
    public List<Reaction> data;

    public List<Reaction> getData() {
        return data;
    }

    public void setData(List<Reaction> data) {
        this.data = data;
    }
}
