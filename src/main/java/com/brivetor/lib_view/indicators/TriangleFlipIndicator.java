/*
 * Draws an upright triangle within the middle three fifths of the bounds and flips it in 3D with a
 * Camera. Two endless linear 2500 ms animators set rotateX and rotateY, and draw converts these
 * into a matrix every frame, pivoting around the center.
 */
package com.brivetor.lib_view.indicators;

import android.animation.ValueAnimator;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

/**
 * 绕x轴和y轴翻转三角形
 */

public class TriangleFlipIndicator extends Indicator{
    private Camera camera = new Camera();
    private Matrix matrix = new Matrix();
    private float rotateX;
    private float rotateY;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Resetting the matrix and using camera save/restore keep each frame's rotation absolute
        // instead of adding it to the previous frame's.
        matrix.reset();
        camera.save();
        camera.rotateX(rotateX);
        camera.rotateY(rotateY);
        camera.getMatrix(matrix);
        camera.restore();
        // Moves the pivot to the indicator center: shift to the origin, rotate, then shift back.
        matrix.preTranslate(-centerX(), -centerY());
        matrix.postTranslate(centerX(), centerY());
        canvas.concat(matrix);

        //构建path
        Path path = new Path();
        // The base runs from (w/5, 4h/5) to (4w/5, 4h/5), with the apex at (w/2, h/5). For
        // example, 100x100 gives (20, 80), (80, 80) and (50, 20). A new Path is built on every
        // frame.
        path.moveTo(getWidth()/5, getHeight()*4/5);
        path.lineTo(getWidth()*4/5, getHeight()*4/5);
        path.lineTo(getWidth()/2, getHeight()/5);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // The two timelines take turns in 625 ms quarters: X flips, then Y flips, then X returns,
        // then Y returns.
        ValueAnimator animatorx = ValueAnimator.ofFloat(0, 180, 180, 0, 0);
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

        ValueAnimator animatory = ValueAnimator.ofFloat(0, 0, 180, 180, 0);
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
