// Stand-in for Firebase Auth, sign-in stand-in: the signed-in user. Its ID token has the form
// "idtoken:<uid>:<phone or empty>", which the backend stand-in reads.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.Serializable;

public class FirebaseUser implements Serializable {
    private final String uid;
    private final String phoneNumber;

    FirebaseUser(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    /** Null for a Facebook user. */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("idtoken:" + uid + ":" + (phoneNumber == null ? "" : phoneNumber)));
    }
}
