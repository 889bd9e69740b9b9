/*
 * Base dialog that applies one shared look in every constructor: no title bar, cancelable, a slide
 * window animation, a drawable background, and a width of nine tenths of the screen with height
 * fitting its content.
 */
package com.velverio.fallinlove.CustomeView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;

import com.velverio.fallinlove.R;

public class BaseCustomDialog extends Dialog {
    public BaseCustomDialog(Context context) {
        super(context);
        setBaseAttributesDiaLog(context);
    }

    public BaseCustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        setBaseAttributesDiaLog(context);
    }

    protected BaseCustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setBaseAttributesDiaLog(context);
    }

    private final void setBaseAttributesDiaLog(Context context){
        // The no-title feature has to be requested before content is added, which is why it runs
        // in the constructor before any subclass sets a layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(true);
        this.getWindow().setWindowAnimations(R.style.SliedAnimation);
        this.getWindow().setBackgroundDrawableResource(R.drawable.dialog_form);
        //get screen size
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int windowsScale = metrics.widthPixels;
        Log.d("windowsScale",windowsScale+"");
        // For a 1080 px wide screen, 1080 × 0.9 = 972 px, and the cast drops any fraction.
        this.getWindow().setLayout((int)(windowsScale*0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
