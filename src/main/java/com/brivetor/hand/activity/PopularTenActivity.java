/*
 * Shows a list of recommended elements in a TV RecyclerView with a MainUpView highlight on the
 * focused item. init binds the views, then creates an ElementPresenter over the ApiWrapper
 * singleton, which reports back through onElementsLoaded or onElementError. A successful load
 * refills the list, builds a new adapter, and after a short delay moves the highlight to the first
 * item. A window-wide focus listener keeps the highlight on whichever view gains focus, and
 * onDestroy disposes the presenter.
 */
package com.brivetor.hand.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.hand.adapter.RecommendAdapter;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.helper.ItemDecoration;
import com.brivetor.hand.listener.ElementListListener;
import com.brivetor.hand.datasource.ElementListPresenter;
import com.brivetor.hand.presenter2.ElementPresenter;
import com.brivetor.hand.view.tvrecyclerview.widget.TvRecyclerView;
import com.brivetor.logging.SystemUtils;
import com.brivetor.logging.ToastUtils;
import com.open.androidtvwidget.bridge.RecyclerViewBridge;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.ott.handbook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 热播推荐页面
 *
 */
public class PopularTenActivity extends BaseActivity implements ElementListListener {
    private TvRecyclerView recyclerView;
    private MainUpView mainUpView;

    private RecommendAdapter adapter;
    private ElementPresenter presenter;

    /**
     * The list handed to each new adapter; every load refills it in place.
     */
    List<ElementVo> elements = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_recommend);
        init();
    }

    private void loadRecommend()
    {
        // Created in init on every onCreate, so the dispose call in onDestroy always has a
        // presenter.
        presenter = new ElementPresenter(new ElementListPresenter(ApiWrapper.getInstance()));
        presenter.setView(this);
        presenter.loadElements();
    }


    @Override
    protected void init() {
        initViews();
        loadRecommend();
    }

    @Override
    public void onElementsLoaded(List<ElementVo> modelList) {
        // An empty result leaves the current list and adapter unchanged.
        if (!modelList.isEmpty()) {
            elements.clear();
            if (modelList.size() <= 8) {
                elements.addAll(modelList);
            } else {
                elements.addAll(modelList.subList(0, 7));
            }
            // Each load builds a new adapter over the same backing list.
            adapter = new RecommendAdapter(elements);
            recyclerView.setAdapter(adapter);
            // The 100 ms delay lets the list lay out its children. The task checks the child count
            // first, so nothing is focused if no child exists yet.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PopularTenActivity.this.recyclerView.getChildCount() > 0) {
                        PopularTenActivity.this.mainUpView.setFocusView(recyclerView.getChildAt(0), 1.2f);
                        PopularTenActivity.this.mainUpView.bringToFront();
                        PopularTenActivity.this.recyclerView.setSelection(0);
                        PopularTenActivity.this.adapter.notifyDataSetChanged();
                    }
                }
            }, 100);
        }
    }



    private void initViews() {
        recyclerView = (TvRecyclerView) findViewById(R.id.recycle_view);
        mainUpView = (MainUpView) findViewById(R.id.main_up_view_hand_new_recommend);
        int padding = (int) getResources().getDimension(R.dimen.width_20);
        int bottom = (int) getResources().getDimension(R.dimen.width_100);
        recyclerView.addItemDecoration(new ItemDecoration(padding, padding, 0, bottom));
        mainUpView.setEffectBridge(new RecyclerViewBridge());
        recyclerView.getViewTreeObserver()
                .addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
                    if (newFocus == null) {
                        return;
                    }
                    // Focus that lands inside a LinearMainLayout is ignored here.
                    if (newFocus.getParent() != null
                            && newFocus.getParent() instanceof LinearMainLayout) {
                        return;
                    }
                    // When the RecyclerView itself takes focus, focus goes back to the previous
                    // view if that was not a RecyclerView. Otherwise it goes to the first child,
                    // so an item holds focus rather than the container.
                    if (newFocus instanceof RecyclerView) {
                        if (oldFocus != null && !(oldFocus instanceof RecyclerView)) {
                            SystemUtils.focusView(oldFocus);
                        } else if (recyclerView.getChildCount() > 0) {
                            SystemUtils.focusView(recyclerView.getChildAt(0));
                        }
                    }
                    // Any other focused view is raised in draw order, and the highlight moves from
                    // the old focus to it.
                    if (!(newFocus instanceof RecyclerView)) {
                        View mOldFocusView = newFocus;
                        mOldFocusView.bringToFront();
                        mainUpView.setFocusView(newFocus, oldFocus, 1.2f);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dispose();
    }

    @Override
    public void onElementError(String error) {
        // Errors are shown as a short toast and also logged at debug level.
        ToastUtils.showShort(this, error);
        Log.d(TAG, error);
    }
}
