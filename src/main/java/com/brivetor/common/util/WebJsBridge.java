/*
 * Links a WebView page to the host activity. Its @JavascriptInterface methods let page script
 * record whether it is on the home page, start a payment screen with an order, and close the
 * activity. evaluateScript runs script in the other direction. The order data and the home-page
 * flag are static, so every instance shares the last values the page wrote. reset drops the
 * activity and WebView references, after which close and ssoOrder have no activity to use.
 */
package com.brivetor.common.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.logging.Logger;
import com.brivetor.logging.ToastUtils;

public class WebJsBridge {

    public static int orderType;

    public static String orderData;

    public static boolean homePage = true;

    public boolean enabled;

    private Activity activity;

    private WebView webView;

    public void reset() {
        this.enabled = false;
        this.activity = null;
        this.webView = null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public WebJsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void setHomePage(boolean homePage){
        WebJsBridge.homePage = homePage;
    }

    @JavascriptInterface
    public void playList(String json){

        Log.e("==>", "====");
    }

    @JavascriptInterface
    public void playRes(String json){
        Log.e("==>", "====");
    }

    @JavascriptInterface
    public void ssoOrder(String order, int type) {
        orderData = order;
        orderType= type;
        Logger.error("==>", "====");
        // The order is stored in the static fields before the pay screen is launched, so the
        // values remain after this call.
        new ActivityInitiator(activity).toPayActivity(null,order,type);
    }

    @JavascriptInterface
    public void close(String text) {

        Log.d("-->", "close: called by js");
        if (!TextUtils.isEmpty(text)) {
            ToastUtils.showToast(activity, text, 2);
        }
        // JavascriptInterface calls arrive on a WebView background thread, not the UI thread.
        // finish is called from there and needs a non-null activity, which reset removes.
        activity.finish();
    }

    public void evaluateScript(WebView webView, String js) {
        if (webView == null) return;
        // API 19 and up use evaluateJavascript and log non-empty results. Older versions load a
        // javascript: URL, so js must be passed without that prefix. The webView argument is used
        // here, not the field.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(js, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    String result = (String) value;
                    logResult(result);
                }

                public void logResult(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        Log.d("-->", result);
                    }
                }
            });
        } else {
            webView.loadUrl("javascript:" + js);
        }
    }
}
