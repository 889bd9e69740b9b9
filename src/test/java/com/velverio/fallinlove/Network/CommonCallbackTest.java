/*
 * Checks how CommonCallback handles failed replies. The first test logs a number in through
 * AppHost, opens home and logs that token out on the backend, so the day-counter tab's next
 * request gets a 401. The confirm dialog that follows names the expired token, and its right
 * button clears Paper, login_data and the Firebase user, opens ProviderLoginActivity and finishes
 * home. The second test feeds a 500 and then a 401 straight into a callback and counts onError
 * calls. Both tests unregister home from the default EventBus at the end.
 */
package com.velverio.fallinlove.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.velverio.fallinlove.AppHost;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.NDialogConfirm;
import com.velverio.fallinlove.Object.BaseResponse;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.provider_login.ProviderLoginActivity;

import io.paperdb.Paper;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/** A call with a token the backend no longer knows (401) leads back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class CommonCallbackTest {

    private static NDialogConfirm shownConfirm() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a dialog still showing counts, because getShownDialogs also lists dialogs that
            // were shown and then closed.
            if (dialog instanceof NDialogConfirm && dialog.isShowing()) {
                return (NDialogConfirm) dialog;
            }
        }
        return null;
    }

    @Test
    public void expiredTokenWipesTheSessionAndOpensLogin() throws Exception {
        AppHost.network(true);
        // "+8491" followed by seven zero-padded digits of nanoTime modulo 10000000; nanoTime
        // 1234567890123 gives 7890123, so "+84917890123".
        String token = AppHost.login("+8491" + String.format("%07d", System.nanoTime() % 10000000));
        Activity home = AppHost.follow(AppHost.launch().get());
        assertNotNull(Paper.book().read("accountLogin"));
        // After this logout the backend no longer knows the token, but the app still holds it.
        AppHost.call("POST", "user/logout", token, null);

        // The day-counter tab GETs love-duration with the token the backend has dropped.
        home.findViewById(R.id.llLoveCount).performClick();
        // The reply comes later, so the test waits until a confirm dialog is showing.
        assertTrue(AppHost.idleUntil(() -> shownConfirm() != null));
        NDialogConfirm dialog = shownConfirm();
        assertEquals(home.getString(R.string.expire_token),
                ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals(home.getString(R.string.logout_1),
                ((TextView) dialog.findViewById(R.id.btnRight)).getText().toString());

        dialog.findViewById(R.id.btnRight).performClick();
        assertNull(Paper.book().read("accountLogin"));
        assertNull(Paper.book().read("items"));
        assertTrue(home.getSharedPreferences("login_data", Context.MODE_PRIVATE).getAll().isEmpty());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Intent next = null;
        // The loop drains the started-activity queue and keeps only the last intent, which must be
        // for ProviderLoginActivity.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            next = i;
        }
        assertNotNull(next);
        assertEquals(ProviderLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        EventBus.getDefault().unregister(home);
    }

    /** Any other failed reply (a 500) goes to onError, which takes the progress loading down; a 401 does not. */
    @Test
    public void otherFailedRepliesGoToOnError() throws Exception {
        AppHost.backend();
        HomeActivity home = (HomeActivity) AppHost.follow(AppHost.launch().get());
        int[] errors = new int[1];
        // The subclass counts onError calls and then runs CommonCallback's own onError, so both
        // the count and the dismissed loading can be checked.
        CommonCallback<BaseResponse<Object>> callback = new CommonCallback<BaseResponse<Object>>(home) {
            @Override
            protected void onError(Call<BaseResponse<Object>> call) {
                errors[0]++;
                super.onError(call);
            }
        };
        // A progress dialog is opened first so the 500 has one to take down.
        home.showProgressLoading();
        // A null call is enough, since the reply alone decides the route.
        callback.onResponse(null, Response.error(500, ResponseBody.create(null, "")));
        assertEquals(1, errors[0]);
        assertNull(home.mProgressDialog);

        callback.onResponse(null, Response.error(401, ResponseBody.create(null, "")));
        // The count stays at 1: the 401 skips onError and raises the expired-token confirm
        // instead.
        assertEquals(1, errors[0]);
        assertNotNull(shownConfirm());
        EventBus.getDefault().unregister(home);
    }
}
