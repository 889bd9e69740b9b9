/*
 * Collects the device description one setter at a time, for Gson to write as a login body. There
 * are no getters. A field whose setter is never called stays null, and a default Gson leaves null
 * fields out of the JSON.
 */
package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST user/login: the device description and, for the phone login, the phone number.
 */
public class UserRequest {
    @SerializedName("os")
    private String os;
    @SerializedName("device_name")
    private String device_name;
    @SerializedName("version_os")
    private String version_os;
    @SerializedName("version_app")
    private String version_app;
    /**
     * The device token is stored as given; nothing here checks it for null or empty.
     */
    @SerializedName("device_token")
    private String device_token;
    @SerializedName("phone")
    private String phone;

    public UserRequest() {
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setVersion_os(String version_os) {
        this.version_os = version_os;
    }

    public void setVersion_app(String version_app) {
        this.version_app = version_app;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
