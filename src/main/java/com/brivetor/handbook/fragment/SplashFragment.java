/*
 * Runs the splash screen: it shows the background, version text, two animated GIFs and an optional
 * channel logo, then drives startup through messages on its own Handler. Creation sends 105, which
 * checks the network. With no network a toast shows and 106 closes the activity two seconds later;
 * with a network, welcome music plays, SplashHelper is prepared and 101 is sent. Message 101 calls
 * enterMainUI, which re-posts itself every 500 ms until 3.5 s have passed since openTime, then
 * opens the home activity once storage permission is granted. Permission results and the return
 * from the app settings screen feed back into enterMainUI or close the activity.
 */
package com.brivetor.handbook.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dr.iptv.msg.res.list.ListResponse;
import com.dr.iptv.util.PageBean;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.service.player.PageMapHelper;
import com.brivetor.common.util.ViewUtils;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.common.util.SplashHelper;
import com.brivetor.logging.SystemUtils;
import com.brivetor.logging.ToastUtils;
import com.brivetor.logging.Logger;
import com.brivetor.handbook.R;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.util.AppUtils;
import com.brivetor.hand.view.GifView;
import com.brivetor.hand.listener.ListListener;

import java.util.Map;

/**
 * <p>欢迎页Fragment</p>
 */

public class SplashFragment extends BaseFragment implements ListListener {

    public String TAG = SplashFragment.class.getSimpleName();
    private RelativeLayout splashLayout;
    GifView textGif;
    GifView picGif;
    TextView versionNameView;
    TextView versionCodeView;
    ImageView splashImage;
    /** 打开页面的时间 */
    long openTime;
    private boolean dataLoaded;
    /**
     * Holds the welcome-music player from playWelcomeMusic until releaseMusic stops, releases and
     * nulls it in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    // fragment 创建的简单使用写法
    public static SplashFragment newInstance(String data) {
        Bundle args = new Bundle();
        // Stored in the fragment arguments under the key "data", so the value is kept when the
        // framework re-creates the fragment.
        args.putString("data", data);
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.i(TAG, "onCreate: 打开引导页fragment");
        // rootView must be assigned before initData, because initViews looks up every view from
        // it.
        rootView = inflater.inflate(R.layout.activity_splash, container, false);
        initData();
        return rootView;
    }

    protected void initData() {
        // Recorded before any other setup, so the 3.5 s minimum in enterMainUI counts from
        // fragment creation.
        openTime = System.currentTimeMillis();
        initViews();
        showVersionInfo();
        ViewUtils.logDeviceInfo(context);

        // Startup continues through message 105 rather than a direct call to
        // checkNetworkAndProceed.
        HandlerUtil.sendEmptyMessage(handler, 105);
    }

    /**
     * 初始化UI布局
     */
    private void initViews() {
        splashLayout = (RelativeLayout) rootView.findViewById(R.id.rl_splash_activity);
        splashImage = (ImageView) rootView.findViewById(R.id.iv_splash);
        versionNameView = (TextView) rootView.findViewById(R.id.tv_version_name);
        versionCodeView = (TextView) rootView.findViewById(R.id.tv_version_code);
        // Hidden here, although showVersionInfo still fills in its text.
        versionCodeView.setVisibility(View.GONE);
        textGif = (GifView) rootView.findViewById(R.id.iv_text_gif);
        // Both GIFs are unpaused here and paused again in onDestroy.
        textGif.setPaused(false);
        picGif = (GifView) rootView.findViewById(R.id.iv_pic_gif);
        picGif.setPaused(false);
        // Runs after the lookups above, since it needs splashImage and splashLayout.
        setSplashBackground();
        addChannelLogo();
    }

    public void showVersionInfo() {
        try {
            String version = "";
            int versionCode = 0;
            // Only versionName and versionCode are read from the result, so the GET_ACTIVITIES
            // flag does not affect what is shown.
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pinfo != null) {
                // A null versionName is shown as the literal text "null". Both values are also
                // copied into ConstantCommon's static fields, which are visible across the app.
                version = (pinfo.versionName == null) ? "null" : pinfo.versionName;
                versionCode = pinfo.versionCode;
                ConstantCommon.appVersionName = version;
                ConstantCommon.appVersionCode = versionCode;
            }
            versionNameView.setText("版本:" + version);
            versionCodeView.setText("版码:" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, both TextViews keep their layout text and the
            // ConstantCommon fields are left unchanged.
            e.printStackTrace();
        }
    }

    private void checkNetworkAndProceed() {
        if (!SystemUtils.isNetworkAvailable(context)) {
            ToastUtils.showShort(AppCommon.getInstance(), getString(R.string.no_network));
            // Example: when the device is offline at launch, the toast shows and message 106
            // finishes the host activity 2000 ms later, so there is no retry.
            HandlerUtil.sendDelayedMessage(handler, 106, 2000L);
        } else {
            // Music and SplashHelper run only while an activity is attached, since
            // MediaPlayer.create takes it as context. Message 101 is sent in either case.
            if (getActivity() != null) {
                playWelcomeMusic();
                SplashHelper.prepare();
            }
            HandlerUtil.sendEmptyMessage(handler, 101);
        }
    }

    private void stopMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.stop();
    }

    private void releaseMusic() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void playWelcomeMusic() {
        stopMusic();
        // MediaPlayer.create returns an already prepared player, so start can follow directly. The
        // stopMusic call above halts any earlier player that is still playing.
        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.welcome2app);
        mediaPlayer.start();
    }

    /**
     * Index 0 is the storage permission used by the check, the rationale test and the
     * settings-return check. The parameter of onRequestPermissionsResult shadows this field, so
     * that method reaches it as this.permissions.
     */
    String permissions[] = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 检查存储权限
     */
    protected boolean checkStoragePermission() {
        Log.i(TAG, "onRequestPermissionsResult SDK_INT : "+Build.VERSION.SDK_INT + " Build.MANUFACTURER:"+Build.MANUFACTURER);
        //是否去check访问储存权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkNetPermissions = ContextCompat.checkSelfPermission(context, permissions[0]);
            if (checkNetPermissions != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "onRequestPermissionsResult checkNetPermissions : " + checkNetPermissions);
                // Request code 123 is matched in onRequestPermissionsResult and reused for the
                // settings screen in onActivityResult.
                this.requestPermissions(permissions, 123);
                return true;
            } else
                Log.i(TAG, "onRequestPermissionsResult  GRANTED---" + "授权");
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == 123) {
                Log.i(TAG, "onRequestPermissionsResult: MSG_WRITE_EXTERNAL_STORAGE");
                // On Amlogic devices grantResults is not inspected and the home screen opens
                // regardless, without asking for the permission again.
                if (AppUtils.isAmlogicDevice()) {
                    Log.i(TAG, "isMagicBoxTV: requestCode=" + requestCode + " grantResults.length:" + grantResults.length);
                    Toast.makeText(context, "权限获取成功", Toast.LENGTH_SHORT).show();
                    openHomeActivity();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "权限获取成功", Toast.LENGTH_SHORT).show();
                    enterMainUI();
                } else {
                    // When the rationale test is false after a denial, the system will not show
                    // the dialog again, so the user is sent to this app's settings page. A plain
                    // denial, where the rationale test is true, closes the activity.
                    if (!shouldShowRequestPermissionRationale(this.permissions[0])) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        // The user's return arrives in onActivityResult with request code 123.
                        startActivityForResult(intent, 123);// 打开应用设置
                    } else {
                        activity.finish();
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // resultCode is not consulted here; the permission state is read again directly.
            if (ContextCompat.checkSelfPermission(context, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "权限获取成功", Toast.LENGTH_SHORT).show();
                enterMainUI();
            } else {
                activity.finish();
            }
        }
    }

    /**
     * 创建启动画面背景
     */
    public void setSplashBackground() {
        splashImage.setBackgroundResource(R.mipmap.bg_splash);
    }

    public void enterMainUI() {
        Log.i(TAG, "loadMainUI: ");
        // Example: if 101 first arrives 1200 ms after openTime, it is re-posted at about 1700,
        // 2200, 2700 and 3200 ms. At about 3700 ms the elapsed time exceeds 3500 and the
        // permission check runs.
        if (System.currentTimeMillis() - openTime > 3500) {
            // A true result means a permission request is pending and nothing else is scheduled,
            // so the permission callbacks continue the flow.
            if (!checkStoragePermission()) {
                openHomeActivity();
                Logger.debug(TAG, "loadMainUI 11: System.currentTimeMillis() - openTime = " + (System.currentTimeMillis() - openTime));
            }else {
                Logger.debug(TAG, "loadMainUI 22: System.currentTimeMillis() - openTime = " + (System.currentTimeMillis() - openTime));
            }
        } else {
            //如果未超过3.5s，则清除消息后重新发送
            HandlerUtil.removeMessages(handler, 101);
            // Removing before sending keeps at most one 101 queued, even if enterMainUI is reached
            // from several paths.
            HandlerUtil.sendDelayedMessage(handler, 101, 500L);
        }
    }

    /**
     * 进入首页
     */
    public void openHomeActivity() {
        // The home activity class comes from AppCommon's configuration. Finishing the host
        // activity keeps the splash screen out of the back stack.
        startActivity(new Intent(getActivity(), AppCommon.getInstance().getActivityClass().homeActivityClass()));
        activity.finish();
    }


    @Override
    public void onDestroy() {
        // Runs first, so a queued 101 cannot call enterMainUI during teardown. Only message 101 is
        // removed.
        releaseHandler();
        textGif.setPaused(true);
        picGif.setPaused(true);
        releaseMusic();
        super.onDestroy();
    }

    /**
     * 释放Handler
     */
    public void releaseHandler() {
        HandlerUtil.removeMessages(handler, 101);
        handler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void addChannelLogo() {
        // The logo is added only for one specific channel value. It is built in code rather than
        // in the layout.
        if (!TextUtils.isEmpty(ConstantCommon.channel) && "dangbei".equals(ConstantCommon.channel)) {
            ImageView iconiv = new ImageView(context);
            iconiv.setImageResource(R.mipmap.logo_dangbei);
            Resources resources = getResources();
            RelativeLayout.LayoutParams rl_layout = new RelativeLayout.LayoutParams((int) resources.getDimension(R.dimen.width_240),
                    (int) resources.getDimension(R.dimen.height_81));
            // Pins the logo to the right edge of the splash layout. Its size and margins come from
            // dimension resources.
            rl_layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int width_40 = (int) resources.getDimension(R.dimen.width_40);
            rl_layout.setMargins(0, width_40, width_40, (int) resources.getDimension(R.dimen.width_140));
            iconiv.setLayoutParams(rl_layout);
            splashLayout.addView(iconiv);
        }
    }

    @Override
    public void onListSuccess(ListResponse response) {
        // The page keyed 1 supplies AppUtils' list of free book codes. dataLoaded is set even when
        // that page or its list is null.
        Map<?, ?> beans = PageMapHelper.buildPageMap(response, 10);
        // get(1) looks up an autoboxed Integer, so it finds a page only when the map's keys are
        // Integers. The value is then cast to PageBean.
        PageBean pageBean = (PageBean) beans.get(1);
        if (pageBean != null && pageBean.getDataList() != null) {
            AppUtils.setResList(pageBean.getDataList());
        }
        dataLoaded = true;
    }

    public void onTextLoaded(String text) {
            // Sets the same flag as onListSuccess.
            dataLoaded = true;
    }

    @Override
    public void onFailed(String msg) {

    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that creates the
     * fragment. Message codes other than 101, 105 and 106 are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101: //启动首页
                    enterMainUI();
                    break;
                case 106: //关闭页面
                    // 106 is sent only from the no-network branch of checkNetworkAndProceed.
                    activity.finish();
                    break;
                case 105: //检查网络
                    checkNetworkAndProceed();
                    break;
            }
        }
    };

}
