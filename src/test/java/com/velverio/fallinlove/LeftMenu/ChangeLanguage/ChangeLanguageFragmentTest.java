/*
 * Drives the home screen's language picker end to end. setUp empties the Paper book so no language
 * is kept, openPicker taps the drawer button and looks the fragment up by its tag, choose taps a
 * radio button and checks the picker is gone, and assertShown reads the love check label and the
 * logged-out toast. The one test picks Vietnamese and checks the code kept under "language_code".
 * It then starts again with the device set to US English and expects the kept language to win,
 * before switching to Korean.
 */
package com.velverio.fallinlove.LeftMenu.ChangeLanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velverio.fallinlove.AppHost;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.Home.Activity.HomeScreen;
import com.velverio.fallinlove.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.paperdb.Paper;

/** The drawer's language button; the chosen language is kept in Paper and shown now and at the next start. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        Paper.init(AppHost.context());
        // Destroying the book removes any "language_code" left by an earlier test, so the picker
        // opens on English; it has to come after Paper.init, which gives the book its context.
        Paper.book().destroy();
    }

    private static Fragment openPicker(Activity home) {
        home.findViewById(R.id.btnChangeLanguaage).performClick();
        AppHost.idle();
        // findFragmentByTag returns null when nothing was added under this tag, and the callers
        // would then fail with a NullPointerException on getView.
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("changeLanguageFragment");
    }

    /** Taps a language in the open picker: the picker closes and the home screen is recreated. */
    private static void choose(Fragment picker, int button) {
        picker.getView().findViewById(button).performClick();
        AppHost.idle();
        // isAdded turning false shows the picker was removed once the looper ran idle after the
        // tap.
        assertFalse(picker.isAdded());
    }

    /** The love check tab's label, and the message its tap gives when logged out. */
    private static void assertShown(Activity home, String tab, String message) {
        assertEquals(tab, ((TextView) home.findViewById(R.id.tvLoveCheck)).getText().toString());
        // The toast is read after this tap, so the message text is checked as well as the label.
        home.findViewById(R.id.llLoveCheck).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenLanguageIsShownNowAndAtNextStart() throws Exception {
        ActivityController<HomeActivity> home = HomeScreen.start();
        assertShown(home.get(), "Love check", "Please log in to use this feature.");
        Fragment picker = openPicker(home.get());
        // With the book emptied in setUp, English is the button checked by default.
        assertTrue(((RadioButton) picker.getView().findViewById(R.id.rbEnglish)).isChecked());
        choose(picker, R.id.rbVietnamese);
        assertEquals("vi", Paper.book().read("language_code"));
        assertShown(home.get(), "Kiểm tra tình yêu", "Vui lòng đăng nhập để dùng tính năng này.");

        // Because the device locale is US English for the second start, a Vietnamese label
        // afterwards can only come from the kept "language_code".
        RuntimeEnvironment.setQualifiers("en-rUS"); // the device's own language at the next start
        home = HomeScreen.start();
        assertShown(home.get(), "Kiểm tra tình yêu", "Vui lòng đăng nhập để dùng tính năng này.");
        picker = openPicker(home.get());
        // The picker also reads the kept code, so Vietnamese is the checked button here.
        assertTrue(((RadioButton) picker.getView().findViewById(R.id.rbVietnamese)).isChecked());
        choose(picker, R.id.rbKorean);
        assertShown(home.get(), "러브 체크", "이 기능을 사용하려면 로그인해 주세요.");
    }
}
