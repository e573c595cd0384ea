package com.dr.iptv.msg.res.user.store;

import com.dr.iptv.msg.res.base.Response;

/**
 * 收藏资源编码查询响应
 */
public class StoreCodesResponse extends Response {
}
