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
     * Null until init2 or the first put. Until then, get logs and returns null.
     */
    private static Map<String,Object> configMap;
    public static Context appContext;

    public static String getString(String str, String str2) {
        Object obj = get(str);
        return obj == null ? str2 : obj.toString();
    }

    public static Object get(String str) {
        if (configMap != null) {
            return configMap.get(str);
        }
        Log.e("NetConfig", "the net config(" + str + ") was not initialized, do init() before using NetConfig");
        return null;
    }

    public static void put(String str, Object obj, boolean z) {
        put(null, str, obj, z);
    }

    /**
     * An empty or null key is ignored. With no context yet, the value is kept in memory only.
     */
    public static void put(Context context, String str, Object obj, boolean z) {
        if (str == null || str.length() == 0) {
            Log.i("NetConfig", "set net config:parameter is null");
            return;
        }
        if (configMap == null) {
            configMap = new HashMap();
        }
        configMap.put(str, obj);
        // The first non-null context is kept, and later ones are ignored.
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
        if (z && appContext != null) {
            SharedPreferences.Editor edit = appContext.getSharedPreferences("hbwad_netConfig", 0).edit();
            // Only Integer, String, Boolean, Float and Long are written. Other types stay in
            // memory, but commit still runs.
            if (obj instanceof Integer) {
                edit.putInt(str, ((Integer) obj).intValue());
            } else if (obj instanceof String) {
                edit.putString(str, obj.toString());
            } else if (obj instanceof Boolean) {
                edit.putBoolean(str, ((Boolean) obj).booleanValue());
            } else if (obj instanceof Float) {
                edit.putFloat(str, ((Float) obj).floatValue());
            } else if (obj instanceof Long) {
                edit.putLong(str, ((Long) obj).longValue());
            }
            // commit writes synchronously on the calling thread.
            edit.commit();
        }
    }

    public static void init2(Context context) {
        appContext = context.getApplicationContext();
        if(configMap==null){
            configMap=new HashMap<>();
        }
        try {
            // Kept in memory only. A persisted key with the same name loaded next would replace
            // it.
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
        Map all = appContext.getSharedPreferences("hbwad_netConfig", 0).getAll();
        if (all != null && all.size() > 0) {
            for (String str : (Set<String>) all.keySet()) {
                // Every loaded value becomes a String, so a saved Integer 5 reads back as "5".
                // Read these values with getString, not casts.
                configMap.put(str, String.valueOf(all.get(str)));
                Log.d("NetConfig", "get config(" + str + "=" + String.valueOf(all.get(str) + ") form sp"));
            }
        }
    }
}
