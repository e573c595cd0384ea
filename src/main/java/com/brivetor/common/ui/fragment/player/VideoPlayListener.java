/*
 * Applies PlayerService callbacks to the VideoPlayFragment it was built with. onPrepared may pause
 * playback, reconciles the resource's stored length with the player's duration, then sets the
 * surface; onSeekComplete sets the surface again. onCompletion sends message 19 after a 200 ms
 * delay, and onInfo switches the fragment's loading bar on or off.
 */
package com.brivetor.common.ui.fragment.player;

import android.util.Log;

import com.brivetor.common.service.player.PlayerService;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.logging.Logger;
import com.brivetor.player.MediaPlayerEngine;

/**
 * 播放器回调接口
 */
public class VideoPlayListener implements PlayerService.PlayerCallback {
    String tag = getClass().getSimpleName();
    VideoPlayFragment fragment;

    public VideoPlayListener(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared() {
        Logger.info(tag, "onPrepared: 已准备好资源文件，开始播放");

        // Pauses right after preparing only when playState is 11 and the player is not a
        // MediaPlayerEngine.
        if (fragment.playState == 11 &&
                !(fragment.playerService.getMediaPlayer() instanceof MediaPlayerEngine)) {
            fragment.playerService.pause();
        }

        if (fragment.playResVo != null) {  // 获取自己的时长
            int duration = (int) fragment.playerService.getDuration();
            // The player's duration replaces allTime only if it is over 2000 ms and within 30
            // minutes (1,800,000 ms) of the stored value. For example, stored 600000 and reported
            // 605000 replaces it, while a reported 1500 keeps 600000.
            if (duration > 2000 && Math.abs(fragment.playResVo.getAllTime() - duration) < 30 * 60 * 1000) {
                fragment.playResVo.setAllTime(duration);  // 差别过大就放弃
            }
            Log.i(tag, "onPlayPrepared: allTime = " + fragment.playResVo.getAllTime());
        }
        fragment.setSurface();
    }

    // 视频播完回调
    @Override
    public void onCompletion() {
        // Removing any pending 19 first means completions that arrive within 200 ms of each other
        // produce one message.
        HandlerUtil.removeMessages(fragment.playHandler, 19);
        HandlerUtil.sendDelayedMessage(fragment.playHandler, 19, 200);
    }

    // 用于缓冲监听
    @Override
    public void onInfo(int what, int extra) {
        // Only what 701 with extra 0 shows the bar; every other info code, including other extras
        // for 701, hides it.
        if (what == 701 && extra == 0) {
            fragment.showLoading();
        } else {
            fragment.hideLoading();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onSeekComplete() {
        Log.i(tag, "onSeekComplete: 快进监听回调");
        fragment.setSurface();
    }

    @Override
    public void onError(int what, int extra) {

    }

}
