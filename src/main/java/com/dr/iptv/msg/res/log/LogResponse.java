package com.dr.iptv.msg.res.log;

import com.dr.iptv.msg.res.base.Response;

/**
 * 日志上报响应
 */
public class LogResponse extends Response {
}
