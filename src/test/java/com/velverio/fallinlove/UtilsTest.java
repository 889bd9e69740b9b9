/*
 * Checks Utils' date helpers against today's date, its zodiac lookup at each sign boundary, and
 * its login and network checks, under Robolectric. Dates are built from LocalDate.now() and
 * written as text by at(), so the expected numbers hold on any day the tests run. The validation
 * test stores its token in shared preferences and switches the network through AppHost.
 */
package com.velverio.fallinlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jakewharton.threetenabp.AndroidThreeTen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private Context context;

    @Before
    public void setUp() {
        // AndroidThreeTen.init loads the time zone rules, which LocalDate.now() needs to find the
        // default zone, so it must run before any test body.
        context = RuntimeEnvironment.getApplication();
        AndroidThreeTen.init(context);
    }

    /**
     * LocalDate prints as yyyy-MM-dd, so at(d, "12:00:00") gives text of the form
     * yyyy-MM-ddT12:00:00, the form the Utils methods under test take.
     */
    private static String at(LocalDate date, String time) {
        return date + "T" + time;
    }

    @Test
    public void dayDifferencesCountCalendarDays() {
        LocalDate today = LocalDate.now();
        // Only the calendar date counts: midnight and 23:59:59 today both give 0, and 23:59:59
        // yesterday, one second before today began, already gives 1.
        assertEquals(0, Utils.getDiffDays(at(today, "00:00:00")));
        assertEquals(0, Utils.getDiffDays(at(today, "23:59:59")));
        assertEquals(1, Utils.getDiffDays(at(today.minusDays(1), "23:59:59")));
        assertEquals(365, Utils.getDiffDays(at(today.minusDays(365), "12:00:00")));

        // The reverse count runs from today to the given date: three days ahead gives 3, two days
        // back gives -2.
        assertEquals(0, Utils.getDiffDaysReverse(at(today, "23:59:59")));
        assertEquals(3, Utils.getDiffDaysReverse(at(today.plusDays(3), "00:00:00")));
        assertEquals(-2, Utils.getDiffDaysReverse(at(today.minusDays(2), "00:00:00")));
    }

    @Test
    public void yearDifferenceGoesUpOnTheAnniversary() {
        LocalDate today = LocalDate.now();
        // Whole years rise on the anniversary: exactly 20 years back gives 20, and one day later
        // still gives 19.
        assertEquals(20, Utils.getDiffYears(at(today.minusYears(20), "00:00:00")));
        assertEquals(19, Utils.getDiffYears(at(today.minusYears(20).plusDays(1), "00:00:00")));
        assertEquals(0, Utils.getDiffYears(at(today, "00:00:00")));
        assertEquals(20, Utils.getDiffYear(today.minusYears(20)));
    }

    @Test
    public void zodiacChangesOnEachSignsFirstDay() {
        // {month, first day, sign from that day, sign of the day before}
        int[][] starts = {
                {1, 20, R.string.aquarius, R.string.capricorn},
                {2, 19, R.string.pisces, R.string.aquarius},
                {3, 21, R.string.aries, R.string.pisces},
                {4, 20, R.string.taurus, R.string.aries},
                {5, 21, R.string.gemini, R.string.taurus},
                {6, 21, R.string.cancer, R.string.gemini},
                {7, 23, R.string.leo, R.string.cancer},
                {8, 23, R.string.virgo, R.string.leo},
                {9, 23, R.string.libra, R.string.virgo},
                {10, 23, R.string.scorpio, R.string.libra},
                {11, 22, R.string.sagittarius, R.string.scorpio},
                {12, 22, R.string.capricorn, R.string.sagittarius},
        };
        // Rows are {month, day, ...} but getZodiac takes (day, month); s[1] - 1 is the previous
        // sign's last day and never 0, since every first day is 19 or later.
        for (int[] s : starts) {
            assertEquals("from " + s[1] + "/" + s[0], s[2], Utils.getZodiac(s[1], s[0]));
            assertEquals("before " + s[1] + "/" + s[0], s[3], Utils.getZodiac(s[1] - 1, s[0]));
        }
        assertEquals(R.string.capricorn, Utils.getZodiac(31, 12));
        assertEquals(R.string.capricorn, Utils.getZodiac(1, 1));

        // The flag picks the left or right drawable, and the sign follows getZodiac's boundaries,
        // so 20/3 is still Pisces.
        assertEquals(R.drawable.ic_zodiac_aries_left, Utils.getZodiacImage(21, 3, true));
        assertEquals(R.drawable.ic_zodiac_aries_right, Utils.getZodiacImage(21, 3, false));
        assertEquals(R.drawable.ic_zodiac_pisces_left, Utils.getZodiacImage(20, 3, true));
        assertEquals(R.drawable.ic_zodiac_capricorn_right, Utils.getZodiacImage(1, 1, false));
        assertEquals(R.drawable.ic_zodiac_aquarius_right, Utils.getZodiacImage(20, 1, false));
    }

    private void setToken(String token) {
        context.getSharedPreferences("login_data", Context.MODE_PRIVATE).edit().putString("tokenService", token).commit();
    }

    @Test
    public void simpleValidateNeedsATokenAndANetwork() {
        AppHost.network(true);
        assertFalse(Utils.simpleValidate(context));
        assertTrue(Utils.simpleValidateNotLogin(context));

        setToken("abc");
        assertTrue(Utils.simpleValidate(context));

        // Offline, both checks fail even with a token, and the test expects the network_problem
        // toast to be the latest one shown.
        AppHost.network(false);
        assertFalse(Utils.simpleValidate(context));
        assertFalse(Utils.simpleValidateNotLogin(context));
        assertEquals(context.getString(R.string.network_problem), ShadowToast.getTextOfLatestToast());
    }
}
