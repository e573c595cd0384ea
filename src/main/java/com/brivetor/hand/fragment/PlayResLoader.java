/*
 * Connects the paged resource loader to the video play fragment by turning load results into
 * messages on the fragment's UI handler. An empty or failed load shows a toast and sends message
 * 18 after the fragment's showDelayMs delay. A usable refresh sends message 34 half a second
 * later, and a non-refresh load sends message 39 at once.
 */
package com.brivetor.hand.fragment;

import android.content.Context;
import android.util.Log;

import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.logging.ToastUtils;
import com.ott.handbook.R;

/**
 * 分页加载播放资源
 * 根据资源位置获取资源列表
 */
public class PlayResLoader extends PagedResLoader {

    HandVideoPlayFragment playFragment;

    public PlayResLoader(Context context, HandVideoPlayFragment fragment, int pageSize) {
        super(context, pageSize);
        this.playFragment = fragment;
    }

    @Override
    public void onDataLoaded(boolean needRefresh, PageBean<ResVo> pageCache) {
        // load and reload always pass true, so the 39 branch is reached only if needRefresh is
        // false.
        if (needRefresh) {
            // A null page or an empty list is handled like a failure, so message 34 is only sent
            // when there is at least one item.
            if (pageCache == null || pageCache.getDataList().size() <= 0) {
                ToastUtils.showStringRes(AppCommon.getInstance(), R.string.finish_none_playRes);
                HandlerUtil.sendDelayedMessage(playFragment.uiHandler, 18, playFragment.showDelayMs);
                return;
            }
            playFragment.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HandlerUtil.sendEmptyMessage(playFragment.uiHandler, 34);
                }
            }, 500);
        }else {
            HandlerUtil.sendEmptyMessage(playFragment.uiHandler, 39);
        }
    }

    @Override
    public void onDataFailed(boolean needRefresh, PageBean<ResVo> pageCache) {
        // Every failure, whatever its cause, ends with the same toast and delayed message 18.
        ToastUtils.showStyledText(AppCommon.getInstance(), "获取播放数据失败，退出播放");
        HandlerUtil.sendDelayedMessage(playFragment.uiHandler, 18, playFragment.showDelayMs);
    }

    @Override
    public void onFailed(String errMsg) {
        // Only logged; no handler message is sent.
        Log.i(tag, "errMsg: " + errMsg);
    }
}
