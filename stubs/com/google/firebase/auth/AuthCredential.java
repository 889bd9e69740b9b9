// Stand-in for Firebase Auth, sign-in stand-in: a sign-in credential (a Facebook token here, or a
// PhoneAuthCredential).
package com.google.firebase.auth;

public class AuthCredential {
    final String facebookToken;

    AuthCredential(String facebookToken) {
        this.facebookToken = facebookToken;
    }
}
