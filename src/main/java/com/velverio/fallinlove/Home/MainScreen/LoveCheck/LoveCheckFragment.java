/*
 * Runs a scripted chat that collects details about a person, submits them through
 * LoveCheckPresenter and shows the number of matches that comes back, with one flow opened by
 * btnStart and a second opened through checkAccountType. Each bot turn adds a placeholder entry to
 * lstMessage, then after TIME_TYPING swaps it for a prompt and fades in the next input. The single
 * edtName box is reused for every typed answer, and the flags isSendPhone, isSendIdNo and
 * isSend6Phone decide in onClick what the text means. A successful submission by a user whose role
 * is not 2 writes "usedLoveCheck" to Paper, which setUpTextAndLoginButtonStart reads to offer a
 * rewarded ad in place of the start button. Banner and interstitial ads depend on Utils.getRole
 * and on the items read from Paper, and EventBus remove-ads events arrive only between onStart and
 * onStop.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveCheck;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.shawnlin.numberpicker.NumberPicker;
import com.velverio.fallinlove.Base.FragmentBase;
import com.velverio.fallinlove.CustomeView.RobBoldText;
import com.velverio.fallinlove.CustomeView.RobButton;
import com.velverio.fallinlove.CustomeView.RobLightText;
import com.velverio.fallinlove.CustomeView.RobMidEditText;
import com.velverio.fallinlove.Eventbus.EventBusChangeColor;
import com.velverio.fallinlove.Eventbus.EventBusRemoveAds;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.NDialogConfirm;
import com.velverio.fallinlove.Object.AnswerRequest;
import com.velverio.fallinlove.Object.ItemGroup;
import com.velverio.fallinlove.Object.MessageObject;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Serves as the presenter's view: LoveCheckPresenter is built with this fragment and reports back
 * through sendAnswerSuccess or sendAnswerFail. Every view field is bound in initView, so none of
 * the click or timer paths may run before onCreateView.
 */
public class LoveCheckFragment extends FragmentBase implements View.OnClickListener, LoveCheckManager.View {
    /**
     * Shown instead of btnStart when a free check was already used and a rewarded ad is ready;
     * clicking it plays the ad through showAdsReward.
     */
    LinearLayout btnMoreCheckFree;

    private static final String TAG = LoveCheckFragment.class.getSimpleName();
    LinearLayout bannerContainer;
    AdView mAdView;
    RobLightText tvHaveUsedFb;
    RobButton btnStart;
    MessageAdapter messageAdapter;
    ImageView imgPremiumLast;
    ImageView imgPremium;
    RelativeLayout rlshareContent;
    RobLightText tvDescFooter;
    LinearLayout layoutStore;
    ImageView imgCrown;
    private InterstitialAd mInterstitialAd;
    ImageView imgOnlyOne;
    RobBoldText tvSecondResult;
    RobBoldText tvResult;

    ImageView imgMoreInfo;
    LinearLayout btnShareFb;
    RobMidEditText edtIdFacebook;
    RobBoldText tvName;
    RobBoldText tvBirthDate;
    RobBoldText tvPhone;
    LinearLayout btnFinalSC;
    RelativeLayout layoutResult;
    /**
     * Holds three digits in the flow started by btnStart and six in the other flow; showResult
     * prints it after a masked prefix.
     */
    private String phone;

    LoveCheckPresenter presenter;
    SpinKitView progressBar;
    /**
     * Set from the first free-text answer in either flow and shown on the result card.
     */
    private String name;
    /**
     * Holds either the picked year, e.g. "2000", or a dd-MM-yyyy date in the second flow; it is
     * sent unchanged in AnswerRequest and shown after the born label.
     */
    private String age;
    RelativeLayout lnCheckPremium;
    RobButton btnSelectDate;
    DatePicker datePicker;
    RobButton btnStartSpCheck;
    LinearLayout lnStartSpCheck;
    LinearLayout lnSelectDate;
    /**
     * Decides where the name answer leads, which picker sendYearOrDate reads, the request type and
     * the result styling. setUpViewPremium sets it and updateViewLoveCheck clears it.
     */
    boolean isPremium;
    LinearLayout lnAction;
    RelativeLayout layoutMessage;
    LinearLayout btnLoveCheck;
    LinearLayout btnSuperCheck;
    LinearLayout lnSelectYear;
    NumberPicker wheelYearPicker;
    RobButton btnYear;
    ImageView imgSend;
    /**
     * Set when the three-digit prompt appears. onClick tests it before isSendIdNo and
     * isSend6Phone, and clears it after a valid answer.
     */
    boolean isSendPhone;
    RelativeLayout lnInputName;
    RobMidEditText edtName;
    RelativeLayout btnHim;
    RelativeLayout btnHer;
    RelativeLayout btnLGBT;
    LinearLayout lnGender;
    RobButton btnStartLoveCheck;
    LinearLayout lnButtonStart;
    RecyclerView recMessage;
    String gender;
    /**
     * Backing list of MessageAdapter. Every step changes it and then calls notifyDataSetChanged,
     * so it is only changed from main-thread callbacks.
     */
    List<MessageObject> lstMessage = new ArrayList<>();
    /**
     * Script of three entries that sendIdRequest plays back. setUpDataIDQuestion fills it and
     * clearCheckState empties it.
     */
    List<MessageObject> lstMessageId = new ArrayList<>();

    //INIT RUN NABLE INVITE MESSAGE
    Runnable runnable = null, run = null;
    /**
     * posId is the index of the next entry of lstMessageId that sendIdRequest will add.
     */
    int i = 0, posId;
    /**
     * hand drives the ID script. setUpViewPremium removes callbacks from handler, not from hand.
     */
    final Handler handler = new Handler(), hand = new Handler();
    private String idNumber;
    /**
     * Stays true after its answer is accepted. Because onClick checks isSendIdNo first, the next
     * answer goes to the ID branch once sendIdRequest sets that flag.
     */
    boolean isSend6Phone;
    boolean isSendIdNo;
    private String idFacebook;
    /**
     * Receives share results through onActivityResult and passes them to the callback field
     * registered with shareDialog.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * Milliseconds that each scripted reply waits while the placeholder entry is shown.
     */
    private static final int TIME_TYPING = 2500;
    CountDownTimer timer;
    /**
     * Purchased items read from Paper under "items"; Utils.isBuyBlockAds on this list decides
     * banner removal and whether the interstitial is skipped.
     */
    List<ItemGroup> lstItemBought = new ArrayList<>();
    /**
     * Taken from HomeActivity and replaced with a newly loaded one each time a shown ad closes.
     */
    RewardedAd rewardedAd;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView binds every field before the view is returned, so clicks and posted steps find
        // their views.
        View view = inflater.inflate(R.layout.love_check_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, which comes before onCreateView, so the Facebook SDK is initialised
        // before initView creates the CallbackManager and ShareDialog.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the two calls paired, so
        // EventBus never sees a second registration of this subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusRemoveAds event) {
        // Re-reads the stored items so later isBuyBlockAds checks, such as the one in
        // sendMessageBeforeSubmit, see the new purchase. A null read keeps the current list.
        removeAdView();
        List<ItemGroup> items = Paper.book().read("items");
        if (items != null) {
            lstItemBought = items;
        }
    }

    protected void removeAdView() {
        if (mAdView != null) {
            // Hiding the AdView also covers a banner that loads after removal, because onAdLoaded
            // still adds it to the container.
            mAdView.setVisibility(View.GONE);
        }
        bannerContainer.removeAllViews();
    }

    private void initView(View view) {

        bannerContainer = view.findViewById(R.id.banner_container);
        // The stored list replaces the empty default only when something has been written under
        // "items".
        if (Paper.book().read("items") != null) {
            lstItemBought = Paper.book().read("items");
        }
        // The interstitial is loaded ahead of time so that it may be ready when a check is
        // submitted. This listener reloads it after each close and is later replaced by the one in
        // sendMessageBeforeSubmit.
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_inter_test));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                ((HomeActivity) activity).setRunInOnResume(false);
            }
        });
        // The banner is added to bannerContainer only in onAdLoaded, so the container stays empty
        // until an ad arrives. A failed load does nothing and leaves it empty.
        mAdView = new AdView(activity);

        mAdView.setAdSize(AdSize.BANNER);

        mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerContainer.addView(mAdView);
                Log.d(TAG, "onAdLoaded: Load Admod Ads");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

            }
        });

        btnMoreCheckFree = view.findViewById(R.id.btnMoreCheckFree);
        btnMoreCheckFree.setOnClickListener(this);
        tvHaveUsedFb = view.findViewById(R.id.tvHaveUsedFb);
        tvHaveUsedFb.setOnClickListener(this);
        btnStart = view.findViewById(R.id.btnStart);
        btnStart.setOnClickListener(this);

        // Must run after btnMoreCheckFree, tvHaveUsedFb and btnStart are bound, since it sets the
        // visibility of all three.
        setUpTextAndLoginButtonStart();

        // Fade-in pattern used throughout: alpha drops to 0 at once, then the view is made visible
        // and fades to 1 over 1000 ms. Start keeps the visibility chosen above.
        btnStart.animate()
                .alpha(0)
                .setDuration(0)
                .setInterpolator(new DecelerateInterpolator()).withEndAction(()
                        -> {
                    btnStart.animate()
                            .alpha(1f)
                            .setDuration(1000)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();
                }
        ).start();


        imgPremiumLast = view.findViewById(R.id.imgPremiumLast);
        imgPremium = view.findViewById(R.id.imgPremium);
        rlshareContent = view.findViewById(R.id.shareContent);
        tvDescFooter = view.findViewById(R.id.tvDescFooter);
        layoutStore = view.findViewById(R.id.layoutStore);
        imgCrown = view.findViewById(R.id.imgCrown);
        imgOnlyOne = view.findViewById(R.id.imgOnlyOne);
        tvSecondResult = view.findViewById(R.id.tvSecondResult);
        tvResult = view.findViewById(R.id.tvResult);
        imgMoreInfo = view.findViewById(R.id.imgMoreInfo);
        imgMoreInfo.setOnClickListener(this);

        // The share dialog reports to this manager, and onActivityResult forwards results to it so
        // that the callback field fires.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, callback);

        btnShareFb = view.findViewById(R.id.btnShareFb);
        btnShareFb.setOnClickListener(this);
        edtIdFacebook = view.findViewById(R.id.edtIdFacebook);
        tvName = view.findViewById(R.id.tvName);
        tvBirthDate = view.findViewById(R.id.tvBirthDate);
        tvPhone = view.findViewById(R.id.tvPhone);
        btnFinalSC = view.findViewById(R.id.btnFinalSC);
        btnFinalSC.setOnClickListener(this);


        layoutResult = view.findViewById(R.id.layoutResult);


        // The presenter keeps this fragment as its view and calls back with the result of each
        // submission.
        presenter = new LoveCheckPresenter(this);
        progressBar = view.findViewById(R.id.progressBar);


        lnCheckPremium = view.findViewById(R.id.lnCheckPremium);
        btnSelectDate = view.findViewById(R.id.btnSelectDate);
        btnSelectDate.setOnClickListener(this);
        datePicker = view.findViewById(R.id.datePicker);
        // Capping the picker at the current time stops a birth date in the future from being
        // chosen.
        datePicker.setMaxDate(System.currentTimeMillis());

        btnStartSpCheck = view.findViewById(R.id.btnStartSpCheck);
        btnStartSpCheck.setOnClickListener(this);
        lnStartSpCheck = view.findViewById(R.id.lnStartSpCheck);
        lnSelectDate = view.findViewById(R.id.lnSelectDate);
        lnAction = view.findViewById(R.id.layoutAction);
        layoutMessage = view.findViewById(R.id.layoutMessage);
        btnLoveCheck = view.findViewById(R.id.btnLoveCheck);
        btnSuperCheck = view.findViewById(R.id.btnSuperCheck);
        btnLoveCheck.setOnClickListener(this);
        btnSuperCheck.setOnClickListener(this);
        lnSelectYear = view.findViewById(R.id.lnSelectYear);
        wheelYearPicker = view.findViewById(R.id.number_picker);
        LocalDate localDate = LocalDate.now();

        btnYear = view.findViewById(R.id.btnSelectYear);
        btnYear.setOnClickListener(this);

        // The year wheel ends at the current year and opens on 2000.
        wheelYearPicker.setMaxValue(localDate.getYear());
        wheelYearPicker.setValue(2000);


        imgSend = view.findViewById(R.id.imgSend);
        imgSend.setOnClickListener(this);

        lnInputName = view.findViewById(R.id.lnInputName);
        edtName = view.findViewById(R.id.edtName);

        btnHim = view.findViewById(R.id.btnHim);
        btnHim.setOnClickListener(this);
        btnHer = view.findViewById(R.id.btnHer);
        btnHer.setOnClickListener(this);
        btnLGBT = view.findViewById(R.id.btnLGBT);
        btnLGBT.setOnClickListener(this);
        lnGender = view.findViewById(R.id.lnGender);

        btnStartLoveCheck = view.findViewById(R.id.btnStartLoveCheck);
        btnStartLoveCheck.setOnClickListener(this);
        lnButtonStart = view.findViewById(R.id.lnButtonStart);
        recMessage = view.findViewById(R.id.recMessage);
        // isPremium is still false here, so the adapter starts with that value; setPremium changes
        // it when the flow switches.
        messageAdapter = new MessageAdapter(activity, lstMessage,isPremium);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.scrollToPosition(lstMessage.size() - 1);
        recMessage.setLayoutManager(linearLayoutManager);
        recMessage.setAdapter(messageAdapter);
        messageAdapter.notifyDataSetChanged();

        // Picks the crown icons from the user's role.
        checkPremium();


        // Closes the soft keyboard when the name box loses focus.
        edtName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                hideKeyboard(v);
            }
        });
        lnCheckPremium.setVisibility(View.VISIBLE);
        // Runs last, after lstItemBought was read at the top of initView, so a purchased ad-block
        // item removes the banner at once.
        checkGoneAds();
    }

    /**
     * Chooses between the start button and the reward button. The reward button wins only when the
     * role is not 2, Paper's "usedLoveCheck" is 1 and the rewarded ad is loaded. For example,
     * after one successful check with no ad loaded yet, btnStart and tvHaveUsedFb stay visible.
     */
    private void setUpTextAndLoginButtonStart() {
        rewardedAd= ((HomeActivity) activity).getRewardedAd();
        if (rewardedAd.isLoaded()) {
            Log.d(TAG, "setUpTextAndLoginButtonStart: Đã load đc ads");
        } else {
            Log.d(TAG, "setUpTextAndLoginButtonStart: Chưa load đc quảng cáo");
        }
        // equals(1) compares against a boxed Integer, so only an Integer stored as 1 matches.
        if (Utils.getRole(activity) != 2 && Paper.book().read("usedLoveCheck") != null
                && Paper.book().read("usedLoveCheck").equals(1) && rewardedAd.isLoaded()) {
            btnMoreCheckFree.setVisibility(View.VISIBLE);
            tvHaveUsedFb.setVisibility(View.GONE);
            btnStart.setVisibility(View.GONE);
        } else {
            btnStart.setVisibility(View.VISIBLE);
            tvHaveUsedFb.setVisibility(View.VISIBLE);
            btnMoreCheckFree.setVisibility(View.GONE);
        }

    }

    /**
     * Plays the rewarded ad. Earning the reward writes 0 to "usedLoveCheck", so the next setup
     * shows the start button again, and it restores the buttons at once. An ad that has not loaded
     * gives a toast, and a null ad is only logged.
     */
    private void showAdsReward() {
        if (rewardedAd != null) {
            if (rewardedAd.isLoaded()) {
                RewardedAdCallback adCallback = new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdOpened() {
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        // A RewardedAd can be shown only once, so each close fetches a newly
                        // loading ad from HomeActivity.
                        rewardedAd= ((HomeActivity) activity).createAndLoadRewardedAd();
                    }

                    @Override
                    public void onUserEarnedReward(RewardItem reward) {
                        btnStart.setVisibility(View.VISIBLE);
                        tvHaveUsedFb.setVisibility(View.VISIBLE);
                        btnMoreCheckFree.setVisibility(View.GONE);
                        Paper.book().write("usedLoveCheck",0);
                    }

                    @Override
                    public void onRewardedAdFailedToShow(com.google.android.gms.ads.AdError adError) {
                    }
                };
                rewardedAd.show(activity, adCallback);
            } else {
                Toast.makeText(activity, getString(R.string.ads_load_yet), Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.d(TAG, "The rewarded ad wasn't loaded yet.");
        }
    }
    /**
     * Removes the banner for role 2 or when an ad-block item was bought.
     */
    private void checkGoneAds() {
        if (Utils.getRole(activity) == 2 || Utils.isBuyBlockAds(lstItemBought)) {
            removeAdView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, ShareDialog results never reach the callback field.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Role 1 gets ic_crown on both images, and every other role gets ic_bought_premium.
     */
    private void checkPremium() {
        if (Utils.getRole(activity) == 1) {
            imgPremium.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_crown));
            imgPremiumLast.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_crown));
        } else {
            imgPremium.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_bought_premium));
            imgPremiumLast.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_bought_premium));

        }
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Appends a placeholder with the same fields as addTyping's, then the last_info line, then
     * last_6_cmt flagged true. Because it appends, clearCheckState must empty the list first or
     * the script would grow with each check.
     */
    private void setUpDataIDQuestion() {
        lstMessageId.add(new MessageObject("", 1, 0, false));
        lstMessageId.add(new MessageObject(getString(R.string.last_info), 0, 0, false));
        lstMessageId.add(new MessageObject(getString(R.string.last_6_cmt), 0, 0, true));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStart:
                startLoveCheck();
                break;
            case R.id.btnLoveCheck:
                updateViewLoveCheck();
                break;
            case R.id.btnSuperCheck:
            case R.id.btnFinalSC:
                checkAccountType();
                break;
            case R.id.btnStartSpCheck:
                setupBeginSpCheck();
                break;
            case R.id.btnSelectYear:
            case R.id.btnSelectDate:
                sendYearOrDate();
                break;
            case R.id.imgSend:
                // The empty-text check comes first, so it applies to every step that uses edtName.
                if (edtName.getText().toString().trim().isEmpty()) {
                    Toast.makeText(activity, getString(R.string.not_enter_info), Toast.LENGTH_SHORT).show();
                } else if (isSendPhone) {
                    // The length filter caps input at 3, so a trimmed answer shorter than 3 is the
                    // only case rejected here.
                    if (edtName.getText().toString().trim().length() != 3) {
                        Toast.makeText(activity, getString(R.string.not_enought_phoneno_3), Toast.LENGTH_SHORT).show();

                    } else {
                        lnInputName.setVisibility(View.GONE);
                        lstMessage.add(new MessageObject(edtName.getText().toString().trim(), 0, 1, false));
                        phone = edtName.getText().toString().trim();
                        addTyping();
                        edtName.setText("");
                        messageAdapter.notifyDataSetChanged();
                        recMessage.scrollToPosition(lstMessage.size() - 1);
                        // Schedules the closing message and the submission. isSendPhone is then
                        // cleared so that a later name answer takes the default branch.
                        sendMessageBeforeSubmit();
                        isSendPhone = false;
                    }
                } else if (isSendIdNo) {
                    if (edtName.getText().toString().trim().length() != 6) {
                        Toast.makeText(activity, getString(R.string.not_enought_idno), Toast.LENGTH_SHORT).show();

                    } else {
                        idNumber = edtName.getText().toString();

                        lnInputName.setVisibility(View.GONE);
                        lstMessage.add(new MessageObject(edtName.getText().toString().trim(), 0, 1, false));
                        addTyping();
                        edtName.setText("");
                        messageAdapter.notifyDataSetChanged();
                        recMessage.scrollToPosition(lstMessage.size() - 1);
                        // This flow submits after the waiting message without showing an
                        // interstitial.
                        sendLastMessagePremium();
                    }
                } else if (isSend6Phone) {
                    if (edtName.getText().toString().trim().length() != 6) {
                        Toast.makeText(activity, getString(R.string.not_enought_phoneno), Toast.LENGTH_SHORT).show();
                    } else {
                        phone = edtName.getText().toString();
                        lnInputName.setVisibility(View.GONE);
                        lstMessage.add(new MessageObject(edtName.getText().toString().trim(), 0, 1, false));
                        edtName.setText("");
                        messageAdapter.notifyDataSetChanged();
                        // No addTyping here: the first entry of the ID script is already a
                        // placeholder.
                        setUpDataIDQuestion();
                        sendIdRequest(lstMessageId);
                    }
                } else {
                    // Default branch, the name answer. The next question is a full date when
                    // isPremium is set and a year otherwise.
                    lnInputName.setVisibility(View.GONE);
                    lstMessage.add(new MessageObject(edtName.getText().toString().trim(), 0, 1, false));
                    name = edtName.getText().toString().trim();
                    addTyping();
                    edtName.setText("");
                    messageAdapter.notifyDataSetChanged();
                    if (isPremium) {
                        sendDateMessage();
                    } else {
                        sendYearMessage();
                    }
                }
                break;
            case R.id.btnHim:
                // The gender row is disabled while the answer is posted; sendMessageGender enables
                // it again and hides it.
                lnGender.setEnabled(false);
                gender = getString(R.string.him);
                sendMessageGender(gender);
                break;
            case R.id.btnHer:
                lnGender.setEnabled(false);
                gender = getString(R.string.her);
                sendMessageGender(gender);
                break;
            case R.id.btnLGBT:
                lnGender.setEnabled(false);
                gender = getString(R.string.that_person);
                sendMessageGender(gender);
                break;
            case R.id.btnStartLoveCheck:
                // This start path requires a non-blank Facebook ID, while btnStart does not, in
                // which case getAnswerToSubmit sends null for it.
                if (edtIdFacebook.getText().toString().trim().equals("")){
                    Toast.makeText(activity, activity.getString(R.string.missing_idfb), Toast.LENGTH_SHORT).show();
                } else {
                    startLoveCheck();
                }
                break;
            case R.id.btnShareFb:
                takeScreenShot();
                break;
            case R.id.imgMoreInfo:
                showInfoDialog();
                break;
            case R.id.tvHaveUsedFb:
                showViewIdFacebook();
                break;
            case R.id.btnMoreCheckFree:
                showAdsReward();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the start button and its link with the row holding the Facebook ID box and
     * btnStartLoveCheck.
     */
    private void showViewIdFacebook() {
        tvHaveUsedFb.setVisibility(View.GONE);
        btnStart.setVisibility(View.GONE);
        lnButtonStart.setVisibility(View.VISIBLE);
    }

    private void showInfoDialog() {
        Utils.showDialogContent(activity, getString(R.string.desc_why_do_that), getString(R.string.title_why_do_that), true);
    }

    /**
     * Captures the shareContent view as a bitmap and offers it as a photo post through ShareDialog
     * in automatic mode. When photo content cannot be shown, it only logs.
     */
    private void takeScreenShot() {
        Bitmap image = this.getScreenShot(activity.getWindow().getDecorView().findViewById(R.id.shareContent));
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .build();
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        } else {
            Log.d(TAG, "takeScreenShot: Share dialog cannot show");
        }
    }

    private Bitmap getScreenShot(View rootView) {
        View screenView = activity.getWindow().getDecorView().findViewById(R.id.shareContent);
        screenView.setDrawingCacheEnabled(true);
        // The bitmap is copied because disabling the drawing cache on the next line releases the
        // cached one.
        Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Returns to the first flow's start screen and posts colour 0 over EventBus. It hides the chat
     * but leaves lstMessage, which startLoveCheck clears later.
     */
    private void updateViewLoveCheck() {
        btnMoreCheckFree.setVisibility(View.GONE);
        btnStart.setVisibility(View.VISIBLE);
        tvHaveUsedFb.setVisibility(View.VISIBLE);
        messageAdapter.setPremium(false);
        isPremium = false;
        i = 0;
        lnCheckPremium.setVisibility(View.VISIBLE);
        btnSuperCheck.setVisibility(View.VISIBLE);
        lnStartSpCheck.setVisibility(View.GONE);
        EventBus.getDefault().post(new EventBusChangeColor(0));
        btnLoveCheck.setVisibility(View.GONE);
        recMessage.setVisibility(View.GONE);
        lnAction.setVisibility(View.VISIBLE);
        layoutMessage.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_clock_fragment));
    }

    /**
     * Role 2 opens the second flow and role 1 opens the purchase screen; any other role does
     * nothing.
     */
    private void checkAccountType() {
        if (Utils.getRole(activity) == 2) {
            setUpViewPremium();
        } else if (Utils.getRole(activity) == 1) {
            showDialogBuyPremium();
        }
    }

    private void showDialogBuyPremium() {
        ((HomeActivity) activity).showPremiumScreen();
    }

    /**
     * Switches to the premium flow. The invite runnable and the timer fields are cancelled first
     * when set, but nothing in this class sets them, so steps already posted still run.
     */
    private void setUpViewPremium() {
        btnStart.setVisibility(View.GONE);
        tvHaveUsedFb.setVisibility(View.GONE);
        messageAdapter.setPremium(true);

        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        isPremium = true;
        if (timer != null) {
            timer.cancel();
        }

        lnCheckPremium.setVisibility(View.VISIBLE);
        lnButtonStart.setVisibility(View.GONE);
        layoutResult.setVisibility(View.GONE);
        btnLoveCheck.setVisibility(View.VISIBLE);
        btnSuperCheck.setVisibility(View.GONE);
        EventBus.getDefault().post(new EventBusChangeColor(1));
        layoutMessage.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_check_premium));
        // Clearing the list and resetting the adapter's last position to -1 makes the second flow
        // start with an empty chat.
        lstMessage.clear();
        messageAdapter.resetLastPosition(-1);
        recMessage.setVisibility(View.GONE);
        messageAdapter.notifyDataSetChanged();
        lnAction.setVisibility(View.GONE);
        lnStartSpCheck.animate()
                .alpha(0)
                .setDuration(0)
                .setInterpolator(new DecelerateInterpolator()).withEndAction(()
                        -> {
                    lnStartSpCheck.setVisibility(View.VISIBLE);
                    lnStartSpCheck.animate()
                            .alpha(1f)
                            .setDuration(1000)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();
                }
        ).start();
    }

    /**
     * Posts the chosen gender as the user's answer, adds a placeholder, and lets sendNameMessage
     * replace it with the name prompt after the delay.
     */
    private void sendMessageGender(String gender) {
        lstMessage.add(new MessageObject(gender, 0, 1, false));
        addTyping();
        messageAdapter.notifyDataSetChanged();
        lnGender.setEnabled(true);
        lnGender.setVisibility(View.GONE);
        sendNameMessage();
    }

    /**
     * After TIME_TYPING, replaces the placeholder added in onClick with the waiting message, shows
     * the spinner and submits the answers if Utils.simpleValidate passes.
     */
    private void sendLastMessagePremium() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            lstMessage.remove(lstMessage.get(lstMessage.size() - 1));
            lstMessage.add(new MessageObject(getString(R.string.waiting_boo), 0, 0, false));
            messageAdapter.notifyDataSetChanged();
            recMessage.scrollToPosition(lstMessage.size() - 1);
            progressBar.setVisibility(View.VISIBLE);

            if (Utils.simpleValidate(activity)) {
                progressBar.setVisibility(View.VISIBLE);
                presenter.sendAnswerPresenter(activity,
                        Utils.getTokenService(activity), getAnswerToSubmit());
            }
        }, TIME_TYPING);
    }

    /**
     * Builds the request from the stored answers. The Facebook ID is taken from its box, or null
     * when blank. In the second flow the type is 2 and it sends idNumber and drops the Facebook
     * ID; otherwise the type is 1 and the ID number is null. It returns null when
     * Utils.simpleValidate fails.
     */
    private AnswerRequest getAnswerToSubmit() {
        if (Utils.simpleValidate(activity)) {
            int type;
            String idNumberToSend;
            if (!Utils.isNullOrEmpty(edtIdFacebook.getText().toString().trim())) {
                idFacebook = edtIdFacebook.getText().toString().trim();
            } else {
                idFacebook = null;
            }
            if (isPremium) {
                type = 2;
                idNumberToSend = idNumber;
                idFacebook = null;
            } else {
                type = 1;
                idNumberToSend = null;
            }
            return new AnswerRequest(name, String.valueOf(age), phone,
                    type,
                    idNumberToSend,
                    idFacebook);
        }
        return null;
    }


    /**
     * In the second flow it reads the DatePicker, whose month is zero-based, so picking 5 January
     * 2000 gives 0 + 1 = 1 and age "05-01-2000". Otherwise age is the wheel's year, e.g. "2000".
     * Each posts the value as the user's answer and moves to the matching phone prompt.
     */
    private void sendYearOrDate() {
        if (isPremium) {
            int day = datePicker.getDayOfMonth();
            int month = datePicker.getMonth() + 1;
            int year = datePicker.getYear();
            age = LocalDate.of(year, month, day)
                    .format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
            lstMessage.add(new MessageObject(age, 0, 1, false));
            lnSelectDate.setVisibility(View.GONE);
            send6PhoneNo();
        } else {
            age = String.valueOf(wheelYearPicker.getValue());
            Log.d("TAG", "onClick: " + age);
            lstMessage.add(new MessageObject(String.valueOf(age), 0, 1, false));
            lnSelectYear.setVisibility(View.GONE);
            sendPhoneMessage();
        }
    }

    /**
     * Sets isSend6Phone before the prompt appears, so the next answer is checked for six digits.
     * After TIME_TYPING it swaps the placeholder for the prompt and switches edtName to numbers
     * with a limit of 6.
     */
    private void send6PhoneNo() {
        isSend6Phone = true;
        addTyping();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            lstMessage.remove(lstMessage.get(lstMessage.size() - 1));
            lstMessage.add(new MessageObject(getString(R.string.remember_6_phoneno), 0, 0, false));
            messageAdapter.notifyDataSetChanged();
            recMessage.scrollToPosition(lstMessage.size() - 1);
            lnInputName.animate()
                    .alpha(0)
                    .setDuration(0)
                    .setInterpolator(new DecelerateInterpolator()).withEndAction(()
                            -> {
                        lnInputName.setVisibility(View.VISIBLE);
                        lnInputName.animate()
                                .alpha(1f)
                                .setDuration(1000)
                                .setInterpolator(new AccelerateInterpolator())
                                .start();
                        lnInputName.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_lovecheck_input_name_premium));
                    }
            ).start();
            setEditTextMaxLength(6);
            edtName.setHint(getString(R.string.last_6_phone));
            edtName.setInputType(InputType.TYPE_CLASS_NUMBER);

        }, TIME_TYPING);
    }

    /**
     * Cancelled in setUpViewPremium when set.
     */
    CountDownTimer countDownTimer;

    /**
     * Plays the script one entry per TIME_TYPING. posId 0 adds the placeholder; posId 1 removes
     * it, adds last_info and adds another placeholder; posId 2 removes that placeholder and adds
     * last_6_cmt; posId 3 stops without reposting. The entries land at 0, 2500 and 5000 ms.
     */
    private void sendIdRequest(List<MessageObject> lstMess) {
        run = new Runnable() {
            @Override
            public void run() {
                // posId is reset when a check starts, so the sequence plays once per check.
                if (posId < lstMess.size()) {
                    hand.postDelayed(this, TIME_TYPING);
                    if (posId != 0)
                        lstMessage.remove(lstMessage.get(lstMessage.size() - 1));
                    lstMessage.add(lstMess.get(posId));
                    if (posId < 2 && posId != 0) {
                        lstMessage.add(new MessageObject("", 1, 0, true));
                    }
                    messageAdapter.notifyDataSetChanged();
                    recMessage.scrollToPosition(lstMessage.size() - 1);
                    posId++;
                }
            }
        };
        hand.post(run);
        // The 6000 ms timer ends after the last script entry at 5000 ms, so the ID box fades in
        // only when the script is done; onTick does nothing.
        new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                lnInputName.animate()
                        .alpha(0)
                        .setDuration(0)
                        .setInterpolator(new DecelerateInterpolator()).withEndAction(()
                                -> {
                            lnInputName.setVisibility(View.VISIBLE);
                            lnInputName.animate()
                                    .alpha(1f)
                                    .setDuration(1000)
                                    .setInterpolator(new AccelerateInterpolator())
                                    .start();
                            lnInputName.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_lovecheck_input_name_premium));
                        }
                ).start();
                setEditTextMaxLength(6);
                edtName.setInputType(InputType.TYPE_CLASS_NUMBER);
                edtName.setHint(getString(R.string.enter_last_6_cmt));
                // Set only once the box is visible; until then lnInputName stays hidden from the
                // six-digit step.
                isSendIdNo = true;
            }
        }.start();
    }

    /**
     * A check starts without the ID and 6-digit-phone state of the one before it in this fragment.
     */
    private void clearCheckState() {
        isSendIdNo = isSend6Phone = false;
        posId = 0;
        lstMessageId.clear();
    }

    /**
     * Starts the first flow: resets the ID state, clears the chat and shows a placeholder that,
     * after TIME_TYPING, becomes the first question with the gender buttons.
     */
    private void startLoveCheck() {
        clearCheckState();
        btnStart.setVisibility(View.GONE);
        tvHaveUsedFb.setVisibility(View.GONE);
        recMessage.setVisibility(View.VISIBLE);
        lnCheckPremium.setVisibility(View.GONE);
        lnButtonStart.setVisibility(View.GONE);
        lstMessage.clear();
        messageAdapter.resetLastPosition(-1);
        lstMessage.add(new MessageObject("", 1, 0, false));
        messageAdapter.notifyDataSetChanged();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            lstMessage.remove(lstMessage.get(lstMessage.size() - 1));
            // The step is posted and may run after the fragment is detached; the placeholder is
            // still removed, but nothing new is added.
            if (getActivity() != null && isAdded()) {
                lstMessage.add(new MessageObject(getString(R.string.interes_person), 0, 0, false));
                messageAdapter.notifyDataSetChanged();
                lnGender.setVisibility(View.VISIBLE);
            }
        }, TIME_TYPING);
    }

    /**
     * Starts the second flow on the chat that setUpViewPremium cleared. After TIME_TYPING it asks
     * for the full name, with text input and a limit of 50.
     */
    private void setupBeginSpCheck() {
        clearCheckState();
        btnStart.setVisibility(View.GONE);
        tvHaveUsedFb.setVisibility(View.GONE);
        lnCheckPremium.setVisibility(View.GONE);
        lnStartSpCheck.setVisibility(View.GONE);
        recMessage.setVisibility(View.VISIBLE);
        lnAction.setVisibility(View.VISIBLE);
        lnButtonStart.setVisibility(View.GONE);
        addTyping();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            lstMessage.remove(lstMessage.get(lstMessage.size() - 1));
            lstMessage.add(new MessageObject(getString(R.string.boo_name), 0, 0, false));
            messageAdapter.notifyDataSetChanged();
            lnInputName.animate()
                    .alpha(0)
                    .setDuration(0)
                    .setInterpolator(new DecelerateInterpolator()).withEndAction(()
                            -> {
                        lnInputName.setVisibility(View.VISIBLE);
                        lnInputName.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_lovecheck_input_name_premium));
                        lnInputName.animate()
                                .alpha(1f)
                                .setDuration(1000)
                                .setInterpolator(new AccelerateInterpolator())
                                .start();
                    }
            ).start();
            edtName.setHint(getString(R.string.full_name));
            edtName.setInputType(InputType.TYPE_CLASS_TEXT);
            setEditTextMaxLength(50);
        }, TIME_TYPING);
    }

    /**
     * Adds the placeholder entry that the next posted step removes as the last element, so nothing
     * else may be appended in between.
     */
    private void addTyping() {
        lstMessage.add(new MessageObject("", 1, 0, false));
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the last entry without notifying; every caller adds the replacement and then
     * notifies.
     */
    private void removeTyping() {
        lstMessage.remove(lstMessage.get(lstMessage.size() - 1));
    }

    /**
     * Replaces the interstitial listener with one that also submits on close, then after
     * TIME_TYPING posts the closing message. The submission happens once: on close of a shown ad,
     * or directly when the ad is skipped or not loaded.
     */
    private void sendMessageBeforeSubmit() {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                ((HomeActivity) activity).setRunInOnResume(false);
                callApiSubmit();
            }
        });
        messageAdapter.notifyDataSetChanged();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            removeTyping();
            // The boo_tell format is filled with the gender label chosen earlier.
            String message = String.format(getString(R.string.boo_tell), gender);
            lstMessage.add(new MessageObject(message, 0, 0, false));
            messageAdapter.notifyDataSetChanged();
            recMessage.scrollToPosition(lstMessage.size() - 1);
            // The interstitial is considered only when no ad-block item was bought and the role is
            // not 2.
            if (activity != null && !Utils.isBuyBlockAds(lstItemBought) && Utils.getRole(activity)!=2){
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    callApiSubmit();
                }
            } else {
                callApiSubmit();
            }
        }, TIME_TYPING);
    }

    /**
     * Shows the spinner and sends the request built by getAnswerToSubmit; the presenter answers
     * through sendAnswerSuccess or sendAnswerFail.
     */
    private void callApiSubmit() {
        if (Utils.simpleValidate(activity)) {
            progressBar.setVisibility(View.VISIBLE);
            presenter.sendAnswerPresenter(activity,
                    Utils.getTokenService(activity), getAnswerToSubmit());
        }
    }

    /**
     * A result of 0 shows the congratulation text, with a line that depends on the flow, and
     * imgOnlyOne. Any other number shows the fail text with the count, e.g. 3 fills maybe_coincide
     * with "3". A null or empty result leaves the texts as they were, but the styling still
     * follows isPremium.
     */
    private void showResult(Integer coincidentNum) {
        if (!Utils.isNullOrEmpty(coincidentNum)) {
            if (coincidentNum == 0) {
                tvResult.setText(getString(R.string.check_congrate));
                if (isPremium) {
                    tvSecondResult.setText(getString(R.string.only_one_premium));
                } else {
                    tvSecondResult.setText(getString(R.string.only_one));
                }
                imgOnlyOne.setVisibility(View.VISIBLE);
            } else {
                imgOnlyOne.setVisibility(View.GONE);
                tvResult.setText(getString(R.string.check_fail));
                tvSecondResult.setText(String.format(getString(R.string.maybe_coincide), String.valueOf(coincidentNum)));
            }
        }
        if (isPremium) {
            rlshareContent.setBackgroundColor(activity.getResources().getColor(R.color.bg_lovecheck_premium));
            btnFinalSC.setVisibility(View.GONE);
            layoutStore.setVisibility(View.VISIBLE);
            imgCrown.setVisibility(View.VISIBLE);
            tvDescFooter.setVisibility(View.GONE);
            layoutResult.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_check_premium));
        } else {
            rlshareContent.setBackgroundColor(activity.getResources().getColor(R.color.white));
            btnFinalSC.setVisibility(View.VISIBLE);
            layoutStore.setVisibility(View.GONE);
            imgCrown.setVisibility(View.GONE);
            tvDescFooter.setVisibility(View.VISIBLE);
            layoutResult.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_clock_fragment));

        }

        // After 1500 ms, hides the spinner and fades in the card filled with name, age and phone.
        new Handler(Looper.getMainLooper()).postDelayed(() ->
                layoutResult.animate()
                        .alpha(0)
                        .setDuration(0)
                        .setInterpolator(new DecelerateInterpolator()).withEndAction(()
                                -> {
                            progressBar.setVisibility(View.GONE);
                            layoutResult.setVisibility(View.VISIBLE);
                            tvBirthDate.setText(getString(R.string.born) + " " + age);
                            if (isPremium) {
                                // Each flow uses its own resource prefix before the stored digits.
                                tvPhone.setText(getString(R.string.phone_no_xxxx) + phone);
                            } else {
                                tvPhone.setText(getString(R.string.phone_no_xxxxxxx) + phone);
                            }
                            tvName.setText(name);
                            layoutResult.animate()
                                    .alpha(1f)
                                    .setDuration(1000)
                                    .setInterpolator(new AccelerateInterpolator())
                                    .start();
                        }
                ).start(), 1500);
    }

    /**
     * After TIME_TYPING, replaces the placeholder with the name prompt for the possessive from
     * getOwner, fades in the input and limits it to 15 characters. It returns early when the
     * fragment is no longer attached.
     */
    private void sendNameMessage() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (getActivity() == null || !isAdded()) return;
            lstMessage.remove(lstMessage.get(lstMessage.size() - 1));
            lstMessage.add(new MessageObject(String.format(getString(R.string.name_thatperson), getOwner()), 0, 0, false));
            messageAdapter.notifyDataSetChanged();
            lnInputName.animate()
                    .alpha(0)
                    .setDuration(0)
                    .setInterpolator(new DecelerateInterpolator()).withEndAction(()
                            -> {
                        lnInputName.setVisibility(View.VISIBLE);

                        lnInputName.animate()
                                .alpha(1f)
                                .setDuration(1000)
                                .setInterpolator(new AccelerateInterpolator())
                                .start();
                        edtName.setHint(getString(R.string.enter_name));
                    }
            ).start();
            setEditTextMaxLength(15);
        }, TIME_TYPING);
    }

    /**
     * Maps the chosen gender label to its possessive string by comparing it with the him and her
     * resources; any other label gets person_name. gender must already be set by a gender click.
     * Without an activity it returns a fixed literal.
     */
    private String getOwner(){
        if(activity !=null){
            if(gender.equals(activity.getString(R.string.him))){
                return activity.getString(R.string.his);
            } else if(gender.equals(activity.getString(R.string.her))){
                return activity.getString(R.string.herr);
            } else {
                return activity.getString(R.string.person_name);
            }
        }
        return "Người ấy";
    }

    /**
     * After TIME_TYPING, replaces the placeholder with the birth-year question and fades in the
     * year wheel; btnSelectYear then calls sendYearOrDate.
     */
    private void sendYearMessage() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (getActivity() == null || !isAdded()) return;
            removeTyping();
            lstMessage.add(new MessageObject(String.format(getString(R.string.bird_date), getOwner()), 0, 0, false));
            messageAdapter.notifyDataSetChanged();
            lnSelectYear.animate()
                    .alpha(0)
                    .setDuration(0)
                    .setInterpolator(new DecelerateInterpolator()).withEndAction(()
                            -> {
                        lnSelectYear.setVisibility(View.VISIBLE);
                        lnSelectYear.animate()
                                .alpha(1f)
                                .setDuration(1000)
                                .setInterpolator(new AccelerateInterpolator())
                                .start();
                    }
            ).start();
        }, TIME_TYPING);
    }

    /**
     * Same pattern as sendYearMessage for the second flow: it asks for the birth date and fades in
     * the DatePicker row.
     */
    private void sendDateMessage() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            removeTyping();
            lstMessage.add(new MessageObject(getString(R.string.how_abt_birddate), 0, 0, false));
            messageAdapter.notifyDataSetChanged();
            lnSelectDate.animate()
                    .alpha(0)
                    .setDuration(0)
                    .setInterpolator(new DecelerateInterpolator()).withEndAction(()
                            -> {
                        lnSelectDate.setVisibility(View.VISIBLE);
                        lnSelectDate.animate()
                                .alpha(1f)
                                .setDuration(1000)
                                .setInterpolator(new AccelerateInterpolator())
                                .start();
                    }
            ).start();
        }, TIME_TYPING);
    }

    /**
     * Adds a placeholder, then after TIME_TYPING asks for three phone digits, switches edtName to
     * phone input with a limit of 3 and sets isSendPhone.
     */
    private void sendPhoneMessage() {
        addTyping();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (getActivity() == null || !isAdded()) return;
            removeTyping();
            lstMessage.add(new MessageObject(String.format(getString(R.string.remember_3_phoneno), getOwner()), 0, 0, false));
            messageAdapter.notifyDataSetChanged();
            lnInputName.animate()
                    .alpha(0)
                    .setDuration(0)
                    .setInterpolator(new DecelerateInterpolator()).withEndAction(()
                            -> {
                        lnInputName.setVisibility(View.VISIBLE);
                        lnInputName.animate()
                                .alpha(1f)
                                .setDuration(1000)
                                .setInterpolator(new AccelerateInterpolator())
                                .start();
                    }
            ).start();
            edtName.setHint(getString(R.string.enter_3_lastphoneno));
            edtName.setInputType(InputType.TYPE_CLASS_PHONE);
            setEditTextMaxLength(3);
            isSendPhone = true;
        }, TIME_TYPING);
    }

    /**
     * Replaces all filters on edtName with a single length filter, so each step's limit (15, 3, 6
     * or 50) overrides the one before.
     */
    public void setEditTextMaxLength(int length) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(length);
        edtName.setFilters(filterArray);
    }

    /**
     * For any role but 2, marks the free check as used before showing the result, so the next
     * setUpTextAndLoginButtonStart may offer the rewarded ad.
     */
    @Override
    public void sendAnswerSuccess(Integer coincidentNum) {

        if (Utils.getRole(activity) != 2) {
            Paper.book().write("usedLoveCheck",1);
        }

        Log.d("TAG", "sendAnswerSuccess: " + coincidentNum);
        progressBar.setVisibility(View.GONE);
        showResult(coincidentNum);
    }

    /**
     * Hides the spinner and shows the server message, or unspecified_error when it is empty, in a
     * dialog whose retry button rebuilds the request from the stored answers and submits it again.
     */
    @Override
    public void sendAnswerFail(String message) {
        progressBar.setVisibility(View.GONE);
        String messageToSend;
        if (Utils.isNullOrEmpty(message)) {
            messageToSend = activity.getString(R.string.unspecified_error);
        } else {
            messageToSend = message;
        }

        Utils.showDialogContentWith1Button(activity, messageToSend, getString(R.string.fail),
                getString(R.string.retry), new NDialogConfirm.OnDialogClick() {
                    @Override
                    public void onClickRightButton() {
                        if (Utils.simpleValidate(activity)) {
                            if (Utils.simpleValidate(activity)) {
                                progressBar.setVisibility(View.VISIBLE);
                                presenter.sendAnswerPresenter(activity,
                                        Utils.getTokenService(activity), getAnswerToSubmit());
                            }
                        }
                    }

                    @Override
                    public void onClickLeftButton() {

                    }
                });
    }

    /**
     * Share results only reach this callback through callbackManager, which onActivityResult
     * feeds; success and cancel are logged.
     */
    private FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Log.v(TAG, "Successfully posted");
        }

        @Override
        public void onCancel() {
            Log.v(TAG, "Sharing cancelled");
        }

        @Override
        public void onError(FacebookException e) {

        }
    };
    /**
     * Facebook Audience Network listener. On dismissal it clears HomeActivity's resume flag and
     * submits, like the AdMob close handler in sendMessageBeforeSubmit; the other events are only
     * logged.
     */
    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            Log.e(TAG, "Interstitial ad displayed.");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            Log.e(TAG, "Interstitial ad dismissed.");
            ((HomeActivity) activity).setRunInOnResume(false);
            callApiSubmit();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Log.d(TAG, "Interstitial ad impression logged!");
        }
    };
}
