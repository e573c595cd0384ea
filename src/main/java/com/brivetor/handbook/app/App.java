/*
 * Application subclass that builds the app configuration and sets a device flag during init,
 * before the base init runs. It also supplies the play-URL helper, activity classes and lifecycle
 * tracker that the base class asks for. On memory callbacks it clears or trims Glide's memory
 * cache and records the last low-memory level in a static field. getBitmapMultiple reads that
 * field, so getBitmapSize shrinks requested bitmap sizes to 80% once memory has been reported low.
 */
package com.brivetor.handbook.app;

import android.os.Build;
import android.text.TextUtils;

import com.brivetor.common.application.ActivityClasses;
import com.brivetor.common.application.ActivityLifecycleTracker;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.playurl.PlayUrlHandler;
import com.brivetor.hand.helper.PlayResUrlHelper;
import com.brivetor.handbook.ConstantApp;

public class App extends AppCommon {
    /**
     * Sentinel meaning no memory callback has arrived yet; the platform's trim levels are
     * positive, so -1 cannot collide with any of them.
     */
    private static final int TRIM_MEMORY_INITIAL = -1;

    private ActivityClass mActivityClass;
    /**
     * Static so the static getBitmapMultiple can read it. Only onLowMemory and the RUNNING_* trim
     * levels write it, and a value stays until a later such callback overwrites it.
     */
    private static int sLastMemoryState = TRIM_MEMORY_INITIAL;

    public static boolean isSkyworth = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void init() {
        //初始化app配置类
       new ConstantApp();
       // Called before super.init(), so the flag is already set when base initialisation runs.
       isSkyworthBox();
        super.init();
    }

    @Override
    protected PlayUrlHandler createPlayUrlHelper() {
        return new PlayResUrlHelper();
    }

    @Override
    public boolean isSkyworth() {
        return isSkyworth;
    }


    /**
     * Sets the static flag when the built device name contains a fixed, case-sensitive substring.
     * It never clears the flag, so once true it stays true.
     */
    private void isSkyworthBox(){
        String deviceName = getDeviceName();
        if(deviceName != null && deviceName.contains("Skyworth")){
            isSkyworth = true;
        }
    }

    /**
     * Builds a display name from manufacturer and model without repeating the prefix. For example,
     * manufacturer "foo" with model "foo X1" gives "Foo X1", and model "X1" also gives "Foo X1".
     * The startsWith check is case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
    /**
     * Upper-cases the first letter at the start and the first letter after each whitespace,
     * leaving everything else unchanged; null or empty input is returned as is. For example, "foo
     * bar-baz" becomes "Foo Bar-baz", and "1a" becomes "1A" because leading non-letters do not use
     * up the capitalisation.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }
        return phrase.toString();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // UI_HIDDEN drops the whole image memory cache, and every level is then passed on to
        // Glide's trimMemory as well.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            // 界面已不可见，清理图片内存缓存
            com.bumptech.glide.Glide.get(this).clearMemory();
        }
        com.bumptech.glide.Glide.get(this).trimMemory(level);
        // All three RUNNING_* levels are recorded, but getBitmapMultiple only reacts to
        // RUNNING_LOW, so CRITICAL or MODERATE leave bitmaps at full size.
        if (TRIM_MEMORY_RUNNING_CRITICAL == level ||
                TRIM_MEMORY_RUNNING_LOW == level ||
                TRIM_MEMORY_RUNNING_MODERATE == level) {

            sLastMemoryState = level;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        com.bumptech.glide.Glide.get(this).clearMemory();
        // Recorded the same way as a RUNNING_LOW trim, so later bitmap sizes shrink.
        sLastMemoryState = TRIM_MEMORY_RUNNING_LOW;
    }

    public static float getBitmapMultiple() {
        if (sLastMemoryState == TRIM_MEMORY_RUNNING_LOW) {
            return 0.8f;
        }
        return 1.0f;
    }

    @Override
    public int getBitmapSize(int size) {
        // For example, size 500 after a low-memory report gives (int)(500 * 0.8) = 400; the cast
        // truncates toward zero.
        return (int) (size * getBitmapMultiple());
    }

    @Override
    public ActivityLifecycleTracker getActivityLife() {
        // Unlike getActivityClass, this returns a new tracker on every call.
        return new ActivityLifecycleTracker();
    }

    @Override
    public ActivityClasses getActivityClass() {
        // Created on the first call, and the same instance is returned afterwards.
        if(mActivityClass == null){
            mActivityClass = new ActivityClass();

        }

        return mActivityClass;
    }
}
