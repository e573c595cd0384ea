/*
 * Response carrying one SalesInfoVo for a popup on top of the base Response. salesInfo stays null
 * unless setSalesInfo is called, and the constructors only forward status code, error code and
 * message.
 */
package com.brivetor.hand.data;

import com.dr.iptv.msg.res.base.Response;

public class PopupSalesInfoGetResponse extends Response {
    private SalesInfoVo salesInfo;

    public PopupSalesInfoGetResponse() {
        super();
    }

    public PopupSalesInfoGetResponse(String errCode, int statusCode, String message) {
        super(errCode, statusCode, message);
    }

    public PopupSalesInfoGetResponse(int statusCode, String message) {
        super(statusCode, message);
    }

    public SalesInfoVo getSalesInfo() {
        return salesInfo;
    }

    public void setSalesInfo(SalesInfoVo salesInfo) {
        this.salesInfo = salesInfo;
    }
}
