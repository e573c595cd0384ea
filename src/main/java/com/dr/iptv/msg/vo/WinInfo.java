package com.dr.iptv.msg.vo;

/**
 * 中奖信息
 */
public class WinInfo {
}
