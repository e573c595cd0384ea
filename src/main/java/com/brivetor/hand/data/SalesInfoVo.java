package com.brivetor.hand.data;

/**
 * 促销信息
 */
public class SalesInfoVo {
}
