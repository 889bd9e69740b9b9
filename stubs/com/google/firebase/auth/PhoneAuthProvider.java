// Stand-in for Firebase Auth, sign-in stand-in: in place of sending a text message it makes a random 6-digit
// code for a new verification id and writes it to the log (tag "FirebaseAuth").
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    private static final SecureRandom random = new SecureRandom();
    // verification id -> {phone number, code}
    private static final Map<String, String[]> sent = new HashMap<>();
    private static String lastCode;

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    /** For tests only: the code made by the latest verifyPhoneNumber call (null before any). */
    public static String getLastCode() {
        return lastCode;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    /** A resend makes a new code for a new verification id, like a first request. */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+[0-9]{8,15}")) {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_PHONE_NUMBER", "The format of the phone number provided is incorrect.")));
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        sent.put(verificationId, new String[]{phoneNumber, code});
        lastCode = code;
        Log.i("FirebaseAuth", "code for " + phoneNumber + ": " + code);
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        if (verificationId == null || verificationId.isEmpty() || code == null || code.isEmpty()) {
            throw new IllegalArgumentException("Cannot create PhoneAuthCredential without verificationId and code");
        }
        return new PhoneAuthCredential(verificationId, code);
    }

    // The phone number the code was made for, or null when the code is not the one made for that id.
    static String phoneForCode(String verificationId, String code) {
        String[] entry = sent.get(verificationId);
        return entry != null && entry[1].equals(code) ? entry[0] : null;
    }
}
