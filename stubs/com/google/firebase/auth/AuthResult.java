// Stand-in for Firebase Auth, sign-in stand-in: the result of a sign-in.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
