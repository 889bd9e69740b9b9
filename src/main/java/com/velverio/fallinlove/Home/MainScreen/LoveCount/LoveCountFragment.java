/*
 * Runs a relationship day-counter screen with two profile columns: the left side is the host
 * (state 1) and the right side is the partner (state 0), plus two titles, a day count and a
 * background image. With a token, it first pushes any values saved offline in the "love_count"
 * preferences to the server, then fetches the duration and the account info. Results return
 * through the LoveCountManager.View callbacks, which update the views and mirror values into Paper
 * keys. Without a token, every edit is written straight to the preferences and shown at once. The
 * spinner is dismissed only after both fetches have reported back, tracked by two flags.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveCount;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.instagram.InsGallery;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;
import com.velverio.fallinlove.Base.FragmentBase;
import com.velverio.fallinlove.CustomeView.BottomDialogAgeGender;
import com.velverio.fallinlove.CustomeView.BottomDialogChooseImageBackground;
import com.velverio.fallinlove.CustomeView.RobBoldText;
import com.velverio.fallinlove.CustomeView.RobLightText;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.Home.MainScreen.LoveCount.Inteface.IClickChangeBackgroundAndInfo;
import com.velverio.fallinlove.Home.MainScreen.LoveCount.Inteface.IClickChangeInfoBottomDialog;
import com.velverio.fallinlove.ImagePicker.GlideCacheEngine;
import com.velverio.fallinlove.ImagePicker.GlideEngine;
import com.velverio.fallinlove.Network.NetworkController;
import com.velverio.fallinlove.Object.AccountData;
import com.velverio.fallinlove.Object.AccountInfo;
import com.velverio.fallinlove.Object.Background;
import com.velverio.fallinlove.Object.Duration;
import com.velverio.fallinlove.Object.DurationRequest;
import com.velverio.fallinlove.Object.ImageResult;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Serves as the presenter's view and as the listener for its dialogs. Throughout the class, a
 * boolean isLeft of true maps to state 1 (host) and false maps to state 0 (partner).
 */
public class LoveCountFragment extends FragmentBase implements View.OnClickListener, IClickChangeInfoBottomDialog, IClickChangeBackgroundAndInfo, LoveCountManager.View {
    RelativeLayout rlGenderLeft, rlGenderRight, bgCircleLeft, bgCircleRight, rlZodiacRight, rlZodiacLeft;
    ImageView btnShowBtDialog, imgZodiacLeft, imgZodiacRight,imgGifTymm;
    CircleImageView imgAvtLeft, imgAvtRight;
    ImageView imgSexLeft, imgSexRight;
    RobLightText tvEditDone, tvNameLeft, tvNameRight, tvAgeLeft, tvAgeRight;
    RoundedImageView bgImage;
    RobBoldText tvNumDay, tvNameAbove, tvNameBelow, tvZodiacLeft, tvZodiacRight;
    /**
     * Bitmaps decoded from the gallery picks: the avatar in showImagePicker and the background in
     * openGallery.
     */
    Bitmap selectedImage, bgImageSelected;
    /**
     * Both are assigned in initView only when activity is non-null; every other method uses them
     * without checking.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String encodedImage = "";
    /**
     * Captured once in initView; it is the default and the upper bound for both date pickers.
     */
    LocalDate currentdate;
    BottomDialogAgeGender dialogAgeGender;
    Uri uri;
    boolean isShowBtDialog = false;
    /**
     * Formats dates as date plus time with seconds and no zone or fraction. This is the string
     * sent as the love duration and kept offline under date_count.
     */
    DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Created in initView before any sync or fetch call, because those calls go through it.
     */
    LoveCountPresenter presenter;
    /**
     * The last day count computed by setupViewDuration.
     */
    long days;
    /**
     * The dialog most recently opened by showDialogChangeInfo; the success callbacks and the
     * offline path in changeInfo dismiss it.
     */
    DialogChangeInfo changeInfo;
    /**
     * Set by the duration callbacks. Together with isDoneAccountInfo, it decides when the first
     * loading spinner can close.
     */
    private boolean isDoneDuration;
    private boolean isDoneAccountInfo;
    /**
     * Server records for each side. showDialogYear reads their dates of birth as picker defaults,
     * and updateAccountInfoSuccess replaces them.
     */
    AccountInfo accountHost;
    AccountInfo accountPartner;
    /**
     * The last duration returned by the server. It takes priority over the offline date in
     * showDialogDate, and changeInfo reuses its love date so that a title edit keeps the date.
     */
    Duration durationFromBE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.count_love_fragment, container, false);
        initView(v);
        return v;
    }

    /**
     * Binds every view and attaches this fragment as the click listener. It then picks the
     * logged-in or offline path and restores the saved background.
     */
    private void initView(View v) {
        if (activity != null) {
            // Paper must be initialised before the Paper.book() reads further down in this method.
            Paper.init(activity);
            // The file name here matches the "love_count.xml" existence check below.
            preferences = activity.getSharedPreferences("love_count", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
        currentdate = LocalDate.now();
        imgGifTymm = v.findViewById(R.id.imgGifTymm);
        imgGifTymm.setOnClickListener(this);
        // Glide is used for the decorative heart drawable so that an animated resource plays.
        Glide.with(this).load(R.drawable.tym).into(imgGifTymm);
        bgCircleLeft = v.findViewById(R.id.bgCircleLeft);
        bgCircleRight = v.findViewById(R.id.bgCircleRight);
        presenter = new LoveCountPresenter(this);
        rlGenderLeft = v.findViewById(R.id.rlGenderLeft);
        rlGenderLeft.setOnClickListener(this);
        rlGenderRight = v.findViewById(R.id.rlGenderRight);
        rlGenderRight.setOnClickListener(this);
        imgSexLeft = v.findViewById(R.id.imgSexLeft);
        imgSexRight = v.findViewById(R.id.imgSexRight);
        rlZodiacRight = v.findViewById(R.id.rlZodiacRight);
        rlZodiacLeft = v.findViewById(R.id.rlZodiacLeft);
        imgZodiacLeft = v.findViewById(R.id.imgZodiacLeft);
        imgZodiacRight = v.findViewById(R.id.imgZodiacRight);
        bgImage = v.findViewById(R.id.bgImage);
        bgImage.setOnClickListener(this);
        tvEditDone = v.findViewById(R.id.tvEditDone);
        tvEditDone.setVisibility(View.GONE);
        tvNameAbove = v.findViewById(R.id.tvNameAbove);
        tvNameAbove.setOnClickListener(this);
        tvNameBelow = v.findViewById(R.id.tvNameBelow);
        tvNameBelow.setOnClickListener(this);
        tvNameLeft = v.findViewById(R.id.tvNameLeft);
        tvNameRight = v.findViewById(R.id.tvNameRight);
        tvNameLeft.setOnClickListener(this);
        tvNameRight.setOnClickListener(this);
        tvAgeLeft = v.findViewById(R.id.tvAgeLeft);
        tvAgeRight = v.findViewById(R.id.tvAgeRight);
        tvAgeLeft.setOnClickListener(this);
        tvAgeRight.setOnClickListener(this);
        tvNumDay = v.findViewById(R.id.tvNumDay);
        tvNumDay.setOnClickListener(this);
        tvZodiacLeft = v.findViewById(R.id.tvZodiacLeft);
        tvZodiacRight = v.findViewById(R.id.tvZodiacRight);
        rlZodiacLeft.setOnClickListener(this);
        rlZodiacRight.setOnClickListener(this);
        btnShowBtDialog = v.findViewById(R.id.btnShowBtDialog);
        btnShowBtDialog.setOnClickListener(this);
        imgAvtLeft = v.findViewById(R.id.imgAvatarLeft);
        imgAvtLeft.setOnClickListener(this);
        imgAvtRight = v.findViewById(R.id.imgAvatarRight);
        imgAvtRight.setOnClickListener(this);

        // The token decides the mode. With a token the screen is driven by server callbacks;
        // without one it is filled from local preferences.
        if (Utils.isExisToken(activity)) {
            // Offline edits made before login are uploaded first. Each sync call sends a request
            // only if it found data, and it clears its keys once the server accepts.
            if (Utils.checkExistSharePreferenceFile(activity, "love_count.xml")) {
                synDataDuration();
                synDataAccountHost();
                synDataAccountPartner();
            }
            ((HomeActivity) activity).showProgressLoading();
            presenter.getDurationPresenter(activity, Utils.getTokenService(activity));
            presenter.getAccountInfoPresenter(activity, Utils.getTokenService(activity));
        } else {
            setUpViewNotLogin();
        }
        // "bg_image" holds one of two types. A Background comes from the server list and is loaded
        // by URL. A String is a Base64 image from the gallery and is decoded to a bitmap.
        if (Paper.book().read("bg_image") != null) {
            if (Paper.book().read("bg_image") instanceof Background) {
                Background backgroundSaved = (Background) Paper.book().read("bg_image");
                Glide.with(this)
                        .load(backgroundSaved.getUrl())
                        .into(bgImage);
            } else if (Paper.book().read("bg_image") instanceof String) {
                String backgroundEncode = (String) Paper.book().read("bg_image");
                byte[] bytes = Base64.decode(backgroundEncode, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                bgImage.setImageBitmap(bitmap);
            }

        }
    }

    /**
     * Collects the partner_* preference keys into one update request with state 0. It sends
     * nothing when isNullObject reports that no field was set.
     */
    private void synDataAccountPartner() {
        AccountInfo accountPartner = new AccountInfo();
        if (preferences.contains("partner_name")) {
            accountPartner.setName(preferences.getString("partner_name", null));
        }
        if (preferences.contains("partner_dob")) {
            accountPartner.setDate_of_birth(preferences.getString("partner_dob", null));
        }
        if (preferences.contains("partner_gender")) {
            // A default of -1 marks a stored value that cannot be used, so the gender is left
            // unset on the request.
            int gender = preferences.getInt("partner_gender", -1);
            if (gender != -1) {
                accountPartner.setGender(gender);
            }
        }
        if (preferences.contains("partner_image")) {
            accountPartner.setAvatar(preferences.getString("partner_image", null));
        }
        if (!accountPartner.isNullObject()) {
            accountPartner.setState(0);
            ((HomeActivity) activity).showProgressLoading();
            presenter.updateAccountInfoPresenter(activity, Utils.getTokenService(activity), accountPartner);
        }
    }

    /**
     * Same as synDataAccountPartner but reads the host_* keys and sends state 1. removeKey(true)
     * clears those keys after the update succeeds.
     */
    private void synDataAccountHost() {
        AccountInfo accountHost = new AccountInfo();
        if (preferences.contains("host_name")) {
            accountHost.setName(preferences.getString("host_name", null));
        }
        if (preferences.contains("host_dob")) {
            accountHost.setDate_of_birth(preferences.getString("host_dob", null));
        }
        if (preferences.contains("host_gender")) {
            int gender = preferences.getInt("host_gender", -1);
            if (gender != -1) {
                accountHost.setGender(gender);
            }
        }
        if (preferences.contains("host_image")) {
            accountHost.setAvatar(preferences.getString("host_image", null));
        }
        if (!accountHost.isNullObject()) {
            accountHost.setState(1);
            ((HomeActivity) activity).showProgressLoading();
            presenter.updateAccountInfoPresenter(activity, Utils.getTokenService(activity), accountHost);
        }
    }

    /**
     * Uploads offline titles and the offline love date. The date_count key becomes love_duration.
     */
    private void synDataDuration() {
        DurationRequest durationRequest = new DurationRequest();
        if (preferences.contains("title_top")) {
            durationRequest.setTitle_top(preferences.getString("title_top", null));
        }
        if (preferences.contains("title_bottom")) {
            durationRequest.setTitle_bottom(preferences.getString("title_bottom", null));
        }
        if (preferences.contains("date_count")) {
            durationRequest.setLove_duration(preferences.getString("date_count", null));
        }
        if (!durationRequest.isNull()) {
            ((HomeActivity) activity).showProgressLoading();
            // isDay is true, so createAndUpdateDurationSuccess also recomputes the day count from
            // the returned date.
            presenter.createAndUpdateDurationPresenter(activity, Utils.getTokenService(activity), true, durationRequest);
        }
    }

    /**
     * Stores both server records and draws each side that is present. The spinner closes here only
     * if the duration fetch has already finished.
     */
    private void setupViewAccount(AccountData accountData) {
        accountHost = accountData.getHost();
        accountPartner = accountData.getPartner();
        if (isDoneDuration && activity != null) {
            ((HomeActivity) activity).dismissProgressLoading();
        }
        if (!Utils.isNullOrEmpty(activity)) {
            if (!Utils.isNullOrEmpty(accountHost)) {
                updateViewHost(accountHost);
            }
            if (!Utils.isNullOrEmpty(accountPartner)) {
                updateViewPartner(accountPartner);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Name taps edit one side's name and title taps edit both titles. Age, gender and zodiac
        // taps on a side all open the same age/gender bottom sheet.
        switch (view.getId()) {
            case R.id.tvNameLeft:
                showDialogChangeInfo(true, true);
                break;
            case R.id.tvNameRight:
                showDialogChangeInfo(true, false);
                break;
            case R.id.tvNumDay:
                showDialogDate();
                break;
            case R.id.tvNameAbove:
            case R.id.tvNameBelow:
                // A null side flag selects title editing in DialogChangeInfo.
                showDialogChangeInfo(false, null);
                break;
            case R.id.tvAgeLeft:
            case R.id.rlGenderLeft:
            case R.id.rlZodiacLeft:
                changeAgeAndGender(true);
                break;
            case R.id.tvAgeRight:
            case R.id.rlGenderRight:
            case R.id.rlZodiacRight:
                changeAgeAndGender(false);
                break;
            case R.id.imgAvatarLeft:
                showImagePicker(true);
                break;
            case R.id.imgAvatarRight:
                showImagePicker(false);
                break;
            case R.id.tvEditDone:
                tvEditDone.setVisibility(View.GONE);
                break;
            case R.id.bgImage:
                getBackGround();
                break;
        }
    }

    /**
     * Without a network connection this does nothing. With one, the fetched list comes back
     * through getBackgroundSuccess, which opens the chooser.
     */
    private void getBackGround() {
        if (NetworkController.haveNetworkConnection(activity)) {
            ((HomeActivity) activity).showProgressLoading();
            presenter.getBackgroundPresenter(activity);
        }
    }

    /**
     * isChangeUserInfo true edits a name, with isUpdateInfoHost choosing left (true) or right
     * (false). isChangeUserInfo false edits the two titles and isUpdateInfoHost is null. The
     * current texts become the dialog's starting values.
     */
    private void showDialogChangeInfo(boolean isChangeUserInfo, Boolean isUpdateInfoHost) {
        // All four texts are read every time, so the dialog receives current values whichever mode
        // is chosen.
        String titleTop = tvNameAbove.getText().toString().trim();
        String titleBot = tvNameBelow.getText().toString().trim();
        String nameHost = tvNameLeft.getText().toString().trim();
        String nameShe = tvNameRight.getText().toString().trim();
        changeInfo = new DialogChangeInfo(getActivity(), this, titleTop, titleBot, nameHost, nameShe, isChangeUserInfo, isUpdateInfoHost);
        changeInfo.show();
    }

    /**
     * The bottom sheet reports back through clickChangeGender or clickChangeDate with the same
     * isLeft flag.
     */
    private void changeAgeAndGender(boolean isLeft) {
        dialogAgeGender = new BottomDialogAgeGender(this, isLeft);
        // getFragmentManager() is null when the fragment is not attached; in that case the sheet
        // is not shown.
        if (getFragmentManager() != null) {
            dialogAgeGender.show(getFragmentManager(), "changeAgeAndGender");
        }
    }

    /**
     * Picks the picker's starting date in priority order: the server duration, then the offline
     * date_count, then today.
     */
    private void showDialogDate() {
        int day, month, year;
        if (!Utils.isNullOrEmpty(durationFromBE)) {
            LocalDateTime localDateTime = LocalDateTime.parse(durationFromBE.getDate_love(), DateTimeFormatter.ISO_DATE_TIME);
            year = localDateTime.getYear();
            // The picker counts months from 0, so a month value of 3 becomes 2 here, and the
            // callback adds 1 back.
            month = localDateTime.getMonthValue() - 1;
            day = localDateTime.getDayOfMonth();
        } else if (!Utils.isNullOrEmpty(preferences.getString("date_count", ""))) {
            LocalDateTime localDateTime = Utils.parserStringToLocalDateTime(preferences.getString("date_count", ""));
            year = localDateTime.getYear();
            month = localDateTime.getMonthValue() - 1;
            day = localDateTime.getDayOfMonth();
        } else {
            day = currentdate.getDayOfMonth();
            month = currentdate.getMonthValue() - 1;
            year = currentdate.getYear();
        }
        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                .context(getActivity())
                .callback((view, year1, month1, dayOfMonth) -> {
                    // This reverses the 0-based month: picker month 0 becomes month 1 for
                    // LocalDate.
                    LocalDate date = LocalDate.of(year1, month1 + 1, dayOfMonth);
                    // The chosen day is stored at midnight; dtf turns it into the string sent or
                    // saved.
                    LocalDateTime localDateTime = date.atStartOfDay();
                    String str = dtf.format(localDateTime);
                    DurationRequest durationRequest = new DurationRequest(str, "", "");
                    if (Utils.isExisToken(activity)) {
                        ((HomeActivity) activity).showProgressLoading();
                        // With a token, the count is refreshed only after the server confirms, in
                        // createAndUpdateDurationSuccess.
                        presenter.createAndUpdateDurationPresenter(activity, Utils.getTokenService(activity), true, durationRequest);
                    } else {
                        // Offline, the date is stored and the count is recomputed at once with
                        // Utils.getDiffDays.
                        editor.putString("date_count", str);
                        long diffDays = Utils.getDiffDays(str);
                        tvNumDay.setText(String.valueOf(diffDays));
                        editor.apply();
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(year, month, day)
                .maxDate(currentdate.getYear(), currentdate.getMonthValue() - 1, currentdate.getDayOfMonth())
                .minDate(1900, 0, 1);
        builder.build().show();
    }

    /**
     * Opens a birth-date picker for one side. It starts from that side's server date of birth when
     * present, otherwise from today.
     */
    private void showDialogYear(boolean isLeft) {
        // month is 1-based here; the picker gets month - 1
        int day = currentdate.getDayOfMonth(),
                month = currentdate.getMonthValue(),
                year = currentdate.getYear();
        if (isLeft) {
            if (!Utils.isNullOrEmpty(accountHost) && !Utils.isNullOrEmpty(accountHost.getDate_of_birth())) {
                LocalDateTime localDateTime = LocalDateTime.parse(accountHost.getDate_of_birth(), DateTimeFormatter.ISO_DATE_TIME);
                day = localDateTime.getDayOfMonth();
                month = localDateTime.getMonthValue();
                year = localDateTime.getYear();
            }
        } else {
            if (!Utils.isNullOrEmpty(accountPartner) && !Utils.isNullOrEmpty(accountPartner.getDate_of_birth())) {
                LocalDateTime localDateTime = LocalDateTime.parse(accountPartner.getDate_of_birth(), DateTimeFormatter.ISO_DATE_TIME);
                day = localDateTime.getDayOfMonth();
                month = localDateTime.getMonthValue();
                year = localDateTime.getYear();
            }
        }
        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                .context(getActivity())
                .callback((view, year1, monthOfYear, dayOfMonth) -> {
                    AccountInfo info = new AccountInfo();
                    // monthOfYear is 0-based from the picker, hence the +1.
                    LocalDate date = LocalDate.of(year1, monthOfYear + 1, dayOfMonth);
                    // The state tells the server, or the offline branch below, which side the date
                    // belongs to.
                    if (isLeft) {
                        info.setState(1);
                    } else {
                        info.setState(0);
                    }
                    if (Utils.isExisToken(activity)) {
                        ((HomeActivity) activity).showProgressLoading();
                        // The server path leaves the views unchanged; updateAccountInfoSuccess
                        // then redraws the age and zodiac through updateViewAcc.
                        String dateOfBirth = Utils.parseLocalDateToString(date);
                        info.setDate_of_birth(dateOfBirth);
                        presenter.updateAccountInfoPresenter(activity, Utils.getTokenService(activity), info);
                    } else {
                        // Offline, the date is stored under the side's dob key and the age and
                        // zodiac are redrawn right away.
                        if (info.getState() == 0) {
                            editor.putString("partner_dob", Utils.parseLocalDateToString(date));
                            updateInfoAge(date, false);
                        } else {
                            editor.putString("host_dob", Utils.parseLocalDateToString(date));
                            updateInfoAge(date, true);
                        }
                        editor.apply();
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(year, month - 1, day)
                .maxDate(currentdate.getYear(), currentdate.getMonthValue() - 1, currentdate.getDayOfMonth())
                .minDate(1900, 0, 1);
        builder.build().show();
    }

    /**
     * Derives the zodiac name from the day and month, and the age from Utils.getDiffYear. The side
     * flag is also passed to getZodiacImage.
     */
    private void updateInfoAge(LocalDate date, boolean isLeft) {
        String zodiac = getString(Utils.getZodiac(date.getDayOfMonth(), date.getMonthValue()));
        String age = String.valueOf(Utils.getDiffYear(date));
        if (isLeft) {
            tvAgeLeft.setText(age);
            tvZodiacLeft.setText(zodiac);
            imgZodiacLeft.setImageResource(Utils.getZodiacImage(date.getDayOfMonth(), date.getMonthValue(), true));
        } else {
            tvAgeRight.setText(age);
            tvZodiacRight.setText(zodiac);
            imgZodiacRight.setImageResource(Utils.getZodiacImage(date.getDayOfMonth(), date.getMonthValue(), false));
        }
    }

    /**
     * Fills every view from the preferences, using string resources as defaults for any key that
     * is absent.
     */
    private void setUpViewNotLogin() {
        String hostImage = preferences.getString("host_image", "");
        String partnerImage = preferences.getString("partner_image", "");
        if (!hostImage.isEmpty()) {
            Glide.with(activity).load(hostImage).error(R.drawable.default_avatar).into(imgAvtLeft);
        }
        if (!partnerImage.isEmpty()) {
            Glide.with(activity).load(partnerImage).error(R.drawable.default_avatar).into(imgAvtRight);
        }
        String titleTop = preferences.getString("title_top", getString(R.string.loved));
        String titleBottom = preferences.getString("title_bottom", getString(R.string.days));
        tvNameAbove.setText(titleTop);
        tvNameBelow.setText(titleBottom);
        String nameLeft = preferences.getString("host_name", getString(R.string.i_am));
        tvNameLeft.setText(nameLeft);
        String nameRight = preferences.getString("partner_name", getString(R.string.that_person));
        tvNameRight.setText(nameRight);
        // With no stored love date, the count shows 0.
        String dateCount = preferences.getString("date_count", "");
        if (!Utils.isNullOrEmpty(dateCount)) {
            long diffDays = Utils.getDiffDays(dateCount);
            tvNumDay.setText(String.valueOf(diffDays));
        } else {
            tvNumDay.setText("0");
        }
        String dobRight = preferences.getString("partner_dob", "");
        String dobLeft = preferences.getString("host_dob", "");
        if (!dobRight.isEmpty()) {
            updateInfoAge(Utils.parseStrToLocalDate(dobRight), false);
        }
        if (!dobLeft.isEmpty()) {
            updateInfoAge(Utils.parseStrToLocalDate(dobLeft), true);
        }
        // The defaults differ per side: host 0 and partner 1. Value 0 shows the male icon and any
        // other value shows the female icon, so a fresh install shows male on the left and female
        // on the right.
        int gender_left = preferences.getInt("host_gender", 0);
        int gender_right = preferences.getInt("partner_gender", 1);
        if ((gender_left == 0)) {
            imgSexLeft.setImageResource(R.drawable.ic_male);
        } else {
            imgSexLeft.setImageResource(R.drawable.ic_female);
        }
        if ((gender_right == 0)) {
            imgSexRight.setImageResource(R.drawable.ic_male);
        } else {
            imgSexRight.setImageResource(R.drawable.ic_female);
        }
    }

    /**
     * Only the first picked item is used, read from its cut path. The decoded file is uploaded
     * with state 1 for the left side or 0 for the right side.
     */
    private void showImagePicker(boolean isLeft) {
        InsGallery.openGallery(getActivity(), GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), new OnResultCallbackListener() {
            @Override
            public void onResult(List result) {
                ((HomeActivity) activity).setRunInOnResume(false);
                Log.d("image_avatar", result.get(0).toString());
                LocalMedia localMedia = (LocalMedia) result.get(0);
                uri = Uri.parse(localMedia.getCutPath());
                try {
                    final Uri imageUri = Uri.fromFile(new File(Objects.requireNonNull(uri.getPath())));
                    InputStream imageStream = activity.getContentResolver().openInputStream(imageUri);
                    selectedImage = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();
                    encodedImage = Utils.encodeImage(selectedImage);
                    int state = isLeft ? 1 : 0;
                    // The upload needs a connection; without one, only a toast is shown and
                    // nothing is stored.
                    if (NetworkController.haveNetworkConnection(activity)) {
                        ((HomeActivity) activity).showProgressLoading();
                        // uploadAvatarSuccess then turns the returned URL into an account update
                        // or an offline save.
                        presenter.uploadAvatarPresenter(activity, uri, state);
                    } else {
                        Toast.makeText(activity, getString(R.string.network_problem), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    Log.d("LoveCountFragment", "showImagePicker, " + e.toString());
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {
                ((HomeActivity) activity).setRunInOnResume(false);
            }
        });
    }

    /**
     * isLeft true means the left (host) side.
     */
    @Override
    public void clickChangeGender(boolean isLeft) {
        // The sheet is closed first, then the side's icon is read to decide the new gender.
        dialogAgeGender.dismiss();
        if (isLeft == true) {
            compareDrawableLeftGender(imgSexLeft, isLeft);
        } else {
            compareDrawableLeftGender(imgSexRight, isLeft);
        }
    }

    /**
     * isLeft true means the left (host) side.
     */
    @Override
    public void clickChangeDate(boolean isLeft) {
        // The sheet is closed before the birth-date picker opens for the same side.
        dialogAgeGender.dismiss();
        showDialogYear(isLeft);
    }

    /**
     * Toggles one side's gender by reading the icon currently shown. A male icon becomes gender 1
     * and a female icon becomes gender 0. isLeft true means the left side (host, state 1). If the
     * drawable matches neither icon, gender and state stay unset on the request.
     */
    public void compareDrawableLeftGender(ImageView mImageView, boolean isLeft) {
        // Drawables are compared by their ConstantState, because a shared constant state is how
        // this identifies which resource the ImageView currently shows.
        Drawable.ConstantState mDrawableCurrent = mImageView.getDrawable().getConstantState();
        Drawable.ConstantState mDrawableMale = getResources().getDrawable(R.drawable.ic_male).getConstantState();
        Drawable.ConstantState mDrawableFemale = getResources().getDrawable(R.drawable.ic_female).getConstantState();
        AccountInfo info = new AccountInfo();
        // If the current drawable has no constant state, nothing is sent or saved.
        if (mDrawableCurrent != null) {
            if (mDrawableCurrent.equals(mDrawableMale)) {
                info.setGender(1);
                if (isLeft == true) {
                    info.setState(1);
                } else {
                    info.setState(0);
                }
            } else if (mDrawableCurrent.equals(mDrawableFemale)) {
                info.setGender(0);
                if (isLeft == true) {
                    info.setState(1);
                } else {
                    info.setState(0);
                }
            }

            // With a token, the icon is not changed here; updateAccountInfoSuccess redraws it from
            // the server's answer.
            if (Utils.isExisToken(activity)) {
                presenter.updateAccountInfoPresenter(activity, Utils.getTokenService(activity), info);
            } else {
                if (info.getState() == 1) {
                    editor.putInt("host_gender", info.getGender());
                    // Offline, the new gender is drawn with the same rule as setUpViewNotLogin: 0
                    // is male and anything else is female. A male icon therefore becomes gender 1
                    // and shows female.
                    if (info.getGender() == 0) {
                        imgSexLeft.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
                    } else {
                        imgSexLeft.setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
                    }
                } else {
                    editor.putInt("partner_gender", info.getGender());
                    if (info.getGender() == 0) {
                        imgSexRight.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
                    } else {
                        imgSexRight.setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
                    }
                }
                editor.apply();
            }
        }
    }

    @Override
    public void changeBackGround(Background background) {
        // Called with a server background picked in the chooser. Writing the Background object to
        // "bg_image" replaces any stored Base64 image, so initView reloads it by URL.
        if (activity != null) {
            if (!Utils.isNullOrEmpty(background.getUrl())) {
                Glide.with(activity)
                        .load(background.getUrl())
                        .into(bgImage);
                Paper.book().write("bg_image", background);
            }
        }
    }

    @Override
    public void openGallery() {
        // Chooses a device image instead of a server background; the chooser is treated as closed.
        isShowBtDialog = false;
        InsGallery.openGallery(activity, GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), new OnResultCallbackListener() {
            @Override
            public void onResult(List result) {

                ((HomeActivity) activity).setRunInOnResume(false);
                Log.d("bg_image", result.get(0).toString());
                LocalMedia localMedia = (LocalMedia) result.get(0);
                uri = Uri.parse(localMedia.getCutPath());

                try {
                    final Uri imageUri = Uri.fromFile(new File(uri.getPath()));
                    final InputStream imageStream = activity.getContentResolver().openInputStream(imageUri);
                    bgImageSelected = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();
                    // The image is stored as a Base64 string under the same "bg_image" key, which
                    // the String branch in initView decodes.
                    String encodeImage = Utils.encodeImage(bgImageSelected);
                    bgImage.setImageBitmap(bgImageSelected);
                    Paper.book().write("bg_image", encodeImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {

                ((HomeActivity) activity).setRunInOnResume(false);
            }
        });
    }

    /**
     * Two non-empty titles mean a title edit. Otherwise it is a name edit: a non-empty hostName
     * goes to the host (state 1), else partnerName goes to the partner (state 0).
     */
    @Override
    public void changeInfo(String titleTop, String titleBot, String hostName, String partnerName) {
        if (!Utils.isNullOrEmpty(titleTop) && !Utils.isNullOrEmpty(titleBot)) {
            DurationRequest durationRequest = new DurationRequest();
            durationRequest.setTitle_bottom(titleBot);
            durationRequest.setTitle_top(titleTop);
            // Sending the existing love date keeps a title-only edit from changing the count's
            // start. Without a server duration, the current time is sent instead.
            if (durationFromBE != null && durationFromBE.getDate_love() != null) {
                durationRequest.setLove_duration(durationFromBE.getDate_love());
            } else {
                durationRequest.setLove_duration(dtf.format(LocalDateTime.now()));
            }
            if (Utils.isExisToken(activity)) {
                ((HomeActivity) activity).showProgressLoading();
                // isDay is false, so the success callback redraws the titles but not the day
                // count.
                presenter.createAndUpdateDurationPresenter(activity, Utils.getTokenService(activity), false, durationRequest);
            } else {
                editor.putString("title_top", titleTop);
                tvNameAbove.setText(titleTop);
                editor.putString("title_bottom", titleBot);
                tvNameBelow.setText(titleBot);
                editor.apply();
                if (changeInfo != null) {
                    changeInfo.dismiss();
                }
            }
        } else {
            AccountInfo info = new AccountInfo();
            // An empty hostName routes the edit to the partner even if partnerName is also empty.
            if (!Utils.isNullOrEmpty(hostName)) {
                info.setState(1);
                info.setName(hostName);
            } else {
                info.setState(0);
                info.setName(partnerName);
            }
            if (Utils.isExisToken(activity)) {
                ((HomeActivity) activity).showProgressLoading();
                presenter.updateAccountInfoPresenter(activity, Utils.getTokenService(activity), info);
            } else {
                if (info.getState() == 1) {
                    editor.putString("host_name", hostName);
                    tvNameLeft.setText(hostName);
                } else {
                    editor.putString("partner_name", partnerName);
                    tvNameRight.setText(partnerName);
                }
                editor.apply();
                if (changeInfo != null) {
                    changeInfo.dismiss();
                }
            }
        }
    }

    @Override
    public void clickClose() {
        // Resets the flag that changeBackground sets when the chooser opens.
        isShowBtDialog = false;
    }

    /**
     * Adds the non-cancelable background chooser through a transaction. commitAllowingStateLoss
     * does not throw if the fragment's state has already been saved.
     */
    public void changeBackground(List<Background> backgrounds) {
        BottomDialogChooseImageBackground bottomDialog = new BottomDialogChooseImageBackground(this, backgrounds);
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(bottomDialog, "dialog");
            bottomDialog.setCancelable(false);
            isShowBtDialog = true;
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void createAndUpdateDurationSuccess(Duration duration, boolean isDay) {
        if (!Utils.isNullOrEmpty(duration) && !Utils.isNullOrEmpty(duration.getDate_love())) {
            Paper.book().write("widget_days", duration.getDate_love());
        }
        durationFromBE = duration;
        if (!Utils.isNullOrEmpty(changeInfo)) {
            changeInfo.dismiss();
        }
        ((HomeActivity) activity).dismissProgressLoading();
        Toast.makeText(activity, getString(R.string.update_successful), Toast.LENGTH_SHORT).show();
        // isDay is true for date changes and for the startup sync, and false for title edits.
        if (isDay) {
            long days;
            if (duration.getDate_love() != null) {
                days = Utils.getDiffDays(duration.getDate_love());
            } else {
                days = 0;
            }
            tvNumDay.setText(String.valueOf(days));
        }
        // Titles missing on the server fall back to the default string resources.
        String tittleTop = duration.getTitle_top() != null ? duration.getTitle_top() : getString(R.string.loved);
        tvNameAbove.setText(tittleTop);
        String tittleBottom = duration.getTitle_bottom() != null ? duration.getTitle_bottom() : getString(R.string.days);
        tvNameBelow.setText(tittleBottom);
        // The offline copies are removed, so a later start does not push them again.
        if (preferences.contains("title_top")) {
            editor.remove("title_top");
        }
        if (preferences.contains("title_bottom")) {
            editor.remove("title_bottom");
        }
        if (preferences.contains("date_count")) {
            editor.remove("date_count");
        }
        editor.apply();
    }

    @Override
    public void createAndUpdateDurationFail(String message) {
        Utils.showMessageError(activity, message);
        ((HomeActivity) activity).dismissProgressLoading();
    }

    /**
     * Computes the days since the love date with Utils.getDiffDays, or shows 0 when there is no
     * date, and applies title defaults like the success callback.
     */
    private void setupViewDuration(Duration duration) {
        if (duration.getDate_love() != null) {
            days = Utils.getDiffDays(duration.getDate_love());
        } else {
            days = 0;
        }
        tvNumDay.setText(String.valueOf(days));
        String tittleTop = duration.getTitle_top() != null ? duration.getTitle_top() : activity.getString(R.string.loved);
        tvNameAbove.setText(tittleTop);
        String tittleBottom = duration.getTitle_bottom() != null ? duration.getTitle_bottom() : activity.getString(R.string.days);
        tvNameBelow.setText(tittleBottom);
    }

    @Override
    public void getDurationSuccess(Duration duration) {
        isDoneDuration = true;
        // A null duration leaves durationFromBE and the views unchanged.
        if (!Utils.isNullOrEmpty(duration) && activity != null) {
            durationFromBE = duration;
            Paper.book().write("widget_days", duration.getDate_love());
            setupViewDuration(duration);
        }
        if (isDoneAccountInfo && activity != null) {
            ((HomeActivity) activity).dismissProgressLoading();
        }
    }

    @Override
    public void getDurationFail(String message) {
        isDoneDuration = true;
        if (isDoneAccountInfo) {
            ((HomeActivity) activity).dismissProgressLoading();
        }
        Utils.showMessageError(activity, message);
    }

    @Override
    public void getAccountInfoSuccess(AccountData accountData) {
        isDoneAccountInfo = true;
        setupViewAccount(accountData);
    }

    /**
     * Draws the partner column and writes each shown value to Paper under the right-side and
     * widget keys.
     */
    private void updateViewPartner(AccountInfo accountPartner) {
        String name;
        if (Utils.isNullOrEmpty(accountPartner.getName())) {
            name = getString(R.string.him_her);
        } else {
            name = accountPartner.getName();
        }
        tvNameRight.setText(name);
        Paper.book().write("name_right", name);
        Paper.book().write("widget_nameRight", name);
        if (!Utils.isNullOrEmpty(accountPartner.getAvatar())) {
            Paper.book().write("avt_right", accountPartner.getAvatar());
            Glide.with(activity).load(accountPartner.getAvatar()).error(R.drawable.default_avatar).into(imgAvtRight);
        }
        // Only genders 0 and 1 change the icon; any other value leaves the current one.
        if (!Utils.isNullOrEmpty(accountPartner.getGender())) {
            if (accountPartner.getGender() == 0) {
                Paper.book().write("gender_right", 0);
                imgSexRight.setImageResource(R.drawable.ic_male);
            } else if (accountPartner.getGender() == 1) {
                Paper.book().write("gender_right", 1);
                imgSexRight.setImageResource(R.drawable.ic_female);
            }
        }
        // The age shown is 16 when there is no date of birth; otherwise it is computed from the
        // ISO date string.
        long age = 16;
        if (!Utils.isNullOrEmpty(accountPartner.getDate_of_birth())) {
            Paper.book().write("dob_right", accountPartner.getDate_of_birth());
            age = Utils.getDiffYears(accountPartner.getDate_of_birth());
            LocalDateTime localDateTime = LocalDateTime.parse(accountPartner.getDate_of_birth(), DateTimeFormatter.ISO_DATE_TIME);
            int day = localDateTime.getDayOfMonth(), month = localDateTime.getMonthValue();
            imgZodiacRight.setImageResource(Utils.getZodiacImage(day, month, false));
            tvZodiacRight.setText(getString(Utils.getZodiac(day, month)));
        }
        tvAgeRight.setText(String.valueOf(age));
    }

    /**
     * Mirrors updateViewHost's partner counterpart for the left column, using the default name
     * from R.string.you and the left-side Paper keys.
     */
    public void updateViewHost(AccountInfo accountHost) {
        String name;
        if (Utils.isNullOrEmpty(accountHost.getName())) {
            name = getString(R.string.you);
        } else {
            name = accountHost.getName();
        }
        tvNameLeft.setText(name);
        Paper.book().write("name_left", name);
        Paper.book().write("widget_nameLeft", name);
        if (!Utils.isNullOrEmpty(accountHost.getAvatar())) {
            Glide.with(activity).load(accountHost.getAvatar()).error(R.drawable.default_avatar).into(imgAvtLeft);
            Paper.book().write("avt_left", accountHost.getAvatar());
        }
        if (!Utils.isNullOrEmpty(accountHost.getGender())) {
            if (accountHost.getGender() == 0) {
                Paper.book().write("gender_left", 0);
                imgSexLeft.setImageResource(R.drawable.ic_male);
            } else if (accountHost.getGender() == 1) {
                Paper.book().write("gender_left", 1);
                imgSexLeft.setImageResource(R.drawable.ic_female);
            }
        }
        // The same fallback age of 16 applies when the host has no date of birth.
        long age = 16;
        if (!Utils.isNullOrEmpty(accountHost.getDate_of_birth())) {
            Paper.book().write("dob_left", accountHost.getDate_of_birth());
            age = Utils.getDiffYears(accountHost.getDate_of_birth());
            LocalDateTime localDateTime = LocalDateTime.parse(accountHost.getDate_of_birth(), DateTimeFormatter.ISO_DATE_TIME);
            int day = localDateTime.getDayOfMonth(), month = localDateTime.getMonthValue();
            imgZodiacLeft.setImageResource(Utils.getZodiacImage(day, month, true));
            tvZodiacLeft.setText(getString(Utils.getZodiac(day, month)));
        }
        tvAgeLeft.setText(String.valueOf(age));
    }

    @Override
    public void getAccountInfoFail(String message) {
        isDoneAccountInfo = true;
        if (isDoneDuration) {
            ((HomeActivity) activity).dismissProgressLoading();
        }
        Utils.showMessageError(activity, message);
    }

    /**
     * Applies a partial server answer. Each field is drawn only when both the field and the state
     * are present, with state 0 drawing on the right and state 1 on the left.
     */
    private void updateViewAcc(AccountInfo accountInfo) {
        if (!Utils.isNullOrEmpty(accountInfo)) {
            if (!Utils.isNullOrEmpty(accountInfo.getDate_of_birth()) && !Utils.isNullOrEmpty(accountInfo.getState())) {
                long age = Utils.getDiffYears(accountInfo.getDate_of_birth());
                LocalDateTime localDateTime = LocalDateTime.parse(accountInfo.getDate_of_birth(), DateTimeFormatter.ISO_DATE_TIME);
                int day = localDateTime.getDayOfMonth(), month = localDateTime.getMonthValue();
                String zodiac = getString(Utils.getZodiac(day, month));
                if (accountInfo.getState() == 0) {
                    Paper.book().write("dob_right", accountInfo.getDate_of_birth());
                    tvAgeRight.setText(String.valueOf(age));
                    tvZodiacRight.setText(zodiac);
                    imgZodiacRight.setImageResource(Utils.getZodiacImage(day, month, false));
                } else if (accountInfo.getState() == 1) {
                    Paper.book().write("dob_left", accountInfo.getDate_of_birth());
                    tvAgeLeft.setText(String.valueOf(age));
                    tvZodiacLeft.setText(zodiac);
                    imgZodiacLeft.setImageResource(Utils.getZodiacImage(day, month, true));
                }
            }
            if (!Utils.isNullOrEmpty(accountInfo.getName()) && !Utils.isNullOrEmpty(accountInfo.getState())) {
                if (accountInfo.getState() == 0) {
                    Paper.book().write("widget_nameRight", accountInfo.getName());
                    tvNameRight.setText(accountInfo.getName());
                } else if (accountInfo.getState() == 1) {
                    Paper.book().write("widget_nameLeft", accountInfo.getName());
                    tvNameLeft.setText(accountInfo.getName());
                }
            }
            if (!Utils.isNullOrEmpty(accountInfo.getGender()) && !Utils.isNullOrEmpty(accountInfo.getState())) {
                if (accountInfo.getState() == 0) {
                    if (accountInfo.getGender() == 0) {
                        imgSexRight.setImageResource(R.drawable.ic_male);
                        Paper.book().write("gender_right", 0);
                    } else if (accountInfo.getGender() == 1) {
                        imgSexRight.setImageResource(R.drawable.ic_female);
                        Paper.book().write("gender_right", 1);
                    }
                } else if (accountInfo.getState() == 1) {
                    if (accountInfo.getGender() == 0) {
                        Paper.book().write("gender_left", 0);
                        imgSexLeft.setImageResource(R.drawable.ic_male);
                    } else if (accountInfo.getGender() == 1) {
                        Paper.book().write("gender_left", 1);
                        imgSexLeft.setImageResource(R.drawable.ic_female);
                    }
                }
            }
            // A new host avatar is also passed to HomeActivity.updateAvatar; a partner avatar is
            // not.
            if (!Utils.isNullOrEmpty(accountInfo.getAvatar()) && !Utils.isNullOrEmpty(accountInfo.getState())) {
                if (accountInfo.getState() == 0) {
                    Paper.book().write("avt_right", accountInfo.getAvatar());
                    Glide.with(activity).load(accountInfo.getAvatar()).error(R.drawable.default_avatar).into(imgAvtRight);
                } else if (accountInfo.getState() == 1) {
                    Paper.book().write("avt_left", accountInfo.getAvatar());
                    Glide.with(activity).load(accountInfo.getAvatar()).error(R.drawable.default_avatar).into(imgAvtLeft);
                    ((HomeActivity) activity).updateAvatar(accountInfo.getAvatar());
                }
            }
        }
    }

    /**
     * Drops one side's offline keys once the server has accepted that side's data, so the sync at
     * startup does not resend them.
     */
    private void removeKey(boolean host) {
        if (host) {
            if (preferences.contains("host_name")) {
                editor.remove("host_name");
            }
            if (preferences.contains("host_dob")) {
                editor.remove("host_dob");
            }
            if (preferences.contains("host_gender")) {
                editor.remove("host_gender");
            }
            if (preferences.contains("host_image")) {
                editor.remove("host_image");
            }
        } else {
            if (preferences.contains("partner_name")) {
                editor.remove("partner_name");
            }
            if (preferences.contains("partner_dob")) {
                editor.remove("partner_dob");
            }
            if (preferences.contains("partner_gender")) {
                editor.remove("partner_gender");
            }
            if (preferences.contains("partner_image")) {
                editor.remove("partner_image");
            }
        }
        editor.apply();
    }

    @Override
    public void updateAccountInfoSuccess(AccountInfo accountInfo) {
        if (accountInfo.getState() == 0) {
            accountPartner = accountInfo;
            removeKey(false);
        } else if (accountInfo.getState() == 1) {
            accountHost = accountInfo;
            removeKey(true);
        }
        ((HomeActivity) activity).dismissProgressLoading();
        if (changeInfo != null) {
            changeInfo.dismiss();
        }
        updateViewAcc(accountInfo);
    }


    @Override
    public void updateAccountInfoFail(String message) {
        ((HomeActivity) activity).dismissProgressLoading();
        Utils.showMessageError(activity, message);
    }

    /**
     * Turns the uploaded file's URL into an avatar update for the side given by state. It goes to
     * the server when Utils.simpleValidate passes, otherwise it is saved under the side's image
     * key and shown at once.
     */
    @Override
    public void uploadAvatarSuccess(ImageResult imageResult, int state) {
        AccountInfo info = new AccountInfo();
        info.setState(state);
        info.setAvatar(imageResult.getFile_download_uri());
        if (Utils.simpleValidate(activity)) {
            presenter.updateAccountInfoPresenter(activity, Utils.getTokenService(activity), info);
        } else {
            if (state == 1) {
                editor.putString("host_image", imageResult.getFile_download_uri());
                Glide.with(activity).load(imageResult.getFile_download_uri()).error(R.drawable.default_avatar).into(imgAvtLeft);
            } else {
                editor.putString("partner_image", imageResult.getFile_download_uri());
                Glide.with(activity).load(imageResult.getFile_download_uri()).error(R.drawable.default_avatar).into(imgAvtRight);
            }
            editor.apply();
        }
    }

    @Override
    public void uploadAvatarFail(String message) {
        ((HomeActivity) activity).dismissProgressLoading();
        Utils.showMessageError(activity, message);
    }

    @Override
    public void getBackgroundSuccess(List<Background> backgrounds) {
        // The spinner closes before the result is checked. An empty list or a detached fragment
        // both show the no-background toast.
        if (activity != null)
            ((HomeActivity) activity).dismissProgressLoading();
        if (Utils.isNullOrEmpty(backgrounds) || !isAdded()) {
            Toast.makeText(activity, activity.getString(R.string.no_background), Toast.LENGTH_SHORT).show();
        } else {
            changeBackground(backgrounds);
        }
    }

    @Override
    public void getBackgroundFail(String message) {
        ((HomeActivity) activity).dismissProgressLoading();
        Utils.showMessageError(activity, message);
    }
}
