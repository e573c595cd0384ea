/*
 * Playback data for one resource: code and total time can be set, while play URL and time are only
 * read here and stay null or 0 unless filled by reflection.
 */
package com.dr.iptv.msg.vo;

/**
 * 播放资源信息
 */
public class PlayResVo {

    private String code; // 资源编码
    private String playurl; // 播放地址
    private long time; // 时间
    private int allTime; // 总时长，单位秒

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPlayurl() {
        return playurl;
    }

    public long getTime() {
        return time;
    }

    public int getAllTime() {
        return allTime;
    }

    /**
     * Stores any int as given; zero or negative totals are not checked.
     */
    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }
}
