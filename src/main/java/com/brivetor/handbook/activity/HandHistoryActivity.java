/*
 * Shows the user's history as a grid, or a row of recommendations when history is empty. Each
 * onResume clears the grid and requests a page through HistoryPresenter. onHistoryLoaded either
 * annotates each ResVo with reading progress from local BookInfo rows and fills the grid, or calls
 * showEmpty. showEmpty loads recommendations through RecordPresenter, and they are drawn in
 * onPageLoaded. The two modes share mainUpView. Content mode uses RecyclerViewBridge and a
 * listener on the grid. Empty mode uses OpenEffectBridge and emptyFocusListener on the scroll
 * view. bridgeReady records whether content mode is set up. Paging callbacks block focus handling
 * while a scroll is in progress and request further pages.
 */
package com.brivetor.handbook.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.PageVo;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.util.FocusUtils;
import com.brivetor.util.Logger;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.handbook.R;
import com.brivetor.handbook.api.request.CategoryRepository;
import com.brivetor.handbook.api.request.HistoryRequest;
import com.brivetor.handbook.adapter.HistoryAdapter;
import com.brivetor.handbook.presenter.HistoryPresenter;
import com.brivetor.handbook.presenter.RecordPresenter;
import com.brivetor.handbook.constant.ActivityInitiator;
import com.brivetor.handbook.constant.ConstantCommon;
import com.brivetor.handbook.data.source.DataManager;
import com.brivetor.handbook.data.center.DataCenter;
import com.brivetor.handbook.database.DefaultDAO;
import com.brivetor.handbook.entity.BookInfo;
import com.brivetor.handbook.helper.ItemDecoration;
import com.brivetor.handbook.recycler.FocusGridLayoutManager;
import com.brivetor.handbook.util.ImageUtil;
import com.brivetor.handbook.view.PageView;
import com.brivetor.handbook.view.PagingScrollListener;
import com.brivetor.handbook.view.tvrecyclerview.widget.TvRecyclerView;
import com.brivetor.process.constant.ResponseCodes;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.bridge.RecyclerViewBridge;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HandHistoryActivity extends BaseActivity implements FocusGridLayoutManager.InterceptFocusListener, PagingScrollListener, PageView {
    private TvRecyclerView recyclerView;
    private HistoryAdapter adapter;
    private MainUpView mainUpView;
    private HistoryPresenter presenter;
    private RecordPresenter recordPresenter;
    private int pageIndex = 1;
    /**
     * Sent as the request size and used in afterScroll to map an adapter position to a child
     * index.
     */
    public int pageSize = 40;
    private int columns = 4;
    /**
     * The last pending scroll position handled, so repeated requests for the same position are
     * ignored.
     */
    private int currentPosition;
    private boolean focusBlocked = false;
    private View emptyView;
    private View contentView;
    private TextView recommendTitle;
    private LinearMainLayout mainLinear;
    private SmoothHorizontalScrollView scrollView;
    private boolean bridgeReady;
    private boolean contentFocusBound;
    /**
     * Kept so showEmpty and setupFocusListener can remove it before adding another or leaving
     * empty mode.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener emptyFocusListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hand_histoyr);
        bindViews();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume clears the grid and requests page pageIndex again, so progress is recomputed
        // from the local rows every time.
        if (adapter != null) {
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
        clearState();
        initRecycler();
    }

    private void setupFocusListener() {
        // Switches from empty mode to content mode. showEmpty resets bridgeReady, so this switch
        // runs again after each empty result.
        if (!bridgeReady) {
            bridgeReady = true;
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            if (emptyFocusListener != null) {
                scrollView.getViewTreeObserver().removeOnGlobalFocusChangeListener(emptyFocusListener);
                emptyFocusListener = null;
            }
            mainUpView.setEffectBridge(new RecyclerViewBridge());
        }
        // contentFocusBound is never reset, so the grid's focus listener is added only once for
        // the activity's lifetime.
        if (!contentFocusBound) {
            contentFocusBound = true;
            recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
                if (newFocus == null) {
                    return;
                }
                if (focusBlocked) {
                    return;
                }
                // Focus on a child of a LinearMainLayout, such as a recommendation, is left to the
                // empty-mode listener.
                if (newFocus.getParent() != null && (newFocus.getParent() instanceof LinearMainLayout)) {
                    return;
                } else {
                    // If focus lands on the RecyclerView itself, it goes back to the previous
                    // non-RecyclerView view, or else to the first child.
                    if (newFocus instanceof RecyclerView) {
                        //焦点落到rv本身时，恢复到原来的view或第一个item
                        if (oldFocus != null && !(oldFocus instanceof RecyclerView)) {
                            FocusUtils.focusView(oldFocus);
                        } else if (recyclerView.getChildCount() > 0) {
                            View firstView = recyclerView.getChildAt(0);
                            FocusUtils.focusView(firstView);
                        }
                    }
                    if (!(newFocus instanceof RecyclerView)) {
                        newFocus.bringToFront();
                        mainUpView.setFocusView(newFocus, oldFocus, 1.2f);
                    }

                }

            });
        }
    }

    private void initRecycler() {
        int space = (int) getResources().getDimension(R.dimen.width_20);
        int top = (int) getResources().getDimension(R.dimen.width_20);
        recyclerView.addItemDecoration(new ItemDecoration(space, space, 0, top));
        adapter = new HistoryAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void loadHistory() {
        // Any previous presenter is detached before it is replaced, so only one presenter reports
        // to this activity.
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = new HistoryPresenter(new HistoryRequest(DataManager.getInstance()));
        presenter.attachView(this);
        presenter.loadHistory(pageIndex, "001000", "hbwad", pageSize, ConstantCommon.userId);

    }

    @Override
    public void onHistoryLoaded(ResListResponse response) {
        // A null response or any code other than SUCCESS shows the empty state.
        if (response != null && response.getCode() == ResponseCodes.SUCCESS) {
            //更新数据
            PageBean<ResVo> pb = response.getPb();
            int total = pb.getTotalCount();
            int currentPage = pb.getCur();
            int pageSize = pb.getPageSize();
            List<ResVo> resVos = pb.getDataList();
            // This trims the last page when total is at least 100. Example: total 105, page size
            // 40, current page 3 gives dataSize = 105 - 80 = 25; 3*40 = 120 ≥ 105, so only the
            // first 25 entries are kept. For totals under 100, the list is used as returned.
            int dataSize = total - ((currentPage - 1) * pageSize);
            if (currentPage * pageSize >= total && total >= 100) {
                resVos = resVos.subList(0, dataSize);
            }
            if (resVos.size() == 0) {
                showEmpty();
                return;
            }
            // Content mode is set up before the data arrives in the adapter.
            setupFocusListener();
            int totalPage, lastPage;
            for (ResVo resVo : resVos) {
                List<BookInfo> books = queryBooksByCode(resVo.getCode());
                totalPage = lastPage = 0;
                // The rows come ordered by id descending. lastPage becomes the largest lastPage
                // among them, at least 1. totalPage ends as the value of the last row iterated,
                // which is the lowest id. Example: rows (id 3, lastPage 5, total 20) and (id 1,
                // lastPage 8, total 18) give lastPage 8 and totalPage 18. With no rows, both stay
                // 0.
                if (books != null && books.size() > 0) {
                    lastPage = 1;
                    totalPage = 1;
                    for (BookInfo bookInfo : books) {
                        if (lastPage < bookInfo.lastPage) {
                            lastPage = bookInfo.lastPage;
                        }
                        totalPage = bookInfo.totalPage;
                    }
                }

                // The flag carries totalPage and the process carries lastPage for the adapter to
                // display.
                resVo.setFlag(totalPage);
                resVo.setProcess(lastPage);
            }
            adapter.setData(resVos);
            // The 250 ms delay lets the grid lay out its children before the highlight is placed
            // on the first one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView.getChildCount() > 0) {
                        mainUpView.setFocusView(recyclerView.getChildAt(0), 1.2f);
                        mainUpView.bringToFront();
                        recyclerView.setSelection(0);
                        adapter.notifyDataSetChanged();
                    }
                }
            }, 250);
        } else {
            showEmpty();
        }

    }

    @Override
    public void onFailed(String msg) {
        Logger.info(TAG, "onFailed: " + msg);
    }

    private void bindViews() {
        recyclerView = (TvRecyclerView) findViewById(R.id.recycle_view);
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        emptyView = findViewById(R.id.rl_nocontent);
        contentView = findViewById(R.id.fl_history_content);
        recommendTitle = (TextView) findViewById(R.id.iv_recommend_title);
        mainLinear = (LinearMainLayout) findViewById(R.id.main_linear_1);
        scrollView = (SmoothHorizontalScrollView) findViewById(R.id.hscroll_2);
    }

    @Override
    public boolean hasMoreData() {
        return false;
    }

    @Override
    public void onPageLoaded(PageVo page) {
        // Recommendations come from the page's dynrecs; with none, the row and title are left
        // unchanged.
        List<ElementVo> elements = page.getDynrecs();
        if (elements != null && elements.size() > 0) {
            recommendTitle.setVisibility(View.VISIBLE);
            mainLinear.removeAllViews();
            // At most four recommendations are shown; a shorter list is shown whole.
            List<ElementVo> datas = pickRandomElements(elements, 4);
            for (int i = 0; i < datas.size(); i++) {
                ElementVo block = datas.get(i);
                View itemView = LayoutInflater.from(this).inflate(R.layout.item_series_view, mainLinear, false);
                ImageView back = (ImageView) itemView.findViewById(R.id.iv_hand_home);
                TextView tvName = (TextView) itemView.findViewById(R.id.textview_name);
                ImageUtil.load(DataCenter.getInstance().resolve(12, block.getImageVA()), back);
                if (!TextUtils.isEmpty(block.getImgDesA())) {
                    tvName.setText(block.getImgDesA());
                }
                // The element is stored as the view's tag, so the click handler reads it back from
                // the clicked view.
                itemView.setTag(block);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ElementVo elementVo = (ElementVo) v.getTag();
                            // Navigation errors are printed and not rethrown, so a bad element
                            // does not close the screen.
                            new ActivityInitiator(itemView.getContext()).setSkip(elementVo.getEleType(), elementVo.getEleValue(), elementVo.getResType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // A TextView marquee scrolls only while the view is selected, so focus
                        // toggles both the selection and the ellipsize mode.
                        tvName.setSelected(hasFocus);
                        if (hasFocus) {
                            tvName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        } else {
                            tvName.setEllipsize(TextUtils.TruncateAt.END);
                        }
                    }
                });
                // The first recommendation receives focus and the highlight, so the row is usable
                // at once.
                if (i == 0) {
                    FocusUtils.focusView(itemView);
                    mainUpView.setFocusView(itemView, 1.2f);
                }
                mainLinear.addView(itemView);
            }
        }
    }

    /**
     * Returns a list smaller than count unchanged, as the same instance. Otherwise it draws random
     * indices and retries any duplicate by repeating the iteration (i--), until count distinct
     * elements are collected in draw order. Example: size 6, count 4 yields four distinct
     * elements. Since size ≥ count here, the loop always ends.
     */
    public List<ElementVo> pickRandomElements(List<ElementVo> originalList, int count) {
        if (originalList.size() < count) {
            return originalList;
        }
        Random random = new Random();
        List<Integer> indices = new ArrayList<>();
        List<ElementVo> pickedElements = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            int index = random.nextInt(originalList.size());
            if (!indices.contains(index)) {
                indices.add(index);
                pickedElements.add(originalList.get(index));
            } else {
                i--; // 重新选择
            }
        }

        return pickedElements;
    }

    private void showEmpty() {
        // Clearing bridgeReady makes the next non-empty result switch back to content mode.
        bridgeReady = false;
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        mainUpView.setEffectBridge(new OpenEffectBridge());
        // The old listener is removed first, so repeated empty results do not stack listeners.
        if (emptyFocusListener != null) {
            scrollView.getViewTreeObserver().removeOnGlobalFocusChangeListener(emptyFocusListener);
        }
        emptyFocusListener = (oldFocus, newFocus) -> {
            if (newFocus == null) {
                return;
            }
            // Focus on a RecyclerViewTV is ignored; only children of a LinearMainLayout get the
            // highlight in empty mode.
            if (newFocus instanceof RecyclerViewTV) {
                return;
            } else {
                if (newFocus.getParent() != null && (newFocus.getParent() instanceof LinearMainLayout)) {
                    newFocus.bringToFront();
                    mainUpView.setFocusView(newFocus, oldFocus, 1.2f);
                }
            }
        };
        scrollView.getViewTreeObserver().addOnGlobalFocusChangeListener(emptyFocusListener);
        if (recordPresenter != null) {
            recordPresenter.detachView();
        }
        // Recommendations are requested here; the loaded page comes back through onPageLoaded.
        recordPresenter = new RecordPresenter(new CategoryRepository(DataManager.getInstance()));
        recordPresenter.attachView(this);
        recordPresenter.loadResource("mbhbw_store");
        recordPresenter.loadPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is created in onResume.
        presenter.detachView();
        if (recordPresenter != null) {
            recordPresenter.detachView();
        }

    }

    @Override
    public void beforeScroll() {
        // Blocks the grid's focus listener until afterScroll clears the flag.
        focusBlocked = true;
    }

    @Override
    public void afterScroll(int position) {
        // Maps an adapter position to a child index within the page. Example: position 45 with
        // pageSize 40 gives child 5.
        mainUpView.setFocusView(recyclerView.getLayoutManager().getChildAt(position % pageSize), 1.2f);
        focusBlocked = false;
    }

    @Override
    public void scrollToPendingPosition(int pendingScrollPosition) {
        // A repeated request for the same position is dropped. Otherwise the presenter is
        // unpaused, asked for the next page, and the position is recorded.
        if (pendingScrollPosition == currentPosition) {
            return;
        }
        presenter.setPaused(false);
        presenter.loadNextPage();
        currentPosition = pendingScrollPosition;
    }

    @Override
    public void fixMissPagePart() {
        // Asks the presenter to reload the current page.
        presenter.reloadPage();
    }

    private void clearState() {

    }

    private List<BookInfo> queryBooksByCode(String code) {
        // An empty code, or a query with no matching rows, returns null, so callers treat both
        // alike.
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        DefaultDAO dao = new DefaultDAO(context);
        // Selects BookInfo rows whose resCode equals code, newest id first; onHistoryLoaded
        // depends on this order.
        List<BookInfo> list = dao.queryToModel(BookInfo.class, true, "resCode=?", new String[]{code}, "id desc");
        if (list != null && list.size() > 0) {
            return list;
        }
        return null;
    }

}
