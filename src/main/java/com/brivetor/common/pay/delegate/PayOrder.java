/*
 * Mutable order record that Gson fills from the page's JSON in JavaScriptDelegate.pay; each
 * channel implementation reads only the subset of fields it needs.
 */
package com.brivetor.common.pay.delegate;

public class PayOrder {
    public String text;
    public String order;
    public String orderNo;
    public String desc;
    public String orderDesc;
    public String price;
    public String channel;
    public String extra;
    public String sign;
    public String custOrderId;

    public String productType;
    public String productId;

    public String steamNo;
    public String tag;
    public String productName;
    public String productSubname;

    public String appCode;
    public String tradeId;
    public String imgUrl;
    public String count;
    public String spec;
    public String specialType;


    public String buyer;
    public String callback_url;
    public String pid;
    public String name;
    public String appId;
    public int code;

    public String cpId;
    public String goodsId;
    public String goodsName;
    public String cpOrderId;
    /**
     * For one channel, JavaScriptDelegate sets this to the JSON amount divided by 100;
     * PayWithKukai passes it as a Double.
     */
    public Double amount;
    /**
     * PayWithKangJia passes this as an Integer; it stays null when the JSON lacks the key.
     */
    public Integer payAmount;
    public String distributionChannels;
    public String useKonkaUserSys;
    public String cpPrivateInfo;
    public int quantity;
    public String notifyUrl;

    public ShafaCustomData customData;
}
