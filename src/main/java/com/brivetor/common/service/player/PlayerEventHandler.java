/*
 * Forwards player events to a play fragment. On prepare it may pause, corrects the stored duration
 * and rebinds the surface. Completion advances to the next item, seek completion rebinds the
 * surface, and buffering, error and info events are ignored.
 */
package com.brivetor.common.service.player;

import android.util.Log;

import com.brivetor.common._base.universal.BasePlayFragment;
import com.brivetor.logging.Logger;
import com.brivetor.player.MediaPlayerEngine;

public class PlayerEventHandler implements PlayerService.PlayerCallback {
    String tag = getClass().getSimpleName();
    BasePlayFragment fragment;

    public PlayerEventHandler(BasePlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared() {
        Logger.info(tag, "onPrepared: \u5df2\u51c6\u5907\u597d\u8d44\u6e90\u6587\u4ef6\uff0c\u5f00\u59cb\u64ad\u653e");

        // When playState is 11, playback is paused here unless the player is a MediaPlayerEngine.
        if (fragment.playState == 11) {
            if(!(fragment.playerService.getMediaPlayer() instanceof MediaPlayerEngine)){
                fragment.playerService.pause();
            }
        }
        if (fragment.playResVo != null) {
            Log.i(tag, "onPlayPrepared: playerService.getDuration() = " + fragment.playerService.getDuration());
            Log.i(tag, "onPlayPrepared: playResVo.getAllTime() = " + fragment.playResVo.getAllTime());

            int duration = (int) fragment.playerService.getDuration();
            // The reported duration replaces the stored one only if it is above 2000 and within
            // 1,800,000 of it. For example, a stored 240000 with a reported 238500 is replaced.
            if (duration > 2000 && Math.abs(fragment.playResVo.getAllTime() - duration) < 30 * 60 * 1000) {
                fragment.playResVo.setAllTime(duration);
            }
        }

        fragment.setSurface();
    }

    @Override
    public void onCompletion() {
        // Passes direction 2, the value nextPosition treats as a forward step.
        fragment.playLastOrNext(2);
    }

    @Override
    public void onSeekComplete() {
        fragment.setSurface();
    }

    @Override
    public void onBufferingUpdate(int percent) {}

    @Override
    public void onError(int what, int extra) {}

    @Override
    public void onInfo(int what, int extra) {}
}
