/*
 * Drives video playback for a fragment through a bound PlayerService. onCreateView binds the
 * service and builds the playlist. Once connected, the service gets a player engine if it has
 * none, and it also gets this fragment's listener. Playback starts only when the surface exists,
 * the fragment is resumed and playState is 10: surface creation calls handleSurfaceState, which
 * either starts on the surface or reloads a playlist entry. A loaded PlayResVo flows through
 * handlePlayRes to requestPlayUrl, whose callback either plays the resolved URL or feeds a fresh
 * response back into handlePlayRes.
 */
package com.brivetor.hand.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.dr.iptv.msg.res.play.PlayResResponse;
import com.dr.iptv.msg.res.user.play.PlayLogAddResponse;
import com.dr.iptv.msg.vo.PlayResVo;
import com.brivetor.common.playurl.PlayUrlCallback;
import com.brivetor.common.playurl.PlayUrlHandler;
import com.brivetor.hand.listener.PlayLogAddListener;
import com.brivetor.logging.Logger;
import com.brivetor.logging.ToastUtils;
import com.brivetor.player.MediaPlayerEngine;
import com.brivetor.player.base.PlayerBase;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.service.player.PlayerService;
import com.ott.handbook.R;

public abstract class BaseBookPlayFragment extends BaseFragment implements PlayLogAddListener {
    public SurfaceHolder surfaceHolder;
    public PlayerService playerService;
    public PlayerService.PlayerCallback playerListener;
    public PagedResLoader playlist;
    /**
     * 10 is the only value isPlayable accepts, and resetPlayer sets it back to 10.
     */
    public int playState = 10;
    private int defaultPlayState = 7;
    /**
     * surfaceCreated sets this true and surfaceDestroyed sets it false; it is one of the three
     * conditions in isPlayable.
     */
    public boolean surfaceReady = false;
    public boolean playPending = false;
    /**
     * The current resource. While it is null, handleSurfaceState does nothing; resetPlayer clears
     * it, and so does handlePlayRes when the play URL is empty.
     */
    public PlayResVo playRes;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Logger.info(tag, "onServiceConnected: activity与播放服务已连接");
            PlayerService.PlayerBinder playerBinder = (PlayerService.PlayerBinder) binder;
            playerService = playerBinder.getService();
            // A new engine is attached only when the service has none, so a player the service
            // already holds is reused.
            if (playerService.getMediaPlayer() == null)
                playerService.attachPlayer(createPlayController()); // 播放服务绑定资源库播放对象
            playerListener = createPlayerListener();
            playerService.addListener(playerListener); // 播放器listener绑定播放服务
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info(tag, "onServiceDisconnected: activity与播放服务已断开连接");
            // Android calls this only when the connection is lost unexpectedly. A normal unbind
            // goes through unbindPlayService, which repeats this cleanup itself.
            playerService.removeListener(playerListener);
            playerService = null;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bindPlayService();//创建播放业务service,绑定播放工具
        playlist = createPlaylist();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Playback is torn down only when the activity itself is no longer resumed; if just this
        // fragment pauses while the activity stays resumed, the player keeps running.
        if(!activity.isActivityResume){
            pausePlayer();
            stopPlayer();
            resetMedia();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        unbindPlayService();    //解绑播放Service
        super.onDestroyView();
    }

    /**
     * 绑定播放服务
     **/
    public void bindPlayService() {
        Logger.info(tag, "bindPlayService: activity绑定播放服务");
        Intent intent = new Intent(activity, PlayerService.class);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * 解绑播放服务
     */
    public void unbindPlayService() {
        Logger.info(tag, "unbindService: activity解绑播放服务");
        // unbindService does not trigger onServiceDisconnected, so the listener is removed and the
        // reference dropped here.
        activity.unbindService(serviceConnection);
        if (playerService != null) {
            playerService.removeListener(playerListener);
            playerService = null;
        }
    }


    /**
     * 设置surfaceView
     **/
    public void setSurfaceView(SurfaceView surfaceView) {
        Log.i(tag, "setSurfaceView: 初始化surfaceView");
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Logger.info(tag, "surfaceCreated: 创建SurfaceHolder");
                // This is set before handleSurfaceState so that attachSurface, through isPlayable,
                // sees the surface as ready.
                surfaceReady = true;
                handleSurfaceState();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Logger.info(tag, "surfaceChanged: 改变SurfaceHolder");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.i(tag, "surfaceDestroyed: 销毁SurfaceHolder");
                surfaceReady = false;
            }
        });
    }

    /**
     * 根据不同的目标状态进行播放工作
     */
    public void handleSurfaceState() {
        // The surface can be created before the service connects or before a resource is loaded;
        // in that case nothing happens until a later call.
        if (playerService == null) return;
        if (playRes == null) return;
        int targetState = playerService.getTargetState();
        // Target states 3, 4 and 5 start playback on this surface. States 1 and 7 reload the
        // playlist entry given by nextPosition(2). State 8 first attaches a fresh engine to the
        // service and then does the same reload. Any other state is ignored.
        switch (targetState) {
            case 4:
            case 5:
            case 3:
                attachSurface();
                break;
            case 1:
            case 7:
                playPrevOrNext(2);
                break;
            case 8:
                playerService.attachPlayer(createPlayController());
                playPrevOrNext(2);
                break;
        }
    }

    /**
     * 播放surface
     */
    public void attachSurface() {
        if (playerService == null) return;
        if (!isPlayable()) return;
        playerService.start(surfaceHolder);
        if (playRes != null) {
            // After start has been issued, the duration reported by the service is cast to int and
            // stored on the resource.
            playRes.setAllTime((int) playerService.getDuration());
        }
    }

    /**
     * 暂停播放
     **/
    public void pausePlayer() {
        if (playerService == null) return;
        playerService.pause();
    }

    /**
     * 关闭播放
     */
    public void stopPlayer() {
        if (playerService == null) return;
        playerService.stop();
    }

    /**
     * 资源初始化
     **/
    public void resetMedia() {
        if (playerService == null) return;
        playerService.reset();
    }

    /**
     * 播放指定视频
     */
    public void playUrl(String videoUrl) {

        if (playerService == null) return;
        // Both the fragment and its activity must be resumed; otherwise the URL is dropped, not
        // queued.
        if (!resumed || !activity.isActivityResume) return;
        try {
            // The player is reset first so that the new data source is set on an idle player.
            resetMedia();
            playerService.setDataSource(videoUrl);
        } catch (Exception e) {
        }
    }

    /**
     * 是否可以播放
     */
    public boolean isPlayable() {
        // All three conditions must hold; for example, a ready surface while the fragment is not
        // resumed still gives false.
        return playState == 10 && resumed && surfaceReady;
    }

    /**
     * 是否处于播放中（播放服务的目标状态为开始播放）
     */
    public boolean isPlaybackActive() {
        // This is the same target state 4 that handleSurfaceState sends to attachSurface.
        return playerService != null && playerService.getTargetState() == 4;
    }

    /**
     * 手指提示隐藏后回调
     */
    public void onFingerHidden() {
        Logger.info(tag, "onFingerHidden: ");
    }

    /**
     * 播放出错回调
     */
    public void onPlayerError() {
        Logger.error(tag, "onPlayerError: 播放出错");
    }

    /**
     * 上一首/下一首
     */
    public void playPrevOrNext(final int switchover_media) {
        resetPlayer();
        Log.i(tag, "playLastAndNextMedia: 播放上一首或下一首 switchover_media = " + switchover_media);
        // The playlist picks the target index from the direction value, and every call in this
        // class passes 2. This needs a non-null playlist.
        playlist.reload(playlist.nextPosition(switchover_media));
    }

    /**
     * 播放指定的视频
     */
    public void playMediaAt(final int media_position) {
        resetPlayer();
        Log.i(tag, "playAppointMedia: 播放指定视频 position = " + media_position);
        playlist.reload(media_position);
    }

    /**
     * 重置播放器
     */
    public void resetPlayer() {
        // Pause, stop and reset run in that order on the service. playRes is cleared in between,
        // so a surface created meanwhile does not restart the old item.
        pausePlayer();
        playState = 10;
        playRes = null;
        stopPlayer();
        resetMedia();
    }

    /**
     * 创建资源库播放列表
     */
    public PagedResLoader createPlaylist() {
        // Returns null here, so playlist stays null unless an override supplies one;
        // playPrevOrNext, playMediaAt and handlePlayRes all need it.
        return null;
    }

    /**
     * 创建播放对象
     */
    public PlayerBase createPlayController() {
        return new MediaPlayerEngine(context);
    }

    @Override
    public void onPlayLogAdded(PlayLogAddResponse response) {
        Logger.info(tag, "添加播放记录：历史播放，播放日记");
    }

    /**
     * 创建监听事件
     */
    public PlayerService.PlayerCallback createPlayerListener() {
        return null;
    }


    /**
     * 对PlayResVo进行处理
     */
    public void handlePlayRes(PlayResVo playResVo) {
        if (playResVo == null) return;
        this.playRes = playResVo;
        // The stored time is multiplied by 1000 before anything else reads it; for example, 90
        // becomes 90000.
        playResVo.setAllTime(playResVo.getAllTime() * 1000);
        String playRes = playResVo.getPlayurl();
        Log.i(tag, "handlerPlayResVo: 对播放路径是否为空，进行处理");
        if (TextUtils.isEmpty(playRes)) {
            // If the current page holds more than one item, an empty URL skips ahead to the next
            // item. With one item or no page data, only a message is shown.
            if (playlist.getCurrentPageData() != null && playlist.getCurrentPageData().getDataList().size()>1) {
                ToastUtils.showStringRes(context, R.string.playNext_because_play_error);
                playPrevOrNext(2);
            } else
                ToastUtils.showStringRes(AppCommon.getInstance(), R.string.none_play_res);
            this.playRes = null;
        } else {
            requestPlayUrl(playResVo.getCode(), playRes);
        }
    }

    /**
     * 根据返回的信息完成播放
     */
    public void requestPlayUrl(String code, String url) {
        // playRes becomes a fresh object that carries only the code, and the time handed to the
        // helper is read from this fresh object.
        playRes = new PlayResVo();
        playRes.setCode(code);
        PlayUrlHandler playUrlHelper = AppCommon.getInstance().getPlayUrlHelper();
        // Without a helper from AppCommon, no URL is requested and nothing plays.
        if (playUrlHelper == null) return;
        playUrlHelper.handlePlayUrl(url, playRes.getTime(), new PlayUrlCallback() {
            @Override
            public void onPlayUrl(String url, int tryCount) {
                // The resolved URL goes to playUrl, which still applies its resumed checks.
                playUrl(url);
            }

            @Override
            public void onPlayResponse(PlayResResponse response, int tryCount) {
                // A new response loops back through handlePlayRes, which may call requestPlayUrl
                // again.
                handlePlayRes(response.getPlayres());
            }
        }, 0);
    }

}
