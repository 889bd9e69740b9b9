package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;

/**
 * The uploaded file, as ImageObject.file: the URL it can be downloaded from.
 */
public class ImageResult {
    @SerializedName("file_download_uri")
    private String file_download_uri;

    public String getFile_download_uri() {
        return file_download_uri;
    }
}
