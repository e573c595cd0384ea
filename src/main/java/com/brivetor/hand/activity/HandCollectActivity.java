/*
 * Shows the user's favorites in a four-column paged grid, and falls back to a recommendation grid
 * when favorites are empty or the request fails. onCreate finds the views, builds the favorites
 * grid and calls loadCollect, which requests the first page through a fresh MyCollectPresenter;
 * pages return through onResListSuccess, and the scroll listener asks for more through hasMore and
 * loadMore. An empty page or a failed result calls loadStore, whose ColumnFreePresenter answers in
 * onHomeMoreSuccess, and that fills the recommendation grid with up to four random elements.
 * deliver starts a delete, and onStoreDeleted removes the matching row and shows recommendations
 * once the last row is gone. Any Marker event posted on the EventBus reloads favorites from the
 * first page.
 */
package com.brivetor.hand.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.PageVo;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common._base.universal.PlayHelper;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.flag.Marker;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.callback.StringCallback;
import com.brivetor.hand.adapter.CollectAdapter;
import com.brivetor.hand.datasource.CollectListPresenter;
import com.brivetor.hand.datasource.PageDataSource;
import com.brivetor.hand.datasource.StoreDelPresenter;
import com.brivetor.hand.listener.HomeMoreListener;
import com.brivetor.hand.listener.ResListListener;
import com.brivetor.hand.listener.StoreDelListener;
import com.brivetor.hand.data.PageRecord;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.brivetor.hand.presenter2.ColumnFreePresenter;
import com.brivetor.hand.presenter2.MyCollectPresenter;
import com.brivetor.hand.presenter2.PlayStoreDelPresenter;
import com.brivetor.hand.helper.ItemDecoration;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.recycler.GeneralAdapter;
import com.brivetor.hand.base.adapter.ViewHolder;
import com.brivetor.hand.util.list.ObservableArrayList;
import com.brivetor.hand.view.ScrollTextView;
import com.brivetor.logging.Logger;
import com.brivetor.process.config.ResultCodes;
import com.ott.handbook.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.prisazo.cn.libfocuslayout.leanback.PrisazoGridLayoutManager;
import tv.prisazo.cn.libfocuslayout.leanback.PrisazoVerticalGridView;
import tv.prisazo.cn.libfocuslayout.loadmore.LoadMoreCallback;
import tv.prisazo.cn.libfocuslayout.loadmore.LoadMoreScrollListener;

/**
 * Acts as the view for the favorites, recommendation-column and delete presenters, and as the
 * load-more callback for the favorites grid.
 */
public class HandCollectActivity extends BaseActivity
        implements StringCallback, ResListListener, HomeMoreListener, StoreDelListener, LoadMoreCallback {

    public static String TAG = "HandCollectActivity";
    private RecyclerView collectRecyclerView;
    private RecyclerView recommendRecyclerView;
    private TextView titleView;
    /**
     * Set to true when a non-empty favorites page arrives, and reset to false by loadStore.
     */
    private boolean hasLoaded;
    private MyCollectPresenter collectPresenter;
    private GeneralAdapter<ElementVo> recommendAdapter;
    private CollectAdapter collectAdapter;
    private PlayStoreDelPresenter addPresenter;
    /**
     * Holds the code of the item last passed to deliver, and onStoreDeleted matches rows against
     * it, so a second deliver before the first response replaces the code that gets removed.
     */
    private String pendingCode;
    private ColumnFreePresenter storePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hand_collect);
        findViews();
        init();
        loadCollect();
        // Registration happens after the first load starts and is undone in onDestroy; while
        // registered, each Marker posted to the default bus reaches onEventMainThread.
        EventBus.getDefault().register(this);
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
        initCollectList();
    }

    /**
     * Runs on the main thread so it may touch the adapter; any non-null Marker clears the grid and
     * reloads from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Marker marker) {
        if (marker != null) {
            loadCollect();
        }
    }

    private void initCollectList() {
        // Both the side margins and the bottom spacing come from the same width_20 dimension.
        final int horizontalMargin = (int) getResources().getDimension(R.dimen.width_20);
        final int verticalMargin = (int) getResources().getDimension(R.dimen.width_20);
        // The column count is set only on a PrisazoVerticalGridView. Any other RecyclerView keeps
        // the layout from its XML.
        if (collectRecyclerView instanceof PrisazoVerticalGridView) {
            ((PrisazoVerticalGridView) collectRecyclerView).setNumColumns(4);
            final PrisazoGridLayoutManager collectLayoutManager = (PrisazoGridLayoutManager) collectRecyclerView.getLayoutManager();
        }
        collectRecyclerView.addItemDecoration(new ItemDecoration(horizontalMargin, horizontalMargin, 0, verticalMargin));
        // The listener is built with the layout manager present at this point and calls hasMore
        // and loadMore on this activity as the grid scrolls.
        collectRecyclerView.addOnScrollListener(new LoadMoreScrollListener(collectRecyclerView.getLayoutManager(), this));
        collectAdapter = new CollectAdapter();
        collectAdapter.setListener(this);
        collectRecyclerView.setAdapter(collectAdapter);
    }

    /**
     * Clears shown rows and disposes any previous favorites presenter before creating a new one,
     * so a reload starts from an empty grid with a single live presenter.
     */
    private void loadCollect() {
        if (collectAdapter != null) {
            collectAdapter.clear();
        }
        if (collectPresenter != null) {
            collectPresenter.dispose();
        }
        collectPresenter = new MyCollectPresenter(new CollectListPresenter(ApiWrapper.getInstance()));
        collectPresenter.setView(this);
        // Asks for the first page of the current user's favorites, using the shared node code and
        // project from ConstantCommon.
        collectPresenter.loadFirstPage(1, ConstantCommon.nodeCode, ConstantCommon.project, 50, UserManager.getInstance().getUserId());
    }


    @Override
    public void onResListSuccess(ResListResponse resListResponse) {
        // Only RESULT_10000000 counts as success; a null response or any other code goes straight
        // to the recommendation fallback.
        if (resListResponse != null && resListResponse.getCode() == ResultCodes.RESULT_10000000) {
            final List<ResVo> reslist = resListResponse.getPb().getDataList();
            // A success with a null or empty list is handled like a failure: the favorites grid is
            // hidden and recommendations are loaded.
            if (reslist == null || reslist.size() == 0) {
                collectRecyclerView.setVisibility(View.GONE);
                loadStore();
                return;
            }
            // The title is made INVISIBLE rather than GONE, so it keeps its space in the layout
            // while favorites are shown.
            recommendRecyclerView.setVisibility(View.GONE);
            titleView.setVisibility(View.INVISIBLE);
            collectRecyclerView.setVisibility(View.VISIBLE);
            if (!hasLoaded) {
                hasLoaded = true;
            }
            // addItems appends, so pages delivered after loadMore follow the first page; only
            // loadCollect clears the grid.
            collectAdapter.addItems(reslist);
        } else {
            loadStore();
        }
    }

    @Override
    public void onHomeMoreSuccess(PageVo pageVo) {
        final List<ElementVo> dynrecs = pageVo.getDynrecs();
        // initRecommend runs before the list is checked, so even an empty column shows the
        // recommendation grid and title, with an empty adapter.
        initRecommend();
        if (dynrecs != null && dynrecs.size() > 0) {
            // At most four elements are shown; with, for example, ten dynrecs, four distinct ones
            // are picked at random.
            final List<ElementVo> recommendElements = pickRandom(dynrecs, 4);
            recommendAdapter.setItems(recommendElements);
        }
    }

    private void initRecommend() {
        // Swaps which grid is visible, and shows the title above the recommendations.
        recommendRecyclerView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        collectRecyclerView.setVisibility(View.GONE);
        if (recommendRecyclerView instanceof PrisazoVerticalGridView) {
            ((PrisazoVerticalGridView) recommendRecyclerView).setNumColumns(4);
        }
        // The same margin sets the left and right offsets; the top offset is five times it, so a
        // value of 20 px would leave 100 px above each item.
        final int margin = (int) getResources().getDimension(R.dimen.width_20);
        // Each call to initRecommend builds a new recommendAdapter. The decoration is added to the
        // recommendation grid only on the first call.
        if (recommendAdapter == null) {
            recommendRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                           @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    outRect.left = margin;
                    outRect.right = margin;
                    outRect.top = margin * 5;
                }
            });
        }
        // Each bound item is resized to the width_400 by height_285 dimensions, whatever
        // item_general declares.
        recommendAdapter = new GeneralAdapter<ElementVo>(this, R.layout.item_general) {
            @Override
            protected void convert(ViewHolder vh, final ElementVo item, final int position, List<Object> payloads) {
                final FrameLayout parent = (FrameLayout) vh.itemView;
                ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                layoutParams.width = (int) getResources().getDimension(R.dimen.width_400);
                layoutParams.height = (int) getResources().getDimension(R.dimen.height_285);
                parent.setLayoutParams(layoutParams);
                final ImageView imageView = (ImageView) vh.findView(R.id.image_view);
                final TextView tv_name = (TextView) vh.findView(R.id.text_view_name);
                final ImageView tagView = (ImageView) vh.findView(R.id.image_free_tag);
                // The image URL is built from the file host and the element's image field, then
                // loaded with the top corners rounded.
                final String url = RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, item.getImageVA());
                ImageLoader.loadTopRoundedImageWithContext(HandCollectActivity.this, imageView, -1, url);
                // An empty description leaves the text view with whatever it already held, since
                // it is only set when non-empty.
                if (!TextUtils.isEmpty(item.getImgDesA())) {
                    tv_name.setText(item.getImgDesA());
                }
                vh.itemView.setOnClickListener(v -> {
                    try {
                        String pageCode = null;
                        // The bound position picks one of four fixed page codes for positions 0 to
                        // 3; any other position leaves pageCode null. pickRandom returns at most
                        // four items, so the grid has at most those positions.
                        if (position == 3) {
                            pageCode = "hbw05005";
                        } else if (position == 2) {
                            pageCode = "hbw05004";
                        } else if (position == 1) {
                            pageCode = "hbw05003";
                        } else if (position == 0) {
                            pageCode = "hbw05002";
                        }

                        // The click is recorded under the favorites page identity and a fixed area
                        // code and name before navigating.
                        PlayHelper.getInstance().addRecordDetailed(
                                pageCode,
                                PageRecord.FavoritesPage.page,
                                PageRecord.FavoritesPage.pageByName,
                                "jctjlist",
                                "精彩推荐区"
                                , item.getEleType(),
                                item.getEleValue());
                        // Navigation uses the element's type, value and resource type; any
                        // exception in recording or navigation is printed and the click is
                        // dropped.
                        baseActivityInitiator.setSkip(item.getEleType(), item.getEleValue(), item.getResType());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                vh.itemView.setOnFocusChangeListener((itemView, hasFocus) -> {
                    // Only a ScrollTextView name view is told about focus changes, so it can
                    // scroll its text while focused.
                    if (tv_name != null && tv_name instanceof ScrollTextView) {
                        ((ScrollTextView) tv_name).setMyFocus(hasFocus);
                    }
                });
            }
        };
        recommendRecyclerView.setAdapter(recommendAdapter);
    }

    /**
     * 随机指定范围内N个不重复的数
     *
     * @param sourceList 指定范围
     */
    public List<ElementVo> pickRandom(List<ElementVo> sourceList, int number) {
        // With fewer elements than requested, the source list itself is returned, uncopied and in
        // its original order; an equal count still goes through the loop and comes back shuffled.
        if (sourceList.size() < number) {
            return sourceList;
        }
        Random random = new Random();
        List<Integer> chosen = new ArrayList<Integer>();
        List<ElementVo> randomList = new ArrayList<ElementVo>();
        // Draws indexes until number distinct ones are found; a repeat decrements i, so that step
        // runs again. For example, with six items and number 4, the draws 2, 5, 2, 0, 3 retry the
        // second 2 and yield indexes 2, 5, 0, 3. The size check above keeps the loop finite, and
        // number 0 gives an empty list.
        for (int i = 0; i < number; i++) {
            final int randomIndex = random.nextInt(sourceList.size());
            if (!chosen.contains(randomIndex)) {
                chosen.add(randomIndex);
                randomList.add(sourceList.get(randomIndex));
            } else {
                i--;
            }
        }
        return randomList;
    }

    @Override
    public void onFailed(String errorMessage) {
        // Failures are only logged; the current grid stays as it is.
        Logger.info(TAG, "onFailed: " + errorMessage);
    }

    private void findViews() {
        collectRecyclerView = findViewById(R.id.recycle_view);
        recommendRecyclerView = findViewById(R.id.recycle_view_recommend);
        titleView = findViewById(R.id.text_view_title);
    }

    private void loadStore() {
        // Disposes any earlier column presenter, then requests the fixed store column; its result
        // arrives in onHomeMoreSuccess.
        hasLoaded = false;
        if (storePresenter != null) {
            storePresenter.dispose();
        }
        storePresenter = new ColumnFreePresenter(new PageDataSource(ApiWrapper.getInstance()));
        storePresenter.setView(this);
        storePresenter.setColumnCode("mbhbw_store");
        storePresenter.loadColumn();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // collectPresenter is always set by loadCollect in onCreate, so it is disposed without a
        // null check. The column presenter exists only if a fallback happened.
        collectPresenter.dispose();
        if (storePresenter != null) {
            storePresenter.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean hasMore() {
        // Asked by the load-more scroll listener before it calls loadMore.
        return collectPresenter.hasMorePages();
    }

    @Override
    public void loadMore() {
        collectPresenter.loadNextPage();
    }


    @Override
    public void deliver(String id) {
        // The delete presenter is created on first use and reused for later deletes; the code is
        // kept so the response can find its row.
        pendingCode = id;
        if (addPresenter == null) {
            addPresenter = new PlayStoreDelPresenter(new StoreDelPresenter(ApiWrapper.getInstance()));
            addPresenter.setView(this);
        }
        addPresenter.deleteFromStore(id, 3);
    }

    @Override
    public void onStoreDeleted(StoreDelResponse response) {
        // A null response is ignored and leaves the grid unchanged.
        if (response == null) {
            return;
        }
        // Either result code is treated as a completed delete.
        if (response.getCode() == ResultCodes.RESULT_20000002
                || response.getCode() == ResultCodes.RESULT_10000000) {
            final ObservableArrayList<ResVo> storeList = collectAdapter.getItems();
            if (storeList != null) {
                // size is taken before removal. The loop removes only the first row whose code
                // equals pendingCode, and break stops it right after, so indexes never run past
                // the shrunken list.
                int size = storeList.size();
                for (int i = 0; i < size; i++) {
                    final ResVo storeItem = storeList.get(i);
                    if (!TextUtils.isEmpty(pendingCode) && TextUtils.equals(pendingCode, storeItem.getCode())) {
                        collectAdapter.removeItem(i);
                        break;
                    }
                }
                // A size of 1 means the grid held a single row before this response, so the
                // favorites view switches to recommendations.
                if (size == 1) {
                    loadStore();
                }
            }
        }
    }
}
