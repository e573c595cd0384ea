/*
 * Draws three dots in a row, each scaled and faded by its own pair of endless 700 ms animators.
 * The animator callbacks write the per-dot scale and alpha arrays, and draw reads them. The outer
 * dots start 350 ms after the middle one, so the middle dot pulses first.
 */
package com.brivetor.lib_view.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * 三个圆点依次缩放并渐隐
 */

public class BallPulseIndicator extends Indicator{
    /**
     * Indexes 0 to 2 match the dots from left to right. Both arrays start at full size and full
     * opacity, so frames drawn before any update show plain dots.
     */
    private float scales[] = {1.0f, 1.0f, 1.0f};
    int  alphas[] = {255, 255, 255};
    @Override
    public void draw(Canvas canvas, Paint paint) {
        float circleSpacing = 4;
        // The radius fits three diameters plus two 4 px gaps into the width. For example, width
        // 100 gives radius (100 - 8) / 6 ≈ 15.33 and a first center of 50 - (30.67 + 4) ≈ 15.33.
        float radius = (getWidth() - circleSpacing * 2) / 6;
        float x = getWidth()/2 - (radius * 2 + circleSpacing);
        float y = getHeight()/2;
        for (int i = 0; i < 3; i++) {
            // save/restore keeps each dot's translate and scale from carrying over to the next
            // dot.
            canvas.save();
            float translateX = x + radius * 2 * i + circleSpacing * i;
            canvas.translate(translateX, y);
            canvas.scale(scales[i], scales[i]);
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // Against the 700 ms cycle, delays of 350, 0 and 350 keep the outer dots half a cycle
        // behind the middle one on every repeat.
        final int[] delays = new int[]{350,0,350};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1,0.75f,1);
            scaleAnim.setDuration(700);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (Float) animation.getAnimatedValue();
                    refresh();
                }
            });

            // Alpha falls to (int)(255 * 0.2) = 51 at mid-cycle and returns to 255.
            ValueAnimator alphaAnim = ValueAnimator.ofInt(255, (int) (255 * 0.2), 255);
            alphaAnim.setDuration(700);
            alphaAnim.setRepeatCount(-1);
            alphaAnim.setStartDelay(delays[i]);
            addUpdateListener(alphaAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    alphas[index] = (Integer) valueAnimator.getAnimatedValue();
                    refresh();
                }
            });
            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }
        return animators;
    }
}
