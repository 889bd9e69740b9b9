package com.velverio.fallinlove.Connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hbb20.CountryCodePicker;
import com.velverio.fallinlove.AppHost;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Partner connection between the app's user A (HomeActivity) and other users on the
 * same backend stand-in, who act through straight calls.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerConnectionTest {
    /**
     * Shared by every test in the JVM and only ever incremented, so each phone() call gives a
     * number not yet handed out in this run. The start depends on the clock: millis ending in
     * 12345 give 617250, and the first phone is then +84930617251.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger((int) (System.currentTimeMillis() % 100000) * 50);

    private ActivityController<HomeActivity> home;
    private HomeActivity activity;
    private String phoneA, tokenA;

    @Before
    public void setUp() throws Exception {
        // Called before every test: for each new application it also resets the networks, the
        // event bus and the FirebaseApp.
        AppHost.backend();
        // Clears a Firebase user left from an earlier test, so start(false) really begins logged
        // out.
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void tearDown() throws Exception {
        // home stays null when start failed before HomeActivity was built.
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    // ---- users ----

    private static String phone() {
        // Seven digits, zero-padded, modulo 10^7, so the number keeps its length even after the
        // counter grows past that.
        return "+8493" + String.format("%07d", COUNTER.incrementAndGet() % 10000000);
    }

    /** Another user logged in on the backend: {uid, phone, token}. */
    private static String[] user() throws Exception {
        String phone = phone();
        // The uid is the phone without its leading '+', e.g. uid84930617251.
        String uid = "uid" + phone.substring(1);
        // The id token is built as idtoken:<uid>:<phone> here rather than taken from Firebase, so
        // this user never touches the app's own Firebase sign-in.
        String body = AppHost.call("POST", "user/login", "idtoken:" + uid + ":" + phone, "{\"os\":\"android\"}");
        return new String[]{uid, phone, json(body).get("access_token").getAsString()};
    }

    /** A logged in (or not) before the app starts, then the launcher and the HomeActivity it opens. */
    private void start(boolean login) throws Exception {
        // The login must come before the launch, because the session it stores is what the app
        // reads when it starts.
        if (login) {
            phoneA = phone();
            tokenA = AppHost.login(phoneA);
        }
        Activity pin = AppHost.launch().get();
        AppHost.idle();
        // The launcher is not the screen under test; HomeActivity is built from the very intent
        // the launcher started.
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(pin).getNextStartedActivity()).setup();
        activity = home.get();
        AppHost.idle();
    }

    private static JsonObject json(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /** POST connection from one user to a phone; returns the invitation's id. */
    private static int invite(String token, String phone) throws Exception {
        String body = AppHost.call("POST", "connection", token, "{\"phone_receive\":\"" + phone + "\"}");
        return json(body).getAsJsonObject("data").getAsJsonObject("connection").get("id").getAsInt();
    }

    private static String connectId(int id) {
        return "{\"connect_id\":" + id + "}";
    }

    /** What GET connection/status answers this user: the invitation's status, or null. */
    private static Integer status(String token) throws Exception {
        JsonObject data = json(AppHost.call("GET", "connection/status", token, null)).getAsJsonObject("data");
        // A missing invitation key becomes null, which the tests use for "no invitation or
        // connection".
        return data.has("invitation") ? data.getAsJsonObject("invitation").get("status").getAsInt() : null;
    }

    // ---- the screen ----

    private Fragment shown(String tag) {
        // The result of the wait is ignored: after 10 s this returns null and the caller's
        // assertion fails. The extra idle lets the fragment's view and its posted work settle
        // first.
        AppHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        AppHost.idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private boolean gone(String tag) {
        // Returns the result of the wait, so assertTrue(gone(...)) fails when the fragment is
        // still there after 10 s.
        return AppHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    private void drawer(int id) {
        activity.findViewById(id).performClick();
        AppHost.idle();
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        AppHost.idle();
    }

    private String string(int id, Object... args) {
        return activity.getString(id, args);
    }

    /** The message of the latest NDialogConfirm, once it has come. */
    private String dialogMessage() {
        // Waits for a dialog whose layout has tvMessage, which skips any earlier dialog that lacks
        // that view.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString();
    }

    @Test
    public void inviteAndInvitationListNeedLogin() throws Exception {
        start(false);
        drawer(R.id.tvInviteConnect);
        // Without a session, each drawer entry only shows a toast.
        assertEquals(string(R.string.need_login), ShadowToast.getTextOfLatestToast());
        // Clears the toast, so the next assertion sees the toast of the second entry and not the
        // first one again.
        ShadowToast.reset();
        drawer(R.id.tvlstInvite);
        assertEquals(string(R.string.need_login), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FragmentConnection"));
    }

    /** The drawer's invite entry without an invitation, then a request sent by phone: the picker's country code and the number. */
    @Test
    public void sendByPhone() throws Exception {
        start(true);
        String[] b = user();
        drawer(R.id.tvInviteConnect);
        Fragment invite = shown("FragmentConnection");
        assertNotNull(invite);
        ((CountryCodePicker) invite.getView().findViewById(R.id.ccp)).setCountryForNameCode("VN");
        ((TextView) invite.getView().findViewById(R.id.edtPhoneNo)).setText(b[1].substring(3));
        click(invite, R.id.btnContinue);

        Fragment sent = shown("FragmentConnectionResult");
        // Success is judged in three places: the result fragment's text, B's received list, and
        // A's own status of 2.
        assertEquals(string(R.string.send_request_success, b[1]), text(sent, R.id.tvMessage));
        assertTrue(gone("FragmentConnection"));
        JsonArray received = json(AppHost.call("GET", "connection", b[2], null)).getAsJsonObject("data").getAsJsonArray("invitations");
        assertEquals(1, received.size());
        assertEquals(phoneA, received.get(0).getAsJsonObject().get("phone_send").getAsString());
        assertEquals(Integer.valueOf(2), status(tokenA));
    }

    /** A request's checked errors, then a send by user id. */
    @Test
    public void checkedErrorsThenByUserId() throws Exception {
        start(true);
        String[] b = user();
        drawer(R.id.tvInviteConnect);
        Fragment invite = shown("FragmentConnection");
        TextView phone = invite.getView().findViewById(R.id.edtPhoneNo);
        TextView id = invite.getView().findViewById(R.id.edtIdUser);
        ((CountryCodePicker) invite.getView().findViewById(R.id.ccp)).setCountryForNameCode("VN");

        click(invite, R.id.btnContinue);
        // Empty phone and empty id fail first; then a four-digit number fails the format check.
        // Both are shown as toasts, before any request is sent.
        assertEquals(string(R.string.empty_phone_userid), ShadowToast.getTextOfLatestToast());
        phone.setText("9012");
        click(invite, R.id.btnContinue);
        assertEquals(string(R.string.phone_not_format), ShadowToast.getTextOfLatestToast());

        phone.setText("");
        id.setText("nobody-" + b[0]);
        click(invite, R.id.btnContinue);
        // An unknown uid and A's own uid get their answers back as dialogs.
        assertEquals(string(R.string.partner_not_exist), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        id.setText(FirebaseAuth.getInstance().getUid());
        click(invite, R.id.btnContinue);
        assertEquals(string(R.string.send_yourself), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        // Neither failed attempt left an invitation for A.
        assertNull(status(tokenA));

        id.setText(b[0]);
        click(invite, R.id.btnContinue);
        assertEquals(string(R.string.send_request_success, b[1]), text(shown("FragmentConnectionResult"), R.id.tvMessage));
        assertEquals(phoneA, json(AppHost.call("GET", "connection", b[2], null)).getAsJsonObject("data")
                .getAsJsonArray("invitations").get(0).getAsJsonObject().get("phone_send").getAsString());
    }

    /** A request's replies that come after the invite dialog was closed: an error shows nothing, a success still shows the result. */
    @Test
    public void repliesAfterTheDialogIsClosed() throws Exception {
        start(true);
        String[] b = user();
        // On the first pass an unknown id gets an error reply; on the second, B's id gets a
        // success. In both passes the dialog is dismissed right after the click, before the reply
        // can arrive.
        for (String id : new String[]{"nobody-" + b[0], b[0]}) {
            drawer(R.id.tvInviteConnect);
            DialogFragment invite = (DialogFragment) shown("FragmentConnection");
            ((TextView) invite.getView().findViewById(R.id.edtIdUser)).setText(id);
            invite.getView().findViewById(R.id.btnContinue).performClick();
            invite.dismissAllowingStateLoss();
            // Removes the dialog now, so the reply that idle() then delivers finds it already
            // gone.
            activity.getSupportFragmentManager().executePendingTransactions();
            AppHost.idle();
        }
        // Only the successful reply opens a result, even though its dialog was closed.
        assertEquals(string(R.string.send_request_success, b[1]), text(shown("FragmentConnectionResult"), R.id.tvMessage));
        assertEquals(Integer.valueOf(2), status(tokenA));
    }

    /** The invite entry with a request pending (status 2) shows "request sent"; the request is cancelled there. */
    @Test
    public void cancelSentRequest() throws Exception {
        start(true);
        String[] b = user();
        // The invitation is sent through the backend, so the app learns it is pending only when
        // the entry is opened.
        invite(tokenA, b[1]);
        drawer(R.id.tvInviteConnect);
        Fragment sent = shown("FragmentConnectionResult");
        assertEquals(string(R.string.send_request_success, b[1]), text(sent, R.id.tvMessage));
        assertEquals(string(R.string.cancel_invite), text(sent, R.id.btnAgree));

        click(sent, R.id.btnAgree);
        assertTrue(gone("FragmentConnectionResult"));
        assertNull(status(tokenA));
        // A's cancellation leaves B with status 6 and an empty list of received invitations.
        assertEquals(Integer.valueOf(6), status(b[2]));
        assertEquals(0, json(AppHost.call("GET", "connection", b[2], null)).getAsJsonObject("data")
                .getAsJsonArray("invitations").size());
    }

    /** Rejected by the partner (7), cancelled by the sender (6), connection ended (4). */
    @Test
    public void partnerCancelledOrRejected() throws Exception {
        start(true);
        String[] b = user();

        // In the first round, A invites and B rejects.
        int id = invite(tokenA, b[1]);
        AppHost.call("DELETE", "connection/rejection", b[2], connectId(id));
        drawer(R.id.tvInviteConnect);
        Fragment notice = shown("FragmentConnectionResult");
        assertEquals(string(R.string.canceled_connect, b[1]), text(notice, R.id.tvMessage));
        // Acknowledging the notice is what clears A's status, as the next assertion checks.
        click(notice, R.id.btnAgree);
        assertTrue(gone("FragmentConnectionResult"));
        assertNull(status(tokenA));

        // In the second round, B invites A and then withdraws the request.
        id = invite(b[2], phoneA);
        AppHost.call("DELETE", "connection/request", b[2], connectId(id));
        drawer(R.id.tvInviteConnect);
        notice = shown("FragmentConnectionResult");
        assertEquals(string(R.string.canceled_connect, b[1]), text(notice, R.id.tvMessage));
        click(notice, R.id.btnAgree);
        assertTrue(gone("FragmentConnectionResult"));
        assertNull(status(tokenA));

        // In the third round, B invites, A agrees, and B then ends the connection.
        id = invite(b[2], phoneA);
        AppHost.call("POST", "connection/agreement", tokenA, connectId(id));
        AppHost.call("DELETE", "connection", b[2], connectId(id));
        drawer(R.id.tvInviteConnect);
        notice = shown("FragmentConnectionResult");
        assertEquals(string(R.string.canceled_connected), text(notice, R.id.tvMessage));
        // This notice has no button press in the test, so the status is polled instead. A failing
        // call just counts as not yet cleared.
        AppHost.idleUntil(() -> {
            try {
                return status(tokenA) == null;
            } catch (Exception e) {
                return false;
            }
        });
        assertNull(status(tokenA));
    }

    /**
     * The invitations received; decline one (its sender then sees 7), accept the other (status 1 for both);
     * The invite entry then shows the connection, not the notice of a newer invitation its sender withdrew.
     */
    @Test
    public void listAcceptAndDecline() throws Exception {
        start(true);
        String[] b = user();
        String[] c = user();
        String[] d = user();
        invite(b[2], phoneA);
        invite(c[2], phoneA);
        // D's invitation is withdrawn before the list opens, so it must not appear: only two rows
        // are expected.
        AppHost.call("DELETE", "connection/request", d[2], connectId(invite(d[2], phoneA)));
        drawer(R.id.tvlstInvite);
        Fragment list = shown("ListInvitationFragment");
        RecyclerView rows = list.getView().findViewById(R.id.recInvitation);
        AppHost.idleUntil(() -> rows.getChildCount() == 2);
        // The rows keep the order in which the invitations were sent: B first, then C.
        assertEquals(b[1], ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals(c[1], ((TextView) rows.getChildAt(1).findViewById(R.id.tvName)).getText().toString());

        // Declines C in the second row.
        rows.getChildAt(1).findViewById(R.id.btnDecline).performClick();
        AppHost.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(Integer.valueOf(7), status(c[2]));

        // After the decline only B's row is left, at index 0.
        rows.getChildAt(0).findViewById(R.id.btnAccept).performClick();
        assertTrue(gone("ListInvitationFragment"));
        assertEquals(string(R.string.invitation_accepted), ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(1), status(tokenA));
        assertEquals(Integer.valueOf(1), status(b[2]));
        drawer(R.id.tvInviteConnect);
        // The newer withdrawn invitation from D does not take over the entry; it still shows the
        // connection with B.
        assertEquals(b[1], text(shown("FragmentConnectedWithSb"), R.id.tvPartner));
    }

    /** The invite entry for a couple (status 1) opens FragmentConnectedWithSb; the connection is ended there. */
    @Test
    public void endConnection() throws Exception {
        start(true);
        String[] b = user();
        int id = invite(b[2], phoneA);
        // A agrees through the backend, so the app finds status 1 when the entry is opened.
        AppHost.call("POST", "connection/agreement", tokenA, connectId(id));
        drawer(R.id.tvInviteConnect);
        Fragment connected = shown("FragmentConnectedWithSb");
        assertEquals(b[1], text(connected, R.id.tvPartner));

        click(connected, R.id.btnCancelConnect);
        // The confirm sheet lives in the child fragment manager of the connected fragment, not in
        // the activity's.
        Fragment confirm = connected.getChildFragmentManager().findFragmentByTag("BottomDialogCancelInvitation");
        click(confirm, R.id.btnCancelInvitation);
        assertTrue(gone("FragmentConnectedWithSb"));
        // Ending the connection leaves B with status 4 and A with none.
        assertEquals(Integer.valueOf(4), status(b[2]));
        assertNull(status(tokenA));
    }

    /** The end-connection confirm sheet re-created with the screen (a rotation) has no listener: cancel closes it and ends nothing. */
    @Test
    public void endConnectionConfirmSheetAfterRotation() throws Exception {
        start(true);
        String[] b = user();
        AppHost.call("POST", "connection/agreement", tokenA, connectId(invite(b[2], phoneA)));
        drawer(R.id.tvInviteConnect);
        click(shown("FragmentConnectedWithSb"), R.id.btnCancelConnect);
        // Re-creating the activity replaces the activity instance, so the field is reassigned and
        // the fragments are looked up again in the new one.
        home.recreate();
        activity = home.get();
        Fragment confirm = shown("FragmentConnectedWithSb").getChildFragmentManager().findFragmentByTag("BottomDialogCancelInvitation");
        click(confirm, R.id.btnCancelInvitation);
        // Confirming on the restored sheet only closes it: A's status stays 1.
        assertFalse(confirm.isAdded());
        assertEquals(Integer.valueOf(1), status(tokenA));
    }
}
