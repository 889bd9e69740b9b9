/*
 * Shows the current language as a checked radio button. When the user picks another, it saves the
 * code, closes, applies the locale to the host activity and recreates it so its views are rebuilt
 * in that language. A saved code takes precedence; with none, the device language is used, and any
 * code other than vi or ko checks English.
 */
package com.velverio.fallinlove.LeftMenu.ChangeLanguage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

import java.util.Locale;

import io.paperdb.Paper;

/**
 * Language picker opened from the drawer: English, Vietnamese or Korean. A choice is kept in Paper
 * "language_code" (en, vi, ko), applied, and the home screen is recreated in that language.
 */
public class ChangeLanguageFragment extends DialogFragment implements RadioGroup.OnCheckedChangeListener {
    ImageView imgClose;
    RadioGroup rgLanguage;
    RadioButton rbEnglish, rbVietnamese, rbKorean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_language, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        // Paper needs a context before the book can be read just below.
        Paper.init(requireContext());
        imgClose = v.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(view -> dismiss());
        rgLanguage = v.findViewById(R.id.rgLanguage);
        rbEnglish = v.findViewById(R.id.rbEnglish);
        rbVietnamese = v.findViewById(R.id.rbVietnamese);
        rbKorean = v.findViewById(R.id.rbKorean);

        // Example: with nothing saved on a device set to French, langCode becomes fr, which checks
        // English.
        String langCode = Paper.book().read("language_code");
        if (langCode == null) {
            langCode = Locale.getDefault().getLanguage();
        }
        if (langCode.equals("vi")) {
            rbVietnamese.setChecked(true);
        } else if (langCode.equals("ko")) {
            rbKorean.setChecked(true);
        } else {
            rbEnglish.setChecked(true);
        }
        // Set after the current choice is shown, so only the user's choice is applied.
        rgLanguage.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String langCode;
        switch (checkedId) {
            case R.id.rbVietnamese:
                langCode = "vi";
                break;
            case R.id.rbKorean:
                langCode = "ko";
                break;
            // The default covers rbEnglish and any other id.
            default:
                langCode = "en";
                break;
        }
        Paper.book().write("language_code", langCode);
        Activity activity = getActivity();
        dismiss();
        if (activity != null) {
            Utils.setAppLocale(activity, langCode);
            // recreate rebuilds the activity, so its inflated text picks up the locale that was
            // just applied.
            activity.recreate();
        }
    }
}
