/*
 * Shows the splash screen and decides where the app goes next. If the launch Intent parses to a
 * valid callback, it either jumps straight to a target through IntentParser or opens the home
 * activity, and then finishes. Otherwise it lays out the splash view and starts a timed flow
 * driven by splashHandler. The handler first runs a network check, which either finishes the
 * activity after 2 s when offline or plays the welcome audio and posts the main-UI load.
 * loadMainUI keeps re-posting itself until more than 3.5 s have passed, then requests the storage
 * permission if needed before opening home. In parallel it fetches free-content data and passes
 * the resulting resource list to AppUtils.setResList.
 */
package com.brivetor.hand.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dr.iptv.msg.res.list.ListResponse;
import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.PageVo;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.logging.Logger;
import com.brivetor.logging.SystemUtils;
import com.brivetor.logging.ToastUtils;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.application.ActivityStack;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.common.util.ScreenUtil;
import com.brivetor.common.util.SplashHelper;
import com.brivetor.common.util.ViewUtils;
import com.brivetor.common.service.player.PageMapHelper;
import com.brivetor.hand.datasource.ListPresenter;
import com.brivetor.hand.datasource.PageDataSource;
import com.brivetor.hand.listener.HomeMoreListener;
import com.brivetor.hand.listener.ListListener;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.presenter2.ColumnFreePresenter;
import com.brivetor.hand.presenter2.PlayListPresenter;
import com.brivetor.hand.player.AudioDecoder;
import com.brivetor.hand.util.AppUtils;
import com.brivetor.hand.util.IntentParser;
import com.brivetor.hand.view.GifView;
import com.ott.handbook.R;

import java.util.ArrayList;
import java.util.List;

public class BaseSplashActivity extends BaseActivity implements HomeMoreListener, ListListener {

    /**
     * Set at the start of init; loadMainUI measures elapsed time against it to enforce the minimum
     * time the splash is shown.
     */
    long openTime;
    /**
     * Message codes dispatched by splashHandler. msg_audio_play is public and stops mAudioPlayer,
     * which is configured with splashHandler.
     */
    public static final int msg_audio_play = 1010;
    private static final int msg_check_net = 105;
    private static final int msg_load_main = 101;
    private static final int msg_finish_activity = 106;
    protected RelativeLayout relativeLayout;
    /**
     * Only one of these two players is created per run, chosen by playBg from the device check.
     */
    private MediaPlayer mVoicePlayer;
    private AudioDecoder mAudioPlayer;

    TextView tv_version_name;
    TextView tv_version_code;

    GifView gifText;
    GifView gifPic;

    @SuppressLint("HandlerLeak")
    Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msg_load_main:
                    loadMainUI();
                    break;
                case msg_check_net:
                    checkNet();
                    break;
                case msg_finish_activity:
                    finish();
                    break;
                case msg_audio_play:
                    if (null != mAudioPlayer) {
                        mAudioPlayer.stop();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentParser intentParser = new IntentParser();
        // The parsed callback goes into a static field of HandHomeActivityApp, so other code can
        // read it after this activity finishes.
        HandHomeActivityApp.initCallback = intentParser.parseIntent(getIntent());
        if (intentParser.isValid(HandHomeActivityApp.initCallback)) {
            if (intentParser.isActionTwo(HandHomeActivityApp.initCallback)) {
                intentParser.skipTo(baseActivityInitiator, HandHomeActivityApp.initCallback);
            } else {
                goActivity();
            }
            // Both callback branches finish here, so the splash UI is never shown when a valid
            // callback is present.
            finish();
        } else {
            // Layout and views exist only on this path, so view fields stay null when a callback
            // redirected the launch.
            setContentView(R.layout.activity_splash);
            init();
        }
    }

    @Override
    protected void init() {
        // openTime must be recorded before msg_check_net is posted, because the check leads to
        // loadMainUI, which subtracts it.
        openTime = System.currentTimeMillis();
        findView();
        setVersionNameAndCode();
        ViewUtils.logDeviceInfo(context);
        // Posting rather than calling directly lets the network check run after onCreate has
        // returned.
        HandlerUtil.sendEmptyMessage(splashHandler, msg_check_net);
        getPageFreeData();
    }

    private void findView() {
        relativeLayout = findViewById(R.id.rl_splash_activity);
        tv_version_name = findViewById(R.id.tv_version_name);
        tv_version_code = findViewById(R.id.tv_version_code);
        // The code label is still filled in by setVersionNameAndCode, but it stays hidden.
        tv_version_code.setVisibility(View.GONE);

        gifText = findViewById(R.id.iv_text_gif);
        gifPic = findViewById(R.id.iv_pic_gif);

        changIvSplash();
    }

    public void setVersionNameAndCode() {
        try {
            String version = "";
            int code = 0;
            PackageManager manager = context.getPackageManager();
            // A flags value of 1 equals PackageManager.GET_ACTIVITIES; only versionName and
            // versionCode are read from the result.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 1);
            if (info != null) {
                // A missing versionName is shown as the literal text "null" rather than left
                // blank.
                if (info.versionName == null) {
                    version = "null";
                } else {
                    version = info.versionName;
                }
                code = info.versionCode;
                // Version values are published to ConstantCommon statics only when package info
                // was found; otherwise the labels show "" and 0.
                ConstantCommon.appVersionName = version;
                ConstantCommon.appVersionCode = code;
            }
            tv_version_name.setText("版本:"+version);
            tv_version_code.setText("版码:"+code);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void checkNet() {
        if (!SystemUtils.isNetworkAvailable(context)) {
            // The toast uses the application instance, so it keeps showing after this activity is
            // finished 2 s later.
            ToastUtils.showStyledText(AppCommon.getInstance(), getString(R.string.no_network));

            HandlerUtil.sendDelayedMessage(splashHandler, msg_finish_activity, 2000L);
        } else {
            // Audio and SplashHelper.prepare are skipped when context is null, but the main-UI
            // load is still posted.
            if (context != null) {
                playBg();
                SplashHelper.prepare();
            }
            HandlerUtil.sendEmptyMessage(splashHandler, msg_load_main);
        }
    }

    private void stopPlaying() {
        if (null != mVoicePlayer && mVoicePlayer.isPlaying()) {
            mVoicePlayer.stop();
        }
    }

    /**
     * Unlike stopPlaying, this also releases the MediaPlayer and drops it, so it cannot be
     * restarted; it is used on destroy.
     */
    private void resetPlaying() {
        if (null != mVoicePlayer) {
            if (mVoicePlayer.isPlaying()) mVoicePlayer.stop();
            mVoicePlayer.release();
            mVoicePlayer = null;
        }
        if (null != mAudioPlayer) {
            mAudioPlayer.stop();
        }
    }

    private void playBg() {
        // Devices flagged by AppCommon's check play the sound through AudioDecoder; all others use
        // a MediaPlayer.
        if (AppCommon.getInstance().isSkyworth()) {
            mAudioPlayer = new AudioDecoder();
            mAudioPlayer.configure(context, R.raw.welcome2app, splashHandler);
        } else {
            // Any current playback is stopped before the field is replaced with a new player.
            stopPlaying();
            mVoicePlayer = MediaPlayer.create(context, R.raw.welcome2app);
            if (null != mVoicePlayer) {
                mVoicePlayer.start();
            }
        }
    }

    /**
     * 0x07B is 123 in decimal. It serves as the request code for both the permission dialog and
     * the settings screen.
     */
    private static final int MSG_WRITE_EXTERNAL_STORAGE = 0x07B;

    /**
     * Returns true when a permission request was started, so the caller must wait for
     * onRequestPermissionsResult. Returns false when already granted or below API 23, where
     * runtime permissions do not apply.
     */
    protected boolean checkNetPermissions() {
        Logger.info(TAG, "onRequestPermissionsResult SDK_INT : "+
                Build.VERSION.SDK_INT + " Build.MANUFACTURER:" + Build.MANUFACTURER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(context, mPermissions[0]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                Logger.info(TAG, "onRequestPermissionsResult checkNetPermissions : "+ result);
                requestPermissions(mPermissions, MSG_WRITE_EXTERNAL_STORAGE);
                return  true;
            } else {
                Logger.info(TAG, "onRequestPermissionsResult  GRANTED---授权");
            }
        }
        return  false;
    }

    /**
     * Only the first entry is checked and used for the rationale test.
     */
    String[] mPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MSG_WRITE_EXTERNAL_STORAGE==requestCode) {
                Logger.info(TAG, "onRequestPermissionsResult: MSG_WRITE_EXTERNAL_STORAGE");
                // On devices flagged by AppUtils' check, the home activity opens whatever the
                // grant result was.
                if (AppUtils.isAmlogicDevice()) {
                    Logger.info(TAG, "isMagicBoxTV: "
                            + "requestCode=" + requestCode
                            + " grantResults.length:"+grantResults.length);
                    Toast.makeText(context, "权限获取成功", Toast.LENGTH_SHORT).show();
                    goActivity();
                } else if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "权限获取成功", Toast.LENGTH_SHORT).show();
                    loadMainUI();
                } else {
                    // After a denial, a false result usually means the user chose not to be asked
                    // again. The app details settings page then opens, and its result returns to
                    // onActivityResult under the same code.
                    if(!shouldShowRequestPermissionRationale(mPermissions[0])) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        startActivityForResult(intent,MSG_WRITE_EXTERNAL_STORAGE );
                    } else {
                        finish();
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-checks the permission after returning from settings. If granted, loadMainUI runs its
        // timing and permission checks again; otherwise the splash finishes.
        if (MSG_WRITE_EXTERNAL_STORAGE==requestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int result = ContextCompat.checkSelfPermission(context, mPermissions[0]);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "权限获取成功", Toast.LENGTH_SHORT).show();
                    loadMainUI();
                } else {
                    finish();
                }
            }
        }
    }

    public void changIvSplash() {
        // The target size is half the screen in each dimension; for example, a 1920x1080 screen
        // decodes the image at 960x540. The image becomes the layout background once ready.
        ImageLoader.loadDrawableTarget(this, R.mipmap.bg_splash, new SimpleTarget<GlideDrawable>(ScreenUtil.getScreenWidth(context) / 2, ScreenUtil.getScreenHeight(context) / 2) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                relativeLayout.setBackground(resource);
            }
        });

    }

    private void setIvAnim() {
        // Fades the layout from 20% to full opacity over 1.5 s; setFillAfter keeps the final
        // opacity.
        AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
        animation.setFillAfter(true);
        animation.setDuration(1500);
        relativeLayout.startAnimation(animation);
        animation.start();
    }

    public void loadMainUI() {
        // Example: at 1200 ms elapsed, 1200 is not above 3500, so the load is re-posted 500 ms
        // later. This repeats until a run finds more than 3500 ms have elapsed.
        long time = System.currentTimeMillis() - openTime;
        if (time > 3500) {
            // Goes home only when no permission request was started; otherwise the permission
            // callbacks continue the flow.
            if(!checkNetPermissions()){
                goActivity();
            }
        } else {
            // Clearing pending loads first keeps only one delayed msg_load_main queued.
            HandlerUtil.removeMessages(splashHandler, msg_load_main);
            HandlerUtil.sendDelayedMessage(splashHandler, msg_load_main, 500L);
        }
    }

    public void goActivity() {
        // The home activity class comes from AppCommon's activity-class provider rather than being
        // fixed here.
        Intent intent = new Intent(context, AppCommon.getInstance().getActivityClass().homeActivityClass());
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Clears pending main-UI loads and drops the handler, then pauses the GIFs, releases audio
        // and clears views before the base teardown.
        removeMSG();
        if (gifText != null) gifText.setPaused(true);
        if (gifPic != null) gifPic.setPaused(true);
        resetPlaying();
        ViewUtils.clearViews(relativeLayout);
        super.onDestroy();
    }

    public void removeMSG() {
        HandlerUtil.removeMessages(splashHandler, msg_load_main);
        this.splashHandler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFailed(String message) {

    }

    @Override
    public void onPointerCaptureChanged(boolean b) {

    }

    private void getPageFreeData() {
        // This activity is set as the presenter's view, so loaded data returns through the
        // HomeMoreListener callbacks below.
        ColumnFreePresenter homePresenter = new ColumnFreePresenter(new PageDataSource(ApiWrapper.getInstance()));
        homePresenter.setView(this);
        homePresenter.loadFree();

    }

    private void getFreeData() {
        // Results return through the ListListener callback onListSuccess.
        PlayListPresenter playListPresenter = new PlayListPresenter(new ListPresenter(ApiWrapper.getInstance()));
        playListPresenter.setView(this);
        playListPresenter.loadPlayList("mbhbw_free");
    }

    @Override
    public void onListSuccess(ListResponse response) {
        // Builds a page map from the response with the argument 10 and takes the entry keyed 1; a
        // missing entry or data list leaves AppUtils unchanged.
        PageBean page = (PageBean) PageMapHelper.buildPageMap(response, 10).get(1);
        if (page != null && page.getDataList() != null) {
            AppUtils.setResList(page.getDataList());
        }
    }

    @Override
    public void onHomeMoreSuccess(PageVo vo) {
        // Each dynamic element becomes a ResVo carrying only its eleValue as code. A null or empty
        // list leaves the stored list as it was.
        List<ElementVo> dynamicList = vo.getDynrecs();
        if (dynamicList != null && dynamicList.size() > 0){
            List<ResVo> list = new ArrayList<>();
            for (int i=0 ;i < dynamicList.size();i++){
                ElementVo preBean = dynamicList.get(i);
                ResVo resVo = new ResVo();
                resVo.setCode(preBean.getEleValue());
                list.add(resVo);
            }
            AppUtils.setResList(list);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back also finishes every activity held by ActivityStack, not just the splash.
        ActivityStack.getInstance().finishAll();
    }


}
