package com.dr.iptv.msg.res.user.store;

import com.dr.iptv.msg.res.base.Response;

/**
 * 收藏删除响应
 */
public class StoreDelResponse extends Response {
}
