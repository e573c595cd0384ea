package com.dr.iptv.msg.vo;

/**
 * 用户活动信息
 */
public class UserActInfoVo {
}
