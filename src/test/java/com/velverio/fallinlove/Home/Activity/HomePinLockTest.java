/*
 * Drives the PIN lock between HomeActivity and EnterPinActivity. This covers the drawer switch
 * that creates or deletes a PIN, the row that changes it, the launcher's unlock, and the lock
 * shown when home returns from the background. PINs are read from and written to Paper under
 * set_password and password. Each round trip goes through HomeScreen: asked finds the request home
 * started, pinScreen opens EnterPinActivity for it, type enters digits, and returnTo hands the
 * result back before home resumes.
 */
package com.velverio.fallinlove.Home.Activity;

import static com.velverio.fallinlove.Home.Activity.HomeScreen.pinScreen;
import static com.velverio.fallinlove.Home.Activity.HomeScreen.returnTo;
import static com.velverio.fallinlove.Home.Activity.HomeScreen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.velverio.fallinlove.AppHost;
import com.velverio.fallinlove.LockScreen.activity.EnterPinActivity;
import com.velverio.fallinlove.Login.LoginActivity;
import com.velverio.fallinlove.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import io.paperdb.Paper;

/** The drawer's PIN switch and change-PIN row, and the PIN asked at start and on resume. */
@RunWith(RobolectricTestRunner.class)
public class HomePinLockTest {

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        Paper.init(AppHost.context());
        // Each test starts with no PIN kept.
        Paper.book().destroy();
    }

    @After
    public void tearDown() {
        HomeScreen.stopAll();
    }

    private static void press(View view) {
        // Holds the pressed state only for the length of the click, as a finger on the view would.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    /** The next activity started for a result (plain starts are listed there too, with request code -1). */
    private static IntentForResult asked(HomeActivity home) {
        IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
        // Robolectric records plain starts with request code -1, so those are skipped. Each call
        // consumes the entries it reads, so a later call sees only newer requests; null means none
        // are left.
        while (next != null && next.requestCode == -1) {
            next = shadowOf(home).getNextStartedActivityForResult();
        }
        return next;
    }

    /** A PIN kept as EnterPinActivity keeps it, then the launcher unlocked with it. */
    private static ActivityController<HomeActivity> unlocked() throws Exception {
        // A value of 1 under set_password turns the lock on at launch, with the PIN itself kept
        // under password.
        Paper.book().write("set_password", 1);
        Paper.book().write("password", "1234");
        EnterPinActivity launcher = (EnterPinActivity) AppHost.launch().get();
        type(launcher, "1234");
        return HomeScreen.open(launcher);
    }

    /** To the background and back, as after the home button. */
    private static void backgroundAndBack(ActivityController<HomeActivity> home) {
        home.pause().stop();
        home.restart().resume();
    }

    @Test
    public void switchOnCreatesPinChangeRowChangesItSwitchOffDeletesIt() throws Exception {
        ActivityController<HomeActivity> c = HomeScreen.start();
        HomeActivity home = c.get();
        SwitchCompat swipe = home.findViewById(R.id.swipePassword);
        View changeRow = home.findViewById(R.id.rlChangePass);
        assertFalse(swipe.isChecked());
        assertFalse(changeRow.isEnabled());

        press(swipe);
        IntentForResult create = asked(home);
        // 1234 is the create request; set_password is already written as 1 before the PIN is
        // typed.
        assertEquals(1234, create.requestCode);
        assertEquals(1, (int) Paper.book().read("set_password"));
        EnterPinActivity pin = pinScreen(c, create);
        // The PIN is typed twice, once to enter it and once to confirm it.
        type(pin, "1234");
        type(pin, "1234");
        returnTo(c, create, pin);
        assertEquals("1234", Paper.book().read("password"));
        assertTrue(changeRow.isEnabled());
        assertNull("not asked again for the PIN just made", asked(home));

        changeRow.performClick();
        IntentForResult change = asked(home);
        // 1996 is the change request: the old PIN once, then the new PIN twice.
        assertEquals(1996, change.requestCode);
        pin = pinScreen(c, change);
        type(pin, "1234");
        type(pin, "5678");
        type(pin, "5678");
        returnTo(c, change, pin);
        assertEquals("5678", Paper.book().read("password"));
        assertNull(asked(home));

        press(swipe);
        IntentForResult delete = asked(home);
        // 12345 is the delete request, which needs the current PIN, so the old 1234 is refused.
        assertEquals(12345, delete.requestCode);
        pin = pinScreen(c, delete);
        type(pin, "1234");
        assertEquals(pin.getString(R.string.pin_wrong), ((TextView) pin.findViewById(R.id.tvError)).getText().toString());
        type(pin, "5678");
        returnTo(c, delete, pin);
        assertFalse(changeRow.isEnabled());
        assertEquals(0, (int) Paper.book().read("set_password"));
        backgroundAndBack(c);
        // No request after a trip to the background proves the deleted PIN no longer locks.
        assertNull("no lock once deleted", asked(home));
    }

    @Test
    public void backOnCreateTurnsSwitchOffAndChangeRowNeedsAPin() throws Exception {
        ActivityController<HomeActivity> c = HomeScreen.start();
        HomeActivity home = c.get();
        SwitchCompat swipe = home.findViewById(R.id.swipePassword);
        press(swipe);
        IntentForResult create = asked(home);
        EnterPinActivity pin = pinScreen(c, create);
        // Backing out of creation leaves no PIN, so the switch returns to off and set_password to
        // 0.
        pin.onBackPressed();
        returnTo(c, create, pin);
        assertFalse(swipe.isChecked());
        assertEquals(0, (int) Paper.book().read("set_password"));

        home.findViewById(R.id.rlChangePass).performClick();
        // Without a PIN, the change row starts nothing and only shows a toast.
        assertNull(asked(home));
        assertEquals(home.getString(R.string.not_setup_pass), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launcherAsksForPinAndBackThereClosesTheApp() throws Exception {
        Paper.book().write("set_password", 1);
        Paper.book().write("password", "1234");
        EnterPinActivity launcher = (EnterPinActivity) AppHost.launch().get();
        type(launcher, "0000");
        assertEquals(launcher.getString(R.string.pin_wrong),
                ((TextView) launcher.findViewById(R.id.tvError)).getText().toString());
        launcher.onBackPressed();
        // Back on the launcher's PIN screen finishes it and starts nothing, so home never opens.
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void rightPinOpensHomeWhichAsksAgainOnResumeAndBackThereClosesIt() throws Exception {
        ActivityController<HomeActivity> c = unlocked();
        HomeActivity home = c.get();
        // Unlocking at the launcher is enough; home does not ask again when first shown.
        assertNull("just unlocked", asked(home));
        assertTrue(((SwitchCompat) home.findViewById(R.id.swipePassword)).isChecked());

        backgroundAndBack(c);
        IntentForResult lock = asked(home);
        // 1999 is the lock request onResume makes after the background trip; backing out there
        // finishes home.
        assertEquals(1999, lock.requestCode);
        EnterPinActivity pin = pinScreen(c, lock);
        pin.onBackPressed();
        returnTo(c, lock, pin);
        assertTrue(home.isFinishing());
    }

    /** After a right PIN asked by onResume, home is shown and the PIN screen does not open again. */
    @Test
    public void rightPinOnResumeReturnsToHomeWithoutAskingAgain() throws Exception {
        ActivityController<HomeActivity> c = unlocked();
        HomeActivity home = c.get();
        backgroundAndBack(c);
        IntentForResult lock = asked(home);
        assertNotNull(lock);
        EnterPinActivity pin = pinScreen(c, lock);
        type(pin, "1234");
        // The right PIN ends the screen with RESULT_OK, which returnTo hands to home.
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        returnTo(c, lock, pin);
        assertFalse(home.isFinishing());
        assertNull(asked(home));
    }

    /** The sticky event of one Back from the login screen skips only the next lock on resume. */
    @Test
    public void backFromLoginSkipsOnlyTheNextLock() throws Exception {
        ActivityController<HomeActivity> c = unlocked();
        HomeActivity home = c.get();
        c.pause().stop();
        // The login screen is built and backed out while home is stopped, between home's stop and
        // its restart.
        Robolectric.buildActivity(LoginActivity.class).setup().get().onBackPressed();
        c.restart().resume();
        assertNull("back from the login screen", asked(home));

        // The lock on this second background trip shows the skip was used up by the first.
        backgroundAndBack(c);
        IntentForResult lock = asked(home);
        assertNotNull("the lock on resume works again", lock);
        assertEquals(1999, lock.requestCode);
    }
}
