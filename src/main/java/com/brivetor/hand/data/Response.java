/*
 * Generic response that adds a typed page payload; isSuccess compares the base code with
 * ResultCodes.RESULT_10000000.
 */
package com.brivetor.hand.data;

import com.brivetor.process.config.ResultCodes;

/**
 * 通用响应：结果码、结果描述和数据 page
 */
public class Response<T> extends com.dr.iptv.msg.res.base.Response {

    private T page; // 数据

    public T getPage() {
        return page;
    }

    public boolean isSuccess() {
        return getCode() == ResultCodes.RESULT_10000000;
    }
}
