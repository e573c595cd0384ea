package com.brivetor.hand.util.focus;

/**
 * A point on the page, in pixels; animated by PointEvaluator.
 */
public class PagePoint {
    public float x;
    public float y;

    public PagePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
