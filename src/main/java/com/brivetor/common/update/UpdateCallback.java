package com.brivetor.common.update;

/**
 * 版本更新的回调，由显示更新弹窗的界面实现。
 */
public interface UpdateCallback {

    /** 界面当前可以弹窗 */
    boolean isDialogShowing();

    /** 更新弹窗已显示 */
    void onShowDialog(boolean notNeedLoading);

    /** 用户取消了更新，isCancel 为 true 表示强制更新被取消 */
    void onCancelled(boolean isCancel);
}
