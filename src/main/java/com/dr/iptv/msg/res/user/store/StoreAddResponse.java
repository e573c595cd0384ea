package com.dr.iptv.msg.res.user.store;

import com.dr.iptv.msg.res.base.Response;

/**
 * 收藏添加响应
 */
public class StoreAddResponse extends Response {
}
