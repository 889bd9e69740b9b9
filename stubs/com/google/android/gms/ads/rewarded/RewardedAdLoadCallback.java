// Stand-in for Google Mobile Ads, plain ad stand-in: rewarded-ad load events.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
    }
}
