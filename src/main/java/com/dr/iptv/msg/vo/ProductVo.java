package com.dr.iptv.msg.vo;

/**
 * 产品信息
 */
public class ProductVo {
}
