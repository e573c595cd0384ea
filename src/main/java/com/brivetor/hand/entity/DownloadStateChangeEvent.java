/*
 * Plain mutable carrier pairing a DownloadInfo with an int download state; the two fields stay
 * null and 0 until their setters run, and the state value is not checked.
 */
package com.brivetor.hand.entity;

import com.brivetor.hand.download.DownloadInfo;

public class DownloadStateChangeEvent {
    private DownloadInfo mDownloadInfo;
    private int mDownloadState;

    public int getDownloadState() {
        return mDownloadState;
    }

    public void setDownloadState(int mDownloadState) {
        this.mDownloadState = mDownloadState;
    }

    public DownloadInfo getDownloadInfo() {
        return mDownloadInfo;
    }

    public void setDownloadInfo(DownloadInfo mDownloadInfo) {
        this.mDownloadInfo = mDownloadInfo;
    }
}
