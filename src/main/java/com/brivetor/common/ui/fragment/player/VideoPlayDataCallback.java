/*
 * Turns PlayListPageLoader results into handler messages for VideoPlayFragment, reading its public
 * playHandler, exitDelayMs, playerService and ready fields. A refresh load that returns data waits
 * until the fragment's player service exists and is ready, then sends message 34. An empty refresh
 * or any failure shows a toast and schedules message 18 after exitDelayMs. A non-refresh load
 * sends message 39 at once.
 */
package com.brivetor.common.ui.fragment.player;

import android.content.Context;
import android.util.Log;

import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.common.service.player.PlayListPageLoader;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.logging.ToastUtils;
import com.ott.handbook.R;

public class VideoPlayDataCallback extends PlayListPageLoader {
    VideoPlayFragment fragment;

    public VideoPlayDataCallback(Context context, VideoPlayFragment fragment, int pageSize) {
        super(context, pageSize);
        this.fragment = fragment;
    }

    @Override
    public void onDataLoaded(boolean refresh, PageBean<ResVo> resVoPageBean) {
        Log.i(tag, "getDataSuccessAfter: 播控页请求数据回调成功");
        if (refresh) {
            // A null page or an empty list on refresh means there is nothing to play, so the exit
            // message is scheduled instead of playback.
            if (resVoPageBean == null || resVoPageBean.getDataList().size() <= 0) {
                ToastUtils.showStringRes(AppCommon.getInstance(), R.string.finish_none_playRes);
                HandlerUtil.sendDelayedMessage(fragment.playHandler, 18, fragment.exitDelayMs);
                return;
            }

            // 等待播放服务就绪后再发送播放消息
            fragment.playHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (fragment.playerService != null && fragment.ready) {
                        Log.i(tag, "runSeek: 在子线程里准备好播放之前的操作");
                        HandlerUtil.sendEmptyMessage(fragment.playHandler, 34);
                    } else {
                        fragment.playHandler.postDelayed(this, 500);
                    }
                }
            });
        } else {
            // Loads that are not a refresh go straight to message 39, with no emptiness check.
            HandlerUtil.sendEmptyMessage(fragment.playHandler, 39);
        }
    }

    @Override
    public void onDataFailed(boolean refresh, PageBean<ResVo> page) {
        Log.i(tag, "getDataFailAfter: 播控页请求数据回调失败");
        ToastUtils.showStyledText(AppCommon.getInstance(), "获取播放数据失败，退出播放");
        // Failures take the same delayed exit path as an empty refresh, whether or not refresh is
        // set.
        HandlerUtil.sendDelayedMessage(fragment.playHandler, 18, fragment.exitDelayMs);
    }
}
