package com.dr.iptv.msg.vo;

/**
 * 计费请求表单
 */
public class BossReqForm {
}
