/*
 * Runs one PIN flow, chosen at start, and ends either with a result or by opening home.
 * onCreateActivity reads the mode extras, may finish at once, and otherwise picks the first step.
 * Each four-digit entry then goes to onComplete, which advances the steps: verify compares with
 * the saved PIN, new remembers the entry, and confirm saves it only if both entries match. The pin
 * view is cleared after every entry, so one field serves all steps.
 */
package com.velverio.fallinlove.LockScreen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.velverio.fallinlove.Base.ActivityBase;
import com.velverio.fallinlove.CustomeView.RobBoldText;
import com.velverio.fallinlove.CustomeView.RobLightText;
import com.velverio.fallinlove.CustomeView.RobPinView;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.LockScreen.pinlockview.PinLockListener;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

import io.paperdb.Paper;

/**
 * The launcher and the PIN screen. Started for a result by HomeActivity it creates (extra
 * createPassword), deletes (isDeletePass), changes (isChangePass) or checks (no extra) the PIN;
 * started with no caller it checks the PIN when one is set and then opens HomeActivity.
 * Back answers RESULT_FIRST_USER. The PIN is kept in Paper under "password".
 */
public class EnterPinActivity extends ActivityBase implements PinLockListener {
    /**
     * EXTRA_SET_PIN set to true requests creation in the same way as the createPassword extra.
     */
    public static final String EXTRA_SET_PIN = "set_pin";
    public static final String KEY_PIN = "password";
    private static final int PIN_LENGTH = 4;

    // The steps of the screen.
    private static final int STEP_VERIFY = 0;
    private static final int STEP_NEW = 1;
    private static final int STEP_CONFIRM = 2;

    RobBoldText tvTitle;
    RobLightText tvError;
    RobPinView pinView;

    private boolean isOpenApp;
    private boolean isCreate;
    private boolean isDelete;
    private boolean isChange;
    private int step;
    /**
     * The first entry of a new PIN, kept until the confirm step and reset to null on a mismatch.
     */
    private String firstPin;

    /**
     * This is a static helper, not the instance getIntent() inherited from Activity. It builds a
     * start intent in which setPin true selects create mode.
     */
    public static Intent getIntent(Context context, boolean setPin) {
        Intent intent = new Intent(context, EnterPinActivity.class);
        intent.putExtra(EXTRA_SET_PIN, setPin);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enter_pin;
    }

    @Override
    protected void onCreateActivity(@Nullable Bundle savedInstanceState) {
        Paper.init(this);
        // the chosen language, before home's layout is inflated (HomeActivity applies it only after)
        String langCode = Paper.book().read("language_code");
        if (langCode != null) {
            Utils.setAppLocale(this, langCode);
        }
        Intent intent = getIntent();
        isCreate = intent.getBooleanExtra("createPassword", false) || intent.getBooleanExtra(EXTRA_SET_PIN, false);
        isDelete = intent.getBooleanExtra("isDeletePass", false);
        isChange = intent.getBooleanExtra("isChangePass", false);
        // No calling activity and no mode extra means app start, where success opens home instead
        // of returning a result. getCallingActivity is null unless the activity was started with
        // startActivityForResult.
        isOpenApp = getCallingActivity() == null && !isCreate && !isDelete && !isChange;

        tvTitle = findViewById(R.id.tvTitle);
        tvError = findViewById(R.id.tvError);
        pinView = findViewById(R.id.pinView);
        pinView.setItemCount(PIN_LENGTH);
        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pin = s.toString();
                // onComplete clears the field, which re-enters this watcher with an empty string;
                // that call ends here.
                if (pin.isEmpty()) {
                    onEmpty();
                    return;
                }
                onPinChange(pin.length(), pin);
                // Only a complete four-digit entry is acted on.
                if (pin.length() == PIN_LENGTH) {
                    onComplete(pin);
                }
            }
        });
        // The keyboard is kept visible because the pin view is filled by typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        pinView.requestFocus();

        // On app start, home opens directly unless the lock flag is on and a PIN is stored.
        if (isOpenApp && !(isLockOn() && hasPin())) {
            openHome();
            return;
        }
        // Without a stored PIN there is nothing to check against.
        if (isCreate || !hasPin()) {
            // In this branch there is no PIN to verify (or create is also set), so delete clears
            // the flag and the stored PIN immediately.
            if (isDelete) {
                deletePin();
                return;
            }
            // A plain check with no stored PIN passes at once with RESULT_OK.
            if (!isCreate && !isChange) {
                setResult(Activity.RESULT_OK);
                finish();
                return;
            }
            showStep(STEP_NEW);
        } else {
            showStep(STEP_VERIFY);
        }
    }

    private boolean isLockOn() {
        // A missing flag or any value other than Integer 1 reads as off, and a null read does not
        // throw.
        return Integer.valueOf(1).equals(Paper.book().read("set_password"));
    }

    private String getSavedPin() {
        return Paper.book().read(KEY_PIN);
    }

    private boolean hasPin() {
        String pin = getSavedPin();
        // An empty string counts as no PIN, and that is what deletePin stores.
        return pin != null && !pin.isEmpty();
    }

    private void showStep(int newStep) {
        step = newStep;
        if (step == STEP_VERIFY) {
            // Change mode gives the verify and new steps their own titles: the current PIN first,
            // then the new one.
            tvTitle.setText(isChange ? R.string.pin_enter_current : R.string.pin_enter);
        } else if (step == STEP_NEW) {
            tvTitle.setText(isChange ? R.string.pin_enter_new : R.string.pin_create);
        } else {
            tvTitle.setText(R.string.pin_confirm);
        }
    }

    @Override
    public void onComplete(String pin) {
        pinView.setText("");
        if (step == STEP_VERIFY) {
            // A wrong PIN stays on the verify step with an error message, so the user can type
            // again.
            if (!pin.equals(getSavedPin())) {
                tvError.setText(R.string.pin_wrong);
                return;
            }
            tvError.setText("");
            // After a correct PIN the mode decides what happens: delete clears the PIN, change
            // moves to the new step, app start opens home, and a plain check returns RESULT_OK.
            if (isDelete) {
                deletePin();
            } else if (isChange) {
                showStep(STEP_NEW);
            } else if (isOpenApp) {
                openHome();
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (step == STEP_NEW) {
            tvError.setText("");
            firstPin = pin;
            showStep(STEP_CONFIRM);
        } else {
            // Example: new 1234 and then confirm 1243 shows the mismatch error and restarts at the
            // new step, so both entries are asked for again.
            if (!pin.equals(firstPin)) {
                tvError.setText(R.string.pin_not_match);
                firstPin = null;
                showStep(STEP_NEW);
                return;
            }
            // Only the PIN itself is written, under KEY_PIN.
            Paper.book().write(KEY_PIN, pin);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onPinChange(int pinLength, String intermediatePin) {
    }

    @Override
    public void onEmpty() {
    }

    private void deletePin() {
        // Writes flag 0 and an empty PIN, so afterwards isLockOn and hasPin both read false.
        Paper.book().write("set_password", 0);
        Paper.book().write(KEY_PIN, "");
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("isRunInOnResume", false);
        startActivity(intent);
        // Finishing removes the PIN screen, so back from home does not return to it.
        finish();
    }

    @Override
    public void onBackPressed() {
        // RESULT_FIRST_USER lets the caller tell a back press apart from RESULT_OK.
        setResult(Activity.RESULT_FIRST_USER);
        finish();
    }
}
