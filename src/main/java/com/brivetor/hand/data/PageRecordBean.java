/*
 * Base page-view record whose identity fields are taken from ConstantCommon and UserManager's
 * stored user id at construction. Only time and userType have getters. The other fields are
 * protected or package-private, so subclasses and classes in this package read them directly.
 */
package com.brivetor.hand.data;

import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.helper.UserManager;

public class PageRecordBean {
    protected long time;
    protected String uuid = ConstantCommon.UUID;
    /**
     * Read once per object, when the field initializers run; setUserId overrides it.
     */
    protected String userId = UserManager.getInstance().getStoredUserId();
    /**
     * Package-private, so only code in com.brivetor.hand.data reads it directly; elsewhere it can only
     * be set.
     */
    String memberID = ConstantCommon.memberId;
    protected String provinceId = ConstantCommon.provinceId;
    protected String project = ConstantCommon.project;
    protected String nodeCode = ConstantCommon.nodeCode;
    protected int appVersionCode = ConstantCommon.appVersionCode;
    protected String appVersionName = ConstantCommon.appVersionName;
    protected String item = ConstantCommon.item;
    protected String channel = ConstantCommon.channel;
    /**
     * Defaults to 1 until setUserType changes it.
     */
    protected int userType = 1;
    private String accessId = ConstantCommon.accessId;
    protected String extend = "";

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public long getTime() {
        return time;
    }

    /**
     * time stays 0 until set; it is not filled from the clock at construction.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
