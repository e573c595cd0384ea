package com.brivetor.handbook.fragment;

import android.animation.TypeEvaluator;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common._base.universal.StatisticsReporter;
import com.brivetor.common.event.EventBusHelper;
import com.brivetor.handbook.activity.HandVideoActivity;
import com.brivetor.handbook.data.PlayPageResResponse;
import com.brivetor.handbook.view.CatalogListener;
import com.brivetor.handbook.view.LazyViewPager;
import com.brivetor.handbook.view.OnCollectListener;
import com.brivetor.handbook.view.OnPageChangeListener;
import com.brivetor.handbook.view.OnPageFocusListener;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import java.util.List;

public class HandVideoPlayFragment extends BaseBookPlayFragment implements
        View.OnFocusChangeListener, EventBusHelper.EventHandler, OnPageFocusListener,
        OnPageChangeListener, CatalogListener, OnCollectListener, RecyclerViewTV.OnItemListener {

    /** 当前播放页码 从1开始 */
    private int startPage = 1;
    /** 当前播放的绘本id */
    private String bookId = "";
    /** 当前播放的资源信息 */
    public ResVo currentRes2;
    public ImageView controlIcon;

    public TextView pageIndicator;
    private LazyViewPager viewPager;
    private PlayPagerAdapter pagerAdapter;
    RelativeLayout controlLayout;
    public RelativeLayout catalogLayout, bookListLayout;
    RecyclerViewTV recyclerView;
    RelativeLayout errorLayout;
    ImageView coverImage3;
    protected Dialog loadingDialog;
    private CatalogAdapter bookAdapter = null;

    public RelativeLayout bottomBarLayout;
    public int lastIndex;

    public class PlayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 27:
                    showControls();
                    break;
                case 19:
                    playNextOrPrevious(2);
                    break;
                // msg.obj must be a PlayPageResResponse. The first-frame handling runs before the
                // page content is applied.
                case 200:
                    onVideoFirstFrame();
                    // 加载绘本页内容
                    handlePageResponse((PlayPageResResponse) msg.obj);

                    break;
                case 39:
                    refreshPlaylist();
                    break;
                case 46:
                    refreshPageRows();
                    // msg.obj must be a Boolean. A null value throws when it is unboxed.
                    if ((Boolean) msg.obj) {
                        showPageSelector();
                        showControls();
                    }
                    break;
                case 28:
                    // 隐藏页码切换面板
                    hidePageSelector();
                    break;
                case 29:
                    hideCatalogPanel();
                    break;
                case 43:
                    restartPlayback(1, bookId);
                    break;
                case 18:
                    closePlayPage();
                    break;
                case 41:
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                    break;
                case 44:
                    // startPage is 1-based but the pager index is 0-based. False jumps to the page
                    // without a scroll animation.
                    viewPager.setCurrentItem(startPage - 1, false);
                    break;
                case 40:
                    // 加载资源播放
                    String[] data = (String[]) msg.obj;
                    // Only a two-element array is played, and its elements are passed to playVideo
                    // in order. Anything else is ignored.
                    if (data != null && data.length == 2) {
                        playVideo(data[0], data[1]);
                    }
                    break;
                case 45:
                    List catalogs = (List) msg.obj;
                    // Marks the current page in the catalog, using the same 1-based to 0-based
                    // shift as the pager.
                    bookAdapter.setData(catalogs, startPage - 1);
                    refreshPageRows();
                    showPageSelector();
                    showControls();
                    break;

                case 42:
                    onPageNextRequest();
                    break;
                case 34:
                    // 取当前资源开始播放并上报点击
                    currentRes2 = playlistManager.getCurrentRes();
                    refreshPlaylist();
                    updateCollectButton(currentRes2);
                    loadResource(currentRes2.getCode());
                    StatisticsReporter.getInstance()
                            .reportClick("\u70b9\u51fb\u64ad\u653e\u7ed8\u672c", startTime, "page",
                            HandVideoActivity.class.getSimpleName(), currentRes2.getName(),
                            currentRes2.getCode(), 0, 0);
                    break;
            }
        }
    }

    /**
     * Interpolates linearly between two FloatPoints. For example, from (0,0) to (100,50) at
     * fraction 0.5 gives (50,25).
     */
    public class PointEvaluator implements TypeEvaluator {


        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            FloatPoint startPoint = (FloatPoint) startValue;
            FloatPoint endPoint = (FloatPoint) endValue;
            float x = 0;
            float y = 0;
            // fraction就是进度百分比
            if (startPoint != null && endPoint != null){
                x = startPoint.getX() + (endPoint.getX() - startPoint.getX()) * fraction;
                y = startPoint.getY() + (endPoint.getY() - startPoint.getY()) * fraction;

            }
            FloatPoint point = new FloatPoint(x, y);
            return point;
        }
    }

    /**
     * 在滑动到下一页时加载后面页码数据
     */
    class PagePreloadListener implements LazyViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            // 如果未加载过并且不超过总页数
            int nextPage = position + 2;
            // ViewPager positions start at 0 and pages at 1, so position + 2 is the page after the
            // one now shown. For example, position 0 shows page 1 and requests page 2. Nothing is
            // requested when pageResponses is null, when that page is already cached, or when it
            // is past totalPages.
            if (pageResponses != null && !pageResponses.containsKey(nextPage)
                    && nextPage <= totalPages) {
                // 添加事件接收者
                pageLoader.setCallback(HandVideoPlayFragment.this);
                pageLoader.requestPage(bookId, resType, String.valueOf(nextPage));

            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }
}
