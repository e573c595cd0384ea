/*
 * Payment presenter that hands user-info initialisation and authorisation to a PayAuthPresenter it
 * owns. Subscription payment and cancellation have empty bodies and do nothing.
 */
package com.brivetor.handbook.app;

import com.brivetor.common.pay.AuthResultListener;
import com.brivetor.common.pay.PayInitListener;
import com.brivetor.common.pay.PayOption;
import com.brivetor.common.pay.PayTag;
import com.brivetor.common.pay.base.BasePayPresenter;
import com.brivetor.common.pay.base.PayAuthPresenter;

public class PayHelperApp extends BasePayPresenter {

    /**
     * Owned for the presenter's whole lifetime; both overridden calls pass their listeners
     * straight to it.
     */
    private final PayAuthPresenter mUnifyPayHelper = new PayAuthPresenter();
    @Override
    public void initPayAndGetUserInfo(PayInitListener initListener) {
        mUnifyPayHelper.initPayAndGetUserInfo(initListener);
    }

    public void subsPay(PayOption opt) {
    }

    public void cancelPay(PayTag tag) {
    }

    @Override
    public void getAuth(AuthResultListener resultListener) {
        mUnifyPayHelper.getAuth(resultListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
