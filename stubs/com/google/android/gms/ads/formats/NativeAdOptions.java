// Stand-in for Google Mobile Ads, plain ad stand-in: native-ad options (carries nothing).
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
