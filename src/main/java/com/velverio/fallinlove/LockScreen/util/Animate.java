/*
 * Puts an animated vector drawable into an image view and starts it, so the animation plays in
 * that view.
 */
package com.velverio.fallinlove.LockScreen.util;

import android.graphics.drawable.AnimatedVectorDrawable;

import androidx.appcompat.widget.AppCompatImageView;

public class Animate {
    public static void animate(AppCompatImageView view, AnimatedVectorDrawable vd) {
        view.setImageDrawable(vd);
        vd.start();
    }
}
