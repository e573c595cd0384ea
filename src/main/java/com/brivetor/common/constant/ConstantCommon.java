/*
 * Keeps settings for the whole process in public static fields, many of them inherited from
 * AppConfig. The static block fixes the platform, project, request credentials and date format
 * when the class loads. The constructor fills device values such as the local IP, ANDROID_ID, MAC
 * address and app version. Until an instance is built those fields keep their defaults: for
 * example, androidID stays empty and appVersionCode stays 1. ActivityInitiator reads accessId,
 * provinceId, cityCode, project and orderStatus from here when it builds its activity URL.
 */
package com.brivetor.common.constant;

import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.brivetor.common.application.AppCommon;
import com.brivetor.common.util.DeviceIdHelper;
import com.brivetor.common.util.VersionUtils;
import com.brivetor.logging.SystemUtils;
import com.brivetor.http.NetRequest;
import com.brivetor.process.config.AppConfig;

public class ConstantCommon extends AppConfig {

    public static String my_project_id = "hbwad";
    public static String cname = "";
    public static String cid = "";
    public static String cip = "";

    /**
     * Generated once when the class loads, so it stays the same for the life of the process and
     * changes on each restart.
     */
    public static final String UUID = java.util.UUID.randomUUID().toString();
    public static String type_res = "res";
    public static int resType_video = 1;
    public static int resType_audio = 2;

    public static String channel = "dangbei";
    public static String epg_home = "ad_mbxk_home_2_4";
    public static String extra = "extra";
    public static String item;
    public static String region;
    public static String mac = "macAddress";
    public static String deviceId = "";
    public static String memberId;
    public static String provinceId = "999";
    public static String cityCode;
    public static int orderStatus;

    public static String localipget;

    public static String androidID = ""; // 系统的 ANDROID_ID

    public static int appVersionCode = 1;
    public static String appVersionName = "";

    static {
        Log.i("ConstantCommon", "static initializer: ......................................");

        date_format = "yyyy-MM-dd HH:mm:ss";
        platform = 2;
        resolution = 2;
        NetRequest.appId = "YOUR_APP_ID";
        NetRequest.signKey = "YOUR_SIGN_KEY";
        project = "hbwad";
        entryId = "1";
    }

    public ConstantCommon() {
        localipget = SystemUtils.getLocalIpAddress();
        androidID = Settings.Secure.getString(AppCommon.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        appVersionCode = VersionUtils.getVersionCode(AppCommon.getInstance());
        appVersionName = VersionUtils.getVersionName(AppCommon.getInstance());
        int keyVersionCode = VersionUtils.getKeyVersionCode(AppCommon.getInstance());
        String keyVersionName = VersionUtils.getKeyVersionName(AppCommon.getInstance());
        // The key version wins only when it is set and differs. With an installed code of 5 and a
        // key code of 7, appVersionCode becomes 7, while a key code of 0 leaves it at 5.
        if (keyVersionCode != 0 && keyVersionCode != appVersionCode) {
            appVersionCode = keyVersionCode;
        }
        if (!TextUtils.isEmpty(keyVersionName) && !keyVersionName.equals(appVersionName)) {
            appVersionName = keyVersionName;
        }
        mac = DeviceIdHelper.getMacAddress();
        accessId = "1";
    }

    /**
     * 鉴权
     */
    public static int auth;
    public static int auth_initSucess = 0; // 界面的初始化标记
    public static int auth_cannot_pay = -10;
    public static int auth_success = 1; // 鉴权成功
    public static int auth_free_province = 2; // 公益用户|| 在免费省
    public static int auth_free_user = 3; // 免费天数用户
    public static int auth_free = 4; // 免费用户
    public static int auth_process = 5;// 流程中(没有返回的时候)

}
