package com.dr.iptv.msg.res.user.play;

import com.dr.iptv.msg.res.base.Response;

/**
 * 播放历史删除响应
 */
public class PlayHisDelResponse extends Response {
}
