/*
 * Response subclass for an order outcome, holding five independent payloads: a redirect URL, a QR
 * code URL, an OrderInfo, a BossReqForm and an OrderAuthVo. None of the constructors touch these
 * fields, so each starts null and is filled through its own setter, letting a caller set only the
 * ones that apply. The three constructors forward either nothing, a message alone, or a code and
 * message to Response.
 */
package com.dr.iptv.msg.res.order;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.BossReqForm;
import com.dr.iptv.msg.vo.OrderAuthVo;
import com.dr.iptv.msg.vo.OrderInfo;

public class ProductOrderResponse extends Response {
    private String redirectUrl;
    private OrderInfo orderInfo;
    private String qrCodeUrl;

    public BossReqForm getBossReqForm() {
        return bossReqForm;
    }

    public void setBossReqForm(BossReqForm bossReqForm) {
        this.bossReqForm = bossReqForm;
    }

    public OrderAuthVo getOrderAuthVo() {
        return orderAuthVo;
    }

    public void setOrderAuthVo(OrderAuthVo orderAuthVo) {
        this.orderAuthVo = orderAuthVo;
    }

    private BossReqForm bossReqForm;

    private OrderAuthVo orderAuthVo;


    public ProductOrderResponse(){
        super();
    }

    public ProductOrderResponse(String msg) {
        super(msg);
    }

    public ProductOrderResponse(int code, String msg) {
        super(code, msg);
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }


}
