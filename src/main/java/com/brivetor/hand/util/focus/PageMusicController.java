/*
 * Plays a page's audio on three lines: a main track through the shared MusicPlayer instance, a
 * second line on its own MediaPlayer that steps through optional music events not bound to
 * buttons, and background music on a third MediaPlayer. initListeners must run first, because it
 * fetches the player and hooks the progress, completion and error callbacks that move the fragment
 * on in auto-play. startPageMusic then sorts the page's events, starts or schedules each line, and
 * posts delayed tracks as messages to the fragment's uiHandler. A Handler poll enforces a
 * 30-second cap on page 1 of book resources, and release tears everything down and clears the
 * listeners.
 */
package com.brivetor.hand.util.focus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brivetor.common.constant.HandConstant;
import com.brivetor.hand.data.PageButtonResVo;
import com.brivetor.hand.data.PageEventResVo;
import com.brivetor.hand.data.PaintPageResVo;
import com.brivetor.hand.data.PlayPageResVo;
import com.brivetor.hand.fragment.HandVideoPlayFragment;
import com.brivetor.hand.helper.MusicPlayer;
import com.brivetor.hand.helper.Status;
import com.brivetor.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 负责页面音乐播放/切换（主线/第二线/背景线）
 */
public class PageMusicController {

    private static final String TAG = "c";
    private static final String HAND_TAG = "hhh";
    /**
     * Poll interval for the playback cap check, in milliseconds.
     */
    private static final long PROGRESS_CHECK_DELAY = 2000L;
    /**
     * Playback cap in whole seconds, compared against positions divided by 1000.
     */
    private static final int MAX_PLAY_TIME = 30;
    /**
     * Message codes posted to the fragment's uiHandler; the delayed play messages carry the track
     * URL in obj.
     */
    private static final int MSG_PAGE_OVER = 50;
    private static final int MSG_PLAY_MUSIC = 53;
    private static final int MSG_PLAY_SECOND_MUSIC = 54;

    /**
     * Shared MusicPlayer instance, set by initListeners and nulled by release; methods here skip
     * their work while it is null.
     */
    public MusicPlayer player;
    private Context context;
    private HandVideoPlayFragment fragment;
    /**
     * Created eagerly, reset before each reuse, and recreated on demand after releasePlayers nulls
     * it.
     */
    private MediaPlayer secondPlayer = new MediaPlayer();
    private MediaPlayer bgPlayer = new MediaPlayer();
    /**
     * Handler for the cap poll; nulling it stops checkPlaybackTime from rescheduling.
     */
    private Handler handler;
    private MusicPlayer.OnDurationListener progressListener;
    private MusicPlayer.OnCompletionListener completionListener;
    /**
     * Index, in the current page's second-line event list, of the track now playing; the
     * completion callback resumes its search just after it.
     */
    private int eventIndex = 0;
    /**
     * Also called directly when a data source fails, so a broken track advances the second line
     * like a finished one.
     */
    private MediaPlayer.OnCompletionListener secondCompletionListener;

    public PageMusicController(HandVideoPlayFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.activityContext;
    }

    @SuppressLint("HandlerLeak")
    public void scheduleTimeCheck() {
        // Cancels any previous poll so that only one chain of delayed checks is alive.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // A Handler built with no arguments uses the calling thread's Looper, so this must be
        // called on a thread that has one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    checkPlaybackTime();
                }
            }
        };
        // The first check runs two seconds later, and message code 0 is the only one handled.
        handler.sendEmptyMessageDelayed(0, PROGRESS_CHECK_DELAY);
    }

    void checkPlaybackTime() {
        if (player == null || handler == null) {
            return;
        }
        // Whole seconds by integer division: 29999 ms gives 29, still under the cap.
        int currentPosition = player.getCurrentPosition() / 1000;
        if (currentPosition < MAX_PLAY_TIME) {
            // Under 30 s the check repeats every two seconds; at 30 s or more the poll stops and,
            // in auto-play, the page ends.
            handler.sendEmptyMessageDelayed(0, PROGRESS_CHECK_DELAY);
        } else {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            if (fragment.autoPlay) {
                fragment.onPageEndAuto();
            }
        }
    }

    /**
     * 初始化播放监听
     */
    public void initListeners() {
        // Must run before startPageMusic; until then player is null and the main track is skipped.
        player = MusicPlayer.getInstance();
        progressListener = new MusicPlayer.OnDurationListener() {
            @Override
            public void onDuration(int position) {
                // The cap applies only on page 1 with resType_book. 30999 ms gives 30, which is not
                // over 30. Every qualifying report restarts the chain; any other report cancels a
                // pending check.
                if (position / 1000 > MAX_PLAY_TIME && fragment.currentPageNum == 1 && fragment.resType == HandConstant.resType_book) {
                    scheduleTimeCheck();
                } else if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
            }
        };
        player.setDurationListener(progressListener);
        // When the main track finishes, auto-play ends the page, and outside auto-play nothing
        // happens.
        completionListener = new MusicPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (fragment.autoPlay) {
                    fragment.onPageEndAuto();
                }
            }
        };
        player.setCompletionListener(completionListener);

        // 音频错误监听
        MusicPlayer.OnStatusChangeListener listener = new MusicPlayer.OnStatusChangeListener() {
            @Override
            public void onStatusChanged(Status status) {
                // Only an error status during auto-play acts here; other statuses are ignored.
                if (status == Status.error && fragment.autoPlay) {
                    // 播放失败，直接播放下一首
                    fragment.playNext();
                }
            }
        };
        player.setStatusListener(listener);
    }

    /**
     * 初始化播放事件的BGM
     */
    public void startPageMusic(final PlayPageResVo page) {
        // The page-over check applies only outside auto-play: the message goes out after 200 ms
        // and nothing is played.
        if (page.getPageRes().getPageNum() > fragment.totalPageNum && !fragment.autoPlay) {
            // 非自动跳转时检测播放页数，如果超过总页数，通知界面处理
            fragment.uiHandler.sendEmptyMessageDelayed(MSG_PAGE_OVER, 200);
            return;
        }
        // A page with no events moves straight on, whether in auto-play or not.
        if (page.getPageEvents() == null || page.getPageEvents().size() <= 0) {
            fragment.playNext();
            return;
        }
        PageEventResVo musicEvent = null;
        final List<PageEventResVo> musicEvents = new ArrayList<>();
        // 取出音乐事件
        for (PageEventResVo event : page.getPageEvents()) {
            // Events without a music URL are ignored. Required flag 1 marks the main track, and
            // the last such event wins. Flag 0 goes to the second line, and any other flag is
            // dropped.
            if (TextUtils.isEmpty(event.getMusicUrl())) {
                continue;
            }
            // 获取主音乐事件
            if (event.getRequiredFlag() == 1) {
                musicEvent = event;
            } else if (event.getRequiredFlag() == 0) {
                // 其余为其他音乐事件
                musicEvents.add(event);
            }
        }
        // Background music starts only when there is a main track and the background URL is set,
        // is not the literal string "null", and differs from the main URL ignoring case.
        PaintPageResVo pageRes = page.getPageRes();
        // 判断是否有背景音乐
        if (pageRes != null && pageRes.getBgMusicUrl() != null && !"null".equalsIgnoreCase(pageRes.getBgMusicUrl()) &&
                musicEvent != null && !pageRes.getBgMusicUrl().equalsIgnoreCase(musicEvent.getMusicUrl())) {
            playBgMusic(pageRes);
        }
        if (musicEvent == null && musicEvents.size() <= 0) {
            // 当没有音乐事件时，直接播放下一页
            fragment.playNext();
        } else {
            // Without a player or a main event, auto-play advances the page, yet the second line
            // below still starts when it has events.
            if (player != null && musicEvent != null) {
                Logger.info(HAND_TAG, "initPlayMusicEvent: " + musicEvent.getFullMusicUrl());
                // A positive delay posts the URL to uiHandler instead of playing now, and no
                // message is sent if uiHandler is null.
                if (musicEvent.getDelay() > 0) {
                    Message message = new Message();
                    Logger.error(TAG, " mCurrentPlayNum = " + fragment.currentPageNum +
                            ", initPlayMusicEvent, musicEvent.getDelay() = " + musicEvent.getDelay());
                    if (fragment.uiHandler != null) {
                        message.what = MSG_PLAY_MUSIC;
                        message.obj = musicEvent.getFullMusicUrl();
                        fragment.uiHandler.sendMessageDelayed(message, musicEvent.getDelay());
                    }
                } else {
                    // 释放上一条音乐资源
                    player.release();
                    player.play(context, musicEvent.getFullMusicUrl());
                }
                Logger.error(TAG, " mCurrentPlayNum = " + fragment.currentPageNum +
                        ", initPlayMusicEvent, musicEvent.getFullMusicUrl() = " + musicEvent.getFullMusicUrl());
            } else {
                Logger.error(TAG, " mCurrentPlayNum = " + fragment.currentPageNum +
                        ", initPlayMusicEvent => playNextMusic , isAutoPlay = " + fragment.autoPlay);
                if (fragment.autoPlay) {
                    fragment.playNext();
                }
            }
            if (musicEvents.size() > 0) {
                // 记录循环位置
                eventIndex = 0;
                PageEventResVo finalMusicPlay = null;
                // Recreated here because releasePlayers may have nulled it.
                if (secondPlayer == null) {
                    secondPlayer = new MediaPlayer();
                }
                // 为播放器设置完成监听器
                secondPlayer.setOnCompletionListener(secondCompletionListener = new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        PageEventResVo curPlayMusic = null;
                        // Searches forward from the track that just ended and never wraps, so the
                        // line stops after the last unbound event. For example, with A bound and
                        // B, C unbound, B plays first (eventIndex 1) and then C (2). The search
                        // from 3 then finds nothing, and playSecondMusic gets null.
                        for (int i = eventIndex + 1; i < musicEvents.size(); i++) {
                            if (!isEventBound(musicEvents.get(i), page.getPageBtns())) {
                                // 有按钮绑定音乐事件不播放，只播放没有点击事件的
                                curPlayMusic = musicEvents.get(i);
                                eventIndex = i;
                                break;
                            }
                        }
                        // 播放下一条音乐
                        playSecondMusic(curPlayMusic, page.getPageBtns(), true);
                    }
                });
                int startIndex = 0;
                // Starts the line with the first event not bound to a button; if all are bound,
                // finalMusicPlay stays null and nothing plays.
                for (int i = startIndex; i < musicEvents.size(); i++) {
                    if (!isEventBound(musicEvents.get(i), page.getPageBtns())) { // 有按钮绑定音乐事件不播放，只播放没有点击事件的；
                        finalMusicPlay = musicEvents.get(i);
                        eventIndex = i;
                        break;
                    }
                }
                playSecondMusic(finalMusicPlay, page.getPageBtns(), true);
            }
        }
    }

    /**
     * 判断音乐事件是否有绑定事件
     */
    private boolean isEventBound(PageEventResVo event, List<PageButtonResVo> btns) {
        // An event counts as bound when some button's destination event index matches its own
        // non-negative index; with no buttons, nothing is bound.
        if (btns == null || btns.size() <= 0) {
            return false;
        }
        for (PageButtonResVo btn : btns) {
            if (btn.getDstEventIdx() == event.getEventIdx() && event.getEventIdx() >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 播放背景音乐
     */
    private void playBgMusic(PaintPageResVo paintPage) {
        if (paintPage == null) {
            return;
        }
        // reset returns the reused player to the idle state, where setDataSource is allowed.
        if (bgPlayer == null) {
            bgPlayer = new MediaPlayer();
        } else {
            bgPlayer.reset();
        }
        try {
            bgPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts once async preparation completes, since prepareAsync below
                    // returns before the audio is ready.
                    if (!bgPlayer.isPlaying()) {
                        bgPlayer.start();
                    }
                }
            });
            Logger.info(HAND_TAG, " playBgMusic,  getFullBgMusicUrl = " + paintPage.getFullBgMusicUrl());
            bgPlayer.setDataSource(paintPage.getFullBgMusicUrl());
            // Loops only when the page flag is exactly 1, so a null flag plays once.
            if (paintPage.getIsMusicLoop() != null && paintPage.getIsMusicLoop() == 1) {
                bgPlayer.setLooping(true);
            }
            bgPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放第二线音乐
     */
    public void playSecondMusic(PageEventResVo musicPlay,
                                final List<PageButtonResVo> btns,
                                boolean canPlayDelay) {
        // A null event, as when the second line has run out, stops here.
        if (musicPlay == null) {
            return;
        }
        if (secondPlayer == null) {
            secondPlayer = new MediaPlayer();
        } else {
            // Reset even on the delayed path, so the player is idle when playSecondMusicUrl later
            // sets the URL.
            secondPlayer.reset();
        }
        try {
            secondPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!secondPlayer.isPlaying()) {
                        secondPlayer.start();
                    }
                }
            });
            Logger.error(HAND_TAG, " playSecondMusic: " + musicPlay.getFullMusicUrl());
            // With a positive delay the URL is posted to uiHandler and no data source is set here.
            // Otherwise preparation starts now and the prepared listener starts playback.
            // canPlayDelay is true in every call shown.
            if (canPlayDelay && musicPlay.getDelay() > 0) {
                Message message = new Message();
                if (fragment.uiHandler != null) {
                    message.what = MSG_PLAY_SECOND_MUSIC;
                    message.obj = musicPlay.getFullMusicUrl();
                    fragment.uiHandler.sendMessageDelayed(message, musicPlay.getDelay());
                }
            } else {
                secondPlayer.setDataSource(musicPlay.getFullMusicUrl());
                secondPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (secondCompletionListener != null) {
                secondCompletionListener.onCompletion(secondPlayer);
            }
        }
    }

    /**
     * 播放主线音乐
     */
    public void playMainMusic(String musicUrl) {
        Logger.info(HAND_TAG, "playMainMusic: " + musicUrl);
        // Releases the current main track before playing the new URL; an empty URL or a missing
        // player does nothing.
        if (!TextUtils.isEmpty(musicUrl) && player != null) {
            // 播放音乐
            player.release();
            player.play(context, musicUrl);
        }
    }

    /**
     * 播放第二线音乐
     */
    public void playSecondMusicUrl(String musicUrl) {
        Logger.info(HAND_TAG, "playSecondMusic: " + musicUrl);
        // setDataSource is only valid in the idle state, so this expects secondPlayer to have been
        // reset, as playSecondMusic's delayed path does. A null secondPlayer after releasePlayers
        // means nothing plays.
        if (!TextUtils.isEmpty(musicUrl) && secondPlayer != null) {
            try {
                secondPlayer.setDataSource(musicUrl);
                secondPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed source is treated as a finished track, so the line moves to its next
                // event.
                if (secondCompletionListener != null) {
                    secondCompletionListener.onCompletion(secondPlayer);
                }
            }
        }
    }

    /**
     * 正在播放音乐时暂停
     */
    public void pauseIfPlaying() {
        // Pauses only when playing, whereas pauseMusic below pauses without that check.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resumeMusic() {
        // Resumes only from the paused status, so a stopped or errored track is not restarted.
        if (player != null && player.getStatus() == Status.paused) {
            player.resume();
        }
    }

    public void pauseMusic() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * 判断音频是否未在播放
     */
    public boolean isMusicStopped() {
        return player == null || !player.isPlaying() || player.getStatus() == Status.stopped;
    }

    /**
     * 释放播放器资源
     */
    public void releasePlayers() {
        // The shared main player is released but kept. The second and background players are
        // released and nulled, and are recreated when next used.
        if (player != null) {
            player.release();
        }
        if (secondPlayer != null) {
            secondPlayer.reset();
            secondPlayer.release();
            secondPlayer = null;
            // Cleared so that a later data source failure cannot call back into the old page's
            // event list.
            secondCompletionListener = null;
        }
        if (bgPlayer != null) {
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    public void release() {
        // Unlike releasePlayers, this also stops the cap poll, detaches every listener from the
        // shared player and drops it, so initListeners must run again before music can play.
        releasePlayers();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (player != null) {
            player.releasePlayer();
            player.removeBufferingListener();
            player.removeDurationListener();
            player.removeCompletionListener();
            player.removeStatusListener();
            player = null;
            progressListener = null;
            completionListener = null;
        }
    }
}
