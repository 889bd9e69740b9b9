/*
 * Dialog that pages through pets with a ViewPager. Depending on the pet shown, it offers selecting
 * it, buying it through Google Play Billing, or opening premium. Every page change updates the
 * current selection, the action buttons and the arrows, and it queries SKU details again, so the
 * price and billingFlowParams follow the visible pet. Selecting either submits the pet to
 * HomeActivity, when the dialog was opened for a free event, or asks the server through
 * ChoosePetPresenter, whose reply arrives in choosePetSuccess or choosePetFail. The billing client
 * connects once during setup, and SKU queries are skipped until that connection succeeds.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.ChoosePet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.velverio.fallinlove.CustomeView.BaseCustomDialog;
import com.velverio.fallinlove.CustomeView.RobBoldText;
import com.velverio.fallinlove.CustomeView.RobLightText;
import com.velverio.fallinlove.Eventbus.EventBusPetSelected;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.Object.PetObject;
import com.velverio.fallinlove.Object.PetRequest;
import com.velverio.fallinlove.Object.PetResultChoosePet;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogChoosePet extends BaseCustomDialog implements View.OnClickListener, ViewPager.OnPageChangeListener , PurchasesUpdatedListener, ChoosePetManager.View {
    public static final String TAG = "DialogChoosePet";
    ViewPager viewPagerPet;
    PagerPetAdapter pagerPetAdapter;
    ImageView imgClose, imgBack, imgNext;
    Button btnBuy, btnSelect;
    LinearLayout btnPremium, layoutPrice, lnButton;
    RobBoldText tvTitle;
    RobLightText tvPrice, tvOrBuyPremium;
    List<PetObject> lstPets;
    Activity activity;
    /**
     * Pet currently in use. Its page hides the select button, and a successful selection replaces
     * it.
     */
    PetObject petChoosed;
    ChoosePetPresenter presenter;
    /**
     * When true, any pet whose status is not 1 can be taken with an "open" button instead of being
     * bought.
     */
    boolean freeFromEvent;
    /**
     * Pet on the visible page. It starts as the first pet and changes in onPageSelected.
     */
    PetObject petObjectSelected;
    BillingClient billingClient;
    /**
     * Product codes of all pets with a non-empty code, gathered in initView before billing
     * connects.
     */
    List<String> skuList = new ArrayList<>();
    /**
     * Purchase parameters for the visible pet. They are rebuilt only when a SKU detail matching
     * its code arrives.
     */
    BillingFlowParams billingFlowParams;
    /**
     * SKU query parameters. They stay null until the billing connection succeeds.
     */
    SkuDetailsParams params;

    public DialogChoosePet(Context context) {
        super(context);
    }

    /**
     * The arguments are only stored here; views and billing are set up in onCreate.
     */
    public DialogChoosePet(Activity activity, List<PetObject> lstPet, PetObject petChoosed, boolean freeFromEvent) {
        super(activity);
        this.activity = activity;
        this.lstPets = lstPet;
        this.petChoosed = petChoosed;
        this.freeFromEvent = freeFromEvent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_pet);
        initView();
    }
    private void initView(){
        tvOrBuyPremium = findViewById(R.id.tvOrBuyPremium);
        layoutPrice = findViewById(R.id.layoutPrice);
        // The presenter reports back through this dialog's ChoosePetManager.View callbacks.
        presenter = new ChoosePetPresenter(this);
        lnButton = findViewById(R.id.lnButton);
        viewPagerPet = findViewById(R.id.viewPagerPet);
        tvPrice = findViewById(R.id.tvPrice);
        imgClose = findViewById(R.id.imgCancel);
        imgClose.setOnClickListener(this);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        imgNext = findViewById(R.id.imgNext);
        imgNext.setOnClickListener(this);
        btnBuy = findViewById(R.id.btnBuy);
        btnBuy.setOnClickListener(this);
        btnPremium = findViewById(R.id.btnPremium);
        btnPremium.setOnClickListener(this);
        btnSelect = findViewById(R.id.btnSelect);
        btnSelect.setOnClickListener(this);
        // The pager starts on page 0, so there is nothing to go back to.
        imgBack.setVisibility(View.INVISIBLE);
        tvTitle = findViewById(R.id.tvTitle);
        if (freeFromEvent){
            tvTitle.setText(activity.getString(R.string.choose_free_pet));
        }
        else{
            tvTitle.setText(activity.getString(R.string.change_pet));
        }
        // With a single pet there is no next page.
        if (lstPets.size() == 1){
            imgNext.setVisibility(View.INVISIBLE);
        }
        pagerPetAdapter = new PagerPetAdapter(lstPets, activity);
        viewPagerPet = findViewById(R.id.viewPagerPet);
        viewPagerPet.setAdapter(pagerPetAdapter);
        viewPagerPet.addOnPageChangeListener(this);
        // SKU codes are gathered before setupBillingClient runs, because loadAllSkuPet copies
        // skuList when the connection is ready. An empty list hides both action buttons and leaves
        // petObjectSelected null.
        if (lstPets.size() > 0) {
            for (PetObject petObject : lstPets) {
                if (!Utils.isNullOrEmpty(petObject.getCode()))
                    skuList.add(petObject.getCode());
            }
            this.petObjectSelected = lstPets.get(0);
            updateViewButtonFunction(petObjectSelected);
        }
        else{
            btnSelect.setVisibility(View.GONE);
            btnBuy.setVisibility(View.GONE);
        }
        setupBillingClient();
    }
    /**
     * Status 1 is checked first, then freeFromEvent, then statuses 0 and 2. For example, with
     * freeFromEvent true a status 0 pet shows an "open" select button and no price. Any status
     * other than 0, 1 or 2 leaves the visibilities unchanged.
     */
    private void updateViewButtonFunction(PetObject petObject){
        if (petObject.getStatus() == 1){
            layoutPrice.setVisibility(View.GONE);
            btnSelect.setVisibility(View.VISIBLE);
            lnButton.setVisibility(View.GONE);
            // With no current pet, select stays visible for every status 1 pet.
            if (petChoosed != null){
                if (petObject.getId().equals(petChoosed.getId())){
                    btnSelect.setVisibility(View.GONE);
                }
                else{
                    btnSelect.setVisibility(View.VISIBLE);
                }
            }
        }
        else if (freeFromEvent){
            layoutPrice.setVisibility(View.GONE);
            lnButton.setVisibility(View.GONE);
            btnSelect.setVisibility(View.VISIBLE);
            btnSelect.setText(activity.getString(R.string.open));
        }
        else if (petObject.getStatus() == 0){
            layoutPrice.setVisibility(View.VISIBLE);
            btnSelect.setVisibility(View.GONE);
            // This is the only difference from status 2 here; for status 2 the SKU reply hides
            // this text instead.
            tvOrBuyPremium.setVisibility(View.VISIBLE);
            lnButton.setVisibility(View.VISIBLE);
        }
        else if (petObject.getStatus() == 2){
            layoutPrice.setVisibility(View.VISIBLE);
            btnSelect.setVisibility(View.GONE);
            lnButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgCancel:
                this.dismiss();
                break;

            // Page 0 is the lower bound, so back does nothing there.
            case R.id.imgBack:
                if (viewPagerPet.getCurrentItem() != 0)
                    viewPagerPet.setCurrentItem(viewPagerPet.getCurrentItem() - 1, false);
                updateArrow();
                break;

            case R.id.imgNext:
                if (viewPagerPet.getCurrentItem() != lstPets.size())
                    viewPagerPet.setCurrentItem(viewPagerPet.getCurrentItem() + 1, false);
                updateArrow();
                break;
            // Both paths require the Activity to be a HomeActivity. The server path shows progress
            // here, and the dialog's success and fail callbacks dismiss it.
            case R.id.btnSelect:
                if (freeFromEvent){
                    if (Utils.simpleValidate(activity)){
                        ((HomeActivity) activity).submitPurchasePet(this.petObjectSelected.getId());
                    }
                }
                else{
                    if (Utils.simpleValidate(activity)){
                        ((HomeActivity) activity).showProgressLoading();
                        presenter.choosePetPresenter(activity, Utils.getTokenService(activity), new PetRequest(petObjectSelected.getId()), petObjectSelected);
                    }
                }
                break;
            case R.id.btnPremium:
                ((HomeActivity) activity).displayPremiumDialogGG();
                break;
            // billingFlowParams comes from the latest SKU reply that matched the visible pet; a
            // non-OK launch result shows a generic error toast.
            case R.id.btnBuy:
                if (!Utils.isNullOrEmpty(billingClient)) {
                    BillingResult responseCode = billingClient.launchBillingFlow(activity, billingFlowParams);
                    if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK)
                        Toast.makeText(activity, activity.getString(R.string.unspecified_error), Toast.LENGTH_SHORT).show();
                } else Toast.makeText(activity, activity.getString(R.string.unspecified_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }
    /**
     * With three pets, page 2 hides next and shows back, while page 0 hides back and shows next.
     */
    public void updateArrow(){
        if (viewPagerPet.getCurrentItem() == lstPets.size() - 1){
            imgNext.setVisibility(View.INVISIBLE);
        }
        else{
            imgNext.setVisibility(View.VISIBLE);
        }
        if (viewPagerPet.getCurrentItem() != 0){
            imgBack.setVisibility(View.VISIBLE);
        }
        else{
            imgBack.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll frame, so swiping also keeps the arrows current, not just the arrow
        // buttons.
        updateArrow();
    }
    @Override
    public void onPageSelected(int position) {
        // Keeps the selection, buttons and price in step with the page; querySkuDetail returns
        // early if billing is not ready yet.
        this.petObjectSelected = lstPets.get(position);
        updateViewButtonFunction(petObjectSelected);
        querySkuDetail();
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void choosePetSuccess(PetResultChoosePet petResult, PetObject petChoosed) {
        // Stores the confirmed pet, so later page changes hide select for it. The event is posted
        // with the pet on the visible page.
        this.petChoosed = petChoosed;
        ((HomeActivity) activity).dismissProgressLoading();
        EventBus.getDefault().post(new EventBusPetSelected(petObjectSelected));
        btnSelect.setVisibility(View.GONE);
    }
    @Override
    public void choosePetFail(String message) {
        ((HomeActivity) activity).dismissProgressLoading();
        Utils.showMessageError(activity, message);
    }
    private void setupBillingClient() {
        // This dialog is the purchases listener. Once connected, SKU details load; any other setup
        // result is toasted as its numeric code.
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    loadAllSkuPet();
                else
                    Toast.makeText(activity, "" + billingResult.getResponseCode(), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected: You are disconnected to Billing");
            }
        });
    }
    private void loadAllSkuPet() {
        // The query works on a copy of the code list, and the resulting params are kept for every
        // later page change.
        ArrayList<String> skuList = new ArrayList<>(this.skuList);
        if (billingClient.isReady()) {
            params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
            querySkuDetail();
        } else Toast.makeText(activity, "Billing service is unavailable!", Toast.LENGTH_SHORT).show();
    }

    private void querySkuDetail() {
        // Billing not set up yet or unavailable
        if (params == null) return;
        // The reply is matched against the pet visible when it arrives, not when the query was
        // sent. The price reads as currency code, a space, then the price, for example "EUR" with
        // "€1.99" gives "EUR €1.99".
        billingClient.querySkuDetailsAsync(params, (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Log.d(TAG, "onSkuDetailsResponse: " + list.get(i).toString());
                        String price = list.get(i).getPriceCurrencyCode() + " " + list.get(i).getPrice();
                        if (list.get(i).getSku().equals(this.petObjectSelected.getCode())){
                            billingFlowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(list.get(i)).build();
                            // Status 2 shows remaining days from Utils.getDiffDaysReverse on the
                            // expire date instead of a price, and hides the premium alternative.
                            if (this.petObjectSelected.getStatus() != 2) {
                                tvPrice.setText(price);
                                tvPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_main));
                            }
                            else{
                                if (!Utils.isNullOrEmpty(this.petObjectSelected.getExpireDate() != null)) {
                                    String  day = String.valueOf(Utils.getDiffDaysReverse(this.petObjectSelected.getExpireDate()));
                                    tvPrice.setText(String.format(activity.getString(R.string.time_free_pet), day));
                                    tvPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                                }
                                tvOrBuyPremium.setVisibility(View.GONE);
                            }
                        }
                    }
                } else Log.d(TAG, "onSkuDetailsResponse: null");
            } else Log.e(TAG, "loadAllSKUs: cannot query product 2");
        });
    }
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {

    }
}
