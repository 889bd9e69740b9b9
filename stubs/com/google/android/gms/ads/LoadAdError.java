// Stand-in for Google Mobile Ads, plain ad stand-in: a load error (the stand-in never fails).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
