/*
 * Lists feedback options in a grid, and choosing one submits its code through FeedbackPresenter.
 * onCreate wires the views and adapter first, then creates the presenter, which loads the list and
 * later receives submits from the item listener. A non-empty list installs a focus listener once,
 * fills the adapter and selects the first item 100 ms later. A non-null submit response posts
 * message 1 to messageHandler, which shows the success image and hides it after 3000 ms. onDestroy
 * detaches the presenter's view.
 */
package com.brivetor.hand.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.constant.ProjectItemValue;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.hand.datasource.FeedbackDataSource;
import com.brivetor.hand.adapter.FeedbackAdapter;
import com.brivetor.hand.listener.FeedbackListener;
import com.brivetor.hand.data.FeedBackListGetResponse;
import com.brivetor.hand.data.Response;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.presenter2.FeedbackPresenter;
import com.brivetor.hand.helper.ItemDecoration;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.view.tvrecyclerview.widget.TvRecyclerView;
import com.brivetor.logging.SystemUtils;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.ott.handbook.R;

public class HandFeedBackActivity extends BaseActivity implements FeedbackListener {


    private FeedbackAdapter feedbackAdapter;
    private FeedbackPresenter feedbackPresenter = null;
    private TvRecyclerView feedbackRecycler;
    private View submitSuccessView;
    /**
     * The position is ignored and only the feedback code is sent. feedbackPresenter is created in
     * initPresenter right after the views, before any item can be shown.
     */
    private FeedbackAdapter.ItemActionListener itemListener = new FeedbackAdapter.ItemActionListener() {
        @Override
        public void onItemAction(int feedbackCode, int position) {
            feedbackPresenter.addFeedBack(feedbackCode);
        }
    };
    /**
     * what 1 shows the success image and schedules what 2, which hides it 3000 ms later. Every
     * submit replaces any pending hide with its own.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    submitSuccessView.setVisibility(View.VISIBLE);
                    messageHandler.removeMessages(2);
                    // Timing example: submits at 0 ms and 2000 ms hide the image at 5000 ms,
                    // because the second submit drops the first pending hide.
                    HandlerUtil.sendDelayedMessage(messageHandler, 2, 3000);
                    break;
                case 2:
                    submitSuccessView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hand_feedback);
        initViews();
        init();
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
        super.onDestroy();
        // Pending list or submit results then no longer reach this destroyed activity.
        feedbackPresenter.setView(null);
    }

    private void initPresenter() {
        feedbackPresenter = new FeedbackPresenter(new FeedbackDataSource(ApiWrapper.getInstance()));
        feedbackPresenter.setView(this);
        feedbackPresenter.loadFeedBackList();
    }

    private void initViews() {
        submitSuccessView = findViewById(R.id.image_view_submit_success);
        final View backView = findViewById(R.id.image_view_feedback_qr);
        feedbackRecycler = findViewById(R.id.recycle_view);
        // The same width_32 value is used for the side margins and the spacing between rows.
        final int HorizontalMargin = (int) getResources().getDimension(R.dimen.width_32);
        final int verticalSpace = (int) getResources().getDimension(R.dimen.width_32);
        feedbackRecycler.addItemDecoration(new ItemDecoration(HorizontalMargin, HorizontalMargin, 0, verticalSpace));
        feedbackAdapter = new FeedbackAdapter();
        feedbackAdapter.setListener(itemListener);
        feedbackRecycler.setAdapter(feedbackAdapter);
        showPhoneTip();

        // The QR view stays visible only when the user is on a special node; otherwise it is
        // removed from the layout.
        if (!UserManager.getInstance().isSpecialNode()) {
            backView.setVisibility(View.GONE);
        }
    }

    private void showPhoneTip() {
        // The phone tip is shown only for channels matched by the ProjectItemValue check, and
        // stays in its layout state otherwise.
        if (ProjectItemValue.isxiaomi(ConstantCommon.channel)) {
            findViewById(R.id.tv_tip_phone).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    public void onFeedbackFailed(String errorMessage) {

    }

    @Override
    public void onFeedbackSubmitFailed(String errorMessage) {

    }

    /**
     * Guards setupFocusListener so that repeated list results do not add more global focus
     * listeners.
     */
    private boolean hasFocusListener;

    private void setupFocusListener() {
        if (hasFocusListener)
            return;
        hasFocusListener = true;
        // When the RecyclerView itself takes focus, focus moves to its first child if it came from
        // nowhere or another RecyclerView, and back to the previous view otherwise. Any other
        // focused view outside a LinearMainLayout parent is brought to the front.
        feedbackRecycler.getViewTreeObserver().addOnGlobalFocusChangeListener((previousFocus, focusedView) -> {
            if (focusedView == null) return;
            if (focusedView.getParent() != null && focusedView.getParent() instanceof LinearMainLayout) {
                // 忽略 Shade View
                return;
            }
            boolean isRecycler = false;
            if (focusedView instanceof RecyclerView) {
                isRecycler = true;
                if (previousFocus == null || previousFocus instanceof RecyclerView) {
                    // 主动跳转到第一项
                    if (feedbackRecycler.getChildCount() > 0) {
                        SystemUtils.focusView(feedbackRecycler.getChildAt(0));
                    }
                } else {
                    // 焦点还原
                    SystemUtils.focusView(previousFocus);
                }
            }
            if (!isRecycler) {
                focusedView.bringToFront();
            }
        });
    }

    @Override
    public void onFeedBackListSuccess(FeedBackListGetResponse response) {

        // A null or empty list leaves the grid and focus handling as they are.
        if (response.getFblist() != null && response.getFblist().size() > 0) {
            setupFocusListener();

            feedbackAdapter.replaceItems(response.getFblist());
            // The 100 ms delay gives the grid time to lay out children before the first item is
            // selected; with no children, nothing is selected.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (feedbackRecycler.getChildCount() > 0) {
                        feedbackRecycler.setSelection(0);
                        feedbackAdapter.notifyDataSetChanged();
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onResponse(Response response) {
        // Any non-null response counts as a successful submit; its contents are not checked.
        if (response != null)//提交成功
            HandlerUtil.sendEmptyMessage(messageHandler, 1);
    }
}
