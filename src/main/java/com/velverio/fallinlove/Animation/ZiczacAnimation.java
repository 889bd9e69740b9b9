/*
 * Moves a view along a fixed zigzag path that climbs 700 units, over
 * Utils.DURATION_ANIMATION_TIME. The constructor builds the path once and wraps it in a
 * PathMeasure. On each frame, applyTransformation maps the interpolated time to a distance along
 * that path and translates to the point found there.
 */
package com.velverio.fallinlove.Animation;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.velverio.fallinlove.Utils;

public class ZiczacAnimation extends Animation {
    private PathMeasure pm;
    float[] pos = new float[2];


    public ZiczacAnimation(){

        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(0,-100);
        path.lineTo(50, -200);
        path.lineTo(-50, -300);
        path.lineTo(50, -400);
        path.lineTo(-50, -500);
        path.lineTo(0, -600);
        path.lineTo(0, -700);

        pm = new PathMeasure(path, false);

        setDuration(Utils.DURATION_ANIMATION_TIME);

    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: the path is about 847.8 long (100 + 111.8 + 3 × 141.4 + 111.8 + 100). An
        // interpolatedTime of 0.5 gives 423.9, which lands midway along the fourth segment, at (0,
        // -350).
        float distance = pm.getLength() * interpolatedTime;
        pm.getPosTan(distance, pos, null);
        Matrix matrix = t.getMatrix();
        matrix.postTranslate(pos[0], pos[1]);
    }

}
