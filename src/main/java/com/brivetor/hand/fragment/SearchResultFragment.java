/*
 * Shows search results in a grid and reports the search state to other components over EventBus. A
 * SearchTextEvent with text clears the grid, cancels running searches and starts a presenter
 * search. The presenter's result callbacks fill the adapter and post a SearchResultEvent: 0 for
 * empty input, 1 for no results or an error, 2 when results are shown. Clicking an item asks the
 * activity to navigate to that resource. The EventBus registration lives from onCreateView to
 * onDestroyView, and the presenter is disposed when it is replaced and in onDestroy.
 */
package com.brivetor.hand.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.datasource.ResSearchPresenter;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.entity.SearchResultEvent;
import com.brivetor.hand.entity.SearchTextEvent;
import com.brivetor.hand.listener.ResVoListener;
import com.brivetor.hand.presenter2.ResListPresenter;
import com.brivetor.hand.recycler.GeneralAdapter;
import com.brivetor.hand.recycler.MultiItemTypeAdapter;
import com.brivetor.hand.base.adapter.ViewHolder;
import com.brivetor.hand.view.ScrollTextView;
import com.brivetor.logging.Logger;
import com.ott.handbook.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.prisazo.cn.libfocuslayout.leanback.PrisazoVerticalGridView;

public class SearchResultFragment extends BaseFragment implements ResVoListener {

    public String TAG = SearchResultFragment.class.getSimpleName();
    private View contentView;
    private GeneralAdapter<ResVo> resultAdapter;
    private ResListPresenter searchPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_search_result, container, false);
        initView();
        return contentView;
    }

    public void initView() {

        // initView runs from onCreateView, and onDestroyView unregisters, so each created view
        // registers exactly once.
        EventBus.getDefault().register(this);
        // A presenter left from an earlier view is disposed before a new one takes its place, so
        // only one presenter reports to this fragment.
        if (searchPresenter != null) {
            searchPresenter.dispose();
        }
        searchPresenter = new ResListPresenter(new ResSearchPresenter(ApiWrapper.getInstance()));
        searchPresenter.setView(this);
        setupRecycler();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the adapter can be changed
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearch(SearchTextEvent event) {
        String searchWord = event.getText();
        Logger.info(TAG, "onSearch: " + searchWord);
        // Old results are cleared and running requests cancelled before the new search, so a late
        // reply from an earlier search is not shown.
        if (!TextUtils.isEmpty(searchWord)) {
            resultAdapter.setItems(null);
            cancelSearch();
            searchPresenter.loadResList(searchWord);
        } else {
            // An empty query is not sent to the presenter; state 0 is posted instead.
            EventBus.getDefault().post(new SearchResultEvent(0));
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void setupRecycler() {
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        // Without a recycler_view in the layout, no adapter is created and no decoration is added.
        if (recyclerView == null) {
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);

        // Three columns are set only when the view is the focus-layout grid type.
        if (recyclerView instanceof PrisazoVerticalGridView) {
            ((PrisazoVerticalGridView) recyclerView).setNumColumns(3);
        }
        resultAdapter = new GeneralAdapter<ResVo>(getContext(), R.layout.item_general) {

            @Override
            protected void convert(ViewHolder holder, ResVo resourceRes, int position, List<Object> payloads) {

                // Each cell is resized from dimension resources every time it is bound, whatever
                // size the item layout declares.
                FrameLayout frameLayout = (FrameLayout) holder.itemView;
                ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                layoutParams.width = (int)getResources().getDimension(R.dimen.width_344);
                layoutParams.height = (int)getResources().getDimension(R.dimen.height_258);
                frameLayout.setLayoutParams(layoutParams);

                final ImageView imageView = (ImageView) holder.findView(R.id.image_view);

                ImageLoader.loadTopRoundedImageWithContext(context, imageView, -1, ImageLoader.getImageUrl(resourceRes.getImage()));
                holder.setText(R.id.text_view_name, resourceRes.getName());

            }
        };
        // The same offset is applied on all four sides, so neighbouring cells are two offsets
        // apart.
        final int offset = (int) getResources().getDimension(R.dimen.px10);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = outRect.left = outRect.right = outRect.top = offset;
            }
        });
        recyclerView.setAdapter(resultAdapter);
        resultAdapter.setItemEventListener(new MultiItemTypeAdapter.ItemEventListener() {
            @Override
            public void onItemFocusGained(View view, RecyclerView.ViewHolder viewHolder, int position) {

            }

            @Override
            public void onItemFocusChange(View view, boolean focus, int position) {
                // Only a ScrollTextView name follows the item's focus; a plain TextView is left
                // alone.
                TextView textName = (TextView) view.findViewById(R.id.text_view_name);
                if (textName instanceof ScrollTextView) {
                    ((ScrollTextView) textName).setMyFocus(focus);
                }
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Logger.info(TAG, "onItemClick: " + position);
                List<ResVo> list = resultAdapter.getItems();
                // The position is checked against the current list, which may have been cleared by
                // a new search since binding.
                if (list != null && list.size() > position) {
                    ResVo res = list.get(position);
                    // Passes the resource type, the clicked item's code and 3 to the activity's
                    // initiator.
                    activity.baseActivityInitiator.setSkip(ConstantCommon.type_res, res.getCode(), 3);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onResListLoaded(List<ResVo> resList) {
        // A null or empty list posts 1, the same state as an error; only a non-empty list is shown
        // and posts 2.
        if (resList != null && resList.size() > 0) {
            resultAdapter.setItems(resList);
            EventBus.getDefault().post(new SearchResultEvent(2));
        } else {
            EventBus.getDefault().post(new SearchResultEvent(1));
        }
    }

    @Override
    public void onResError(String errMsg) {
        EventBus.getDefault().post(new SearchResultEvent(1));
    }

    /**
     * disposeAll is used here, while dispose is used when replacing or destroying the presenter.
     */
    public void cancelSearch() {
        if (searchPresenter != null) {
            searchPresenter.disposeAll();
        }
    }

    /**
     * Disposes the presenter after the view is gone, ending any remaining requests.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchPresenter != null) {
            searchPresenter.dispose();
        }
    }
}
