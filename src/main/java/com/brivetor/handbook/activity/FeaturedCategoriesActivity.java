/*
 * Shows a grid of items for one category on a TV screen, with a highlight frame that follows the
 * remote's focus. Creation reads the category value from the launching intent and picks a header
 * logo whose key appears in that value. It then builds the grid and its focus listener, and asks
 * the presenter to load the page. The presenter answers through the PageView callbacks: a page
 * with items fills the adapter and, after a short delay, moves the highlight and selection to the
 * first cell. The presenter is created with the activity and released in onDestroy.
 */
package com.brivetor.handbook.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.PageVo;
import com.brivetor.utils.FocusUtils;
import com.brivetor.utils.Logger;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.handbook.R;
import com.brivetor.handbook.model.repository.CategoryRepository;
import com.brivetor.handbook.adapter.AllSeriesPictureBookAdapter;
import com.brivetor.handbook.presenter.FeaturedPresenter;
import com.brivetor.handbook.constant.ActivityConstant;
import com.brivetor.handbook.data.manager.DataManager;
import com.brivetor.handbook.helper.ItemDecoration;
import com.brivetor.handbook.view.PageView;
import com.brivetor.handbook.view.tvrecyclerview.widget.TvRecyclerView;
import com.open.androidtvwidget.bridge.RecyclerViewBridge;
import com.open.androidtvwidget.view.MainUpView;

import java.util.List;

/***
 * <br>类描述:专区
 */
public class FeaturedCategoriesActivity extends BaseActivity implements PageView {

    private TvRecyclerView recyclerView;
    private AllSeriesPictureBookAdapter adapter;

    private View logoView;

    private View lastFocusView;
    private View currentFocusView;

    private MainUpView mainUpView;

    private int spanCount = 4;
    private String categoryValue;

    /**
     * Built once per activity instance over the shared DataManager; loadCategory attaches this
     * activity before any request, and onDestroy releases it.
     */
    private FeaturedPresenter presenter
            = new FeaturedPresenter(new CategoryRepository(DataManager.getInstance()));

    private RecyclerViewBridge effectBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hand_featured);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    protected void init() {
        // findViews must run first, because readIntentExtras may set the logo's background and
        // setupRecyclerView works on the found grid; loading comes last so the adapter exists when
        // onPageLoaded appends to it.
        findViews();
        readIntentExtras();
        setupRecyclerView();
        loadCategory(categoryValue);
    }

    private void findViews() {
        recyclerView = findViewById(R.id.recycle_view);
        logoView = findViewById(R.id.view_icon_logo);
    }

    private void readIntentExtras() {
        Bundle args = getIntent().getExtras();
        // Without extras categoryValue stays null, no logo is chosen, and loadCategory still runs
        // with null.
        if (args == null) return;
        categoryValue = args.getString("value");
        pickBackground();
    }

    private void setupRecyclerView() {
        // Starts with no data; onPageLoaded appends the page's items.
        adapter = new AllSeriesPictureBookAdapter(null);
        // 设置列表间隔
        int spacingLeft = (int) getResources().getDimension(R.dimen.width_20);
        int spacingTop = (int) getResources().getDimension(R.dimen.width_20);
        recyclerView.addItemDecoration(new ItemDecoration(spacingLeft, spacingLeft, 0, spacingTop));
        recyclerView.setAdapter(adapter);
        setupFocusListener();
    }

    private void loadCategory(String categoryValue) {
        // The view is attached before the request so results have a target, and the category is
        // handed over before load() starts.
        presenter.attachView(this);
        presenter.loadCategory(categoryValue);
        presenter.load();
    }

    private void pickBackground() {
        // Takes the first act_featured entry contained in categoryValue and shows the image at the
        // same index of act_featured_src; if entry 2 is the first match, image 2 is used. Later
        // matches are ignored, and no match or an empty value leaves the logo unchanged.
        for (int i = 0; i < ActivityConstant.act_featured.length; i++) {
            String featured = ActivityConstant.act_featured[i];
            if (!TextUtils.isEmpty(categoryValue) && categoryValue.contains(featured)) {
                showBackground(i);
                return;
            }
        }
    }

    private void showBackground(int i) {
        logoView.setBackgroundResource(ActivityConstant.act_featured_src[i]);
    }

    private void setupFocusListener() {
        mainUpView = (MainUpView) findViewById(R.id.main_up_view_hand_featured);
        // The recycler bridge is installed and kept in effectBridge so the highlight frame can
        // follow grid cells.
        mainUpView.setEffectBridge(new RecyclerViewBridge());
        effectBridge = (RecyclerViewBridge) mainUpView.getEffectBridge();
        if (recyclerView != null) {
            recyclerView.getViewTreeObserver()
                    .addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
                        // When focus moves to no view, the recorded focus and the highlight stay
                        // as they were.
                        if (newFocus == null) return;
                        lastFocusView = oldFocus;
                        currentFocusView = newFocus;
                        boolean isRecyclerViewChild = newFocus instanceof RecyclerView;
                        if (isRecyclerViewChild) {
                            // 焦点落到RecyclerView本身时，退回原焦点或交给第一个子项
                            if (oldFocus == null || oldFocus instanceof RecyclerView) {
                                // Guards an empty grid, which has no child to take the focus.
                                if (recyclerView.getChildCount() > 0) {
                                    FocusUtils.focusView(recyclerView.getChildAt(0));
                                }
                            } else {
                                FocusUtils.focusView(oldFocus);
                            }
                        }
                        // Only a real item, never the grid container, is raised and highlighted at
                        // scale 1.2.
                        if (!isRecyclerViewChild) {
                            newFocus.bringToFront();
                            mainUpView.setFocusView(newFocus, oldFocus, 1.2f);
                        }
                    });
        }
    }

    @Override
    public void onPageLoaded(PageVo pageVo) {
        // A null page or an empty list leaves the adapter untouched; toggleListVisibility also
        // hides the grid in the empty case.
        if (pageVo == null) return;
        List<ElementVo> list = pageVo.getDynrecs();
        if (toggleListVisibility(list)) return;
        adapter.appendData(list);
        // The 200 ms delay gives the grid time to lay out the appended cells, so getChildAt(0)
        // finds the first one to highlight and select.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (recyclerView.getChildCount() > 0) {
                    mainUpView.setFocusView(recyclerView.getChildAt(0), 1.2f);
                    mainUpView.bringToFront();
                    recyclerView.setSelection(0);
                }
            }
        }, 200);
    }

    @Override
    public void onLoadFailed(String msg) {
        // Failures are only logged; the grid keeps what it showed before.
        Logger.info(TAG, "onFailed: " + msg);
    }

    /**
     * Returns true after hiding the grid when the list is null or empty, so the caller stops;
     * otherwise makes the grid visible and returns false.
     */
    private boolean toggleListVisibility(List<ElementVo> list) {
        if (list != null && !list.isEmpty()) {
            if (recyclerView.getVisibility() != View.VISIBLE) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            return false;
        } else {
            if (recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
            }
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
