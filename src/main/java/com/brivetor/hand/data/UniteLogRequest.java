/*
 * Unified log report request holding the log type, visit or click, and the message text.
 */
package com.brivetor.hand.data;

/**
 * 统一日志上报请求
 */
public class UniteLogRequest {

    private String logType; // 日志类型 visit/click
    private String msg; // 日志内容

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
