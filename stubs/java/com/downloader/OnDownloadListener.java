// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry serves: only
// the members this app calls. Both methods are called on the main thread.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
