/*
 * Hosts a full-screen WebView for a URL passed in the launching Intent and routes remote-control
 * keys to the page. The static start overloads build an implicit Intent carrying the URL, the EPG
 * flag and the Lexiang flag. onCreate reads these back, and initWebView creates the WebView, the
 * JavaScript bridge and the clients before loading the URL. The resumed flag is set in onResume
 * and cleared in onPause, and it gates both key handling and the delayed showMore() call that each
 * finished page schedules. onDestroy tears the WebView down, cancels pending posts and resets the
 * bridge.
 */
package com.brivetor.hand.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.brivetor.common.util.EpgKeyCodeUtil;
import com.brivetor.common.util.WebJsBridge;

import java.lang.reflect.Field;

public class ActWebviewActivity extends Activity {
    private FrameLayout container;
    protected WebJsBridge jsBridge;
    private boolean resumed;
    protected WebView webView;
    private String url;
    private boolean isEpg = false;
    private boolean isLexiang = false;
    private Handler handler = new Handler();
    /**
     * Calls the page's showMore() only for Lexiang launches, and only while the activity is
     * resumed and the bridge exists; onPageFinished posts it 600 ms after each load.
     */
    Runnable showMoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (ActWebviewActivity.this.isLexiang && ActWebviewActivity.this.jsBridge != null && ActWebviewActivity.this.resumed) {
                ActWebviewActivity.this.jsBridge.evaluateScript(ActWebviewActivity.this.webView, "showMore()");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        this.container = new FrameLayout(this);
        this.container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // setTransitionGroup exists only from Lollipop, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.container.setTransitionGroup(true);
        }
        setContentView(this.container);
        // Missing extras leave url null and both flags false; a null Intent also leaves url null.
        Intent intent = getIntent();
        if (intent != null) {
            this.url = intent.getStringExtra("KEY_4_URL");
            this.isEpg = intent.getBooleanExtra("KEY_4_IS_EPG", false);
            this.isLexiang = intent.getBooleanExtra("KEY_4_LEXIANG", false);
        }
        initWebView();
    }

    /**
     * Default launch: bgRes -1 fails the > 0 check, so no background extra is sent, and Lexiang is
     * off; through the next overload EPG mode is on and the default action is used.
     */
    public static void start(Context context, String url) {
        start(context, url, -1, false);
    }

    public static void start(Context context, String url, int bgRes, boolean isLexiang) {
        start(context, url, null, true, bgRes, isLexiang);
    }

    public static void start(Context context, String url, String activityAction, boolean isEpg, int bgRes, boolean isLexiang) {
        String localUrl = url;
        // An empty URL falls back to the bundled asset page.
        if (TextUtils.isEmpty(localUrl)) {
            localUrl = "file:///android_asset/webapp/index.html";
        }
        Uri uri = Uri.parse("web_info://process");
        String action = activityAction;
        if (TextUtils.isEmpty(action)) {
            action = "com.brivetor.hbw.WebviewActivity_ott";
        }
        Intent start = new Intent(action, uri);
        start.putExtra("KEY_4_URL", localUrl);
        start.putExtra("KEY_4_IS_EPG", isEpg);
        if (bgRes > 0) {
            start.putExtra("KEY_4_BACKGROUND", bgRes);
        }
        start.putExtra("KEY_4_LEXIANG", isLexiang);
        context.startActivity(start);
    }

    protected void loadUrl() {
        this.webView.loadUrl(this.url);
    }

    protected void initWebView() {
        this.webView = new WebView(this);
        // Index 0 puts the WebView beneath any later children of the container.
        this.container.addView(this.webView, 0);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(settings.getMixedContentMode());
        }
        this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.webView.setVerticalScrollbarOverlay(true);
        this.webView.canGoBack();
        // The bridge is exposed to page scripts as the global object AndroidWebView; it is set up
        // before loadUrl so the first page can already reach it.
        this.jsBridge = new WebJsBridge(this, this.webView);
        this.webView.addJavascriptInterface(this.jsBridge, "AndroidWebView");
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Removing first keeps only one pending showMore: if two pages finish 200 ms
                // apart, only the last one's 600 ms timer fires.
                ActWebviewActivity.this.handler.removeCallbacks(ActWebviewActivity.this.showMoreRunnable);
                ActWebviewActivity.this.handler.postDelayed(ActWebviewActivity.this.showMoreRunnable, 600L);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView instead of being handed
                // elsewhere; an empty URL is swallowed and nothing loads.
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // In EPG mode, returning true keeps the WebView from handling any key itself,
                // which leaves keys to the activity and the key listener.
                if (!ActWebviewActivity.this.isEpg) {
                    return super.shouldOverrideKeyEvent(view, event);
                }
                return true;
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }
        });
        this.webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The last argument tells EpgKeyCodeUtil whether the loaded URL starts with "http"
                // rather than being a local asset file.
                return EpgKeyCodeUtil.dispatchKeyEvent(ActWebviewActivity.this.webView, event, ActWebviewActivity.this.url.startsWith("http"));
            }
        });
        loadUrl();
    }

    @Override
    public void onBackPressed() {
        if (this.webView == null && !isFinishing()) {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // While not resumed, every key is consumed and dropped.
        if (!this.resumed) {
            return true;
        }
        // Back is always consumed here, so the default back handling is not reached this way; only
        // its ACTION_DOWN is forwarded, so one press acts once.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                EpgKeyCodeUtil.dispatchKeyEvent(this.webView, keyEvent, this.url.startsWith("http"));
            }
            return true;
        } else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            return EpgKeyCodeUtil.dispatchKeyEvent(this.webView, keyEvent, this.url.startsWith("http"));
        } else {
            return super.dispatchKeyEvent(keyEvent);
        }
    }

    @Override
    protected void onResume() {
        this.resumed = true;
        super.onResume();
        // Re-enables the bridge, then restarts the WebView and its JavaScript timers that onPause
        // stopped.
        if (this.jsBridge != null) {
            this.jsBridge.setEnabled(true);
        }
        if (this.webView != null) {
            this.webView.onResume();
            this.webView.resumeTimers();
        }
    }

    /**
     * Replaces the window manager held by the old WebView's static config callback,
     * so that it no longer references this activity.
     */
    private void replaceWindowManager(WindowManager windowManager) {
        // Walks WebView internals by reflection: from the type of mWebViewCore, to the type of
        // mBrowserFrame, to the static sConfigCallback. If any field is missing it throws, and the
        // empty catch ends the attempt with nothing changed.
        try {
            Field configCallbackField = WebView.class.getDeclaredField("mWebViewCore").getType()
                    .getDeclaredField("mBrowserFrame").getType().getDeclaredField("sConfigCallback");
            configCallbackField.setAccessible(true);
            Object configCallback = configCallbackField.get(null);
            if (configCallback == null) {
                return;
            }
            Field windowManagerField = configCallbackField.getType().getDeclaredField("mWindowManager");
            windowManagerField.setAccessible(true);
            windowManagerField.set(configCallback, windowManager);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before the WebView is destroyed, with null so that the static callback drops its
        // window manager.
        replaceWindowManager(null);
        if (this.webView != null) {
            // Loading an empty page first stops running content before the view is hidden, cleared
            // and destroyed; the field is then nulled, and onResume and onPause check for null.
            this.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.webView.setVisibility(View.GONE);
            this.webView.removeAllViews();
            this.webView.clearCache(true);
            this.webView.clearHistory();
            this.webView.freeMemory();
            this.webView.destroy();
            this.container.removeView(this.webView);
            this.webView = null;
        }
        if (this.showMoreRunnable != null && this.handler != null) {
            // Passing null removes every pending post on this handler, including a queued
            // showMoreRunnable.
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.jsBridge != null) {
            this.jsBridge.reset();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Bridge and timers stop after super.onPause; resumed is cleared last, and from then on
        // dispatchKeyEvent drops keys.
        super.onPause();
        if (this.jsBridge != null) {
            this.jsBridge.setEnabled(false);
        }
        if (this.webView != null) {
            this.webView.onPause();
            this.webView.pauseTimers();
        }
        this.resumed = false;
    }
}
