package com.brivetor.handbook.fragment;

import android.animation.TypeEvaluator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dr.iptv.msg.res.user.play.PlayLogAddResponse;
import com.dr.iptv.msg.res.user.store.StoreAddResponse;
import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.google.gson.Gson;
import com.brivetor.utils.FocusUtils;
import com.brivetor.utils.Logger;
import com.brivetor.common.helper.EventBusHelper;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.common.util.event.EventMessage;
import com.brivetor.common.dialog.ExitDialog;
import com.brivetor.handbook.R;
import com.brivetor.handbook.model.source.PlayLogDataSource;
import com.brivetor.handbook.model.source.PlayPageApi;
import com.brivetor.handbook.model.source.StoreDataSource;
import com.brivetor.handbook.model.source.CollectDataSource;
import com.brivetor.handbook.model.source.ResDataSource;
import com.brivetor.handbook.app.App;
import com.brivetor.handbook.presenter.StoreRequest;
import com.brivetor.handbook.presenter.CollectRequest;
import com.brivetor.handbook.presenter.ResRequest;
import com.brivetor.handbook.presenter.PlayPageLoader;
import com.brivetor.handbook.presenter.CatalogRequest;
import com.brivetor.handbook.data.remote.DataManager;
import com.brivetor.handbook.data.PageImgResVo;
import com.brivetor.handbook.data.PlayPageResResponse;
import com.brivetor.handbook.database.DefaultDAO;
import com.brivetor.handbook.download.DownloadManager;
import com.brivetor.handbook.entity.BookInfo;
import com.brivetor.handbook.helper.MusicHelper;
import com.brivetor.handbook.util.MagicBoxUtil;
import com.brivetor.handbook.view.CircleProgress;
import com.brivetor.handbook.view.GifView;
import com.brivetor.handbook.view.LazyViewPager;
import com.brivetor.handbook.view.OnPageFocusListener;
import com.brivetor.handbook.view.OnPageChangeListener;
import com.brivetor.handbook.view.CatalogListener;
import com.brivetor.handbook.view.OnCollectListener;
import com.brivetor.handbook.view.DisplayUtils;
import com.brivetor.process.constant.ResponseCodes;
import com.open.androidtvwidget.bridge.RecyclerViewBridge;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;
import org.greenrobot.eventbus.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Book and video playback page. It caches page responses per page number, saves reading progress
 * to the local database, and drives the catalog panels, the collect state and the exit dialog.
 */
public class HandVideoPlayFragment extends BaseBookPlayFragment implements View.OnFocusChangeListener, EventBusHelper.EventHandler, OnPageFocusListener, OnPageChangeListener, CatalogListener, OnCollectListener, RecyclerViewTV.OnItemListener {
    public String pageName = "";
    public long delayTime = 2 * 1000;
    public PlayHandler handler = new PlayHandler();
    public ImageView controlIcon;
    public Button collectButton;
    public ImageView popupImage;
    public Button btnPrevPage;
    public Button autoPlayButton;
    public Button previousButton;
    public Button nextButton;
    public Button btnSubscribe;
    public Button btnPlay;
    public TextView pageIndicator;
    public RelativeLayout bottomLayout;
    public RelativeLayout bookListLayout;
    public RelativeLayout bottomBarLayout;
    public ResVo currentRes2;
    public Button collectButton2;
    public Button autoPlayTip;

    public int selectedIndex;
    public int lastIndex;
    protected View coverView;
    protected boolean controlsHidden = false;
    protected Dialog loadingDialog;
    protected boolean dialogShowing;

    /**
     * 主要View
     */
    SurfaceView surfaceView;

    ImageView coverImage;
    ImageView
            coverImage2;
    GifView gifView;
    ImageView coverImage3;
    RecyclerViewTV recyclerView;
    RelativeLayout controlLayout;
    RelativeLayout layoutSideMenu;
    RelativeLayout errorLayout;
    public RelativeLayout catalogLayout;
    public RelativeLayout catalogListLayout;

    private CircleProgress progressView;

    /**
     * 展开书目相关
     */
    private MainUpView mainUpView;
    private RecyclerViewBridge focusBridge;
    private View focusView;
    private LinearMainLayout catalogLinearLayout;
    private SmoothHorizontalScrollView catalogScrollView;
    private LinearMainLayout catalogLinearList;
    private SmoothHorizontalScrollView catalogScrollView2;
    /**
     * 分页相关
     */
    private LazyViewPager viewPager;
    private Context context;
    private int imageWidth;
    private int lastPage;
    private int currentPage;
    private int totalPages;

    private MusicHelper playerHelper;
    private View focusedChildView;

    protected int pageSize = 10;
    protected int pageIndex = 0;
    private boolean isLoading;
    private int startPage = 1;
    private String bookId = "";
    private HashMap<Integer, PlayPageResResponse> pageResponses = new HashMap<>();

    private boolean eventEnabled = false;
    private ResRequest resRequest = new ResRequest(new ResDataSource(DataManager.getInstance()));
    /**
     * 收藏资源请求
     */
    private CollectRequest collectRequest = new CollectRequest(new CollectDataSource(DataManager.getInstance()));
    private StoreRequest storeRequest = new StoreRequest(new StoreDataSource(DataManager.getInstance()));
    /**
     * 分页资源请求
     */
    private PlayPageLoader pageLoader = new PlayPageLoader(new PlayPageApi(DataManager.getInstance()));
    private CatalogRequest catalogRequest = new CatalogRequest(new PlayLogDataSource(DataManager.getInstance()));

    private boolean isPendingNext = false;
    private boolean isMuted = false;
    private MediaPlayer mediaPlayer = new MediaPlayer();
    boolean isSaving = false;
    protected boolean isHandling = false;
    int retryCount = 0;
    private ArrayList<PageImgResVo> bgImgList = new ArrayList<>();

    /**
     * Immutable x/y pair used as the value type for FloatPointEvaluator.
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

    /**
     * Interpolates linearly between two FloatPoints. With start (0,100), end (200,0) and fraction
     * 0.25, the result is (50,75). If either end is null, the result is (0,0).
     */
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

    class PagePreloadListener implements LazyViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // 预加载尚未获取的分页
            int nextPage = position + 2;
            if (pageResponses != null && !pageResponses.containsKey(nextPage)
                    && nextPage <= totalPages) {
                pageLoader.attachView(HandVideoPlayFragment.this);
                pageLoader.request(bookId, resType, String.valueOf(nextPage));
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 在后台线程中保存已加载分页与阅读进度
     */
    private void saveBookProgress() {
        // The save is skipped when no book is set or a save is already flagged as running. The
        // flag is only set inside the worker thread.
        if (!TextUtils.isEmpty(bookId) && pageResponses != null && !isSaving) {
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
                        for (Map.Entry<Integer, PlayPageResResponse> entry : pageResponses.entrySet()) {
                            BookInfo bookInfo = new BookInfo();
                            // Only the row for the current page stores currentPage as lastPage.
                            // Every other row stores 1, so the largest lastPage across a book's
                            // rows is the reading position that loadResource restores.
                            if (entry.getKey().intValue() == currentPage) {
                                bookInfo.lastPage = currentPage;
                            } else {
                                bookInfo.lastPage = 1;
                            }
                            // A non-numeric bookId throws here. The catch below then leaves
                            // nothing written for this save.
                            bookInfo.resCode = Long.valueOf(bookId);
                            bookInfo.resPage = entry.getKey().intValue();
                            bookInfo.resJson = gson.toJson(entry.getValue());
                            bookInfo.totalPage = totalPages;
                            bookInfos.add(bookInfo);
                        }
                        // If the book already has rows, each page is upserted by resCode and
                        // resPage, and only resJson and lastPage change. Otherwise all rows are
                        // inserted in one batch.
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
                        // isSaving is cleared on both the failure path and the normal path, so a
                        // later save can run.
                        isSaving = false;
                    }
                    isSaving = false;
                }
            }.start();
            return;
        }
    }

    /**
     * Views must be bound before arguments are parsed and listeners attached, because the later
     * steps use these fields.
     */
    protected void initViews() {

        bindViews();
        parseArguments();
        showReplayState();
        bindClickListeners();
        refreshPlayback();
    }

    /**
     * Loads a book: stops downloads and the player, restores cached pages and the reading
     * position, requests the start page, then restarts downloads. A forced res code from
     * MagicBoxUtil replaces the argument.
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

        this.imageWidth = App.scaleSize(DisplayUtils.getScreenWidth(this.context));
        this.lastPage = App.scaleSize(DisplayUtils.getScreenHeight(this.context));


        initPlayerListeners();

        // This compares against the previous bookId. startPlayback updates bookId afterwards, so
        // this check must run before it. The caches are cleared only when the book changes.
        if (!bookId.equals(resCode)) {
            bgImgList.clear();
            pageResponses.clear();
        }
        List<BookInfo> listBox = queryBookInfos(resCode);

        if (listBox != null && listBox.size() > 0) {
            Gson gson = new Gson();
            // These locals shadow the fields of the same name, so the totalPages and lastPage
            // fields are not set by this block.
            int totalPages = 0;
            int lastPage = 1;
            for (BookInfo bookInfo : listBox) {
                // The value from the last row in the list wins.
                totalPages = bookInfo.totalPage;

                // The reading position is the largest stored lastPage, defaulting to 1.
                if (lastPage < bookInfo.lastPage) {
                    lastPage = bookInfo.lastPage;
                }

                PlayPageResResponse resVo = gson.fromJson(bookInfo.resJson, PlayPageResResponse.class);
                pageResponses.put((int) bookInfo.resPage, resVo);
            }

            startPage = lastPage;

            // A book left on its final page restarts at page 1. For example, with 12 pages and
            // stored lastPage 12, playback starts at 1.
            if (startPage == totalPages) {
                startPage = 1;
                MagicBoxUtil.showToast(this.context, "上次已读完此绘本，为你自动重头播放~");
            }

            Logger.debug(TAG, "startPage:" + startPage);

        } else {
            startPage = 1;

        }

        currentPage = startPage;
        startPlayback(startPage, resCode);

        //开启下载
        DownloadManager.getInstance().start(this.context);
        DownloadManager.getInstance().addDownLoadCountChangeListener(downloadListener);

        /** 显示播放窗口 */
        showPlayerView();

    }

    private void requestResourceDetail(String resourceId) {
        catalogRequest.attachView(this);
        catalogRequest.request(resourceId);
    }

    /**
     * Switching to a different book resets the loading and event flags and pauses music before the
     * page and store requests go out. Exceptions are only printed.
     */
    private void startPlayback(int pageIndex, String resourceId) {
        try {
            if (!TextUtils.isEmpty(MagicBoxUtil.getForcedResCode())) {
                resourceId = MagicBoxUtil.getForcedResCode();
            }
            if (!this.bookId.equals(resourceId)) {
                this.isLoading = false;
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
     * Unlike startPlayback, this always clears both caches and resets startPage to 1, even though
     * the page requested is pageIndex.
     */
    private void restartPlayback(int pageIndex, String resourceId) {
        try {

            pageResponses.clear();
            bgImgList.clear();

            this.isLoading = false;
            this.bookId = resourceId;
            this.eventEnabled = false;
            this.startPage = 1;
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
        // Null responses are dropped. Others are handed to the handler as message 200 rather than
        // handled here.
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

    public void refreshPlayback() {
        showLoading();
        if (resType == 3) {
            initBookMode();
        }
        bindFocusListeners();
    }

    private void playVideo(String resourceId, String resourceY) {

        // The previous playback is stopped before the video loading animation and surface are
        // shown.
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
        // playVideo registers this fragment with EventBusHelper, and loadResource unregisters it
        // when going back to book pages.
        EventBusHelper.getInstance().register(this);
        EventBusHelper.getInstance().start();

        playResource(resourceId, resourceY);//调用播放接口重新播放资源
        updateCollectButton(this.currentRes2);

    }

    private void stopPlayer2() {
        if (playerHelper != null) {
            playerHelper.stop();
        }
        if (mediaPlayer != null) {
            // reset() returns the MediaPlayer to its idle state so it can be set up again.
            mediaPlayer.reset();
        }
    }

    public void bindViews() {
        this.surfaceView = (SurfaceView) rootView.findViewById(R.id.surface_view);
        setSurfaceView(this.surfaceView);
        this.coverImage = (ImageView) rootView.findViewById(R.id.iv_bg_video);
        this.gifView = (GifView) rootView.findViewById(R.id.iv_progressBar_gif);
        this.coverImage2 = (ImageView) rootView.findViewById(R.id.iv_null_progressBar);
        this.catalogLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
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

    public void showLoading() {
        this.coverImage3.setVisibility(View.GONE);
        this.onMediaKey(playState);
        // resType 3 shows an empty page label and zero progress. Other types show the "--:--" time
        // placeholder.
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
     * Flag 0 sends the collect request, and any other flag sends the res request. isMuted is set
     * first, so confirming exit later posts an EventMessage.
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

        // All three codes count as success, and each one flips the local collect state through
        // toggleCollect.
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
        // isHandling is cleared before the seek is delegated.
        isHandling = false;
        super.seekToMedia(position);
    }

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

            // Items inside a LinearMainLayout are raised and scaled to 1.10 so the enlarged item
            // draws over its neighbours. Any other view gets the border at 1.0. mainUpView is
            // raised last so its border stays on top.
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
        // Same focus handling as the first list, for the catalog list row.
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
        // Removes the border from the previously selected item before the new selection is drawn.
        this.focusBridge.setUnFocusView(this.focusView);
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        Logger.debug(TAG, "onItemSelected position: " + position);
        itemView.bringToFront();
        // The selected item is scaled to 1.20 and remembered, so the next pre-select can clear it.
        this.focusBridge.setFocusView(itemView, 1.20f);
        this.focusView = itemView;
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
        Logger.debug(TAG, "onReviseFocusFollow position: " + position);
    }

    /**
     * Hides the cover once the first video frame shows. retryCount always ends at 0.
     */
    public void onVideoFirstFrame() {
        retryCount++;
        coverImage.setVisibility(View.GONE);
        isPendingNext = true;

        retryCount = 0;
    }

    public boolean onBackPressed() {
        // Back is handled in priority order: restore hidden controls, close the catalog panel,
        // close the page selector, otherwise show the exit dialog. It always returns true, so back
        // never reaches the host.
        if (controlsHidden) {
            showControls();
            return true;
        }
        if (bookListLayout.getVisibility() == View.VISIBLE) {
            // The pending message 28 is removed before the panel is hidden.
            HandlerUtil.removeMessages(handler, 28);
            hideCatalogPanel();
            return true;
        }

        if (catalogListLayout.getVisibility() == View.VISIBLE) {
            // The pending message 29 is removed before the selector is hidden.
            HandlerUtil.removeMessages(handler, 29);
            hidePageSelector();
            return true;
        }


        // dialogShowing keeps a second back press from showing the dialog again. It is cleared in
        // the dismiss listener.
        if (!dialogShowing) {
            createSettingsDialog();
            loadingDialog.show();
            dialogShowing = true;
            hideFloatView();
        }
        return true;
    }

    public void createSettingsDialog() {
        // The dialog is built once and reused on every back press.
        if (loadingDialog == null) {
            loadingDialog = new ExitDialog(this.activity, new ExitDialog.Listener() {
                @Override
                public void onCancel() {
                    // dismiss() also fires the dismiss listener, which calls showFloatView again.
                    showFloatView();
                    loadingDialog.dismiss();
                }

                @Override
                public void onConfirm() {

                    loadingDialog.dismiss();
                    hideFloatView();
                    closePlayPage();
                    // An EventMessage is posted only if a collect toggle was attempted on this
                    // page.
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

}
