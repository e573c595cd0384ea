/*
 * Connects to a payment library class by reflection. toPay calls its static createOrder, the
 * four-argument onResult forwards activity results to it, and clean calls its destroy. initPay and
 * the five-argument onResult do nothing. Each reflective call catches lookup and invocation
 * failures, prints them and returns normally, so a missing library shows only in the log.
 */
package com.brivetor.common.pay.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PayWithKangJia implements IThirdPay {
    private final static String delegateClass = "com.prisazo.lib_kangjia.KangJiaDelegate";

    @Override
    public void toPay(Context mContext, PayOrder mPayOrder) {
        ClassLoader loader = getClass().getClassLoader();
        try {
            Class<?> cls = loader.loadClass(delegateClass);
            if (cls != null) {
                // Exact signature: Activity, six Strings, an Integer, then five Strings; price
                // fills a String slot and payAmount fills the Integer slot, and payAmount may be
                // null.
                Method method = cls.getDeclaredMethod("createOrder", Activity.class, String.class, String.class, String.class,
                        String.class, String.class, String.class, Integer.class, String.class, String.class,
                        String.class, String.class, String.class);
                method.setAccessible(true);
                // mContext is cast to Activity, so callers must pass one.
                method.invoke(cls, (Activity) mContext, mPayOrder.cpId, mPayOrder.appId, mPayOrder.goodsId, mPayOrder.goodsName, mPayOrder.cpOrderId,
                        mPayOrder.price, mPayOrder.payAmount, mPayOrder.distributionChannels, mPayOrder.cpPrivateInfo, mPayOrder.notifyUrl, mPayOrder.useKonkaUserSys,
                        mPayOrder.sign);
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
        ClassLoader loader = getClass().getClassLoader();
        try {
            Class<?> cls = loader.loadClass(delegateClass);
            if (cls != null) {
                // Looked up with boxed Integer parameters to match IThirdPay's types; a lookup
                // using int.class would not find a method declared with Integer.
                Method method = cls.getDeclaredMethod("onResult", Activity.class, Integer.class, Integer.class, Intent.class);
                method.setAccessible(true);
                method.invoke(cls, activity, requestCode, resultCode, data);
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

    @Override
    public void initPay(Application application) {

    }

}
