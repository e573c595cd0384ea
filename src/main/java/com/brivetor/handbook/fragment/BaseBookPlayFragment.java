/*
 * Base fragment that plays picture-book video through a bound PlayerService. onCreateView binds
 * the service and asks the subclass for a PlayFragmentCallback. On connection, a PlayerCallback is
 * installed if the service has none, and the subclass's listener is registered. playResource
 * records currentRes and plays the URL directly or after resolving it. Once the surface exists,
 * playIfReady attaches the display or restarts through the playlist, depending on the player
 * state. playState, surfaceReady and visibleToUser together decide isReadyToPlay.
 */
package com.brivetor.handbook.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.dr.iptv.msg.res.user.play.PlayLogAddResponse;
import com.dr.iptv.msg.vo.PlayResVo;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.media.resolver.UrlResolver;
import com.brivetor.common.service.player.PlayerService;
import com.brivetor.handbook.view.PlayLogCallback;
import com.brivetor.log.Logger;
import com.brivetor.player.PlayerCallbackImpl;
import com.brivetor.player.core.PlayerCallback;

/**
 * 绘本播放父类
 * <p/>
 * 功能：播放器初始化，启动/释放播放器，播放网络url视频
 */
public abstract class BaseBookPlayFragment extends BaseFragment implements PlayLogCallback {

    /** 绑定播放服务 */
    public PlayerService playerService;
    /** 播放监听 */
    public PlayerService.PlayerListener playerListener;

    /** 播放列表管理 */
    public PlayFragmentCallback playlistManager;

    /** 播放控件 */
    public SurfaceHolder surfaceHolder;

    /** 当前视频 */
    public PlayResVo currentRes;

    /** 播放状态 */
    public int playState = 10;

    /** 播放控件状态：未初始化 */
    public boolean surfaceReady = false;

    public boolean pendingPlay = false;

    private int maxRetry = 7;

    /**
     * 添加播放记录 , 播放日志
     * 
     * @param response
     */
    @Override
    public void onPlayLogAdded(PlayLogAddResponse response) {
        Logger.debug(tag, "添加播放记录：历史播放，播放日记");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binding is asynchronous, so playerService stays null until onServiceConnected. Every
        // player method here checks for null and does nothing until then.
        bindPlayService();
        // The default createPlaylistManager returns null. playNextOrPrevious and playMediaAt use
        // the result unchecked, so a subclass that calls them has to override it.
        playlistManager = createPlaylistManager();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // When the activity disables playback, the player is paused, stopped and released, in that
        // order, as the fragment pauses. Otherwise playback continues.
        if (!activity.playEnabled) {
            pausePlayer();
            stopPlayer();
            releasePlayer();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {

        unbindPlayService();
        super.onDestroyView();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug(tag, "onServiceConnected: activity与播放服务已连接");

            // Assumes the service returns a PlayerService.PlayerBinder.
            playerService = ((PlayerService.PlayerBinder) service).getService();

            // An existing callback is kept, and a new one is created only when none is set.
            if (playerService.getPlayerCallback() == null)
                playerService.setPlayerCallback(createPlayerCallback());

            // The default createPlayerListener returns null, so subclasses override it to receive
            // player events.
            playerListener = createPlayerListener();

            playerService.addPlayerListener(playerListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug(tag, "onServiceDisconnected: activity与播放服务已断开连接");

            // The listener is removed before the reference is dropped, while the service object is
            // still reachable.
            playerService.removePlayerListener(playerListener);
            playerService = null;
        }
    };

    /** 绑定播放服务 */
    public void bindPlayService() {

        Log.i(tag, "bindPlayService: activity绑定播放服务");
        Intent intent = new Intent(activity, PlayerService.class);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /** 解绑播放服务 */
    public void unbindPlayService() {

        Log.i(tag, "unbindService: activity解绑播放服务");
        activity.unbindService(serviceConnection);
        // The service may never have connected, so the listener is removed only if it is present.
        if (playerService != null) {
            playerService.removePlayerListener(playerListener);
            playerService = null;
        }
    }

    /**
     * a. 设置播放控件
     */
    public void setSurfaceView(SurfaceView surfaceView) {

        Log.i(tag, "setSurfaceView: 初始化surfaceView");
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                Logger.debug(tag, "surfaceChanged: 改变SurfaceHolder");
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {

                Logger.debug(tag, "surfaceCreated: 创建SurfaceHolder");
                // surfaceReady follows the surface's lifetime. isReadyToPlay refuses to attach the
                // display while it is false.
                surfaceReady = true;
                // A resource chosen before the surface existed gets attached or started here, once
                // the surface appears.
                playIfReady();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

                Log.i(tag, "surfaceDestroyed: 销毁SurfaceHolder");
                surfaceReady = false;
            }
        });
    }

    /**
     * b. 创建PlayerCallback
     */
    public PlayerCallback createPlayerCallback() {

        return new PlayerCallbackImpl(context);
    }

    /**
     * 创建播放器监听实例
     */
    public PlayerService.PlayerListener createPlayerListener() {

        return null;
    }

    /**
     * 根据播放器状态绑定显示控件或重新播放
     */
    public void playIfReady() {
        if (playerService == null)
            return;

        if (currentRes == null)
            return;
        int playerState;
        playerState = playerService.getPlayerState();
        // States 3, 4 and 5 attach the display. States 1 and 7 restart through the playlist with
        // switch value 2. State 8 installs a fresh callback first, then restarts the same way. Any
        // other state does nothing.
        if (playerState == 4 || playerState == 5 || playerState == 3) {
            bindDisplay();
        } else if (playerState == 1 || playerState == 7) {
            playNextOrPrevious(2);
        } else if (playerState == 8) {
            playerService.setPlayerCallback(createPlayerCallback());
            playNextOrPrevious(2);
        }
    }

    public void seekToMedia(int seekPosition) {

        Log.i(tag, "seekToMedia: 父类seekPosition = " + seekPosition);
        if (playerService == null)
            return;
        // Pauses before seeking, so playback stays paused at the new position.
        pausePlayer();
        playerService.seekTo(seekPosition);
    }

    /**
     * c. 在播放器和播放控件都已就绪时，绑定显示控件
     */
    public void bindDisplay() {

        if (playerService == null)
            return;
        // Requires playState 10, a visible fragment and a ready surface. Otherwise the display is
        // not attached and the duration is not stored.
        if (!isReadyToPlay())
            return;

        playerService.setDisplay(surfaceHolder);

        if (currentRes != null) {
            // The duration is narrowed to int when stored on the resource.
            currentRes.setAllTime((int) playerService.getDuration());
        }
    }

    /**
     * d. 暂停播放
     */
    public void pausePlayer() {
        if (playerService == null)
            return;
        playerService.pause();
    }

    /**
     * e. 停止播放
     */
    public void stopPlayer() {

        if (playerService == null)
            return;
        playerService.stop();
    }

    /**
     * f. 释放掉 MediaPlayer的资源
     */
    public void releasePlayer() {

        if (playerService == null)
            return;
        playerService.release();
    }

    /**
     * g. 播放网络视频
     */
    public void playUrl(String playUrl) {

        if (playerService == null)
            return;
        // The if has no braces and governs the whole try. Playback starts only while the fragment
        // is visible and the activity allows it. The previous player is released first. A failure
        // is logged and not rethrown.
        if (visibleToUser && activity.playEnabled)
            try {
                releasePlayer();
                playerService.play(playUrl);
            } catch (Exception ex) {
                Log.e(tag, "playUrl: 播放失败 url = " + playUrl, ex);
            }
    }

    /**
     * h. 视频可以开始播放
     */
    public boolean isReadyToPlay() {

        // In this class, playState is set only to 10, both initially and by resetPlayState.
        return playState == 10 && visibleToUser && surfaceReady;
    }

    /**
     * 播放上一首或下一首
     */
    public void playNextOrPrevious(int switchoverMedia) {
        // Pauses, clears currentRes, stops and releases before the playlist manager maps
        // switchoverMedia to a position and plays it.
        resetPlayState();

        Log.i(tag, "playLastAndNextMedia: 播放上一首或下一首 switchover_media = " + switchoverMedia);
        playlistManager.playAt(playlistManager.getSwitchPosition(switchoverMedia));
    }

    public void playMediaAt(int resPosition) {
        resetPlayState();

        Log.i(tag, "playAppointMedia: 播放指定视频 position = " + resPosition);
        playlistManager.playAt(resPosition);
    }

    public void resetPlayState() {
        pausePlayer();

        // Returns playState to the value isReadyToPlay requires.
        playState = 10;
        currentRes = null;

        stopPlayer();
        releasePlayer();
    }

    /**
     * 创建播放列表管理器
     */
    public PlayFragmentCallback createPlaylistManager() {

        return null;
    }

    /**
     * url解析
     */
    public void playResource(final String resCode, String playUrl) {
        // currentRes is set before the URL is handled, so playIfReady sees a resource even while
        // resolution is pending.
        currentRes = new PlayResVo();
        currentRes.setCode(resCode);

        if (playUrl.contains("http://") || playUrl.contains("rtsp://")) {
            if (playUrl.contains("rtsp")) {

                playUrl = playUrl.replace("rtsp", "http");
            }

            playUrl(playUrl);
        } else {

            UrlResolver urlResolver = AppCommon.getInstance().getUrlResolver();
            // Without a resolver nothing plays, although currentRes stays set.
            if (urlResolver == null)
                return;

            String indexUrl = playUrl;

            // The callback may arrive later, and playUrl checks visibility and playEnabled at that
            // moment.
            urlResolver.resolve(indexUrl, actualUrl -> playUrl(actualUrl));
        }
    }
}
