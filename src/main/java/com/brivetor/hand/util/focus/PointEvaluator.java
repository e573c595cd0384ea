/*
 * Interpolates linearly between two PagePoint values for Android property animation and returns a
 * new point each time; if either end is null it returns (0,0).
 */
package com.brivetor.hand.util.focus;

import android.animation.TypeEvaluator;

public class PointEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        PagePoint startPoint = (PagePoint)startValue;
        PagePoint endPoint = (PagePoint)endValue;
        float x = 0f;
        float y = 0f;
        if (startPoint != null && endPoint != null) {
            // For example, going from (0,0) to (100,200) at fraction 0.25 gives (25,50).
            x = startPoint.getX() + fraction * (endPoint.getX() - startPoint.getX());
            y = startPoint.getY() + fraction * (endPoint.getY() - startPoint.getY());
        }
        return new PagePoint(x, y);
    }
}
