/*
 * Reads and writes boolean flags in a named, app-private SharedPreferences file.
 */
package com.brivetor.hand.util;

import android.content.Context;

/**
 * 按文件名保存的开关设置
 */
public class SpUtils {

    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putValue(Context context, String fileName, String key, boolean value) {
        // apply writes to disk in the background, but getBoolean sees the new value at once.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
