package com.dr.iptv.msg.res.play;

import com.dr.iptv.msg.res.base.Response;

/**
 * 播放背景音乐列表响应
 */
public class PlayBgListResponse extends Response {
}
