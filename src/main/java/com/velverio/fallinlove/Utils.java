package com.velverio.fallinlove;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.velverio.fallinlove.Connection.FragmentConnectionResult;
import com.velverio.fallinlove.Network.NetworkController;
import com.velverio.fallinlove.Object.ItemGroup;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers. The login values are the ones LoginActivity writes to the SharedPreferences
 * "login_data"; date-times are the app's "yyyy-MM-dd'T'HH:mm:ss" strings (read with ISO_DATE_TIME).
 * Dialog helpers take (message, title, ...), the reverse of NDialogConfirm's constructors.
 */
public final class Utils {
    /**
     * Length of the reaction fly-up animation, and the delay before the click is delivered (ms).
     */
    public static final long DURATION_ANIMATION_TIME = 1000L;

    private static final String LOGIN_DATA = "login_data";
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * First day of the sign that starts in each month (January: Aquarius from the 20th, ...,
     * December: Capricorn from the 22nd); the arrays below follow the same order.
     */
    private static final int[] ZODIAC_START_DAY = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};
    private static final int[] ZODIAC_NAMES = {R.string.aquarius, R.string.pisces, R.string.aries,
            R.string.taurus, R.string.gemini, R.string.cancer, R.string.leo, R.string.virgo,
            R.string.libra, R.string.scorpio, R.string.sagittarius, R.string.capricorn};
    private static final int[] ZODIAC_IMAGES_LEFT = {R.drawable.ic_zodiac_aquarius_left,
            R.drawable.ic_zodiac_pisces_left, R.drawable.ic_zodiac_aries_left, R.drawable.ic_zodiac_taurus_left,
            R.drawable.ic_zodiac_gemini_left, R.drawable.ic_zodiac_cancer_left, R.drawable.ic_zodiac_leo_left,
            R.drawable.ic_zodiac_virgo_left, R.drawable.ic_zodiac_libra_left, R.drawable.ic_zodiac_scorpio_left,
            R.drawable.ic_zodiac_sagittarius_left, R.drawable.ic_zodiac_capricorn_left};
    private static final int[] ZODIAC_IMAGES_RIGHT = {R.drawable.ic_zodiac_aquarius_right,
            R.drawable.ic_zodiac_pisces_right, R.drawable.ic_zodiac_aries_right, R.drawable.ic_zodiac_taurus_right,
            R.drawable.ic_zodiac_gemini_right, R.drawable.ic_zodiac_cancer_right, R.drawable.ic_zodiac_leo_right,
            R.drawable.ic_zodiac_virgo_right, R.drawable.ic_zodiac_libra_right, R.drawable.ic_zodiac_scorpio_right,
            R.drawable.ic_zodiac_sagittarius_right, R.drawable.ic_zodiac_capricorn_right};

    private Utils() {
    }

    // ---- login data

    private static SharedPreferences loginData(Context context) {
        return context.getSharedPreferences(LOGIN_DATA, Context.MODE_PRIVATE);
    }

    /**
     * The bare service token (callers add "Bearer "), or null when logged out.
     */
    public static String getTokenService(Context context) {
        return loginData(context).getString("tokenService", null);
    }

    public static boolean isExisToken(Context context) {
        return !isNullOrEmpty(getTokenService(context));
    }

    public static String getPhoneNo(Context context) {
        return loginData(context).getString("phoneNo", null);
    }

    /**
     * 1 = normal, 2 = premium, 0 when logged out; never null.
     */
    public static Integer getRole(Context context) {
        return loginData(context).getInt("role", 0);
    }

    /**
     * Logged in and online. Logged out gives false silently (callers then use local data);
     * logged in but offline shows network_problem.
     */
    public static boolean simpleValidate(Context context) {
        if (!isExisToken(context)) {
            return false;
        }
        return simpleValidateNotLogin(context);
    }

    /**
     * Online; shows network_problem when not.
     */
    public static boolean simpleValidateNotLogin(Context context) {
        if (NetworkController.haveNetworkConnection(context)) {
            return true;
        }
        Toast.makeText(context, context.getString(R.string.network_problem), Toast.LENGTH_SHORT).show();
        return false;
    }

    public static boolean isBuyBlockAds(List<ItemGroup> items) {
        if (items == null) {
            return false;
        }
        for (ItemGroup item : items) {
            if ("block_ads".equals(item.getType())) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkExistSharePreferenceFile(Context context, String fileName) {
        return new File(context.getApplicationInfo().dataDir + "/shared_prefs/" + fileName).exists();
    }

    // ---- values

    /**
     * True for null, an empty text, collection, map or byte array. Any other value, a Boolean
     * false included, is not empty.
     */
    public static boolean isNullOrEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).length == 0;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static Spanned getSpannedText(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static String getDeviceName() {
        if (Build.MODEL.startsWith(Build.MANUFACTURER)) {
            return Build.MODEL;
        }
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Base64 (DEFAULT flags) of the bitmap as JPEG.
     */
    public static String encodeImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Hint of reactions 1..5 (default1..default5), else "".
     */
    public static String setHintSeletecReac(Context context, int reactionId) {
        switch (reactionId) {
            case 1:
                return context.getString(R.string.default1);
            case 2:
                return context.getString(R.string.default2);
            case 3:
                return context.getString(R.string.default3);
            case 4:
                return context.getString(R.string.default4);
            case 5:
                return context.getString(R.string.default5);
            default:
                return "";
        }
    }

    public static void setAppLocale(Context context, String langCode) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(new Locale(langCode));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    // ---- dates

    public static LocalDateTime parserStringToLocalDateTime(String dateTime) {
        return LocalDateTime.parse(dateTime, DateTimeFormatter.ISO_DATE_TIME);
    }

    public static LocalDate parseStrToLocalDate(String dateTime) {
        return parserStringToLocalDateTime(dateTime).toLocalDate();
    }

    /**
     * The date at midnight, "yyyy-MM-dd'T'00:00:00".
     */
    public static String parseLocalDateToString(LocalDate date) {
        return DATE_TIME.format(date.atStartOfDay());
    }

    public static String getLocalDateTimeNow() {
        return DATE_TIME.format(LocalDateTime.now());
    }

    /**
     * Calendar days from the date (time of day ignored) to today: 0 on the day itself.
     */
    public static long getDiffDays(String dateTime) {
        return ChronoUnit.DAYS.between(parseStrToLocalDate(dateTime), LocalDate.now());
    }

    /**
     * Calendar days from today until the date: 0 on the day itself, negative once it has passed.
     */
    public static int getDiffDaysReverse(String dateTime) {
        return (int) ChronoUnit.DAYS.between(LocalDate.now(), parseStrToLocalDate(dateTime));
    }

    /**
     * Whole years from the date to today (an age: it goes up on the anniversary).
     */
    public static long getDiffYear(LocalDate date) {
        return ChronoUnit.YEARS.between(date, LocalDate.now());
    }

    public static long getDiffYears(String dateTime) {
        return getDiffYear(parseStrToLocalDate(dateTime));
    }

    // ---- zodiac (sun signs; month 1..12)

    private static int zodiacIndex(int day, int month) {
        return (day >= ZODIAC_START_DAY[month - 1] ? month - 1 : month + 10) % 12;
    }

    public static int getZodiac(int day, int month) {
        return ZODIAC_NAMES[zodiacIndex(day, month)];
    }

    public static int getZodiacImage(int day, int month, boolean isLeft) {
        return isLeft ? ZODIAC_IMAGES_LEFT[zodiacIndex(day, month)] : ZODIAC_IMAGES_RIGHT[zodiacIndex(day, month)];
    }

    // ---- messages and dialogs

    /**
     * Toasts the message, or unspecified_error when it is null or empty.
     */
    public static void showMessageError(Context context, String message) {
        if (isNullOrEmpty(message)) {
            message = context.getString(R.string.unspecified_error);
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Picture dialog without buttons (icon may be null).
     */
    public static void showDialogFightingPet(Context context, Integer icon, String message, String title) {
        new NDialogConfirm(context, icon, title, message).show();
    }

    public static void showDialogContent(Context context, String message, String title, Boolean isShowImage) {
        new NDialogConfirm(context, title, message, isShowImage).show();
    }

    public static void showDialogContentWith1Button(Context context, String message, String title, String textBtnRight,
                                                    NDialogConfirm.OnDialogClick onDialogClick) {
        NDialogConfirm dialog = new NDialogConfirm(context, title, message, textBtnRight);
        dialog.setOnDialogClick(onDialogClick);
        dialog.show();
    }

    /**
     * One button, not cancelable by Back or an outside tap; isShowIconClose 0 hides the close icon.
     */
    public static NDialogConfirm showDialogContentWith1ButtonNoClose(Context context, String message, String title,
                                                                     String textBtnRight, int isShowIconClose,
                                                                     NDialogConfirm.OnDialogClick onDialogClick) {
        NDialogConfirm dialog = new NDialogConfirm(context, title, message, textBtnRight, isShowIconClose);
        dialog.setOnDialogClick(onDialogClick);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static NDialogConfirm showDialogBuyPremium(Context context, String message, String title, String titleSmall,
                                                      boolean isPremium, NDialogConfirm.OnDialogClick onDialogClick) {
        NDialogConfirm dialog = new NDialogConfirm(context, title, message, titleSmall, isPremium);
        dialog.setOnDialogClick(onDialogClick);
        dialog.show();
        return dialog;
    }

    public static FragmentConnectionResult showFragmentContentWith1Button(FragmentActivity activity, String message,
                                                                          String textBtnRight,
                                                                          FragmentConnectionResult.IClickButton iClickButton) {
        FragmentConnectionResult fragment = new FragmentConnectionResult(activity, message, textBtnRight);
        fragment.setIClickButton(iClickButton);
        fragment.show(activity.getSupportFragmentManager(), "FragmentConnectionResult");
        return fragment;
    }
}
