// Stand-in for Firebase Auth, sign-in stand-in: a malformed phone number or a wrong code.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
