/*
 * Plays frames like AnimationDrawable, but can stop after a set number of full plays and then
 * notify a listener. setRepeatCount turns the play count into a frame countdown that run()
 * decrements each time it is called.
 */
package com.brivetor.hand.view;

import android.graphics.drawable.AnimationDrawable;

public class MyAnimationDrawable extends AnimationDrawable {
    private AnimationEndListener listener;
    private int repeatCount = 0;
    private boolean isRepeat = true;

    MyAnimationDrawable() {

    }

    @Override
    public void run() {
        super.run();
        if (!isRepeat) {
            // Example: 3 plays of a 4-frame animation give 12, and it stops on the call that
            // brings this to 1, which is the 11th. A count of 0 keeps isRepeat true and never
            // stops.
            repeatCount--;
            if (repeatCount <= 1) {
                super.unscheduleSelf(this);
                if (listener != null) listener.onAnimationEnd();
            }
        }

    }


    // 设置Repeat 播放次数, 0为一直播放
    public void setRepeatCount(int count) {
        if (count == 0) {
            isRepeat = true;
        } else {
            isRepeat = false;
            // 默认是一直播放，设置播放多少次
            repeatCount = count * getNumberOfFrames();
        }

    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    // 播放完成后的回调；
    public interface AnimationEndListener {
        void onAnimationEnd();
    }

}
