/*
 * Holds one global static flag that other code sets and reads; it defaults to false.
 */
package com.brivetor.common.constant;

public class TestCommon {
    //是否是免费版
    public static boolean isFree;



}
