/*
 * Hosts a full-screen WebView that opens a login page built from the intent's activity code and
 * app-wide user, region and member values. It exposes a JsBridge to the page's scripts under the
 * name AndroidWebView. Keys reach WebKeyHelper through two routes: the WebView's own key listener
 * and dispatchKeyEvent. Each route tells the helper whether the stored URL starts with "http".
 * After each page finishes loading, a delayed runnable may call the page's showMore() script. The
 * resumed flag, set in onResume and cleared in onPause, gates both key handling and that script
 * call, and onDestroy tears the WebView down before releasing the bridge.
 */
package com.brivetor.handbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.brivetor.common.web.WebKeyHelper;
import com.brivetor.common.web.JsBridge;
import com.brivetor.common.constant.ConstantApp;
import com.brivetor.handbook.constant.ConstantCommon;
import com.brivetor.handbook.helper.MemberHelper;
import com.brivetor.process.config.ProcessConfig;

import java.lang.reflect.Field;

public class ActWebviewActivity extends Activity {

    private static final String TAG = "Constraints";

    /**
     * onCreate reads this from the intent, but loadLoginUrl overwrites it before the first load,
     * and in-page navigation never updates it. So the startsWith("http") checks always test the
     * login URL.
     */
    private String url;
    /**
     * When true, shouldOverrideKeyEvent keeps every key from the WebView, leaving the decision to
     * the activity's own key handling.
     */
    private boolean isEpg;
    /**
     * Only when true does showMoreRunnable call the page's showMore() script.
     */
    private boolean isLexiang;

    protected WebView webView;
    private FrameLayout container;
    protected JsBridge jsBridge;
    private Handler handler = new Handler();

    /**
     * True between onResume and onPause; while it is false, dispatchKeyEvent swallows every key
     * and showMoreRunnable does nothing.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        container = new FrameLayout(this);
        container.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        // The container draws through a hardware layer, while initWebView later gives the WebView
        // itself a software layer.
        container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up, activity transitions treat the container as a single unit.
            container.setTransitionGroup(true);
        }
        setContentView(container);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // actCode is read before initWebView runs because loadLoginUrl puts it into the
                // query string; a missing extra leaves it null, and StringBuilder then writes
                // "ActCode=null".
                this.actCode = bundle.getString("value");
            }
            this.url = intent.getStringExtra("KEY_4_URL");
            this.isEpg = intent.getBooleanExtra("KEY_4_IS_EPG", false);
            this.isLexiang = intent.getBooleanExtra("KEY_4_LEXIANG", false);
        }
        // This must run after setContentView, since initWebView adds the WebView to the container
        // and immediately loads the login page.
        initWebView();
    }

    private String actCode;

    /**
     * Builds the login URL in a fixed order: base address, UserID, optional memberId, AccessId,
     * ActCode, AccFrom, then the platform, province, city, project and order-status parameters. It
     * stores the result in url and loads it. Example: member id "m1" adds "&memberId=m1", while an
     * empty member id leaves the parameter out rather than sending it blank.
     */
    protected void loadLoginUrl() {
        StringBuilder extension = new StringBuilder();
        extension.append("&platform=2");
        extension.append("&province=").append(ProcessConfig.provinceId);
        extension.append("&cityCode=").append(ConstantApp.cityCode);
        extension.append("&project=hbwad");
        extension.append("&orderStatus=").append(ConstantApp.orderStatus);
        StringBuilder members = new StringBuilder();
        if (TextUtils.isEmpty(MemberHelper.getInstance().getMemberId())) {
            members.append("");
        } else {
            members.append("&memberId=").append(MemberHelper.getInstance().getMemberId());
        }
        url = new StringBuilder()
                .append("http://203.0.113.10:25603/mall_act/login_ad.jsp?")
                .append("UserID=").append(ConstantCommon.userId)
                .append(members.toString())
                .append("&AccessId=00")
                .append("&ActCode=").append(actCode)
                .append("&AccFrom=hbwad")
                .append(extension.toString()).toString();

        webView.loadUrl(url);
    }

    protected void initWebView() {
        webView = new WebView(this);
        // Index 0 places the WebView beneath any other child of the container.
        container.addView(webView, 0);

        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the bridge registered below and for the showMore() call.
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);

        //自适应布局
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(settings.getMixedContentMode());
        }

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webView.setVerticalScrollbarOverlay(true);

        webView.canGoBack();


        jsBridge = new JsBridge(this, webView);
        // Page scripts reach the bridge object as the global AndroidWebView.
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

                // Removing before posting restarts the 600 ms delay. A burst of finished loads,
                // such as a redirect chain, therefore triggers showMore() once, 600 ms after the
                // last one.
                handler.removeCallbacks(showMoreRunnable);
                handler.postDelayed(showMoreRunnable, 600);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "shouldOverrideUrlLoading: " + url);
                // Every non-empty URL loads in this same WebView instead of being handed
                // elsewhere; an empty one is consumed and nothing loads.
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                Log.i(TAG, "shouldOverrideKeyEvent: keyCode = " + event.getKeyCode());
                if (!isEpg) {
                    // 非epg页不拦截系统按键
                    return super.shouldOverrideKeyEvent(view, event);
                }
                // On EPG pages, returning true keeps the key from the WebView so the activity's
                // key handling decides.
                return true;
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                Log.i(TAG, "onUnhandledKeyEvent: keyCode = " + event.getKeyCode());
                // 此处不作处理，按键在 dispatchKeyEvent 里面处理
                super.onUnhandledKeyEvent(view, event);
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Passes both down and up events to WebKeyHelper and returns its result as whether
                // the key was consumed.
                return WebKeyHelper.dispatchKey(webView, event, url.startsWith("http"));
            }
        });

        loadLoginUrl();

    }


    /**
     * The flags are checked when the runnable runs, not when it is posted, so a pause during the
     * 600 ms delay cancels the script call.
     */
    Runnable showMoreRunnable = new Runnable() {

        @Override
        public void run() {
            if (isLexiang && jsBridge != null && resumed) {
                jsBridge.callJs(webView, "showMore()");
            }
        }
    };


    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed");
        // dispatchKeyEvent consumes every back key before the default handling that would call
        // this method. Here the activity finishes only when the WebView is already gone.
        if (webView == null && !isFinishing()) {
            Log.i(TAG, "11 onBackPressed => finish");
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!resumed) { // 未 resume 时拦截所有按键
            return true;
        }
        Log.i(TAG, "dispatchKeyEvent: keyCode = " + event.getKeyCode());
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 返回键唯一处理入口
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                Log.i(TAG, "dispatchKeyEvent ACTION_DOWN: keyCode = " + event.getKeyCode());
                // Only the down event is forwarded, so one press produces a single WebKeyHelper
                // call; the up event is still consumed below.
                WebKeyHelper.dispatchKey(webView, event, url.startsWith("http"));
            }
            return true; // 会拦截系统事务
        }
        // For other keys, down events go to WebKeyHelper and its result decides consumption, while
        // up events follow the normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return WebKeyHelper.dispatchKey(webView, event, url.startsWith("http"));
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
        if (jsBridge != null) {
            jsBridge.setActive(true);
        }
        if (webView != null) {
            webView.onResume();
            // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
            webView.resumeTimers();
        }
    }

    /**
     * Follows a chain of declared fields by name through reflection: mWebViewCore, then
     * mBrowserFrame, then the static sConfigCallback. It then sets that object's mWindowManager to
     * wm. It stops when the static value is null, and any exception, such as a missing field, is
     * swallowed with nothing changed.
     */
    private void injectWindowManager(WindowManager wm) {
        try {
            Field f1 = WebView.class.getDeclaredField("mWebViewCore");
            Class<?> m1 = f1.getType();
            f1 = m1.getDeclaredField("mBrowserFrame");
            m1 = f1.getType();
            f1 = m1.getDeclaredField("sConfigCallback");
            f1.setAccessible(true);
            Object obj = f1.get(null);
            if (obj == null) {
                return;
            }

            f1 = f1.getType().getDeclaredField("mWindowManager");
            f1.setAccessible(true);
            f1.set(obj, wm);
        } catch (Exception e) {}
    }


    @Override
    protected void onDestroy() {
        // Runs before the WebView is destroyed; null clears the window manager reference reached
        // through the reflected chain, when one exists.
        injectWindowManager(null);

        if (webView != null) {
            // An empty document replaces the current page first, before the cache and history are
            // cleared and the WebView is destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.clearCache(true);
            webView.clearHistory();
            webView.freeMemory();
            webView.destroy();
            // Removed from the container and nulled last, so the null checks in onPause and
            // onBackPressed see that no WebView is left.
            container.removeView(webView);
            webView = null;
        }
        if (showMoreRunnable != null && handler != null) {
            // A null token clears every pending callback and message on this handler, including a
            // queued showMoreRunnable.
            handler.removeCallbacksAndMessages(null);
        }

        if (jsBridge != null) {
            jsBridge.release();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (jsBridge != null) {
            jsBridge.setActive(false);
        }
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
        // Cleared after pausing, so a showMoreRunnable that fires afterwards skips the script
        // call.
        resumed = false;
    }

}
