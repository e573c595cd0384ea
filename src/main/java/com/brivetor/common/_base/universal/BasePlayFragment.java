/*
 * Base fragment that binds to PlayerService and runs playback of one resource at a time. A
 * resource code goes to PlayInfoProcess, and the returned PlayResVo carries a URL. That URL is
 * either played directly or passed through the application's PlayUrlHandler, and the resolved
 * address becomes the service's data source. When the service connects, it gets a
 * MediaPlayerEngine if it has no player yet, and a PlayerEventHandler is registered as its
 * listener. Every player call returns early while playerService is null, so calls made before the
 * connection arrives do nothing. Subclasses can replace the player, the listener and the page
 * loader through the three factory methods at the end.
 */
package com.brivetor.common._base.universal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.dr.iptv.msg.res.play.PlayResResponse;
import com.dr.iptv.msg.vo.PlayResVo;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.playurl.PlayUrlCallback;
import com.brivetor.common.playurl.PlayUrlHandler;
import com.brivetor.common.service.player.PlayListPageLoader;
import com.brivetor.common.service.player.PlayerEventHandler;
import com.brivetor.common.service.player.PlayerPageLoader;
import com.brivetor.common.service.player.PlayerService;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.http.JsonCallback;
import com.brivetor.logging.Logger;
import com.brivetor.logging.ToastUtils;
import com.brivetor.player.MediaPlayerEngine;
import com.brivetor.player.base.PlayerBase;
import com.brivetor.process.PlayInfoProcess;
import com.brivetor.process.config.ResultCodes;
import com.ott.handbook.R;

public abstract class BasePlayFragment extends BaseFragment {

    /**
     * Page loader used by playLastOrNext to step through items and by handlePlayResVo to count
     * them; created in onCreateView, so it is null before then.
     */
    public PlayListPageLoader playController;

    /**
     * Passed as is to PlayerService.start by setSurface, so it must be set before that call.
     */
    public SurfaceHolder surfaceHolder;

    public PlayerService.PlayerCallback serviceCallback;
    /**
     * Current play resource; startPlayback ignores addresses while this is null, and both
     * resetPlayer and an empty play URL clear it.
     */
    public PlayResVo playResVo;

    /**
     * isPlayable accepts only the value 10, which resetPlayer restores.
     */
    public int playState = 10;
    /**
     * Must be true, together with resumed and playState 10, before setSurface will start the
     * player.
     */
    public boolean ready = false;

    public boolean paused = false;

    /**
     * Set in onServiceConnected and cleared on disconnect or unbind; while it is null every player
     * method below returns without effect.
     */
    public PlayerService playerService;
    /**
     * Binding is asynchronous, so playerService stays null until onServiceConnected runs.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logger.info(tag, "onServiceConnected: activity与播放服务已连接");
            playerService = ((PlayerService.PlayerBinder) iBinder).getService();
            // A player is attached only when the service has none, so a service that already holds
            // one keeps it.
            if (playerService.getMediaPlayer() == null) {
                playerService.attachPlayer(createPlayerOptions());
            }
            serviceCallback = createServiceCallback();
            playerService.addListener(serviceCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Logger.info(tag, "onServiceDisconnected: activity与播放服务已断开连接");
            // The listener is removed before the reference is dropped, so the service stops
            // calling back into this fragment.
            playerService.removeListener(serviceCallback);
            playerService = null;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding starts here and is undone in onDestroyView, so the connection lasts as long as
        // the fragment's view.
        bindPlayService();
        playController = createPlayController();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // The player is torn down only when the host activity's flag says it is no longer resumed;
        // a fragment pause while that flag is true leaves playback untouched.
        if (!activity.isActivityResume) {
            pausePlayer();
            stopPlayer();
            releasePlayer();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super stops service callbacks from reaching a fragment whose view is
        // gone.
        unbindPlayService();
        super.onDestroyView();
    }

    public void bindPlayService() {
        Logger.info(tag, "bindPlayService: activity绑定播放服务");
        Intent decodeIntent = new Intent(activity, PlayerService.class);
        // BIND_AUTO_CREATE creates the service if it is not running, so binding alone starts it.
        activity.bindService(decodeIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindPlayService() {
        Logger.info(tag, "unbindService: activity解绑播放服务");
        activity.unbindService(serviceConnection);
        // unbindService does not trigger onServiceDisconnected, so the listener is removed and the
        // reference cleared here.
        if (playerService != null) {
            playerService.removeListener(serviceCallback);
            playerService = null;
        }
    }

    public void setSurface() {
        if (playerService == null)
            return;
        // The surface is handed over only when isPlayable holds; otherwise this call does nothing.
        if (!isPlayable())
            return;
        playerService.start(surfaceHolder);
    }

    public void pausePlayer() {
        if (playerService == null)
            return;
        playerService.pause();
    }

    public void stopPlayer() {
        if (playerService == null)
            return;
        playerService.stop();
    }

    public void releasePlayer() {
        if (playerService == null)
            return;
        playerService.reset();
    }

    /**
     * 播放入口
     */
    public void startPlayback(final String mediaPath) {
        // Both the bound service and a loaded PlayResVo are required; without either the address
        // is dropped.
        if (playerService == null)
            return;
        if (playResVo == null)
            return;
        // The data source is set only while both fragment and activity are resumed, so an address
        // resolved after the user left is ignored.
        if (resumed && activity.isActivityResume) {
            try {
                // The service is reset first so the new data source replaces the previous one.
                releasePlayer();
                playerService.setDataSource(mediaPath);
            } catch (Exception e) {
                Logger.info(tag, "startPlayback: setDataSource failed, mediaPath = " + mediaPath + ", e = " + e);
            }
        }
    }

    public boolean isPlayable() {
        // All three must hold: playState 10 with resumed true but ready false still gives false.
        return playState == 10 && resumed && ready;
    }

    public void playLastOrNext(int switchover_media) {
        resetPlayer();
        Logger.info(tag, "playLastAndNextMedia: 播放上一首或下一首 switchover_media = " + switchover_media);
        // switchover_media is passed on unchanged to pick the next position; handlePlayResVo calls
        // this with 2 to skip an item without a URL.
        int next = playController.nextPosition(switchover_media);
        playController.loadPosition(next);
    }

    public void resetPlayer() {
        pausePlayer();
        // Restoring playState to 10 and clearing playResVo gives isPlayable and startPlayback a
        // fresh state for the next item.
        playState = 10;
        playResVo = null;
        stopPlayer();
        releasePlayer();
    }

    public void playByVo(ResVo vo) {
        // A null vo is ignored; otherwise only its code is requested.
        if (vo != null)
            requestPlayRes(vo.getCode());
    }

    protected void requestPlayRes(String code) {
        PlayInfoProcess process = new PlayInfoProcess(context);
        // The request is asynchronous; only result code RESULT_10000000 passes the play resource
        // on, other codes are just logged.
        process.loadPlayInfo(code, resType, UserManager.getInstance().getUserId(), new JsonCallback<PlayResResponse>(PlayResResponse.class) {
            @Override
            public void onSuccess(PlayResResponse bean) {
                Logger.info(tag, "onSuccess: 获取资源播放地址成功bean.getCode() = " + bean.getCode());
                if (bean.getCode() == ResultCodes.RESULT_10000000) {
                    handlePlayResVo(bean.getPlayres());
                }
            }
        }, false);
    }

    public void handlePlayResVo(PlayResVo playResVo) {
        if (playResVo == null)
            return;
        this.playResVo = playResVo;
        // allTime is multiplied by 1000 on the stored object, so 90 becomes 90000.
        this.playResVo.setAllTime(this.playResVo.getAllTime() * 1000);
        String playUrl = playResVo.getPlayurl();
        Logger.info(this.tag, "handlerPlayResVo: 对播放路径是否为空，进行处理");
        // Empty URL: with more than one item in the page data, for example three, it skips via
        // playLastOrNext(2); with one item or none it only shows a toast. Either way playResVo is
        // cleared afterwards.
        if (TextUtils.isEmpty(playUrl)) {
            if (playController.getPageData() != null && playController.getPageData().getDataList().size() > 1) {
                ToastUtils.showStringRes(context, R.string.playNext_because_play_error);
                playLastOrNext(2);
            } else {
                ToastUtils.showStringRes(AppCommon.getInstance(), R.string.none_play_res);
            }
            this.playResVo = null;
            return;
        }
        resolvePlayUrl(playUrl);
    }

    public void resolvePlayUrl(final String playUrl) {
        if (playUrl.contains("http://")) {
            startPlayback(playUrl);
            return;
        }
        PlayUrlHandler helper = AppCommon.getInstance().getPlayUrlHelper();
        // AppCommon.createPlayUrlHelper returns null unless overridden, and then nothing is
        // played.
        if (helper == null)
            return;
        // The handler answers either with a final address, which is played, or with a new play
        // response, which re-enters handlePlayResVo and repeats its checks.
        helper.handlePlayUrl(playUrl, 0, new PlayUrlCallback() {
            @Override
            public void onPlayUrl(String realURI, int expiresIn) {
                startPlayback(realURI);
            }

            @Override
            public void onPlayResponse(PlayResResponse response, int expiresIn) {
                handlePlayResVo(response.getPlayres());
            }
        }, 0);
    }

    // --------------- implementation -----------------------------------------------------------

    public PlayerBase createPlayerOptions() {
        // Used only when the connected service has no player yet.
        return new MediaPlayerEngine(context);
    }

    public PlayerService.PlayerCallback createServiceCallback() {
        return new PlayerEventHandler(this);
    }

    public PlayListPageLoader createPlayController() {
        // Handler() binds to the looper of the calling thread, here the thread running
        // onCreateView.
        return new PlayerPageLoader(context, new Handler(), this, 7);
    }
}
