/*
 * Plays a list of drawables as a frame animation in an image view. Frames are appended with
 * addImageFrame, and the first one is shown at once; startAnimation shows frame 0 and starts an
 * RxJava interval timer whose ticks, delivered on the main thread, call doOnInterval to advance
 * one frame. Looping, the repeat count and stopAnimation decide when the timer is disposed, and
 * detaching from the window resets the view and drops every frame.
 */
package com.brivetor.hand.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FAImageView extends AppCompatImageView {
    /**
     * Milliseconds between frames; it is read only when startAnimation creates the timer, so a
     * change applies from the next start.
     */
    private int interval = 1000;

    // 图片List
    private ArrayList<Drawable> drawableList;

    // 当前帧
    private int currentFrameIndex = -1;

    // 是否循环播放
    private boolean loop = false;

    // 是否停止播放
    private boolean didStoppedAnimation = true;
    // 循环次数
    private int animationRepeatCount = 1;

    public FAImageView(Context context) {
        this(context,null);
    }

    public FAImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public FAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void addImageFrame(Drawable d) {
        if(drawableList == null) {
            drawableList = new ArrayList<>();
            // Only the first frame added after creation or reset is displayed here.
            setImageDrawable(d);
        }

        drawableList.add(d);
    }

    public void addImageFrame(Bitmap b) {
        WeakReference<Bitmap> weakReference = new WeakReference<Bitmap>(b);
        Bitmap bb = weakReference.get();
        // A null bitmap adds no frame.
        if(bb != null) {
            addImageFrame(new BitmapDrawable(getResources(), bb));
        }
    }

    public int getFrameSize() {
        if (drawableList == null) {
            return 0;
        }
        return drawableList.size();
    }

    private Disposable mTimer;
    public void startAnimation() {

        if(drawableList == null || drawableList.size() == 0) {
            return;
        }

        didStoppedAnimation = false;
        currentFrameIndex = 0;
        setImageDrawable(drawableList.get(currentFrameIndex));

        // Disposing any earlier timer keeps a single tick stream, so a restart does not advance
        // frames twice per interval.
        if(mTimer != null) {
            if(!mTimer.isDisposed()) mTimer.dispose();
            mTimer = null;
        }

        // The first emission comes after one full interval, so frame 0 stays up that long; the
        // tick value is unused.
        mTimer = Observable.interval(interval, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()) // 规定Observable在io线程执行
                .observeOn(AndroidSchedulers.mainThread()) // 结果通知给mainThread线程
                .timeInterval() // 附带每次发射的时间间隔
                .subscribe((Consumer<io.reactivex.schedulers.Timed<Long>>) (tick) -> {
                    doOnInterval();
                });

    }


    private void doOnInterval() {

        if(didStoppedAnimation) {
            return;
        }

        currentFrameIndex++;

        // Runs once a pass has gone past the last frame, and either restarts at 0 or ends the run.
        if(currentFrameIndex == drawableList.size()) {
            if(loop) {
                currentFrameIndex = 0;
            } else {
                // The count is decremented in place and never restored, so once it reaches 0 each
                // later start plays one pass.
                animationRepeatCount--;
                if(animationRepeatCount <= 0) {
                    currentFrameIndex = drawableList.size() - 1;
                    stopAnimation();
                } else {
                    currentFrameIndex = 0;
                }
            }
        }

        // Ending a run shows frame 0, not the last frame, and sets the index to -1. With 3 frames,
        // no loop and count 1, the ticks show frames 1 and 2, then the third tick reaches 3, stops
        // and shows frame 0.
        if(!didStoppedAnimation) {
            setImageDrawable(drawableList.get(currentFrameIndex));
        } else {
            setImageDrawable(drawableList.get(0));
            currentFrameIndex = -1;
        }
    }

    public void stopAnimation() {
        if(mTimer != null) {
            if(!mTimer.isDisposed()) mTimer.dispose();
            mTimer = null;
        }
        didStoppedAnimation = true;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setAnimationRepeatCount(int animationRepeatCount) {
        this.animationRepeatCount = animationRepeatCount;
    }

    /**
     * Stops the timer and drops all frames, so addImageFrame must be called again before another
     * startAnimation.
     */
    public void reset() {
        stopAnimation();
        if (drawableList != null) {
            drawableList.clear();
            drawableList = null;
        }

        setImageDrawable(null);
        destroyDrawingCache();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After a detach the frames are gone, so a reattached view plays nothing until frames are
        // added again.
        reset();
    }

}
