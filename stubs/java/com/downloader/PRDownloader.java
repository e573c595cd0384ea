// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry serves: only
// the members this app calls. Downloads run for real through OkHttp on background threads; the
// listener is called on the main thread.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class PRDownloader {
    private static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();
    private static OkHttpClient client;
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Set<DownloadRequest> running = new HashSet<>();

    private PRDownloader() {
    }

    /**
     * The context is ignored in this stub, unlike PRDownloader, which keeps it to open its
     * download database when the config enables one.
     */
    public static synchronized void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
        client = null;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** 取消所有未完成的下载 */
    public static void cancelAll() {
        DownloadRequest[] requests;
        synchronized (running) {
            requests = running.toArray(new DownloadRequest[0]);
            running.clear();
        }
        for (DownloadRequest request : requests) {
            request.cancel();
        }
    }

    /** 下载用的 OkHttp 客户端，超时取自配置 */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                    .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

    /** 由 DownloadRequest.start 调用：登记并放到后台线程执行 */
    public static void enqueue(DownloadRequest request) {
        synchronized (running) {
            running.add(request);
        }
        executor.execute(request);
    }

    /** 下载结束（完成、出错或取消）后移除登记 */
    public static void finished(DownloadRequest request) {
        synchronized (running) {
            running.remove(request);
        }
    }
}
