/*
 * Shows a grid of items fetched through RecordPresenter and moves a scaled highlight frame
 * (mainUpView) with focus. onCreate binds views, creates the adapter, then loadData clears it and
 * starts presenter.loadList(). The result arrives in onListLoaded, which fills the adapter,
 * installs the focus listener and later places the highlight on the first child. onPageLoaded,
 * when called, starts an ElementPresenter for the first layrec's value. The bridgeReady flag is
 * shared by setupFocusListener and initPresenter: each presenter start clears it, so the next list
 * result installs the bridge and listener again.
 */
package com.brivetor.handbook.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dr.iptv.msg.res.list.ListResponse;
import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.PageVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.util.FocusUtils;
import com.brivetor.util.Logger;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.service.player.PlayerUtils;
import com.brivetor.handbook.R;
import com.brivetor.handbook.api.request.CategoryRepository;
import com.brivetor.handbook.api.request.ElementRequest;
import com.brivetor.handbook.adapter.FreeAdapter;
import com.brivetor.handbook.presenter.ElementPresenter;
import com.brivetor.handbook.presenter.RecordPresenter;
import com.brivetor.handbook.data.source.DataManager;
import com.brivetor.handbook.helper.ItemDecoration;
import com.brivetor.handbook.view.ListDataView;
import com.brivetor.handbook.view.PageView;
import com.brivetor.handbook.view.tvrecyclerview.widget.TvRecyclerView;
import com.open.androidtvwidget.bridge.RecyclerViewBridge;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;

import java.util.List;

public class HandFreeActivity extends BaseActivity implements PageView, ListDataView {
    private RecordPresenter presenter;
    private ElementPresenter elementPresenter;
    private TvRecyclerView recyclerView;
    private FreeAdapter adapter;
    private MainUpView mainUpView;
    private int pageIndex = 1;
    private int retryDelay = 500;
    private int columnCount = 4;
    private boolean bridgeReady;
    /**
     * Read by the focus listener; while true, every focus change is ignored.
     */
    private boolean focusBlocked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run before init, because initRecycler uses recyclerView. loadData runs
        // last, because it clears the adapter that init creates.
        setContentView(R.layout.act_hand_free);
        bindViews();
        init();
        loadData();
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
        // Both spacing values come from the same width_20 dimension; getDimension returns pixels
        // as a float, and the cast truncates them.
        int space = (int) getResources().getDimension(R.dimen.width_20);
        int top = (int) getResources().getDimension(R.dimen.width_20);
        recyclerView.addItemDecoration(new ItemDecoration(space, space, 0, top));
        adapter = new FreeAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // On the first call the adapter is new and empty, so clearing it matters only when loading
        // is repeated.
        if (adapter != null) {
            adapter.clear();
        }
        initPresenter();
    }

    private void setupFocusListener() {
        // Runs at most once per presenter start, because initPresenter resets bridgeReady to
        // false.
        if (!bridgeReady) {
            bridgeReady = true;
            mainUpView.setEffectBridge(new RecyclerViewBridge());
            // A global focus listener on the view tree sees focus moves anywhere in the window,
            // not only inside the grid.
            recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
                if (newFocus == null) {
                    return;
                }
                if (focusBlocked) {
                    return;
                }
                // Focus landing on a child of a LinearMainLayout leaves the highlight where it is.
                if (newFocus.getParent() != null && (newFocus.getParent() instanceof LinearMainLayout)) {
                    return;
                } else {
                    // If the RecyclerView itself takes focus, focus goes back to the previous view
                    // when that was not a RecyclerView. Otherwise it goes to the first visible
                    // child, if there is one.
                    if (newFocus instanceof RecyclerView) {
                        //焦点落到rv本身时，恢复到原来的view或第一个item
                        if (oldFocus != null && !(oldFocus instanceof RecyclerView)) {
                            FocusUtils.focusView(oldFocus);
                        } else if (recyclerView.getChildCount() > 0) {
                            View firstView = recyclerView.getChildAt(0);
                            FocusUtils.focusView(firstView);
                        }
                    }

                    // bringToFront makes the focused item draw above its neighbours, so the
                    // highlight's 1.2x scale is not covered.
                    if (!(newFocus instanceof RecyclerView)) {
                        newFocus.bringToFront();
                        mainUpView.setFocusView(newFocus, oldFocus, 1.2f);
                    }

                }

            });
        }
    }

    @Override
    public void onPageLoaded(PageVo page) {
        List<ElementVo> layrecs = page.getLayrecs();
        // Only the first layrec is used; an empty or null list, or an empty element value, starts
        // nothing.
        if (layrecs != null && layrecs.size() > 0) {
            ElementVo elementVo = layrecs.get(0);
            if (!TextUtils.isEmpty(elementVo.getEleValue())) {
                elementPresenter = new ElementPresenter(new ElementRequest(DataManager.getInstance()));
                elementPresenter.attachView(this);
                elementPresenter.loadElement(elementVo.getEleValue());
            }
        }
    }

    @Override
    public void onListLoaded(ListResponse response) {
        // The second entry of the list returned by PlayerUtils.paginate(response, 10) is cast to
        // PageBean, and only its data list is shown.
        PageBean listPageBean = (PageBean) PlayerUtils.paginate(response, 10).get(1);
        if (listPageBean != null && listPageBean.getDataList() != null) {
            // The bridge and listener are set before the data, so focus moves onto the new items
            // are already tracked.
            setupFocusListener();
            adapter.setData(listPageBean.getDataList());
            // The 200 ms delay gives the grid time to lay out its children; if none exist yet, the
            // highlight is not placed.
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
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
    }

    @Override
    public void onFailed(String msg) {
        // Failures are only logged; the grid keeps whatever the adapter holds.
        Logger.info(TAG, "onFailed: " + msg);
    }

    private void bindViews() {
        recyclerView = (TvRecyclerView) findViewById(R.id.recycle_view);
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
    }

    private void initPresenter() {
        bridgeReady = false;
        presenter = new RecordPresenter(new CategoryRepository(DataManager.getInstance()));
        presenter.attachView(this);
        presenter.loadList();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // elementPresenter is non-null only if onPageLoaded found an element value, hence the
        // separate check.
        if (presenter != null) {
            presenter.detachView();
        }
        if (elementPresenter != null) {
            elementPresenter.detachView();
        }
    }
}
