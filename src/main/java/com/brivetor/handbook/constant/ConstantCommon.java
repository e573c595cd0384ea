/*
 * Holds process-wide static values such as device and member ids, channel, version and ad position
 * ids. Its static block runs once, the first time the class is initialized, and sets the HTTP
 * credentials and the inherited free-time and member-count fields. Code that reads HttpConfig
 * before this class is touched sees the earlier values.
 */
package com.brivetor.handbook.constant;

import android.util.Log;

import com.brivetor.http.config.HttpConfig;
import com.brivetor.process.base.ProcessBase;

/**
 * 常量。
 */
public class ConstantCommon extends ProcessBase {

    public static String deviceId = "";
    public static String androidID = "";
    public static String memberId;
    public static String item;
    public static String channel = "dangbei";
    public static String operators = "";
    /**
     * Generated once per process at class initialization, so it stays the same until the app
     * restarts.
     */
    public static final String UUID = java.util.UUID.randomUUID().toString();
    public static String localipget;
    public static int appVersionCode = 1;
    public static String appVersionName = "";

    public static String my_project_id;

    public static String epg_home = "ad_mbxk_home_2_4";
    public static String epg_zjjh = "ad_mbxk_zjjh";
    public static String menuDetails_1 = "ad_mb_ip_Image";

    static {
        Log.i("ConstantCommon", "static initializer: ......................................");
        // timeFree and membleCount are not declared here, so these assignments set fields that
        // ConstantCommon inherits from ProcessBase.
        HttpConfig.appId = "YOUR_APP_ID";
        HttpConfig.appKey = "YOUR_APP_KEY";
        /**
         * 免费观看时长
         */
        timeFree = 30;
        membleCount = 0;

    }
}
