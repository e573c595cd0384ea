/*
 * Shows a horizontal carousel of images with indicator dots and a timed auto-advance.
 * setDataAndPlay builds one ImageView per URL, handing each to the optional ImageLoader, then
 * rebuilds the dots and installs the adapter, page listener and fade transformer before posting
 * the first delayed tick. The Handler moves one page per tick and reposts itself until isStop is
 * set; the manual next and previous calls clear pending ticks and restart the delay. Each page
 * selection goes back through the listener to move the dot state and notify the ImageLoader, so
 * setImageLoader has to be called before setDataAndPlay.
 */
package com.brivetor.hand.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.ott.handbook.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout{
    /**
     * 记录前一个点（dot）图标的 index 位置
     */
    private int preIndex;

    private Context context;

    /**
     * 记录当前 banner 图片集。
     */
    private List<ImageView> mImageList;

    /**
     * 主视图 ViewPager
     */
    private ViewPager mViewPager;

    /**
     * 当前 LayoutView 最低层的 LinearLayout, 展示（dots）小图标。
     */
    private LinearLayout linearLayoutDots;

    private View dot_bg;

    /**
     * Optional; while null, no images are loaded and page selections are not reported.
     */
    private ImageLoader imageLoader;

    /**
     * 定时展示图片间隔时间。
     */
    private int PAGER_TIOME;
    /**
     * Set only by stopAutoPlay and cleared only by setDataAndPlay; while true, the Handler stops
     * reposting and startAutoPlay does nothing.
     */
    private boolean isStop = false;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the auto-advance tick; each tick moves one page and schedules the next,
            // forming a self-sustaining loop.
            if (msg.what == 0) {
                // With 3 images the last item is 2, so the tick on item 2 jumps back to 0 instead
                // of moving on to item 3.
                if (mViewPager.getCurrentItem() == mImageList.size() - 1) {
                    //若已滚动到最后一张图片则重新设置当前item为第一个（position = 0）
                    mViewPager.setCurrentItem(0);
                } else {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                }
                if (!isStop){
                    sendEmptyMessageDelayed(0, PAGER_TIOME);
                }
            }
        }
    };


    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * 初始化控件。
     */
    public void init(Context context) {
        // Inflating with attachToRoot true makes the layout a child of this FrameLayout, so the
        // dot views below can be found directly on this view.
        View view = LayoutInflater.from(context).inflate(R.layout.banner_view, this, true);
        this.mViewPager = view.findViewById(R.id.viewPager);
        this.linearLayoutDots = findViewById(R.id.lineLayout_dot);
        this.dot_bg = findViewById(R.id.dot_bg);
    }

    /***
     * 初始化 view 数据，并开始播放循环任务。
     * url为imageView的下载链接
     */
    public void setDataAndPlay(List<String> url , boolean isDot) {
        // A null or empty list leaves the previous pages, dots and timer untouched.
        if (url == null || url.size() <= 0){
            return;
        }
        // An interval of 0 would fire ticks with no delay, so it defaults to 3000 ms; a value set
        // earlier by setFlipInterval is kept.
        if (PAGER_TIOME == 0){
            PAGER_TIOME = 3000;
        }
        // Nothing in this class makes the dot area visible again once it is hidden.
        if (!isDot){
            dot_bg.setVisibility(GONE);
        }
        // Clearing the flag here is the only way to re-enable startAutoPlay and the Handler's
        // repost after stopAutoPlay.
        isStop = false;
        initData(url);
        initView();
    }

    /**
     * 播放下一个
     */
    public void setPlayNext(){
        // Dropping queued ticks before moving restarts the full interval, so a manual step is not
        // followed by an early automatic one; the tick is reposted here even after stopAutoPlay.
        handler.removeCallbacksAndMessages(null);
        // No wrap-around is done here, unlike in the Handler.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        handler.sendEmptyMessageDelayed(0, PAGER_TIOME);
    }
    /**
     * 播放上一个
     */
    public void setPlayPre(){
        handler.removeCallbacksAndMessages(null);
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        handler.sendEmptyMessageDelayed(0, PAGER_TIOME);
    }

    /**
     * 设置轮播的间隔
     */
    public void setFlipInterval(int time){
        // Applies from the next posted tick; a value of 0 is replaced by 3000 only when
        // setDataAndPlay runs.
        PAGER_TIOME = time;
    }

    /**
     * 开启轮播
     */
    public void startAutoPlay(){
        if (!isStop){
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, PAGER_TIOME);
        }
    }
    /**
     * 停止轮播
     */
    public void stopAutoPlay(){
        // Besides clearing the queue, the flag blocks both the Handler's repost and startAutoPlay
        // until setDataAndPlay runs again.
        isStop = true;
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * 向 ViewPager 添加图片集合数据。
     */
    public void initData(List<String> url) {
        // A fresh list replaces the old one, and the adapter built by initView holds this list, so
        // initView must run after initData.
        mImageList = new ArrayList<>();
        for (String u : url) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (this.imageLoader != null) {
                 this.imageLoader.glideImageLoad(u,imageView);
            }
            mImageList.add(imageView);
        }
        //构造 指示 dots
        initDot(mImageList.size());
    }


    /**
     * 构造 指示 dots
     */
    private void initDot(int size) {
        // The left padding on each dot is what spaces the dots apart.
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.width_10);
        linearLayoutDots.removeAllViews();
        // Matches the first dot being the current one after a rebuild.
        preIndex = 0;
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.selector_viewpage_dot);
            imageView.setPadding(padding, 0, 0, 0);

            linearLayoutDots.addView(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A disabled dot marks the current page, as setCurrentDot uses it; doing this on every
            // pass has the same effect as doing it once.
            this.linearLayoutDots.getChildAt(0).setEnabled(false);
        }
    }


    /**
     * 更新 dots icons
     */
    private void setCurrentDot(int position) {
        // Moving from page 0 to 1 disables dot 1, re-enables dot 0 and records 1; preIndex only
        // moves on when its old dot exists.
        if (this.linearLayoutDots.getChildAt(position) != null) {
            this.linearLayoutDots.getChildAt(position).setEnabled(false);
        }
        if (this.linearLayoutDots.getChildAt(preIndex) != null) {
            this.linearLayoutDots.getChildAt(preIndex).setEnabled(true);
            preIndex = position;
        }
    }


    /**
     * 设置ViewPager数据
     */
    public void initView() {
        //ViewPager
        ViewPagerAdapter adapter = new ViewPagerAdapter(mImageList, mViewPager);
        mViewPager.setAdapter(adapter);
        // Replaces any listener from an earlier setDataAndPlay, so only the newest dots and loader
        // are updated.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (imageLoader != null){
                    imageLoader.setSelectedPage(i);
                }
                setCurrentDot(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // true draws the pages in reverse order; the transformer fades each page by its offset
        // from the centre.
        mViewPager.setPageTransformer(true, new PageTransform());
        // Page 0 is selected first, then startAutoPlay replaces any pending tick, so the first
        // automatic move comes one full interval later.
        setFirstLocation();
        startAutoPlay();
    }

    /**
     * 处理第一次播放时的位置逻辑
     */
    private void setFirstLocation() {
        mViewPager.setCurrentItem(0);
    }

    public class ViewPagerAdapter extends PagerAdapter {
        private List<ImageView> images;
        private ViewPager viewPager;

        public ViewPagerAdapter(List<ImageView> images, ViewPager viewPager) {
            this.images = images;
            this.viewPager = viewPager;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView instances are added and removed on each pass rather than created,
            // so each image is loaded only once in initData.
            ImageView imageView = images.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(images.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 翻页时按位置调整页面透明度
     */
    public class PageTransform implements ViewPager.PageTransformer {
        /**
         * The lowest alpha a page in view fades to; setMinScale keeps it within 0 to 1.
         */
        private float mMinScale = 0.4f;

        public PageTransform() {
        }

        public PageTransform(float scale) {
            this.setMinScale(scale);
        }

        @Override
        public void transformPage(View page, float position) {
            // Positions below -1 or above 1 are fully off screen and are hidden; the ranges -1 to
            // 0 and 0 to 1 fade the outgoing and incoming pages.
            if (position < -1) {
                handleInvisiblePage(page, position);
            } else if (position <= 0) {
                handleLeftPage(page, position);
            } else if (position <= 1){
                handleRightPage(page, position);
            } else {
                handleInvisiblePage(page, position);
            }
        }

        public void handleLeftPage(View page, float position) {
            // At position -0.5 with the default 0.4, alpha is 0.4 + 0.6 * 0.5 = 0.7; position 0
            // gives 1 and position -1 gives 0.4.
            ViewCompat.setAlpha(page, mMinScale + (1 - mMinScale) * (1 + position));
        }

        public void handleRightPage(View page, float position) {
            // Mirrors the left page, so position 0.5 also gives 0.7.
            ViewCompat.setAlpha(page, mMinScale + (1 - mMinScale) * (1 - position));
        }

        public void handleInvisiblePage(View page, float position) {
            ViewCompat.setAlpha(page, 0);
        }

        public void setMinScale(float minScale) {
            // Out-of-range values are ignored and the previous floor is kept.
            if (minScale < 0 || minScale > 1) {
                return;
            }
            mMinScale = minScale;
        }
    }

    /**
     * 以固定时长执行滚动，忽略传入的 duration
     */
    public class BannerScroller extends Scroller {
        /**
         * The constructor always overwrites this default.
         */
        private int mDuration = 1000;

        public BannerScroller(Context context, int mDuration) {
            super(context);
            this.mDuration = mDuration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration passed in is ignored so every scroll takes mDuration.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }


    /**
     * 修改ViewPage的翻页滚动时长
     */
    public void setPageChangeDuration(int duration){
        try {
            // Swaps ViewPager's private scroller by reflection so every page change, manual or
            // automatic, takes the given duration; if the lookup or assignment throws, the stack
            // trace is printed and the current scroller stays.
            Field localField = ViewPager.class.getDeclaredField("mScroller");
            localField.setAccessible(true);
            localField.set(mViewPager, new BannerScroller(context,duration));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * glideImageLoad is called once per URL while the pages are built; setSelectedPage is called
     * with each newly selected index.
     */
    public interface ImageLoader{
        void glideImageLoad(String url, ImageView imageView);

        void setSelectedPage(int position);
    }
}
