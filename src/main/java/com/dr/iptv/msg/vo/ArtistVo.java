package com.dr.iptv.msg.vo;

/**
 * 歌手（作者）信息
 */
public class ArtistVo {
}
