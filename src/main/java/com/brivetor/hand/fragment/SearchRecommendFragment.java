/*
 * Shows the search page's two default lists: a flexbox list of hot searches and a three-column
 * grid of what everyone is watching. onCreateView builds both adapters and then requests two pages
 * through one shared PageProcess. Each response is routed by its page code, trimmed to at most six
 * items and swapped into the matching adapter. Clicking an item records a code based on its
 * position with PlayHelper and opens the element through the activity's initiator. showRecommend
 * and showNoResult switch between the hot list and the no-result image.
 */
package com.brivetor.hand.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.res.page.PageResponse;
import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.PageVo;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common._base.universal.PlayHelper;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.base.adapter.BaseNormalAdapter;
import com.brivetor.hand.base.adapter.ViewHolder;
import com.brivetor.hand.data.PageRecord;
import com.brivetor.http.JsonCallback;
import com.brivetor.process.PageProcess;
import com.ott.handbook.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchRecommendFragment extends BaseFragment {

    private RecyclerView recommendRecycler;
    private RecyclerView everyoneWatchingRecycler;
    private View noResultView;
    private BaseNormalAdapter<ElementVo> recommendAdapter;
    private BaseNormalAdapter<ElementVo> everyoneWatchingAdapter;
    private TextView hotTitleView;
    private ViewGroup contentLayout;

    private PageProcess searchProcessor;

    private List<ElementVo> recommendList = new ArrayList<>();
    private List<ElementVo> everyoneWatchingList = new ArrayList<>();
    /**
     * Besides naming the page, this code is how requestPage tells the two responses apart.
     */
    private String searchEpgCode = "epg_mbhbw_search";//搜索页面的epg

    public static SearchRecommendFragment newInstance() {
        return new SearchRecommendFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view kept from before is reused and detached from container so it can be returned
        // again; the views and data are set up again every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_recommend, container, false);
        } else {
            container.removeView(rootView);
        }
        initViews(rootView);
        loadData();
        return rootView;
    }


    public void showRecommend() {
        // Hides the no-result image and shows the hot title and list; showNoResult does the
        // reverse.
        noResultView.setVisibility(View.GONE);
        hotTitleView.setVisibility(View.VISIBLE);//热度搜索标题
        recommendRecycler.setVisibility(View.VISIBLE);//热度搜索内容
    }

    private void initViews(View rootView) {
        contentLayout = (ViewGroup) rootView.findViewById(R.id.search_content_layout);
        recommendRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_view_tv_right_center);
        noResultView = rootView.findViewById(R.id.image_view_no_result);
        everyoneWatchingRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_view_everybody_watching);
        hotTitleView = (TextView) rootView.findViewById(R.id.text_view_hot);
    }

    public void loadData() {
        // The adapters must exist before the requests go out, because the responses call setItems
        // on them.
        initRecommend();
        initEverybodyWatching();
        // 向服务器发请求
        requestPage(searchEpgCode);//请求热门搜索

        requestPage("mbhbw_top");//大家都在看
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initEverybodyWatching() {
        everyoneWatchingRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        everyoneWatchingAdapter = new BaseNormalAdapter<ElementVo>(getActivity(), everyoneWatchingList, false) {
            @Override
            protected void bindItem(ViewHolder viewHolder, ElementVo elementVo, int position) {
                ImageView imageView = (ImageView) viewHolder.findView(R.id.image_view);
                viewHolder.setText(R.id.text_view_name, elementVo.getImgDesA());
                String url = ImageLoader.getImageUrl(elementVo.getImageVA());
                ImageLoader.loadTopRoundedImageWithContext(context, imageView, -1, url);
            }

            @Override
            protected int getItemLayoutId() {
                return R.layout.item_recycler_general;
            }
        };
        everyoneWatchingAdapter.setItemClickListener(new BaseNormalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // This parses as (9 + position) == 9, so position 0 gives "hbw10009" and position
                // 3 gives "hbw10012"; with at most six items, the codes run up to "hbw10014".
                String code = 9 + position == 9 ? "hbw10009" : "hbw100" + (9 + position);
                PlayHelper.getInstance().addRecord(code, PageRecord.SearchPage.page, PageRecord.SearchPage.pageByName, "djdzk", "大家都在看区");
                // This reads the field that showEverybodyWatching replaced, so the index matches
                // what is displayed.
                ElementVo element = everyoneWatchingList.get(position);

                activity.baseActivityInitiator.openElementVo(element);
            }
        });
        everyoneWatchingRecycler.setAdapter(everyoneWatchingAdapter);
    }


    public void showNoResult() {
        noResultView.setVisibility(View.VISIBLE);
        hotTitleView.setVisibility(View.GONE);
        recommendRecycler.setVisibility(View.GONE);
    }

    private void requestPage(String pageCode) {
        if (TextUtils.isEmpty(pageCode)) return;
        // Created once and shared by both requests.
        if (searchProcessor == null) {
            searchProcessor = new PageProcess(context);
        }
        searchProcessor.loadPage(pageCode, new JsonCallback<PageResponse>(PageResponse.class) {

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
            }

            @Override
            public void onSuccess(PageResponse data) {
                // Only the search EPG code goes to the hot list; any other code, which here is
                // "mbhbw_top", fills the grid. pageCode is captured from the call.
                if (searchEpgCode.equals(pageCode)) {
                    showRecommendPage(data);
                } else {
                    showEverybodyWatching(data);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        }, true);
    }

    private void showEverybodyWatching(PageResponse data) {
        if (data != null) {
            PageVo page = data.getPage();
            if (page != null) {
                List<ElementVo> layrecs = page.getLayrecs();
                // The grid is shown again here because an earlier empty response may have hidden
                // it.
                everyoneWatchingRecycler.setVisibility(View.VISIBLE);
                // 最多显示6个
                if (layrecs.size() > 6) {
                    // subList is a view over layrecs; for example, 10 elements give items 0 to 5.
                    everyoneWatchingList = layrecs.subList(0, 6);
                } else {
                    everyoneWatchingList = layrecs;
                }
                everyoneWatchingAdapter.setItems(everyoneWatchingList);
                return;
            }
        }
        // Reached when the data or its page is null, in which case the grid is hidden.
        everyoneWatchingRecycler.setVisibility(View.GONE);
    }

    private void showRecommendPage(PageResponse data) {
        if (data != null) {
            PageVo page = data.getPage();
            if (page != null) {
                if (page.getLayrecs().size() > 6) {
                    recommendList = page.getLayrecs().subList(0, 6);
                } else {
                    recommendList = page.getLayrecs();
                }
                // The click listener reads recommendList, so assigning the field keeps clicks
                // aligned with the displayed items.
                recommendAdapter.setItems(recommendList);
                return;
            }
        }
        recommendRecycler.setVisibility(View.GONE);
    }


    private void initRecommend() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity()) {
            @Nullable
            @Override
            public View onInterceptFocusSearch(@NonNull View focused, int direction) {
                // Up and down searches run across the whole content layout, so focus can leave
                // this list for the grid or other views; left and right keep the flexbox default.
                if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {

                    // If nothing is found in that direction, the default search is used.
                    View nextFocusFromUp = FocusFinder.getInstance().findNextFocus(contentLayout, focused, direction);
                    if (nextFocusFromUp != null) {
                        return nextFocusFromUp;
                    }
                }
                return super.onInterceptFocusSearch(focused, direction);
            }
        };
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);//ROW
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);//换行
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);//对齐方式
        recommendRecycler.setLayoutManager(flexboxLayoutManager);
        recommendAdapter = new BaseNormalAdapter<ElementVo>(getActivity(), recommendList, false) {
            @Override
            protected void bindItem(ViewHolder viewHolder, ElementVo elementVo, int position) {
                viewHolder.setText(R.id.item_tv, elementVo.getImgDesA());
            }

            @Override
            protected int getItemLayoutId() {
                return R.layout.item_recycler_recommend;
            }
        };
        recommendAdapter.setItemClickListener(new BaseNormalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Position 0 gives "hbw10001"; with at most six items, the codes end at
                // "hbw10006".
                String code = "hbw1000" + (position + 1);
                PlayHelper.getInstance().addRecord(code, PageRecord.SearchPage.page, PageRecord.SearchPage.pageByName, "rmss", "热门搜索区");
                ElementVo element = recommendList.get(position);
                activity.baseActivityInitiator.openElementVo(element);
            }
        });
        recommendRecycler.setAdapter(recommendAdapter);
    }
}
