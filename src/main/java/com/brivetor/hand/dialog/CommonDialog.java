/*
 * Dialog with a message and two buttons. onCreate sets up a centered, transparent, fullscreen
 * window, loads getLayoutId(), and then initViews binds whichever of the known views that layout
 * contains. Each button click calls the ButtonActionListener and then dismisses the dialog.
 * Subclasses can replace the layout and extend focus handling through onFocusChange, which both
 * buttons share.
 */
package com.brivetor.hand.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ott.handbook.R;

/**
 * 描述：Dialog基类，提供消息显示，和左右两个Button的点击回调
 */
public class CommonDialog extends Dialog implements View.OnFocusChangeListener {

    /**
     * Must be set before a button is clicked, because both click handlers call it without a check.
     */
    protected ButtonActionListener listener;

    private Button leftButton;
    private Button rightButton;

    private String message;
    private TextView messageView;
    private View rootView;
    private String leftText;
    private String rightText;
    private int backgroundRes;
    private boolean focusAnimEnabled = true;

    protected Context context;

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setBackgroundRes(int res) {
        // 0 is ignored. The value is stored so initViews can apply it once the root view exists,
        // or it is applied now if the root already does.
        if (res == 0) return;
        this.backgroundRes = res;
        if (this.rootView != null) {
            this.rootView.setBackgroundResource(res);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout must be set before initViews, since every lookup uses findViewById on it.
        setContentView(getLayoutId());
        initViews();
    }

    protected void initViews() {
        leftButton = (Button) findViewById(R.id.btn_left);
        rootView = findViewById(R.id.rl_root);
        rightButton = (Button) findViewById(R.id.btn_right);
        messageView = (TextView) findViewById(R.id.text_view_msg);
        // Each view is optional, so a subclass layout without it skips that step. Empty texts
        // leave the layout's own text in place.
        if (messageView != null && !TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        setBackgroundRes(backgroundRes);

        if (leftButton != null) {
            if (!TextUtils.isEmpty(leftText)) {
                leftButton.setText(leftText);
            }
            leftButton.setOnClickListener(v -> {
                listener.onLeftClick();
                // Dismisses after the callback, so the listener runs while the dialog is still
                // showing.
                dismissIfShowing();
            });
            leftButton.setOnFocusChangeListener(this);
        }

        if (rightButton != null) {
            if (!TextUtils.isEmpty(rightText)) {
                rightButton.setText(rightText);
            }
            rightButton.setOnClickListener(v -> {
                listener.onRightClick();
                dismissIfShowing();
            });
            rightButton.setOnFocusChangeListener(this);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        animateFocus(v, hasFocus);
    }

    private void animateFocus(View view, boolean hasFocus) {
        if (focusAnimEnabled) {
            if (hasFocus) {
                view.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(0)
                        .start();
            } else {
                view.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(0)
                        .start();
            }
        }
    }

    protected void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void setListener(ButtonActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        try {
            // Exceptions from showing are printed and swallowed, and focus is still requested
            // afterwards.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The buttons exist only after onCreate, which the first show runs. The right button then
        // takes the initial focus.
        if (rightButton != null) {
            rightButton.requestFocus();
        }
    }

    protected int getLayoutId() {
        return R.layout.dialog_base;
    }

    public interface ButtonActionListener {
        void onLeftClick();

        void onRightClick();
    }
}
