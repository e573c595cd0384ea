/*
 * Draws its own copy of a string, set through setText(String), and scrolls it left one pixel at a
 * time. A Handler message with what 0 drives the loop: each run moves the x offset, redraws, and
 * posts itself again unless mStopMarquee is set. setText, startScroll, stopScroll and detaching
 * from the window all cancel pending messages first, so only one loop runs.
 */
package com.brivetor.hand.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 单行跑马灯
 */
public class MarqueeText extends AppCompatTextView {

    private String mText;
    private float mTextWidth;
    private float mCoordinateX;
    /**
     * Once true, the loop stops posting itself; only startScroll sets it false again.
     */
    private boolean mStopMarquee;


    /**
     * Created with no Looper argument, so it runs on the thread that builds the view.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Past text width + 100 the offset jumps back to 0 and pauses 1s. Otherwise it
                // steps 1px every 30ms. Example: 200px text scrolls to −301, about 9s, then
                // restarts.
                if (Math.abs(mCoordinateX) > mTextWidth + 100) {
                    mCoordinateX = 0;
                    invalidate();
                    if (!mStopMarquee) {
                        sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    mCoordinateX--;
                    invalidate();
                    if (!mStopMarquee) {
                        sendEmptyMessageDelayed(0, 30);
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * An overload of TextView's setText: only calls with a String arrive here. The width is
     * measured with the view's own paint, so it matches what onDraw renders, and the current
     * offset is kept.
     */
    public void setText(String s) {
        mText = s;
        mTextWidth = this.getPaint().measureText(mText);
        if (!mStopMarquee) {
            if (mHandler.hasMessages(0)) {
                mHandler.removeMessages(0);
            }
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }

    }


    public void startScroll() {
        mStopMarquee = false;
        // Without text there is nothing to scroll, so no message is posted; the flag is still
        // cleared.
        if (!TextUtils.isEmpty(mText)) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }


    public void stopScroll() {
        mStopMarquee = true;
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the Handler does not keep redrawing a view that is off screen.
        mStopMarquee = true;
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mText)) {
            // Drawn on top of the normal TextView output with a fixed baseline of 15px.
            canvas.drawText(mText, mCoordinateX, 15, getPaint());
        }
    }
}
