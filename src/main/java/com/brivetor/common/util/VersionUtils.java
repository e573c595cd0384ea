/*
 * Reads the app's own version from PackageInfo and a separate key version from application
 * meta-data, falling back to 0 or "" when the package lookup fails, and exposes a static
 * test-environment flag that isOpenDebug() returns.
 */
package com.brivetor.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 版本信息。key 版本来自清单 meta-data 的 KEY_VERSION_CODE / KEY_VERSION_NAME，没有时为 0 / 空。
 */
public class VersionUtils {

    /** 测试环境 */
    public static boolean testEnvironment = false;

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getKeyVersionCode(Context context) {
        Bundle meta = getMetaData(context);
        // Returns 0 when there is no meta-data bundle or no KEY_VERSION_CODE entry; an entry
        // stored as another type also yields the default.
        return meta == null ? 0 : meta.getInt("KEY_VERSION_CODE", 0);
    }

    public static String getKeyVersionName(Context context) {
        Bundle meta = getMetaData(context);
        return meta == null ? "" : meta.getString("KEY_VERSION_NAME", "");
    }

    /** 是否打开调试（测试环境） */
    public static boolean isOpenDebug() {
        return testEnvironment;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 request no extra sections; only the base version fields are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bundle getMetaData(Context context) {
        try {
            // GET_META_DATA is required, otherwise metaData is null and both key methods fall back
            // to their defaults.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
