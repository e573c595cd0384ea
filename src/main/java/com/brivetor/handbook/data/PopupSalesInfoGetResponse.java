/*
 * Returns one SalesInfoVo for a popup inside the inherited Response. The argument constructors
 * only pass status values to the parent.
 */
package com.brivetor.handbook.data;

import com.dr.iptv.msg.res.base.Response;

public class PopupSalesInfoGetResponse extends Response {
    /**
     * Null until setSalesInfo runs, so replies built from status values alone carry no sales
     * object.
     */
    private SalesInfoVo salesInfo;

    public PopupSalesInfoGetResponse() {
    }

    public PopupSalesInfoGetResponse(String code, int status, String message) {
        super(code, status, message);
    }

    public PopupSalesInfoGetResponse(int status, String message) {
        super(status, message);
    }

    public SalesInfoVo getSalesInfo() {
        return salesInfo;
    }

    public void setSalesInfo(SalesInfoVo salesInfo) {
        this.salesInfo = salesInfo;
    }
}
