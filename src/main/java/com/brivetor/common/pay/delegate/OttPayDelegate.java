/*
 * Process-wide holder of the current channel's IThirdPay. initPay chooses the implementation from
 * ConstantCommon.channel. toPay, both onResult forms and clean then forward to it, or log an error
 * when none has been chosen. An unknown channel leaves pay unchanged, so any earlier choice stays
 * in place.
 */
package com.brivetor.common.pay.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brivetor.common.constant.ConstantCommon;

public class OttPayDelegate {
    private static final String TAG = "OttPayDelegate";
    private IThirdPay pay;
    private static OttPayDelegate delegate;

    public IThirdPay getPay() {
        return pay;
    }

    private OttPayDelegate() {
    }

    /**
     * Created lazily on the first call, with no locking.
     */
    public static OttPayDelegate getInstance() {
        if (delegate == null)
            delegate = new OttPayDelegate();
        return delegate;
    }

    /**
     * Forwards application-level init only if initPay has already chosen an implementation;
     * otherwise it logs a warning and does nothing.
     */
    public void loadThirdPayInit(Application mApplication) {
        if (pay != null)
            pay.initPay(mApplication);
        else
            Log.w(TAG, "未知渠道，默认走平台支付");
    }

    /**
     * context is unused; only the channel string decides, and every call replaces the
     * implementation with a new object.
     */
    public void initPay(Context context) {
        String channel = ConstantCommon.channel;
        Log.d(TAG, "==>" + channel);
        switch (channel) {
            case "dangbei":
                pay = new PayWithDangbei();
                break;
            case "kukai":
                pay = new PayWithKukai();
                break;
            case "kangjia":
                pay = new PayWithKangJia();
                break;
            case "xiaomi":
                pay = new PayWithXiaomi();
                break;
            case "alitv":
                pay = new PayWithAliTV();
                break;
            case "shafa":
                pay = new PayWithSafa();
                break;
            default:
        }

    }

    public void toPay(Context mContext, PayOrder mPayOrder) {
        if (pay != null) {
            // A null order is checked only after an implementation is known to exist, so a missing
            // implementation is reported first.
            if (mPayOrder == null) {
                Log.e(TAG, "没有订单信息");
                return;
            }
            pay.toPay(mContext, mPayOrder);
        } else {
            Log.e(TAG, "initPay失败或未知渠道信息");
        }
    }

    public void onResult(Context mContext, int requestCode, int resultCode, Intent data) {
        if (pay != null) {
            // The context is cast to Activity, so callers must pass an Activity or a
            // ClassCastException results.
            pay.onResult((Activity) mContext, requestCode, resultCode, data);
        } else {
            Log.e(TAG, "initPay失败或未知渠道信息");
        }
    }

    public void onResult(Context mContext, int requestCode, int resultCode, Intent data, Class<?> cls) {
        if (pay != null) {
            pay.onResult((Activity) mContext, requestCode, resultCode, data, cls);
        } else {
            Log.e(TAG, "initPay失败或未知渠道信息");
        }
    }

    public void clean(Context context) {
        if (pay != null) {
            pay.clean(context);
        } else {
            Log.e(TAG, "initPay失败或未知渠道信息");
        }
    }

}
