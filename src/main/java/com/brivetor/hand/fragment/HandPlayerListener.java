/*
 * Receives player events for the video play fragment and turns them into fragment actions. When
 * the media is prepared it may pause playback, corrects the resource's stored length from the
 * player's duration, and attaches the surface. Completion is turned into a delayed message on the
 * fragment's UI handler. Buffering info toggles the loading indicator. Buffering-update and error
 * events are ignored.
 */
package com.brivetor.hand.fragment;

import android.util.Log;

import com.brivetor.common.service.player.PlayerService;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.logging.Logger;
import com.brivetor.player.MediaPlayerEngine;

/**
 * 点播业务是监听
 */
public class HandPlayerListener implements PlayerService.PlayerCallback {

    String tag = getClass().getSimpleName();
    HandVideoPlayFragment playFragment;

    public HandPlayerListener(HandVideoPlayFragment fragment) {
        this.playFragment = fragment;
    }

    @Override
    public void onPrepared() {
        Logger.info(tag, "onPrepared: 已准备好资源文件，开始播放");
        // When the fragment's playState is 11 and the player is not a MediaPlayerEngine, playback
        // is paused as soon as it is prepared.
        if (playFragment.playState == 11 && !(playFragment.playerService.getMediaPlayer() instanceof MediaPlayerEngine)) {
            playFragment.playerService.pause();
        }
        if (playFragment.playRes != null) {
            int serviceTime = (int) playFragment.playerService.getDuration();
            // The player's duration replaces the stored allTime only if it exceeds 2000 and
            // differs from allTime by less than 1,800,000. For example, allTime 180000 and
            // duration 182000 gives 182000.
            if (serviceTime > 2000 && (Math.abs(playFragment.playRes.getAllTime() - serviceTime) < 1000 * 60 * 30)) {
                playFragment.playRes.setAllTime(serviceTime);
            }
            Log.i(tag, "onPlayPrepared: allTime = " + playFragment.playRes.getAllTime());
        }
        playFragment.attachSurface();
    }

    @Override
    public void onSeekComplete() {
        Logger.info(tag, "onSeekComplete: 快进监听回调");
            // The surface is reattached after every seek, as it is after prepare.
            playFragment.attachSurface();
    }

    @Override
    public void onBufferingUpdate(int bufferPercentage) {
    }

    @Override
    public void onCompletion() {
        // Removing any pending message 19 before sending a new one means back-to-back completions
        // produce a single message, 200 ms after the last one.
        HandlerUtil.removeMessages(playFragment.uiHandler, 19);
        HandlerUtil.sendDelayedMessage(playFragment.uiHandler, 19, 200);
    }

    @Override
    public void onInfo(int what, int extra) {
        // Android reports 701 as buffering start. Only 701 with extra 0 shows the loading view,
        // and every other info event hides it.
        if (what == 701 && extra == 0) {
            playFragment.showLoading();
        } else {
            playFragment.hideLoading();
        }
    }

    @Override
    public void onError(int what, int extra) {

    }
}
