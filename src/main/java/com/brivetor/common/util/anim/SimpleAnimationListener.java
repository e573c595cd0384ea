/*
 * Implements all three animation callbacks as no-ops, so a subclass can override only the ones it
 * needs instead of every method.
 */
package com.brivetor.common.util.anim;

import android.view.animation.Animation;

/**
 * Empty Animation.AnimationListener; override only the callbacks you need.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
