// Stand-in for Google Mobile Ads, plain ad stand-in: a native ad with no content (TemplateView shows "Ad").
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
