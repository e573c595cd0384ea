/*
 * Shows the user's play history in a TV grid, and a row of up to four recommended items when the
 * history is empty or fails to load. Each resume clears the adapter and asks a fresh
 * PlayHistoryPresenter for page 1. onResListSuccess adds reading progress from local BookInfo rows
 * to each ResVo before handing the list to the adapter. A delete starts in deliver, which stores
 * selectedCode; onPlayHisDeleted then removes the matching row. showEmptyState either re-shows the
 * recommendation row already built by onHomeMoreSuccess or loads its column, and scroll callbacks
 * drive paging through the history presenter.
 */
package com.brivetor.hand.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.res.user.play.PlayHisDelResponse;
import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.PageVo;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common._base.universal.PlayHelper;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.callback.StringCallback;
import com.brivetor.hand.listener.HomeMoreListener;
import com.brivetor.hand.listener.PlayHisDelListener;
import com.brivetor.hand.listener.ResListCallback;
import com.brivetor.hand.data.PageRecord;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.brivetor.hand.database.DefaultDAO;
import com.brivetor.hand.presenter2.PlayHisDelPresenter;
import com.brivetor.hand.presenter2.ColumnFreePresenter;
import com.brivetor.hand.presenter2.PlayHistoryPresenter;
import com.brivetor.hand.datasource.PageDataSource;
import com.brivetor.hand.datasource.PlayHistoryDataSource;
import com.brivetor.hand.entity.BookInfo;
import com.brivetor.hand.helper.ItemDecoration;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.recycler.FocusGridLayoutManager;
import com.brivetor.hand.util.list.ObservableArrayList;
import com.brivetor.hand.view.tvrecyclerview.widget.TvRecyclerView;
import com.brivetor.logging.Logger;
import com.brivetor.logging.SystemUtils;
import com.brivetor.process.config.ResultCodes;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;
import com.ott.handbook.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HandHistoryActivity extends BaseActivity implements StringCallback, ResListCallback,
        HomeMoreListener, PlayHisDelListener, FocusGridLayoutManager.FocusCallback {
    private View emptyView;
    private TvRecyclerView recyclerView;

    private com.brivetor.hand.adapter.HistoryAdapter adapter;

    /**
     * Number of history items requested per page; it is passed to loadFirstPage.
     */
    public int pageSize = 100;

    /**
     * True while the history grid is showing, so the switch from the empty view to the grid
     * happens only once per non-empty result; showEmptyState resets it.
     */
    private boolean hasContent;

    private ColumnFreePresenter storePresenter;

    private LinearMainLayout mainLayout;

    private TextView recommendTitle;
    private SmoothHorizontalScrollView horizontalScrollView;

    private PlayHistoryPresenter historyPresenter;
    private PlayHisDelPresenter deletePresenter;

    /**
     * Code of the entry most recently sent for deletion; onPlayHisDeleted matches rows against it,
     * and only the latest code is held.
     */
    private String selectedCode;
    /**
     * Last item position that triggered onLoadMore; a repeat call with the same position is
     * ignored. It starts at 0.
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hand_histoyr);
        initViews();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Old rows are dropped on every resume because loadHistory refetches the first page and
        // the result replaces the list.
        if(adapter != null){
            adapter.clear();
        }
        loadHistory();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void init() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        int horizontal = (int) getResources().getDimension(R.dimen.width_20);
        int vertical = (int) getResources().getDimension(R.dimen.width_20);
        // The same width_20 dimension gives both the horizontal gaps and the bottom gap.
        recyclerView.addItemDecoration(new ItemDecoration(horizontal, horizontal, 0, vertical));

        adapter = new com.brivetor.hand.adapter.HistoryAdapter();
        // The adapter's delete action is routed to deliver, which starts the server-side removal.
        adapter.setListener(this::deliver);
        recyclerView.setAdapter(adapter);
    }

    private void loadHistory() {
        // The previous presenter is disposed before a new one is created on each resume, so only
        // one history presenter is live at a time.
        if(historyPresenter != null){
            historyPresenter.dispose();
        }
        historyPresenter = new PlayHistoryPresenter(new PlayHistoryDataSource(ApiWrapper.getInstance()));
        historyPresenter.setView(this);
        historyPresenter.loadFirstPage(1, ConstantCommon.nodeCode, ConstantCommon.project,
                pageSize, UserManager.getInstance().getUserId());
    }

    @Override
    public void onResListSuccess(ResListResponse body) {
        // Only a non-null body with RESULT_10000000 counts as success; any other code is handled
        // like an empty history.
        if (null != body && body.getCode()==ResultCodes.RESULT_10000000) {
            PageBean<ResVo> pageBean = body.getPb();
            pageBean.getTotalCount();
            pageBean.getCur();
            pageBean.getPageSize();
            List<ResVo> contentList = pageBean.getDataList();

            if (null != contentList && contentList.size() != 0) {
                if (!hasContent) {
                    hasContent = true;
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    horizontalScrollView.setVisibility(View.GONE);
                }

                for(ResVo resVo: contentList){
                    // Each resource's progress is merged from local rows, newest id first.
                    // lastPage becomes the largest lastPage, at least 1 when rows exist, and
                    // totalPage keeps the value of the last row visited, which is the oldest one.
                    // For rows (id 3: last 5, total 20) and (id 1: last 8, total 18), that gives
                    // lastPage 8 and totalPage 18. With no rows, both stay 0.
                    List<BookInfo> bookInfos = queryBookInfos(resVo.getCode());
                    int lastPage = 0;
                    int totalPage = 0;
                    if(null != bookInfos && bookInfos.size() > 0) {
                        lastPage = 1;
                        totalPage = 1;
                        for(BookInfo bookInfo : bookInfos){
                             if(lastPage < bookInfo.lastPage){
                                 lastPage = bookInfo.lastPage;
                             }
                             totalPage = bookInfo.totalPage;
                        }
                    }
                    // The total goes into flag and the furthest page into process, for the adapter
                    // to read.
                    resVo.setFlag(totalPage);
                    resVo.setProcess(lastPage);
                }

                adapter.replaceItems(contentList);
                // Selection is deferred 100 ms so the grid has laid out its children, and it is
                // skipped if none exist yet.
                recyclerView.postDelayed(() -> {
                    if(recyclerView.getChildCount() > 0){
                        recyclerView.setSelection(0);
                    }
                }, 100);
            } else {
                showEmptyState();
            }
        } else {
            showEmptyState();
        }
    }

    @Override
    public void onFailed(String message) {
        Logger.info("HandHistoryActivity", "onFailed: " + message);
        showEmptyState();
    }

    @Override
    public void deliver(final String code) {
        selectedCode = code;
        if(deletePresenter == null){
            deletePresenter = new PlayHisDelPresenter(new com.brivetor.hand.datasource.PlayHisDelPresenter(ApiWrapper.getInstance()));
            deletePresenter.setView(this);
        }
        deletePresenter.deletePlayHis(new String[]{code});
    }

    @Override
    public void onPlayHisDeleted(PlayHisDelResponse body) {
        // Both RESULT_20000002 and RESULT_10000000 are treated as a completed delete.
        if (null != body && (body.getCode() == ResultCodes.RESULT_20000002 || body.getCode() == ResultCodes.RESULT_10000000)) {
            ObservableArrayList<ResVo> items = adapter.getItems();
            if(null != items){
                int count = items.size();
                int i = 0;
                // Only the first row whose code equals selectedCode is removed; the loop stops
                // after that.
                for(;i < count;i ++){
                    ResVo resVo = items.get(i);
                    if (!TextUtils.isEmpty(selectedCode) && TextUtils.equals(selectedCode, resVo.getCode())) {
                        adapter.removeItem(i);
                        break;
                    }
                }

                // count is the size before removal, so a list that held one item is treated as now
                // empty.
                if(count == 1) {
                    showEmptyState();
                }
            }
        }
    }

    private void initViews() {
        recyclerView = (TvRecyclerView) findViewById(R.id.recycle_view);
        emptyView = findViewById(R.id.rl_nocontent);
        recommendTitle = (TextView) findViewById(R.id.iv_recommend_title);
        mainLayout = (LinearMainLayout) findViewById(R.id.main_linear_1);
        horizontalScrollView = (SmoothHorizontalScrollView) findViewById(R.id.hscroll_2);
    }

    @Override
    public void onHomeMoreSuccess(PageVo body) {
        // Nothing is built when the column has no dynamic recommendations.
        List<ElementVo> list = body.getDynrecs();
        if(null != list && list.size() > 0){
            showContent();
            // Up to four elements are shown, chosen at random from the list.
            List<ElementVo> items = pickRandom(list, 4);
            for(int i = 0; i < items.size(); i ++){
                ElementVo elementObj = items.get(i);
                // The view is inflated with attachToRoot false so mainLayout supplies layout
                // params; it is added explicitly at the end of the loop.
                View subView = LayoutInflater.from(this).inflate(R.layout.item_series_view, mainLayout, false);
                ImageView ivPoster = subView.findViewById(R.id.iv_hand_home);
                TextView textViewName = subView.findViewById(R.id.textview_name);
                ImageLoader.loadTopRoundedImageWithContext(this, ivPoster, -1, RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, elementObj.getImageVA()));

                if (!TextUtils.isEmpty(elementObj.getImgDesA())) {
                    textViewName.setText(elementObj.getImgDesA());
                }
                subView.setTag(elementObj);
                subView.setOnClickListener(v -> {
                    try {
                        ElementVo elementVo = (ElementVo) v.getTag();
                        String resCode = null;
                        int index = 0;
                        // The clicked element's position is found by identity among the picked
                        // items, and it defaults to 0. Each of the four positions maps to its own
                        // fixed record code.
                        for (int j = 0; j < items.size(); j++) {
                            if (elementVo == items.get(j)) {
                                index = j;
                                break;
                            }
                        }
                        if(index == 3){
                            resCode = "hbw06005";
                        } else if(index == 2){
                            resCode = "hbw06004";
                        } else if(index == 1){
                            resCode = "hbw06003";
                        } else if(index == 0){
                            resCode = "hbw06002";
                        }

                        // The click is recorded before navigating, using the element's type and
                        // value.
                        PlayHelper.getInstance().addRecordDetailed(resCode, PageRecord.HistoricalPage.page, PageRecord.HistoricalPage.pageByName,
                                "jctjlist", "精彩推荐区",
                                elementVo
                                        .getEleType(), elementVo.getEleValue());
                        // The target screen is chosen from the element's type, value and resource
                        // type.
                        new ActivityInitiator(subView.getContext()).setSkip(elementVo.getEleType(), elementVo.getEleValue(), elementVo.getResType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                // setSelected is what lets the marquee scroll, so a focused title scrolls and an
                // unfocused one is cut off with an ellipsis.
                subView.setOnFocusChangeListener((view, has) -> {
                    textViewName.setSelected(has);
                    if(has){
                        textViewName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    } else {
                        textViewName.setEllipsize(TextUtils.TruncateAt.END);
                    }
                });

                // The first card takes focus so the remote lands on the recommendation row.
                if(i == 0){
                    SystemUtils.focusView(subView);
                }
                mainLayout.addView(subView);
            }
        }
    }

    private void showContent(){
        mainLayout.setVisibility(View.VISIBLE);
        horizontalScrollView.setVisibility(View.VISIBLE);
        recommendTitle.setVisibility(View.VISIBLE);
    }

    /**
     * When the list has fewer than count items, the same list object comes back unchanged.
     * Otherwise random indexes are drawn, and a repeat is undone by decrementing i, so the result
     * holds count distinct elements in draw order. For a list of 6 with draws 2, 5, 2, 0, 3, the
     * second 2 is rejected and the result uses indexes 2, 5, 0, 3. Because the list has at least
     * count items, the loop ends.
     */
    public List<ElementVo> pickRandom(List<ElementVo> list, int count) {
        if(list.size() < count){
            return list;
        }

        Random rand = new Random();
        List<Integer> itemIndexes = new ArrayList<>();
        List<ElementVo> items = new ArrayList<>();
        for (int i = 0; i < count; ++i) {
            int index = rand.nextInt(list.size());
            if(!itemIndexes.contains(index)){
                itemIndexes.add(index);
                items.add(list.get(index));
            } else {
                -- i;
            }
        }

        return items;
    }

    private void showEmptyState(){
        // Clearing hasContent makes the next non-empty history result switch the grid back on.
        hasContent = false;
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // A recommendation row built earlier is simply shown again. Otherwise any previous store
        // presenter is disposed and the "mbhbw_store" column is requested, and its result builds
        // the row.
        if(mainLayout.getChildCount() > 0){
            mainLayout.setVisibility(View.VISIBLE);
            horizontalScrollView.setVisibility(View.VISIBLE);
        } else {
            if(storePresenter != null){
                storePresenter.dispose();
            }
            storePresenter = new ColumnFreePresenter(new PageDataSource(ApiWrapper.getInstance()));
            storePresenter.setView(this);
            storePresenter.setColumnCode("mbhbw_store");
            storePresenter.loadColumn();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        historyPresenter.dispose();
        if(storePresenter != null){
            storePresenter.dispose();
        }
    }


    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollEnd() {
        // The end of a scroll asks the history presenter for a debounced load.
        historyPresenter.startDebouncedLoad();
    }

    @Override
    public void onChildFocused(int position) {

    }

    @Override
    public boolean isLoadingMore() {
        return false;
    }

    @Override
    public void onLoadMore(int currentItem) {
        // The same position reported twice must not fetch the next page twice.
        if(currentItem == currentIndex){
            return;
        }
        // Loading is turned off so a pending debounced load does not fetch the next page a second time.
        historyPresenter.setLoading(false);
        historyPresenter.loadNextPage();
        // The position is stored after the request, so later calls for it are ignored.
        currentIndex = currentItem;
    }

    /**
     * Returns null for an empty code or when no rows match, never an empty list. The rows for
     * resCode come back newest id first, which the progress merge in onResListSuccess relies on.
     */
    private List<BookInfo> queryBookInfos(String resCode) {
        if(TextUtils.isEmpty(resCode)){
            return null;
        }

        List<BookInfo> list = DefaultDAO.getInstance().queryToModel(BookInfo.class, true,
                "resCode=?", new String[]{resCode}, "id desc");
        if(null != list && list.size() > 0){
            return list;
        }
        return null;
    }
}
