package com.dr.iptv.msg.vo;

/**
 * 专辑资源
 */
public class AlbumResVo {
}
