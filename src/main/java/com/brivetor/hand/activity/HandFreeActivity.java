/*
 * Shows the elements of the free column in a grid, with a MainUpView highlight following focus.
 * onCreate builds the grid, then loadFree clears it and initPresenter starts a ColumnFreePresenter
 * load whose result comes back in onHomeMoreSuccess. A non-empty result installs focus handling
 * once, replaces the items and, 200 ms later, puts the highlight on the first child and selects
 * it. onDestroy disposes the presenter.
 */
package com.brivetor.hand.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.PageVo;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.hand.datasource.PageDataSource;
import com.brivetor.hand.adapter.ElementFreeAdapter;
import com.brivetor.hand.listener.HomeMoreListener;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.presenter2.ColumnFreePresenter;
import com.brivetor.hand.helper.ItemDecoration;
import com.brivetor.hand.view.tvrecyclerview.widget.TvRecyclerView;
import com.brivetor.logging.Logger;
import com.brivetor.logging.SystemUtils;
import com.open.androidtvwidget.bridge.RecyclerViewBridge;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.ott.handbook.R;

import java.util.List;

public class HandFreeActivity extends BaseActivity implements HomeMoreListener {

    private TvRecyclerView freeRecyclerView;
    private ElementFreeAdapter freeAdapter;
    private MainUpView mainUpView;
    private ColumnFreePresenter freePresenter;
    /**
     * Guards setupFocus so the bridge and the global focus listener are installed only once;
     * initPresenter resets it before loading.
     */
    private boolean hasLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hand_free);
        findViews();
        init();
        loadFree();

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
        initRecycler();
    }

    private void initRecycler() {
        final int horizontalMargin = (int) getResources().getDimension(R.dimen.width_20);
        final int verticalMargin = (int) getResources().getDimension(R.dimen.width_20);
        freeRecyclerView.addItemDecoration(new ItemDecoration(horizontalMargin, horizontalMargin, 0, verticalMargin));
        freeAdapter = new ElementFreeAdapter();
        freeRecyclerView.setAdapter(freeAdapter);
    }

    private void loadFree() {
        if (freeAdapter != null) {
            freeAdapter.clear();
        }
        initPresenter();
    }


    private void setupFocus() {
        if (hasLoaded)
            return;
        hasLoaded = true;
        // The highlight needs this bridge before setFocusView is called on it, here and in the
        // delayed first-item step.
        mainUpView.setEffectBridge(new RecyclerViewBridge());
        // Ignores null focus, focus suppressed by suppressFocus, and views whose parent is a
        // LinearMainLayout. When the RecyclerView itself takes focus, focus goes to its first
        // child if it came from nowhere or another RecyclerView, and back to the previous view
        // otherwise.
        freeRecyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener((previousFocus, focusedView) -> {
            if (focusedView == null) return;
            if (suppressFocus) return;
            if (focusedView.getParent() != null && focusedView.getParent() instanceof LinearMainLayout) {
                // 忽略 Shade View
                return;
            }
            boolean isRecycler = false;
            if (focusedView instanceof RecyclerView) {
                isRecycler = true;
                if (previousFocus == null || previousFocus instanceof RecyclerView) {
                    // 主动跳转到第一项
                    if (freeRecyclerView.getChildCount() > 0) {
                        SystemUtils.focusView(freeRecyclerView.getChildAt(0));
                    }
                } else {
                    // 焦点还原
                    SystemUtils.focusView(previousFocus);
                }
            }
            if (!isRecycler) {
                focusedView.bringToFront();
                // Moves the highlight from the previous view to the new one, scaled by 1.2.
                mainUpView.setFocusView(focusedView, previousFocus, 1.2f);
            }
        });

    }

    @Override
    public void onHomeMoreSuccess(PageVo pageVo) {
        final List<ElementVo> dynrecs = pageVo.getDynrecs();
        // An empty or null list leaves the grid empty and installs no focus handling.
        if (dynrecs != null && dynrecs.size() > 0) {
            setupFocus();
            freeAdapter.replaceItems(dynrecs);
            // The 200 ms delay lets the grid lay out children before the highlight and selection
            // go to the first one; any exception there is printed instead of thrown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (freeRecyclerView.getChildCount() > 0) {
                            mainUpView.setFocusView(freeRecyclerView.getChildAt(0), 1.2f);
                            mainUpView.bringToFront();
                            freeRecyclerView.setSelection(0);
                            freeAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onFailed(String errorMessage) {
        // Failures are only logged, and the grid keeps its current contents.
        Logger.info(TAG, "onFailed: " + errorMessage);
    }

    private void findViews() {
        freeRecyclerView = findViewById(R.id.recycle_view);
        mainUpView = findViewById(R.id.mainUpView);
    }

    private void initPresenter() {
        hasLoaded = false;
        freePresenter = new ColumnFreePresenter(new PageDataSource(ApiWrapper.getInstance()));
        freePresenter.setView(this);
        // The result comes back in onHomeMoreSuccess on this activity, which is set as the
        // presenter's view just above.
        freePresenter.loadFree();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is disposed only if initPresenter ran.
        if (freePresenter != null) {
            freePresenter.dispose();
        }

    }

    /**
     * While true, the global focus listener returns before moving focus or the highlight.
     */
    private boolean suppressFocus = false;
}
