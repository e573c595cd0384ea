/*
 * Shows toasts through two static Toast objects that are reused: a plain text one for showShort,
 * showLong and showToast, and a custom-view one for showView and showStyledText. Showing either
 * one cancels the other first. Both are built from the application context the first time they are
 * needed. Exceptions raised while building or showing a toast are swallowed.
 */
package com.brivetor.logging;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

	private static Toast toast;
	private static int gravity = Gravity.CENTER;
	private static Toast customToast;

	/**
	 * 显示长时间的Toast提示.
	 * 
	 * @param context 上下文件
	 * @param message 提示内容
	 */
	public static void showLong(Context context, String message) {
		showToast(context, message, Toast.LENGTH_LONG);
	}

	/**
	 * 显示短时间的Toast提示.
	 * 
	 * @param context 上下文件
	 * @param message 提示内容
	 */
	public static void showShort(Context context, String message) {
		showToast(context, message, Toast.LENGTH_SHORT);
	}

	/**
	 * Builds a dark grey layout holding white, centred 30sp text, then hands it to showView.
	 */
	public static void showStyledText(Context context, String message) {
		if (context == null) {
			return;
		}
		try {
			RelativeLayout layout = new RelativeLayout(
					context.getApplicationContext());
			layout.setBackgroundColor(Color.parseColor("#4A4A4A"));
			TextView textView = new TextView(context.getApplicationContext());

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(layoutParams);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(30);
			textView.setGravity(Gravity.CENTER);
			layout.addView(textView);
			textView.setText(message);
			showView(context, layout);
		} catch (Exception e) {
		}
	}

	/**
	 * Resolves the string resource and shows it in the styled custom-view toast.
	 */
	public static void showStringRes(Context context, int strId) {
		String message = context.getResources().getString(strId);
		showStyledText(context, message);
	}

	/**
	 * 显示Toast.
	 * 
	 * @param context 上下文件
	 * @param message 提示内容
	 * @param duration 显示的时间
	 * @see Toast
	 */
	public static void showToast(Context context, String message, int duration) {
		if (context == null) {
			return;
		}
		try {
			// The plain toast is created once; later calls only overwrite its text, duration and
			// gravity.
			if (toast == null) {
				toast = Toast.makeText(context.getApplicationContext(),
						message, duration);
			}
			toast.setText(message);

			toast.setDuration(duration);
			int height = SystemUtils.getScreenHeight(context);
			// With centre gravity, the negative y offset lifts the toast toward the top. On a
			// 1920-pixel-high screen it is -900, which places it about 60 pixels below the top
			// edge.
			toast.setGravity(gravity, 0, -(height / 2 - 60));
			showCurrentToast();
		} catch (Exception e) {
		}
	}

	private static void showCurrentToast() {
		if (customToast != null) {
			customToast.cancel();
		}
		if (toast != null) {
			toast.show();
		}
	}

	private static void showCustomToast() {
		if (toast != null) {
			toast.cancel();
		}
		if (customToast != null) {
			customToast.show();
		}
	}

	public static void showView(Context context, View view) {
		// The custom toast is created once, and setView swaps in the new view on each call.
		if (customToast == null) {
			customToast = new Toast(context.getApplicationContext());
		}
		try {
			customToast.setView(view);
			customToast.setGravity(Gravity.CENTER, 0, 0);
			customToast.setDuration(Toast.LENGTH_SHORT);
			showCustomToast();
		} catch (Exception e) {
		}
	}

}
