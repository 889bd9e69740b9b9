// Stand-in for Firebase Auth, sign-in stand-in: a verification id with the code the user typed.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        super(null);
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
