package com.dr.iptv.msg.vo;

/**
 * 专辑信息
 */
public class AlbumVo {
}
