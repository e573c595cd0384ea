package com.dr.iptv.msg.req.log;

/**
 * 访问日志请求对象
 */
public class AccessLogRequest {
}
