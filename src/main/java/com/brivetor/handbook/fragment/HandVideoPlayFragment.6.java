package com.brivetor.handbook.fragment;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brivetor.common.constant.TestCommon;
import com.brivetor.common.event.EventBusHelper;
import com.brivetor.common.helper.NetStateHelper;
import com.brivetor.focus.FocusUtils;
import com.brivetor.handbook.R;
import com.brivetor.handbook.data.PageButtonResVo;
import com.brivetor.handbook.data.PageImgResVo;
import com.brivetor.handbook.data.PlayPageResResponse;
import com.brivetor.handbook.data.PlayPageResVo;
import com.brivetor.handbook.download.DownloadManager;
import com.brivetor.handbook.view.CatalogListener;
import com.brivetor.handbook.view.CircleProgress;
import com.brivetor.handbook.view.DisplayUtils;
import com.brivetor.handbook.view.FAImageView;
import com.brivetor.handbook.view.LazyViewPager;
import com.brivetor.handbook.view.OnCollectListener;
import com.brivetor.handbook.view.OnPageChangeListener;
import com.brivetor.handbook.view.OnPageFocusListener;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandVideoPlayFragment extends BaseBookPlayFragment implements View.OnFocusChangeListener,
        EventBusHelper.EventHandler, OnPageFocusListener, OnPageChangeListener, CatalogListener,OnCollectListener,
        RecyclerViewTV.OnItemListener {

    public Button btnPlay;


    ImageView coverImage3;
    public Button autoPlayTip;

    public TextView pageIndicator;

    public Button nextButton;

    public Button previousButton;

    public Button collectButton2;
    RecyclerViewTV recyclerView;

    protected boolean controlsHidden = false;

    RelativeLayout controlLayout;

    public RelativeLayout bottomBarLayout;

    public int state;

    protected View coverView;


    protected Dialog loadingDialog;
    protected NetStateHelper exitDialog;

    private LazyViewPager viewPager;

    private Context context;

    private int currentPage;
    private int imageWidth;
    private int lastPage;
    private int totalPages;
    private CircleProgress progressView;

    private boolean isResumed = false;
    /**
     * 1-based page the book opens on. Values above 1 change how pages are built and shown.
     */
    private int startPage = 1;
    private boolean downloadWaiting = false;
    private String bookId = "";
    /**
     * Page responses keyed by 1-based page number.
     */
    private HashMap<Integer, PlayPageResResponse> pageResponses = new HashMap<>();
    private boolean eventEnabled = false;
    private boolean autoPlay = true;
    private ArrayList<PageImgResVo> bgImgList = new ArrayList<>();

    /**
     * Immutable x/y pair used as the animated value for PointEvaluator.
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
     * Linear interpolation between two points. From (0,0) to (100,50) at fraction 0.5 gives
     * (50,25). A null endpoint yields (0,0).
     */
    public class PointEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {

            FloatPoint startPoint = (FloatPoint) startValue;
            FloatPoint endPoint = (FloatPoint) endValue;

            float x = 0;
            float y = 0;
            if (startPoint != null && endPoint != null) {
                x = startPoint.getX() + fraction * (endPoint.getX() - startPoint.getX());
                y = startPoint.getY() + fraction * (endPoint.getY() - startPoint.getY());
            }
            // 计算后点P
            return new FloatPoint(x, y);
        }
    }


    /**
     * The background size defaults to 1280x720 until a page supplies a qualifying background
     * image.
     */
    class PlayPagerAdapter extends PagerAdapter {

        /**
         * Set only when logging is on.
         */
        long lastChangeTime = 0;

        private TranslateAnimation slideAnimation;

        int bgImgWidth = 1280;
        int bgImgHeight = 720;

        float scaleWidthSize = 1;
        float scaleHeightSize = 1;
        private ArrayList<Integer> cacheImgIdx = new ArrayList<>();

        ObjectAnimator objectAnimator = null;

        /**
         * Builds one page into the given container. The container's old children are recycled and
         * removed first, and the same container is returned.
         */
        private ViewGroup buildPageView(final int position, ViewGroup container) {
            ViewGroup layout = null;
            if (container != null) {//回收对象
                layout = container;
                recycleView(layout);
                layout.removeAllViews();

            }

            // The per-page frame index list and the button bar are reset for every build, so
            // nothing from the previous page leaks in.
            cacheImgIdx.clear();
            if (bottomBarLayout != null && bottomBarLayout.getChildCount() > 0) {
                bottomBarLayout.removeAllViews();
            }

            isResumed = false;
            // When the book opens past page 1 and pages are preloaded offscreen, currentPage stays
            // pinned to startPage. Building a neighbouring page then neither changes the page
            // number nor stops the player.
            if (startPage > 1 && viewPager.getOffscreenPageLimit() > 0) {
                currentPage = startPage;
            } else {
                currentPage = position + 1;

                stopPlayer2();
            }
            // pageResponses is keyed by 1-based page number, while pager positions start at 0.
            // Position 0 reads key 1. A missing entry leaves the page empty apart from the cleared
            // container.
            PlayPageResResponse pageResVo = pageResponses.get(position + 1);
            if (pageResVo == null) {
                Log.d("onPageSelected", "instantiateItem pageResVo=null:position=" + position);
            } else {
                /*左右切换通知当前下载页*/
                DownloadManager.getInstance().setCurrentDownloadPage(currentPage);
                // Shown as current/total, e.g. "3/12".
                pageIndicator.setText(String.valueOf(currentPage) + "/" + totalPages);
                progressView.setMainProgress(currentPage);

                // Page 1 has no previous button. With autoplay off, controls visible and play type
                // 3, focus moves to next so it is not lost on the hidden button.
                if (currentPage == 1) {//第一页没有上一页按钮
                    if (!autoPlay) {
                        if (controlLayout.getVisibility() == View.VISIBLE
                                && playType == 3) {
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
                    boolean isSecondLastPage = false;
                    // True for both the first and the last page. Such pages skip the layered
                    // images below and show only the page background image.
                    if (pageVo.getPageRes().getPageNum().intValue() == totalPages || pageVo.getPageRes().getPageNum().intValue() == 1) {
                        isSecondLastPage = true;
                    }
                    if (pageVo.getPageRes() != null) {

                        String canEvent = pageVo.getPageRes().getIsEventEnable() + "";
                        // The value is turned into a string before the check, so a null value
                        // becomes "null" and leaves events disabled. Events count as enabled only
                        // when the value is "0", in any case.
                        eventEnabled = canEvent != null && canEvent.equalsIgnoreCase("0") ? true : false;
                    }

                    //获取当前页图片本地化资源
                    boolean isAllResDownload = DownloadManager.getInstance().isAllDownloaded(context, bookId, String.valueOf(pageVo.getPageRes().getPageNum()), eventEnabled, isSecondLastPage);

                    // When the page's resources are not all on disk, the page is flagged as
                    // waiting and the cleared container is returned with no images added.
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
                    // Background size detection runs only until four candidates have been
                    // collected. bgImgList lives on the fragment, so it keeps growing across pages
                    // and is never cleared here.
                    if (bgImgList.size() < 4) {
                        if (pageVo.getPageImgs() != null && pageVo.getPageImgs().size() > 0) {
                            PageImgResVo imgResVo = pageVo.getPageImgs().get(0);
                            // Prefers the first image. If it is under 1200x700 and a second image
                            // exists, the second is tried. If the second is also too small, the
                            // choice falls back to the first.
                            if ((imgResVo.getWidth() < 1200 || imgResVo.getHeight() < 700) && pageVo.getPageImgs().size() > 1) {
                                imgResVo = pageVo.getPageImgs().get(1);
                                if ((imgResVo.getWidth() < 1200 || imgResVo.getHeight() < 700)) {
                                    imgResVo = pageVo.getPageImgs().get(0);
                                }
                            }
                            //存在不满分辨率图片
                            if (imgResVo.getWidth() > 1200 && imgResVo.getHeight() > 700 && imgResVo.getWidth() < 1300 && imgResVo.getHeight() < 730) {
                                if (bgImgList.size() <= 0) {
                                    bgImgWidth = imgResVo.getWidth();
                                    bgImgHeight = imgResVo.getHeight();
                                }
                                bgImgList.add(imgResVo);
                            }

                            // The first width seen a second time in the collected list wins, and
                            // its entry supplies both dimensions. With widths 1280, 1260, 1280,
                            // the third entry sets the size. If no width repeats, the size from
                            // the first collected image stays.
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


                            // The ratio is always the larger dimension divided by the smaller, so
                            // it is never below 1. Screen width 1920 with background 1280 gives
                            // 1.5. Screen 1024 with background 1280 gives 1280/1024 = 1.25. Equal
                            // sizes give 1.
                            scaleWidthSize = DisplayUtils.getRealSizeScreenWidth(context) > bgImgWidth ? (DisplayUtils.getRealSizeScreenWidth(context) / (float) bgImgWidth) : (bgImgWidth / (float) DisplayUtils.getRealSizeScreenWidth(context));
                            scaleHeightSize = DisplayUtils.getRealSizeScreenHeight(context) > bgImgHeight ? (DisplayUtils.getRealSizeScreenHeight(context) / (float) bgImgHeight) : (bgImgHeight / (float) DisplayUtils.getRealSizeScreenHeight(context));

                            Log.d("onPageSelected", "bgImgWidth:" + bgImgWidth + " bgImgHeight:" + bgImgHeight
                                    + " scaleWidthSize:" + scaleWidthSize + " scaleHeightSize:" + scaleHeightSize
                                    + " getRealSizeScreenWidth:" + DisplayUtils.getRealSizeScreenWidth(context) + " getRealSizeScreenHeight:" + DisplayUtils.getRealSizeScreenHeight(context)
                            );
                        }
                    }

                    // The layered cover, frame animations and plain images are built only on
                    // middle pages with events disabled. Every other page falls to the
                    // background-image branch.
                    if (!isSecondLastPage && !eventEnabled) {
                        //封面有图片数据资源
                        if (pageVo.getPageImgs() != null && pageVo.getPageImgs().size() > 0) {
                            // Frame-animation frames are grouped by image index. Only images of
                            // type 1 with a positive frame interval count as frames. Every other
                            // image is drawn as a still.
                            Map<Integer, List<PageImgResVo>> pageImages = new HashMap<>();
                            List<PageImgResVo> resVoList = null;
                            for (int m = 0; m < pageVo.getPageImgs().size(); m++) {
                                PageImgResVo resVo = pageVo.getPageImgs().get(m);
                                int idx = resVo.getImgIdx();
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
                                // The first image is always the full-screen cover. It is loaded at
                                // high priority, ahead of the low-priority layers added after it.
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
                                    if (pageImages != null && pageImages.size() > 0 && pageImages.containsKey(imgResVo.getImgIdx())) {//存在帧动画资源
                                        try {
                                            final FAImageView faImgView;
                                            // One animated view per image index. Further frames
                                            // with an index already built are skipped, because
                                            // their bitmaps are fetched by the loop below through
                                            // the group.
                                            if (cacheImgIdx.contains(imgResVo.getImgIdx())) {
                                                continue;
                                            } else {
                                                cacheImgIdx.add(imgResVo.getImgIdx());
                                                faImgView = new FAImageView(context);
                                            }
                                            faImgView.setId(imgResVo.getImgIdx());
                                            faImgView.setAdjustViewBounds(true);
                                            // Size and offsets are the image's own pixel values
                                            // multiplied by the scale. A 200x100 image at scale
                                            // 1.5 becomes 300x150, and a left offset of 40 becomes
                                            // 60.
                                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (imgResVo.getWidth() * scaleWidthSize), (int) (imgResVo.getHeight() * scaleHeightSize));
                                            if (bgImgWidth == imgResVo.getWidth() && bgImgHeight == imgResVo.getHeight()) {
                                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                            }
                                            // Margins are set only when an offset is non-zero. An
                                            // image at 0,0 stays at the top-left, or is centred
                                            // when its size matches the background.
                                            if (imgResVo.getLeftPx() != 0 || imgResVo.getTopPx() != 0) {
                                                layoutParams.setMargins((int) (imgResVo.getLeftPx() * scaleWidthSize), (int) (imgResVo.getTopPx() * scaleHeightSize), 0, 0);
                                            }

                                            faImgView.setScaleType(ImageView.ScaleType.FIT_XY);
                                            faImgView.setLayoutParams(layoutParams);

                                            final ArrayList<PageImgResVo> pageImgFrameList = (ArrayList<PageImgResVo>) pageImages.get(imgResVo.getImgIdx());
                                            if (pageImgFrameList != null && pageImgFrameList.size() > 0) {
                                                for (final PageImgResVo resVo : pageImgFrameList) {
                                                    Glide.with(context)
                                                            .load(resVo.getFullUrl())
                                                            .asBitmap()
                                                            .priority(Priority.LOW)
                                                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                            .into(new SimpleTarget<Bitmap>() {
                                                                @Override
                                                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                                                                    faImgView.addBitmap(resource);
                                                                    // Playback is configured only once the view holds as
                                                                    // many bitmaps as the group has frames. Loads finish
                                                                    // asynchronously, so bitmaps are added in the order
                                                                    // they complete.
                                                                    if (faImgView.getFrameSize() == pageImgFrameList.size()) {/*设置动画播放次数*/
                                                                        // The first frame's repeat type decides playback for
                                                                        // the whole group: above 1000 loops forever, below
                                                                        // 1000 is used as a repeat count.
                                                                        faImgView.setLoop(pageImgFrameList.get(0).getRepeatType() > 1000);
                                                                        if (pageImgFrameList.get(0).getRepeatType() < 1000) {
                                                                            faImgView.setAnimationRepeatCount(pageImgFrameList.get(0).getRepeatType());
                                                                        }
                                                                        faImgView.setInterval(pageImgFrameList.get(0).getFrameInterval());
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
                                                                            // A frame animation that is the target of a type 1
                                                                            // button is not started here. It is left for that
                                                                            // button to trigger. A button target with no type 1
                                                                            // button starts at once.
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
                                        // An image exactly as wide or as tall as the background
                                        // fills the parent in that dimension. Otherwise it is
                                        // scaled by the same ratio as the frames.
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

                                        // A button target image is loaded only if it starts
                                        // visible. A hidden one gets no image request here.
                                        if (isTargetedByButton(imgResVo.getImgIdx(), pageVo.getPageBtns())) {//是按钮跳转目标图片
                                            if (imgResVo.getIsVisible() == 1) {//页面=图片可见
                                                otherImgView.setVisibility(View.VISIBLE);
                                                Glide.with(context).load(imgResVo.getFullUrl()).priority(Priority.LOW).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(otherImgView);
                                            } else {
                                                otherImgView.setVisibility(View.GONE);
                                            }
                                        } else {
                                            if (isTargetedByEvent(imgResVo.getImgIdx(), pageVo.getPageEvents())) {//是触屏事件目标图片
                                                // Visibility and loading of event target images are
                                                // left to applyPageEvents, not to the isVisible
                                                // check below.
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

                    // With the same preload condition, showPage runs only for the start page.
                    // Preloaded neighbours are built without being shown.
                    if (startPage > 1 && viewPager.getOffscreenPageLimit() > 0) {
                        if (currentPage == startPage) {
                            showPage(pageVo);
                        }
                    } else {
                        showPage(pageVo);
                    }

                    if (pageVo.getPageBtns() != null && pageVo.getPageBtns().size() > 0) {
                        bottomBarLayout.setVisibility(View.VISIBLE);
                        ArrayList<Integer> cacheSrcImgIdx = new ArrayList<>();

                        for (PageButtonResVo btnVo :
                                pageVo.getPageBtns()) {//按钮不重复
                            // Precedence matters here: && binds tighter than ||, so the visibility
                            // and duplicate-source checks apply only to type 0 buttons. Types 1
                            // and 2 always get a hotspot, even when their source image repeats. A
                            // null button type gets no hotspot at all.
                            if (btnVo.getButtonType() != null && (btnVo.getButtonType() == 0 && isImgVisible(btnVo.getSrcImgIdx(), pageVo) && !cacheSrcImgIdx.contains(btnVo.getSrcImgIdx())
                                    || btnVo.getButtonType() == 2 || btnVo.getButtonType() == 1)) {

                                // Every accepted button records its source index, whatever its
                                // type. A type 1 or 2 button therefore also stops a later type 0
                                // button with the same source from adding a second hotspot.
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

                                // Hotspots are 10dp squares scaled like the page images. They are
                                // fully transparent but focusable, so they take D-pad focus
                                // without drawing anything over the page.
                                RelativeLayout.LayoutParams otherLayoutParams = new RelativeLayout.LayoutParams((int) (DisplayUtils.dip2px(context, 10) * scaleWidthSize), (int) (DisplayUtils.dip2px(context, 10) * scaleHeightSize));
                                coverImage2.setAdjustViewBounds(true);
                                if (btnVo.getLeftPx() != 0 || btnVo.getTopPx() != 0) {
                                    otherLayoutParams.setMargins((int) (btnVo.getLeftPx() * scaleWidthSize), (int) (btnVo.getTopPx() * scaleHeightSize), 0, 0);
                                }
                                coverImage2.setAlpha(0);
                                coverImage2.setLayoutParams(otherLayoutParams);

                                coverImage2.setScaleType(ImageView.ScaleType.FIT_XY);
                                coverImage2.setFocusable(true);
                                coverImage2.setFocusableInTouchMode(true);
                                coverImage2.setOnFocusChangeListener(HandVideoPlayFragment.this);
                                bottomBarLayout.addView(coverImage2);
                            }


                        }
                        // Focus chain with one hotspot: previous, then the hotspot, then next. The
                        // key listeners below override the default D-pad moves so this chain
                        // holds.
                        if (bottomBarLayout.getChildCount() > 0) {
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
                                                    // The page is rebuilt when it turns, so focus goes
                                                    // back to the previous button only after a 200 ms
                                                    // delay.
                                                    new android.os.Handler().postDelayed(
                                                            new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    FocusUtils.requestFocus(previousButton);
                                                                }
                                                            }, 200);
                                                    return true;
                                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                                    // While the player view is showing, directional keys
                                                    // are consumed so focus cannot reach the page
                                                    // hotspots.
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
                                // This branch has at least two hotspots, so index i + 1 exists for
                                // the first one. The outer ends link to the previous and next
                                // buttons.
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
                        bottomBarLayout.setVisibility(View.GONE);

                        // With no buttons on the page, only left on previous and right on next
                        // turn pages. Other directions are swallowed only while the player view
                        // shows.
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

                    // Progress is saved here only when no pages are preloaded offscreen. Otherwise
                    // building neighbours would record the wrong page.
                    if (viewPager.getOffscreenPageLimit() <= 0) {
                        saveBookProgress();//保存默认选中页码
                    }
                }
            }

            return layout;
        }
    }

    /**
     * Loads page data one page ahead of the selection.
     */
    class PagePreloadListener implements LazyViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions are 0-based and pages 1-based, so position + 2 is the page after the
            // selected one. Selecting position 0 requests page 2 if it is not cached and does not
            // exceed totalPages.
            int targetPage = position + 2;
            if (pageResponses != null && !pageResponses.containsKey(targetPage)) {
                if (targetPage <= totalPages) {
                    pageLoader.setListener(HandVideoPlayFragment.this);
                    pageLoader.requestPage(bookId, playType, String.valueOf(targetPage));
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
