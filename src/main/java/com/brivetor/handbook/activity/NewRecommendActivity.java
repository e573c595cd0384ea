/*
 * Shows recommended elements in a TV RecyclerView, with a MainUpView focus frame that follows the
 * focused item. onCreate first wires up the list, its spacing, the frame bridge and a global focus
 * listener. init then asks RecommendPresenter for page "mbhbw_xsqxk", but only when the activity
 * was started with extras. On success the page's elements are copied into recommendList, a new
 * adapter is set and, after a short delay, the frame moves to the first child. The presenter is
 * detached when the activity is destroyed.
 */
package com.brivetor.handbook.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.PageVo;
import com.brivetor.util.FocusUtils;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.handbook.R;
import com.brivetor.handbook.model.request.RecommendRequest;
import com.brivetor.handbook.adapter.RecommendAdapter;
import com.brivetor.handbook.presenter.RecommendPresenter;
import com.brivetor.handbook.data.remote.DataManager;
import com.brivetor.handbook.helper.ItemDecoration;
import com.brivetor.handbook.view.RecommendView;
import com.brivetor.handbook.view.tvrecyclerview.widget.TvRecyclerView;
import com.open.androidtvwidget.bridge.RecyclerViewBridge;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :推荐
 */
public class NewRecommendActivity extends BaseActivity implements View.OnClickListener, RecommendView {

    private List<ElementVo> layoutRecommends;
    private TvRecyclerView recyclerView;
    private RecommendAdapter recommendAdapter;
    /**
     * Backs the adapter; it is cleared and refilled on each successful load, and a new adapter is
     * built for it each time.
     */
    List<ElementVo> recommendList = new ArrayList<>();
    private RecommendPresenter recommendPresenter;
    private MainUpView mainUpView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hand_new_recommend);
        // initRecyclerView runs before init because the success callback uses recyclerView and
        // mainUpView.
        initRecyclerView();
        init();

    }

    /**
     * 子类初始化
     */
    @Override
    protected void init() {
        initRecommendViews();

        /**
         * 推荐
         */
        loadRecommendData();

    }

    private void loadRecommendData() {
        Bundle extras = getIntent().getExtras();
        // Without extras no request is made and the list stays empty; the extras' contents
        // themselves are not read.
        if (extras == null) {
            return;
        }
        recommendPresenter = new RecommendPresenter(new RecommendRequest(DataManager.getInstance()));
        recommendPresenter.attachView(this);
        recommendPresenter.getPage("mbhbw_xsqxk");   //向服务器拉取推荐选项


    }

    private void initRecommendViews() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 获取推荐选项成功
     */
    @Override
    public void onGetPageSuccess(PageVo result) {

        layoutRecommends = result.getLayrecs();
        // An empty result leaves the current list and adapter as they were.
        if (!layoutRecommends.isEmpty()) {
            recommendList.clear();
            // Example: a result of 10 elements copies all 10, while a result of 12 copies elements
            // 0 to 6.
            if (layoutRecommends.size() <= 10) {
                recommendList.addAll(layoutRecommends);
            } else {
                recommendList.addAll(layoutRecommends.subList(0, 7));
            }
            Log.d(tag, "data:" + recommendList.size());
            recommendAdapter = new RecommendAdapter(recommendList);
            recyclerView.setAdapter(recommendAdapter);
            // Children exist only after the layout that follows setAdapter, so the check runs 100
            // ms later; if there are still no children, the frame is not moved.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (recyclerView.getChildCount() > 0) {

                        // Puts the frame on the first item at 1.2 scale and raises the frame above
                        // the list.
                        mainUpView.setFocusView(recyclerView.getChildAt(0), 1.2f);
                        mainUpView.bringToFront();
                        recyclerView.setSelection(0);
                        recommendAdapter.notifyDataSetChanged();
                    }
                }
            }, 100);


        }
    }

    /**
     * 获取推荐选项失败
     */

    @Override
    public void onGetPageFailed(String error) {

    }

    private void initRecyclerView() {
        recyclerView = (TvRecyclerView) findViewById(R.id.recycle_view);

        mainUpView = (MainUpView) findViewById(R.id.main_up_view_hand_new_recommend);

        //设置item间距
        ItemDecoration mRecyclerViewDecoration = new ItemDecoration((int) getResources().getDimension(R.dimen.width_20),
                (int) getResources().getDimension(R.dimen.width_20),
                0, (int) getResources().getDimension(R.dimen.width_100));

        recyclerView.addItemDecoration(mRecyclerViewDecoration);
        RecyclerViewBridge mRecyclerViewBridge = new RecyclerViewBridge();
        // The focus frame draws its movement through this bridge.
        mainUpView.setEffectBridge(mRecyclerViewBridge);

        recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // A null focus and any view whose parent is a LinearMainLayout are left alone.
                if (newFocus == null)
                    return;
                if (newFocus.getParent() != null && newFocus.getParent() instanceof LinearMainLayout)
                    return;

                // When the RecyclerView container itself takes focus, focus is handed back to the
                // previous non-container view or, failing that, to the first child. The frame is
                // not moved for the container.
                boolean isContainer = newFocus instanceof RecyclerView;
                if (isContainer) {
                    if (oldFocus != null && !(oldFocus instanceof RecyclerView)) {
                        FocusUtils.requestFocus(oldFocus);//请求获取焦点
                    } else {
                        if (recyclerView.getChildCount() > 0) {
                            FocusUtils.requestFocus(recyclerView.getChildAt(0));//请求获取焦点
                        }
                    }
                }
                if (isContainer) {
                    return;
                }


                // Raises the focused view above its siblings, then moves the frame from oldFocus
                // to newFocus at 1.2 scale.
                newFocus.bringToFront();
                mainUpView.setFocusView(newFocus, oldFocus, 1.2f);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null when the activity started without extras, so there is nothing to
        // detach.
        if (recommendPresenter != null) {
            recommendPresenter.detachView();
        }
    }


}
