/*
 * Reads and writes the current user's identity and session values through NetConfig, persisting
 * each setter's value, and combines them with global constants to decide access. Access has three
 * levels: authorized through the auth constant or free mode; access through a stored user id on
 * nodes other than 001000, or else through a member id plus token; or none.
 */
package com.brivetor.hand.helper;

import android.text.TextUtils;

import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.constant.TestCommon;
import com.brivetor.common.util.DeviceIdHelper;
import com.brivetor.common.util.UserIdUtil;

/**
 * 用户管理类
 */
public class UserManager {
    private static UserManager instance;
    /**
     * Filled from the local IP only while ConstantCommon.cip is empty; once non-empty it is reused
     * and never refreshed, while an empty lookup is retried on the next call.
     */
    private static String cachedIp;

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }


    public static String getCityCode() {
        return ConstantCommon.cityCode;
    }


    /**
     * 优先使用ConstantCommon.cip，没有时取本机IP并缓存
     */
    public static String getClientIp() {
        if (TextUtils.isEmpty(ConstantCommon.cip)) {
            if (TextUtils.isEmpty(cachedIp)) {
                cachedIp = DeviceIdHelper.getLocalIpAddress();
            }

            return cachedIp;
        }
        return ConstantCommon.cip;
    }

    /**
     * 是否是节点 001000
     */
    public boolean isSpecialNode() {
        return "001000".equals(ConstantCommon.nodeCode);
    }

    /**
     * 是否有访问权限
     *
     * @return
     */
    public boolean hasAccess() {
        // Example: on node 001000 with a stored user id but no token, the first check is skipped
        // and the second returns false.
        boolean specialNode = isSpecialNode();
        //非001000节点时，有用户ID即可访问
        if (!specialNode && !TextUtils.isEmpty(getInstance().getStoredUserId())) {
            return true;
        }
        //否则需要会员ID和用户令牌
        if (TextUtils.isEmpty(getMemberId()) || TextUtils.isEmpty(getUserToken())) {
            return false;
        }
        return true;
    }

    /**
     * Uses the context-free put, so the value is persisted only if NetConfig already has an
     * application context.
     */
    public void setMemberId(String memberId) {
        NetConfig.put("memberId", memberId, true);
    }

    public String getMemberId() {
        return NetConfig.getString("memberId", "");
    }

    public String getUserId() {
        String memberId = getMemberId();
        // An empty member id, as after clearUser, falls back to the stored user id.
        return TextUtils.isEmpty(memberId) ? getStoredUserId() : memberId;
    }

    /**
     * 用户令牌
     *
     * @return
     */
    public String getUserToken() {
        return NetConfig.getString("user_token", "");
    }

    public void setUserToken( String token) {
        NetConfig.put("user_token", token, true);
    }

    /**
     * 用户头像
     *
     * @return
     */
    public String getUserHead() {
        return NetConfig.getString("user_head", "");
    }

    public void setUserHead( String headUrl) {
        NetConfig.put("user_head", headUrl, true);
    }

    /**
     * 用户ID
     *
     * @return
     */
    public String getStoredUserId() {
        return NetConfig.getString("user_id", "");
    }

    /**
     * 用户姓名
     *
     * @return
     */
    public String getUserName() {
        return NetConfig.getString("user_name", "");
    }

    public void setUserName( String name) {
        NetConfig.put("user_name", name, true);
    }

    /**
     * 用户有效时间
     *
     * @return
     */
    public String getUserValidTime() {
        return NetConfig.getString("user_valid_time", "");
    }

    public void setUserValidTime( String validTime) {
        NetConfig.put("user_valid_time", validTime, true);
    }

    /**
     * Overwrites the values with "" instead of removing them and leaves user_id alone, so on a
     * node other than 001000 hasAccess can still return true afterwards.
     */
    public void clearUser() {
        setMemberId("");
        setUserToken("");
        setUserHead("");
        setUserName("");
        setUserValidTime("");
    }

    /**
     * 得到deviceId,先看系统提供的,没有或为unknown时改用设备标识
     *
     * @return
     */
    public String getDeviceId() {
        String deviceId;
        if (TextUtils.isEmpty(ConstantCommon.deviceId) || "unknown".equals(ConstantCommon.deviceId)) {
            deviceId = UserIdUtil.getDeviceKey();
        } else {
            deviceId = ConstantCommon.deviceId;
        }
        return deviceId;
    }

    public boolean isAuthorized() {
        // Passes when the auth constant is at least auth_success, or when TestCommon.isFree is
        // set, regardless of stored user data.
        return ConstantCommon.auth >= ConstantCommon.auth_success || TestCommon.isFree;
    }

    public int getAccessLevel() {
        // Example: not authorized but with a stored user id on an ordinary node gives 1; with
        // neither, 0.
        return isAuthorized() ? 2 : hasAccess() ? 1 : 0;
    }
}
