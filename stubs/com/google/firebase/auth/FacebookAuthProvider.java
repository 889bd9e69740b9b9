// Stand-in for Firebase Auth, sign-in stand-in: turns a Facebook access token into a credential.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(accessToken);
    }
}
