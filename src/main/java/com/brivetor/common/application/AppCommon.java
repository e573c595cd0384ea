/*
 * Abstract application base. onCreate stores this object in a static field for getInstance, then
 * init sets up networking, EventBus, pay and user-info setup, the activity tracker, the key sound
 * and the download library. Pay and authorization results come back through the two listener
 * interfaces and an EventBus event, and end up in static fields on ConstantCommon. Subclasses
 * provide bitmap sizing, the activity class table and a boolean device check. They may also
 * override createPlayUrlHelper to enable play URL resolution.
 */
package com.brivetor.common.application;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.multidex.MultiDexApplication;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.brivetor.common._base.sound.KeySoundPlayer;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.pay.AuthResultListener;
import com.brivetor.common.pay.PayInitListener;
import com.brivetor.common.pay.base.BasePayPresenter;
import com.brivetor.common.playurl.PlayUrlHandler;
import com.brivetor.hand.entity.InitUserAuthEvent;
import com.brivetor.hand.helper.NetConfig;
import com.brivetor.handbook.app.PayHelperApp;
import com.ott.handbook.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AppCommon extends MultiDexApplication implements AuthResultListener, PayInitListener {

    public String TAG = "AppCommon";

    private static Context applicationContext;

    /** 播放地址解析接口*/
    private PlayUrlHandler playUrlHelper;

    /** 用户授权，支付帮助类*/
    private PayHelperApp mPayHelperApp;

    public static AppCommon getInstance() {
        // The static field is set in onCreate, so this returns null before onCreate runs.
        return (AppCommon) applicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        android.util.Log.i(TAG, "onCreate: 开始应用");
        // Assigned before init, because init passes applicationContext to NetConfig and later code
        // reaches the app through getInstance.
        applicationContext = this;
        init();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected void init() {
        NetConfig.init(applicationContext);
        // Registered before initUser so that events posted during pay setup can already reach this
        // object.
        EventBus.getDefault().register(this);
        initUser();
        registerActivityLifecycleCallbacks(getActivityLife());
        initKeySound();


        //Init download library
        PRDownloader.initialize(getApplicationContext(), PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .setReadTimeout(30000)
                .setConnectTimeout(30000)
                .build());
    }

    /**
     * 遥控器按键音
     */
    private void initKeySound() {
        KeySoundPlayer.context = this;
        // One stream at a time on the music stream; load is asynchronous and its id is kept in
        // KeySoundPlayer.
        KeySoundPlayer.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        KeySoundPlayer.soundId = KeySoundPlayer.soundPool.load(this, R.raw.key_click, 1);
        KeySoundPlayer.enabled = true;
        KeySoundPlayer.refreshVolume();
    }

    /**
     * 初始化相关操作
     */
    private void initUser() {
        getPayHelperApp().initPayAndGetUserInfo(this);
    }

    public BasePayPresenter getPayHelperApp() {
        // Created lazily; initUser is its first caller during startup.
        if (mPayHelperApp == null)
            mPayHelperApp = new PayHelperApp();
        return mPayHelperApp;
    }

    public PlayUrlHandler getPlayUrlHelper() {
        if (playUrlHelper == null) {
            // Built through createPlayUrlHelper; while that returns null, every call tries again
            // and still returns null.
            playUrlHelper = createPlayUrlHelper();
        }
        return playUrlHelper;
    }

    public ActivityLifecycleTracker getActivityLife() {
        return new ActivityLifecycleTracker();
    }
    /** 位图大小*/
    public abstract int getBitmapSize(int size);

    public abstract ActivityClasses getActivityClass();

    public abstract boolean isSkyworth();

    @Override
    public void payInitResult(String result, String msg) {
        // The msg argument is stored as the province id, then a state 1 event is posted and
        // authorization requested.
        ConstantCommon.provinceId = msg;
        EventBus.getDefault().post(new InitUserAuthEvent(1));
        getPayHelperApp().getAuth(this);
    }

    /**
     * ThreadMode.ASYNC delivers on a background thread; only state 5 requests authorization again,
     * so the state 1 event posted in payInitResult causes nothing here.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMainThread(InitUserAuthEvent event) {
        if (event.getState() == 5) {
            getPayHelperApp().getAuth(this);
        }
    }

    @Override
    public void authResult(int code, Object dataObj) {
        // Only the code is kept; dataObj is not used.
        ConstantCommon.auth = code;
    }

    protected PlayUrlHandler createPlayUrlHelper() {
        return null;
    }

}
