package com.dr.iptv.msg.req.media;

/**
 * 媒体播放模式修改请求对象
 */
public class MediaModeRequest {
}
