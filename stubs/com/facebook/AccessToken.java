// Stand-in for the Facebook SDK, sign-in stand-in: the access token of the signed-in Facebook user.
package com.facebook;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
