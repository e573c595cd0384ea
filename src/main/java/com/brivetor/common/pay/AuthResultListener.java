package com.brivetor.common.pay;

/**
 * Auth callback. The result is untyped, so receivers must cast it themselves.
 */
public interface AuthResultListener {
    /**
     * @param auth   鉴权状态码
     * @param result 鉴权返回的数据
     */
    void authResult(int auth, Object result);

}
