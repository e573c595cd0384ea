/*
 * Starts a payment by calling a static createOrder on a library class that is loaded by name.
 * initPay, clean and both onResult forms do nothing. Lookup and invocation failures are printed
 * and swallowed.
 */
package com.brivetor.common.pay.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PayWithDangbei implements IThirdPay {
    /**
     * Fully qualified class name; it must match the library exactly or loadClass throws
     * ClassNotFoundException.
     */
    private final static String delegateClass = "prisazo.iptv.lib_dangbei.DangbeiDelegate";

    @Override
    public void initPay(Application application) {

    }

    @Override
    public void toPay(Context context, PayOrder payOrder) {
        ClassLoader loader = getClass().getClassLoader();
        try {
            Class<?> cls = loader.loadClass(delegateClass);
            if (cls != null) {
                // Signature is Context followed by seven Strings, filled in order with order,
                // desc, price, pid, name, channel and extra; the library gets these by position,
                // so changing the order changes what it receives.
                Method method = cls.getDeclaredMethod("createOrder", Context.class, String.class, String.class, String.class,
                        String.class, String.class, String.class, String.class);
                method.setAccessible(true);
                method.invoke(cls, context, payOrder.order, payOrder.desc, payOrder.price,
                        payOrder.pid, payOrder.name, payOrder.channel, payOrder.extra);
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

    }
}
