package com.brivetor.hand.data;

/**
 * 弹窗促销信息请求
 */
public class PopupSalesInfoGetRequest {
}
