// Stand-in for Firebase Auth, sign-in stand-in: signs in with a phone code made by PhoneAuthProvider or with a
// non-empty Facebook token; the user is kept in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public void signOut() {
        currentUser = null;
    }

    /** Completes on the main looper's listeners (Tasks.forResult / forException). */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        final FirebaseUser user;
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phoneCredential = (PhoneAuthCredential) credential;
            String phone = PhoneAuthProvider.phoneForCode(phoneCredential.verificationId, phoneCredential.smsCode);
            if (phone == null) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                        "The sms verification code used to create the phone auth credential is invalid."));
            }
            user = new FirebaseUser(uidOf("phone:" + phone), phone);
        } else {
            // Any non-empty Facebook token is accepted without checking it, unlike Firebase Auth,
            // which verifies it with Facebook.
            if (credential.facebookToken == null || credential.facebookToken.isEmpty()) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                        "The supplied auth credential is malformed or has expired."));
            }
            user = new FirebaseUser(uidOf("facebook:" + credential.facebookToken), null);
        }
        // The user lives only in this object's memory, so it is gone after the process restarts,
        // unlike Firebase Auth, which persists the signed-in user.
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    // The same phone number (or Facebook token) always gives the same uid: SHA-256 hex, first 28 chars.
    private static String uidOf(String key) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.substring(0, 28);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
