/*
 * Logs a user in, opens HomeActivity from the launcher, and confirms the logout from the drawer
 * through DialogLogout. It then checks that the session is gone in every place login had put it:
 * the backend token, Paper's accountLogin, the login_data preferences and Firebase. Last, it
 * follows the activity that logout started and checks it is a HomeActivity in the logged-out
 * state.
 */
package com.velverio.fallinlove.Home.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.velverio.fallinlove.AppHost;
import com.velverio.fallinlove.LeftMenu.Logout.DialogLogout;
import com.velverio.fallinlove.R;

import io.paperdb.Paper;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's logout, confirmed in DialogLogout, ends the session on the backend and here. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityLogoutTest {

    @Test
    public void logoutEndsTheSessionAndRestartsHomeLoggedOut() throws Exception {
        AppHost.network(true);
        String token = AppHost.login("+8492" + String.format("%07d", System.nanoTime() % 10000000));
        Activity home = AppHost.follow(AppHost.launch().get());
        assertNotNull(Paper.book().read("accountLogin"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvLogout).getVisibility());

        home.findViewById(R.id.tvLogout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogLogout);
        dialog.findViewById(R.id.btnLogout).performClick();
        // Logout is complete once the old HomeActivity is finishing; up to 10 s of idling is
        // allowed for the replies.
        assertTrue(AppHost.idleUntil(home::isFinishing));

        // The old token must now be refused by the backend.
        assertTrue(AppHost.call("GET", "love-duration", token, null).contains("Unauthorized"));
        assertNull(Paper.book().read("accountLogin"));
        assertTrue(home.getSharedPreferences("login_data", Context.MODE_PRIVATE).getAll().isEmpty());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Activity restarted = AppHost.follow(home);
        assertTrue(restarted instanceof HomeActivity);
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.tvLogin).getVisibility());
        assertEquals(View.GONE, restarted.findViewById(R.id.tvLogout).getVisibility());
        // Neither activity is destroyed in this test, so both are taken off the default bus by
        // hand.
        EventBus.getDefault().unregister(home);
        EventBus.getDefault().unregister(restarted);
    }
}
