package com.dr.iptv.msg.req.media;

/**
 * 媒体添加资源请求对象
 */
public class MediaAddResRequest {
}
