/*
 * Robolectric tests that open the memory dialog from the memory list, fill it in and check what
 * lands in SQLite or on the server, and what the list and score show afterwards. Each test starts
 * from the list tests' reset and builds the home screen and list with helpers imported from
 * MemoListFragmentTest. It then opens the dialog through the add button or an item's edit menu.
 * New memories are saved by tapping a reaction, and edits by pressing btnSave. The local helpers
 * hold no state of their own; they read Robolectric's latest dialog and latest toast, so each one
 * must run after the UI step that produces what it reads.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.AddMemory;

import static com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList.MemoListFragmentTest.addLocal;
import static com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList.MemoListFragmentTest.home;
import static com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList.MemoListFragmentTest.local;
import static com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList.MemoListFragmentTest.login;
import static com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList.MemoListFragmentTest.menu;
import static com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList.MemoListFragmentTest.openList;
import static com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList.MemoListFragmentTest.recycler;
import static com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList.MemoListFragmentTest.remote;
import static com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList.MemoListFragmentTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.velverio.fallinlove.AppHost;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList.MemoListFragment;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList.MemoListFragmentTest;
import com.velverio.fallinlove.Object.Memory;
import com.velverio.fallinlove.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.List;

/**
 * Adding and editing a memory through AddMemoryDialog, opened from the memory list, logged out
 * (SQLite) and logged in (backend stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class AddMemoryDialogTest {

    @Before
    public void setUp() throws Exception {
        // Uses the same reset as the imported helpers (local, remote, addLocal, login), so each
        // test starts from the state those helpers expect.
        MemoListFragmentTest.reset();
    }

    private static AddMemoryDialog dialog() {
        // The dialog opens asynchronously, so this polls until the most recent dialog is an
        // AddMemoryDialog; a null or other dialog fails the instanceof check. The boolean result
        // is ignored, so if the dialog never appears the cast below throws or yields null.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AddMemoryDialog);
        return (AddMemoryDialog) ShadowDialog.getLatestDialog();
    }

    private static AddMemoryDialog add(MemoListFragment list) {
        // Opens the dialog in add mode by clicking the list's add button, then waits for the
        // dialog.
        list.getView().findViewById(R.id.btnAddNew).performClick();
        return dialog();
    }

    private static String text(AddMemoryDialog dialog, int id) {
        // Reads the current text of a TextView inside the dialog, for checking prefilled or
        // picker-set fields.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void tapReaction(AddMemoryDialog dialog, int pos) {
        // pos is the 0-based adapter position; in these tests position 0 is stored as reaction 1,
        // position 1 as reaction_id 2, position 2 as 3 and position 3 as 4.
        RecyclerView rec = dialog.findViewById(R.id.recReaction);
        // A RecyclerView that is never laid out has no view holders, so
        // findViewHolderForAdapterPosition would return null; measuring to an exact 720x200 and
        // laying it out creates holders for the rows that fit.
        rec.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rec.layout(0, 0, 720, 200);
        rec.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    private static boolean toast(String text) {
        // Polls until the latest toast has exactly this text and returns whether it did, so
        // callers can assert on it.
        return AppHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- add ----

    @Test
    public void addLoggedOutWithDateAndPhotoSavesTheRowAndTheScore() throws Exception {
        HomeActivity home = home();
        MemoListFragment list = openList(home);
        AddMemoryDialog dialog = add(list);
        ((TextView) dialog.findViewById(R.id.edtTitle)).setText("Picnic");

        // The calendar icon opens a spinner DatePickerDialog, which is taken as the latest dialog.
        dialog.findViewById(R.id.imgCalendar).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) picker.getDatePicker().getChildAt(0)).updateDate(2024, 2, 7);
        // updateDate takes a 0-based month, so (2024, 2, 7) is 7 March; confirming writes it back
        // into the dialog's date field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // The field shows the date as day/month/year: 7 March becomes "07/03/2024".
        assertEquals("07/03/2024", text(dialog, R.id.edtDateTime));

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registers bytes for the content Uri, so that when the dialog reads the picked image
        // through the content resolver it gets "photo-bytes".
        shadowOf(home.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream("photo-bytes".getBytes()));
        dialog.findViewById(R.id.rlImage).performClick();
        AppHost.idle();
        // Tapping the image area starts an ACTION_GET_CONTENT picker for a result; receiveResult
        // returns the Uri as if the user had chosen it.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        AppHost.idle();

        // In add mode, tapping a reaction is what saves the memory; no save button is pressed.
        tapReaction(dialog, 0);
        assertTrue(toast("Saved successfully."));
        AppHost.idle();
        assertFalse(dialog.isShowing());
        List<Memory> saved = local();
        assertEquals(1, saved.size());
        assertEquals("Picnic", saved.get(0).getComment());
        // Only a date was picked, so the stored day is at midnight.
        assertEquals("2024-03-07T00:00:00", saved.get(0).getMemory_day());
        assertEquals(Integer.valueOf(1), saved.get(0).getIdReaction());
        assertTrue(saved.get(0).getImageUrl().startsWith(AppHost.backend() + "files/"));
        // The stored image URL is absolute; stripping the backend prefix gives the relative path
        // AppHost.call expects, and fetching it returns the uploaded bytes.
        assertEquals("photo-bytes", AppHost.call("GET", saved.get(0).getImageUrl().substring(AppHost.backend().length()), null, null));
        assertEquals("Picnic", title(list, 0));
        // The first reaction is worth 10 points (see the clock tests' stored reaction list), so
        // one memory raises the score from 0 to 10.
        assertEquals("10", ((TextView) home.findViewById(R.id.tvPercentFree)).getText().toString());
    }

    @Test
    public void addLoggedInPostsTheMemoryAndReloadsTheList() throws Exception {
        // Logging in switches the dialog to the server path; the token lets remote() read this
        // user's memories.
        String token = login();
        HomeActivity home = home();
        MemoListFragment list = openList(home);
        AddMemoryDialog dialog = add(list);
        ((TextView) dialog.findViewById(R.id.edtTitle)).setText("Beach");
        tapReaction(dialog, 1);
        assertTrue(toast("Saved successfully."));
        JsonObject saved = remote(token).get(0).getAsJsonObject();
        assertEquals("Beach", saved.get("title").getAsString());
        // Adapter position 1 was tapped, which is sent as reaction_id 2.
        assertEquals(2, saved.get("reaction_id").getAsInt());
        // The list reloads asynchronously after the post, so this polls until the one new item is
        // bound.
        assertTrue(AppHost.idleUntil(() -> recycler(list).getAdapter().getItemCount() == 1));
        assertEquals("Beach", title(list, 0));
    }

    // ---- edit ----

    @Test
    public void editLoggedInPostsTheMemoryWithItsId() throws Exception {
        String token = login();
        // Seeds the memory on the server before the home screen is built, so the list loads it on
        // open.
        AppHost.call("POST", "memory", token, "{\"title\":\"Old\",\"reaction_id\":1,\"memory_day\":\"2024-05-01T08:00:00\",\"type\":0}");
        HomeActivity home = home();
        MemoListFragment list = openList(home);
        // Opens row 0's item menu and picks edit, which opens the same dialog in edit mode.
        menu(home, list, 0, R.id.btnEditMemory);
        AddMemoryDialog dialog = dialog();
        assertEquals("Edit memory", text(dialog, R.id.tvTitle));
        assertEquals("Old", text(dialog, R.id.edtTitle));
        // The stored "2024-05-01T08:00:00" is shown as date only, day first.
        assertEquals("01/05/2024", text(dialog, R.id.edtDateTime));
        ((TextView) dialog.findViewById(R.id.edtTitle)).setText("New");
        tapReaction(dialog, 2);
        dialog.findViewById(R.id.btnSave).performClick();
        assertTrue(toast("Updated successfully."));
        // Still one row on the server: the edit updated the existing memory instead of posting a
        // new one.
        assertEquals(1, remote(token).size());
        JsonObject saved = remote(token).get(0).getAsJsonObject();
        assertEquals("New", saved.get("title").getAsString());
        assertEquals(3, saved.get("reaction_id").getAsInt());
        // Polls until the reloaded list has one row that already carries the new title.
        assertTrue(AppHost.idleUntil(() -> recycler(list).getAdapter().getItemCount() == 1 && "New".equals(title(list, 0))));
    }

    // ---- faults ----

    @Test
    public void editLoggedOutSavesWithoutTappingAReaction() throws Exception {
        // Seeds one SQLite memory with reaction 4 and no image.
        addLocal("Old", 4, "2024-03-07T10:00:00", "2024-03-07T10:00:00", null);
        HomeActivity home = home();
        MemoListFragment list = openList(home);
        menu(home, list, 0, R.id.btnEditMemory);
        AddMemoryDialog dialog = dialog();
        ((TextView) dialog.findViewById(R.id.edtTitle)).setText("New");
        // No reaction is tapped before saving, and the stored reaction 4 must survive.
        dialog.findViewById(R.id.btnSave).performClick();
        assertTrue(toast("Updated successfully."));
        assertEquals("New", local().get(0).getComment());
        assertEquals(Integer.valueOf(4), local().get(0).getIdReaction());
    }

    @Test
    public void editLoggedOutKeepsThePhotoAndThePlaceInTheList() throws Exception {
        String photo = AppHost.backend() + "images/reaction_1.png";
        addLocal("First", 1, "2024-03-06T10:00:00", "2024-03-06T10:00:00", null);
        addLocal("Second", 2, "2024-03-07T10:00:00", "2024-03-07T10:00:00", photo);
        HomeActivity home = home();
        MemoListFragment list = openList(home);
        // Row 0 is "Second", the later of the two; after the edit it is still row 0 in both
        // local() and the list.
        menu(home, list, 0, R.id.btnEditMemory);
        AddMemoryDialog dialog = dialog();
        // Adapter position 3 maps to reaction 4.
        tapReaction(dialog, 3);
        dialog.findViewById(R.id.btnSave).performClick();
        assertTrue(toast("Updated successfully."));
        Memory edited = local().get(0);
        assertEquals("Second", edited.getComment());
        assertEquals(Integer.valueOf(4), edited.getIdReaction());
        // Editing without picking a new photo keeps the stored image URL, and the creation time is
        // unchanged.
        assertEquals(photo, edited.getImageUrl());
        assertEquals("2024-03-07T10:00:00", edited.getCreatedAt());
        assertEquals("Second", title(list, 0));
    }
}
