/*
 * Runs a two-step phone sign-in screen. Step one reads a number from the country picker and asks
 * Firebase phone auth to send an SMS code; step two takes the six-digit code, turns it into a
 * credential and signs in. After Firebase sign-in, a fresh ID token and a device description go to
 * LoginPresenter, which answers through loginSuccess or loginFail. Shared state links the steps:
 * phoneWithPlus is set on Continue, mVerificationId and mResendToken come from onCodeSent, and one
 * progress dialog and one countdown timer are reused throughout.
 */
package com.velverio.fallinlove.Login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.hbb20.CountryCodePicker;
import com.mukesh.OtpView;
import com.velverio.fallinlove.CustomeView.RobBoldText;
import com.velverio.fallinlove.CustomeView.RobButton;
import com.velverio.fallinlove.CustomeView.RobEditText;
import com.velverio.fallinlove.Eventbus.EventBusOnBackPress;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.Network.NetworkController;
import com.velverio.fallinlove.Object.UserRequest;
import com.velverio.fallinlove.Object.UserResponse;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

import io.paperdb.Paper;

import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the View of the LoginFunctionManager contract; the presenter created in initView calls
 * back loginSuccess or loginFail.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, LoginFunctionManager.View {
    private static final String TAG = "LoginActivity";
    RobButton btnContinue, btnContinueStep2;
    LoginPresenter presenter;
    private ProgressDialog mDialog;
    RobEditText edtPhoneNo;
    LinearLayout borderUsername;
    RobBoldText tvIgnoreLogin, tvResentOTP;
    CountryCodePicker ccp;
    String langCode = "";
    RobBoldText tvMessageSendOTP, tvCountDown;
    CountDownTimer timer;
    LinearLayout llStep1, llResendOTP, llStep2;
    OtpView otpPinView;
    private FirebaseAuth mAuth;
    private FirebaseUser firebaseUser;

    /**
     * Null until onCodeSent runs, so pressing the step-two button before the SMS is sent ends in
     * the error toast of verifyPhoneNumberWithCode.
     */
    private String mVerificationId;

    /**
     * Comes from the latest onCodeSent; resendOTP passes it back to request a new SMS for the same
     * number.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    /**
     * Full number with country code, read from the picker when Continue is pressed; the countdown
     * label, resendOTP, the login request and the saved preferences all reuse it.
     */
    String phoneWithPlus = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the Paper key-value store that initView and loginSuccess read and write.
        Paper.init(this);
        // Pan mode shifts the window so the focused field stays visible above the keyboard instead
        // of resizing the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        Paper.init(this);
        mAuth = FirebaseAuth.getInstance();
        // A language saved in Paper takes priority over the device locale; the chosen code is
        // applied through Utils.setAppLocale.
        if (Paper.book().read("language_code") != null) {
            langCode = Paper.book().read("language_code");
        } else {
            langCode = Locale.getDefault().getLanguage();
        }
        Utils.setAppLocale(LoginActivity.this, langCode);
        ccp = findViewById(R.id.ccp);
        tvIgnoreLogin = findViewById(R.id.tvIgnoreLogin);
        tvIgnoreLogin.setOnClickListener(this);
        tvMessageSendOTP = findViewById(R.id.tvMessageSendOTP);
        llResendOTP = findViewById(R.id.llResendOTP);
        llStep1 = findViewById(R.id.llStep1);
        otpPinView = findViewById(R.id.otpPinView);
        llStep2 = findViewById(R.id.llStep2);
        tvCountDown = findViewById(R.id.tvCountDown);
        tvResentOTP = findViewById(R.id.tvResend);
        tvResentOTP.setVisibility(View.GONE);
        tvResentOTP.setOnClickListener(this);
        btnContinueStep2 = findViewById(R.id.btnContinueStep2);
        btnContinueStep2.setOnClickListener(this);
        borderUsername = findViewById(R.id.borderUsername);
        mDialog = new ProgressDialog(this);
        presenter = new LoginPresenter(this);
        edtPhoneNo = findViewById(R.id.edtUsername);
        // Hides the soft keyboard as soon as the number field loses focus.
        edtPhoneNo.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                hideKeyboard(view);
            }
        });

        btnContinue = findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(this);
        // Binds the number field to the country picker, so getFullNumberWithPlus later joins the
        // selected country code with the typed digits.
        ccp.registerCarrierNumberEditText(edtPhoneNo);
    }

    /**
     * Receives the results of verifyPhoneNumber for both Continue and resendOTP; onCodeSent is the
     * only place that moves the screen from step one to step two.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            // This callback will be invoked in two situations:
            // 1 - Instant verification. In some cases the phone number can be instantly
            //     verified without needing to send or enter a verification code.
            // 2 - Auto-retrieval. On some devices Google Play services can automatically
            //     detect the incoming verification SMS and perform verification without
            //     user action.
            Log.d(TAG, "onVerificationCompleted:" + credential);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // This callback is invoked in an invalid request for verification is made,
            // for instance if the the phone number format is not valid.
            Log.w(TAG, "onVerificationFailed", e);
            // Dismisses the dialog shown by Continue or Resend; exceptions other than the two
            // checked below get no toast, only the log line.
            mDialog.dismiss();
            if (e instanceof FirebaseAuthInvalidCredentialsException) {
                // Invalid request
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.phone_not_format), Toast.LENGTH_SHORT).show();
            } else if (e instanceof FirebaseTooManyRequestsException) {
                // The SMS quota for the project has been exceeded
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.block_otp), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCodeSent(String verificationId,
                               PhoneAuthProvider.ForceResendingToken token) {
            // Guarded so the dismiss is skipped when no dialog is up.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            Log.d(TAG, "onCodeSent:" + verificationId);
            // Swaps the layouts to step two and restarts the countdown that Continue already
            // started; countDownSendOTP cancels the earlier timer first.
            llStep1.setVisibility(View.GONE);
            llStep2.setVisibility(View.VISIBLE);
            countDownSendOTP();
            Toast.makeText(LoginActivity.this, getResources().getString(R.string.otp_sent), Toast.LENGTH_SHORT).show();

            // Save verification ID and resending token so we can use them later
            mVerificationId = verificationId;
            mResendToken = token;
        }
    };

    /**
     * Shows the number the code went to, hides the resend link and counts down 30 seconds in
     * 1-second ticks; when time runs out the link reappears and the countdown row hides.
     */
    public void countDownSendOTP() {
        tvMessageSendOTP.setText(phoneWithPlus);
        tvResentOTP.setVisibility(View.GONE);
        llResendOTP.setVisibility(View.VISIBLE);
        // Cancelling first keeps only one timer alive, so an older timer cannot show the resend
        // link early or overwrite the seconds.
        if (timer != null) timer.cancel();

        timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // toSeconds truncates, so 29,500 ms remaining shows as " 29s".
                tvCountDown.setText(" " + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + "s");
            }

            @Override
            public void onFinish() {
                tvResentOTP.setVisibility(View.VISIBLE);
                llResendOTP.setVisibility(View.GONE);

            }
        }.start();
    }


    @Override
    protected void onDestroy() {
        // Dismissing the dialog and cancelling the timer here stops them from touching this
        // activity's window and views after it is destroyed.
        dismissProgressDialog();
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void dismissProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnContinue:
                // Trimmed, so a field holding only spaces counts as empty.
                if (edtPhoneNo.getText().toString().trim().equals("")) {
                    Toast.makeText(LoginActivity.this, getString(R.string.please_enterphoneno), Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is shown before the network check, which is why the offline
                    // branch below dismisses it.
                    mDialog.setMessage(getResources().getString(R.string.wait));
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.show();
                    // Read once here; later steps use this value until Continue is pressed again,
                    // even if the field is edited.
                    phoneWithPlus = ccp.getFullNumberWithPlus();
                    if (NetworkController.haveNetworkConnection(LoginActivity.this)) {
                        // Uses a 60-second timeout with this activity as callback host; the
                        // outcome arrives in mCallbacks.
                        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneWithPlus,
                                60,
                                TimeUnit.SECONDS,
                                this,
                                mCallbacks);
                        // Starts the countdown right away; onCodeSent later restarts it from 30
                        // seconds.
                        countDownSendOTP();
                        Log.d("phone_number", phoneWithPlus);
                    } else {
                        mDialog.dismiss();
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.network_problem), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btnContinueStep2:
                String code = Objects.requireNonNull(otpPinView.getText()).toString();
                // Exactly six characters are required; shorter or longer input is rejected before
                // any network call.
                if (code.length() != 6) {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.not_enough_otp), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Unlike Continue, the dialog is shown only when there is a connection, so the
                // offline branch has nothing to dismiss.
                if (NetworkController.haveNetworkConnection(LoginActivity.this)) {
                    mDialog.setMessage(getResources().getString(R.string.wait));
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.show();
                    verifyPhoneNumberWithCode(mVerificationId, code);
                } else {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.network_problem), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tvIgnoreLogin:
                // Opens HomeActivity without finishing this one, so Back returns to the login
                // screen.
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                break;

            case R.id.tvResend:
                // The dialog stays up until mCallbacks answers with onCodeSent or
                // onVerificationFailed.
                mDialog.setMessage(getResources().getString(R.string.wait));
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
                tvResentOTP.setVisibility(View.GONE);
                // Clears any code already typed from the previous SMS.
                otpPinView.setText("");
                resendOTP();
                break;
        }
    }

    /**
     * Builds the credential from the id saved in onCodeSent and the typed code, then hands it to
     * signInWithPhoneAuthCredential.
     */
    private void verifyPhoneNumberWithCode(String verificationId, String code) {
        try {
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
            signInWithPhoneAuthCredential(credential);
        } catch (IllegalArgumentException e) {
            // getCredential rejects a missing verification id or code
            Toast.makeText(this, getString(R.string.unspecified_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Repeats the Continue request but adds mResendToken; it reuses phoneWithPlus, so Continue
     * must have run first.
     */
    public void resendOTP() {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneWithPlus,  // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks,         // OnVerificationStateChangedCallbacks
                mResendToken);        // ForceResendingToken from callbacks
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // The listener is scoped to this activity, so it is not delivered once the activity has
        // stopped.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "signInWithCredential:success");
                        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                        if (firebaseUser != null) {
                            // Forces a fresh ID token, then sends it with a device description
                            // (OS, device name, OS version, app version, messaging token, phone)
                            // to presenter.loginFunction, which ends in loginSuccess or loginFail.
                            firebaseUser.getIdToken(true)
                                    .addOnSuccessListener(result -> {
                                        String idToken = result.getToken();
                                        Log.d("GetTokenResult", "GetTokenResult received");
                                        UserRequest userRequest = new UserRequest();
                                        userRequest.setOs("android");
                                        userRequest.setDevice_name(Utils.getDeviceName());
                                        userRequest.setVersion_os(String.valueOf(Build.VERSION.RELEASE));
                                        userRequest.setVersion_app("1.0.9");
                                        userRequest.setDevice_token(FirebaseInstanceId.getInstance().getToken());
                                        userRequest.setPhone(phoneWithPlus);
                                        presenter.loginFunction(idToken, userRequest);
                                    })
                                    .addOnFailureListener(e -> loginFail(null));

                        } else {
                            loginFail(null);
                        }
                    } else {
                        // Sign in failed, display a message and update the UI
                        mDialog.dismiss();
                        Log.w(TAG, "signInWithCredential:failure", task.getException());
                        // A wrong code gives the not-correct-OTP toast; any other failure gives
                        // the generic error toast.
                        if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                            // The verification code entered was invalid
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.not_correct_otp), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.unspecified_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void loginSuccess(UserResponse userResponse) {
        mDialog.dismiss();
        // Stores the session in the private "login_data" preferences: the service token, the phone
        // and, when a result exists, the role.
        SharedPreferences sharedPreferences = getSharedPreferences("login_data", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("tokenService", userResponse.getAccessToken());
        editor.putString("phoneNo", phoneWithPlus);
        if (userResponse.getResult() != null) {
            editor.putInt("role", userResponse.getResult().getRole());
        }
        if (userResponse.getResult() != null && userResponse.getResult().getItems() != null) {
            Paper.book().write("items", userResponse.getResult().getItems());
        }
        if (userResponse.getResult() != null && userResponse.getResult().getAccount() != null) {
            Paper.book().write("accountLogin", userResponse.getResult().getAccount());
        }
        // The pet set is always written, empty when the response lists none, so a set from an
        // earlier login is replaced.
        Set<String> lstPetJson = new HashSet<>();
        if (userResponse.getResult() != null && userResponse.getResult().getList_pet() != null && userResponse.getResult().getList_pet().size() > 0) {
            lstPetJson.addAll(userResponse.getResult().getList_pet());
        }
        editor.putStringSet("lstPet", lstPetJson);
        // apply writes to disk in the background; reads from the same preferences already see the
        // new values.
        editor.apply();
        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        // Passes the Firebase user as an extra; finish removes this screen so Back from home does
        // not return to login.
        intent.putExtra("user", firebaseUser);
        startActivity(intent);
        finish();
    }

    @Override
    public void loginFail(String msg) {
        // Called by the presenter or by the token and user checks above, so msg may be null.
        mDialog.dismiss();
        Utils.showMessageError(LoginActivity.this, msg);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A sticky post, so a subscriber that registers after this activity closes still receives
        // the false flag.
        EventBus.getDefault().postSticky(new EventBusOnBackPress(false));
    }
}
