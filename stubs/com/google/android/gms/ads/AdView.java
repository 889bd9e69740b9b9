// Stand-in for Google Mobile Ads, plain ad stand-in: a banner that shows the plain text "Ad" and reports
// every load as loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The listener set when the load finishes (also one set after this call) hears onAdLoaded. */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdLoaded();
        });
    }
}
