// Stand-in for Google Mobile Ads, plain ad stand-in: an interstitial that loads at once; showing it opens and
// closes it right away.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
        post(() -> {
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        post(() -> {
            if (adListener != null) {
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
