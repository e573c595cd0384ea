/*
 * Runs one media player for bound clients and keeps its state changes in order. Public control
 * methods record a target state on the caller's thread and queue a command. A single worker
 * thread, started in onCreate, takes commands from a bounded queue and runs the private methods
 * that drive the player, each acting only when the current playerState allows. Player callbacks
 * update playerState and forward events to the most recently added PlayerCallback. Nothing happens
 * until attachPlayer hands in a player, because every command returns early while player is null.
 */
package com.brivetor.common.service.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.brivetor.logging.Logger;
import com.brivetor.player.base.PlayerBase;
import com.brivetor.player.listener.BufferingListener;
import com.brivetor.player.listener.CompletionListener;
import com.brivetor.player.listener.ErrorListener;
import com.brivetor.player.listener.InfoListener;
import com.brivetor.player.listener.PreparedListener;
import com.brivetor.player.listener.SeekCompleteListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class PlayerService extends Service {

    String tag;
    PlayerBase player;//播放器

    //当前播放状态: 1 空闲, 2 已设置播放路径, 3 已准备好, 4 播放中, 5 暂停, 6 播放结束, 7 停止, 8 已销毁, 9 出错
    volatile int playerState;
    /**
     * Holds the last state a caller asked for and is set at request time. playerState changes only
     * once a command or callback has actually moved the player. Control methods compare against
     * targetState to drop repeated requests.
     */
    int targetState; //目标播放状态
    List<PlayerCallback> listeners;//回调接口

    long duration;//总时长
    long bufferedPosition;//当前缓冲时长

    //维护播放指令的按先后顺序执行
    BlockingQueue<Runnable> commandQueue;
    /**
     * volatile because onDestroy clears it on the service's main thread while the worker loop
     * reads it.
     */
    volatile boolean running;
    Thread worker;

    /**
     * The worker thread is only created here and is started in onCreate, so commands offered
     * before then wait in the queue.
     */
    public PlayerService() {
        tag = getClass().getSimpleName();

        playerState = 1;
        targetState = 1;
        listeners = new ArrayList<>();

        duration = 0L;
        bufferedPosition = 0L;

        // Holds at most 10 pending commands. When the queue is full, offer returns false and the
        // command is lost without blocking the caller.
        commandQueue = new LinkedBlockingDeque<>(10);
        running = false;
        /**
         * 保证播放的各个状态的指令按先后的流程依次执行
         */
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    /**
                     * 条件恒定为true , 除非service停止
                     */
                    while (running || !commandQueue.isEmpty()) {
                        // take blocks while the queue is empty, so once running is cleared the
                        // loop ends only after another command arrives to wake it.
                        Runnable r = commandQueue.take();
                        if (r != null) {
                            r.run();
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt also ends the loop, and any commands still queued are never
                    // run.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * setPlayerState: 设置播放器状态
     */
    public void setPlayerState(int new_state){
        Logger.info(tag, "setPlayer_state: player_state = " + new_state + " ,,, lastState = " + playerState);
        playerState = new_state;
    }

    /**
     * setTargetState: 设置播放器的目标状态,,需要播放器进入到的状态
     */
    public void setTargetState(int target_state){
        targetState = target_state;
        Logger.info(tag, "setTarget_state: target_state = " + target_state);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // running must be true before start, or the loop condition fails at once on the empty
        // queue and the thread exits.
        running = true;
        worker.start();//启动工作线程

        Logger.info(tag,"onCreate: \u64ad\u653e\u670d\u52a1\u521b\u5efa");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(tag,"onStartCommand: \u64ad\u653e\u670d\u52a1\u5f00\u59cb");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 每次绑定都会创建一个新的对象PlayerBinder
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(tag,"onBind: \u64ad\u653e\u670d\u52a1\u7ed1\u5b9a");
        // Every binder returns this same service instance, so all bound clients share one player
        // and one command queue.
        return new PlayerBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info(tag,"onUnbind: \u64ad\u653e\u670d\u52a1\u89e3\u7ed1");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Logger.info(tag,"onDestroy: \u64ad\u653e\u670d\u52a1\u9500\u6bc1");
        // Pending commands are dropped and release is queued before running is cleared. A wake-up
        // command follows, so the loop runs release and then ends.
        clearCommands();
        // Calling setTargetState and offer directly, instead of release(), queues releaseMedia
        // even when the target is already 8, where release() would return early.
        setTargetState(8);
        commandQueue.offer(new Runnable(){
            @Override
            public void run() {
                releaseMedia();
            }
        });
        running = false;
        commandQueue.offer(new Runnable(){
            @Override
            public void run() {
            }
        });
        super.onDestroy();
    }

    /**
     * setPlayer: getPlayer从外部获取播放器
     */
    public void attachPlayer(PlayerBase player){
        Logger.info(tag,"CreatePlayer: \u901a\u8fc7\u53c2\u6570\u8bbe\u7f6e\u64ad\u653e\u5668");
        //已经创建/设置过播放器了 , 则要销毁旧的 ,
        if(this.player != null && this.player != player) {
            clearCommands();
            if (this.player.isPlaying()) {
                this.player.stop();
            }
            this.player.release();
            this.player = null;
        }

        //两种情况可以设置新播放器 :
        //1,刚开始没有播放器,现在设置播放器
        //2,前面播放器已经销毁了 , 要重新设置
        if(this.player == null){
            this.player = player;

            // Both states go back to 1, so applySourceData finds the idle state it needs and the
            // next setDataSource is not skipped by its targetState guard.
            bindPlayerListeners();
            setTargetState(1);
            setPlayerState(1);
        }
    }

    /**
     * 播放器监听listener
     */
    public void bindPlayerListeners() {
        // The prepared, completion and error callbacks update playerState before forwarding. Every
        // event goes only to the active PlayerCallback, so callbacks added earlier receive
        // nothing.
        player.setListener(new PreparedListener() {
            @Override
            public <T> void onPrepared(T t) {
                Logger.info(tag, "onPrepared: \u591a\u5a92\u4f53\u8d44\u6e90\u5df2\u51c6\u5907\u597d");
                // Within this class, state 3 is set only here, and startMedia needs state 3, 5 or
                // 6. So a start queued right after setDataSource does nothing, and a second
                // start() is then skipped because targetState is already 4.
                setPlayerState(3);
                if(getActiveListener() != null) getActiveListener().onPrepared();
            }
        });
        player.setListener(new CompletionListener() {
            @Override
            public <T> void onCompletion(T t) {
                Logger.info(tag, "onCompletion: \u591a\u5a92\u4f53\u64ad\u653e\u7ed3\u675f");
                if(playerState == 9) return;//已出错的话就不需要再设置状态;
                setPlayerState(6);
                if(getActiveListener() != null) getActiveListener().onCompletion();
            }
        });
        player.setListener(new BufferingListener() {
            @Override
            public <T> void onBufferingUpdate(T t, int percent) {
                Logger.debug(tag,"onBufferingUpdate: \u7f13\u51b2\u66f4\u65b0 percent = " + percent);
                // duration is fetched once and cached. getDuration returns 0 outside states 3 to
                // 6, so the fetch is retried on each update until a real value arrives.
                if(duration <= 0) duration = getDuration();
                // Example: percent 40 with duration 250000 gives 40 * 250000 / 100 = 100000.
                bufferedPosition = percent * duration / 100;
                if(getActiveListener() != null) getActiveListener().onBufferingUpdate(percent);
            }
        });
        player.setListener(new ErrorListener() {
            @Override
            public <T> void onError(T t, int what, int extra) {
                Logger.info(tag, "onError: \u591a\u5a92\u4f53\u64ad\u653e\u51fa\u9519");
                setPlayerState(9);
                if(getActiveListener() != null) getActiveListener().onError(what,extra);
            }
        });
        player.setListener(new InfoListener() {
            @Override
            public <T> void onInfo(T t, int what, int extra) {
                Logger.debug(tag, "onInfo: \u83b7\u53d6\u5230\u64ad\u653e\u7684\u4fe1\u606f i = " + what + " ------- i1 = " + extra);
                if(getActiveListener() != null) getActiveListener().onInfo(what,extra);
            }
        });
        player.setListener(new SeekCompleteListener() {
            @Override
            public <T> void onSeekComplete(T t) {
                Logger.info(tag,"onSeekComplete: \u5b9a\u70b9\u64ad\u653e\u6210\u529f\u56de\u8c03");
                if(getActiveListener() != null) getActiveListener().onSeekComplete();
            }
        });
    }

    public void clearCommands(){
        // Drops commands the worker has not yet taken. A command already running still finishes,
        // and targetState keeps whatever value the dropped request set.
        commandQueue.clear();
    }

    /**
     * setDataSource: 设置播放路径
     */
    public void setDataSource(final String url){
        // Repeated calls queue only one command. A different request in between, such as reset,
        // lets the next call through; the other control methods use the same guard.
        if(getTargetState() == 2) return;
        setTargetState(2);
        commandQueue.offer(new Runnable() {
            @Override
            public void run() {
                applySourceData(url);
            }
        });
    }

    /**
     * releaseMediaPlayer: 释放内存,销毁播放器
     */
    public void release(){
        if(getTargetState() == 8) return;
        setTargetState(8);
        commandQueue.offer(new Runnable(){
            @Override
            public void run() {
                releaseMedia();
            }
        });
    }

    /**
     * playerReset: 重置mediaPlayer
     */
    public void reset(){
        // attachPlayer also leaves the target at 1, so a reset right after attaching queues
        // nothing.
        if(getTargetState() == 1) return;
        setTargetState(1);
        commandQueue.offer(new Runnable(){
            @Override
            public void run() {
                resetMedia();
            }
        });
    }

    public void stop(){
        if(getTargetState() == 7) return;
        setTargetState(7);
        commandQueue.offer(new Runnable(){
            @Override
            public void run() {
                stopMedia();
            }
        });
    }

    /**
     * startMedia: 启动多媒体播放,如果是第一次播放,也是通知异步准备播放;如果不是第一次就直接播放了
     */
    public void start(final SurfaceHolder surfaceHolder){
        if(getTargetState() == 4) return;
        setTargetState(4);
        commandQueue.offer(new Runnable() {
            @Override
            public void run() {
                startMedia(surfaceHolder);
            }
        });
    }

    /**
     * pauseMedia:暂停播放
     */
    public void pause(){
        if(getTargetState() == 5) return;
        setTargetState(5);
        commandQueue.offer(new Runnable(){
            @Override
            public void run() {
                pauseMedia();
            }
        });
    }

    /**
     * setSourceData: 设置mediaPlayer的数据源
     */
    private void applySourceData(String url) {
        if(player == null) return;
        try {
            // An empty url makes this a no-op, and so does any state other than 1. Loading a new
            // source over an old one therefore needs resetMedia first to bring the state back to
            // 1.
            if (!TextUtils.isEmpty(url) && playerState == 1) {
                Logger.info(tag,"setSourceData: \u8bbe\u7f6e\u64ad\u653e\u5668\u7684\u64ad\u653e\u8def\u5f84url = " + url);
                player.setDataSource(url);//设置播放路径
                setPlayerState(2);
            }
        } catch (IOException e) {
            Logger.info(tag,"setMediaSourceData: \u8bbe\u7f6e\u64ad\u653e\u8def\u5f84\u5f02\u5e38");
            // On IOException, playerState stays at 1.
            e.printStackTrace();
        }
    }

    /**
     * playerReset: 重置播放器,mediaplayer只有一个
     */
    private void resetMedia() {
        if(player != null) {
            Logger.info(tag,"playerReset: \u91cd\u7f6e\u64ad\u653e\u5668");
            //当播放器不是初始化状态的时候才需要调用reset()
            if (playerState != 1) {
                player.reset();//不管播放器之前为什么状态 ,都通知设置为初始化状态
                setPlayerState(1);
            }
            // The display is detached even when the player was already idle.
            player.setDisplay((SurfaceHolder) null);//移除viewHolder
        }
        // Zeroing duration makes onBufferingUpdate fetch it again for the next source.
        duration = 0;//时长清零
    }

    /**
     * releaseMediaPlayer: 释放内存,销毁播放器
     */
    private void releaseMedia() {
        Logger.info(tag,"playerRelease: \u9500\u6bc1\u64ad\u653e\u5668");
        if (player != null) {
            player.release();
            // With player null, every later command returns early until attachPlayer supplies a
            // new one.
            player = null;
            setPlayerState(8);
        }
    }

    /**
     * startMedia: 启动多媒体播放,如果是第一次播放,也是通知异步准备播放;如果不是第一次就直接播放了
     */
    private void startMedia(SurfaceHolder surfaceHolder){
        Logger.info(tag, "startMedia: ");

        if (player == null) return;

        //处于准备好、暂停和播放结束的状态才可以开始播放
        if (playerState == 5 || playerState == 3
                || playerState == 6) {
            Logger.info(tag,"startMedia: \u6267\u884c\u64ad\u653emediaPlayer.start()");
            if(surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.start();
            setPlayerState(4);
        }
    }

    /**
     * pauseMedia:暂停播放
     */
    private void pauseMedia(){
        Logger.info(tag, "pauseMedia: ");

        if (player == null) return;

        // Pausing happens only from state 4; in any other state the queued pause is ignored.
        if (playerState == 4) {
            Logger.info(tag,"pauseMedia: \u6267\u884c\u6682\u505cmediaPlayer.pause()");
            player.pause();
            setPlayerState(5);
        }
    }

    /**
     * stopMedia: 停止播放
     */
    private void stopMedia() {
        Logger.info(tag, "stopMedia: ");

        if (player == null) return;

        // Stopping happens from states 2 to 6; in states 1, 7, 8 or 9 it is ignored.
        if (playerState == 4 || playerState == 5
                || playerState == 3 || playerState == 2
                || playerState == 6) {
            Logger.info(tag,"stopMedia: \u6267\u884c\u505c\u6b62mediaPlayer.stop()");
            player.stop();
            setPlayerState(7);
        }
    }

    /**
     * getCurrentPosition: 获取当前时间
     */
    public long getCurrentPosition(){
        // 0 is returned both for a real position of 0 and when no player is ready, so callers
        // cannot tell the two apart.
        if(isPlayable()) return player.getCurrentPosition();
        return 0L;
    }

    /**
     * getDuration: 获取总时长
     */
    public long getDuration(){
        if(isPlayable()) return player.getDuration();
        return 0L;
    }

    /**
     * getMediaPlayer:获取播放器对象
     */
    public PlayerBase getMediaPlayer(){
        return player;
    }

    /**
     * isPlayable: 播放条件判断 , true能播放
     */
    private boolean isPlayable() {
        return player != null && (playerState == 4 || playerState == 5
        || playerState == 3 || playerState == 6);
    }

    public int getPlayerState() {
        return playerState;
    }

    public int getTargetState(){
        return targetState;
    }

    /**
     * A callback added twice is stored twice, and removeListener takes out only its first
     * occurrence.
     */
    public void addListener(PlayerCallback listener){
        if(listener != null) listeners.add(listener);
    }

    public void removeListener(PlayerCallback listener){
        if(listener != null) listeners.remove(listener);
    }

    public PlayerCallback getActiveListener(){
        // Removing the last-added callback makes the one added before it active again. With no
        // callbacks, events are dropped.
        if(listeners.size() > 0) return listeners.get(listeners.size() - 1);//取最后添加的监听回调对象作为当前回调对象
        return null;
    }

    /**
     * 播放器的Binder
     */
    public class PlayerBinder extends Binder {
        public PlayerService getService(){
            return PlayerService.this;
        }
    }

    /**
     * 放在播放器listener之上 , 监听播放器的时间和状态;
     */
    public interface PlayerCallback {
        /**
         * Each method mirrors a player event without the player argument. onPrepared, onCompletion
         * and onError arrive after playerState has already been updated.
         */
        void onError(int what, int extra);
        void onCompletion();
        void onBufferingUpdate(int percent);
        void onPrepared();

        void onInfo(int what, int extra);

        void onSeekComplete();
    }
}
