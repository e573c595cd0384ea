/*
 * Starts and tears down a payment flow through a delegate class looked up by name at run time.
 * toPay finds the delegate's createOrder method by its exact parameter types and passes it the
 * order fields, and clean calls the delegate's destroy. Each reflection failure, including a
 * missing class, is printed and swallowed, so a payment request then does nothing visible to the
 * caller. initPay and both onResult overloads do nothing.
 */
package com.brivetor.common.pay.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PayWithSafa implements IThirdPay {
    private static final String delegateClass = "prisazo.iptv.lib_shafa.ShafaDelegate";

    @Override
    public void initPay(Application app) {

    }

    @Override
    public void clean(Context activity) {
        // The delegate is found only if this class's own loader can see it.
        ClassLoader loader = this.getClass().getClassLoader();
        try {
            Class<?> delegate = loader.loadClass(delegateClass);
            if (delegate != null) {
                Method method = delegate.getDeclaredMethod("destroy");
                method.setAccessible(true);
                // The Class object is passed as the receiver, which Method.invoke ignores when the
                // target method is static.
                method.invoke(delegate);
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
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data, Class<?> fromView) {

    }

    @Override
    public void toPay(Context activity, PayOrder order) {
        ClassLoader loader = this.getClass().getClassLoader();
        try {
            Class<?> delegate = loader.loadClass(delegateClass);
            if (delegate != null) {
                Method method = delegate.getDeclaredMethod("createOrder",Context.class,String.class,Integer.class,String.class,String.class,String.class);
                method.setAccessible(true);
                // An order with no customData sends an empty string as the order id instead of
                // null.
                method.invoke(delegate,activity,order.name,order.quantity,order.price,order.notifyUrl,order.customData != null ? order.customData.orderId : "");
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
