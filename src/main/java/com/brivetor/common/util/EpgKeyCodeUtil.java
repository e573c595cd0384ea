/*
 * Forwards remote-control key presses into a web page. dispatchKeyEvent turns each key-down into a
 * call to the page's Epg.fireKeyEvent with the Android key code, then runs that script in the
 * WebView. It reports every event as handled, so key-up events are consumed without being
 * forwarded.
 */
package com.brivetor.common.util;

import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class EpgKeyCodeUtil {

    public static boolean dispatchKeyEvent(WebView webView, KeyEvent event,boolean isAli) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            String script = buildKeyScript(event.getKeyCode(), isAli);
            runJs(webView, script);
        }
        return true;
    }

    private static void runJs(WebView webView, String script) {
        Log.i("EpgKeyCodeUtil", "runJs ==>" + script);
        // API 19 (KITKAT) itself takes the loadUrl branch because the test is strictly greater.
        // The script already carries the javascript: prefix that loadUrl needs.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    String result = (String) value;
                    handleResult(result);
                }

                public void handleResult(String result) {

                }
            });
        } else {
            webView.loadUrl(script);
        }
    }

    private static String buildKeyScript(int keyCode,boolean isAli) {
        String script;
        if(isAli){
            script = "javascript:Epg.fireKeyEvent(document, 'keydown', 'EVENT_OTT_KEY', " + keyCode + ");";
        }else {
            script = "javascript:Epg.fireKeyEvent(document, 'keydown', 'EVENT_OTT_KEY', " + keyCode + ");";
        }
        return script;
    }

}
