/*
 * Shows up to ten elements of a loaded page in a GridView with a moving highlight frame. onCreate
 * runs initData, which finds views, sets up the frame effect and binds listeners, then creates the
 * presenter only when the intent has extras. showPage fills elements and builds the adapter, or
 * hides the grid when the page is empty. Selection and focus listeners keep focusedView and the
 * frame in step. A click stores the position in selectedIndex and starts the next screen through
 * ActivityInitiator. onResume puts focus back on that item after the next layout.
 */
package com.brivetor.handbook.activity;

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
import com.brivetor.utils.adapter.CommonAdapter;
import com.brivetor.utils.adapter.ViewHolder;
import com.brivetor.utils.ToastUtil;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.handbook.R;
import com.brivetor.handbook.model.request.RecommendRequest;
import com.brivetor.handbook.presenter.RecommendPresenter;
import com.brivetor.handbook.constant.ActivityInitiator;
import com.brivetor.handbook.data.source.DataManager;
import com.brivetor.handbook.data.url.DataCenter;
import com.brivetor.handbook.util.ImageUtil;
import com.brivetor.handbook.view.RecommendView;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：推荐画面
 */

public class RecommendActivity extends BaseActivity implements RecommendView {


    GridView gridView;
    MainUpView mainUpView;
    /**
     * 移动边框的效果
     */
    OpenEffectBridge effectBridge;
    /**
     * Last selected grid child; the frame returns to it when the grid regains focus, and it gates
     * the refocus in onResume.
     */
    View focusedView;
    private RecommendPresenter presenter;
    private List<ElementVo> pageElements;
    List<ElementVo> elements = new ArrayList<>();
    /**
     * Mirrors the grid's focus state, updated in onFocusChange.
     */
    boolean hasFocus = false;
    /**
     * Adapter position of the last clicked item, 0 until a click happens.
     */
    private int selectedIndex;
    /**
     * Stays null until showPage receives elements, which onResume uses to tell whether the grid
     * has content.
     */
    private CommonAdapter<ElementVo> gridAdapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_recommend);
        initData();
    }


    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        Bundle bundle = getIntent().getExtras();
        // Without extras no presenter is created, which is why onDestroy checks it for null.
        if (bundle == null) {
            return;
        }
        bundle.getString("value");
        presenter = new RecommendPresenter(new RecommendRequest(DataManager.getInstance()));
        presenter.attachView(this);
        presenter.loadPage("mbhbw_xsqxk");
    }

    @Override
    protected void initData() {
        initViews();
        initPresenter();
    }

    private void initViews() {
        findViews();
        initEffect();
        bindListeners();
    }

    private void initEffect() {
        mainUpView.setEffectBridge(new OpenEffectBridge());
        effectBridge = (OpenEffectBridge) mainUpView.getEffectBridge();
        // Transition animation time is set to zero, so the frame jumps between items instead of
        // sliding.
        effectBridge.setTranDurAnimTime(0);
        effectBridge.setVisibleWidget(false);
        float dimension = getResources().getDimension(R.dimen.width_5);
        effectBridge.setDrawUpRectPadding((int) dimension);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only once the grid has an adapter and a selection, such as when returning from the
        // screen opened by a click.
        if (mainUpView != null && focusedView != null && gridAdapter != null) {
            gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Converts the adapter position into a child index: selectedIndex 7 with first
                    // visible position 4 gives child 3; an off-screen item gives null and nothing
                    // is focused.
                    View childAt = gridView.getChildAt(selectedIndex - gridView.getFirstVisiblePosition());
                    if (childAt != null) {
                        childAt.requestFocus();
                        mainUpView.setFocusView(childAt,1.2f);
                        mainUpView.setVisibility(View.VISIBLE);
                    }
                    // One-shot listener, removed on its first call so later layouts do not keep
                    // moving focus.
                    gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Log.i(TAG, "onGlobalLayout onResume");
                }
            });
        }
    }




    private void findViews() {
        gridView = findViewById(R.id.gv_top_ten);
        mainUpView = findViewById(R.id.mainUpView);
    }

    private void bindListeners() {
        //设置Item点击事件
        gridView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Moves the frame from the previously selected child to the new one before
                // focusedView is updated, so the old view is still known.
                mainUpView.setFocusView(view, focusedView, 1.2f);

                focusedView = view;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        gridView.setOnFocusChangeListener((view, hasFocus) -> onFocusChange(view, hasFocus));

    }


    private void setupAdapter() {
        // The adapter is bound to the same elements list that onItemClick reads by position.
        gridAdapter = new CommonAdapter<ElementVo>(context, elements, R.layout.item_grid_top_ten) {
            @Override
            public void convert(ViewHolder holder, ElementVo element) {
                TextView textView = (TextView) holder.getView(R.id.text_view);
                // Text is set for a non-empty description and cleared otherwise.
                if (!TextUtils.isEmpty(element.getImgDesA())) {
                    textView.setText(element.getImgDesA());
                } else {
                    textView.setText("");
                }

                ImageView imageView = (ImageView) holder.getView(R.id.iv_recommend_img);
                // The element's image field is turned into a full URL by DataCenter before
                // loading.
                ImageUtil.loadImage(DataCenter.getInstance().getImageUrl(element.getImageVA()), imageView);

            }


        };
        gridView.setAdapter(gridAdapter);
        // After the first layout, child 0 becomes focusedView and receives the frame; removing the
        // listener keeps later layouts from resetting this.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View childAt = gridView.getChildAt(0);
                focusedView =childAt;
                mainUpView.setFocusView(childAt, 1.2f);
                mainUpView.setVisibility(View.VISIBLE);
                gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Log.i(TAG, "onGlobalLayout");
            }
        });


    }


    private void onFocusChange(View view, boolean hasFocus) {
        Log.i(TAG, "onFocusChange_gv_recommend_menu: view = " + view + " ------- hasFocus = " + hasFocus);

        // On gaining focus the frame goes back to the last selected child; on losing it, the frame
        // is told that child is no longer focused.
        if (hasFocus) { //hasFocus 获取焦点
            effectBridge.setVisibleWidget(false);
            if (focusedView != null) {
                mainUpView.setFocusView(focusedView, 1.2f);
            }
        } else { //hasFocus 失去焦点
            effectBridge.setVisibleWidget(true);
            mainUpView.setUnFocusView(focusedView);
        }
        this.hasFocus = hasFocus;
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes elements directly because the adapter shows that list
        // unchanged.
        ElementVo elementVo = elements.get(position);
        this.selectedIndex = position;
        // The next screen is chosen from the element's type and value.
        new ActivityInitiator(this).setSkip(elementVo.getEleType(),elementVo.getEleValue(), 3);
    }

    @Override
    public void showPage(PageVo pageVo) {
        pageElements = pageVo.getLayrecs();
        if (!pageElements.isEmpty()) {
            elements.clear();
            // Caps at ten: 14 page elements give subList(0, 10); 6 are all kept.
            if (pageElements.size() <= 10) {
                elements.addAll(pageElements);

            } else {
                elements.addAll(pageElements.subList(0, 10));
            }
            // setupAdapter builds a fresh adapter and a new one-shot layout listener on each call.
            setupAdapter();
        } else {
            // An empty page hides the grid and the frame instead of showing an empty list.
            hideViews();
        }

    }



    private void hideViews() {
        gridView.setVisibility(View.GONE);
        mainUpView.setVisibility(View.GONE);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }

    }


    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
        Log.d(TAG, message);
    }
}
