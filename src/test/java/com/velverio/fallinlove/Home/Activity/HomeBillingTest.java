/*
 * Exercises the home screen's in-app purchases and ads under Robolectric, against the backend
 * AppHost.backend() brings up. BillingClient test purchases decide what each purchase flow
 * returns. Each test signs in a fresh phone number, starts HomeActivity through HomeScreen and
 * drives its buttons and dialogs. It then checks that three places agree: the toast and views on
 * screen, the role or items kept locally by Utils and Paper, and what the server answers to a new
 * sign-in. setUp and tearDown clear test purchases, the sign-in and Paper storage so that no test
 * sees another's purchase.
 */
package com.velverio.fallinlove.Home.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velverio.fallinlove.AppHost;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.ChoosePet.DialogChoosePet;
import com.velverio.fallinlove.Object.PetObject;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.paperdb.Paper;

/** Premium, remove ads, retry, a pet bought in the picker, and the ads, on the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeBillingTest {
    /**
     * Added into the phone number so that two logins in the same millisecond still get different
     * numbers; it is static, so it keeps counting across test instances.
     */
    private static int count;
    private String phone;
    private String uid;
    private String token;

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        // Test purchases are held statically on BillingClient, so they are cleared both before and
        // after each test.
        BillingClient.clearTestPurchases();
        FirebaseAuth.getInstance().signOut();
        Paper.init(AppHost.context());
        // Emptying Paper removes any role, items or PIN that another test kept locally.
        Paper.book().destroy();
    }

    @After
    public void tearDown() {
        // Stops every home screen HomeScreen started, so none keeps reacting to events in the next
        // test.
        HomeScreen.stopAll();
        BillingClient.clearTestPurchases();
    }

    private void login() throws Exception {
        // The clock is multiplied by ten, the counter is added, and the result is kept to seven
        // digits. With a clock ending in 1234567 and count 0, 12345670 mod 10^7 gives
        // +84902345670; a second call in the same millisecond gets +84902345671.
        phone = String.format("+8490%07d", (System.currentTimeMillis() * 10 + count++) % 10000000);
        token = AppHost.login(phone);
        uid = FirebaseAuth.getInstance().getUid();
    }

    /** What the server keeps for this user, as a new sign-in answers it. */
    private JsonObject server() throws Exception {
        // Signs in again with an idtoken built from the uid and phone. The reply's data then holds
        // the role and ads_block the server stores now, not what the app cached.
        String body = AppHost.call("POST", "user/login", "idtoken:" + uid + ":" + phone,
                "{\"os\":\"android\",\"phone\":\"" + phone + "\"}");
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    private static boolean toast(Context context, int text) {
        // Polls with idleUntil, so a toast shown after a background billing callback is still
        // caught. Returns true only once the latest toast equals the resource text.
        return AppHost.idleUntil(() -> context.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int adViews(View view) {
        // Counts the view itself, then recurses into every child, so banners nested inside
        // fragments are found too.
        int n = view instanceof AdView ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += adViews(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }

    private static int adViews(HomeActivity home) {
        // Starting at the decor view covers both the activity layout and the fragment layouts
        // inside it.
        return adViews(home.getWindow().getDecorView());
    }

    /** Taps tvPremium, checks the price shown, and taps the dialog's premium button. */
    private static void buyPremium(HomeActivity home) {
        home.findViewById(R.id.tvPremium).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog must fill price_premium with the product price the billing client reports,
        // which is USD $1.99 here.
        assertEquals(String.format(home.getString(R.string.price_premium), "USD $1.99"),
                ((TextView) dialog.findViewById(R.id.tvTitleSmall)).getText().toString());
        dialog.findViewById(R.id.btnPremium).performClick();
    }

    @Test
    public void premiumUnpaidGrantsNothing() throws Exception {
        login();
        HomeActivity home = HomeScreen.start().get();
        buyPremium(home);
        // No test purchase was added, so the flow fails and the role stays 1 both in the app and
        // on the server.
        assertTrue(toast(home, R.string.purchase_fail));
        assertEquals(1, (int) Utils.getRole(home));
        assertEquals(1, server().get("role").getAsInt());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvPremium).getVisibility());
    }

    @Test
    public void premiumPurchaseIsAcknowledgedRecordedAndRemovesAds() throws Exception {
        login();
        // Added before start, so the purchase flow launched from the dialog returns this purchase
        // and its token.
        BillingClient.addTestPurchase("premium_upgrade", "token-premium");
        HomeActivity home = HomeScreen.start().get();
        assertTrue(adViews(home) > 0);
        buyPremium(home);
        assertTrue(toast(home, R.string.update_premium_success));
        // The purchase must be acknowledged as well as recorded; the first INAPP purchase is the
        // only one added here.
        assertTrue(home.billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().get(0).isAcknowledged());
        assertEquals(2, server().get("role").getAsInt());
        assertEquals(2, (int) Utils.getRole(home));
        assertEquals(View.GONE, home.findViewById(R.id.tvPremium).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btnRemoveAds).getVisibility());
        assertEquals(0, adViews(home));
        assertFalse(home.dialogPremium.isShowing());
    }

    @Test
    public void removeAdsPurchaseIsRecordedAndAdsGone() throws Exception {
        login();
        BillingClient.addTestPurchase("block_ads", "token-ads");
        HomeActivity home = HomeScreen.start().get();
        assertEquals("USD $1.99", ((TextView) home.findViewById(R.id.tvPriceRemoveAds)).getText().toString());
        assertEquals(2, adViews(home)); // the home banner and the love clock's
        home.findViewById(R.id.btnRemoveAds).performClick();
        assertTrue(toast(home, R.string.block_ads_success));
        assertEquals(1, server().get("ads_block").getAsInt());
        // The items read from Paper under items now count as blocked ads.
        assertTrue(Utils.isBuyBlockAds(Paper.book().read("items")));
        assertEquals(View.GONE, home.findViewById(R.id.btnRemoveAds).getVisibility());
        assertEquals(0, adViews(home));
    }

    /** onStop does not end the billing connection, so a retry after the home screen was stopped still works. */
    @Test
    public void retrySendsPurchasesTheServerDoesNotKnowAfterHomeWasStopped() throws Exception {
        login();
        ActivityController<HomeActivity> c = HomeScreen.start();
        HomeActivity home = c.get();
        home.findViewById(R.id.tvRetryPayment).performClick();
        // With no purchase added yet, the retry answers with this literal text rather than a
        // string resource.
        assertEquals("Chưa mua gì để retry hết", ShadowToast.getTextOfLatestToast());

        BillingClient.addTestPurchase("premium_upgrade", "token-premium");
        BillingClient.addTestPurchase("block_ads", "token-ads");
        // Stopping and restarting before the retry shows the billing client still answers after
        // onStop.
        c.pause().stop();
        c.restart().resume();
        home.findViewById(R.id.tvRetryPayment).performClick();
        // Either success toast may be the latest one, since both purchases are sent; if the first
        // is never seen, the second wait runs after the first one times out.
        assertTrue(toast(home, R.string.block_ads_success) || toast(home, R.string.update_premium_success));
        // Polls the server until both purchases are recorded; a failed sign-in call counts as not
        // yet.
        assertTrue(AppHost.idleUntil(() -> {
            try {
                JsonObject data = server();
                return data.get("role").getAsInt() == 2 && data.get("ads_block").getAsInt() == 1;
            } catch (Exception e) {
                return false;
            }
        }));
    }

    /**
     * The retry row shows while a purchase is not yet recorded and goes when all are; a premium user, for whom
     * billing is not set up, has no row.
     */
    @Test
    public void retryRowShowsOnlyWhileAPurchaseIsNotRecorded() throws Exception {
        login();
        BillingClient.addTestPurchase("premium_upgrade", "token-premium");
        HomeActivity home = HomeScreen.start().get();
        // A premium purchase exists but the server still has role 1, so the row shows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvRetryPayment).getVisibility());
        HomeScreen.stopAll();

        BillingClient.clearTestPurchases();
        login();
        // The ads purchase is recorded on the server first, and signing in again brings it into
        // the app. The matching purchase is then already known, so the row stays hidden.
        AppHost.call("POST", "user/ads_block", token, null);
        AppHost.login(phone); // a new sign-in keeps the items the server has
        BillingClient.addTestPurchase("block_ads", "token-ads");
        home = HomeScreen.start().get();
        assertEquals(View.GONE, home.findViewById(R.id.tvRetryPayment).getVisibility());
        HomeScreen.stopAll();

        login();
        // Role 2 set on the server makes this user premium, so no row shows even with no purchase
        // added.
        AppHost.call("PUT", "user", token, "{\"role\":2}");
        AppHost.login(phone);
        home = HomeScreen.start().get();
        assertEquals(View.GONE, home.findViewById(R.id.tvRetryPayment).getVisibility());
    }

    /** Buy in the love clock's pet picker: Play hands the update to the home screen's client too, which records it. */
    @Test
    public void petBoughtInThePickerIsAcknowledgedAndRecorded() throws Exception {
        login();
        BillingClient.addTestPurchase("pet_cat", "token-pet");
        HomeActivity home = HomeScreen.start().get();
        home.findViewById(R.id.btnSelectPet).performClick();
        // The picker opens asynchronously, so the test waits until the latest dialog is the pet
        // picker.
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogChoosePet));
        DialogChoosePet picker = (DialogChoosePet) ShadowDialog.getLatestDialog();
        TextView price = picker.findViewById(R.id.tvPrice);
        // The price arrives from a billing query after the dialog is already shown.
        assertTrue(AppHost.idleUntil(() -> price.getText().toString().equals("USD $1.99")));
        picker.findViewById(R.id.btnBuy).performClick();
        assertTrue(toast(home, R.string.purchase_successful));
        assertFalse(picker.isShowing());
        assertTrue(home.billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().get(0).isAcknowledged());
        JsonObject reply = JsonParser.parseString(AppHost.call("GET", "pets", token, null)).getAsJsonObject();
        // Parses the pets list and checks that only pet_cat is marked 1, while every other pet
        // stays 0.
        for (PetObject p : new Gson().<List<PetObject>>fromJson(reply.getAsJsonObject("data").get("pets"),
                new TypeToken<List<PetObject>>() { }.getType())) {
            assertEquals(p.getCode().equals("pet_cat") ? 1 : 0, (int) p.getStatus());
        }
    }

    @Test
    public void adsShownToFreeUserAndNotToPremiumOrAfterBlockAds() throws Exception {
        login();
        HomeActivity home = HomeScreen.start().get();
        assertEquals(2, adViews(home));
        // The banner container's first child must be a TextView reading Ad, which shows an ad was
        // placed in it.
        assertEquals("Ad", ((TextView) ((ViewGroup) home.findViewById(R.id.adView)).getChildAt(0)).getText().toString());
        assertTrue(home.getRewardedAd().isLoaded());
        assertNotNull(home.getAdsManager());
        HomeScreen.stopAll();

        login();
        AppHost.call("PUT", "user", token, "{\"role\":2}");
        AppHost.login(phone);
        home = HomeScreen.start().get();
        // A premium role set on the server and picked up at sign-in leaves no ad views at all.
        assertEquals(0, adViews(home));
        assertEquals(View.GONE, home.findViewById(R.id.btnRemoveAds).getVisibility());
        HomeScreen.stopAll();

        login();
        AppHost.call("POST", "user/ads_block", token, null);
        AppHost.login(phone);
        home = HomeScreen.start().get();
        assertEquals(0, adViews(home));
        // With ads blocked, the container with id adView is missing from the view tree entirely,
        // not just empty.
        assertNull(home.findViewById(R.id.adView));
    }
}
