// Stand-in for android-otpview-pinview's OtpView (com.mukesh, JitPack only): a plain text field for
// the SMS code.
package com.mukesh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpView extends AppCompatEditText {

    public OtpView(Context context) {
        super(context);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
