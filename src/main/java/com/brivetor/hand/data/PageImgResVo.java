/*
 * Describes one page image: index, relative url, size, position, visibility, type and frame
 * timing, with boxed Integer fields so absent values stay null. getFullUrl turns the stored
 * relative url into a full address through the RetrofitManagement singleton and its HOST_FILE
 * base, while getUrl returns the raw value.
 */
package com.brivetor.hand.data;

import com.brivetor.hand.data.http.RetrofitManagement;

public class PageImgResVo{
    /**
     * Boxed; unboxing a missing value to int throws a NullPointerException, so callers should
     * check it first.
     */
    private Integer imgIdx;
    private String url;
    private Integer width;
    private Integer height;
    private Integer topPx;
    private Integer leftPx;
    /**
     * An Integer rather than a boolean; nothing here maps its values to shown or hidden, and it
     * may be null.
     */
    private Integer isVisible;
    /**
     * Null when absent; this class attaches no meaning to its values.
     */
    private Integer imgType;
    /**
     * The frame fields are stored independently; no ordering or timing check is done here.
     */
    private Integer frameSortNo;
    private Integer frameDelay;
    private Integer frameInterval;
    /**
     * Null when absent; no default is applied.
     */
    private Integer repeatType;
    /**
     * Stored as given; nothing compares it with width or height.
     */
    private Integer imgSize;

    public Integer getImgIdx() {
        return imgIdx;
    }

    public void setImgIdx(Integer imgIdx) {
        this.imgIdx = imgIdx;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Resolved on every call rather than cached, and the stored url field is never rewritten.
     */
    public String getFullUrl() {
        return RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, url);
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getTopPx() {
        return topPx;
    }

    public void setTopPx(Integer topPx) {
        this.topPx = topPx;
    }

    public Integer getLeftPx() {
        return leftPx;
    }

    public void setLeftPx(Integer leftPx) {
        this.leftPx = leftPx;
    }

    public Integer getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(Integer isVisible) {
        this.isVisible = isVisible;
    }

    public Integer getImgType() {
        return imgType;
    }

    public void setImgType(Integer imgType) {
        this.imgType = imgType;
    }

    public Integer getFrameSortNo() {
        return frameSortNo;
    }

    public void setFrameSortNo(Integer frameSortNo) {
        this.frameSortNo = frameSortNo;
    }

    public Integer getFrameDelay() {
        return frameDelay;
    }

    public void setFrameDelay(Integer frameDelay) {
        this.frameDelay = frameDelay;
    }

    public Integer getFrameInterval() {
        return frameInterval;
    }

    public void setFrameInterval(Integer frameInterval) {
        this.frameInterval = frameInterval;
    }

    public Integer getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(Integer repeatType) {
        this.repeatType = repeatType;
    }

    public Integer getImgSize() {
        return imgSize;
    }

    public void setImgSize(Integer imgSize) {
        this.imgSize = imgSize;
    }
}
