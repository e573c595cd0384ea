/*
 * Starts a payment through a static createOrder on a library class found by name, and releases it
 * through a static destroy. initPay and both onResult forms do nothing. Reflection failures are
 * printed and swallowed.
 */
package com.brivetor.common.pay.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PayWithKukai implements IThirdPay {
    private final static String delegateClass = "prisazo.iptv.lib_kukai.KuKaiDelegate";

    @Override
    public void initPay(Application application) {

    }

    @Override
    public void toPay(Context context, PayOrder payOrder) {
        ClassLoader loader = getClass().getClassLoader();
        try {
            Class<?> cls = loader.loadClass(delegateClass);
            if (cls != null) {

                // Signature: Activity, five Strings, a Double, then four Strings; amount fills the
                // Double slot with the value JavaScriptDelegate divided by 100, e.g. 19.9 for
                // 1990.
                Method method = cls.getDeclaredMethod("createOrder", Activity.class, String.class,
                        String.class, String.class, String.class, String.class,
                        Double.class, String.class, String.class, String.class, String.class);
                method.setAccessible(true);
                // The target's first parameter is Activity, so context must be an Activity at run
                // time for invoke to accept it.
                method.invoke(cls, context, payOrder.appCode, payOrder.productName, payOrder.productSubname,
                        payOrder.productType, payOrder.tradeId, payOrder.amount, payOrder.imgUrl, payOrder.count,
                        payOrder.specialType, payOrder.spec);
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

    @Override
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {
    }

    @Override
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data, Class<?> cls) {

    }


    @Override
    public void clean(Context context) {
        ClassLoader loader = getClass().getClassLoader();
        try {
            Class<?> cls = loader.loadClass(delegateClass);
            if (cls != null) {

                // Static no-argument teardown on the library class.
                Method method = cls.getDeclaredMethod("destroy");
                method.setAccessible(true);
                method.invoke(cls);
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
