/*
 * Lists the user's collected items in a grid and, when there are none, shows an empty state with a
 * row of up to four randomly chosen recommendations. onCreate loads the collection through a fresh
 * CollectPresenter, and every EventBus EventMessage repeats that load. onCollectLoaded either
 * fills the grid via showContent or calls showEmptyState, which swaps the highlight bridge and
 * starts a RecordPresenter whose result arrives in onPageLoaded. Focus listeners are added once
 * each, guarded by flags, and the grid's listener is paused while the scroll callbacks report
 * scrolling. onDestroy releases both presenters and the EventBus registration.
 */
package com.brivetor.handbook.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.PageVo;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.utils.FocusUtils;
import com.brivetor.utils.Logger;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.utils.event.EventMessage;
import com.brivetor.handbook.R;
import com.brivetor.handbook.model.repository.CategoryRepository;
import com.brivetor.handbook.model.repository.CollectRepository;
import com.brivetor.handbook.adapter.CollectAdapter;
import com.brivetor.handbook.presenter.CollectPresenter;
import com.brivetor.handbook.presenter.RecordPresenter;
import com.brivetor.handbook.constant.ActivityInitiator;
import com.brivetor.handbook.constant.ConstantCommon;
import com.brivetor.handbook.data.manager.DataManager;
import com.brivetor.handbook.data.center.DataCenter;
import com.brivetor.handbook.helper.ItemDecoration;
import com.brivetor.handbook.recycler.FocusGridLayoutManager;
import com.brivetor.handbook.util.ImageUtil;
import com.brivetor.handbook.view.PageView;
import com.brivetor.handbook.view.ScrollCallback;
import com.brivetor.handbook.view.tvrecyclerview.widget.TvRecyclerView;
import com.brivetor.process.constant.ResponseCodes;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.bridge.RecyclerViewBridge;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * <br>类描述:收藏
 */
public class HandCollectActivity extends BaseActivity implements FocusGridLayoutManager.InterceptFocusListener, ScrollCallback, PageView {

    private TvRecyclerView recyclerView;
    private CollectAdapter adapter;

    private View emptyView;
    private TextView recommendTitle;

    private CollectPresenter presenter;
    private RecordPresenter storePresenter;

    private LinearMainLayout mainLinearLayout;
    private SmoothHorizontalScrollView recommendScrollView;
    private View lastFocusedItem;
    private MainUpView mainUpView;
    private View contentView;
    /**
     * 收藏内容是否已显示（焦点监听已绑定）
     */
    private boolean contentShown;
    /**
     * 推荐区焦点监听是否已绑定
     */
    private boolean recommendFocusBound;
    /**
     * 收藏列表焦点监听是否已绑定
     */
    private boolean contentFocusBound;
    /**
     * Each loadCollect asks for page 1 with up to pageSize items.
     */
    private int pageNumber = 1;
    /**
     * Also the modulus afterScroll uses to turn a pending position into a child index.
     */
    private int pageSize = 500;
    /**
     * 推荐内容个数
     */
    private int recommendCount = 4;
    /**
     * Set by beforeScroll and cleared by afterScroll; while true, the grid's focus listener
     * ignores every change.
     */
    private boolean scrolling = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hand_collect);
        findViews();
        init();
        // Loading starts before EventBus registration, so an EventMessage posted between the two
        // causes no reload.
        loadCollect();
        // Delivers to onEventMainThread until onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void init() {
        setupRecyclerView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg) {
        // Any non-null message reloads, whatever it carries.
        if (msg != null) {
            loadCollect();
        }
    }

    private void setupRecyclerView() {
        // 设置列表间隔
        int spacingLeft = (int) getResources().getDimension(R.dimen.width_20);
        int spacingTop = (int) getResources().getDimension(R.dimen.width_20);
        recyclerView.addItemDecoration(new ItemDecoration(spacingLeft, spacingLeft, 0, spacingTop));
        adapter = new CollectAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void loadCollect() {
        // The adapter is emptied first so old items are not shown while the new request runs.
        if (adapter != null) {
            adapter.clear();
        }
        // Each reload releases the previous presenter and builds a new one attached to this view.
        if (presenter != null) presenter.release();
        presenter = new CollectPresenter(new CollectRepository(DataManager.getInstance()));
        presenter.attachView(this);
        // Requests page pageNumber with fixed codes, pageSize and the current
        // ConstantCommon.userId.
        presenter.loadPage(pageNumber, "001000", "hbwad", pageSize, ConstantCommon.userId);
    }

    @Override
    public void onCollectLoaded(ResListResponse resListResponse) {
        // A null response or any code other than SUCCESS leads to the empty state, as does a
        // success with zero items.
        if (resListResponse == null || resListResponse.getCode() != ResponseCodes.SUCCESS) {
            showEmptyState();
            return;
        }

        List<ResVo> list = resListResponse.getPb().getDataList();
        if (list.size() == 0) {
            showEmptyState();
            return;
        }

        showContent();

        adapter.setData(list);
        // After 200 ms, once the grid has laid out its children, the first cell gets the highlight
        // and selection; any exception from this step is caught and printed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    if (recyclerView.getChildCount() > 0) {
                        mainUpView.setFocusView(recyclerView.getChildAt(0), 1.2f);
                        mainUpView.bringToFront();
                        recyclerView.setSelection(0);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);
    }

    /**
     * 显示内容
     */
    private void showContent() {
        // Switches to the grid once per switch to content. showEmptyState clears the flag, so
        // returning from the empty state repeats this setup; the focus listener is bound only once.
        if (!contentShown) {
            contentShown = true;
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            mainUpView.setEffectBridge(new RecyclerViewBridge());
        }
        if (!contentFocusBound) {
            contentFocusBound = true;
            recyclerView.getViewTreeObserver()
                    .addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
                        if (newFocus == null) return;
                        // Changes to no view, changes during a scroll, and focus inside the
                        // recommendation row are left to other code.
                        if (scrolling) return;
                        if (newFocus.getParent() != null
                                && newFocus.getParent() instanceof LinearMainLayout) return;
                        boolean isRecyclerViewChild = newFocus instanceof RecyclerView;
                        if (isRecyclerViewChild) {
                            // 焦点落到RecyclerView本身时，退回原焦点或交给第一个子项
                            if (oldFocus == null || oldFocus instanceof RecyclerView) {
                                if (recyclerView.getChildCount() > 0) {
                                    FocusUtils.focusView(recyclerView.getChildAt(0));
                                }
                            } else {
                                FocusUtils.focusView(oldFocus);
                            }
                        }
                        if (!isRecyclerViewChild) {
                            newFocus.bringToFront();
                            mainUpView.setFocusView(newFocus, oldFocus, 1.2f);
                        }
                    });
        }
    }

    @Override
    public void onPageLoaded(PageVo pageVo) {
        // Fills the recommendation row; a non-empty list rebuilds it from scratch, while an empty
        // or null list leaves the row and its title as they were.
        List<ElementVo> list = pageVo.getDynrecs();
        if (list != null && list.size() > 0) {
            recommendTitle.setVisibility(View.VISIBLE);
            mainLinearLayout.removeAllViews();
            // Keeps at most recommendCount items; with fewer than four available, the list is used
            // as it is.
            list = pickRandomElements(list, recommendCount);
            for (int i = 0; i < list.size(); i++) {
                ElementVo ev = list.get(i);
                final View item = LayoutInflater.from(this)
                        .inflate(R.layout.item_series_view, mainLinearLayout, false);

                ImageView recImage = item.findViewById(R.id.iv_hand_home);
                TextView recfilmname = item.findViewById(R.id.textview_name);
                ImageView freeImageView = item.findViewById(R.id.image_free_tag);
                ImageUtil.loadImage(DataCenter.getInstance()
                        .getImageUrl(12, ev.getImageVA()), recImage);

                if (!TextUtils.isEmpty(ev.getImgDesA())) {
                    recfilmname.setText(ev.getImgDesA());
                }
                item.setTag(ev);
                // A click reads the element back from the view's tag and passes its type, value
                // and resource type to ActivityInitiator.setSkip.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            mainUpView.setUnFocusView(v);
                            ElementVo vo = (ElementVo) v.getTag();
                            new ActivityInitiator(item.getContext())
                                    .setSkip(vo.getEleType(), vo.getEleValue(), vo.getResType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Selection lets the title scroll as a marquee while the item is focused;
                        // on focus loss it is cut off with an ellipsis.
                        recfilmname.setSelected(hasFocus);

                        if (hasFocus) {
                            lastFocusedItem = v;
                            recfilmname.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        } else {
                            recfilmname.setEllipsize(TextUtils.TruncateAt.END);
                        }
                    }
                });
                // The first item takes focus and the highlight while the row is built.
                if (i == 0) {
                    FocusUtils.focusView(item);
                    mainUpView.setFocusView(item, 1.2f);
                }
                mainLinearLayout.addView(item);
            }
        }
    }

    /**
     * 取不重复的指定个数
     */
    public List<ElementVo> pickRandomElements(List<ElementVo> resources, int count) {
        // With fewer items than count, the same list object is returned; an equal size still goes
        // through the draw and yields all items in random order.
        if (resources.size() < count) return resources;
        Random random = new Random();
        List<Integer> existIndices = new ArrayList<>();
        List<ElementVo> returnList = new ArrayList<>();
        // Draws indices until count distinct ones are found, and a repeat undoes the step with i--
        // and draws again. For 6 items and count 4, draws 2, 5, 2, 0, 3 give items 2, 5, 0, 3.
        for (int i = 0; i < count; i++) {
            int randomIndex = random.nextInt(resources.size());
            if (!existIndices.contains(randomIndex)) {
                existIndices.add(randomIndex);
                returnList.add(resources.get(randomIndex));
            } else {
                i--;
            }
        }
        return returnList;
    }

    @Override
    public void onLoadFailed(String msg) {
        // Failures are only logged; the grid or empty state stays as it is.
        Logger.info(TAG, "onFailed: " + msg);
    }

    private void findViews() {
        recyclerView = findViewById(R.id.recycle_view);
        emptyView = findViewById(R.id.rl_nocontent);
        recommendTitle = findViewById(R.id.iv_recommend_title);
        contentView = findViewById(R.id.fl_collect_content);
        mainLinearLayout = findViewById(R.id.main_linear_1);
        recommendScrollView = findViewById(R.id.hscroll_collect_recommend);
        mainUpView = findViewById(R.id.mainUpView);
    }

    private void showEmptyState() {
        // Clearing the flag lets a later showContent show the grid again and reinstall the
        // recycler bridge.
        contentShown = false;
        // The open bridge replaces the recycler bridge while focus moves along the recommendation
        // row.
        mainUpView.setEffectBridge(new OpenEffectBridge());
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

        if (!recommendFocusBound) {
            recommendFocusBound = true;
            recommendScrollView.getViewTreeObserver()
                    .addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
                        if (newFocus == null) return;
                        // Only children of a LinearMainLayout move the highlight here;
                        // RecyclerViewTV focus is skipped.
                        if (newFocus instanceof RecyclerViewTV) return;
                        if (newFocus.getParent() != null
                                && newFocus.getParent() instanceof LinearMainLayout) {
                            newFocus.bringToFront();
                            mainUpView.setFocusView(newFocus, oldFocus, 1.2f);
                        }
                    });
        }
        // Each empty state starts a fresh store request, releasing any earlier RecordPresenter
        // first.
        if (storePresenter != null) storePresenter.release();
        storePresenter = new RecordPresenter(new CategoryRepository(DataManager.getInstance()));
        storePresenter.attachView(this);
        storePresenter.loadStore("mbhbw_store");
        storePresenter.load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
        if (storePresenter != null) storePresenter.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void beforeScroll() {
        scrolling = true;
    }

    @Override
    public void afterScroll(int pendingPosition) {
        // Turns the pending position into a child index, e.g. 503 with pageSize 500 gives 3,
        // highlights that child, then turns the grid listener back on.
        int realPosition = pendingPosition % pageSize;
        mainUpView.setFocusView(recyclerView.getLayoutManager().getChildAt(realPosition), 1.2f);
        scrolling = false;
    }

    @Override
    public boolean hasMoreData() {
        return presenter.hasMore();
    }

    @Override
    public void scrollToPendingPosition(int pos) {
        // A repeat of the last position is dropped; otherwise loading is switched off on the
        // presenter, the next page is requested and the position is remembered.
        if (pos == currentPosition) return;
        presenter.setLoadEnabled(false);
        presenter.loadNextPage();
        currentPosition = pos;
    }

    /**
     * Last position passed to scrollToPendingPosition; it starts at 0, so a first call with 0 is
     * dropped.
     */
    private int currentPosition;

    @Override
    public void fixMissPagePart() {
        // Handled entirely by the presenter.
        presenter.fixMissingPage();
    }
}
