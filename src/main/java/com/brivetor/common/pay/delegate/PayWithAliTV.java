/*
 * Takes payments through a library class loaded by name at run time, so this module compiles
 * without that library. Each operation loads the class, looks up a static method by its exact name
 * and parameter types, and invokes it. Lookup and invocation failures are printed and swallowed,
 * so the caller is never told. toPay runs initPay again before every order, and both onResult
 * forms do nothing.
 */
package com.brivetor.common.pay.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PayWithAliTV implements IThirdPay {
    /**
     * Fully qualified class name; a mismatch shows up only as ClassNotFoundException at run time.
     */
    private final static String delegateClass = "prisazo.iptv.lib_alipay.AliTVDelegate";

    @Override
    public void initPay(Application application) {
        ClassLoader loader = getClass().getClassLoader();
        try {
            Class<?> cls = loader.loadClass(delegateClass);
            if (cls != null) {
                Method method = cls.getDeclaredMethod("initPay", Application.class, String.class, String.class);
                method.setAccessible(true);
                // Method.invoke ignores the receiver for static methods, so passing the Class
                // object works only because the target initPay is static.
                method.invoke(cls, application, PayConfig.AliTV_app_key, PayConfig.AliTV_app_secret);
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
    public void toPay(Context mContext, PayOrder mPayOrder) {
        ClassLoader loader = getClass().getClassLoader();
        try {
            // Initialises first so the library has the key and secret even if loadThirdPayInit
            // never ran; mContext must be an Activity to reach getApplication.
            initPay(((Activity)mContext).getApplication());
            Class<?> cls = loader.loadClass(delegateClass);
            if (cls != null) {
                // Signature is Context followed by six Strings, filled in order with order number,
                // buyer, price, product id, product name and callback URL.
                Method method = cls.getDeclaredMethod("createOrder", Context.class, String.class, String.class, String.class, String.class, String.class,
                        String.class);
                method.setAccessible(true);
                method.invoke(cls, mContext, mPayOrder.orderNo, mPayOrder.buyer, mPayOrder.price,
                        mPayOrder.productId, mPayOrder.productName, mPayOrder.callback_url);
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
