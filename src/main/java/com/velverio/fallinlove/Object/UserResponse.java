/*
 * Extends BaseResponse with the login data, which Gson reads from the key data into a LoginResult.
 */
package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;

public class UserResponse extends BaseResponse {

    @SerializedName("data")
    public LoginResult result;

    public LoginResult getResult() {
        return result;
    }

    public void setResult(LoginResult result) {
        this.result = result;
    }

}
