/*
 * Drives the picture-book home screen for a remote-controlled UI. It wires six header buttons and
 * five category entries, fills a 12-span grid from page, tag and rank results, and shows popups
 * and an exit dialog. Network replies come back through listener callbacks, which either update
 * homeAdapter or set the pay-gate flags that onClick checks before it navigates. Startup and timer
 * work reaches the main thread as uiHandler messages 107 to 109. A five-minute heartbeat, started
 * on resume for special-node users, chains login-info and member requests that can clear the
 * stored user.
 */
package com.brivetor.hand.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.PageVo;
import com.dr.iptv.msg.vo.ResVo;
import com.google.gson.Gson;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common._base.universal.PlayHelper;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.application.ActivityStack;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.constant.Host;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.datasource.MemberPresenter;
import com.brivetor.hand.datasource.PopupListPresenter;
import com.brivetor.hand.datasource.TagDataSource;
import com.brivetor.hand.adapter.HomeAdapter;
import com.brivetor.hand.listener.GenericListener;
import com.brivetor.hand.listener.MemberInfoListener;
import com.brivetor.hand.listener.MemberLogoutListener;
import com.brivetor.hand.listener.PopupListener;
import com.brivetor.hand.listener.InitPageListener;
import com.brivetor.hand.data.GetAccessOrderStatusResponse;
import com.brivetor.hand.data.InitPageResponse;
import com.brivetor.hand.data.MemberLoginInfoResponse;
import com.brivetor.hand.data.MemberLogoutResponse;
import com.brivetor.hand.data.MemberOrderGetResponse;
import com.brivetor.hand.data.PageRecord;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.response.PopupListResponse;
import com.brivetor.hand.data.response.TagResVoReponse;
import com.brivetor.hand.data.vo.PopupVo;
import com.brivetor.hand.dialog.CommonDialog;
import com.brivetor.hand.dialog.OperationDialog;
import com.brivetor.hand.dialog.PopupDialog;
import com.brivetor.hand.download.DownloadManager;
import com.brivetor.hand.presenter2.GeneralPresenter;
import com.brivetor.hand.presenter2.MemberLogoutPresenter;
import com.brivetor.hand.presenter2.AccessOrderPresenter;
import com.brivetor.hand.presenter2.LoginInfoPresenter;
import com.brivetor.hand.presenter2.PopupPresenter;
import com.brivetor.hand.entity.InitUserAuthEvent;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.player.AudioDecoder;
import com.brivetor.hand.player.RingType;
import com.brivetor.logging.DateUtils;
import com.brivetor.logging.Logger;
import com.brivetor.logging.PrefsUtils;
import com.brivetor.logging.ToastUtils;
import com.open.androidtvwidget.view.SmoothVorizontalScrollView;
import com.ott.handbook.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the click and focus listener for all eleven header and entry views and the view
 * for every presenter, so all callbacks below share the same fields.
 */
public class HandBookHomeActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HomeAdapter.OnItemEventListener, GenericListener, MemberInfoListener, MemberLogoutListener, PopupListener, InitPageListener, DialogInterface.OnDismissListener {

    private ImageView personButton;
    private ImageView payButton;
    private ImageView searchButton;
    private ImageView historyButton;
    private ImageView collectButton;
    private ImageView aboutButton;

    private ImageView entryImage0;
    private ImageView entryImage1;
    private ImageView entryImage2;
    private ImageView entryImage3;
    private ImageView entryImage4;

    private SmoothVorizontalScrollView scrollView;
    private RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    private HomeAdapter homeAdapter;

    private ImageView memberAvatar;
    private LoginInfoPresenter statusPresenter;             // 登录信息加载
    private MemberLogoutPresenter memberInfoPresenter;
    private AccessOrderPresenter pageConfigPresenter;       // 页面配置信息
    /**
     * Set from the access order status reply. When it is true and the user is not authorized,
     * checkPayGate sends any header or entry click to the pay page instead.
     */
    private boolean goOrder;
    /**
     * Becomes true once onOrderStatus or onInitPageError runs. Until then checkPayGate blocks
     * clicks from unauthorized users and shows a loading toast.
     */
    private boolean accessLoaded;
    /**
     * Set only by the pay button and consumed by delayedPayRedirect, so an auth event of state 4
     * reopens the pay page only after the user asked for it.
     */
    private boolean payPending = false;

    /**
     * Plays focus sounds on the MediaPlayer path of playRingtone, and is null whenever no player
     * is held; releaseMediaPlayer restores that state.
     */
    private MediaPlayer mediaPlayer;
    private boolean navEnabled = false;
    /**
     * Replaced by a new decoder for every sound on the decoder path; stopRingtone and message 1010
     * stop it.
     */
    private AudioDecoder ringPlayer;
    /**
     * Non-null only while a heartbeat is scheduled; stopHeartbeat cancels it and sets it to null.
     */
    private Timer heartbeatTimer = null;
    private PopupDialog exitDialog;
    /**
     * Guards onBackPressed against stacking exit dialogs. It is set right after showExitDialog and
     * cleared by onDismiss whenever the dialog closes, by either button or any other way.
     */
    protected boolean dialogShowing;

    /**
     * One presenter serves the page, tag and rank requests fired in init. It reports each reply to
     * onSuccess or onFailed, which tell the replies apart by type and tag.
     */
    private GeneralPresenter tagPresenter = new GeneralPresenter<>(new TagDataSource<>(ApiWrapper.getInstance()), this);

    /**
     * Moves work onto the main thread. 107 trims the image cache after onCreate, 108 comes from
     * the heartbeat timer thread to request login info, 109 follows a login-info reply whose
     * logoutFlag is 0, and 1010 stops the decoder player. The same handler is passed to
     * AudioDecoder.configure.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 107:
                    clearImageCache();
                    break;
                case 108:
                    requestStatus();
                    break;
                case 109:
                    loadCollectInfo();
                    break;
                case 1010:
                    if (ringPlayer != null)
                        ringPlayer.stop();
                    break;
            }
        }
    };

    /**
     * Registers with EventBus before init, so getAuthResult is in place before the first requests
     * go out; onDestroy undoes this registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_handbook_home1);
        EventBus.getDefault().register(this);
        init();
        HandlerUtil.sendEmptyMessage(uiHandler, 107);
    }

    /**
     * initViews must run before setupRecycler, and the adapter must exist before the loads start,
     * because every tagPresenter result writes into homeAdapter. The five requests can answer in
     * any order, since each one fills its own adapter positions in onSuccess.
     */
    @Override
    protected void init() {
        initViews();
        setupRecycler();
        tagPresenter.load(GeneralPresenter.buildPageRequest("mbhbw2.0_home"));
        tagPresenter.load(GeneralPresenter.buildTagResVoRequest("13266"));
        tagPresenter.load(GeneralPresenter.buildTagResVoRequest("13342"));
        tagPresenter.load(GeneralPresenter.buildTagResVoRequest("13413"));
        tagPresenter.load(GeneralPresenter.buildRankRequest(3));
        loadRemoteData();
    }

    /**
     * Finds the header buttons and entry images and makes this activity their click and focus
     * listener, so onClick and onFocusChange dispatch by view id.
     */
    private void initViews() {
        memberAvatar = findViewById(R.id.image_view_member);
        personButton = findViewById(R.id.btn_iv0);
        payButton = findViewById(R.id.btn_iv1);
        searchButton = findViewById(R.id.btn_iv2);
        historyButton = findViewById(R.id.btn_iv3);
        collectButton = findViewById(R.id.btn_iv4);
        aboutButton = findViewById(R.id.btn_iv5);
        entryImage0 = findViewById(R.id.item_iv0);
        entryImage1 = findViewById(R.id.item_iv1);
        entryImage2 = findViewById(R.id.item_iv2);
        entryImage3 = findViewById(R.id.item_iv3);
        entryImage4 = findViewById(R.id.item_iv4);
        scrollView = findViewById(R.id.v_scrollview);
        recyclerView = findViewById(R.id.v_recyclerview);

        personButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        entryImage0.setOnClickListener(this);
        entryImage1.setOnClickListener(this);
        entryImage2.setOnClickListener(this);
        entryImage3.setOnClickListener(this);
        entryImage4.setOnClickListener(this);

        personButton.setOnFocusChangeListener(this);
        payButton.setOnFocusChangeListener(this);
        searchButton.setOnFocusChangeListener(this);
        historyButton.setOnFocusChangeListener(this);
        collectButton.setOnFocusChangeListener(this);
        aboutButton.setOnFocusChangeListener(this);
        entryImage0.setOnFocusChangeListener(this);
        entryImage1.setOnFocusChangeListener(this);
        entryImage2.setOnFocusChangeListener(this);
        entryImage3.setOnFocusChangeListener(this);
        entryImage4.setOnFocusChangeListener(this);

        // Users not on the special node never see the avatar or the member-center button. Hiding
        // the avatar also turns off the focus scale animation, because onFocusChange checks
        // memberAvatar.isShown().
        if (!UserManager.getInstance().isSpecialNode()) {
            memberAvatar.setVisibility(View.INVISIBLE);
            personButton.setVisibility(View.INVISIBLE);
        }
    }

    private void setupRecycler() {
        homeAdapter = new HomeAdapter(context, this);
        recyclerView.setAdapter(homeAdapter);

        // Twelve spans per row. View types 3 and 4 take 3 spans each, so four such cards share a
        // row (4 × 3 = 12); types 1, 2, 5 and any other type take all 12 and sit alone.
        gridLayoutManager = new GridLayoutManager(context, 12);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                switch (recyclerView.getAdapter().getItemViewType(i)) {
                    case 1:
                        return 12;
                    case 2:
                        return 12;
                    case 3:
                        return 3;
                    case 4:
                        return 3;
                    case 5:
                        return 12;
                    default:
                        return 12;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter gets the RecyclerView and this listener so its item events, such as
        // onMoreClicked, reach this activity.
        homeAdapter.setRecyclerView(recyclerView);
        homeAdapter.setOnItemEventListener(this);
    }

    /**
     * Page config loads before order status, so refreshPageData finds pageConfigPresenter already
     * built. The popup request runs in between on its own presenter.
     */
    protected void loadRemoteData() {
        loadPageData();
        loadSpecialData();
        refreshPageData();
    }

    /**
     * Creates pageConfigPresenter lazily and shares it with refreshPageData. Its replies come back
     * through onInitPageSuccess, onInitPageError and onOrderStatus.
     */
    private void loadPageData() {
        if (pageConfigPresenter == null) {
            pageConfigPresenter = new AccessOrderPresenter(new com.brivetor.hand.datasource.AccessOrderPresenter(ApiWrapper.getInstance()));
            pageConfigPresenter.setView(this);
        }
        pageConfigPresenter.loadInitPage();
    }

    /**
     * Builds a new presenter on each call with this activity as its view; loadPopups(2) answers
     * through onPopupListSuccess or onPopupError.
     */
    private void loadSpecialData() {
        PopupPresenter popupPresenter = new PopupPresenter(new PopupListPresenter(ApiWrapper.getInstance()));
        popupPresenter.setView(this);
        popupPresenter.loadPopups(2);
    }

    private void refreshPageData() {
        if (pageConfigPresenter == null) {
            pageConfigPresenter = new AccessOrderPresenter(new com.brivetor.hand.datasource.AccessOrderPresenter(ApiWrapper.getInstance()));
            pageConfigPresenter.setView(this);
        }
        // The reply lands in onOrderStatus, which sets accessLoaded and goOrder and so unlocks
        // checkPayGate.
        pageConfigPresenter.loadAccessOrderStatus();
    }

    /**
     * startHeartbeat runs here and again inside refreshIfLoggedIn. Because startHeartbeat stops
     * any running timer first, the second call replaces the first instead of adding a second
     * timer. updateAvatar re-reads the stored user on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startHeartbeat();
        refreshIfLoggedIn();
        updateAvatar();
    }

    /**
     * Silences any focus sound and cancels the heartbeat while the screen is not in front. Both
     * come back through onResume, or through a later focus change for sounds.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopRingtone();
        stopHeartbeat();
    }

    /**
     * Each presenter is disposed only if it was created. The handler is emptied so queued 107, 108
     * or 109 messages do not touch a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (statusPresenter != null)
            statusPresenter.dispose();
        if (memberInfoPresenter != null)
            memberInfoPresenter.dispose();
        if (pageConfigPresenter != null)
            pageConfigPresenter.dispose();
        if (tagPresenter != null)
            tagPresenter.dispose();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        stopHeartbeat();
        EventBus.getDefault().unregister(this);
    }

    /**
     * checkPayGate runs before any branch, so while it returns true no record is written and no
     * screen opens. Each branch writes a PlayHelper record with its own code and area, then
     * navigates.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (checkPayGate()) return;
        if (id == R.id.btn_iv0) { //会员中心
            PlayHelper.getInstance().addRecord("hbw01002", PageRecord.HBWHomePage.page, PageRecord.HBWHomePage.pageByName, "righttop", "顶部导航区");
            baseActivityInitiator.openActivity(AppCommon.getInstance().getActivityClass().PersonalCenterActivity());
        } else if (id == R.id.btn_iv1) { //订购
            PlayHelper.getInstance().addRecord("hbw01001", PageRecord.HBWHomePage.page, PageRecord.HBWHomePage.pageByName, "righttop", "顶部导航区");
            // Remembered so that an auth event of state 4 can reopen the pay page through
            // delayedPayRedirect.
            payPending = true;
            baseActivityInitiator.toPayActivity(null);
        } else if (id == R.id.btn_iv2) { //搜索
            PlayHelper.getInstance().addRecord("hbw01003", PageRecord.HBWHomePage.page, PageRecord.HBWHomePage.pageByName, "righttop", "顶部导航区");
            baseActivityInitiator.openSearchAct();
        } else if (id == R.id.btn_iv3) { //历史
            PlayHelper.getInstance().addRecord("hbw01004", PageRecord.HBWHomePage.page, PageRecord.HBWHomePage.pageByName, "righttop", "顶部导航区");
            baseActivityInitiator.openActivity(HandHistoryActivity.class);
        } else if (id == R.id.btn_iv4) { //收藏
            PlayHelper.getInstance().addRecord("hbw01005", PageRecord.HBWHomePage.page, PageRecord.HBWHomePage.pageByName, "righttop", "顶部导航区");
            baseActivityInitiator.openActivity(HandCollectActivity.class);
        } else if (id == R.id.btn_iv5) {
            PlayHelper.getInstance().addRecord("hbw01006", PageRecord.HBWHomePage.page, PageRecord.HBWHomePage.pageByName, "righttop", "顶部导航区");
            baseActivityInitiator.openActivity(HandAboutActivity.class);
        } else if (id == R.id.item_iv0) { //全部绘本
            PlayHelper.getInstance().addRecord("hbw01013", PageRecord.HBWHomePage.page, PageRecord.HBWHomePage.pageByName, "nav", "栏目入口区");
            AllSeriesPictureBookActivity.start(HandBookHomeActivity.this, 0);
        } else if (id == R.id.item_iv1) {
            PlayHelper.getInstance().addRecord("hbw01014", PageRecord.HBWHomePage.page, PageRecord.HBWHomePage.pageByName, "nav", "栏目入口区");
            AllSeriesPictureBookActivity.start(HandBookHomeActivity.this, 1);
        } else if (id == R.id.item_iv2) {
            PlayHelper.getInstance().addRecord("hbw01015", PageRecord.HBWHomePage.page, PageRecord.HBWHomePage.pageByName, "nav", "栏目入口区");
            AllSeriesPictureBookActivity.start(HandBookHomeActivity.this, 2);
        } else if (id == R.id.item_iv3) {
            PlayHelper.getInstance().addRecord("hbw01016", PageRecord.HBWHomePage.page, PageRecord.HBWHomePage.pageByName, "nav", "栏目入口区");
            AllSeriesPictureBookActivity.start(HandBookHomeActivity.this, 3);
        } else if (id == R.id.item_iv4) {
            PlayHelper.getInstance().addRecord("hbw01017", PageRecord.HBWHomePage.page, PageRecord.HBWHomePage.pageByName, "nav", "栏目入口区");
            AllSeriesPictureBookActivity.start(HandBookHomeActivity.this, 4);
        }
    }

    /**
     * The avatar animation runs on both focus gain and focus loss; the sound part further down
     * runs only on gain.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.btn_iv0 && memberAvatar.isShown()) {
            // On focus gain the avatar grows to 1.16× and the focused icon is set when the grow
            // ends. On focus loss the normal icon is set when the shrink starts, so it shows for
            // the whole shrink.
            if (hasFocus) {
                memberAvatar.animate()
                        .scaleX(1.16f)
                        .scaleY(1.16f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                personButton.setImageResource(R.mipmap.img_person_focused);
                            }
                        })
                        .start();
            } else {
                memberAvatar.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                personButton.setImageResource(R.mipmap.img_person_normal);
                            }
                        })
                        .start();
            }
        }
        // Focus sounds play only while navEnabled is true, which starts false and is set by the
        // first remote key. Search and item_iv3 play nothing.
        if (hasFocus && navEnabled) {
            if (id == R.id.btn_iv0) {//会员中心
                playRingtone(RingType.MINE);
            } else if (id == R.id.btn_iv1) {//VIP订购
                playRingtone(RingType.VIP);
            } else if (id == R.id.btn_iv2) {//搜索
            } else if (id == R.id.btn_iv3) {//历史
                playRingtone(RingType.HISTORY);
            } else if (id == R.id.btn_iv4) {//收藏
                playRingtone(RingType.COLLECT);
            } else if (id == R.id.btn_iv5) {//关于
                playRingtone(RingType.ABOUT);
            } else if (id == R.id.item_iv0) {//全部绘本
                playRingtone(RingType.ALL_BOOK);
            } else if (id == R.id.item_iv1) {
                playRingtone(RingType.GUSHI);
            } else if (id == R.id.item_iv2) {
                playRingtone(RingType.TONGHUA);
            } else if (id == R.id.item_iv3) {
            } else if (id == R.id.item_iv4) {
                playRingtone(RingType.FREE);
            }
        }
    }

    /**
     * Any key event turns on focus sounds, so focus set by code before the first key press stays
     * silent. The method returns false every time.
     */
    @Override
    public boolean myDispatchKeyEvent(KeyEvent event) {
        navEnabled = true;
        return false;
    }

    /**
     * Back first tries to scroll the page up. Only when focus is not deep in the grid does it show
     * the exit dialog, and dialogShowing stops a second back press from opening another dialog
     * while one is up.
     */
    @Override
    public void onBackPressed() {
        if (scrollToTopIfDeep()) {
            return;
        }
        if (!dialogShowing) {
            showExitDialog();
            dialogShowing = true;
        }
    }

    /**
     * Returns true after scrolling to the top through onMoreClicked when the focused grid child is
     * at adapter position 6 or later, for example a card in the first tag section at 6. No focused
     * child, or any exception on the way, returns false, so back falls through to the exit dialog.
     */
    private boolean scrollToTopIfDeep() {
        try {
            if (recyclerView != null) {
                View focus = recyclerView.getFocusedChild();
                if (focus != null) {
                    RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(focus);
                    int pos = holder.getAdapterPosition();
                    if (pos > 5) {
                        onMoreClicked();
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Any dialog still showing is dismissed before a new one is built, so exitDialog refers to the
     * one on screen. The left button only records and closes; the right button records, closes and
     * finishes every activity on the ActivityStack.
     */
    public void showExitDialog() {
        if (exitDialog != null && exitDialog.isShowing())
            exitDialog.dismiss();
        exitDialog = new PopupDialog(context);
        exitDialog.setListener(new CommonDialog.ButtonActionListener() {
            @Override
            public void onLeftClick() {
                PlayHelper.getInstance().addRecord("hbw01012", PageRecord.HBWHomePage.page, PageRecord.HBWHomePage.pageByName, "indexwindowWL", "退出挽留区");
                exitDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                PlayHelper.getInstance().addRecord("hbw01011", PageRecord.HBWHomePage.page, PageRecord.HBWHomePage.pageByName, "indexwindowWL", "退出挽留区");
                exitDialog.dismiss();
                ActivityStack.getInstance().finishAll();
            }
        });
        // Routes every dismissal to onDismiss, which clears dialogShowing for the next back press.
        exitDialog.setOnDismissListener(this::onDismiss);
        exitDialog.show();
    }

    /**
     * Runs on the main thread, as the subscription sets. State 1 tags crash reports with the
     * stored user id, state 2 restarts the heartbeat if the screen is resumed, and state 4
     * schedules the pay redirect; any other state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAuthResult(InitUserAuthEvent event) {
        if (event.getState() == 1) {
            CrashReport.setUserId(UserManager.getInstance().getStoredUserId());
        } else if (event.getState() == 2) {
            refreshIfLoggedIn();
        } else if (event.getState() == 4) {
            delayedPayRedirect();
        }
    }

    /**
     * Waits 500 ms, then opens the pay page only if the activity is resumed. If it is not, the
     * same runnable is posted again 500 ms later on the avatar's queue, so it keeps retrying until
     * the activity resumes. payPending is cleared first, so one pay click leads to at most one
     * redirect.
     */
    private void delayedPayRedirect() {
        memberAvatar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityResume) {
                    if (payPending) {
                        payPending = false;
                        baseActivityInitiator.toPayActivity(null);
                    }
                } else {
                    memberAvatar.postDelayed(this, 500);
                }
            }
        }, 500);
    }

    protected void refreshIfLoggedIn() {
        // Does nothing unless the screen is resumed, so an event of state 2 that arrives while
        // another screen is on top does not start the timer; onResume covers that case later.
        if (!isActivityResume)
            return;
        if (UserManager.getInstance().isSpecialNode()) {
            startHeartbeat();
        }
    }

    /**
     * Needs both a member id and a head image URL. If either is empty the avatar is cleared, so it
     * does not keep showing an earlier image.
     */
    private void updateAvatar() {
        UserManager user = UserManager.getInstance();
        if (TextUtils.isEmpty(user.getMemberId()) || TextUtils.isEmpty(user.getUserHead())) {
            memberAvatar.setImageDrawable(null);
        } else {
            ImageLoader.loadRoundedImage(this, memberAvatar, UserManager.getInstance().getUserHead(), R.mipmap.icon_default_head);// 加载头像
        }
    }

    /**
     * The limit is 1024 × 1024 × 200 = 209,715,200 bytes. Only above it are the image disk cache
     * and all download records removed, together. Any failure is printed and ignored, so startup
     * goes on.
     */
    private void clearImageCache() {
        try {
            // 如果缓存大于200M,删除缓存数据
            File imageDir = new File(getCacheDir() + "/image_manager_disk_cache");
            long bytes = ImageLoader.getDirSize(imageDir);
            if (bytes > 1024 * 1024 * 200) { //200M
                ImageLoader.clearDiskCache(this);
                DownloadManager manager = new DownloadManager();
                manager.delAllDownloadInfo(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once, but setView and loadLoginInfo run on every heartbeat tick; the reply goes to
     * onLoginInfoSuccess.
     */
    private void requestStatus() {
        if (statusPresenter == null) {
            statusPresenter = new LoginInfoPresenter(new MemberPresenter(ApiWrapper.getInstance()));
        }
        statusPresenter.setView(this);
        statusPresenter.loadLoginInfo();
    }

    private void loadCollectInfo() {
        // Without a member id the chain started by the heartbeat stops here.
        if (TextUtils.isEmpty(UserManager.getInstance().getMemberId()))
            return;
        if (memberInfoPresenter == null) {
            memberInfoPresenter = new MemberLogoutPresenter(new com.brivetor.hand.datasource.MemberLogoutPresenter(ApiWrapper.getInstance()));
        }
        memberInfoPresenter.setView(this);
        // The reply arrives in onLogoutSuccess, which clears the stored user and stops the
        // heartbeat.
        memberInfoPresenter.logout();
    }

    /**
     * 释放mediaPlayer资源
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            // The player is reset before it is released, and the field is set to null so later
            // calls and playRingtone see no player.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 停止铃声播放
     */
    private void stopRingtone() {
        // Both players are stopped because playRingtone may have used either one.
        releaseMediaPlayer();
        if (ringPlayer != null)
            ringPlayer.stop();
    }

    /**
     * Two playback paths, chosen by a device check in AppCommon. One builds a new AudioDecoder per
     * sound after stopping the old one; the other uses MediaPlayer. On both paths a new focus
     * sound cuts off the one before it.
     */
    private void playRingtone(int ringType) {
        if (AppCommon.getInstance().isSkyworth()) {
            if (ringPlayer != null)
                ringPlayer.stop();
            // The decoder is configured with uiHandler and a raw resource that matches the ring
            // type.
            ringPlayer = new AudioDecoder();
            if (RingType.RENWU == ringType) {//任务
                ringPlayer.configure(context, R.raw.ring_renwu, uiHandler);
            } else if (RingType.LISHIYANYI == ringType) {//历史演义
                ringPlayer.configure(context, R.raw.ring_lishiyanyi, uiHandler);
            } else if (RingType.TONGHUA == ringType) {//童话
                ringPlayer.configure(context, R.raw.ring_tonghua, uiHandler);
            } else if (RingType.GUSHI == ringType) {//故事
                ringPlayer.configure(context, R.raw.ring_gushi, uiHandler);
            } else if (RingType.ALL_BOOK == ringType) {//全部绘本
                ringPlayer.configure(context, R.raw.ring_all_book, uiHandler);
            } else if (RingType.HOT == ringType) {//hotbook
                ringPlayer.configure(context, R.raw.ring_hot, uiHandler);
            } else if (RingType.NEW_BOOK == ringType) {// new book
                ringPlayer.configure(context, R.raw.ring_new_book, uiHandler);
            } else if (RingType.HISTORY == ringType) {//历史
                ringPlayer.configure(context, R.raw.ring_history, uiHandler);
            } else if (RingType.COLLECT == ringType) {//我的收藏
                ringPlayer.configure(context, R.raw.ring_my_collect, uiHandler);
            } else if (RingType.ABOUT == ringType) {//关于
                ringPlayer.configure(context, R.raw.ring_about, uiHandler);
            } else if (RingType.VIP == ringType) {//vip
                ringPlayer.configure(context, R.raw.ring_vip, uiHandler);
            } else if (RingType.MINE == ringType) {//会员中心
                ringPlayer.configure(context, R.raw.ring_mine, uiHandler);
            } else if (RingType.FREE == ringType) {//免费
                ringPlayer.configure(context, R.raw.ring_free, uiHandler);
            }
        } else {
            // The previous MediaPlayer is released before the next one is created, so at most one
            // is held.
            releaseMediaPlayer();
            try {
                if (RingType.RENWU == ringType) {//任务
                    mediaPlayer = MediaPlayer.create(this, R.raw.ring_renwu);
                } else if (RingType.LISHIYANYI == ringType) {//历史演义
                    mediaPlayer = MediaPlayer.create(this, R.raw.ring_lishiyanyi);
                } else if (RingType.TONGHUA == ringType) {//童话
                    mediaPlayer = MediaPlayer.create(this, R.raw.ring_tonghua);
                } else if (RingType.GUSHI == ringType) {//故事
                    mediaPlayer = MediaPlayer.create(this, R.raw.ring_gushi);
                } else if (RingType.ALL_BOOK == ringType) {//全部绘本
                    mediaPlayer = MediaPlayer.create(this, R.raw.ring_all_book);
                } else if (RingType.HOT == ringType) {//hotbook
                    mediaPlayer = MediaPlayer.create(this, R.raw.ring_hot);
                } else if (RingType.NEW_BOOK == ringType) {// new book
                    mediaPlayer = MediaPlayer.create(this, R.raw.ring_new_book);
                } else if (RingType.HISTORY == ringType) {//历史
                    mediaPlayer = MediaPlayer.create(this, R.raw.ring_history);
                } else if (RingType.COLLECT == ringType) {//我的收藏
                    mediaPlayer = MediaPlayer.create(this, R.raw.ring_my_collect);
                } else if (RingType.ABOUT == ringType) {//关于
                    mediaPlayer = MediaPlayer.create(this, R.raw.ring_about);
                } else if (RingType.VIP == ringType) {//vip
                    mediaPlayer = MediaPlayer.create(this, R.raw.ring_vip);
                } else if (RingType.MINE == ringType) {//会员中心
                    mediaPlayer = MediaPlayer.create(this, R.raw.ring_mine);
                } else if (RingType.FREE == ringType) {//免费
                    mediaPlayer = MediaPlayer.create(this, R.raw.ring_free);
                }
                // MediaPlayer.create returns null when it cannot build a player, and the field
                // also stays null for a type with no branch, so start is guarded.
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Schedules the heartbeat for special-node users who have a member id or a token. The first
     * tick runs at once (delay 0), then every 5 × 60 × 1000 = 300,000 ms. The TimerTask runs on
     * the Timer's own thread, so it only sends message 108 and leaves the request to uiHandler.
     */
    protected void startHeartbeat() {
        if (!UserManager.getInstance().isSpecialNode()) return;
        stopHeartbeat();
        // Returns only when both member id and token are empty; either one alone is enough to
        // start.
        if (TextUtils.isEmpty(UserManager.getInstance().getMemberId()) && TextUtils.isEmpty(UserManager.getInstance().getUserToken()))
            return;
        heartbeatTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                HandlerUtil.sendEmptyMessage(uiHandler, 108);
            }
        };
        heartbeatTimer.schedule(task, 0, 5 * 60 * 1000);
    }

    /**
     * Cancelling ends the Timer's thread, and a cancelled Timer cannot take new tasks, which is
     * why startHeartbeat always builds a new one.
     */
    private void stopHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    @Override
    public void onLoginInfoSuccess(MemberLoginInfoResponse response) {
        // A null reply, or any logoutFlag other than 0, ends the chain; flag 0 moves on to
        // loadCollectInfo through message 109.
        if (response == null || response.getLogoutFlag() != 0)
            return;
        HandlerUtil.sendEmptyMessage(uiHandler, 109);
    }

    @Override
    public void onLogoutSuccess(MemberLogoutResponse response) {
        // Any non-null reply clears the stored user and stops the heartbeat. startHeartbeat then
        // returns early until a member id or token is stored again.
        if (response != null) {
            UserManager.getInstance().clearUser();
            stopHeartbeat();
        }
    }

    /**
     * Also called by scrollToTopIfDeep on back; fullScroll(FOCUS_UP) takes the outer scroll view
     * to its top.
     */
    @Override
    public void onMoreClicked() {
        if (scrollView != null)
            scrollView.fullScroll(View.FOCUS_UP);
    }

    @Override
    public void onItemFocused(View itemView, int pos) {
    }

    /**
     * Returns true to cancel the click. Authorized users always pass. For others, a pending load
     * shows a toast and blocks; if goOrder is set, a collect entry is recorded and the pay page
     * opens with "" and 2 instead; otherwise the click goes on.
     */
    private boolean checkPayGate() {
        if (UserManager.getInstance().isAuthorized())
            return false;
        if (!accessLoaded) {
            ToastUtils.showStyledText(this, "正在加载中，请稍后尝试");
            return true;
        }
        if (goOrder) {
            PlayHelper.getInstance().addCollect("首页访问go", TAG, "page", AppCommon.getInstance().getActivityClass().ThirdPayActivity().getSimpleName());
            baseActivityInitiator.toPayActivity(null, "", 2);
            return true;
        }
        return false;
    }

    @Override
    public void onOrderSuccess(MemberOrderGetResponse response) {
    }

    /**
     * An element of type act opens a web page built from Host.Host_file. The page gets the stored
     * user id, the member id only when one exists, the element value as ActCode, and the province,
     * city, project and order status from ConstantCommon. Any other element type goes to setSkip
     * with its type, its value and 3. A null element does nothing.
     */
    @Override
    public void onInitPageSuccess(InitPageResponse response) {
        ElementVo element = response.getElement();
        if (element != null) {
            if ("act".equals(element.getEleType())) {
                String loc = "&platform=2&province=" + ConstantCommon.provinceId + "&cityCode=" + ConstantCommon.cityCode + "&project=" + ConstantCommon.project + "&orderStatus=" + ConstantCommon.orderStatus;
                String mid = TextUtils.isEmpty(UserManager.getInstance().getMemberId()) ? "" : "&memberId=" + UserManager.getInstance().getMemberId();
                ActWebviewActivity.start(this, Host.Host_file + "mall_act/login_ad.jsp?UserID=" + UserManager.getInstance().getStoredUserId() +
                        mid + "&AccessId=00" + "&ActCode=" + element.getEleValue() + "&AccFrom=hbwad" + loc);
            } else {
                baseActivityInitiator.setSkip(element.eleType, element.eleValue, 3);
            }
        }
    }

    /**
     * goOrder is set only here, so after an init-page error alone it keeps its default of false.
     */
    @Override
    public void onOrderStatus(GetAccessOrderStatusResponse response) {
        accessLoaded = true;
        goOrder = response.goOrder;
    }

    @Override
    public void onInitPageError(String message) {
        // Lets the pay gate open even though the page config failed, so clicks are not blocked
        // forever.
        accessLoaded = true;
    }

    /**
     * A null popup shows nothing and writes no record. Cancel only closes the dialog; confirm
     * closes it and hands the popup to clickPopup with 3.
     */
    private void showPopup(final PopupVo popup) {
        if (popup == null) return;
        PlayHelper.getInstance().addRecord("hbw01007", PageRecord.HBWHomePage.page, PageRecord.HBWHomePage.pageByName, "indexwindowHD", "活动弹窗区");
        new OperationDialog.Builder(this)
                .setImageUrl(popup.image)
                .setFocusedImageUrl(popup.imgFocus)
                .setNegativeListener((dialog, id) -> {
                    dialog.dismiss();
                })
                .setPositiveListener((dialog, id) -> {
                    dialog.dismiss();
                    baseActivityInitiator.clickPopup(popup, 3);
                })
                .build()
                .show();
    }

    /**
     * Tells the results of init's five requests apart by runtime type, and tag results also by tag
     * id. Each section writes its title to one adapter position and at most four items to the
     * next: tag 13266 uses 5 and 6, 13342 uses 10 and 11, 13413 uses 15 and 16, and the rank list
     * uses 20 and 21. A list of 7 is cut with subList(0, 4) to its first four; a list of 3 goes in
     * whole.
     */
    @Override
    public void onSuccess(Object t) {
        if (t == null) return;
        if (t instanceof TagResVoReponse) {
            TagResVoReponse response = (TagResVoReponse) t;
            // The tag is compared without regard to case; a tag that matches none of the three ids
            // is logged and dropped.
            String tag = response.getTag();
            Logger.error(TAG, "tagId = " + tag + ", TagResVoReponse: " + new Gson().toJson(t));
            if (tag.equalsIgnoreCase("13266")) {
                // A null or empty list leaves the whole section untouched, title included, even
                // when getTagVo has a name.
                if (response.getList() != null && response.getList().size() > 0) {
                    if (response.getTagVo() != null) {
                        homeAdapter.updateItem(5, response.getTagVo().getName());
                    }
                    if (response.getList().size() > 4) {
                        homeAdapter.updateItems(6, response.getList().subList(0, 4));
                    } else {
                        homeAdapter.updateItems(6, response.getList());
                    }
                }
            } else if (tag.equalsIgnoreCase("13342")) {
                if (response.getList() != null && response.getList().size() > 0) {
                    if (response.getTagVo() != null) {
                        homeAdapter.updateItem(10, response.getTagVo().getName());
                    }
                    if (response.getList().size() > 4) {
                        homeAdapter.updateItems(11, response.getList().subList(0, 4));
                    } else {
                        homeAdapter.updateItems(11, response.getList());
                    }
                }
            } else if (tag.equalsIgnoreCase("13413")) {
                if (response.getList() != null && response.getList().size() > 0) {
                    if (response.getTagVo() != null) {
                        homeAdapter.updateItem(15, response.getTagVo().getName());
                    }
                    if (response.getList().size() > 4) {
                        homeAdapter.updateItems(16, response.getList().subList(0, 4));
                    } else {
                        homeAdapter.updateItems(16, response.getList());
                    }
                }
            }
        } else if (t instanceof PageVo) {
            Logger.error(TAG, "PageVo: " + new Gson().toJson(t));
            PageVo pageVo = (PageVo) t;
            if (pageVo.getLayrecs() != null) {
                List layrecs = pageVo.getLayrecs();
                if (layrecs != null && layrecs.size() > 0) {
                    Logger.error(TAG, "mLayrecs.size(): " + layrecs.size());
                    if (layrecs.size() > 4) {
                        homeAdapter.updateItems(1, layrecs.subList(0, 4));
                    } else {
                        homeAdapter.updateItems(1, layrecs);
                    }
                }
            }
            // dynrecs and extrecs are set directly on the adapter fields. Position 0 is then
            // refreshed once if either one is non-null, so one update covers both.
            if (pageVo.getDynrecs() != null) {
                List<ElementVo> items = pageVo.getDynrecs();
                homeAdapter.items = items;
            }
            if (pageVo.getExtrecs() != null) {
                List<ElementVo> extItems = pageVo.getExtrecs();
                homeAdapter.extraItems = extItems;
            }
            if (homeAdapter.items != null || homeAdapter.extraItems != null) {
                homeAdapter.updateItem(0, Integer.valueOf(0));
            }
        } else if (t instanceof ResListResponse) {
            ResListResponse listResponse = (ResListResponse) t;
            Logger.error(TAG, "ResListResponse: " + new Gson().toJson(t));
            if (listResponse.getPb() != null) {
                List<ResVo> list = listResponse.getPb().getDataList();
                if (list != null && list.size() > 0) {
                    // The rank section always gets this fixed title, not one taken from the
                    // response.
                    homeAdapter.updateItem(20, "小朋友都在看");
                    if (list.size() > 4) {
                        homeAdapter.updateItems(21, list.subList(0, 4));
                    } else {
                        homeAdapter.updateItems(21, list);
                    }
                }
            }
        }
    }

    /**
     * Failures from any of the five requests are only logged, and the affected sections keep what
     * the adapter showed before.
     */
    @Override
    public void onFailed(String msg) {
        Logger.info(TAG, "onFailed: " + msg);
    }

    /**
     * Only the popup chosen by selectTopPopup is considered. With rule 1, a flag stored under
     * DateUtils.now() plus the element id allows one showing per such key; the flag is written
     * before the popup shows, so a later reply with the same key is skipped. Any other rule shows
     * the popup every time.
     */
    @Override
    public void onPopupListSuccess(PopupListResponse response) {
        PopupVo vo = PopupPresenter.selectTopPopup(response);
        if (vo == null) return;
        if (vo.rule == 1) {
            boolean isShow = PrefsUtils.getBoolean(AppCommon.getInstance(), DateUtils.now() + vo.getEleId(), false);
            if (isShow) return;
            PrefsUtils.putBoolean(AppCommon.getInstance(), DateUtils.now() + vo.getEleId(), true);
            showPopup(vo);
        } else {
            showPopup(vo);
        }
    }

    @Override
    public void onPopupError(String s) {
    }

    /**
     * Resets dialogShowing so the next back press can open a new exit dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        dialogShowing = false;
    }
}
