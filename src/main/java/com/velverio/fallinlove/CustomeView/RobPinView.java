/*
 * PinView subclass whose three constructors pass straight to PinView, plus a private helper that
 * sets the Quicksand bold font and a text size of 20.
 */
package com.velverio.fallinlove.CustomeView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.chaos.view.PinView;

public class RobPinView extends PinView{
    public RobPinView(Context context) {
        super(context);
    }

    public RobPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RobPinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //add font Quicksand
    private void init() {
        // The font asset is loaded only outside the layout editor's preview.
        if (!isInEditMode()) {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Quicksand-Bold.ttf");
            setTypeface(myTypeface);
            setTextSize(20);
        }
    }
}
