/*
 * Draws a circular progress ring sized to fit the padded content area. Each setter stores its
 * value and calls invalidate. onDraw recomputes the geometry from the current size on every draw,
 * so a value change needs no layout pass.
 */
package com.brivetor.hand.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a full background ring with an arc from 12 o'clock for mainProgress / maxProgress.
 */
public class CircleProgress extends View {
    private int maxProgress = 100;
    private int mainProgress;

    /**
     * The paints and oval are fields so onDraw reuses them instead of allocating on every frame.
     */
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(0x66FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public int getMainProgress() {
        return mainProgress;
    }

    public void setMainProgress(int mainProgress) {
        this.mainProgress = mainProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The ring fits the shorter side and is centred along the longer one.
        int size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        // 环宽取直径的 1/10
        float stroke = Math.max(1f, size / 10f);
        bgPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Subtracting the stroke keeps the stroke, which is drawn centred on the path, inside the
        // box; example: 200x100 content gives size 100, stroke 10, radius 45, and an outer edge at
        // 50.
        float radius = (size - stroke) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // Progress above the maximum is clamped to a full ring; example: 25 of 100 gives 90
        // degrees. A zero or negative sweep skips the arc.
        float sweep = 360f * Math.min(mainProgress, maxProgress) / maxProgress;
        if (sweep > 0) {
            // -90 is 12 o'clock, because Android angles start at 3 o'clock and grow clockwise.
            canvas.drawArc(oval, -90, sweep, false, progressPaint);
        }
    }
}
