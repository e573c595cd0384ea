/*
 * Mutable record of one resource, filled field by field. Artist code, artist name and total time
 * have setters but no getters, so they are write-only here, while the other six fields can be both
 * set and read. It adds playback progress and total time to the fields ListDetailVo reads.
 */
package com.dr.iptv.msg.vo;

/**
 * 资源（绘本）信息
 */
public class ResVo {

    private String code; // 资源编码
    private String name; // 资源名称
    private String image; // 海报图片
    private String artistCode; // 作者编码
    private String artistName; // 作者名称
    private int flag; // 收藏标记
    private int freeFlag; // 免费标记
    /**
     * Any int is stored; nothing checks it against allTime or against zero.
     */
    private int process; // 播放进度
    /**
     * The unit, seconds or pages, is not kept in any field, so the reader has to know it from
     * context.
     */
    private int allTime; // 总时长/总页数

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * No getter matches this setter, so the value can only be read back through reflection.
     */
    public void setArtistCode(String artistCode) {
        this.artistCode = artistCode;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFreeFlag() {
        return freeFlag;
    }

    public void setFreeFlag(int freeFlag) {
        this.freeFlag = freeFlag;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }
}
