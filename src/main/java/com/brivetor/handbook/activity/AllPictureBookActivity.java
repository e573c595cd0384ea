/*
 * Shows picture books in a three-column focusable grid, filtered by five category buttons that
 * pass the codes 0, 4, 8, 12 and 15 to AllPictureBookPresenter. The presenter answers through the
 * ResVoListListener callbacks, which replace or extend the adapter's items. FocusGridLayoutManager
 * reports scrolling, child focus and load-more requests back through FocusCallback. These
 * callbacks drive paging and keep the MainUpView focus frame on the right view. While scrolling is
 * set, the global focus listener stands aside, and pendingPosition carries a requested position
 * from onLoadMore until the next page is appended.
 */
package com.brivetor.handbook.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.logging.SystemUtils;
import com.brivetor.logging.Logger;
import com.brivetor.logging.ToastUtils;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.handbook.R;
import com.brivetor.hand.adapter.AllPictureBookAdapter;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.helper.ItemDecoration;
import com.brivetor.hand.datasource.ListPresenter;
import com.brivetor.handbook.presenter.AllPictureBookPresenter;
import com.brivetor.hand.recycler.FocusGridLayoutManager;
import com.brivetor.hand.listener.ResVoListListener;
import com.open.androidtvwidget.bridge.RecyclerViewBridge;
import com.open.androidtvwidget.view.MainUpView;

import java.util.List;

public class AllPictureBookActivity extends BaseActivity implements FocusGridLayoutManager.FocusCallback, ResVoListListener {


    RecyclerView recyclerView;
    MainUpView mainUpView;
    View allBookView;
    View view3To6;
    View view6To9;
    View view9To12;
    View view12To15;

    /**
     * Last view to receive focus, cached even while scrolling; onResume reads null as meaning that
     * nothing has been focused yet.
     */
    View focusedView;

    /**
     * Created with the field so it exists before onCreate; it is bound to this activity in init
     * and disposed in onDestroy.
     */
    final AllPictureBookPresenter presenter = new AllPictureBookPresenter(
        new ListPresenter(ApiWrapper.getInstance()));

    private AllPictureBookAdapter adapter;
    private FocusGridLayoutManager layoutManager;
    /**
     * Category code sent to the presenter; it starts at 0, the all-books code, which init loads
     * first.
     */
    private int currentCategory = 0;
    /**
     * Adapter position waiting to be focused once the next page arrives, or -1 when none is
     * pending.
     */
    private int pendingPosition = -1;
    /**
     * True from onScrollStart until onChildFocused; while set, the global focus listener only
     * caches the new focus.
     */
    private boolean scrolling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_picture_book);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only before any focus change does resuming place the frame on the all-books button and
        // mark that button selected.
        if (focusedView == null) {
            mainUpView.setFocusView(allBookView, 1.2f);
            allBookView.setSelected(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dispose();
    }

    @Override
    protected void init() {
        // Views and listeners must exist before the presenter is bound and the first category is
        // requested, because results flow straight into the adapter.
        initViewsAndListeners();
        bindPresenter();
        loadCurrentCategory();
    }

    private void initViewsAndListeners() {
        findViews();
        setupFocus();
        setupRecycler();
        setupCategoryClicks();
    }

    private void bindPresenter() {
        presenter.setView(this);
    }

    private void loadCurrentCategory() {
        presenter.loadCategory(currentCategory);
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        allBookView = findViewById(R.id.iv_all_book);
        view3To6 = findViewById(R.id.iv_3_6);
        view6To9 = findViewById(R.id.iv_6_9);
        view9To12 = findViewById(R.id.iv_9_12);
        view12To15 = findViewById(R.id.iv_12_15);
    }

    private void setupFocus() {
        mainUpView.setEffectBridge(new RecyclerViewBridge());
        effectBridge = (RecyclerViewBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(0);
        effectBridge.setDrawUpRectPadding((int) getResources().getDimension(R.dimen.width_5));
        // The frame widget starts hidden; the focus listener shows it only on the category
        // buttons.
        effectBridge.setVisibleWidget(false);
        effectBridge.setUpRectResource(R.drawable.shape_hbw_bg_focus); // 绘制边框的资源。
        final View decorView = getWindow().getDecorView();
        final ViewTreeObserver globalLayout = decorView.getViewTreeObserver();
        // After the first layout pass the frame is placed on the all-books button, then the
        // listener removes itself so it fires once.
        globalLayout.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mainUpView.setFocusView(allBookView, 1.2f);
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        decorView.getViewTreeObserver().addOnGlobalFocusChangeListener((view, newFocus) -> {
            //禁止焦点动画时，避免放大焦点的item被缩放回去，此时需要缓存焦点view
            focusedView = newFocus;
            if (scrolling) {
                return;
            }
            // The RecyclerView itself is not left holding focus. Focus returns to the previous
            // view unless that was null or a RecyclerView; in that case the first child is
            // focused, if there is one.
            if (newFocus instanceof RecyclerView) {
                if (view != null && !(view instanceof RecyclerView)) {
                    SystemUtils.focusView(view);
                } else {
                    if (recyclerView.getChildCount() > 0) {
                        SystemUtils.focusView(recyclerView.getChildAt(0));
                    }
                }
                return;
            }
            mainUpView.setFocusView(newFocus, view, 1.2f);
            // The frame widget shows for the five category buttons and hides for every other view,
            // such as grid items.
            switch (newFocus.getId()) {
                case R.id.iv_all_book:
                case R.id.iv_3_6:
                case R.id.iv_6_9:
                case R.id.iv_9_12:
                case R.id.iv_12_15:
                    effectBridge.setVisibleWidget(true);
                    break;
                default:
                    effectBridge.setVisibleWidget(false);
                    break;
            }
            // Brought to the front so the frame draws above the newly focused view.
            mainUpView.bringToFront();
        });
    }

    private RecyclerViewBridge effectBridge;

    private void setupRecycler() {
        int paddingLeft = (int) getResources().getDimension(R.dimen.width_20);
        int paddingRight = (int) getResources().getDimension(R.dimen.width_16);
        recyclerView.addItemDecoration(new ItemDecoration(paddingLeft, paddingLeft, 0, paddingRight));
        adapter = new AllPictureBookAdapter();
        recyclerView.setAdapter(adapter);
        layoutManager = createLayoutManager();
        layoutManager.setFullPageSize(9);
        layoutManager.setFocusRecyclerView(recyclerView);
    }

    private void setupCategoryClicks() {
        // Each button carries a fixed category code: 0, 4, 8, 12 or 15.
        allBookView.setOnClickListener(view -> onCategoryClick(view, 0));
        view3To6.setOnClickListener(view -> onCategoryClick(view, 4));
        view6To9.setOnClickListener(view -> onCategoryClick(view, 8));
        view9To12.setOnClickListener(view -> onCategoryClick(view, 12));
        view12To15.setOnClickListener(view -> onCategoryClick(view, 15));
    }

    @NonNull
    private FocusGridLayoutManager createLayoutManager() {
        FocusGridLayoutManager layoutManager = new FocusGridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        layoutManager.setInterceptFocusListener(this);
        // This activity receives the layout manager's FocusCallback events, and attaching it here
        // makes it the recycler's layout.
        recyclerView.setLayoutManager(layoutManager);
        return layoutManager;
    }

    private void onCategoryClick(View view, int buttonType) {
        int selectedViewId = view.getId();
        // Exactly one button ends up selected: the one whose id matches the clicked view.
        allBookView.setSelected(allBookView.getId() == selectedViewId);
        view3To6.setSelected(view3To6.getId() == selectedViewId);
        view6To9.setSelected(view6To9.getId() == selectedViewId);
        view9To12.setSelected(view9To12.getId() == selectedViewId);
        view12To15.setSelected(view12To15.getId() == selectedViewId);

        selectCategory(buttonType);
    }

    private void selectCategory(int category) {
        // Clicking the current category again requests nothing; a different code is stored and
        // loaded.
        if (category == currentCategory) {
            return;
        }
        this.currentCategory = category;
        presenter.loadCategory(currentCategory);
    }

    @Override
    public void onResListLoaded(List<ResVo> data) {
        showItems(data);
    }

    @Override
    public void onResListMoreLoaded(List<ResVo> data) {
        appendItems(data);
    }

    private void appendItems(List<ResVo> data) {
        // The size is read before appending so the pending position can be clamped against the
        // combined list.
        int oldSize = adapter.getItemCount();
        adapter.appendData(data);
        scrollToPendingFocus(data, oldSize);
    }

    private void scrollToPendingFocus(List<ResVo> data, int oldSize) {
        if (pendingPosition != -1) {
            // Clamped to the last index after the append. Example: 9 old items, 4 new and pending
            // 15 give min(15, 9 + 4 - 1) = 12, so item 12 is focused and the slot resets to -1.
            pendingPosition = Math.min(pendingPosition, data.size() + oldSize - 1);
            layoutManager.focusPosition(pendingPosition, true, 3);
            pendingPosition = -1;
        }
    }

    /**
     * Public aliases for the two listener callbacks, with the same effect.
     */
    public void showPageList(List<ResVo> data) {
        showItems(data);
    }

    public void appendPageList(List<ResVo> data) {
        appendItems(data);
    }

    @Override
    public void onFailed(String message) {
        ToastUtils.showShort(this, message);
        Log.d(TAG, message);
    }

    private void showItems(List<ResVo> data) {
        // A null or empty list hides the grid and leaves the adapter's previous items in place.
        if (updateEmptyState(data)) {
            return;
        }
        adapter.setData(data);
    }

    private boolean updateEmptyState(List<ResVo> data) {
        if (data == null || data.isEmpty()) {
            if (recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
            }
            return true;
        } else {
            // The grid is shown again only when it was hidden, and only in that case is
            // presenter.hasMoreData() called.
            if (recyclerView.getVisibility() != View.VISIBLE) {
                recyclerView.setVisibility(View.VISIBLE);
                presenter.hasMoreData();
            }
        }
        return false;
    }

    @Override
    public void onScrollStart() {
        // The cached focus view is released from the frame, scrolling is flagged so focus changes
        // during the scroll are ignored, and the frame widget stays visible while the grid moves.
        effectBridge.setUnFocusView(focusedView);
        scrolling = true;
        effectBridge.setVisibleWidget(true);
    }

    @Override
    public void onChildFocused(int index) {
        // Scrolling ends here. The frame moves to the child at index among the layout manager's
        // current children, which is not an adapter position.
        effectBridge.setVisibleWidget(false);
        mainUpView.setFocusView(layoutManager.getChildAt(index), 1.2f);
        scrolling = false;
        View focusedView = recyclerView.getFocusedChild();
        if (focusedView != null) {
            int focusPosition = recyclerView.getLayoutManager().getPosition(focusedView);
            // More data is requested only when the focused item's adapter position is 2 or more
            // and the last item is completely visible. Example: with 20 items, focus on item 18
            // and item 19 fully shown, onScrolledNearEnd is called.
            if (focusPosition < 2) {
                return;
            }
            int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
            if (lastVisiblePosition < adapter.getItemCount() - 1) {
                return;
            }
            presenter.onScrolledNearEnd();
        }
    }


    @Override
    public boolean isLoadingMore() {
        // Answers the layout manager's query with the presenter's hasMoreData() result.
        return presenter.hasMoreData();
    }

    @Override
    public void onLoadMore(int pos) {
        Logger.debug(TAG, "scrollToPendingPosition: " + pos);
        // A repeated request for the position already pending is ignored, so the next page is not
        // requested twice.
        if (pos == pendingPosition) {
            return;
        }
        // Auto-loading is turned off before the explicit next-page request. pendingPosition is
        // recorded so appendItems can focus it when the page arrives.
        presenter.setAutoLoadMore(false);
        effectBridge.setVisibleWidget(true);
        presenter.requestNextPage();
        pendingPosition = pos;
    }

    @Override
    public void onScrollEnd() {
        presenter.fixMissPagePart();
    }

}
