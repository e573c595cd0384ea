/*
 * Keeps a static key-value map of network settings, optionally mirrored to the "hbwad_netConfig"
 * SharedPreferences file. init stores the application context, adds the app version under
 * clientVer and loads every persisted entry back into the map; put writes to the map and, when
 * asked and a context is known, to preferences; get and getString read only the map.
 */
package com.brivetor.hand.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 网络配置项，可选择持久化到SharedPreferences
 */
public class NetConfig {
    /**
     * Null until init or the first put. Until then, get logs and returns null.
     */
    private static Map<String,Object> configMap;
    /**
     * Set by init or by the first put that passes a context; put persists only once this is
     * non-null.
     */
    public static Context appContext;

    public static String getString(String key, String defaultValue) {
        Object value = get(key);
        return value == null ? defaultValue : value.toString();
    }

    public static Object get(String key) {
        if (configMap != null) {
            return configMap.get(key);
        }
        Log.e("NetConfig", "the net config(" + key + ") was not initialized, do init() before using NetConfig");
        return null;
    }

    /**
     * With no context, persistence happens only if init or an earlier put already set appContext.
     */
    public static void put(String key, Object value, boolean persist) {
        put(null, key, value, persist);
    }

    public static void put(Context context, String key, Object value, boolean persist) {
        if (key == null || key.length() == 0) {
            Log.i("NetConfig", "set net config:parameter is null");
            return;
        }
        if (configMap == null) {
            configMap = new HashMap();
        }
        configMap.put(key, value);
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
        // Only Integer, String, Boolean, Float and Long values are written; any other value,
        // including null, stays in memory only and the commit writes nothing new.
        if (persist && appContext != null) {
            SharedPreferences.Editor editor = appContext.getSharedPreferences("hbwad_netConfig", Context.MODE_PRIVATE).edit();
            if (value instanceof Integer) {
                editor.putInt(key, ((Integer) value).intValue());
            } else if (value instanceof String) {
                editor.putString(key, value.toString());
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Float) {
                editor.putFloat(key, ((Float) value).floatValue());
            } else if (value instanceof Long) {
                editor.putLong(key, ((Long) value).longValue());
            }
            editor.commit();
        }
    }

    /**
     * Persisted entries are loaded after clientVer is put, so a stored clientVer key replaces the
     * current version in the map.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if(configMap==null){
            configMap=new HashMap<>();
        }
        try {
            put("clientVer", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName, false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        loadPersisted();
    }

    private static void loadPersisted() {
        if (appContext == null) {
            Log.i("NetConfig", "NetConfig getPersistData method is returned,appContent is null ");
            return;
        }
        Map all = appContext.getSharedPreferences("hbwad_netConfig", Context.MODE_PRIVATE).getAll();
        if (all != null && all.size() > 0) {
            for (String key : (Set<String>) all.keySet()) {
                // Every loaded value becomes a String, so a persisted Integer 5 comes back from
                // get as "5"; getString reads both the same way.
                configMap.put(key, String.valueOf(all.get(key)));
                Log.d("NetConfig", "get config(" + key + "=" + String.valueOf(all.get(key) + ") form sp"));
            }
        }
    }
}
