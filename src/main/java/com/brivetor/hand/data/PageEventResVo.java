/*
 * Describes a page event with timing, repetition and music fields. Every numeric field is a boxed
 * Integer, so absent values stay null. getFullMusicUrl resolves the stored musicUrl against the
 * HOST_FILE base from the RetrofitManagement singleton. getSecondMusicUrl resolves one fixed path
 * in the same way, whatever this object holds.
 */
package com.brivetor.hand.data;

import com.brivetor.hand.data.http.RetrofitManagement;

public class PageEventResVo {
    /**
     * Boxed, like the fields below; callers that unbox to int must check for null first or get a
     * NullPointerException.
     */
    private Integer eventIdx;
    private Integer eventType;
    /**
     * The deprecation marker does not stop the field from being read or written through its
     * accessors.
     */
    @Deprecated
    private Integer handlerType;
    private Integer targetImgIdx;
    private Integer delay;
    private Integer duration;
    /**
     * Null when absent; nothing here clamps it or treats 0 or negative values specially.
     */
    private Integer repeatNum;
    private String musicUrl;
    /**
     * Kept under this spelling in the getter and setter as well; it is stored as a plain string
     * and not parsed.
     */
    private String extensition;
    /**
     * Kept apart from duration; nothing here links the two values.
     */
    private Integer musicDuration;

    /**
     * Null when absent; no default is applied.
     */
    private Integer requiredFlag;

    public Integer getEventIdx() {
        return eventIdx;
    }

    public void setEventIdx(Integer eventIdx) {
        this.eventIdx = eventIdx;
    }

    public Integer getEventType() {
        return eventType;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public Integer getHandlerType() {
        return handlerType;
    }

    public void setHandlerType(Integer handlerType) {
        this.handlerType = handlerType;
    }

    public Integer getTargetImgIdx() {
        return targetImgIdx;
    }

    public void setTargetImgIdx(Integer targetImgIdx) {
        this.targetImgIdx = targetImgIdx;
    }

    public Integer getDelay() {
        return delay;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getRepeatNum() {
        return repeatNum;
    }

    public void setRepeatNum(Integer repeatNum) {
        this.repeatNum = repeatNum;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    /**
     * Resolved on every call rather than cached; musicUrl is passed unchanged, so how a null path
     * is handled depends on getImageBaseUrl.
     */
    public String getFullMusicUrl() {
        return RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, musicUrl);
    }
    /**
     * Ignores musicUrl and always resolves the same constant path against the HOST_FILE base.
     */
    public String getSecondMusicUrl() {
        return RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, "2/1012/31/000/05/16/21012310000516000.mp3");
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getExtensition() {
        return extensition;
    }

    public void setExtensition(String extensition) {
        this.extensition = extensition;
    }

    public Integer getMusicDuration() {
        return musicDuration;
    }

    public void setMusicDuration(Integer musicDuration) {
        this.musicDuration = musicDuration;
    }

    public Integer getRequiredFlag() {
        return requiredFlag;
    }

    public void setRequiredFlag(Integer requiredFlag) {
        this.requiredFlag = requiredFlag;
    }
}
