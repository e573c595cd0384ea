/*
 * Lists the items of one tag menu in a TvRecyclerView; the menu is named by the tagId intent
 * extra. onCreate reads tagId and picks a background for two ids. init then sets item spacing and
 * asks GeneralPresenter for the menu. The presenter, created with this activity as its listener,
 * answers in onSuccess or onFailed and is disposed of in onDestroy.
 */
package com.brivetor.hand.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.hand.adapter.NewPopularAdapter;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.response.TagMenuListReponse;
import com.brivetor.hand.data.vo.TagListVo;
import com.brivetor.hand.datasource.TagDataSource;
import com.brivetor.hand.helper.ItemDecoration;
import com.brivetor.hand.listener.GenericListener;
import com.brivetor.hand.presenter2.GeneralPresenter;
import com.brivetor.hand.view.tvrecyclerview.widget.TvRecyclerView;
import com.brivetor.logging.Logger;
import com.brivetor.logging.ToastUtils;
import com.ott.handbook.R;

import java.util.ArrayList;
import java.util.List;

public class NewPopularActivity extends BaseActivity implements GenericListener {

    private TvRecyclerView recyclerView;
    private NewPopularAdapter adapter;
    /**
     * Built at field initialization, so the listener is in place before init sends the request.
     */
    private GeneralPresenter presenter = new GeneralPresenter<>(new TagDataSource<>(ApiWrapper.getInstance()), this);
    private List<TagListVo> tagList = new ArrayList<>();
    private FrameLayout popularLayout;
    private String tagId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_popular);
        popularLayout = findViewById(R.id.fl_popular);
        //根据 tagId 区分背景图
        tagId = getIntent().getStringExtra("tagId");
        // Only tag ids 14056 and 14029 get a background here. Any other id keeps the layout's own
        // background.
        if(tagId.equalsIgnoreCase("14056")){
            popularLayout.setBackgroundResource(R.mipmap.bg_new_recommend);
        }else if(tagId.equalsIgnoreCase("14029")){
            popularLayout.setBackgroundResource(R.mipmap.bg_top_ten);
        }

        Logger.error(TAG,"tagId = " + tagId);
        init();
    }

    private void loadTags() {
        // Passes tagId with the arguments 1 and 8 to buildTagMenuRequest.
        presenter.load(GeneralPresenter.buildTagMenuRequest(tagId, 1, 8));
    }

    @Override
    protected void init() {
        initRecyclerView();
        loadTags();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycle_view);
        //设置间隔
        int container_decoration = (int) getResources().getDimension(R.dimen.width_20);
        int container_decoration_bottom = (int) getResources().getDimension(R.dimen.width_100);
        recyclerView.addItemDecoration(new ItemDecoration(container_decoration, container_decoration, 0, container_decoration_bottom));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dispose();
    }

    @Override
    public void onSuccess(Object data) {
        Logger.error(TAG, "onSuccess: " + new Gson().toJson(data));
        // Other result types are ignored. A null list block leaves the current list untouched.
        if (data instanceof TagMenuListReponse) {
            TagMenuListReponse response = (TagMenuListReponse) data;
            if (response != null && null != response.getListpb()) {
                tagList.clear();
                //总数超过8个时，只加载前7个
                if (response.getListpb().getTotalCount() <= 8) {
                    tagList.addAll(response.getListpb().getDataList());
                } else {
                    tagList.addAll(response.getListpb().getDataList().subList(0, 7));
                }

                adapter = new NewPopularAdapter(tagList);
                recyclerView.setAdapter(adapter);
                recyclerView.setSelection(0);
            }
        }
    }

    @Override
    public void onFailed(String message) {
        // Failures show as a short toast and are logged, and the list keeps whatever it showed
        // before.
        ToastUtils.showShort(this,message);
        Log.d(TAG, message);
    }
}
