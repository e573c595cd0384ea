/*
 * Starts file downloads through PRDownloader and reports their outcome as DownloadStateChangeEvent
 * posts on the default EventBus. Both public download overloads pack their arguments into a
 * DownloadTask and a DownloadInfo, then hand off to the three-argument download. That method
 * checks the network, starts an asynchronous request into the app cache directory and returns a
 * random flag for the call. The DownloadInfo passed in is overwritten by sendEvent and becomes the
 * event's payload, so subscribers and the caller share one instance.
 */
package com.brivetor.hand.download;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.IntDef;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import com.brivetor.common.application.AppCommon;
import com.brivetor.hand.entity.DownloadStateChangeEvent;
import com.brivetor.hand.helper.NetUtils;
import com.brivetor.logging.StringHashUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.UUID;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载管理工具类
 */
public final class DownloadFileUtil {

    private static int retryCount = 0;

    private static final int CONNOECTION_TIMEOUT = 30000;
    private static final int READ_TIMEOUT = 10000;

    // 分块保存的内存数据大小,1024*100个字节即100K
    private static final int SAVADATASIZE = 1024 * 100;

    // 下载启动
    public static final int DOWNLOAD_START = 0;
    // 下载完成
    public static final int DOWNLOAD_END = 1;
    // 下载失败
    public static final int DOWNLOAD_ERROR = 2;
    // 下载暂停
    public static final int DOWNLOAD_PAUSE = 3;

    // 启动错误提示框,致命错误
    public static final int DOWNLOAD_ERROR_DIALOG = 4;

    // 重试下载次数
    public static final int RETRY_DOWNLOD_TIMES = 3;

    private static boolean isDebug;

    private static final Pattern CONTENT_RANGE = Pattern.compile("(\\d+)-(\\d+)/(\\d+)");

    /**
     * Carries one request's data from the public overloads into download and its listener
     * callbacks.
     */
    private static class DownloadTask {

        /**
         * 下载总共多少长度
         */
        public long fileSize;

        /**
         * 下载开始位移
         */
        public long startPoint;

        public String url;

        public String savePath;

        public String resName;

        public String resPage;

        public String flag;

        public Context context;

        @Override
        public String toString() {
            return "DownloadTask [fileSize=" + fileSize + ", startPoint=" + startPoint + "]";
        }

    }

    /**
     * A negative info.fileSize starts at offset 0, e.g. -1 gives startPoint 0; the task context is
     * always the application instance, whatever context is passed.
     */
    public static String download(Context context, DownloadInfo info) {
        DownloadTask task = new DownloadTask();
        task.url = info.downloadUrl;
        task.savePath = info.savePath;
        task.startPoint = info.fileSize < 0 ? 0 : info.fileSize;

        task.context = AppCommon.getInstance();
        task.fileSize = info.fileSize;
        return download(context, task, info);
    }

    /**
     * @param startPoint 下次的起始位移
     * @param resName    资源名称 电视剧名称
     * @return 下载标识,无网络时为 null
     */
    public static String download(Context context, String url, String savePath, long startPoint, long fileSize,
                                  Handler uiHandler, String resPage, String resName) {
        DownloadTask task = new DownloadTask();
        task.url = url;
        task.resPage = resPage;
        task.savePath = savePath;
        task.resName = resName;
        task.startPoint = startPoint < 0 ? 0 : startPoint;
        DownloadInfo info = new DownloadInfo();
        info.savePath = savePath;
        info.downloadUrl = url;
        // Derived from the URL hash, so two calls with the same URL get the same key.
        info.primaryKey = StringHashUtil.hash(url);
        // The long offset is narrowed to int to fit DownloadInfo.fileSize.
        info.fileSize = (int) startPoint;
        // Falls back to the given context, even when it is null, only when no application context
        // can be had; otherwise it uses the application context, which outlives the caller.
        if (context == null || context != null && context.getApplicationContext() == null) {
            task.context = context;
        } else {
            task.context = context.getApplicationContext();
        }
        task.fileSize = fileSize;
        return download(context, task, info);
    }

    public static String download(Context context, DownloadTask task, DownloadInfo downloadInfo) {

        // Created before the try block so the catch path can still return it and pass it to clear.
        final String flag = UUID.randomUUID().toString();
        try {
            task.flag = flag;
            if (isDebug) {
                System.out.println("DownloadFileUtil downloadTaskMap  page:" + task.resPage + " url=" + task.url);
            }
            // With no network, no request is made: an error event is posted and null is returned
            // instead of a flag.
            if (!NetUtils.isNetworkAvailable(task.context)) {
                sendEvent(downloadInfo, DOWNLOAD_ERROR, flag, 0, task.url, task.savePath, null, 0);
                return null;
            }
            final long startLogTime = System.currentTimeMillis();
            // The target is the app cache directory under a name taken from the URL hash minus its
            // first character; task.savePath is not used as the target and is only echoed in error
            // events.
            final String fileName = StringHashUtil.hash(task.url).substring(1);
            final String dirPath = AppCommon.getInstance().getCacheDir().getAbsolutePath();
            final DownloadRequest request = PRDownloader.download(task.url, dirPath, fileName).build();
            // Callbacks arrive later, after this method has returned the flag.
            request.start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    // 下载完成,耗时以秒计
                    sendEvent(downloadInfo, DOWNLOAD_END, flag, request.getTotalBytes(), task.url, dirPath + "/" + fileName, fileName, (double) ((System.currentTimeMillis() - startLogTime) / 1000.0));
                }

                @Override
                public void onError(com.downloader.Error error) {
                    // Failures report size 0, no file name and the caller's original savePath.
                    sendEvent(downloadInfo, DOWNLOAD_ERROR, flag, 0, task.url, task.savePath, null, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            sendEvent(downloadInfo, DOWNLOAD_ERROR, flag, 0, task.url, task.savePath, null, 0);
            clear(flag);
        }
        return flag;
    }

    /**
     * Lint restricts sendEvent's state argument to these four; DOWNLOAD_ERROR_DIALOG is not among
     * them.
     */
    @IntDef({
            DOWNLOAD_START, DOWNLOAD_END, DOWNLOAD_ERROR, DOWNLOAD_PAUSE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DownloadState {
    }

    /**
     * Writes the outcome into the caller's DownloadInfo in place before posting, so every
     * subscriber receives that same object; downloadSize is narrowed to int for fileSize.
     */
    private static void sendEvent(DownloadInfo downloadInfo, @DownloadFileUtil.DownloadState int downloadState,
                                  String flag, long downloadSize, String downloadUrl,
                                  String savePath, String fileName, double downLoadTime/*下载花费总时间秒*/) {
        downloadInfo.downloadUrl = downloadUrl;
        downloadInfo.savePath = savePath;
        downloadInfo.fileName = fileName;
        downloadInfo.time = downLoadTime;
        downloadInfo.fileSize = (int) downloadSize;
        DownloadStateChangeEvent event = new DownloadStateChangeEvent();
        event.setDownloadState(downloadState);
        event.setDownloadInfo(downloadInfo);
        EventBus.getDefault().post(event);
    }

    private static void clear(String flag) {

    }

    public static long getDownloadSize(String flag) {

        return 0;
    }

    public static long getFileLength(String remoteUrl) {

        return 0;
    }

    public static void cancelDownload(String flag) {

    }

    public static void cancelAllDownload() {
        // Cancels every request held by PRDownloader, not only the ones started here.
        PRDownloader.cancelAll();
    }

    /**
     * Byte range of one download part, with a JSON round-trip for persisting it.
     */
    private static class DownloadThreadInfo {

        public long startPoint;

        public long endPoint;

        public long curPoint;

        public String toJSon() {
            JSONObject json = new JSONObject();
            try {
                json.put("startPoint", startPoint);
                json.put("endPoint", endPoint);
                json.put("curPoint", curPoint);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        /**
         * On malformed JSON the stack trace is printed and fields not yet parsed stay 0, so an
         * instance is always returned.
         */
        public static DownloadThreadInfo fromJSon(String jsonStr) {
            DownloadThreadInfo info = new DownloadThreadInfo();
            try {
                JSONObject json = new JSONObject(jsonStr);
                info.startPoint = json.getLong("startPoint");
                info.endPoint = json.getLong("endPoint");
                info.curPoint = json.getLong("curPoint");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return info;
        }
    }

    private DownloadFileUtil() {
    }
}
