/*
 * EditText that, outside edit mode, sets the Quicksand bold font and a text size of 20 in each
 * constructor.
 */
package com.velverio.fallinlove.CustomeView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class RobEditText extends EditText {

    public RobEditText(Context context) {
        super(context);
        init(context);
    }

    public RobEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public RobEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RobEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    //add font Quicksand
    private void init(Context context) {
        // The view's getContext() supplies the assets. Because this runs after super, size 20 in
        // scaled pixels replaces any textSize set in XML.
        if (!isInEditMode()) {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Quicksand-Bold.ttf");
            setTypeface(myTypeface);
            setTextSize(20);
        }
    }

}
