/*
 * Singleton that fetches the available versions, keeps the newest one above
 * ConstantCommon.appVersionCode in latest, and shows an update dialog on the Activity set as
 * callback. The install button opens the APK URL with startActivityForResult, and that Activity
 * must forward its onActivityResult here so a forced update can reopen the dialog. Each successful
 * check replaces latest, so the dialog and isMustUpdate follow the last response.
 */
package com.brivetor.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dr.iptv.msg.res.apk.ApkVersionResponse;
import com.dr.iptv.msg.vo.ApkVersionVo;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.http.JsonCallback;
import com.brivetor.http.NetRequest;
import com.brivetor.process.config.UrlFactory;

/**
 * 版本更新：向服务器查询最新版本，比当前版本新就弹窗提示；强制更新时，退出弹窗关闭或从安装界面返回后会再次弹出。
 */
public class UpdateManager {

    private static final int REQUEST_INSTALL = 0x0A01;
    private static UpdateManager instance;

    private UpdateCallback callback;
    private ApkVersionVo latest;
    private AlertDialog dialog;

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    public void checkUpdate(final boolean notNeedLoading) {
        NetRequest.requestQuietly(UrlFactory.getInstance().apkversionGet(""), null,
                new JsonCallback<ApkVersionResponse>(ApkVersionResponse.class) {
                    @Override
                    public void onSuccess(ApkVersionResponse response) {
                        // Cleared first so that a response with no newer version also drops an
                        // earlier forced-update state. Example: with app code 5 and codes 4, 7 and
                        // 6 in the list, latest ends at 7.
                        latest = null;
                        if (response.getListApkversion() != null) {
                            for (ApkVersionVo vo : response.getListApkversion()) {
                                if (vo.getVersionCode() > ConstantCommon.appVersionCode
                                        && (latest == null || vo.getVersionCode() > latest.getVersionCode())) {
                                    latest = vo;
                                }
                            }
                        }
                        // onShowDialog fires only when a dialog was actually opened by this call.
                        if (latest != null && showLatestDialog() && callback != null) {
                            callback.onShowDialog(notNeedLoading);
                        }
                    }
                });
    }

    public boolean isMustUpdate() {
        return latest != null && latest.getForce() == 1;
    }

    /**
     * 显示最新版本的更新弹窗，没有新版本或界面不能弹窗时不显示。
     */
    public boolean showLatestDialog() {
        // The callback must be an Activity to host the dialog and receive the install result, and
        // its isDialogShowing() must return true.
        if (latest == null || !(callback instanceof Activity) || !callback.isDialogShowing()) {
            return false;
        }
        final Activity activity = (Activity) callback;
        // A visible dialog is not stacked a second time; button clicks dismiss it, so it can open
        // again after the install screen returns.
        if (activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + latest.getVersionName())
                .setMessage(latest.getContent())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(latest.getApkUrl()));
                        activity.startActivityForResult(intent, REQUEST_INSTALL);
                    }
                });
        if (!isMustUpdate()) {
            builder.setNegativeButton("以后再说", null);
        }
        // Runs on back or an outside touch but not on a button click, so only a real cancel
        // reaches onCancelled, with true for a forced update.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                callback.onCancelled(isMustUpdate());
            }
        });
        dialog = builder.show();
        return true;
    }

    /**
     * Shows the dialog again for a forced update, whatever resultCode the install screen returned.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从安装界面返回仍是旧版本时，强制更新再次弹窗
        if (requestCode == REQUEST_INSTALL && isMustUpdate()) {
            showLatestDialog();
        }
    }
}
