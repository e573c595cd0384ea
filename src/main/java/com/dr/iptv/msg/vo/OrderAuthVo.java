package com.dr.iptv.msg.vo;

/**
 * 订购鉴权信息
 */
public class OrderAuthVo {
}
