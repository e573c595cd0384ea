/*
 * Hosts a web-based order page for a purchase and turns its outcome into the app-wide auth flag.
 * onCreate reads the launch extras, builds the order URL from the user, a payType derived from the
 * channel, and product parameters, then loads it in a WebView that exposes a script bridge.
 * Success arrives in one of three ways: a navigation to the return URL carrying result=1, a local
 * payAction broadcast, or an activity result for one channel. The last two go through
 * orderSuccess, which either finishes at once or first runs a countdown of about three seconds on
 * mHandler. onDestroy unregisters the receiver and tears down the WebView and both payment
 * delegates.
 */
package com.brivetor.handbook.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.constant.Host;
import com.brivetor.common.pay.delegate.JavaScriptDelegate;
import com.brivetor.common.pay.delegate.OttPayDelegate;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.hand.entity.InitUserAuthEvent;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.handbook.R;
import com.brivetor.logging.Logger;
import com.brivetor.logging.SystemUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 专门用户支付的中转
 */

public class ThirdPayActivity extends BaseActivity {

    private static String TAG = ThirdPayActivity.class.getSimpleName();

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView tv_pay_result;
    private TextView mSkipView;
    private ThirdBroadcastReceiver mBroadcastReceiver;
    private JavaScriptDelegate delegate;

    /**
     * Set in loadWebView and matched by substring in shouldOverrideUrlLoading to detect the end of
     * the payment flow.
     */
    private String mReturnUrl;
    private String mSalesId;
    private String mResCode;
    /**
     * Zero when the launch intent has no extras or no type int, and sent as entryType in the order
     * URL.
     */
    private int mEntryType;

    /**
     * Message code for one countdown tick; waitSec and openTime are set by orderSuccess before the
     * first tick and read by loadWaitingUI.
     */
    private static final int msg_load_waiting = 101;
    private int waitSec;
    private long openTime;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == msg_load_waiting) {
                loadWaitingUI();
            }
        }
    };
    private ProgressBar webview_progress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_webview);
        init();
        // The page load has already started when offline; the no-network text then replaces the
        // web view and spinner.
        if (!SystemUtils.isNetworkAvailable(context)) {
            showFaile();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the bridge object that the activity is in the foreground; onPause clears the flag
        // again.
        if (delegate != null)
            delegate.setResume(true);
    }

    private void showFaile() {
        mWebView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        tv_pay_result.setVisibility(View.VISIBLE);
        tv_pay_result.setText("暂无网络");
    }

    private void showSucess() {
        mWebView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        tv_pay_result.setVisibility(View.VISIBLE);
        tv_pay_result.setText("订购成功");
    }


    @Override
    protected void init() {
        initViewId();
        initIntent();
        loadWebView();
    }

    private void initIntent() {
        Bundle extras = getIntent().getExtras();
        // Without extras, the sales id and resource code stay null and are left out of the URL.
        if (null == extras) return;
        mSalesId = extras.getString(ConstantCommon.extra);
        mResCode = extras.getString("value");
        mEntryType = extras.getInt("type");
    }

    private void initViewId() {
        tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
        mWebView = (WebView) findViewById(R.id.webView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        webview_progress = (ProgressBar) findViewById(R.id.webview_progress_normal);
        mSkipView = (TextView) findViewById(R.id.tv_skip);
    }

    /**
     * Counts down on the skip label once per tick. Example: orderSuccess sets waitSec to 3 and
     * sends a tick at once, so the label reads 3, then 2 and 1 at steps of about one second. The
     * first tick whose time since openTime exceeds 3000 ms marks auth as successful, finishes and
     * posts InitUserAuthEvent(3). Otherwise the count drops and, through HandlerUtil, any pending
     * tick is cleared and the next one queued 1000 ms ahead.
     */
    public void loadWaitingUI() {
        mSkipView.setText(String.format("请等待 %d 秒", waitSec));

        if ((System.currentTimeMillis() - openTime) > 3000) {
            com.brivetor.common.constant.ConstantCommon.auth = com.brivetor.common.constant.ConstantCommon.auth_success;
            finish();
            EventBus.getDefault().post(new InitUserAuthEvent(3));
        } else {
            waitSec--;
            HandlerUtil.removeMessages(mHandler, msg_load_waiting);
            HandlerUtil.sendDelayedMessage(mHandler, msg_load_waiting, 1000L);
        }
    }

    /**
     * Builds the order URL by string concatenation, dropping optional parts when empty. For
     * example, a sales id of A1 adds &salesId=A1, while an empty one adds nothing. The return URL
     * is appended last and is what shouldOverrideUrlLoading watches for.
     */
    protected void loadWebView() {
        mReturnUrl = "http://www.baidu.com";
        String SalesId = TextUtils.isEmpty(mSalesId) ? "" : ("&salesId=" + mSalesId);
        String ResCode = TextUtils.isEmpty(mResCode) ? "" : ("&resCode=" + mResCode);
        String url = Host.Host_ubp + "product/sso/order?userId=" + UserManager.getInstance().getStoredUserId() +
                "&payType=" + getChannelId() + SalesId + "&project=" + com.brivetor.common.constant.ConstantCommon.project +
                "&item=" + com.brivetor.common.constant.ConstantCommon.item + "&entryType=" + mEntryType + "&memberId=" + UserManager.getInstance().getMemberId()
                + "&proVersion=" + com.brivetor.common.constant.ConstantCommon.appVersionName + ResCode + "&px=2" + "&returnUrl=" + mReturnUrl;


        Logger.info(TAG, "init: URL= " + url);

        initWeb(url);
    }

    /**
     * Maps the channel string to the numeric payType. An empty or unrecognised channel gives 3,
     * and the six listed channels map in order to 3 through 8, so a match on the fifth comparison
     * yields 7.
     */
    private int getChannelId() {
        int channelId = 3;
        if (TextUtils.isEmpty(com.brivetor.common.constant.ConstantCommon.channel)) {
            return channelId;
        }
        if ("alitv".equals(com.brivetor.common.constant.ConstantCommon.channel)) {
            channelId = 3;
        } else if ("xiaomi".equals(com.brivetor.common.constant.ConstantCommon.channel)) {
            channelId = 4;
        } else if ("dangbei".equals(com.brivetor.common.constant.ConstantCommon.channel)) {
            channelId = 5;
        } else if ("shafa".equals(com.brivetor.common.constant.ConstantCommon.channel)) {
            channelId = 6;
        } else if ("kangjia".equals(com.brivetor.common.constant.ConstantCommon.channel)) {
            channelId = 7;
        } else if ("kukai".equals(com.brivetor.common.constant.ConstantCommon.channel)) {
            channelId = 8;
        }
        return channelId;
    }

    protected void initWeb(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mWebView.setVisibility(View.VISIBLE);
        SystemUtils.focusView(mWebView);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.loadUrl(url);

        // The payAction receiver is registered and the JavaScriptDelegate is exposed to page
        // scripts as dr_android; onDestroy undoes both.
        initPay();
        delegate = new JavaScriptDelegate(this, mWebView);
        mWebView.addJavascriptInterface(delegate, "dr_android");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Shows the thin progress bar while loading and hides it once progress reaches
                // 100.
                if (webview_progress != null) {
                    webview_progress.setProgress(newProgress);
                    if (newProgress == 100) {
                        webview_progress.setVisibility(View.GONE);
                    } else {
                        webview_progress.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.info(TAG, "shouldOverrideUrlLoading: " + url);
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains(mReturnUrl)) {
                        if (url.contains("result=1")) {
                            com.brivetor.common.constant.ConstantCommon.auth = com.brivetor.common.constant.ConstantCommon.auth_success;
                            Logger.info(TAG, "shouldOverrideUrlLoading:  ConstantValue.auth = " + com.brivetor.common.constant.ConstantCommon.auth);
                        }
                        finish();
                    } else {
                        view.loadUrl(url);
                    }
                }
                return true;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent event) {
                Logger.info(TAG, "shouldOverrideKeyEvent: event = " + event.getKeyCode());
                return super.shouldOverrideKeyEvent(webView, event);
            }
        });
    }

    /**
     * Calls the page's eventHandler function with a fixed argument through a javascript: URL; the
     * View parameter is not used.
     */
    public void sendInfoToJs(View view) {
        Log.i(TAG, "sendInfoToJs: ");
        mWebView.loadUrl("javascript:eventHandler('111')");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the spinner is visible, as during the post-payment countdown, every key press is
        // swallowed; otherwise Back first walks the web history before leaving.
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack() && mWebView.getVisibility() == View.VISIBLE) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initPay() {
        Logger.info(TAG, "initPay " + com.brivetor.common.constant.ConstantCommon.channel);
        //初始化第三方支付的广播
        mBroadcastReceiver = new ThirdBroadcastReceiver();
        //注册对应的支付广播频道
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("payAction");
        // Registered with the local broadcast manager, so only in-process broadcasts with action
        // payAction reach orderSuccess.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, mFilter);
    }


    class ThirdBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("payAction".equalsIgnoreCase(intent.getAction())) {
                orderSuccess();
            }
        }
    }


    private void orderSuccess() {
        Log.e(TAG, "orderSuccess: " + com.brivetor.common.constant.ConstantCommon.channel);
        // For one channel, the activity shows the spinner and countdown and finishes after about
        // three seconds; every other channel finishes immediately. Both paths end by setting auth
        // to success and posting InitUserAuthEvent(3).
        if ("xiaomi".equals(com.brivetor.common.constant.ConstantCommon.channel)) {
            mProgressBar.setVisibility(View.VISIBLE);
            mSkipView.setVisibility(View.VISIBLE);
            openTime = System.currentTimeMillis();
            waitSec = 3;
            HandlerUtil.sendEmptyMessage(mHandler, msg_load_waiting);
        } else {
            com.brivetor.common.constant.ConstantCommon.auth = com.brivetor.common.constant.ConstantCommon.auth_success;
            finish();
            EventBus.getDefault().post(new InitUserAuthEvent(3));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (delegate != null)
            delegate.setResume(false);
    }

    @Override
    protected void onDestroy() {
        if (mBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);

        if (mWebView != null) {
            // The page is blanked and cache and history are cleared before destroy; the field is
            // then nulled so later lifecycle code skips the destroyed view.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }

        Log.e(TAG, "onDestroy: " + com.brivetor.common.constant.ConstantCommon.channel);
        OttPayDelegate.getInstance().clean(context);

        if (delegate != null) {
            delegate.release();
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only two channel values do work here: one forwards the result to OttPayDelegate, and the
        // other reads the reply itself.
        switch (com.brivetor.common.constant.ConstantCommon.channel) {
            case "kangjia":
                Log.e(TAG, "onActivityResult: kangjia");
                OttPayDelegate.getInstance().onResult(context, requestCode, resultCode, data);
                break;
            case "dangbei":
                Log.e(TAG, "onActivityResult: dangbei");
                // Only request code 1024 with RESULT_OK is read. A back extra of 1 counts as a
                // successful order and takes the same orderSuccess path as the broadcast, while
                // the trade number is only logged.
                if (requestCode == 1024) {
                    if (resultCode == RESULT_OK) {
                        Bundle bundle = data.getExtras();
                        int resultCode1 = bundle.getInt("back");
                        String Out_trade_no = bundle.getString("Out_trade_no");
                        Log.i(TAG, "Out_trade_no: " + Out_trade_no);
                        if (resultCode1 == 1) {
                            orderSuccess();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


}
