/*
 * Carries the common result of a reply: stream number, result code and description. Constructors
 * fill none, the text, code and text, or all three, and only code and text can be read back.
 */
package com.dr.iptv.msg.res.base;

/**
 * 响应基类：流水号、结果码、结果描述
 */
public class Response {

    private String streamNo; // 流水号
    private int code; // 结果码，10000000 为成功
    private String text; // 结果描述

    /**
     * Leaves code at 0 and both strings null.
     */
    public Response() {
    }

    public Response(String text) {
        this.text = text;
    }

    public Response(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public Response(String streamNo, int code, String text) {
        this.streamNo = streamNo;
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
