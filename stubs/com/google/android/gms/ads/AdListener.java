// Stand-in for Google Mobile Ads, plain ad stand-in: ad events; every method does nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
