package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;

/**
 * One growth stage picture of a pet.
 */
public class PetImageEntity {
    @SerializedName("url")
    private String url;

    public PetImageEntity() {
    }

    public String getUrl() {
        return url;
    }
}
