/*
 * A base Retrofit callback that adds session-expiry handling and progress-indicator dismissal on
 * top of TTCCallback. A completed response whose body has a non-null error code goes to onSuccess.
 * Otherwise the loading indicator is dismissed and any server description is shown as a toast. A
 * failed response with status 401 opens a one-button dialog that wipes the stored login data and
 * returns to the provider login screen; other failed statuses, and transport failures, go to
 * onError. By default onSuccess and onError only dismiss the loading indicator, so an override
 * that skips super leaves the indicator showing.
 */
package com.velverio.fallinlove.Network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.velverio.fallinlove.Base.ActivityBase;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.Login.LoginActivity;
import com.velverio.fallinlove.NDialogConfirm;
import com.velverio.fallinlove.Object.BaseResponse;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;
import com.velverio.fallinlove.provider_login.ProviderLoginActivity;

import io.paperdb.Paper;

import retrofit2.Call;
import retrofit2.Response;

public abstract class CommonCallback<T extends BaseResponse> extends TTCCallback<T> {
    private static final String TAG = CommonCallback.class.getSimpleName();
    /**
     * The dialog is created at most once per callback instance, so repeated 401 handling on the
     * same callback does not stack dialogs.
     */
    NDialogConfirm nDialogConfirm;
    private Activity mActivity;
    /**
     * This defaults to true; setDismissProgress(false) keeps the indicator visible so that a
     * chained request can dismiss it later.
     */
    private boolean isDismissProgress = true;

    public CommonCallback(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public CommonCallback(Activity activity, boolean isShowLoading) {
        super(activity, isShowLoading);
        mActivity = activity;
    }


    @Override
    protected void onTTCFailure(Call<T> call, Response<T> response) {
        super.onTTCFailure(call, response);

        // checkToken returns false only for 401, so an expired session skips onError and is left
        // to the dialog.
        if (checkToken(response.code())) {
            try {
                onError(call);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTTCSuccess(Call<T> call, Response<T> response) {
        try {
            // Only a null check is made here, so bodies with any error code, including failures,
            // reach onSuccess, and subclasses must inspect the code themselves.
            if (response.body() != null && response.body().getErrorCode() != null) {
                onSuccess(call, response);
            } else {//Case body or error_code is null

                if (isDismissProgress) {
                    ((HomeActivity) mActivity).dismissProgressLoading();
                }
                // A toast appears only when the body exists, carries a description, and the
                // activity is still present and not finishing.
                if (getActivity() != null && response.body() != null && response.body().getDescription() != null && mActivity != null && !mActivity.isFinishing()) {
                    Toast.makeText(mActivity, response.body().getDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("##A", e.getMessage());
        }
    }

    /**
     * Subclasses override this to read the body; call super to keep the indicator dismissal.
     */
    protected void onSuccess(Call<T> call, Response<T> response) {
        if (isDismissProgress) {
            ((ActivityBase) mActivity).dismissProgressLoading();
        }
    }

    protected void onError(Call<T> call) {
        if (isDismissProgress) {
            ((ActivityBase) mActivity).dismissProgressLoading();
        }
    }

    /**
     * Transport failures with no HTTP response, such as timeouts or no connection, skip the 401
     * check and go straight to onError.
     */
    @Override
    public void onTTCFailure(Call<T> call) {
        try {
            onError(call);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false only for status 401; LoginActivity never shows the expiry dialog, although it
     * still gets false back.
     */
    public boolean checkToken(int errorCode) {
        Log.w(TAG, "checkToken ----------------------");
        // 401: token expired, ask the user to log in again
        if (errorCode == 401) {
            if (!(mActivity instanceof LoginActivity)) {
                if (nDialogConfirm == null) {
                    // The dialog has no close option; only the right button acts, by logging out
                    // through goToLogin, and the left button does nothing.
                    nDialogConfirm = Utils.showDialogContentWith1ButtonNoClose(mActivity, mActivity.getString(R.string.expire_token),
                            mActivity.getString(R.string.logout_1), mActivity.getString(R.string.logout_1), 0, new NDialogConfirm.OnDialogClick() {
                                @Override
                                public void onClickRightButton() {
                                    goToLogin();
                                }

                                @Override
                                public void onClickLeftButton() {

                                }
                            });
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Clears all local session state before navigating, so the provider login screen starts with
     * no stored session.
     */
    private void goToLogin() {
        if (mActivity == null) {
            return;
        }
        if (mActivity instanceof LoginActivity) {
            return;
        }

        // This deletes everything in Paper's default book, not just the login entries.
        Paper.book().destroy();
        SharedPreferences pre = mActivity.getSharedPreferences("login_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.clear();
        editor.apply();

        // Firebase sign-out comes after the local wipe, so neither the local data nor the Firebase
        // session survives.
        FirebaseAuth.getInstance().signOut();


        Intent intent = new Intent(mActivity, ProviderLoginActivity.class);
        mActivity.startActivity(intent);
        // Finishing the current activity stops the Back button from returning to a screen of the
        // expired session.
        mActivity.finish();

    }

    public void setDismissProgress(boolean dismissProgress) {
        isDismissProgress = dismissProgress;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
