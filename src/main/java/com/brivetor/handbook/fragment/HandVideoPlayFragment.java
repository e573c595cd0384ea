package com.brivetor.handbook.fragment;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common._base.universal.UniversalRunnable;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.event.EventBusHelper;
import com.brivetor.common.helper.NetStateHelper;
import com.brivetor.common.helper.ProgressHelper;
import com.brivetor.common.service.player.PlayerService;
import com.brivetor.common.utils.HandlerUtil;
import com.brivetor.handbook.R;
import com.brivetor.handbook.activity.HandHelpActivity;
import com.brivetor.handbook.constant.ActivityInitiator;
import com.brivetor.handbook.data.PageImgResVo;
import com.brivetor.handbook.data.PlayPageResCatalogResponse;
import com.brivetor.handbook.data.PlayPageResResponse;
import com.brivetor.handbook.data.remote.DataManager;
import com.brivetor.handbook.database.DefaultDAO;
import com.brivetor.handbook.download.DownloadManager;
import com.brivetor.handbook.entity.BookInfo;
import com.brivetor.handbook.helper.MusicHelper;
import com.brivetor.handbook.helper.Status;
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
import com.brivetor.handbook.util.MagicBoxUtil;
import com.brivetor.handbook.util.PreferenceUtil;
import com.brivetor.handbook.view.CatalogListener;
import com.brivetor.handbook.view.CircleProgress;
import com.brivetor.handbook.view.GifView;
import com.brivetor.handbook.view.LazyViewPager;
import com.brivetor.handbook.view.OnCollectListener;
import com.brivetor.handbook.view.OnPageChangeListener;
import com.brivetor.handbook.view.OnPageFocusListener;
import com.brivetor.player.PlayerCallbackImpl;
import com.brivetor.player.api.PlayerCallback;
import com.brivetor.util.FocusUtils;
import com.brivetor.util.Logger;
import com.open.androidtvwidget.bridge.RecyclerViewBridge;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class HandVideoPlayFragment extends BaseBookPlayFragment implements View.OnFocusChangeListener, EventBusHelper.EventHandler
,OnPageFocusListener, OnPageChangeListener, CatalogListener, OnCollectListener, RecyclerViewTV.OnItemListener {
    RelativeLayout controlLayout;
    RelativeLayout layoutSideMenu;
    RelativeLayout errorLayout;

    public Button nextButton;
    public Button collectButton;
    public Button btnSubscribe;
    public Button btnPlay;
    public Button collectButton2;
    public Button autoPlayTip;
    public TextView titleView;
    public RelativeLayout bottomLayout;
    public RelativeLayout catalogLayout;
    public RelativeLayout bookListLayout;
    public RelativeLayout bottomBarLayout;
    public RelativeLayout catalogListLayout;

    public int startPosition;
    public int playCirculation;
    public int playProgressPosition;

    protected View coverView;

    private MusicHelper.PlayerHelperListener playerController;
    private MusicHelper.PlayerStatusHelper completionListener;
    private MusicHelper.PlayerEventListener playerListener2;

    private boolean isLoading;

    private CircleProgress progressView;

    private MainUpView mainUpView;
    private RecyclerViewBridge focusBridge;
    private View focusView;

    private LinearMainLayout catalogLinearLayout;
    private SmoothHorizontalScrollView catalogScrollView;

    private LinearMainLayout catalogLinearList;
    private SmoothHorizontalScrollView catalogScrollView2;

    public ResVo currentRes2;

    protected Dialog loadingDialog;
    protected NetStateHelper exitDialog;
    protected boolean dialogShowing;
    protected boolean exitDialogShowing;

    private LazyViewPager viewPager;
    private PlayPagerAdapter pagerAdapter;
    private Context context;

    private int imageWidth;
    private int lastPage;
    private int currentPage;
    private int totalPages;

    private MusicHelper playerHelper;

    private View focusedChildView;
    private boolean isFirstFocus;
    private int focusDelay;
    private boolean fingerTipHidden;
    private ProgressHelper payDialog;
    private Handler progressHandler;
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

    public String pageCode = "";
    public String pageName = "";
    /** 播放列表 */
    protected List<ResVo> playList = new ArrayList<ResVo>();
    /** 每页条数 */
    protected int pageSize = 10;
    /** 播放页码 */
    protected int pageIndex = 0;

    protected long autoHideDelay = 6000;
    public long delayTime = 2000;
    /** 是否已隐藏全屏控制按钮 */
    protected boolean controlsHidden = false;

    public PlayHandler handler = new PlayHandler();
    private boolean isResumed = false;

    private int startPage=1;
    private boolean downloadWaiting = false;
    private String bookId="";
    /**
     * Responses for loaded pages, keyed by page number; PagePreloadListener checks it before
     * requesting a page.
     */
    private HashMap<Integer, PlayPageResResponse> pageResponses = new HashMap<>();
    private boolean eventEnabled = false;
    private ResRequest resRequest = new ResRequest(new ResDataSource(DataManager.getInstance()));
    private CollectRequest collectRequest = new CollectRequest(new CollectDataSource(DataManager.getInstance()));
    private StoreRequest storeRequest = new StoreRequest(new StoreDataSource(DataManager.getInstance()));
    private PlayPageLoader pageLoader = new PlayPageLoader(new PlayPageApi(DataManager.getInstance()));
    private CatalogRequest catalogRequest = new CatalogRequest(new PlayLogDataSource(DataManager.getInstance()));

    private boolean autoPlay = true;
    private boolean isPendingNext = false;
    private boolean isMuted = false;
    private MediaPlayer mediaPlayer = new MediaPlayer();

    /** 翻页时预加载后面第二页的数据 */
    class PagePreloadListener implements LazyViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // The page two after the selected index is requested, e.g. selecting index 3 asks for
            // page 5; keys in pageResponses are these page numbers.
            int targetPage = i+2;
            // Pages already in pageResponses or beyond totalPages are not requested again, so
            // swiping back and forth does not repeat loads.
            if (pageResponses!=null&&!pageResponses.containsKey(targetPage)) {
                if (targetPage>totalPages) {
                    return;
                }
                // The callback is set again before every load so the result comes back to this
                // fragment.
                pageLoader.setCallback(HandVideoPlayFragment.this);
                pageLoader.loadPage(bookId, resType, String.valueOf(targetPage));
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    boolean isBuffering = false;
    protected boolean autoPlay2 = false;
    /**
     * 10 * 1000 = 10000 ms.
     */
    protected int hintDelayMs = 10* 1000;

    UniversalRunnable progressTicker = new UniversalRunnable() {
        @Override
        public void run() {
            if (handler == null) {
                return;
            }
            // Seeking is skipped until both currentRes and currentRes2 are set.
            if (currentRes != null && currentRes2!=null) {
                // getData() must hold an Integer; any other type throws ClassCastException here.
                int current = (Integer) getData();
                seekToMedia(current);
            }
        }
    };

    protected boolean isHandling = false;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.bt_play_previous) {
                // With resType 3 the previous and next buttons turn pages; otherwise they move
                // through the playlist, with 1 meaning previous and 2 meaning next.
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
                // For resType 1 the button does nothing, and the preference below is not written
                // either.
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
                        // Turning auto-play on while nothing is playing (no helper, not playing,
                        // or stopped) advances at once instead of waiting for the next completion.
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
                // The choice is stored under "hand"/"autoplay" whichever way it was toggled.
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
                // Acts as a toggle: if the side menu or error view is showing, the controls come
                // back; otherwise they are hidden.
                if (layoutSideMenu.getVisibility()== View.VISIBLE || errorLayout.getVisibility()==View.VISIBLE) {
                    showControls();
                }else{
                    hideControls();
                }
            }
            else if (v.getId() == R.id.bt_book_catalog) {
                // The first press only moves the catalog selection to the current page (index
                // currentPage - 1); the page selector opens only once that item is already
                // selected.
                if (bookAdapter.getSelectedIndex()!=bookAdapter.getIndexForPage(currentPage-1)) {
                    bookAdapter.selectItem(bookAdapter.getIndexForPage(currentPage - 1),true);
                }else{
                    showPageSelector();
                    showControls();
                }
            }
            else if (v.getId() == R.id.bt_help) {
                showControls();
                // After 300 ms the floating view is taken down before HandHelpActivity opens;
                // hideFloatView sets fingerTipHidden, so onResume can add it back later.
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
        // Only focus gain moves the finger view; losing focus leaves it where it is.
        if (hasFocus) {
            moveFingerTo(v);
        }
    }

    public class FloatPoint {
        private float x;
        private float y;

        public FloatPoint(float x_, float y_) {
            x = x_;
            y = y_;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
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

    private ArrayList<ImageView> indicatorViews = new ArrayList<>();

    boolean isTouchEnabled = false;
    boolean isLastPage = false;
    private List<ResVo> historyList = new ArrayList<>();
    private CatalogAdapter bookAdapter = null;
    private boolean focusMovedLeft = false;
    private boolean focusMovedRight = false;

    Handler focusHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be an Integer position. isFocusReady returns to true only once this
            // message has been handled.
            recyclerView.setDefaultSelect((int)msg.obj);
            isFocusReady = true;

            Logger.debug(tag,"mFocusHandler position: "+(int)msg.obj);
        }
    };
    private boolean isFocusReady = true;

    private WindowManager windowManager = null;
    private View fingerView = null;
    private WindowManager.LayoutParams fingerLayoutParams = null;

    private DownloadManager.DownLoadCountChangeListener downloadListener = new DownloadManager.DownLoadCountChangeListener() {
        @Override
        public void downloadCountChanged() {
            DownloadManager.getInstance().setCurrentDownloadPage(currentPage);
            // Message 41 is sent only while downloadWaiting is set and every item for currentPage
            // is downloaded; the last flag is true on the first and last pages.
            if(downloadWaiting&&DownloadManager.getInstance().isAllDownloaded(context, bookId, String.valueOf(currentPage), eventEnabled, currentPage == totalPages||currentPage==1)){
                if (handler!=null) {
                    handler.sendEmptyMessage(41);
                }

            }
        }
    };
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

    @Override
    public PlayFragmentCallback createPlaylistManager() {
        // pageSize (10) sets how many items the presenter loads per request.
        return new PlayFragmentPresenter(activity, this, pageSize);
    }



    public  void parseArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageName = arguments.getString("type", "");
            pageCode = arguments.getString("value", "");
            resType = 1;
            // newInstance never puts "resType", so fragments built through it read the default 1
            // here.
            resType = arguments.getInt("resType", 1);
            Logger.debug(tag, "intentType: " + pageName + " intentValue:" + pageCode+" resType:"+resType);
            // A stored 0 is treated like the default 1, and playCirculation below does the same,
            // so neither reaches later code as 0.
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
        toggleAspectRatio(false,playCirculation);

        // Whatever the arguments held, resType leaves this method as 3, so the values read above
        // only reach the log line; toggleAspectRatio runs before this override.
        resType = 3;
    }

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // resType is set to 2 here, before parseArguments gets a chance to run; context is the
        // application context, not the activity.
        rootView = inflater.inflate(R.layout.fragment_hand_video_play, container, false);
        resType  = 2;
        context = AppCommon.getContext();
        // Registration here is balanced by EventBus.getDefault().unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // The adapter is created before initViews and shares the fragment's handler, so its
        // messages go to the same queue.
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
            // Any catalog message still pending is dropped first, so only the latest page list
            // reaches the handler. catalogResponse itself must not be null.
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

        // Playback resumes only for resType 3 and only from the paused state, which matches
        // onPause pausing only while playing.
        if (resType == 3 && isResumed && playerHelper !=null && playerHelper.getState() == Status.paused) {
            resumeMusic();
        }
    }


    @Override
    public void onPause() {
        EventBusHelper.getInstance().pause();
        // Pausing goes through the toggle, so it runs only while playing to avoid starting
        // playback instead.
        if (playerHelper!=null&&playerHelper.isPlaying()) {
            toggleMusicPlayback();
        }
        hideFloatView();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Removes the view but keeps windowManager and sets fingerTipHidden, so showFloatView can add
     * the same view back.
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
     * Unlike hideFloatView, this clears windowManager, so showFloatView cannot add the view again
     * afterwards.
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
    private void showFloatView(){
        try {
            // Only a view removed by hideFloatView is added back; calling this twice does not add
            // it twice.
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
            // stop and reset run only while playing; release always runs, and after it this
            // MediaPlayer cannot be used again.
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

        // This fragment is registered with both EventBusHelper (in onResume) and EventBus (in
        // onCreateView); each has its own unregister here.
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
            // Listeners are removed before stopAll and release, so stopping does not call back
            // into this fragment while it is being torn down.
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
        // context is cleared only after the download manager, which was given it, has been stopped
        // and its listener removed.
        context = null;
        MagicBoxUtil.clearToast("");
        super.onDestroyView();
    }

    /**
     * Returns null for an empty code or when no rows match, never an empty list; rows come newest
     * id first.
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
    
}
