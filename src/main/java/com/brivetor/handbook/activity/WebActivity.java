/*
 * Hosts one WebView page whose address comes from the launching Intent's extras, with JavaScript
 * on and a bridge object that page script can call. onCreate sets the layout and then calls init,
 * which reads the extras into url before initWebView sets up the view and loads it. That order
 * matters because initWebView loads whatever url holds at that moment. Navigations from the page
 * go through shouldOverrideUrlLoading, which records each Uri and reloads it in the same view
 * unless it matches two project constants. The back key steps through the WebView's history before
 * the activity handles it.
 */
package com.brivetor.handbook.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.brivetor.logging.Logger;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.handbook.R;
import com.brivetor.common.constant.ConstantCommon;

import java.util.ArrayList;
import java.util.List;

public class WebActivity extends BaseActivity {

    /**
     * Every Uri passed to shouldOverrideUrlLoading is appended here, duplicates included, and
     * nothing in this class removes entries.
     */
    private List<Uri> uriHistory = new ArrayList<>();

    private WebView webView;
    /**
     * type decides how value is read; url is the address initWebView loads first.
     */
    private String type, value, url;
    private String defaultUrl = "http://192.168.1.87:8081/epg/login.jsp?UserID=sampleuser_01";
    private String initialStatus = "0";

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be in place before init, because initWebView finds R.id.webView in it.
        setContentView(R.layout.activity_webview);

        init();

    }

    @Override
    protected void init() {
        readIntentExtras();
        initWebView();
    }

    /**
     * Both "act" and "link" copy value into url; any other or missing type leaves url unset.
     * getExtras() returns null when the Intent has no extras, so the launcher must supply a
     * Bundle.
     */
    protected void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        type = bundle.getString("type");
        value = bundle.getString("value");
        if ("act".equals(type)) {
            url = value;
        } else if ("link".equals(type)) {
            url = value;
        }
    }

    private void initWebView() {

        webView = (WebView) findViewById(R.id.webView);

        // 对WebView设置相关属性
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the AndroidWebView bridge and for the javascript: URL in
        // sendInfoToJs to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSavePassword(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setVerticalScrollbarOverlay(true);

        Logger.debug(TAG, "initWeb: url = " + url);

        // 向页面注入 AndroidWebView 桥接对象
        webView.addJavascriptInterface(new WebJsBridge(this), "AndroidWebView");

        /*******************   webView settings   **********************/
        webView.setWebChromeClient(new WebChromeClient() {
            // Each JS dialog callback here only logs, then hands the dialog to WebChromeClient's
            // default handling.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Logger.debug(TAG, "onJsAlert: ");
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                Logger.debug(TAG, "onJsConfirm: ");
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                Logger.debug(TAG, "onJsPrompt: ");
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                Logger.debug(TAG, "onJsBeforeUnload: ");
                return super.onJsBeforeUnload(view, url, message, result);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // Returning true tells WebView the app took over the navigation. Ordinary links are
            // then loaded explicitly with view.loadUrl, while matching links are dropped and
            // nothing loads.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Uri uri = Uri.parse(url);

                for (int i = 0; i < uriHistory.size(); i++) {
                    Uri tempUri = uriHistory.get(i);
                    tempUri.compareTo(uri);
                }

                // The Uri is recorded before the scheme check, so dropped links also end up in
                // uriHistory.
                uriHistory.add(uri);

                Logger.debug(TAG, "shouldOverrideUrlLoading: uri = " + uri.toString());

                // A link is dropped only when both its scheme equals ConstantCommon.project and
                // its host equals ConstantCommon.resolution; matching just one of them still loads
                // it.
                if (!(uri.getScheme().equals(ConstantCommon.project) && uri.getHost().equals(ConstantCommon.resolution))) {
                    view.loadUrl(url);
                }

                return true;
            }

        });
        // Both clients are installed before this first load, so navigations started by the loaded
        // page are already intercepted.
        webView.loadUrl(url);

    }

    /**
     * The View parameter gives this the signature an android:onClick handler needs. It runs the
     * page's global eventHandler function with the fixed argument '111' inside the page.
     */
    public void sendInfoToJs(View view) {
        Logger.debug(TAG, "sendInfoToJs: ");
        webView.loadUrl("javascript:eventHandler('111')");
    }

    private class WebJsBridge {

        /**
         * Used only as the context for the toast.
         */
        private Context context;

        public WebJsBridge(Context context) {
            this.context = context;
        }

        /**
         * Called from JS on the bridge thread: loads the given http or https URL in the WebView on
         * the UI thread and shows it as a toast.
         *
         * @param msg the string passed from the page
         */
        @JavascriptInterface
        public void showInfoFromJs(final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (URLUtil.isNetworkUrl(msg)) {
                        webView.loadUrl(msg);
                    }
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug(TAG, "onKeyDown: keyCode =" + keyCode);

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // goBack runs only when the WebView has history and is visible; returning true
                // consumes the key. Otherwise super handles back as usual.
                if (webView.canGoBack() && webView.getVisibility() == View.VISIBLE) {
    				/*
    				 * goBack()表示返回webView的上一页面
    				 */
                    webView.goBack();
                    return true;
                }
                break;
            default:

                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
