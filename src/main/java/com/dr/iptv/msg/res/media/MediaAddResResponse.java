package com.dr.iptv.msg.res.media;

import com.dr.iptv.msg.res.base.Response;

/**
 * 媒体添加资源响应
 */
public class MediaAddResResponse extends Response {
}
