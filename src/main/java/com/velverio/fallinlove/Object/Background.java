package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;

/**
 * A background picture offered by GET background; also stored by Paper under "bg_image".
 */
public class Background {
    @SerializedName("url")
    private String url;

    public Background() {
    }

    public String getUrl() {
        return url;
    }
}
