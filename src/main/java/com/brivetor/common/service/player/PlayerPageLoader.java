/*
 * Plays the selected item of a loaded playlist page in a fragment once the fragment's player is
 * usable. When a load with autoPlay succeeds, it shows a toast and stops if the page is empty.
 * Otherwise it posts a task to the given Handler that checks the fragment's player service and
 * ready flag, retrying every 500 ms until both hold. Every failure shows the same no-data toast.
 */
package com.brivetor.common.service.player;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.common._base.universal.BasePlayFragment;
import com.brivetor.common.application.AppCommon;
import com.brivetor.logging.ToastUtils;
import com.ott.handbook.R;

public class PlayerPageLoader extends PlayListPageLoader {
    private BasePlayFragment fragment;
    private Handler handler;

    public PlayerPageLoader(Context context, Handler handler, BasePlayFragment fragment, int pageSize) {
        super(context, pageSize);
        // These null checks run after the superclass constructor has already stored the context;
        // fragment is not checked.
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        if (handler == null) {
            throw new NullPointerException("handler is null");
        }
        this.handler = handler;
        this.fragment = fragment;
    }

    @Override
    public void onDataLoaded(final boolean autoPlay, PageBean<ResVo> data) {
        Log.i(tag, "getDataSuccessAfter: \u64ad\u63a7\u9875\u8bf7\u6c42\u6570\u636e\u56de\u8c03\u6210\u529f");
        // Loads without autoPlay are accepted, but nothing is done with them.
        if (autoPlay) {
            if (data == null || data.getDataList().size() <= 0) {
                ToastUtils.showStringRes(AppCommon.getInstance(), R.string.no_data_no_play);
                return;
            }
            Log.i(tag, "getDataSuccessAfter: ");
            // The task runs on the Handler's thread, and it keeps reposting itself for as long as
            // the fragment is not ready. getSelectedRes is read when the task finally runs, so a
            // later load can change which item is played.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (fragment.playerService != null && fragment.ready) {
                        Log.i(tag, "run: \u5728\u5b50\u7ebf\u7a0b\u91cc\u51c6\u5907\u597d\u64ad\u653e\u4e4b\u524d\u7684\u64cd\u4f5c");
                        fragment.playByVo(getSelectedRes());
                    } else {
                        Log.i(tag, "run: \u5faa\u73af\u5224\u65admBasePlayFragment.playerService = " + fragment.playerService + "mBasePlayFragment.hasCreateSurfaceHolder = " + fragment.ready);
                        handler.postDelayed(this, 500);
                    }
                }
            });
        }
    }

    @Override
    public void onDataFailed(boolean autoPlay, PageBean<ResVo> data) {
        Log.i(tag, "getDataFailAfter: \u64ad\u63a7\u9875\u8bf7\u6c42\u6570\u636e\u56de\u8c03\u5931\u8d25");
        ToastUtils.showStringRes(AppCommon.getInstance(), R.string.no_data_no_play);
    }
}
