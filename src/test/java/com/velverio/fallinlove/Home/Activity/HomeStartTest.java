/*
 * Checks what HomeActivity does at start and from its own controls. This covers which fragment
 * fills content_fragment, the bottom tabs, the drawer, memories kept offline going up to the
 * server, the score pushed over the realtime channel, and the background colour set by
 * EventBusChangeColor events. Most tests run once signed out and once signed in with a new phone.
 * They start home as the launcher would, through AppHost.launch and AppHost.follow.
 */
package com.velverio.fallinlove.Home.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.velverio.fallinlove.AppHost;
import com.velverio.fallinlove.Eventbus.EventBusChangeColor;
import com.velverio.fallinlove.Home.MainScreen.LoveCheck.LoveCheckFragment;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.LoveClock.LoveClockFragment;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.MyDatabaseHelper;
import com.velverio.fallinlove.Home.MainScreen.LoveCount.LoveCountFragment;
import com.velverio.fallinlove.Object.MemoryRequest;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.provider_login.ProviderLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ua.naiksoftware.stomp.StompClient;

/** The start, the bottom tabs, the drawer, the offline sync, the realtime score, the colour. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
    /**
     * Supplies the phone's last digit, so numbers made within the same clock window differ.
     */
    private static int users;

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        FirebaseAuth.getInstance().signOut();
    }

    private static String newPhone() {
        // Five clock digits are multiplied by ten, the counter's last digit is added, and the
        // result is padded to six digits. With a clock ending in 12345 and users at 3, 123450 + 3
        // gives +84901123453; the largest value, 999999, still fits in six digits.
        return "+84901" + String.format("%06d", (System.currentTimeMillis() % 100000) * 10 + users++ % 10);
    }

    private static HomeActivity start() throws Exception {
        Activity launcher = AppHost.launch().get();
        AppHost.idle();
        // Follows the intent the launcher started, which here is the home screen.
        return (HomeActivity) AppHost.follow(launcher);
    }

    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    private static int reactions(HomeActivity home) {
        RecyclerView grid = home.findViewById(R.id.recReaction);
        // Returns 0 while the grid has no adapter yet, so idleUntil can poll before the reactions
        // load.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    @Test
    public void launchOpensTheLoveClockWithItsReactionGrid() throws Exception {
        HomeActivity home = start();
        assertTrue(shown(home) instanceof LoveClockFragment);
        // The reaction grid fills after a load, so the test waits for all five items.
        assertTrue(AppHost.idleUntil(() -> reactions(home) == 5));

        String phone = newPhone();
        AppHost.login(phone);
        HomeActivity loggedIn = start();
        assertTrue(shown(loggedIn) instanceof LoveClockFragment);
        assertEquals(phone, ((TextView) loggedIn.findViewById(R.id.tvNameuser)).getText().toString());
        assertTrue(AppHost.idleUntil(() -> reactions(loggedIn) == 5));
    }

    @Test
    public void bottomTabsLoadTheirFragmentsAndTheCheckNeedsALogin() throws Exception {
        HomeActivity home = start();
        home.findViewById(R.id.llLoveCount).performClick();
        AppHost.idle();
        assertTrue(shown(home) instanceof LoveCountFragment);
        home.findViewById(R.id.llLoveMeasure).performClick();
        AppHost.idle();
        assertTrue(shown(home) instanceof LoveClockFragment);
        home.findViewById(R.id.llLoveCheck).performClick();
        AppHost.idle();
        // When signed out, the check tab only shows need_login and leaves the clock fragment in
        // place.
        assertEquals(home.getString(R.string.need_login), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(home) instanceof LoveClockFragment);

        AppHost.login(newPhone());
        HomeActivity loggedIn = start();
        loggedIn.findViewById(R.id.llLoveCheck).performClick();
        AppHost.idle();
        assertTrue(shown(loggedIn) instanceof LoveCheckFragment);
    }

    @Test
    public void drawerShowsVersionOpensLoginAndCopiesTheUser() throws Exception {
        HomeActivity home = start();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.imgMenu).performClick();
        // The drawer slides open, so its state is read only after settle has run the animation.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(String.format(home.getString(R.string.ver_app), "1.0.9"),
                ((TextView) home.findViewById(R.id.tvDev)).getText().toString());
        home.findViewById(R.id.tvLogin).performClick();
        // When signed out, the login row opens ProviderLoginActivity; when signed in, the same row
        // starts nothing.
        assertEquals(ProviderLoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tvDone).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));

        String phone = newPhone();
        AppHost.login(phone);
        HomeActivity loggedIn = start();
        loggedIn.findViewById(R.id.tvNameuser).performClick();
        ClipboardManager clipboard = (ClipboardManager) loggedIn.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the user name copies the phone shown there to the clipboard.
        assertEquals(phone, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(loggedIn.getString(R.string.copied_text), ShadowToast.getTextOfLatestToast());
        loggedIn.findViewById(R.id.tvLogin).performClick();
        assertEquals(null, shadowOf(loggedIn).getNextStartedActivity());
    }

    @Test
    public void offlineMemoriesGoUpAtALoggedInStart() throws Exception {
        String token = AppHost.login(newPhone());
        MyDatabaseHelper local = new MyDatabaseHelper(AppHost.context());
        MemoryRequest memory = new MemoryRequest();
        memory.setTitle("kept offline");
        memory.setReaction_id(2);
        memory.setType(1);
        memory.setMemory_day("2024-02-14T00:00:00");
        memory.setCreated_at("2024-02-14T00:00:00");
        // The memory is stored only in the local database before home starts.
        local.addMemory(memory);

        start();
        // The local table empties once the memory is sent, and the server list then holds its
        // title.
        assertTrue(AppHost.idleUntil(() -> local.getMemoCount() == 0));
        assertTrue(AppHost.call("GET", "memory/list?size=20&page=0", token, null).contains("kept offline"));
    }

    @Test
    public void realtimeScoreReachesTheLoveClock() throws Exception {
        String token = AppHost.login(newPhone());
        AppHost.call("POST", "memory", token,
                "{\"title\":\"a good day\",\"reaction_id\":1,\"type\":1,\"memory_day\":\"2024-02-14T00:00:00\"}");
        HomeActivity home = start();
        TextView percent = home.findViewById(R.id.tvPercentFree);
        // contentEquals compares against the CharSequence the TextView returns, while the wait
        // covers the realtime message arriving.
        assertTrue(AppHost.idleUntil(() -> "10".contentEquals(percent.getText())));
    }

    @Test
    public void aChannelThatClosesIsNotReopenedOnceTheHomeScreenIsGone() throws Exception {
        AppHost.login(newPhone());
        ActivityController<HomeActivity> home = HomeScreen.start();
        // mStompClient is private, so it is read through reflection.
        StompClient channel = ReflectionHelpers.getField(home.get(), "mStompClient");
        channel.disconnect();
        AppHost.idle();
        home.pause().stop().destroy();
        // Advances the main looper 16 seconds after destroy, so any delayed task already posted
        // runs before the field is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertNull(ReflectionHelpers.getField(home.get(), "mStompClient"));
    }

    @Test
    public void theCheckColoursTheHomeBackground() throws Exception {
        HomeActivity home = start();
        EventBus.getDefault().post(new EventBusChangeColor(1));
        // Drawables from the same resource share one ConstantState, so assertSame shows which
        // resource is the background.
        assertSame(ContextCompat.getDrawable(home, R.drawable.bg_premium_home).getConstantState(),
                background(home));
        EventBus.getDefault().post(new EventBusChangeColor(0));
        assertSame(ContextCompat.getDrawable(home, R.drawable.primary_color).getConstantState(),
                background(home));
    }

    /** Runs the drawer's slide as frames would (Robolectric draws no frames). */
    private static void settle(DrawerLayout drawer) {
        // Fifty steps of 20 ms give the drawer one second of looper time, and computeScroll moves
        // it along at each step.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    private static Drawable.ConstantState background(HomeActivity home) {
        return home.findViewById(R.id.lnBgHome).getBackground().getConstantState();
    }
}
