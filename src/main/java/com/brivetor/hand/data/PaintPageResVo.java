/*
 * Describes the background of one picture-book page: image and music paths, timing and event
 * switches, and the page number. getFullBgImgUrl and getFullBgMusicUrl turn the stored paths into
 * full addresses. They do this by passing each path with HOST_FILE to the RetrofitManagement
 * singleton's getImageBaseUrl on every call, with no caching.
 */
package com.brivetor.hand.data;

import com.brivetor.hand.data.http.RetrofitManagement;

public class PaintPageResVo {
    private String bgImgUrl; 		//Y	  	String	背景图片url
    private String bgMusicUrl;		//Y		String	背景音乐url
    @Deprecated
    private Integer isMusicStop;	//Y		Number	页面切换，音乐是否继续播放，1 停止，0 继续
    @Deprecated
    private Integer isMusicLoop;	//Y		Number	是否循环播放，1 循环播放，0 单次播放
    /**
     * Boxed like the other numeric fields, so it is null when the value was never set, and
     * unboxing it to int then throws NullPointerException.
     */
    private Integer pageDuration;	//Y		Number	绘本内容播放时长，0无限制，>0 单位秒
    private Integer isEventEnable;	//Y		Number	是否使用事件，1 是，0 否
    private Integer pageNum;

    public String getFullBgImgUrl() {
        return RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, bgImgUrl);
    }

    /**
     * Uses the same getImageBaseUrl call as the image path, so the music path also resolves
     * against the file host.
     */
    public String getFullBgMusicUrl() {
        return RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, bgMusicUrl);
    }
    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public String getBgMusicUrl() {
        return bgMusicUrl;
    }

    public void setBgMusicUrl(String bgMusicUrl) {
        this.bgMusicUrl = bgMusicUrl;
    }

    public Integer getIsMusicStop() {
        return isMusicStop;
    }

    public void setIsMusicStop(Integer isMusicStop) {
        this.isMusicStop = isMusicStop;
    }

    public Integer getIsMusicLoop() {
        return isMusicLoop;
    }

    public void setIsMusicLoop(Integer isMusicLoop) {
        this.isMusicLoop = isMusicLoop;
    }

    public Integer getPageDuration() {
        return pageDuration;
    }

    public void setPageDuration(Integer pageDuration) {
        this.pageDuration = pageDuration;
    }

    public Integer getIsEventEnable() {
        return isEventEnable;
    }

    public void setIsEventEnable(Integer isEventEnable) {
        this.isEventEnable = isEventEnable;
    }
}
