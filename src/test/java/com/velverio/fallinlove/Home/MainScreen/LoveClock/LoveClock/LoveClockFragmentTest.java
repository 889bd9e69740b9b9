/*
 * Robolectric tests of the love clock tab: the five-reaction grid, the seven-day event strip and
 * its reward dialogs, and saving reactions to the server or SQLite. They also cover the score with
 * its pet image stage and the pet picker. Logged-in tests create a fresh account with
 * AppHost.login(phone()) and seed memories directly on the server with memory(). openClock() then
 * follows the launch flow to HomeActivity and waits for the grid. tapReaction lays the grid out,
 * clicks a reaction and runs the main looper past its animation. Checks read the latest dialog or
 * toast, Paper storage, server replies from AppHost.call, and the Glide request on the pet image,
 * read by reflection.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.LoveClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.velverio.fallinlove.AppHost;
import com.velverio.fallinlove.CustomeView.DialogGetPet;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.ChoosePet.DialogChoosePet;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.MyDatabaseHelper;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.SQLite.Reaction;
import com.velverio.fallinlove.NDialogConfirm;
import com.velverio.fallinlove.Object.EventObject;
import com.velverio.fallinlove.Object.Memory;
import com.velverio.fallinlove.Object.PetObject;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import io.paperdb.Paper;

/** The love clock tab: reaction grid, seven-day event, reacting (online and local) and the score with its pet. */
@RunWith(RobolectricTestRunner.class)
public class LoveClockFragmentTest {
    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        // Every test starts logged out; the logged-in ones sign in themselves with a new phone
        // number.
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void loggedOutShowsTheServersReactionsAndKeepsThem() throws Exception {
        LoveClockFragment clock = openClock();

        // Logged out, the grid still shows the server's five reactions, and they are also kept in
        // Paper under "lstReaction", from +10 points first to -10 last.
        assertEquals(5, grid(clock).getAdapter().getItemCount());
        List<Reaction> kept = Paper.book().read("lstReaction");
        assertEquals(5, kept.size());
        assertEquals(10, kept.get(0).getPoint());
        assertEquals(-10, kept.get(4).getPoint());
        assertEquals(View.GONE, view(clock, R.id.btnSelectPet).getVisibility());
        assertEquals(View.GONE, view(clock, R.id.recEvent).getVisibility());
        assertEquals(0, shown(DialogGetPet.class));
        assertEquals("0", text(clock, R.id.tvPercentFree));
    }

    @Test
    public void sevenDayStripAndItsDialogUntilDontShowAgain() throws Exception {
        // Memories today and one day ago make two consecutive days, so two event slots count as
        // got.
        String token = AppHost.login(phone());
        memory(token, 1, 0);
        memory(token, 1, 1);
        LoveClockFragment clock = openClock();
        assertTrue(AppHost.idleUntil(() -> view(clock, R.id.recEvent).getVisibility() == View.VISIBLE));

        assertEquals(7, ((RecyclerView) view(clock, R.id.recEvent)).getAdapter().getItemCount());
        assertEquals(2, got(clock));
        // The get-pet info dialog shows once; tapping "don't display again" closes it and stores
        // true under "nodisplay_again".
        assertEquals(1, shown(DialogGetPet.class));
        Dialog info = ShadowDialog.getLatestDialog();
        info.findViewById(R.id.tvNoDisplayAgain).performClick();
        assertFalse(info.isShowing());
        assertEquals(Boolean.TRUE, Paper.book().read("nodisplay_again"));

        LoveClockFragment again = openClock();
        assertTrue(AppHost.idleUntil(() -> view(again, R.id.recEvent).getVisibility() == View.VISIBLE));
        // shown() counts every dialog shown in the test, including dismissed ones, so a count
        // still at 1 after reopening means no new info dialog appeared.
        assertEquals(1, shown(DialogGetPet.class));
    }

    @Test
    public void firstDayReactionIsSavedWithItsCommentAndCheersOnToDayThree() throws Exception {
        String token = AppHost.login(phone());
        LoveClockFragment clock = openClock();
        ((TextView) view(clock, R.id.edtComment)).setText("  first date ");

        // First day of the streak: the free pet comes on day three, hence "2 more day(s)".
        tapReaction(clock, 2);

        NDialogConfirm dialog = latest(NDialogConfirm.class);
        assertEquals("Keep going!", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Keep reacting every day! Only 2 more day(s) to get a free pet.",
                ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("", text(clock, R.id.edtComment));
        assertEquals(1, got(clock));
        String list = AppHost.call("GET", "memory/list?size=20&page=0", token, null);
        assertTrue(list, list.contains("\"reaction_id\":2") && list.contains("\"title\":\"first date\""));
    }

    @Test
    public void fifthDayCheersOnToThePremiumDay() throws Exception {
        String token = AppHost.login(phone());
        // Memories one to four days ago plus today's tap make day five, two short of the day-seven
        // Premium reward.
        for (int day = 1; day <= 4; day++) memory(token, 3, day);
        LoveClockFragment clock = openClock();

        tapReaction(clock, 1);

        NDialogConfirm dialog = latest(NDialogConfirm.class);
        assertEquals("Keep it up! Only 2 more day(s) to get 30 days of Premium for free.",
                ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void thirdDayOpensTheFreePetPickerAndTheClaimedPetShowsItsDaysLeft() throws Exception {
        String token = AppHost.login(phone());
        // Two prior days plus today's tap make day three, which opens the free pet picker instead
        // of the cheer dialog.
        memory(token, 1, 1);
        memory(token, 1, 2);
        LoveClockFragment clock = openClock();

        tapReaction(clock, 1);

        DialogChoosePet picker = latest(DialogChoosePet.class);
        assertEquals("Choose your free pet", ((TextView) picker.findViewById(R.id.tvTitle)).getText().toString());
        TextView open = picker.findViewById(R.id.btnSelect);
        assertEquals("Open", open.getText().toString());
        open.performClick();
        assertTrue(AppHost.idleUntil(() -> !picker.isShowing()));
        assertEquals("Purchase successful.", ShadowToast.getTextOfLatestToast());
        String pets = AppHost.call("GET", "pets", token, null);
        // The claimed pet expires seven days from today, and the clock then loads a pet_cat image.
        assertTrue(pets, pets.contains("\"id\":1,\"code\":\"pet_cat\",\"status\":2,\"expire_date\":\""
                + LocalDate.now().plusDays(7)));
        assertTrue(AppHost.idleUntil(() -> picture(view(clock, R.id.gifView)).contains("/pet_cat_")));

        // The free pet's remaining days, on the screen and on its page of the picker.
        view(clock, R.id.btnSelectPet).performClick();
        DialogChoosePet again = latest(DialogChoosePet.class);
        assertEquals("Free pet: 7 day(s) left", text(clock, R.id.tvFreePetTime));
        TextView price = again.findViewById(R.id.tvPrice);
        assertTrue(AppHost.idleUntil(() -> price.getText().toString().equals("Free pet: 7 day(s) left")));
        assertEquals(View.GONE, again.findViewById(R.id.tvOrBuyPremium).getVisibility());
    }

    @Test
    public void seventhDayStartsTheThirtyDayTrialOnce() throws Exception {
        String token = AppHost.login(phone());
        // Six prior days plus today make day seven, which grants Premium: the role becomes 2 and
        // the event strip is hidden.
        for (int day = 1; day <= 6; day++) memory(token, 3, day);
        LoveClockFragment clock = openClock();

        tapReaction(clock, 1);

        assertTrue(AppHost.idleUntil(() -> "You are now Premium!".equals(ShadowToast.getTextOfLatestToast())));
        NDialogConfirm dialog = latest(NDialogConfirm.class);
        assertEquals("Congratulations!", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Congratulations! You have received 30 days of Premium for free.",
                ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals(2, (int) Utils.getRole(clock.getActivity()));
        assertEquals(View.GONE, view(clock, R.id.recEvent).getVisibility());
        String pets = AppHost.call("GET", "pets", token, null);
        // After the trial, no pet in the server's list has status 0.
        assertFalse(pets, pets.contains("\"status\":0"));

        // The trial is given once: another seventh day gets the server's refusal.
        tapReaction(clock, 1);
        assertTrue(AppHost.idleUntil(() -> "You are already a premium user".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void loggedOutReactionsGoToSqliteAndScoreByTheirPoints() throws Exception {
        LoveClockFragment clock = openClock();
        ((TextView) view(clock, R.id.edtComment)).setText("walk");

        // Logged out, the -10 reaction goes to SQLite first; 0 - 10 is clamped to 0.
        tapReaction(clock, 5);
        assertEquals("Saved successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(clock, R.id.edtComment));
        assertEquals("0", text(clock, R.id.tvPercentFree));

        // Kept within 0..100 after each memory: -10 then +10 is 10.
        tapReaction(clock, 1);
        assertEquals("10", text(clock, R.id.tvPercentFree));
        List<Memory> stored = new MyDatabaseHelper(clock.getActivity()).getAllMemoriesNotLoadMore();
        assertEquals(2, stored.size());
        // Both taps are stored, and entry 0 is the first tap with its comment and reaction 5.
        assertEquals("walk", stored.get(0).getComment());
        assertEquals(5, (int) stored.get(0).getIdReaction());
    }

    @Test
    public void pushedScoreShowsTheSelectedPetsStage() throws Exception {
        String token = AppHost.login(phone());
        // Buys pet 1 and selects it, so the stage image is built from pet_cat.
        AppHost.call("POST", "user/buy-pet", token, "{\"pet_id\":1}");
        AppHost.call("POST", "pet-owner", token, "{\"pet_id\":1}");
        int[] reactions = {1, 1, 3, 3, 3};
        // The asserted totals fit reaction 1 = 10, 2 = 5 and 3 = 1 points: these five give 23, so
        // the next +1 gives 24, then 25.
        for (int i = 0; i < reactions.length; i++) memory(token, reactions[i], 20 - i);
        LoveClockFragment clock = openClock();

        // Each stored memory pushes the score (the push asked for at connect may come before the subscription).
        memory(token, 3, 0);
        // The stages follow the asserted pairs: 24 is stage 0, 25 is 1, 50 is 2, 75 and 99 are 3,
        // and 100 is 4, so a stage starts at each multiple of 25.
        assertStage(clock, 24, 0);
        memory(token, 3, 0);
        assertStage(clock, 25, 1);
        memory(token, 1, 0);
        memory(token, 1, 0);
        memory(token, 2, 0);
        // 25 + 10 + 10 + 5 = 50; the next three memories add another 25 to reach 75.
        assertStage(clock, 50, 2);
        memory(token, 1, 0);
        memory(token, 1, 0);
        memory(token, 2, 0);
        assertStage(clock, 75, 3);
        memory(token, 1, 0);
        memory(token, 1, 0);
        memory(token, 3, 0);
        memory(token, 3, 0);
        memory(token, 3, 0);
        memory(token, 3, 0);
        assertStage(clock, 99, 3);
        memory(token, 3, 0);
        // 75 + 10 + 10 + 4 × 1 = 99, still stage 3; one more point reaches 100 and stage 4.
        assertStage(clock, 100, 4);
    }

    @Test
    public void petPickerSelectsAnOwnedPetAndShowsTheServersErrors() throws Exception {
        String token = AppHost.login(phone());
        // Owns pets 2 and 3 but has none selected, so the picker opens as "Change pet" on its
        // first page.
        AppHost.call("POST", "user/buy-pet", token, "{\"pet_id\":2}");
        AppHost.call("POST", "user/buy-pet", token, "{\"pet_id\":3}");
        LoveClockFragment clock = openClock();

        view(clock, R.id.btnSelectPet).performClick();
        DialogChoosePet picker = latest(DialogChoosePet.class);
        assertEquals("Change pet", ((TextView) picker.findViewById(R.id.tvTitle)).getText().toString());
        View select = picker.findViewById(R.id.btnSelect);
        // On the first page the select button is hidden and the back arrow is invisible.
        assertEquals(View.GONE, select.getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.lnButton).getVisibility());
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.imgBack).getVisibility());

        // -11: the dog was chosen meanwhile on another device.
        AppHost.call("POST", "pet-owner", token, "{\"pet_id\":2}");
        picker.findViewById(R.id.imgNext).performClick();
        assertEquals(View.VISIBLE, select.getVisibility());
        select.performClick();
        assertTrue(AppHost.idleUntil(() -> "This pet is already in use.".equals(ShadowToast.getTextOfLatestToast())));

        picker.findViewById(R.id.imgNext).performClick();
        // Moving to the last page hides the next arrow.
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.imgNext).getVisibility());
        select.performClick();
        assertTrue(AppHost.idleUntil(() -> select.getVisibility() == View.GONE));
        // After selecting pet 3 in the picker, selecting it again directly on the server returns
        // -11, which shows the first selection reached the server.
        assertTrue(AppHost.call("POST", "pet-owner", token, "{\"pet_id\":3}").contains("\"error_code\":-11"));
        assertTrue(AppHost.idleUntil(() -> picture(view(clock, R.id.gifView)).contains("/pet_bunny_")));

        // -12: a pet the server does not know.
        List<PetObject> unknown = new ArrayList<>();
        unknown.add(new Gson().fromJson("{\"id\":99,\"code\":\"pet_gone\",\"status\":1,\"pet_image_entities\":[]}", PetObject.class));
        // A picker over a single pet id the server never created; selecting it must surface the
        // -12 message.
        DialogChoosePet stale = new DialogChoosePet(clock.getActivity(), unknown, null, false);
        stale.show();
        stale.findViewById(R.id.btnSelect).performClick();
        assertTrue(AppHost.idleUntil(() -> "This pet does not exist.".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void buyingAPetIsUnpaidAndPremiumOpensTheOffer() throws Exception {
        String token = AppHost.login(phone());
        LoveClockFragment clock = openClock();
        view(clock, R.id.btnSelectPet).performClick();
        DialogChoosePet picker = latest(DialogChoosePet.class);
        TextView price = picker.findViewById(R.id.tvPrice);
        // The price is loaded asynchronously, so this polls for the displayed text.
        assertTrue(AppHost.idleUntil(() -> price.getText().toString().equals("USD $1.99")));

        picker.findViewById(R.id.btnBuy).performClick();
        AppHost.idle();
        assertTrue(picker.isShowing());
        // The purchase does not complete here: the picker stays open, the purchase_fail toast
        // shows and the server marks no pet with status 1.
        assertEquals(clock.getString(R.string.purchase_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(AppHost.call("GET", "pets", token, null).contains("\"status\":1"));

        picker.findViewById(R.id.btnPremium).performClick();
        NDialogConfirm offer = latest(NDialogConfirm.class);
        assertEquals("Upgrade to Premium", ((TextView) offer.findViewById(R.id.tvTitle)).getText().toString());
        // The Premium button only opens the upgrade offer; the role stays 1.
        assertEquals(1, (int) Utils.getRole(clock.getActivity()));
    }

    @Test
    public void petButtonStaysUsableAfterAnOfflineTap() throws Exception {
        AppHost.login(phone());
        LoveClockFragment clock = openClock();
        View button = view(clock, R.id.btnSelectPet);
        // With the network off, tapping the pet button must not leave it disabled once the network
        // is back.
        AppHost.network(false);

        button.performClick();
        AppHost.idle();
        AppHost.network(true);

        assertTrue(button.isEnabled());
    }

    // ---- helpers ----

    private void assertStage(LoveClockFragment clock, int percent, int stage) {
        // Polls for the pushed percentage, then checks the Premium point view and that the image
        // name ends in the expected stage number.
        assertTrue(AppHost.idleUntil(() -> text(clock, R.id.tvPercent).equals(String.valueOf(percent))));
        assertEquals(View.VISIBLE, view(clock, R.id.viewPointPremium).getVisibility());
        assertTrue(picture(view(clock, R.id.gifView)), picture(view(clock, R.id.gifView)).endsWith("/pet_cat_" + stage + ".png"));
    }

    /** The address Glide was last asked to load into the image view. */
    private static String picture(View image) {
        // Building a fresh target over the same ImageView reads the request Glide stored on that
        // view; null means nothing was loaded, which is returned as "".
        Request request = new DrawableImageViewTarget((ImageView) image).getRequest();
        if (request == null) return "";
        try {
            // The request implementation keeps its source in a private field named model;
            // reflection failures become AssertionError so the test fails instead of erroring
            // silently.
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return String.valueOf(model.get(request));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }


    private LoveClockFragment openClock() throws Exception {
        Activity activity = AppHost.launch().get();
        AppHost.idle();
        while (!(activity instanceof HomeActivity)) activity = AppHost.follow(activity);
        HomeActivity home = (HomeActivity) activity;
        LoveClockFragment clock = (LoveClockFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        // The tab is ready only when the grid has its adapter and all five reactions.
        assertTrue(AppHost.idleUntil(() -> grid(clock).getAdapter() != null && grid(clock).getAdapter().getItemCount() == 5));
        return clock;
    }

    /** Taps the reaction (ids 1..5 in the grid's order) and lets its shake animation end. */
    private static void tapReaction(LoveClockFragment clock, int reactionId) {
        RecyclerView grid = grid(clock);
        // Without a layout pass the grid has no view holders; a 1080-wide exact measure with
        // height at most 1920, then a layout at the measured height, creates them.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        // reactionId is 1-based, so reaction 1 is adapter position 0.
        grid.findViewHolderForAdapterPosition(reactionId - 1).itemView.performClick();
        // Advances the main looper clock 50 ms past the animation's duration, so anything
        // scheduled for its end has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Utils.DURATION_ANIMATION_TIME + 50));
        AppHost.idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T latest(Class<T> type) {
        // Requires both type and showing, so a dismissed dialog of the right type is not returned;
        // the unchecked cast is guarded by the isInstance check.
        assertTrue(AppHost.idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing()));
        return (T) ShadowDialog.getLatestDialog();
    }

    private static int shown(Class<? extends Dialog> type) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) n++;
        }
        return n;
    }

    private static int got(LoveClockFragment clock) {
        int n = 0;
        // Reads the fragment's event list directly and counts the slots marked got.
        for (EventObject e : clock.lstEventObject) {
            if (e.isGot()) n++;
        }
        return n;
    }

    private static RecyclerView grid(LoveClockFragment clock) {
        return (RecyclerView) view(clock, R.id.recReaction);
    }

    private static View view(LoveClockFragment clock, int id) {
        return clock.getView().findViewById(id);
    }

    private static String text(LoveClockFragment clock, int id) {
        return ((TextView) view(clock, id)).getText().toString();
    }

    /** A memory of the user's, dated that many days ago (0: now), straight on the backend stand-in. */
    private static void memory(String token, int reactionId, int daysAgo) throws Exception {
        // Day 0 uses the current time truncated to whole seconds; otherwise it uses that day at
        // 09:00, e.g. daysAgo 3 is three days before today followed by T09:00:00.
        String day = daysAgo == 0 ? java.time.LocalDateTime.now().withNano(0).toString()
                : LocalDate.now().minusDays(daysAgo) + "T09:00:00";
        AppHost.call("POST", "memory", token, "{\"reaction_id\":" + reactionId + ",\"memory_day\":\"" + day + "\",\"type\":1}");
    }

    private static String phone() {
        // Seven digits from the microsecond clock give a new number, and so a new account, on each
        // call: 123456789012 µs mod 10^7 is 6789012, giving "+84906789012"; %07d pads small
        // values, such as 42 to "0000042".
        return "+8490" + String.format("%07d", (System.nanoTime() / 1000) % 10000000);
    }
}
