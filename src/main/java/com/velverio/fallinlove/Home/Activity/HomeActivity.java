/*
 * Drives the app's main screen: a drawer menu, three tabs that swap fragments into one container,
 * banner and rewarded ads, in-app purchases, a PIN lock, connection invitations and a realtime
 * STOMP feed. Start-up in onCreateActivity reads local Paper storage, wires the views in init,
 * sets the locale, opens the clock tab, connects the socket when a server token exists and uploads
 * unsynced memories. Network work goes through HomePresenter, which answers through the
 * HomeManager.View callbacks near the end; most of them dismiss the loading indicator the request
 * showed. Billing updates flow from onPurchasesUpdated to handlePurchase and the submit methods.
 * The isRunInOnResume flag, shared by the lifecycle, result and EventBus handlers, decides whether
 * onResume asks for the PIN.
 */
package com.velverio.fallinlove.Home.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.velverio.fallinlove.Ads.AdsManager;
import com.velverio.fallinlove.Base.ActivityBase;
import com.velverio.fallinlove.Connection.FragmentConnectionResult;
import com.velverio.fallinlove.Connection.InviteConnect.FragmentConnection;
import com.velverio.fallinlove.Connection.InvitedConnected.FragmentConnectedWithSb;
import com.velverio.fallinlove.Connection.ListInvitation.ListInvitationFragment;
import com.velverio.fallinlove.CustomeView.RobBoldText;
import com.velverio.fallinlove.CustomeView.RobLightText;
import com.velverio.fallinlove.Eventbus.EventBusChangeColor;
import com.velverio.fallinlove.Eventbus.EventBusDismisDialog;
import com.velverio.fallinlove.Eventbus.EventBusOnBackPress;
import com.velverio.fallinlove.Eventbus.EventBusPointRealtime;
import com.velverio.fallinlove.Eventbus.EventBusRemoveAds;
import com.velverio.fallinlove.Eventbus.EventBusRunOnResume;
import com.velverio.fallinlove.Eventbus.EventBusShowConnectedWithSb;
import com.velverio.fallinlove.Eventbus.EventbusLogout;
import com.velverio.fallinlove.Home.MainScreen.LoveCheck.LoveCheckFragment;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.LoveClock.LoveClockFragment;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.MyDatabaseHelper;
import com.velverio.fallinlove.Home.MainScreen.LoveCount.LoveCountFragment;
import com.velverio.fallinlove.LeftMenu.ChangeLanguage.ChangeLanguageFragment;
import com.velverio.fallinlove.LeftMenu.Logout.DialogLogout;
import com.velverio.fallinlove.LockScreen.activity.EnterPinActivity;
import com.velverio.fallinlove.NDialogConfirm;
import com.velverio.fallinlove.Network.NetworkController;
import com.velverio.fallinlove.Object.AccountInfo;
import com.velverio.fallinlove.Object.ConnectRequest;
import com.velverio.fallinlove.Object.EchoModel;
import com.velverio.fallinlove.Object.InvitationObject;
import com.velverio.fallinlove.Object.InvitationResult;
import com.velverio.fallinlove.Object.ItemGroup;
import com.velverio.fallinlove.Object.LoginResult;
import com.velverio.fallinlove.Object.MemoryRequest;
import com.velverio.fallinlove.Object.PetObject;
import com.velverio.fallinlove.Object.SyncRequest;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;
import com.velverio.fallinlove.provider_login.ProviderLoginActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;
import io.reactivex.CompletableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;
import ua.naiksoftware.stomp.dto.StompHeader;

/**
 * Serves as its own billing listener, as the click listener for every drawer and tab view, and as
 * the view side of the presenter contract.
 */
public class HomeActivity extends ActivityBase implements PurchasesUpdatedListener, View.OnClickListener, HomeManager.View {
    private final static String TAG = "HomeActivity";
    /**
     * Same object as this, assigned in onCreateActivity; used inside anonymous listeners where a
     * Context of this screen is needed.
     */
    private HomeActivity activity;
    NDialogConfirm dialogPremium;
    DrawerLayout drawer_layout;
    RelativeLayout btnChangeLanguage, rlChangePassword, btnRemoveAds;
    ImageView imgMenuRight;
    ImageView imgMenu, imgLoveCount, imgLoveCheck, imgChangePass, imgLoveMeasure;
    /**
     * Request codes matched in onActivityResult: REQUEST_CODE for creating a PIN, ONRESUME for the
     * unlock prompt, CHANGEPASS for changing the PIN, OFF_BLOCK for removing it, and OPENAPP,
     * whose RESULT_FIRST_USER closes this screen.
     */
    private final static int REQUEST_CODE = 1234;
    private static final int REQUEST_CODE_ONRESUME = 1999;
    private static final int REQUEST_CODE_CHANGEPASS = 1996;
    private static final int REQUEST_CODE_OFF_BLOCK = 12345;
    private static final int REQUEST_CODE_OPENAPP = 123;
    /**
     * After updateViewDetail runs exactly one of the three tab flags is true; onCreateActivity
     * sets only tab 2, matching the clock fragment it loads first.
     */
    boolean isTab1Checked = false;
    /**
     * Last percent received on the realtime topic, set together with petId in addItem.
     */
    int dataPoint = 0;
    boolean isTab2Checked = false;
    boolean isTab3Checked = false;
    RobLightText tvLoveMeasure, tvLoveCount, tvLoveCheck, tvChangePass, tvInviteConnect, tvlstInvite, tvLogout, tvDone, tvDev;
    RobLightText tvSync;
    RobBoldText tvLogin;
    RelativeLayout tvPremium;
    LinearLayout llLogin, llLoveMeasure, llLoveCount, llLoveCheck, lnBgHome;
    SwitchCompat swipePassword;
    RobBoldText tvNameuser;
    RobLightText tvPriceRemoveAds;
    RelativeLayout tvRetryPayment;
    CircleImageView imgAvatar;
    HomePresenter presenter;
    SkuDetails detailsPremium, detailsAds;
    BillingClient billingClient;
    BillingFlowParams billingFlowParamsPremium;
    BillingFlowParams billingFlowParamsAds;
    private ProgressDialog mDialog;
    private FirebaseAuth mAuth;
    /**
     * Handles to the one-button result dialogs, kept so each dialog's own button, or
     * cancelRequestSendingSuccess, can dismiss the right one.
     */
    FragmentConnectionResult connectionResult;
    FragmentConnectionResult fragmentResult;
    FragmentConnectionResult fragmentConnectionResult;
    MyDatabaseHelper myDatabaseHelper;


    /**
     * Replaced on every connect or reconnect and set to null in onDestroy.
     */
    private StompClient mStompClient;
    private Disposable mRestPingDisposable;
    private final Gson mGson = new GsonBuilder().create();
    /**
     * When true, onResume shows the PIN screen if a password is set. onPause always turns it back
     * on; PIN results, the rewarded ad and EventBus events turn it off so returning from those
     * screens does not prompt again.
     */
    private boolean isRunInOnResume = true;
    private RewardedAd rewardedAd;
    String langCode = "";
    private AdsManager adsManager;
    /**
     * Tab last chosen in onClick, 1, 2 or 3; starts at 1.
     */
    int posTabSelected = 1;
    Integer petId;
    /**
     * Product ids queried by loadAllSKUs; filled once in init.
     */
    List<String> skuList = new ArrayList<>();
    /**
     * Restored from the Paper keys items and pets at start; purchaseBlockAdsSuccess appends to the
     * items list and writes it back.
     */
    List<ItemGroup> lstItemBought = new ArrayList<>();
    List<PetObject> lstPetBought = new ArrayList<>();
    /**
     * Holds the socket lifecycle and topic subscriptions; resetSubscriptions swaps in a fresh
     * instance, so it is non-null whenever connectandReconnectStomp adds to it.
     */
    private CompositeDisposable compositeDisposable;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_with_drawer;
    }

    /**
     * Overrides only the persistable-bundle variant, with an empty body and no super call, so
     * nothing is written into that bundle; the single-argument onSaveInstanceState is not
     * overridden here.
     */
    @Override
    public void onSaveInstanceState(@Nullable Bundle outState, @Nullable PersistableBundle outPersistentState) {

    }

    @Override
    protected void onCreateActivity(@Nullable Bundle savedInstanceState) {
        // Paper has to be initialised before the Paper.book() reads that follow; a failure here is
        // only logged and start-up carries on.
        try {
            AndroidThreeTen.init(this);
            Paper.init(this);
        } catch (Exception ex) {
            Log.e(TAG, "onCreateActivity: " + ex.toString());
        }
        activity = HomeActivity.this;
        // Starts loading one rewarded ad straight away; its callbacks only log.
        // createAndLoadRewardedAd later replaces this instance.
        rewardedAd = new RewardedAd(this,
                "ca-app-pub-0000000000000000/0000000000");
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                Log.d(TAG, "onRewardedAdLoaded_Start: success");
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                // Ad failed to load.
                Log.e(TAG, "onRewardedAdFailedToLoad_start: " + loadAdError.toString());
            }
        };
        myDatabaseHelper = new MyDatabaseHelper(this);
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        // A null read means the key was never written, so the empty lists from the field
        // initialisers are kept.
        if (Paper.book().read("items") != null) {
            lstItemBought = Paper.book().read("items");
        }
        if (Paper.book().read("pets") != null) {
            lstPetBought = Paper.book().read("pets");
        }
        // init has to run before the code below: it creates the presenter that syncMemories uses
        // and binds swipePassword, which the password check touches.
        init();


        // A stored language choice wins over the device default; with nothing stored and a device
        // locale of fr_FR, langCode becomes fr.
        if (Paper.book().read("language_code") != null) {
            langCode = Paper.book().read("language_code");
        } else {
            langCode = Locale.getDefault().getLanguage().toString();
        }

        Utils.setAppLocale(activity, langCode);

        // A missing key, or any value other than 1, leaves the switch off and greys out the
        // change-password row.
        if (Paper.book().read("set_password") != null) {
            if (Paper.book().read("set_password") != Integer.valueOf(1)) {
                swipePassword.setChecked(false);
                updateViewChangePass(false);
            }
        } else {
            swipePassword.setChecked(false);
            updateViewChangePass(false);
        }


        // The clock fragment opens first and tab 2 is flagged as selected, so a later tap on that
        // tab returns early in updateView instead of reloading it.
        loadFragment(new LoveClockFragment());
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        isTab2Checked = true;
        // The socket needs a server token; without one it is never opened. syncMemories makes the
        // same check itself.
        if (Utils.isExisToken(activity)) {
            connectandReconnectStomp();
        }
        syncMemories();
    }

    /**
     * Uploads every memory queued in the local database in one request. An empty queue only logs;
     * otherwise the loading indicator stays up until syncMemoriesSuccess, which empties the table,
     * or syncMemoriesFail, which leaves the rows for the next start.
     */
    private void syncMemories() {
        if (Utils.isExisToken(activity)) {
            List<MemoryRequest> lstMemoryRequests = myDatabaseHelper.getAllMemoriesRequest();
            SyncRequest syncRequest = new SyncRequest(lstMemoryRequests);
            if (lstMemoryRequests.size() > 0) {
                showProgressLoading();
                presenter.syncMemoryPresenter(activity, Utils.getTokenService(activity), syncRequest);
            } else {
                Log.d(TAG, "syncMemories: Không có memory cần đồng bộ");
            }
        }

    }

    /**
     * Builds a fresh rewarded ad, starts its load, stores it as the current one for getRewardedAd
     * and clears the PIN-on-resume flag. The load is asynchronous, so the returned ad may not be
     * ready yet; its callbacks only log.
     */
    public RewardedAd createAndLoadRewardedAd() {
        RewardedAd rewardedAd = new RewardedAd(this,
                "ca-app-pub-0000000000000000/0000000000");
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                Log.d(TAG, "onRewardedAdLoaded: success");
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                // Ad failed to load.
                Log.e(TAG, "onRewardedAdFailedToLoad: " + loadAdError.toString());
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        setRunInOnResume(false);
        this.rewardedAd = rewardedAd;
        return rewardedAd;
    }


    /**
     * Opens the realtime socket over OkHttp to the URL in the fallinlove.realtimeUrl system
     * property, or the default. Both sides are asked for a heartbeat every 1000 ms. Old
     * subscriptions are disposed first, then the lifecycle and topic streams are subscribed before
     * connect() so this connection's events reach them.
     */
    public void connectandReconnectStomp() {
        mStompClient = Stomp.over(Stomp.ConnectionProvider.OKHTTP, System.getProperty("fallinlove.realtimeUrl", "wss://realtime.example/ws"));
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader("Authorization", Utils.getTokenService(this)));
        mStompClient.withClientHeartbeat(1000).withServerHeartbeat(1000);
        resetSubscriptions();
        Disposable dispLifecycle = mStompClient.lifecycle()
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> {
                    Log.d(TAG, "The error message is: " + throwable.getMessage());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lifecycleEvent -> {
                    // Only CLOSED triggers work: OPENED and ERROR just log, and
                    // FAILED_SERVER_HEARTBEAT also shows a toast.
                    switch (lifecycleEvent.getType()) {

                        case OPENED:
                            Log.d(TAG, "connectStomp: Stomp connection opened");
                            break;

                        case ERROR:
                            Log.e(TAG, "Stomp connection error");
                            break;

                        case CLOSED:
                            Log.e(TAG, "connectStomp: Stomp connection closed");
                            // Each CLOSED event schedules one reconnect 15000 ms later rather than
                            // retrying at once.
                            new Handler().postDelayed(() -> {
                                // A home screen destroyed meanwhile has disconnected for good.
                                if (isDestroyed()) return;
                                // Disposing the old streams here stops them from delivering
                                // further events once a new client replaces mStompClient.
                                resetSubscriptions();
                                connectandReconnectStomp();
                            }, 15000);
                            break;

                        case FAILED_SERVER_HEARTBEAT:
                            Toast.makeText(activity, "Stomp failed server heartbeat", Toast.LENGTH_SHORT).show();
                            Log.d(TAG, "connectStomp: Stomp failed server heartbeat");
                            break;
                    }
                }, e -> Log.e(TAG, "connectandReconnectStomp: " + e.getMessage()));
        compositeDisposable.add(dispLifecycle);
        subscribeTopic();
        mStompClient.connect();
    }

    /**
     * Listens on a topic named after the Firebase uid, so uid abc123 gives /topic/realtime/abc123,
     * and turns each payload into an EchoModel with Gson for addItem. It then sends the server
     * token to /app/percent on the io scheduler and logs the outcome on the main thread.
     */
    private void subscribeTopic() {
        if (Utils.isExisToken(this)) {
            String uid_fb = FirebaseAuth.getInstance().getUid();
            Disposable dispTopic = mStompClient.topic("/topic/realtime/" + uid_fb)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(throwable -> {
                        Log.d(TAG, "The error message is: " + throwable.getMessage());
                    })
                    .subscribe(topicMessage -> {
                                EchoModel echoModel = mGson.fromJson(topicMessage.getPayload(), EchoModel.class);
                                addItem(echoModel);
                            }
                            , e -> Log.e(TAG, "Error on subscribe topic: " + e.getMessage()));
            compositeDisposable.add(dispTopic);

            mStompClient.send("/app/percent", Utils.getTokenService(activity)).compose(applySchedulers())
                    .subscribe(() -> {
                        Log.d(TAG, "REST echo send successfully");
                    }, throwable -> {
                        Log.e(TAG, "Error send REST echo: " + throwable.getMessage());
                    });
        }
    }

    /**
     * Subscribes on io, delivers on the main thread and disposes on a new thread, so the socket
     * send does not block the UI and its callbacks can touch views.
     */
    protected CompletableTransformer applySchedulers() {
        return upstream -> upstream
                .unsubscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts percent and pet id as a sticky event, so a subscriber that registers later still
     * receives the latest value, then stores each under the Paper keys pet_id and percent only
     * when it is non-empty, so an empty message does not overwrite a stored value.
     */
    private void addItem(EchoModel echoModel) {
        Log.d(TAG, "addItem: " + echoModel.toString());
        EventBus.getDefault().postSticky(new EventBusPointRealtime(echoModel.getPercent(), echoModel.getPet_id()));
        if (!Utils.isNullOrEmpty(echoModel) && !Utils.isNullOrEmpty(echoModel.getPet_id())) {
            Paper.book().write("pet_id", echoModel.getPet_id());
        }
        if (!Utils.isNullOrEmpty(echoModel) && !Utils.isNullOrEmpty(echoModel.getPercent())) {
            Paper.book().write("percent", echoModel.getPercent());
        }
        petId = echoModel.getPet_id();
        dataPoint = echoModel.getPercent();
    }

    /**
     * A disposed CompositeDisposable disposes anything added to it afterwards at once, so a new
     * one is created rather than reused.
     */
    private void resetSubscriptions() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        compositeDisposable = new CompositeDisposable();
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }

    /**
     * Binds every view and click listener, starts ads and billing, and sets menu visibility from
     * the login state. Order matters: checkLoadSku may show the remove-ads button, checkGoneAds
     * removes the banner, and goneViewNotLogin runs last so a logged-out user does not see the
     * premium or remove-ads entries whatever the earlier steps decided.
     */
    private void init() {
        adsManager = new AdsManager(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The banner is loaded here in every case and removed afterwards by checkGoneAds when
        // block_ads was bought or the role is 2.
        AdView mAdView = findViewById(R.id.adView);
        adsManager.createAds(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        skuList.add("premium_upgrade");
        skuList.add("block_ads");


        tvDev = findViewById(R.id.tvDev);
        isDevVersion();
        presenter = new HomePresenter(this);
        // The launching intent can pass false to skip the first PIN prompt; without the extra the
        // flag is true.
        isRunInOnResume = getIntent().getBooleanExtra("isRunInOnResume", true);
        mAuth = FirebaseAuth.getInstance();
        tvLogin = findViewById(R.id.tvLogin);
        tvLogin.setOnClickListener(this);
        tvSync = findViewById(R.id.tvSync);

        btnRemoveAds = findViewById(R.id.btnRemoveAds);
        btnRemoveAds.setOnClickListener(this);

        tvRetryPayment = findViewById(R.id.tvRetryPayment);
        tvRetryPayment.setOnClickListener(this);

        tvPriceRemoveAds = findViewById(R.id.tvPriceRemoveAds);
        tvPriceRemoveAds.setVisibility(View.GONE);
        lnBgHome = findViewById(R.id.lnBgHome);
        mDialog = new ProgressDialog(this);
        llLogin = findViewById(R.id.llLogin);
        tvNameuser = findViewById(R.id.tvNameuser);
        tvNameuser.setOnClickListener(this);
        llLogin.setOnClickListener(this);
        tvLogout = findViewById(R.id.tvLogout);
        imgMenuRight = findViewById(R.id.imgMenuRight);
        imgMenuRight.setOnClickListener(this);
        imgMenuRight.setVisibility(View.INVISIBLE);
        tvChangePass = findViewById(R.id.tvChangePass);
        tvlstInvite = findViewById(R.id.tvlstInvite);
        tvlstInvite.setOnClickListener(this);

        imgChangePass = findViewById(R.id.imgChangePass);
        tvInviteConnect = findViewById(R.id.tvInviteConnect);
        tvInviteConnect.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        btnChangeLanguage = findViewById(R.id.btnChangeLanguaage);
        btnChangeLanguage.setOnClickListener(this);

        tvDone = findViewById(R.id.tvDone);
        tvDone.setOnClickListener(this);

        swipePassword = findViewById(R.id.swipePassword);

        rlChangePassword = findViewById(R.id.rlChangePass);
        rlChangePassword.setOnClickListener(this);

        drawer_layout = findViewById(R.id.drawer_layout);
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        imgMenu = findViewById(R.id.imgMenu);
        imgMenu.setOnClickListener(this);

        tvPremium = findViewById(R.id.tvPremium);
        tvPremium.setOnClickListener(this);


        imgLoveCount = findViewById(R.id.imgLoveCount);
        imgLoveCheck = findViewById(R.id.imgLoveCheck);
        imgLoveMeasure = findViewById(R.id.imgLoveMeasure);

        tvLoveMeasure = findViewById(R.id.tvLoveMeasure);
        tvLoveCount = findViewById(R.id.tvLoveCount);
        tvLoveCheck = findViewById(R.id.tvLoveCheck);

        llLoveCount = findViewById(R.id.llLoveCount);
        llLoveMeasure = findViewById(R.id.llLoveMeasure);
        llLoveCheck = findViewById(R.id.llLoveCheck);
        llLoveCount.setOnClickListener(this);
        llLoveCheck.setOnClickListener(this);
        llLoveMeasure.setOnClickListener(this);


        imgAvatar = findViewById(R.id.imgAvatar);
        imgAvatar.setOnClickListener(this);
        loadAvatar();
        checkLoadSku();
        // A logged-in user sees a name line instead of the login and sync entries; it shows the
        // stored phone number, or the Firebase uid when there is none.
        if (Utils.isExisToken(this)) {
            tvNameuser.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
            tvSync.setVisibility(View.GONE);
            if (Utils.isNullOrEmpty(Utils.getPhoneNo(this))) {
                tvNameuser.setText(FirebaseAuth.getInstance().getUid());
            } else {
                tvNameuser.setText(Utils.getPhoneNo(this));
            }
            tvLogout.setVisibility(View.VISIBLE);
        } else {
            tvNameuser.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            tvSync.setVisibility(View.VISIBLE);
            tvLogout.setVisibility(View.GONE);
        }

        // Role 2 hides the premium entry.
        if (Utils.getRole(this).equals(2)) {
            tvPremium.setVisibility(View.GONE);
        } else {
            tvPremium.setVisibility(View.VISIBLE);
        }
        swipePassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed is true only for a user tap, so the setChecked calls in onCreateActivity
            // and onActivityResult do not start the PIN screens again.
            if (!buttonView.isPressed()) {
                return;
            }
            if (swipePassword.isChecked()) {
                // The flag is written before the PIN is created; onActivityResult writes 0 and
                // unchecks the switch if EnterPinActivity answers RESULT_FIRST_USER.
                Paper.book().write("set_password", 1);
                Intent mIntent = EnterPinActivity.getIntent(activity, true);
                mIntent.putExtra("createPassword", true);
                startActivityForResult(mIntent, REQUEST_CODE);
            } else {
                // Turning the lock off goes through EnterPinActivity with isDeletePass;
                // set_password is not changed here, and a RESULT_FIRST_USER answer turns the
                // switch back on and writes 1 again.
                Intent intent = new Intent(activity, EnterPinActivity.class);
                intent.putExtra("isDeletePass", true);
                startActivityForResult(intent, REQUEST_CODE_OFF_BLOCK);
            }
        });
        checkGoneAds();
        goneViewNotLogin();
    }

    /**
     * Runs after the other visibility steps in init, so it overrides what they set for a user
     * without a server token.
     */
    private void goneViewNotLogin() {
        if (!Utils.isExisToken(this)) {
            tvPremium.setVisibility(View.GONE);
            btnRemoveAds.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the banner when block_ads is recorded in lstItemBought or the role is 2.
     */
    private void checkGoneAds() {
        if (Utils.isBuyBlockAds(lstItemBought) || Utils.getRole(this) == 2) {
            removeAdView(R.id.adView);

        }
    }


    /**
     * Role 2 hides both purchase buttons and never creates a billing client, so billingClient
     * stays null and the purchase clicks stop at their null checks. Any other role sets up billing
     * and shows remove-ads unless block_ads is already recorded.
     */
    private void checkLoadSku() {
        if (Utils.getRole(activity).equals(2)) {
            btnRemoveAds.setVisibility(View.GONE);
            tvRetryPayment.setVisibility(View.GONE);
        } else {
            if (Utils.isBuyBlockAds(lstItemBought)) {
                btnRemoveAds.setVisibility(View.GONE);
            } else {
                btnRemoveAds.setVisibility(View.VISIBLE);
            }
            setupBillingClient();
        }

    }


    /**
     * Fills the version label from this package's versionName through the ver_app format; a
     * NameNotFoundException only prints the stack trace and leaves the label unset.
     */
    private void isDevVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            tvDev.setText(String.format(getString(R.string.ver_app), version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the stored account's avatar with Glide, falling back to default_avatar when loading
     * fails; with no stored account or an empty avatar the layout image stays.
     */
    private void loadAvatar() {
        if (Paper.book().read("accountLogin") != null) {
            AccountInfo accountInfo = Paper.book().read("accountLogin");
            if (!Utils.isNullOrEmpty(accountInfo.getAvatar())) {
                Glide.with(this)
                        .load(accountInfo.getAvatar())
                        .error(R.drawable.default_avatar)
                        .into(imgAvatar);
            }
        }
    }

    /**
     * Disconnects the socket, disposes its subscriptions and ends the billing connection before
     * the base teardown. A reconnect posted earlier returns early because isDestroyed() is then
     * true.
     */
    @Override
    protected void onDestroy() {
        if (mStompClient != null) {
            mStompClient.disconnect();
        }
        Log.d(TAG, "onDestroy: ");
        if (mRestPingDisposable != null) mRestPingDisposable.dispose();
        if (compositeDisposable != null) compositeDisposable.dispose();
        mStompClient = null;
        if (billingClient != null) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }


    /**
     * One handler for every registered view, chosen by id. Love-check, invite and invitation-list
     * entries need a server token and otherwise toast need_login; the purchase entries do nothing
     * until billing has loaded the product details.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChangeLanguaage:
                ChangeLanguageFragment changeLanguageFragment = new ChangeLanguageFragment();
                changeLanguageFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
                changeLanguageFragment.show(getSupportFragmentManager(), "changeLanguageFragment");
                break;
            case R.id.btnRemoveAds:
                if (!Utils.isNullOrEmpty(billingClient) && !Utils.isNullOrEmpty(detailsAds)
                        && !Utils.isNullOrEmpty(billingFlowParamsAds)) {
                    showBlockAds();
                }
                break;
            case R.id.imgMenu:
                drawer_layout.openDrawer(Gravity.LEFT);
                break;
            case R.id.llLogin:
            case R.id.tvLogin:
                if (!Utils.isExisToken(this)) {
                    startActivity(new Intent(this, ProviderLoginActivity.class));
                }
                break;
            case R.id.llLoveCheck:
                if (Utils.isExisToken(this)) {
                    updateView(3);
                    posTabSelected = 3;
                } else {
                    Toast.makeText(activity, getString(R.string.need_login), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llLoveCount:
                updateView(1);
                posTabSelected = 1;
                break;
            case R.id.llLoveMeasure:
                updateView(2);
                posTabSelected = 2;
                break;
            case R.id.rlChangePass:
                resetPassword();
                break;
            case R.id.tvDone:
                drawer_layout.closeDrawers();
                break;
            case R.id.tvInviteConnect:
                if (Utils.isExisToken(this)) {
                    showProgressLoading();
                    presenter.checkInvitaionPresenter(this, Utils.getTokenService(this));
                } else {
                    Toast.makeText(activity, getString(R.string.need_login), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvLogout:
                DialogLogout dialogLogout = new DialogLogout(this);
                dialogLogout.show();
                Window window = dialogLogout.getWindow();
                // Width is 90% of the screen, so a 1080 px wide display gives 972 px; the layout
                // is set after show() so showing the dialog does not override it.
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9F);
                if (window != null) {
                    window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                }
                break;

            case R.id.tvNameuser:
                copyTextToClipbroad();
                break;

            case R.id.tvPremium:
                displayPremiumDialogGG();
                break;
            case R.id.tvRetryPayment:
                retryBuyItems();
                break;
            case R.id.tvlstInvite:
                if (Utils.isExisToken(this)) {
                    getLstPeopleInvite();
                } else {
                    Toast.makeText(activity, getString(R.string.need_login), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Copies whatever the name line shows, phone number or uid, to the clipboard, using
     * copied_text as the clip label.
     */
    private void copyTextToClipbroad() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(getString(R.string.copied_text), tvNameuser.getText().toString());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(activity, getString(R.string.copied_text), Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the premium offer only after billing has connected and loadAllSKUs has filled
     * detailsPremium and its flow params; a tap before that does nothing.
     */
    public void displayPremiumDialogGG() {
        if (!Utils.isNullOrEmpty(billingClient) && !Utils.isNullOrEmpty(detailsPremium)
                && !Utils.isNullOrEmpty(billingFlowParamsPremium)) {
            showPremiumScreen();
        }
    }


    /**
     * Resends owned purchases to the server, so purchases that handlePurchase only logs as already
     * acknowledged can still reach it. With no ready client an error is toasted; with no owned
     * purchases a toast says there is nothing to retry.
     */
    private void retryBuyItems() {
        if (!Utils.isNullOrEmpty(billingClient) && billingClient.isReady()) {
            Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            List<Purchase> purchases = queryPurchase.getPurchasesList();
            if (purchases == null || purchases.isEmpty()) {
                Toast.makeText(this, "Chưa mua gì để retry hết", Toast.LENGTH_SHORT).show();
                return;
            }

            for (Purchase purchase : purchases) {
                Log.d(TAG, "retryBuyPremium: " + purchase.getSku());
                // Premium is resent unless the role is already 2, block_ads unless it is already
                // recorded locally, and any other SKU is matched against lstPetBought codes,
                // submitting every matching pet id. Role 2 skips every branch, so a premium user
                // resubmits nothing.
                if (purchase.getSku().equals("premium_upgrade") && Utils.getRole(HomeActivity.this) != 2) {
                    submitPurchasePremium();
                } else if (purchase.getSku().equals("block_ads") && !Utils.isBuyBlockAds(lstItemBought) && Utils.getRole(HomeActivity.this) != 2) {
                    submitBlockAds();
                } else if (Utils.getRole(HomeActivity.this) != 2) {
                    if (!Utils.isNullOrEmpty(lstPetBought)) {
                        for (int i = 0; i < lstPetBought.size(); i++) {
                            if (purchase.getSku().equals(lstPetBought.get(i).getCode())) {
                                submitPurchasePet(lstPetBought.get(i).getId());
                            }
                        }
                    }
                }
            }
        } else {
            Toast.makeText(HomeActivity.this, getString(R.string.unspecified_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The price text is currency code plus formatted price, so USD and $4.99 give USD $4.99, or --
     * when either part is empty. The right button launches the purchase flow, whose outcome
     * arrives in onPurchasesUpdated; only a failure to launch is toasted here. The dialog is kept
     * in dialogPremium so purchasePremiumSuccess can close it.
     */
    public void showPremiumScreen() {
        String strPrice = "--";
        if (!Utils.isNullOrEmpty(detailsPremium)) {
            if (!Utils.isNullOrEmpty(detailsPremium.getPriceCurrencyCode()) && !Utils.isNullOrEmpty(detailsPremium.getPrice())) {
                strPrice = detailsPremium.getPriceCurrencyCode() + " " + detailsPremium.getPrice();
            }
        }
        dialogPremium = Utils.showDialogBuyPremium(this, String.valueOf(getResources().getText(R.string.premium_desc)), getResources().getString(R.string.premium_title),
                String.format(getResources().getString(R.string.price_premium), strPrice), true, new NDialogConfirm.OnDialogClick() {
                    @Override
                    public void onClickRightButton() {
                        if (!Utils.isNullOrEmpty(billingClient)) {
                            BillingResult responseCode = billingClient.launchBillingFlow(activity, billingFlowParamsPremium);
                            if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                Toast.makeText(activity, getString(R.string.unspecified_error), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.unspecified_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onClickLeftButton() {

                    }
                });
    }


    /**
     * Hides the retry entry when nothing is owned, when the role is 2, when an owned block_ads is
     * already recorded locally, or when premium_upgrade is owned and the role is not 1; in other
     * cases the entry keeps its current visibility. Called only after billing setup reports
     * success, so the client is connected.
     */
    private void checkDisplayRetryPurchase() {
        Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchases = queryPurchase.getPurchasesList();
        if (purchases == null || purchases.isEmpty()) {
            tvRetryPayment.setVisibility(View.GONE);
            return;
        } else {
            if (Utils.getRole(this) == 2) {
                tvRetryPayment.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < purchases.size(); i++) {
                    if (purchases.get(i).getSku().equals("block_ads") && Utils.isBuyBlockAds(lstItemBought)) {
                        tvRetryPayment.setVisibility(View.GONE);
                    }
                    if (purchases.get(i).getSku().equals("premium_upgrade") && Utils.getRole(this) != 1) {
                        tvRetryPayment.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Creates the client with pending purchases enabled and this activity as listener, so every
     * purchase update reaches onPurchasesUpdated. Setup is asynchronous; only on response code 0,
     * which is OK, are owned purchases checked and product details loaded, otherwise the raw code
     * is toasted.
     */
    public void setupBillingClient() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResponseCode) {
                if (billingResponseCode.getResponseCode() == 0) {
                    Log.d(TAG, "onBillingSetupFinished: Success to connect Billing");
                    checkDisplayRetryPurchase();
                    loadAllSKUs();
                } else {
                    Toast.makeText(getApplicationContext(), billingResponseCode.getResponseCode() + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Toast.makeText(getApplicationContext(), "You are disconnected to Billing", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the billing service for the two ids in skuList and keeps, per id, its details and
     * ready-built flow params; the purchase clicks check these fields before launching. The
     * block_ads price is shown as soon as it arrives. An id that is not returned leaves its fields
     * null.
     */
    private void loadAllSKUs() {
        if (billingClient.isReady()) {
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList != null) {
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                            if (skuDetailsList.get(i).getSku().equals("premium_upgrade")) {
                                billingFlowParamsPremium = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetailsList.get(i))
                                        .build();
                                detailsPremium = skuDetailsList.get(i);
                            } else if (skuDetailsList.get(i).getSku().equals("block_ads")) {
                                billingFlowParamsAds = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetailsList.get(i))
                                        .build();
                                detailsAds = skuDetailsList.get(i);
                                String strPriceBlockAds = detailsAds.getPriceCurrencyCode() + " " + detailsAds.getPrice();
                                tvPriceRemoveAds.setVisibility(View.VISIBLE);
                                tvPriceRemoveAds.setText(strPriceBlockAds);
                            }
                        }
                    } else {
                        Log.d(TAG, "onSkuDetailsResponse: null list");
                    }
                } else {
                    Log.e(TAG, "loadAllSKUs: cannot query product");
                }
            });
        } else {
            Toast.makeText(this, "Billing service is unavailable!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The caller has already checked billingClient and billingFlowParamsAds; the purchase result
     * arrives in onPurchasesUpdated and a launch failure is only logged.
     */
    private void showBlockAds() {
        BillingResult responseCode = billingClient.launchBillingFlow(activity, billingFlowParamsAds);
        if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "IAB cannot launch billing flow");
        }
    }

    /**
     * Acts only on PURCHASED purchases not yet acknowledged: they are acknowledged, and on OK the
     * SKU picks the server call. Pending and already-acknowledged purchases are only logged;
     * retryBuyItems resubmits the latter. Pet SKUs are looked up in the pets list stored in Paper,
     * and the first matching code submits its id.
     */
    void handlePurchase(final Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(params, billingResult -> {
                    Log.d(TAG, "onAcknowledgePurchaseResponse: Purchase acknowledged");
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (purchase.getSku().equals("premium_upgrade")) {
                            submitPurchasePremium();
                        } else if (purchase.getSku().equals("block_ads")) {
                            submitBlockAds();
                        } else {
                            if (Paper.book().read("pets") != null) {
                                List<PetObject> listPets = Paper.book().read("pets");
                                for (int i = 0; i < listPets.size(); i++) {
                                    if (listPets.get(i).getCode().equals(purchase.getSku())) {
                                        submitPurchasePet(listPets.get(i).getId());
                                        return;
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                Log.d(TAG, "handlePurchase: isAcknowledged");
            }

        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Log.d(TAG, "handlePurchase: PENDING");
        } else {
            Log.d(TAG, "handlePurchase: UNSPECIFIC STATE");
        }
    }

    /**
     * Each submit method calls the presenter only if Utils.simpleValidate passes, and shows the
     * loading indicator that the matching success or fail callback dismisses.
     */
    private void submitBlockAds() {
        if (Utils.simpleValidate(this)) {
            showProgressLoading();
            presenter.purchaseBlockAdsPresenter(this, Utils.getTokenService(this));
        }
    }


    public void submitPurchasePet(int idPet) {
        if (Utils.simpleValidate(activity)) {
            showProgressLoading();
            presenter.purchaseProductPresenter(this, Utils.getTokenService(activity), idPet);
        }
    }

    public void submitPurchasePremium() {
        if (Utils.simpleValidate(activity)) {
            showProgressLoading();
            presenter.purchasePremiumPresenter(this, Utils.getTokenService(activity));
        }

    }

    /**
     * Fetches the invitation list; getConnectedPeopleSuccess shows it in ListInvitationFragment.
     */
    private void getLstPeopleInvite() {
        if (Utils.simpleValidate(this)) {
            showProgressLoading();
            presenter.getLstConnected(this, Utils.getTokenService(this));
        }
    }


    /**
     * Adds the invite dialog with commitAllowingStateLoss so it can be shown from a presenter
     * callback even after state has been saved. setStyle after the commit still applies because
     * the commit runs asynchronously and the fragment is created later.
     */
    private void showInviteScreen() {
        FragmentConnection dialogFragment = new FragmentConnection();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialogFragment, "FragmentConnection");
        transaction.commitAllowingStateLoss();
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
    }

    /**
     * Clears the login_data preferences and signs out of Firebase, then starts a new HomeActivity
     * and finishes this one so the screen is rebuilt from the cleared state.
     */
    private void signOut() {
        SharedPreferences settings = getSharedPreferences("login_data",
                MODE_PRIVATE);
        settings.edit().clear().apply();
        mAuth.signOut();
        startActivity(new Intent(HomeActivity.this, HomeActivity.class));
        finish();
    }


    /**
     * The change-PIN screen opens only when set_password is 1; otherwise not_setup_pass is
     * toasted. Its result only restores isRunInOnResume from the launch intent.
     */
    private void resetPassword() {
        if (Paper.book().read("set_password") != null) {
            if (Paper.book().read("set_password") == Integer.valueOf(1)) {
                Intent intent = new Intent(this, EnterPinActivity.class);
                intent.putExtra("isChangePass", true);
                startActivityForResult(intent, REQUEST_CODE_CHANGEPASS);
            } else {
                Toast.makeText(this, R.string.not_setup_pass, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.not_setup_pass, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Choosing the tab already shown returns early, so no duplicate fragment is pushed. Tab 1
     * shows LoveCountFragment, tab 2 LoveClockFragment and tab 3 LoveCheckFragment; tabs 1 and 2
     * also reset the background while tab 3 keeps it. For tab 1 the right menu icon is hidden only
     * when the tab changes, for tabs 2 and 3 on every call.
     */
    private void updateView(int type) {
        if (type == 1) {
            if (isTab1Checked) return;
            imgMenuRight.setVisibility(View.GONE);
            lnBgHome.setBackground(ContextCompat.getDrawable(this, R.drawable.primary_color));
            updateViewDetail(1);
            loadFragment(new LoveCountFragment());
        } else if (type == 2) {
            imgMenuRight.setVisibility(View.GONE);
            if (isTab2Checked) {
                return;
            }
            lnBgHome.setBackground(ContextCompat.getDrawable(this, R.drawable.primary_color));
            updateViewDetail(2);
            loadFragment(new LoveClockFragment());
        } else if (type == 3) {
            imgMenuRight.setVisibility(View.GONE);
            if (isTab3Checked) return;
            updateViewDetail(3);
            loadFragment(new LoveCheckFragment());
        }
    }


    /**
     * Replaces the single content container and pushes the change on the back stack;
     * commitAllowingStateLoss lets it run even after state has been saved.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_fragment, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sets the chosen tab's flag and clears the other two, then shows its active icon and white
     * label and greys the rest. The not-already-checked guard makes a repeat call for the current
     * tab do nothing.
     */
    private void updateViewDetail(int type) {
        if (!isTab1Checked && type == 1) {
            isTab1Checked = true;
            isTab2Checked = false;
            isTab3Checked = false;

            imgLoveCount.setImageDrawable(getResources().getDrawable(R.drawable.ic_count));
            imgLoveCheck.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_disable));
            imgLoveMeasure.setImageDrawable(getResources().getDrawable(R.drawable.ic_clock_disable));

            tvLoveMeasure.setTextColor(getResources().getColor(R.color.text_disable));
            tvLoveCount.setTextColor(getResources().getColor(R.color.white));
            tvLoveCheck.setTextColor(getResources().getColor(R.color.text_disable));
        } else if (!isTab2Checked && type == 2) {
            isTab2Checked = true;
            isTab1Checked = false;
            isTab3Checked = false;

            imgLoveCount.setImageDrawable(getResources().getDrawable(R.drawable.ic_count_disable));
            imgLoveCheck.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_disable));
            imgLoveMeasure.setImageDrawable(getResources().getDrawable(R.drawable.ic_clock));

            tvLoveMeasure.setTextColor(getResources().getColor(R.color.white));
            tvLoveCount.setTextColor(getResources().getColor(R.color.text_disable));
            tvLoveCheck.setTextColor(getResources().getColor(R.color.text_disable));
        } else if (!isTab3Checked && type == 3) {
            isTab3Checked = true;
            isTab1Checked = false;
            isTab2Checked = false;
            imgLoveCount.setImageDrawable(getResources().getDrawable(R.drawable.ic_count_disable));
            imgLoveCheck.setImageDrawable(getResources().getDrawable(R.drawable.ic_love_check));
            imgLoveMeasure.setImageDrawable(getResources().getDrawable(R.drawable.ic_clock_disable));

            tvLoveMeasure.setTextColor(getResources().getColor(R.color.text_disable));
            tvLoveCount.setTextColor(getResources().getColor(R.color.text_disable));
            tvLoveCheck.setTextColor(getResources().getColor(R.color.white));
        }
    }


    /**
     * Runs before onResume when returning from EnterPinActivity, so clearing isRunInOnResume here
     * stops onResume from opening the PIN screen again straight after. RESULT_FIRST_USER undoes
     * the change for the create and remove flows, and finishes this screen for the unlock prompt
     * and OPENAPP.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_OPENAPP) {
            if (resultCode == Activity.RESULT_FIRST_USER) {
                HomeActivity.this.finish();
            }
        } else if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A new PIN was created, so the change-password row is enabled.
                isRunInOnResume = false;
                updateViewChangePass(true);
                return;
            }
            if (resultCode == Activity.RESULT_FIRST_USER) {
                swipePassword.setChecked(false);
                Paper.book().write("set_password", 0);
                return;
            }
        } else if (requestCode == REQUEST_CODE_CHANGEPASS) {
            if (resultCode == Activity.RESULT_OK) {
                // Both outcomes restore the flag from the launch intent, which is true unless that
                // intent passed false.
                isRunInOnResume = getIntent().getBooleanExtra("isRunInOnResume", true);
                return;
            }
            if (resultCode == Activity.RESULT_FIRST_USER) {
                isRunInOnResume = getIntent().getBooleanExtra("isRunInOnResume", true);
                return;
            }
        } else if (requestCode == REQUEST_CODE_ONRESUME) {
            // A successful unlock clears the flag so the following onResume does not prompt again.
            if (resultCode == Activity.RESULT_OK) isRunInOnResume = false;
            if (resultCode == Activity.RESULT_FIRST_USER) {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_OFF_BLOCK) {
            if (resultCode == Activity.RESULT_OK) {
                // The PIN was removed, so the change-password row is greyed out and disabled.
                updateViewChangePass(false);
                return;
            }
            if (resultCode == Activity.RESULT_FIRST_USER) {
                swipePassword.setChecked(true);
                Paper.book().write("set_password", 1);
                isRunInOnResume = getIntent().getBooleanExtra("isRunInOnResume", true);
                return;
            }
        }
    }

    /**
     * Hides the soft keyboard on every touch while any view has focus, including touches on that
     * view itself, then dispatches the event normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shows the unlock screen when the flag is set and a PIN exists; its answer arrives under
     * REQUEST_CODE_ONRESUME.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isRunInOnResume) {
            if (Paper.book().read("set_password") != null && Paper.book().read("set_password") == Integer.valueOf(1)) {
                startActivityForResult(new Intent(this, EnterPinActivity.class), REQUEST_CODE_ONRESUME);
            }
        }
    }

    /**
     * Re-arms the lock, so coming back from another screen or app asks for the PIN unless
     * something clears the flag first.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isRunInOnResume = true;
    }

    /**
     * super may pop a fragment from the back stack, but finishAffinity then closes this activity
     * and those below it in the task with the same affinity, so back always leaves the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
    }

    public void setRunInOnResume(boolean runInOnResume) {
        isRunInOnResume = runInOnResume;
    }

    /**
     * EventBus delivery is limited to the visible period; registering also delivers any sticky
     * EventBusOnBackPress waiting.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The sticky event is removed once read, so it is not applied again on the next onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusOnBackPress eventBusOnBackPress) {
        isRunInOnResume = eventBusOnBackPress.isRunOnResume();
        EventBus.getDefault().removeStickyEvent(eventBusOnBackPress);
    }

    /**
     * Same Glide loading as loadAvatar, for a new avatar URL passed in by the caller.
     */
    public void updateAvatar(String avatar) {
        Glide.with(this).load(avatar).error(R.drawable.default_avatar).into(imgAvatar);
    }

    /**
     * Shows the blocking dialog and asks the server to log out with the token, the phone number
     * and the current Firebase messaging token; logoutSuccess or logoutFail closes the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventbusLogout eventbusLogout) {
        mDialog.setMessage(getResources().getString(R.string.wait));
        mDialog.show();
        String phoneNumber = Utils.getPhoneNo(this);
        String token = Utils.getTokenService(this);
        presenter.logoutPresenter(this, token, phoneNumber, FirebaseInstanceId.getInstance().getToken());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusShowConnectedWithSb eventBusShowConnectedWithSb) {
        InvitationObject object = eventBusShowConnectedWithSb.getConnection();
        showDialogConnected(object);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusRunOnResume eventBusRunOnResume) {
        isRunInOnResume = false;
    }

    /**
     * Type 1 switches to the premium background; any other type restores the primary colour.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusChangeColor eventBusChangeColor) {
        if (eventBusChangeColor.getType() == 1) {
            lnBgHome.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_premium_home));
        } else {
            lnBgHome.setBackground(ContextCompat.getDrawable(this, R.drawable.primary_color));
        }
    }

    /**
     * Disabling also stops clicks on the row, so resetPassword cannot be reached from it while it
     * is greyed out.
     */
    public void updateViewChangePass(boolean isShow) {
        if (!isShow) {
            rlChangePassword.setEnabled(false);
            tvChangePass.setTextColor(getResources().getColor(R.color.app_color_9b));
            imgChangePass.setImageResource(R.drawable.ic_next_grey);
        } else {
            rlChangePassword.setEnabled(true);
            tvChangePass.setTextColor(getResources().getColor(R.color.black));
            imgChangePass.setImageResource(R.drawable.ic_next);
        }
    }

    /**
     * Records block_ads in lstItemBought and writes it to Paper so Utils.isBuyBlockAds sees it on
     * the next start, then removes the banner and posts EventBusRemoveAds for other subscribers.
     */
    @Override
    public void purchaseBlockAdsSuccess() {
        dismissProgressLoading();
        btnRemoveAds.setVisibility(View.GONE);
        ItemGroup itemGroup = new ItemGroup("block_ads");
        lstItemBought.add(itemGroup);
        Paper.book().write("items", lstItemBought);
        Toast.makeText(activity, getString(R.string.block_ads_success), Toast.LENGTH_SHORT).show();
        removeAdView(R.id.adView);
        EventBus.getDefault().post(new EventBusRemoveAds());
    }

    /**
     * The loading indicator is dismissed before the server message is shown.
     */
    @Override
    public void purchaseBlockAdsFail(String msg) {
        dismissProgressLoading();
        Utils.showMessageError(this, msg);
    }


    /**
     * Paper.book().destroy() wipes every stored key, including language, password flag and
     * purchases, before signOut restarts the screen.
     */
    @Override
    public void logoutSuccess(LoginResult loginResult) {
        mDialog.dismiss();
        Paper.book().destroy();
        signOut();
    }

    @Override
    public void logoutFail(String msg) {
        mDialog.dismiss();
        Utils.showMessageError(this, msg);
    }

    /**
     * A null list from the server becomes an empty one, so the fragment always receives a list.
     */
    @Override
    public void getConnectedPeopleSuccess(InvitationResult invitationResult) {
        dismissProgressLoading();
        List<InvitationObject> list = invitationResult.getLstInvitation() == null ? new ArrayList<>() : invitationResult.getLstInvitation();
        ListInvitationFragment listInvitationFragment = new ListInvitationFragment();
        listInvitationFragment.setLstInvitation(list);
        listInvitationFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
        listInvitationFragment.show(getSupportFragmentManager(), "ListInvitationFragment");
    }

    @Override
    public void getConnectedPeopleFail(String msg) {
        dismissProgressLoading();
        if (!Utils.isNullOrEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.unspecified_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No invitation opens the invite screen. Otherwise the status picks the dialog: 1 shows
     * FragmentConnectedWithSb, 2 the sent-request dialog, 4 posts a status update and shows
     * canceled_connected, and 6 and 7 decide by comparing the current user with the stored sender
     * or receiver. Any other status, or a null one, shows nothing.
     */
    @Override
    public void checkInvitaionSuccess(InvitationResult invitationResult) {
        dismissProgressLoading();
        if (invitationResult == null || invitationResult.getInvitation() == null) {
            showInviteScreen();
        } else {
            String uid_fb = FirebaseAuth.getInstance().getUid();
            if (invitationResult.getInvitation().getStatus() != null) {
                if (invitationResult.getInvitation().getStatus() == 1) {
                    FragmentConnectedWithSb fragmentConnectedWithSb = new FragmentConnectedWithSb();
                    fragmentConnectedWithSb.setInvitationObject(invitationResult.getInvitation());
                    fragmentConnectedWithSb.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
                    fragmentConnectedWithSb.show(getSupportFragmentManager(), "FragmentConnectedWithSb");
                } else if (invitationResult.getInvitation().getStatus() == 2) {
                    showDialogConnected(invitationResult.getInvitation());
                } else if (invitationResult.getInvitation().getStatus() == 4) {
                    if (!NetworkController.haveNetworkConnection(this)) {
                        Toast.makeText(activity, getString(R.string.network_problem), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!Utils.isExisToken(HomeActivity.this)) {
                            Toast.makeText(activity, getString(R.string.missing_token), Toast.LENGTH_SHORT).show();
                        } else {
                            ConnectRequest connectRequest = new ConnectRequest();
                            connectRequest.setConnect_id(invitationResult.getInvitation().getId());
                            presenter.updateStatusPresenter(this, Utils.getTokenService(this), connectRequest);
                        }
                    }
                    // This dialog is shown even when the network or token check above failed.
                    connectionResult = Utils.showFragmentContentWith1Button(this, getString(R.string.canceled_connected), getString(R.string.back_to_connect), new FragmentConnectionResult.IClickButton() {
                        @Override
                        public void clickRightButton() {
                            connectionResult.dismiss();
                        }

                        @Override
                        public void clickLeftButton() {

                        }
                    });
                } else if (invitationResult.getInvitation().getStatus() == 6) {
                    // Phone numbers are compared when both the local phone and the invitation's
                    // sender phone exist; otherwise the Firebase uid is compared with
                    // user_id_send. A match, or a null uid, reopens the invite screen; anything
                    // else shows the cancellation notice. With no local phone, uid u1 and sender
                    // u1, the invite screen opens.
                    if (Utils.isNullOrEmpty(Utils.getPhoneNo(this)) || (invitationResult.getInvitation().getPhoneSend() == null)) {
                        if (uid_fb == null || uid_fb.equals(invitationResult.getInvitation().getUser_id_send())) {
                            showInviteScreen();
                        } else {
                            showDialogNotiCancelConnection(invitationResult.getInvitation());
                        }
                    } else if (Utils.getPhoneNo(this).equals(invitationResult.getInvitation().getPhoneSend())) {
                        showInviteScreen();
                    } else {
                        showDialogNotiCancelConnection(invitationResult.getInvitation());
                    }

                } else if (invitationResult.getInvitation().getStatus() == 7) {
                    // Same decision as the previous status, but against the receiver's phone and
                    // user_id_receiver.
                    if (Utils.isNullOrEmpty(Utils.getPhoneNo(this)) || invitationResult.getInvitation().getPhoneReceive() == null) {
                        if (uid_fb == null || uid_fb.equals(invitationResult.getInvitation().getUser_id_receiver())) {
                            showInviteScreen();
                        } else {
                            showDialogNotiCancelConnection(invitationResult.getInvitation());
                        }
                    } else {
                        if (Utils.getPhoneNo(this).equals(invitationResult.getInvitation().getPhoneReceive())) {
                            showInviteScreen();
                        } else {
                            showDialogNotiCancelConnection(invitationResult.getInvitation());
                        }

                    }
                }
            }
        }
    }

    /**
     * Posts a status update for the connection, then names the other party: with a local phone,
     * the sender's phone if this user is the receiver and the receiver's otherwise; without one,
     * the same choice by uid. A local phone equal to phoneReceive therefore shows phoneSend.
     */
    private void showDialogNotiCancelConnection(InvitationObject object) {
        if (Utils.simpleValidate(this)) {
            ConnectRequest request = new ConnectRequest();
            request.setConnect_id(object.getId());
            if (Utils.simpleValidate(activity)) {
                presenter.updateStatusPresenter(this, Utils.getTokenService(this), request);
            }
        }
        String uid_fb = FirebaseAuth.getInstance().getUid();
        String nameSb = "";
        if (!Utils.isNullOrEmpty(Utils.getPhoneNo(this))) {
            if (Utils.getPhoneNo(this).equals(object.getPhoneReceive())) {
                nameSb = object.getPhoneSend();
            } else {
                nameSb = object.getPhoneReceive();
            }
        } else {
            if (uid_fb != null && uid_fb.equals(object.getUser_id_receiver())) {
                nameSb = object.getUser_id_send();
            } else {
                nameSb = object.getUser_id_receiver();
            }
        }
        fragmentResult = Utils.showFragmentContentWith1Button(this, String.format(getString(R.string.canceled_connect), nameSb), getString(R.string.back_to_connect), new FragmentConnectionResult.IClickButton() {
            @Override
            public void clickRightButton() {
                fragmentResult.dismiss();
            }

            @Override
            public void clickLeftButton() {

            }
        });
    }

    /**
     * Names the receiver by phone, else by uid, else with an empty string. The right button
     * cancels the sent request after network, token and id checks; cancelRequestSendingSuccess
     * then closes this dialog through fragmentConnectionResult.
     */
    private void showDialogConnected(InvitationObject object) {
        String nameSb = "";
        if (!Utils.isNullOrEmpty(object.getPhoneReceive())) {
            nameSb = object.getPhoneReceive();
        } else {
            if (object.getUser_id_receiver() != null) {
                nameSb = object.getUser_id_receiver();
            }
        }
        fragmentConnectionResult = Utils.showFragmentContentWith1Button(this, String.format(getString(R.string.send_request_success), nameSb), getString(R.string.cancel_invite), new FragmentConnectionResult.IClickButton() {
            @Override
            public void clickRightButton() {
                if (!NetworkController.haveNetworkConnection(getApplicationContext())) {
                    Toast.makeText(activity, getString(R.string.network_problem), Toast.LENGTH_SHORT).show();
                } else {
                    if (!Utils.isExisToken(activity)) {
                        Toast.makeText(activity, getString(R.string.missing_token), Toast.LENGTH_SHORT).show();
                    } else {
                        if (object.getId() != null) {
                            showProgressLoading();
                            ConnectRequest request = new ConnectRequest();
                            request.setConnect_id(object.getId());
                            if (Utils.simpleValidate(activity)) {
                                presenter.cancelRequestSending(activity, Utils.getTokenService(activity), request);
                            }
                        }
                    }
                }
            }

            @Override
            public void clickLeftButton() {

            }
        });
    }

    @Override
    public void checkInvitationFail(String msg) {
        dismissProgressLoading();
        if (Utils.isNullOrEmpty(msg)) {
            Toast.makeText(this, getString(R.string.unspecified_error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Relies on fragmentConnectionResult having been set by showDialogConnected, which is where
     * this request is started.
     */
    @Override
    public void cancelRequestSendingSuccess() {
        fragmentConnectionResult.dismiss();
        dismissProgressLoading();

    }

    @Override
    public void cancelRequestSendingFail(String msg) {
        dismissProgressLoading();
        if (Utils.isNullOrEmpty(msg)) {
            Toast.makeText(activity, getString(R.string.unspecified_error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the premium and remove-ads entries, removes the banner, posts EventBusRemoveAds and
     * EventBusDismisDialog, closes the offer dialog if it is still open, and writes role 2 into
     * the login_data preferences, the file that signOut clears.
     */
    @Override
    public void purchasePremiumSuccess() {
        tvPremium.setVisibility(View.GONE);
        btnRemoveAds.setVisibility(View.GONE);
        removeAdView(R.id.adView);
        EventBus.getDefault().post(new EventBusRemoveAds());
        EventBus.getDefault().post(new EventBusDismisDialog());
        if (dialogPremium != null) {
            if (dialogPremium.isShowing()) {
                dialogPremium.dismiss();
            }
        }
        dismissProgressLoading();
        SharedPreferences.Editor editor = getSharedPreferences("login_data", MODE_PRIVATE).edit();
        editor.putInt("role", 2);
        editor.apply();
        Toast.makeText(activity, getString(R.string.update_premium_success), Toast.LENGTH_SHORT).show();
    }

    /**
     * Public so other callers can hide the premium entry without a purchase.
     */
    public void invisiblePremiumMenu() {
        tvPremium.setVisibility(View.GONE);

    }

    @Override
    public void purchasePremiumFail(String mess) {
        dismissProgressLoading();
        if (Utils.isNullOrEmpty(mess)) {
            Toast.makeText(activity, getString(R.string.unspecified_error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, mess, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only logs; the dialogs around the status update were shown before the request finished.
     */
    @Override
    public void updateStatusSuccess(InvitationObject invitationObject) {
        Log.d(TAG, "updateStatusSuccess: ");
    }

    @Override
    public void updateStatusFail(String msg) {
        Log.d(TAG, "updateStatusFail: ");
        if (Utils.isNullOrEmpty(msg)) {
            Toast.makeText(activity, getString(R.string.unspecified_error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * EventBusDismisDialog lets whichever dialog started the pet purchase close itself.
     */
    @Override
    public void purchaseProductSuccess() {
        dismissProgressLoading();
        Toast.makeText(activity, getString(R.string.purchase_successful), Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new EventBusDismisDialog());
    }

    /**
     * Looks the view up from the decor view and detaches it from its parent; once removed the
     * lookup returns null, so repeated calls do nothing.
     */
    protected void removeAdView(int id) {
        View v = getWindow().getDecorView().findViewById(id);
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            parent.removeView(v);
            parent.invalidate();
        }
    }

    @Override
    public void purchaseProductFail(String msg) {
        dismissProgressLoading();
        Utils.showMessageError(this, msg);
    }

    /**
     * Deletes the uploaded rows only after the server accepted them.
     */
    @Override
    public void syncMemoriesSuccess() {
        dismissProgressLoading();
        myDatabaseHelper.deleteAllMemory();
    }

    @Override
    public void syncMemoriesFail(String msg) {
        dismissProgressLoading();
        Utils.showMessageError(this, msg);
    }

    /**
     * Returns the ad from the latest createAndLoadRewardedAd call, or the one loaded in
     * onCreateActivity.
     */
    public RewardedAd getRewardedAd() {
        return rewardedAd;
    }

    /**
     * Any non-OK result, a user cancel included, or a null list toasts purchase_fail; otherwise
     * each purchase goes to handlePurchase.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            Toast.makeText(activity, getString(R.string.purchase_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
