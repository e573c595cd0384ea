/*
 * Contract that each channel-specific payment implementation fulfils: initialise with the
 * application, start a payment from an order, forward activity results and release resources.
 */
package com.brivetor.common.pay.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

public interface IThirdPay {
	/**
	 * Starts a payment from the fields of the order that the chosen channel needs.
	 */
	void toPay(Context mContext, PayOrder mPayOrder);
	//支付结果回调
	public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data);
	//支付完成后开转的类
	public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data, Class<?> cls);
	//清理
	public void clean(Context context);
	//初始化
	public void initPay(Application application);
}
