/*
 * Runs the phone login screen through its two steps. openLogin starts ProviderLoginActivity and
 * follows its phone button to LoginActivity. enterNumber sets country code 84, types the number
 * and taps continue, and enterCode fills the PIN view and taps the second continue. setUp points
 * the app at the backend with the network on and signs out of Firebase, so each test begins logged
 * out. The tests cover a successful login and what it stores, the number and code checks with the
 * resend countdown, skipping the login, and the offline path.
 */
package com.velverio.fallinlove.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.hbb20.CountryCodePicker;
import com.velverio.fallinlove.AppHost;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.provider_login.ProviderLoginActivity;

import java.time.Duration;
import java.util.Locale;

import io.paperdb.Paper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone login (reached from ProviderLoginActivity's btnLoginByPhone) through the Firebase stand-in and
 * POST user/login, its checked errors and resend, skipping the login, and the offline branches.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Added to the clock in freshNumber so two calls in the same microsecond still differ; it is
     * never reset.
     */
    private static int counter;

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        AppHost.network(true);
        FirebaseAuth.getInstance().signOut();
    }

    private static String freshNumber() {
        // A 9 followed by eight zero-padded digits, taken as the microsecond clock plus counter
        // modulo 100000000; for example nanoTime/1000 = 1234567890123 with counter 0 gives
        // 67890123, so "967890123".
        return String.format(Locale.ROOT, "9%08d", (System.nanoTime() / 1000 + counter++) % 100000000);
    }

    /** ProviderLoginActivity as HomeActivity's tvLogin starts it, then its btnLoginByPhone. */
    private static LoginActivity openLogin() throws Exception {
        Activity provider = Robolectric.buildActivity(ProviderLoginActivity.class,
                new Intent(AppHost.context(), ProviderLoginActivity.class)).setup().get();
        provider.findViewById(R.id.btnLoginByPhone).performClick();
        // The cast states that the phone button opened LoginActivity; any other screen fails with
        // a ClassCastException.
        return (LoginActivity) AppHost.follow(provider);
    }

    /**
     * With country code 84 set on the picker, the screen is expected to show "+84" followed by the
     * typed digits, as the first test checks.
     */
    private static void enterNumber(LoginActivity login, String number) {
        ((CountryCodePicker) login.findViewById(R.id.ccp)).setCountryForPhoneCode(84);
        ((TextView) login.findViewById(R.id.edtUsername)).setText(number);
        login.findViewById(R.id.btnContinue).performClick();
        // Callers assert right after this, so the looper is run idle first to let the click's
        // work, toast and step change happen.
        AppHost.idle();
    }

    private static void enterCode(LoginActivity login, String code) {
        ((TextView) login.findViewById(R.id.otpPinView)).setText(code);
        login.findViewById(R.id.btnContinueStep2).performClick();
        AppHost.idle();
    }

    private static String text(int id) {
        return AppHost.context().getString(id);
    }

    @Test
    public void phoneLoginStoresTheSessionAndOpensHomeLoggedIn() throws Exception {
        LoginActivity login = openLogin();
        String number = freshNumber();
        enterNumber(login, number);
        // The full number the screen should show and store: the 84 code followed by the typed
        // digits.
        String phone = "+84" + number;
        assertEquals(View.VISIBLE, login.findViewById(R.id.llStep2).getVisibility());
        assertEquals(text(R.string.otp_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(phone, ((TextView) login.findViewById(R.id.tvMessageSendOTP)).getText().toString());

        // getLastCode gives the code sent for this number, so the correct code is entered.
        enterCode(login, PhoneAuthProvider.getLastCode());
        // A successful login finishes the screen; idleUntil returning false means it never did.
        assertTrue(AppHost.idleUntil(login::isFinishing));

        SharedPreferences prefs = login.getSharedPreferences("login_data", Context.MODE_PRIVATE);
        String token = prefs.getString("tokenService", null);
        assertNotNull(token);
        assertEquals(phone, prefs.getString("phoneNo", null));
        // The role is read with -1 as its default, so getting 1 shows the login wrote it.
        assertEquals(1, prefs.getInt("role", -1));
        assertNotNull(Paper.book().read("items"));
        assertNotNull(Paper.book().read("accountLogin"));
        // The backend knows the new token.
        assertFalse(AppHost.call("GET", "love-duration", token, null).contains("Unauthorized"));

        // Following the finished login screen gives the next activity, which must be home showing
        // the logout entry and the phone number as the user name.
        Activity home = AppHost.follow(login);
        assertTrue(home instanceof HomeActivity);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvLogout).getVisibility());
        assertEquals(phone, ((TextView) home.findViewById(R.id.tvNameuser)).getText().toString());
    }

    @Test
    public void checkedErrorsAndResend() throws Exception {
        LoginActivity login = openLogin();
        // Spaces alone count as no number and give the enter-number message.
        enterNumber(login, "   ");
        assertEquals(text(R.string.please_enterphoneno), ShadowToast.getTextOfLatestToast());
        // Two digits fail the format check.
        enterNumber(login, "12");
        assertEquals(text(R.string.phone_not_format), ShadowToast.getTextOfLatestToast());
        // The latest dialog must exist, or this line throws; the check is that neither error
        // leaves it showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, login.findViewById(R.id.llStep2).getVisibility());

        enterNumber(login, freshNumber());
        String first = PhoneAuthProvider.getLastCode();
        // Five of the six digits trips the length check.
        enterCode(login, first.substring(0, 5));
        assertEquals(text(R.string.not_enough_otp), ShadowToast.getTextOfLatestToast());
        // The first code plus one, wrapped to six digits, is wrong but has the right length:
        // 123456 gives "123457" and 999999 gives "000000".
        enterCode(login, String.format(Locale.ROOT, "%06d", (Integer.parseInt(first) + 1) % 1000000));
        assertEquals(text(R.string.not_correct_otp), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No Firebase user after the wrong codes shows neither of them signed anyone in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // The resend link shows only once the 30 s countdown is over; it asks for a new code.
        View resend = login.findViewById(R.id.tvResend);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(View.GONE, resend.getVisibility());
        // At 20 s the link is still hidden; 11 s more makes 31 s in all, past the 30 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        AppHost.idle();
        // A code different from the first shows the resend asked for a new verification.
        assertNotEquals(first, PhoneAuthProvider.getLastCode());
        assertEquals(View.GONE, resend.getVisibility());
        // The first code no longer matches the verification in use.
        enterCode(login, first);
        assertEquals(text(R.string.not_correct_otp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ignoreLoginOpensHomeLoggedOut() throws Exception {
        LoginActivity login = openLogin();
        // tvIgnoreLogin skips the login.
        login.findViewById(R.id.tvIgnoreLogin).performClick();
        Activity home = AppHost.follow(login);
        assertTrue(home instanceof HomeActivity);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvLogin).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tvLogout).getVisibility());
        // No token stored under login_data shows that skipping writes no session.
        assertNull(login.getSharedPreferences("login_data", Context.MODE_PRIVATE).getString("tokenService", null));
    }

    /** With no network, step 1 leaves no "wait" dialog open (step 2 opens it only when online). */
    @Test
    public void offlineShowsNetworkProblemAndLeavesNoDialog() throws Exception {
        LoginActivity login = openLogin();
        // The network is cut after the screen has opened, so only the continue tap runs offline.
        AppHost.network(false);
        enterNumber(login, freshNumber());
        assertEquals(text(R.string.network_problem), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, login.findViewById(R.id.llStep2).getVisibility());
    }
}
