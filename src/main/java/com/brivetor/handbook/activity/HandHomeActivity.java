/*
 * Builds and drives a TV home screen of picture-book rows, category tiles and top-bar buttons,
 * fetching content through presenters and navigating with ActivityInitiator. onCreate inflates the
 * layout, wires views and the page request, adds the small video fragment and starts pay
 * initialisation. Most later work is chained through uiHandler message codes: pay init sends 102
 * (auth check), the auth result sends 110 (auth presenter), a login-info callback sends 109 (popup
 * config), and a five-minute Timer sends 108 (order config). Once the page arrives, onPageLoaded
 * binds the fixed slots and starts the row and banner requests. Focus changes drive the highlight
 * frame, marquee titles and a per-button voice clip, while Back either scrolls the page to the top
 * or shows the exit dialog.
 */
package com.brivetor.handbook.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.PageVo;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common._base.universal.StatsManager;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.application.AppManager;
import com.brivetor.common.dialog.ActivityDialog;
import com.brivetor.common.dialog.ConfirmDialog;
import com.brivetor.common.dialog.ExitDialog;
import com.brivetor.common.dialog.LoginDialog;
import com.brivetor.common.pay.AuthCallback;
import com.brivetor.common.pay.PayActivity;
import com.brivetor.common.pay.PayInitCallback;
import com.brivetor.common.pay.auth.PayManager;
import com.brivetor.common.utils.CacheManager;
import com.brivetor.common.utils.HandlerUtil;
import com.brivetor.common.utils.event.PayEvent;
import com.brivetor.handbook.R;
import com.brivetor.handbook.model.request.AuthRequest;
import com.brivetor.handbook.model.request.BannerRequest;
import com.brivetor.handbook.model.request.CategoryRepository;
import com.brivetor.handbook.model.request.HomeRequest;
import com.brivetor.handbook.model.request.OrderRequest;
import com.brivetor.handbook.model.request.PopupRequest;
import com.brivetor.handbook.presenter.AuthPresenter;
import com.brivetor.handbook.presenter.BannerPresenter;
import com.brivetor.handbook.presenter.HomePresenter;
import com.brivetor.handbook.presenter.OrderPresenter;
import com.brivetor.handbook.presenter.PopupPresenter;
import com.brivetor.handbook.presenter.RecordPresenter;
import com.brivetor.handbook.constant.ActivityConstant;
import com.brivetor.handbook.constant.ActivityInitiator;
import com.brivetor.handbook.constant.ConstantCommon;
import com.brivetor.handbook.data.InitPageResponse;
import com.brivetor.handbook.data.MemberLoginInfoResponse;
import com.brivetor.handbook.data.MemberLogoutResponse;
import com.brivetor.handbook.data.MemberOrderGetResponse;
import com.brivetor.handbook.data.PopupSalesInfoGetResponse;
import com.brivetor.handbook.data.image.ImageUrlHelper;
import com.brivetor.handbook.data.remote.Injection;
import com.brivetor.handbook.download.DownloadManager;
import com.brivetor.handbook.fragment.SmallPlayerFragment;
import com.brivetor.handbook.helper.PayHelper;
import com.brivetor.handbook.helper.UserHelper;
import com.brivetor.handbook.player.SoundType;
import com.brivetor.handbook.util.ImageLoader;
import com.brivetor.handbook.util.MagicBoxUtil;
import com.brivetor.handbook.view.GifView;
import com.brivetor.handbook.view.PageView;
import com.brivetor.handbook.view.HistoryView;
import com.brivetor.handbook.view.OrderView;
import com.brivetor.handbook.view.PopupView;
import com.brivetor.handbook.view.MemberView;
import com.brivetor.handbook.view.InitView;
import com.brivetor.handbook.view.DisplayUtils;
import com.brivetor.tools.FocusUtils;
import com.brivetor.tools.Logger;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ReflectItemView;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;
import com.open.androidtvwidget.view.SmoothVorizontalScrollView;
import com.yunos.tv.apppaysdk.business.AppPaySDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * HandHome 视图 主页
 */
public class HandHomeActivity extends BaseActivity implements View.OnFocusChangeListener, PageView, HistoryView,
        OrderView, PopupView, MemberView, InitView, SmoothVorizontalScrollView.ScrollViewListener {
    /**
     * Elements from the page's "layrecs" list; null until onPageLoaded, and the tile click branch
     * only handles tile i while i is smaller than this list's size.
     */
    private List<ElementVo> layoutElements;
    /**
     * Elements from the page's "dynrecs" list; entry i feeds rowImages/rowViews entry i, so
     * bindElements needs at least seven entries here.
     */
    private List<ElementVo> dynamicElements;
    private HomePresenter homePresenter;
    /**
     * Created only after the page loads (initResPresenter), so it can still be null in onDestroy.
     */
    private RecordPresenter resPresenter;
    private BannerPresenter bannerPresenter;
    /**
     * OrderPresenter created on the first timer tick (message 108) and reused on every later tick.
     */
    private OrderPresenter configPresenter;
    /**
     * Created on the first message 109 that arrives while a user id is set; otherwise it stays
     * null.
     */
    private PopupPresenter popupPresenter;
    /**
     * Created afresh each time message 110 fires after the auth result.
     */
    private AuthPresenter authPresenter;

    /**
     * The five category tiles; tile i (0 to 3) opens ActivityConstant.act_featured[i], while
     * allBookImage, the last entry, is matched earlier in the click listener and opens its own
     * screen.
     */
    ArrayList<ImageView> tileImages = new ArrayList<>();
    /**
     * The seven fixed slot images, filled in order from dynamicElements by bindElements.
     */
    ArrayList<ImageView> rowImages = new ArrayList<>();
    /**
     * Click and focus targets parallel to rowImages: slots 0 and 3 to 6 are the ReflectItemView
     * containers, while slots 1 and 2 are the images themselves.
     */
    ArrayList<View> rowViews = new ArrayList<>();

    private LinearMainLayout mainOneLinear;
    private LinearMainLayout mainTwoLinear;
    private LinearMainLayout mainThreeLinear;
    private LinearMainLayout mainSixLinear;
    private ReflectItemView firstItemView;
    private ReflectItemView fourthItemView;
    private ReflectItemView fifthItemView;
    private ReflectItemView sixthItemView;
    private ReflectItemView seventhItemView;
    private SmoothHorizontalScrollView scroll_1;
    private SmoothHorizontalScrollView scroll_2;
    private SmoothHorizontalScrollView scroll_3;
    private SmoothHorizontalScrollView scroll_4;
    private SmoothHorizontalScrollView scroll_5;
    private SmoothHorizontalScrollView scroll_6;
    private SmoothVorizontalScrollView vscrollview;
    private GifView login_gif;
    private RelativeLayout rlContainer6;
    private MediaPlayer mediaPlayer;
    private ImageView vipImage;
    private ImageView collectImage;
    private ImageView historyImage;
    private ImageView memberImage;
    private ImageView allBookImage;
    private ImageView freeImage;
    private ImageView gotoTopImage;
    private MainUpView mainUpView;
    private ReflectItemView memberView;
    private TextView textHome1;
    private TextView textHome4;
    private TextView textHome5;
    private TextView textHome6;
    private TextView textHome7;
    private ImageView freeTag1;
    private ImageView freeTag4;
    private ImageView freeTag5;
    private ImageView freeTag6;
    private ImageView freeTag7;
    private ImageView handImage1;
    private ImageView handImage2;
    private ImageView handImage3;
    private ImageView handImage4;
    private ImageView handImage5;
    private ImageView handImage6;
    private ImageView handImage7;
    private ImageView handImage8;
    private ImageView handImage9;
    private ImageView handImage10;
    private ImageView handImage11;

    /**
     * Built once by createExitDialog and then reused; exitDialogShowing is cleared by its dismiss
     * listener so Back can open it again.
     */
    protected Dialog exitDialog;
    protected boolean exitDialogShowing;

    /**
     * Last view that gained focus, recorded by the global focus listener and read by
     * handleBackToTop to decide whether Back should scroll up.
     */
    private View focusedView;
    /**
     * Static and shared with the login and VIP buttons, which pass it on; onPopupSalesInfo
     * overwrites it.
     */
    public static String salesId = "";

    /**
     * 重写OnCreat方法
     *
     * @param savedInstanceState 保存信息bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be inflated before views are looked up, the threshold
        // must be read before any scroll callback, and the pay init callback later starts the auth
        // chain.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hand_home);
        // This assignment wins over the field initializer of 0 further down, because field
        // initializers run while the activity is constructed, before onCreate.
        scrollThreshold = DisplayUtils.getThreshold(this.context);
        initViews();
        addSmallPlayer();
        initPayCallback();
        // Queued through uiHandler; code 107 runs clearCacheIfLarge on the main thread.
        HandlerUtil.send(uiHandler, 107);
        // Receives PayEvent in onEventMainThread; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Measures the image disk cache folder under the app cache dir and, when it is too large,
     * clears the cache and also deletes every stored download record.
     */
    private void clearCacheIfLarge() {
        try {
            // The limit is 200 * 1024 * 1024 = 209,715,200 bytes; anything at or below that leaves
            // the cache alone.
            if (CacheManager.getInstance().getSize(new File(this.getCacheDir() + "/image_manager_disk_cache")) > 200 * 1024 * 1024) {
                CacheManager.getInstance().clear(this);
                DownloadManager.getInstance().delAllDownloadInfo(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places a new SmallPlayerFragment in the fl_video container; commit() applies the transaction
     * asynchronously, not within this call.
     */
    public void addSmallPlayer() {
        SmallPlayerFragment videoFragment = new SmallPlayerFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_video, videoFragment).commit();
    }

    @Override
    protected void initViews() {
        // activityInitiator must exist before any click can fire, and findViews must run before
        // bindFocusListener, which uses vscrollview.
        activityInitiator = new ActivityInitiator(context);
        findViews();
        initHomePresenter();
        bindFocusListener();
    }

    /**
     * 绑定全局Focus切换监听
     */
    private void bindFocusListener() {
        //获得焦点 控件
        vscrollview.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {

            // Focus can move to no view at all, for example when the window loses focus; nothing
            // is updated then.
            if (newFocus == null) {
                return;
            }

            int focusId = newFocus.getId();
            // Raises the focused child above its siblings so the enlarged item is drawn over its
            // neighbours.
            newFocus.bringToFront();
            focusedView = newFocus;
            // Down from tile 11 goes to the third item of row one only while that row is scrolled
            // to its start; otherwise NO_ID leaves the next view to the normal focus search.
            if (focusId == R.id.image_view_hand_home_11) {
                mainUpView.setFocusView(newFocus, oldFocus, 1.2f);
                // More than two children means index 2 exists, which populateRows gave the id
                // home_row_one_third_view.
                if (mainOneLinear.getChildCount() > 2) {
                    if (scroll_3.getScrollX() == 0) {
                        handImage11.setNextFocusDownId(R.id.home_row_one_third_view);
                    } else {
                        handImage11.setNextFocusDownId(View.NO_ID);
                    }
                }
            } else if (focusId == R.id.rv_view_hand_home_1) {
                // The first large slot gets 1.1 instead of the 1.2 used for every other view.
                mainUpView.setFocusView(newFocus, oldFocus, 1.1f);
            } else {
                mainUpView.setFocusView(newFocus, oldFocus, 1.2f);
            }

        });
    }

    /**
     * 初始化 homepresenter
     */
    private void initHomePresenter() {
        // Sends the home page request; its result comes back through the PageView callbacks
        // onPageLoaded and populateRows.
        homePresenter = new HomePresenter(new HomeRequest(Injection.provideRetrofitService()));
        //绑定到view
        homePresenter.attachView(this);
        //获取数据
        homePresenter.requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        restartRefreshTimer();
        setGifPlaying(true);
        refreshLoginView();
        refreshHeadImage();
    }

    /**
     * Logged out: the free-login gif is shown and sits between the first slot and the member
     * button in left focus order. Logged in: it is hidden and the member button's left goes
     * straight to the first slot.
     */
    private void refreshLoginView() {
        if (TextUtils.isEmpty(UserHelper.getInstance().getUserId())) {
            login_gif.setVisibility(View.VISIBLE);
            login_gif.setNextFocusLeftId(R.id.rv_view_hand_home_1);
            memberView.setNextFocusLeftId(R.id.gif_free_login);
        } else {
            login_gif.setVisibility(View.GONE);
            memberView.setNextFocusLeftId(R.id.rv_view_hand_home_1);
        }
    }

    /**
     * Does nothing while the gif is hidden, so a logged-in user never has it unpaused.
     */
    private void setGifPlaying(boolean play) {
        if (login_gif.getVisibility() != View.VISIBLE) {
            return;
        }
        if (play) {
            login_gif.setPaused(false);
        } else {
            login_gif.setPaused(true);
        }
    }

    private void refreshHeadImage() {
        // Falls back to the bundled default head icon when the user has no avatar URL.
        if (TextUtils.isEmpty(UserHelper.getInstance().getHeadUrl())) {
            memberImage.setImageResource(R.mipmap.icon_default_head);
        } else {
            ImageLoader.loadImage(UserHelper.getInstance().getHeadUrl(), memberImage);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelRefreshTimer();
        setGifPlaying(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放presenter资源
        homePresenter.release();
        if (resPresenter != null)
            resPresenter.release();
        if (bannerPresenter != null)
            bannerPresenter.release();
        if (configPresenter != null)
            configPresenter.release();
        if (popupPresenter != null) {
            popupPresenter.release();
        }
        if (authPresenter != null) {
            authPresenter.release();
        }
        // Drops queued messages, including the 1-second delayed 110, so no presenter is created
        // after destruction.
        if (uiHandler != null)
            uiHandler.removeCallbacksAndMessages(null);
        //销毁支付SDK
        AppPaySDK.getInstance().destroy();
        // 取消timer
        cancelRefreshTimer();
        // Releases any focus-sound MediaPlayer still held.
        stopPlayer();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cancels and clears the field so restartRefreshTimer can tell no timer is running; calling it
     * again is harmless.
     */
    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * 绑定title点击事件
     */
    private void bindTileClicks() {
        // Every tile shares clickListener, which finds the tile's index by comparing the clicked
        // view with this list.
        for (int i = 0; i < tileImages.size(); i++) {
            ImageView iv = tileImages.get(i);
            iv.setOnClickListener(clickListener);
        }
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        login_gif = (GifView) findViewById(R.id.gif_free_login);
        // The gif starts playing immediately; refreshLoginView and setGifPlaying later hide or
        // pause it.
        login_gif.setPaused(false);

        vipImage = (ImageView) findViewById(R.id.image_view_vip);
        memberView = (ReflectItemView) findViewById(R.id.rv_view_home_member);
        memberImage = (ImageView) findViewById(R.id.image_view_member);
        collectImage = (ImageView) findViewById(R.id.image_view_collect);
        historyImage = (ImageView) findViewById(R.id.image_view_history);

        vipImage.setOnClickListener(clickListener);
        collectImage.setOnClickListener(clickListener);
        historyImage.setOnClickListener(clickListener);
        memberView.setOnClickListener(clickListener);
        login_gif.setOnClickListener(clickListener);

        handImage1 = (ImageView) findViewById(R.id.image_view_hand_home_1);
        handImage2 = (ImageView) findViewById(R.id.image_view_hand_home_2);
        handImage3 = (ImageView) findViewById(R.id.image_view_hand_home_3);
        handImage4 = (ImageView) findViewById(R.id.image_view_hand_home_4);
        handImage5 = (ImageView) findViewById(R.id.image_view_hand_home_5);
        handImage6 = (ImageView) findViewById(R.id.image_view_hand_home_6);
        handImage7 = (ImageView) findViewById(R.id.image_view_hand_home_7);

        freeTag1 = (ImageView) findViewById(R.id.image_free_hand_home_1);
        freeTag4 = (ImageView) findViewById(R.id.image_free_hand_home_4);
        freeTag5 = (ImageView) findViewById(R.id.image_free_hand_home_5);
        freeTag6 = (ImageView) findViewById(R.id.image_free_hand_home_6);
        freeTag7 = (ImageView) findViewById(R.id.image_free_hand_home_7);

        textHome1 = (TextView) findViewById(R.id.text_view_hand_home_1);
        textHome4 = (TextView) findViewById(R.id.text_view_hand_home_4);
        textHome5 = (TextView) findViewById(R.id.text_view_hand_home_5);
        textHome6 = (TextView) findViewById(R.id.text_view_hand_home_6);
        textHome7 = (TextView) findViewById(R.id.text_view_hand_home_7);

        allBookImage = (ImageView) findViewById(R.id.image_view_hand_home_all_book);
        allBookImage.setOnClickListener(clickListener);

        handImage8 = (ImageView) findViewById(R.id.image_view_hand_home_8);
        handImage9 = (ImageView) findViewById(R.id.image_view_hand_home_9);
        handImage10 = (ImageView) findViewById(R.id.image_view_hand_home_10);
        handImage11 = (ImageView) findViewById(R.id.image_view_hand_home_11);
        freeImage = (ImageView) findViewById(R.id.image_view_hand_home_free);
        // A view whose left target is itself keeps focus in place, pinning it at the left edge of
        // its row.
        freeImage.setNextFocusLeftId(R.id.image_view_hand_home_free);
        // Same self-pinning trick for the right edge.
        allBookImage.setNextFocusRightId(R.id.image_view_hand_home_all_book);

        mainUpView = (MainUpView) findViewById(R.id.mainUpView);

        // Order matters: index i here must match dynamicElements index i in bindElements and in
        // the click handler.
        rowImages.add(handImage1);
        rowImages.add(handImage2);
        rowImages.add(handImage3);
        rowImages.add(handImage4);
        rowImages.add(handImage5);
        rowImages.add(handImage6);
        rowImages.add(handImage7);

        // Index 0 to 3 selects ActivityConstant.act_featured[i] in the click handler.
        tileImages.add(handImage8);
        tileImages.add(handImage9);
        tileImages.add(handImage10);
        tileImages.add(handImage11);
        tileImages.add(allBookImage);

        vscrollview = (SmoothVorizontalScrollView) findViewById(R.id.vscrollview);
        //上下渐变边色
        vscrollview.setFadingEdge(220);
        vscrollview.setScrollViewListener(this);

        mainOneLinear = (LinearMainLayout) findViewById(R.id.main_linear_1);
        mainTwoLinear = (LinearMainLayout) findViewById(R.id.main_linear_2);
        mainThreeLinear = (LinearMainLayout) findViewById(R.id.main_linear_3);
        mainSixLinear = (LinearMainLayout) findViewById(R.id.main_linear_6);

        firstItemView = (ReflectItemView) findViewById(R.id.rv_view_hand_home_1);
        fourthItemView = (ReflectItemView) findViewById(R.id.rv_view_hand_home_4);
        fifthItemView = (ReflectItemView) findViewById(R.id.rv_view_hand_home_5);
        sixthItemView = (ReflectItemView) findViewById(R.id.rv_view_hand_home_6);
        seventhItemView = (ReflectItemView) findViewById(R.id.rv_view_hand_home_7);

        // Same order as rowImages; slots 1 and 2 reuse the images because those slots have no
        // container view here.
        rowViews.add(firstItemView);
        rowViews.add(handImage2);
        rowViews.add(handImage3);
        rowViews.add(fourthItemView);
        rowViews.add(fifthItemView);
        rowViews.add(sixthItemView);
        rowViews.add(seventhItemView);
        // The rest of these calls pin edge views to themselves so D-pad focus cannot leave the
        // screen sideways.
        login_gif.setNextFocusLeftId(R.id.rv_view_hand_home_1);
        historyImage.setNextFocusRightId(R.id.image_view_history);
        firstItemView.setNextFocusLeftId(R.id.rv_view_hand_home_1);
        fifthItemView.setNextFocusRightId(R.id.rv_view_hand_home_5);
        seventhItemView.setNextFocusRightId(R.id.rv_view_hand_home_7);
        handImage2.setNextFocusLeftId(R.id.image_view_hand_home_2);

        scroll_1 = (SmoothHorizontalScrollView) findViewById(R.id.hscroll_1);
        scroll_2 = (SmoothHorizontalScrollView) findViewById(R.id.hscroll_2);
        scroll_3 = (SmoothHorizontalScrollView) findViewById(R.id.hscroll_3);
        scroll_4 = (SmoothHorizontalScrollView) findViewById(R.id.hscroll_4);
        scroll_5 = (SmoothHorizontalScrollView) findViewById(R.id.hscroll_5);
        scroll_6 = (SmoothHorizontalScrollView) findViewById(R.id.hscroll_6);

        rlContainer6 = (RelativeLayout) findViewById(R.id.rl_container_6);

        gotoTopImage = (ImageView) findViewById(R.id.iv_goto_top);
        gotoTopImage.setOnClickListener(clickListener);
        freeImage.setOnClickListener(clickListener);
    }

    /**
     * 视图加载结束
     */
    @Override
    public void onPageLoaded(PageVo pageVo) {
        // Both lists must be set before the click handlers are bound, since those handlers index
        // into them.
        dynamicElements = pageVo.getDynrecs();
        layoutElements = pageVo.getLayrecs();
        // Binds clicks only after layoutElements is set, so a tile click cannot see it as null.
        bindTileClicks();
        // Loads the seven fixed slots; an exception here would stop the focus request and the
        // follow-up requests below.
        bindElements();
        //获得焦点
        FocusUtils.requestFocus(firstItemView);
        // Attached after the initial focus request, so that first focus does not run this
        // activity's onFocusChange.
        bindFocusListeners();

        // The row and banner requests start only after the page has loaded.
        initResPresenter();
        initBannerPresenter();
    }

    /**
     * 绑定焦点切换监听
     */
    private void bindFocusListeners() {
        // Each listed view routes to onFocusChange, which branches on the view id for the marquee,
        // padding and voice clips.
        firstItemView.setOnFocusChangeListener(this);
        handImage2.setOnFocusChangeListener(this);
        handImage3.setOnFocusChangeListener(this);
        fourthItemView.setOnFocusChangeListener(this);
        fifthItemView.setOnFocusChangeListener(this);
        sixthItemView.setOnFocusChangeListener(this);
        seventhItemView.setOnFocusChangeListener(this);
        collectImage.setOnFocusChangeListener(this);
        historyImage.setOnFocusChangeListener(this);
        memberImage.setOnFocusChangeListener(this);
        vipImage.setOnFocusChangeListener(this);
        allBookImage.setOnFocusChangeListener(this);
        handImage8.setOnFocusChangeListener(this);
        handImage9.setOnFocusChangeListener(this);
        handImage10.setOnFocusChangeListener(this);
        handImage11.setOnFocusChangeListener(this);
        freeImage.setOnFocusChangeListener(this);
        memberView.setOnFocusChangeListener(this);
    }

    /**
     * 加载系列图书行
     */
    @Override
    public void showSeriesRow(ResListResponse resListResponse) {
        // A null page block does nothing, leaving the container's visibility as it was.
        if (resListResponse.getPb() != null) {
            List<ResVo> list = resListResponse.getPb().getDataList();
            //加载每一个图书元素
            if (list == null || list.size() == 0) {
                // An empty or missing list hides the whole row container.
                rlContainer6.setVisibility(View.GONE);
                return;
            }
            rlContainer6.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                ResVo resVo = list.get(i);
                final View itemView = LayoutInflater.from(this).inflate(R.layout.item_series_view, mainSixLinear, false);
                // The first item is pinned on the left and the last on the right; middle items get
                // generated ids so focus navigation can address them.
                if (i == 0) {
                    itemView.setId(R.id.home_row_three_left_view);
                    itemView.setNextFocusLeftId(R.id.home_row_three_left_view);
                } else if (i == list.size() - 1) {
                    itemView.setId(R.id.home_row_three_right_view);
                    itemView.setNextFocusRightId(R.id.home_row_three_right_view);
                } else {
                    //动态绑定id
                    itemView.setId(DisplayUtils.generateId());
                }
                ImageView imageView = itemView.findViewById(R.id.iv_hand_home);
                final TextView textView = itemView.findViewById(R.id.textview_name);
                ImageView imgFree = itemView.findViewById(R.id.image_free_tag);
                // An empty name keeps whatever text the item layout provides.
                if (!TextUtils.isEmpty(resVo.getName()))
                    textView.setText(resVo.getName());
                // The free tag is shown only when the flag equals 1; any other value hides it.
                if (resVo.getFreeFlag() == 1) {
                    imgFree.setVisibility(View.VISIBLE);
                } else {
                    imgFree.setVisibility(View.GONE);
                }
                // The image URL is built by ImageUrlHelper with the same first argument of 12 that
                // the recommendation rows use.
                String url = ImageUrlHelper.getInstance().getSizedUrl(12, resVo.getImage());
                ImageLoader.loadImageCached(url, imageView);
                // The item is stored in the tag so the click handler reads it back from the
                // clicked view instead of the loop variable.
                itemView.setTag(resVo);
                //点击跳转回调
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ResVo resVo = (ResVo) v.getTag();
                            // Series items always open with type "res", the item's code and 3 as
                            // the last argument; a failed cast or navigation is only logged.
                            new ActivityInitiator(itemView.getContext()).setSkip("res", resVo.getCode(), 3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                //绑定焦点监听
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // TextView scrolls a MARQUEE only while it is selected, so selection and
                        // ellipsize change together; losing focus returns to an end ellipsis.
                        textView.setSelected(hasFocus);
                        if (hasFocus)
                            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE); //走马灯
                        else
                            textView.setEllipsize(TextUtils.TruncateAt.END);

                    }
                });
                // Items are appended in list order, which is the left-to-right focus order.
                mainSixLinear.addView(itemView);
            }
        }
    }

    private void initResPresenter() {
        // Sends the row request; its result is delivered to the view callbacks this activity
        // implements.
        resPresenter = new RecordPresenter(new CategoryRepository(Injection.provideRetrofitService()));
        resPresenter.attachView(this);
        resPresenter.requestData();
    }


    private void initBannerPresenter() {
        bannerPresenter = new BannerPresenter(new BannerRequest(Injection.provideRetrofitService()));
        bannerPresenter.attachView(this);
        // Requests banners with the argument 3.
        bannerPresenter.request(3);
    }

    /**
     * Picks the auth request from the login state and ConstantCommon.auth: logged out sends
     * request(1); logged in with auth 0 or 4 sends request(2); auth 1 calls requestData(); any
     * other value sends nothing.
     */
    private void initPopupPresenter() {
        authPresenter = new AuthPresenter(new AuthRequest(Injection.provideRetrofitService()));
        authPresenter.attachView(this);
        if (UserHelper.getInstance().isLogin()) {
            if (ConstantCommon.auth == 0 || ConstantCommon.auth == 4) {
                authPresenter.request(2);
            } else if (ConstantCommon.auth == 1) {
                authPresenter.requestData();
            }
        } else {
            authPresenter.request(1);
        }
    }

    /**
     * 绑定首页固定栏位的点击事件、图片和标题
     */
    private void bindElements() {
        // Runs over seven slots and reads dynamicElements.get(i) for each, so a list shorter than
        // seven throws IndexOutOfBoundsException.
        for (int i = 0; i < rowImages.size(); i++) {
            ImageView iv = rowImages.get(i);
            View view = rowViews.get(i);
            view.setOnClickListener(clickListener);
            ElementVo vo = dynamicElements.get(i);
            // Slots 1 and 2 keep the images from the layout; null elements are skipped but their
            // click listener is still set.
            if (vo != null && i != 1 && i != 2) {
                String pic = vo.getImageVA();
                String url = ImageUrlHelper.getInstance().getUrl(pic);
                ImageLoader.loadImageCached(url, iv);
            }
        }
        // Slots 1 and 2 have no title or free tag, so only indices 0 and 3 to 6 are handled here.
        for (int i = 0; i < dynamicElements.size(); i++) {
            ElementVo vo = dynamicElements.get(i);
            if (vo == null) {
                continue;
            }
            if (i == 0) {
                textHome1.setText(vo.getImgDesA());
                // Free tags are only ever made visible here, never hidden.
                if (isFreeElement(vo)) {
                    freeTag1.setVisibility(View.VISIBLE);
                }
            } else if (i == 3) {
                textHome4.setText(vo.getImgDesA());
                if (isFreeElement(vo)) {
                    freeTag4.setVisibility(View.VISIBLE);
                }
            } else if (i == 4) {
                textHome5.setText(vo.getImgDesA());
                if (isFreeElement(vo)) {
                    freeTag5.setVisibility(View.VISIBLE);
                }
            } else if (i == 5) {
                textHome6.setText(vo.getImgDesA());
                if (isFreeElement(vo)) {
                    freeTag6.setVisibility(View.VISIBLE);
                }
            } else if (i == 6) {
                textHome7.setText(vo.getImgDesA());
                if (isFreeElement(vo)) {
                    freeTag7.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * An element counts as free only when its type is "res" and its value is among MagicBoxUtil's
     * free codes.
     */
    private boolean isFreeElement(ElementVo vo) {
        return "res".equals(vo.getEleType())
                && MagicBoxUtil.getFreeCodes().contains(vo.getEleValue());
    }

    /**
     * 加载首页三行推荐图书
     */
    @Override
    public void populateRows(PageVo pageVo) {
        // The same three PageVo lists used for the fixed slots feed rows one to three here:
        // dynrecs, layrecs and pagerecs.
        List<ElementVo> row_1_list = pageVo.getDynrecs();
        List<ElementVo> row_2_list = pageVo.getLayrecs();
        List<ElementVo> row_3_list = pageVo.getPagerecs();

        // Null or empty lists leave their row unfilled.
        if (row_1_list != null && row_1_list.size() > 0) {
            for (int i = 0; i < row_1_list.size(); i++) {
                final ElementVo itemElement = row_1_list.get(i);
                final View itemView = LayoutInflater.from(this).inflate(R.layout.item_series_view, mainOneLinear, false);
                // Only the first, third and last items of row one get fixed ids. With exactly
                // three items the third takes the third-view id and is not pinned on the right,
                // because the i == 2 branch is tested first.
                if (i == 0) {
                    itemView.setId(R.id.home_row_one_left_view);
                    itemView.setNextFocusLeftId(R.id.home_row_one_left_view);
                } else if (i == 2) {
                    // Tile 11's down focus points at this id while row one is scrolled to its
                    // start.
                    itemView.setId(R.id.home_row_one_third_view);
                } else if (i == row_1_list.size() - 1) {
                    itemView.setId(R.id.home_row_one_right_view);
                    itemView.setNextFocusRightId(R.id.home_row_one_right_view);
                }
                ImageView imageView = itemView.findViewById(R.id.iv_hand_home);
                final TextView textView = itemView.findViewById(R.id.textview_name);
                if (!TextUtils.isEmpty(itemElement.getImgDesA()))
                    textView.setText(itemElement.getImgDesA());
                // Item views never take the free tag here; only the title and image are set from
                // the element.
                String url = ImageUrlHelper.getInstance().getSizedUrl(12, itemElement.getImageVA());
                ImageLoader.loadImageCached(url, imageView);
                // The click handler reads the element from the tag and passes its type, value and
                // resource type to setSkip.
                itemView.setTag(itemElement);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ElementVo eleVo = (ElementVo) v.getTag();
                            Log.d(TAG, " getEleType=" + eleVo.getEleType() + " getEleValue=" + eleVo.getEleValue() + " getResType=" + eleVo.getResType());
                            new ActivityInitiator(itemView.getContext()).setSkip(eleVo.getEleType(), eleVo.getEleValue(), eleVo.getResType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        textView.setSelected(hasFocus);
                        if (hasFocus)
                            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE); //走马灯
                        else
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                    }
                });
                mainOneLinear.addView(itemView);
            }
        }

        if (row_2_list != null && row_2_list.size() > 0) {
            for (int i = 0; i < row_2_list.size(); i++) {
                final ElementVo itemElement = row_2_list.get(i);
                final View itemView = LayoutInflater.from(this).inflate(R.layout.item_series_view, mainTwoLinear, false);
                // Row two gives fixed ids only to its first and last item; middle items keep the
                // id from the inflated layout.
                if (i == 0) {
                    itemView.setId(R.id.home_row_two_left_view);
                    itemView.setNextFocusLeftId(R.id.home_row_two_left_view);
                } else if (i == row_2_list.size() - 1) {
                    itemView.setId(R.id.home_row_two_right_view);
                    itemView.setNextFocusRightId(R.id.home_row_two_right_view);
                }
                ImageView imageView = itemView.findViewById(R.id.iv_hand_home);
                final TextView textView = itemView.findViewById(R.id.textview_name);
                if (!TextUtils.isEmpty(itemElement.getImgDesA()))
                    textView.setText(itemElement.getImgDesA());

                String url = ImageUrlHelper.getInstance().getSizedUrl(12, itemElement.getImageVA());
                ImageLoader.loadImageCached(url, imageView);
                itemView.setTag(itemElement);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ElementVo eleVo = (ElementVo) v.getTag();
                            new ActivityInitiator(itemView.getContext()).setSkip(eleVo.getEleType(), eleVo.getEleValue(), eleVo.getResType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        textView.setSelected(hasFocus);
                        if (hasFocus)
                            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE); //走马灯
                        else
                            textView.setEllipsize(TextUtils.TruncateAt.END);

                    }
                });
                mainTwoLinear.addView(itemView);
            }
        }

        if (row_3_list != null && row_3_list.size() > 0) {
            for (int i = 0; i < row_3_list.size(); i++) {
                final ElementVo itemElement = row_3_list.get(i);
                final View itemView = LayoutInflater.from(this).inflate(R.layout.item_series_view, mainThreeLinear, false);
                // Row three pins its ends and gives generated ids to the middle items, the same
                // pattern as showSeriesRow.
                if (i == 0) {
                    itemView.setId(R.id.home_row_three_left_view);
                    itemView.setNextFocusLeftId(R.id.home_row_three_left_view);
                } else if (i == row_3_list.size() - 1) {
                    itemView.setId(R.id.home_row_three_right_view);
                    itemView.setNextFocusRightId(R.id.home_row_three_right_view);
                } else {
                    //动态绑定id
                    itemView.setId(DisplayUtils.generateId());
                }
                ImageView imageView = itemView.findViewById(R.id.iv_hand_home);
                final TextView textView = itemView.findViewById(R.id.textview_name);
                if (!TextUtils.isEmpty(itemElement.getImgDesA()))
                    textView.setText(itemElement.getImgDesA());
                String url = ImageUrlHelper.getInstance().getSizedUrl(12, itemElement.getImageVA());
                ImageLoader.loadImageCached(url, imageView);
                itemView.setTag(itemElement);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ElementVo eleVo = (ElementVo) v.getTag();
                            new ActivityInitiator(itemView.getContext()).setSkip(eleVo.getEleType(), eleVo.getEleValue(), eleVo.getResType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        textView.setSelected(hasFocus);
                        if (hasFocus)
                            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE); //走马灯
                        else
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                    }
                });
                mainThreeLinear.addView(itemView);
            }
        }
    }

    @Override
    public void onLoginInfo(MemberLoginInfoResponse response) {
        // Only a logout flag of 0 triggers the popup configuration load (message 109).
        if (response != null && response.getLogoutFlag() == 0) {
            HandlerUtil.send(uiHandler, 109);
        }
    }

    @Override
    public void onLogoutInfo(MemberLogoutResponse response) {
        // Clears the stored user and stops polling; a null response changes nothing.
        if (response != null) {
            // 退出登录成功
            UserHelper.getInstance().clear();
            cancelRefreshTimer();
        }
    }

    @Override
    public void onFailed(String s) {
        Logger.d(TAG, "onFailed: " + s);
    }

    /**
     * payInit
     */
    public void initPayCallback() {
        // The callback stores the returned user id and sends 102, which starts the auth check.
        payHelper.initPay(new PayInitCallback() {
            @Override
            public void onInitResult(String uId, String pId) {
                // Only the user id is set here; the logged province id comes from elsewhere.
                ConstantCommon.userId = uId;
                Logger.d(TAG, "payInitResult: userId = " + ConstantCommon.userId + " ---------- provinceId = " + ConstantCommon.provinceId);
                HandlerUtil.send(uiHandler, 102);
            }
        });
    }

    /**
     * 弹窗配置
     */
    private void initConfigLoad() {
        // Without a user id no popup request is made and no presenter is created.
        if (TextUtils.isEmpty(UserHelper.getInstance().getUserId())) {
            return;
        }
        // The presenter is created once and then reused; attachView is called again on every load.
        if (popupPresenter == null)
            popupPresenter = new PopupPresenter(new PopupRequest(Injection.provideRetrofitService()));
        popupPresenter.attachView(this);
        popupPresenter.requestData();
    }

    /**
     * 配置
     */
    private void initConfigPresenter() {
        // Called on every timer tick; the presenter is reused after the first tick.
        if (configPresenter == null)
            configPresenter = new OrderPresenter(new OrderRequest(Injection.provideRetrofitService()));
        configPresenter.attachView(this);
        configPresenter.requestData();
    }

    /**
     * authInfo
     */
    public void initAuthCallback() {
        payHelper.checkAuth(new AuthCallback() {
            @Override
            public void onAuthResult(int auth, Object extra) {
                // The stored auth value is what initPopupPresenter later branches on.
                ConstantCommon.auth = auth;
                Logger.d(TAG, "authResult: auth = " + auth);

                // Restarts polling now that auth is known, then sends 110 after 1000 ms to pick
                // the auth request.
                restartRefreshTimer();
                HandlerUtil.sendDelayed(uiHandler, 110, 1000L);
            }
        });
    }


    /**
     * Every press is reported first; the fixed buttons are then matched by identity, and only if
     * none match does the handler search the tiles and the slots.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MagicBoxUtil.reportClick("");
            // The free-login gif does nothing once a user id exists.
            if (v == login_gif) {
                if (TextUtils.isEmpty(UserHelper.getInstance().getUserId())) {
                    activityInitiator.toLoginActivity(salesId);
                    StatsManager.getInstance().report("首页顶部登录免费一天按钮", TAG, "page", LoginActivity.class.getSimpleName());
                }
            } else if (v == vipImage) {
                // Logged-out users go to login, logged-in users to payment; both carry the current
                // static salesId.
                if (TextUtils.isEmpty(UserHelper.getInstance().getUserId())) {
                    activityInitiator.toLoginActivity(salesId);
                    StatsManager.getInstance().report("首页顶部登录", TAG, "page", LoginActivity.class.getSimpleName());
                } else {
                    activityInitiator.toPayActivity(salesId);
                    StatsManager.getInstance().report("首页顶部开通VIP按钮", TAG, "page", PayActivity.class.getSimpleName());
                }
            } else if (v == collectImage) {
                activityInitiator.openActivity(HandCollectActivity.class);
                StatsManager.getInstance().report("首页顶部收藏", TAG, "page", HandCollectActivity.class.getSimpleName());
            } else if (v == historyImage) {
                activityInitiator.openActivity(HandHistoryActivity.class);
                StatsManager.getInstance().report("首页顶部历史阅读", TAG, "page", HandHistoryActivity.class.getSimpleName());
            } else if (v == memberView) {
                activityInitiator.openActivity(PersonalCenterActivity.class);
                StatsManager.getInstance().report("首页顶部个人中心", TAG, "page", PersonalCenterActivity.class.getSimpleName());
            } else if (v == allBookImage) {
                activityInitiator.openActivity(AllSeriesPictureBookActivity.class);
                StatsManager.getInstance().report("全部绘本", TAG, "page", AllSeriesPictureBookActivity.class.getSimpleName());
            } else if (v == freeImage) {
                activityInitiator.openActivity(HandFreeActivity.class);
                StatsManager.getInstance().report("免费专区", TAG, "page", HandFreeActivity.class.getSimpleName());
            } else if (v == gotoTopImage) {
                handleBackToTop();
            } else {
                // allBookImage is also in tileImages but is caught by its own branch above, so
                // this loop only acts on indices 0 to 3.
                for (int i = 0; i < tileImages.size(); i++) {
                    ImageView img = tileImages.get(i);
                    if (v == img) {
                        // A tile whose index has no matching layout element does nothing.
                        if (i >= layoutElements.size()) {
                            return;
                        }
                        Bundle mBundle = new Bundle();
                        // The tile index picks the category value; for example, the second tile
                        // (index 1) sends act_featured[1] under the key "value".
                        mBundle.putString("value", ActivityConstant.act_featured[i]);
                        activityInitiator.openActivity(FeaturedCategoriesActivity.class, mBundle);
                        StatsManager.getInstance().reportDetail("绘本栏目", TAG, "page", FeaturedCategoriesActivity.class.getSimpleName(),
                                ActivityConstant.act_featured[i], ActivityConstant.act_featured[i], i, -1);
                        return;
                    }
                }

                // Slot views open their dynamicElements entry through setSkip; a missing entry
                // does nothing, and a null entry throws from vo.getEleType().
                for (int i = 0; i < rowViews.size(); i++) {
                    View iv = rowViews.get(i);
                    if (v == iv) {
                        if (i >= dynamicElements.size()) {
                            return;
                        }
                        ElementVo vo = dynamicElements.get(i);
                        activityInitiator.setSkip(vo.getEleType(), vo.getEleValue(), vo.getResType());
                        return;
                    }
                }
            }
        }
    };

    /**
     * Built during construction with this activity; initPayCallback and initAuthCallback depend on
     * it.
     */
    private PayHelper payHelper = new PayHelper(this);

    /**
     * Created while the activity is constructed on the main thread, so its messages run on the
     * main thread; this lets the Timer thread and the pay callbacks reach UI code.
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 102 runs the auth check, 107 the cache check, 108 the order config, 109 the popup
            // config and 110 the auth presenter; unknown codes are ignored.
            switch (msg.what) {
                case 102:
                    initAuthCallback();
                    break;
                case 107:
                    clearCacheIfLarge();
                    break;
                case 108:
                    initConfigPresenter();
                    break;
                case 109:
                    initConfigLoad();
                    break;
                case 110:
                    initPopupPresenter();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Vertical distance from DisplayUtils.getThreshold, used to decide back-to-top and to reset
     * the horizontal rows.
     */
    private int scrollThreshold = 0;
    /**
     * At most one timer runs, because restartRefreshTimer cancels the old one before creating a
     * new one.
     */
    private Timer refreshTimer = null;

    /**
     * 响应按键事件onKeyDown
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Auto-repeated Back presses (repeat count above 0) go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // A first Back far down the page only scrolls to the top; a later Back near the top
            // brings up the exit dialog.
            if (handleBackToTop()) {
                return true;
            }
            // The flag stops a second show while the dialog is open.
            if (!exitDialogShowing) {
                createExitDialog();
                exitDialog.show();
                exitDialogShowing = true;
            }
            // Back is always consumed here, so the activity never finishes through the default
            // Back behaviour.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only when it scrolled; with no focused view, a shallow position or an exception
     * it returns false and the caller shows the exit dialog instead.
     */
    private boolean handleBackToTop() {
        if (focusedView != null) {
            try {
                Rect rect = getViewRect(focusedView);
                // Adds the vertical scroll to the on-screen top to get the view's depth in the
                // page, then clamps negatives to 0.
                int top = rect.top + vscrollview.getScrollY();
                if (top < 0) {
                    top = 0;
                }
                // Example: with a threshold of 400, an on-screen top of 150 and a scroll of 600
                // give 750, so the page scrolls to 0 and focus returns to the first slot; a view
                // at 100 with no scroll gives 100 and returns false.
                if (top > scrollThreshold) {
                    vscrollview.smoothScrollTo(0, 0);
                    FocusUtils.requestFocus(firstItemView);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 创建退出确认弹窗
     */
    public void createExitDialog() {
        // The dialog and its dismiss listener are built on first use only.
        if (exitDialog == null) {
            exitDialog = new ExitDialog(context, new ExitDialog.Callback() {
                @Override
                public void onCancel() {
                    exitDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    exitDialog.dismiss();
                    // Reports the exit before AppManager closes the app.
                    StatsManager.getInstance().reportEvent("", "exit");
                    AppManager.getInstance().exit();
                }
            }, R.style.UpdateDialog);
            // Dismiss covers both buttons and Back, so the showing flag is always cleared.
            exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    exitDialogShowing = false;
                }
            });
        }
    }

    /**
     * 获取视图矩形
     *
     * @param child 视图
     */
    public Rect getViewRect(View child) {
        // Measures in the coordinates of the scroll view's parent, so the result reflects the
        // current scroll position.
        ViewGroup vp = (ViewGroup) vscrollview.getParent();
        Rect childRect = new Rect();
        // Starting from an empty Rect, this shifts it by the child's offset inside the parent,
        // leaving the child's top-left corner as top and left. A view outside that parent throws
        // IllegalArgumentException, which both callers catch.
        vp.offsetDescendantRectToMyCoords(child, childRect);
        return childRect;
    }

    /**
     * 焦点监听
     * 各个控件获得焦点事件
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The five slots with titles toggle marquee scrolling; the member button swaps padding;
        // the other listed buttons play a voice clip, but only when they gain focus.
        int id = v.getId();
        if (id == R.id.rv_view_hand_home_1) {
            textHome1.setSelected(hasFocus);
            if (hasFocus)
                textHome1.setEllipsize(TextUtils.TruncateAt.MARQUEE); //走马灯
            else
                textHome1.setEllipsize(TextUtils.TruncateAt.END);
        } else if (id == R.id.rv_view_hand_home_4) {
            textHome4.setSelected(hasFocus);
            if (hasFocus)
                textHome4.setEllipsize(TextUtils.TruncateAt.MARQUEE); //走马灯
            else
                textHome4.setEllipsize(TextUtils.TruncateAt.END);
        } else if (id == R.id.rv_view_hand_home_5) {
            textHome5.setSelected(hasFocus);
            if (hasFocus)
                textHome5.setEllipsize(TextUtils.TruncateAt.MARQUEE); //走马灯
            else
                textHome5.setEllipsize(TextUtils.TruncateAt.END);
        } else if (id == R.id.rv_view_hand_home_6) {
            textHome6.setSelected(hasFocus);
            if (hasFocus)
                textHome6.setEllipsize(TextUtils.TruncateAt.MARQUEE); //走马灯
            else
                textHome6.setEllipsize(TextUtils.TruncateAt.END);
        } else if (id == R.id.rv_view_hand_home_7) {
            textHome7.setSelected(hasFocus);
            if (hasFocus)
                textHome7.setEllipsize(TextUtils.TruncateAt.MARQUEE); //走马灯
            else
                textHome7.setEllipsize(TextUtils.TruncateAt.END);
        } else if (id == R.id.image_view_collect) {
            if (hasFocus) {
                playSoundFor(SoundType.MY_COLLECT);
            }
        } else if (id == R.id.image_view_history) {
            if (hasFocus) {
                playSoundFor(SoundType.HISTORY);
            }
        } else if (id == R.id.rv_view_home_member) {
            if (hasFocus) {
                // On focus the member image gets the smaller padding set, so the avatar fills more
                // of its frame; losing focus restores the larger set below.
                int paddingTop = (int) AppCommon.getInstance().getResources().getDimension(R.dimen.width_12);
                int paddingLeft = (int) AppCommon.getInstance().getResources().getDimension(R.dimen.width_24);
                int paddingRight = (int) AppCommon.getInstance().getResources().getDimension(R.dimen.width_24);
                int paddingBottom = (int) AppCommon.getInstance().getResources().getDimension(R.dimen.width_34);
                memberImage.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                playSoundFor(SoundType.MINE);
            } else {
                int paddingTop = (int) AppCommon.getInstance().getResources().getDimension(R.dimen.width_28);
                int paddingLeft = (int) AppCommon.getInstance().getResources().getDimension(R.dimen.width_30);
                int paddingRight = (int) AppCommon.getInstance().getResources().getDimension(R.dimen.width_30);
                int paddingBottom = (int) AppCommon.getInstance().getResources().getDimension(R.dimen.width_38);
                memberImage.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        } else if (id == R.id.image_view_hand_home_2) {
            if (hasFocus) {
                playSoundFor(SoundType.NEW_BOOK);
            }
        } else if (id == R.id.image_view_hand_home_3) {
            if (hasFocus)
                playSoundFor(SoundType.HOT);
        } else if (id == R.id.image_view_hand_home_all_book) {
            if (hasFocus)
                playSoundFor(SoundType.ALL_BOOK);
        } else if (id == R.id.image_view_hand_home_8) {
            if (hasFocus)
                playSoundFor(SoundType.TONGHUA);
        } else if (id == R.id.image_view_hand_home_9) {
            if (hasFocus) {
                playSoundFor(SoundType.GUSHI);
            }
        } else if (id == R.id.image_view_hand_home_10) {
            if (hasFocus) {
                playSoundFor(SoundType.LISHIYANYI);
            }
        } else if (id == R.id.image_view_hand_home_11) {
            if (hasFocus) {
                playSoundFor(SoundType.RENWU);
            }
        } else if (id == R.id.image_view_vip) {
            if (hasFocus) {
                playSoundFor(SoundType.VIP);
            }
        } else if (id == R.id.image_view_hand_home_free) {
            if (hasFocus) {
                playSoundFor(SoundType.FREE);
            }
        }
    }

    /**
     * Releases the player and clears the field, so a repeated call does nothing and the next clip
     * starts from a fresh player.
     */
    private void stopPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // Stop is called only while playing, but release always runs, since a finished player
            // still holds its resources.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void playSoundFor(int type) {
        // Any clip still playing is stopped and released before a new one is created, so focus sounds
        // never overlap.
        stopPlayer();

        // If no branch matches the type, or MediaPlayer.create returns null, start() throws and
        // the catch only logs it, so no sound plays.
        try {
            if (SoundType.RENWU == type) {
                mediaPlayer = MediaPlayer.create(this, R.raw.ring_renwu);
            } else if (SoundType.LISHIYANYI == type) {
                mediaPlayer = MediaPlayer.create(this, R.raw.ring_lishiyanyi);
            } else if (SoundType.RENWU == type) {
                mediaPlayer = MediaPlayer.create(this, R.raw.ring_renwu);
            } else if (SoundType.TONGHUA == type) {
                mediaPlayer = MediaPlayer.create(this, R.raw.ring_tonghua);
            } else if (SoundType.GUSHI == type) {
                mediaPlayer = MediaPlayer.create(this, R.raw.ring_gushi);
            } else if (SoundType.ALL_BOOK == type) {
                mediaPlayer = MediaPlayer.create(this, R.raw.ring_all_book);
            } else if (SoundType.HOT == type) {
                mediaPlayer = MediaPlayer.create(this, R.raw.ring_hot);
            } else if (SoundType.NEW_BOOK == type) {
                mediaPlayer = MediaPlayer.create(this, R.raw.ring_new_book);
            } else if (SoundType.HISTORY == type) {
                mediaPlayer = MediaPlayer.create(this, R.raw.ring_history);
            } else if (SoundType.MY_COLLECT == type) {
                mediaPlayer = MediaPlayer.create(this, R.raw.ring_my_collect);
            } else if (SoundType.ABOUT == type) {
                mediaPlayer = MediaPlayer.create(this, R.raw.ring_about);
            } else if (SoundType.VIP == type) {
                mediaPlayer = MediaPlayer.create(this, R.raw.ring_vip);
            } else if (SoundType.MINE == type) {
                mediaPlayer = MediaPlayer.create(this, R.raw.ring_mine);
            } else if (SoundType.FREE == type) {
                mediaPlayer = MediaPlayer.create(this, R.raw.ring_free);
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 滑动监听
     * 纵向滚动时，将移出可视区域的横向列表滚回起点
     */
    @Override
    public void onScrollChanged(ScrollView view, int currentX, int currentY, int oldX, int oldY) {
        // Any exception in the checks below is only logged, so scrolling carries on.
        try {
            // Rows one and two return to their start once the vertical scroll goes past the
            // threshold.
            if (scroll_1.getScaleX() > 0.0f && currentY > scrollThreshold) {
                scroll_1.smoothScrollTo(0, 0);
            }
            if (scroll_2.getScaleX() > 0.0f && currentY > scrollThreshold) {
                scroll_2.smoothScrollTo(0, 0);
            }
            // Rows three and four reset when scroll_4's on-screen top is above 0 or below the
            // threshold.
            if (scroll_3.getScaleX() > 0.0f && (getViewRect(scroll_4).top > scrollThreshold || getViewRect(scroll_4).top < 0)) {
                scroll_3.smoothScrollTo(0, 0);
            }
            if (scroll_4.getScaleX() > 0.0f && (getViewRect(scroll_4).top > scrollThreshold || getViewRect(scroll_4).top < 0)) {
                scroll_4.smoothScrollTo(0, 0);
            }
            // Rows five and six reset when scroll_4 is below the threshold or the page has
            // scrolled less than the threshold.
            if (scroll_5.getScaleX() > 0.0f && (getViewRect(scroll_4).top > scrollThreshold || currentY < scrollThreshold)) {
                scroll_5.smoothScrollTo(0, 0);
            }
            if (scroll_6.getScaleX() > 0.0f && (getViewRect(scroll_4).top > scrollThreshold || currentY < scrollThreshold)) {
                scroll_6.smoothScrollTo(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ActivityInitiator activityInitiator;

    /**
     * 循环更新用户
     */
    private void restartRefreshTimer() {
        // Cancels first, so calls from onResume and from the auth callback never leave two timers
        // running.
        cancelRefreshTimer();
        // Polling starts only when either a user id or a sales id is stored.
        if (TextUtils.isEmpty(UserHelper.getInstance().getUserId()) && TextUtils.isEmpty(UserHelper.getInstance().getSalesId())) {
            return;
        }
        refreshTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the work is handed to uiHandler as
                // message 108.
                HandlerUtil.send(uiHandler, 108);
                Log.d(TAG, "timer");
            }
        };
        // Delay 0 makes the first tick immediate; the period is 5 * 60 * 1000 = 300,000 ms, one
        // tick every five minutes.
        refreshTimer.schedule(timerTask, 0, 5 * 60 * 1000);
    }


    @Override
    public void onPopupSalesInfo(PopupSalesInfoGetResponse response) {
        // Checks for sales info before reading it to avoid a null dereference.
        if (response.getSalesInfo() == null) return;
        // The static salesId is overwritten before the emptiness check, so an empty id also
        // replaces an earlier one.
        salesId = response.getSalesInfo().getSalesId();
        if (TextUtils.isEmpty(salesId)) return;
        // Logged-in users get the pay prompt and others the login prompt, each carrying the sales
        // id.
        if (UserHelper.getInstance().isLogin()) {
            showPayDialog(salesId);
        } else {
            showLoginDialog(salesId);
        }
    }

    @Override
    public void onInitPage(InitPageResponse response) {
        // The element's value is passed to the activity dialog and later to setSkip("act", url, 0)
        // on confirm.
        if (response.getElement() != null) {
            showActivityDialog(response.getElement().getEleValue());
        }
    }

    /**
     * A new dialog is built on each call; cancel only dismisses, and confirm dismisses, opens
     * payment and reports it.
     */
    private void showPayDialog(String salesId) {
        new ConfirmDialog.Builder(this).setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        }).setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                activityInitiator.toPayActivity(salesId);
                StatsManager.getInstance().report("订购页弹窗", TAG, "dialog", PayActivity.class.getSimpleName());
            }
        }).create().show();
    }

    private void showLoginDialog(String salesId) {
        new LoginDialog.Builder(this).setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        }).setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                activityInitiator.toLoginActivity(salesId);
                StatsManager.getInstance().report("登录弹窗", TAG, "dialog", LoginActivity.class.getSimpleName());
            }
        }).create().show();
    }

    private void showActivityDialog(String url) {
        new ActivityDialog.Builder(this).setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        }).setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                // Confirm opens the element's value as an "act" skip with 0 as the last argument,
                // then reports the dialog click.
                activityInitiator.setSkip("act", url, 0);
                StatsManager.getInstance().report("活动弹窗", TAG, "dialog", ActWebviewActivity.class.getSimpleName());
            }
        }).create().show();
    }

    /**
     * Delivered on the main thread; a null event is ignored, and otherwise a new PayManager
     * receives a callback whose result method is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent event) {
        if (event == null) return;
        new PayManager().setCallback(new AuthCallback() {
            @Override
            public void onAuthResult(int i, Object o) {

            }
        });
    }

    @Override
    public void onOrderInfo(MemberOrderGetResponse response) {
    }

    @Override
    public void onMessage(String s) {
    }
}
