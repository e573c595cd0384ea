/*
 * Shows a web login page in a WebView and turns its final redirect into stored member credentials.
 * On each onResume, the login URL is rebuilt from the stored user id, the project and an optional
 * salesId from the intent, and loadPage configures the WebView and loads it.
 * shouldOverrideUrlLoading watches for the returnUrl redirect. On the success code it saves
 * memberId and userToken, then runs the pay helper's getAuth and startAuth. The merge result,
 * success or error, ends in finishWithResult, and onDestroy empties and destroys the WebView.
 */
package com.brivetor.hand.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.constant.Host;
import com.brivetor.common.pay.AuthResultListener;
import com.brivetor.hand.data.UserResMergeResponse;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.entity.InitUserAuthEvent;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.UserResMergeListener;
import com.brivetor.hand.presenter2.UserResMergePresenter;
import com.brivetor.logging.Logger;
import com.brivetor.logging.SystemUtils;
import com.ott.handbook.R;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements UserResMergeListener {

    private static String TAG = "LoginActivity";

    private WebView webView;
    private ProgressBar progressBar;
    private ProgressBar webProgress;
    private TextView resultView;
    private ImageView successImage;

    /**
     * Set by loadLoginPage before any page loads. shouldOverrideUrlLoading compares every redirect
     * against it, so it must be non-null by then.
     */
    private String returnUrl;

    /**
     * Read once from the intent in init and reused by every reload in onResume. It stays null when
     * there are no extras.
     */
    private String salesId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_webview);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The page reloads on every resume, not just the first, so coming back to this screen
        // restarts the login flow.
        loadLoginPage();

        // This check runs after loadPage has made the WebView visible, so the no-network message
        // replaces the WebView.
        boolean noNetwork = !SystemUtils.isNetworkAvailable(context);
        if (noNetwork) {
            showNoNetwork();
        }
    }

    private void showNoNetwork() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);
        resultView.setText("暂无网络");
    }

    @Override
    protected void init() {
        initViews();
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extra = getIntent().getExtras();
        if (extra == null) {
            return;
        }
        salesId = extra.getString(ConstantCommon.extra);
    }

    private void initViews() {
        resultView = findViewById(R.id.tv_pay_result);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        webProgress = findViewById(R.id.webview_progress_normal);
        successImage = findViewById(R.id.image_view_login_success);
    }

    protected void loadLoginPage() {
        returnUrl = "activity://android";
        // A null or empty salesId adds nothing. A salesId of A7 adds &salesId=A7 between the
        // project and returnUrl parameters.
        String sales = TextUtils.isEmpty(salesId) ? "" : "&salesId=" + salesId;
        String newUrl = Host.Host_ubp + "product/member/login?" +
                "userId=" + UserManager.getInstance().getStoredUserId() +
                "&project=" + ConstantCommon.project +
                sales +
                "&returnUrl=" + returnUrl;
        Logger.info(TAG, "init: URL= " + newUrl);
        loadPage(newUrl);
    }

    /**
     * Settings and callbacks are applied on every call, replacing any clients set by an earlier
     * call. An empty URL returns before the WebView is shown.
     */
    protected void loadPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        webView.setVisibility(View.VISIBLE);
        SystemUtils.focusView(webView);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed both for the page and for the AndroidWebView bridge registered
        // below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSavePassword(false);

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webView.setVerticalScrollbarOverlay(true);

        // 加载 URL
        webView.loadUrl(url);

        //对webview进行一些扩展，使网页和客户端产生联动
        webView.addJavascriptInterface(new JsBridge(this), "AndroidWebView");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown while progress is below 100 and hidden once the page reports
                // 100.
                if (webProgress != null) {
                    webProgress.setProgress(newProgress);
                    if (newProgress == 100) {
                        webProgress.setVisibility(View.GONE);
                    } else {
                        webProgress.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // 处理 重定向的url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只记录不含参数的地址，避免令牌写入日志
                String loggedUrl = TextUtils.isEmpty(url) ? url : url.split("\\?", 2)[0];
                Logger.info(TAG, "shouldOverrideUrlLoading: " + loggedUrl);
                if (!TextUtils.isEmpty(url)) {
                    // A redirect to returnUrl is never loaded. Without the success code it is
                    // dropped and the page stays as it is. Every other URL loads in this same
                    // WebView. Returning true keeps the WebView from handling the navigation
                    // itself.
                    if (url.contains(returnUrl)) {
                        // 登录成功：保存会员信息并重新发起认证
                        if (url.contains("code=10000000")) {
                            Uri uri = Uri.parse(url);
                            // Only non-empty query values are stored, so a missing userToken
                            // leaves whatever UserManager already held.
                            if (uri != null) {
                                String memberId = uri.getQueryParameter("memberId");
                                String userToken = uri.getQueryParameter("userToken");

                                // 将该参数保存下来
                                if (!TextUtils.isEmpty(memberId)) {
                                    UserManager.getInstance().setMemberId(memberId);
                                }

                                if (!TextUtils.isEmpty(userToken)) {
                                    UserManager.getInstance().setUserToken(userToken);
                                }

                                successImage.setVisibility(View.VISIBLE);
                                // The result and object are ignored: whatever getAuth reports,
                                // startAuth runs next.
                                AppCommon.getInstance().getPayHelperApp().getAuth(new AuthResultListener() {
                                    @Override
                                    public void authResult(int result, Object obj) {
                                        startAuth();
                                    }
                                });

                            } else Log.d(TAG, "null");
                        }
                    } else {
                        view.loadUrl(url);
                    }
                }
                return true;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                Logger.info(TAG, "shouldOverrideKeyEvent: event = " + event.getKeyCode());
                return super.shouldOverrideKeyEvent(view, event);
            }
        });

    }

    /**
     * 执行合并授权
     */
    public void startAuth() {
        // Builds a new presenter on each call, binds it to this activity and starts the user
        // resource merge. Its answer arrives in onMergeSuccess or onMergeError.
        UserResMergePresenter presenter = new UserResMergePresenter(new com.brivetor.hand.datasource.UserResMergePresenter(ApiWrapper.getInstance()));
        presenter.setView(this);
        presenter.mergeUserRes();
    }

    @Override
    public void onMergeSuccess(UserResMergeResponse response) {
        finishWithResult();
    }

    @Override
    public void onMergeError(String message) {
        finishWithResult();
    }

    /**
     * The activity finishes first and the event is posted afterwards. Both merge outcomes post the
     * same InitUserAuthEvent with value 4, so subscribers cannot tell success from error by this
     * event.
     */
    private void finishWithResult() {
        finish();
        // 发送通知，都用是否合并授权回调来处理
        EventBus.getDefault().post(new InitUserAuthEvent(4));
    }

    /**
     * Takes a View so it fits an onClick handler. It runs the page's eventHandler with the
     * argument '111'.
     */
    public void sendInfoToJs(View view) {
        Log.i(TAG, "sendInfoToJs: ");
        // 调用页面的 eventHandler 方法
        webView.loadUrl("javascript:eventHandler('111')");
    }

    private class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showInfoFromJs(String name) {
            Logger.info(TAG, "showInfoFromJs: name = " + name);
            Toast.makeText(context, name, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回键， 浏览器快退并且处于显示状态的处理
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() && webView.getVisibility() == View.VISIBLE) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {

        // Runs before the WebView is destroyed and tries to clear the window manager reference
        // held inside WebView internals.
        injectWindowManager(null);

        if (webView != null) {
            // The WebView loads empty HTML and has its cache and history cleared before it is
            // destroyed. All of this happens before super.onDestroy, and the field is then set to
            // null.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Uses reflection to walk WebView's private fields mWebViewCore and mBrowserFrame to the
     * static sConfigCallback, then sets that callback's mWindowManager to the given manager. It
     * stops early if sConfigCallback is null. Any missing field or access error is swallowed by
     * the empty catch, and the method then does nothing.
     */
    private void injectWindowManager(WindowManager manager) {
        try {
            Field mWebViewCoreField = WebView.class.getDeclaredField("mWebViewCore");
            Class<?> mWebViewCoreType = mWebViewCoreField.getType();

            Field mBrowserFrameField = mWebViewCoreType.getDeclaredField("mBrowserFrame");
            Class<?> mBrowserFrameType = mBrowserFrameField.getType();

            Field sConfigCallbackField = mBrowserFrameType.getDeclaredField("sConfigCallback");
            sConfigCallbackField.setAccessible(true);
            Object oldConfigCallback = sConfigCallbackField.get(null);
            if (oldConfigCallback == null) {
                return;
            }

            Field mWindowManagerField = sConfigCallbackField.getType().getDeclaredField(
                    "mWindowManager");
            mWindowManagerField.setAccessible(true);
            mWindowManagerField.set(oldConfigCallback, manager);
        } catch (Exception e) {
        }

    }


}
