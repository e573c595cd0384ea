/*
 * Holds one playable picture-book page: content code, names and total page count, the page
 * background as a PaintPageResVo, and lists of images, events and buttons. The setters store the
 * given objects and lists as they are, without copying. Changes made to a list after setPageImgs,
 * setPageEvents or setPageBtns therefore show through the getters.
 */
package com.brivetor.hand.data;

import java.util.List;

public class PlayPageResVo {
    private String code;//  	String	内容code
    private String name;//  	String	资源内容名字
    private String artistName;//  	String	艺术家名字
    /**
     * Boxed, so it is null when the total was never set.
     */
    private Integer totalPageNum;//  	Number	总页数

    private PaintPageResVo pageRes;
    /**
     * Package-private, so classes in this package can read and replace these lists without the
     * getters.
     */
    List<PageImgResVo> pageImgs;
    List<PageEventResVo> pageEvents;
    List<PageButtonResVo> pageBtns;

    /**
     * Primitive fields default to 0 when never set, so an unset time or freeFlag reads as 0.
     */
    private long time;
    private int freeFlag;//: 收费属性 0免费 1收费

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public Integer getTotalPageNum() {
        return totalPageNum;
    }

    public void setTotalPageNum(Integer totalPageNum) {
        this.totalPageNum = totalPageNum;
    }

    public PaintPageResVo getPageRes() {
        return pageRes;
    }

    public void setPageRes(PaintPageResVo pageRes) {
        this.pageRes = pageRes;
    }

    public List<PageImgResVo> getPageImgs() {
        return pageImgs;
    }

    public void setPageImgs(List<PageImgResVo> pageImgs) {
        this.pageImgs = pageImgs;
    }

    public List<PageEventResVo> getPageEvents() {
        return pageEvents;
    }

    public void setPageEvents(List<PageEventResVo> pageEvents) {
        this.pageEvents = pageEvents;
    }

    public List<PageButtonResVo> getPageBtns() {
        return pageBtns;
    }

    public void setPageBtns(List<PageButtonResVo> pageBtns) {
        this.pageBtns = pageBtns;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getFreeFlag() {
        return freeFlag;
    }

    public void setFreeFlag(int freeFlag) {
        this.freeFlag = freeFlag;
    }
}
