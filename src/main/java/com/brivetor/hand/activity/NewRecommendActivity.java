/*
 * Shows the recommended elements of one page in a TvRecyclerView, with a MainUpView frame that
 * follows focus. onCreate wires the views and the focus listener in initViews, then calls init.
 * init calls the empty clearState and then loadRecommend, which asks PagePresenter for page
 * mbhbw_xsqxk only when the intent carries extras. onPageLoaded fills the list and, after a short
 * delay, puts the focus frame on the first item. The presenter is disposed of in onDestroy.
 */
package com.brivetor.hand.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.PageVo;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.hand.adapter.RecommendAdapter;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.helper.ItemDecoration;
import com.brivetor.hand.listener.PageLoadListener;
import com.brivetor.hand.presenter2.PagePresenter;
import com.brivetor.hand.view.tvrecyclerview.widget.TvRecyclerView;
import com.brivetor.logging.Logger;
import com.brivetor.logging.SystemUtils;
import com.open.androidtvwidget.bridge.RecyclerViewBridge;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.ott.handbook.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NewRecommendActivity extends BaseActivity implements View.OnClickListener, PageLoadListener {

    private PagePresenter presenter;

    private TvRecyclerView recyclerView;
    private MainUpView mainUpView;

    private RecommendAdapter adapter;

    /**
     * Shared by onPageLoaded and the adapter built there, and cleared and refilled on each
     * non-empty load.
     */
    List<ElementVo> elements = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_hand_new_recommend);

        initViews();
        init();
    }

    @Override
    protected void init() {
        clearState();
        loadRecommend();
    }

    private void loadRecommend() {

        Bundle extra = getIntent().getExtras();
        // Without extras no presenter is created and nothing loads. The extras are not otherwise
        // read here.
        if (extra == null) {
            return;
        }

        presenter = new PagePresenter(new com.brivetor.hand.datasource.PagePresenter(ApiWrapper.getInstance()));
        presenter.setView(this);
        presenter.loadPage("mbhbw_xsqxk");
    }

    @Override
    public void onPageLoaded(PageVo pageVo) {
        List<ElementVo> layrecs = pageVo.getLayrecs();
        // An empty result leaves the screen as it is. Up to ten elements are all shown, while
        // eleven or more are cut to the first seven: 10 elements give 10 rows and 11 give 7.
        if (!layrecs.isEmpty()) {
            elements.clear();
            if (layrecs.size() <= 10) {
                elements.addAll(layrecs);
            } else {
                elements.addAll(layrecs.subList(0, 7));
            }

            Logger.debug(TAG, "data:" + elements.size());
            adapter = new RecommendAdapter(elements);
            recyclerView.setAdapter(adapter);

            // 延迟加载
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView.getChildCount() > 0) {
                        // The frame is placed around the first child at scale 1.2 and brought
                        // above the list before position 0 is selected.
                        mainUpView.setFocusView(recyclerView.getChildAt(0), 1.2f);
                        mainUpView.bringToFront();
                        recyclerView.setSelection(0);
                        adapter.notifyDataSetChanged();
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onPageError(String message) {

    }

    @Override
    public void onClick(View v) {
    }


    private void initViews() {
        recyclerView = findViewById(R.id.recycle_view);
        mainUpView = findViewById(R.id.main_up_view_hand_new_recommend);

        //设置间隔
        int container_decoration = (int) getResources().getDimension(R.dimen.width_20);
        int container_decoration_bottom = (int) getResources().getDimension(R.dimen.width_100);
        recyclerView.addItemDecoration(new ItemDecoration(container_decoration, container_decoration, 0, container_decoration_bottom));
        mainUpView.setEffectBridge(new RecyclerViewBridge());

        // The listener sees focus changes across the whole view tree, not only inside the list.
        recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {

            if (newFocus == null) {
                return;
            }

            // 线性布局
            if (newFocus.getParent() != null && newFocus.getParent() instanceof LinearMainLayout) {
                return;
            }

            // 焦点落在列表本身时，交给之前的焦点或第一个子项
            boolean rv = newFocus instanceof RecyclerView;
            if (rv) {
                if (oldFocus != null && !(oldFocus instanceof RecyclerView)) {
                    SystemUtils.focusView(oldFocus);
                } else if (recyclerView.getChildCount() > 0) {
                    SystemUtils.focusView(recyclerView.getChildAt(0));
                }
            }
            // Any other focused view is raised, and the frame moves from the old view to it at
            // scale 1.2.
            if (!rv) {
                newFocus.bringToFront();
                mainUpView.setFocusView(newFocus, oldFocus, 1.2f);
            }
        });

    }

    private void clearState() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // presenter is only set when loadRecommend found extras, so it can still be null here.
            presenter.dispose();
        }
    }

}
