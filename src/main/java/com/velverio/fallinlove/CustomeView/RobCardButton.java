/*
 * carbon.widget Button that, in every constructor including the text-and-listener one, sets the
 * Quicksand bold font and a text size of 18.
 */
package com.velverio.fallinlove.CustomeView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import carbon.widget.Button;

public class RobCardButton extends Button {
    public RobCardButton(Context context) {
        super(context);
        init();
    }

    public RobCardButton(Context context, String text, View.OnClickListener l) {
        super(context, text, l);
        init();
    }

    public RobCardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RobCardButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RobCardButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    //add font Quicksand
    private void init() {
        if (!isInEditMode()) {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Quicksand-Bold.ttf");
            setTypeface(myTypeface);
            // setTextSize(18) uses scaled pixel units. Because init runs after the parent
            // constructor has read XML attributes, this overrides any text size given there.
            setTextSize(18);
        }
    }
}
