package com.brivetor.common.pay;

/**
 * Called once pay setup has produced a user id and auth info.
 */
public interface PayInitListener {
    /**
     * 支付初始化，返回结果
     *
     * @param userIdStr 用户ID
     * @param authStr   鉴权初始化返回的信息
     */
    void payInitResult(String userIdStr, String authStr);
}
