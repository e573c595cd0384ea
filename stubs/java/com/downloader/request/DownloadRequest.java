// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry serves: only
// the members this app calls. The file is fetched with OkHttp on a background thread into
// dirPath/fileName (through a ".temp" file, renamed when complete); the listener is called on the
// main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadRequest implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnDownloadListener listener;
    private volatile boolean cancelled;
    private volatile Call call;
    private volatile long totalBytes;
    private volatile long downloadedBytes;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public int start(OnDownloadListener onDownloadListener) {
        listener = onDownloadListener;
        PRDownloader.enqueue(this);
        // The id returned is this object's hash code, so repeated requests for the same url and
        // file get different ids, unlike PRDownloader, which derives the id from url, dirPath and
        // fileName.
        return hashCode();
    }

    /** 文件总字节数；服务器未给出长度时，下载完成后为实际写入的字节数 */
    public long getTotalBytes() {
        return totalBytes;
    }

    public void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    @Override
    public void run() {
        File dir = new File(dirPath);
        File temp = new File(dir, fileName + ".temp");
        try {
            if (cancelled) {
                return;
            }
            Request request;
            try {
                request = new Request.Builder().url(url).build();
            } catch (IllegalArgumentException e) {
                deliverError(new Error(false, e));
                return;
            }
            call = PRDownloader.getClient().newCall(request);
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    deliverError(new Error(true, new IOException("HTTP " + response.code())));
                    return;
                }
                totalBytes = body.contentLength();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        downloadedBytes += n;
                    }
                }
            }
            if (cancelled) {
                temp.delete();
                return;
            }
            if (totalBytes <= 0) {
                totalBytes = downloadedBytes;
            }
            File target = new File(dir, fileName);
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                deliverError(new Error(false, new IOException("cannot rename " + temp + " to " + target)));
                return;
            }
            MAIN.post(() -> {
                if (!cancelled) {
                    listener.onDownloadComplete();
                }
            });
        } catch (IOException e) {
            temp.delete();
            if (!cancelled) {
                deliverError(new Error(false, e));
            }
        } finally {
            PRDownloader.finished(this);
        }
    }

    private void deliverError(final Error error) {
        MAIN.post(() -> {
            if (!cancelled) {
                listener.onError(error);
            }
        });
    }
}
