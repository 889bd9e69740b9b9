/*
 * Walks the love check tab's chat flows step by step, checking the chat transcript, the result
 * card, what Paper keeps and what the server counts. openTab signs in through the launcher chain
 * once per test and fetches the current LoveCheckFragment. freeCheck and superCheck type each
 * answer with send and advance the main looper with pass, so the scripted chat can post its next
 * question. They also check the toasts for too-short input and end in result. postAnswer posts an
 * extra answer to read the server's duplicate_number, which shows how many matching answers a
 * check added.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveCheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.JsonParser;
import com.velverio.fallinlove.AppHost;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.Object.MessageObject;
import com.velverio.fallinlove.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.paperdb.Paper;

/** The love check tab: the free check, the premium check, the rewarded extra check, sharing, ads. */
@RunWith(RobolectricTestRunner.class)
public class LoveCheckFragmentTest {
    /**
     * Added into the phone number so that logins in the same millisecond get different numbers.
     */
    private static int counter;
    /**
     * Kept across openTab calls so the tab reopens on the same activity; JUnit makes a new
     * instance for each test.
     */
    private HomeActivity home;
    private LoveCheckFragment f;

    @Before
    public void reset() throws Exception {
        AppHost.backend();
        BillingClient.clearTestPurchases();
    }

    @Test
    public void freeCheckAsksEachAnswerThenShowsHowManyOthersChoseThatPerson() throws Exception {
        String token = AppHost.login(newPhone());
        // Builds a three-digit answer as 100 plus nanoTime mod 900.
        String digits = String.valueOf(100 + (int) (System.nanoTime() % 900));
        // The count the server returns before the check, so the check's own answer shows as
        // earlier + 1.
        int earlier = postAnswer(token, digits);
        openTab();

        freeCheck("Linh", 1999, digits);

        assertEquals(Arrays.asList(s(R.string.interes_person), s(R.string.him),
                String.format(s(R.string.name_thatperson), s(R.string.his)), "Linh",
                String.format(s(R.string.bird_date), s(R.string.his)), "1999",
                String.format(s(R.string.remember_3_phoneno), s(R.string.his)), digits,
                String.format(s(R.string.boo_tell), s(R.string.him))), chat());
        assertEquals(s(R.string.check_fail), f.tvResult.getText().toString());
        // For example, if the first post returned 4, the check's own answer makes 5, which is the
        // shown count, and the post below returns 6.
        assertEquals(String.format(s(R.string.maybe_coincide), earlier + 1), f.tvSecondResult.getText().toString());
        assertEquals("Linh", f.tvName.getText().toString());
        assertEquals(s(R.string.born) + " 1999", f.tvBirthDate.getText().toString());
        assertEquals(s(R.string.phone_no_xxxxxxx) + digits, f.tvPhone.getText().toString());
        assertEquals(View.VISIBLE, f.btnFinalSC.getVisibility());
        // A free check uses up the one free check, which is written as 1 under usedLoveCheck.
        assertEquals(1, (int) Paper.book().<Integer>read("usedLoveCheck"));
        assertEquals(earlier + 2, postAnswer(token, digits));
    }

    @Test
    public void premiumCheckColoursHomeAndSendsTheSixDigitAnswers() throws Exception {
        String phone = newPhone();
        // Role 2 is set on the server, then a second sign-in brings it into the app before the tab
        // opens.
        AppHost.call("PUT", "user", AppHost.login(phone), "{\"role\":2}");
        String token = AppHost.login(phone);
        // Takes the last six characters of the phone, the six digits the premium check asks for.
        String phone6 = phone.substring(phone.length() - 6);
        openTab();
        View background = home.findViewById(R.id.lnBgHome);

        superCheck("Tran Thi Mai", 1995, 3, 7, phone6);
        assertEquals(color(R.drawable.bg_premium_home), color(background));

        assertEquals(Arrays.asList(s(R.string.boo_name), "Tran Thi Mai", s(R.string.how_abt_birddate), "07-03-1995",
                s(R.string.remember_6_phoneno), phone6, s(R.string.last_info), s(R.string.last_6_cmt), "987654",
                s(R.string.waiting_boo)), chat());
        assertEquals(s(R.string.check_congrate), f.tvResult.getText().toString());
        assertEquals(s(R.string.only_one_premium), f.tvSecondResult.getText().toString());
        assertEquals(s(R.string.born) + " 07-03-1995", f.tvBirthDate.getText().toString());
        assertEquals(s(R.string.phone_no_xxxx) + phone6, f.tvPhone.getText().toString());
        assertEquals(View.VISIBLE, f.layoutStore.getVisibility());
        assertEquals(View.GONE, f.btnFinalSC.getVisibility());
        // A premium check leaves the free check count in Paper untouched.
        assertNull(Paper.book().read("usedLoveCheck"));
        assertEquals(1, postAnswer(token, phone6));

        // A second check in the same tab starts from a clear state and does not take the name for the ID.
        String other6 = String.valueOf(100000 + (int) (System.nanoTime() % 900000));
        superCheck("Pham Thu Ha", 1994, 11, 23, other6);
        assertEquals(Arrays.asList(s(R.string.boo_name), "Pham Thu Ha", s(R.string.how_abt_birddate), "23-11-1994",
                s(R.string.remember_6_phoneno), other6, s(R.string.last_info), s(R.string.last_6_cmt), "987654",
                s(R.string.waiting_boo)), chat());
        // The new number has one answer after this post; the first number now has two, the earlier
        // post and this one.
        assertEquals(1, postAnswer(token, other6));
        assertEquals(2, postAnswer(token, phone6));

        // Back on the free check, the name is not taken for the super check's ID answer.
        assertEquals(View.VISIBLE, f.btnLoveCheck.getVisibility());
        f.btnLoveCheck.performClick();
        freeCheck("Linh", 1999, "123");
        assertEquals("Linh", f.tvName.getText().toString());
    }

    /** Remove ads bought with the tab open takes the banner away, and the next check shows no interstitial either. */
    @Test
    public void removeAdsBoughtWithTheTabOpenAlsoEndsTheInterstitial() throws Exception {
        AppHost.login(newPhone());
        openTab();
        // A one-slot array lets the anonymous subclass count calls to show from inside its own
        // method.
        int[] shown = {0};
        InterstitialAd counted = new InterstitialAd(home) {
            @Override
            public void show() {
                shown[0]++;
                super.show();
            }
        };
        counted.loadAd(new AdRequest.Builder().build());
        // Replaces the fragment's private interstitial with the counting one, already loaded, so
        // any show during the next check is seen.
        ReflectionHelpers.setField(f, "mInterstitialAd", counted);
        BillingClient.addTestPurchase("block_ads", "purchase-ads");
        home.findViewById(R.id.btnRemoveAds).performClick();
        assertTrue(AppHost.idleUntil(() -> s(R.string.block_ads_success).equals(ShadowToast.getTextOfLatestToast())));
        // The banner container inside the fragment is emptied as soon as the purchase succeeds.
        assertEquals(0, f.bannerContainer.getChildCount());

        freeCheck("Chi", 1998, "557");
        assertEquals(0, shown[0]);
    }

    @Test
    public void rewardedAdGivesOneMoreCheckAndTheResultSharesToFacebook() throws Exception {
        AppHost.login(newPhone());
        openTab();
        freeCheck("An", 2000, "555");

        f.btnShareFb.performClick();
        AppHost.idle();
        // Sharing reports success only through a log line under the LoveCheckFragment tag, which
        // ShadowLog records.
        assertTrue(ShadowLog.getLogsForTag("LoveCheckFragment").stream()
                .anyMatch(log -> "Successfully posted".equals(log.msg)));
        f.imgMoreInfo.performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.tree(info.getWindow().getDecorView()).contains(s(R.string.desc_why_do_that)));
        info.dismiss();

        // Leaving for the clock tab and reopening the check tab builds the fragment again, now
        // with the free check used.
        home.findViewById(R.id.llLoveMeasure).performClick();
        AppHost.idle();
        openTab();
        assertEquals(View.GONE, f.btnStart.getVisibility());
        assertEquals(View.VISIBLE, f.btnMoreCheckFree.getVisibility());
        // The extra-check button resets usedLoveCheck to 0 and brings Start back.
        f.btnMoreCheckFree.performClick();
        AppHost.idle();
        assertEquals(View.VISIBLE, f.btnStart.getVisibility());
        assertEquals(View.GONE, f.btnMoreCheckFree.getVisibility());
        assertEquals(0, (int) Paper.book().<Integer>read("usedLoveCheck"));
        freeCheck("Binh", 2001, "556");
        assertEquals("Binh", f.tvName.getText().toString());
    }

    @Test
    public void buyingPremiumFromTheSuperCheckOfferRemovesTheBanner() throws Exception {
        String phone = newPhone();
        AppHost.login(phone);
        openTab();
        assertEquals(1, f.bannerContainer.getChildCount());
        BillingClient.addTestPurchase("premium_upgrade", "purchase-" + phone);

        // For a user who is not premium, Super check opens the premium offer instead of the chat.
        f.btnSuperCheck.performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.tree(offer.getWindow().getDecorView()).contains(s(R.string.premium_title)));
        offer.findViewById(R.id.btnPremium).performClick();
        // The offer closes once the purchase is handled, and the extra idle lets the banner update
        // that follows it run.
        assertTrue(AppHost.idleUntil(() -> !offer.isShowing()));
        AppHost.idle();

        assertEquals(0, f.bannerContainer.getChildCount());
    }

    private static String newPhone() {
        return "+8493" + String.format("%07d", (System.currentTimeMillis() * 10 + counter++) % 10000000);
    }

    private void openTab() throws Exception {
        // Only the first call launches. It follows each started activity until one starts nothing,
        // and takes that last one as home.
        if (home == null) {
            Activity activity = AppHost.launch().get();
            AppHost.idle();
            Activity next;
            while ((next = AppHost.follow(activity)) != null) {
                activity = next;
            }
            home = (HomeActivity) activity;
        }
        // Each call taps the tab again, so f always points at the fragment now shown.
        home.findViewById(R.id.llLoveCheck).performClick();
        AppHost.idle();
        f = (LoveCheckFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    /** The free chat from Start to its result, with the checks the chat makes on the way. */
    private void freeCheck(String name, int year, String digits) {
        f.btnStart.performClick();
        // 2600 ms of looper time lets the chat's delayed next message appear before the next
        // input.
        pass(2600);
        assertEquals(View.VISIBLE, f.lnGender.getVisibility());
        f.btnHim.performClick();
        pass(2600);
        // A blank answer is refused with not_enter_info and does not advance the chat.
        send(" ");
        assertEquals(s(R.string.not_enter_info), ShadowToast.getTextOfLatestToast());
        send(name);
        pass(2600);
        f.wheelYearPicker.setValue(year);
        f.btnYear.performClick();
        pass(2600);
        send("12");
        // Two digits are refused where three are asked for.
        assertEquals(s(R.string.not_enought_phoneno_3), ShadowToast.getTextOfLatestToast());
        send(digits);
        pass(2600);
        result();
    }

    /** The premium chat from Super check to its result, with the checks the chat makes on the way. */
    private void superCheck(String name, int year, int month, int day, String phone6) {
        f.btnSuperCheck.performClick();
        pass(1500);
        assertEquals(View.VISIBLE, f.lnStartSpCheck.getVisibility());
        f.btnStartSpCheck.performClick();
        pass(2600);
        send(name);
        pass(2600);
        assertEquals(View.VISIBLE, f.lnSelectDate.getVisibility());
        // DatePicker months start at 0, so month is passed minus one; the chat then shows the date
        // as dd-MM-yyyy.
        f.datePicker.updateDate(year, month - 1, day);
        f.btnSelectDate.performClick();
        pass(2600);
        send("1234");
        // Four digits are refused where six are needed, as are five digits for the ID below.
        assertEquals(s(R.string.not_enought_phoneno), ShadowToast.getTextOfLatestToast());
        send(phone6);
        // The longer wait covers the extra chat messages before the input hint changes to the ID
        // question.
        pass(6100);
        assertEquals(s(R.string.enter_last_6_cmt), f.edtName.getHint().toString());
        send("12345");
        assertEquals(s(R.string.not_enought_idno), ShadowToast.getTextOfLatestToast());
        send("987654");
        pass(2600);
        result();
    }

    private void send(String text) {
        f.edtName.setText(text);
        f.imgSend.performClick();
    }

    /** Waits for the answer's reply, then for the result card to fade in. */
    private void result() {
        // The progress bar hides when the server's reply to the answer arrives; the following 3000
        // ms then covers the card's fade-in.
        assertTrue(AppHost.idleUntil(() -> f.progressBar.getVisibility() == View.GONE));
        pass(3000);
        assertEquals(View.VISIBLE, f.layoutResult.getVisibility());
    }

    private List<String> chat() {
        List<String> texts = new ArrayList<>();
        for (MessageObject message : f.lstMessage) {
            texts.add(message.getMessage());
        }
        return texts;
    }

    private static int postAnswer(String token, String phone) throws Exception {
        // Posts a type 1 answer with the given phone and returns data.duplicate_number from the
        // reply.
        String body = AppHost.call("POST", "answers", token, "{\"name\":\"x\",\"age\":\"2000\",\"phone\":\"" + phone + "\",\"type\":1}");
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("duplicate_number").getAsInt();
    }

    private static void pass(int millis) {
        // Advances only the main looper's clock, running the delayed chat steps due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String s(int id) {
        return AppHost.context().getString(id);
    }

    private static int color(View view) {
        // Reads the solid colour of a GradientDrawable background, so two backgrounds compare by
        // colour rather than by drawable object.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    private static int color(int drawable) {
        Context context = AppHost.context();
        return ((GradientDrawable) ContextCompat.getDrawable(context, drawable)).getColor().getDefaultColor();
    }
}
