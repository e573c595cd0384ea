/*
 * Links D-pad focus between the fragment's finger-button overlay (fragment.fingerLayout) and its
 * previous/next page buttons, creates invisible focusable finger buttons, and sends button clicks
 * on to image animations and event music. addPageButton appends one ImageView per button to
 * fingerLayout, and linkFocusChain reads the children present when it runs, so its focus links
 * cover only buttons added before the call. A click on a finger button runs handlePageButtonEvent
 * and then playMusicForEvent. All shared state (layouts, page buttons, scale factors, scrollStep,
 * uiHandler, playTimer, fingerHelper) is read from the fragment given to the constructor.
 */
package com.brivetor.hand.util.focus;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.brivetor.hand.data.PageButtonResVo;
import com.brivetor.hand.data.PageEventResVo;
import com.brivetor.hand.data.PageImgResVo;
import com.brivetor.hand.data.PlayPageResVo;
import com.brivetor.hand.fragment.HandVideoPlayFragment;
import com.brivetor.hand.view.FAImageView;
import com.brivetor.hand.view.ViewUtil;
import com.brivetor.logging.Logger;
import com.brivetor.logging.SystemUtils;
import com.ott.handbook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放页面焦点管理工具类
 * 负责处理手指按钮的焦点联动、页面按钮的处理、音乐播放等功能
 */
public class PlayPageFocusHelper {
    /**
     * Log tag used for both the Logger and android.util.Log calls in this class.
     */
    private static final String logTag = "b";

    // 持有 HandVideoPlayFragment 的引用，方便调用所需的方法
    private HandVideoPlayFragment fragment;

    // 取自 fragment 的 Context
    private Context context;

    /**
     * 构造函数
     * @param fragment HandVideoPlayFragment 的实例
     */
    public PlayPageFocusHelper(HandVideoPlayFragment fragment) {
        // Every method reads and changes views owned by this fragment; the helper keeps no view
        // state of its own.
        this.fragment = fragment;
        // Read once, here; addPageButton uses it to create ImageViews and convert dip sizes.
        this.context = fragment.activityContext;
    }


    /**
     * 初始化手指按钮的焦点联动
     * 设置按钮之间的上下左右焦点关系，确保焦点可以在按钮之间正确移动
     */
    public void linkFocusChain() {
        // The links chosen depend on the child count: 0 hides the layout, 1 links a single button,
        // exactly 12 builds a 3x4 grid, 2 to 11 builds a left-right chain, and more than 12 links
        // only the first and last buttons.
        RelativeLayout fingerLayout = this.fragment.fingerLayout;
        if (fingerLayout.getChildCount() > 0) {
            fingerLayout.setVisibility(RelativeLayout.VISIBLE);
            // With a single button, the previous and next buttons both point at it and it points
            // back to them.
            if (fingerLayout.getChildCount() == 1) {
                View lastFocus = fingerLayout.getChildAt(0);
                lastFocus.setNextFocusLeftId(R.id.bt_play_previous);
                lastFocus.setNextFocusRightId(R.id.bt_play_next);
                this.fragment.prevButton.setNextFocusRightId(lastFocus.getId());
                this.fragment.nextButton.setNextFocusLeftId(lastFocus.getId());
                this.fragment.prevButton.setNextFocusForwardId(lastFocus.getId());
                // Edge listeners hold this exact view, so the page buttons' right and left keys
                // jump straight to it instead of looking up children when the key is pressed.
                setEdgeKeyListeners(lastFocus);
            } else if (fingerLayout.getChildCount() == 12) {
                // 3 行 4 列网格：最左列向左到上一页按钮，最右列向右到下一页按钮，行之间上下联动

                for (int i = 0; i < 12; i++) {
                    // Column is i % 4 and row is i / 4. For example, i = 4 is the left column of
                    // row 2, i = 7 is the right column of row 2, and i = 5 is a middle column. Up
                    // moves to i - 4 and down to i + 4; the top row goes up to iv_settings, and
                    // the bottom row gets no down link.
                    if (i % 4 == 0) {
                        // 最左侧一列 0 4 8
                        View lastFocus = fingerLayout.getChildAt(i);
                        // Every left-column cell (0, 4, 8) goes left to the previous-page button.
                        lastFocus.setNextFocusLeftId(R.id.bt_play_previous);

                        if (i == 0) {
                            lastFocus.setNextFocusUpId(R.id.iv_settings);
                            lastFocus.setNextFocusDownId(fingerLayout.getChildAt(i + 4).getId());
                        } else if (i == 4) {
                            // The previous button's right key enters the grid at index 4, the
                            // middle row, not at index 0.
                            this.fragment.prevButton.setNextFocusRightId(lastFocus.getId());
                            lastFocus.setNextFocusUpId(fingerLayout.getChildAt(i - 4).getId());
                            lastFocus.setNextFocusDownId(fingerLayout.getChildAt(i + 4).getId());
                        } else if (i == 8) {
                            lastFocus.setNextFocusUpId(fingerLayout.getChildAt(i - 4).getId());
                        }

                    } else if (i % 4 == 3) {
                        // 最右侧一列 3 7 11
                        View lastFocus = fingerLayout.getChildAt(i);
                        // Every right-column cell (3, 7, 11) goes right to the next-page button.
                        lastFocus.setNextFocusRightId(R.id.bt_play_next);

                        if (i == 3) {
                            lastFocus.setNextFocusUpId(R.id.iv_settings);
                            lastFocus.setNextFocusDownId(fingerLayout.getChildAt(i + 4).getId());
                        } else if (i == 7) {
                            // The next button's left key enters the grid at index 7, the right end
                            // of the middle row.
                            this.fragment.nextButton.setNextFocusLeftId(lastFocus.getId());
                            lastFocus.setNextFocusUpId(fingerLayout.getChildAt(i - 4).getId());
                            lastFocus.setNextFocusDownId(fingerLayout.getChildAt(i + 4).getId());
                        } else if (i == 11) {
                            lastFocus.setNextFocusUpId(fingerLayout.getChildAt(i - 4).getId());
                        }

                    } else {
                        // 标记第一、第二、第三行的上、下按钮焦点
                        View lastFocus = fingerLayout.getChildAt(i);

                        // Middle cells are 1, 2, 5, 6, 9 and 10. Only up and down are set for
                        // them, so left and right moves between neighbours use the system's
                        // default focus search.
                        if (i < 4) {
                            // 第一行向上到设置按钮，向下到第二行
                            lastFocus.setNextFocusUpId(R.id.iv_settings);
                            lastFocus.setNextFocusDownId(fingerLayout.getChildAt(i + 4).getId());
                        } else if (i >= 4 && i < 8) {
                            // 第二行需要上键和下键
                            lastFocus.setNextFocusUpId(fingerLayout.getChildAt(i - 4).getId());
                            lastFocus.setNextFocusDownId(fingerLayout.getChildAt(i + 4).getId());
                        } else if (i >= 8) {
                            // 第三行只需要上键
                            lastFocus.setNextFocusUpId(fingerLayout.getChildAt(i - 4).getId());
                        }
                    }
                }
            } else if (fingerLayout.getChildCount() < 12) {
                // 按钮数量少于12，按顺序左右串联，两端连到上一页/下一页按钮
                for (int i = 0; i < fingerLayout.getChildCount(); i++) {
                    // For 3 buttons the chain is previous ↔ 0 ↔ 1 ↔ 2 ↔ next. A count of 1 never
                    // reaches this loop, so getChildAt(i + 1) at i == 0 always exists.
                    View lastFocus = fingerLayout.getChildAt(i);
                    if (i == 0) {
                        this.fragment.prevButton.setNextFocusRightId(lastFocus.getId());
                        lastFocus.setNextFocusRightId(fingerLayout.getChildAt(i + 1).getId());
                        lastFocus.setNextFocusLeftId(R.id.bt_play_previous);
                    } else if (i == fingerLayout.getChildCount() - 1) {
                        this.fragment.nextButton.setNextFocusLeftId(lastFocus.getId());
                        lastFocus.setNextFocusRightId(R.id.bt_play_next);
                        lastFocus.setNextFocusLeftId(fingerLayout.getChildAt(i - 1).getId());
                    } else {
                        lastFocus.setNextFocusRightId(fingerLayout.getChildAt(i + 1).getId());
                        lastFocus.setNextFocusLeftId(fingerLayout.getChildAt(i - 1).getId());
                    }
                }
            } else {
                // 多于12个按钮时只连接首尾两个按钮
                View lastFocus = fingerLayout.getChildAt(0);
                // Above 12 buttons only the two ends get explicit links; buttons in between rely
                // on default focus search.
                this.fragment.prevButton.setNextFocusRightId(lastFocus.getId());
                lastFocus.setNextFocusLeftId(R.id.bt_play_previous);

                // The last child is the right end of the row and links to the next-page button.
                View nextFocus = fingerLayout.getChildAt(fingerLayout.getChildCount() - 1);
                this.fragment.nextButton.setNextFocusLeftId(nextFocus.getId());
                nextFocus.setNextFocusRightId(R.id.bt_play_next);
            }

            // 单个按钮时已在上面设置了按键监听
            if (fingerLayout.getChildCount() != 1) {
                // The default listeners look up the first and last child at key time, so they
                // follow whatever fingerLayout holds when the key arrives.
                setDefaultKeyListeners();
            }
        } else {
            // 没有手指按钮
            fingerLayout.setVisibility(RelativeLayout.GONE);
            // With no finger buttons, left and right on the page buttons only turn pages.
            setNoButtonKeyListeners();
        }
    }

    /**
     * 设置默认按键监听器
     * 上一页/下一页按钮的左右键跳到首/尾手指按钮或翻页
     */
    private void setDefaultKeyListeners() {
        // 上一页按钮焦点事件
        this.fragment.prevButton.setOnKeyListener(new View.OnKeyListener() {
            // Only ACTION_DOWN is handled; key-up events and unhandled keys return false so the
            // normal focus navigation still runs.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Turning back also posts empty message 51 to the fragment's
                            // uiHandler, delayed by 200 ms.
                            PlayPageFocusHelper.this.fragment.playPreviousPage();
                            PlayPageFocusHelper.this.fragment.uiHandler.sendEmptyMessageDelayed(51, 200);
                            return true;
                        // While the loading overlay is visible, up and down are consumed so focus
                        // cannot move to views behind it; otherwise they fall through to default
                        // handling.
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // 防止遮罩层背后的按钮获取到焦点
                            if (PlayPageFocusHelper.this.fragment.isLoadingVisible()) {
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (PlayPageFocusHelper.this.fragment.isLoadingVisible()) {
                                return true;
                            }
                            // Right moves focus to the first finger button explicitly and consumes
                            // the key, unless loading is visible.
                            SystemUtils.focusView(PlayPageFocusHelper.this.fragment.fingerLayout.getChildAt(0));
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        // 下一页按钮焦点事件
        this.fragment.nextButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (PlayPageFocusHelper.this.fragment.isLoadingVisible()) {
                                return true;
                            }
                            // Left goes to the last finger button, using the child count at the
                            // time of the key press.
                            SystemUtils.focusView(PlayPageFocusHelper.this.fragment.fingerLayout.getChildAt(PlayPageFocusHelper.this.fragment.fingerLayout.getChildCount() - 1));
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Right on the next button always turns the page, even while loading
                            // is visible, and posts no delayed message, unlike left on the
                            // previous button.
                            PlayPageFocusHelper.this.fragment.playNextPage();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // 防止遮罩层背后的按钮获取到焦点
                            if (PlayPageFocusHelper.this.fragment.isLoadingVisible()) {
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 设置边缘按键监听器
     * @param edgeView 边缘视图
     */
    private void setEdgeKeyListeners(View edgeView) {
        // 上一页按钮焦点事件
        this.fragment.prevButton.setOnKeyListener(new View.OnKeyListener() {
            // Same handling as setDefaultKeyListeners, except the focus target is the fixed
            // edgeView.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            PlayPageFocusHelper.this.fragment.playPreviousPage();
                            PlayPageFocusHelper.this.fragment.uiHandler.sendEmptyMessageDelayed(51, 200);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // 防止遮罩层背后的按钮获取到焦点
                            if (PlayPageFocusHelper.this.fragment.isLoadingVisible()) {
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (PlayPageFocusHelper.this.fragment.isLoadingVisible()) {
                                return true;
                            }
                            // Focuses the single view captured when linkFocusChain ran, not the
                            // current first child.
                            SystemUtils.focusView(edgeView);
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        // 下一页按钮焦点事件
        this.fragment.nextButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (PlayPageFocusHelper.this.fragment.isLoadingVisible()) {
                                return true;
                            }
                            // Left on the next button returns to the same captured view.
                            SystemUtils.focusView(edgeView);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            PlayPageFocusHelper.this.fragment.playNextPage();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // 防止遮罩层背后的按钮获取到焦点
                            if (PlayPageFocusHelper.this.fragment.isLoadingVisible()) {
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 设置无按钮按键监听器
     * 左右键只用于翻页，其余方向键在遮罩显示时被拦截
     */
    private void setNoButtonKeyListeners() {
        // 上一页按钮，左键翻页
        this.fragment.prevButton.setOnKeyListener(new View.OnKeyListener() {
            // With no finger buttons, only the outward keys (left on previous, right on next) do
            // anything of their own.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Left turns the page without the delayed uiHandler message that the
                            // other previous-button listeners post.
                            PlayPageFocusHelper.this.fragment.playPreviousPage();
                            return true;
                        // Right, up and down are consumed only while loading is visible; otherwise
                        // default focus search decides where they go.
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // 防止遮罩层背后的按钮获取到焦点
                            if (PlayPageFocusHelper.this.fragment.isLoadingVisible()) {
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        // 下一页按钮
        this.fragment.nextButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        // On the next button, left, up and down are blocked only during loading;
                        // right always turns the page.
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // 防止遮罩层背后的按钮获取到焦点
                            if (PlayPageFocusHelper.this.fragment.isLoadingVisible()) {
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            PlayPageFocusHelper.this.fragment.playNextPage();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 添加页面按钮
     */
    public void addPageButton(final ViewGroup parent, final ScrollView scrollView, final PageButtonResVo button,
                             final PlayPageResVo page, int pageButtonLeft, int pageButtonTop, int pageButtonWidth,
                             int pageButtonHeight) {
        // A generated id lets linkFocusChain refer to this view through setNextFocus*Id.
        ImageView imgView = new ImageView(this.context);
        imgView.setId(ViewUtil.generateViewId());
        imgView.setImageResource(R.drawable.icon_finger_select);

        // Without a ScrollView the button reacts to clicks. With one, it only gets a key listener
        // for scrolling and no click listener.
        if (scrollView == null) {
            // 留个记号，点击时取回按钮数据
            imgView.setTag(button);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageButtonResVo item = (PageButtonResVo) v.getTag();
                    handlePageButtonEvent(item, parent, page.getPageBtns(), page);
                    playMusicForEvent(item, page);
                }
            });
        } else {
            // 方向键驱动 ScrollView 上下滑动
            imgView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            // 未到边缘时消费按键，到达边缘时交给系统处理
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // DOWN moves the scroll position by +scrollStep and UP by
                                // -scrollStep. The key is consumed unless an edge check returns
                                // false, which lets focus leave the view. DOWN returns false only
                                // at the bottom edge, and UP only at scrollY == 0.
                                scrollView.smoothScrollBy(0, PlayPageFocusHelper.this.fragment.scrollStep);
                                // Example: a view height of 600, content height of 1500 and
                                // scrollY of 900 give 600 + 900 == 1500, so DOWN returns false and
                                // focus may leave the view.
                                int scrollY = scrollView.getScrollY();
                                int scrollViewMeasuredHeight = scrollView.getHeight();
                                int scrollContentHeight = scrollView.getChildAt(0).getMeasuredHeight();

                                // At the top, DOWN only logs and still consumes the key.
                                if (scrollY == 0) {
                                    Logger.error(logTag, "DOWN \u6ed1\u52a8\u5230\u4e86\u9876\u7aef view.getScrollY()=" + scrollY);
                                }
                                if (scrollViewMeasuredHeight + scrollY == scrollContentHeight) {
                                    Logger.error(logTag, "DOWN \u6ed1\u52a8\u5230\u4e86\u5e95\u90e8 scrollY=" + scrollY + " scrollViewMeasuredHeight=" + scrollContentHeight);
                                    return false;
                                }

                                return true;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                scrollView.smoothScrollBy(0, -PlayPageFocusHelper.this.fragment.scrollStep);
                                int scrollY2 = scrollView.getScrollY();
                                int scrollViewMeasuredHeight2 = scrollView.getHeight();
                                int scrollContentHeight2 = scrollView.getChildAt(0).getMeasuredHeight();

                                // UP at scrollY 0 releases the key so focus can leave the view
                                // upward.
                                if (scrollY2 == 0) {
                                    Logger.error(logTag, "UP \u6ed1\u52a8\u5230\u4e86\u9876\u7aef view.getScrollY()=" + scrollY2);
                                    return false;
                                }
                                // At the bottom, UP only logs and keeps consuming the key.
                                if (scrollViewMeasuredHeight2 + scrollY2 == scrollContentHeight2) {
                                    Logger.error(logTag, "UP \u6ed1\u52a8\u5230\u4e86\u5e95\u90e8 scrollY=" + scrollY2 + " scrollViewMeasuredHeight=" + scrollContentHeight2);
                                }

                                return true;
                            default:
                                break;
                        }
                    }
                    return false;
                }
            });
        }

        // The icon is the ViewUtil.dip2px result for 10 scaled by the fragment's layout scale and
        // truncated to int; if dip2px gives 20 and scaleX is 1.5, the width is 30 px.
        int width = (int) (ViewUtil.dip2px(this.context, 10)*fragment.scaleX);
        int height = (int) (ViewUtil.dip2px(this.context, 10)*fragment.scaleY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        imgView.setAdjustViewBounds(true);
        if (button!=null) {
            // When both leftPx and topPx are 0, no margin is set and the icon sits at the parent's
            // top-left. Otherwise the coordinates are scaled like the icon size.
            if (button.getLeftPx() != 0 || button.getTopPx() != 0) {
                // 按钮自带坐标，按布局缩放定位
                params.setMargins((int) (button.getLeftPx() * fragment.scaleX), (int) (button.getTopPx() * fragment.scaleY), 0, 0);
            }
        } else {
            // 没有按钮数据，居中于给定区域
            params.setMargins(pageButtonLeft + (pageButtonWidth - width) / 2, pageButtonTop + (pageButtonHeight - height) / 2, 0, 0);
        }
        // Alpha 0 hides the icon while it stays focusable and clickable.
        imgView.setAlpha(0);
        imgView.setLayoutParams(params);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setFocusable(true);
        imgView.setFocusableInTouchMode(true);
        // The fragment receives focus changes for every finger button.
        imgView.setOnFocusChangeListener(fragment);
        // The view goes into fingerLayout, not parent; parent is only searched later for animation
        // targets.
        fragment.fingerLayout.addView(imgView);
    }

    /**
     * 播放按钮音乐
     * @param pageButton
     * @param page
     */
    public void playMusicForEvent(PageButtonResVo pageButton, PlayPageResVo page) {
        // Only type-0 buttons play music; other types return without doing anything.
        if (pageButton.getButtonType() == 0) {
            // Without events or a button list there is nothing to match, so nothing plays.
            if (page.getPageEvents() == null || page.getPageBtns() == null) {
                return;
            }

            // 寻找触发按钮对应的音乐事件地址
            List<PageButtonResVo> b3tns = new ArrayList<>();
            // Collects buttons sharing the pressed button's destination event index, then those
            // sharing its source image index; a button, including the pressed one, can be
            // collected twice.
            for (PageButtonResVo btn : page.getPageBtns()) {
                if (btn.getDstEventIdx() == pageButton.getDstEventIdx()) {
                    b3tns.add(btn);
                }
            }

            for (PageButtonResVo ttb : page.getPageBtns()) {
                if (ttb.getSrcImgIdx() == pageButton.getSrcImgIdx()) {
                    b3tns.add(ttb);
                }
            }

            PageEventResVo targetEvent = null;
            for (PageButtonResVo b : b3tns) {
                // If any collected button has no destination event index, the whole method returns
                // and nothing plays, even if an earlier button matched.
                Integer clickDstR = b.getDstEventIdx();
                if (clickDstR == null) {
                    return;
                }

                // An event qualifies only if it has a music URL, requiredFlag 0 and eventType 5,
                // and its eventIdx equals the button's destination index. Later matches overwrite
                // earlier ones, so the last match across all collected buttons is played.
                for (PageEventResVo event : page.getPageEvents()) {
                    if (!TextUtils.isEmpty(event.getMusicUrl()) && event.getRequiredFlag() == 0 && event.getEventType() != null && event.getEventType() == 5) {
                        // 找到了需要出现的音乐事件
                        if (clickDstR.equals(event.getEventIdx())) {
                            targetEvent = event;
                        }
                    }
                }
            }

            if (targetEvent == null) {
                return;
            }

            Logger.info(logTag, "playButtonMusicByDstEventIdx = " + targetEvent.getFullMusicUrl());
            // Playback goes through the fragment's playTimer with a null second argument and
            // false.
            this.fragment.playTimer.playSecondMusic(targetEvent, null, false);
        }
    }

    /**
     * 处理点击手指按钮触发的动画并写日志
     */
    public void handlePageButtonEvent(PageButtonResVo item, ViewGroup parent, List<PageButtonResVo> pageButtons, PlayPageResVo page) {
        // Serialises the whole item with a new Gson instance on every call, just for logging.
        Log.e(logTag, "handlePageBtnEvent, item = " + new Gson().toJson(item));

        // Type 2 is handed to the fragment; types 1 and 0 are handled here, and any other type
        // does nothing.
        if (item.getButtonType() == 2) {
            this.fragment.onPageButtonClick(item);
        } else if (item.getButtonType() == 1) {
            // The destination image index doubles as a view id inside parent; only an FAImageView
            // found that way is animated.
            View view = parent.findViewById(item.getDstImgIdx());
            if (view != null && view instanceof FAImageView) {
                Log.d(logTag, "handlePageBtnEvent: startAnimation " + view);
                ((FAImageView) view).startAnimation();
            }

            if (pageButtons.size() > 0) {
                for (PageButtonResVo button : pageButtons) {
                    // A type-1 button then finds a type-0 button at the same top and left pixels;
                    // sharing a position is what pairs them.
                    if (button.getTopPx() == item.getTopPx() && button.getLeftPx() == item.getLeftPx() && button.getButtonType() == 0) {
                        Logger.info(logTag, "\u89e6\u53d1\u56fe\u7247\u52a8\u4f5c, top = " + item.getTopPx() + ", left = " + item.getLeftPx() + ", button type = " + item.getButtonType());
                        PageImgResVo dstImg = null;
                        View targetView = parent.findViewById(button.getDstImgIdx());
                        // The animation plays only if the page events refer to this image; the
                        // PageImgResVo is then found by matching imgIdx.
                        if (PageImageHelper.hasTargetImg(Integer.valueOf(button.getDstImgIdx()), page.getPageEvents())) {
                            for (int i = 0; i < page.getPageImgs().size(); i++) {
                                if (button.getDstImgIdx() == page.getPageImgs().get(i).getImgIdx()) {
                                    dstImg = page.getPageImgs().get(i);
                                    break;
                                }
                            }

                            // No image with that index means no animation and an early return.
                            if (dstImg == null) {
                                return;
                            }

                            if (targetView instanceof FAImageView) {
                                // The FAImageView flag is passed as the first boolean; the second
                                // is true for both branches here.
                                this.fragment.fingerHelper.playPageAnimation(page, this.fragment.scaleX, this.fragment.scaleY, dstImg, (ImageView) targetView, true, true, false);
                                return;
                            }
                            this.fragment.fingerHelper.playPageAnimation(page, this.fragment.scaleX, this.fragment.scaleY, dstImg, (ImageView) targetView, false, true, false);
                            return;
                        }
                        // 只处理第一个匹配的按钮
                        return;
                    }
                }
            }
        } else if (item.getButtonType() == 0 && pageButtons.size() > 0) {
            // A type-0 click animates the targets of every type-0 button on the page, not only the
            // one pressed.
            for (PageButtonResVo button : pageButtons) {
                if (button.getButtonType() == 0) {
                    View targetView = parent.findViewById(button.getDstImgIdx());
                    if (PageImageHelper.hasTargetImg(Integer.valueOf(button.getDstImgIdx()), page.getPageEvents())) {
                        PageImgResVo dstImg = null;
                        for (int i = 0; i < page.getPageImgs().size(); i++) {
                            if (button.getDstImgIdx() == page.getPageImgs().get(i).getImgIdx()) {
                                dstImg = page.getPageImgs().get(i);
                                break;
                            }
                        }

                        // A missing image returns from the whole method, so buttons later in the
                        // list are neither animated nor checked.
                        if (dstImg == null) {
                            return;
                        }

                        if (targetView instanceof FAImageView) {
                            this.fragment.fingerHelper.playPageAnimation(page, this.fragment.scaleX, this.fragment.scaleY, dstImg, (ImageView) targetView, true, true, false);
                        } else {
                            // Unlike the type-1 branch, a target that is not an FAImageView is
                            // played with the second boolean false.
                            this.fragment.fingerHelper.playPageAnimation(page, this.fragment.scaleX, this.fragment.scaleY, dstImg, (ImageView) targetView, false, false, false);
                        }
                    }
                }

                // Within the same pass, any type-1 button at the clicked item's coordinates starts
                // its FAImageView animation, and the loop goes on to the next button.
                if (button.getTopPx() == item.getTopPx() && button.getLeftPx() == item.getLeftPx() && button.getButtonType() == 1) {
                    Logger.info(logTag, "\u70b9\u51fb\u52a8\u4f5c, top = " + item.getTopPx() + ", left = " + item.getLeftPx() + ", button type = " + item.getButtonType());
                    View targetView = parent.findViewById(button.getDstImgIdx());
                    if (targetView instanceof FAImageView) {
                        ((FAImageView) targetView).startAnimation();
                    }
                }
            }
        }
    }
}
