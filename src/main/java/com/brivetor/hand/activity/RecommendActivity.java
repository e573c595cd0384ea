/*
 * Shows the elements of one page in a GridView, with a MainUpView highlight that follows the
 * selected cell. init binds the views, configures an OpenEffectBridge and the grid listeners, and
 * then, only when the intent has extras, asks a PagePresenter to load the page. onPageLoaded fills
 * the element list and builds the adapter, or hides the grid when the page is empty. A click
 * stores the cell position and passes the element's type and value to ActivityInitiator. On
 * return, onResume waits for the next layout pass to focus that cell again.
 */
package com.brivetor.hand.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.PageVo;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.c.adapter.BaseListAdapter;
import com.brivetor.c.adapter.ViewHolder2;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.brivetor.hand.listener.PageLoadListener;
import com.brivetor.hand.presenter2.PagePresenter;
import com.brivetor.logging.ToastUtils;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.view.MainUpView;
import com.ott.handbook.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity implements PageLoadListener {
    GridView gridView;
    MainUpView mainUpView;
    /**
     * The same object as mainUpView's effect bridge, kept so focus changes can toggle its widget
     * visibility.
     */
    OpenEffectBridge effectBridge;
    /**
     * The last selected cell. It is set on the first layout and on each selection, and it becomes
     * the highlight target when focus comes back to the grid.
     */
    View focusedView;

    private PagePresenter presenter;

    /**
     * Adapter position of the last clicked cell, which onResume uses to find the cell again.
     */
    private int selectedIndex;
    List<ElementVo> elements = new ArrayList<>();
    boolean hasFocus = false;


    private BaseListAdapter<ElementVo> adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_recommend);
        init();

    }

    @Override
    protected void init() {
        initViews();
        loadData();
    }

    private void loadData() {
        Bundle extras = getIntent().getExtras();
        // Without extras no presenter is created, the grid stays empty and onDestroy skips
        // dispose.
        if (extras == null) {
            return;
        }
        String topicId = extras.getString("value");
        topicId = "mbhbw_xsqxk";
        presenter = new PagePresenter(new com.brivetor.hand.datasource.PagePresenter(ApiWrapper.getInstance()));
        presenter.setView(this);
        presenter.loadPage(topicId);
    }



    private void initViews() {
        bindViews();
        initEffectBridge();
        setListeners();
    }

    private void initEffectBridge() {
        mainUpView.setEffectBridge(new OpenEffectBridge());
        effectBridge = (OpenEffectBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(0);
        effectBridge.setVisibleWidget(false);
        // The width_5 dimension is cut to whole pixels for the highlight padding.
        float x = getResources().getDimension(R.dimen.width_5);
        effectBridge.setDrawUpRectPadding((int) x);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refocus is tried only after a load has built the adapter and a cell has been
        // highlighted. The listener waits for layout so the grid's children exist.
        if (mainUpView != null && focusedView != null && adapter != null) {
            gridView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // getChildAt takes an index among visible children, so the
                                    // adapter position is offset by the first visible position.
                                    // For example, selectedIndex 9 with first visible 4 gives
                                    // child 5. An off-screen cell gives null, and nothing is
                                    // focused.
                                    View selView = gridView.getChildAt(
                                            selectedIndex - gridView.getFirstVisiblePosition());
                                    if (selView != null) {
                                        selView.requestFocus();
                                        mainUpView.setFocusView(selView, 1.2f);
                                        mainUpView.setVisibility(View.VISIBLE);
                                    }
                                    // Removing the listener after one pass keeps later layouts
                                    // from pulling focus back to this cell.
                                    gridView.getViewTreeObserver().removeOnGlobalLayoutListener(
                                            this);
                                    Log.i(TAG, "onGlobalLayout onResume");
                                }
                            });
        }
    }

    private void bindViews() {
        gridView = (GridView) findViewById(R.id.gv_top_ten);
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
    }

    private void setListeners() {
        gridView.setOnItemClickListener((parent, view, position ,id) -> onItemClick(parent,view,position,id));

        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // The highlight moves from the previous cell to the new one before focusedView is
                // replaced, because the call needs the old view.
                mainUpView.setFocusView(view, focusedView, 1.2f);
                focusedView = view;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gridView.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v,hasFocus));
    }

    private void setupAdapter() {
        // Built over the elements list, so the adapter shows whatever onPageLoaded stored there.
        adapter = new BaseListAdapter<ElementVo>(context, elements, R.layout.item_grid_top_ten) {
            @Override
            public void convert(ViewHolder2 mHolder, final ElementVo model) {
                TextView tv = (TextView) mHolder.findView(R.id.text_view);
                // An empty description clears the text view.
                if (!TextUtils.isEmpty(model.getImgDesA())) {
                    tv.setText(model.getImgDesA());
                } else {
                    tv.setText("");
                }
                ImageView iv = (ImageView) mHolder.findView(R.id.iv_recommend_img);
                // The element's image value is turned into a full URL through RetrofitManagement's
                // image base URL.
                String url = RetrofitManagement.getInstance().getImageBaseUrl(model.getImageVA());
                ImageLoader.loadTopRoundedImageWithContext(RecommendActivity.this,iv,-1,url);

            }
        };


        gridView.setAdapter(adapter);
        // After the first layout the highlight is placed on the first cell and shown. The listener
        // then removes itself, so later layouts keep the current selection.
        gridView.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                View selView = gridView.getChildAt(0);
                                focusedView = selView;
                                mainUpView.setFocusView(focusedView, 1.2f);
                                mainUpView.setVisibility(View.VISIBLE);
                                gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                Log.i(TAG, "onGlobalLayout");
                            }
                        });
    }

    /**
     * Entering the grid hides the bridge widget and puts the highlight back on the last cell.
     * Leaving the grid shows the widget and passes focusedView to setUnFocusView.
     */
    private void onFocusChanged(View view, boolean hasFocus) {
        Log.i(TAG, "onFocusChange_gv_recommend_menu: view = " + view + " ------- hasFocus = "
                + hasFocus);
        if (hasFocus) {
            effectBridge.setVisibleWidget(false);
            if (focusedView != null) {
                mainUpView.setFocusView(focusedView, 1.2f);
            }
        } else {
            effectBridge.setVisibleWidget(true);
            mainUpView.setUnFocusView(focusedView);
        }
        this.hasFocus = hasFocus;
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes elements directly, because the adapter is built over this same list.
        ElementVo element = elements.get(position);
        selectedIndex = position;
        ActivityInitiator initiator = new ActivityInitiator(this);
        // The destination is chosen by ActivityInitiator.setSkip from the element's type and
        // value.
        initiator.setSkip(element.getEleType(), element.getEleValue(), 3);
    }


    @Override
    public void onPageLoaded(PageVo page) {
        List<ElementVo> modelList = page.getLayrecs();
        if (!modelList.isEmpty()) {
            elements.clear();
            if (modelList.size() <= 10) {
                elements.addAll(modelList);
            } else {
                elements.addAll(modelList.subList(0, 7));
            }
            setupAdapter();
        } else {
            // An empty page hides both the grid and the highlight.
            hideGrid();
        }
    }

    private void hideGrid() {
        gridView.setVisibility(View.GONE);
        mainUpView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the presenter is only created when the intent carries extras
        if (presenter != null) {
            presenter.dispose();
        }
    }


    @Override
    public void onPageError(String error) {
        // Errors are shown as a short toast and also logged at debug level.
        ToastUtils.showShort(this, error);
        Log.d(TAG, error);
    }
}
