/*
 * Implements the ad interface by calling static methods of a delegate class that is looked up by
 * name at run time, so this class has no compile-time reference to that delegate or the ad SDK it
 * imports. Every method repeats the same steps: load the class with this class's own loader, find
 * the method of the same name and parameter types, make it accessible and invoke it. The listed
 * reflection exceptions and NoClassDefFoundError are printed and swallowed, so a missing delegate
 * turns a call into a no-op. No state is kept between calls.
 */
package com.brivetor.prisazo.ad;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AdWithDangbei implements IAd {

    /**
     * Must match the package and name of AdDangBeiDelegate exactly, since the compiler does not
     * check this string.
     */
    private static final String delegateClass = "com.brivetor.prisazo.ad.dangbei.AdDangBeiDelegate";

    @Override
    public void init(Context context, String umengAppKey, String umengChannel, String adbid) {
        // The delegate is found only if the loader of this class can see it.
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class clazz = classLoader.loadClass(delegateClass);
            if (clazz != null){
                // Parameter types must match the delegate's declared signature, one Context and
                // three Strings; a mismatch raises NoSuchMethodException, which is only printed.
                Method method = clazz.getDeclaredMethod("init", new Class[]{Context.class, String.class,  String.class, String.class});
                // Lifts Java access checks so the call works whatever modifier the delegate method
                // has.
                method.setAccessible(true);
                // The delegate methods are static, so the first argument to invoke is ignored;
                // passing the Class object acts the same as passing null.
                method.invoke(clazz, context, umengAppKey, umengChannel, adbid);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // An exception thrown inside the delegate method arrives wrapped here and is only
            // printed, so the caller never learns that init failed.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createSplashAdContainer(Context context) {
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class clazz = classLoader.loadClass(delegateClass);
            if (clazz != null){
                Method method = clazz.getDeclaredMethod("createSplashAdContainer", new Class[]{Context.class});
                method.setAccessible(true);
                // The delegate opens the container itself and keeps no reference to it, so nothing
                // comes back here.
                method.invoke(clazz, context);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createScreenSaverAdContainer(Context context) {
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class clazz = classLoader.loadClass(delegateClass);
            if (clazz != null){
                // The method name string must match the delegate's method exactly, case included,
                // or the lookup fails quietly.
                Method method = clazz.getDeclaredMethod("createScreenSaverAdContainer", new Class[]{Context.class});
                method.setAccessible(true);
                method.invoke(clazz, context);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }    }

    @Override
    public void createVideoPreAdContainer(Context context) {
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class clazz = classLoader.loadClass(delegateClass);
            if (clazz != null){
                // The delegate first closes an earlier pre container that is still displaying,
                // then stores and opens the new one.
                Method method = clazz.getDeclaredMethod("createVideoPreAdContainer", new Class[]{Context.class});
                method.setAccessible(true);
                method.invoke(clazz, context);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }   }

    @Override
    public void createVideoPauseAdContainer(Context context) {
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class clazz = classLoader.loadClass(delegateClass);
            if (clazz != null){
                // Same close-then-open handling as the pre container, applied to the pause
                // container.
                Method method = clazz.getDeclaredMethod("createVideoPauseAdContainer", new Class[]{Context.class});
                method.setAccessible(true);
                method.invoke(clazz, context);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createVideoFloatAdContainer(Context context) {
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class clazz = classLoader.loadClass(delegateClass);
            if (clazz != null){
                // The delegate does not store the float container, and the interface has no call
                // to close it.
                Method method = clazz.getDeclaredMethod("createVideoFloatAdContainer", new Class[]{Context.class});
                method.setAccessible(true);
                method.invoke(clazz, context);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }   }

    @Override
    public void closeVideoPreAdContainer() {
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class clazz = classLoader.loadClass(delegateClass);
            if (clazz != null){
                // No parameter types are given, so only a zero-argument method of this name
                // matches.
                Method method = clazz.getDeclaredMethod("closeVideoPreAdContainer");
                method.setAccessible(true);
                // The delegate closes its stored container only while it is displaying.
                method.invoke(clazz);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }   }

    @Override
    public void closeVideoPauseAdContainer() {
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class clazz = classLoader.loadClass(delegateClass);
            if (clazz != null){
                Method method = clazz.getDeclaredMethod("closeVideoPauseAdContainer");
                method.setAccessible(true);
                method.invoke(clazz);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }   }
}
