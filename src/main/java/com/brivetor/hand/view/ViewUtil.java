/*
 * Pixel helpers: dp to px by display density, generated view ids, and the full physical screen
 * size.
 */
package com.brivetor.hand.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * Screen size and dp helpers.
 */
public class ViewUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; example: density 1.5 and 3dp
        // give 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * 屏幕真实宽度（含导航栏等系统装饰）
     */
    public static int getRealSizeScreenWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    /**
     * 屏幕真实高度（含导航栏等系统装饰）
     */
    public static int getRealSizeScreenHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // getRealMetrics fills in the whole display size, system decorations included.
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            // With no WindowManager, this falls back to the resources' metrics, which can be
            // smaller than the real size; setTo copies them, so the returned object is not shared.
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }
}
