package com.dr.iptv.msg.req.media;

/**
 * 媒体资源列表操作请求对象
 */
public class MediaResListOptRequest {
}
