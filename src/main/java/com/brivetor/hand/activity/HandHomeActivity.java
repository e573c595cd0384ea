/*
 * Builds the home screen of a picture-book TV app. It binds a grid of focusable tiles inside a
 * vertical scroll view holding horizontal rows, loads page data through a presenter, and routes
 * tile clicks to search, pay, collect, history, the member center, category lists or
 * operator-configured links. The lifecycle callbacks share state: onResume starts a periodic
 * refresh timer and updates the VIP badge and avatar, onPause stops playback and the timer, and
 * onDestroy disposes the presenters and drops pending handler messages. Timer ticks and startup
 * cache cleanup reach the main thread through messageHandler by message code. A back press first
 * scrolls a far-down focus back to the top, and only then shows a single exit dialog.
 */
package com.brivetor.hand.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common._base.universal.PlayHelper;
import com.brivetor.common.application.ActivityStack;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.constant.ActivityConstant;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.common.util.ScreenUtil;
import com.brivetor.hand.datasource.MemberPresenter;
import com.brivetor.hand.datasource.PageListDataSource;
import com.brivetor.hand.dialog.CommonDialog;
import com.brivetor.hand.dialog.PopupDialog;
import com.brivetor.hand.listener.HomeMoreListener;
import com.brivetor.hand.listener.InitPageListener;
import com.brivetor.hand.listener.MemberInfoListener;
import com.brivetor.hand.listener.MemberLogoutListener;
import com.brivetor.hand.listener.PageListener;
import com.brivetor.hand.listener.PopupListener;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.download.DownloadManager;
import com.brivetor.hand.presenter2.AccessOrderPresenter;
import com.brivetor.hand.presenter2.ColumnFreePresenter;
import com.brivetor.hand.presenter2.EmptyPresenter;
import com.brivetor.hand.presenter2.HomePresenter;
import com.brivetor.hand.presenter2.LoginInfoPresenter;
import com.brivetor.hand.presenter2.MemberLogoutPresenter;
import com.brivetor.hand.entity.InitUserAuthEvent;
import com.brivetor.hand.fragment.SmallPlayerFragment;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.player.AudioDecoder;
import com.brivetor.hand.util.AppUtils;
import com.brivetor.hand.util.IntentParser;
import com.brivetor.hand.view.ViewUtil;
import com.brivetor.logging.SystemUtils;
import com.brivetor.logging.ToastUtils;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.ReflectItemView;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;
import com.open.androidtvwidget.view.SmoothVorizontalScrollView;
import com.ott.handbook.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the dialog, focus, presenter and scroll listener interfaces, so dialogs, presenters
 * and the scroll view call back into this activity directly.
 */
public abstract class HandHomeActivity extends BaseActivity implements DialogInterface.OnDismissListener, View.OnFocusChangeListener,
        HomeMoreListener, PageListener, MemberInfoListener, MemberLogoutListener, PopupListener, InitPageListener,
        SmoothVorizontalScrollView.ScrollViewListener {
    private HomePresenter homePresenter;// 首页数据
    private ColumnFreePresenter userAuthPresenter;
    private SmoothVorizontalScrollView verticalScrollView;
    private LinearMainLayout mainLinear1, mainLinear2, mainLinear3, mainLinear6;

    /**
     * Operation tiles; together with homeImageView2 and homeImageView3 they fill operationViews,
     * whose order matches operationElements.
     */
    private View rvViewHome1, rvViewHome4, rvViewHome5, rvViewHome6, rvViewHome7;

    /**
     * Last view that took focus, kept by the global focus listener and read by
     * scrollToTopIfNeeded; it stays null until something gains focus.
     */
    private View focusedView;
    private SmoothHorizontalScrollView horizontalScroll1, horizontalScroll2, horizontalScroll3, horizontalScroll4,
            horizontalScroll5, horizontalScroll6;
    private ImageView gotoTopImage;
    private RelativeLayout containerLayout6;
    private MediaPlayer mediaPlayer;
    private LoginInfoPresenter topicPresenter;
    private MemberLogoutPresenter elementPresenter;
    private AccessOrderPresenter pushPresenter;
    protected ImageView vipImage;
    private AudioDecoder videoPlayer;
    protected ReflectItemView memberButton;
    /**
     * When true and data is loaded, clicks from an unauthorized user are redirected to the pay
     * screen instead of their own targets.
     */
    private boolean payRequired;

    /**
     * Gates clicks from unauthorized users: while false, checkAccessAllowed only shows a loading
     * toast and the click is swallowed.
     */
    private boolean dataLoaded;
    private PopupDialog exitDialog;

    private View searchButton;

    /**
     * Set when the exit dialog is shown and cleared in onDismiss, so repeated back presses do not
     * reopen it while it is already up.
     */
    protected boolean backExitPending;
    private ImageView memberImage, collectImage, historyImage;
    private View allBooksView;// 全部绘本
    private View homeImageView2,homeImageView3,  homeImageView8, homeImageView9, homeImageView10, homeImageView11;
    private View freeZoneView;// 免费专区

    private TextView homeTextView1, homeTextView4, homeTextView5, homeTextView6, homeTextView7;
    private List<ElementVo> operationElements;//运营位
    private List<ElementVo> featuredElements;// 绘本专栏栏目

    /**
     * Click lookup lists: a view's index in featuredViews picks an entry of
     * ActivityConstant.act_featured, and its index in operationViews picks the matching entry of
     * operationElements. homeImageView2 and homeImageView3 appear in both homeImageViews and
     * operationViews.
     */
    ArrayList<View> featuredViews = new ArrayList<>();
    ArrayList<View> homeImageViews = new ArrayList<>();
    ArrayList<View> operationViews = new ArrayList<>();

    private EmptyPresenter bannerPresenter = null;
    /**
     * Set by the VIP button and consumed once by schedulePendingPay when an auth event with state
     * 4 arrives, so the pay screen is reopened only if the user had asked for it.
     */
    private boolean payPending = false;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // checkAccessAllowed returns true when it has already shown a toast or opened the pay
            // screen, and in that case no navigation below runs.
            if (checkAccessAllowed()) return;
            // The current source tag is cleared before every navigation that starts from this
            // screen.
            AppUtils.setCurrentSource("");
            if (v == searchButton) {
                PlayHelper.getInstance().addCollect("首页顶部搜索按钮", TAG, "page",
                        LoginActivity.class.getSimpleName());

                baseActivityInitiator.openSearchAct();

            } else if (v == vipImage) {
                // Remembered so that a later auth event with state 4 can reopen the pay screen
                // through schedulePendingPay.
                payPending = true;

                PlayHelper.getInstance().addCollect("首页顶部开通VIP按钮", TAG, "page",
                        AppCommon.getInstance().getActivityClass().ThirdPayActivity().getSimpleName());

                baseActivityInitiator.toPayActivity(null);

            } else if (v == collectImage) {
                PlayHelper.getInstance().addCollect("首页顶部收藏", TAG, "page",
                        HandCollectActivity.class.getSimpleName());
                baseActivityInitiator.openActivity(HandCollectActivity.class);

            } else if (v == historyImage) {
                PlayHelper.getInstance().addCollect("首页顶部历史阅读", TAG, "page",
                        HandHistoryActivity.class.getSimpleName());
                baseActivityInitiator.openActivity(HandHistoryActivity.class);

            } else if (v == memberButton) { // 个人中心
                PlayHelper.getInstance().addCollect("首页顶部个人中心", TAG, "page",
                        PersonalCenterActivity.class.getSimpleName());
                baseActivityInitiator.openActivity(AppCommon.getInstance().getActivityClass().PersonalCenterActivity());

            } else if (v == allBooksView) { // 全部绘本
                PlayHelper.getInstance().addCollect("全部绘本", TAG, "page",
                        AllSeriesPictureBookActivity.class.getSimpleName());
                // The all-books and free-zone tiles open the same activity and differ only in the
                // integer argument, 0 here and 4 below.
                AllSeriesPictureBookActivity.start(HandHomeActivity.this,0);
            } else if (v == freeZoneView) { // 免费专区
                PlayHelper.getInstance().addCollect("免费专区", TAG, "page",
                        HandFreeActivity.class.getSimpleName());
                AllSeriesPictureBookActivity.start(HandHomeActivity.this,4);
            } else if (v == gotoTopImage) {
                // The go-to-top button scrolls only when the focused view lies below the first
                // screen height; otherwise the click has no effect.
                scrollToTopIfNeeded();
            }
            else {
                // 绘本栏目
                for (int i = 0; i < featuredViews.size(); i++) {
                    if (v == featuredViews.get(i)) {
                        // A click that comes before the column data has arrived, or that lands on
                        // a tile with no matching element, does nothing.
                        if (featuredElements == null || i >= featuredElements.size()) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The tile index picks the value passed to the category screen; for
                        // example, the third column tile (index 2) sends act_featured[2].
                        bundle.putString("value", ActivityConstant.act_featured[i]);
                        PlayHelper.getInstance().addCollect("绘本栏目", TAG, "page", FeaturedCategoriesActivity.class.getSimpleName());
                        baseActivityInitiator.openActivity(FeaturedCategoriesActivity.class, bundle);
                        return;
                    }
                }
                // 运营位
                for (int i = 0; i < operationViews.size(); i++) {
                    if (v == operationViews.get(i)) {
                        if (operationElements == null || i >= operationElements.size()) {
                            return;
                        }
                        // The element at the clicked tile's index supplies the target; for
                        // example, rvViewHome4 is index 3, so operationElements.get(3) decides
                        // where setSkip navigates.
                        ElementVo elementVo = operationElements.get(i);
                        String skipLink = elementVo.getEleValue();
                        String type = elementVo.getEleType();
                        int resType = elementVo.getResType();

                        PlayHelper.getInstance().addCollect("首页运营位", TAG, type, skipLink);
                        baseActivityInitiator.setSkip(type, skipLink, resType);
                        return;
                    }
                }
            }
        }
    };

    /**
     * Runs on the main thread. Code 107 trims caches at startup, 108 comes from the refresh timer
     * and reloads login info, 109 starts the member presenter, and 1010 stops the video player.
     */
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 107:
                    clearOversizedCache();
                    break;
                case 108:
                    initTopicPresenter();
                    break;
                case 109:
                    initElementPresenter();
                    break;
                case 1010:
                    if (videoPlayer != null) {
                        videoPlayer.stop();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 释放内存多余资源
    private void clearOversizedCache() {
        // Any failure while sizing or clearing the cache is only printed, so startup carries on.
        try {
            // 大于200M：清除Glide的图片缓存和下载信息
            File file = new File(getCacheDir() + "/image_manager_disk_cache");
            long cacheSize = ImageLoader.getDirSize(file);
            // 200 * 1024 * 1024 = 209,715,200 bytes, which fits in an int and is widened for the
            // comparison with the long size.
            if (cacheSize > (200 * 1024 * 1024)) {
                ImageLoader.clearDiskCache(this);
                // Download records are dropped together with the image cache once the limit is
                // passed.
                new DownloadManager().delAllDownloadInfo(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hand_home);
        // Hands the static launch parameters from HandHomeActivityApp to IntentParser as soon as
        // the layout is set.
        new IntentParser().skipTo(baseActivityInitiator, HandHomeActivityApp.initCallback);
        // Registered here and unregistered in onDestroy; getAuthResult receives InitUserAuthEvent
        // posts on the main thread.
        EventBus.getDefault().register(this);

        // Must be set before any back press or go-to-top click, because scrollToTopIfNeeded
        // compares the focused view's position against it.
        screenHeight = ViewUtil.getRealSizeScreenHeight(context);// 真实屏幕高度
        init();
        addSmallPlayerFragment();

        // Cache cleanup goes through messageHandler as code 107 instead of running inline in
        // onCreate.
        HandlerUtil.sendEmptyMessage(messageHandler, 107);
    }

    public void addSmallPlayerFragment() {
        SmallPlayerFragment smallPlayerFragment = new SmallPlayerFragment();
        // commit is asynchronous, so the fragment is attached to the fl_video container after this
        // method returns.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_video, smallPlayerFragment).commit();
    }

    @Override
    protected void init() {
        // Views are bound first because presenter callbacks and the focus listener read these
        // fields.
        bindViews();
        initHomePresenter();
        setupFocusListener();
    }

    private void setupFocusListener() {
        // Records each newly focused view for scrollToTopIfNeeded and brings it to the front of
        // its parent's drawing order, so an enlarged focused tile is not covered by its
        // neighbours.
        verticalScrollView.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
            if (newFocus == null) {
                return;
            }
            int id = newFocus.getId();
            newFocus.bringToFront();
            focusedView = newFocus;

            // When tile 11 is focused and the first row has more than two children, pressing Down
            // goes to home_row_one_third_view only while row 3 is scrolled fully left; -1 hands
            // the choice back to the default focus search.
            if (id == R.id.image_view_hand_home_11 && mainLinear1.getChildCount() > 2) {
                if (horizontalScroll3.getScrollX() == 0) {
                    homeImageView11.setNextFocusDownId(R.id.home_row_one_third_view);
                } else {
                    homeImageView11.setNextFocusDownId(-1);
                }
            }
        });
    }

    // 首页数据
    private void initHomePresenter() {
        homePresenter = new HomePresenter(new PageListDataSource(ApiWrapper.getInstance()));
        // setView must come before loadHome so the loaded results have a view to go to.
        homePresenter.setView(this);
        homePresenter.loadHome();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startRefreshTimer cancels any running timer before creating a new one, so calling it
        // here and again from refreshVipState leaves a single timer.
        startRefreshTimer();
        refreshVipState();

        loadUserHead();
    }

    /**
     * State 1 tags crash reports with the stored user id, state 2 refreshes the VIP badge and
     * state 4 reopens a pending payment; other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAuthResult(InitUserAuthEvent event) {
        if (event.getState() == 1) {
            CrashReport.setUserId(UserManager.getInstance().getStoredUserId());
        } else if (event.getState() == 2) {
            refreshVipState();
        } else if (event.getState() == 4) {
            schedulePendingPay();
        }
    }

    private void schedulePendingPay() {
        // Waits 500 ms, then keeps re-posting itself on memberButton until the activity is
        // resumed, so the pay screen only opens in the foreground; clearing payPending first makes
        // it open once.
        memberButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityResume) {
                        if (payPending) {
                            payPending = false;
                            baseActivityInitiator.toPayActivity(null);
                        }
                    } else {
                        memberButton.post(this);
                    }
                }
            },
            500
        );
    }

    protected void refreshVipState() {
        // Does nothing unless isActivityResume is true.
        if (!isActivityResume) {
            return;
        }

        // On special nodes the refresh timer is restarted and the badge shows only while
        // ConstantCommon.auth is below auth_success; on other nodes both the member button and the
        // badge are hidden.
        if (UserManager.getInstance().isSpecialNode()) {
            startRefreshTimer();
            if (ConstantCommon.auth >= ConstantCommon.auth_success) {
                vipImage.setVisibility(View.GONE);
            } else {
                vipImage.setVisibility(View.VISIBLE);
            }
        } else {
            memberButton.setVisibility(View.GONE);
            vipImage.setVisibility(View.GONE);
        }


    }

    private void loadUserHead() {
        UserManager userManager = UserManager.getInstance();
        String memberId = userManager.getMemberId();
        String userHeader = userManager.getUserHead();
        // Uses the default head image when either the member id or the head URL is empty.
        if (!TextUtils.isEmpty(memberId) && !TextUtils.isEmpty(userHeader)) {
            ImageLoader.loadRoundedImage(this, memberImage, UserManager.getInstance().getUserHead(), R.mipmap.icon_default_head);
        } else {
            memberImage.setImageResource(R.mipmap.icon_default_head);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback and the refresh timer stop on pause and the timer restarts in onResume, so no
        // refresh ticks fire while the screen is hidden.
        stopPlayback();
        cancelRefreshTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homePresenter != null) {
            homePresenter.dispose();
        }

        if (userAuthPresenter != null) {
            userAuthPresenter.dispose();
        }

        if (bannerPresenter != null) {
            bannerPresenter.dispose();
        }

        if (topicPresenter != null) {
            topicPresenter.dispose();
        }

        if (elementPresenter != null) {
            elementPresenter.dispose();
        }

        if (pushPresenter != null) {
            pushPresenter.dispose();
        }
        if (messageHandler != null) {
            // Passing null removes every pending message and callback, including a 108 message
            // queued by a timer tick just before the timer is cancelled.
            messageHandler.removeCallbacksAndMessages(null);
        }

        cancelRefreshTimer();
        EventBus.getDefault().unregister(this);
    }

    private void cancelRefreshTimer() {
        // Timer.cancel discards the scheduled task; nulling the field marks that no timer is
        // running.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void bindViews() {
        searchButton = findViewById(R.id.btn_search);
        searchButton.setOnClickListener(clickListener);

        // The background is loaded at half the screen width and height and applied to the scroll
        // view once it is ready.
        ImageLoader.loadDrawableTarget(this, R.mipmap.series_bg, new SimpleTarget<GlideDrawable>(ScreenUtil.getScreenWidth(context) / 2,
                ScreenUtil.getScreenHeight(context) / 2) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                verticalScrollView.setBackground(resource);
            }
        });


        vipImage = (ImageView) findViewById(R.id.image_view_vip);
        memberButton = ((ReflectItemView) findViewById(R.id.rv_view_home_member));
        memberImage = (ImageView) findViewById(R.id.image_view_member);
        collectImage = (ImageView) findViewById(R.id.image_view_collect);
        historyImage = (ImageView) findViewById(R.id.image_view_history);

        vipImage.setOnClickListener(clickListener);
        collectImage.setOnClickListener(clickListener);
        historyImage.setOnClickListener(clickListener);
        memberButton.setOnClickListener(clickListener);

        ImageView imageViewHandHome1 = (ImageView) findViewById(R.id.image_view_hand_home_1);
        homeImageView2 =  findViewById(R.id.image_view_hand_home_2);
        homeImageView3 =  findViewById(R.id.image_view_hand_home_3);
        ImageView imageViewHandHome4 = (ImageView) findViewById(R.id.image_view_hand_home_4);
        ImageView imageViewHandHome5 = (ImageView) findViewById(R.id.image_view_hand_home_5);
        ImageView imageViewHandHome6 = (ImageView) findViewById(R.id.image_view_hand_home_6);
        ImageView imageViewHandHome7 = (ImageView) findViewById(R.id.image_view_hand_home_7);
        ImageView imageFreeHandHome1= (ImageView) findViewById(R.id.image_free_hand_home_1);
        ImageView imageFreeHandHome4= (ImageView) findViewById(R.id.image_free_hand_home_4);
        ImageView imageFreeHandHome5= (ImageView) findViewById(R.id.image_free_hand_home_5);
        ImageView imageFreeHandHome6= (ImageView) findViewById(R.id.image_free_hand_home_6);
        ImageView imageFreeHandHome7= (ImageView) findViewById(R.id.image_free_hand_home_7);
        homeTextView1 = (TextView) findViewById(R.id.text_view_hand_home_1);
        homeTextView4= (TextView) findViewById(R.id.text_view_hand_home_4);
        homeTextView5= (TextView) findViewById(R.id.text_view_hand_home_5);
        homeTextView6= (TextView) findViewById(R.id.text_view_hand_home_6);
        homeTextView7= (TextView) findViewById(R.id.text_view_hand_home_7);

        allBooksView = findViewById(R.id.image_view_hand_home_all_book);// 全部绘本
        allBooksView.setOnClickListener(clickListener);

        homeImageView8 =  findViewById(R.id.image_view_hand_home_8);
        homeImageView9 =  findViewById(R.id.image_view_hand_home_9);
        homeImageView10 =  findViewById(R.id.image_view_hand_home_10);
        homeImageView11 =  findViewById(R.id.image_view_hand_home_11);

        freeZoneView =  findViewById(R.id.image_view_hand_home_free);// 免费专区
        // Pointing a tile's focus at itself on one side keeps focus from leaving the page at that
        // edge; the same is done for allBooksView, historyImage, rvViewHome1, rvViewHome5,
        // rvViewHome7 and homeImageView2.
        freeZoneView.setNextFocusLeftId(R.id.image_view_hand_home_free);
        allBooksView.setNextFocusRightId(R.id.image_view_hand_home_all_book);

        homeImageViews.add(imageViewHandHome1);
        homeImageViews.add(homeImageView2);
        homeImageViews.add(homeImageView3);
        homeImageViews.add(imageViewHandHome4);
        homeImageViews.add(imageViewHandHome5);
        homeImageViews.add(imageViewHandHome6);
        homeImageViews.add(imageViewHandHome7);
        // Order matters: the position of each tile in featuredViews is the index used for
        // act_featured in the click handler.
        featuredViews.add(homeImageView8);
        featuredViews.add(homeImageView9);
        featuredViews.add(homeImageView10);
        featuredViews.add(homeImageView11);
        featuredViews.add(allBooksView);// 全部绘本

        verticalScrollView = (SmoothVorizontalScrollView) findViewById(R.id.vscrollview);
        verticalScrollView.setFadingEdge(220);
        verticalScrollView.setScrollViewListener(this);
        mainLinear1 = (LinearMainLayout) findViewById(R.id.main_linear_1);
        mainLinear2 = (LinearMainLayout) findViewById(R.id.main_linear_2);
        mainLinear3 = (LinearMainLayout) findViewById(R.id.main_linear_3);
        mainLinear6 = (LinearMainLayout) findViewById(R.id.main_linear_6);

        rvViewHome1 = (View)findViewById(R.id.rv_view_hand_home_1);
        rvViewHome4 = (View)findViewById(R.id.rv_view_hand_home_4);
        rvViewHome5 = (View)findViewById(R.id.rv_view_hand_home_5);
        rvViewHome6 = (View)findViewById(R.id.rv_view_hand_home_6);
        rvViewHome7 = (View)findViewById(R.id.rv_view_hand_home_7);

        // Order matters: index 0 is rvViewHome1 and index 6 is rvViewHome7, matching positions in
        // operationElements.
        operationViews.add(rvViewHome1);
        operationViews.add(homeImageView2);
        operationViews.add(homeImageView3);
        operationViews.add(rvViewHome4);
        operationViews.add(rvViewHome5);
        operationViews.add(rvViewHome6);
        operationViews.add(rvViewHome7);

        historyImage.setNextFocusRightId(R.id.image_view_history);
        rvViewHome1.setNextFocusLeftId(R.id.rv_view_hand_home_1);
        rvViewHome5.setNextFocusRightId(R.id.rv_view_hand_home_5);
        rvViewHome7.setNextFocusRightId(R.id.rv_view_hand_home_7);
        homeImageView2.setNextFocusLeftId(R.id.image_view_hand_home_2);

        horizontalScroll1 = (SmoothHorizontalScrollView) findViewById(R.id.hscroll_1);
        horizontalScroll2 = (SmoothHorizontalScrollView) findViewById(R.id.hscroll_2);
        horizontalScroll3 = (SmoothHorizontalScrollView) findViewById(R.id.hscroll_3);
        horizontalScroll4 = (SmoothHorizontalScrollView) findViewById(R.id.hscroll_4);
        horizontalScroll5 = (SmoothHorizontalScrollView) findViewById(R.id.hscroll_5);
        horizontalScroll6 = (SmoothHorizontalScrollView) findViewById(R.id.hscroll_6);
        containerLayout6 = (RelativeLayout) findViewById(R.id.rl_container_6);

        // 置顶按钮
        gotoTopImage = (ImageView) findViewById(R.id.iv_goto_top);
        gotoTopImage.setOnClickListener(clickListener);
        freeZoneView.setOnClickListener(clickListener);// 免费专区
    }

    /**
     * Returns true when the click must be swallowed. Authorized users always pass; other users get
     * a loading toast until data is loaded, then the pay screen if payRequired is set, and
     * otherwise pass.
     */
    private boolean checkAccessAllowed() {
        if (UserManager.getInstance().isAuthorized()) {
            return false;
        }

        if (!dataLoaded) {
            ToastUtils.showStyledText(this, "正在加载中，请稍后尝试");
            return true;
        }

        if (payRequired) {
            PlayHelper.getInstance().addCollect("首页访问go", TAG, "page",
                    AppCommon.getInstance().getActivityClass().payActivityClass().getSimpleName());
            baseActivityInitiator.toPayActivity(null, "", 2);
            return true;
        }

        return false;
    }

    /**
     * Does nothing without a member id; the presenter is created once and reused, with setView
     * repeated before each logout call.
     */
    private void initElementPresenter() {
        if (TextUtils.isEmpty(UserManager.getInstance().getMemberId())) {
            return;
        }
        if (elementPresenter == null) {
            elementPresenter = new MemberLogoutPresenter(new com.brivetor.hand.datasource.MemberLogoutPresenter(ApiWrapper.getInstance()));
        }
        elementPresenter.setView(this);
        elementPresenter.logout();
    }

    /**
     * Runs on every refresh tick (message 108); one presenter is created lazily and reused across
     * ticks.
     */
    private void initTopicPresenter() {
        if (topicPresenter == null) {
            topicPresenter = new LoginInfoPresenter(new MemberPresenter(ApiWrapper.getInstance()));
        }
        topicPresenter.setView(this);
        topicPresenter.loadLoginInfo();
    }

    /**
     * Returns true only when it actually scrolled, which lets onBackPressed skip the exit dialog.
     */
    private boolean scrollToTopIfNeeded() {
        if (focusedView == null) {
            return false;
        }
        // 如果当前焦点已经在一屏之外，则优先返回顶部
        try {
            Rect rect = getViewRectInParent(focusedView);
            int scroll = verticalScrollView.getScrollY();
            // rect.top is measured in the parent's coordinates, and adding scrollY turns it into a
            // position within the scrolled content. For example, a view shown 100 px from the top
            // while scrolled by 1200 px gives 1300, which exceeds a 1080 px screen height, so the
            // page scrolls to the top.
            int vis = rect.top + scroll;
            if (vis < 0) {
                vis = 0;
            }
            if (vis > screenHeight) {
                verticalScrollView.smoothScrollTo(0, 0);
                // Focus moves to the first operation tile so that the focus matches the page after
                // it scrolls to the top.
                SystemUtils.focusView(rvViewHome1);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (scrollToTopIfNeeded()) {
            // 如果当前焦点已经在一屏之外，则优先返回顶部
            return;
        }
        // The flag is cleared only by onDismiss, so back presses while the dialog is open do
        // nothing more.
        if (!backExitPending) {
            showExitDialog();
            backExitPending = true;
        }
    }

    public void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new PopupDialog(context);
            exitDialog.setListener(new CommonDialog.ButtonActionListener() {
                @Override
                public void onLeftClick() {
                    exitDialog.dismiss();
                }

                @Override
                public void onRightClick() {
                    exitDialog.dismiss();
                    PlayHelper.getInstance().recordPlay("exit");

                    // Confirming exit records an exit play event and finishes every activity held
                    // by ActivityStack.
                    ActivityStack.getInstance().finishAll();
                }
            });
            // Closing the dialog in any way, including from either button, runs onDismiss, which
            // resets backExitPending.
            exitDialog.setOnDismissListener(this::onDismiss);
        }

        if (exitDialog != null && !exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    // 计算 view 在滚动容器父布局中的位置
    public Rect getViewRectInParent(View view) {
        // The view must be a descendant of the scroll view's parent, or
        // offsetDescendantRectToMyCoords throws; scrollToTopIfNeeded catches that and returns
        // false.
        ViewGroup parent = (ViewGroup) verticalScrollView.getParent();
        Rect r = new Rect();
        parent.offsetDescendantRectToMyCoords(view, r);
        return r;
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            // The player is reset before release, and nulling it makes later calls do nothing.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void stopPlayback() {
        releaseMediaPlayer();
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    private Timer refreshTimer = null;
    private int screenHeight = 0;

    @Override
    public void onDismiss(DialogInterface dialog) {
        backExitPending = false;
    }

    // 定时刷新
    protected void startRefreshTimer() {
        // Only special nodes refresh; any running timer is cancelled before the login check, so a
        // logged-out user ends up with no timer.
        if (!UserManager.getInstance().isSpecialNode()) {
            return;
        }

        cancelRefreshTimer();
        // Skips only when both the member id and the token are empty; either one is enough to
        // start the timer.
        if (TextUtils.isEmpty(UserManager.getInstance().getMemberId())
                && TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            // 未登录不需要
            return;
        }
        refreshTimer = new Timer();

        int refreshSecond = 300;
        // 300 s * 1000 gives a 300,000 ms period, and the initial delay of 0 fires the first tick
        // at once. Ticks run on the Timer thread, so each one only sends message 108 for the main
        // thread to handle.
        long delay = refreshSecond * 1000;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                HandlerUtil.sendEmptyMessage(messageHandler, 108);
            }
        };
        refreshTimer.schedule(timerTask, 0, delay);
    }
}
