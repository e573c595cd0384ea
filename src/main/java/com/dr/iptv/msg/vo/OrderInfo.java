package com.dr.iptv.msg.vo;

/**
 * 订单信息
 */
public class OrderInfo {
}
