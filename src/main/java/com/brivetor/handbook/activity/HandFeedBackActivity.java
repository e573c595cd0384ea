/*
 * Shows the user's feedback entries in a grid, lets list items trigger deletions, and flashes a
 * success image after a submit. onCreate finds the views and builds the grid and adapter, then
 * creates a FeedbackPresenter and starts loading; results come back through the FeedbackView
 * callbacks. The first non-empty list binds the focus highlight once and fills the adapter. Submit
 * results go through successHandler, which shows the image and hides it 3000 ms later. The
 * destroyed flag and the handler cleanup in onDestroy stop later loads, submits and delayed steps
 * from updating views.
 */
package com.brivetor.handbook.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivetor.utils.FocusUtils;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.utils.HandlerUtil;
import com.brivetor.handbook.R;
import com.brivetor.handbook.model.repository.FeedbackRepository;
import com.brivetor.handbook.adapter.FeedbackAdapter;
import com.brivetor.handbook.presenter.FeedbackPresenter;
import com.brivetor.handbook.data.FeedBackListGetResponse;
import com.brivetor.handbook.data.Response;
import com.brivetor.handbook.data.manager.DataManager;
import com.brivetor.handbook.helper.ItemDecoration;
import com.brivetor.handbook.view.FeedbackView;
import com.brivetor.handbook.view.tvrecyclerview.widget.TvRecyclerView;
import com.open.androidtvwidget.bridge.RecyclerViewBridge;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;

/***
 * <br>类描述:意见反馈
 */
public class HandFeedBackActivity extends BaseActivity implements FeedbackView {

    private TvRecyclerView recyclerView;
    private MainUpView mainUpView;
    private FeedbackAdapter adapter;

    private View successView;

    private FeedbackPresenter presenter = null;

    /**
     * Set first thing in onDestroy; the load callback, its delayed focus step and the submit
     * callback do nothing once it is set.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hand_feedback);

        findViews();
        init();
        // The presenter is created after findViews so the adapter is ready before results arrive.
        initPresenter();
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
    protected void onDestroy() {
        destroyed = true;
        // Drops any pending show or hide message so none runs after destruction.
        successHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void init() {
    }

    private void initPresenter() {
        //初始化presenter
        presenter = new FeedbackPresenter(new FeedbackRepository(DataManager.getInstance()));
        presenter.attachView(this);
        presenter.load();
    }

    private void findViews() {
        successView = findViewById(R.id.image_view_submit_success);
        recyclerView = findViewById(R.id.recycle_view);
        mainUpView = findViewById(R.id.mainUpView);
        // 设置列表间隔
        int spacingLeft = (int) getResources()
                .getDimension(R.dimen.width_32);
        int spacingTop = (int) getResources()
                .getDimension(R.dimen.width_32);
        recyclerView.addItemDecoration(new ItemDecoration(spacingLeft, spacingLeft, 0, spacingTop));
        adapter = new FeedbackAdapter();
        // Delete actions from list items go through deleteListener to the presenter.
        adapter.setOnItemActionListener(deleteListener);
        recyclerView.setAdapter(adapter);
    }

    private boolean focusListenerAttached;

    /**
     * 首次有数据时绑定列表焦点监听
     */
    private void setupFocusListener() {
        // Runs once, so later non-empty loads add no second listener and keep the same bridge.
        if (!focusListenerAttached) {
            focusListenerAttached = true;
            mainUpView.setEffectBridge(new RecyclerViewBridge());

            recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
                if (newFocus == null) return;
                // Focus whose parent is a LinearMainLayout is left alone; the highlight follows
                // only other views.
                if (newFocus.getParent() != null && newFocus.getParent() instanceof LinearMainLayout)
                    return;

                boolean isRecyclerViewChild = newFocus instanceof RecyclerView;
                if (isRecyclerViewChild) {
                    // 焦点落到RecyclerView本身时，退回原焦点或交给第一个子项
                    if (oldFocus == null || oldFocus instanceof RecyclerView) {
                        if (recyclerView.getChildCount() > 0) {
                            FocusUtils.focusView(recyclerView.getChildAt(0));
                        }
                    } else {
                        FocusUtils.focusView(oldFocus);
                    }
                }

                if (!isRecyclerViewChild) {
                    newFocus.bringToFront();
                    // Scaled by 1.1, like the first-cell highlight after loading.
                    mainUpView.setFocusView(newFocus, oldFocus, 1.1f);
                }
            });
        }
    }

    @Override
    public void onFeedbackLoaded(FeedBackListGetResponse feedBackListGetResponse) {
        if (destroyed) return;
        // Expects a non-null response; a null or empty list changes nothing, so earlier entries
        // stay shown.
        if (feedBackListGetResponse.getFblist() != null && feedBackListGetResponse.getFblist().size() > 0) {
            setupFocusListener();
            adapter.setData(feedBackListGetResponse.getFblist());
            // After 100 ms, once cells are laid out, the first one gets the highlight and
            // selection unless the activity was destroyed meanwhile.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!destroyed && recyclerView.getChildCount() > 0) {
                        mainUpView.setFocusView(recyclerView.getChildAt(0), 1.1f);
                        mainUpView.bringToFront();
                        recyclerView.setSelection(0);
                        adapter.notifyDataSetChanged();
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onSubmitResult(Response response) {
        // Any non-null response counts as success and posts message 1, which shows the image.
        if (response != null && !destroyed) HandlerUtil.sendMessage(successHandler, 1);
    }

    @Override
    public void onError(String throwable) {

    }

    @Override
    public void onMessage(String message) {

    }

    /**
     * 删除反馈监听器
     **/
    private FeedbackAdapter.OnItemActionListener deleteListener = new FeedbackAdapter.OnItemActionListener() {
        @Override
        public void onItemAction(int action, int position) {
            // Passes the action value to the presenter's delete call.
            presenter.deleteFeedback(action);
        }
    };

    private Handler successHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 1 shows the image and schedules message 2, message 2 hides it, and any other
            // code is ignored.
            switch (msg.what) {
                case 1:
                    successView.setVisibility(View.VISIBLE);
                    // Hides the image after 3000 ms. A second submit within that time replaces the
                    // first submit's pending hide.
                    successHandler.removeMessages(2);
                    HandlerUtil.sendDelayedMessage(successHandler, 2, 3000);
                    break;
                case 2:
                    successView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

    };
}
