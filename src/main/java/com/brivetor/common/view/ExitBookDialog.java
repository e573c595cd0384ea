/*
 * Centered dialog with two image buttons, continue and leave; each one notifies the optional
 * ExitListener and then dismisses. Since onDismiss also reports onDismissed, a click produces
 * onContinue or onLeave followed by onDismissed, and a dismissal by other means produces
 * onDismissed alone. The window is sized to the width_1134 by height_601 dimensions in
 * onActivityCreated, and focus is steered to the leave button when the dialog shows.
 */
package com.brivetor.common.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ott.handbook.R;

public class ExitBookDialog extends DialogFragment {
    private ImageView leaveView;
    /**
     * Optional; every use is null-checked, so set it before the dialog can be clicked or dismissed
     * to receive callbacks.
     */
    private ExitListener listener;

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When there is no dialog or window, sizing is skipped and the inflated view is used as
        // is.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window dialogWindow = getDialog().getWindow();
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL); // 水平居中
            View decorView = dialogWindow.getDecorView();  // dialog window decor view
            View contentView = decorView.findViewById(android.R.id.content);
            // Removes the content frame's padding, so the layout fills the exact size set below.
            contentView.setPadding(0, 0, 0, 0);
            // 设置宽高
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = (int) getResources().getDimension(R.dimen.width_1134);
            layoutParams.height = (int) getResources().getDimension(R.dimen.height_601);
            dialogWindow.setAttributes(layoutParams);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setStyle(2, android.R.style.Theme_Dialog);
            // Focus moves to the leave view only once the dialog is actually shown, repeating the
            // earlier request made before the window existed.
            getDialog().setOnShowListener((dialogInterface -> {
                leaveView.requestFocus();
            }));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with container as the root, so when container is non-null the returned view is
        // the container rather than the layout's own root.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.dialog_book_exit, container);
        ImageView continueView = rootView.findViewById(R.id.iv_continue);
        leaveView = rootView.findViewById(R.id.iv_leave);
        leaveView.requestFocus();

        // Each click calls the listener before dismiss, so onDismissed always follows onContinue
        // or onLeave.
        continueView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onContinue();
            }
            ExitBookDialog.this.dismiss();
        });
        leaveView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeave();
            }
            ExitBookDialog.this.dismiss();
        });
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener hears onDismissed before the base class finishes its dismissal.
        if (listener != null) {
            listener.onDismissed();
        }
        super.onDismiss(dialog);
    }

    public interface ExitListener {
        void onContinue();

        void onLeave();

        void onDismissed();
    }
}
