/*
 * Wraps one ImageResult that Gson reads from the JSON key file; the field stays null when that key
 * is absent.
 */
package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;

public class ImageObject {

    @SerializedName("file")
    private ImageResult imageResult;

    public ImageResult getImageResult() {
        return imageResult;
    }

    public void setImageResult(ImageResult imageResult) {
        this.imageResult = imageResult;
    }

}
