/*
 * Drives the memory list through the real home screen with Robolectric. Memories are seeded either
 * in the local SQLite helper or by HTTP calls made with a user's token. The test launches the app,
 * follows its activity chain to HomeActivity and opens the list from the love-clock button. Rows
 * are then inspected after a layout forced by hand. The static helpers carry the whole flow and
 * must run in order: reset before seeding, seeding before home(), and openList after home().
 * Whether login ran before home() decides which data source the list shows.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.velverio.fallinlove.AppHost;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.Home.Activity.HomeScreen;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.MyDatabaseHelper;
import com.velverio.fallinlove.Object.Memory;
import com.velverio.fallinlove.Object.MemoryRequest;
import com.velverio.fallinlove.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The memory list (open / page / refresh / ads, delete) started from the love clock's btnAddMemory,
 * logged out (SQLite) and logged in (backend stand-in), and its failure paths.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoListFragmentTest {
    /**
     * Bumped on each phone() call, so numbers made within the same millisecond still differ.
     */
    private static int counter;

    @Before
    public void setUp() throws Exception {
        // Runs before each test so that no Firebase session or test purchase left by an earlier
        // test changes which path the list takes.
        reset();
    }

    // ---- shared with AddMemoryDialogTest ----

    public static void reset() throws Exception {
        // The return value is ignored here; elsewhere in these tests it is the base URL string
        // that image paths are appended to.
        AppHost.backend();
        FirebaseAuth.getInstance().signOut();
        BillingClient.clearTestPurchases();
    }

    public static String phone() {
        // Ten times the current millis plus the counter, kept to its last seven digits and
        // zero-padded. For example, millis ending in 1234567 with counter 3 gives ...12345673 %
        // 10000000 = 2345673, so the phone is +84932345673.
        return "+8493" + String.format("%07d", (System.currentTimeMillis() * 10 + counter++) % 10000000);
    }

    public static String login() throws Exception {
        return AppHost.login(phone());
    }

    public static HomeActivity home() throws Exception {
        // The launched activity may hand over to further screens before reaching home, so each one
        // is followed until follow returns null.
        Activity activity = AppHost.launch().get();
        AppHost.idle();
        Activity next;
        while ((next = AppHost.follow(activity)) != null) {
            activity = next;
        }
        // Throws ClassCastException if the chain ends on anything but HomeActivity.
        return (HomeActivity) activity;
    }

    public static MemoListFragment openList(HomeActivity home) {
        home.findViewById(R.id.btnAddMemory).performClick();
        AppHost.idle();
        // The button click attaches the fragment under this tag, so a null here means the click
        // did not open the list.
        MemoListFragment list = (MemoListFragment) home.getSupportFragmentManager().findFragmentByTag("MemoListFragment");
        // The adapter is set only once the first page has loaded, which may happen off the main
        // looper; waiting for it keeps later row lookups from seeing an empty list.
        AppHost.idleUntil(() -> recycler(list).getAdapter() != null);
        return list;
    }

    public static RecyclerView recycler(MemoListFragment list) {
        return list.getView().findViewById(R.id.recMemory);
    }

    /** The row at the position, laid out. */
    public static View row(MemoListFragment list, int pos) {
        RecyclerView rec = recycler(list);
        // Scrolling alone binds nothing in a test, so a measure and layout at a fixed 720x1280
        // follow to make the view holder for pos exist; if it still isn't bound,
        // findViewHolderForAdapterPosition returns null and this throws.
        rec.scrollToPosition(pos);
        rec.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rec.layout(0, 0, 720, 1280);
        return rec.findViewHolderForAdapterPosition(pos).itemView;
    }

    public static String title(MemoListFragment list, int pos) {
        return ((TextView) row(list, pos).findViewById(R.id.tvComment)).getText().toString();
    }

    /** The row's menu, then one of its buttons. */
    public static void menu(HomeActivity home, MemoListFragment list, int pos, int button) {
        // The row's more button shows a bottom sheet tagged BottomDialogMenuMemory; the idle lets
        // it attach before its view is read.
        row(list, pos).findViewById(R.id.imgShowMore).performClick();
        AppHost.idle();
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("BottomDialogMenuMemory");
        sheet.getView().findViewById(button).performClick();
        AppHost.idle();
    }

    public static void addLocal(String title, int reaction, String day, String createdAt, String image) {
        MemoryRequest m = new MemoryRequest();
        m.setTitle(title);
        m.setReaction_id(reaction);
        m.setMemory_day(day);
        m.setCreated_at(createdAt);
        m.setImage(image);
        // Type 0 is also what the logged-in tests post to the server.
        m.setType(0);
        new MyDatabaseHelper(AppHost.context()).addMemory(m);
    }

    public static List<Memory> local() {
        // A fresh helper on the app context reads the same database the fragment writes, so
        // deletes made through the UI show up here.
        return new MyDatabaseHelper(AppHost.context()).getAllMemories(0, 50);
    }

    /** The memories the backend stand-in holds for the user, newest first. */
    public static JsonArray remote(String token) throws Exception {
        // Page 0 of size 20 covers the few memories these tests create; this throws if the reply
        // lacks data or data.memories.
        return JsonParser.parseString(AppHost.call("GET", "memory/list?size=20&page=0", token, null))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("memories");
    }

    private static boolean spinnerUp(HomeActivity home) {
        // The progress dialog is created lazily, so the null check keeps a never-opened spinner
        // from throwing.
        return home.mProgressDialog != null && home.mProgressDialog.isShowing();
    }

    private static SwipeRefreshLayout pull(MemoListFragment list) throws Exception {
        // Calls the private listener by reflection, because SwipeRefreshLayout only fires it on a
        // real drag. setRefreshing(true) first puts the indicator in the state a drag would, so a
        // test can see the fragment turn it off.
        SwipeRefreshLayout swipe = list.getView().findViewById(R.id.pullToRefresh);
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    // ---- open ----

    @Test
    public void openLoggedOutShowsLocalPageWithAdsThenNextPageAndRefresh() throws Exception {
        // 21 rows with created_at seconds 10 to 30, so i = 20 is the newest: it has an empty title
        // and the only image. The rest are m0 to m19 with no image.
        for (int i = 0; i < 21; i++) {
            addLocal(i == 20 ? "" : "m" + i, 1, "2024-03-07T10:00:00", "2024-03-07T10:00:" + (10 + i),
                    i == 20 ? AppHost.backend() + "images/reaction_2.png" : null);
        }
        HomeActivity home = home();
        MemoListFragment list = openList(home);
        RecyclerView rec = recycler(list);
        assertEquals(20, rec.getAdapter().getItemCount());
        assertNotNull(list.getView().findViewById(R.id.adView));
        View first = row(list, 0);
        // The empty title of the newest row is shown with a default text.
        assertEquals("A wonderful day", title(list, 0));
        assertEquals("7 tháng 3, 2024", ((TextView) first.findViewById(R.id.tvDateTime)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.imgReaction)).getDrawable());
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgImage).getVisibility());
        // m19 is next because it has the next-latest created_at.
        assertEquals("m19", title(list, 1));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.imgImage).getVisibility());
        // Position 10 has no tvComment, so it is a row of another layout placed among the
        // memories.
        assertNull(row(list, 10).findViewById(R.id.tvComment));

        // The row is laid out once more so that the large scroll reaches the end of the list and
        // asks for the next page; the count growing to 21 shows it arrived.
        row(list, 0);
        rec.scrollBy(0, 100000);
        AppHost.idle();
        assertEquals(21, rec.getAdapter().getItemCount());

        // A refresh reloads from the first page, so the count drops back to 20.
        pull(list);
        AppHost.idle();
        assertEquals(20, recycler(list).getAdapter().getItemCount());
    }

    @Test
    public void openLoggedInShowsServerPageWithoutAdsAfterAdsBlock() throws Exception {
        String phone = phone();
        String token = AppHost.login(phone);
        AppHost.call("POST", "memory", token, "{\"title\":\"Hello\",\"reaction_id\":3,\"memory_day\":\"2024-05-01T08:00:00\",\"type\":0}");
        // Blocking ads on the server is not enough by itself; the block only reaches the app
        // through a later login reply.
        AppHost.call("POST", "user/ads_block", token, "{}");
        AppHost.login(phone); // the login reply carries the block_ads item
        HomeActivity home = home();
        MemoListFragment list = openList(home);
        assertEquals(1, recycler(list).getAdapter().getItemCount());
        assertEquals("Hello", title(list, 0));
        assertEquals("1 tháng 5, 2024", ((TextView) row(list, 0).findViewById(R.id.tvDateTime)).getText().toString());
        assertNull(list.getView().findViewById(R.id.adView));
    }

    // ---- delete ----

    @Test
    public void deleteLoggedOutRemovesTheSqliteRowAndTheListRow() throws Exception {
        // Inserted oldest first; New has the later date, so it is row 0 and is the one deleted
        // below.
        addLocal("Old", 2, "2024-03-06T10:00:00", "2024-03-06T10:00:00", null);
        addLocal("New", 3, "2024-03-07T10:00:00", "2024-03-07T10:00:00", null);
        HomeActivity home = home();
        MemoListFragment list = openList(home);
        menu(home, list, 0, R.id.btnDeleteMemory);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof DialogConfirmDelete);
        confirm.findViewById(R.id.btnDelete).performClick();
        AppHost.idle();
        assertEquals("Memory deleted.", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isShowing());
        assertEquals(1, local().size());
        // The stored title comes back through getComment.
        assertEquals("Old", local().get(0).getComment());
        assertEquals(1, recycler(list).getAdapter().getItemCount());
        assertEquals("Old", title(list, 0));
    }

    @Test
    public void deleteLoggedInSendsDeleteMemoryAndRemovesTheRow() throws Exception {
        String token = login();
        AppHost.call("POST", "memory", token, "{\"title\":\"Gone\",\"reaction_id\":4,\"memory_day\":\"2024-05-01T08:00:00\",\"type\":0}");
        HomeActivity home = home();
        MemoListFragment list = openList(home);
        menu(home, list, 0, R.id.btnDeleteMemory);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        // The delete request runs asynchronously, so the test waits for the toast before checking
        // the server and the list.
        assertTrue(AppHost.idleUntil(() -> "Memory deleted.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, remote(token).size());
        assertEquals(0, recycler(list).getAdapter().getItemCount());
    }

    // ---- faults ----

    @Test
    public void memoryMenuIsRecreatedWithTheScreenAndStillCloses() throws Exception {
        addLocal("Kept", 2, "2024-03-07T10:00:00", "2024-03-07T10:00:00", null);
        ActivityController<HomeActivity> controller = HomeScreen.start();
        // Opens the row menu, then recreates the activity while the sheet is showing.
        row(openList(controller.get()), 0).findViewById(R.id.imgShowMore).performClick();
        AppHost.idle();
        controller.recreate();
        AppHost.idle();
        // The sheet is looked up again in the new activity's fragment manager, which holds the
        // restored instance.
        DialogFragment sheet = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("BottomDialogMenuMemory");
        // Delete is pressed without confirming and the sheet is then closed, so the stored row
        // must survive.
        sheet.getView().findViewById(R.id.btnDeleteMemory).performClick();
        sheet.getView().findViewById(R.id.btnClose).performClick();
        AppHost.idle();
        assertFalse(sheet.isAdded());
        assertEquals(1, local().size());
    }

    @Test
    public void addWithoutNetworkTakesTheSpinnerDown() throws Exception {
        HomeActivity home = home();
        MemoListFragment list = openList(home);
        // The network goes off only after the list has opened, so the add button itself meets the
        // missing connection.
        AppHost.network(false);
        list.getView().findViewById(R.id.btnAddNew).performClick();
        AppHost.idle();
        assertEquals("No network connection.", ShadowToast.getTextOfLatestToast());
        assertFalse(spinnerUp(home));
    }

    @Test
    public void openLoggedInWithoutNetworkShowsTheLocalRows() throws Exception {
        login();
        HomeActivity home = home();
        // The session is logged in but offline. The row is added after home() and before the list
        // opens, and it still appears because the list falls back to local storage.
        AppHost.network(false);
        addLocal("Offline", 5, "2024-03-07T10:00:00", "2024-03-07T10:00:00", null);
        MemoListFragment list = openList(home);
        assertEquals("No network connection.", ShadowToast.getTextOfLatestToast());
        assertEquals("Offline", title(list, 0));
    }

    @Test
    public void failedRefreshStopsThePullToRefreshSpinner() throws Exception {
        String token = login();
        HomeActivity home = home();
        MemoListFragment list = openList(home);
        // Logging the token out on the server makes the refresh request fail, which exercises the
        // error branch.
        AppHost.call("POST", "user/logout", token, "{}");
        SwipeRefreshLayout swipe = pull(list);
        assertTrue(AppHost.idleUntil(() -> !spinnerUp(home)));
        assertFalse(swipe.isRefreshing());
    }
}
