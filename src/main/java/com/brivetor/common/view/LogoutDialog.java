/*
 * Logout confirmation dialog with continue and leave images; each click calls the matching
 * LogoutListener method and then dismisses. The listener is called without a null check, so a
 * non-null listener must be passed to the constructor. Focus ends on the leave view after show.
 */
package com.brivetor.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ott.handbook.R;

public class LogoutDialog extends Dialog {
    private ImageView leaveView;
    private LogoutListener listener;
    private Context context;

    public LogoutDialog(Context context, LogoutListener listener, int theme) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_logout);
        ImageView continueView = findViewById(R.id.iv_continue);
        leaveView = findViewById(R.id.iv_leave);
        // This focus does not last: Dialog.show runs onCreate first, and the show override below
        // then moves focus to leaveView.
        continueView.requestFocus();

        continueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onContinue();
                LogoutDialog.this.dismiss();
            }
        });
        leaveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeave();
                LogoutDialog.this.dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // leaveView is null until onCreate has run, which the super.show call triggers on first
        // display.
        if (leaveView != null) {
            leaveView.requestFocus();
        }
    }

    public interface LogoutListener {
        void onContinue();
        void onLeave();
    }
}
