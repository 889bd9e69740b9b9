// Stand-in for the Facebook SDK login, sign-in stand-in: a login signs in one stand-in Facebook user at once
// (token "fb-standin-user-token") and reports it to the registered callback.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    static final String STANDIN_TOKEN = "fb-standin-user-token";
    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /** The callback registered when the result is posted (also one registered after this call) hears it. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AccessToken token = new AccessToken(STANDIN_TOKEN);
            AccessToken.setCurrentAccessToken(token);
            if (callback != null) callback.onSuccess(new LoginResult(token));
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
