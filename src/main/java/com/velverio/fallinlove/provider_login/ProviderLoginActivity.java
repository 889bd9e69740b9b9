/*
 * Sign-in screen that offers Facebook login or hands off to the phone LoginActivity. The Facebook
 * path is a chain of asynchronous steps. The Facebook SDK returns an access token, which is
 * exchanged for a Firebase sign-in. A forced-fresh Firebase ID token and the FCM device token are
 * then fetched, and a UserRequest is sent through ProviderLoginPresenter to the backend. The
 * backend answer comes back through loginSuccess or loginFail. A progress indicator stays up
 * across the chain, and each exit path dismisses it. On success the session token, role and lists
 * are saved to the "login_data" SharedPreferences and to Paper before HomeActivity opens.
 */
package com.velverio.fallinlove.provider_login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;
import com.velverio.fallinlove.Base.ActivityBase;
import com.velverio.fallinlove.CustomeView.RobButton;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.Login.LoginActivity;
import com.velverio.fallinlove.Network.NetworkController;
import com.velverio.fallinlove.Object.UserRequest;
import com.velverio.fallinlove.Object.UserResponse;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

import io.paperdb.Paper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ProviderLoginActivity extends ActivityBase implements  View.OnClickListener, ProviderLoginManager.View {

    private static final String TAG = ProviderLoginActivity.class.getSimpleName();

    RobButton btnLoginFb;
    RobButton btnLoginPhone;

    /**
     * Assigned in init; used both to sign in and to read the current user afterwards.
     */
    FirebaseAuth mAuth;

    // facebook sdk
    CallbackManager callbackManager;

    ProviderLoginPresenter presenter;


    /**
     * The Facebook SDK is initialised before init so the LoginManager calls made later find it
     * ready.
     */
    @Override
    protected void onCreateActivity(@Nullable Bundle savedInstanceState) {
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);


        init();
    }

    // facebook sdk
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the Facebook login activity's result to the SDK. Without this call, none of the
        // registered FacebookCallback methods would ever run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }
    ///////////////////////////////////////////////////////////////////////////
    // INIT VIEW AND FUNCTION
    ///////////////////////////////////////////////////////////////////////////
    private void init() {
        // The presenter gets this activity as its View, so backend results arrive at loginSuccess
        // and loginFail below.
        presenter = new ProviderLoginPresenter(this);

        btnLoginFb = findViewById(R.id.btnLoginFacebook);

        // facebook sdk
        callbackManager = CallbackManager.Factory.create();
        btnLoginFb.setOnClickListener(this);

        btnLoginPhone = findViewById(R.id.btnLoginByPhone);
        btnLoginPhone.setOnClickListener(this);
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.provider_login_activity;
    }


    @Override
    public void onClick(View view) {
        // The phone button starts LoginActivity without finishing this screen, so Back returns
        // here.
        switch (view.getId()) {
            // Facebook
            case R.id.btnLoginFacebook:
               loginFacebook();

                break;
            case R.id.btnLoginByPhone:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The callback is registered right after the login request starts. The outcome arrives later
     * via onActivityResult, so it is in place by then. Only the "public_profile" read permission
     * is requested.
     */
    private void loginFacebook(){
        showProgressLoading();
        // Set permissions
        LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
        // Callback registration
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                showProgressLoading();
                Log.d("FACETAG", "facebook:onSuccess:" + loginResult);
                // The progress indicator stays visible: the Firebase exchange and backend call
                // that follow are responsible for dismissing it.
                handleFacebookAccessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                dismissProgressLoading();
                Log.d("FACETAG", "facebook:onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                dismissProgressLoading();

                // authorization failure handling
                if (error instanceof FacebookAuthorizationException) {
                    final AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    if (accessToken != null) {
                        // Log out so the user can log in with the facebook account again
                        LoginManager.getInstance().logOut();
                        Toast.makeText(ProviderLoginActivity.this, getString(R.string.unspecified_error), Toast.LENGTH_SHORT).show();
                    }
                }
                Log.d("FACETAG", "facebook:onError", error);
            }
        });
    }
    private void handleFacebookAccessToken(AccessToken token) {
        Log.d(TAG, "handleFacebookAccessToken");

        // The Facebook token is exchanged for a Firebase credential. Binding the listener to this
        // activity ties its delivery to the activity's lifecycle.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        // Sign in success, update UI with the signed-in user's information
                        Log.d(TAG, "signInWithCredential:success");
                        FirebaseUser user = mAuth.getCurrentUser();
                        updateUI(user);
                    } else {
                        dismissProgressLoading();
                        // If sign in fails, display a message to the user.
                        Log.w(TAG, "signInWithCredential:failure", task.getException());
                        Toast.makeText(ProviderLoginActivity.this, "Authentication failed.",
                                Toast.LENGTH_SHORT).show();
                        // With a null user, updateUI only dismisses the progress indicator.
                        updateUI(null);
                    }
                });
    }
    /**
     * For a signed-in user, runs the remaining steps in order: ID token, then FCM token, then the
     * backend request. Each failure stops the chain and dismisses progress.
     */
    private void updateUI(FirebaseUser user) {
        if (user != null) {
            // Passing true forces a refresh from Firebase rather than returning a cached token.
            // The result is what the interactor sends as the Bearer credential.
            user.getIdToken(true)
                    .addOnSuccessListener(result -> {
                        String idToken = result.getToken();
                        FirebaseMessaging.getInstance().getToken()
                                .addOnCompleteListener(task -> {
                                    // A failed FCM token fetch ends the login with only a log
                                    // entry and no message to the user.
                                    if (!task.isSuccessful()) {
                                        dismissProgressLoading();
                                        Log.e(TAG, "Fetching FCM registration token failed", task.getException());
                                        return;
                                    }

                                    // Get new FCM registration token
                                    String token = task.getResult();
                                    Log.d(TAG, "onComplete: " + token);
                                    // network

                                    if (NetworkController.haveNetworkConnection(this)) {

                                        // Connectivity is checked only after both tokens have been
                                        // obtained.
                                        showProgressLoading();
                                        UserRequest userRequest = new UserRequest();
                                        userRequest.setOs("android");
                                        userRequest.setDevice_name(Utils.getDeviceName());
                                        userRequest.setVersion_os(String.valueOf(Build.VERSION.RELEASE));
                                        userRequest.setVersion_app("1.0.9");
                                        userRequest.setDevice_token(token);
                                        // The phone number is left null on this Facebook path. The
                                        // app version is sent as a fixed string.
                                        userRequest.setPhone(null);

                                        presenter.loginFunction(idToken,userRequest);

                                    } else {
                                        dismissProgressLoading();
                                        Toast.makeText(ProviderLoginActivity.this, getString(R.string.network_problem),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });

                    })
                    .addOnFailureListener(e -> loginFail(null));
        }else{
            dismissProgressLoading();
        }
    }

    @Override
    public void loginSuccess(UserResponse userResponse) {
        dismissProgressLoading();
        // save token service
        SharedPreferences.Editor editor = getSharedPreferences("login_data", MODE_PRIVATE).edit();
        editor.putString("tokenService", userResponse.getAccessToken());
        if (userResponse.getResult() != null) {
            editor.putInt("role", userResponse.getResult().getRole());
        }
        if (userResponse.getResult() != null && userResponse.getResult().getItems() != null) {
            Paper.book().write("items", userResponse.getResult().getItems());
        }

        if (userResponse.getResult() != null && userResponse.getResult().getAccount() != null) {
            Paper.book().write("accountLogin", userResponse.getResult().getAccount());
        }
        // A HashSet drops duplicate pet entries and does not keep order. An empty set is still
        // written when the list is missing or empty, so a previous login's set is overwritten.
        Set<String> set = new HashSet<>();
        if (userResponse.getResult() != null && userResponse.getResult().getList_pet() != null && userResponse.getResult().getList_pet().size() > 0) {
            set.addAll(userResponse.getResult().getList_pet());
        }
        editor.putStringSet("lstPet", set);
        editor.apply();
        Intent intentMain = new Intent(this, HomeActivity.class);
        startActivity(intentMain);
        // Finishing removes the login screen, so Back from HomeActivity does not return to it.
        finish();
    }

    @Override
    public void loginFail(String messageError) {
        dismissProgressLoading();
        Utils.showMessageError(this,messageError);
    }

}
