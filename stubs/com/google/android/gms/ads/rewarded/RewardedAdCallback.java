// Stand-in for Google Mobile Ads, plain ad stand-in: rewarded-ad show events.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdFailedToShow(AdError adError) {
    }
}
