package com.dr.iptv.msg.vo;

/**
 * 奖品信息
 */
public class PrizeVo {
}
