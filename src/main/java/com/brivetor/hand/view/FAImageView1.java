/*
 * An image view that plays a frame animation: callers push bitmaps or drawables in with
 * addImageFrame, then call startAnimation, which applies the stored repeat count, shows the
 * drawable and starts it. Each frame keeps the interval that was current when it was added. The
 * MyAnimationDrawable in mAnimationDrawable is the state all methods share. reset, which also runs
 * on detach from the window, stops and drops it; after that, frame adds and starts are ignored and
 * the getters return 0 or null.
 */
package com.brivetor.hand.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;

public class FAImageView1 extends AppCompatImageView {
    private MyAnimationDrawable mAnimationDrawable;
    /**
     * Per-frame duration passed to addFrame; setInterval changes only frames added after it, so
     * call it before adding frames.
     */
    private int mDuration = 1000;
    /**
     * Read only in startAnimation; setLoop and setAnimationRepeatCount both write it, and the
     * later call wins.
     */
    private int repeatCount = 1;

    public FAImageView1(Context context) {
        this(context, null);
    }

    public FAImageView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FAImageView1(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mAnimationDrawable = new MyAnimationDrawable();
        mAnimationDrawable.setOneShot(false);
    }

    public void addImageFrame(Bitmap bitmap) {
        WeakReference<Bitmap> bitmapRef = new WeakReference<>(bitmap);
        // The parameter holds a strong reference for the whole call, so get() returns null only
        // when a null bitmap was passed in.
        Bitmap mBitmap = bitmapRef.get();
        if (mBitmap != null)
            addImageFrame(new BitmapDrawable(getResources(), mBitmap));
    }

    public void addImageFrame(Drawable drawable) {
        if (null == drawable) {
            return;
        }
        if (mAnimationDrawable != null) {
            mAnimationDrawable.addFrame(drawable, mDuration);
        }
    }

    public void startAnimation() {
        if (mAnimationDrawable != null) {
            // The repeat count is applied at each start, so setLoop or setAnimationRepeatCount
            // calls made after the frames were added still take effect.
            mAnimationDrawable.setRepeatCount(repeatCount);
            setImageDrawable(mAnimationDrawable);
            // This guard keeps a second startAnimation call from restarting an animation that is
            // already running.
            if (!mAnimationDrawable.isRunning()) {
                mAnimationDrawable.start();
            }
        }
    }

    public void reset() {
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        mAnimationDrawable = null;
        setImageDrawable(null);
    }

    public void setInterval(int interval) {
        mDuration = interval;
    }

    public void setLoop(boolean isLoop) {
        // true maps to 0 and false to 1; what those counts do is decided by
        // MyAnimationDrawable.setRepeatCount.
        repeatCount = isLoop ? 0 : 1;
    }

    public void setAnimationRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;

    }

    public int getFrameSize(){
        if(mAnimationDrawable == null){
            return 0;
        }
        return mAnimationDrawable.getNumberOfFrames();
    }

    public Drawable getCurrentDrawable(){
        if(mAnimationDrawable == null){
            return null;
        }
        return mAnimationDrawable.getCurrent();
    }

    public Drawable getIndexDrawable(int index){
        if(mAnimationDrawable == null){
            return null;
        }
        return mAnimationDrawable.getFrame(index);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }

}
