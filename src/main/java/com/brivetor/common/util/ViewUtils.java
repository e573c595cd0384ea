/*
 * Collects view helpers. logDeviceInfo writes display metrics and device identifiers to the log.
 * clearViews detaches a view tree after blanking every ImageView inside it. isDpadKey classifies
 * remote-control key codes. logDeviceInfo and clearViews both catch exceptions and only log them.
 */
package com.brivetor.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.logging.Logger;
import com.brivetor.logging.SystemUtils;

public class ViewUtils {

    private static String TAG = "a";

    public static void logDeviceInfo(Context context) {
        try {
            String localIp = SystemUtils.getLocalIpAddress();
            String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.System.ANDROID_ID);

            DisplayMetrics displayMetrics = SystemUtils.getDisplayMetrics(context);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            float xdpi = displayMetrics.xdpi;
            float ydpi = displayMetrics.ydpi;
            float densityDpi = displayMetrics.densityDpi;
            float density = displayMetrics.density;

            Logger.info(TAG, "initRecode:  width = " + width + " height = " + height +
                    " xdpi = " + xdpi + " ydpi = " + ydpi +
                    " densityDpi = " + densityDpi + " density = " + density);

            Logger.info(TAG, "initView: " +
                    ",localipget=" + localIp + "" +
                    ",SDK=" + android.os.Build.VERSION.SDK +
                    ",RELEASE=" + android.os.Build.VERSION.RELEASE +
                    ",androidID=" + androidID +
                    ",btMac=" + ConstantCommon.mac +
                    ",MODEL=" + Build.MODEL);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除view下的图片并移除所有子view
     */
    public static void clearViews(ViewGroup view) {
        if (view == null) {
            return;
        }

        try {
            // Images are blanked before removeAllViews, since recycleImages walks the children and
            // would find none once they are removed.
            view.clearFocus();
            //bitmap的内存回收
            recycleImages(view);
            view.removeAllViews();
        } catch (Exception e) {
            Log.e(TAG, "移除image错误==>" + e.getMessage());
        }
    }

    private static void recycleImages(ViewGroup view) {
        // Walks depth-first: nested ViewGroups are searched recursively, and views that are
        // neither a ViewGroup nor an ImageView are left as they are.
        for (int i = 0, count = view.getChildCount(); i < count; i++) {
            View child = view.getChildAt(i);
            if (child instanceof ViewGroup) {
                recycleImages((ViewGroup) child);
            } else if (child instanceof ImageView) {
                ImageView imageView = (ImageView) child;
                // Drops the drawable and tag, then sets the transparent colour and finally
                // resource 0, which leaves the ImageView with no drawable.
                imageView.setImageDrawable(null);
                imageView.setTag(null);
                imageView.setImageResource(android.R.color.transparent);
                imageView.setImageResource(0);
            }
        }
    }

    /**
     * 判断事件是否为dpad键位
     */

    public static boolean isDpadKey(int code) {
        // Returns true for ENTER, DPAD_CENTER and the four arrow keys. Every other code, such as
        // BACK, gives false.
        switch (code) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return true;
            default:
                return false;
        }
    }
}
