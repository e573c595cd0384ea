/*
 * Single-button dialog that calls OpenVipListener.onOpenVip and then dismisses when its image is
 * clicked. The image asks for focus in onCreate and again after every show; the listener must be
 * non-null.
 */
package com.brivetor.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ott.handbook.R;

public class OpenVipDialog extends Dialog {
    private ImageView openVipView;
    private OpenVipListener listener;

    public OpenVipDialog(Context context, OpenVipListener listener, int theme) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_book_openvip);
        openVipView = findViewById(R.id.iv_openvip);
        openVipView.requestFocus();
        openVipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOpenVip();
                OpenVipDialog.this.dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // openVipView is set by onCreate during the first super.show, so the guard only matters if
        // a subclass skips that; the request is repeated on each later show.
        if (openVipView != null) {
            openVipView.requestFocus();
        }
    }

    public interface OpenVipListener {
        void onOpenVip();
    }
}
