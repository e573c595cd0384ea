/*
 * Draws a horizontal progress bar with rounded ends and a "progress/max" label that rides along
 * the end of the filled part. The constructor reads the styled attributes, then replaces any
 * padding with values derived from the reached bar height, and sizes the text paint from that
 * padding. onMeasure stores mRealWidth, the drawable width between the paddings, and onDraw needs
 * it to place the filled bar and the label. Both bars and the label share the single mPaint, so
 * each draw step sets its colour just before drawing.
 */
package com.brivetor.hand.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.brivetor.handbook.R;

public class HorizontalProgressBarWithNumber extends ProgressBar {
    // text visibility value that means the text is drawn
    protected static final int VISIBLE = 0;
    /**
     * Shared by the label and both bars; onDraw switches its colour before each shape, while size
     * and anti-aliasing are set once in the constructor.
     */
    protected Paint mPaint = new Paint();
    // default text color
    protected int mTextColor = 0xFFFC00D1;
    // default text size
    protected int mTextSize = sp2px(10);

    protected int mReachedProgressBarHeight = dp2px(DEFAULT_HEIGHT_REACHED_PROGRESS_BAR);
    protected int mReachedBarColor = 0xFFFC00D1;
    protected int mUnReachedProgressBarHeight = dp2px(DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR);
    protected int mUnReachedBarColor = 0xFFD3D6DA;

    protected int mCircleColor = 0xFF3F51B5;
    protected boolean mIfDrawText = true;
    protected boolean mIfDrawCircle = true;
    /**
     * Padding-free width from the last measure pass; it stays 0 until onMeasure runs, which would
     * give a zero-length reached bar.
     */
    protected int mRealWidth;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFC00D1;
    private static final int DEFAULT_COLOR_UNREACHED_COLOR = 0xFFD3D6DA;
    private static final int DEFAULT_HEIGHT_REACHED_PROGRESS_BAR = 2;
    private static final int DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR = 2;

    private static final int DEFAULT_CIRCLE_COLOR = 0xFF3F51B5;
    private static final int DEFAULT_TEXT_SIZE = 10;

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainStyledAttributes(attrs);
        // Padding is already set by obtainStyledAttributes, so the text grows with the bar: a 2dp
        // bar at density 2 is 4px, top padding is (int)(1.2 + 2) = 3, and a 10sp label at scale 2
        // becomes 20 + 3 = 23px.
        mPaint.setTextSize(mTextSize + getPaddingTop());
        mPaint.setColor(mTextColor);
        mPaint.setAntiAlias(true);
    }

    private void obtainStyledAttributes(AttributeSet attrs) {
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);

        mTextColor = attributes.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color,
                DEFAULT_TEXT_COLOR);

        // The sp2px(10) field value is the fallback, so the default stays scaled to the device.
        mTextSize = (int) attributes.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_size,
                mTextSize);
        mCircleColor = attributes.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_circle_color, DEFAULT_CIRCLE_COLOR);

        // With no reached colour set, the filled bar takes the text colour rather than a separate
        // default.
        mReachedBarColor = attributes.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_reached_color,
                mTextColor);
        mUnReachedBarColor = attributes.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color,
                DEFAULT_COLOR_UNREACHED_COLOR);
        mReachedProgressBarHeight = (int) attributes.getDimension(
                R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, mReachedProgressBarHeight);
        mUnReachedProgressBarHeight = (int) attributes.getDimension(
                R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height, mUnReachedProgressBarHeight);

        int textVisible = attributes.getInt(R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility,
                VISIBLE);
        // Any value other than 0 hides the label; the bars are still drawn.
        if (textVisible != VISIBLE) {
            mIfDrawText = false;
        }

        // The TypedArray is recycled before setPadding, which no longer reads from it.
        attributes.recycle();

        // These lines override any padding given in XML. Example: a 4px reached bar gives 3px left
        // and right, and 0.3 × 4 + dp2px(1) as top and bottom.
        int paddingleft = (int) (mReachedProgressBarHeight*0.8);
        int padding = (int) (mReachedProgressBarHeight*0.8);
        setPadding(paddingleft,
                (int) (mReachedProgressBarHeight*0.3+this.dp2px(1)),
                padding,
                (int) (mReachedProgressBarHeight*0.3+this.dp2px(1)));
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Uses the measured width, so the label position follows the width chosen in this pass.
        mRealWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }

    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // ascent is negative, so descent − ascent is the full line height of the label.
            int textHeight = (int) (mPaint.descent() - mPaint.ascent());
            // With no exact size, the height is the tallest of the two bars and the text line,
            // plus vertical padding, and AT_MOST then caps it at the parent's limit.
            result = getPaddingBottom() + getPaddingTop() + Math.max(Math.max(mReachedProgressBarHeight,
                    mUnReachedProgressBarHeight), Math.abs(textHeight));
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        canvas.save();

        // After this translate, x = 0 is the left padding edge and y = 0 is the vertical middle of
        // the view, so every y below is measured from the centre line.
        canvas.translate(getPaddingLeft(), getHeight() / 2);

        // Example: progress 30 of max 100 with mRealWidth 400 gives 0.3, so progressX = 120.
        float progressPosX = getProgress() * 1.0F / getMax();
        float radio;
        float progressX = (int) (mRealWidth * progressPosX);
        String text = getProgress() + "/" + getMax();

        float textWidth = mPaint.measureText(text);
        // Half of descent + ascent is usually negative; with half the bottom padding it sets the
        // label baseline above the centre line.
        float textHeight = (mPaint.descent() + mPaint.ascent()) / 2;

        float textOffset = getPaddingBottom()/2 + textHeight;
        // The whole sum is integer-divided before it becomes a float, and the unreached track's
        // right edge is pulled in by this amount.
        float sizeOffset = (mReachedProgressBarHeight + getPaddingBottom() + getPaddingTop()) / 2;
        // The corner radius is 8dp when ViewUtil.getRealSizeScreenWidth reports more than 1920,
        // otherwise 6dp.
        if (ViewUtil.getRealSizeScreenWidth(this.getContext())>1920) {
            radio = (float) this.dp2px(8);
        } else {
            radio = (float) this.dp2px(6);
        }
        Log.d("", "getRealSizeScreenWidth" + ViewUtil.getRealSizeScreenWidth(this.getContext()));
        // draw unreached bar
        mPaint.setColor(mUnReachedBarColor);
        // The grey track spans the full usable width and uses the same vertical bounds as the
        // reached bar, so the reached bar covers it exactly from the left.
        RectF bgRectUnRe = new RectF(0, 0 - getPaddingTop() - getPaddingBottom(), mRealWidth + getPaddingRight() - sizeOffset,
                (int) (mReachedProgressBarHeight) - getPaddingBottom());
        canvas.drawRoundRect(bgRectUnRe, radio, radio, mPaint);

        // draw reached bar
        if (progressX > -1) {
            // progressX is truncated to a whole pixel, so at progress 0 a zero-width rectangle is
            // drawn.
            mPaint.setColor(mReachedBarColor);
            RectF bgRect = new RectF(0, 0 - getPaddingTop() - getPaddingBottom(), progressX,
                    (int) (mReachedProgressBarHeight) - getPaddingBottom());
            canvas.drawRoundRect(bgRect, radio, radio, mPaint);
        }

        if (mIfDrawText) {
            // draw progress text
            mPaint.setColor(mTextColor);
            // If the label would not fit before the bar's end with 10px to spare, it starts at the
            // bar end. Otherwise it ends 10px before it. Example: width 50 at progressX 40 gives x
            // = 40, and at progressX 120 gives x = 60.
            if (textWidth > progressX - 10) {
                canvas.drawText(text, progressX, -textOffset, mPaint);
            } else {
                canvas.drawText(text, progressX - textWidth - 10, -textOffset, mPaint);
            }
        }

        canvas.restore();
    }

    /**
     * The result is truncated toward zero, so 1.5px becomes 1.
     */
    protected int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    protected int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources()
                .getDisplayMetrics());
    }

}
