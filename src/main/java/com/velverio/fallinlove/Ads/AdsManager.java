package com.velverio.fallinlove.Ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads the banner ads of the home screen and its fragments. The ad size and unit id come from the
 * AdView's layout (an AdView rejects a second unit id), so only the request is made here; callers
 * hide the banner when ads are removed.
 */
public class AdsManager {
    private final Activity activity;

    public AdsManager(Activity activity) {
        this.activity = activity;
    }

    public void createAds(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
