// Stand-in for Google Mobile Ads, plain ad stand-in: a rewarded ad that loads at once; showing it opens it,
// grants the reward and closes it right away.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest adRequest, final RewardedAdLoadCallback callback) {
        loaded = true;
        post(callback::onRewardedAdLoaded);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) return;
        loaded = false;
        post(() -> {
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(new RewardItem() {
            });
            callback.onRewardedAdClosed();
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
