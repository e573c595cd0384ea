/*
 * After the base init, replays the launch parameters held in the static initCallback and starts an
 * update check with this activity as the callback. The update callbacks feed back into the screen:
 * a shown update dialog may trigger a refresh, cancelling acts like a back press, and while an
 * update is mandatory, dismissing any dialog shows the latest-version dialog again.
 */
package com.brivetor.hand.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.brivetor.common.update.UpdateCallback;
import com.brivetor.common.update.UpdateManager;
import com.brivetor.hand.util.IntentParser;
import com.brivetor.logging.Logger;

public class HandHomeActivityApp extends HandBookHomeActivity implements UpdateCallback {
    /**
     * Static launch parameters, read in init to open a target screen after the home screen is
     * built.
     */
    public static IntentParser.IntentParams initCallback;

    @Override
    protected void init() {
        super.init();
        // 外部启动带的跳转参数，进入首页后再打开目标界面
        new IntentParser().skipTo(baseActivityInitiator, initCallback);

        //启动应用的时候主动调用版本更新检测
        UpdateManager.getInstance().setCallback(this);
        UpdateManager.getInstance().checkUpdate(true);
    }

    @Override
    public void onShowDialog(boolean notNeedLoading) {
        if (!notNeedLoading) {
            // The refresh runs only when the callback reports that loading is needed.
            refreshIfLoggedIn();
        }
    }

    @Override
    public void onCancelled(boolean isCancel) {
        if (isCancel) {
            // Cancelling the update is handled the same way as pressing back.
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(TAG, "onActivityResult: requestCode = " + requestCode + " ,resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to UpdateManager after the base class has handled them.
        UpdateManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // While an update is mandatory, closing any dialog brings the latest-version dialog back.
        if (UpdateManager.getInstance().isMustUpdate()) {
            UpdateManager.getInstance().showLatestDialog();
        }
    }

    @Override
    public boolean isDialogShowing() {
        return true;//所有环境有弹窗
    }
}
