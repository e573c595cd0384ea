/*
 * Shows a cancelable progress dialog built in code: a vertical layout holding a spinner above a
 * text line that setMessage fills. The views are built in the constructor, so setMessage works
 * before show.
 */
package com.brivetor.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivetor.process.R;

public class LoadingDialog extends Dialog {

	private Context context;

	private TextView messageView;

	public LoadingDialog(Context context) {
		this(context, R.style.dialog_custom);
	}

	/**
	 * This constructor builds the views, using the same context passed to Dialog.
	 */
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context != null ? context : this.context;

		initView();// 初始化View
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	/**
	 * 初始化显示视图
	 */
	private void initView() {
		LinearLayout rootView = new LinearLayout(context);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setLayoutParams(params);

		ProgressBar view = new ProgressBar(context);
		rootView.addView(view);

		messageView = new TextView(context);
		rootView.addView(messageView);

		// Back press cancels the dialog and fires any cancel listener, such as the request cancel
		// that NetRequest sets.
		setCancelable(true);
		setContentView(rootView);

		Window dialog = getWindow();
		LayoutParams lp = dialog.getAttributes();
		lp.gravity = Gravity.CENTER;

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * messageView is assigned in the constructor, so text set here appears once the dialog is
	 * shown.
	 */
	public void setMessage(String message) {
		if (messageView != null) {
			messageView.setText(message);
		}
	}

}
