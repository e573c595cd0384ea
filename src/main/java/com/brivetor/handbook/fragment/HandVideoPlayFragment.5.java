package com.brivetor.handbook.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.tools.FocusUtils;
import com.brivetor.tools.Logger;
import com.brivetor.common.bus.EventBusHelper;
import com.brivetor.common.core.HandlerUtil;
import com.brivetor.common.core.event.AuthEvent;
import com.brivetor.common.dialog.NetStateHelper;
import com.brivetor.common.dialog.ProgressHelper;
import com.brivetor.handbook.R;
import com.brivetor.handbook.net.api.PlayPageApi;
import com.brivetor.handbook.activity.HandHomeActivity;
import com.brivetor.handbook.presenter.PlayPageLoader;
import com.brivetor.handbook.constant.ActivityInitiator;
import com.brivetor.handbook.constant.ConstantCommon;
import com.brivetor.handbook.data.PageButtonResVo;
import com.brivetor.handbook.data.PageEventResVo;
import com.brivetor.handbook.data.PageImgResVo;
import com.brivetor.handbook.data.PaintPageResVo;
import com.brivetor.handbook.data.PlayPageResResponse;
import com.brivetor.handbook.data.PlayPageResVo;
import com.brivetor.handbook.data.remote.DataManager;
import com.brivetor.handbook.download.DownloadInfo;
import com.brivetor.handbook.download.DownloadManager;
import com.brivetor.handbook.helper.FastClickHelper;
import com.brivetor.handbook.helper.MusicHelper;
import com.brivetor.handbook.helper.Status;
import com.brivetor.handbook.helper.UserHelper;
import com.brivetor.handbook.util.FreeBookCache;
import com.brivetor.handbook.util.PreferenceUtil;
import com.brivetor.handbook.view.CatalogListener;
import com.brivetor.handbook.view.CircleProgress;
import com.brivetor.handbook.view.FAImageView;
import com.brivetor.handbook.view.LazyViewPager;
import com.brivetor.handbook.view.OnCollectListener;
import com.brivetor.handbook.view.OnPageChangeListener;
import com.brivetor.handbook.view.OnPageFocusListener;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HandVideoPlayFragment extends BaseBookPlayFragment implements View.OnFocusChangeListener, EventBusHelper.EventHandler,
        OnPageFocusListener, OnPageChangeListener, CatalogListener, OnCollectListener, RecyclerViewTV.OnItemListener {


    RelativeLayout controlLayout;
    public Button nextButton;
    public TextView pageIndicator;
    public Button btnPrevPage;
    public String pageCode = "";

    public int dialogShowing;
    public int exitDialogShowing;


    public long delayTime = 2 * 1000;


    protected List<ResVo> playList = new ArrayList<>();
    protected int playProgressPosition = 0;

    RelativeLayout layoutSideMenu;


    SurfaceView surfaceView;

    public Button autoPlayButton;
    ImageView coverImage3;
    RecyclerViewTV recyclerView;

    public ImageView controlIcon;

    public ResVo currentRes2;

    protected Dialog loadingDialog;

    public PlayHandler handler = new PlayHandler();

    private MusicHelper.PlayerHelperListener playerController;
    private MusicHelper.PlayerStatusHelper completionListener;
    private MusicHelper.PlayerEventListener playerListener2;

    private CircleProgress progressView;

    private boolean isLoading = false;
    private boolean pageInitialized;


    private Context context;
    private LazyViewPager viewPager;
    private PlayPagerAdapter pagerAdapter;
    private int currentPage;
    private int totalPages;
    private int startPage = 1;
    private String bookId = "";
    private HashMap<Integer, PlayPageResResponse> pageResponses = new HashMap<>();
    private boolean eventEnabled = false;
    private PlayPageLoader pageLoader = new PlayPageLoader(new PlayPageApi(DataManager.getInstance()));
    private boolean autoPlay = true;

    private MusicHelper playerHelper;

    private boolean isFirstFocus;
    private int focusDelay;

    protected NetStateHelper exitDialog;
    protected boolean finished;
    protected boolean stopped;
    private ProgressHelper payDialog;
    private Handler progressHandler;


    public class PointValue {
        private float x;
        private float y;

        public PointValue(float x, float y) {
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
     * Linear interpolation of both coordinates. Start (0, 100) to end (200, 0) at fraction 0.25
     * gives (50, 75). A null endpoint yields (0, 0).
     */
    public class PointEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            PointValue start = (PointValue) startValue;
            PointValue end = (PointValue) endValue;
            float x = 0.0F;
            float y;
            if (start != null && end != null) {
                x = start.getX() + (end.getX() - start.getX()) * fraction;
                float startY = start.getY();
                y = fraction * (end.getY() - start.getY()) + startY;
            } else {
                y = 0.0F;
            }
            return new PointValue(x, y);
        }
    }


    class PagePreloadListener implements LazyViewPager.PageChangeListener {
        @Override
        public void onPageScrolled(int position, float scale, int pixel) {
        }

        /**
         * Pager positions are zero-based, so position + 1 is the page on screen and one more is
         * the page after it. For example, position 2 shows page 3 and preloads page 4. Nothing is
         * requested if that page is already cached or lies past the last page.
         */
        @Override
        public void onPageSelected(int position) {
            int page = 0;
            page = position + 1;
            page += 1;
            if (pageResponses != null && !pageResponses.containsKey(page)) {
                if (page > totalPages) {
                    return;
                }
                pageLoader.attachView(HandVideoPlayFragment.this);
                pageLoader.requestPage(bookId, resType, String.valueOf(page));
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    private void goToPreviousPage() {
        // Repeated presses within 1000 ms are ignored.
        if (FastClickHelper.isFastClick(activity, "playBookPreviousPage", 1000)) return;
        // Needs at least two cached pages. If the previous page is not cached, the book is
        // reloaded from that page, and the focus flag makes handlePageResponse jump to it on
        // arrival.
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

    class PlayPagerAdapter extends PagerAdapter {

        private ValueAnimator valueAnimator = null;
        private AnimatorSet animatorSet = null;
        private RotateAnimation rotateAnimation = null;
        private TranslateAnimation slideAnimation;
        ObjectAnimator objectAnimator = null;
        long lastChangeTime = 0;

        private ArrayList<Integer> loadedImgIndexes = new ArrayList<>();


        int designWidth = 1280;
        int baseHeight = 720;

        float scaleX = 1;
        float scaleY = 1;


        @Override
        public int getCount() {
            // The pager reports every page of the book, including pages not loaded yet.
            return totalPages;
        }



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

        private void recycleView(View root) {
            // Dropping the drawable callback keeps a background from holding a reference to its
            // detached view.
            if (root.getBackground() != null) {
                root.getBackground().setCallback(null);
            }
            // FAImageView is checked first so its own stop runs instead of the plain
            // clearAnimation.
            if (root instanceof FAImageView) {
                ((FAImageView) root).stopAnimation();
            } else if (root instanceof ImageView) {
                root.clearAnimation();
            }
            if (root instanceof ViewGroup) {
                // Children are recycled before removeAllViews, because afterwards getChildCount
                // would be 0.
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    recycleView(((ViewGroup) root).getChildAt(i));
                }
                ((ViewGroup) root).removeAllViews();
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Safe cast because instantiateItem always returns a ViewGroup.
            ViewGroup child = (ViewGroup) object;
            recycleView(child);
            container.removeView(child);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent, so the new view can be added to the container directly.
            ViewGroup childView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.act_hand_player_item_root, null);
            ViewGroup p = ((ViewGroup) childView.getParent());
            if (p != null) {
                p.removeAllViews();
            }

            childView = buildPageView(position, childView);

            container.addView(childView);


            return childView;
        }

    }


    private void initPlayerListeners() {
        playerHelper = MusicHelper.getInstance();
        playerController = new MusicHelper.PlayerHelperListener() {

            @Override
            public void onProgress(int position) {

                // Marks audio as running, which togglePlayPause requires before it will pause or
                // resume.
                isLoading = true;
                // Only on page 1 of the event kind (resType 3), once playback passes 30 s. Integer
                // division means this first holds at 31 s.
                if (position / 1000 > 30 && currentPage == 1 && resType == 3) {
                    startProgressCheck();
                }
            }
        };
        playerHelper.setProgressListener(playerController);


        completionListener = new MusicHelper.PlayerStatusHelper() {

            @Override
            public void onCompletion(MediaPlayer player) {
                if (autoPlay) {
                    // Cleared so play/pause keys are ignored until the next track reports
                    // progress.
                    isLoading = false;
                    onDownKey();
                }
            }
        };
        playerHelper.setCompletionListener(completionListener);

        playerListener2 = new MusicHelper.PlayerEventListener() {
            @Override
            public void onStatusChanged(Status status) {
                if (status == Status.error) {
                    if (autoPlay) {
                        scheduleHint();
                    }
                }
            }
        };

        playerHelper.setStatusListener(playerListener2);
    }



    private void startProgressCheck() {
        // Each call drops the previous handler and its pending tick, so at most one check is
        // running.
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
        // Returns if the check was cancelled in the meantime.
        if (playerHelper == null || progressHandler == null) {
            return;
        }
        int position = playerHelper.getCurrentPosition();
        // Whole seconds by integer division, so 29999 ms reads as 29 and polling goes on every 2
        // s. At 30000 ms the check stops and the page advances.
        if (position / 1000 < 30) {
            progressHandler.sendEmptyMessageDelayed(0, 2 * 1000);
        } else {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
            onDownKey();
        }
    }


    private void handlePageResponse(PlayPageResResponse playPageResResponse) {

        if (playPageResResponse == null) {
            Log.d("parseGson", "解析失败");
            return;
        }
        // A page with neither images nor events is handled as the audio-only kind (resType 1). Its
        // code and background music URL go to the handler as message 40, and it is not cached
        // here.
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
                // The enable flag is inverted: a value of 0 turns events on, and null or any other
                // value leaves them off.
                eventEnabled = eventEnable != null && eventEnable.intValue() == 0;
            }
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

                // The first and last pages download everything including the background image
                // (flag true). Middle pages download only their page images, and only when there
                // are some.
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
                // Responses are cached by their one-based page number. A response without a page
                // number throws here and is dropped by the catch, so it never counts as loaded.
                pageResponses.put(playPageResResponse.getPlayPageRes().getPageRes().getPageNum(), playPageResResponse);

                if (pageResponses != null && pageResponses.size() > 0) {
                    if (!pageInitialized) {
                        showFloatView();
                        controlIcon.setVisibility(View.VISIBLE);
                        autoPlay = PreferenceUtil.getBoolean(activity, "hand", "autoplay", false);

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

                        // The page count is read from the entry for startPage, so the first
                        // response to arrive must be that page. Otherwise the lookup throws and
                        // the catch below leaves the page uninitialised.
                        totalPages = pageResponses.get(startPage).getPlayPageRes().getTotalPageNum();
                        pageIndicator.setText(String.valueOf(currentPage) + '/' + totalPages);
                        progressView.setMainProgress(currentPage);
                        progressView.setMaxProgress(totalPages);

                        pageInitialized = true;

                        // The adapter is built only after totalPages is set, because getCount
                        // returns it and the pager sizes itself from that value on setAdapter.
                        pagerAdapter = new PlayPagerAdapter();
                        viewPager.setOnPageChangeListener(new PagePreloadListener());

                        if (startPage > 1) {
                            viewPager.setAdapter(pagerAdapter);
                            // The pager item is zero-based, so startPage 3 opens item 2.
                            viewPager.setCurrentItem(startPage - 1, false);//显示在第几页
                        } else {
                            viewPager.setAdapter(pagerAdapter);
                            pagerAdapter.notifyDataSetChanged();
                        }

                        pageLoader.attachView(HandVideoPlayFragment.this);
                        // Preloads the page after the start page. Later pages are then fetched one
                        // ahead by PagePreloadListener.
                        pageLoader.requestPage(bookId, resType, String.valueOf(startPage + 1));

                        requestResourceDetail(bookId);
                    }
                    // Set when a page was requested that was not cached yet. focusDelay holds that
                    // one-based page number, so the pager moves to item focusDelay - 1 once it
                    // arrives.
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
        List<PageButtonResVo> pageBtnResVoList = new ArrayList<>();
        for (PageButtonResVo resVo : playPageResVo.getPageBtns()) {
            if (resVo.getSrcImgIdx() == pageButtonResVo.getSrcImgIdx()) {
                pageBtnResVoList.add(resVo);
            }
        }
        PageEventResVo musicRes = null;
        for (PageButtonResVo resVo : pageBtnResVoList) {
            // One button on the same image without a target event stops the whole lookup, so no
            // sound plays.
            if (resVo.getDstEventIdx() == null) {
                return;
            }
            // 查找按钮关联的音效事件
            for (PageEventResVo eventResVo : playPageResVo.getPageEvents()) {
                // When several events match, the last one in the list wins.
                if (!TextUtils.isEmpty(eventResVo.getMusicUrl()) && eventResVo.getRequiredFlag().intValue() == 0 && eventResVo.getEventType() != null && eventResVo.getEventType() == 5 && resVo.getDstEventIdx() == eventResVo.getEventIdx()) {
                    musicRes = eventResVo;
                }
            }
        }
        if (musicRes == null) {
            return;
        }
        playEventMusic(musicRes, null);
    }

    private void playEventMusic(PageEventResVo musicRes, List<PageButtonResVo> pageBtnResVoList) {
        if (musicRes == null) {
            return;
        }
        // 存在点击类型的按钮覆盖 不再播放音效类型
        boolean isBtnMusic = false;
        // When a clickable button already targets this event (with a positive index), its own
        // handling plays the sound. A null list never suppresses playback.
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
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // reset returns the reused player to its idle state, which setDataSource requires.
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Starts once preparation finishes. prepareAsync keeps the UI thread from
                    // blocking on the network.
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

    private void jumpToPage(Integer nextPage) {
        // An uncached page is loaded first and shown by handlePageResponse when it arrives. A
        // cached page is shown at once as item nextPage - 1.
        if (!pageResponses.containsKey(nextPage)) {
            Logger.debug("jump2Page", "11 pageNo: " + nextPage);
            isFirstFocus = true;
            focusDelay = nextPage;
            startPlayback(focusDelay, bookId);
        } else {
            viewPager.setCurrentItem(nextPage - 1, false);
            Logger.debug("jump2Page", "22 pageNo: " + nextPage);
        }
        // Focus follows whichever control is visible: the next button in manual mode, the control
        // icon otherwise.
        if (controlLayout.getVisibility() == View.VISIBLE) {
            FocusUtils.requestFocus(nextButton);
        } else {
            FocusUtils.requestFocus(controlIcon);
        }

    }

    private MediaPlayer mediaPlayer = new MediaPlayer();
    boolean isBuffering = false;


    private void scheduleHint() {
        // Page 1 schedules message 42 even when auto play is off. Every branch removes the pending
        // message first so only one is queued.
        if (currentPage == 1) {
            HandlerUtil.removeMessages(handler, 42);
            HandlerUtil.sendEmptyMessageDelayed(handler, 42, 5000);
        } else if (currentPage == totalPages) {
            if (autoPlay) {
                // On the last page, a one-item play list posts 43 almost at once (50 ms). A longer
                // list posts 19 after 5 s. Without auto play the finish dialog is shown instead.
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

    private void showFinishDialog() {
        // Playback stops before the dialog opens. The single-item state is set after show so the
        // dialog is already on screen when updated.
        stopPlay();
        exitDialog.show();
        exitDialog.setSingleItem(playList.size() == 1);
        hideFloatView();
    }

    private void togglePlayPause() {
        // Ignored until progress has been reported for the current track.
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

    private boolean isPayRequired(int page) {
        // This page code is always free.
        if (!TextUtils.isEmpty(pageCode) && pageCode.equals("mbhbw_free")) {
            return false;
        }
        // Auth values 1 to 4 never pay. Other values fall through to the free checks, and only
        // auth 0 can end up paying.
        if (ConstantCommon.auth != 1 && ConstantCommon.auth != 2 && ConstantCommon.auth != 4 && ConstantCommon.auth != 3) {
            if (currentRes2 != null && currentRes2.getFreeFlag() == 1) {
                return false;
            }
            if (FreeBookCache.getFreeList() != null && FreeBookCache.getFreeList().size() > 0 && !TextUtils.isEmpty(bookId)) {
                for (ResVo resVo : FreeBookCache.getFreeList()) {
                    // A book is free when its code appears in the cached free list.
                    if (resVo.getCode().equals(bookId)) {
                        return false;
                    }
                }
            }
            // With auth 0, pages 1 to 4 are free and payment starts at page 5. Page 4 gives false
            // and page 5 gives true.
            return page >= 5 && ConstantCommon.auth == 0;
        }
        return false;
    }



    protected boolean autoPlay2 = false;
    protected int hintDelayMs = 10000;
    protected boolean hintShown = false;



    public void showPayDialog() {
        // The dialog is created once and reused. The float view is hidden while it shows and
        // restored on confirm or dismiss.
        if (payDialog == null) {
            payDialog = new ProgressHelper(activity, new ProgressHelper.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    showFloatView();
                    payDialog.dismiss();
                    // Users without an id go to login, posted 100 ms later. Signed-in users go
                    // straight to payment.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AuthEvent event) {
        if (event == null) {
            return;
        }
        // Runs 100 ms after the auth event. Auth 0 still leads to payment; any other value resumes
        // paging when auto play is on.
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

}
