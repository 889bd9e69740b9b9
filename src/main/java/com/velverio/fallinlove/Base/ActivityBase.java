/*
 * Base activity that inflates the layout a subclass names and then hands control to that subclass.
 * onCreate calls getLayoutId and then onCreateActivity, so the views already exist when
 * onCreateActivity runs. It also owns one shared progress dialog in mProgressDialog.
 * showProgressLoading creates it and updateMessageProgressDialog changes its text.
 * dismissProgressLoading and onPause close it and set the field back to null.
 */
package com.velverio.fallinlove.Base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.velverio.fallinlove.R;

public abstract class ActivityBase extends AppCompatActivity {
    public ProgressDialog mProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        onCreateActivity(savedInstanceState);

    }



    protected abstract void onCreateActivity(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    public void showProgressLoading() {
        // A dialog that is still on screen is closed before a new one is made, so repeated calls
        // leave only one visible.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mProgressDialog = new ProgressDialog(this, R.style.MyTheme);
        mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // show can throw when the activity's window is no longer usable. The error is only logged,
        // and the field still holds the dialog that was never shown.
        try {
            mProgressDialog.show();
        } catch (RuntimeException e) {
            Log.e("ActivityBase", "showProgressLoading: " + e.getMessage());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unlike dismissProgressLoading, this does not check isShowing, so a dialog that failed to
        // show is also dropped when the activity pauses.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void updateMessageProgressDialog(String message) {
        // Has no effect when no dialog is showing, and the message is not kept for a later dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(message);
        }
    }


    public void dismissProgressLoading() {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


    protected void addFragment(int containerViewId, Fragment fragment, String fragmentTag) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commit();
    }

    /**
     * backStackStateName is not used. As in addFragment, the back stack is disallowed, so Back
     * does not undo the replacement.
     */
    protected void replaceFragment(int containerViewId, Fragment fragment, String fragmentTag, String backStackStateName) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commit();
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        // Nothing happens when no view has focus.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }




}
