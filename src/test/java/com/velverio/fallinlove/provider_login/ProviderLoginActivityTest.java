package com.velverio.fallinlove.provider_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.velverio.fallinlove.AppHost;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.R;

import io.paperdb.Paper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Facebook login through the Facebook and Firebase stand-ins and POST user/login, and its offline branch. */
@RunWith(RobolectricTestRunner.class)
public class ProviderLoginActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        AppHost.network(true);
        FirebaseAuth.getInstance().signOut();
        LoginManager.getInstance().logOut();
    }

    /** From the home screen's tvLogin, as the app reaches it. */
    private static ProviderLoginActivity open() throws Exception {
        // Launch leads to home and tvLogin leads to the provider screen; the cast fails if tvLogin
        // starts any other activity.
        Activity home = AppHost.follow(AppHost.launch().get());
        home.findViewById(R.id.tvLogin).performClick();
        return (ProviderLoginActivity) AppHost.follow(home);
    }

    @Test
    public void facebookLoginStoresTheSessionAndOpensHomeLoggedIn() throws Exception {
        ProviderLoginActivity provider = open();
        provider.findViewById(R.id.btnLoginFacebook).performClick();
        assertTrue(AppHost.idleUntil(provider::isFinishing));

        SharedPreferences prefs = provider.getSharedPreferences("login_data", Context.MODE_PRIVATE);
        String token = prefs.getString("tokenService", null);
        assertNotNull(token);
        // After the login the test expects role 1 and both Paper entries to be written.
        assertEquals(1, prefs.getInt("role", -1));
        assertNotNull(Paper.book().read("items"));
        assertNotNull(Paper.book().read("accountLogin"));
        // The stored token must be one the backend accepts: a GET of love-duration with it must
        // not answer Unauthorized.
        assertFalse(AppHost.call("GET", "love-duration", token, null).contains("Unauthorized"));

        Activity home = AppHost.follow(provider);
        assertTrue(home instanceof HomeActivity);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvLogout).getVisibility());
        // No phone on this path: the drawer shows the Firebase uid.
        assertEquals(FirebaseAuth.getInstance().getUid(),
                ((TextView) home.findViewById(R.id.tvNameuser)).getText().toString());
    }

    /** With no network the spinner is closed. */
    @Test
    public void offlineShowsNetworkProblemAndClosesTheSpinner() throws Exception {
        ProviderLoginActivity provider = open();
        // The network goes off only after the screen is open, so the navigation works and only the
        // login click sees the offline branch.
        AppHost.network(false);
        provider.findViewById(R.id.btnLoginFacebook).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(provider.getString(R.string.network_problem), ShadowToast.getTextOfLatestToast());
        // The dialog shown for the login must be closed again, and the screen must stay open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(provider.isFinishing());
    }
}
