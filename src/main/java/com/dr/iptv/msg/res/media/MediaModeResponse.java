package com.dr.iptv.msg.res.media;

import com.dr.iptv.msg.res.base.Response;

/**
 * 媒体播放模式修改响应
 */
public class MediaModeResponse extends Response {
}
