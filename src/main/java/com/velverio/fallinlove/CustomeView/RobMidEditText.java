/*
 * EditText that, outside edit mode, sets the Quicksand medium font and a text size of 14 in each
 * constructor.
 */
package com.velverio.fallinlove.CustomeView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class RobMidEditText extends EditText {

    public RobMidEditText(Context context) {
        super(context);
        init(context);
    }

    public RobMidEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public RobMidEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RobMidEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    //add font Quicksand
    private void init(Context context) {
        // Called after the parent constructor, so the size of 14 scaled pixels replaces any
        // textSize given in XML. In the layout editor's preview the default font and size remain.
        if (!isInEditMode()) {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Quicksand-Medium.ttf");
            setTypeface(myTypeface);
            setTextSize(14);
        }
    }

}
