/*
 * Abstract Drawable base for animated loading indicators. Subclasses draw a frame with the shared
 * paint and supply ValueAnimators. start builds the animators once, attaches again the listeners
 * registered through addUpdateListener, and starts them; those listeners call refresh so the
 * drawable redraws. stop ends the started animators and strips all their update listeners, which
 * is why start has to add them again each time.
 */
package com.brivetor.lib_view.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载指示器基类：子类画一帧并给出动画，动画每次更新调用 refresh() 重画
 */
public abstract class Indicator extends Drawable implements Animatable {
    /**
     * One paint serves every frame; setAlpha and setColorFilter change it for all later draws.
     */
    private final Paint paint = new Paint();
    /**
     * Kept here so the listeners outlive stop, which removes them from the animators.
     */
    private final Map<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();
    /**
     * Filled on the first start and reused afterwards, so createAnimators runs at most once per
     * instance.
     */
    private ArrayList<ValueAnimator> animators;

    public Indicator() {
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> createAnimators();

    @Override
    public void draw(Canvas canvas) {
        // The framework's draw call is forwarded to the subclass together with the shared paint.
        draw(canvas, paint);
    }

    /**
     * 监听在 start() 时才挂到动画上
     */
    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener updateListener) {
        updateListeners.put(animator, updateListener);
    }

    public void refresh() {
        invalidateSelf();
    }

    @Override
    public void start() {
        if (animators == null) {
            animators = createAnimators();
        }
        // Returns if any animator is still running, so a running indicator is not restarted.
        if (isRunning()) {
            return;
        }
        for (ValueAnimator animator : animators) {
            ValueAnimator.AnimatorUpdateListener updateListener = updateListeners.get(animator);
            if (updateListener != null) {
                // Removing before adding keeps a listener from being attached twice.
                animator.removeUpdateListener(updateListener);
                animator.addUpdateListener(updateListener);
            }
            animator.start();
        }
        // Requests a first frame straight away.
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animators == null) {
            return;
        }
        for (ValueAnimator animator : animators) {
            // Only started animators are ended. removeAllUpdateListeners also drops listeners that
            // were not added through addUpdateListener.
            if (animator.isStarted()) {
                animator.removeAllUpdateListeners();
                animator.end();
            }
        }
    }

    @Override
    public boolean isRunning() {
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            if (animator.isRunning()) {
                return true;
            }
        }
        return false;
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    public int centerX() {
        return getBounds().centerX();
    }

    public int centerY() {
        return getBounds().centerY();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reports translucent whatever alpha the paint has.
        return PixelFormat.TRANSLUCENT;
    }
}
