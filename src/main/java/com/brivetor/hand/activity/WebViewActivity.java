/*
 * Shows one web page full-screen in a WebView built in code, for navigation with key events.
 * start() passes the URL as an intent extra. onCreate sets up the window and a FrameLayout
 * container, reads the URL, and calls initWebView, which configures the WebView, attaches a
 * JavaScript bridge and loads the page. dispatchKeyEvent passes keys to EpgKeyCodeUtil only while
 * the resumed flag is set, and onResume/onPause toggle that flag together with the bridge and the
 * WebView timers. onDestroy blanks and destroys the WebView, then resets the bridge.
 */
package com.brivetor.hand.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.brivetor.common.application.AppCommon;
import com.brivetor.common.util.EpgKeyCodeUtil;
import com.brivetor.common.util.WebJsBridge;
import com.brivetor.logging.Logger;
import com.brivetor.logging.ToastUtils;

import java.lang.reflect.Field;

/**
 * 通过WebView 加载 网页
 */
public class WebViewActivity extends Activity {
    /**
     * Intent extra key under which start() stores the URL and onCreate reads it back.
     */
    private static final String KEY_4_URL = "KEY_4_URL";
    protected  WebView webView;
    private String tag = getClass().getSimpleName();
    private String url;
    protected WebJsBridge jsBridge;
    private FrameLayout container;
    /**
     * True from the start of onResume to the end of onPause; while it is false, dispatchKeyEvent
     * drops every key.
     */
    private boolean resumed;

    /**
     * Rejects a null context or an empty URL with a toast shown through the application context,
     * because the given context may be the null one; otherwise launches this activity with the URL
     * as an extra.
     */
    public static void start(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            ToastUtils.showStyledText(AppCommon.getInstance(), "context 或者 url 为空");
            return;
        }

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_4_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置保持屏幕长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        container = new FrameLayout(this);
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Both branches give the container a hardware layer; only API 21 and later also mark it as
        // a transition group, since setTransitionGroup exists only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            container.setTransitionGroup(true);
        } else {
            container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        setContentView(container);
        // url stays null when there is no intent or extra, and loadUrl then shows a toast instead
        // of loading.
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(KEY_4_URL);
        }
        // Must come after setContentView and the url read, because initWebView adds the WebView to
        // container and loads url as its last step.
        initWebView();
    }

    /**
     * Logs the URL, then either loads it or shows a toast when it is null or empty.
     */
    protected void loadUrl() {
        Logger.info(tag, "goLinuxView: " + url);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }else {
            ToastUtils.showStyledText(this, "url为空");
        }
    }

    @SuppressLint("AddJavascriptInterface")
    protected void initWebView() {
        // The WebView takes focus so that remote-control key events reach the page.
        webView = new WebView(this);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus();
        // Index 0 places the WebView beneath any other children of the container.
        container.addView(webView, 0);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
        settings.setLoadWithOverviewMode(true); // 和setUseWideViewPort(true)一起解决网页自适应问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int mixedContentMode = settings.getMixedContentMode();
            settings.setMixedContentMode(mixedContentMode);
        }

        // The WebView itself draws in a software layer, although its container uses a hardware
        // layer.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setVerticalScrollbarOverlay(true);
        webView.canGoBack();
        // Pages reach the bridge as the JavaScript object AndroidWebView; the activity keeps the
        // reference to enable, disable and reset it over the lifecycle.
        jsBridge = new WebJsBridge(this, webView);
        webView.addJavascriptInterface(jsBridge, "AndroidWebView");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Every non-empty URL is loaded inside this same WebView and empty ones are dropped;
            // returning true in both cases stops the WebView from doing its own loading.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return true;
                }

                view.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }
        });

        // Loading runs last, after the settings, bridge and clients are in place, so the first
        // page already has them.
        loadUrl();
    }

    /**
     * Finishes only when the WebView is null and the activity is not already finishing; otherwise
     * it does nothing, and BACK is handled in dispatchKeyEvent.
     */
    @Override
    public void onBackPressed() {
        if (webView == null && !isFinishing()) {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Before onResume and after onPause every key is reported as handled and dropped.
        if(!resumed) return true;

        // BACK is always consumed here, so the default back handling never runs; only its
        // ACTION_DOWN is forwarded, e.g. one press gives one forwarded DOWN and a swallowed UP.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                EpgKeyCodeUtil.dispatchKeyEvent(webView, event, isHttpUrl("http"));
            }

            return true;
        }

        // Other keys forward only their DOWN event and return what EpgKeyCodeUtil reports; UP and
        // other actions go to the normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return EpgKeyCodeUtil.dispatchKeyEvent(webView, event, isHttpUrl("http"));
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * True only when the current url is non-empty and begins with "http", which also matches
     * "https" URLs.
     */
    private boolean isHttpUrl(String s) {
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    @Override
    protected void onResume() {
        // The flag is set before super.onResume and cleared at the end of onPause, so keys are
        // accepted for the whole resumed span.
        resumed = true;
        super.onResume();
        if (jsBridge != null) {
            jsBridge.setEnabled(true);
        }

        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    // Replaces the window manager held by WebView's static config callback via reflection
    private void replaceWindowManager(WindowManager windowManager) {
        // Follows the private fields mWebViewCore, its type's mBrowserFrame, and that type's
        // static sConfigCallback, then overwrites the callback's mWindowManager; any exception,
        // such as a field absent on the running platform, is caught and leaves things as they
        // were.
        try {
            @SuppressLint("SoonBlockedPrivateApi")
            Field webViewCoreField = WebView.class.getDeclaredField("mWebViewCore");
            Class<?> webViewCoreType = webViewCoreField.getType();

            @SuppressLint("SoonBlockedPrivateApi")
            Field browserFrameField = webViewCoreType.getDeclaredField("mBrowserFrame");
            Class<?> browserFrameType = browserFrameField.getType();
            @SuppressLint("SoonBlockedPrivateApi")
            Field configCallbackField = browserFrameType.getDeclaredField("sConfigCallback");
            configCallbackField.setAccessible(true);
            Object configCallback = configCallbackField.get(null);
            // A null static callback has no window manager reference to replace.
            if(configCallback == null) return;
            Field windowManagerField = configCallbackField.getType().getDeclaredField("mWindowManager");
            windowManagerField.setAccessible(true);
            windowManagerField.set(configCallback, windowManager);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null drops the window manager reference before the WebView is torn down.
        replaceWindowManager(null);
        if (webView != null) {
            // An empty page is loaded first so the current page stops running before the WebView
            // is cleared and destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.clearCache(true);
            webView.clearHistory();
            webView.freeMemory();
            webView.destroy();
            // Removing and nulling the WebView makes later calls such as onBackPressed and onPause
            // see no WebView.
            container.removeView(webView);
            webView = null;
        }
        if (jsBridge != null) {
            // The bridge is reset even when the WebView was already gone.
            jsBridge.reset();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // In the background the bridge is disabled and the WebView is paused; pauseTimers halts
        // JavaScript timers for all WebViews in the process until resumeTimers runs.
        super.onPause();
        if (jsBridge != null) {
            jsBridge.setEnabled(false);
        }

        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
        resumed = false;
    }
}
