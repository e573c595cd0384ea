/*
 * Stores string settings in a private SharedPreferences file named "config". The file is opened
 * through App.getInstance() on first use and cached in a static field. putString writes with
 * apply, so the value is readable at once while the disk write happens in the background.
 */
package com.brivetor.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.brivetor.handbook.app.App;

/**
 * 配置文件存取
 */

public class PreferenceUtil {
    private static SharedPreferences preferences;

    private static SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = App.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static void putString(@NonNull String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getString(@NonNull String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }
}
