/*
 * Shows the member login page in a WebView and turns the page's redirect back into the app into a
 * stored login. On every resume it builds the login address from ConstantCommon.userId, the
 * optional sales id read from the launch extras and a fixed return address, then loads it; when
 * the network is down a "no network" text replaces the page. The WebViewClient keeps all
 * navigation inside the WebView. When a redirect reaches the return address with the success code,
 * it saves the member id and token, stores a fresh auth result and asks the user-merge presenter
 * for user info. Whether that request succeeds or fails, the screen closes and posts a
 * UserInfoUpdateEvent.
 */
package com.brivetor.handbook.activity;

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

import com.brivetor.util.FocusUtils;
import com.brivetor.util.Logger;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.event.user.UserInfoUpdateEvent;
import com.brivetor.common.pay.AuthCallback;
import com.brivetor.common.pay.auth.AuthChecker;
import com.brivetor.handbook.R;
import com.brivetor.handbook.model.request.UserResMergeRequest;
import com.brivetor.handbook.presenter.UserResMergePresenter;
import com.brivetor.handbook.constant.ConstantCommon;
import com.brivetor.handbook.data.UserResMergeResponse;
import com.brivetor.handbook.data.remote.DataManager;
import com.brivetor.handbook.helper.UserInfoHelper;
import com.brivetor.handbook.view.UserResMergeView;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * 用户登录
 */
public class LoginActivity extends BaseActivity implements UserResMergeView {
    private static String TAG = "LoginActivity";
    private WebView webView;
    private ProgressBar loadingBar;
    private TextView resultText;
    private ProgressBar webProgressBar;
    /**
     * Last login address built by loadLoginUrl; it is rebuilt on each resume.
     */
    private String url;
    /**
     * Read from the "extra" key of the launch intent; it stays null without extras, and the login
     * address then carries no salesId parameter.
     */
    private String salesId;
    private ImageView loginSuccessImage;
    /**
     * Marker the login page redirects to; shouldOverrideUrlLoading tests every address against it,
     * so it is set before loadWebPage runs.
     */
    private String returnUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_webview);
        // init binds views and reads extras here, before onResume builds the address, so salesId
        // is already known by then.
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The login page is loaded again every time the activity returns to the foreground, not
        // only on first start.
        loadLoginUrl();
        // The load has already been started when this check runs; with no network the WebView is
        // then hidden behind the text.
        if(!FocusUtils.isNetworkAvailable(context)){
            showNoNetwork();
        }
    }

    /**
     * 显示无网络状态
     */
    private void showNoNetwork() {
        // Hides both the page and the spinner so only the message remains visible.
        webView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        resultText.setVisibility(View.VISIBLE);
        resultText.setText("暂无网络");

    }
    /**
     * 子类初始化
     */
    @Override
    protected void init() {
        initViews();
        readIntentExtras();
    }

    /**
     * 读取意图中的参数
     */
    private void readIntentExtras() {
        // getExtras gives null when the intent carried no extras; salesId then keeps its previous
        // value.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null){
            return;
        }

        salesId = bundle.getString("extra");
    }

    /**
     * 初始化所有View
     */
    private void initViews() {
        resultText = (TextView) findViewById(R.id.tv_pay_result);
        webView = (WebView) findViewById(R.id.webView);
        loadingBar = (ProgressBar) findViewById(R.id.progressBar);
        webProgressBar = (ProgressBar) findViewById(R.id.webview_progress_normal);
        loginSuccessImage = (ImageView) findViewById(R.id.image_view_login_success);
    }


    /**
     * Example: salesId "S1" adds "&salesId=S1" to the query, while a null or empty salesId adds
     * nothing. userId is read from ConstantCommon at the moment of the call.
     */
    protected void loadLoginUrl(){
        returnUrl = "activity://android";
        String keyWord = TextUtils.isEmpty(salesId) ? "" : "&salesId=" + salesId;
        url = "http://203.0.113.8:25603/API_UBP/product/member/login?userId=" +
                ConstantCommon.userId + "&project=hbwad" + keyWord + "&returnUrl=" +
                returnUrl;
        Logger.debug(TAG, "init: URL= " + url);
        loadWebPage(url);
    }

    /**
     * 加载网页到WebView
     *
     * @param url
     */
    protected void loadWebPage(String url) {
        // An empty address returns early and leaves the WebView's visibility unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        webView.setVisibility(View.VISIBLE);
        FocusUtils.requestFocus(webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the login page and for the AndroidWebView bridge registered
        // below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        //适配到当前屏幕
        webSettings.setLoadWithOverviewMode(true);
        // Stops the WebView from offering to remember credentials typed into the login form.
        webSettings.setSavePassword(false);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setVerticalScrollbarOverlay(true);
        //加载需要显示的网页
        webView.loadUrl(url);
        // Page script reaches JsInterface under the name AndroidWebView, e.g.
        // AndroidWebView.showInfoFromJs(text). Because this method runs on every resume, the
        // chrome client, web client and interface are set again each time and replace the earlier
        // ones.
        webView.addJavascriptInterface(new JsInterface(this),"AndroidWebView");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webProgressBar != null) {
                    webProgressBar.setProgress(newProgress);
                    // The bar stays visible below 100 percent and is hidden once loading
                    // completes.
                    if (newProgress == 100) {
                        webProgressBar.setVisibility(View.GONE);
                    } else {
                        webProgressBar.setVisibility(View.VISIBLE);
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

            // Always returns true, so the WebView never navigates on its own: ordinary addresses
            // are loaded explicitly below, and the return address is never loaded at all.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只记录不带参数的地址，避免把userToken写进日志
                Logger.debug(TAG, "shouldOverrideUrlLoading: " + (TextUtils.isEmpty(url) ? url : url.split("\\?")[0]));
                if (!TextUtils.isEmpty(url)) {
                    // contains is a substring test, so any address that includes the return marker
                    // anywhere takes this branch.
                    if (url.contains(returnUrl)) {
                        // Only the success code is acted on; any other code at the return address
                        // is ignored and the current page stays.
                        if (url.contains("code=10000000")){
                            Uri uri = Uri.parse(url);
                            if (uri != null){
                                String memberId = uri.getQueryParameter("memberId");
                                String userToken = uri.getQueryParameter("userToken");
                                // An empty or missing parameter leaves the value already stored in
                                // UserInfoHelper unchanged.
                                if (!TextUtils.isEmpty(memberId)){
                                    UserInfoHelper.getInstance().setMemberId(memberId);
                                }
                                if (!TextUtils.isEmpty(userToken)){
                                    UserInfoHelper.getInstance().setUserToken(userToken);
                                }
                                loginSuccessImage.setVisibility(View.VISIBLE);
                                // The auth result is stored in ConstantCommon.auth before
                                // requestUserInfo starts, so the user-info step runs only after
                                // the auth check has reported back.
                                new AuthChecker().checkAuth(new AuthCallback() {
                                    @Override
                                    public void onAuthResult(int authResult, Object data) {
                                        ConstantCommon.auth = authResult;
                                        Logger.debug(TAG, "authResult: auth = " + authResult);
                                        requestUserInfo();
                                    }
                                });
                            }else {
                                Log.d(TAG, "null");
                            }
                        }
                    } else {
                        // Every address other than the return one is loaded in this same WebView,
                        // so links never leave the screen.
                        view.loadUrl(url);
                    }
                }
                return true;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                Logger.debug(TAG, "shouldOverrideKeyEvent: event = " + event.getKeyCode());

                return super.shouldOverrideKeyEvent(view, event);
            }

        });
    }

    /**
     * 网络获取、保存用户信息完成
     *
     * @param result
     */
    @Override
    public void onUserResMergeSuccess(UserResMergeResponse result) {
        // Success and failure both end in finishAndNotifyLogin.
        finishAndNotifyLogin();
    }

    /**
     * 结束当前Activity并发送用户信息更新的事件消息
     */
    private void finishAndNotifyLogin() {
        finish();
        EventBus.getDefault().post(new UserInfoUpdateEvent());
    }

    @Override
    public void onUserResMergeFailed(String error) {
        // Failure also closes the screen and posts the update event; the member id and token saved
        // earlier stay in UserInfoHelper.
        finishAndNotifyLogin();
    }
    /**
     * 调用JS中的方法
     *
     * @param view
     */
    public void sendInfoToJs(View view) {
        Log.i(TAG, "sendInfoToJs: ");
        // Runs the page's global eventHandler function with the string '111' by loading a
        // javascript: address.
        webView.loadUrl("javascript:eventHandler('111')");
    }

    /**
     * 不销毁页面
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the page history only while the WebView is visible and has history;
        // otherwise the default key handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() && webView.getVisibility() == View.VISIBLE) {
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 请求用户信息
     */
    public void requestUserInfo() {
        // Builds a new presenter on each call; this activity is attached as its view and receives
        // onUserResMergeSuccess or onUserResMergeFailed.
        UserResMergePresenter presenter = new UserResMergePresenter(new UserResMergeRequest(DataManager.getInstance()));
        presenter.attachView(this);
        presenter.requestUserResMerge();
    }

    @Override
    protected void onDestroy() {
        // Passing null sets the internal WindowManager reference to null before the WebView is
        // torn down.
        clearWebViewWindowManager(null);
        if (webView != null) {
            // A blank page is loaded and the cache and history are cleared before destroy. The
            // field is then set to null so the destroyed WebView is not kept.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
    // 通过反射替换WebView内部持有的WindowManager引用
    private void clearWebViewWindowManager(WindowManager windowManager) {
        try {
            // Walks WebView's private fields by name; where a field does not exist,
            // getDeclaredField throws and the catch below turns the whole method into a no-op.
            Field mWebViewCoreField = WebView.class.getDeclaredField("mWebViewCore");
            Class type = mWebViewCoreField.getType();
            Field mBrowserFrameField = type.getDeclaredField("mBrowserFrame");

            Class type2 = mBrowserFrameField.getType();
            Field sConfigCallbackField = type2.getDeclaredField("sConfigCallback");

            sConfigCallbackField.setAccessible(true);
            // sConfigCallback is read as a static field, hence the null target.
            Object configCallback = sConfigCallbackField.get(null);
            // With no callback object there is no reference to replace.
            if (null == configCallback) {
                return;
            }

            Field mWindowManagerField = sConfigCallbackField.getType().getDeclaredField("mWindowManager");
            mWindowManagerField.setAccessible(true);
            mWindowManagerField.set(configCallback, windowManager);
        } catch (Exception e) {
        }
    }
    // 与Js交互时用到的方法，在Js里直接调用的
    private class JsInterface {

        /** 与JS交互时用到的Activity */
        private Context mContext;

        /**
         * mContext is the activity passed in loadWebPage and is used as the Toast context.
         */
        public JsInterface(Context context) {
            mContext = context;
        }

        /**
         * 供Js调用，以Toast显示传入的内容
         * @param schoolName 参数
         * 注:
         *  @JavascriptInterface 必须加，否则Js无法调用到这个方法，
         *  JavascriptInterface is required to allow access to the
         *  method in the JavaScript documentation.
         */
        @JavascriptInterface
        public void showInfoFromJs(String schoolName){
            // Logs the text passed from the page, then shows it as a short Toast.
            Logger.debug(TAG, "showInfoFromJs: name = " + schoolName);
            Toast.makeText(mContext, schoolName, Toast.LENGTH_SHORT).show();
        }
    };
}
