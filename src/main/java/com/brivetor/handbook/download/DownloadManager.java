/*
 * Queues resource downloads as DownloadInfo rows in a database and runs them a few at a time. A
 * content observer on the DownloadInfo URI debounces each change into an UPDATE_DOWNLIST message;
 * the handler reloads the list for the current resource code and starts the first waiting row
 * while the pool holds fewer than DOWNLOADING_SIZE tasks. Each started task gets its own Handler
 * that maps DownloadFileUtil messages to row states, refreshes the cached list and tells state
 * listeners which items are unfinished. Completion is saved on a worker thread and posted back to
 * clear the pool slot. A shared connectivity receiver re-queues paused or failed rows on reconnect
 * and pauses waiting or running rows on disconnect; start must run first to store the context and
 * register the observer and the receiver.
 */
package com.brivetor.handbook.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.brivetor.handbook.data.PageImgResVo;
import com.brivetor.handbook.data.PlayPageResVo;
import com.brivetor.handbook.database.DefaultDAO;
import com.brivetor.handbook.helper.g;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadManager {

    /**
     * Held by strong reference and shared by every caller; the static receiver walks this list on
     * each connectivity broadcast.
     */
    private static final List<NetworkConnectivityChangeListener> NETWORKCONNECTIVITYCHANGELISTENERLIST;
    private static DownloadManager mInstance;
    public static final String TAG = "DownloadManager";
    /**
     * Read and written only while holding its own monitor in the register and unregister methods,
     * so the receiver is registered at most once per empty-to-non-empty cycle of the listener
     * list.
     */
    private static final AtomicBoolean isRegistNetworkConnectivityChangeReceiver;
    private static final BroadcastReceiver networkConnectivityChangeReceiver;
    private Context mContext;
    /**
     * Tasks handed to DownloadFileUtil; an entry leaves on error or on completion (visible rows
     * only), and the whole pool is cleared by start, stop, delAllDownloadInfo and every
     * connectivity change.
     */
    private ArrayList<DownloadInfo> downloadListPool = new ArrayList<DownloadInfo>(); // 正在下载池
    /**
     * With 3, the UPDATE_DOWNLIST handler starts nothing while the pool already holds 3 entries.
     */
    private static int DOWNLOADING_SIZE = 3; // 同时可以下载多少个任务
    /**
     * Cached list: replaced on each UPDATE_DOWNLIST reload, loaded once on demand by
     * getDownloadList(context), and patched in place by the task handlers and setDownloadState.
     */
    private List<DownloadInfo> downloadList; // 所有任务列表（包含等待和正在的）
    /**
     * Holds a copy of the last list sent to state listeners.
     */
    private List<DownloadInfo> downloadingList; // 正在下载的任务
    /**
     * musicDownFlag keeps the value returned by DownloadFileUtil.download for the most recently
     * started task.
     */
    private String musicDownFlag = "", SHAREDPREFERENCES_KEY_IS_START = "downloadmanager_is_start";

    /**
     * Set only through setCurrentDownloadPage; a value above 0 makes the reload put this page's
     * rows first.
     */
    private int mCurrentPageName;//着陆页断点续传，当前的页标识符
    /**
     * Overwritten by download() with the resCode of the last valid item it sees, so reloads follow
     * the most recently queued resource.
     */
    private long mCurrentPageResCode;//着陆页断点续传，当前的着陆页素材id

    /**
     * UPDATE_DOWNLIST is the only message code mHandler handles; it is removed and re-sent so
     * bursts of changes collapse into one reload.
     */
    public static final int UPDATE_DOWNLIST = 0, GET_DOWN_LIST = 10010;

    /**
     * The listener lists hold weak references so a listener can be collected without being
     * removed; cleared references stay in the list and are skipped. These two lists are created on
     * first add, the state list eagerly.
     */
    private static List<WeakReference<DownLoadCountChangeListener>> downLoadCountChangeListeners;
    private static List<WeakReference<DownloadFinishedListener>> downloadFinishedListeners;
    private static List<WeakReference<DownloadStateChangeListener>> downLoadStateChangeListeners = new ArrayList<WeakReference<DownloadStateChangeListener>>();

    static {
        NETWORKCONNECTIVITYCHANGELISTENERLIST = new ArrayList<>();
        isRegistNetworkConnectivityChangeReceiver = new AtomicBoolean(false);
        networkConnectivityChangeReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                try {
                    // The connectivity status is worked out only when at least one listener
                    // exists.
                    if (NETWORKCONNECTIVITYCHANGELISTENERLIST != null
                            && !NETWORKCONNECTIVITYCHANGELISTENERLIST.isEmpty()) {
                        // Computed once per broadcast and passed unchanged to every listener in
                        // the loop.
                        boolean isConnect = g.a(context);
                        for (NetworkConnectivityChangeListener networkConnectivityChangeListener : NETWORKCONNECTIVITYCHANGELISTENERLIST) {
                            Log.d("imusic","noti Netchange:"+isConnect);
                            networkConnectivityChangeListener.networkConnectivityChange(isConnect);
                        }
                    }
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                }
            }
        };

    }

    /**
     * Private so instances come only from getInstance.
     */
    private DownloadManager() {

    }


    //从page实例中把背景或者帧图的下载对象取出来
    public List<DownloadInfo> convertPageImg2DownloadList(Context context, PlayPageResVo pageResVo, boolean isDownBgImg){
        // Returns null, not an empty list, when there is nothing to download, so callers must
        // check for null.
        List<DownloadInfo> downList = null;
        if(isDownBgImg){
            // Background mode builds exactly one item from the full background URL, tagged resType
            // 1.
            if(pageResVo == null || TextUtils.isEmpty(pageResVo.getPageRes().getBgImgUrl())) return downList;
            downList = new ArrayList<DownloadInfo>();
            DownloadInfo info = new DownloadInfo();
            info.downloadUrl = pageResVo.getPageRes().getFullBgImgUrl();
            info.resCode = Long.valueOf(pageResVo.getCode());
            info.resPage = Long.valueOf(pageResVo.getPageRes().getPageNum());
            info.artist = pageResVo.getName();
            // resType 1 and 2 are the values isAllDownloaded filters on for background and frame
            // images.
            info.resType = 1;
            downList.add(info);
        }else{
            // Frame mode builds one item per PageImgResVo; for example three page images give
            // three items that share resCode, resPage and artist, each with resType 2.
            if(pageResVo == null || pageResVo.getPageImgs() == null || pageResVo.getPageImgs().size() == 0) return downList;
            downList = new ArrayList<DownloadInfo>();
            for(PageImgResVo pageImgResVo : pageResVo.getPageImgs()){
                DownloadInfo info = new DownloadInfo();
                info.downloadUrl = pageImgResVo.getFullUrl();
                info.resCode = Long.valueOf(pageResVo.getCode());
                info.resPage = Long.valueOf(pageResVo.getPageRes().getPageNum());
                info.artist = pageResVo.getName();
                info.resType = 2;
                downList.add(info);
            }
        }

        return downList;
    }

    /**
     * Creates the single instance on first call; the same object then serves every caller.
     */
    public static DownloadManager getInstance() {
        if (mInstance == null) {
            mInstance = new DownloadManager();
        }
        return mInstance;
    }

    /**
     * Creates the list on first use, scans it under its lock for a live referent equal to the
     * argument, and adds a new weak reference only when none is found; the add itself happens
     * after the lock is released.
     */
    public void addDownloadFinishedListener(DownloadFinishedListener downloadFinishedListener) {
        if (downloadFinishedListeners == null) {
            downloadFinishedListeners = new ArrayList<WeakReference<DownloadFinishedListener>>();
        }
        boolean isHas = false;
        synchronized (downloadFinishedListeners) {
            Iterator localIterator = downloadFinishedListeners.iterator();
            while (localIterator.hasNext()) {
                WeakReference localWeakReference = (WeakReference) localIterator.next();
                // Cleared references are skipped, so a collected listener never blocks re-adding
                // an equal one.
                if (localWeakReference.get() != null) {
                    if (((DownloadFinishedListener) localWeakReference.get()).equals(downloadFinishedListener)) {
                        isHas = true;
                        break;
                    }
                }
            }
        }

        if (!isHas) {
            WeakReference weakDown = new WeakReference(downloadFinishedListener);
            downloadFinishedListeners.add(weakDown);
        }
    }

    /**
     * Same pattern as the finished-listener add: lazy list creation, an equality scan under the
     * lock, then a weak add when no live match exists.
     */
    public void addDownLoadCountChangeListener(DownLoadCountChangeListener downLoadCountListener) {
        if (downLoadCountChangeListeners == null) {
            downLoadCountChangeListeners = new ArrayList<WeakReference<DownLoadCountChangeListener>>();
        }
        boolean isHas = false;
        synchronized (downLoadCountChangeListeners) {
            Iterator mItors = downLoadCountChangeListeners.iterator();
            while (mItors.hasNext()) {
                WeakReference wkListener = (WeakReference) mItors.next();
                if (wkListener.get() != null) {
                    if (((DownLoadCountChangeListener) wkListener.get()).equals(downLoadCountListener)) {
                        isHas = true;
                        break;
                    }
                }
            }
        }

        if (!isHas) {
            WeakReference<DownLoadCountChangeListener> weakDown = new WeakReference<DownLoadCountChangeListener>(downLoadCountListener);
            downLoadCountChangeListeners.add(weakDown);
        }
    }

    /**
     * A null listener, or one already present by equals, changes nothing. The first new listener
     * with a non-null context registers the receiver for CONNECTIVITY_CHANGE on the application
     * context, so the registration does not depend on the caller's context.
     */
    public static void registNetworkConnectivityChangeListener(Context context, NetworkConnectivityChangeListener networkConnectivityChangeListener) {
        synchronized (isRegistNetworkConnectivityChangeReceiver) {
            if (networkConnectivityChangeListener != null && !NETWORKCONNECTIVITYCHANGELISTENERLIST.contains(
                    networkConnectivityChangeListener)) {
                NETWORKCONNECTIVITYCHANGELISTENERLIST.add(networkConnectivityChangeListener);
                // If the first listener arrives with a null context, it is stored but the receiver
                // stays unregistered until a later call adds another new listener with a context.
                if (!isRegistNetworkConnectivityChangeReceiver.get() && context != null) {
                    isRegistNetworkConnectivityChangeReceiver.set(true);
                    context.getApplicationContext().registerReceiver(networkConnectivityChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                }
            }
        }
    }



    /**
     * Removes the listener by equals; the receiver is unregistered only when the list has emptied,
     * the flag is set and a context is given, otherwise the registration and flag stay as they
     * are.
     */
    public static void unRegisterNetworkConnectivityChangeListener(Context context, NetworkConnectivityChangeListener networkConnectivityChangeListener) {
        synchronized (isRegistNetworkConnectivityChangeReceiver) {
            if (NETWORKCONNECTIVITYCHANGELISTENERLIST.contains(networkConnectivityChangeListener)) {
                NETWORKCONNECTIVITYCHANGELISTENERLIST.remove(networkConnectivityChangeListener);
            }
            if (NETWORKCONNECTIVITYCHANGELISTENERLIST.isEmpty() && isRegistNetworkConnectivityChangeReceiver.get() && context != null) {
                context.getApplicationContext().unregisterReceiver(networkConnectivityChangeReceiver);
                isRegistNetworkConnectivityChangeReceiver.set(false);
            }
        }
    }


    /**
     * This list is created eagerly, so no null check is needed before locking on it.
     */
    public void addDownLoadStateChangeListener(DownloadStateChangeListener downLoadStateListener) {
        boolean isHas = false;
        synchronized (downLoadStateChangeListeners) {
            Iterator mItors = downLoadStateChangeListeners.iterator();
            while (mItors.hasNext()) {
                WeakReference wkListener = (WeakReference) mItors.next();
                if (wkListener.get() != null) {
                    if (((DownloadStateChangeListener) wkListener.get()).equals(downLoadStateListener)) {
                        isHas = true;
                        break;
                    }
                }
            }
        }
        if (isHas == false) {
            WeakReference<DownloadStateChangeListener> weakDown = new WeakReference<DownloadStateChangeListener>(downLoadStateListener);
            downLoadStateChangeListeners.add(weakDown);
        }
    }

    /**
     * Removes the first weak reference whose live referent equals the argument; the loop breaks
     * right after the list is changed, so the iterator is not advanced again.
     */
    public void removeDownLoadCountChangeListener(DownLoadCountChangeListener countListener) {
        if (downLoadCountChangeListeners != null && countListener != null) {
            synchronized (downLoadCountChangeListeners) {
                Iterator iters = downLoadCountChangeListeners.iterator();
                while (iters.hasNext()) {
                    WeakReference wiListener = (WeakReference) iters.next();
                    if (wiListener.get() != null) {
                        if (((DownLoadCountChangeListener) wiListener.get()).equals(countListener)) {
                            downLoadCountChangeListeners.remove(wiListener);
                            break;
                        }
                    }
                }
            }
        }
    }

    public void removeDownLoadStateChangeListener(DownloadStateChangeListener stateListener) {
        if (stateListener != null) {
            synchronized (downLoadStateChangeListeners) {
                Iterator mItors = downLoadStateChangeListeners.iterator();
                while (mItors.hasNext()) {
                    WeakReference wkListener = (WeakReference) mItors.next();
                    if (wkListener.get() != null) {
                        if (((DownloadStateChangeListener) wkListener.get()).equals(stateListener)) {
                            downLoadStateChangeListeners.remove(wkListener);
                            break;
                        }
                    }
                }
            }
        }
    }

    public void removeDownLoadFinishedListener(DownloadFinishedListener downloadFinishedListener) {
        if (downloadFinishedListeners != null && downloadFinishedListener != null) {
            synchronized (downloadFinishedListeners) {
                Iterator mItors = downloadFinishedListeners.iterator();
                while (mItors.hasNext()) {
                    WeakReference wkListener = (WeakReference) mItors.next();
                    if (wkListener.get() != null) {
                        if (((DownloadFinishedListener) wkListener.get()).equals(downloadFinishedListener)) {
                            downloadFinishedListeners.remove(wkListener);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Iterates without the lock; a ConcurrentModificationException ends the pass and the remaining
     * listeners are not called for this resCode.
     */
    public void notifyDownloadFinished(long resCode) {
        try {
            if (downloadFinishedListeners != null) {
                if (downloadFinishedListeners.size() > 0) {
                    WeakReference lt;
                    Iterator localIterator = downloadFinishedListeners.iterator();
                    while (localIterator.hasNext()) {
                        lt = (WeakReference) localIterator.next();
                        if (lt.get() != null) {
                            ((DownloadFinishedListener) lt.get()).onDownloadFinished(resCode);
                        }
                    }
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same unlocked pass as notifyDownloadFinished, with the same early stop on concurrent change.
     */
    public void notifyDownloadCountChanged() {
        try {
            if (downLoadCountChangeListeners != null) {
                if (downLoadCountChangeListeners.size() > 0) {
                    WeakReference localWeakReference;
                    Iterator localIterator = downLoadCountChangeListeners.iterator();
                    while (localIterator.hasNext()) {
                        localWeakReference = (WeakReference) localIterator.next();
                        if (localWeakReference.get() != null) {
                            ((DownLoadCountChangeListener) localWeakReference.get()).downloadCountChanged();
                        }
                    }
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps a copy of the list in downloadingList before handing the same list object to each live
     * state listener.
     */
    private void notifyDownloadStateChanged(List<DownloadInfo> downloadList) {
        if (downloadingList == null) {
            downloadingList = new ArrayList<DownloadInfo>();
        }

        downloadingList.clear();
        if (downloadList.size() > 0) {
            downloadingList.addAll(downloadList);
        }

        if (downLoadStateChangeListeners != null) {
            if (downLoadStateChangeListeners.size() > 0) {
                Iterator it = downLoadStateChangeListeners.iterator();
                while (it.hasNext()) {
                    WeakReference localWeakReference = (WeakReference) it.next();
                    if (localWeakReference.get() != null) {
                        ((DownloadStateChangeListener) localWeakReference.get()).downloadStateChange(downloadList);
                    }
                }
            }
        }
    }

    /**
     * A null context returns before anything changes. The stored context is later used by
     * mHandler, setDownloadState and the connectivity listener; passing true also reports changes
     * to URIs beneath the DownloadInfo URI.
     */
    public void start(Context context) {
        if(context == null)return;
        downloadListPool.clear();
        mContext = context;
        mContext.getContentResolver().registerContentObserver(DefaultDAO.getContentPresolverUri(mContext, DownloadInfo.class), true, downObserver);
        registNetworkConnectivityChangeListener(mContext, networkConnectivityChangeListener);
    }

    /**
     * Reverses start; the context is dereferenced directly, so it must be non-null.
     */
    public void stop(Context context) {
        context.getContentResolver().unregisterContentObserver(downObserver);
        unRegisterNetworkConnectivityChangeListener(context, networkConnectivityChangeListener);
        downloadListPool.clear();
    }

    /**
     * Passes searched=false, so every item is marked visible=1, the only value the queries here
     * read.
     */
    public void downloadAll(Context context, List<DownloadInfo> downloadFiles) {
        download(context, downloadFiles, false);
    }

    /**
     * Synchronized with the other synchronized methods of the instance. Each new row is inserted
     * into the database; the content observer reacts to that change and schedules a reload that
     * may start it.
     */
    private synchronized void download(Context context, List<DownloadInfo> downloadFiles, boolean searched) {
        DefaultDAO dao = new DefaultDAO(context);

        if (downloadFiles != null && downloadFiles.size() > 0) {
            for (DownloadInfo downloadInfo : downloadFiles) {
                // The visible flag is written before the validity check, so items skipped below
                // are still changed.
                if (searched) {
                    downloadInfo.visible = 0;
                } else {
                    downloadInfo.visible = 1;
                }

                // Items with resCode 0 or less, an empty URL, or a null context are skipped.
                if (downloadInfo.resCode <= 0 || TextUtils.isEmpty(downloadInfo.downloadUrl) || context == null) continue;
                // Set before the duplicate check, so even a skipped duplicate moves the reload
                // query to its resCode.
                mCurrentPageResCode = downloadInfo.resCode;

                try {
                    // getDownloadList(context) loads the cached list only if it is still null;
                    // contains depends on DownloadInfo.equals to spot an item already queued.
                    if (getDownloadList(context) == null || downloadInfo.downloadUrl == null || downloadList.contains(downloadInfo)) {
                        System.out.println("===>>>downlist contains :" + downloadInfo.fileName + " ignore... state:" + downloadInfo.state+" mCurrentPageResCode:"+mCurrentPageResCode);
                        continue;
                    }
                    dao.insert(downloadInfo);
                    // Count listeners are told once per inserted item, not once per batch.
                    notifyDownloadCountChanged();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * With a null Handler, onChange is called directly on the thread that delivers the change, not
     * on a looper.
     */
    private final ContentObserver downObserver = new ContentObserver(null) {

        public void onChange(boolean selfChange) {
            // Debounce: for example five inserts within 10 ms cancel and re-send the message each
            // time, giving one reload.
            mHandler.removeMessages(UPDATE_DOWNLIST);
            mHandler.sendEmptyMessageDelayed(UPDATE_DOWNLIST, 10);
        }
    };


    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance; task
     * handlers and completion posts run there too.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_DOWNLIST:
                    // The reload happens before the capacity check, so the cached list is fresh
                    // even when no task starts.
                    downloadList = getDownloadList(mContext, true);
                    // Pool at or above DOWNLOADING_SIZE: nothing new starts until a finish or
                    // error removes an entry and a later reload runs.
                    if (downloadListPool.size() >= DOWNLOADING_SIZE) return;
                    for (DownloadInfo info : downloadList) {
                        // 0: 等待中, 1: 下载中
                        if (info.state == 0) {
                            info.state = 1;
                            DefaultDAO dao = new DefaultDAO(mContext);
                            // The row is saved as running before the transfer starts, so a reload
                            // in between will not pick it again.
                            dao.updateByPrimaryKey(info);

                            startDownload(mContext, true, info);
                            // Only one task starts per message; more tasks start on later
                            // UPDATE_DOWNLIST messages from the observer.
                            return;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * The per-task Handler closes over curDownInfo and the context. downloadSize and fileSize are
     * passed to DownloadFileUtil so an interrupted transfer can carry on from the stored progress.
     */
    private void startDownload(final Context context, boolean sequencedownload, final DownloadInfo curDownInfo) {
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DefaultDAO dao = new DefaultDAO(context);
                // 消息: 0 开始, 1 完成, 2 出错, 3 暂停; 状态: 1 下载中, 2 暂停, 3 完成, 4 出错
                switch (msg.what) {
                    case 0:
                        // The start message only moves the in-memory copy to running; no database
                        // write happens here.
                        if (curDownInfo == null) return;
                        curDownInfo.state = 1;
                        break;
                    case 1:
                        curDownInfo.state = 3;
                        // Keeps the larger of the reported and stored sizes: stored 5000 and
                        // reported 4000 keeps 5000.
                        curDownInfo.downloadSize = msg.arg1 > curDownInfo.downloadSize ? msg.arg1 : curDownInfo.downloadSize;
                        curDownInfo.fileSize = msg.arg2 > curDownInfo.fileSize ? msg.arg2 : curDownInfo.fileSize;

                        Bundle data = msg.getData();
                        // When there is no bundle, name and path become empty strings and time
                        // becomes 0.
                        String fileName = data == null ? "" : data.getString("fileNmae");
                        String savePath = data == null ? "" : data.getString("savepath");
                        double time = data == null ? 0 : data.getDouble("time");
                        curDownInfo.fileName = fileName;
                        curDownInfo.savePath = savePath;
                        curDownInfo.time = time;

                        // The database work for completion runs off the handler thread; an
                        // OutOfMemoryError there is printed and a garbage collection is requested.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    downloadMusicFinished(context, curDownInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                    System.gc();
                                }
                            }
                        }).start();
                        break;
                    // Error frees the pool slot and notifies count listeners so another waiting
                    // task can be started.
                    case 2:
                        if (curDownInfo == null) break;
                        curDownInfo.state = 4;
                        dao.updateByPrimaryKey(curDownInfo);
                        downloadListPool.remove(curDownInfo);
                        notifyDownloadCountChanged();
                        break;
                    // Pause saves state 2 but leaves the task in the pool, where it still counts
                    // against DOWNLOADING_SIZE.
                    case 3:
                        if (curDownInfo == null) break;
                        curDownInfo.state = 2;
                        dao.updateByPrimaryKey(curDownInfo);
                        break;
                    default:
                        break;
                }

                // After every message the matching cached entry, found by equals, takes the task's
                // progress fields; this is needed because a reload may have replaced the cached
                // list with new objects.
                List<DownloadInfo> downList = new ArrayList<DownloadInfo>();
                for (DownloadInfo info : downloadList) {
                    if (info.equals(curDownInfo)) {
                        info.percent = curDownInfo.percent;
                        info.state = curDownInfo.state;
                        info.downloadSize = curDownInfo.downloadSize;
                        info.fileSize = curDownInfo.fileSize;
                    }

                    // Finished entries (state 3) are left out, so after a completion message
                    // listeners no longer see that task.
                    if (info.state != 3) {
                        downList.add(info);
                    }
                }

                notifyDownloadStateChanged(downList);
            }
        };
        // Added to the pool before the transfer begins so the slot is counted at once.
        downloadListPool.add(curDownInfo);
        musicDownFlag = DownloadFileUtil.download(context, curDownInfo.downloadUrl, curDownInfo.savePath, curDownInfo.downloadSize, curDownInfo.fileSize, handler, String.valueOf(curDownInfo.resPage),curDownInfo.artist);
    }

    /**
     * isForceBg ? true : isBg works as isForceBg || isBg and selects resType 1; otherwise resType
     * 2. For example, four rows with three file names and one row without a name in state 1 gives
     * 3 against 4, so false.
     */
    public boolean isAllDownloaded(Context context,String resCode, String resPage, boolean isBg, boolean isForceBg) {
        if (context == null) return false;
        boolean isAllDownloaded = false;
        List<DownloadInfo> downList = null;
        if (isForceBg ? true : isBg) {
            downList = new DefaultDAO(context).queryToModel(DownloadInfo.class,
                    true, "visible=? and resCode=? and resPage=? and resType=?",
                    new String[]{"1", resCode, resPage, "1"}, null);
        } else {
            downList = new DefaultDAO(context).queryToModel(DownloadInfo.class,
                    true, "visible=? and resCode=? and resPage=? and resType=?",
                    new String[]{"1", resCode, resPage, "2"}, null);
        }

        // An empty result counts 0 against 0 and returns true; a null result returns false.
        if (downList != null) {
            int endNum = 0;
            for (DownloadInfo info : downList) {
                // A row counts as done when it has a file name or is in state 3.
                if (TextUtils.isEmpty(info.fileName) && info.state != 3) {

                } else {
                    endNum = endNum + 1;
                }
            }
            if (downList.size() == endNum) {
                isAllDownloaded = true;
            }
        }

        return isAllDownloaded;
    }


    /**
     * new File throws NullPointerException for a null path.
     */
    public static boolean isFileExist(String FILE_PATH) {
        File file = new File(FILE_PATH);
        return file.exists();
    }

    /**
     * Runs on the worker thread started by the completion message. Only visible rows are marked
     * 100 percent and finished in the database; the cached list and the pool are then updated
     * inside a post to mHandler, so they change on the handler thread.
     */
    private void downloadMusicFinished(Context context, final DownloadInfo downinfo) {
        if (downinfo == null) return;
        DefaultDAO dao = new DefaultDAO(context);
        if (downinfo.visible == 1) {
            downinfo.percent = 100;
            downinfo.state = 3;
            dao.updateByPrimaryKey(downinfo);

            mHandler.post(new Runnable() {
                public void run() {
                    for (DownloadInfo info : downloadList) {
                        if (info.equals(downinfo)) {
                            info.savePath = downinfo.savePath;
                            info.percent = 100;
                            info.state = 3;
                            break;
                        }
                    }

                    downloadListPool.remove(downinfo);
                    notifyDownloadCountChanged();
                }
            });
        }
    }

    /**
     * Returns the cached list, querying once by mCurrentPageResCode when it is still null.
     */
    public synchronized List<DownloadInfo> getDownloadList(Context context) {
        return getDownloadList(context, false);
    }

    /**
     * Fresh query, not cached: visible rows for one resource and page, newest id first.
     */
    public synchronized List<DownloadInfo> getDownloadList(Context context, String resCode, String resPage) {
        DefaultDAO dao = new DefaultDAO(context);
        List<DownloadInfo> list = dao.queryToModel(DownloadInfo.class, true, "visible=? and resCode=? and resPage=?", new String[]{"1", resCode, resPage}, "id desc");
        return list;
    }

    /**
     * isUnSearched forces a fresh query. Example: page 5 and resCode 42 return page-5 rows of 42
     * first, then its other pages, so the handler starts waiting rows of the current page first.
     * That branch returns a new local list, while the other branch also stores its result in the
     * field.
     */
    private synchronized List<DownloadInfo> getDownloadList(Context context, boolean isUnSearched) {
        if (context == null) return null;
        if (isUnSearched) {
            if (mCurrentPageName > 0) {//着陆页的下载
                List<DownloadInfo> downloadCodePageList = new DefaultDAO(context).queryToModel(DownloadInfo.class, true, "visible=? and resPage=? and resCode=?", new String[]{"1", String.valueOf(mCurrentPageName),String.valueOf(mCurrentPageResCode)}, null);
                List<DownloadInfo> downloadCodeList = new DefaultDAO(context).queryToModel(DownloadInfo.class, true, "visible=? and resPage!=? and resCode=?", new String[]{"1", String.valueOf(mCurrentPageName),String.valueOf(mCurrentPageResCode)}, null);
                List<DownloadInfo> downloadList = new ArrayList<DownloadInfo>();
                downloadList.addAll(downloadCodePageList);
                downloadList.addAll(downloadCodeList);
                return downloadList;
            }else{//素材的下载
                downloadList = new DefaultDAO(context).queryToModel(DownloadInfo.class, true, "visible=? and resCode=?", new String[]{"1", String.valueOf(mCurrentPageResCode)}, null);
                return downloadList;
            }
        } else {
            if (downloadList == null) {
                downloadList = new DefaultDAO(context).queryToModel(DownloadInfo.class, true, "visible=? and resCode=?", new String[]{"1", String.valueOf(mCurrentPageResCode)}, null);
            }
            return downloadList;
        }
    }

    /**
     * Keeps the order of the input and drops finished entries (state 3).
     */
    private synchronized List<DownloadInfo> sortDownloadList(List<DownloadInfo> downs, int sortMethod) {
        List<DownloadInfo> sortlist = new ArrayList<DownloadInfo>();
        for (DownloadInfo info : downs) {
            if (info.state != 3) {
                sortlist.add(info);
            }
        }

        return sortlist;
    }

    /**
     * Updates and saves the cached entry equal to info, not info itself; nothing happens if the
     * list has not been loaded yet.
     */
    public synchronized void setDownloadState(DownloadInfo info, int state) {
        if (info != null && downloadList != null) {
            Iterator it = downloadList.iterator();
            while (it.hasNext()) {
                DownloadInfo down = (DownloadInfo) it.next();
                if (down.equals(info)) {
                    down.state = state;
                    DefaultDAO dao = new DefaultDAO(mContext);
                    dao.updateByPrimaryKey(down);
                    break;
                }
            }
        }
    }

    /**
     * Deletes every DownloadInfo row and empties the pool; the cached list changes only on the
     * next reload.
     */
    public void delAllDownloadInfo(Context context) {
        if (context == null) return;
        new DefaultDAO(context).delete(DownloadInfo.class, null, null);
        downloadListPool.clear();
    }

    /**
     * A value of 0 or less makes reloads cover every page of the current resCode.
     */
    public void setCurrentDownloadPage(int page){
        mCurrentPageName = page;
    }

    /**
     * Receives the unfinished tasks after each per-task message.
     */
    public static interface DownloadStateChangeListener {
        public void downloadStateChange(List<DownloadInfo> downloadInfos);
    }

    /**
     * Called after inserts, errors and completions.
     */
    public static interface DownLoadCountChangeListener {
        public void downloadCountChanged();
    }

    /**
     * Receives the resCode of a finished resource.
     */
    public static interface DownloadFinishedListener {
        public void onDownloadFinished(long resCode);
    }

    /**
     * Receives the status computed once per connectivity broadcast.
     */
    public static abstract interface NetworkConnectivityChangeListener {
        public abstract void networkConnectivityChange(boolean paramBoolean);
    }

    /**
     * Registered in start and removed in stop; it uses the context stored by start.
     */
    private NetworkConnectivityChangeListener networkConnectivityChangeListener = new NetworkConnectivityChangeListener() {
        /**
         * 监听到网络状态改变
         */
        @Override
        public void networkConnectivityChange(boolean isConnect) {
            DownloadManager instance = DownloadManager.getInstance();
            // Uses the cached list, so it acts only on rows loaded at least once.
            List<DownloadInfo> list = instance.getDownloadList(mContext);
            // Every connectivity change clears the pool, so tasks that stopped on the old network
            // stop taking slots, and up to DOWNLOADING_SIZE tasks can restart.
            downloadListPool.clear();
            if (isConnect) { // 重新连上了网络，暂停或出错的任务重新置为等待

                // Paused (2) and failed (4) rows go back to waiting (0); setDownloadState saves
                // each change, and the next reload can start them.
                for (int i = 0; i < list.size(); i++) {
                    DownloadInfo info = (DownloadInfo) list.get(i);
                    if (2 == info.state
                            || 4 == info.state) {
                        instance.setDownloadState(info, 0);
                    }
                }
            } else { // 网络断开了连接，进行中和等待中的任务置为暂停

                // Waiting (0) and running (1) rows are saved as paused (2), so nothing is picked
                // while offline.
                for (int i = 0; i < list.size(); i++) {
                    DownloadInfo info = (DownloadInfo) list.get(i);
                    if (1 == info.state
                            || info.state == 0) {
                        instance.setDownloadState(info, 2);
                    }
                }
            }

        }

    };

}
