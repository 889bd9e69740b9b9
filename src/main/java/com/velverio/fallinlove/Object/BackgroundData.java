/*
 * Wraps the "backgrounds" list read by Gson; getBackgrounds gives null when the key is absent.
 */
package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackgroundData {
    @SerializedName("backgrounds")
    private List<Background> backgrounds;

    public List<Background> getBackgrounds() {
        return backgrounds;
    }
}
