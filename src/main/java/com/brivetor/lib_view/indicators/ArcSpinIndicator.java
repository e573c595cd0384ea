/*
 * Loading indicator that draws one 270-degree stroked arc around the view center. Two endless 750
 * ms animators drive it: one pulses the scale from 1 to 0.6 to 0.5 and back to 1, and the other
 * turns it from 0 through 360 degrees. Each update stores its value in a field and calls refresh,
 * and draw reads those fields on the next frame.
 */
package com.brivetor.lib_view.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * loading圆弧边旋转边缩放
 */
public class ArcSpinIndicator extends Indicator {
    float scale = 1;
    float rotation;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        // The canvas is moved to the center without save/restore, so the arc rect is given in
        // center-relative coordinates before scale and rotation apply.
        canvas.translate(centerX, centerY);
        canvas.scale(scale, scale);
        canvas.rotate(rotation);


        // The rect is inset 12 px on each side, and a 270-degree sweep starting at -45 leaves a
        // 90-degree gap. For example, a 100x100 view gives rect (-38, -38, 38, 38) before scaling.
        canvas.drawArc(new RectF(-centerX + 3 * 4, -centerY + 3 * 4, centerX + 0 - 3 * 4, 0 + centerY - 3 * 4),

                -45, 270, false, paint);
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animatos = new ArrayList<>();
        // Both animators share the 750 ms duration, so each cycle pairs one full turn with one
        // pulse.
        ValueAnimator scale_y = ValueAnimator.ofFloat(1, 0.6f, 0.5f, 1);
        scale_y.setDuration(750);
        scale_y.setRepeatCount(ValueAnimator.INFINITE);
        addUpdateListener(scale_y, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                refresh();
            }
        });
        ValueAnimator rotate_y = ValueAnimator.ofFloat(0, 180, 360);
        rotate_y.setDuration(750);
        rotate_y.setRepeatCount(ValueAnimator.INFINITE);
        addUpdateListener(rotate_y, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                refresh();
            }
        });
        animatos.add(scale_y);
        animatos.add(rotate_y);
        return animatos;
    }
}
