/*
 * Holds one page-interaction record: which page, zone, button and position, plus app, device and
 * user identity fields. Most identity fields are copied from ConstantCommon and from UserManager's
 * stored user id when the object is constructed, so a record keeps the values current at creation
 * even if those sources change later. Callers fill in the interaction details through setters.
 * setPage also derives pageLevel from the home activity's class name, so the order of setPage and
 * setPageLevel calls decides which level is kept.
 */
package com.brivetor.hand.data;

import com.brivetor.common.application.AppCommon;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.helper.UserManager;

public class PageOnclickRecordBean {

    /**
     * Starts at -1 rather than 0, so a record whose position is never set reports -1 instead of
     * looking like the first item.
     */
    private int position = -1;
    private String buttonByName;
    private String fragment;
    private String pageByName;
    private String zoneName;
    private String zoneByName;
    private int zonePosition;
    private String appVersionName = ConstantCommon.appVersionName;
    private String nodeCode = ConstantCommon.nodeCode;
    /**
     * Defaults to 1.1 for every new record; setRecordVersionCode can replace it for a single
     * record.
     */
    private String recordVersionCode = "1.1";

    public String getButtonByName() {
        return buttonByName;
    }

    public void setButtonByName(String buttonByName) {
        this.buttonByName = buttonByName;
    }

    public String getFragment() {
        return fragment;
    }

    public void setFragment(String fragment) {
        this.fragment = fragment;
    }

    public String getPage() {
        return page;
    }

    /**
     * Also overwrites pageLevel, discarding any value set earlier through setPageLevel.
     */
    public void setPage(String page) {
        this.page = page;
        // The test checks whether the home activity's simple name contains page, not the other way
        // round. With a home class named HomeActivity, page Home gives level 1 and page
        // VideoActivity gives level 2. A null page makes String.contains throw
        // NullPointerException, leaving page already assigned but pageLevel unchanged.
        if (AppCommon.getInstance().getActivityClass().homeActivityClass().getSimpleName().contains(page))
            pageLevel = "1";
        else pageLevel = "2";
    }

    public String getPageByName() {
        return pageByName;
    }

    public void setPageByName(String pageByName) {
        this.pageByName = pageByName;
    }

    public String getPageUUID() {
        return pageUUID;
    }

    public void setPageUUID(String pageUUID) {
        this.pageUUID = pageUUID;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getRecordVersionCode() {
        return recordVersionCode;
    }

    public void setRecordVersionCode(String recordVersionCode) {
        this.recordVersionCode = recordVersionCode;
    }

    /**
     * Instance field order does not affect the accessors above, but initializers run top to bottom
     * when the object is built.
     */
    private String page;
    private long time;
    private String type = "";
    private String value = "";
    private int appVersionCode = ConstantCommon.appVersionCode;
    private String item = ConstantCommon.item;
    private String project = ConstantCommon.project;
    private String provinceId = ConstantCommon.provinceId;
    /**
     * Read from the UserManager singleton at construction, so each record carries the user id
     * stored at that moment; setUserId replaces it afterwards.
     */
    private String userId = UserManager.getInstance().getStoredUserId();
    private String memberID = ConstantCommon.memberId;
    private int userType = 1;
    private String uuid = ConstantCommon.UUID;
    private String pageUUID;
    protected String buttonName;
    protected String extend = "";
    protected String cityId = ConstantCommon.cityCode;
    /**
     * Starts at 1 and stays there unless setPage or setPageLevel changes it.
     */
    protected String pageLevel = "1";

    public String getPageLevel() {
        return pageLevel;
    }

    /**
     * A later setPage call recomputes the level and overrides what is set here.
     */
    public void setPageLevel(String pageLevel) {
        this.pageLevel = pageLevel;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getZoneByName() {
        return zoneByName;
    }

    public void setZoneByName(String zoneByName) {
        this.zoneByName = zoneByName;
    }

    public int getZonePosition() {
        return zonePosition;
    }

    public void setZonePosition(int zonePosition) {
        this.zonePosition = zonePosition;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getNodeCode() {
        return nodeCode;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


}
