/*
 * Drives a TV picture-book player screen. It loads a book's pages one at a time through
 * presenters, caches each page response by page number, downloads page images, and builds each
 * page view inside a lazy view pager. Pages that hold only a resource and no images or events are
 * handed to video playback instead. Page and catalog results are posted as numbered messages to
 * PlayHandler, which does the UI work on the main thread; timers, dialogs and buttons also go
 * through these messages. currentPageNum, totalPageNum, startPage, bookCode and pageResponses are
 * shared by the pager adapter, the page change listener, the handler and the background save.
 */
package com.brivetor.hand.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.dr.iptv.msg.res.user.play.PlayLogAddResponse;
import com.dr.iptv.msg.res.user.store.StoreAddResponse;
import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.google.gson.Gson;
import com.brivetor.logging.Logger;
import com.brivetor.logging.SystemUtils;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.constant.HandConstant;
import com.brivetor.common.refresh.PollingTimer;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.common.util.ThreadPoolHelper;
import com.brivetor.common.util.ViewUtils;
import com.brivetor.common.util.anim.SimpleAnimationListener;
import com.brivetor.common.flag.Marker;
import com.brivetor.common._base.universal.PlayHelper;
import com.brivetor.common.service.player.PlayerService;
import com.brivetor.common.view.ExitBookDialog;
import com.brivetor.common.view.NextBookDialog;
import com.brivetor.common.view.OpenVipDialog;
import com.brivetor.hand.datasource.GenericRequestPresenter;
import com.brivetor.hand.datasource.PlayCatalogPresenter;
import com.brivetor.hand.datasource.PlayProcessPresenter;
import com.brivetor.hand.datasource.StoreAddPresenter;
import com.brivetor.hand.datasource.StoreDelPresenter;
import com.brivetor.hand.activity.HandHelpActivity;
import com.brivetor.hand.base.adapter.BaseNormalAdapter;
import com.brivetor.hand.base.adapter.ViewHolder;
import com.brivetor.hand.listener.GenericCallback;
import com.brivetor.hand.listener.PlayCatalogListener;
import com.brivetor.hand.listener.PlayPageListener;
import com.brivetor.hand.listener.StoreAddListener;
import com.brivetor.hand.listener.StoreDelListener;
import com.brivetor.hand.data.InertiaScrollView;
import com.brivetor.hand.data.PageButtonResVo;
import com.brivetor.hand.data.PageImgResVo;
import com.brivetor.hand.data.PageRecord;
import com.brivetor.hand.data.PaintPageResVo;
import com.brivetor.hand.data.PlayPageResCatalogResponse;
import com.brivetor.hand.data.PlayPageResExtensionsResponse;
import com.brivetor.hand.data.PlayPageResResponse;
import com.brivetor.hand.data.PlayPageResVo;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.brivetor.hand.database.DefaultDAO;
import com.brivetor.hand.download.DownloadInfo;
import com.brivetor.hand.download.DownloadManager;
import com.brivetor.hand.presenter2.PlayLogAddPresenter;
import com.brivetor.hand.presenter2.PlayProcessUpdatePresenter;
import com.brivetor.hand.presenter2.PlayResCatalogPresenter;
import com.brivetor.hand.presenter2.PlayResExtensionsPresenter;
import com.brivetor.hand.presenter2.PlayResPresenter;
import com.brivetor.hand.presenter2.PlayStoreAddPresenter;
import com.brivetor.hand.presenter2.PlayStoreDelPresenter;
import com.brivetor.hand.entity.BookInfo;
import com.brivetor.hand.entity.InitUserAuthEvent;
import com.brivetor.hand.helper.ActionThrottle;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.util.AppUtils;
import com.brivetor.hand.util.SpUtils;
import com.brivetor.hand.util.focus.ButtonHit;
import com.brivetor.hand.util.focus.PageAnimator;
import com.brivetor.hand.util.focus.PageImageHelper;
import com.brivetor.hand.util.focus.PageMusicController;
import com.brivetor.hand.util.focus.PagePoint;
import com.brivetor.hand.util.focus.PlayPageFocusHelper;
import com.brivetor.hand.view.CircleProgress;
import com.brivetor.hand.view.FAImageView;
import com.brivetor.hand.view.GifView;
import com.brivetor.hand.view.LazyViewPager;
import com.brivetor.hand.view.ScrollTextView;
import com.brivetor.hand.view.ViewUtil;
import com.brivetor.hand.view.tvrecyclerview.widget.TvRecyclerView;
import com.brivetor.player.MediaPlayerEngine;
import com.brivetor.player.base.PlayerBase;
import com.brivetor.process.config.ResultCodes;
import com.ott.handbook.R;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements focus, timer tick, generic request, catalog, page, store add, store delete and TV
 * recycler item callbacks. Presenters, the polling timer and views therefore all report back to
 * this one object, which keeps every piece of player state in its own fields.
 */
public class HandVideoPlayFragment extends BaseBookPlayFragment  implements View.OnFocusChangeListener,
        PollingTimer.TickListener, GenericCallback, PlayCatalogListener, PlayPageListener, StoreAddListener, StoreDelListener, RecyclerViewTV.OnItemListener {

    /**
     * Static, so the value is shared by every instance. When it is not -1, refreshPlaylist copies
     * it into currentResVo's free flag. onDestroyView resets it to -1 so the next screen starts
     * without an override.
     */
    public static int pageFreeOverride = -1;

    public String TAG = HandVideoPlayFragment.class.getSimpleName();
    public Button catalogButton;
    public Button helpButton;
    public Button collectVideoButton;
    public Button playlistVideoButton;
    public TextView pageNumText;

    RelativeLayout controlLayout;
    RelativeLayout playOptionsLayout;
    RelativeLayout playOptionsVideoLayout;
    public RelativeLayout progressLayout;
    public RelativeLayout loadingLayout;
    public RelativeLayout fingerLayout;
    public RelativeLayout catalogListLayout;
    /**
     * startPosition is handed to playlist.load to choose where the list starts. playCirculation
     * becomes the playlist's page mode through setPlayCirculation.
     */
    public int startPosition;
    public int playCirculation;
    public int playProgressPosition;
    protected View lastFocusView;
    public ResVo currentResVo;
    /**
     * Multiplied by scaleY in addScrollImage to give the height of every scroll container on a
     * page.
     */
    public int imageBaseHeight;
    private PageImageHelper inertiaHelper;
    private PlayPageFocusHelper pageOverlayBuilder;
    private LazyViewPager pageViewPager;
    private PagePagerAdapter pageAdapter;
    /**
     * The real screen size passed through AppCommon.getBitmapSize in startBookPlay. buildPage
     * compares each scaled image against these two values to choose between addScaledImage and
     * addScrollImage, and addScaledImage uses the width to work out how far to slide a wide image.
     */
    private int screenBitmapWidth;
    private int screenBitmapHeight;
    /**
     * False until the first picture-book response for the current book is parsed. That first parse
     * sets up the controls, attaches the adapter, jumps to startPage and asks for the next page
     * and the catalog; loadPageData and restartPlay clear it when the book changes.
     */
    private boolean pageListReady;

    private CircleProgress progressCircle;

    private TvRecyclerView catalogRecycler;

    private BaseNormalAdapter<ResVo> catalogAdapter;

    public PageMusicController playTimer;
    public PageAnimator fingerHelper;
    public Context activityContext;
    /**
     * Both are 1-based page numbers. totalPageNum is read from the response cached for startPage,
     * and it is also the pager adapter's item count, so the pager shows no pages while it is 0.
     */
    public int currentPageNum;
    public int totalPageNum;
    protected ExitBookDialog exitDialog;
    protected NextBookDialog collectDialog;
    protected boolean exitDialogShowing;
    protected boolean collectDialogShowing;
    /**
     * Remaining auto-scroll steps for scrollContainer. Message 47 scrolls it by scrollStep pixels
     * and decrements the count every 1500 ms until it reaches 0; buildPage sets it to 0 for each
     * new page, which stops the chain.
     */
    public int autoScrollCount;
    /**
     * Top-left of the scroll container when the image's event path gives points: the last point of
     * that path in screen pixels. Both stay -1 when the path is empty.
     */
    public int objX;
    public int objY;
    /**
     * The first scroll view built on the current page. Later scroll views on the same page get a
     * page button over them instead, and message 47 scrolls only this one. buildPage empties it
     * and sets it to null before building the next page.
     */
    public ScrollView scrollContainer;
    private BaseNormalAdapter<ResVo> playlistAdapter;
    /**
     * Set when a jump targets a page not yet in pageResponses. The jump is then finished in
     * parsePageResponse, which moves the pager to item pendingPageNum - 1 once a response has been
     * parsed.
     */
    private boolean pendingPageJump;
    private int pendingPageNum;
    private OpenVipDialog payDialog;
    /**
     * Reset to 0 each time the pay dialog is shown, and set to 1 when the user chooses to open
     * VIP. onResume resumes autoplay only for 1, and the dialog's dismiss listener resumes it only
     * for 0.
     */
    private int payAction;
    private boolean resumedFromPause;
    /**
     * True while the playlist or catalog strip is open. updateFingerPosition then keeps the
     * floating finger hidden instead of moving it, until hideCatalog clears the flag.
     */
    private boolean fingerHidden;
    private TranslateAnimation fingerAnimation;
    /**
     * Book code last sent to the play log. addUserPlayLog logs a book only when its code differs
     * from this one, so replaying the same book adds no second entry.
     */
    private String lastLogCode;
    private int overlayColor;
    private boolean finished;
    private boolean payPromptPending;
    /**
     * Set when the user leaves through the exit dialog. onDismissed reads it and then does not
     * schedule message 48 to resume autoplay.
     */
    private boolean exitClosed;
    private DownloadManager downloadManager;

    SurfaceView surfaceView;
    RelativeLayout mainLayout;
    ImageView nullProgressImg;
    GifView loadingGif;
    ImageView playIconImg;
    public ImageView settingsImg;
    public ImageView popupImg;
    public Button autoPlayButton;
    public Button playlistButton;
    public Button prevButton;
    public Button nextButton;
    public Button collectButton;

    /**
     * Both come from the arguments and are passed to playlist.load. A typeValue of "mbhbw_free"
     * also makes needPayForPage return false for every page.
     */
    public String typeValue = "";
    public String typeName = "";
    /**
     * When true, needPayForPage returns false before any other check, and refreshPlaylist sets the
     * free flag to 1 on every loaded resource.
     */
    private boolean needFree = false;
    protected List<ResVo> resList = new ArrayList<>();
    /**
     * Number of resources per page given to PlayResLoader when the playlist is created.
     */
    protected int maxPageCount = 10;
    /**
     * Delay before message 27 closes the settings bar and message 29 closes the playlist or
     * catalog strip. Opening them and pressing the handled keys while they are open restart the
     * delay.
     */
    protected long hideDelayMs = 6000L;
    public long showDelayMs = 2000L;
    protected boolean settingsShown = false;
    /**
     * Keeps this fragment only through a weak reference. finishPlayPage clears its queue and then
     * sets the field to null; the download listener and the pay dialog's VIP button check for null
     * before using it.
     */
    public PlayHandler uiHandler = new PlayHandler(this);
    /**
     * 1-based page where playback of the current book begins, restored from the largest saved
     * lastPage. buildPage pins currentPageNum to it when above 1, and the pager uses startPage - 1
     * as the item index.
     */
    private int startPage = 1;
    /**
     * True while the page being built still has files to download. The download listener then
     * posts message 41 once they are all present, and onPageEndAuto does nothing while it is set.
     */
    private boolean waitingDownload = false;
    /**
     * Code of the book whose pages are cached. loadPageData and restartPlay replace it, and
     * startBookPlay clears the page caches when a different code arrives.
     */
    private String bookCode = "";
    /**
     * Page responses keyed by 1-based page number. saveBookInfo walks it on a pool thread while
     * the main thread keeps adding pages, which the concurrent map allows without locking.
     */
    private ConcurrentHashMap<Integer, PlayPageResResponse> pageResponses = new ConcurrentHashMap<>();
    /**
     * Scroll component settings parsed from page extensions in onSuccess, keyed by page number;
     * startBookPlay and restartPlay clear it for a new book.
     */
    public HashMap<Integer, List<InertiaScrollView>> scrollViewsByIndex = new HashMap<>();
    /**
     * True when the page resource's event flag is 0. Such pages show and download only their
     * background image, and buildPage skips every other image on them.
     */
    private boolean singlePicMode = false;
    /**
     * Each presenter wraps a data-source presenter over the shared ApiWrapper. setView(this) is
     * called before each request so the results reach this fragment's listener methods; the
     * extensions presenter gets this fragment in its constructor.
     */
    private PlayStoreDelPresenter storeDelPresenter = new PlayStoreDelPresenter(new StoreDelPresenter(ApiWrapper.getInstance()));
    private PlayStoreAddPresenter storeAddPresenter = new PlayStoreAddPresenter(new StoreAddPresenter(ApiWrapper.getInstance()));
    private PlayLogAddPresenter playLogPresenter = new PlayLogAddPresenter(new com.brivetor.hand.datasource.PlayLogAddPresenter(ApiWrapper.getInstance()));
    private PlayProcessUpdatePresenter playProcessPresenter = new PlayProcessUpdatePresenter(new PlayProcessPresenter(ApiWrapper.getInstance()));
    private PlayResPresenter pageResPresenter = new PlayResPresenter(new com.brivetor.hand.datasource.PlayResPresenter(ApiWrapper.getInstance()));
    private PlayResExtensionsPresenter extensionsPresenter = new PlayResExtensionsPresenter<>(new GenericRequestPresenter<>(ApiWrapper.getInstance()), this);
    private PlayResCatalogPresenter resCatalogPresenter = new PlayResCatalogPresenter(new PlayCatalogPresenter(ApiWrapper.getInstance()));
    /**
     * Persisted under the "hand" preferences as "autoplay". initViews and the first parsed page of
     * each book reload it from there, and the autoplay button saves every change.
     */
    public boolean autoPlay = true;
    /**
     * Set once any collect or uncollect click happens. Leaving through the exit dialog then posts
     * a Marker event on EventBus.
     */
    private boolean collectClicked = false;
    public int scrollStep = 40;
    /**
     * Server coordinates use a 1280x720 design space, and scaleX and scaleY map them to the
     * screen. For example, with scaleX 1.5 an image at leftPx 100 gets a left margin of 150 pixels
     * and a 200-wide image becomes 300 pixels wide.
     */
    public int designWidth = 1280;
    public int designHeight = 720;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    /**
     * When either is true, updateProgressText and updateProgressBar return without drawing, so the
     * last shown position stays on screen.
     */
    protected boolean playerPaused = false;
    protected boolean hasPlayerError = false;
    private List<ResVo> catalogList = new ArrayList<>();
    private CatalogPager catalogCache = null;
    /**
     * The floating finger lives in its own window. showFingerView sets all three fields together
     * and does nothing while any of them is set; removeFingerView clears all three together so a
     * new window can be made.
     */
    private WindowManager windowManager = null;
    private View fingerView = null;
    private WindowManager.LayoutParams fingerLayoutParams = null;
    /**
     * Image ids already added as frame animations on the page being built. buildPage clears it for
     * each page, and it keeps frames that share an id in one view.
     */
    private ArrayList<Integer> insertedImgIds = new ArrayList<>();
    /**
     * Both are rebuilt for each page with buttons. usedEventIdx makes sure that each target event
     * gets only one button from the event-index rule.
     */
    private ArrayList<ButtonHit> pageButtonPositions = new ArrayList<>();
    private ArrayList<Integer> usedEventIdx = new ArrayList<>();
    int refreshCount = 0;

    /**
     * Runs when the download count changes. Only while a page build is waiting, and once every
     * file of currentPageNum is downloaded, it posts message 41, which makes the adapter rebuild
     * its pages.
     */
    private DownloadManager.DownLoadCountChangeListener downloadCountListener = new DownloadManager.DownLoadCountChangeListener() {
        @Override
        public void downloadCountChanged() {
            // finishPlayPage sets downloadManager to null, so late download callbacks end here.
            if (downloadManager == null) {
                return;
            }
            // 当前页下载完成后刷新页面
            if (waitingDownload && downloadManager.isAllDownloaded(activityContext, bookCode,
                    String.valueOf(currentPageNum), singlePicMode, false) && uiHandler != null) {
                uiHandler.sendEmptyMessage(41);
            }
        }
    };
    public ArrayList<PageImgResVo> pageImgList = new ArrayList<>();


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // While settingsImg has focus in autoplay, each D-pad direction points back to
        // settingsImg, so focus cannot leave it; losing focus restores default navigation. Any
        // control that gains focus then gets the floating finger moved onto it.
        if (view == settingsImg) {
            if (hasFocus) {
               if(autoPlay){
                settingsImg.setNextFocusDownId(R.id.iv_settings);
                settingsImg.setNextFocusRightId(R.id.iv_settings);
                settingsImg.setNextFocusUpId(R.id.iv_settings);
                settingsImg.setNextFocusLeftId(R.id.iv_settings);}
            }else {
                settingsImg.setNextFocusDownId(View.NO_ID);
                settingsImg.setNextFocusRightId(View.NO_ID);
                settingsImg.setNextFocusUpId(View.NO_ID);
                settingsImg.setNextFocusLeftId(View.NO_ID);
            }
        }
        if (hasFocus) {
            updateFingerPosition(view);
        }

    }


    /**
     * 定时回调，刷新播放进度
     */
    @Override
    public void onTick() {
        // Called by the shared PollingTimer. The text and circle refresh only for player states 4
        // and 5, and both helpers also skip when the player, the resource, a pause or an error
        // stops them.
        if (playerService != null && (playerService.getPlayerState() == 4 || playerService.getPlayerState() == 5)) {
            updateProgressText();
            updateProgressBar();
        }
    }


    /***************************历史播放与播放日记*********************************************/

    private void addUserPlayLog() {
        activity.logTime("addUserPlayLog", activity);
        // The total comes from the response cached for startPage and is 0 until that page is
        // parsed. While it is 0, message 55 calls this method again every second until a total
        // exists.
        totalPageNum = getTotalPlayNum();
        // Video resources leave without logging and without scheduling a retry.
        if(resType == ConstantCommon.resType_video){
            return;
        }
        if(totalPageNum == 0){
            uiHandler.removeMessages(55);
            uiHandler.sendEmptyMessageDelayed(55, 1000);
            return;
        }
        Logger.info(TAG, "addUserPlayLog: mTotalPlayNum = " + totalPageNum);
        // A book is logged once; a different bookCode enables the next log. The call sends the
        // book code, the total and the current page.
        if (totalPageNum > 0 && (lastLogCode == null || !lastLogCode.equals(bookCode))) {
            lastLogCode = bookCode;
            playLogPresenter.setView(this);
            playLogPresenter.addPlayLog(bookCode, 3,
                    totalPageNum, currentPageNum); //用户播放日记
        }
    }

    /**
     * Supplies the player engine, the player callback and the playlist loader used for this
     * screen; the loader pages by maxPageCount.
     */
    @Override
    public PlayerBase createPlayController() {
        return new MediaPlayerEngine(context);
    }

    @Override
    public PlayerService.PlayerCallback createPlayerListener() {
        return new HandPlayerListener(this);
    }

    @Override
    public PagedResLoader createPlaylist() {
        return new PlayResLoader(context,this, maxPageCount);
    }

    public void readArguments() {
        Bundle arguments = getArguments();

        if (arguments != null) {
            typeName = arguments.getString("type", "");
            typeValue = arguments.getString("value", "");

            // A resType of 0 falls back to video, but the last line of this method overrides it
            // anyway.
            resType = arguments.getInt("resType", ConstantCommon.resType_video);
            if(resType == 0){
                resType = ConstantCommon.resType_video;
            }
            startPosition = arguments.getInt("position", 0);
            playProgressPosition = arguments.getInt("playProgressPosition", 0);
            playCirculation = arguments.getInt("playCirculation",  1);
            // A playCirculation of 0 becomes 1, so setPlayCirculation receives mode 1 when the
            // argument was left out or zero.
            if(playCirculation == 0){
                playCirculation = 1;
            }

            needFree = arguments.getBoolean("isNeedFree", false);
        }

        // A value other than -1 sets the playlist's page mode directly, so the playlist object
        // must already exist when initViews runs this.
        setPlayCirculation(false,playCirculation);
        // This is the final assignment, so resType always leaves this method as resType_book
        // whatever the arguments held. parsePageResponse later switches it to the video type if a
        // page turns out to be video.
        resType = HandConstant.resType_book;

    }

    /**
     * Builds the fragment with the argument keys readArguments reads. No resType is put, so
     * readArguments takes its default.
     */
    public static HandVideoPlayFragment newInstance(String typeName, String typeValue, boolean needFree, int position, int playProgressPosition, int playCirculation) {
        Bundle args = new Bundle();
        args.putString("type", typeName);
        args.putString("value", typeValue);
        args.putInt("position", position);
        args.putInt("playProgressPosition", playProgressPosition);
        args.putInt("playCirculation", playCirculation);
        args.putBoolean("isNeedFree", needFree);
        HandVideoPlayFragment fragment = new HandVideoPlayFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The EventBus registration made here is undone in finishPlayPage or in
        // onDestroyView.
        rootView = inflater.inflate(R.layout.fragment_hand_video_play, container, false);
        // readArguments, which initViews runs below, replaces this audio type with the book type
        // before initPage checks it, so the playlist load in initPage does run.
        resType = ConstantCommon.resType_audio;
        EventBus.getDefault().register(this);
        catalogCache = new CatalogPager(context, 10, uiHandler);

        // initViews starts the playlist load before playTimer exists; startBookPlay returns
        // without playing while playTimer or downloadManager is still null.
        initViews();
        playTimer = new PageMusicController(this);
        inertiaHelper = new PageImageHelper(this);
        fingerHelper = new PageAnimator(this, getActivity());
        pageOverlayBuilder = new PlayPageFocusHelper(this);

        overlayColor = Color.parseColor("#82ffffff");
        return rootView;
    }


    /**
     * Puts the page UI back into its loading state, then asks the playlist loader for the list
     * starting at startPosition.
     */
    private void refreshPlaylistFromLoader() {
        resetPageUi();
        playlist.load(typeName, typeValue, startPosition);
    }


    /**
     * 目录数据返回后交给主线程处理
     */
    @Override
    public void onCatalogSuccess(PlayPageResCatalogResponse response) {

        if (response.getPlayPaintRes() == null || response.getPlayPaintRes().getPages() == null) {
            return;
        }
        // Any catalog message still queued is dropped, so only the newest page list reaches
        // message 45.
        HandlerUtil.removeMessages(uiHandler, 45);
        Message message = new Message();
        message.what = 45;
        message.obj = response.getPlayPaintRes().getPages();
        HandlerUtil.sendMessage(uiHandler, message);

    }

    @Override
    public void onSuccess(Object o) {
        // Only extension responses are handled. Each extension's content is JSON whose
        // "components" array holds one "creator" object per scroll component; Gson fills the named
        // fields, then the positional "decimals" and "integers" arrays fill the rest by index.
        if (o instanceof PlayPageResExtensionsResponse) {
            PlayPageResExtensionsResponse extensions = (PlayPageResExtensionsResponse) o;
            if (extensions.getPageExt() != null && extensions.getPageExt().size() > 0) {
                for (PlayPageResExtensionsResponse.Ext extension : extensions.getPageExt()) {
                    try {
                        JSONObject object = new JSONObject(extension.getContent());
                        JSONArray array = object.getJSONArray("components");
                        if (array != null) {
                            List<InertiaScrollView> scrollViews = new ArrayList<>();
                            int size = array.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject creatorJson = (JSONObject) array.getJSONObject(i).get("creator");
                                InertiaScrollView scrollView = new Gson().fromJson(creatorJson.toString(), InertiaScrollView
                                        .class);
                                // 解析浮点型的参数
                                JSONArray decimals = creatorJson.getJSONArray("decimals");
                                if (decimals != null && decimals.length() > 0) {
                                    // Decimals are read by position: 0 wait time, 1 change-page
                                    // distance, 2 and 3 the offsets, 4 inertia, 5 move time. Each
                                    // value is a string parsed as a float, and a missing index
                                    // raises a JSONException that ends this extension.
                                    scrollView.waittime = Float.parseFloat((String) decimals.getJSONObject(0).get
                                            ("value"));
                                    scrollView.changePageDistance = Float.parseFloat((String) decimals.getJSONObject(1).get
                                            ("value"));
                                    scrollView.offsetX = Float.parseFloat((String) decimals.getJSONObject(2).get("value"));
                                    scrollView.offsetY = Float.parseFloat((String) decimals.getJSONObject(3).get("value"));
                                    scrollView.inertia = Float.parseFloat((String) decimals.getJSONObject(4).get("value"));
                                    scrollView.movetime = Float.parseFloat((String) decimals.getJSONObject(5).get("value"));
                                }
                                // 解析整形的参数
                                JSONArray integer = creatorJson.getJSONArray("integers");
                                if (integer != null && integer.length() > 0) {
                                    // Integers are read by position: width, height, image count,
                                    // mode, page, direction and repeat, each parsed from a string.
                                    scrollView.width = Integer.parseInt((String) integer.getJSONObject(0).get
                                            ("value"));
                                    scrollView.height = Integer.parseInt((String) integer.getJSONObject(1).get
                                            ("value"));
                                    scrollView.imageCount = Integer.parseInt((String) integer.getJSONObject(2).get
                                            ("value"));
                                    scrollView.mode = Integer.parseInt((String) integer.getJSONObject(3).get("value"));
                                    String page = (String) integer.getJSONObject(4).get("value");
                                    // An empty page value is stored as -1 rather than parsed.
                                    if (TextUtils.isEmpty(page)) {
                                        scrollView.page = -1;
                                    } else {
                                        scrollView.page = Integer.parseInt(page);
                                    }
                                    scrollView.direction = Integer.parseInt((String) integer.getJSONObject(5).get
                                            ("value"));
                                    scrollView.repeat = Integer.parseInt((String) integer.getJSONObject(6).get("value"));
                                }
                                scrollViews.add(scrollView);
                            }
                            // Replaces any list already stored for this page number, so a later
                            // extension for the same page wins.
                            scrollViewsByIndex.put(extension.getPageNum(), scrollViews);
                            Logger.info(TAG, "PageNum = " + extension.getPageNum() + ", onGetSuccess: ina = ");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onFailed(String error) {
        Logger.info("RetrofitManagement", "onFailed: " + error);

    }


    @Override
    public void onResume() {
        super.onResume();
        // PollingTimer is shared; onPause stops it, and this re-adds the listener and restarts it.
        // onDestroyView removes the listener.
        PollingTimer.getInstance().addListener(this);
        PollingTimer.getInstance().start();
        activity.logTime("onResume ", activity);

        // Only after a real pause: the finger window removed in onPause is recreated, and focus
        // and finger go to the next button when the control bar is visible, otherwise to the
        // settings icon.
        if (resumedFromPause) {
            resumedFromPause = false;

            showFingerView();

            if (controlLayout.getVisibility() == View.VISIBLE) {
                SystemUtils.focusView(nextButton);
                updateFingerPosition(nextButton);
            } else {
                SystemUtils.focusView(settingsImg);
                updateFingerPosition(settingsImg);
            }
            // payAction 1 means the user left for the pay screen from the pay dialog, so on return
            // an autoplaying book turns to the next page.
            if (autoPlay && payAction == 1 && currentPageNum >= 1) { // 自动播放，重新继续播放
                Logger.debug(TAG, " onResume() -> playBookNextPage ");
                playNextPage();
            }
        }
        // Page music paused in onPause resumes only for picture books.
        if(resType == HandConstant.resType_book){
            playTimer.resumeMusic();
        }
    }

    @Override
    public void onPause() {

        PollingTimer.getInstance().stop();
        stopPlayTimer();
        // The finger is a separate window and is not part of the fragment's views, so it is
        // removed here and rebuilt in onResume.
        removeFingerView();
        resumedFromPause = true;

        super.onPause();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * Removes the finger window and clears all three fields together so showFingerView can build a
     * new one. Errors from the window manager are only logged.
     */
    private void removeFingerView() {
        try{
            if (windowManager != null) {
                if (fingerView != null) {
                    windowManager.removeView(fingerView.getRootView());
                    windowManager = null;
                    fingerView = null;
                    fingerLayoutParams = null;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Resets the static override so the next instance starts without it.
        pageFreeOverride = -1;
        PollingTimer.getInstance().removeListener(this);
        // Guarded because finishPlayPage may already have unregistered this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * 查询本地保存的页码信息
     */
    private List<BookInfo> queryBookInfos(String resCode) {
        // Returns saved per-page rows for a book, newest id first, or null when the code is empty
        // or nothing is saved; callers test only for null.
        if (TextUtils.isEmpty(resCode)) {
            return null;
        }
        List<BookInfo> bookInfos = DefaultDAO.getInstance().queryToModel(BookInfo.class, true,
                "resCode=?", new String[]{resCode}, "id desc");

        if (bookInfos != null && bookInfos.size() > 0) {
            return bookInfos;
        }
        return null;
    }


    /**
     * 异步更新页码信息
     */
    boolean bookInfoSaving = false;

    private void saveBookInfo() {
        // bookInfoSaving stops a second save from starting while one runs on the pool thread; the
        // worker clears it when it finishes, also after an exception.
        if (TextUtils.isEmpty(bookCode) || pageResponses == null || bookInfoSaving) {
            return;
        }
        bookInfoSaving = true;

        ThreadPoolHelper.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    bookInfoSaving = true;
                    List<BookInfo> bookInfos = DefaultDAO.getInstance().queryToModel(BookInfo.class, true,
                            "resCode=?", new String[]{bookCode}, "id desc");
                    List<BookInfo> pageInfos = new ArrayList<>();
                    Gson gson = new Gson();
                    // Writes one row per cached page. Only the row for currentPageNum stores it as
                    // lastPage, and the rest store 1. Example: pages 1 to 3 cached with current
                    // page 2 give lastPage 1, 2 and 1, so startBookPlay later reads 2 as the
                    // largest.
                    for (Map.Entry<Integer, PlayPageResResponse> entry : pageResponses.entrySet()) {
                        BookInfo bookInfo = new BookInfo();
                        if (entry.getKey() == currentPageNum) {
                            bookInfo.lastPage = currentPageNum;
                        } else {
                            bookInfo.lastPage = 1;
                        }
                        // Long.valueOf throws on a non-numeric code; the catch below then ends
                        // this save.
                        bookInfo.resCode = Long.valueOf(bookCode);
                        bookInfo.resPage = entry.getKey();
                        bookInfo.resJson = gson.toJson(entry.getValue());
                        bookInfo.totalPage = totalPageNum;
                        pageInfos.add(bookInfo);
                    }

                    // When rows already exist for the book, each page goes through insertOrUpdate
                    // keyed on resCode and resPage with only resJson and lastPage named as update
                    // columns; a new book has all rows inserted in one call.
                    if (bookInfos != null && bookInfos.size() > 0) {
                        for (BookInfo bookInfo : pageInfos) {
                            DefaultDAO.getInstance().insertOrUpdate(bookInfo, new String[]{"resJson", "lastPage"},
                                    "resCode=? and resPage=?", new String[]{"" +
                                    bookInfo.resCode, "" + bookInfo.resPage});
                        }
                    } else {
                        DefaultDAO.getInstance().insertList(pageInfos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bookInfoSaving = false;
                }
                bookInfoSaving = false;
            }
        });
    }


    protected void initViews() {

        // The stored autoplay choice defaults to false, meaning manual page turning.
        autoPlay = SpUtils.getBoolean(context, "hand", "autoplay",false);
        rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            }
        });


        // Order matters: views must exist before readArguments and resetControls use them, and
        // readArguments must set the book type before initPage decides whether to load the
        // playlist.
        findViews();
        readArguments();
        resetControls();
        bindClickListeners();
        initPage();

    }


    /**
     * 开始播放
     */
    private void startBookPlay(String resCode) {
        // Needs the download manager from onCreate and the music controller from onCreateView;
        // without them nothing is played.
        if (downloadManager == null || playTimer == null) {
            return;
        }
        playTimer.pauseIfPlaying();
        // A current source held by AppUtils overrides the requested code; loadPageData applies the
        // same rule.
        if (!TextUtils.isEmpty(AppUtils.getCurrentSource())) {
            resCode = AppUtils.getCurrentSource();
        }
        // Stops downloads, video playback and the tick timer left from the previous item, then
        // switches the screen to the page pager with the book loading animation.
        downloadManager.stop(activityContext);
        stopPlayer();
        PollingTimer.getInstance().stop();
        pageViewPager.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        loadingGif.setMovieResource(R.mipmap.icon_book_loading);
        surfaceView.setVisibility(View.GONE);
        catalogListLayout.setVisibility(View.GONE);
        screenBitmapWidth = AppCommon.getInstance().getBitmapSize(ViewUtil.getRealSizeScreenWidth(activityContext));
        screenBitmapHeight = AppCommon.getInstance().getBitmapSize(ViewUtil.getRealSizeScreenHeight(activityContext));
        playTimer.initListeners();

        // The caches are cleared only when the code changes; loadPageData below then stores the
        // new code in bookCode.
        if (!bookCode.equals(resCode)) {//another book
            pageImgList.clear();
            pageResponses.clear();
            scrollViewsByIndex.clear();
        }


        // Restores pages saved by saveBookInfo. startPage becomes the largest saved lastPage, and
        // if that equals the saved total the book starts over at page 1. Example: lastPage 7 of 7
        // gives startPage 1 and the toast, while 4 of 7 resumes at page 4.
        List<BookInfo> lastBooks = queryBookInfos(resCode);
        if (lastBooks != null && lastBooks.size() > 0) {
            Gson gson = new Gson();
            int pageNum = 0;
            int lastPage = 1;
            for (BookInfo bookInfo : lastBooks) {
                pageNum = bookInfo.totalPage;
                if (lastPage < bookInfo.lastPage) {
                    lastPage = bookInfo.lastPage;
                }
                PlayPageResResponse response = gson.fromJson(bookInfo.resJson, PlayPageResResponse.class);
                pageResponses.put((int) bookInfo.resPage, response);
            }
            startPage = lastPage;
            if (startPage == pageNum) {
                startPage = 1;
                AppUtils.showToast(activityContext, "上次已读完此绘本，为你自动重头播放~");
            }
            Logger.info(TAG, "startPage:" + startPage);
        } else {
            startPage = 1;
        }

        currentPageNum = startPage;
        // Requests the start page and the book's extensions; the page comes back through
        // onPlayPageSuccess and the extensions through onSuccess.
        loadPageData(startPage, resCode);
        extensionsPresenter.loadResExtensions(resCode);

        Log.d(TAG, "startHandBookPlay: set start page" + currentPageNum);
        // The download manager is given the current page before it starts, and the listener then
        // lets it report completed downloads back to this screen.
        downloadManager.setCurrentDownloadPage(currentPageNum);

        downloadManager.start(activityContext);
        downloadManager.addDownLoadCountChangeListener(downloadCountListener);

        showLoading();

        // 历史播放
        addUserPlayLog();
        // For a non-member with no free access every page above 0 needs payment, so in that case
        // the pay dialog shows on each start.
        if (needPayForPage(currentPageNum)) {
            showPayDialog();
        }

    }


    /**
     * 加载绘本目录
     */
    private void loadResCatalogFor(String code) {
        // The result arrives in onCatalogSuccess.
        resCatalogPresenter.setView(this);
        resCatalogPresenter.loadResCatalog(code);
    }

    /**
     * 加载页码数据
     *
     * @param pageNum 页码
     */
    private void loadPageData(int pageNum, String resCode) {
        try {
            // Same source override as in startBookPlay, so both use the same code.
            if (!TextUtils.isEmpty(AppUtils.getCurrentSource())) {
                resCode = AppUtils.getCurrentSource();
            }
            // Changing book resets pageListReady, so the next parsed page sets up the pager again;
            // it also clears single-picture mode and pauses the music. The page caches are not
            // cleared here.
            if (!bookCode.equals(resCode)) {//another book
                pageListReady = false;
                this.bookCode = resCode;
                singlePicMode = false;
                stopPlayTimer();

            }
            pageResPresenter.setView(this);
            // The response is posted as message 200 by onPlayPageSuccess and parsed on the main
            // thread.
            pageResPresenter.loadRes(resCode, resType, String.valueOf(pageNum));
            playLogPresenter.setView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新播放该绘本
     */
    private void restartPlay(int pageNum, String resCode) {
        // The pay check runs first, but the reload continues even when the dialog appears.
        if (needPayForPage(pageNum)) {
            showPayDialog();
        }
        try {
            // Clears every page cache and resets startPage to 1, so the first parsed response
            // rebuilds the pager from the beginning. Message 43 calls this with page 1 and the
            // current book.
            pageResponses.clear();
            scrollViewsByIndex.clear();
            pageImgList.clear();
            pageListReady = false;
            this.bookCode = resCode;
            singlePicMode = false;
            startPage = 1;
            stopPlayTimer();

            pageResPresenter.setView(this);
            pageResPresenter.loadRes(resCode, resType, String.valueOf(pageNum));

            extensionsPresenter.loadResExtensions(resCode);

            // 用户播放统计
            addUserPlayLog();
            showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayPageSuccess(PlayPageResResponse response) {
        // A null response is dropped. Any other is passed as message 200, where bumpPlayNum and
        // parsePageResponse run on the main thread.
        if (response == null) {
            return;
        }
        Message message = new Message();
        message.what = 200;
        message.obj = response;
        uiHandler.sendMessage(message);
    }


    @Override
    public void onPlayLogAdded(PlayLogAddResponse result) {
        Logger.info(TAG, "添加播放记录：历史播放，播放日记");
    }


    public void initPage() {

        resetPageUi();
        // Only the picture-book path (resType_book) loads the playlist here.
        if(resType == HandConstant.resType_book){
            refreshPlaylistFromLoader();
        }
        // Both list adapters are created whatever the resource type.
        initCatalogList();

    }

    private void showBookPage(String url, String musicUrl) {
        // Switches to the video path: releases page music, stops downloads, hides the pager and
        // control bar, shows the surface and settings icon, and restarts the tick timer that
        // drives the progress display.
        playTimer.releasePlayers();
        loadingGif.setMovieResource(R.mipmap.icon_book_video_loading);
        downloadManager.stop(activityContext);
        pageViewPager.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.GONE);
        settingsImg.setVisibility(View.VISIBLE);
        surfaceView.setVisibility(View.VISIBLE);
        SystemUtils.focusView(settingsImg);
        showFingerView();
        updateFingerPosition(settingsImg);

        PollingTimer.getInstance().addListener(this);
        PollingTimer.getInstance().start();

        // The first argument is the page's code and the second its background music URL, as packed
        // into message 40 by parsePageResponse.
        requestPlayUrl(url, musicUrl);
        updateCollectIcon(currentResVo);
    }


    public void findViews() {
        surfaceView = (SurfaceView) rootView.findViewById(R.id.surface_view);
        // The surface view is given to the base fragment through setSurfaceView for video output.
        setSurfaceView(surfaceView);

        mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_rl);
        loadingGif = (GifView) rootView.findViewById(R.id.iv_progressBar_gif);
        nullProgressImg = (ImageView) rootView.findViewById(R.id.iv_null_progressBar);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
        loadingGif.setVisibility(View.VISIBLE);
        nullProgressImg.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        playIconImg = (ImageView) rootView.findViewById(R.id.iv_play_icon);
        popupImg = (ImageView) rootView.findViewById(R.id.iv_popup_img);
        settingsImg = (ImageView) rootView.findViewById(R.id.iv_settings);


        collectButton = (Button) rootView.findViewById(R.id.bt_collect_2);
        autoPlayButton = (Button) rootView.findViewById(R.id.bt_auto_play);

        playlistButton = (Button) rootView.findViewById(R.id.bt_playlist);
        catalogButton = (Button) rootView.findViewById(R.id.bt_book_catalog);
        helpButton = (Button) rootView.findViewById(R.id.bt_help);

        prevButton = (Button) rootView.findViewById(R.id.bt_play_previous);
        nextButton = (Button) rootView.findViewById(R.id.bt_play_next);
        // From the next button, pressing up moves focus to the settings icon.
        nextButton.setNextFocusUpId(R.id.iv_settings);
        pageNumText = (TextView) rootView.findViewById(R.id.tv_show_page);
        controlLayout = (RelativeLayout) rootView.findViewById(R.id.rl_control);
        playOptionsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_play_options);
        playOptionsVideoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_play_options_video);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_progress);
        progressCircle = (CircleProgress) rootView.findViewById(R.id.iv_progress);
        pageViewPager = (LazyViewPager) rootView.findViewById(R.id.viewpager);
        fingerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_finger);
        catalogListLayout = (RelativeLayout) rootView.findViewById(R.id.rl_catalog_list);
        collectVideoButton = (Button) rootView.findViewById(R.id.bt_collect_video);
        playlistVideoButton = (Button) rootView.findViewById(R.id.bt_playlist_video);

        // Every control reports focus to onFocusChange, so the floating finger follows focus
        // across all ten of them.
        nextButton.setOnFocusChangeListener(this);
        prevButton.setOnFocusChangeListener(this);
        autoPlayButton.setOnFocusChangeListener(this);
        playlistButton.setOnFocusChangeListener(this);
        collectButton.setOnFocusChangeListener(this);
        catalogButton.setOnFocusChangeListener(this);
        helpButton.setOnFocusChangeListener(this);
        settingsImg.setOnFocusChangeListener(this);
        collectVideoButton.setOnFocusChangeListener(this);
        playlistVideoButton.setOnFocusChangeListener(this);
    }

    public void resetPageUi() {


        playIconImg.setVisibility(View.GONE);
        // playPageByKey shows the play icon for state 10 and the pause icon for 11; any other
        // state changes nothing.
        playPageByKey(playState);
        // Book mode clears the page counter and the circle; other types show an empty time
        // instead.
        if (resType == HandConstant.resType_book) {
            pageNumText.setText("");
            progressCircle.setMainProgress(0);

        } else {
            pageNumText.setText("--:--");
        }
        mainLayout.setBackgroundColor(Color.BLACK);

        showLoading();
    }

    protected void onCollectClick() {
        if (currentResVo == null) {
            return;
        }
        collectClicked = true;
        // Flag 1 means the current resource is already collected, so a click removes it; otherwise
        // it adds it. The response callback then updates the flag and the icon.
        if (currentResVo.getFlag() == 1) { // 当前处于已收藏的状态，需要删除收藏
            PlayHelper.getInstance().addRecord("hbw04002", PageRecord.VideoActivity.page,
                    PageRecord.VideoActivity.pageByName, "functionbtn",
                    "功能按钮区");
            storeDelPresenter.setView(this);
            storeDelPresenter.deleteFromStore(currentResVo.getCode(), 3);
        } else {
            PlayHelper.getInstance().addRecord("hbw04001", PageRecord.VideoActivity.page,
                    PageRecord.VideoActivity.pageByName, "functionbtn",
                    "功能按钮区");
            storeAddPresenter.setView(this);
            storeAddPresenter.addToStore(currentResVo.getCode(), 3);
        }

    }

    /**********************************收藏事件回调函数***************************************/
    @Override
    public void onStoreAdded(StoreAddResponse response) {
        // RESULT_20000001 (already exists) and RESULT_20000002 (not exists) count as success for
        // both add and delete, so the icon still ends in the requested state.
        int errorCode = response.getCode();
        if (errorCode != ResultCodes.RESULT_10000000 && errorCode != ResultCodes.RESULT_20000001
                && errorCode != ResultCodes.RESULT_20000002) {
            showToastTag(R.mipmap.word_operate_fail, getString(R.string.dialog_tag_operate_fail));
        } else {
            updateCollectState(1);
        }
    }

    @Override
    public void onStoreDeleted(StoreDelResponse response) {
        int errorCode = response.getCode();
        if (errorCode != ResultCodes.RESULT_10000000 && errorCode != ResultCodes.RESULT_20000001
                && errorCode != ResultCodes.RESULT_20000002) {
            showToastTag(R.mipmap.word_operate_fail, getString(R.string.dialog_tag_operate_fail));
        } else {
            updateCollectState(0);
        }
    }


    /**
     * All ten controls share buttonClickListener, which branches on the view id.
     */
    protected void bindClickListeners() {

        autoPlayButton.setOnClickListener(buttonClickListener);
        playlistButton.setOnClickListener(buttonClickListener);
        prevButton.setOnClickListener(buttonClickListener);
        nextButton.setOnClickListener(buttonClickListener);
        collectButton.setOnClickListener(buttonClickListener);
        catalogButton.setOnClickListener(buttonClickListener);
        helpButton.setOnClickListener(buttonClickListener);
        settingsImg.setOnClickListener(buttonClickListener);
        collectVideoButton.setOnClickListener(buttonClickListener);
        playlistVideoButton.setOnClickListener(buttonClickListener);
    }

    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // In picture-book mode (resType_book) previous and next turn pages. Otherwise they
            // switch resources: 1 for previous, 2 for next.
            if (v.getId() == R.id.bt_play_previous) {
                if(resType == HandConstant.resType_book) {
                    playPreviousPage();
                }else {
                    showToastTag(R.mipmap.word_play_previous, getString(R.string.dialog_tag_play_previous));
                    playPrevOrNext(1);
                }
            } else if (v.getId() == R.id.bt_play_next) {
                if(resType == HandConstant.resType_book) {
                    playNextPage();
                }else {
                    showToastTag(R.mipmap.word_play_next, getString(R.string.dialog_tag_play_next));
                    playPrevOrNext(2);
                }
            } else if (v.getId() == R.id.bt_auto_play) {
                // Autoplay cannot be toggled for video.
                if (resType == ConstantCommon.resType_video) {
                    return;
                }

                if (autoPlay) { //切换为手动播放
                    autoPlay = false;
                    autoPlayButton.setBackgroundResource(R.drawable.selector_auton_play);
                    AppUtils.showToast(activityContext, "手动播放开启");
                    controlLayout.setVisibility(View.VISIBLE);
                    SystemUtils.focusView(nextButton);
                } else { //切换为自动播放
                    autoPlay = true;
                    autoPlayButton.setBackgroundResource(R.drawable.selector_manually_play);
                    AppUtils.showToast(activityContext, "自动播放开启");
                    //点击自动播放，收起控制栏
                    controlLayout.setVisibility(View.GONE);
                    // Switching to autoplay while page music has stopped turns the page at once
                    // instead of waiting for the next page end.
                    if (playTimer.isMusicStopped()) {
                        if(resType == HandConstant.resType_book) {
                            playNextPage();
                        }else {
                            showToastTag(R.mipmap.word_play_next, getString(R.string.dialog_tag_play_next));
                            playPrevOrNext(2);
                        }
                    }
                }
                // Saved so the next session and the next book start in the same mode.
                SpUtils.putValue(activityContext, "hand", "autoplay", autoPlay);
                hideSettings();

            } else if (v.getId() == R.id.bt_playlist) {
                showPlaylist();
                hideSettings();
            } else if (v.getId() == R.id.bt_collect_2) {
                onCollectClick();
            } else if (v.getId() == R.id.iv_settings) {
                if (playOptionsLayout.getVisibility() == View.VISIBLE || playOptionsVideoLayout.getVisibility() == View.VISIBLE) {
                    hideSettings();
                } else {
                    showSettings();
                }
            } else if (v.getId() == R.id.bt_book_catalog) {
                showCatalog();
                hideSettings();
            } else if (v.getId() == R.id.bt_help) {
                hideSettings();
                // The help screen opens through message 49 after 500 ms, after the settings bar
                // has closed.
                uiHandler.sendEmptyMessageDelayed(49, 500L);
            } else if (v.getId() == R.id.bt_playlist_video) {
                showPlaylist();
                hideSettings();
            } else if (v.getId() == R.id.bt_collect_video) {
                onCollectClick();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity context and the download manager are created here, before onCreateView, and
        // startBookPlay returns early without the manager.
        activityContext = getActivity();
        downloadManager = new DownloadManager();

    }

    /**
     * Both adapters are built, but the recycler starts with the catalog adapter; showPlaylist and
     * showCatalog swap between them on the same recycler.
     */
    public void initCatalogList() {
        initCatalogAdapter();
        initPlaylistAdapter();
        catalogRecycler = (TvRecyclerView) rootView.findViewById(R.id.catalog_list_rv);
        catalogRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        catalogRecycler.setAdapter(catalogAdapter);

    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        Logger.info(TAG, "onItemPreSelected position: " + position);

    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        Logger.info(TAG, "onItemSelected position: " + position);
        // The selected card is brought to the front so it draws over its neighbours.
        itemView.bringToFront();

    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
        Logger.info(TAG, "onReviseFocusFollow position: " + position);

    }


    /**
     * Paints the main layout black. It runs before each page response is parsed and after a player
     * error while playback is active.
     */
    public void bumpPlayNum() {
        refreshCount++;
        mainLayout.setBackgroundColor(Color.BLACK);
        refreshCount = 0;
    }

    /**
     * Back closes the settings bar first, then the list strip, and otherwise opens the exit dialog
     * when it is not already showing. It returns true in every case, so back never leaves the
     * screen directly.
     */
    public boolean onBackPressedHandled() {
        if(settingsShown){
            hideSettings();
            return true;
        }else if(catalogListLayout.getVisibility() == View.VISIBLE){
            HandlerUtil.removeMessages(uiHandler, 29);
            hideCatalog();
            return true;

        }else if (!exitDialogShowing) {
            exitClosed = false;
            createExitDialog();
            exitDialog.show(getChildFragmentManager(), "");
            exitDialogShowing = true;
        }
        return true;
    }


    public void createExitDialog() {
        // The exit dialog and its listener are built once and reused for later back presses.
        if (exitDialog == null) {
            exitDialog = new ExitBookDialog();
            exitDialog.setListener(new ExitBookDialog.ExitListener() {
                @Override
                public void onContinue() {
                    PlayHelper.getInstance().addRecord("hbw04006", PageRecord.VideoActivity.page,
                            PageRecord.VideoActivity.pageByName, "guideframe",
                            "试看弹窗区");
                    exitDialog.dismiss();
                }

                @Override
                public void onDismissed() {
                    exitDialogShowing = false;
                    Logger.info(TAG, " createExitDialog, onDismiss, isExitClose = " + exitClosed + " isAutoPlay = " +
                            autoPlay);
                    if (autoPlay && !exitClosed) {//自动播放，留守在该页面
                        HandlerUtil.removeMessages(uiHandler, 48);
                        HandlerUtil.sendDelayedMessage(uiHandler, 48, 50);
                    }

                }

                @Override
                public void onLeave() {
                    // Setting exitClosed keeps onDismissed from scheduling message 48 to resume
                    // autoplay.
                    exitClosed = true;
                    PlayHelper.getInstance().addRecord("hbw04005", PageRecord.VideoActivity.page,
                            PageRecord.VideoActivity.pageByName, "guideframe",
                            "试看弹窗区");
                    finishPlayPage();

                    // A Marker event is posted only if a collect button was used during this
                    // session.
                    if (collectClicked) {
                        EventBus.getDefault().post(new Marker());
                    }
                }
            });

        }
    }


    @Override
    public boolean onDispatchKeyEvent(final KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back on key down always goes to onBackPressedHandled and is consumed here.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                onBackPressedHandled();
                return true;
            }
            // While the list strip is open, left, right, enter and centre restart its auto-hide
            // timer.
            if (catalogListLayout.getVisibility() == View.VISIBLE && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent
                    .KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
                HandlerUtil.removeMessages(uiHandler, 29);
                HandlerUtil.sendDelayedMessage(uiHandler, 29, hideDelayMs);
            } else if (controlLayout.getVisibility() == View.VISIBLE && (event.getKeyCode() == KeyEvent
                    .KEYCODE_DPAD_RIGHT ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent
                    .KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
                // 控制栏显示时按键交给默认处理
            } else if ((playOptionsLayout.getVisibility() == View.VISIBLE || playOptionsVideoLayout.getVisibility() == View.VISIBLE)
                    && ViewUtils.isDpadKey(event.getKeyCode())) {
                // D-pad keys in the settings bar restart its hide timer.
                HandlerUtil.removeMessages(uiHandler, 27);
                HandlerUtil.sendDelayedMessage(uiHandler, 27, hideDelayMs);
            } else if (loadingLayout.getVisibility() == View.VISIBLE && !autoPlay && resType == HandConstant.resType_book &&
                    (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent
                            .KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                            || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
                //disallow key pressed while loading
                return true;
            }
        }

        // Keys not consumed above, including those that only restarted a timer, go on to the base
        // handler. In manual book mode the arrow keys are swallowed while the loading view shows.
        return super.onDispatchKeyEvent(event);
    }

    /**
     * update the position text view
     */
    public void updateProgressText() {
        // Draws the player's position as a formatted duration each tick; a missing player or
        // resource, a pause or an error leaves the old text.
        if (playerService == null) {
            return;
        }
        if (playRes == null) {
            return;
        }
        if (playerPaused || hasPlayerError) {
            return;
        }
        int currentPosition = (int) playerService.getCurrentPosition();
        pageNumText.setText(SystemUtils.formatDuration(currentPosition));
    }


    public void updateProgressBar() {
        if (playerService == null) {
            return;
        }
        if (playRes == null) {
            return;
        }
        if (playerPaused || hasPlayerError) {
            return;
        }

        // The maximum is reset to the resource's total time unless the progress already equals
        // that total and is above 1. Example: progress 500 with a total of 60000 sets the maximum
        // to 60000 before the new position is drawn.
        if (progressCircle.getMainProgress() <= 1 || progressCircle.getMainProgress() != playRes.getAllTime()) {
            progressCircle.setMaxProgress(playRes.getAllTime());
        }
        int currentPosition = (int) playerService.getCurrentPosition();
        progressCircle.setMainProgress(currentPosition);
    }


    protected void updateCollectState(int collectState) {
        // Expects currentResVo to be set; onCollectClick checks it before sending the request.
        currentResVo.setFlag(collectState);
        updateCollectIcon(currentResVo);
    }


    protected void updateCollectIcon(ResVo res) {
        // Book mode updates collectButton and other types update collectVideoButton; a null
        // resource shows as not collected.
        if (res != null && res.getFlag() == 1) {
            if (resType == HandConstant.resType_book) {
                collectButton.setBackgroundResource(R.drawable.selector_play_collect_true);
            } else {
                collectVideoButton.setBackgroundResource(R.drawable.selector_play_collect_true);
            }
        } else {
            if (resType == HandConstant.resType_book) {
                collectButton.setBackgroundResource(R.drawable.selector_play_collect_false);
            } else {
                collectVideoButton.setBackgroundResource(R.drawable.selector_play_collect_false);
            }
        }
    }


    /**
     * Shows an image toast in popupImg. The hide runnable is kept in the view's tag and reused, so
     * a new toast cancels the pending hide and restarts it: 2000 ms for the exit text and 1200 ms
     * for anything else.
     */
    public void showToastTag(@DrawableRes int resId, String textTag) {
        ImageLoader.loadDrawableNoPlaceholder(getContext(), popupImg, resId);
        popupImg.setTag(R.id.tag_pop_img_first, textTag);
        popupImg.setVisibility(View.VISIBLE);

        int showTime = (getString(R.string.dialog_tag_play_exit).equals(textTag)) ? 2000 : 1200;

        Runnable runnable = (Runnable) popupImg.getTag(R.id.tag_pop_img_second);
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    popupImg.setVisibility(View.GONE);
                }
            };
        }
        popupImg.setTag(R.id.tag_pop_img_second, runnable);
        uiHandler.removeCallbacks(runnable);
        uiHandler.postDelayed(runnable, showTime);
    }


    public void fadeOutPlayIcon() {
        // Fades the big play icon over 800 ms; when the fade ends, the icon stays visible only if
        // playState is 11.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(800);
        playIconImg.startAnimation(alphaAnimation);
        alphaAnimation.start();
        alphaAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (playState == 11) {
                    playIconImg.setVisibility(View.VISIBLE);
                } else {
                    playIconImg.setVisibility(View.GONE);
                }
            }
        });
    }


    public void showLoading() {
        // Also hides the page button layer while loading.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingGif.setVisibility(View.VISIBLE);
        loadingGif.setPaused(false);
        fingerLayout.setVisibility(View.GONE);
    }

    public boolean isLoadingVisible() {
        // True only while a page build waits for downloads and the loading layout is shown.
        if (((waitingDownload && loadingLayout.getVisibility() == View.VISIBLE))) {
            return true;
        }
        return false;
    }

    public void hideLoading() {
        // Keys off the gif's visibility, so a second call in a row does nothing.
        if (loadingGif.getVisibility() == View.VISIBLE) {

            loadingLayout.setVisibility(View.GONE);
            loadingGif.setVisibility(View.GONE);
            loadingGif.setPaused(true);
        }

    }

    /**
     * 初始化播放adapter
     */
    private void initPlaylistAdapter() {
        playlistAdapter = new BaseNormalAdapter<ResVo>(getActivity(), resList, false) {

            @Override
            protected void bindItem(ViewHolder holder, ResVo item, int position) {
                ImageView imageView = (ImageView) (holder.findView(R.id.iv_hand_home));
                TextView name = (TextView) (holder.findView(R.id.textview_name));
                ImageView freeTag = (ImageView) holder.findView(R.id.image_free_tag);
                ImageView playing = (ImageView) holder.findView(R.id.image_playing);
                // The item whose code matches currentResVo shows the playing marker, and every
                // other item hides it.
                if (currentResVo != null && currentResVo.getCode() != null && currentResVo.getCode()
                        .equals(resList.get(position).getCode())) {
                    playing.setVisibility(View.VISIBLE);

                    ImageLoader.loadDrawable(context, playing,R.mipmap.icon_item_playing);
                } else {
                    playing.setVisibility(View.GONE);
                }

                // A free flag of 1 shows the free tag.
                if (item.getFreeFlag() == 1) {
                    freeTag.setVisibility(View.VISIBLE);
                } else {
                    freeTag.setVisibility(View.GONE);
                }

                // An empty name leaves the text view unchanged.
                if (!TextUtils.isEmpty(item.getName())) {
                    name.setText(item.getName());
                }

                // The poster URL is built from the file host and the item's image path.
                String posterUrl = RetrofitManagement.getInstance().getImageBaseUrl(
                        RetrofitManagement.HOST_FILE, item.getImage());

                ImageLoader.loadTopRoundedImageWithContext(context, imageView, -1, posterUrl);

            }

            @Override
            protected void onItemFocusChanged(View itemView, ResVo item, int position, boolean hasFocus) {
                super.onItemFocusChanged(itemView, item, position, hasFocus);

                ScrollTextView name = (ScrollTextView) itemView.findViewById(R.id.textview_name);
                name.setMyFocus(hasFocus);

                if (hasFocus) {
                    updateFingerPosition(itemView);
                }


            }
            @Override
            protected int getItemLayoutId() {
                return R.layout.item_hand_playlist_roundedframelayout;
            }

        };

        playlistAdapter.setItemClickListener(new BaseNormalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item, int position) {
                // Clicking the item already playing does nothing. Otherwise progress is saved, the
                // item at that position plays, and the strip closes after its auto-hide message is
                // dropped.
                if(currentResVo != null && currentResVo.getCode().equals(((ResVo) item).getCode())){
                    return;
                }
                playProcessPresenter.updatePlayProcess(currentPageNum, totalPageNum, playLogPresenter);
                playMediaAt(position);
                HandlerUtil.removeMessages(uiHandler, 29);
                hideCatalog();
            }
        });

    }

    /**
     * Rebuilds resList from the loader's page cache in page order. Keys start at 1, so page i + 1
     * is read for each i from 0 to size - 1, and a missing page is skipped.
     */
    protected void refreshPlaylist() {
        resList.clear();
        if (playlist.getPageCache() != null) {
            for (int i = 0; i < playlist.getPageCache().size(); i++) {
                PageBean<ResVo> pageBean = playlist.getPageCache().get(i + 1);
                if (pageBean != null) {
                    // needFree marks every loaded item free.
                    if(needFree) {
                        for (ResVo resVo : pageBean.getDataList()) {
                            resVo.setFreeFlag(1);
                        }
                    }
                    // When set, the static override is written to currentResVo, not to the list
                    // items.
                    if(pageFreeOverride != -1){
                        currentResVo.setFreeFlag(pageFreeOverride);
                    }
                    resList.addAll(pageBean.getDataList());
                }
            }
            playlistAdapter.setItems(resList);
        }
    }

    private void initCatalogAdapter() {
        catalogAdapter = new BaseNormalAdapter<ResVo>(getActivity(), catalogList, false) {



            @Override
            protected void bindItem(ViewHolder holder, final ResVo item, int position) {
                ImageView imageView = (ImageView) (holder.findView(R.id.iv_hand_home));
                TextView name = (TextView) (holder.findView(R.id.textview_name));
                ImageView indicator = (ImageView) (holder.findView(R.id.image_tag_hand));
                if (!TextUtils.isEmpty(item.getCode())) {
                    // Catalog entries use the page number as their code, shown as the page label.
                    name.setText("第" + item.getCode() + "页");
                }


                String posterUrl = RetrofitManagement.getInstance().getTBImageBaseUrl(
                        RetrofitManagement.HOST_FILE, item.getImage());

                ImageLoader.loadTopRoundedImageWithContext(context, imageView, -1, posterUrl);


            }

            @Override
            protected void onItemFocusChanged(View itemView, ResVo item, int position, boolean hasFocus) {

                super.onItemFocusChanged(itemView, item, position, hasFocus);
                ScrollTextView name = (ScrollTextView) itemView.findViewById(R.id.textview_name);
                name.setMyFocus(hasFocus);

                if (hasFocus) {
                    updateFingerPosition(itemView);
                }
            }
            @Override
            protected int getItemLayoutId() {
                return R.layout.item_hand_catalog_roundedframelayout;
            }
        };

        catalogAdapter .setItemClickListener( new BaseNormalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item, int position) {
                try{
                    String code = ((ResVo) item).getCode();
                    // The code is parsed as a page number; a non-numeric code throws and is caught
                    // below. Choosing the current page does nothing.
                    if(currentPageNum == Integer.valueOf(code)){
                        return;
                    }
                    // The pay check is given the page number minus one. Example: choosing page 1
                    // checks page 0, which needPayForPage never charges, while page 3 checks page
                    // 2.
                    if(needPayForPage(Integer.valueOf(code) - 1)){
                        HandlerUtil.removeMessages(uiHandler, 29);
                        hideCatalog();
                        showPayDialog();
                        return;
                    }
                    gotoPage(Integer.valueOf(code));
                    HandlerUtil.removeMessages(uiHandler, 29);
                    hideCatalog();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }

    //目录
    private void refreshCatalogList() {
        // The same page-order rebuild as refreshPlaylist, using the catalog cache.
        catalogList.clear();
        if (catalogCache.getPageCache() != null) {
            for (int i = 0; i < catalogCache.getPageCache().size(); i++) {
                PageBean<ResVo> pageBean = catalogCache.getPageCache().get(i + 1);
                if (pageBean != null) {
                    catalogList.addAll(pageBean.getDataList());
                }
            }
            catalogAdapter.setItems(catalogList);
        }
    }


    protected boolean showSettings() {
        // Each call restarts the settings hide timer, even when the bar is already shown, and
        // returns false in that case.
        HandlerUtil.removeMessages(uiHandler, 27);
        HandlerUtil.sendDelayedMessage(uiHandler, 27, hideDelayMs);
        if (settingsShown) {
            return false;
        }
        settingsShown = true;

        // Hides the control bar, list strip, button layer and settings icon, then shows the option
        // row for the current type.
        controlLayout.setVisibility(View.GONE);
        catalogListLayout.setVisibility(View.GONE);
        fingerLayout.setVisibility(View.GONE);
        settingsImg.setVisibility(View.GONE);

        if(resType == HandConstant.resType_book) {
            playOptionsLayout.setVisibility(View.VISIBLE);
            playOptionsVideoLayout.setVisibility(View.GONE);
        }else{
            playOptionsVideoLayout.setVisibility(View.VISIBLE);
            playOptionsLayout.setVisibility(View.GONE);
        }

        // Focus moves after 100 ms. Book mode shows and focuses the autoplay button; other types
        // focus the playlist button and hide autoplay.
        Runnable runnable = ()->{
            if(resType == HandConstant.resType_book) {
                autoPlayButton.setVisibility(View.VISIBLE);
                if (lastFocusView == null) {
                    lastFocusView = autoPlayButton;
                }
                SystemUtils.focusView(autoPlayButton);
            }else{
                if(lastFocusView == null){
                    lastFocusView = playlistVideoButton;

                }
                SystemUtils.focusView(playlistVideoButton);
                autoPlayButton.setVisibility(View.INVISIBLE);
            }
        };

        uiHandler.postDelayed(runnable, 100);
        PlayHelper.getInstance().recordPlay("Setting");
        return true;
    }

    protected boolean hideSettings() {
        // Remembers the focused view, closes both option rows and restores the button layer. When
        // the list strip is closed, focus goes to next in manual book mode and to the settings
        // icon otherwise.
        if (!settingsShown) {
            return false;
        }
        settingsShown = false;
        lastFocusView = rootView.findFocus();
        playOptionsLayout.setVisibility(View.GONE);
        playOptionsVideoLayout.setVisibility(View.GONE);
        fingerLayout.setVisibility(View.VISIBLE);

        if(catalogListLayout.getVisibility() != View.VISIBLE) {
            settingsImg.setVisibility(View.VISIBLE);
            if (!autoPlay && resType == HandConstant.resType_book) {
                controlLayout.setVisibility(View.VISIBLE);
                SystemUtils.focusView(nextButton);
            } else {
                SystemUtils.focusView(settingsImg);
            }
        }
        return true;
    }

    protected boolean showPlaylist(){
        // fingerHidden keeps the finger hidden until hideCatalog clears it.
        fingerHidden = true;
        if(fingerView != null) {
            fingerView.setVisibility(View.INVISIBLE);
        }
        HandlerUtil.removeMessages(uiHandler, 29);
        HandlerUtil.sendDelayedMessage(uiHandler, 29, hideDelayMs);
        controlLayout.setVisibility(View.GONE);
        fingerLayout.setVisibility(View.GONE);
        settingsImg.setVisibility(View.GONE);
        catalogListLayout.setVisibility(View.VISIBLE);

        // Preselects the item whose code matches currentResVo, or position 0 when none matches or
        // the list is empty.
        int selectedPos = 0;
        if (resList.size() > 0 && currentResVo != null) {
            for (int i = 0; i < resList.size(); i++) {
                if (currentResVo.getCode().equals(resList.get(i).getCode())) {
                    selectedPos = i;
                    catalogRecycler.setAdapter(playlistAdapter);
                    catalogRecycler.setDefaultSelected(selectedPos);
                    return true;
                }
            }
        }

        catalogRecycler.setAdapter(playlistAdapter);
        catalogRecycler.setDefaultSelected(selectedPos);
        return true;
    }

    protected void showCatalog() {

        // Same as showPlaylist but with the catalog adapter; it preselects the entry whose code,
        // read as a page number, equals currentPageNum.
        fingerHidden = true;
        if(fingerView != null) {
            fingerView.setVisibility(View.GONE);
        }
        HandlerUtil.removeMessages(uiHandler, 29);
        HandlerUtil.sendDelayedMessage(uiHandler, 29, hideDelayMs);
        controlLayout.setVisibility(View.GONE);
        fingerLayout.setVisibility(View.GONE);
        settingsImg.setVisibility(View.GONE);
        catalogListLayout.setVisibility(View.VISIBLE);

        int selectedPos = 0;
        if (catalogList != null) {
            for (int i = 0; i < catalogList.size(); i++) {
                if (currentPageNum == Integer.valueOf(catalogList.get(i).getCode())) {
                    selectedPos = i;
                    catalogRecycler.setAdapter(catalogAdapter);
                    catalogRecycler.setDefaultSelected(selectedPos);
                    return;
                }
            }
        }

        catalogRecycler.setAdapter(catalogAdapter);
        catalogRecycler.setDefaultSelected(selectedPos);
    }

    private void showFingerView() {
        try{
            // Builds the finger window once and returns at once if any of the three fields is
            // already set.
            if (windowManager != null || fingerView != null || fingerLayoutParams != null) {
                return;
            }
            windowManager = (WindowManager) activityContext.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return;
            }

            fingerLayoutParams = new WindowManager.LayoutParams(1000);
            fingerLayoutParams.format = -3;
            fingerLayoutParams.flags = 8 | 32;
            fingerLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

            int[] nextButtonLoc = new int[2];
            // The finger is placed at three quarters of the width and height of the next button
            // when the control bar is visible, otherwise of the settings icon. Example: a 100x60
            // button at (400, 600) puts it at (475, 645).
            if(controlLayout.getVisibility() == View.VISIBLE) {
                nextButton.getLocationOnScreen(nextButtonLoc);
                int left = (int) (nextButton.getMeasuredWidth() * 0.75);
                int top = (int) (nextButton.getMeasuredHeight() * 0.75);
                fingerLayoutParams.x = nextButtonLoc[0] + left;
                fingerLayoutParams.y = nextButtonLoc[1] + top;
            }else{
                settingsImg.getLocationOnScreen(nextButtonLoc);
                int left = (int) (settingsImg.getMeasuredWidth() * 0.75);
                int top = (int) (settingsImg.getMeasuredHeight() * 0.75);
                fingerLayoutParams.x = nextButtonLoc[0] + left;
                fingerLayoutParams.y = nextButtonLoc[1] + top;
            }
            fingerLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            fingerLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            fingerView = LayoutInflater.from(activityContext).inflate(R.layout.floating_finger, null);
            // The view starts hidden; updateFingerPosition makes it visible once it has a usable
            // position.
            fingerView.setVisibility(View.GONE);

            ImageView fingerImg = (ImageView) fingerView.findViewById(R.id.iv_finger);
            // Bobs the finger between 3 pixels up and 3 down every 800 ms, reversing without end.
            fingerAnimation = new TranslateAnimation(0, 0, -3, 3);
            fingerAnimation.setDuration(800);
            fingerAnimation.setRepeatCount(Animation.INFINITE);
            fingerAnimation.setRepeatMode(Animation.REVERSE);
            fingerImg.setAnimation(fingerAnimation);
            fingerAnimation.start();
            windowManager.addView(fingerView, fingerLayoutParams);

            Logger.info(TAG, " createFingerView  ");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void updateFingerPosition(View view){
        // Moves the finger to three quarters across and down the focused view. Positions of 20 or
        // less on either axis are not applied. Example: a view at (0, 0) that is 20 pixels wide
        // gives x 15, so the window stays where it was.
        if(fingerLayoutParams == null || windowManager == null || fingerView == null){
            return;
        }
        if(fingerHidden){
            fingerView.setVisibility(View.INVISIBLE);
            return;
        }

        int[] nextButtonLoc = new int[2];
        view.getLocationOnScreen(nextButtonLoc);
        int left = (int) (view.getMeasuredWidth() * 0.75);
        int top = (int) (view.getMeasuredHeight() * 0.75);
        int x = nextButtonLoc[0] + left;
        int y = nextButtonLoc[1] + top;
        fingerLayoutParams.x = x;
        fingerLayoutParams.y = y;
        Logger.info(TAG, "updateFingerViewPosition, wp.x="+ fingerLayoutParams.x + ",wp.y="+ fingerLayoutParams.y);
        if(x > 20 && y > 20){
            fingerView.setVisibility(View.VISIBLE);
            windowManager.updateViewLayout(fingerView.getRootView(),fingerLayoutParams);
        }
    }
    protected boolean hideCatalog() {

        // Closes the strip and clears fingerHidden. Manual book mode with the option row closed
        // shows the control bar and focuses next; otherwise the settings icon takes focus.
        fingerHidden = false;
        lastFocusView = rootView.findFocus();
        catalogListLayout.setVisibility(View.GONE);
        fingerLayout.setVisibility(View.VISIBLE);
        settingsImg.setVisibility(View.VISIBLE);
        if (!autoPlay && playOptionsLayout.getVisibility() == View.GONE && resType == HandConstant.resType_book) {
            controlLayout.setVisibility(View.VISIBLE);
            SystemUtils.focusView(nextButton);
        } else {
            SystemUtils.focusView(settingsImg);
        }

        return true;
    }


    public void playPageByKey(int state) {

        // State 10 shows the play icon and 11 the pause icon; other values change nothing.
        if(state == 10){
            showPlayIcon();
        }else if(state == 11){
            showPauseIcon();
        }
    }

    public void showPlayIcon() {
        // Skipped for audio and when the icon is not on screen, so it only refreshes an icon
        // already showing, then fades it out.
        if(resType == ConstantCommon.resType_audio){
            return;
        }
        if (playIconImg.getVisibility() == View.INVISIBLE || playIconImg.getVisibility() == View.GONE) {
            return;
        }
        playIconImg.clearAnimation();
        playIconImg.setImageResource(R.mipmap.icon_play_pause_big);
        playIconImg.setVisibility(View.VISIBLE);
        fadeOutPlayIcon();
    }

    public void showPauseIcon() {
        // Shows the pause icon with no fade; skipped for audio.
        if(resType == ConstantCommon.resType_audio){
            return;
        }

        playIconImg.clearAnimation();
        playIconImg.setImageResource(R.mipmap.icon_play_start_big);
        playIconImg.setVisibility(View.VISIBLE);
    }

    public void setPlayCirculation(boolean added, int circulationType) {
        // -1 cycles the playlist mode 1, 2, 3 and back to 1; any other value is set as the mode
        // directly.
        if(circulationType == -1){
            if(playlist.getPageMode() == 1){
                playlist.setPageMode(2);
            }else if(playlist.getPageMode() == 2){
                playlist.setPageMode(3);
            }else if(playlist.getPageMode() == 3){
                playlist.setPageMode(1);
            }
        }else {
            playlist.setPageMode(circulationType);
        }
    }

    public void resetControls() {
        collectButton.setVisibility(View.VISIBLE);
        playIconImg.setVisibility(View.GONE);
        catalogListLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFingerHidden() {
        // After the base handling, the page UI returns to its loading state.
        super.onFingerHidden();
        resetPageUi();
    }

    @Override
    public void onPlayerError() {
        // Repaints the background only while a player exists and playback is active.
        super.onPlayerError();
        if (playerService == null) {
            return;
        }
        if(!isPlaybackActive()){
            return;
        }

        bumpPlayNum();
    }

    public void finishPlayPage() {// 释放资源
        // Tears the screen down: saves progress, cancels animations and queued messages, detaches
        // the pager, cancels loaders, releases music, disposes presenters, unregisters from
        // EventBus, stops the downloads and then finishes the activity. Later callbacks find the
        // nulled fields and return early.
        Logger.info(TAG, "finishActivity: 播控页关闭");
        finished = true;
        playProcessPresenter.updatePlayProcess(currentPageNum, totalPageNum,  playLogPresenter);
        fingerHelper.cancelAll();

        // uiHandler becomes null after its queue is cleared, so no queued message can reach the
        // views being torn down.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        pageViewPager.setAdapter(null);
        pageViewPager.removeAllViews();
        pageViewPager.setOnPageChangeListener((LazyViewPager.OnPageChangeListener) null);
        if (playlist != null) {
            playlist.cancelRequests();
        }
        playTimer.release();
        if(catalogCache != null){
            catalogCache.release();
        }

        if (fingerAnimation != null) {
            fingerAnimation.cancel();
        }

        hideLoading();

        if (storeDelPresenter != null) {
            storeDelPresenter.dispose();
        }
        if (storeAddPresenter != null) {
            storeAddPresenter.dispose();
        }
        if (playLogPresenter != null) {
            playLogPresenter.dispose();
            playLogPresenter.setView(null);
            playLogPresenter = null;
        }
        if (pageResPresenter != null) {
            pageResPresenter.dispose();
            pageResPresenter.setView(null);
            pageResPresenter = null;
        }
        if (extensionsPresenter != null) {
            extensionsPresenter.dispose();
            extensionsPresenter.setView(null);
            extensionsPresenter = null;
        }
        if (resCatalogPresenter != null) {
            resCatalogPresenter.dispose();
            resCatalogPresenter.setView(null);
            resCatalogPresenter = null;
        }
        if (exitDialog != null) {
            exitDialog = null;
        }
        EventBus.getDefault().unregister(this);
        // Clears the source override that startBookPlay and loadPageData apply.
        AppUtils.setCurrentSource("");
        downloadManager.updateStopDownloadState();
        downloadManager.stop(activityContext);
        downloadManager.clearMemory();
        downloadManager.removeDownLoadCountChangeListener(downloadCountListener);
        downloadManager = null;

        activity.finish();
        ImageLoader.clearMemory(getContext());
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onPageEndAuto() {
        //自动翻页
        if (needPayForPage(currentPageNum)) {
            showPayDialog();
        } else if (waitingDownload) {
            return;
        } else if (currentPageNum > 0 && currentPageNum == totalPageNum) { //播放即将结束，选择跳转界面
            if (autoPlay) {
                if (resList.size() == 1) {
                    HandlerUtil.removeMessages(uiHandler, 43);
                    HandlerUtil.sendDelayedMessage(uiHandler, 43 , 50);
                } else {
                    HandlerUtil.removeMessages(uiHandler, 19);
                    HandlerUtil.sendDelayedMessage(uiHandler, 19, 5000);
                }
            } else {
                showCollectDialog();
            }
        } else {
            if (currentPageNum < totalPageNum) {
                pageViewPager.arrowScroll(View.FOCUS_RIGHT);
            }
        }
    }

    /**
     * Same end-of-book handling as onPageEndAuto. Before scrolling right, the next page must be
     * cached, the throttle must allow it (one turn per second), and the adapter must exist with at
     * least two cached pages; otherwise nothing happens.
     */
    public void playNextPage() {//手动翻下一页
        if (needPayForPage(currentPageNum)) {
            showPayDialog();
        } else if (currentPageNum > 0 && currentPageNum == totalPageNum) { //播放即将结束，选择跳转界面
            if (autoPlay) {
                if (resList.size() == 1) {
                    HandlerUtil.removeMessages(uiHandler, 43);
                    HandlerUtil.sendDelayedMessage(uiHandler, 43, 50);
                } else {
                    HandlerUtil.removeMessages(uiHandler, 19);
                    HandlerUtil.sendDelayedMessage(uiHandler, 19, 5000);
                }
            } else {
                showCollectDialog();
            }
        } else {

            // A queued delayed turn (message 42) is dropped so it cannot turn a second page.
            HandlerUtil.removeMessages(uiHandler, 42);
            if(pageResponses == null || pageResponses.get(currentPageNum + 1) == null){
               return;
            }
            if(ActionThrottle.isThrottled(context, "playBookNextPage", 1000))
                return;
            if(pageAdapter == null || pageResponses.size() < 2) {
                return;
            }

            pageViewPager.arrowScroll(View.FOCUS_RIGHT);
            // Setting playState 10 and calling playPageByKey flashes the play icon over the new
            // page.
            playState = 10;
            playPageByKey(playState);

        }

    }

    public void playPreviousPage() {
        activity.logTime("playBookPreviousPage", activity);

        // Payment for the previous page is checked only when such a page exists.
        if (currentPageNum > 1 && needPayForPage(currentPageNum - 1)) {
            showPayDialog();
            return;
        }

        if (ActionThrottle.isThrottled(context, "playBookPreviousPage", 1000))
            return;
        if (pageAdapter == null || pageResponses.size() < 2) {
            return;
        }
        // A previous page not yet cached is fetched, and parsePageResponse jumps to it when a
        // response arrives. Example: resuming at page 5 with pages 5 and 6 cached loads page 4 and
        // then shows pager item 3.
        if (!pageResponses.containsKey(currentPageNum - 1)) {
            pendingPageJump = true;
            pendingPageNum = currentPageNum - 1;
            loadPageData(pendingPageNum, bookCode);
        } else {
            pageViewPager.arrowScroll(View.FOCUS_LEFT);
            playState = 10;
            playPageByKey(playState);

        }

    }

    /**
     * 解析json数据
     *
     * @param response
     */
    private void parsePageResponse(PlayPageResResponse response) {
        // A page with neither images nor events is treated as video: resType switches and message
        // 40 carries the code and background music URL. Any other page is a picture-book page and
        // sets resType to resType_book.
        Logger.info(TAG, "===== parseGson: ");
        if (response == null || downloadManager == null) {
            Logger.debug("parseGson", "解析失败");
            return;
        }

        // Video detection: the page resource exists but has neither images nor events; without a
        // page resource nothing is posted.
        if (response.getPlayPageRes() != null && response.getPlayPageRes().getPageImgs() == null && response
                .getPlayPageRes().getPageEvents() == null) {//视频
            if(response.getPlayPageRes().getPageRes() != null){
                resType = ConstantCommon.resType_video;
                Message message = new Message();
                message.what = 40;
                message.obj = new String[]{response.getPlayPageRes().getCode(), response.getPlayPageRes().getPageRes
                        ().getBgMusicUrl() };
                uiHandler.sendMessage(message);
            }
        } else {
            resType = HandConstant.resType_book;

            if (response.getPlayPageRes() != null && response.getPlayPageRes().getPageRes() != null) {
                // An event flag of 0 switches on single-picture mode; null or any other value
                // turns it off.
                Integer isSinglePicMode = response.getPlayPageRes().getPageRes().getIsEventEnable();
                singlePicMode = isSinglePicMode != null && isSinglePicMode == 0;
            }
            if (downloadManager == null) {
                return;
            }
            Logger.info(TAG, " parseGson, isSinglePicMode = " + singlePicMode + " PaintPageResVo = " + new Gson()
                    .toJson(response.getPlayPageRes() != null ? response.getPlayPageRes().getPageRes() : null));
            if (singlePicMode) {//判断哪些页是单图模式，只下载背景图
                    if (response.getPlayPageRes() != null && response.getPlayPageRes().getPageRes() != null && !TextUtils
                            .isEmpty(response.getPlayPageRes().getPageRes().getBgImgUrl())) {
                        List<DownloadInfo> outBeans = downloadManager.convertPageImg2DownloadList(activityContext,
                                response.getPlayPageRes(), true);
                        downloadManager.downloadAll(activityContext,outBeans);
                    }
            } else {//下载普通动画模式的图
                PlayPageResVo resVo = response.getPlayPageRes();
                if (resVo == null) {
                    return;
                }
                PaintPageResVo paintPageResVo = resVo.getPageRes();
                if (paintPageResVo == null) {
                    return;
                }

                // Pages other than the first and the last download every image, while the first
                // and last download only their background. totalPageNum is still 0 on the first
                // response of a book, so only page 1 takes the background-only path there.
                if (paintPageResVo.getPageNum().intValue() != totalPageNum && paintPageResVo.getPageNum()
                        .intValue() != 1) {
                    List<PageImgResVo> imgResVoList = response.getPlayPageRes().getPageImgs();
                    if (imgResVoList != null && imgResVoList.size() > 0) {
                        try {
                            List<DownloadInfo> downloadInfos = downloadManager.convertPageImg2DownloadList(activityContext,
                                    response.getPlayPageRes(), false);
                            downloadManager.downloadAll(activityContext,downloadInfos);
                        } catch (Exception e) {
                            Logger.error(TAG, "download error " + e.getMessage());
                        }
                    }
                } else if (response.getPlayPageRes() != null && response.getPlayPageRes().getPageRes() != null
                        && !TextUtils.isEmpty(response.getPlayPageRes().getPageRes().getBgImgUrl())) {
                    //首末页只下载背景图
                    List<DownloadInfo> outBeans = downloadManager.convertPageImg2DownloadList(activityContext,
                            response.getPlayPageRes(), true);
                    downloadManager.downloadAll(activityContext,outBeans);
                }
            }

            try {
                // The response is cached under its page number before its files finish
                // downloading; buildPage checks the download state separately.
                pageResponses.put(response.getPlayPageRes().getPageRes().getPageNum(), response);
                if (pageResponses != null && pageResponses.size() > 0) {

                    // First response for this book: restores the autoplay preference, sets up the
                    // control bar and finger, reads totalPageNum from the startPage response,
                    // attaches the adapter and listener, moves to startPage when it is above 1,
                    // then requests page startPage + 1 and the catalog.
                    if (!pageListReady) {
                        settingsImg.setVisibility(View.VISIBLE);
                        autoPlay = SpUtils.getBoolean(context, "hand", "autoplay", false);
                        if(!autoPlay && playOptionsLayout.getVisibility() != View.VISIBLE) {
                            autoPlayButton.setBackgroundResource(R.drawable.selector_auton_play);
                            controlLayout.setVisibility(View.VISIBLE);
                            SystemUtils.focusView(nextButton);
                            showFingerView();
                            updateFingerPosition(nextButton);
                        }else {
                            autoPlayButton.setBackgroundResource(R.drawable.selector_manually_play);
                            controlLayout.setVisibility(View.GONE);
                            SystemUtils.focusView(settingsImg);
                            showFingerView();
                            updateFingerPosition(settingsImg);
                        }
                        totalPageNum = getTotalPlayNum();
                        pageNumText.setText(String.valueOf(currentPageNum) + "/" + totalPageNum);
                        progressCircle.setMainProgress(currentPageNum);
                        progressCircle.setMaxProgress(totalPageNum);
                        pageListReady = true;
                        if (pageAdapter == null) {
                            pageAdapter = new PagePagerAdapter();
                        }
                        pageViewPager.setOnPageChangeListener(new PageChangeListener());
                        if (startPage > 1) {
                            pageViewPager.setAdapter(pageAdapter);
                            pageViewPager.setCurrentItem(startPage - 1, false);
                        } else {
                            pageViewPager.setAdapter(pageAdapter);
                            pageAdapter.notifyDataSetChanged();
                        }
                        pageResPresenter.setView(HandVideoPlayFragment.this);
                        pageResPresenter.loadRes(bookCode, resType, String.valueOf(startPage + 1));
                        loadResCatalogFor(bookCode);
                    }
                    // Finishes a jump started by gotoPage or playPreviousPage; the pager item
                    // index is the page number minus one.
                    if (this.pendingPageJump) {
                        this.pendingPageJump = false;
                        this.pageAdapter.notifyDataSetChanged();
                        pageViewPager.setCurrentItem(this.pendingPageNum - 1, false);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private int getTotalPlayNum() {
        // Reads the total page count from the response cached for startPage. If that page is not
        // cached, or any part of it is null, the exception is swallowed and 0 is returned.
        int totalNum = 0;

        try {
            Logger.info(TAG, "getTotalPlayNum: startPage = " + startPage);
            Logger.info(TAG, "getTotalPlayNum: mDatas = " + pageResponses.size());
            PlayPageResResponse entity = pageResponses.get(startPage);
            PlayPageResVo play = entity.getPlayPageRes();
            totalNum = play.getTotalPageNum();

        } catch (Exception e) {
            return 0;
        }
        return totalNum;
    }

    private void updatePageIndicator() {
        // Shows "current/total" and moves the circle. On page 1 the previous button is hidden, and
        // in manual book mode focus moves to next.
        pageNumText.setText(currentPageNum + "/" + totalPageNum);
        progressCircle.setMainProgress(currentPageNum);
        if (currentPageNum == 1) {
            if (!autoPlay && controlLayout.getVisibility() == View.VISIBLE && resType == HandConstant.resType_book) {
                SystemUtils.focusView(nextButton);
            }
            prevButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * For scroll images at least screen size: the image is sized from its scaled design size,
     * matrix-scaled, and once Glide delivers it, slid left by how much its width exceeds the
     * screen bitmap width. Example: imgW 2560 with a width of 1280 slides it by -1280.
     */
    private void addScaledImage(ViewGroup parentLayout, PageImgResVo imgResVo, int dstImgWidth) {
        ImageView imageView = new ImageView(activityContext);
        imageView.setId(imgResVo.getImgIdx());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) (imgResVo.getWidth() * scaleX), (int) (imgResVo.getHeight() * scaleY));
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(layoutParams);
        setMatrixScale(imageView);
        float transW = dstImgWidth - screenBitmapWidth;


        Logger.error(TAG, " scrollView  bgImgWidth = " + designWidth
                + ", transW = " + transW + ", width = " + screenBitmapWidth + ", imgW = " + dstImgWidth + ", imgResVo.getWidth() = " + (int) (imgResVo.getWidth() * scaleX));


        RequestListener<String, GlideDrawable> glideListener = new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                fingerHelper.slideX(imageView, -transW);
                // Returning false lets Glide still set the drawable on the view.
                return false;
            }
        };


        ImageLoader.loadImageWithCallback(activityContext, imageView, ImageLoader.getCachedPath(imgResVo.getFullUrl()),
                glideListener);

        parentLayout.addView(imageView);


    }

    /**
     * 滚动图片
     *
     */
    private void addScrollImage(ViewGroup parentLayout, PageImgResVo imgResVo, PlayPageResVo pageResVo, int imgW, int imgH) {
        // Wraps a smaller tall image in a non-focusable ScrollView. Its top-left is the last point
        // of the image's event path when there is one, otherwise the image's scaled position, and
        // its height is imageBaseHeight scaled by scaleY.
        objX  = -1;
        objY  = -1;
        PagePoint[] points = PageImageHelper.buildPointsFromEvent(scaleX, scaleY, imgResVo, pageResVo);
        if(points != null && points.length > 0){
            PagePoint p = points[points.length - 1];
            objX = (int) p.x;
            objY = (int) p.y;
            Logger.error(TAG, " scrollView, objX = " + objX + ", objY = " + objY);
        }


        parentLayout.setClipChildren(true);
        ScrollView scrollView = new ScrollView(activityContext);
        scrollView.setFocusable(false);
        scrollView.setId(View.NO_ID);

        int dstImgHeight;
        int leftMargin;
        int topMargin;
        if(objX == -1 && objY == -1) {
            int initTop = (int) (imgResVo.getTopPx() * scaleY);
            Logger.error(TAG, " scrollView, totalH = " + (initTop + imgH)
                    + ", height = " + screenBitmapHeight + ", getTopPx() = " + imgResVo.getTopPx()
                    + ", topMargin = " + initTop + ", imgW = " + imgW + ", imgH = " + imgH);

            dstImgHeight = (int) (imageBaseHeight * scaleY);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgW, dstImgHeight);
            // A position of (0, 0) means no margins in either branch.
            if (imgResVo.getLeftPx() == 0 && imgResVo.getTopPx() == 0) {
                leftMargin = 0;
                topMargin = 0;
            } else {
                leftMargin = (int) (imgResVo.getLeftPx() * scaleX);
                topMargin = (int) (imgResVo.getTopPx() * scaleY);
                layoutParams.setMargins(leftMargin, topMargin, 0, 0);
            }

            scrollView.setLayoutParams(layoutParams);
        }else{
            dstImgHeight = (int) (imageBaseHeight * scaleY);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgW, dstImgHeight);
            if (imgResVo.getLeftPx() == 0 && imgResVo.getTopPx() == 0) {
                leftMargin = 0;
                topMargin = 0;
            } else {
                leftMargin = objX;
                topMargin = objY;
                layoutParams.setMargins(objX, objY, 0, 0);
            }

            scrollView.setLayoutParams(layoutParams);
            Logger.error(TAG, " scrollView, width = " + screenBitmapWidth + ", height = "
                    + screenBitmapHeight + ", imgResVo.getWidth() = " + (int) (imgResVo.getWidth()
                    * scaleX) + ", imgResVo.getHeight() = " + (int) (imgResVo.getHeight() * scaleY));

        }


        scrollView.setVerticalScrollBarEnabled(false);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView imageView = new ImageView(activityContext);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Containers taller than 200 pixels give the image a 40-pixel top margin inside, smaller
        // ones 10.
        if(dstImgHeight > 200) {
            imgParams.setMargins(10, 40, 10, 10);
        }else{
            imgParams.setMargins(10, 10, 10, 10);
        }
        imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageView.setId(imgResVo.getImgIdx());
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(imgParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        relativeLayout.addView(imageView);
        scrollView.addView(relativeLayout);

        // The first scroll view on a page becomes scrollContainer; later ones get a page button
        // from the overlay builder at the same position and size.
        if (scrollContainer == null) {  //  设置第一个
            scrollContainer = scrollView;
        } else {
            pageOverlayBuilder.addPageButton(parentLayout, scrollView, null, pageResVo, leftMargin, topMargin, imgW,
                    dstImgHeight);
        }

        ImageLoader.loadImage(activityContext, imageView, ImageLoader.getCachedPath(imgResVo.getFullUrl()));
        // A button target follows its visible flag, an event target is animated by the finger
        // helper, and any other visible image starts its scroll calculation.
        if (PageImageHelper.hasDstImg(imgResVo.getImgIdx(), pageResVo.getPageBtns())) {
            Logger.error(TAG, " scrollView  PagePlayHelp.imgHasBtsAction() = " + imgResVo.getImgIdx());
            if (imgResVo.getIsVisible() == 1) {
                scrollView.setVisibility(View.VISIBLE);
            } else {
                scrollView.setVisibility(View.GONE);
            }
        } else if (PageImageHelper.hasTargetImg(imgResVo.getImgIdx(), pageResVo.getPageEvents())) {
            fingerHelper.playPageAnimation(pageResVo, scaleX, scaleY, imgResVo, imageView, false, false, true);
        } else if (imgResVo.getIsVisible() == 1) {
            scrollView.setVisibility(View.VISIBLE);
            fingerHelper.calcScroll(imgResVo);
        } else {
            scrollView.setVisibility(View.GONE);
        }

        parentLayout.addView(scrollView);
    }


    private void addPageImage(ViewGroup parentLayout, PageImgResVo imgResVo, PlayPageResVo pageResVo) {
        // Adds a plain image at its scaled position. It is stretched with FIT_XY when it lies
        // inside the 1280x720 design area and is matrix-scaled otherwise. Example: leftPx 1000
        // with width 400 reaches 1400, beyond 1280, so the matrix is used.
        ImageView imageView = new ImageView(activityContext);
        imageView.setId(imgResVo.getImgIdx());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) (imgResVo.getWidth() * scaleX), (int) (imgResVo.getHeight() * scaleY));
        imageView.setAdjustViewBounds(true);
        if (!(imgResVo.getLeftPx() == 0 && imgResVo.getTopPx() == 0)) {
            layoutParams.setMargins((int) (imgResVo.getLeftPx() * scaleX), (int) (imgResVo.getTopPx() * scaleY), 0, 0);
        }
        imageView.setLayoutParams(layoutParams);
        Logger.info("hhh", "--doSingleBitmapProcess---" + imgResVo.getFullUrl());

        boolean overflow = !(imgResVo.getLeftPx() >= 0 && imgResVo.getTopPx() >= 0
                && imgResVo.getLeftPx() + imgResVo.getWidth() <= designWidth
                && imgResVo.getTopPx() + imgResVo.getHeight() <= designHeight);
        if (imgResVo.getWidth() <= designWidth && !overflow) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            setMatrixScale(imageView);
        }


        // Images wider than half the design width load at high priority.
        Priority level = Priority.LOW;
        if (imgResVo.getWidth() > designWidth / 2) {
            level = Priority.HIGH;
        }

        ImageLoader.loadImageWithPriority(activityContext, imageView, ImageLoader.getCachedPath(imgResVo.getFullUrl()), level);
        // A button target follows its visible flag; an event target is animated by the finger
        // helper.
        if (PageImageHelper.hasDstImg(imgResVo.getImgIdx(), pageResVo.getPageBtns())) {
            if (imgResVo.getIsVisible() == 1) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else if (PageImageHelper.hasTargetImg(imgResVo.getImgIdx(), pageResVo.getPageEvents())) {
            fingerHelper.playPageAnimation(pageResVo, scaleX, scaleY, imgResVo, imageView, false, false, false);
        } else {
            if (imgResVo.getIsVisible() == 1) {
                if (imgResVo.getTopPx() >= -100) {
                    imageView.setVisibility(View.VISIBLE);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
        parentLayout.addView(imageView);
    }


    private void setMatrixScale(ImageView targetView) {
        // Draws the bitmap scaled by scaleX and scaleY from the top-left, without fitting it to
        // the view.
        targetView.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        targetView.setImageMatrix(matrix);
    }


    /**
     * 跳转到某一页
     *
     * @param dstPageNo
     */
    private void gotoPage(Integer dstPageNo) {
        // Moves the pager to a 1-based page or, when it is not cached, requests it and lets
        // parsePageResponse finish the jump. Focus returns to next or to the settings icon either
        // way.
        if (!pageResponses.containsKey(dstPageNo)) {
            this.pendingPageJump = true;
            this.pendingPageNum = dstPageNo;
            loadPageData(this.pendingPageNum, this.bookCode);
        } else {
            pageViewPager.setCurrentItem(dstPageNo - 1, false);
        }
        if(controlLayout.getVisibility() == View.VISIBLE) {
            SystemUtils.focusView(nextButton);
        }else{
            SystemUtils.focusView(settingsImg);
        }
    }


    /**
     * 根据页面按钮配置跳转到目标页
     *
     * @param pageBtn
     */
    public void onPageButtonClick(PageButtonResVo pageBtn) {
        // Negative target pages are ignored, and the pay check comes before the loading view.
        if (pageBtn == null || pageBtn.getDstPageNo() < 0) {
            return;
        }
        Integer dstPageNo = pageBtn.getDstPageNo();
        if (needPayForPage(dstPageNo)) {
            showPayDialog();
            return;
        }
        showLoading();
        gotoPage(dstPageNo);
    }


    /**
     * 根据播放绘本和列表循环方式
     */
    public void playNext() {

        // On page 1 a next-page turn is scheduled after 5 s whatever the mode. On the last page
        // the end-of-book choice runs, and otherwise the 5 s turn happens only in autoplay.
        // Example: a one-page book takes the first branch, and playNextPage then treats page 1 as
        // the last page.
        if (currentPageNum == 1) {
            HandlerUtil.removeMessages(uiHandler, 42);
            HandlerUtil.sendDelayedMessage(uiHandler, 42, 5000);

        } else if (currentPageNum == totalPageNum) {
            if (autoPlay) {
                if (resList.size() == 1) {
                    HandlerUtil.removeMessages(uiHandler, 43);
                    HandlerUtil.sendDelayedMessage(uiHandler, 43, 50);
                } else {
                    HandlerUtil.removeMessages(uiHandler, 19);
                    HandlerUtil.sendDelayedMessage(uiHandler, 19, 5000);
                }
            } else {
                showCollectDialog();
            }
        } else if (autoPlay) {
            HandlerUtil.removeMessages(uiHandler, 42);
            HandlerUtil.sendDelayedMessage(uiHandler, 42, 5000);
        }
    }

    private void showCollectDialog() {
        // setButtonMode gets true when the playlist has a single item.
        ensureCollectDialog();
        collectDialog.show();
        collectDialog.setButtonMode(resList.size() == 1);
    }


    public void ensureCollectDialog() {
        // Built once: next book posts message 19 and play again posts message 43, which restarts
        // at page 1, both after 50 ms. Leave finishes the screen.
        if (collectDialog == null) {
            collectDialog = new NextBookDialog(context, new NextBookDialog.NextBookListener() {
                @Override
                public void onNextBook() {
                    collectDialog.dismiss();
                    HandlerUtil.removeMessages(uiHandler, 19);
                    HandlerUtil.sendDelayedMessage(uiHandler, 19, 50);
                }

                @Override
                public void onPlayAgain() {
                    //再看一遍
                    collectDialog.dismiss();
                    HandlerUtil.removeMessages(uiHandler, 43);
                    HandlerUtil.sendDelayedMessage(uiHandler, 43, 50);
                }

                @Override
                public void onLeave() {
                    collectDialog.dismiss();
                    finishPlayPage();
                }
            }, R.style.UpdateDialog);
            collectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    collectDialogShowing = false;
                }
            });
        }
    }


    private void stopPlayTimer() {
        playTimer.pauseMusic();
    }

    private boolean needPayForPage(int pageNo) {
        // Payment is needed only when none of these apply: the free argument, the free type value,
        // an authorised member, a free current resource, or a book code listed by AppUtils. Then
        // any page above 0 needs payment. Example: a non-member on page 3 of a paid book gets
        // true, page 0 gets false.
        if (needFree) {
            return false;
        }

        if (!TextUtils.isEmpty(typeValue) && typeValue.equals("mbhbw_free")) {
            return false;
        }

        // 会员用户
        if (UserManager.getInstance().isAuthorized()) {
            return false;
        }

        // 付费专区单资源设为免费
        if (currentResVo != null && currentResVo.getFreeFlag() == 1) {
            return false;
        }

        if (AppUtils.containsCode(bookCode)) {
            return false;
        }

        if (pageNo > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void showPayDialog() {
        // Does nothing once finished or while the exit dialog is visible. The dialog is built
        // once, and each showing resets payAction to 0.
        payPromptPending = false;
        if (finished) {
            return;
        }

        //随便看看弹窗显示了，就不走此弹窗了
        if(exitDialog != null && exitDialog.isVisible()){
            return;
        }
        if (payDialog == null) {
            payDialog = new OpenVipDialog(context, new OpenVipDialog.OpenVipListener() {
                @Override
                public void onOpenVip() {
                    // Opening VIP sets payAction to 1, drops queued music messages 53 and 54,
                    // releases the players and opens the pay screen for the current code.
                    payAction = 1;
                    payDialog.dismiss();
                    if (uiHandler != null) {
                        uiHandler.removeMessages(53);
                        uiHandler.removeMessages(54);
                    }
                    if (playTimer != null) {
                        playTimer.releasePlayers();
                    }
                    PlayHelper.getInstance().addRecord("hbw04004", PageRecord.VideoActivity.page,
                            PageRecord.VideoActivity.pageByName, "guideframe",
                            "试看弹窗区");
                    new ActivityInitiator(context).toPayActivity(null, currentResVo != null ? currentResVo.getCode() : "",
                            1);
                }
            }, R.style.UpdateDialog);
            payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Closing without paying resumes autoplay through message 48, which rebuilds
                    // the pager pages, but only when page music is not already playing.
                    if (autoPlay && payAction == 0
                            && currentPageNum >= 1
                            && (playTimer.player == null || !playTimer.player.isPlaying())) {
                        HandlerUtil.removeMessages(uiHandler, 48);
                        HandlerUtil.sendDelayedMessage(uiHandler, 48, 50);
                    }
                }
            });
        }
        if (payDialog != null && !payDialog.isShowing()) {
            payAction = 0;
            payDialog.show();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InitUserAuthEvent event) {
        // Auth state 4 schedules message 52, which opens the pay screen for a resumed non-VIP user
        // and otherwise continues autoplay.
        if (event.getState() == 4) {
            uiHandler.sendEmptyMessageDelayed(52, 100L);
        }
    }

    private boolean isVip() {
        // Compares the shared auth level with the success level.
        return ConstantCommon.auth >= ConstantCommon.auth_success;
    }

    /**
     * One pager item per page. instantiateItem builds each page's view from pageResponses, and
     * returning POSITION_NONE makes notifyDataSetChanged rebuild every page; messages 41 and 48
     * rely on that.
     */
    class PagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Zero until the total is known, so the pager shows nothing before the first parse.
            return totalPageNum;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Recycles drawables and animations of the whole page tree before removing it.
            ViewGroup view = (ViewGroup) object;
            recycleView(view);
            container.removeView(view);
        }

        private void recycleView(View view) {
            // Walks the tree depth first: drops background callbacks, resets frame-animation views
            // or clears animations on other images, drops image drawables, then empties each group
            // after its children.
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof FAImageView) {
                ((FAImageView) view).reset();
            } else if (view instanceof ImageView) {
                view.clearAnimation();
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    recycleView(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a black RelativeLayout that does not clip its children or padding, so
            // animated children can draw past its bounds.
            ViewGroup rl = new RelativeLayout(container.getContext());
            rl.setBackgroundColor(Color.BLACK);
            rl.setClipChildren(false);
            rl.setClipToPadding(false);
            View pageView = buildPage(position, rl);
            container.addView(pageView);
            return rl;
        }

        /**
         * Builds one page into its layout. It cancels finger animations, drops the old scroll
         * container, page buttons and queued music messages, and sets currentPageNum. If the
         * page's files are not all downloaded it shows loading and returns the empty page, to be
         * rebuilt after message 41. Otherwise it lays out the background, frame animations and
         * images, starts music, adds buttons, links their focus and may save progress.
         */
        private ViewGroup buildPage(int position, ViewGroup page) {

            if (page != null) {
                fingerHelper.cancelAll();
                page.removeAllViews();
            }
            insertedImgIds.clear();

            if (scrollContainer != null) { // 回收滚动图片
                scrollContainer.removeAllViews();
                scrollContainer = null;
            }
            if (fingerLayout != null && fingerLayout.getChildCount() > 0) {
                fingerLayout.removeAllViews();
            }

            uiHandler.removeMessages(53);
            uiHandler.removeMessages(54);
            autoScrollCount = 0;
            // When starting beyond page 1 with an offscreen limit, currentPageNum is pinned to
            // startPage and music is not released; otherwise the position decides. Example:
            // position 3 gives page 4.
            if (startPage > 1 && pageViewPager.getOffscreenPageLimit() > 0) {//从第二页及以上开始播放
                currentPageNum = startPage;

            } else {
                currentPageNum = position + 1;
                playTimer.releasePlayers();

            }

            // No cached response leaves an empty black page.
            PlayPageResResponse pageResVo = pageResponses.get(position + 1);
            if (pageResVo != null) {
                downloadManager.setCurrentDownloadPage(currentPageNum);
                updatePageIndicator();
                PlayPageResVo playPageResVo = pageResVo.getPlayPageRes();

                if (playPageResVo != null) {

                    boolean allDownloaded = downloadManager.isAllDownloaded(activityContext, bookCode, String
                            .valueOf(playPageResVo.getPageRes().getPageNum()), singlePicMode, false);
                    if (!allDownloaded) {
                        waitingDownload = true;
                        showLoading();
                        return page;
                    } else {
                        hideLoading();
                    }
                    waitingDownload = false;
                    if (singlePicMode) { //单图模式
                        if (!TextUtils.isEmpty(playPageResVo.getPageRes().getBgImgUrl())) {
                            ImageView imageView = new ImageView(activityContext);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout
                                    .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            imageView.setLayoutParams(layoutParams);
                            imageView.setAdjustViewBounds(true);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            ImageLoader.loadImageWithPriority(activityContext, imageView,
                                    ImageLoader.getCachedPath(playPageResVo.getPageRes().getFullBgImgUrl()), Priority.HIGH);
                            page.addView(imageView);
                        }
                    } else {
                        // Checks whether this page has inertia scroll components, and computes the
                        // background scale from the page before images are placed.
                        boolean hasInertiaScrollView = inertiaHelper.hasImageGroup(currentPageNum);
                        inertiaHelper.computeBackgroundScale(playPageResVo);
                        if (playPageResVo.getPageImgs() != null && playPageResVo.getPageImgs().size() > 0) {
                            //初始化帧动画的子图名称与索引的Map
                            Map<Integer, ArrayList<PageImgResVo>> frameImageHashMap = new HashMap<>();
                            ArrayList<PageImgResVo> tempFrames = null;
                            for (int i = 0; i < playPageResVo.getPageImgs().size(); i++) {
                                PageImgResVo imgResVo = playPageResVo.getPageImgs().get(i);
                                int imgIdx = imgResVo.getImgIdx();
                                if (imgResVo.getImgType() == 1 && imgResVo.getFrameInterval() > 0) {
                                    if (!frameImageHashMap.containsKey(imgIdx)) {
                                        tempFrames = new ArrayList<>();
                                        tempFrames.add(imgResVo);
                                        frameImageHashMap.put(imgIdx, tempFrames);
                                    } else {
                                        if (tempFrames != null) {
                                            tempFrames.add(imgResVo);
                                        }
                                    }
                                }
                            }

                            for (int i = 0; i < playPageResVo.getPageImgs().size(); i++) {
                                PageImgResVo imgResVo = playPageResVo.getPageImgs().get(i);
                                // The first image is the full-screen background.
                                if (i == 0) {
                                    ImageView imageView = new ImageView(activityContext);
                                    imageView.setId(imgResVo.getImgIdx());
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                                            (RelativeLayout
                                                    .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                                                    .MATCH_PARENT);
                                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    imageView.setLayoutParams(layoutParams);
                                    imageView.setAdjustViewBounds(true);
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                                    Logger.info(TAG, " 底图 = " + playPageResVo.getPageImgs().get(0).getFullUrl());
                                    ImageLoader.loadImageWithPriority(activityContext, imageView,
                                            ImageLoader.getCachedPath(playPageResVo.getPageImgs().get(0).getFullUrl()), Priority.HIGH);
                                    page.addView(imageView);
                                } else {
                                    final FAImageView[] frameImageView = {null};
                                    // Only the first image of each frame group creates a view;
                                    // later ones are skipped through insertedImgIds.
                                    if (frameImageHashMap.size() > 0 && frameImageHashMap.containsKey(imgResVo.getImgIdx())) {
                                        try {
                                            if (insertedImgIds.contains(imgResVo.getImgIdx())) {
                                                continue;
                                            }
                                            insertedImgIds.add(imgResVo.getImgIdx());
                                            frameImageView[0] = new FAImageView(activityContext);
                                            frameImageView[0].setId(imgResVo.getImgIdx());
                                            frameImageView[0].setAdjustViewBounds(true);

                                            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                                                    (int) (imgResVo.getWidth() * scaleX), (int) (imgResVo.getHeight()
                                                    * scaleY));
                                            if (designWidth == imgResVo.getWidth()
                                                    && designHeight == imgResVo.getHeight()) {
                                                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                                            }
                                            if (imgResVo.getLeftPx() == 0 && imgResVo.getTopPx() == 0) {
                                            } else {
                                                layoutParams1.setMargins((int) (imgResVo.getLeftPx() * scaleX), (int) (imgResVo.getTopPx() * scaleY), 0, 0);
                                            }
                                            frameImageView[0].setScaleType(ImageView.ScaleType.MATRIX);
                                            Matrix matrix = new Matrix();
                                            matrix.postScale(scaleX, scaleY);
                                            frameImageView[0].setImageMatrix(matrix);
                                            frameImageView[0].setLayoutParams(layoutParams1);
                                            final ArrayList<PageImgResVo> frames = frameImageHashMap.get(imgResVo.getImgIdx());
                                            if (frames != null && frames.size() > 0) {
                                                for (PageImgResVo frame : frames) {
                                                    Logger.info(TAG, "-帧动画--" + frame.getFullUrl());
                                                    final PageImgResVo imgResVo1 = imgResVo;
                                                    // Frames load one by one. Once all have arrived, the
                                                    // first frame's repeat type above 1000 sets looping,
                                                    // below 1000 sets that repeat count, and its
                                                    // interval sets the frame rate. Example: repeat type
                                                    // 3 plays three times.
                                                    ImageLoader.loadBitmap(getActivity(), ImageLoader.getCachedPath(frame.getFullUrl()), new
                                                            SimpleTarget<Bitmap>() {
                                                                @Override
                                                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                                                                    frameImageView[0].addImageFrame(bitmap);
                                                                    if(frameImageView[0].getFrameSize() == frames.size()){// 所有帧已加载
                                                                        frameImageView[0].setLoop(frames.get(0).getRepeatType() > 1000);
                                                                        if (frames.get(0).getRepeatType() < 1000) {
                                                                            frameImageView[0].setAnimationRepeatCount(frames.get(0).getRepeatType());
                                                                        }
                                                                        frameImageView[0].setInterval(frames.get(0).getFrameInterval());
                                                                    }
                                                                    // A button target starts animating by itself only
                                                                    // when no type-1 button points at it, and follows
                                                                    // its visible flag.
                                                                    if (PageImageHelper.hasDstImg(imgResVo1.getImgIdx(), playPageResVo.getPageBtns())) {
                                                                        PageButtonResVo pageButtonResVo = null;
                                                                        for (PageButtonResVo button : playPageResVo.getPageBtns()) {
                                                                            if (button.getButtonType() == 1
                                                                                    && imgResVo1.getImgIdx() == button
                                                                                    .getDstImgIdx()) {
                                                                                pageButtonResVo = button;
                                                                                break;
                                                                            }
                                                                        }
                                                                        if (pageButtonResVo == null) {
                                                                            frameImageView[0].startAnimation();
                                                                        }
                                                                        if (imgResVo1.getIsVisible() == 1) {
                                                                            frameImageView[0].setVisibility(View.VISIBLE);
                                                                        } else {
                                                                            frameImageView[0].setVisibility(View.GONE);
                                                                        }

                                                                    } else if (PageImageHelper.hasTargetImg(imgResVo1.getImgIdx(), playPageResVo.getPageEvents())) {
                                                                        frameImageView[0].startAnimation();
                                                                    } else {

                                                                        frameImageView[0].startAnimation();

                                                                    }
                                                                }
                                                            });

                                                }
                                            }
                                            // Event targets that are not button targets also get
                                            // the finger helper's page animation.
                                            if (PageImageHelper.hasTargetImg(imgResVo.getImgIdx(), playPageResVo.getPageEvents())) {
                                                if (!PageImageHelper.hasDstImg(imgResVo.getImgIdx(), playPageResVo.getPageBtns())) {
                                                    fingerHelper.playPageAnimation(playPageResVo, scaleX, scaleY, imgResVo, frameImageView[0], true, false, false);
                                                }
                                            }

                                            page.addView(frameImageView[0]);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        // Tall images on a page with inertia components use the
                                        // scroll path: at least screen size goes to
                                        // addScaledImage, smaller to addScrollImage. All other
                                        // images use addPageImage.
                                        if (hasInertiaScrollView && imgResVo.getHeight() > 200 && inertiaHelper.applyHeightForImage(currentPageNum, imgResVo.getUrl())) {
                                            Logger.error(TAG, "mCurrentPlayNum = " + currentPageNum + ", hasInertiaScrollView, imgResVo.getImgIdx() = " + imgResVo.getImgIdx() + ", getFullUrl()= " + imgResVo.getFullUrl());
                                            int imgW = (int) (imgResVo.getWidth() * scaleX);
                                            int imgH = (int) (imgResVo.getHeight() * scaleY);
                                            if (imgW >= screenBitmapWidth && imgH >= screenBitmapHeight) {
                                                addScaledImage(page, imgResVo, imgW);
                                            } else {  //   滚动图片
                                                addScrollImage(page, imgResVo, playPageResVo, imgW, imgH);
                                            }
                                        } else {
                                            addPageImage(page, imgResVo, playPageResVo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // When starting beyond page 1, only the page equal to startPage starts music,
                    // so prefetched neighbours stay silent.
                    if (startPage > 1 && pageViewPager.getOffscreenPageLimit() > 0) { //从第二页及以上开始播放
                        if (currentPageNum == startPage) {
                            playTimer.startPageMusic(playPageResVo);
                        }
                    } else {
                        playTimer.startPageMusic(playPageResVo);
                    }
                    //处理按钮
                    if (playPageResVo.getPageBtns() != null && playPageResVo.getPageBtns().size() > 0) {
                        fingerLayout.setVisibility(View.VISIBLE);
                        pageButtonPositions.clear();
                        usedEventIdx.clear();
                        // With exactly 12 buttons, each kept button is collected; if all 12 pass,
                        // they are sorted by y and then each group of four by x, giving three rows
                        // of four in reading order.
                        if (playPageResVo.getPageBtns().size() == 12) { //判断是否为有序按钮列表
                            for (PageButtonResVo button : playPageResVo.getPageBtns()) {
                                // A button is kept when it targets an existing, not yet used
                                // event, or when its type is 1 or 2.
                                if ((PageImageHelper.hasEventIdx(button.getDstEventIdx(), playPageResVo) && !usedEventIdx.contains(button.getDstEventIdx())) || button.getButtonType() == 2 || button.getButtonType() == 1) {
                                    usedEventIdx.add(button.getDstEventIdx());
                                    pageButtonPositions.add(new ButtonHit(button.getLeftPx(), button.getTopPx(), button));
                                }
                            }
                            if (pageButtonPositions.size() == 12) {
                                Collections.sort(pageButtonPositions, (o1, o2) -> o1.posY - o2.posY);
                                Collections.sort(pageButtonPositions.subList(0, 4), (o1, o2) -> o1.posX - o2.posX);
                                Collections.sort(pageButtonPositions.subList(4, 8), (o1, o2) -> o1.posX - o2.posX);
                                Collections.sort(pageButtonPositions.subList(8, 12), (o1, o2) -> o1.posX - o2.posX);
                            }
                            for (ButtonHit button : pageButtonPositions) {
                                pageOverlayBuilder.addPageButton(page, null, button.getButton(), playPageResVo, 0, 0, 0, 0);
                            }
                        } else {
                            for (PageButtonResVo button : playPageResVo.getPageBtns()) {
                                if ((PageImageHelper.hasEventIdx(button.getDstEventIdx(), playPageResVo) && !usedEventIdx.contains(button.getDstEventIdx())) || button.getButtonType() == 2 || button.getButtonType() == 1) {
                                    usedEventIdx.add(button.getDstEventIdx());
                                    pageOverlayBuilder.addPageButton(page, null, button, playPageResVo, 0, 0, 0, 0);
                                }
                            }
                        }

                    }
                    Logger.error(TAG, "initPageData, rlFingerContent.getChildCount() = " + fingerLayout.getChildCount());
                    // Chains focus across the buttons just added.
                    pageOverlayBuilder.linkFocusChain();
                    // Progress is saved per page only when the pager keeps no offscreen pages.
                    if (pageViewPager.getOffscreenPageLimit() <= 0) { //单页模式，每开始一页保存一次页面信息
                        saveBookInfo();
                    }


                }
            } else {
                Logger.debug("onPageSelected", "instantiateItem pageResVo=null:position=" + position);
            }
            return page;
        }
    }


    /**
     * Only page selection is handled; it fetches one page ahead.
     */
    class PageChangeListener implements LazyViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * position is the 0-based item, that is page position + 1. Page position + 2 is prefetched
         * if it is missing and within the total. Example: selecting item 3 (page 4) fetches page 5.
         */
        @Override
        public void onPageSelected(int position) {
            // 预加载下一页数据
            int nextPage = position + 2;
            if (pageResponses != null && !pageResponses.containsKey(nextPage) && nextPage <= totalPageNum) {
                pageResPresenter.setView(HandVideoPlayFragment.this);
                pageResPresenter.loadRes(bookCode, resType, String.valueOf(nextPage));
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public static class PlayHandler extends Handler {
        WeakReference<HandVideoPlayFragment> fragmentRef;

        public PlayHandler(HandVideoPlayFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            HandVideoPlayFragment fragment = fragmentRef.get();

            if(fragment == null || !fragment.viewCreated){
                return;
            }

            switch (what) {
                case 18: // 关闭播控页
                    fragment.finishPlayPage();
                    break;
                case 19: // 下一本
                    fragment.playPrevOrNext(2);
                    break;
                case 27: // 收起设置栏
                    fragment.hideSettings();
                    break;
                case 29: // 收起目录
                    fragment.hideCatalog();
                    break;
                case 34: // 开始播放当前选中的绘本
                    // Message 34 starts the selected book: currentResVo comes from the playlist
                    // loader, then the list, the collect icon and page playback follow.
                    fragment.currentResVo = fragment.playlist.getCurrentRes();
                    if (fragment.currentResVo == null) {
                        return;
                    }
                    Logger.info(fragment.TAG, " resVo.getCode() = " + fragment.currentResVo.getCode());
                    fragment.refreshPlaylist();
                    fragment.updateCollectIcon(fragment.currentResVo);
                    fragment.startBookPlay(fragment.currentResVo.getCode());
                    break;
                case 39:
                    fragment.refreshPlaylist();
                    break;
                case 40: // 视频播放
                    String[] objs = (String[])message.obj;

                    if(objs != null && objs.length == 2){
                        fragment.showBookPage(objs[0], objs[1]);
                    }
                    break;
                case 41: // 下载完成
                    if (fragment.pageAdapter != null) {
                        fragment.pageAdapter.notifyDataSetChanged();
                    }
                    break;
                case 42:
                    fragment.playNextPage();
                    break;
                case 43: // 从第一页重新播放
                    fragment.restartPlay(1, fragment.bookCode);
                    break;
                case 44:
                    // Message 44 moves the pager back to the start page item.
                    fragment.pageViewPager.setCurrentItem(fragment.startPage - 1, false);
                    break;
                case 45: // 目录加载完成
                    List pages = (List) message.obj;
                    // Passes the catalog pages together with startPage - 1, then rebuilds the
                    // catalog list and closes settings.
                    fragment.catalogCache.loadCatalog(pages, fragment.startPage - 1);
                    fragment.refreshCatalogList();
                    if (fragment.autoPlay) {
                        fragment.updateFingerPosition(fragment.settingsImg);
                    }
                    fragment.hideSettings();
                    break;
                case 47: // 自动滚动图片
                    // Message 47 reschedules itself every 1.5 s while autoScrollCount is positive;
                    // buildPage sets the count to 0, so the next run stops.
                    fragment.activity.runOnUiThread(() -> {
                        if (fragment.autoScrollCount > 0 && fragment.scrollContainer != null) {
                            fragment.scrollContainer.smoothScrollBy(0, fragment.scrollStep);
                            fragment.autoScrollCount--;
                            removeMessages(47);
                            sendEmptyMessageDelayed(47, 1500);
                        }
                    });
                    break;
                case 48:
                    if (fragment.pageAdapter != null) {
                        fragment.pageAdapter.notifyDataSetChanged();
                    }
                    break;
                case 49:
                    new ActivityInitiator(fragment.context).openActivity(HandHelpActivity.class);
                    break;
                case 50:
                    fragment.showCollectDialog();
                    break;
                case 51:
                    SystemUtils.focusView(fragment.prevButton);
                    break;
                case 52: // 用户鉴权结果
                    boolean isVip = fragment.isVip();
                    // resumed comes from the base fragment; a non-VIP user on a resumed screen
                    // goes to the pay screen instead of the next page.
                    if (fragment.resumed && !isVip) {
                        new ActivityInitiator(fragment.context).toPayActivity(null, fragment.currentResVo != null ? fragment.currentResVo.getCode() : "",
                                1);
                        break;
                    }
                    if (fragment.autoPlay) {
                        fragment.playNextPage();
                    }
                    break;
                case 53:
                    // Messages 53 and 54 carry music URLs for the main and second tracks;
                    // buildPage and the VIP button drop them.
                    if (message.obj != null) {
                        fragment.playTimer.playMainMusic((String) message.obj);
                    }
                    break;
                case 54:
                    if (message.obj != null) {
                        fragment.playTimer.playSecondMusicUrl((String) message.obj);
                    }
                    break;
                case 55:
                    fragment.addUserPlayLog();
                    break;
                case 200: // 页面数据返回
                    fragment.bumpPlayNum();
                    fragment.parsePageResponse((PlayPageResResponse)message.obj);
                    break;
                default:
                    break;

            }

        }

    }

}
