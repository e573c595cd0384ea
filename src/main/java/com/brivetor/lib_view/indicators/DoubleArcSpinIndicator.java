/*
 * Loading indicator drawing two pairs of 90-degree arcs. The outer pair turns with the rotation
 * value, and an inner pair at 1/1.8 the size turns the opposite way. Two endless 1000 ms animators
 * pulse the shared scale from 1 to 0.6 and back, and sweep rotation from 0 to 360. Each animator
 * stores its value and calls refresh so draw can read it.
 */
package com.brivetor.lib_view.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * loading内外两组圆弧反向旋转并缩放
 */
public class DoubleArcSpinIndicator extends Indicator {
    float scale = 1;
    float rotation;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        // save/restore undoes the outer transform, so the inner arcs can apply the same scale with
        // the negated rotation, starting again from the original origin.
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.scale(scale, scale);
        canvas.rotate(rotation);
        // Start angles of 135 and -45 with 90-degree sweeps give two opposite arcs separated by
        // two 90-degree gaps.
        float startAngles[] = {135,-45};

        for (int i = 0; i < 2; i++) {
            canvas.drawArc(new RectF(-centerX + 3 * 4, -centerY + 3 * 4, centerX - 3 * 4, centerY - 3 * 4), startAngles[i], 90, false, paint);
        }
        canvas.restore();
        canvas.translate(centerX, centerY);
        canvas.scale(scale, scale);
        canvas.rotate(-rotation);
        // The inner pair uses angles rotated 90 degrees from the outer pair, so its arcs sit where
        // the outer pair has gaps.
        startAngles = new float[]{225,45};
        for (int i = 0; i < 2; i++) {
            float a = 1.8f;
            // The outer rect is shrunk by 1.8 and then inset 12 px. For example, a 100x100 view
            // gives about ±(50 / 1.8 - 12) ≈ ±15.8, compared with ±38 for the outer arcs.
            canvas.drawArc(new RectF(-centerX / a + 3 * 4, -centerY / a + 3 * 4, centerX / a - 3 * 4, centerY / a - 3 * 4), startAngles[i], 90, false, paint);
        }
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        ValueAnimator scale_y = ValueAnimator.ofFloat(1, 0.6f, 1);
        scale_y.setDuration(1000);
        scale_y.setRepeatCount(ValueAnimator.INFINITE);
        addUpdateListener(scale_y, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                refresh();
            }
        });

        ValueAnimator rotate_y = ValueAnimator.ofFloat(0, 180, 360);
        rotate_y.setDuration(1000);
        rotate_y.setRepeatCount(ValueAnimator.INFINITE);
        addUpdateListener(rotate_y, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                refresh();
            }
        });
        animators.add(scale_y);
        animators.add(rotate_y);
        return animators;
    }
}
