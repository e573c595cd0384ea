/*
 * Hands a payment order to a delegate class found by name at run time, calling its createOrder
 * method with an app id, order id, product name, price and description. Only toPay does anything;
 * the other interface methods are empty. Reflection failures and a missing class are printed and
 * swallowed.
 */
package com.brivetor.common.pay.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PayWithXiaomi implements IThirdPay {

    private static final String delegateClass = "prisazo.iptv.lib_xiaomipay.XiaomiDelegate";

    @Override
    public void initPay(Application app) {

    }

    @Override
    public void clean(Context activity) {

    }

    @Override
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {

    }

    @Override
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data, Class<?> fromView) {

    }

    @Override
    public void toPay(Context activity, PayOrder order) {
        ClassLoader loader = this.getClass().getClassLoader();
        try {
            Class<?> delegate = loader.loadClass(delegateClass);
            if (delegate != null) {
                Method method = delegate.getDeclaredMethod("createOrder",Context.class,Long.class,String.class,String.class,Long.class,String.class);
                method.setAccessible(true);
                // The app id falls back to PayConfig.XIAOMI_APP_ID when order.appId is empty or is
                // the text "null" in any letter case. Otherwise it is parsed with Long.valueOf,
                // and so is the price. A NumberFormatException from that parsing is not among the
                // caught exceptions, so it reaches the caller.
                method.invoke(delegate,activity,TextUtils.isEmpty(order.appId) ? PayConfig.XIAOMI_APP_ID : (("null".equalsIgnoreCase(order.appId) ? PayConfig.XIAOMI_APP_ID : Long.valueOf(order.appId))),
                        order.custOrderId,order.productName,Long.valueOf(order.price),order.orderDesc);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
