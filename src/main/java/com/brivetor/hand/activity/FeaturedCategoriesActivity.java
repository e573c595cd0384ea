/*
 * Shows a grid of items for one category, with a focus highlight for remote-control navigation.
 * The category key arrives in the "value" extra, and the first ActivityConstant.act_featured entry
 * it contains picks the logo. HomeColumnPresenter then loads that column into the adapter through
 * onHomeMoreSuccess. An empty result hides the list; otherwise items are appended and, 200 ms
 * later, focus and the highlight move to the first child. The presenter is disposed in onDestroy.
 */
package com.brivetor.hand.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.PageVo;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.constant.ActivityConstant;
import com.brivetor.hand.adapter.AllSeriesPictureBookAdapter;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.helper.ItemDecoration;
import com.brivetor.hand.listener.HomeMoreListener;
import com.brivetor.hand.datasource.PageDataSource;
import com.brivetor.hand.presenter2.HomeColumnPresenter;
import com.brivetor.hand.view.tvrecyclerview.widget.TvRecyclerView;
import com.brivetor.logging.Logger;
import com.brivetor.logging.SystemUtils;
import com.open.androidtvwidget.bridge.RecyclerViewBridge;
import com.open.androidtvwidget.view.MainUpView;
import com.ott.handbook.R;

import java.util.List;

public class FeaturedCategoriesActivity extends BaseActivity implements HomeMoreListener {

    private TvRecyclerView recyclerView;
    private String categoryKey;
    private View logoView;
    private MainUpView mainUpView;
    /**
     * Created with the activity and reused for its lifetime; onDestroy disposes it.
     */
    private HomeColumnPresenter presenter = new HomeColumnPresenter(new PageDataSource(ApiWrapper.getInstance()));
    private AllSeriesPictureBookAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hand_featured);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dispose();
    }

    @Override
    protected void init() {
        findViews();
        // Must follow findViews, because matching a category sets logoView's background.
        readExtras();
        setupRecyclerView();
        // categoryKey is still null here when the Intent had no extras, and it is passed on as-is.
        loadData(categoryKey);
    }

    private void findViews() {
        recyclerView = findViewById(R.id.recycle_view);
        logoView = findViewById(R.id.view_icon_logo);
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        categoryKey = bundle.getString("value");
        matchFeaturedCategory();
    }

    private void setupRecyclerView() {
        // Starts with no items; onHomeMoreSuccess appends the loaded elements.
        adapter = new AllSeriesPictureBookAdapter(null);
        int px10 = (int) getResources().getDimension(R.dimen.width_20);
        int px5 = (int) getResources().getDimension(R.dimen.width_20);

        recyclerView.addItemDecoration(new ItemDecoration(px10, px10, 0, px5));
        recyclerView.setAdapter(adapter);
        setupFocus();
    }

    private void loadData(String categoryCode) {
        presenter.setView(this);
        presenter.setColumnCode(categoryCode);
        presenter.loadColumn();
    }

    private void matchFeaturedCategory() {
        // Matching is by substring and stops at the first hit, so earlier act_featured entries
        // win. act_featured_src must hold the logo at the same index. A null or empty key sets no
        // logo.
        for (int i = 0; i < ActivityConstant.act_featured.length; i++) {
            String key = ActivityConstant.act_featured[i];
            if (TextUtils.isEmpty(categoryKey)) {
                continue;
            }

            if (categoryKey.contains(key)) {
                setLogoBackground(i);
                break;
            }
        }
    }

    private void setLogoBackground(int index) {
        logoView.setBackgroundResource(ActivityConstant.act_featured_src[index]);
    }

    private void setupFocus() {
        mainUpView = (MainUpView) findViewById(R.id.main_up_view_hand_featured);
        mainUpView.setEffectBridge(new RecyclerViewBridge());
        if (recyclerView != null) {
            // When focus lands on the RecyclerView itself, it is redirected to the previous
            // non-list view or to the first child. When it lands on any other view, that view is
            // raised and the highlight moves to it, scaled by 1.2.
            recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
                if (newFocus == null) {
                    return;
                }
                //处理recyclerView 初次获取焦点问题
                if (newFocus instanceof RecyclerView) {
                    // If focus came from outside the list, it goes back to that view; otherwise
                    // the first child takes it.
                    if (oldFocus != null && !(oldFocus instanceof RecyclerView)) {
                        SystemUtils.focusView(oldFocus);
                    } else if (recyclerView.getChildCount() > 0) {
                        SystemUtils.focusView(recyclerView.getChildAt(0));
                    }
                }
                if (!(newFocus instanceof RecyclerView)) {
                    newFocus.bringToFront();
                    mainUpView.setFocusView(newFocus, oldFocus, 1.2f);
                }
            });
        }
    }

    @Override
    public void onHomeMoreSuccess(PageVo vo) {
        if (vo == null) {
            return;
        }
        List<ElementVo> dynamicList = vo.getDynrecs();
        // An empty result hides the list and stops before touching the adapter.
        if (updateEmptyView(dynamicList)) {
            return;
        }
        adapter.addItems(dynamicList);
        // The 200 ms delay gives the appended items time to lay out before getChildCount is
        // checked; with no children nothing is focused.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView.getChildCount() > 0) {
                    mainUpView.setFocusView(recyclerView.getChildAt(0), 1.2f);
                    mainUpView.bringToFront();
                    recyclerView.setSelection(0);
                }
            }
        }, 200);
    }

    @Override
    public void onFailed(String message) {
        Logger.info(TAG, "onFailed: " + message);
    }

    /**
     * 更新空布局
     *
     * @return 是否为空布局
     */
    private boolean updateEmptyView(List<ElementVo> datas) {
        // Null and empty lists count the same: the list is hidden and true is returned.
        if (datas == null || datas.isEmpty()) {
            if (recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
            }
            return true;
        } else {
            if (recyclerView.getVisibility() != View.VISIBLE) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
