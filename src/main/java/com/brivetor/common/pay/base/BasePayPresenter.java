/*
 * Abstract base for PayService implementations. It sets TAG to the runtime subclass's simple name
 * and provides an empty onDestroy hook.
 */
package com.brivetor.common.pay.base;

import com.brivetor.common.pay.PayService;

public abstract class BasePayPresenter implements PayService {
    protected String TAG = this.getClass().getSimpleName();


    public BasePayPresenter() {
    }

    /**
     * 生命周期回调函数。
     */
    public void onDestroy() {
    }

}
