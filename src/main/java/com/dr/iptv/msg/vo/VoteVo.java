package com.dr.iptv.msg.vo;

/**
 * 投票信息
 */
public class VoteVo {
}
