/*
 * Builder collects two image URLs and two click listeners. build() then inflates the layout, makes
 * the window fill the screen with a transparent background, and wires the buttons. The positive
 * ImageButton swaps between the focused and normal image as focus moves, and it starts out focused
 * with the focused image. On dismiss the dialog logs a page record through PlayHelper and clears
 * its views.
 */
package com.brivetor.hand.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.brivetor.common._base.universal.PlayHelper;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.common.util.ViewUtils;
import com.brivetor.hand.data.PageRecord;
import com.ott.handbook.R;

public class OperationDialog extends Dialog {

    public OperationDialog(Context context) {
        super(context);
    }

    /**
     * The click and focus handlers read these fields when they fire, so values set after build()
     * still take effect there. Only the first image load uses the URL held at build() time.
     */
    public static class Builder {
        private Context context;
        private String imageUrl;
        private String focusedImageUrl;
        private OnClickListener negativeListener;
        private OnClickListener positiveListener;
        private View contentView;
        private View negativeButton;
        private ImageButton positiveButton;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setFocusedImageUrl(String url) {
            this.focusedImageUrl = url;
            return this;
        }

        public Builder setImageUrl(String url) {
            this.imageUrl = url;
            return this;
        }

        public Builder setNegativeListener(OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveListener(OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public OperationDialog build() {
            final OperationDialog dialog = new OperationDialog(context);

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent, so the MATCH_PARENT params passed to setContentView below
            // size it instead.
            contentView = inflater.inflate(R.layout.dialog_layout_home_operation, null);

            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The window flag and the no-title feature are set before setContentView, since window
            // features must be requested before content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            negativeButton = contentView.findViewById(R.id.btn_negative_custom_dialog);
            positiveButton = (ImageButton) contentView.findViewById(R.id.btn_positive_custom_dialog);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Zero decor padding and a MATCH_PARENT window let the content cover the whole screen.
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks only forward to the listeners with Android's button constants, and
                    // closing the dialog is left to them. Both listeners must be set before the
                    // buttons are clicked.
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });

            positiveButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // When focused the button shows focusedImageUrl, and when unfocused it
                        // shows imageUrl. Both pass through ImageLoader.getImageUrl.
                        ImageLoader.loadImage(negativeButton.getContext(), positiveButton,
                        ImageLoader.getImageUrl(focusedImageUrl));
                    } else {
                        ImageLoader.loadImage(positiveButton.getContext(), positiveButton,
                                ImageLoader.getImageUrl(imageUrl));
                    }
                }
            });

            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Logs a page record with fixed identifiers each time the dialog is dismissed.
                    PlayHelper.getInstance().addRecord("hbw01008",
                            PageRecord.HBWHomePage.page,
                            PageRecord.HBWHomePage.pageByName, "indexwindowHD", "活动弹窗区");
                    ViewUtils.clearViews((ViewGroup) contentView);
                    context = null;
                }
            });

            // Starts with the focused image, matching the focus requested on the next line.
            ImageLoader.loadImage(positiveButton.getContext(), positiveButton, ImageLoader.getImageUrl(focusedImageUrl));
            positiveButton.requestFocus();
            return dialog;
        }
    }
}
