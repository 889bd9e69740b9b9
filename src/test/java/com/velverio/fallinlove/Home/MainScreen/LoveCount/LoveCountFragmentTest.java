/*
 * Exercises the day-counter tab end to end with Robolectric. Each test launches the app, follows
 * to HomeActivity, taps the llLoveCount tab and then drives taps, dialogs, date pickers and image
 * results. It checks the tab's views along with where each value was stored: the love_count
 * SharedPreferences when signed out, and the love-duration and accounts endpoints when signed in.
 * It also checks the Paper keys that are written when data is shown or edited. The instance fields
 * pass state between helpers: context comes from setUp, token from login() and home from
 * openTab(). So login must precede post or get, and openTab must precede any view helper.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveCount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.velverio.fallinlove.AppHost;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.Object.Background;
import com.velverio.fallinlove.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.Period;

import io.paperdb.Paper;

/**
 * The day counter tab (LoveCountFragment, HomeActivity's llLoveCount), logged out
 * (SharedPreferences love_count, Paper) and logged in (backend stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class LoveCountFragmentTest {
    /**
     * Shared by login phone numbers and picked-image Uris, so each call gets a new value within
     * the run.
     */
    private static int counter;
    private Context context;
    private HomeActivity home;
    /**
     * Stays null unless login() ran, which makes post and get send no token for signed-out tests.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        context = AppHost.context();
        FirebaseAuth.getInstance().signOut();
        // Initialised here so tests can write and read the Paper book before the app opens it.
        Paper.init(context);
    }

    // ---- show the counter

    @Test
    public void showsCounterFromServerAndWritesWidgetKeys() throws Exception {
        // Posting state 1 then state 0 fills the left and right sides, as the asserts on An and
        // Binh show.
        login();
        String start = LocalDate.now().minusDays(100) + "T00:00:00";
        post("love-duration", "{\"start_date_love\":\"" + start + "\",\"title_top\":\"Together\",\"title_bottom\":\"sweet days\"}");
        // The avatar URL is only compared as Glide's model, never fetched.
        post("accounts", "{\"state\":1,\"name\":\"An\",\"date_of_birth\":\"1995-03-07T00:00:00\",\"gender\":1,"
                + "\"avatar\":\"http://127.0.0.1:1/a.png\"}");
        post("accounts", "{\"state\":0,\"name\":\"Binh\",\"date_of_birth\":\"1996-08-20T00:00:00\",\"gender\":0}");
        openTab();

        // The server data arrives asynchronously, so the test waits until both the day count and
        // the second account are shown.
        assertTrue(AppHost.idleUntil(() -> "100".equals(text(R.id.tvNumDay)) && "Binh".equals(text(R.id.tvNameRight))));
        assertEquals("Together", text(R.id.tvNameAbove));
        assertEquals("sweet days", text(R.id.tvNameBelow));
        assertEquals("An", text(R.id.tvNameLeft));
        assertEquals(age(1995, 3, 7), text(R.id.tvAgeLeft));
        assertEquals(age(1996, 8, 20), text(R.id.tvAgeRight));
        // 7 March falls in Pisces and 20 August in Leo.
        assertEquals("Pisces", text(R.id.tvZodiacLeft));
        assertEquals("Leo", text(R.id.tvZodiacRight));
        assertEquals(R.drawable.ic_female, shown(R.id.imgSexLeft));
        assertEquals(R.drawable.ic_male, shown(R.id.imgSexRight));
        assertEquals(R.drawable.ic_zodiac_pisces_left, shown(R.id.imgZodiacLeft));
        // Glide may fail to load the URL; only the request's model is checked.
        assertEquals("http://127.0.0.1:1/a.png", glideModel(R.id.imgAvatarLeft));
        // the widget's keys
        assertEquals(start, Paper.book().read("widget_days"));
        assertEquals("An", Paper.book().read("widget_nameLeft"));
        assertEquals("Binh", Paper.book().read("widget_nameRight"));
        assertEquals("http://127.0.0.1:1/a.png", Paper.book().read("avt_left"));
        assertEquals(Integer.valueOf(1), Paper.book().read("gender_left"));
        assertEquals(Integer.valueOf(0), Paper.book().read("gender_right"));
        assertEquals("1995-03-07T00:00:00", Paper.book().read("dob_left"));
        assertEquals("1996-08-20T00:00:00", Paper.book().read("dob_right"));
    }

    @Test
    public void defaultsWhenNothingIsStored() throws Exception {
        login();
        openTab();
        // no duration yet: the count stays as it was; no names or birth dates: the defaults
        assertTrue(AppHost.idleUntil(() -> "Him/Her".equals(text(R.id.tvNameRight))));
        assertEquals("0", text(R.id.tvNumDay));
        assertEquals("You", text(R.id.tvNameLeft));
        // With no birth date stored, both sides show an age of 16.
        assertEquals("16", text(R.id.tvAgeLeft));
        assertEquals("16", text(R.id.tvAgeRight));
        assertNull(Paper.book().read("widget_days"));
    }

    @Test
    public void showsCounterFromPreferencesWhenLoggedOut() throws Exception {
        String date = LocalDate.now().minusDays(10) + "T00:00:00";
        prefs().edit().putString("title_top", "Us").putString("title_bottom", "days so far")
                .putString("host_name", "Mai").putString("partner_name", "Long").putString("date_count", date)
                .putString("host_dob", "2000-01-25T00:00:00").putInt("host_gender", 1).putInt("partner_gender", 0)
                .putString("partner_image", "http://127.0.0.1:1/p.png").commit();
        byte[] png = png();
        // A signed-out background is stored as a Base64 string of the image bytes rather than as a
        // Background object.
        Paper.book().write("bg_image", Base64.encodeToString(png, Base64.DEFAULT));
        openTab();

        assertEquals("10", text(R.id.tvNumDay));
        assertEquals("Us", text(R.id.tvNameAbove));
        assertEquals("days so far", text(R.id.tvNameBelow));
        assertEquals("Mai", text(R.id.tvNameLeft));
        assertEquals("Long", text(R.id.tvNameRight));
        assertEquals(age(2000, 1, 25), text(R.id.tvAgeLeft));
        assertEquals("Aquarius", text(R.id.tvZodiacLeft));
        assertEquals(R.drawable.ic_female, shown(R.id.imgSexLeft));
        assertEquals(R.drawable.ic_male, shown(R.id.imgSexRight));
        assertEquals("http://127.0.0.1:1/p.png", glideModel(R.id.imgAvatarRight));
        // Matching widths show that the Base64 string was decoded into the bitmap bgImage shows.
        assertEquals(width(png), bgWidth());
    }

    @Test
    public void loggedOutDefaults() throws Exception {
        openTab();
        assertEquals("0", text(R.id.tvNumDay));
        assertEquals("In love", text(R.id.tvNameAbove));
        assertEquals("days", text(R.id.tvNameBelow));
        assertEquals("Me", text(R.id.tvNameLeft));
        assertEquals("That person", text(R.id.tvNameRight));
        assertEquals(R.drawable.ic_male, shown(R.id.imgSexLeft));
        assertEquals(R.drawable.ic_female, shown(R.id.imgSexRight));
    }

    // ---- offline edits sent after a login

    @Test
    public void offlineEditsAreSentAfterLoginAndClearedLocally() throws Exception {
        String date = LocalDate.now().minusDays(42) + "T00:00:00";
        // The values are stored before login, so the tab has local edits waiting when it first
        // opens signed in.
        prefs().edit().putString("title_top", "Us").putString("title_bottom", "days").putString("date_count", date)
                .putString("host_name", "Mai").putInt("host_gender", 1)
                .putString("partner_dob", "1996-08-20T00:00:00").putString("partner_image", "http://127.0.0.1:1/p.png")
                .commit();
        login();
        openTab();

        // The preferences file empties only after the tab has sent its contents, so an empty file
        // marks the upload as done.
        assertTrue(AppHost.idleUntil(() -> prefs().getAll().isEmpty()));
        assertEquals("42", text(R.id.tvNumDay));
        assertEquals("Us", text(R.id.tvNameAbove));
        JsonObject duration = get("love-duration");
        assertEquals(date, duration.get("start_date_love").getAsString());
        assertEquals("Us", duration.get("title_top").getAsString());
        JsonObject accounts = get("accounts");
        assertEquals("Mai", accounts.getAsJsonObject("host").get("name").getAsString());
        assertEquals(1, accounts.getAsJsonObject("host").get("gender").getAsInt());
        assertEquals("1996-08-20T00:00:00", accounts.getAsJsonObject("partner").get("date_of_birth").getAsString());
        assertEquals("http://127.0.0.1:1/p.png", accounts.getAsJsonObject("partner").get("avatar").getAsString());
        // No progress dialog may be left showing once the upload finishes.
        assertTrue(spinnerGone());
    }

    // ---- the start date

    @Test
    public void datePickerSendsTheStartDateWhenLoggedIn() throws Exception {
        login();
        post("love-duration", "{\"start_date_love\":\"2020-01-01T00:00:00\",\"title_top\":\"Us\",\"title_bottom\":\"days\"}");
        openTab();
        assertTrue(AppHost.idleUntil(() -> "Us".equals(text(R.id.tvNameAbove))));

        click(R.id.tvNumDay);
        android.widget.DatePicker picker = picker();
        // The picker month is 0-based, so 2020-0-1 is 1 January 2020, the stored start date.
        assertEquals("2020-0-1", picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDayOfMonth());
        // Month 2 is March, so the start becomes 7 March 2021 and the count is the days from then
        // to today.
        pickDate(2021, 2, 7);

        String expected = String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(LocalDate.of(2021, 3, 7), LocalDate.now()));
        assertTrue(AppHost.idleUntil(() -> expected.equals(text(R.id.tvNumDay))));
        assertEquals("Updated successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("2021-03-07T00:00:00", get("love-duration").get("start_date_love").getAsString());
        // The widget's start key is rewritten together with the server value.
        assertEquals("2021-03-07T00:00:00", Paper.book().read("widget_days"));
        assertEquals("Us", text(R.id.tvNameAbove));
        assertEquals("days", text(R.id.tvNameBelow));
    }

    @Test
    public void datePickerKeepsTheDateLocallyWhenLoggedOutAndRefusesFutureDates() throws Exception {
        openTab();
        click(R.id.tvNumDay);
        // Month 1 with day 29 is 29 February 2024, a leap day the picker must accept.
        pickDate(2024, 1, 29);
        assertEquals("2024-02-29T00:00:00", prefs().getString("date_count", null));
        assertEquals(String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(LocalDate.of(2024, 2, 29), LocalDate.now())),
                text(R.id.tvNumDay));

        // the picker opens on the stored date and stops at today
        click(R.id.tvNumDay);
        assertEquals(29, picker().getDayOfMonth());
        LocalDate future = LocalDate.now().plusDays(3);
        // getMonthValue is 1-based and the picker is 0-based, hence the minus 1. A date three days
        // ahead is stored as today, so the count is 0.
        pickDate(future.getYear(), future.getMonthValue() - 1, future.getDayOfMonth());
        assertEquals(LocalDate.now() + "T00:00:00", prefs().getString("date_count", null));
        assertEquals("0", text(R.id.tvNumDay));
    }

    // ---- the titles and the names

    @Test
    public void dialogChangeInfoSendsTitlesAndNamesWhenLoggedIn() throws Exception {
        login();
        openTab();
        assertTrue(AppHost.idleUntil(() -> "You".equals(text(R.id.tvNameLeft))));

        click(R.id.tvNameAbove);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.edtNameLeft).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.edtNameRight).getVisibility());
        assertEquals("In love", field(dialog, R.id.edtNicknameAbove).getText().toString());
        // Two spaces count as empty: the dialog refuses to save, shows the toast and stays open.
        field(dialog, R.id.edtNicknameBelow).setText("  ");
        save(dialog);
        assertEquals("Please fill in both lines.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        field(dialog, R.id.edtNicknameAbove).setText("Us two");
        field(dialog, R.id.edtNicknameBelow).setText("happy days");
        save(dialog);
        assertTrue(AppHost.idleUntil(() -> "happy days".equals(text(R.id.tvNameBelow))));
        assertFalse(dialog.isShowing());
        assertEquals("Us two", text(R.id.tvNameAbove));
        assertEquals("Us two", get("love-duration").get("title_top").getAsString());
        assertEquals("happy days", get("love-duration").get("title_bottom").getAsString());

        // Tapping the left name opens the same dialog with only the left name field visible.
        click(R.id.tvNameLeft);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.edtNameRight).getVisibility());
        field(dialog, R.id.edtNameLeft).setText("");
        save(dialog);
        assertEquals("Please enter your name.", ShadowToast.getTextOfLatestToast());
        field(dialog, R.id.edtNameLeft).setText("An");
        save(dialog);
        assertTrue(AppHost.idleUntil(() -> "An".equals(text(R.id.tvNameLeft))));
        assertFalse(dialog.isShowing());
        assertEquals("An", Paper.book().read("widget_nameLeft"));

        click(R.id.tvNameRight);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.edtNameLeft).getVisibility());
        // A single space is rejected for the right name too.
        field(dialog, R.id.edtNameRight).setText(" ");
        save(dialog);
        assertEquals("Please enter that person's name.", ShadowToast.getTextOfLatestToast());
        field(dialog, R.id.edtNameRight).setText("Binh");
        save(dialog);
        assertTrue(AppHost.idleUntil(() -> "Binh".equals(text(R.id.tvNameRight))));
        assertEquals("Binh", Paper.book().read("widget_nameRight"));
        JsonObject accounts = get("accounts");
        assertEquals("An", accounts.getAsJsonObject("host").get("name").getAsString());
        assertEquals("Binh", accounts.getAsJsonObject("partner").get("name").getAsString());
    }

    @Test
    public void dialogChangeInfoKeepsTitlesAndNamesLocallyWhenLoggedOut() throws Exception {
        openTab();
        click(R.id.tvNameBelow);
        Dialog dialog = ShadowDialog.getLatestDialog();
        field(dialog, R.id.edtNicknameAbove).setText("Us");
        field(dialog, R.id.edtNicknameBelow).setText("days together");
        save(dialog);
        assertFalse(dialog.isShowing());
        assertEquals("days together", text(R.id.tvNameBelow));
        assertEquals("Us", prefs().getString("title_top", null));
        assertEquals("days together", prefs().getString("title_bottom", null));

        click(R.id.tvNameRight);
        dialog = ShadowDialog.getLatestDialog();
        field(dialog, R.id.edtNameRight).setText("Long");
        save(dialog);
        assertEquals("Long", text(R.id.tvNameRight));
        assertEquals("Long", prefs().getString("partner_name", null));
        // Editing only the right name leaves host_name unwritten.
        assertFalse(prefs().contains("host_name"));
    }

    // ---- gender and birth date (BottomDialogAgeGender)

    @Test
    public void genderAndBirthDateAreSentWhenLoggedIn() throws Exception {
        login();
        openTab();
        assertTrue(AppHost.idleUntil(() -> "You".equals(text(R.id.tvNameLeft))));

        // The left side starts male; one toggle makes it female, stored as gender 1 on the server
        // and in Paper.
        click(R.id.rlGenderLeft);
        sheetButton(R.id.btnChangeGender);
        assertTrue(AppHost.idleUntil(() -> shown(R.id.imgSexLeft) == R.drawable.ic_female));
        assertEquals(1, get("accounts").getAsJsonObject("host").get("gender").getAsInt());
        assertEquals(Integer.valueOf(1), Paper.book().read("gender_left"));

        click(R.id.tvAgeRight);
        sheetButton(R.id.btnChangeBOD);
        // Month 7 is August, so the partner's birth date becomes 20 August 1996 and the sign
        // becomes Leo.
        pickDate(1996, 7, 20);
        assertTrue(AppHost.idleUntil(() -> "Leo".equals(text(R.id.tvZodiacRight))));
        assertEquals(age(1996, 8, 20), text(R.id.tvAgeRight));
        assertEquals("1996-08-20T00:00:00", get("accounts").getAsJsonObject("partner").get("date_of_birth").getAsString());
        assertEquals("1996-08-20T00:00:00", Paper.book().read("dob_right"));
        // the picker opens on the stored birth date
        click(R.id.rlZodiacRight);
        sheetButton(R.id.btnChangeBOD);
        assertEquals(1996, picker().getYear());
        assertEquals(20, picker().getDayOfMonth());
    }

    @Test
    public void genderAndBirthDateAreKeptLocallyWhenLoggedOut() throws Exception {
        openTab();
        // The right side starts female. The first toggle stores 0 and shows male, and the second
        // stores 1 and shows female again.
        click(R.id.rlGenderRight);
        sheetButton(R.id.btnChangeGender);
        assertEquals(R.drawable.ic_male, shown(R.id.imgSexRight));
        assertEquals(0, prefs().getInt("partner_gender", -1));
        click(R.id.rlGenderRight);
        sheetButton(R.id.btnChangeGender);
        assertEquals(R.drawable.ic_female, shown(R.id.imgSexRight));
        assertEquals(1, prefs().getInt("partner_gender", -1));

        click(R.id.tvAgeLeft);
        sheetButton(R.id.btnChangeBOD);
        // Month 2 is March, so the host is born 7 March 1995 and the sign is Pisces.
        pickDate(1995, 2, 7);
        assertEquals("1995-03-07T00:00:00", prefs().getString("host_dob", null));
        assertEquals(age(1995, 3, 7), text(R.id.tvAgeLeft));
        assertEquals("Pisces", text(R.id.tvZodiacLeft));
    }

    // ---- avatars

    @Test
    public void avatarIsUploadedAndSetOnTheAccountAndTheDrawer() throws Exception {
        login();
        openTab();
        assertTrue(AppHost.idleUntil(() -> "You".equals(text(R.id.tvNameLeft))));

        click(R.id.imgAvatarLeft);
        pickImage(Activity.RESULT_OK);
        assertTrue(AppHost.idleUntil(() -> Paper.book().read("avt_left") != null));
        String url = Paper.book().read("avt_left");
        // The uploaded file's URL starts with the base URL from the fallinlove.baseUrl system
        // property followed by files/.
        assertTrue(url, url.startsWith(System.getProperty("fallinlove.baseUrl") + "files/"));
        assertEquals(url, get("accounts").getAsJsonObject("host").get("avatar").getAsString());
        assertEquals(url, glideModel(R.id.imgAvatarLeft));
        // imgAvatar sits outside the tab, in the activity's other views, and must show the same
        // upload.
        assertEquals(url, glideModel(R.id.imgAvatar));
        // Fetching the URL returns as many bytes as the picked PNG, so the upload stored the whole
        // file.
        assertEquals(png().length, fetch(url).length);
        assertTrue(spinnerGone());
    }

    @Test
    public void avatarIsKeptLocallyWhenLoggedOutAndNeedsANetwork() throws Exception {
        openTab();
        click(R.id.imgAvatarRight);
        // A cancelled pick stores nothing.
        pickImage(Activity.RESULT_CANCELED);
        assertFalse(prefs().contains("partner_image"));

        click(R.id.imgAvatarRight);
        pickImage(Activity.RESULT_OK);
        assertTrue(AppHost.idleUntil(() -> prefs().contains("partner_image")));
        String url = prefs().getString("partner_image", null);
        assertTrue(url, url.startsWith(System.getProperty("fallinlove.baseUrl") + "files/"));
        assertEquals(url, glideModel(R.id.imgAvatarRight));

        // Offline, a picked avatar is refused with a toast and nothing is stored.
        AppHost.network(false);
        click(R.id.imgAvatarLeft);
        pickImage(Activity.RESULT_OK);
        assertEquals("No network connection.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("host_image"));
    }

    // ---- the background

    @Test
    public void backgroundFromTheServerList() throws Exception {
        openTab();
        click(R.id.bgImage);
        // The sheet opens only after the background list has loaded.
        assertTrue(AppHost.idleUntil(() -> sheet("dialog") != null));
        RecyclerView list = sheet("dialog").getView().findViewById(R.id.recBackgroundItem);
        // The list holds four items; position 2 is a server image and position 0 opens the photo
        // picker instead.
        assertEquals(4, list.getAdapter().getItemCount());
        item(list, 2).performClick();
        AppHost.idle();
        // A server background is stored in Paper as a Background object, unlike a photo, which is
        // stored as a Base64 string.
        Background chosen = Paper.book().read("bg_image");
        assertTrue(chosen.getUrl(), chosen.getUrl().endsWith("background_2.png"));
        assertEquals(chosen.getUrl(), glideModel(R.id.bgImage));
        sheet("dialog").getView().findViewById(R.id.tvClose).performClick();
        AppHost.idle();
        assertNull(sheet("dialog"));

        // Offline, tapping the background opens no sheet at all.
        AppHost.network(false);
        click(R.id.bgImage);
        assertNull(sheet("dialog"));
    }

    @Test
    public void backgroundFromAPhotoIsKeptAsBase64() throws Exception {
        openTab();
        click(R.id.bgImage);
        assertTrue(AppHost.idleUntil(() -> sheet("dialog") != null));
        item(sheet("dialog").getView().findViewById(R.id.recBackgroundItem), 0).performClick();
        AppHost.idle();
        // Choosing the photo item closes the sheet before the picker's result is delivered.
        assertNull(sheet("dialog"));
        pickImage(Activity.RESULT_OK);

        String stored = Paper.book().read("bg_image");
        assertEquals(width(png()), width(Base64.decode(stored, Base64.DEFAULT)));
        assertEquals(width(png()), bgWidth());
    }

    // ---- helpers

    private void login() throws Exception {
        // For example, counter 1 gives +84977000001, so each login in a run uses a new number.
        token = AppHost.login(String.format("+84977%06d", ++counter));
    }

    private void openTab() throws Exception {
        // Unlike the memory-list helper, this follows one hop only; the cast throws if that hop is
        // not HomeActivity.
        Activity pin = AppHost.launch().get();
        AppHost.idle();
        home = (HomeActivity) AppHost.follow(pin);
        home.findViewById(R.id.llLoveCount).performClick();
        AppHost.idle();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        AppHost.idle();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        // Returns the resource id the shown drawable was loaded from, so tests can compare it with
        // R.drawable values.
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("love_count", Context.MODE_PRIVATE);
    }

    private static String age(int year, int month, int day) {
        // Counts whole years only, so the day before a birthday still gives one year fewer.
        return String.valueOf(Period.between(LocalDate.of(year, month, day), LocalDate.now()).getYears());
    }

    private void post(String path, String json) throws Exception {
        AppHost.call("POST", path, token, json);
    }

    private JsonObject get(String path) throws Exception {
        // Returns the reply's data object; this throws if the reply is not a JSON object.
        return JsonParser.parseString(AppHost.call("GET", path, token, null)).getAsJsonObject().getAsJsonObject("data");
    }

    private android.widget.DatePicker picker() {
        // The dialog's picker is a container whose first child is the platform DatePicker; the
        // year, month and day are read from that child.
        return (android.widget.DatePicker) ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getChildAt(0);
    }

    /** Sets the SpinnerDatePicker stand-in's spinners (0-based month) and presses OK. */
    private void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date is set on the spinners before OK is pressed, so the dialog's callback reads the
        // new values.
        picker().updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    private static android.widget.EditText field(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    private static void save(Dialog dialog) {
        dialog.findViewById(R.id.btnSave).performClick();
        AppHost.idle();
    }

    private DialogFragment sheet(String tag) {
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void sheetButton(int id) {
        // The gender and birth-date sheet is attached under the tag changeAgeAndGender.
        sheet("changeAgeAndGender").getView().findViewById(id).performClick();
        AppHost.idle();
    }

    private static View item(RecyclerView list, int position) {
        // A fixed large size is laid out so that the view holders for the positions used here
        // exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Answers the InsGallery stand-in's ACTION_GET_CONTENT with a PNG behind a content Uri. */
    private void pickImage(int resultCode) throws Exception {
        // Checks that the tap asked for ACTION_GET_CONTENT. A fresh content Uri serving the PNG is
        // registered before the result is delivered, so the app's resolver can open it.
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/" + (++counter));
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png()));
        shadowOf(home).receiveResult(asked.intent, resultCode, new Intent().setData(uri));
        AppHost.idle();
    }

    private static int width(byte[] image) {
        // decodeByteArray returns null for bytes it cannot decode, and this then throws.
        return BitmapFactory.decodeByteArray(image, 0, image.length).getWidth();
    }

    /** Width of the bitmap RoundedImageView bgImage shows. */
    private int bgWidth() {
        return ((RoundedDrawable) ((ImageView) home.findViewById(R.id.bgImage)).getDrawable()).getSourceBitmap().getWidth();
    }

    /** No progress spinner is left on screen. */
    private static boolean spinnerGone() {
        // Any showing ProgressDialog among all dialogs shown so far counts as a spinner left up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.app.ProgressDialog && dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    private byte[] png() throws Exception {
        // Reads the PNG from the test classpath; each call returns a new array.
        try (InputStream in = getClass().getResourceAsStream("/standin/backend/data/background_1.png")) {
            return read(in);
        }
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new java.net.URL(url).openStream()) {
            return read(in);
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The model (URL) of the Glide request kept in the view's tags. */
    private Object glideModel(int id) {
        // Glide keeps its request in one of the view's keyed tags; the model of the first
        // SingleRequest found is returned, and null if there are no tags or no request.
        SparseArray<?> tags = ReflectionHelpers.getField(home.findViewById(id), "mKeyedTags");
        for (int i = 0; tags != null && i < tags.size(); i++) {
            if (tags.valueAt(i) instanceof com.bumptech.glide.request.SingleRequest) {
                return ReflectionHelpers.getField(tags.valueAt(i), "model");
            }
        }
        return null;
    }
}
