// Stand-in for the Facebook SDK, sign-in stand-in: an SDK error (the stand-in never raises one).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
