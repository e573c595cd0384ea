// Stand-in for BGABanner (cn.bingoogolapple:bga-banner), which no registry serves: only the
// members this app calls. A ViewPager of ImageViews, one per model, filled through the Adapter;
// pages with setCurrentItem and, when auto-play is on, moves to the next page every few seconds
// (wrapping to the first).
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {
    private static final int AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager viewPager;
    private final List<View> views = new ArrayList<>();
    private List<?> models = new ArrayList<>();
    private Adapter adapter;
    private Delegate delegate;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean autoPlayAble = true;
    private boolean attached;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (views.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
            }
        }
    };

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        // Only the pager is added, with no page indicator, unlike BGABanner, which shows indicator
        // points or a page number over the pages.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // 每次换页后重新计时
                scheduleAutoPlay();
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        scheduleAutoPlay();
    }

    /** 引导页的“进入”和“跳过”按钮（id 为 0 表示没有） */
    public void setEnterSkipViewIdAndDelegate(int enterViewResId, int skipViewResId, final GuideDelegate guideDelegate) {
        for (int id : new int[]{enterViewResId, skipViewResId}) {
            if (id == 0) {
                continue;
            }
            View view = getRootView().findViewById(id);
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (guideDelegate != null) {
                        guideDelegate.onClickEnterOrSkip();
                    }
                });
            }
        }
    }

    /** 每个 model 一页（ImageView），内容由 Adapter 填充 */
    public void setData(List<?> models, List<String> tips) {
        // The tips list is ignored in this stub, unlike BGABanner, which shows each page's tip
        // text as the pages change.
        this.models = models != null ? models : new ArrayList<>();
        views.clear();
        for (int i = 0; i < this.models.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i;
            imageView.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onBannerItemClick(BGABanner.this, v, BGABanner.this.models.get(position), position);
                }
            });
            views.add(imageView);
        }
        viewPager.setAdapter(new BannerPagerAdapter());
        scheduleAutoPlay();
    }

    public void setCurrentItem(int item) {
        if (item >= 0 && item < views.size()) {
            viewPager.setCurrentItem(item, true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        scheduleAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private void scheduleAutoPlay() {
        removeCallbacks(autoPlayTask);
        if (autoPlayAble && attached && views.size() > 1) {
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            if (adapter != null) {
                adapter.fillBannerItem(BGABanner.this, view, models.get(position), position);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
