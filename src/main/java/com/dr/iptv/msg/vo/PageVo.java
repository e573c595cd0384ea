/*
 * Describes one page: an id, a version type, background image, notice and video addresses, and
 * several ElementVo lists. It also holds a ResVo video list, floors as a list of ElementVo lists,
 * and a flag for unsubscribing. Only getDynrecs and getLayrecs replace a null list with a new
 * empty one stored in the field, so callers can add to those lists directly. The other list
 * getters return null until their setter is called.
 */
package com.dr.iptv.msg.vo;

import java.util.ArrayList;
import java.util.List;

public class PageVo {

    private String pageId; // 页面编号
    private int type; // 页面版本类型
    private String bgImage; // 背景图片地址
    private String notice; // 公告文本信息地址
    private String video; // 背景视频地址

    
    private List<ElementVo> dynrecs; // 动态recs(动态预览)
    private List<ElementVo> layrecs; // 访问recs(落地页面)
    private List<ElementVo> pagerecs; // 本页面recs
    private List<ResVo> videolist; // 视频列表
    private List<ElementVo> extrecs;//标签图标
    /**
     * Each inner list holds the elements of one floor.
     */
    private List<List<ElementVo>> floors;//楼层
    
    private int orderFlag; //退订标记


    public List<List<ElementVo>> getFloors() {
        return floors;
    }
    public void setFloors(List<List<ElementVo>> floors) {
        this.floors = floors;
    }
    public String getPageId() {
        return pageId;
    }
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getBgImage() {
        return bgImage;
    }
    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }
    public String getNotice() {
        return notice;
    }
    public void setNotice(String notice) {
        this.notice = notice;
    }
    public String getVideo() {
        return video;
    }
    public void setVideo(String video) {
        this.video = video;
    }
    /**
     * The created list is kept in the field, so later calls return the same instance; after
     * setDynrecs(null), the next call creates a fresh empty list.
     */
    public List<ElementVo> getDynrecs() {
        if(dynrecs==null){
            dynrecs = new ArrayList<ElementVo>();
        }
        return dynrecs;
    }
    public void setDynrecs(List<ElementVo> dynrecs) {
        this.dynrecs = dynrecs;
    }
    /**
     * Same lazy creation as getDynrecs, so this getter never returns null.
     */
    public List<ElementVo> getLayrecs() {
        if(layrecs==null){
            layrecs = new ArrayList<ElementVo>();
        }
        return layrecs;
    }
    public void setLayrecs(List<ElementVo> layrecs) {
        this.layrecs = layrecs;
    }
    /**
     * Unlike dynrecs and layrecs, this getter returns null until setPagerecs is called.
     */
    public List<ElementVo> getPagerecs() {
        return pagerecs;
    }
    public void setPagerecs(List<ElementVo> pagerecs) {
        this.pagerecs = pagerecs;
    }
    public List<ResVo> getVideolist() {
        return videolist;
    }
    public void setVideolist(List<ResVo> videolist) {
        this.videolist = videolist;
    }
    public List<ElementVo> getExtrecs() {
        return extrecs;
    }
    public void setExtrecs(List<ElementVo> extrecs) {
        this.extrecs = extrecs;
    }
    public int getOrderFlag() {
        return orderFlag;
    }
    public void setOrderFlag(int orderFlag) {
        this.orderFlag = orderFlag;
    }

    
    
}
