package com.brivetor.handbook.fragment;

import android.animation.TypeEvaluator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common.dialog.NetStateHelper;
import com.brivetor.common.event.EventBusHelper;
import com.brivetor.common.utils.HandlerUtil;
import com.brivetor.common.utils.ImageLoader;
import com.brivetor.common.utils.KeyUtils;
import com.brivetor.common.utils.anim.SimpleAnimationListener;
import com.brivetor.handbook.R;
import com.brivetor.handbook.data.config.DataCenter;
import com.brivetor.handbook.util.ImageUtil;
import com.brivetor.handbook.view.CatalogListener;
import com.brivetor.handbook.view.CircleProgress;
import com.brivetor.handbook.view.GifView;
import com.brivetor.handbook.view.LazyViewPager;
import com.brivetor.handbook.view.OnCollectListener;
import com.brivetor.handbook.view.OnPageChangeListener;
import com.brivetor.handbook.view.OnPageFocusListener;
import com.brivetor.tools.FocusUtils;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;
import java.util.ArrayList;
import java.util.List;

public class HandVideoPlayFragment extends BaseBookPlayFragment implements
        View.OnFocusChangeListener, EventBusHelper.EventHandler,
        OnPageFocusListener, OnPageChangeListener,
        CatalogListener,
        OnCollectListener,
        RecyclerViewTV.OnItemListener {

    public RelativeLayout catalogLayout;
    GifView gifView;
    ImageView coverImage3;


    public Button previousButton;
    public Button btnPlay;
    public Button nextButton;
    public Button collectButton2;
    public Button btnSubscribe;
    public TextView pageIndicator;


    public ImageView popupImage;
    public Button btnPrevPage;
    public Button collectButton;

    RecyclerViewTV recyclerView;

    RelativeLayout controlLayout;
    RelativeLayout layoutSideMenu;
    RelativeLayout errorLayout;
    public RelativeLayout bottomBarLayout;
    public String pageCode = "";

    public RelativeLayout bookListLayout;
    public RelativeLayout catalogListLayout;
    public Button autoPlayTip;
    /**
     * 根据这个集合的变化来判断是否需要更新播放列表的数据
     */
    protected List<ResVo> playList = new ArrayList<ResVo>();
    private LinearMainLayout catalogLinearLayout;
    private SmoothHorizontalScrollView catalogScrollView;

    protected int pageSize = 10;
    private Context context;
    public int rowIndex, lastIndex;
    public ResVo currentRes2;
    private CircleProgress progressView;
    private View focusedChildView;
    protected long autoHideDelay = 6000;
    public long delayTime = 2000;
    public PlayHandler handler = new PlayHandler();
    private boolean downloadWaiting = false;
    private boolean autoPlay = true;
    protected boolean autoPlay2 = false;
    protected NetStateHelper exitDialog;
    protected boolean exitDialogShowing;
    protected boolean isHandling = false;
    private ArrayList<ImageView> indicatorViews = new ArrayList<ImageView>();
    private int imageWidth;
    boolean isTouchEnabled = false;
    boolean isLastPage = false;


    public class FloatPoint {
        private float x, y;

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

    public class PointEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float t, Object startValue, Object endValue) {
            FloatPoint startPoint = (FloatPoint) startValue;
            FloatPoint endPoint = (FloatPoint) endValue;
            float x = 0, y = 0;
            if (startPoint != null && endPoint != null) {
                // Linear interpolation. For t = 0.5 from (0,0) to (100,40), the result is (50,20).
                // A null endpoint yields (0,0).
                x = startPoint.getX() + t * (endPoint.getX() - startPoint.getX());
                y = startPoint.getY() + t * (endPoint.getY() - startPoint.getY());
            }
            return new FloatPoint(x, y);
        }
    }

    class PagePreloadListener implements LazyViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // 预先加载下一页的数据
            int nextPage = position + 2;
            // Pager positions start at 0 and pages at 1, so position p shows page p+1 and p+2 is
            // the page after it. For example, position 0 preloads page 2. A page is loaded only if
            // it is not cached and does not go past pageCount.
            if (pageResCache != null && !pageResCache.containsKey(nextPage) && nextPage <= pageCount) {
                playPageLoader.setCallback(HandVideoPlayFragment.this);
                playPageLoader.loadPage(albumCode, resType, String.valueOf(nextPage));
            }
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public void initExitDialog() {
        // The dialog is built once, and later calls reuse it.
        if (exitDialog == null) {
            exitDialog = new NetStateHelper(activity, new NetStateHelper.OnActionListener() {
                @Override
                public void onCancel() {
                    exitDialog.dismiss();
                    // The old message is removed first so only one message 19 is pending after
                    // repeated cancels. Message 43 below follows the same pattern.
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
            // Runs on every dismissal, including onExit, so exitDialogShowing is reset however the
            // dialog closes.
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
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only key-down events are handled here. BACK is always consumed here.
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
                // With resType 3, the catalog visible and autoPlay off, arrow keys are consumed
                // and go no further.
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
        // No updates while isHandling or autoPlay2 is set, so the shown time is not overwritten.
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
        // The maximum is set again whenever progress is at most 1 or differs from the resource's
        // total time.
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
        // Math.abs(flag - 1) swaps 1 and 0. Any other value does not toggle: 2 becomes 1 and -1
        // becomes 2.
        currentRes2.setFlag(Math.abs(currentRes2.getFlag() - 1));
        updateCollectButton(currentRes2);
    }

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

    public void showPopupImage(@DrawableRes int paramInt, String tagValue) {
        // Scale factor from the 1280-wide design to this screen. If px1280 resolves to 1920, the
        // factor is 1.5 and a 200px-tall drawable is shown 300px tall. The width is always
        // imageWidth, not scaled from the source.
        float f1 = getResources().getDimension(R.dimen.px1280) / 1280.0f;
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        // The first decode reads only the size and allocates no bitmap. The flag must be cleared
        // again before the real decode, or that decode returns no bitmap either.
        localOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), paramInt, localOptions);
        int height = (int) (localOptions.outHeight * f1);
        localOptions.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeResource(getResources(), paramInt, localOptions);
        Bitmap dst = Bitmap.createScaledBitmap(src, imageWidth, height, false);
        // createScaledBitmap can return the source itself when the size already matches. Recycling
        // it then would leave popupImage showing a recycled bitmap.
        if (dst != src) src.recycle();
        popupImage.setImageBitmap(dst);
        popupImage.setTag(R.id.tag_pop_img_first, tagValue);
        popupImage.setVisibility(View.VISIBLE);

        int delay = 1200;
        if (getString(R.string.dialog_tag_play_exit).equals(tagValue)) {
            delay = 2000;
        }

        // The hide task is kept in a view tag so every call reuses the same Runnable.
        // removeCallbacks then cancels the earlier pending hide, and the delay of the latest call
        // wins: 2000 ms for the exit tag, 1200 ms otherwise.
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

    public void fadeOutLogo() {
        AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        localAlphaAnimation.setDuration(800L);
        coverImage3.startAnimation(localAlphaAnimation);
        localAlphaAnimation.start();
        // At the end the cover stays visible only when playState is 11. Otherwise it is removed
        // from layout.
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

    public void showPlayerView() {
        catalogLayout.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.VISIBLE);
        gifView.setPaused(false);
        bottomBarLayout.setVisibility(View.GONE);
    }

    public boolean isPlayerVisible() {
        // True only when downloadWaiting is set and catalogLayout is visible.
        return downloadWaiting && catalogLayout.getVisibility() == View.VISIBLE;
    }

    public void hidePlayerView() {
        // Does nothing unless the gif is visible, so catalogLayout is left unchanged in that case.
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
        boolean change = false;
        // The list is treated as changed when it is empty, when its size differs, or when any
        // item's hashCode differs at the same position. Items with equal hashCodes in the same
        // order keep the current list.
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

        // The row views are rebuilt on every call, even when the data did not change.
        indicatorViews.clear();
        catalogLinearLayout.removeAllViews();
        if (playList != null && playList.size() > 0) {
            for (int i = 0; i < playList.size(); i++) {
                final ResVo curResource = playList.get(i);
                Log.d(TAG, "name:" + curResource.getName() + " flag:" + curResource.getFreeFlag());
                final View view = LayoutInflater.from(context).inflate(R.layout.item_hand_playlist_view, catalogLinearLayout, false);
                // Only the first and last items get edge ids and key handlers. With a single item,
                // only the first-item branch applies.
                if (i == 0) {
                    view.setId(R.id.home_row_one_left_view);
                    view.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN
                                    && focusedChildView == v && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                // LEFT on the first item turns to the previous page when there is
                                // one. isTouchEnabled then makes the rebuild focus the last item
                                // of the new page. With no page to turn to, focus is pinned to
                                // this item and the key is consumed so focus stays in the row.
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
                                // On the history page, RIGHT stops at page index 4, or when the
                                // shown pages already cover totalCount. With pageSize 10, index 3
                                // and total 30, there is no further page.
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
                                    // After moving right, isLastPage makes the rebuild focus the
                                    // first item of the new page.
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
                // The playing icon marks only the item whose code matches currentRes2.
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
                // indicatorViews holds one playing icon per item, in list order. It is cleared at
                // the start of each refresh so it always matches the rows.
                indicatorViews.add(play);
                if (!TextUtils.isEmpty(curResource.getName())) {
                    textView.setText(curResource.getName());
                }
                ImageUtil.loadImage(DataCenter.getInstance().buildUrl(12, curResource.getImage()), image);
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag holds the position within the page, and pageIndex counts from 1.
                        // This turns the tag into an index across the whole list: item 2 on page 3
                        // with pageSize 10 gives 2 + 20 = 22. Clicking the item that is already
                        // playing does nothing.
                        int index = (Integer) view.getTag() + (playlistManager.getPageIndex() - 1) * pageSize;
                        if (playlistManager.getPlayIndex() == index) {
                            return;
                        }
                        playMediaAt(index);
                        // Cancels message 28, the timer that the key handler re-arms while
                        // bookListLayout is visible.
                        HandlerUtil.removeMessages(handler, 28);
                    }
                });
                view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        // Selection is set together with the marquee, since a TextView scrolls its
                        // marquee only while selected or focused.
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
        // Only one of the two flags is acted on per rebuild. It is cleared before use so later
        // refreshes keep the current focus.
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

}
