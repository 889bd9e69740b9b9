/*
 * TextView whose every constructor applies the Quicksand medium font from the app's assets.
 */
package com.velverio.fallinlove.CustomeView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobLightText extends TextView {

    public RobLightText(Context context) {
        super(context);
        setTypeFace();
    }

    public RobLightText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeFace();
    }

    public RobLightText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeFace();
    }

    public RobLightText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setTypeFace();
    }
    /**
     * Runs in all modes, including the layout editor's preview, and reads the font asset anew for
     * each view. Being public, it can be called again to reapply the font.
     */
    public void setTypeFace(){
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Quicksand-Medium.ttf");
        setTypeface(myTypeface);
    }

}
