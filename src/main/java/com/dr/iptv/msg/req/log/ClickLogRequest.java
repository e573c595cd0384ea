package com.dr.iptv.msg.req.log;

/**
 * 点击日志请求对象
 */
public class ClickLogRequest {
}
