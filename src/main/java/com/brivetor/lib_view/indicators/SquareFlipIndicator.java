/*
 * Draws a square covering the middle three fifths of the bounds and flips it in 3D with a Camera.
 * Two endless linear 2500 ms animators feed rotateX and rotateY, and draw turns these into a fresh
 * matrix on each frame.
 */
package com.brivetor.lib_view.indicators;

import android.animation.ValueAnimator;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

/**
 * 绕x轴和y轴翻转正方形
 */

public class SquareFlipIndicator extends Indicator{
    /**
     * Reused between frames. draw resets the matrix and wraps the camera rotations in
     * save/restore, so rotations do not build up from one frame to the next.
     */
    private Camera camera = new Camera();
    private Matrix matrix = new Matrix();
    private float rotateX;
    private float rotateY;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        matrix.reset();
        camera.save();
        camera.rotateX(rotateX);
        camera.rotateY(rotateY);
        camera.getMatrix(matrix);
        camera.restore();
        // Pre- and post-translation move the rotation pivot from the origin to centerX(),
        // centerY().
        matrix.preTranslate(-centerX(), -centerY());
        matrix.postTranslate(centerX(), centerY());
        canvas.concat(matrix);

        // For example, a 100x100 view gives the square (20, 20, 80, 80).
        RectF mTempRectF = new RectF(getWidth()/5, getHeight()/5, getWidth()*4/5, getHeight()*4/5);
        canvas.drawRect(mTempRectF, paint);
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // The key frames split each cycle into four 625 ms quarters. X flips to 180 in the first
        // quarter and holds while Y flips in the second. X then returns to 0 while Y holds, and
        // finally Y returns while X stays at 0.
        ValueAnimator animatorx = ValueAnimator.ofFloat(0, 180, 180, 0,0);
        addUpdateListener(animatorx, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                rotateX = (float) valueAnimator.getAnimatedValue();
                refresh();
            }
        });
        animatorx.setInterpolator(new LinearInterpolator());
        animatorx.setRepeatCount(ValueAnimator.INFINITE);
        animatorx.setDuration(2500);

        ValueAnimator animatory = ValueAnimator.ofFloat(0,0, 180, 180, 0);
        addUpdateListener(animatory, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                rotateY = (float) valueAnimator.getAnimatedValue();
                refresh();
            }
        });
        animatory.setInterpolator(new LinearInterpolator());
        animatory.setRepeatCount(ValueAnimator.INFINITE);
        animatory.setDuration(2500);
        animators.add(animatorx);
        animators.add(animatory);
        return animators;
    }
}
