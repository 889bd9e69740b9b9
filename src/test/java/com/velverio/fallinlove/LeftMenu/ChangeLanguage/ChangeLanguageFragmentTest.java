package com.velverio.fallinlove.LeftMenu.ChangeLanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velverio.fallinlove.AppHost;
import com.velverio.fallinlove.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.paperdb.Paper;

/** S4: the drawer's language button, the choice kept in Paper and applied now and at the next start. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        Paper.init(AppHost.context());
        Paper.book().destroy();
    }

    private static Fragment openPicker(Activity home) {
        home.findViewById(R.id.btnChangeLanguaage).performClick();
        AppHost.idle();
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("changeLanguageFragment");
    }

    private static String language(Activity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void choiceIsKeptAndAppliedNowAndAtNextStart() throws Exception {
        Activity home = AppHost.follow(AppHost.launch().get());
        Fragment picker = openPicker(home);
        assertTrue(((RadioButton) picker.getView().findViewById(R.id.rbEnglish)).isChecked());
        picker.getView().findViewById(R.id.rbVietnamese).performClick();
        AppHost.idle();
        assertEquals("vi", Paper.book().read("language_code"));
        assertEquals("vi", language(home));
        assertFalse(picker.isAdded());

        RuntimeEnvironment.setQualifiers("en-rUS"); // the device's own language at the next start
        assertEquals("en", AppHost.context().getResources().getConfiguration().getLocales().get(0).getLanguage());
        home = AppHost.follow(AppHost.launch().get());
        assertEquals("vi", language(home));
        picker = openPicker(home);
        assertTrue(((RadioButton) picker.getView().findViewById(R.id.rbVietnamese)).isChecked());
    }
}
