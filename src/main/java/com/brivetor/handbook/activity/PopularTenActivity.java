/*
 * Shows a recommendation list: the activity builds its views, then creates a presenter whose
 * results arrive in showElements, which keeps at most the first eight elements and shows them in a
 * TV recycler list. About 100 ms after the adapter is set, the MainUpView highlight frame is
 * placed on the first child. A global focus listener moves the frame with focus and sends focus
 * back to an item when the RecyclerView itself takes it. The presenter is attached in
 * initPresenter and detached in onDestroy.
 */
package com.brivetor.handbook.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.utils.FocusUtils;
import com.brivetor.utils.ToastUtil;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.handbook.R;
import com.brivetor.handbook.model.request.PopularDataRequest;
import com.brivetor.handbook.adapter.RecommendAdapter;
import com.brivetor.handbook.presenter.PopularPresenter;
import com.brivetor.handbook.data.source.DataManager;
import com.brivetor.handbook.helper.ItemDecoration;
import com.brivetor.handbook.view.PopularView;
import com.brivetor.handbook.view.tvrecyclerview.widget.TvRecyclerView;
import com.open.androidtvwidget.bridge.RecyclerViewBridge;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：推荐界面
 */

public class PopularTenActivity extends BaseActivity implements PopularView {


    private TvRecyclerView recyclerView;
    private MainUpView mainUpView;
    private PopularPresenter presenter;
    private RecommendAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled on each non-empty
     * showElements call.
     */
    List<ElementVo> elements = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_recommend);
        initData();
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        presenter = new PopularPresenter(new PopularDataRequest(DataManager.getInstance()));
        presenter.attachView(this);
        presenter.loadData();
    }

    @Override
    protected void initData() {
        // Views come first because the presenter's results land in showElements, which uses
        // recyclerView and mainUpView.
        initViews();
        initPresenter();
    }

    @Override
    public void showElements(List<ElementVo> data) {
        // An empty result leaves the previous list, adapter and highlight untouched.
        if (!data.isEmpty()){
            elements.clear();
            // Caps the list at eight: 12 elements give subList(0, 8), items 0 to 7; 5 elements are
            // all kept.
            if (data.size()<=8){
                elements.addAll(data);
            }else {
                elements.addAll(data.subList(0,8));
            }
            Log.d(TAG, "data:" + elements.size());
            // A new adapter replaces any earlier one on every non-empty result.
            adapter = new RecommendAdapter(elements);
            recyclerView.setAdapter(adapter);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delay gives the list time to lay out children; if none exist after 100
                    // ms, no initial highlight is set.
                    if (recyclerView.getChildCount()>0){
                        mainUpView.setFocusView(recyclerView.getChildAt(0), 1.2f);
                        mainUpView.bringToFront();
                        recyclerView.setSelection(0);
                        adapter.notifyDataSetChanged();
                    }
                }
            }, 100);


        }
    }



    private void initViews() {
        recyclerView = findViewById(R.id.recycle_view);
        mainUpView= findViewById(R.id.main_up_view_hand_new_recommend);
        int wHori = (int) getResources().getDimension(R.dimen.width_20);
        int wVert = (int) getResources().getDimension(R.dimen.width_100);
        recyclerView.addItemDecoration(new ItemDecoration(wHori, wHori, 0, wVert));
        mainUpView.setEffectBridge(new RecyclerViewBridge());
        // Keeps the highlight frame on the focused view and stops the RecyclerView container from
        // holding focus itself.
        recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
            if (newFocus == null) return;
            // Views whose parent is a LinearMainLayout are skipped, so the frame does not follow
            // them.
            if (newFocus.getParent() != null && newFocus.getParent() instanceof LinearMainLayout) {
                return;
            }
            boolean isO = newFocus instanceof RecyclerView;
            // When the list itself gains focus, focus goes back to the previous non-list view, or
            // else to the first child if there is one.
            if (isO) {
                if (oldFocus != null && !(oldFocus instanceof RecyclerView)) {
                    FocusUtils.requestFocus(oldFocus);
                } else {
                    if (recyclerView.getChildCount() > 0) {
                        FocusUtils.requestFocus(recyclerView.getChildAt(0));
                    }
                }
            }
            // Any focused view other than a RecyclerView is raised and the frame moves from the
            // old view to it.
            if (!isO) {
                newFocus.bringToFront();
                mainUpView.setFocusView(newFocus, oldFocus, 1.2f);
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initPresenter; presenter is always set here because initData
        // runs in onCreate.
        presenter.detachView();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this,message);
        Log.d(TAG,message);
    }

}
