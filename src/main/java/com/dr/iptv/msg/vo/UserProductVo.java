package com.dr.iptv.msg.vo;

/**
 * 用户产品信息
 */
public class UserProductVo {
}
