/*
 * LinearLayout that measures itself as a square whose side follows the width it is offered.
 */
package com.velverio.fallinlove.CustomeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLinearLayout extends LinearLayout {

    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SquareLinearLayout(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height spec too, so the height gets the same mode and
        // size. For example, with exactly 300 px offered across, the layout is 300 × 300 whatever
        // height the parent offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
