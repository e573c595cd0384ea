/*
 * Bridge object exposed to a WebView's JavaScript, so page scripts can call pay, toLogin,
 * showInfoFromJs and close on it. pay parses the order JSON with Gson into a PayOrder and adjusts
 * a few fields for the configured ConstantCommon.channel. It then initialises the OttPayDelegate
 * singleton, hands the order to it and records an analytics event. evaluateJavascript runs script
 * in the other direction, from native code into the page. release drops the held Activity and
 * WebView, and the bridge methods that call into the Activity need it to still be set.
 */
package com.brivetor.common.pay.delegate;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivetor.common._base.universal.PlayHelper;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.data.PageRecord;
import com.brivetor.logging.Logger;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptDelegate {
    private WebView webView;
    private Activity context;
    private static final String TAG = "JavaScriptDelegate";
    /**
     * Last order parsed by pay; each call overwrites it.
     */
    PayOrder mPayOrder;
    /**
     * Only read and written through isResume and setResume and cleared by release; nothing in this
     * class acts on it.
     */
    public boolean resume;


    public void release() {
        resume = false;
        context = null;
        webView = null;
    }

    public boolean isResume() {
        return resume;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }

    public JavaScriptDelegate(Activity context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * jabvascript注入对象一定要加上@JavascriptInterface注解，否则sdk>=17时无法调用
     */
    @JavascriptInterface
    public void pay(String order) {
        Log.d("==>", "order:" + order);
        // Must run before toPay because it picks the IThirdPay for the current channel; without
        // one, toPay only logs an error.
        OttPayDelegate.getInstance().initPay(context);
        // Gson fills PayOrder fields whose names match JSON keys; keys with no matching field are
        // ignored.
        mPayOrder = new Gson().fromJson(order, PayOrder.class);
        try {
            switch (ConstantCommon.channel) {
                case "dangbei":
                    break;
                case "kukai":
                    // The raw JSON is read again because amount arrives in hundredths and is
                    // stored divided by 100, e.g. "1990" becomes 19.9; getString throws
                    // JSONException when amount is absent, which skips the remaining fixes while
                    // payment still proceeds.
                    JSONObject jo = new JSONObject(order);
                    String price = jo.getString("amount");
                    BigDecimal decimal = new BigDecimal(Double.parseDouble(price) / 100);
                    mPayOrder.amount = decimal.doubleValue();
                    // Optional fields get defaults when absent: empty image URL and spec, and
                    // count "1".
                    mPayOrder.imgUrl = jo.has("imgUrl") ? jo.getString("imgUrl") : "";
                    mPayOrder.count = jo.has("count") ? jo.getString("count") : "1";
                    mPayOrder.spec = jo.has("spec") ? jo.getString("spec") : "";
                    break;
                case "kangjia":
                    break;
                case "xiaomi":
                    // Default app id, used when the order's appId is empty or the literal text
                    // "null".
                    Long id = 2882303761517902091L;
                    if (!TextUtils.isEmpty(mPayOrder.appId) && !"null".equalsIgnoreCase(mPayOrder.appId)) {
                        id = Long.parseLong(mPayOrder.appId);
                    }
                    // Written back as text so the order always carries a numeric app id for this
                    // channel.
                    mPayOrder.appId = id.toString();
                    break;
                case "alitv":
                    break;
                case "shafa":
                    break;

                default:

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when the JSON fixes above failed, so the order is sent with the values Gson
        // parsed.
        OttPayDelegate.getInstance().toPay(context, mPayOrder);

        // Analytics: the first package label found in the raw order text picks the record code;
        // any other or empty order logs a generic purchase-start event naming the third-party pay
        // activity.
        if (!TextUtils.isEmpty(order)) {
            if (order.contains("单月包")) {
                PlayHelper.getInstance().addRecord("hbw08004", PageRecord.BuyVIPPage.page, PageRecord.BuyVIPPage.pageByName, "Setmealbuy", "订购包区");
            } else if (order.contains("季度包")) {
                PlayHelper.getInstance().addRecord("hbw08003", PageRecord.BuyVIPPage.page, PageRecord.BuyVIPPage.pageByName, "Setmealbuy", "订购包区");
            } else if (order.contains("半年包")) {
                PlayHelper.getInstance().addRecord("hbw08002", PageRecord.BuyVIPPage.page, PageRecord.BuyVIPPage.pageByName, "Setmealbuy", "订购包区");
            } else if (order.contains("全年包")) {
                PlayHelper.getInstance().addRecord("hbw08001", PageRecord.BuyVIPPage.page, PageRecord.BuyVIPPage.pageByName, "Setmealbuy", "订购包区");
            } else {
                PlayHelper.getInstance().addCollect("发起订购", "JavaScriptDelegate", "page", AppCommon.getInstance().getActivityClass().ThirdPayActivity().getSimpleName());
            }

        } else {
            PlayHelper.getInstance().addCollect("发起订购", "JavaScriptDelegate", "page", AppCommon.getInstance().getActivityClass().ThirdPayActivity().getSimpleName());
        }
    }

    @JavascriptInterface
    public void toLogin(String order, int type) {
        Log.d("==>", "toLogin");
        // Both arguments are unused; the login screen is opened and this Activity finishes.
        new ActivityInitiator(context).toLoginActivity(null);
        context.finish();
    }

    @JavascriptInterface
    public void showInfoFromJs(String name) {
        Logger.info(TAG, "showInfoFromJs: name = " + name);
        Toast.makeText(context, name, Toast.LENGTH_SHORT).show();
    }


    @JavascriptInterface
    public void close() {
        context.finish();
    }

    /**
     * 在 webView 中执行一段 JS
     *
     * @param webView
     * @param jsString 要执行的 JS 代码
     */
    public void evaluateJavascript(WebView webView, String jsString) {
        final WebView mWebView = webView;
        if (webView == null) {
            return;
        }
        // evaluateJavascript exists from API 19; older versions fall back to a javascript: URL,
        // which returns no result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(jsString, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // The script's result is only logged, and empty results are skipped.
                    if (!TextUtils.isEmpty(value)) {
                        Log.d("==>", value);
                    }
                    //此处为 js 返回的结果
                }
            });
        } else {
            // Build.VERSION_CODES.KITKAT这个常量是19

            mWebView.loadUrl("javascript:" + jsString);
        }
    }


}
