/*
 * Supplies the user ID and a device key. getUserId returns the stored ID when present. Otherwise
 * it concatenates the device ID and Build.SERIAL, cuts the result to 32 characters, saves it
 * through NetConfig under "user_id" and returns it. getDeviceKey joins the Android ID, the serial
 * and the MAC with "|" and caps the result at 128 characters.
 */
package com.brivetor.common.util;

import android.os.Build;
import android.text.TextUtils;

import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.helper.NetConfig;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.logging.Logger;

/**
 * 获取用户id
 *
 */
public class UserIdUtil {

    private static String TAG = "n";


    /**
     * 获取用户id
     */
    public static String getUserId() {



        String userId = UserManager.getInstance().getStoredUserId();
        Logger.info(TAG, "getUserId: 开始id = " + userId);
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }

        String newUserId = DeviceIdHelper.getDeviceId() + Build.SERIAL;
        if (newUserId.length() > 32) {
            newUserId = newUserId.substring(0, 32);
        }
        Logger.info(TAG, "getUserId: 结束id = " + newUserId);
        NetConfig.put("user_id", newUserId, true);
        return newUserId;
    }

    public static String getDeviceKey() {
        String deviceKey = ConstantCommon.androidID + "|" + Build.SERIAL + "|" + ConstantCommon.mac;

        if (!TextUtils.isEmpty(deviceKey) && deviceKey.length() > 128) {
            deviceKey = deviceKey.substring(0, 128);
        }
        return deviceKey;
    }
}
