package com.dr.iptv.msg.vo;

/**
 * 富豪榜用户信息
 */
public class RichUserVo {
}
