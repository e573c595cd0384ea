package com.brivetor.handbook.fragment;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dr.iptv.msg.vo.ResVo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.brivetor.common._base.universal.PageTracker;
import com.brivetor.common.event.EventBusHelper;
import com.brivetor.common.utils.GlideHelper;
import com.brivetor.common.utils.HandlerUtil;
import com.brivetor.common.utils.PageIndexUtil;
import com.brivetor.focus.FocusUtils;
import com.brivetor.handbook.R;
import com.brivetor.handbook.data.PlayPageResResponse;
import com.brivetor.handbook.data.center.DataCenter;
import com.brivetor.handbook.helper.ClickHelper;
import com.brivetor.handbook.util.ImageUtil;
import com.brivetor.handbook.view.CatalogListener;
import com.brivetor.handbook.view.DisplayUtils;
import com.brivetor.handbook.view.LazyViewPager;
import com.brivetor.handbook.view.OnCollectListener;
import com.brivetor.handbook.view.OnPageFocusListener;
import com.brivetor.handbook.view.OnPageSwitchListener;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HandVideoPlayFragment extends BaseBookPlayFragment implements View.OnFocusChangeListener, EventBusHelper.EventHandler
        , OnPageFocusListener, OnPageSwitchListener, CatalogListener, OnCollectListener, RecyclerViewTV.OnItemListener {

    public Button previousButton;
    public Button nextButton;
    public Button collectButton;
    public Button btnSubscribe;
    public Button autoPlayTip;
    public ImageView controlIcon;
    public Button autoPlayButton;
    public String pageCode = "";
    public String pageName = "";
    public RelativeLayout bottomLayout, catalogLayout, bookListLayout, bottomBarLayout, catalogListLayout;
    RelativeLayout controlLayout, layoutSideMenu, errorLayout;
    private LazyViewPager viewPager;
    public int playIndex, lastIndex;
    ImageView coverImage2, coverImage3;
    private MainUpView mainUpView;
    private LinearMainLayout catalogLinearLayout;
    private SmoothHorizontalScrollView horizontalScrollView;
    private Context context;
    RecyclerViewTV recyclerView;

    protected View coverView;
    private PlayPagerAdapter pagerAdapter;
    protected Dialog loadingDialog;

    public ResVo currentRes2;
    protected List<ResVo> playList = new ArrayList<>();
    private int currentPage, totalPages;
    protected int pageIndex = 0;
    protected long autoHideDelay = 6000L;
    public long delayTime = 2000L;
    protected boolean controlsHidden = false;
    private View focusedChildView;
    private boolean fingerTipHidden;
    public PlayHandler handler = new PlayHandler();
    private boolean isResumed = false;
    private boolean downloadWaiting = false;
    private HashMap<Integer, PlayPageResResponse> pageResponses = new HashMap<>();
    private boolean autoPlay = true;
    protected boolean autoPlay2 = false;
    private ArrayList<ImageView> indicatorViews = new ArrayList<>();
    private List<ResVo> historyList = new ArrayList<>();
    private SmoothHorizontalScrollView catalogScrollView2;
    private LinearMainLayout catalogLinearList;

    private CatalogAdapter bookAdapter = null;
    private boolean focusMovedLeft = false;
    private boolean focusMovedRight = false;
    private WindowManager windowManager = null;
    private View fingerView = null;
    private WindowManager.LayoutParams fingerLayoutParams = null;

    /**
     * Rebuilds the page-selector row. historyList is replaced only when the adapter's list differs
     * in size or in any element's hashCode; otherwise the old list is kept. When historyList
     * already has items but the adapter has no page data yet, nothing changes.
     */
    protected void refreshPageRows() {
        //保存旧的数据等新数据来了再一起校验
        boolean isDiff = false;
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
        // Every call discards and re-inflates all row views, so listeners and ids are reattached
        // each time.
        catalogLinearList.removeAllViews();
        if (historyList != null && historyList.size() > 0) {
            for (int i = 0; i < historyList.size(); i++) {
                final ResVo resVo = historyList.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.item_hand_catalog_view, catalogLinearLayout, false);
                // The first row handles LEFT and the last row handles RIGHT. With a single row
                // only the first branch runs, so that row never handles RIGHT.
                if (i == 0) {
                    view.setId(R.id.home_row_two_left_view);
                    view.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                // Keys act only when this row is the tracked focused child;
                                // otherwise they fall through to default focus search.
                                if (focusedChildView == v) {
                                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                        int index2 = PageIndexUtil.getTargetIndex(keyCode, bookAdapter.getCurrentPage(), bookAdapter.getPageCount());
                                        //左键
                                        if (index2 == bookAdapter.getCurrentPage()) {
                                            view.setNextFocusLeftId(R.id.home_row_two_left_view);
                                        } else {
                                            bookAdapter.loadPage(index2, false);
                                            focusMovedLeft = true;
                                        }
                                        // The key is consumed in both cases so default focus
                                        // search cannot leave the row.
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
                // The click handler parses this tag as an integer. A non-numeric code throws
                // inside the try and the click does nothing.
                view.setTag(resVo.getCode());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String indexNum = (String) v.getTag();
                            // Clicking the page already showing is ignored.
                            if (currentPage == Integer.valueOf(indexNum)) {
                                return;
                            }
                            // When isEndOfPage holds for the page before the target, the pay
                            // dialog opens instead of jumping. Message 29 is the selector's
                            // auto-hide timer, cancelled because the selector is hidden directly.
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
        // After the previous page loads, focus lands on the last row; after the next page loads,
        // it lands on the first. Each flag is cleared so only one rebuild reacts to it.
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
     * Restarts the message 27 timer on every call, even when controls are already hidden (which
     * returns false without touching views).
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
        // playMode 3 shows the side menu; any other mode shows the error layout. Exactly one of
        // the two is visible afterwards.
        if (playMode == 3) {
            layoutSideMenu.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            layoutSideMenu.setVisibility(View.GONE);
        }
        // Focus is requested 100 ms later on the current thread's looper, after the visibility
        // changes above. coverView is filled only if nothing was saved earlier.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playMode == 3) {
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

        PageTracker.getInstance().trackEvent("", "Setting");
        return true;
    }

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
        // The icon and focus change apply only when neither list panel is open.
        if (bookListLayout.getVisibility() != View.VISIBLE && catalogListLayout.getVisibility() != View.VISIBLE) {
            controlIcon.setVisibility(View.VISIBLE);
            // The next button gets focus only in manual mode with playMode 3; every other case
            // focuses the control icon.
            if (!autoPlay && playMode == 3) {
                controlLayout.setVisibility(View.VISIBLE);

                FocusUtils.requestFocus(nextButton);

            } else {
                FocusUtils.requestFocus(controlIcon);
            }
        }

        return true;
    }

    /**
     * Shows the playlist panel and restarts its auto-hide timer (message 28). Child i of
     * catalogLinearLayout and indicatorViews entry i must match playList entry i; indicatorViews
     * needs at least playList.size() entries.
     */
    protected boolean showPlayingCatalog() {
        hideFloatView();
        // 重新计时，说明控制消失
        HandlerUtil.removeMessage(handler, 28);
        HandlerUtil.sendMessageDelayed(handler, 28, autoHideDelay);
        controlLayout.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.GONE);
        controlIcon.setVisibility(View.GONE);//设置隐藏即可
        if (playList.size() > 0&&null!=currentRes2) {
            // 删除和排序之后可能找不到
            boolean hitPlayIndex = false;

            for (int i = 0; i < playList.size(); ++i) {
                ResVo resVo = playList.get(i);
                // Requires a non-null code on currentRes2. If several entries share the code, the
                // last match keeps focus and each shows the playing indicator.
                if (currentRes2.getCode().equals(resVo.getCode())) {
                    View view2 = catalogLinearLayout.getChildAt(i);
                    if (view2 != null) {
                        //通过控件的绝对位置得到的Rect
                        scrollToView(horizontalScrollView, view2);
                        FocusUtils.requestFocus(view2);
                        hitPlayIndex = true;
                    }
                    indicatorViews.get(i).setVisibility(View.VISIBLE);
                    GlideHelper.loadImage(pageId,true,indicatorViews.get(i),
                            R.mipmap.icon_item_playing);
                } else {
                    indicatorViews.get(i).setVisibility(View.GONE);
                }
            }

            // The playing item may be absent after deletion or reordering, so focus falls back to
            // the first item.
            if (!hitPlayIndex) {
                View view2 = catalogLinearLayout.getChildAt(0);
                if (view2 != null) {
                    //通过控件的绝对位置得到的Rect
                    scrollToView(horizontalScrollView, view2);
                    FocusUtils.requestFocus(view2);
                }
            }
        }
        bookListLayout.setVisibility(View.VISIBLE);
        return true;
    }

    protected boolean showPageSelector() {
        hideFloatView();
        // 重新计时，说明控制消失
        HandlerUtil.removeMessage(handler, 29);
        HandlerUtil.sendMessageDelayed(handler, 29, autoHideDelay);
        controlLayout.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.GONE);
        controlIcon.setVisibility(View.GONE);//设置隐藏即可

        // A non-numeric page code ends the loop through the catch; the first-row fallback still
        // runs if no match was found before it.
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

    /**
     * Immutable point used as the value type for FloatPointEvaluator.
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

    // 在两个FloatPoint之间按比例插值
    public class FloatPointEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            FloatPoint start = (FloatPoint) startValue;
            FloatPoint end = (FloatPoint) endValue;
            float x = 0.0F;
            float y = 0.0F;
            if (start != null && end != null) {
                x = start.getX() + (end.getX() - start.getX()) * fraction;
                y = start.getY() + (end.getY() - start.getY()) * fraction;
            }
            return new FloatPoint(x, y);
        }
    }


    /************************跟随遥控器移动的手指功能begin*******************************************/
    private boolean showFloatingFinger() {
        try {
            // All three must be null together, so a half-built state is never rebuilt here.
            if (windowManager == null && fingerView == null && fingerLayoutParams == null) {
                windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                fingerLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST);
                fingerLayoutParams.format = 1;
                // Not focusable, so remote-control keys keep going to the activity rather than to
                // this overlay window.
                fingerLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                fingerLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                // The first position is 75% across and down the next button when the control bar
                // shows, otherwise the control icon. For example, a view at (100, 200) measuring
                // 80 x 40 puts the finger at (160, 230).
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

                fingerView = LayoutInflater.from(context).inflate(R.layout.floating_finger, null);
                // Starts hidden; moveFingerTo makes it visible once a valid position is known.
                fingerView.setVisibility(View.GONE);

                ImageView imageView = (ImageView) fingerView.findViewById(R.id.iv_finger);

                //下面的代码是创造垂直动画效果（用它来实现箭头动态效果）
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "translationY", -3f, 3f);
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
     * Does nothing until showFloatingFinger has built the window, while fingerTipHidden is set, or
     * while a download is pending and the catalog layout is on screen.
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
        // Coordinates of 20 or less, such as from a view not yet laid out at (0, 0), leave the
        // finger where it was and do not make it visible.
        if (x > 20 && y > 20) {
            fingerView.setVisibility(View.VISIBLE);
            windowManager.updateViewLayout(fingerView, fingerLayoutParams);
        }
    }
    /*********************跟随遥控器移动的手指功能end********************************************/

    public Rect getRelativeRect(ViewGroup originalLayout, View child) {
        // An empty rect at (0, 0) offset into the ancestor's coordinates yields the child's
        // top-left relative to that ancestor. The child must be a descendant of originalLayout, or
        // the framework throws IllegalArgumentException.
        Rect rect = new Rect(0, 0, 0, 0);
        //注意这里originalLayout通过调用offsetDescendantRectToMyCoords才能起到作用
        originalLayout.offsetDescendantRectToMyCoords(child, rect);
        return rect;
    }

    private boolean scrollToView(SmoothHorizontalScrollView scrollView, View view) {
        if (view == null) {
            return false;
        }
        try {
            //父容器
            ViewGroup scrollViewGroup = (ViewGroup) scrollView.getParent();

            Rect rect = getRelativeRect(scrollViewGroup, view);
            int scrollX = scrollView.getScrollX();
            // Converts to a position in the scrolled content, clamped at 0. Scrolling happens only
            // when that exceeds the display width. For example, left 1700 plus scrollX 400 gives
            // 2100, which scrolls to 2100 with a 1920-wide display; anything within the width
            // returns false without scrolling.
            int self = rect.left + scrollX;
            if (self < 0) {
                self = 0;
            }
            boolean a = self > DisplayUtils.getDisplayWidth(pageId);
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

    class PagePreloadListener implements LazyViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Position is zero-based, so position + 1 is the shown page and position + 2 the next
            // one. For example, selecting position 0 requests page 2. Pages already in
            // pageResponses or past totalPages are not requested.
            final int pageNum = position + 2;//预加载下一页
            if (pageResponses != null && !pageResponses.containsKey(pageNum) && pageNum <= totalPages) {
                pageLoader.setCallback(HandVideoPlayFragment.this);
                pageLoader.loadPlayPage(bookId, playMode, String.valueOf(pageNum));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    protected boolean hideCatalogPanel() {
        showFloatView();

        // Saves focus before the panel is hidden. The next button is focused only in manual
        // playMode 3 with the side menu gone.
        coverView = rootView.findFocus();
        if (focusedChildView != null) {
            mainUpView.setUnFocusView(focusedChildView);
        }
        bookListLayout.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.VISIBLE);
        controlIcon.setVisibility(View.VISIBLE);
        if (!autoPlay && layoutSideMenu.getVisibility() == View.GONE && playMode == 3) {
            controlLayout.setVisibility(View.VISIBLE);
            FocusUtils.requestFocus(nextButton);
        } else {
            FocusUtils.requestFocus(controlIcon);
        }
        return true;
    }

    protected boolean hidePageSelector() {
        showFloatView();

        // Same rules as hideCatalogPanel, applied to the page-selector panel.
        coverView = rootView.findFocus();
        if (focusedChildView != null) {
            mainUpView.setUnFocusView(focusedChildView);
        }
        catalogListLayout.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.VISIBLE);
        controlIcon.setVisibility(View.VISIBLE);
        if (!autoPlay && layoutSideMenu.getVisibility() == View.GONE && playMode == 3) {
            controlLayout.setVisibility(View.VISIBLE);
            FocusUtils.requestFocus(nextButton);
        } else {
            FocusUtils.requestFocus(controlIcon);
        }
        return true;
    }


    public void onMediaKey(int playState) {
        // 10 shows the pause icon and 11 the play icon; any other state is ignored.
        if (playState == 10) {
            showPauseIcon();
        } else if (playState == 11) {
            showPlayIcon();
        }
    }

    public void showPauseIcon() {
        // No icon in playMode 2. The pause icon replaces the play icon only when coverImage3 is
        // already showing.
        if (playMode == 2) {
            return;
        }
        if (coverImage3.getVisibility() == View.INVISIBLE || coverImage3.getVisibility() == View.GONE) {
            return;
        }
        coverImage3.clearAnimation();
        coverImage3.setImageResource(R.mipmap.icon_play_pause_big);
        coverImage3.setVisibility(View.VISIBLE);
        fadeOutLogo();
    }

    public void showPlayIcon() {
        if (playMode == 2) {
            return;
        }
        coverImage3.clearAnimation();
        coverImage3.setImageResource(R.mipmap.icon_play_start_big);
        coverImage3.setVisibility(View.VISIBLE);
    }


    // 切换画面比例，-1 表示按顺序轮换
    public void toggleAspectRatio(boolean isUp, int aspectRatio) {
        // -1 cycles 1 to 2 to 3 and back to 1. A current ratio outside 1 to 3 is left unchanged.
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
        HandlerUtil.removeMessage(handler, 19);
        HandlerUtil.removeMessage(handler, 27);
        handler.removeCallbacksAndMessages(null);
        // The handler is null afterwards, so nothing may post to it after this call.
        handler = null;
    }

    /**
     * 结束播放页，返回上一级
     */
    public void closePlayPage() {
        Log.i(TAG, "finishActivity: 播控页关闭");

        activity.finish();
    }

    private void onDownKey() {
        // The pay check comes first; while a download is pending the key is ignored.
        if (isEndOfPage(currentPage)) {
            showPayDialog();
        } else if (downloadWaiting) {
            return;
        } else {
            isResumed = false;
            // currentPage > 0 keeps an unloaded state (both values 0) from counting as the last
            // page. In autoplay, a one-item playlist sends message 43 after 50 ms; otherwise
            // message 19 follows after 5 s. Without autoplay the finish dialog opens.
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
            // Message 42 is removed before the throttle check, so even a throttled call cancels
            // it. Paging needs an adapter and at least two loaded page responses. It then marks
            // the state as 10, which shows the pause icon.
            HandlerUtil.removeMessage(handler, 42);
            if (ClickHelper.isFastClick(pageId, "playBookNextPage", 1000)) {
                return;
            }
            if (pagerAdapter == null) {
                return;
            }
            if (pageResponses.size() < 2) {
                return;
            }
            viewPager.arrowScroll(View.FOCUS_RIGHT);
            playState = 10;
            onMediaKey(playState);
        }
    }

}
