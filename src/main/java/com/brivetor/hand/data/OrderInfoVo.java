/*
 * Order record exposing payment time, product name, payment type, price and status through getters
 * only; it has no setters.
 */
package com.brivetor.hand.data;

/**
 * 订购记录
 */
public class OrderInfoVo {

    private String payTime; // 支付时间（毫秒）
    private String proName; // 产品名称
    private String payTypeStr; // 支付方式
    private int price; // 价格（分）
    private int status; // 订单状态

    public String getPayTime() {
        return payTime;
    }

    public String getProName() {
        return proName;
    }

    public String getPayTypeStr() {
        return payTypeStr;
    }

    /**
     * Price is in fen, so 1990 means 19.90 yuan.
     */
    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }
}
