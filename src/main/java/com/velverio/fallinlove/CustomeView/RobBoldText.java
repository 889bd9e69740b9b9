/*
 * TextView whose every constructor applies the Quicksand bold font from the app's assets.
 */
package com.velverio.fallinlove.CustomeView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobBoldText extends TextView {

    public RobBoldText(Context context) {
        super(context);
        setTypeFace();
    }

    public RobBoldText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeFace();
    }

    public RobBoldText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeFace();
    }

    public RobBoldText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setTypeFace();
    }
    /**
     * Loads the asset file on each call, once per view created, and unlike the button classes it
     * runs in edit mode too. Being public, it can be called again to reapply the font.
     */
    public void setTypeFace(){
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Quicksand-Bold.ttf");
        setTypeface(myTypeface);
    }

}
