// Stand-in for the Facebook SDK, sign-in stand-in: a login authorization error (the stand-in never raises one).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
