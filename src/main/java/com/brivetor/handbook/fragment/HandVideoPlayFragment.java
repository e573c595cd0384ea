/*
 * Plays a picture book page by page on a remote-driven TV screen, and hands resources whose page
 * response has no images or events to the base player. PlayHandler message 34 starts a resource:
 * loadResource restores saved pages from the local database, startPlayback requests a page, and
 * each result returns through onPlayPageResult as message 200 to handlePageResponse.
 * handlePageResponse caches the page in pageResponses, queues its downloads and, for the first
 * page of a book, builds PlayPagerAdapter. The adapter renders a page only after DownloadManager
 * reports all its files present, then plays the page audio through MusicHelper; narration
 * completion, a 30-second check or a hint timer advances the page. Side panels, the options menu
 * and dialogs use the handler's delayed messages as auto-hide timers, and a floating finger
 * overlay follows focus.
 */
package com.brivetor.handbook.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.common._base.universal.PageTracker;
import com.brivetor.common._base.universal.StatisticsReporter;
import com.brivetor.common._base.universal.UniversalRunnable;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.constant.TestCommon;
import com.brivetor.common.core.event.AuthEvent;
import com.brivetor.common.dialog.ExitDialog;
import com.brivetor.common.event.EventBusHelper;
import com.brivetor.common.helper.NetStateHelper;
import com.brivetor.common.helper.ProgressHelper;
import com.brivetor.common.service.player.PlayerService;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.common.util.event.EventMessage;
import com.brivetor.common.utils.GlideHelper;
import com.brivetor.common.utils.ImageLoader;
import com.brivetor.common.utils.KeyUtils;
import com.brivetor.common.utils.PageIndexUtil;
import com.brivetor.common.utils.anim.SimpleAnimationListener;
import com.brivetor.handbook.R;
import com.brivetor.handbook.activity.HandHelpActivity;
import com.brivetor.handbook.activity.HandHomeActivity;
import com.brivetor.handbook.activity.HandVideoActivity;
import com.brivetor.handbook.app.App;
import com.brivetor.handbook.constant.ActivityInitiator;
import com.brivetor.handbook.constant.ConstantCommon;
import com.brivetor.handbook.data.PageButtonResVo;
import com.brivetor.handbook.data.PageEventResVo;
import com.brivetor.handbook.data.PageImgResVo;
import com.brivetor.handbook.data.PaintPageResVo;
import com.brivetor.handbook.data.PlayPageResCatalogResponse;
import com.brivetor.handbook.data.PlayPageResResponse;
import com.brivetor.handbook.data.PlayPageResVo;
import com.brivetor.handbook.data.config.DataCenter;
import com.brivetor.handbook.data.remote.DataManager;
import com.brivetor.handbook.database.DefaultDAO;
import com.brivetor.handbook.download.DownloadInfo;
import com.brivetor.handbook.download.DownloadManager;
import com.brivetor.handbook.entity.BookInfo;
import com.brivetor.handbook.helper.ClickHelper;
import com.brivetor.handbook.helper.FastClickHelper;
import com.brivetor.handbook.helper.MusicHelper;
import com.brivetor.handbook.helper.Status;
import com.brivetor.handbook.helper.UserHelper;
import com.brivetor.handbook.model.source.CollectDataSource;
import com.brivetor.handbook.model.source.PlayLogDataSource;
import com.brivetor.handbook.model.source.PlayPageApi;
import com.brivetor.handbook.model.source.ResDataSource;
import com.brivetor.handbook.model.source.StoreDataSource;
import com.brivetor.handbook.presenter.CatalogRequest;
import com.brivetor.handbook.presenter.CollectRequest;
import com.brivetor.handbook.presenter.PlayPageLoader;
import com.brivetor.handbook.presenter.ResRequest;
import com.brivetor.handbook.presenter.StoreRequest;
import com.brivetor.handbook.util.FreeBookCache;
import com.brivetor.handbook.util.ImageUtil;
import com.brivetor.handbook.util.MagicBoxUtil;
import com.brivetor.handbook.util.PreferenceUtil;
import com.brivetor.handbook.view.CatalogListener;
import com.brivetor.handbook.view.CircleProgress;
import com.brivetor.handbook.view.DisplayUtils;
import com.brivetor.handbook.view.FAImageView;
import com.brivetor.handbook.view.GifView;
import com.brivetor.handbook.view.LazyViewPager;
import com.brivetor.handbook.view.OnCollectListener;
import com.brivetor.handbook.view.OnPageChangeListener;
import com.brivetor.handbook.view.OnPageFocusListener;
import com.brivetor.player.PlayerCallbackImpl;
import com.brivetor.player.api.PlayerCallback;
import com.brivetor.process.constant.ResponseCodes;
import com.brivetor.util.FocusUtils;
import com.brivetor.util.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dr.iptv.msg.res.user.play.PlayLogAddResponse;
import com.dr.iptv.msg.res.user.store.StoreAddResponse;
import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.open.androidtvwidget.bridge.RecyclerViewBridge;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Book and video playback page. It caches page responses per page number, saves reading progress
 * to the local database, and drives the catalog panels, the collect state and the exit dialog.
 *
 * Hosts the book-play pager: per-image page events become animations, path motion uses
 * PointEvaluator, and PagePreloadListener fetches pages ahead of the one selected.
 */
public class HandVideoPlayFragment extends BaseBookPlayFragment implements View.OnFocusChangeListener, EventBusHelper.EventHandler
,OnPageFocusListener, OnPageChangeListener, CatalogListener, OnCollectListener, RecyclerViewTV.OnItemListener {
    /**
     * Visibility of these three panels steers key handling and focus: controlLayout holds the
     * previous and next page buttons shown in manual book mode, while layoutSideMenu and
     * errorLayout are the two options menus that hideControls opens and showControls closes.
     */
    RelativeLayout controlLayout;
    RelativeLayout layoutSideMenu;
    RelativeLayout errorLayout;

    public Button nextButton;
    public Button collectButton;
    public Button btnSubscribe;
    public Button btnPlay;
    public Button collectButton2;
    public Button autoPlayTip;
    public Button button;
    public TextView titleView;
    public TextView pageIndicator;
    public RelativeLayout bottomLayout;
    public RelativeLayout catalogLayout;
    public RelativeLayout bookListLayout;
    public RelativeLayout bottomBarLayout;
    public RelativeLayout catalogListLayout;

    /**
     * Copied from the launch bundle in parseArguments; playCirculation, with 0 raised to 1, is
     * passed to toggleAspectRatio as the ratio to set.
     */
    public int startPosition;
    public int playCirculation;
    public int playProgressPosition;
    public int selectedIndex;
    public int lastIndex;
    public int rowIndex;
    public int playIndex;
    public int state;

    /**
     * Holds the view that had focus before a panel or menu change: showControls, hideCatalogPanel
     * and hidePageSelector store rootView.findFocus() here, and the delayed step in hideControls
     * fills it only while it is still null.
     */
    protected View coverView;

    /**
     * Listeners installed on the MusicHelper singleton by initPlayerListeners; they are kept as
     * fields so onDestroyView can detach them before stopping and releasing the helper.
     */
    private MusicHelper.PlayerHelperListener playerController;
    private MusicHelper.PlayerStatusHelper completionListener;
    private MusicHelper.PlayerEventListener playerListener2;

    /**
     * Set true on the first narration progress callback and cleared when a new book starts or
     * narration completes in auto mode; togglePlayPause does nothing while it is false, so onPause
     * cannot pause audio that has not reported progress yet.
     */
    private boolean isLoading;
    /**
     * Guards the one-time set-up in handlePageResponse: focus, auto-play state, page indicator,
     * adapter creation and the first prefetch. startPlayback clears it when the book id changes
     * and restartPlayback clears it on every replay, so the next response builds the pager again.
     */
    private boolean pageInitialized;

    private CircleProgress progressView;

    /**
     * 展开书目相关
     */
    private MainUpView mainUpView;
    /**
     * Highlight frame for RecyclerViewTV items: onItemPreSelected clears it from focusView, and
     * onItemSelected moves it to the new item with a 1.20 scale and records that item in
     * focusView.
     */
    private RecyclerViewBridge focusBridge;
    private View focusView;

    /**
     * Playlist row: refreshPlaylist fills catalogLinearLayout with one item per playList entry,
     * and showPlayingCatalog scrolls catalogScrollView to the playing item.
     */
    private LinearMainLayout catalogLinearLayout;
    private SmoothHorizontalScrollView catalogScrollView;

    /**
     * Page-selector row: refreshPageRows fills catalogLinearList with the page entries from
     * bookAdapter, and showPageSelector scrolls catalogScrollView2 to the current page.
     */
    private LinearMainLayout catalogLinearList;
    private SmoothHorizontalScrollView catalogScrollView2;

    /** 当前播放的资源信息 */
    public ResVo currentRes2;

    /**
     * Back-key dialog: createSettingsDialog builds it lazily as an ExitDialog, and onBackPressed
     * shows it while dialogShowing is false.
     */
    protected Dialog loadingDialog;
    /**
     * Dialog shown by showFinishDialog at the end of a book; initExitDialog builds it once, and
     * its three actions play the next playlist item, replay the book or close the page.
     */
    protected NetStateHelper exitDialog;
    /**
     * True while the back-key dialog is showing; onBackPressed sets it and the dialog's dismiss
     * listener clears it, so pressing back again while it is open does not show it twice.
     */
    protected boolean dialogShowing;
    protected boolean exitDialogShowing;
    protected boolean finished;
    protected boolean stopped;

    /**
     * 分页相关
     */
    private LazyViewPager viewPager;
    /**
     * Built once per book in handlePageResponse, so it stays null until the first page response
     * arrives; goToPreviousPage, the page-turn step of onPageNextRequest and message 41 do nothing
     * while it is null.
     */
    private PlayPagerAdapter pagerAdapter;
    private Context context;

    /**
     * Screen width passed through App.scaleSize, set in loadResource. It is the width of every
     * popup bitmap in showPopupImage and the override width of full-screen Glide loads, so it is 0
     * until loadResource has run.
     */
    private int imageWidth;
    /**
     * Holds the screen height passed through App.scaleSize, set in loadResource next to
     * imageWidth; buildPageView uses it as the override height for full-screen background loads.
     */
    private int lastPage;
    /**
     * 1-based page the user is on. buildPageView sets it for the page it builds, and the paywall
     * check, end-of-book checks, page indicator, download listener and saved progress all read it.
     */
    private int currentPage;
    /**
     * Page count of the book, read from the start page's response on the first set-up;
     * PlayPagerAdapter.getCount returns it, so the pager is empty while it is 0, and prefetches
     * beyond it are skipped.
     */
    private int totalPages;

    /**
     * MusicHelper singleton fetched in initPlayerListeners; it plays each page's required event
     * audio, and its completion callback drives auto-play.
     */
    private MusicHelper playerHelper;

    /**
     * Last view that received focus in either catalog row, set by the global focus listeners in
     * bindFocusListeners. Edge-item key listeners act only when the key arrives on this view, and
     * the panel-hiding methods clear the highlight from it.
     */
    private View focusedChildView;
    /**
     * With focusDelay, records a pending jump: when a page missing from pageResponses is
     * requested, focusDelay gets its 1-based number and this flag makes handlePageResponse move
     * the pager to index focusDelay - 1 once a response arrives.
     */
    private boolean isFirstFocus;
    private int focusDelay;
    /**
     * True after hideFloatView detaches the finger overlay; showFloatView re-adds the view only
     * while it is true and moveFingerTo ignores focus changes meanwhile, which keeps the overlay
     * from being added twice.
     */
    private boolean fingerTipHidden;
    /**
     * Pay prompt, built lazily by showPayDialog and reused afterwards.
     */
    private ProgressHelper payDialog;
    /**
     * Handler that polls the narration position every two seconds; startProgressCheck replaces it,
     * onProgressTick nulls it once 30 seconds are reached, and onDestroyView drops it.
     */
    private Handler progressHandler;
    /**
     * 主要View
     */
    SurfaceView surfaceView;
    ImageView coverImage;
    ImageView coverImage2;
    GifView gifView;
    ImageView coverImage3;
    RecyclerViewTV recyclerView;

    public ImageView controlIcon;
    public ImageView popupImage;
    public Button autoPlayButton;
    public Button btnPrevPage;
    public Button previousButton;

    /**
     * Values of the value and type launch arguments. pageCode also changes behaviour: the history
     * value caps paging in the playlist row, and one other value turns the paywall off in
     * isEndOfPage.
     */
    public String pageCode = "";
    public String pageName = "";
    /**
     * 播放列表
     * 根据这个集合的变化来判断是否需要更新播放列表的数据
     */
    protected List<ResVo> playList = new ArrayList<ResVo>();
    /** 每页条数 */
    protected int pageSize = 10;
    /** 播放页码 */
    protected int pageIndex = 0;

    /**
     * Auto-hide delay in milliseconds for the playlist panel, the page selector and the options
     * menu; each relevant key press removes and re-posts the panel's message, so a panel closes
     * 6000 ms after the last such key.
     */
    protected long autoHideDelay = 6000;
    public long delayTime = 2000;
    /** 是否已隐藏全屏控制按钮 */
    protected boolean controlsHidden = false;

    /**
     * Receives every delayed and cross-callback step of this page; the message codes and their
     * actions are in PlayHandler.handleMessage. releaseHandler sets it to null, which
     * progressTicker and downloadListener check for.
     */
    public PlayHandler handler = new PlayHandler();
    /**
     * Whether narration was playing when onPause ran; onResume resumes only in that case.
     * onDownKey and buildPageView clear it, so after a page change onResume does not resume.
     */
    private boolean isResumed = false;

    /**
     * 当前播放页码 从1开始
     * 1-based page the book opens on. Values above 1 change how pages are built and shown.
     */
    private int startPage=1;
    /**
     * True while the page being built lacks downloaded files. buildPageView sets and clears it;
     * while it is set, onDownKey does nothing, moveFingerTo ignores focus over the loading layout,
     * page-button key listeners consume arrows, and downloadListener sends message 41 once the
     * files are complete.
     */
    private boolean downloadWaiting = false;
    /** 当前播放的绘本id */
    private String bookId="";
    /**
     * Page responses keyed by 1-based page number. handlePageResponse adds network results,
     * loadResource adds rows restored from the database, saveBookProgress writes a copy back, and
     * both loadResource on a book change and restartPlayback clear it.
     */
    private HashMap<Integer, PlayPageResResponse> pageResponses = new HashMap<>();
    /**
     * True when the page's isEventEnable value is 0. Such pages are downloaded with their
     * background and drawn as the background image alone in buildPageView, and the flag is passed
     * to DownloadManager.isAllDownloaded.
     */
    private boolean eventEnabled = false;
    /**
     * toggleCollect2 sends resRequest when the current resource's flag is not 0, and
     * collectRequest (declared below) when it is 0; both go out with type 3.
     */
    private ResRequest resRequest = new ResRequest(new ResDataSource(DataManager.getInstance()));
    /**
     * 收藏资源请求
     */
    private CollectRequest collectRequest = new CollectRequest(new CollectDataSource(DataManager.getInstance()));
    /**
     * Sent from startPlayback and restartPlayback for every requested page, with the book id and
     * the fixed arguments 3, 0 and 0.
     */
    private StoreRequest storeRequest = new StoreRequest(new StoreDataSource(DataManager.getInstance()));
    /**
     * 分页资源请求
     */
    private PlayPageLoader pageLoader = new PlayPageLoader(new PlayPageApi(DataManager.getInstance()));
    /**
     * requestResourceDetail sends the book id here once per book, after the first page has set up
     * the pager.
     */
    private CatalogRequest catalogRequest = new CatalogRequest(new PlayLogDataSource(DataManager.getInstance()));

    /**
     * Auto-play mode. The first page of a book replaces this default with the stored hand/autoplay
     * preference, false when unset, and the auto-play button toggles and stores it. It decides
     * whether narration completion and hint timers advance pages, and whether the last page
     * advances or shows the finish dialog.
     */
    private boolean autoPlay = true;
    private boolean isPendingNext = false;
    /**
     * Set when a collect toggle is sent; confirming the back-key dialog then posts an EventMessage
     * on the default EventBus before the page closes.
     */
    private boolean isMuted = false;
    /**
     * Second player, separate from MusicHelper, for page background sound and button sound
     * effects; playEventMusic resets it before each new source and onDestroyView releases it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    /** 翻页时预加载后面第二页的数据 */
    class PagePreloadListener implements LazyViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        /**
         * Position i is 0-based, so page i + 1 is showing and targetPage is the next page in
         * 1-based numbering. Example: selecting position 3 shows page 4 and fetches page 5, unless
         * page 5 is already cached or greater than totalPages.
         */
        @Override
        public void onPageSelected(int i) {
            int targetPage = i+2;
            if (pageResponses!=null&&!pageResponses.containsKey(targetPage)) {
                if (targetPage>totalPages) {
                    return;
                }
                pageLoader.attachView(HandVideoPlayFragment.this);
                pageLoader.request(bookId, resType, String.valueOf(targetPage));
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    boolean isBuffering = false;
    protected boolean autoPlay2 = false;
    protected int hintDelayMs = 10* 1000;
    protected boolean hintShown = false;

    /**
     * Seeks the base player to the Integer stored as this runnable's data; it does nothing after
     * releaseHandler has cleared handler or while either current resource is missing.
     */
    UniversalRunnable progressTicker = new UniversalRunnable() {
        @Override
        public void run() {
            if (handler == null) {
                return;
            }
            if (currentRes != null && currentRes2!=null) {
                int current = (Integer) getData();
                seekToMedia(current);
            }
        }
    };

    /**
     * While true, updateTimeText and updateProgress skip their updates; seekToMedia clears it
     * before seeking.
     */
    protected boolean isHandling = false;
    /**
     * Guards saveBookProgress so only one save thread runs at a time; the caller sets it before
     * starting the thread, and the thread clears it when it ends, also after an exception.
     */
    boolean isSaving = false;
    int retryCount = 0;
    /**
     * Single click handler for every control button, branching on the view id; several ids belong
     * to fields whose names differ from the id (see bindViews). In book mode previous and next
     * turn pages; otherwise they move through the playlist with a popup, passing 1 for previous
     * and 2 for next.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.bt_play_previous) {
                if (resType == 3) {
                    goToPreviousPage();
                }else{
                    showPopupImage(R.mipmap.word_play_previous, getString(R.string.dialog_tag_play_previous));
                    playNextOrPrevious(1);
                }

            }
            else if (v.getId() == R.id.bt_play_next) {
                if (resType == 3) {
                    onPageNextRequest();
                }else{
                    showPopupImage(R.mipmap.word_play_next, getString(R.string.dialog_tag_play_next));
                    playNextOrPrevious(2);
                }

            }
            else if (v.getId() == R.id.bt_auto_play) {
                // The auto-play toggle is ignored for resType 1, which also skips saving and
                // closing the menu. Switching to manual shows the page buttons and focuses next;
                // switching to auto hides them and, when narration is absent, not playing or
                // stopped, advances at once.
                if (resType == 1) {
                    return;
                }else{
                    if (autoPlay) {
                        autoPlay = false;
                        autoPlayButton.setBackgroundResource(R.drawable.selector_auton_play);
                        MagicBoxUtil.showToast(context, "手动播放开启");
                        controlLayout.setVisibility(View.VISIBLE);
                        FocusUtils.requestFocus(nextButton);
                    }else{
                        autoPlay = true;
                        autoPlayButton.setBackgroundResource(R.drawable.selector_manually_play);
                        MagicBoxUtil.showToast(context, "自动播放开启");
                        controlLayout.setVisibility(View.GONE);
                        if (playerHelper==null||!playerHelper.isPlaying()||playerHelper.getState() == Status.stopped) {
                            if (resType == 3) {
                                onPageNextRequest();
                            }else{
                                showPopupImage(R.mipmap.word_play_next, getString(R.string.dialog_tag_play_next));
                                playNextOrPrevious(2);
                            }
                        }

                    }
                }
                // Stored under the same keys handlePageResponse reads when the next book's first
                // page arrives; showControls then closes the options menu if it is open.
                PreferenceUtil.put(context, "hand", "autoplay", autoPlay);
                showControls();

            }
            else if (v.getId() == R.id.bt_playlist) {
                showPlayingCatalog();
                showControls();
            }
            else if (v.getId() == R.id.bt_collect_2) {
                toggleCollect2();
            }
            else if (v.getId() == R.id.iv_settings) {
                // The settings icon toggles the options menu: with either menu visible,
                // showControls closes it; otherwise hideControls opens it.
                if (layoutSideMenu.getVisibility()== View.VISIBLE || errorLayout.getVisibility()==View.VISIBLE) {
                    showControls();
                }else{
                    hideControls();
                }
            }
            else if (v.getId() == R.id.bt_book_catalog) {
                // If the catalog adapter's selected group is not the one that getIndexForPage
                // returns for currentPage - 1, the press only selects that group; the page
                // selector opens on a press where the group already matches.
                if (bookAdapter.getSelectedIndex()!=bookAdapter.getIndexForPage(currentPage-1)) {
                    bookAdapter.selectItem(bookAdapter.getIndexForPage(currentPage - 1),true);
                }else{
                    showPageSelector();
                    showControls();
                }
            }
            else if (v.getId() == R.id.bt_help) {
                showControls();
                // After 300 ms the finger overlay is removed, the main thread sleeps 200 ms, and
                // only then is the help screen opened.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideFloatView();
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        new ActivityInitiator(activity).openActivity(HandHelpActivity.class);
                    }
                }, 300);

            }
            //视频播放界面click
            else if (v.getId() == R.id.bt_playlist_video) {
                showPlayingCatalog();
                showControls();
            }
            else if (v.getId() == R.id.bt_collect_video) {
                toggleCollect2();
            }
        }
    };

    int counter = 0;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            moveFingerTo(v);
        }
    }

    /**
     * Immutable x and y pair used as the animated value of path-motion animators; the evaluator
     * reads it through getX and getY and returns a new instance for each frame.
     */
    public class FloatPoint {
        private float x;
        private float y;

        public FloatPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    public class FloatPointEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            FloatPoint start = (FloatPoint) startValue;
            FloatPoint end = (FloatPoint) endValue;
            float x = 0.0F;
            float y;
            if (start != null && end != null) {
                x = start.getX() + (end.getX() - start.getX()) * fraction;
                float startY = start.getY();
                y = fraction * (end.getY() - start.getY()) + startY;
            } else {
                y = 0.0F;
            }
            return new FloatPoint(x, y);
        }
    }

    /**
     * Linear interpolation between two FloatPoints, used by every path animation in
     * PlayPagerAdapter. When ValueAnimator.ofObject gets more than two points it feeds each
     * segment in turn with a fraction from 0 to 1. Example: start (0, 0), end (100, 50) and
     * fraction 0.4 give (40, 20). If either end is null the result is (0, 0).
     */
    public class PointEvaluator implements TypeEvaluator {

        //坐标点估值器，x轴和y轴
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            double x, y;
            FloatPoint startPoint = (FloatPoint) startValue;
            FloatPoint endPoint = (FloatPoint) endValue;
            if (startPoint != null && endPoint != null) {
                x = startPoint.getX() + fraction * (endPoint.getX() - startPoint.getX());
                y = startPoint.getY() + fraction * (endPoint.getY() - startPoint.getY());
            } else {
                x = 0;
                y = 0;
            }
            return new FloatPoint((float) x, (float) y);
        }
    }
    Runnable scrollToCurrent = new Runnable() {
        @Override
        public void run() {
            if (playList.size() > 0 && currentRes2!=null) {
                for (int position=0;position<playList.size();position++) {
                    if (currentRes2.getCode().equals(playList.get(position).getCode())) {
                        break;
                    }
                }
            }
        }
    };

    /**
     * The playing badge of each playlist item, in the same order as playList. refreshPlaylist
     * rebuilds both together, and showPlayingCatalog indexes this list with playList positions, so
     * the two must have equal sizes.
     */
    private ArrayList<ImageView> indicatorViews = new ArrayList<>();

    /**
     * isTouchEnabled is set when a left key on the first playlist item turns to an earlier list
     * page, and isLastPage when a right key on the last item turns to a later one; after the row
     * is rebuilt, refreshPlaylist focuses the last or first item respectively and clears the flag.
     */
    boolean isTouchEnabled = false;
    boolean isLastPage = false;
    /**
     * Copy of the page list bookAdapter currently shows; refreshPageRows replaces it only when the
     * size or an entry's hashCode differs, and showPageSelector looks up the current page in it.
     */
    private List<ResVo> historyList = new ArrayList<>();
    /**
     * Created in onCreateView with a page size of 10 and this fragment's handler; it supplies the
     * page list drawn in the page-selector row.
     */
    private CatalogAdapter bookAdapter = null;
    /**
     * Page-selector counterparts of isTouchEnabled and isLastPage: set when a left or right key on
     * an edge item loads another group, and consumed by refreshPageRows to focus the last or first
     * item.
     */
    private boolean focusMovedLeft = false;
    private boolean focusMovedRight = false;

    Handler focusHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            recyclerView.setDefaultSelect((int)msg.obj);
            isFocusReady = true;

            Logger.debug(tag,"mFocusHandler position: "+(int)msg.obj);
        }
    };
    private boolean isFocusReady = true;

    /**
     * The floating finger overlay. All three stay null until showFloatingFinger creates them,
     * which it does only while all three are null; removeFloatView later clears windowManager
     * alone.
     */
    private WindowManager windowManager = null;
    private View fingerView = null;
    private WindowManager.LayoutParams fingerLayoutParams = null;

    /**
     * Runs on each change of the download count. It passes currentPage to
     * DownloadManager.setCurrentDownloadPage and, when the current page was deferred
     * (downloadWaiting) and its files are now complete, sends message 41 so the pager rebuilds it.
     */
    private DownloadManager.DownLoadCountChangeListener downloadListener = new DownloadManager.DownLoadCountChangeListener() {
        @Override
        public void downloadCountChanged() {
            DownloadManager.getInstance().setCurrentDownloadPage(currentPage);
            // The last argument is true for the first and last pages, matching the
            // isSecondLastPage flag buildPageView uses for the same check.
            if(downloadWaiting&&DownloadManager.getInstance().isAllDownloaded(context, bookId, String.valueOf(currentPage), eventEnabled, currentPage == totalPages||currentPage==1)){
                if (handler!=null) {
                    handler.sendEmptyMessage(41);
                }

            }
        }
    };
    /**
     * Up to four background images sampled from pages whose first or second image is close to 1280
     * x 720; buildPageView derives the reference size for scaling from them. It is cleared when a
     * different book starts.
     */
    private ArrayList<PageImgResVo> bgImgList = new ArrayList<>();

    /** 播放器处于状态 4 或 5 时刷新时间与进度 */
    @Override
    public void onPlaybackStateChanged() {
        if (playerService!=null && (playerService.getState() == 4 || playerService.getState() == 5)) {
            updateTimeText();
            updateProgress();
        }



    }

    @Override
    public PlayerCallback createPlayerCallback() {
        return new PlayerCallbackImpl(activity);
    }

    @Override
    public PlayerService.PlayerListener createPlayerListener() {
        return new PlayerServiceImpl(this);
    }

    /**
     * Base-class factories; the playlist manager is built with pageSize, so each playlist page
     * holds 10 items, the same count used to turn a clicked row position into an absolute index.
     */
    @Override
    public PlayFragmentCallback createPlaylistManager() {
        return new PlayFragmentPresenter(activity, this, pageSize);
    }



    /**
     * Reads the launch bundle; keys missing from it keep the defaults passed to each getter. A
     * resType of 0 becomes 1 and a playCirculation of 0 becomes 1. The method ends by setting
     * resType to 3, which refreshPlayback then sees.
     */
    public  void parseArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageName = arguments.getString("type", "");
            pageCode = arguments.getString("value", "");
            resType = 1;
            resType = arguments.getInt("resType", 1);
            Logger.debug(tag, "intentType: " + pageName + " intentValue:" + pageCode+" resType:"+resType);
            if (resType == 0) {
                resType = 1;
            }
            startPosition = arguments.getInt("position", 0);
            playProgressPosition = arguments.getInt("playProgressPosition", 0);
            playCirculation = arguments.getInt("playCirculation", 1);
            if (playCirculation == 0) {
                playCirculation = 1;
            }
        }
        // Runs even without arguments, in which case playCirculation still holds its initial 0 and
        // 0 is passed as the ratio.
        toggleAspectRatio(false,playCirculation);

        resType = 3;
    }

    /**
     * Builds the fragment with keys that parseArguments reads; resType is not put into the bundle,
     * so parseArguments takes its default.
     */
    public static HandVideoPlayFragment newInstance(String pageType,
                                                    String pageCode, int screenOrPoint, int position, int progressPosition, int playCirculation) {
        Bundle args = new Bundle();
        args.putString("type", pageType);
        args.putString("value", pageCode);
        args.putInt("search_or_point", screenOrPoint);
        args.putInt("position", position);
        args.putInt("playProgressPosition", progressPosition);
        args.putInt("playCirculation", playCirculation);
        HandVideoPlayFragment playFragment = new HandVideoPlayFragment();
        playFragment.setArguments(args);
        return playFragment;
    }

    /**
     * resType is set to 2 here before initViews, whose parseArguments then sets it to 3. EventBus
     * registration enables the AuthEvent subscriber and is undone in onDestroyView; bookAdapter is
     * created with the handler it posts to.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_hand_video_play, container, false);
        resType  = 2;
        context = AppCommon.getContext();
        EventBus.getDefault().register(this);
        bookAdapter = new CatalogAdapter(activity, 10, handler);
        initViews();
        return rootView;
    }

    private void loadPlayInfo() {
        showLoading();
        playlistManager.load(pageName, pageCode, startPosition);
    }

    @Override
    public void onCatalogLoaded(PlayPageResCatalogResponse catalogResponse) {
        if (catalogResponse.getPlayPaintRes() != null && catalogResponse.getPlayPaintRes().getPages() != null) {
            HandlerUtil.removeMessages(handler, 45);
            android.os.Message catalogMsg = new android.os.Message();
            catalogMsg.what = 45;
            catalogMsg.obj = catalogResponse.getPlayPaintRes().getPages();
            HandlerUtil.sendMessage(handler, catalogMsg);

        }
    }

    @Override
    public void onFailed(String msg) {
        Logger.debug("RetrofitManagement", "onFailed: " + msg);

    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusHelper.getInstance().register(this);
        EventBusHelper.getInstance().resume();
        showFloatView();

        if (resType == 3 && isResumed && playerHelper !=null && playerHelper.getState() == Status.paused) {
            resumeMusic();
        }
    }


    @Override
    public void onPause() {
        EventBusHelper.getInstance().pause();
        isResumed = playerHelper!=null&&playerHelper.isPlaying();
        if (playerHelper!=null&&playerHelper.isPlaying()) {
            togglePlayPause();
        }
        hideFloatView();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Detaches the overlay but keeps windowManager and fingerView so showFloatView can re-attach
     * it; the flag is set first, so moveFingerTo stops updating even if removal throws.
     */
    private void hideFloatView(){
        try {
            if (windowManager!=null && fingerView!=null) {
                fingerTipHidden = true;
                windowManager.removeView(fingerView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Permanent removal for teardown: windowManager becomes null, so later show, hide and move
     * calls do nothing. Exceptions from removeView, such as a view that is not attached, are
     * printed and ignored.
     */
    private void removeFloatView(){
        try {
            if (windowManager!=null && fingerView!=null) {
                windowManager.removeView(fingerView);
                windowManager = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Re-attaches only after hideFloatView, so repeated calls add the view once.
     */
    private void showFloatView(){
        try {
            if (fingerTipHidden&&windowManager!=null && fingerView!=null) {
                fingerTipHidden = false;
                windowManager.addView(fingerView, fingerLayoutParams);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        if (playlistManager!=null) {
            playlistManager.release();
        }

        if (mediaPlayer!=null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            mediaPlayer.release();
        }
        if (bookAdapter!=null) {
            bookAdapter.release();
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        clearOverlays();
        hidePlayerView();

        EventBusHelper.getInstance().unregister(this);

        if (collectRequest != null) {
            collectRequest.release();
        }
        if (resRequest != null) {
            resRequest.release();
        }
        if (pageLoader != null) {
            pageLoader.release();
        }
        if (storeRequest != null) {
            storeRequest.release();
        }
        if (playerHelper!=null) {
            playerHelper.removePlayerEventListener();
            playerHelper.removePlayerStatusListener();
            playerHelper.removePlayerHelperListener();
            playerHelper.stopAll();
            playerHelper.release();
            playerHelper = null;
            playerController = null;
            completionListener = null;
        }
        DownloadManager.getInstance().stop(context);
        DownloadManager.getInstance().removeDownLoadCountChangeListener(downloadListener);
        removeFloatView();
        EventBus.getDefault().unregister(this);
        context = null;
        MagicBoxUtil.clearToast("");
        super.onDestroyView();
    }

    /**
     * Returns the saved rows of a book ordered by id descending, or null when the code is empty or
     * no rows exist, so callers see null rather than an empty list.
     */
    private List<BookInfo> queryBookInfos(String paintingCode) {
        if (TextUtils.isEmpty(paintingCode)) {
            return null;
        }
        DefaultDAO dao = new DefaultDAO(activity);
        List<BookInfo> bookInfos = dao.queryToModel(BookInfo.class, true, "resCode=?", new String[]{paintingCode}, "id desc");
        if (bookInfos != null && bookInfos.size() > 0) {
            return bookInfos;
        } else {
            return null;
        }
    }

    /**
     * 在后台线程中保存已加载分页与阅读进度
     */
    private void saveBookProgress() {
        // The save is skipped when no book is set or a save is already flagged as running. The
        // flag is set before the worker thread starts, and the worker reads a copy of the pages.
        if (!TextUtils.isEmpty(bookId) && pageResponses != null && !isSaving) {
            isSaving = true;
            // The worker iterates this copy while handlePageResponse can keep adding to the live
            // map on the main thread.
            final HashMap<Integer, PlayPageResResponse> savedPages = new HashMap<>(pageResponses);
            new Thread() {
                @Override
                public void run() {
                    try {
                        isSaving = true;
                        List savedList = new DefaultDAO(activity)
                                .queryToModel(BookInfo.class, true, "resCode=?",
                                        new String[]{bookId}, "id desc");
                        List<BookInfo> bookInfos = new ArrayList<>();
                        Gson gson = new Gson();
                        for (Map.Entry<Integer, PlayPageResResponse> entry : savedPages.entrySet()) {
                            BookInfo bookInfo = new BookInfo();
                            // Only the row of the current page stores currentPage as lastPage;
                            // every other row stores 1, so the maximum loadResource takes over all
                            // rows is the current page. Example: pages 1 to 4 cached with
                            // currentPage 3 give lastPage values 1, 1, 3, 1. currentPage and
                            // totalPages are read from the live fields when the thread runs.
                            if (entry.getKey().intValue() == currentPage) {
                                bookInfo.lastPage = currentPage;
                            } else {
                                bookInfo.lastPage = 1;
                            }
                            // bookId must parse as a long; otherwise NumberFormatException ends
                            // the save in the catch block.
                            bookInfo.resCode = Long.valueOf(bookId);
                            bookInfo.resPage = entry.getKey().intValue();
                            bookInfo.resJson = gson.toJson(entry.getValue());
                            bookInfo.totalPage = totalPages;
                            bookInfos.add(bookInfo);
                        }
                        // If the book already has rows, each page is upserted by resCode and
                        // resPage, writing only resJson and lastPage; otherwise all rows are
                        // inserted together.
                        if (savedList != null && savedList.size() > 0) {
                            for (BookInfo bookInfo : bookInfos) {
                                new DefaultDAO(activity)
                                        .insertOrUpdate(bookInfo, new String[]{"resJson", "lastPage"},
                                                "resCode=? and resPage=?", new String[]{"" + bookInfo.resCode, "" + bookInfo.resPage});
                            }
                        } else {
                            new DefaultDAO(activity).insertList(bookInfos);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isSaving = false;
                    }
                    isSaving = false;
                }
            }.start();
            return;
        }
    }

    /**
     * bindViews runs first because every later step touches the views; parseArguments then fixes
     * resType before refreshPlayback checks it for book mode.
     */
    protected void initViews() {

        bindViews();
        parseArguments();
        showReplayState();
        bindClickListeners();
        refreshPlayback();
    }

    /**
     * Starts a book: pauses narration, lets MagicBoxUtil override the resource code, stops
     * downloads and the base player, shows the book layout with the loading animation, restores
     * saved pages, requests the start page, then restarts downloads.
     */
    private void loadResource(String resCode) {
        if (playerHelper != null && playerHelper.isPlaying()) {
            pauseMusic();
        }
        if (!TextUtils.isEmpty(MagicBoxUtil.getForcedResCode())) {
            resCode = MagicBoxUtil.getForcedResCode();
        }

        /** 开始播放之前，先停止正在进行的下载 */
        DownloadManager.getInstance().stop(context);
        stopPlayer();
        EventBusHelper.getInstance().unregister();//移除绑定object对象
        viewPager.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        gifView.setMovieResource(R.mipmap.icon_book_loading);
        surfaceView.setVisibility(View.GONE);
        bookListLayout.setVisibility(View.GONE);
        catalogListLayout.setVisibility(View.GONE);

        // Scaled screen size used for popups and full-screen Glide overrides; see imageWidth.
        this.imageWidth = App.scaleSize(DisplayUtils.getScreenWidth(this.context));
        this.lastPage = App.scaleSize(DisplayUtils.getScreenHeight(this.context));


        // The three MusicHelper listeners are installed again each time a resource loads.
        initPlayerListeners();

        // Only a different book clears the page cache and background samples; loading the same
        // book again keeps pages already fetched.
        if (!bookId.equals(resCode)) {
            bgImgList.clear();
            pageResponses.clear();
        }
        List<BookInfo> listBox = queryBookInfos(resCode);

        // Restores saved pages: totalPages takes the value from the last row and lastPage the
        // largest stored lastPage. These locals shadow the fields of the same names, so the field
        // totalPages is set only when the first network response arrives.
        if (listBox != null && listBox.size() > 0) {
            Gson gson = new Gson();
            int totalPages = 0;
            int lastPage = 1;
            for (BookInfo bookInfo : listBox) {
                totalPages = bookInfo.totalPage;

                if (lastPage < bookInfo.lastPage) {
                    lastPage = bookInfo.lastPage;
                }

                PlayPageResResponse resVo = gson.fromJson(bookInfo.resJson, PlayPageResResponse.class);
                pageResponses.put((int) bookInfo.resPage, resVo);
            }

            // A book saved on its last page restarts at page 1 with a toast. Example: rows with
            // lastPage 1, 7 and 1 and a total of 10 start at page 7; a stored lastPage of 10
            // starts at page 1.
            startPage = lastPage;

            if (startPage == totalPages) {
                startPage = 1;
                MagicBoxUtil.showToast(this.context, "上次已读完此绘本，为你自动重头播放~");
            }

            Logger.debug(TAG, "startPage:" + startPage);

        } else {
            startPage = 1;

        }

        // currentPage follows startPage until buildPageView sets it from the pager.
        currentPage = startPage;
        startPlayback(startPage, resCode);

        //开启下载
        DownloadManager.getInstance().start(this.context);
        // Registered on every call to loadResource; onDestroyView removes it.
        DownloadManager.getInstance().addDownLoadCountChangeListener(downloadListener);

        /** 显示播放窗口 */
        showPlayerView();

    }

    /**
     * Attaches this fragment and requests the book's catalog details.
     */
    private void requestResourceDetail(String resourceId) {
        catalogRequest.attachView(this);
        catalogRequest.request(resourceId);
    }

    /**
     * Requests page pageIndex (1-based, sent as text) and the store state of a book. A new book id
     * resets the per-book flags so its first response reruns the set-up in handlePageResponse; the
     * page cache is left alone here. Exceptions are printed and swallowed.
     */
    private void startPlayback(int pageIndex, String resourceId) {
        try {
            if (!TextUtils.isEmpty(MagicBoxUtil.getForcedResCode())) {
                resourceId = MagicBoxUtil.getForcedResCode();
            }
            if (!this.bookId.equals(resourceId)) {
                this.isLoading = false;
                this.pageInitialized = false;
                this.bookId = resourceId;
                this.eventEnabled = false;
                pauseMusic();
            }

            pageLoader.attachView(this);
            pageLoader.request(resourceId, resType, String.valueOf(pageIndex));
            storeRequest.attachView(this);
            storeRequest.request(resourceId, 3, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replays a book from page pageIndex after clearing every cached page and background sample,
     * even when the id is unchanged; message 43 uses it with page 1.
     */
    private void restartPlayback(int pageIndex, String resourceId) {
        try {

            pageResponses.clear();
            bgImgList.clear();

            this.isLoading = false;
            this.bookId = resourceId;
            this.eventEnabled = false;
            this.startPage = 1;
            this.pageInitialized = false;
            pauseMusic();

            pageLoader.attachView(this);
            pageLoader.request(resourceId, resType, String.valueOf(pageIndex));
            storeRequest.attachView(this);
            storeRequest.request(resourceId, 3, 0, 0);
            showPlayerView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayPageResult(PlayPageResResponse response) {
        if (response == null) {
            return;
        }
        Message message = new Message();
        message.what = 200;
        message.obj = response;
        handler.sendMessage(message);
    }

    @Override
    public void onPlayLogAdded(PlayLogAddResponse response) {
        Logger.debug(TAG, "添加播放记录：历史播放，播放日记");
    }

    /**
     * Shows the loading state, runs initBookMode only in book mode, and installs the catalog focus
     * listeners.
     */
    public void refreshPlayback() {
        showLoading();
        if (resType == 3) {
            initBookMode();
        }
        bindFocusListeners();
    }

    /**
     * Used when a response has no page images or events (message 40); resourceY is the second
     * payload entry, the page's background music URL. It stops narration and the effects player,
     * hides the pager, shows the video surface, focuses the settings icon under the finger
     * overlay, starts EventBusHelper and hands both values to the base playResource.
     */
    private void playVideo(String resourceId, String resourceY) {

        stopPlayer2();

        gifView.setMovieResource(R.mipmap.icon_book_video_loading);
        DownloadManager.getInstance().stop(this.context);
        viewPager.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
        controlIcon.setVisibility(View.VISIBLE);
        FocusUtils.requestFocus(controlIcon);
        showFloatingFinger();
        showFloatView();
        moveFingerTo(controlIcon);
        EventBusHelper.getInstance().register(this);
        EventBusHelper.getInstance().start();

        playResource(resourceId, resourceY);//调用播放接口重新播放资源
        updateCollectButton(this.currentRes2);

    }

    /**
     * Stops narration and resets the effects player to its idle state, so playEventMusic can set a
     * new data source.
     */
    private void stopPlayer2() {
        if (playerHelper != null) {
            playerHelper.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /**
     * Looks up views. Several fields hold ids that differ from their names: btnPrevPage is the
     * playlist button, btnSubscribe the book catalog, btnPlay help, collectButton the book-mode
     * collect button and autoPlayTip the video playlist button; clickListener dispatches by id,
     * not by field.
     */
    public void bindViews() {
        this.surfaceView = (SurfaceView) rootView.findViewById(R.id.surface_view);
        setSurfaceView(this.surfaceView);
        this.coverImage = (ImageView) rootView.findViewById(R.id.iv_bg_video);
        this.gifView = (GifView) rootView.findViewById(R.id.iv_progressBar_gif);
        this.coverImage2 = (ImageView) rootView.findViewById(R.id.iv_null_progressBar);
        this.catalogLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
        // Starts with the loading layout and animation visible and the empty-state image hidden.
        this.gifView.setVisibility(View.VISIBLE);
        this.coverImage2.setVisibility(View.GONE);
        this.catalogLayout.setVisibility(View.VISIBLE);
        this.coverImage3 = (ImageView) rootView.findViewById(R.id.iv_play_icon);

        this.popupImage = (ImageView) rootView.findViewById(R.id.iv_popup_img);
        this.controlIcon = (ImageView) rootView.findViewById(R.id.iv_settings);
        //收藏
        this.collectButton = (Button) rootView.findViewById(R.id.bt_collect_2);
        this.autoPlayButton = (Button) rootView.findViewById(R.id.bt_auto_play);
        //播放列表
        this.btnPrevPage = (Button) rootView.findViewById(R.id.bt_playlist);
        //书目
        this.btnSubscribe = (Button) rootView.findViewById(R.id.bt_book_catalog);
        //帮助
        this.btnPlay = (Button) rootView.findViewById(R.id.bt_help);
        this.previousButton = (Button) rootView.findViewById(R.id.bt_play_previous);
        this.nextButton = (Button) rootView.findViewById(R.id.bt_play_next);
        // Up from the next-page button goes to the settings icon.
        this.nextButton.setNextFocusUpId(R.id.iv_settings);
        //页码
        this.pageIndicator = (TextView) rootView.findViewById(R.id.tv_show_page);
        this.controlLayout = (RelativeLayout) rootView.findViewById(R.id.rl_control);
        this.bookListLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bottom_list);
        this.layoutSideMenu = (RelativeLayout) rootView.findViewById(R.id.rl_play_options);
        this.errorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_play_options_video);

        //进度条&页码
        this.bottomLayout = (RelativeLayout) rootView.findViewById(R.id.rl_progress);
        this.progressView = (CircleProgress) rootView.findViewById(R.id.iv_progress);

        this.viewPager = (LazyViewPager) rootView.findViewById(R.id.viewpager);
        this.bottomBarLayout = (RelativeLayout) rootView.findViewById(R.id.rl_finger);
        this.catalogListLayout = (RelativeLayout) rootView.findViewById(R.id.rl_catalog_list);
        this.collectButton2 = (Button) rootView.findViewById(R.id.bt_collect_video);
        this.autoPlayTip = (Button) rootView.findViewById(R.id.bt_playlist_video);

        // Each button reports focus to onFocusChange so the finger overlay follows it.
        this.nextButton.setOnFocusChangeListener(this);
        this.previousButton.setOnFocusChangeListener(this);
        this.autoPlayButton.setOnFocusChangeListener(this);
        this.btnPrevPage.setOnFocusChangeListener(this);
        this.collectButton.setOnFocusChangeListener(this);
        this.btnSubscribe.setOnFocusChangeListener(this);
        this.btnPlay.setOnFocusChangeListener(this);
        this.controlIcon.setOnFocusChangeListener(this);
        this.collectButton2.setOnFocusChangeListener(this);
        this.autoPlayTip.setOnFocusChangeListener(this);
    }

    /**
     * Hides the big play icon, redraws it from the base playState, resets the indicator (empty
     * text and progress 0 in book mode, --:-- otherwise) and shows the cover and the loading
     * animation.
     */
    public void showLoading() {
        this.coverImage3.setVisibility(View.GONE);
        this.onMediaKey(playState);
        if (this.resType == 3) {
            pageIndicator.setText("");
            progressView.setMainProgress(0);
        } else {
            pageIndicator.setText("--:--");
        }

        coverImage.setVisibility(View.VISIBLE);
        showPlayerView();
    }

    /**
     * Sends a collect or uncollect request chosen by the current flag; with no current resource
     * nothing is sent. isMuted is set so that leaving through the back-key dialog posts an
     * EventMessage.
     */
    protected void toggleCollect2() {
        if (currentRes2 == null) {
            return;
        }
        isMuted = true;

        if (currentRes2.getFlag() == 0) {

            collectRequest.attachView(this);
            collectRequest.request(currentRes2.getCode(), 3);
        } else {
            resRequest.attachView(this);
            resRequest.request(currentRes2.getCode(), 3);
        }

    }

    @Override
    public void onStoreAdded(StoreAddResponse response) {
        int code = response.getCode();

        if (code == ResponseCodes.SUCCESS || code == ResponseCodes.ACCEPTED || code == ResponseCodes.NO_CHANGE) {
            toggleCollect();
        } else {
            showPopupImage(R.mipmap.word_operate_fail, getString(R.string.dialog_tag_operate_fail));
        }
    }

    @Override
    public void onStoreDeleted(StoreDelResponse response) {
        int code = response.getCode();

        if (code == ResponseCodes.SUCCESS || code == ResponseCodes.ACCEPTED || code == ResponseCodes.NO_CHANGE) {
            toggleCollect();
        } else {
            showPopupImage(R.mipmap.word_operate_fail, getString(R.string.dialog_tag_operate_fail));

        }

    }


    /**
     * All ten controls share clickListener.
     */
    protected void bindClickListeners() {

        this.autoPlayButton.setOnClickListener(clickListener);
        this.btnPrevPage.setOnClickListener(clickListener);
        this.previousButton.setOnClickListener(clickListener);
        this.nextButton.setOnClickListener(clickListener);
        this.collectButton.setOnClickListener(clickListener);
        this.btnSubscribe.setOnClickListener(clickListener);
        this.btnPlay.setOnClickListener(clickListener);
        this.controlIcon.setOnClickListener(clickListener);
        this.collectButton2.setOnClickListener(clickListener);
        this.autoPlayTip.setOnClickListener(clickListener);
    }

    @Override
    public void seekToMedia(int position) {
        isHandling = false;
        super.seekToMedia(position);
    }

    /**
     * Installs global focus listeners through both catalog scroll views. A newly focused view
     * directly inside a LinearMainLayout is raised and highlighted by mainUpView at 1.10 scale;
     * any other view gets the frame at 1.0. Either way it is recorded in focusedChildView for the
     * edge-key listeners.
     */
    public void bindFocusListeners() {

        this.mainUpView = (MainUpView) rootView.findViewById(R.id.mainUpView);
        this.catalogLinearLayout = (LinearMainLayout) rootView.findViewById(R.id.main_linear_list);
        this.catalogScrollView = (SmoothHorizontalScrollView) rootView.findViewById(R.id.hscroll_list);
        this.catalogScrollView.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
            if (newFocus == null) {
                return;
            }

            focusedChildView = newFocus;
            int childID = newFocus.getId();

            if (newFocus.getParent() instanceof LinearMainLayout) {
                newFocus.bringToFront();
                this.mainUpView.setFocusView(newFocus, oldFocus, 1.10f);
            } else {
                this.mainUpView.setFocusView(newFocus, oldFocus, 1.0f);
            }
            this.mainUpView.bringToFront();
        });

        this.catalogLinearList = (LinearMainLayout) rootView.findViewById(R.id.main_linear_catalog_list);
        this.catalogScrollView2 = (SmoothHorizontalScrollView) rootView.findViewById(R.id.hscroll_catalog_list);
        this.catalogScrollView2.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
            if (newFocus == null) {
                return;
            }

            focusedChildView = newFocus;

            int childID = newFocus.getId();

            if (newFocus.getParent() instanceof LinearMainLayout) {
                newFocus.bringToFront();
                this.mainUpView.setFocusView(newFocus, oldFocus, 1.10f);
            } else {
                this.mainUpView.setFocusView(newFocus, oldFocus, 1.00f);
            }
            this.mainUpView.bringToFront();
        });
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        Logger.debug(TAG, "onItemPreSelected position: " + position);
        this.focusBridge.setUnFocusView(this.focusView);
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        Logger.debug(TAG, "onItemSelected position: " + position);
        itemView.bringToFront();
        this.focusBridge.setFocusView(itemView, 1.20f);
        this.focusView = itemView;
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
        Logger.debug(TAG, "onReviseFocusFollow position: " + position);
    }

    /**
     * Hides the cover image once content is ready; PlayHandler calls it for every page response,
     * and bindDisplay calls it once the player is ready.
     */
    public void onVideoFirstFrame() {
        retryCount++;
        coverImage.setVisibility(View.GONE);
        isPendingNext = true;

        retryCount = 0;
    }

    /**
     * Back closes the innermost open layer first: the options menu (controlsHidden means it is
     * open), then the playlist panel, then the page selector, each cancelling its auto-hide
     * message. Otherwise the back-key dialog opens once. It always returns true, so back never
     * falls through.
     */
    public boolean onBackPressed() {
        if (controlsHidden) {
            showControls();
            return true;
        }
        if (bookListLayout.getVisibility() == View.VISIBLE) {
            HandlerUtil.removeMessages(handler, 28);
            hideCatalogPanel();
            return true;
        }

        if (catalogListLayout.getVisibility() == View.VISIBLE) {
            HandlerUtil.removeMessages(handler, 29);
            hidePageSelector();
            return true;
        }


        if (!dialogShowing) {
            createSettingsDialog();
            loadingDialog.show();
            dialogShowing = true;
            hideFloatView();
        }
        return true;
    }

    /**
     * Builds the ExitDialog once. Cancel restores the finger; confirm closes the page and, after a
     * collect change, posts an EventMessage. The dismiss listener clears dialogShowing so back can
     * open it again.
     */
    public void createSettingsDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ExitDialog(this.activity, new ExitDialog.Listener() {
                @Override
                public void onCancel() {
                    showFloatView();
                    loadingDialog.dismiss();
                }

                @Override
                public void onConfirm() {

                    loadingDialog.dismiss();
                    hideFloatView();
                    closePlayPage();
                    if (isMuted) {
                        EventBus.getDefault().post(new EventMessage());
                    }
                }
            }, R.style.UpdateDialog);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialogShowing = false;
                    showFloatView();
                }
            });
        }
    }

    /**
     * Builds the finish dialog once. Cancel posts message 19 after 50 ms, which plays the next
     * playlist item; confirm posts 43, which replays the book from page 1; exit closes the page.
     * Cancel and confirm remove their pending message first, so repeated taps leave one.
     */
    public void initExitDialog() {
        if (exitDialog == null) {
            exitDialog = new NetStateHelper(activity, new NetStateHelper.OnActionListener() {
                @Override
                public void onCancel() {
                    exitDialog.dismiss();
                    HandlerUtil.removeMessages(handler, 19);
                    HandlerUtil.sendMessageDelayed(handler, 19, 50);

                    showFloatView();
                }

                @Override
                public void onConfirm() {
                    exitDialog.dismiss();

                    HandlerUtil.removeMessages(handler, 43);
                    HandlerUtil.sendMessageDelayed(handler, 43, 50);
                    showFloatView();
                }

                @Override
                public void onExit() {
                    exitDialog.dismiss();
                    closePlayPage();
                }
            }, R.style.UpdateDialog);
            exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    exitDialogShowing = false;
                    showFloatView();
                }
            });
        }
    }

    /**
     * 播放页一些按键的处理。
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Only key-down events are examined, and the first matching branch wins. Back goes to
        // onBackPressed. With the playlist panel or page selector open, horizontal and confirm
        // keys push that panel's auto-hide back by autoHideDelay; with an options menu open, any
        // valid key does so for the menu. Other keys reach the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                return true;
            } else if (bookListLayout.getVisibility() == View.VISIBLE && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
                HandlerUtil.removeMessages(handler, 28);
                HandlerUtil.sendMessageDelayed(handler, 28, autoHideDelay);
            } else if (catalogListLayout.getVisibility() == View.VISIBLE && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
                HandlerUtil.removeMessages(handler, 29);
                HandlerUtil.sendMessageDelayed(handler, 29, autoHideDelay);
            } else if (controlLayout.getVisibility() == View.VISIBLE && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
                // 控制栏显示时这些按键不重置计时
            } else if ((layoutSideMenu.getVisibility() == View.VISIBLE || errorLayout.getVisibility() == View.VISIBLE)
                    && KeyUtils.isValidKey(event.getKeyCode())) {
                HandlerUtil.removeMessages(handler, 27);
                HandlerUtil.sendMessageDelayed(handler, 27, autoHideDelay);
            } else if (catalogLayout.getVisibility() == View.VISIBLE && !autoPlay) {
                if (resType == 3) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                            || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }
                }
            }
        }
        return super.handleKeyEvent(event);
    }

    /**
     * 当前播放时间
     */
    public void updateTimeText() {
        if (playerService == null) {
            return;
        }
        if (currentRes == null) return;
        if (isHandling || autoPlay2) {
            return;
        }
        int param4 = (int) playerService.getCurrentPosition();
        pageIndicator.setText(FocusUtils.formatTime(param4));

    }

    /*
    进度条
     */
    public void updateProgress() {
        if (playerService == null) {
            return;
        }
        if (currentRes == null) return;
        if (isHandling || autoPlay2) {
            return;
        }
        // The maximum is reset whenever main progress is at most 1 or differs from the total time,
        // then main progress gets the current position.
        if (progressView.getMainProgress() <= 1 || progressView.getMainProgress() != currentRes.getAllTime()) {
            //进度条总时长
            progressView.setMaxProgress(currentRes.getAllTime());
        }

        //进度条当前时长
        int param4 = (int) playerService.getCurrentPosition();
        progressView.setMainProgress(param4);
    }

    /*
    *设置及取消收藏状态
    */
    protected void toggleCollect() {
        // Flips the flag with |flag - 1|: 0 becomes 1 and 1 becomes 0, while a value of 2 would
        // become 1; the collect button is then redrawn.
        currentRes2.setFlag(Math.abs(currentRes2.getFlag() - 1));
        updateCollectButton(currentRes2);
    }

    /**
     * Book mode draws the state on collectButton and any other mode on collectButton2; a null
     * resource shows the uncollected look.
     */
    protected void updateCollectButton(ResVo res) {
        if (res != null && res.getFlag() == 1) {
            if (resType == 3) {
                collectButton.setBackgroundResource(R.drawable.selector_play_collect_true);
            } else {
                collectButton2.setBackgroundResource(R.drawable.selector_play_collect_true);
            }
        } else {
            if (resType == 3) {
                collectButton.setBackgroundResource(R.drawable.selector_play_collect_false);
            } else {
                collectButton2.setBackgroundResource(R.drawable.selector_play_collect_false);
            }
        }
    }

    /**
     * Shows a word image over the page for a short time; the tag string identifies the message and
     * picks the duration.
     */
    public void showPopupImage(@DrawableRes int paramInt, String tagValue) {
        // Height is scaled by px1280 / 1280. Example: if px1280 resolves to 1920 px the factor is
        // 1.5, and a 100 px tall image becomes 150 px; the width is always imageWidth.
        float f1 = getResources().getDimension(R.dimen.px1280) / 1280.0f;
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        localOptions.inJustDecodeBounds = true;
        // The first decode reads only the bounds, so the height is known before the bitmap is
        // loaded.
        BitmapFactory.decodeResource(getResources(), paramInt, localOptions);
        int height = (int) (localOptions.outHeight * f1);
        localOptions.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeResource(getResources(), paramInt, localOptions);
        // imageWidth must already be set by loadResource, because Bitmap.createScaledBitmap
        // rejects a width of 0.
        Bitmap dst = Bitmap.createScaledBitmap(src, imageWidth, height, false);
        // The source is recycled only when scaling produced a different bitmap, since
        // createScaledBitmap can return the same object.
        if (dst != src) src.recycle();
        popupImage.setImageBitmap(dst);
        popupImage.setTag(R.id.tag_pop_img_first, tagValue);
        popupImage.setVisibility(View.VISIBLE);

        // The popup stays 1200 ms, or 2000 ms for the exit tag.
        int delay = 1200;
        if (getString(R.string.dialog_tag_play_exit).equals(tagValue)) {
            delay = 2000;
        }

        // One hide task is stored on the view and reused, so a new popup cancels the pending hide
        // and restarts the timer instead of stacking tasks.
        Runnable task = (Runnable) popupImage.getTag(R.id.tag_pop_img_second);
        if (task == null) {
            task = new Runnable() {
                @Override
                public void run() {
                    popupImage.setVisibility(View.GONE);
                }
            };
        }
        popupImage.setTag(R.id.tag_pop_img_second, task);
        handler.removeCallbacks(task);
        handler.postDelayed(task, delay);
    }

    /**
     * Fades the big play icon from opaque to clear over 800 ms. Without fill-after the alpha snaps
     * back at the end, so the listener then keeps the icon only when playState is 11 and hides it
     * otherwise.
     */
    public void fadeOutLogo() {
        AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        localAlphaAnimation.setDuration(800L);
        coverImage3.startAnimation(localAlphaAnimation);
        localAlphaAnimation.start();
        localAlphaAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (playState == 11) {
                    coverImage3.setVisibility(View.VISIBLE);
                } else {
                    coverImage3.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the loading layout with its running animation and hides the hotspot bar.
     */
    public void showPlayerView() {
        catalogLayout.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.VISIBLE);
        gifView.setPaused(false);
        bottomBarLayout.setVisibility(View.GONE);
    }

    /**
     * True while a page waits for downloads and the loading layout is visible; the previous and
     * next key listeners use it to consume keys.
     */
    public boolean isPlayerVisible() {
        return downloadWaiting && catalogLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Acts only when the animation is visible, so a second call does nothing.
     */
    public void hidePlayerView() {
        if (gifView.getVisibility() == View.VISIBLE) {
            catalogLayout.setVisibility(View.GONE);
            gifView.setVisibility(View.GONE);
            gifView.setPaused(true);
        }
    }

    /**
     * 刷新播放列表，数据有变化时先更新数据，再重新制作显示。
     */
    protected void refreshPlaylist() {
        // Compares the cached playList with the manager's current page by element hashCode and
        // copies the page only on a size or hash difference; the row itself is rebuilt on every
        // call.
        boolean change = false;
        // With a non-empty list and no manager page yet, it returns before touching the row.
        if (playList.size() > 0) {
            if (playlistManager.getPage() == null) {
                return;
            }
            if (playList.size() == playlistManager.getPage().getDataList().size()) {
                for (int i = 0; i < playList.size(); i++) {
                    if (playList.get(i).hashCode() != playlistManager.getPage().getDataList().get(i).hashCode()) {
                        change = true;
                        break;
                    }
                }
            } else {
                change = true;
            }
        } else {
            change = true;
        }
        if (change) {
            playList.clear();
            playList.addAll(playlistManager.getPage().getDataList());
        }

        // indicatorViews is refilled in the same loop as the row, keeping the two lists aligned.
        indicatorViews.clear();
        catalogLinearLayout.removeAllViews();
        if (playList != null && playList.size() > 0) {
            for (int i = 0; i < playList.size(); i++) {
                final ResVo curResource = playList.get(i);
                Log.d(TAG, "name:" + curResource.getName() + " flag:" + curResource.getFreeFlag());
                final View view = LayoutInflater.from(context).inflate(R.layout.item_hand_playlist_view, catalogLinearLayout, false);
                // The first and last items get fixed ids and key listeners that turn list pages;
                // middle items rely on normal focus movement.
                if (i == 0) {
                    view.setId(R.id.home_row_one_left_view);
                    view.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Left on the first item asks KeyUtils.turnPage for the target list
                            // page. If it differs, changePage loads it and the last item is
                            // focused after the rebuild; if not, the key is consumed so focus
                            // stays.
                            if (event.getAction() == KeyEvent.ACTION_DOWN
                                    && focusedChildView == v && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                int next = KeyUtils.turnPage(keyCode, playlistManager.getPageIndex(), playlistManager.getPageCount());
                                if (next != playlistManager.getPageIndex()) {
                                    playlistManager.changePage(next);
                                    isTouchEnabled = true;
                                    return true;
                                }
                                view.setNextFocusLeftId(R.id.home_row_one_left_view);
                                return true;
                            }
                            return false;
                        }
                    });
                } else if (i == playList.size() - 1) {
                    view.setId(R.id.home_row_one_right_view);
                    view.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN
                                    && focusedChildView == v && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                // For the history list, right stops at list page 4 or once all
                                // items are shown. Example: 25 items, pageSize 10 and page 3 give
                                // 30 >= 25, so the key is consumed.
                                if (!TextUtils.isEmpty(pageCode) && "history".equals(pageCode)) {
                                    if (playlistManager.getPageIndex() == 4) {
                                        return true;
                                    } else if (pageSize * playlistManager.getPageIndex() >= playlistManager.getTotalCount()) {
                                        return true;
                                    }
                                }
                                int next = KeyUtils.turnPage(keyCode, playlistManager.getPageIndex(), playlistManager.getPageCount());
                                if (next != playlistManager.getPageIndex()) {
                                    playlistManager.changePage(next);
                                    isLastPage = true;
                                    return true;
                                }
                                view.setNextFocusRightId(R.id.home_row_one_right_view);
                                return true;
                            }
                            return false;
                        }
                    });
                }
                final ImageView image = (ImageView) view.findViewById(R.id.iv_hand_home);
                final TextView textView = (TextView) view.findViewById(R.id.textview_name);
                final ImageView flag = (ImageView) view.findViewById(R.id.image_free_tag);
                final ImageView play = (ImageView) view.findViewById(R.id.image_playing);
                // Only the item whose code equals the current resource shows the animated playing
                // badge.
                if (currentRes2 != null && currentRes2.getCode() != null && currentRes2.getCode().equals(playList.get(i).getCode())) {
                    play.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(activity, true, play, R.mipmap.icon_item_playing);
                } else {
                    play.setVisibility(View.GONE);
                }
                if (curResource.getFreeFlag() == 1) {
                    flag.setVisibility(View.VISIBLE);
                } else {
                    flag.setVisibility(View.GONE);
                }
                indicatorViews.add(play);
                if (!TextUtils.isEmpty(curResource.getName())) {
                    textView.setText(curResource.getName());
                }
                // Image URLs come from DataCenter.buildUrl with the fixed argument 12 and the
                // item's image path.
                ImageUtil.loadImage(DataCenter.getInstance().buildUrl(12, curResource.getImage()), image);
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag is the position within the list page; the absolute index adds
                        // (pageIndex - 1) * pageSize. Example: the third item (tag 2) on page 3 is
                        // index 22. Clicking the item already playing does nothing.
                        int index = (Integer) view.getTag() + (playlistManager.getPageIndex() - 1) * pageSize;
                        if (playlistManager.getPlayIndex() == index) {
                            return;
                        }
                        playMediaAt(index);
                        HandlerUtil.removeMessages(handler, 28);
                    }
                });
                // Focus switches the title to marquee scrolling and moves the finger; losing focus
                // restores end ellipsis.
                view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        textView.setSelected(b);
                        if (b) {
                            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                            moveFingerTo(view);
                        } else {
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                        }
                    }
                });
                catalogLinearLayout.addView(view);
            }
        }
        // Focus after a list-page change: left from the first item lands on the new page's last
        // item, right from the last item lands on its first.
        if (isTouchEnabled) {
            isTouchEnabled = false;
            int count = catalogLinearLayout.getChildCount();
            View child = catalogLinearLayout.getChildAt(count - 1);
            if (child != null) {
                scrollToView(catalogScrollView, child);
                FocusUtils.requestFocus(child);
            }
        } else if (isLastPage) {
            isLastPage = false;
            View child = catalogLinearLayout.getChildAt(0);
            if (child != null) {
                scrollToView(catalogScrollView, child);
                FocusUtils.requestFocus(child);
            }
        }
    }

    /**
     * Same pattern as refreshPlaylist for the page-selector row fed by bookAdapter; each item is
     * tagged with its page code string, and the label embeds that code.
     */
    protected void refreshPageRows() {
        //保存旧的数据等新数据来了再一起校验
        boolean isDiff = false;
        // Returns early when historyList has entries but the adapter has no page data yet.
        if (historyList.size() > 0) {
            if (bookAdapter.getPageData() == null) {
                return;
            }
            if (historyList.size() != bookAdapter.getPageData().getDataList().size()) {
                isDiff = true;
            } else {
                for (int i = 0; i < historyList.size(); i++) {
                    if (historyList.get(i).hashCode() != bookAdapter.getPageData().getDataList().get(i).hashCode()) {
                        isDiff = true;
                        break;
                    }
                }
            }
        } else {
            isDiff = true;
        }
        if (isDiff) {
            historyList.clear();
            historyList.addAll(bookAdapter.getPageData().getDataList());
        }
        catalogLinearList.removeAllViews();
        if (historyList != null && historyList.size() > 0) {
            for (int i = 0; i < historyList.size(); i++) {
                final ResVo resVo = historyList.get(i);
                // catalogLinearLayout is passed only as the layout-parameter parent; the item is
                // added to catalogLinearList below.
                View view = LayoutInflater.from(context).inflate(R.layout.item_hand_catalog_view, catalogLinearLayout, false);
                if (i == 0) {
                    view.setId(R.id.home_row_two_left_view);
                    view.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (focusedChildView == v) {
                                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                        // When PageIndexUtil returns the current group, focus is
                                        // pinned; otherwise the previous group is loaded and
                                        // focusMovedLeft makes the rebuild focus its last item.
                                        int index2 = PageIndexUtil.getTargetIndex(keyCode, bookAdapter.getCurrentPage(), bookAdapter.getPageCount());
                                        //左键
                                        if (index2 == bookAdapter.getCurrentPage()) {
                                            view.setNextFocusLeftId(R.id.home_row_two_left_view);
                                        } else {
                                            bookAdapter.loadPage(index2, false);
                                            focusMovedLeft = true;
                                        }
                                        return true;
                                    }
                                }
                            }
                            return false;
                        }
                    });
                } else if (i == historyList.size() - 1) {
                    view.setId(R.id.home_row_two_right_view);
                    view.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (focusedChildView == v) {
                                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                        // Mirror of the left edge: the next group is loaded and
                                        // its first item focused after the rebuild.
                                        int index2 = PageIndexUtil.getTargetIndex(keyCode, bookAdapter.getCurrentPage(), bookAdapter.getPageCount());
                                        //右键
                                        if (index2 == bookAdapter.getCurrentPage()) {
                                            view.setNextFocusRightId(R.id.home_row_two_right_view);

                                        } else {
                                            bookAdapter.loadPage(index2, false);
                                            focusMovedRight = true;
                                        }
                                        return true;
                                    }
                                }
                            }
                            return false;
                        }
                    });
                }
                final ImageView iconView = (ImageView) view.findViewById(R.id.iv_hand_home);
                final TextView nameView = (TextView) view.findViewById(R.id.textview_name);
                final ImageView imageView3 = (ImageView) view.findViewById(R.id.image_tag_hand);
                if (!TextUtils.isEmpty(resVo.getCode())) {
                    nameView.setText("第" + resVo.getCode() + "页");
                }
                ImageUtil.loadImage(DataCenter.getInstance().getImageUrl(12, resVo.getImage()), iconView);
                // The tag holds the page number as a string, which the click handler parses with
                // Integer.valueOf.
                view.setTag(resVo.getCode());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String indexNum = (String) v.getTag();
                            // Clicking the current page does nothing. Otherwise page n is checked
                            // with isEndOfPage(n - 1): for a user with auth 0 and no free
                            // exemption, page 6 checks 5 and opens the pay prompt, while page 5
                            // checks 4 and jumps. Parse failures are printed and ignored.
                            if (currentPage == Integer.valueOf(indexNum)) {
                                return;
                            }
                            if (isEndOfPage(Integer.valueOf(indexNum) - 1)) {
                                HandlerUtil.removeMessage(handler, 29);
                                hidePageSelector();
                                showPayDialog();
                            } else {
                                jumpToPage(Integer.valueOf(indexNum));
                                HandlerUtil.removeMessage(handler, 29);
                                hidePageSelector();
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
                view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        nameView.setSelected(hasFocus);
                        if (hasFocus) {
                            moveFingerTo(v);
                        }
                    }
                });
                catalogLinearList.addView(view);
            }
        }
        // Focus after a group change, following the same rule as the playlist row.
        if (focusMovedLeft) {
            focusMovedLeft = false;
            int count = catalogLinearList.getChildCount();
            View newCurFocusView = catalogLinearList.getChildAt(count - 1);
            View becomeVisibleView = newCurFocusView;
            if (becomeVisibleView != null) {
                scrollToView(catalogScrollView2, becomeVisibleView);
                FocusUtils.requestFocus(newCurFocusView);
            }
        } else if (focusMovedRight) {
            focusMovedRight = false;
            //找到获取焦点的View，显示焦点区域
            View newCurFocusView = catalogLinearList.getChildAt(0);
            View becomeVisibleView = newCurFocusView;
            if (becomeVisibleView != null) {
                scrollToView(catalogScrollView2, becomeVisibleView);
                FocusUtils.requestFocus(newCurFocusView);
            }
        }
    }

    /**
     * Opens the options menu and hides the page bars and panels, returning false if it is already
     * open. The message 27 timer is restarted first on every call, so the menu closes 6000 ms
     * after the last call.
     */
    protected boolean hideControls() {
        HandlerUtil.removeMessage(handler, 27);
        HandlerUtil.sendMessageDelayed(handler, 27, autoHideDelay);
        if (controlsHidden) {
            return false;
        }
        controlsHidden = true;
        controlLayout.setVisibility(View.GONE);
        bookListLayout.setVisibility(View.GONE);
        catalogListLayout.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.GONE);
        controlIcon.setVisibility(View.GONE);//设置隐藏即可
        // resType 3 shows the side menu; any other mode shows the error layout. Exactly one of
        // the two is visible afterwards.
        if (resType == 3) {
            layoutSideMenu.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            layoutSideMenu.setVisibility(View.GONE);
        }
        // Focus moves 100 ms later, after the visibility changes above; in book mode the auto-play
        // button is shown and focused, otherwise the video playlist button is focused and the
        // auto-play button hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resType == 3) {
                    autoPlayButton.setVisibility(View.VISIBLE);
                    if (coverView == null) {
                        coverView = autoPlayButton;
                    }
                    FocusUtils.requestFocus(autoPlayButton);
                } else {
                    if (coverView == null) {
                        coverView = autoPlayTip;
                    }
                    FocusUtils.requestFocus(autoPlayTip);
                    autoPlayButton.setVisibility(View.INVISIBLE);
                }
            }
        }, 100);

        // Reports the opening of the settings menu to PageTracker.
        PageTracker.getInstance().trackEvent("", "Setting");
        return true;
    }

    /**
     * Closes the options menu, returning false if it is not open. The hotspot bar returns, and the
     * settings icon and focus are restored only when neither catalog panel is open, so a menu
     * timeout leaves focus on an open panel.
     */
    protected boolean showControls() {
        if (!controlsHidden) {
            return false;
        }
        controlsHidden = false;

        // 保存原来的焦点
        coverView = rootView.findFocus();
        layoutSideMenu.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.VISIBLE);
        if (bookListLayout.getVisibility() != View.VISIBLE && catalogListLayout.getVisibility() != View.VISIBLE) {
            controlIcon.setVisibility(View.VISIBLE);
            // The next button gets focus only in manual mode with resType 3; every other case
            // focuses the control icon.
            if (!autoPlay && resType == 3) {
                controlLayout.setVisibility(View.VISIBLE);

                FocusUtils.requestFocus(nextButton);

            } else {
                FocusUtils.requestFocus(controlIcon);
            }
        }

        return true;
    }

    protected boolean showPlayingCatalog() {
        hideFloatView();
        // 重新计时，说明控制消失
        HandlerUtil.removeMessage(handler, 28);
        // Message 28 closes this panel after autoHideDelay unless handleKeyEvent pushes it back.
        HandlerUtil.sendMessageDelayed(handler, 28, autoHideDelay);
        controlLayout.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.GONE);
        controlIcon.setVisibility(View.GONE);//设置隐藏即可
        // The item matching the current resource is scrolled into view, focused and given the
        // animated badge, and every other badge is hidden; if no item matches, the first item is
        // focused.
        if (playList.size() > 0&&null!=currentRes2) {
            // 删除和排序之后可能找不到
            boolean hitPlayIndex = false;

            for (int i = 0; i < playList.size(); ++i) {
                ResVo resVo = playList.get(i);
                if (currentRes2.getCode().equals(resVo.getCode())) {
                    View view2 = catalogLinearLayout.getChildAt(i);
                    if (view2 != null) {
                        //通过控件的绝对位置得到的Rect
                        scrollToView(catalogScrollView, view2);
                        FocusUtils.requestFocus(view2);
                        hitPlayIndex = true;
                    }
                    // indicatorViews.get(i) relies on one entry per playList item, as
                    // refreshPlaylist builds it.
                    indicatorViews.get(i).setVisibility(View.VISIBLE);
                    GlideHelper.loadImage(context,true,indicatorViews.get(i),
                            R.mipmap.icon_item_playing);
                } else {
                    indicatorViews.get(i).setVisibility(View.GONE);
                }
            }

            if (!hitPlayIndex) {
                View view2 = catalogLinearLayout.getChildAt(0);
                if (view2 != null) {
                    //通过控件的绝对位置得到的Rect
                    scrollToView(catalogScrollView, view2);
                    FocusUtils.requestFocus(view2);
                }
            }
        }
        bookListLayout.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Opens the page-selector panel with its own 6000 ms timer (message 29) and focuses the entry
     * whose page code equals currentPage, falling back to the first entry. A non-numeric code ends
     * the search through the catch block.
     */
    protected boolean showPageSelector() {
        hideFloatView();
        // 重新计时，说明控制消失
        HandlerUtil.removeMessage(handler, 29);
        HandlerUtil.sendMessageDelayed(handler, 29, autoHideDelay);
        controlLayout.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.GONE);
        controlIcon.setVisibility(View.GONE);//设置隐藏即可

        if (null != historyList && historyList.size() > 0) {
            boolean hitPlayIndex = false;
            try {
                // 删除和排序之后可能找不到
                for (int i = 0; i < historyList.size(); ++i) {
                    ResVo resVo = historyList.get(i);
                    if (currentPage == Integer.valueOf(resVo.getCode())) {
                        View view2 = catalogLinearList.getChildAt(i);
                        if (view2 != null) {
                            //通过控件的绝对位置得到的Rect
                            scrollToView(catalogScrollView2, view2);
                            FocusUtils.requestFocus(view2);
                            hitPlayIndex = true;

                        }
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (!hitPlayIndex) {
                View view2 = catalogLinearList.getChildAt(0);
                if (view2 != null) {
                    //通过控件的绝对位置得到的Rect
                    scrollToView(catalogScrollView2, view2);
                    FocusUtils.requestFocus(view2);
                }
            }
        }
        catalogListLayout.setVisibility(View.VISIBLE);
        return true;
    }

    /************************跟随遥控器移动的手指功能begin*******************************************/
    private boolean showFloatingFinger() {
        // Creates the finger overlay once: a toast-type window that never takes focus and lets
        // touches outside it through, anchored at the top left. Returns true only when this call
        // created it.
        try {
            if (windowManager == null && fingerView == null && fingerLayoutParams == null) {
                windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                fingerLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST);
                fingerLayoutParams.format = 1;
                fingerLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                fingerLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                // The finger starts at 75% across and down the next button when the page buttons
                // are visible, otherwise the settings icon. Example: a button at (100, 600)
                // measuring 80 x 40 gives (160, 630).
                if (controlLayout.getVisibility() == View.VISIBLE) {
                    int[] location = new int[2];
                    nextButton.getLocationOnScreen(location);
                    //这段代码是控制箭头位置的
                    int x = location[0] + (int) (nextButton.getMeasuredWidth() * 0.75);
                    int y = location[1] + (int) (nextButton.getMeasuredHeight() * 0.75);
                    fingerLayoutParams.x = x;
                    fingerLayoutParams.y = y;
                } else {
                    int[] location = new int[2];
                    controlIcon.getLocationOnScreen(location);
                    //这段代码是控制箭头位置的
                    int x = location[0] + (int) (controlIcon.getMeasuredWidth() * 0.75);
                    int y = location[1] + (int) (controlIcon.getMeasuredHeight() * 0.75);
                    fingerLayoutParams.x = x;
                    fingerLayoutParams.y = y;
                }

                //设置悬浮窗口长宽数据
                fingerLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                fingerLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                Display screen = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
                int screenWith = screen.getWidth();
                int screenHeight = screen.getHeight();
                System.out.println("screenWith=" + screenWith + ",screenHeight=" + screenHeight);

                // The view starts GONE; moveFingerTo makes it visible at the first usable
                // position.
                fingerView = LayoutInflater.from(context).inflate(R.layout.floating_finger, null);
                fingerView.setVisibility(View.GONE);

                ImageView imageView = (ImageView) fingerView.findViewById(R.id.iv_finger);

                //下面的代码是创造垂直动画效果（用它来实现箭头动态效果）
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "translationY", -3f, 3f);
                // The finger bobs 3 px up and down every 800 ms, reversing forever, after an
                // initial 800 ms delay.
                animator2.setDuration(800L);
                animator2.setRepeatMode(ObjectAnimator.REVERSE);
                animator2.setRepeatCount(ObjectAnimator.INFINITE);
                animator2.setStartDelay(800L);
                animator2.start();
                //悬浮窗显示
                windowManager.addView(fingerView, fingerLayoutParams);
                return true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    /**
     * Moves the overlay to 75% across and down the focused view. It does nothing while the overlay
     * is hidden or not created, or while a page waits for downloads under the loading layout.
     */
    private void moveFingerTo(View view) {
        if (fingerTipHidden || fingerLayoutParams == null || windowManager == null || fingerView == null) {
            return;
        }
        if (downloadWaiting && catalogLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        //这段代码是控制箭头位置的
        int x = location[0] + (int) (view.getMeasuredWidth() * 0.75);
        int y = location[1] + (int) (view.getMeasuredHeight() * 0.75);
        fingerLayoutParams.x = x;
        fingerLayoutParams.y = y;
        System.out.println("wp.x=" + fingerLayoutParams.x + ",wp.y=" + fingerLayoutParams.y);
        // A position of 20 or less on either axis, such as the (0, 0) of a view not yet laid out,
        // leaves the finger where it is, and hidden if it was never shown.
        if (x > 20 && y > 20) {
            fingerView.setVisibility(View.VISIBLE);
            windowManager.updateViewLayout(fingerView, fingerLayoutParams);
        }
    }
    /*********************跟随遥控器移动的手指功能end********************************************/

    public Rect getRelativeRect(ViewGroup originalLayout, View child) {
        // Offsets an empty rect at the child's origin into originalLayout's coordinates, so left
        // and top become the child's position inside that ancestor after scroll offsets; the child
        // must be a descendant of originalLayout.
        Rect rect = new Rect(0, 0, 0, 0);
        //注意这里originalLayout通过调用offsetDescendantRectToMyCoords才能起到作用
        originalLayout.offsetDescendantRectToMyCoords(child, rect);
        return rect;
    }

    /**
     * Scrolls only when the item's content x lies beyond one display width. Example: scrollX 200
     * and rect.left 1800 give 2000, which exceeds a 1920 display and scrolls to 2000; items inside
     * the first screen width never trigger a scroll. Returns false for a null view or when nothing
     * scrolls.
     */
    private boolean scrollToView(SmoothHorizontalScrollView scrollView, View view) {
        if (view == null) {
            return false;
        }
        try {
            //父容器
            ViewGroup scrollViewGroup = (ViewGroup) scrollView.getParent();

            Rect rect = getRelativeRect(scrollViewGroup, view);
            int scrollX = scrollView.getScrollX();
            int self = rect.left + scrollX;
            if (self < 0) {
                self = 0;
            }
            boolean a = self > DisplayUtils.getDisplayWidth(context);
            if (a) {
                //滚动到选中条目的位置
                scrollView.smoothScrollTo(self, 0);
                return true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    /**
     * Closes the playlist panel: the finger overlay returns, the highlight on the last focused
     * catalog item is cleared and the page bars come back.
     */
    protected boolean hideCatalogPanel() {
        showFloatView();

        // Saves focus before the panel is hidden. The next button is focused only in manual
        // resType 3 with the side menu gone.
        coverView = rootView.findFocus();
        if (focusedChildView != null) {
            mainUpView.setUnFocusView(focusedChildView);
        }
        bookListLayout.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.VISIBLE);
        controlIcon.setVisibility(View.VISIBLE);
        if (!autoPlay && layoutSideMenu.getVisibility() == View.GONE && resType == 3) {
            controlLayout.setVisibility(View.VISIBLE);
            FocusUtils.requestFocus(nextButton);
        } else {
            FocusUtils.requestFocus(controlIcon);
        }
        return true;
    }

    /**
     * Page-selector counterpart of hideCatalogPanel, with the same focus rule: the next button
     * only in manual book mode with the side menu gone, otherwise the settings icon.
     */
    protected boolean hidePageSelector() {
        showFloatView();

        coverView = rootView.findFocus();
        if (focusedChildView != null) {
            mainUpView.setUnFocusView(focusedChildView);
        }
        catalogListLayout.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.VISIBLE);
        controlIcon.setVisibility(View.VISIBLE);
        if (!autoPlay && layoutSideMenu.getVisibility() == View.GONE && resType == 3) {
            controlLayout.setVisibility(View.VISIBLE);
            FocusUtils.requestFocus(nextButton);
        } else {
            FocusUtils.requestFocus(controlIcon);
        }
        return true;
    }


    /**
     * playState 10 shows the pause icon and 11 the play icon; any other value changes nothing.
     */
    public void onMediaKey(int playState) {
        if (playState == 10) {
            showPauseIcon();
        } else if (playState == 11) {
            showPlayIcon();
        }
    }

    public void showPauseIcon() {
        // No icon in resType 2. The pause icon replaces the play icon only when coverImage3 is
        // already showing.
        if (resType == 2) {
            return;
        }
        if (coverImage3.getVisibility() == View.INVISIBLE || coverImage3.getVisibility() == View.GONE) {
            return;
        }
        coverImage3.clearAnimation();
        coverImage3.setImageResource(R.mipmap.icon_play_pause_big);
        coverImage3.setVisibility(View.VISIBLE);
        // The pause icon then fades out through fadeOutLogo.
        fadeOutLogo();
    }

    /**
     * Unlike showPauseIcon, it shows the start icon even when hidden and leaves it on screen.
     */
    public void showPlayIcon() {
        if (resType == 2) {
            return;
        }
        coverImage3.clearAnimation();
        coverImage3.setImageResource(R.mipmap.icon_play_start_big);
        coverImage3.setVisibility(View.VISIBLE);
    }


    // 切换画面比例，-1 表示按顺序轮换
    public void toggleAspectRatio(boolean isUp, int aspectRatio) {
        // A value of -1 cycles the ratio 1, 2, 3, 1, leaving a ratio outside 1 to 3 unchanged; any
        // other value is set directly.
        if (aspectRatio == -1) {
            if (playlistManager.getAspectRatio() == 1) {
                playlistManager.setAspectRatio(2);
            } else if (playlistManager.getAspectRatio() == 2) {
                playlistManager.setAspectRatio(3);
            } else if (playlistManager.getAspectRatio() == 3) {
                playlistManager.setAspectRatio(1);
            }
        } else {
            playlistManager.setAspectRatio(aspectRatio);
        }
    }

    /**
     * Initial visibility once views are bound: previous button shown, big play icon and both
     * catalog panels hidden.
     */
    public void showReplayState() {
        previousButton.setVisibility(View.VISIBLE);
        coverImage3.setVisibility(View.GONE);
        bookListLayout.setVisibility(View.GONE);
        catalogListLayout.setVisibility(View.GONE);
    }

    @Override
    public void resetPlayState() {
        super.resetPlayState();
        showLoading();
    }

    @Override
    public void bindDisplay() {
        super.bindDisplay();
        if (playerService == null) {
            return;
        }
        if (!isReadyToPlay()) {
            return;
        }
        onVideoFirstFrame();
    }

    /**
     * 释放内存
     */
    public void releaseHandler() {
        // Drops all pending messages and nulls the handler; code that checks handler for null
        // stops posting afterwards.
        HandlerUtil.removeMessage(handler, 19);
        HandlerUtil.removeMessage(handler, 27);
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * 结束播放页，返回上一级
     */
    public void closePlayPage() {
        Log.i(TAG, "finishActivity: 播控页关闭");

        // Finishing the activity leads to onDestroyView, where playback and downloads are
        // released.
        activity.finish();
    }

    /**
     * Advances after narration ends in auto mode or after the page-1 30-second check. The paywall
     * is checked first; while the current page waits for downloads nothing happens. On the last
     * page, auto mode replays the book after 50 ms when the playlist has one item, or plays the
     * next item after 5000 ms; manual mode shows the finish dialog. Before the last page the pager
     * scrolls right.
     */
    private void onDownKey() {
        if (isEndOfPage(currentPage)) {
            showPayDialog();
        } else if (downloadWaiting) {
            return;
        } else {
            isResumed = false;
            // currentPage > 0 keeps a book whose totalPages is still 0 from counting as finished.
            if (currentPage > 0 && currentPage == totalPages) {
                if (autoPlay) {
                    if (playList.size() == 1) {
                        HandlerUtil.removeMessage(handler, 43);
                        HandlerUtil.sendMessageDelayed(handler, 43, 50);
                    } else {
                        HandlerUtil.removeMessage(handler, 19);
                        HandlerUtil.sendMessageDelayed(handler, 19, 5000);
                    }

                } else {
                    showFinishDialog();
                }
            } else if (currentPage < totalPages) {
                viewPager.arrowScroll(View.FOCUS_RIGHT);
            }
        }
    }

    //模拟对视频中间页的前进
    private void onPageNextRequest() {
        // Next-page step for keys, hints and auth events; same end-of-book rules as onDownKey, but
        // not blocked by pending downloads.
        if (isEndOfPage(currentPage)) {
            showPayDialog();
        } else if (currentPage > 0 && currentPage == totalPages) {
            if (autoPlay) {
                if (playList.size() == 1) {
                    HandlerUtil.removeMessage(handler, 43);
                    HandlerUtil.sendMessageDelayed(handler, 43, 50);
                } else {
                    HandlerUtil.removeMessage(handler, 19);
                    HandlerUtil.sendMessageDelayed(handler, 19, 5000);
                }
            } else {
                showFinishDialog();
            }
        } else {
            // A pending hint advance (message 42) is cancelled first, so a key press and the timer
            // cannot both turn the page; presses within 1000 ms of the previous one are ignored.
            HandlerUtil.removeMessage(handler, 42);
            if (ClickHelper.isFastClick(context, "playBookNextPage", 1000)) {
                return;
            }
            if (pagerAdapter == null) {
                return;
            }
            // Needs the adapter and at least two cached pages; otherwise the press is dropped.
            if (pageResponses.size() < 2) {
                return;
            }
            viewPager.arrowScroll(View.FOCUS_RIGHT);
            // Marks the state as 10 and updates the big icon as for a pause key.
            playState = 10;
            onMediaKey(playState);
        }
    }

    /**
     * Turns back one page, ignoring presses within 1000 ms. If page currentPage - 1 is not cached
     * it is requested, and handlePageResponse jumps there when a response arrives. Example:
     * currentPage 6 with pages 6 and 7 cached requests page 5 and later shows pager index 4.
     */
    private void goToPreviousPage() {
        if (FastClickHelper.isFastClick(activity, "playBookPreviousPage", 1000)) return;
        if (pagerAdapter != null && pageResponses.size() >= 2) {
            if (!pageResponses.containsKey(currentPage - 1)) {
                isFirstFocus = true;
                focusDelay = currentPage - 1;
                startPlayback(focusDelay, bookId);
                return;
            }
            viewPager.arrowScroll(View.FOCUS_LEFT);
            playState = 10;
            onMediaKey(playState);
        }
    }

    /**
     * Installs the three MusicHelper listeners for this fragment; runs each time a resource loads.
     */
    private void initPlayerListeners() {
        playerHelper = MusicHelper.getInstance();
        playerController = new MusicHelper.PlayerHelperListener() {

            @Override
            public void onProgress(int position) {

                isLoading = true;
                // position / 1000 > 30 holds from 31000 ms on, so on page 1 in book mode every
                // progress callback past that point restarts the two-second check.
                if (position / 1000 > 30 && currentPage == 1 && resType == 3) {
                    startProgressCheck();
                }
            }
        };
        playerHelper.setProgressListener(playerController);


        completionListener = new MusicHelper.PlayerStatusHelper() {

            @Override
            public void onCompletion(MediaPlayer player) {
                // In auto mode completion clears isLoading and advances; in manual mode nothing
                // happens.
                if (autoPlay) {
                    isLoading = false;
                    onDownKey();
                }
            }
        };
        playerHelper.setCompletionListener(completionListener);

        playerListener2 = new MusicHelper.PlayerEventListener() {
            @Override
            public void onStatusChanged(Status status) {
                // A playback error in auto mode starts the hint path, which advances after a
                // delay.
                if (status == Status.error) {
                    if (autoPlay) {
                        scheduleHint();
                    }
                }
            }
        };

        playerHelper.setStatusListener(playerListener2);
    }



    /**
     * Discards any previous poll so only one chain runs, then schedules the first check 2000 ms
     * later.
     */
    private void startProgressCheck() {
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    onProgressTick();
                }
            }
        };
        progressHandler.sendEmptyMessageDelayed(0, 2 * 1000);
    }

    /**
     * 每2秒检查播放进度，到30s后继续
     */
    void onProgressTick() {
        // Returns if the helper or the poll has been released.
        if (playerHelper == null || progressHandler == null) {
            return;
        }
        int position = playerHelper.getCurrentPosition();
        // Below 30 s it polls again in 2000 ms; at 30 s or later the chain stops and the page
        // advances. Example: 29999 ms gives 29 and polls again, 30000 ms gives 30 and advances.
        if (position / 1000 < 30) {
            progressHandler.sendEmptyMessageDelayed(0, 2 * 1000);
        } else {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
            onDownKey();
        }
    }


    /**
     * Routes a page response. A page with page data but neither images nor events is played as
     * media: resType becomes 1 and message 40 carries its code and background music URL. Anything
     * else is a book page: resType becomes 3, its downloads are queued, it is cached, and the
     * first page of a book sets up the pager.
     */
    private void handlePageResponse(PlayPageResResponse playPageResResponse) {

        if (playPageResResponse == null) {
            Log.d("parseGson", "解析失败");
            return;
        }
        if (playPageResResponse.getPlayPageRes() != null && playPageResResponse.getPlayPageRes().getPageImgs() == null && playPageResResponse.getPlayPageRes().getPageEvents() == null) {
            if (playPageResResponse.getPlayPageRes().getPageRes() != null) {
                resType = 1;
                Message message = new Message();
                message.what = 40;
                message.obj = new String[]{playPageResResponse.getPlayPageRes().getCode(), playPageResResponse.getPlayPageRes().getPageRes().getBgMusicUrl()};
                handler.sendMessage(message);
            }


        } else {
            resType = 3;

            if (playPageResResponse.getPlayPageRes() != null && playPageResResponse.getPlayPageRes().getPageRes() != null) {
                Integer eventEnable = playPageResResponse.getPlayPageRes().getPageRes().getIsEventEnable();
                // Only an isEventEnable value of exactly 0 turns event mode on; null or any other
                // value turns it off.
                eventEnabled = eventEnable != null && eventEnable.intValue() == 0;
            }
            // Event-mode pages and the first and last pages are downloaded with the whole-page
            // flag, and only when a background URL exists; middle pages download their images with
            // the flag false when they have any.
            if (eventEnabled) {

                if (playPageResResponse != null && playPageResResponse.getPlayPageRes() != null && playPageResResponse.getPlayPageRes().getPageRes() != null && !TextUtils.isEmpty(playPageResResponse.getPlayPageRes().getPageRes().getBgImgUrl())) {
                    List<DownloadInfo> downloadInfos = DownloadManager.getInstance().convertPageImg2DownloadList(context, playPageResResponse.getPlayPageRes(), true);
                    DownloadManager.getInstance().downloadAll(context, downloadInfos);
                }

            } else {
                PlayPageResVo pageResVo = null;
                if (playPageResResponse != null) {
                    pageResVo = playPageResResponse.getPlayPageRes();
                } else {
                    return;
                }

                PaintPageResVo pageRes = null;
                if (pageResVo != null) {
                    pageRes = pageResVo.getPageRes();
                } else {
                    return;
                }
                if (pageRes == null) {
                    return;
                }

                if (pageRes.getPageNum() == totalPages || pageRes.getPageNum() == 1) {
                    if (playPageResResponse != null && playPageResResponse.getPlayPageRes() != null && playPageResResponse.getPlayPageRes().getPageRes() != null && !TextUtils.isEmpty(playPageResResponse.getPlayPageRes().getPageRes().getBgImgUrl())) {
                        List<DownloadInfo> downloadInfos = DownloadManager.getInstance().convertPageImg2DownloadList(context, playPageResResponse.getPlayPageRes(), true);
                        DownloadManager.getInstance().downloadAll(context, downloadInfos);
                    }

                } else {
                    List<PageImgResVo> imgResVos = playPageResResponse.getPlayPageRes().getPageImgs();
                    if (imgResVos != null && imgResVos.size() > 0) {
                        List<DownloadInfo> downloadInfos = DownloadManager.getInstance().convertPageImg2DownloadList(context, playPageResResponse.getPlayPageRes(), false);
                        DownloadManager.getInstance().downloadAll(context, downloadInfos);

                    }
                }

            }
            try {
                // Cached under the page number carried in the response, not the number requested.
                pageResponses.put(playPageResResponse.getPlayPageRes().getPageRes().getPageNum(), playPageResResponse);

                if (pageResponses != null && pageResponses.size() > 0) {
                    // One-time set-up for the first response of a book.
                    if (!pageInitialized) {
                        showFloatView();
                        controlIcon.setVisibility(View.VISIBLE);
                        // Auto-play is read from preferences here, defaulting to false, so the
                        // field's initial true lasts only until the first page arrives.
                        autoPlay = PreferenceUtil.getBoolean(activity, "hand", "autoplay", false);

                        // Auto mode, or an open side menu, hides the page buttons and focuses the
                        // settings icon; manual mode shows them and focuses the next button.
                        // Either way the finger overlay is created.
                        if (autoPlay || layoutSideMenu.getVisibility() == View.VISIBLE) {
                            autoPlayButton.setBackgroundResource(R.drawable.selector_manually_play);
                            controlLayout.setVisibility(View.GONE);
                            FocusUtils.requestFocus(controlIcon);
                            showFloatingFinger();
                            setFocusView(controlIcon);

                        } else {
                            autoPlayButton.setBackgroundResource(R.drawable.selector_auton_play);
                            controlLayout.setVisibility(View.VISIBLE);
                            FocusUtils.requestFocus(nextButton);
                            showFloatingFinger();

                            setFocusView(nextButton);
                        }

                        // totalPages is read from the start page's response, so that page must
                        // already be in the cache; the indicator then reads current/total, for
                        // example 7/12.
                        totalPages = pageResponses.get(startPage).getPlayPageRes().getTotalPageNum();
                        pageIndicator.setText(String.valueOf(currentPage) + '/' + totalPages);
                        progressView.setMainProgress(currentPage);
                        progressView.setMaxProgress(totalPages);

                        pageInitialized = true;

                        pagerAdapter = new PlayPagerAdapter();
                        // The preload listener fetches the next page whenever one is selected.
                        viewPager.setOnPageChangeListener(new PagePreloadListener());

                        // A resumed book positions the pager at startPage - 1 without animation,
                        // and a new book starts at index 0. Example: startPage 7 shows index 6.
                        if (startPage > 1) {
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(startPage - 1, false);//显示在第几页
                        } else {
                            viewPager.setAdapter(pagerAdapter);
                            pagerAdapter.notifyDataSetChanged();
                        }

                        pageLoader.attachView(HandVideoPlayFragment.this);
                        // The page after the start page is fetched before the first page turn.
                        pageLoader.request(bookId, resType, String.valueOf(startPage + 1));

                        requestResourceDetail(bookId);
                    }
                    // A pending jump from jumpToPage or goToPreviousPage is applied on the next
                    // response: all pages are rebuilt and the pager moves to focusDelay - 1.
                    if (isFirstFocus) {
                        isFirstFocus = false;
                        pagerAdapter.notifyDataSetChanged();
                        viewPager.setCurrentItem(focusDelay - 1, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }


    }

    /**
     * 默认播放页面按钮触发音效，如果有对应音频
     */
    private void playButtonSound(PageButtonResVo pageButtonResVo, PlayPageResVo playPageResVo) {
        // 页面按钮索引点
        if (pageButtonResVo.getSrcImgIdx() == null || pageButtonResVo.getSrcImgIdx() <= 0) {
            return;
        }
        // 只有按钮类型为0时，才播放对应的声音
        if (pageButtonResVo.getButtonType() != 0) {
            return;
        }
        if (playPageResVo.getPageEvents() == null) {
            return;
        }
        if (playPageResVo.getPageBtns() == null) {
            return;
        }
        // Collects every button sharing the clicked button's source image; a button without a
        // target event ends the search with no sound. For each, the matching event must have a
        // music URL, requiredFlag 0, type 5 and an index equal to the button's target; the last
        // match wins.
        List<PageButtonResVo> pageBtnResVoList = new ArrayList<>();
        for (PageButtonResVo resVo : playPageResVo.getPageBtns()) {
            if (resVo.getSrcImgIdx() == pageButtonResVo.getSrcImgIdx()) {
                pageBtnResVoList.add(resVo);
            }
        }
        PageEventResVo musicRes = null;
        for (PageButtonResVo resVo : pageBtnResVoList) {
            if (resVo.getDstEventIdx() == null) {
                return;
            }
            // 查找按钮关联的音效事件
            for (PageEventResVo eventResVo : playPageResVo.getPageEvents()) {
                if (!TextUtils.isEmpty(eventResVo.getMusicUrl()) && eventResVo.getRequiredFlag().intValue() == 0 && eventResVo.getEventType() != null && eventResVo.getEventType() == 5 && resVo.getDstEventIdx() == eventResVo.getEventIdx()) {
                    musicRes = eventResVo;
                }
            }
        }
        if (musicRes == null) {
            return;
        }
        // The null button list means playEventMusic skips its button check.
        playEventMusic(musicRes, null);
    }

    /**
     * Plays an event's music on the effects player, unless a button in the given list targets the
     * same positive event index.
     */
    private void playEventMusic(PageEventResVo musicRes, List<PageButtonResVo> pageBtnResVoList) {
        if (musicRes == null) {
            return;
        }
        // 存在点击类型的按钮覆盖 不再播放音效类型
        boolean isBtnMusic = false;
        if (pageBtnResVoList != null && pageBtnResVoList.size() > 0) {
            for (PageButtonResVo btn : pageBtnResVoList) {
                if (btn.getDstEventIdx() != null && btn.getDstEventIdx() == musicRes.getEventIdx() && musicRes.getEventIdx() > 0) {
                    isBtnMusic = true;
                    break;
                }
            }
        }
        if (isBtnMusic) {
            return;
        }
        // A null player is recreated; an existing one is reset to idle before the new source is
        // set.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        try {
            // Playback starts asynchronously once prepared, unless the player is already playing.
            // IOException from setDataSource is printed; other exceptions propagate.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (!HandVideoPlayFragment.this.mediaPlayer.isPlaying()) {
                        HandVideoPlayFragment.this.mediaPlayer.start();
                    }
                }
            });
            mediaPlayer.setDataSource(musicRes.getFullMusicUrl());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves to a 1-based page. A cached page is shown directly at index nextPage - 1; an uncached
     * one is requested and shown when a response arrives. Focus then goes to the next button if
     * the page buttons are visible, otherwise the settings icon.
     */
    private void jumpToPage(Integer nextPage) {
        if (!pageResponses.containsKey(nextPage)) {
            Logger.debug("jump2Page", "11 pageNo: " + nextPage);
            isFirstFocus = true;
            focusDelay = nextPage;
            startPlayback(focusDelay, bookId);
        } else {
            viewPager.setCurrentItem(nextPage - 1, false);
            Logger.debug("jump2Page", "22 pageNo: " + nextPage);
        }
        if (controlLayout.getVisibility() == View.VISIBLE) {
            FocusUtils.requestFocus(nextButton);
        } else {
            FocusUtils.requestFocus(controlIcon);
        }

    }

    /**
     * Hint timer used when a page has no required event audio or playback fails. Page 1 advances
     * after 5000 ms even in manual mode; the last page follows the end-of-book rules; other pages
     * advance after 5000 ms only in auto mode.
     */
    private void scheduleHint() {
        if (currentPage == 1) {
            HandlerUtil.removeMessages(handler, 42);
            HandlerUtil.sendEmptyMessageDelayed(handler, 42, 5000);
        } else if (currentPage == totalPages) {
            if (autoPlay) {
                if (playList.size() == 1) {
                    HandlerUtil.removeMessages(handler, 43);
                    HandlerUtil.sendEmptyMessageDelayed(handler, 43, 50);
                } else {
                    HandlerUtil.removeMessages(handler, 19);
                    HandlerUtil.sendEmptyMessageDelayed(handler, 19, 5 * 1000);
                }
            } else {
                showFinishDialog();
            }
        } else {
            if (autoPlay) {
                HandlerUtil.removeMessages(handler, 42);
                HandlerUtil.sendEmptyMessageDelayed(handler, 42, 5000);
            }
        }

    }

    /**
     * Stops all audio and shows the finish dialog, in single-item form when the playlist holds one
     * entry; exitDialog must already have been built by initExitDialog.
     */
    private void showFinishDialog() {
        stopPlayer2();
        exitDialog.show();
        exitDialog.setSingleItem(playList.size() == 1);
        hideFloatView();
    }

    /**
     * Toggles narration only after it has reported progress.
     */
    private void togglePlayPause() {
        if (playerHelper != null && isLoading) {
            if (playerHelper.isPlaying()) {
                pauseMusic();
            } else {
                resumeMusic();
            }
        }
    }

    private void resumeMusic() {
        if (playerHelper != null) {
            playerHelper.resume();
        }
    }

    private void pauseMusic() {
        if (playerHelper != null) {
            playerHelper.pause();
        }
    }

    /**
     * Paywall test. It is true only when auth is 0, the page is at least 5, pageCode is not the
     * free code checked first, the current resource is not free-flagged and bookId is not in
     * FreeBookCache. Auth values 1 to 4, and every other non-zero value, end with false. Example:
     * auth 0 on page 5 gives true, page 4 gives false.
     */
    private boolean isEndOfPage(int page) {
        if (!TextUtils.isEmpty(pageCode) && pageCode.equals("mbhbw_free")) {
            return false;
        }
        if (ConstantCommon.auth != 1 && ConstantCommon.auth != 2 && ConstantCommon.auth != 4 && ConstantCommon.auth != 3) {
            if (currentRes2 != null && currentRes2.getFreeFlag() == 1) {
                return false;
            }
            if (FreeBookCache.getFreeList() != null && FreeBookCache.getFreeList().size() > 0 && !TextUtils.isEmpty(bookId)) {
                for (ResVo resVo : FreeBookCache.getFreeList()) {
                    if (resVo.getCode().equals(bookId)) {
                        return false;
                    }
                }
            }
            return page >= 5 && ConstantCommon.auth == 0;
        }
        return false;
    }

    /**
     * Builds the pay prompt once. Confirm sends a user without an id to login after 100 ms and any
     * other user to the pay screen, both with HandHomeActivity.salesId; dismiss restores the
     * finger.
     */
    public void showPayDialog() {
        if (payDialog == null) {
            payDialog = new ProgressHelper(activity, new ProgressHelper.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    showFloatView();
                    payDialog.dismiss();
                    if (TextUtils.isEmpty(UserHelper.getInstance().getUserId())) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new ActivityInitiator(activity).toLoginActivity(HandHomeActivity.salesId);

                            }
                        }, 100);
                    } else {
                        new ActivityInitiator(activity).toPayActivity(HandHomeActivity.salesId);
                    }
                }
            }, R.style.UpdateDialog);
            payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showFloatView();
                }
            });
        }

        payDialog.show();
        hideFloatView();


    }

    /**
     * Runs on the main thread. After 100 ms, a user still at auth 0 is sent to the pay screen; any
     * other user in auto mode moves to the next page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AuthEvent event) {
        if (event == null) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int userType = ConstantCommon.auth;
                if (userType == 0) {
                    new ActivityInitiator(activity).toPayActivity(HandHomeActivity.salesId);
                } else {
                    if (autoPlay) {
                        onPageNextRequest();
                    }
                }
            }
        }, 100);
    }

    /**
     * Draws each page from pageResponses. getCount is totalPages and getItemPosition returns
     * POSITION_NONE, so every notifyDataSetChanged (message 41, pending jumps) destroys and
     * rebuilds the pages. The animator fields hold shared animations set by the event code, and
     * each page build stops them.
     */
    class PlayPagerAdapter extends PagerAdapter {

        private ValueAnimator valueAnimator = null;
        private AnimatorSet animatorSet = null;     //动画集合
        private RotateAnimation rotateAnimation = null;
        private TranslateAnimation slideAnimation;      //滑动动画
        ObjectAnimator objectAnimator = null;
        long lastChangeTime = 0;

        /**
         * Reference background size, default 1280 x 720; buildPageView replaces it from sampled
         * full-screen images, and every image size and offset is scaled by screen size over this
         * size.
         */
        int bgImgWidth = 1280;
        int bgImgHeight = 720;

        float scaleWidthSize = 1;
        float scaleHeightSize = 1;
        /**
         * imgIdx values that already have a frame-animation view on the page being built, so
         * frames sharing an index produce one view; cleared at the start of each build.
         */
        private ArrayList<Integer> cacheImgIdx = new ArrayList<>();

        @Override
        public int getCount() {
            return totalPages;
        }



        /**
         * Ends and then cancels the shared animations; animators created only as locals are not
         * reached here.
         */
        private void releaseAnimations() {
            if (animatorSet != null) {
                animatorSet.end();
                animatorSet.cancel();
            }
            if (valueAnimator != null) {
                valueAnimator.end();
                valueAnimator.cancel();
                valueAnimator.removeAllUpdateListeners();
            }
            if (slideAnimation != null) {
                slideAnimation.reset();
                slideAnimation.cancel();
            }
            if (rotateAnimation != null) {
                rotateAnimation.reset();
                rotateAnimation.cancel();
            }

        }

        /**
         * Walks the tree depth first: detaches background drawable callbacks, stops frame
         * animations, clears view animations and finally removes each group's children.
         */
        private void recycleView(View root) {
            if (root.getBackground() != null) {
                root.getBackground().setCallback(null);
            }
            if (root instanceof FAImageView) {
                ((FAImageView) root).stopAnimation();
            } else if (root instanceof ImageView) {
                root.clearAnimation();
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    recycleView(((ViewGroup) root).getChildAt(i));
                }
                ((ViewGroup) root).removeAllViews();
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewGroup child = (ViewGroup) object;
            recycleView(child);
            container.removeView(child);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup childView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.act_hand_player_item_root, null);
            ViewGroup p = ((ViewGroup) childView.getParent());
            if (p != null) {
                p.removeAllViews();
            }

            childView = buildPageView(position, childView);

            container.addView(childView);


            return childView;
        }

        /**
         * Builds the page at 0-based position into container and updates shared state along the
         * way: currentPage, indicator, previous button, hotspot bar, key listeners on the page
         * buttons and saved progress. When the page's files are not all downloaded it returns the
         * empty layout with downloadWaiting set, and message 41 later rebuilds it.
         */
        private ViewGroup buildPageView(final int position, ViewGroup container) {
            ViewGroup layout = null;
            if (container != null) {//回收对象
                layout = container;
                recycleView(layout);
                layout.removeAllViews();

            }

            // Hotspots from the previously built page are removed before new ones are added.
            cacheImgIdx.clear();
            if (bottomBarLayout != null && bottomBarLayout.getChildCount() > 0) {
                bottomBarLayout.removeAllViews();
            }

            isResumed = false;
            // When resuming at startPage with off-screen pages, currentPage stays at startPage;
            // otherwise the built page becomes current and all audio stops. Example: position 4
            // makes currentPage 5.
            if (startPage > 1 && viewPager.getOffscreenPageLimit() > 0) {
                currentPage = startPage;
            } else {
                currentPage = position + 1;

                stopPlayer2();
            }
            PlayPageResResponse pageResVo = pageResponses.get(position + 1);
            // A page not yet fetched yields an empty layout.
            if (pageResVo == null) {
                Log.d("onPageSelected", "instantiateItem pageResVo=null:position=" + position);
            } else {
                /*左右切换通知当前下载页*/
                DownloadManager.getInstance().setCurrentDownloadPage(currentPage);
                pageIndicator.setText(String.valueOf(currentPage) + "/" + totalPages);
                progressView.setMainProgress(currentPage);

                // Page 1 hides the previous button; in manual mode with the page buttons shown,
                // focus goes to next.
                if (currentPage == 1) {//第一页没有上一页按钮
                    if (!autoPlay) {
                        if (controlLayout.getVisibility() == View.VISIBLE
                                && resType == 3) {
                            FocusUtils.requestFocus(nextButton);
                        }
                    }
                    previousButton.setVisibility(View.GONE);
                } else {

                    previousButton.setVisibility(View.VISIBLE);
                }

                //重置清除上一页动画
                releaseAnimations();


                PlayPageResVo pageVo = pageResVo.getPlayPageRes();

                if (pageVo != null) {
                    // isSecondLastPage is true for the first and last pages, which are drawn as
                    // their background image and downloaded with the whole-page flag.
                    boolean isSecondLastPage = false;
                    if (pageVo.getPageRes().getPageNum().intValue() == totalPages || pageVo.getPageRes().getPageNum().intValue() == 1) {
                        isSecondLastPage = true;
                    }
                    if (pageVo.getPageRes() != null) {

                        String canEvent = pageVo.getPageRes().getIsEventEnable() + "";
                        // getIsEventEnable() + "" turns null into the text null, which does not
                        // equal 0, so a null value turns event mode off.
                        eventEnabled = canEvent != null && canEvent.equalsIgnoreCase("0") ? true : false;
                    }

                    //获取当前页图片本地化资源
                    boolean isAllResDownload = DownloadManager.getInstance().isAllDownloaded(context, bookId, String.valueOf(pageVo.getPageRes().getPageNum()), eventEnabled, isSecondLastPage);

                    // Incomplete downloads defer the page: the loading layout is shown and the
                    // empty layout returned.
                    if (!isAllResDownload) {//未下载完成

                        if (TestCommon.LOG_SWITCH) {
                            lastChangeTime = System.currentTimeMillis();
                        }
                        downloadWaiting = true;
                        showPlayerView();

                        return layout;
                    }

                    hidePlayerView();
                    downloadWaiting = false;
                    // Background sampling stops after four samples; scaleWidthSize and
                    // scaleHeightSize then keep their last values for later pages.
                    if (bgImgList.size() < 4) {
                        if (pageVo.getPageImgs() != null && pageVo.getPageImgs().size() > 0) {
                            PageImgResVo imgResVo = pageVo.getPageImgs().get(0);
                            // The first image is the candidate; if it is smaller than 1200 x 700
                            // and a second exists, the second is used unless it is small too.
                            if ((imgResVo.getWidth() < 1200 || imgResVo.getHeight() < 700) && pageVo.getPageImgs().size() > 1) {
                                imgResVo = pageVo.getPageImgs().get(1);
                                if ((imgResVo.getWidth() < 1200 || imgResVo.getHeight() < 700)) {
                                    imgResVo = pageVo.getPageImgs().get(0);
                                }
                            }
                            //存在不满分辨率图片
                            if (imgResVo.getWidth() > 1200 && imgResVo.getHeight() > 700 && imgResVo.getWidth() < 1300 && imgResVo.getHeight() < 730) {
                                // Only images strictly between 1200 and 1300 wide and 700 and 730
                                // high are sampled; the first sample sets the reference size.
                                if (bgImgList.size() <= 0) {
                                    bgImgWidth = imgResVo.getWidth();
                                    bgImgHeight = imgResVo.getHeight();
                                }
                                bgImgList.add(imgResVo);
                            }

                            // The first width met twice among the samples sets the reference size.
                            // Example: sample widths 1280, 1242, 1280 pick the third sample's 1280
                            // x height; with no repeat, the first sample's size stays.
                            HashMap<Integer, Integer> bgImgMap = new HashMap<>();
                            if (bgImgList.size() > 0) {
                                for (PageImgResVo vo : bgImgList) {
                                    //key已经存在
                                    if (bgImgMap.containsKey(vo.getWidth())) {
                                        bgImgWidth = vo.getWidth();
                                        bgImgHeight = vo.getHeight();

                                        break;
                                    } else {

                                        bgImgMap.put(vo.getWidth(), vo.getHeight());
                                    }
                                }
                            }


                            // The ratio is screen size divided by background size. Screen width
                            // 1920 with background 1280 gives 1.5. Screen 1024 with background
                            // 1280 gives 1024/1280 = 0.8. Equal sizes give 1.
                            scaleWidthSize = DisplayUtils.getRealSizeScreenWidth(context) > bgImgWidth ? (DisplayUtils.getRealSizeScreenWidth(context) / (float) bgImgWidth) : (DisplayUtils.getRealSizeScreenWidth(context) / (float) bgImgWidth);
                            scaleHeightSize = DisplayUtils.getRealSizeScreenHeight(context) > bgImgHeight ? (DisplayUtils.getRealSizeScreenHeight(context) / (float) bgImgHeight) : (DisplayUtils.getRealSizeScreenHeight(context) / (float) bgImgHeight);

                            Log.d("onPageSelected", "bgImgWidth:" + bgImgWidth + " bgImgHeight:" + bgImgHeight
                                    + " scaleWidthSize:" + scaleWidthSize + " scaleHeightSize:" + scaleHeightSize
                                    + " getRealSizeScreenWidth:" + DisplayUtils.getRealSizeScreenWidth(context) + " getRealSizeScreenHeight:" + DisplayUtils.getRealSizeScreenHeight(context)
                            );
                        }
                    }

                    // Middle pages outside event mode are composed from their image list; the
                    // first and last pages and event-mode pages show only the background image.
                    if (!isSecondLastPage && !eventEnabled) {
                        //封面有图片数据资源
                        if (pageVo.getPageImgs() != null && pageVo.getPageImgs().size() > 0) {
                            Map<Integer, List<PageImgResVo>> pageImages = new HashMap<>();
                            List<PageImgResVo> resVoList = null;
                            for (int m = 0; m < pageVo.getPageImgs().size(); m++) {
                                PageImgResVo resVo = pageVo.getPageImgs().get(m);
                                int idx = resVo.getImgIdx();
                                // Frame images are those with imgType 1 and a positive
                                // frameInterval, grouped by imgIdx so one view plays all frames of
                                // an index.
                                if (resVo.getImgType() == 1 && resVo.getFrameInterval() > 0) {
                                    if (!pageImages.containsKey(idx)) {
                                        resVoList = new ArrayList<>();
                                        resVoList.add(resVo);
                                        pageImages.put(idx, resVoList);
                                    } else {
                                        if (resVoList != null) {
                                            resVoList.add(resVo);
                                        }
                                    }
                                }
                            }

                            for (int i = 0; i < pageVo.getPageImgs().size(); i++) {
                                final PageImgResVo imgResVo = pageVo.getPageImgs().get(i);
                                // Image 0 is the full-screen background, stretched to the view and
                                // loaded at HIGH priority with the scaled screen size as override.
                                if (i == 0) {//封面
                                    ImageView mainImgView = new ImageView(context);
                                    mainImgView.setId(imgResVo.getImgIdx());
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.MATCH_PARENT);
                                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    mainImgView.setLayoutParams(params);
                                    mainImgView.setAdjustViewBounds(true);

                                    mainImgView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    Glide.with(context).load(pageVo.getPageImgs().get(0).getFullUrl())
                                            .priority(Priority.HIGH).override(imageWidth, lastPage).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mainImgView);

                                    layout.addView(mainImgView);
                                } else {//精灵动画
                                    // An index with frame images gets one FAImageView; later
                                    // images with the same index are skipped through cacheImgIdx.
                                    if (pageImages != null && pageImages.size() > 0 && pageImages.containsKey(imgResVo.getImgIdx())) {//存在帧动画资源
                                        try {
                                            final FAImageView faImgView;
                                            if (cacheImgIdx.contains(imgResVo.getImgIdx())) {
                                                continue;
                                            } else {
                                                cacheImgIdx.add(imgResVo.getImgIdx());
                                                faImgView = new FAImageView(context);
                                            }
                                            faImgView.setId(imgResVo.getImgIdx());
                                            faImgView.setAdjustViewBounds(true);
                                            // Size and offset are the design values times the
                                            // scale factors. Example: a 400 x 300 image at (100,
                                            // 50) with factors 1.5 becomes 600 x 450 at (150, 75).
                                            // An image the size of the reference is centred.
                                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (imgResVo.getWidth() * scaleWidthSize), (int) (imgResVo.getHeight() * scaleHeightSize));
                                            if (bgImgWidth == imgResVo.getWidth() && bgImgHeight == imgResVo.getHeight()) {
                                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                            }
                                            if (imgResVo.getLeftPx() != 0 || imgResVo.getTopPx() != 0) {
                                                layoutParams.setMargins((int) (imgResVo.getLeftPx() * scaleWidthSize), (int) (imgResVo.getTopPx() * scaleHeightSize), 0, 0);
                                            }

                                            faImgView.setScaleType(ImageView.ScaleType.FIT_XY);
                                            faImgView.setLayoutParams(layoutParams);

                                            final ArrayList<PageImgResVo> pageImgFrameList = (ArrayList<PageImgResVo>) pageImages.get(imgResVo.getImgIdx());
                                            if (pageImgFrameList != null && pageImgFrameList.size() > 0) {
                                                for (final PageImgResVo resVo : pageImgFrameList) {
                                                    // Each frame is loaded separately as a bitmap and
                                                    // appended in the order its load finishes.
                                                    Glide.with(context)
                                                            .load(resVo.getFullUrl())
                                                            .asBitmap()
                                                            .priority(Priority.LOW)
                                                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                            .into(new SimpleTarget<Bitmap>() {
                                                                @Override
                                                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                                                                    faImgView.addBitmap(resource);
                                                                    // Set-up runs once, when the number of loaded frames
                                                                    // equals the group size; if any frame fails to load,
                                                                    // the count is never reached and the animation does
                                                                    // not start.
                                                                    if (faImgView.getFrameSize() == pageImgFrameList.size()) {/*设置动画播放次数*/
                                                                        // repeatType above 1000 loops forever and below 1000
                                                                        // sets the repeat count; exactly 1000 sets neither.
                                                                        faImgView.setLoop(pageImgFrameList.get(0).getRepeatType() > 1000);
                                                                        if (pageImgFrameList.get(0).getRepeatType() < 1000) {
                                                                            faImgView.setAnimationRepeatCount(pageImgFrameList.get(0).getRepeatType());
                                                                        }
                                                                        faImgView.setInterval(pageImgFrameList.get(0).getFrameInterval());
                                                                        // A frame view that a button targets starts on its
                                                                        // own only when no blink button (type 1) targets it,
                                                                        // and its visibility follows isVisible. Otherwise it
                                                                        // starts at once and, if an event targets it, the
                                                                        // event animations are applied with isVideo true, so
                                                                        // no image is loaded again.
                                                                        if (isTargetedByButton(imgResVo.getImgIdx(), pageVo.getPageBtns())) {
                                                                            PageButtonResVo pageBtnVo = null;
                                                                            for (PageButtonResVo vo : pageVo.getPageBtns()) {
                                                                                if (vo.getButtonType() == 1) {
                                                                                    if (imgResVo.getImgIdx() == vo.getDstImgIdx()) {
                                                                                        pageBtnVo = vo;
                                                                                        break;
                                                                                    }
                                                                                }
                                                                            }
                                                                            if (pageBtnVo == null) {
                                                                                //设置pagevo 动画循环播放
                                                                                faImgView.startFrameAnimation();
                                                                            }
                                                                            if (imgResVo.getIsVisible() == 1) {
                                                                                faImgView.setVisibility(View.VISIBLE);
                                                                            } else {
                                                                                faImgView.setVisibility(View.GONE);
                                                                            }
                                                                        } else {
                                                                            if (isTargetedByEvent(imgResVo.getImgIdx(), pageVo.getPageEvents())) {
                                                                                faImgView.startFrameAnimation();
                                                                                applyPageEvents(pageVo, scaleWidthSize, scaleHeightSize, imgResVo, faImgView, true);
                                                                            } else {
                                                                                faImgView.startFrameAnimation();
                                                                            }
                                                                        }

                                                                    }
                                                                }
                                                            });
                                                }

                                            }
                                            layout.addView(faImgView);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {//普通图片
                                        ImageView otherImgView = new ImageView(context);
                                        otherImgView.setId(imgResVo.getImgIdx());
                                        // Plain images fill the parent on any axis that matches
                                        // the reference size and otherwise use the scaled design
                                        // size.
                                        RelativeLayout.LayoutParams otherLayoutParams = new RelativeLayout.LayoutParams(bgImgWidth == imgResVo.getWidth() ? RelativeLayout.LayoutParams.MATCH_PARENT : (int) (imgResVo.getWidth() * scaleWidthSize), bgImgHeight == imgResVo.getHeight() ? RelativeLayout.LayoutParams.MATCH_PARENT : (int) (imgResVo.getHeight() * scaleHeightSize));
                                        otherImgView.setAdjustViewBounds(true);
                                        if (bgImgWidth == imgResVo.getWidth() && bgImgHeight == imgResVo.getHeight()) {
                                            otherLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        }
                                        if (imgResVo.getLeftPx() != 0 || imgResVo.getTopPx() != 0) {
                                            otherLayoutParams.setMargins((int) (imgResVo.getLeftPx() * scaleWidthSize), (int) (imgResVo.getTopPx() * scaleHeightSize), 0, 0);
                                        }
                                        otherImgView.setLayoutParams(otherLayoutParams);

                                        otherImgView.setScaleType(ImageView.ScaleType.FIT_XY);

                                        // An image a button targets is loaded only when visible; a
                                        // hidden one stays GONE and unloaded until a type-0 button
                                        // runs an event on it.
                                        if (isTargetedByButton(imgResVo.getImgIdx(), pageVo.getPageBtns())) {//是按钮跳转目标图片
                                            if (imgResVo.getIsVisible() == 1) {//页面=图片可见
                                                otherImgView.setVisibility(View.VISIBLE);
                                                Glide.with(context).load(imgResVo.getFullUrl()).priority(Priority.LOW).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(otherImgView);
                                            } else {
                                                otherImgView.setVisibility(View.GONE);
                                            }
                                        } else {
                                            // Event targets are loaded and animated by
                                            // applyPageEvents; other images are loaded only when
                                            // visible.
                                            if (isTargetedByEvent(imgResVo.getImgIdx(), pageVo.getPageEvents())) {//是触屏事件目标图片
                                                applyPageEvents(pageVo, scaleWidthSize, scaleHeightSize, imgResVo, otherImgView, false);
                                            } else {
                                                if (imgResVo.getIsVisible() == 1) {//页面=图片可见
                                                    otherImgView.setVisibility(View.VISIBLE);
                                                    Glide.with(context).load(imgResVo.getFullUrl()).priority(Priority.LOW).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(otherImgView);
                                                } else {
                                                    otherImgView.setVisibility(View.GONE);
                                                }
                                            }
                                        }

                                        layout.addView(otherImgView);

                                    }
                                }

                            }
                        }

                    } else {//加载封底图
                        // Background-only pages show getFullBgImgUrl full screen at HIGH priority;
                        // no view is added when the URL is empty.
                        if (!TextUtils.isEmpty(pageVo.getPageRes().getBgImgUrl())) {
                            ImageView mainImgView = new ImageView(context);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            mainImgView.setLayoutParams(params);
                            mainImgView.setAdjustViewBounds(true);

                            mainImgView.setScaleType(ImageView.ScaleType.FIT_XY);
                            Glide.with(context).load(pageVo.getPageRes().getFullBgImgUrl())
                                    .priority(Priority.HIGH).override(imageWidth, lastPage).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mainImgView);

                            layout.addView(mainImgView);
                        }

                    }

                    // When resuming at startPage with off-screen builds, audio starts only for the
                    // start page; otherwise for every page built.
                    if (startPage > 1 && viewPager.getOffscreenPageLimit() > 0) {
                        if (currentPage == startPage) {
                            showPage(pageVo);
                        }
                    } else {
                        showPage(pageVo);
                    }

                    // Each button becomes an invisible, focusable hotspot in bottomBarLayout.
                    if (pageVo.getPageBtns() != null && pageVo.getPageBtns().size() > 0) {
                        bottomBarLayout.setVisibility(View.VISIBLE);
                        ArrayList<Integer> cacheSrcImgIdx = new ArrayList<>();

                        for (PageButtonResVo btnVo :
                                pageVo.getPageBtns()) {//按钮不重复
                            // Type 0 buttons are added once per source image and only when that
                            // image is visible; types 1 and 2 are always added. The null check on
                            // the type applies to all three.
                            if (btnVo.getButtonType() != null && (btnVo.getButtonType() == 0 && isImgVisible(btnVo.getSrcImgIdx(), pageVo) && !cacheSrcImgIdx.contains(btnVo.getSrcImgIdx())
                                    || btnVo.getButtonType() == 2 || btnVo.getButtonType() == 1)) {

                                cacheSrcImgIdx.add(btnVo.getSrcImgIdx());
                                ImageView coverImage2 = new ImageView(context);
                                coverImage2.setId(DisplayUtils.generateViewId());

                                coverImage2.setImageResource(R.drawable.icon_finger_select);
                                coverImage2.setTag(btnVo);
                                coverImage2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PageButtonResVo vo = (PageButtonResVo) v.getTag();
                                        handleButtons(vo, container, pageVo.getPageBtns(), pageVo);
                                        playButtonSound(vo, pageVo);
                                    }
                                });

                                // Hotspots measure 10 dp scaled by the factors and sit at the
                                // button's scaled offset.
                                RelativeLayout.LayoutParams otherLayoutParams = new RelativeLayout.LayoutParams((int) (DisplayUtils.dip2px(context, 10) * scaleWidthSize), (int) (DisplayUtils.dip2px(context, 10) * scaleHeightSize));
                                coverImage2.setAdjustViewBounds(true);
                                if (btnVo.getLeftPx() != 0 || btnVo.getTopPx() != 0) {
                                    otherLayoutParams.setMargins((int) (btnVo.getLeftPx() * scaleWidthSize), (int) (btnVo.getTopPx() * scaleHeightSize), 0, 0);
                                }
                                // Alpha 0 hides the finger image while the view can still take
                                // focus, so the floating finger marks it through onFocusChange.
                                coverImage2.setAlpha(0);
                                coverImage2.setLayoutParams(otherLayoutParams);

                                coverImage2.setScaleType(ImageView.ScaleType.FIT_XY);
                                coverImage2.setFocusable(true);
                                coverImage2.setFocusableInTouchMode(true);
                                coverImage2.setOnFocusChangeListener(HandVideoPlayFragment.this);
                                bottomBarLayout.addView(coverImage2);
                            }


                        }
                        if (bottomBarLayout.getChildCount() > 0) {
                            // A single hotspot sits between the previous and next buttons in both
                            // directions.
                            if (bottomBarLayout.getChildCount() == 1) {
                                final View buttonView1 = bottomBarLayout.getChildAt(0);
                                buttonView1.setNextFocusLeftId(R.id.bt_play_previous);
                                buttonView1.setNextFocusRightId(R.id.bt_play_next);
                                previousButton.setNextFocusRightId(buttonView1.getId());
                                nextButton.setNextFocusLeftId(buttonView1.getId());
                                previousButton.setNextFocusForwardId(buttonView1.getId());
                                previousButton.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                            switch (keyCode) {
                                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                                    goToPreviousPage();
                                                    // Left on previous turns back, then previous is
                                                    // focused again after 200 ms.
                                                    new android.os.Handler().postDelayed(
                                                            new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    FocusUtils.requestFocus(previousButton);
                                                                }
                                                            }, 200);
                                                    return true;
                                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                                    // While the page waits for downloads, these arrow
                                                    // keys are consumed.
                                                    if (isPlayerVisible()) {
                                                        return true;
                                                    }
                                                    FocusUtils.requestFocus(buttonView1);
                                                    return true;
                                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                                case KeyEvent.KEYCODE_DPAD_UP:
                                                    if (isPlayerVisible()) {
                                                        return true;
                                                    }
                                                    break;
                                            }
                                        }
                                        return false;
                                    }
                                });
                                nextButton.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                            switch (keyCode) {
                                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                                    onPageNextRequest();
                                                    return true;
                                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                                    if (isPlayerVisible()) {
                                                        return true;
                                                    }
                                                    FocusUtils.requestFocus(buttonView1);
                                                    return true;
                                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                                case KeyEvent.KEYCODE_DPAD_UP:
                                                    if (isPlayerVisible()) {
                                                        return true;
                                                    }
                                                    break;
                                            }
                                        }
                                        return false;

                                    }
                                });
                            } else {
                                // Several hotspots form a left-right chain from the previous
                                // button to the next button.
                                for (int i = 0; i < bottomBarLayout.getChildCount(); i++) {
                                    View buttonView1 = bottomBarLayout.getChildAt(i);
                                    if (i == 0) {
                                        buttonView1.setNextFocusRightId(bottomBarLayout.getChildAt(i + 1).getId());
                                        buttonView1.setNextFocusLeftId(R.id.bt_play_previous);
                                    } else if (i == (bottomBarLayout.getChildCount() - 1)) {
                                        buttonView1.setNextFocusRightId(R.id.bt_play_next);
                                        buttonView1.setNextFocusLeftId(bottomBarLayout.getChildAt(i - 1).getId());
                                    } else {
                                        buttonView1.setNextFocusRightId(bottomBarLayout.getChildAt(i + 1).getId());
                                        buttonView1.setNextFocusLeftId(bottomBarLayout.getChildAt(i - 1).getId());
                                    }
                                }

                                previousButton.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                            switch (keyCode) {
                                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                                    goToPreviousPage();
                                                    new android.os.Handler().postDelayed(
                                                            new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    FocusUtils.requestFocus(previousButton);
                                                                }
                                                            }, 200);
                                                    return true;
                                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                                    if (isPlayerVisible()) {
                                                        return true;
                                                    }
                                                    // Right from previous enters the first hotspot, and
                                                    // left from next enters the last.
                                                    FocusUtils.requestFocus(bottomBarLayout.getChildAt(0));
                                                    return true;
                                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                                case KeyEvent.KEYCODE_DPAD_UP:
                                                    if (isPlayerVisible()) {
                                                        return true;
                                                    }
                                                    break;
                                            }
                                        }
                                        return false;
                                    }
                                });
                                nextButton.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                            switch (keyCode) {
                                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                                    onPageNextRequest();
                                                    return true;
                                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                                    if (isPlayerVisible()) {
                                                        return true;
                                                    }
                                                    FocusUtils.requestFocus(bottomBarLayout.getChildAt(bottomBarLayout.getChildCount() - 1));
                                                    return true;
                                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                                case KeyEvent.KEYCODE_DPAD_UP:
                                                    if (isPlayerVisible()) {
                                                        return true;
                                                    }
                                                    break;
                                            }
                                        }
                                        return false;
                                    }
                                });
                            }
                        }

                    } else {//设置上一页下一页按钮点击监听
                        // Without buttons the bar is hidden and previous and next only turn pages;
                        // other arrows are consumed only while downloads are pending.
                        bottomBarLayout.setVisibility(View.GONE);

                        previousButton.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View view, int keyCode, KeyEvent event) {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    switch (keyCode) {
                                        case KeyEvent.KEYCODE_DPAD_LEFT:
                                            goToPreviousPage();
                                            return true;
                                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                                        case KeyEvent.KEYCODE_DPAD_DOWN:
                                        case KeyEvent.KEYCODE_DPAD_UP:
                                            if (isPlayerVisible()) {
                                                return true;
                                            }
                                            break;
                                    }
                                }
                                return false;
                            }
                        });
                        nextButton
                                .setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                            switch (keyCode) {
                                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                                    onPageNextRequest();
                                                    return true;
                                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                                case KeyEvent.KEYCODE_DPAD_UP:
                                                    if (isPlayerVisible()) {
                                                        return true;
                                                    }
                                                    break;
                                            }
                                        }
                                        return false;
                                    }
                                });

                    }

                    // Progress is saved here only when the off-screen page limit is 0 or less.
                    if (viewPager.getOffscreenPageLimit() <= 0) {
                        saveBookProgress();//保存默认选中页码
                    }
                }
            }

            return layout;
        }

        //显示页面以后根据页面的音乐路径播放音乐
        private void showPage(PlayPageResVo pageResVo) {

            //处理尾页情况
            if (pageResVo.getPageRes().getPageNum() == totalPages && !autoPlay) {
                // A manual-mode last page shows the finish dialog after 200 ms and plays no audio.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        showFinishDialog();
                    }
                }, 200);
                return;
            }

            PageEventResVo eventMusic = null;
            PageEventResVo pageMusic = null;
            //播放事件音乐
            if (pageResVo.getPageEvents() != null && pageResVo.getPageEvents().size() > 0) {
                // Events with music split into required audio (requiredFlag 1), played by
                // MusicHelper, and page audio (requiredFlag 0), played by the effects player; the
                // last event of each kind wins.
                for (PageEventResVo eventResVo : pageResVo.getPageEvents()) {
                    if (!TextUtils.isEmpty(eventResVo.getMusicUrl())) {
                        if (eventResVo.getRequiredFlag() == 1) {//事件音乐
                            eventMusic = eventResVo;
                        } else if (eventResVo.getRequiredFlag() == 0) {//页面音乐
                            pageMusic = eventResVo;
                        }
                    }
                }
            } else {
                // A page with no events starts the hint timer instead of audio.
                scheduleHint();
                return;
            }
            if (eventMusic != null) {
                //播放音乐
                if (playerHelper != null) {
                    // Narration restarts with the required audio, and its completion drives auto
                    // advance through onDownKey; page audio plays alongside unless a button
                    // targets that event.
                    playerHelper.stop();
                    playerHelper.play(context, eventMusic.getFullMusicUrl());
                    playEventMusic(pageMusic, pageResVo.getPageBtns());
                }
            } else {
                //播放提示语
                scheduleHint();
            }
        }

        /**
         * 处理按钮点击事件,处理跳页，闪烁
         */
        private void handleButtons(final PageButtonResVo btnVo, ViewGroup currentVierw, List<PageButtonResVo> list, PlayPageResVo pageResVo) {
            //处理跳页
            if (btnVo.getButtonType() == 2) {
                // Jump buttons with a negative target page do nothing; a page behind the paywall
                // opens the pay prompt, otherwise the loading layout shows and jumpToPage moves
                // there.
                if (btnVo.getDstPageNo() < 0) {
                    return;
                }
                Integer dstPageNo = btnVo.getDstPageNo();

                if (isEndOfPage(dstPageNo)) {
                    showPayDialog();
                } else {
                    showPlayerView();
                    jumpToPage(dstPageNo);
                }
            } else if (btnVo.getButtonType() == 1) {//处理闪烁
                // Blink buttons replay the frame animation of their target view when it is an
                // FAImageView.
                View view = currentVierw.findViewById(btnVo.getDstImgIdx());// 找到对应的ImgaeView
                if (view != null && (view instanceof FAImageView)) {
                    ((FAImageView) view).playAnimation();
                }
                return;
            } else if (btnVo.getButtonType() == 0) {//如果是点击按钮
                // A tap on any type-0 button runs the event of every type-0 button's target image
                // on the page, not only the tapped one; the loop stops entirely at the first
                // target image missing from the page's image list.
                if (list.size() > 0) {
                    //找出所有的点击按钮，对其关联的图片执行页面事件
                    for (PageButtonResVo pageButtonResVo : list) {
                        if (pageButtonResVo.getButtonType() != null && pageButtonResVo.getButtonType() == 0) {
                            //找出这个按钮关联的ImageView
                            View page = currentVierw.findViewById(pageButtonResVo.getDstImgIdx());// 找到对应的ImgaeView
                            boolean isTargeted = isTargetedByEvent(pageButtonResVo.getDstImgIdx(), pageResVo.getPageEvents());
                            if (isTargeted) {
                                PageImgResVo pageImg = null;
                                //找同一页中的关联图片
                                for (int i = 0; i < pageResVo.getPageImgs().size(); i++) {
                                    if (pageButtonResVo.getDstImgIdx() == pageResVo.getPageImgs().get(i).getImgIdx()) {
                                        pageImg = pageResVo.getPageImgs().get(i);
                                        break;
                                    }
                                }
                                if (pageImg == null) {
                                    return;
                                }
                                // Frame views already hold their bitmaps, so hasDrawable is true
                                // and no image is loaded.
                                if (page instanceof FAImageView) {
                                    applyPageEvents2(pageResVo, scaleWidthSize, scaleHeightSize, pageImg, (ImageView) page, true);
                                } else {
                                    applyPageEvents2(pageResVo, scaleWidthSize, scaleHeightSize, pageImg, (ImageView) page, false);
                                }
                            }

                        }
                    }
                }
            }

        }

        /**
         * Applies the events that target one image when the page is built. Several events are
         * matched as fixed pairs in order: scale with fade-in or fade-out (6 and 2), path with
         * bobbing (4 and 8), path with fade-out (4 and 3), then path alone (4); other combinations
         * only set visibility. A single event uses its own type. isVideo true means a frame view,
         * so no image is loaded.
         */
        private void applyPageEvents(PlayPageResVo pageResponse, float xOffSet, float yOffSet, PageImgResVo imgResVo, ImageView imageView, boolean isVideo) {
            ArrayList<PageEventResVo> list = filterEventsByTarget(imgResVo.getImgIdx(), pageResponse.getPageEvents());
            PageEventResVo event;
            if (list.size() > 1) {
                // Keyed by event type, so of two events of the same type the later one is kept.
                Map<Integer, PageEventResVo> eventMap = new HashMap<>();
                for (PageEventResVo vo : list) {
                    eventMap.put(vo.getEventType(), vo);
                }
                if (eventMap.containsKey(2) && eventMap.containsKey(6)) {
                    //透明度和缩放动画
                    final PageEventResVo alphaVo = eventMap.get(2);
                    final PageEventResVo eventVo = eventMap.get(6);
                    // The extension holds [sx,sy]. Example: [1.2,1.5] scales X from 1 to 1.2 and Y
                    // from 1 to 1.5, then holds.
                    String ext = eventVo.getExtensition().replace("[", "").replace("]", "");
                    final String[] scale = ext.split(",");
                    //缩放动画
                    com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator gifViewTarget = new com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator() {
                        @Override
                        public void animate(View view) {
                            ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "scaleX", 1, Float.valueOf(scale[0]), Float.valueOf(scale[0]));
                            ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "scaleY", 1, Float.valueOf(scale[1]), Float.valueOf(scale[1]));
                            animator1.setDuration(eventVo.getDuration());
                            animator2.setDuration(eventVo.getDuration());
                            animator1.setStartDelay(eventVo.getDelay());
                            animator2.setStartDelay(eventVo.getDelay());

                            ObjectAnimator alphaObjectAnimator;
                            // A hidden image fades in from 0 and a visible one fades out to 0,
                            // with the fade event's timing while the scale uses its own.
                            if (imgResVo.getIsVisible().intValue() == 0) {
                                imageView.setAlpha(0);
                                alphaObjectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f);
                                alphaObjectAnimator.setDuration(alphaVo.getDuration());
                                alphaObjectAnimator.setStartDelay(alphaVo.getDelay());
                            } else {
                                imageView.setAlpha(1);
                                alphaObjectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0);
                                alphaObjectAnimator.setDuration(alphaVo.getDuration());
                                alphaObjectAnimator.setStartDelay(alphaVo.getDelay());
                            }
                            // Stored in the shared field so releaseAnimations can stop it on the
                            // next page build.
                            animatorSet = new AnimatorSet();
                            animatorSet.play(animator1).with(animator2).with(alphaObjectAnimator);
                            animatorSet.start();
                        }
                    };
                    // The set starts from Glide's animate callback when the image is delivered;
                    // for a frame view nothing runs in this branch.
                    if (!isVideo) {
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).animate(gifViewTarget).into(imageView);
                    }
                } else if (eventMap.containsKey(4) && eventMap.containsKey(8)) {
                    //图片路径运动和重复运动
                    PageEventResVo eventVo = eventMap.get(4);
                    PageEventResVo animEvent = eventMap.get(8);
                    Object[] pathArray = parsePathPoints(xOffSet, yOffSet, imgResVo, eventVo);
                    //缩放虚拟位置到实际位置
                    if (imgResVo.getLeftPx() < 0 || imgResVo.getTopPx() < 0 || imgResVo.getLeftPx() + imgResVo.getWidth() > bgImgWidth || imgResVo.getTopPx() + imgResVo.getHeight() > bgImgHeight) {
                        //重新布局控件大小，缩放图片
                        int width = bgImgWidth == imgResVo.getWidth() ? -1 : (int) (imgResVo.getWidth() * xOffSet);
                        // An image reaching outside the reference area is resized to its scaled
                        // size, or the parent's size on a matching axis, and hidden until the
                        // first path frame.
                        int height = bgImgHeight == imgResVo.getHeight() ? -1 : (int) (imgResVo.getHeight() * yOffSet);
                        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, height);
                        imageView.setAdjustViewBounds(true);
                        imageView.setLayoutParams(imageParams);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setVisibility(View.INVISIBLE);
                        imageView.invalidate();
                    }
                    //图片路径移动
                    new ValueAnimator();
                    // The path runs through all parsed points with the event's delay and duration;
                    // each frame shows the view and sets its absolute x and y.
                    ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointEvaluator(), pathArray);
                    valueAnimator.setStartDelay(eventVo.getDelay());
                    valueAnimator.setDuration(eventVo.getDuration()).start();
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            FloatPoint point = (FloatPoint) animation.getAnimatedValue();
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setX(point.getX());
                            imageView.setY(point.getY());
                            imageView.invalidate();
                        }
                    });
                    String offYExtension = animEvent.getExtensition();
                    offYExtension = offYExtension.replace("[", "").replace("]", "");
                    // The bob offset is the integer in the second event's extension: the view
                    // moves from +d to -d with overshoot and reverses, repeating repeatNum times,
                    // or forever when repeatNum is 0 or less. Example: [20] moves between 20 and
                    // -20 px.
                    slideAnimation = new TranslateAnimation(0, 0, Integer.valueOf(offYExtension), -Integer.valueOf(offYExtension));
                    slideAnimation.setInterpolator(new OvershootInterpolator());
                    slideAnimation.setDuration(animEvent.getDuration());
                    slideAnimation.setRepeatMode(Animation.REVERSE);
                    slideAnimation.setRepeatCount(animEvent.getRepeatNum() > 0 ? animEvent.getRepeatNum() : Animation.INFINITE);
                    imageView.startAnimation(slideAnimation);
                    if (!isVideo) {
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(imageView);
                    }
                } else if (eventMap.containsKey(4) && eventMap.containsKey(3)) {
                    //路径运动加透明退出事件
                    PageEventResVo eventVo = eventMap.get(4);
                    Object[] pathArray = parsePathPoints(xOffSet, yOffSet, imgResVo, eventVo);
                    //缩放虚拟位置到实际位置
                    if (imgResVo.getLeftPx() < 0 || imgResVo.getTopPx() < 0 || imgResVo.getLeftPx() + imgResVo.getWidth() > bgImgWidth || imgResVo.getTopPx() + imgResVo.getHeight() > bgImgHeight) {
                        //重新布局控件大小，缩放图片
                        int width = bgImgWidth == imgResVo.getWidth() ? -1 : (int) (imgResVo.getWidth() * xOffSet);
                        int height = bgImgHeight == imgResVo.getHeight() ? -1 : (int) (imgResVo.getHeight() * yOffSet);
                        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, height);
                        imageView.setAdjustViewBounds(true);
                        imageView.setLayoutParams(imageParams);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setVisibility(View.INVISIBLE);
                        imageView.invalidate();
                    }
                    //图片路径移动
                    new ValueAnimator();
                    ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointEvaluator(), pathArray);
                    valueAnimator.setStartDelay(eventVo.getDelay());
                    valueAnimator.setDuration(eventVo.getDuration()).start();
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            FloatPoint point = (FloatPoint) animation.getAnimatedValue();
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setX(point.getX());
                            imageView.setY(point.getY());
                            imageView.invalidate();
                        }
                    });
                    PageEventResVo alphaVo = eventMap.get(3);
                    //透明动画
                    ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0);
                    // The fade-out runs with its own delay and duration, independent of the path.
                    alphaObjectAnimator.setDuration(alphaVo.getDuration());
                    alphaObjectAnimator.setStartDelay(alphaVo.getDelay());
                    alphaObjectAnimator.start();
                    if (!isVideo) {
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(imageView);
                    }
                } else if (eventMap.containsKey(4)) {
                    PageEventResVo eventVo = eventMap.get(4);
                    Object[] pathArray = parsePathPoints(xOffSet, yOffSet, imgResVo, eventVo);
                    //缩放虚拟位置到实际位置
                    if (imgResVo.getLeftPx() < 0 || imgResVo.getTopPx() < 0 || imgResVo.getLeftPx() + imgResVo.getWidth() > bgImgWidth || imgResVo.getTopPx() + imgResVo.getHeight() > bgImgHeight) {
                        //重新布局控件大小，缩放图片
                        int width = bgImgWidth == imgResVo.getWidth() ? -1 : (int) (imgResVo.getWidth() * xOffSet);
                        int height = bgImgHeight == imgResVo.getHeight() ? -1 : (int) (imgResVo.getHeight() * yOffSet);
                        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, height);
                        imageView.setAdjustViewBounds(true);
                        imageView.setLayoutParams(imageParams);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setVisibility(View.INVISIBLE);
                        imageView.invalidate();
                    }
                    //图片路径移动
                    new ValueAnimator();
                    ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointEvaluator(), pathArray);
                    valueAnimator.setStartDelay(eventVo.getDelay());
                    valueAnimator.setDuration(eventVo.getDuration()).start();
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            imageView.setVisibility(View.VISIBLE);
                            final FloatPoint floatPoint = (FloatPoint) animation.getAnimatedValue();
                            imageView.setX(floatPoint.getX());
                            imageView.setY(floatPoint.getY());
                            imageView.invalidate();
                        }
                    });
                    if (!isVideo) {
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl())
                                .priority(com.bumptech.glide.Priority.LOW)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                                .into(imageView);
                    }
                } else if (imgResVo.getIsVisible().intValue() == 1) {
                    // No combination matched: the image is shown, and loaded, only when isVisible
                    // is 1.
                    imageView.setVisibility(View.VISIBLE);
                    if (!isVideo) {
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl())
                                .priority(com.bumptech.glide.Priority.LOW)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                                .into(imageView);
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                }
            } else {
                //单个事件处理
                event = list.get(0);
                // Single event. For image views the animation starts when Glide delivers the
                // image; for frame views it starts at once.
                if (event.getEventType().intValue() == 2) {
                    //透明度事件处理，初端默认透明度为0 终端默认为1
                    if (isVideo) {
                        // Fade-in: alpha goes from 0 to 1 with the event's duration and delay.
                        imageView.setAlpha(0);
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1f);
                        animator1.setDuration(event.getDuration());
                        animator1.setStartDelay(event.getDelay());
                        animator1.start();
                    } else {
                        com.bumptech.glide.request.RequestListener imgTarget = new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                            @Override
                            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                imageView.setAlpha(0);
                                ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1f);
                                animator1.setDuration(event.getDuration());
                                animator1.setStartDelay(event.getDelay());
                                animator1.start();
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }
                        };
                        // Uses ALL disk caching and dontAnimate, unlike the SOURCE loads
                        // elsewhere; the listener returns false so Glide still sets the image.
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).dontAnimate().listener(imgTarget).into(imageView);
                    }
                } else if (event.getEventType().intValue() == 3) {
                    //退出透明度事件处理，初端默认透明度为1终端默认为0
                    if (isVideo) {
                        // Fade-out: alpha goes from 1 to 0.
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0);
                        animator1.setDuration(event.getDuration());
                        animator1.setStartDelay(event.getDelay());
                        animator1.start();
                    } else {
                        com.bumptech.glide.request.RequestListener imgTarget = new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                            @Override
                            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0);
                                animator1.setDuration(event.getDuration());
                                animator1.setStartDelay(event.getDelay());
                                animator1.start();
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }
                        };
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).dontAnimate().listener(imgTarget).into(imageView);
                    }
                } else if (event.getEventType().intValue() == 4) {
                    //根据路径运动事件处理
                    Object[] pathArray = parsePathPoints(xOffSet, yOffSet, imgResVo, event);
                    // Path motion runs only for images no larger than the reference size; larger
                    // ones are loaded without moving.
                    try {
                        //过滤不合格图片，进行缩放
                        if (imgResVo.getWidth() <= bgImgWidth && imgResVo.getHeight() <= bgImgHeight) {
                            if (imgResVo.getLeftPx() < 0 || imgResVo.getTopPx() < 0 || imgResVo.getLeftPx() + imgResVo.getWidth() > bgImgWidth || imgResVo.getTopPx() + imgResVo.getHeight() > bgImgHeight) {
                                //重新布局控件大小，缩放图片
                                int width = bgImgWidth == imgResVo.getWidth() ? -1 : (int) (imgResVo.getWidth() * xOffSet);
                                int height = bgImgHeight == imgResVo.getHeight() ? -1 : (int) (imgResVo.getHeight() * yOffSet);
                                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, height);
                                imageView.setAdjustViewBounds(true);
                                imageView.setLayoutParams(imageParams);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageView.setVisibility(View.INVISIBLE);
                            }
                            //通过的图片
                            new ValueAnimator();
                            ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointEvaluator(), pathArray);
                            valueAnimator.setStartDelay(event.getDelay());
                            valueAnimator.setDuration(event.getDuration()).start();
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    try {
                                        FloatPoint point = (FloatPoint) animation.getAnimatedValue();
                                        imageView.setVisibility(View.VISIBLE);
                                        imageView.setX(point.getX());
                                        imageView.setY(point.getY());
                                        imageView.invalidate();
                                    } catch (Exception e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    if (!isVideo) {
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl())
                                .priority(com.bumptech.glide.Priority.LOW)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                                .into(imageView);
                    }
                } else if (event.getEventType().intValue() == 6) {
                    // Scaling runs only for images fully inside the reference area; otherwise only
                    // a diagnostic log is written.
                    if (imgResVo.getLeftPx() >= 0 && imgResVo.getTopPx() >= 0 && imgResVo.getLeftPx() + imgResVo.getWidth() <= bgImgWidth && imgResVo.getTopPx() + imgResVo.getHeight() <= bgImgHeight) {
                        String ext = event.getExtensition().replace("[", "").replace("]", "");
                        final String[] scale = ext.split(",");
                        AnimatorSet animatorSet = new AnimatorSet();
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "scaleX", 1, Float.valueOf(scale[0]), Float.valueOf(scale[0]));
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "scaleY", 1, Float.valueOf(scale[1]), Float.valueOf(scale[1]));
                        animator1.setDuration(event.getDuration());
                        animator2.setDuration(event.getDuration());
                        animator1.setStartDelay(event.getDelay());
                        animator2.setStartDelay(event.getDelay());
                        animatorSet.playTogether(animator1, animator2);
                        animatorSet.start();
                    } else {
                        Log.d("getEventType6", "" + "imgResVo.getWidth():" + (int) (imgResVo.getWidth() * xOffSet) + " imgResVo.getHeight():" + (int) (imgResVo.getHeight() * yOffSet) + " bgImgWidth:" + bgImgWidth + " bgImgHeight:" + bgImgHeight + " ScreenHeight:" + DisplayUtils.getScreenHeight(context) + " viewWidth=" + imageView.getMeasuredWidth() + " viewHeight=" + imageView.getMeasuredHeight());
                    }
                    if (!isVideo) {
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(imageView);
                    }
                } else if (event.getEventType().intValue() == 7) {
                    // Target alpha comes from the extension. Example: [0.6] fades from 0 to 0.6.
                    String ext = event.getExtensition().replace("[", "").replace("]", "");
                    if (isVideo) {
                        imageView.setAlpha(0);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "alpha", 0f, Float.valueOf(ext));
                        animator.setDuration(event.getDuration());
                        animator.setStartDelay(event.getDelay());
                        animator.start();
                    } else {
                        com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator gifViewTarget = new com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator() {
                            @Override
                            public void animate(View view) {
                                imageView.setAlpha(0);
                                ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "alpha", 0f, Float.valueOf(ext));
                                animator1.setDuration(event.getDuration());
                                animator1.setStartDelay(event.getDelay());
                                animator1.start();
                            }
                        };
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).animate(gifViewTarget).into(imageView);
                    }
                } else if (event.getEventType().intValue() == 8) {
                    String ext = event.getExtensition().replace("[", "").replace("]", "");
                    if (isVideo) {
                        // Vertical bob by the extension's integer, or 0 when empty; repeatNum 0 or
                        // less repeats forever, and a delay of 0 becomes 1000 ms.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "translationY", 0f, TextUtils.isEmpty(ext) ? 0f : Integer.valueOf(ext));
                        animator.setDuration(event.getDuration());
                        animator.setRepeatMode(Animation.REVERSE);
                        animator.setRepeatCount(event.getRepeatNum() > 0 ? event.getRepeatNum() : -1);
                        animator.setStartDelay(event.getDelay() == 0 ? 1000 : event.getDelay());
                        animator.start();
                    } else {
                        com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator gifViewTarget1 = new com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator() {
                            @Override
                            public void animate(View view) {
                                ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "translationY", 0f, TextUtils.isEmpty(ext) ? 0f : Integer.valueOf(ext));
                                animator.setDuration(event.getDuration());
                                animator.setRepeatMode(Animation.REVERSE);
                                animator.setRepeatCount(event.getRepeatNum() > 0 ? event.getRepeatNum() : -1);
                                animator.setStartDelay(event.getDelay() == 0 ? 1000 : event.getDelay());
                                animator.start();
                            }
                        };
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).animate(gifViewTarget1).into(imageView);
                    }
                } else if (event.getEventType().intValue() == 9) {
                    String ext = event.getExtensition().replace("[", "").replace("]", "");
                    if (isVideo) {
                        // Frame views swing with a RotateAnimation about their centre; image views
                        // rotate from 0 to the extension angle, 5 when empty, and back, repeatNum
                        // times.
                        RotateAnimation ra = new RotateAnimation(TextUtils.isEmpty(ext) ? -5f : Float.valueOf(ext), TextUtils.isEmpty(ext) ? 5f : Float.valueOf(ext), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        ra.setDuration(event.getDuration());
                        ra.setFillAfter(false);
                        ra.setRepeatCount(event.getRepeatNum());
                        ra.setRepeatMode(Animation.REVERSE);
                        imageView.startAnimation(ra);
                    } else {
                        com.bumptech.glide.request.RequestListener imgTarget = new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                            @Override
                            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "rotation", 0f, TextUtils.isEmpty(ext) ? 5f : Float.valueOf(ext));
                                animator1.setDuration(event.getDuration());
                                animator1.setRepeatMode(Animation.REVERSE);
                                animator1.setRepeatCount(event.getRepeatNum());
                                animator1.setStartDelay(event.getDelay());
                                animator1.start();
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }
                        };
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).dontAnimate().listener(imgTarget).into(imageView);
                    }
                } else {
                    // Other event types only follow isVisible.
                    if (imgResVo.getIsVisible().intValue() == 1) {
                        imageView.setVisibility(View.VISIBLE);
                        if (!isVideo) {
                            com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(imageView);
                        }
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Applies the first event that targets an image when a type-0 button is tapped.
         * hasDrawable true means the view already holds its image, so the animation starts
         * directly; false loads the image and starts in Glide's callback. Unlike applyPageEvents,
         * event pairs are not combined.
         */
        private void applyPageEvents2(final PlayPageResVo pageInfo, final float widthScale,
                                      final float heigtScale, final PageImgResVo imgInfo, final ImageView imageView, boolean hasDrawable) {

            List<PageEventResVo> applyedEvents = filterEventsByTarget(imgInfo.getImgIdx(), pageInfo.getPageEvents());

            // No targeting event means no change.
            if (applyedEvents == null || applyedEvents.size() <= 0) return;

            final PageEventResVo eventInfo = applyedEvents.get(0);


            if (eventInfo.getEventType() == 2) {
                // 淡入
                if (hasDrawable) {
                    imageView.setAlpha(0);
                    ObjectAnimator scale = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1);
                    scale.setDuration(eventInfo.getDuration());
                    scale.setStartDelay(eventInfo.getDelay());
                    scale.start();
                } else {
                    com.bumptech.glide.request.RequestListener listener = new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech
                                .glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            imageView.setAlpha(0);
                            ObjectAnimator scale = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1);
                            scale.setDuration(eventInfo.getDuration());
                            scale.setStartDelay(eventInfo.getDelay());
                            scale.start();
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech
                                .glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                    };
                    com.bumptech.glide.Glide.with(HandVideoPlayFragment.this.context)
                            .load(imgInfo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .dontAnimate().listener(listener).into(imageView);
                }

                // A GONE view is made visible so the fade can be seen.
                if (imageView.getVisibility() == ImageView.GONE) {
                    imageView.setVisibility(View.VISIBLE);
                }

                //  淡出
            } else if (eventInfo.getEventType() == 3) {
                if (hasDrawable) {
                    ObjectAnimator scale = ObjectAnimator.ofFloat(imageView, "alpha", 1, 0);
                    scale.setDuration(eventInfo.getDuration());
                    scale.setStartDelay(eventInfo.getDelay());
                    scale.start();
                } else {
                    com.bumptech.glide.request.RequestListener listener = new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech
                                .glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            ObjectAnimator scale = ObjectAnimator.ofFloat(imageView, "alpha", 1, 0);
                            scale.setDuration(eventInfo.getDuration());
                            scale.setStartDelay(eventInfo.getDelay());
                            scale.start();
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech
                                .glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                    };
                    com.bumptech.glide.Glide.with(HandVideoPlayFragment.this.context)
                            .load(imgInfo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .dontAnimate().listener(listener).into(imageView);
                }
            } else if (eventInfo.getEventType() == 4) {
                // Same resizing and path motion as in applyPageEvents, with points from
                // parsePathPoints.
                final Object[] points = parsePathPoints(widthScale, heigtScale, imgInfo, eventInfo);

                int matchParent = ViewGroup.LayoutParams.MATCH_PARENT;
                try {
                    if (imgInfo.getLeftPx() < 0 || imgInfo.getTopPx() < 0 || (imgInfo.getLeftPx() + imgInfo.getWidth()) > bgImgWidth || (imgInfo.getTopPx() + imgInfo.getHeight()) > bgImgHeight) {
                        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                bgImgWidth == imgInfo.getWidth() ? matchParent : (int)(imgInfo.getWidth() * widthScale),
                                bgImgHeight != imgInfo.getHeight() ? (int)(imgInfo.getHeight() * heigtScale) : matchParent);
                        imageView.setAdjustViewBounds(true);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setVisibility(ImageView.INVISIBLE);
                        imageView.invalidate();
                    }

                    ValueAnimator animator = new ValueAnimator();
                    animator = ValueAnimator.ofObject(new PointEvaluator(), points);
                    animator.setDuration(eventInfo.getDuration()).start();
                    animator.setStartDelay(eventInfo.getDelay());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            try {
                                FloatPoint pt = (FloatPoint) animation.getAnimatedValue();
                                imageView.setVisibility(ImageView.VISIBLE);
                                imageView.setX(pt.getX());
                                imageView.setY(pt.getY());
                                imageView.invalidate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!hasDrawable) {
                    com.bumptech.glide.Glide.with(HandVideoPlayFragment.this.context)
                            .load(imgInfo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                            .into(imageView);
                }
            } else if (eventInfo.getEventType() == 6) {

                String extension = eventInfo.getExtensition();
                extension = extension.replace("[", "");
                extension = extension.replace("]", "");
                final String[] scales = extension.split(",");

                if (hasDrawable) {

                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1, Float.valueOf(scales[0]), Float.valueOf(scales[0]));
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1, Float.valueOf(scales[1]), Float.valueOf(scales[1]));
                    scaleX.setDuration(eventInfo.getDuration());
                    scaleY.setDuration(eventInfo.getDuration());
                    scaleX.setStartDelay(eventInfo.getDelay());
                    scaleY.setStartDelay(eventInfo.getDelay());
                    // 动画集合
                    animatorSet.playTogether(scaleX, scaleY);
                    animatorSet.start();
                } else {
                    com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator listener = new com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator() {
                        @Override
                        public void animate(View view) {
                            ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1, Float.valueOf(scales[0]), Float.valueOf(scales[0]));
                            ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1, Float.valueOf(scales[1]), Float.valueOf(scales[1]));
                            scaleX.setDuration(eventInfo.getDuration());
                            scaleY.setDuration(eventInfo.getDuration());
                            scaleX.setStartDelay(eventInfo.getDelay());
                            scaleY.setStartDelay(eventInfo.getDelay());

                            // Stored in the shared field. The set's 5000 ms duration replaces the
                            // event's duration on both children, and its 2000 ms start delay comes
                            // before each child's own delay.
                            PlayPagerAdapter.this.animatorSet = new AnimatorSet();
                            // 动画集合
                            PlayPagerAdapter.this.animatorSet.play(scaleX).with(scaleY);
                            PlayPagerAdapter.this.animatorSet.setDuration(5000L);
                            PlayPagerAdapter.this.animatorSet.setStartDelay(2000L);
                            PlayPagerAdapter.this.animatorSet.start();
                        }
                    };
                    com.bumptech.glide.Glide.with(HandVideoPlayFragment.this.context)
                            .load(imgInfo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                            .animate(listener).into(imageView);
                }

            } else if (eventInfo.getEventType() == 7) {
                //fixAlpha 不透明度变化
                String extension = eventInfo.getExtensition();
                extension = extension.replace("[", "");
                extension = extension.replace("]", "");
                final String alpha = extension;
                if (hasDrawable) {
                    imageView.setAlpha(0);
                    ObjectAnimator vTran = ObjectAnimator.ofFloat(imageView, "alpha", 0, Float.valueOf(alpha));
                    vTran.setDuration(eventInfo.getDuration());
                    vTran.setStartDelay(eventInfo.getDelay());
                    vTran.start();
                } else {
                    com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator listener = new com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator() {
                        @Override
                        public void animate(View view) {
                            imageView.setAlpha(0);
                            ObjectAnimator vTran = ObjectAnimator.ofFloat(imageView, "alpha", 0, Float.valueOf(alpha));
                            vTran.setDuration(eventInfo.getDuration());
                            vTran.setStartDelay(eventInfo.getDelay());
                            vTran.start();
                        }
                    };
                    com.bumptech.glide.Glide.with(HandVideoPlayFragment.this.context)
                            .load(imgInfo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                            .animate(listener).into(imageView);
                }
            } else if (eventInfo.getEventType() == 8) {
                //yTranslateAnim 垂直方向移动
                String extension = eventInfo.getExtensition();
                extension = extension.replace("[", "");
                extension = extension.replace("]", "");
                final String yMove = extension;
                if (hasDrawable) {
                    // Same bob rule as applyPageEvents: an empty extension gives 0, repeatNum 0 or
                    // less repeats forever, and a delay of 0 becomes 1000 ms.
                    ObjectAnimator vTran = ObjectAnimator.ofFloat(imageView, "translationY", 0f, TextUtils.isEmpty(yMove) ? 0f : Integer.valueOf(yMove));
                    vTran.setDuration(eventInfo.getDuration());
                    vTran.setRepeatMode(ObjectAnimator.REVERSE);
                    vTran.setRepeatCount(eventInfo.getRepeatNum() > 0 ? eventInfo.getRepeatNum() : -1);
                    vTran.setStartDelay(eventInfo.getDelay() == 0 ? 1000 : eventInfo.getDelay());
                    vTran.start();
                } else {
                    com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator listener = new com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator() {
                        @Override
                        public void animate(View view) {
                            ObjectAnimator vTran = ObjectAnimator.ofFloat(imageView, "translationY", 0f, TextUtils.isEmpty(yMove) ? 0f : Integer.valueOf(yMove));
                            vTran.setDuration(eventInfo.getDuration());
                            vTran.setRepeatMode(ObjectAnimator.REVERSE);
                            vTran.setRepeatCount(eventInfo.getRepeatNum() > 0 ? eventInfo.getRepeatNum() : -1);
                            vTran.setStartDelay(eventInfo.getDelay() == 0 ? 1000 : eventInfo.getDelay());
                            vTran.start();
                        }
                    };
                    com.bumptech.glide.Glide.with(HandVideoPlayFragment.this.context)
                            .load(imgInfo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                            .animate(listener).into(imageView);
                }
            } else if (eventInfo.getEventType() == 9) {
                // 旋转摆动
                String extension = eventInfo.getExtensition();
                extension = extension.replace("[", "");
                extension = extension.replace("]", "");
                final String roll = extension;
                if (hasDrawable) {
                    RotateAnimation mRotateAnimation;
                    // An empty value swings between -5° and 5° around the centre of the view. A
                    // given value is used as both the start and the end angle. The duration is
                    // taken from getDuration(). A repeat count of 0 plays the animation once, and
                    // with fillAfter false the view returns to its original angle afterwards.
                    mRotateAnimation = new RotateAnimation(TextUtils.isEmpty(roll) ? -5f : Float.valueOf(roll), TextUtils.isEmpty(roll) ? 5f : Float.valueOf(roll),
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    mRotateAnimation.setDuration(eventInfo.getDuration());
                    mRotateAnimation.setFillAfter(false);
                    mRotateAnimation.setRepeatCount(eventInfo.getRepeatNum());
                    mRotateAnimation.setRepeatMode(Animation.REVERSE);
                    imageView.startAnimation(mRotateAnimation);
                } else {
                    com.bumptech.glide.request.RequestListener listener = new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech
                                .glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            // Image views rotate from 0 to the extension angle, 5 when empty, and
                            // back.
                            ObjectAnimator vTran = ObjectAnimator.ofFloat(imageView, "rotation", 0f, TextUtils.isEmpty(roll) ? 5f : Float.valueOf(roll));
                            vTran.setDuration(eventInfo.getDuration());
                            vTran.setRepeatMode(ObjectAnimator.REVERSE);
                            vTran.setRepeatCount(eventInfo.getRepeatNum());
                            vTran.setStartDelay(eventInfo.getDelay());
                            vTran.start();
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech
                                .glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                    };
                    com.bumptech.glide.Glide.with(HandVideoPlayFragment.this.context)
                            .load(imgInfo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).dontAnimate().listener(listener).into(imageView);
                }
            } else {
                // 其他事件类型按 isVisible 决定是否显示
                if (imgInfo.getIsVisible() == 1) {
                    // Other types only follow isVisible.
                    imageView.setVisibility(View.VISIBLE);
                    if (!hasDrawable) {
                        com.bumptech.glide.Glide.with(HandVideoPlayFragment.this.context)
                                .load(imgInfo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(imageView);
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Converts the event extension, a JSON array of objects with integer x and y in design
         * pixels, into scaled FloatPoints. One point yields a path from the image's own scaled
         * position to it; several points are used as given. Example: image at (100, 50), factors
         * 1.5, point {x: 300, y: 200} give (150, 75) then (450, 300). A JSON error returns null;
         * an empty array returns an empty array.
         */
        @Nullable
        private Object[] parsePathPoints(float widthScale, float heigtScale, PageImgResVo imgInfo, PageEventResVo eventInfo) {
            Object[] points = null;
            try {
                // 解析成json数组
                JSONArray path = new JSONArray(eventInfo.getExtensition());
                if(path.length()==1){
                    points = new Object[path.length()+1];
                    points[0] = new FloatPoint(imgInfo.getLeftPx() * widthScale, imgInfo.getTopPx() * heigtScale);
                    JSONObject ptInfo = path.getJSONObject(0);
                    int x = ptInfo.getInt("x");
                    int y = ptInfo.getInt("y");
                    points[1] = new FloatPoint(x * widthScale, y * heigtScale);
                }else{
                    points = new Object[path.length()];
                    for (int i = 0; i < path.length(); i++) {
                        JSONObject ptInfo = path.getJSONObject(i);
                        int x = ptInfo.getInt("x");
                        int y = ptInfo.getInt("y");
                        points[i] = new FloatPoint(x * widthScale, y * heigtScale);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return points;
        }

        /**
         * True when any event names imgIdx as its target; false for null or empty lists.
         */
        private boolean isTargetedByEvent(Integer imgIdx, List<PageEventResVo> events) {
            if (events != null && events.size() > 0) {
                for (PageEventResVo event : events) {
                    if (event.getTargetImgIdx() != null && event.getTargetImgIdx() == imgIdx) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }

        /**
         * True when any button targets imgIdx; false for null or empty lists.
         */
        private boolean isTargetedByButton(Integer imgIdx, List<PageButtonResVo> buttons) {
            if (buttons != null && buttons.size() > 0) {
                for (PageButtonResVo button : buttons) {
                    if (button.getDstImgIdx() != null && button.getDstImgIdx() == imgIdx) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }

        /**
         * True when an image with this index exists on the page and has isVisible 1.
         */
        private boolean isImgVisible(Integer imgIdx, PlayPageResVo pageInfo) {
            if (pageInfo != null && pageInfo.getPageImgs().size() > 0) {
                for (int i = 0; i < pageInfo.getPageImgs().size(); i++) {
                    if (imgIdx == ((PageImgResVo) pageInfo.getPageImgs().get(i)).getImgIdx()
                            && ((PageImgResVo) pageInfo.getPageImgs().get(i)).getIsVisible() == 1) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }

        /**
         * Events targeting imgIdx in list order; an empty list, never null, when none match.
         */
        private ArrayList<PageEventResVo> filterEventsByTarget(Integer imgIdx, List<PageEventResVo> events) {
            ArrayList<PageEventResVo> result = new ArrayList<>();
            if (events != null && events.size() > 0) {
                for (PageEventResVo event : events) {
                    if (event.getTargetImgIdx() != null && event.getTargetImgIdx() == imgIdx) {
                        result.add(event);
                    }
                }
                return result;
            }
            return result;
        }

        /**
         * POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so
         * pages are destroyed and built again from the cache.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * For pages implementing CurlFactorListener, the page is held in place while within one width
     * of the centre, and its position is passed as the curl factor from -1 to 1. Example: position
     * 0.5 on a 1280 px page gives translationX -640.
     */
    public static class PageCurlPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (page instanceof CurlFactorListener) {
                if (position > -1.0 && position < 1.0) {
                    page.setTranslationX(-position * page.getWidth());
                } else {
                    page.setTranslationX(0);
                }
                if (position <= 1.0 && position >= -1.0) {
                    ((CurlFactorListener) page).setCurlFactor(position);
                }
            }
        }
    }

    /**
     * Main dispatch for the fragment's delayed and cross-callback steps; each case runs one step.
     */
    public class PlayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 27: options-menu timeout, which closes the menu.
                case 27:
                    showControls();
                    break;
                // 19: plays the next playlist item, posted by the finish dialog's cancel and by
                // the end-of-book rules in auto mode.
                case 19:
                    playNextOrPrevious(2);
                    break;
                // 200: a page response; the cover is hidden and the response routed.
                case 200:
                    onVideoFirstFrame();
                    // 加载绘本页内容
                    handlePageResponse((PlayPageResResponse) msg.obj);

                    break;
                // 39: rebuilds the playlist row.
                case 39:
                    refreshPlaylist();
                    break;
                // 46: rebuilds the page row; obj must be a Boolean, and true also opens the
                // selector and closes the menu.
                case 46:
                    refreshPageRows();
                    if ((Boolean) msg.obj) {
                        showPageSelector();
                        showControls();
                    }
                    break;
                // 28 and 29 are the auto-hide timers of the playlist panel and the page selector.
                case 28:
                    hideCatalogPanel();
                    break;
                case 29:
                    // 隐藏页码切换面板
                    hidePageSelector();
                    break;
                // 43: replays the current book from page 1.
                case 43:
                    restartPlayback(1, bookId);
                    break;
                // 18: closes the page.
                case 18:
                    closePlayPage();
                    break;
                // 41: rebuilds pages after downloads finish; ignored before the adapter exists.
                case 41:
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                    break;
                // 44: moves the pager to the start page without animation.
                case 44:
                    viewPager.setCurrentItem(startPage - 1, false);
                    break;
                case 40:
                    // 加载资源播放
                    String[] data = (String[]) msg.obj;
                    // 40: obj is the code and background music URL from handlePageResponse; any
                    // other payload is ignored.
                    if (data != null && data.length == 2) {
                        playVideo(data[0], data[1]);
                    }
                    break;
                // 45: catalog pages from onCatalogLoaded; the adapter is filled with startPage - 1
                // selected and the selector opened.
                case 45:
                    List catalogs = (List) msg.obj;
                    bookAdapter.setData(catalogs, startPage - 1);
                    refreshPageRows();
                    showPageSelector();
                    showControls();
                    break;

                // 42: hint or auto advance to the next page.
                case 42:
                    onPageNextRequest();
                    break;
                case 34:
                    // 取当前资源开始播放并上报点击
                    currentRes2 = playlistManager.getCurrentRes();
                    // 34: starts the playlist's current resource; the row is rebuilt to mark it,
                    // the collect button redrawn and the book loaded. currentRes2 must be non-null
                    // here.
                    refreshPlaylist();
                    updateCollectButton(currentRes2);
                    loadResource(currentRes2.getCode());
                    // Reports the click with the start time, the HandVideoActivity class name and
                    // the resource's name and code.
                    StatisticsReporter.getInstance()
                            .reportClick("\u70b9\u51fb\u64ad\u653e\u7ed8\u672c", startTime, "page",
                            HandVideoActivity.class.getSimpleName(), currentRes2.getName(),
                            currentRes2.getCode(), 0, 0);
                    break;
            }
        }
    }
    
}
