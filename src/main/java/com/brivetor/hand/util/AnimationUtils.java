/*
 * Focus zoom helpers: scaleTo animates a view from its current scale to the given one, while
 * scaleBack first jumps to the given scale and then animates back to 1.
 */
package com.brivetor.hand.util;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * 焦点放大/还原动画
 */
public class AnimationUtils {

    public static void scaleTo(View view, float scale) {
        ViewCompat.animate(view).scaleX(scale).scaleY(scale).start();
    }

    /**
     * 从 scale 倍还原到原始大小
     */
    public static void scaleBack(View view, float scale) {
        // Setting the scale first makes the shrink start from a known size, even if the view was
        // never scaled up.
        view.setScaleX(scale);
        view.setScaleY(scale);
        ViewCompat.animate(view).scaleX(1.0f).scaleY(1.0f).start();
    }
}
