// Stand-in for Google Mobile Ads, plain ad stand-in: banner size.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
