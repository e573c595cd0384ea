package com.brivetor.hand.data;

/**
 * 会员登录信息
 */
public class LoginInfoVo {
}
