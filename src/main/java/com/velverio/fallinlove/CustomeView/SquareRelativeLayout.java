/*
 * RelativeLayout that takes the width constraint for both dimensions, so it comes out square.
 */
package com.velverio.fallinlove.CustomeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing widthMeasureSpec twice ignores heightMeasureSpec. Children are then laid out
        // within a height equal to the width, for example 240 × 240 for a 240 px width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
