/*
 * Button that sets the Quicksand bold font from assets in each constructor and leaves text size as
 * laid out.
 */
package com.velverio.fallinlove.CustomeView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class RobButton extends Button {
    public RobButton(Context context) {
        super(context);
        init();
    }

    public RobButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RobButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RobButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    //add font Quicksand
    private void init() {
        // Skipped in the layout editor's preview, where isInEditMode is true, so the preview keeps
        // the default font instead of loading the asset.
        if (!isInEditMode()) {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Quicksand-Bold.ttf");
            setTypeface(myTypeface);
        }
    }

}
