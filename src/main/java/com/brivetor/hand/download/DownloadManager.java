/*
 * Queues image downloads as DownloadInfo rows in a database and starts them a few at a time.
 * Callers turn page data into entries with convertPageImg2DownloadList and pass them to
 * downloadAll. Once start has registered the observer, each change to the DownloadInfo table posts
 * a debounced UPDATE_DOWNLIST message. DownloadHandler then reloads the visible rows of the
 * current resCode and starts at most one eligible entry while the pool holds fewer than ten.
 * Progress arrives as DownloadStateChangeEvent posts on EventBus; it updates rows and the cached
 * list and reaches listeners on the Activity's UI thread. Connectivity broadcasts become
 * FlagHolder events that pause or requeue entries.
 */
package com.brivetor.hand.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.brivetor.common.application.AppCommon;
import com.brivetor.common.flag.FlagHolder;
import com.brivetor.common.util.ThreadPoolHelper;
import com.brivetor.hand.data.PageImgResVo;
import com.brivetor.hand.data.PlayPageResVo;
import com.brivetor.hand.database.DefaultDAO;
import com.brivetor.hand.entity.DownloadStateChangeEvent;
import com.brivetor.hand.helper.ImageCompressor;
import com.brivetor.hand.helper.NetUtils;
import com.brivetor.hand.util.FileUtils;
import com.brivetor.logging.StringHashUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The three listener lists are static and shared by every instance. The cached list, the pool, the
 * page scope and the context belong to one instance and live between start and stop.
 */
public class DownloadManager {

    public static final String TAG = "DownloadManager";
    private static final String SHAREDPREFERENCES_KEY_IS_START = "downloadmanager_is_start";
    /**
     * Message code sent by downObserver and handled by DownloadHandler to refresh the list and
     * start the next entry.
     */
    public static final int UPDATE_DOWNLIST = 0;
    /**
     * Created eagerly, unlike the other two listener lists, which appear on their first add.
     * Entries are weak, so a listener reachable only from here can be collected; cleared entries
     * are skipped but stay in the list.
     */
    private static List<WeakReference<DownloadStateChangeListener>> downLoadStateChangeListeners = new ArrayList<WeakReference<DownloadStateChangeListener>>();
    private static List<WeakReference<DownLoadCountChangeListener>> downLoadCountChangeListeners;
    private static List<WeakReference<DownloadFinishedListener>> downloadFinishedListeners;
    /**
     * Visible rows of the current resCode as last loaded; the handler replaces it on each refresh.
     * It is null until the first load and again after clearMemory, and progress events are copied
     * into its elements.
     */
    private List<DownloadInfo> downloadList;
    /**
     * Entries handed to DownloadFileUtil that have not yet ended or failed. Its size is what the
     * handler compares with DOWNLOADING_SIZE. It is emptied by start, stop, network changes,
     * clearMemory and delAllDownloadInfo.
     */
    private ArrayList<DownloadInfo> downloadListPool = new ArrayList<DownloadInfo>();
    public static final int GET_DOWN_LIST = 10010;
    /**
     * Pool size at which the handler stops starting new entries; with 10 entries in the pool a
     * refresh loads the list but starts nothing.
     */
    private static final int DOWNLOADING_SIZE = 10;
    /**
     * Set by download to the resCode of each valid entry it handles, so after a batch it holds the
     * last one's. Every list query is scoped to it.
     */
    private long mCurrentPageResCode;
    /**
     * Page number from setCurrentDownloadPage. When it is above zero, getDownloadList(context,
     * true) puts this page's rows ahead of the other pages.
     */
    private int mCurrentPageName;

    public void setDownloadList(List<DownloadInfo> downloadList) {
        this.downloadList = downloadList;
    }

    private final ContentObserver downObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean b) {
            // Debounces the table changes: any pending refresh is dropped and a new one is set 10
            // ms ahead. Several changes less than 10 ms apart, such as a loop of inserts, collapse
            // into one UPDATE_DOWNLIST.
            mHandler.removeMessages(UPDATE_DOWNLIST);
            mHandler.sendEmptyMessageDelayed(UPDATE_DOWNLIST, 10);
        }

    };
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * manager, so handleMessage and the list refresh run on that thread.
     */
    private Handler mHandler = new DownloadHandler();
    private Context mContext;

    /**
     * Builds unsaved entries from page data and returns null when there is nothing to convert. In
     * background mode it yields one resType 1 entry for the full background URL; otherwise it
     * yields one resType 2 entry per large enough page image. A non-empty list whose images are
     * all filtered out gives an empty list, not null.
     */
    public List<DownloadInfo> convertPageImg2DownloadList(Context context, PlayPageResVo vo, boolean isBgImg) {
        List<DownloadInfo> downloadInfos = null;
        if (isBgImg) {
            if (vo == null || TextUtils.isEmpty(vo.getPageRes().getBgImgUrl())) return null;
            downloadInfos = new ArrayList<>();
            DownloadInfo downloadInfo = new DownloadInfo();
            // The hash of the full URL is also the file name used for the compressed copy in
            // downloadInfoFinished.
            downloadInfo.primaryKey = StringHashUtil.hash(vo.getPageRes().getFullBgImgUrl());
            downloadInfo.downloadUrl = vo.getPageRes().getFullBgImgUrl();
            downloadInfo.resCode = Long.valueOf(vo.getCode());
            downloadInfo.resPage = Long.valueOf(vo.getPageRes().getPageNum());
            downloadInfo.artist = vo.getName();
            downloadInfo.resType = 1;
            downloadInfos.add(downloadInfo);
        } else {
            if (vo == null || vo.getPageImgs() == null || vo.getPageImgs().size() == 0)
                return null;
            downloadInfos = new ArrayList<>();
            DownloadInfo downloadInfo;

            for (PageImgResVo pageImgResVo : vo.getPageImgs()) {
                if (pageImgResVo == null) continue;
                // An image is dropped only when both sides are small: 600x300 is skipped, while
                // 600x400 is kept because its height reaches 360.
                if (pageImgResVo.getWidth() < 640 && pageImgResVo.getHeight() < 360) continue;

                downloadInfo = new DownloadInfo();
                downloadInfo.primaryKey = StringHashUtil.hash(pageImgResVo.getFullUrl());
                downloadInfo.downloadUrl = pageImgResVo.getFullUrl();
                downloadInfo.resCode = Long.valueOf(vo.getCode());
                downloadInfo.resPage = Long.valueOf(vo.getPageRes().getPageNum());
                downloadInfo.artist = vo.getName();
                downloadInfo.resType = 2;
                downloadInfos.add(downloadInfo);
            }
        }

        return downloadInfos;
    }

    /**
     * Adds a weak reference unless a live listener equal to the argument is already present. The
     * duplicate scan holds the list's lock, but the add after it does not.
     */
    public void addDownloadFinishedListener(DownloadFinishedListener downloadFinishedListener) {
        if (downloadFinishedListeners == null) downloadFinishedListeners = new ArrayList<WeakReference<DownloadFinishedListener>>();

        boolean isExist = false;

        synchronized (downloadFinishedListeners) {
            for (WeakReference<DownloadFinishedListener> weakReference : downloadFinishedListeners) {
                if (weakReference.get() == null) continue;
                if (weakReference.get().equals(downloadFinishedListener)) {
                    isExist = true;
                    break;
                }
            }
        }

        if (!isExist) {
            WeakReference<DownloadFinishedListener> weakReference = new WeakReference<DownloadFinishedListener>(downloadFinishedListener);
            downloadFinishedListeners.add(weakReference);
        }
    }

    /**
     * Same pattern as addDownloadFinishedListener, for count listeners.
     */
    public void addDownLoadCountChangeListener(DownLoadCountChangeListener downLoadCountChangeListener) {
        if (downLoadCountChangeListeners == null) downLoadCountChangeListeners = new ArrayList<WeakReference<DownLoadCountChangeListener>>();

        boolean isExist = false;

        synchronized (downLoadCountChangeListeners) {
            for (WeakReference<DownLoadCountChangeListener> weakReference : downLoadCountChangeListeners) {
                if (weakReference.get() == null) continue;
                if (weakReference.get().equals(downLoadCountChangeListener)) {
                    isExist = true;
                    break;
                }
            }
        }

        if (!isExist) {
            WeakReference<DownLoadCountChangeListener> weakReference = new WeakReference<DownLoadCountChangeListener>(downLoadCountChangeListener);
            downLoadCountChangeListeners.add(weakReference);
        }
    }

    /**
     * Receives the availability that NetUtils computes once per connectivity broadcast.
     */
    public interface NetworkConnectivityChangeListener {
        void networkConnectivityChange(boolean isEnabled);
    }

    /**
     * Serves both as the registration flag and as the lock for the register and unregister
     * methods. Being static, it is shared by all instances, while each instance has its own
     * receiver and listener list.
     */
    private static final AtomicBoolean isRegistNetworkConnectivityChangeReceiver = new AtomicBoolean(false);
    /**
     * Every listener gets the same isEnabled value for one broadcast. If the list changes during
     * dispatch, the ConcurrentModificationException is printed and the remaining listeners miss
     * that broadcast.
     */
    private final BroadcastReceiver networkConnectivityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (mNetworkChangeListenerList != null && !mNetworkChangeListenerList.isEmpty()) {
                    boolean isEnabled = NetUtils.isNetworkAvailable(context);
                    for (NetworkConnectivityChangeListener networkConnectivityChangeListener : mNetworkChangeListenerList) {
                        networkConnectivityChangeListener.networkConnectivityChange(isEnabled);
                    }
                }
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Adds a non-null listener not already in the list, compared with equals. The receiver is
     * registered on the application context only once, and only from this branch. If the first add
     * had a null context, the receiver waits for a later add of a new listener that carries a
     * context.
     */
    public void registNetworkConnectivityChangeListener(Context context, NetworkConnectivityChangeListener listener) {
        synchronized (isRegistNetworkConnectivityChangeReceiver) {
            if (listener != null && !mNetworkChangeListenerList.contains(listener)) {
                mNetworkChangeListenerList.add(listener);

                if (!isRegistNetworkConnectivityChangeReceiver.get() && context != null) {
                    isRegistNetworkConnectivityChangeReceiver.set(true);
                    context.getApplicationContext().registerReceiver(networkConnectivityChangeReceiver,
                            new IntentFilter(
                                    ConnectivityManager.CONNECTIVITY_ACTION));
                }
            }
        }
    }

    /**
     * Removes the listener. The receiver is unregistered only when the list becomes empty, it is
     * currently registered, and a context is given, using the same application context as
     * registration.
     */
    public void unRegisterNetworkConnectivityChangeListener(Context context, NetworkConnectivityChangeListener listener) {
        synchronized (isRegistNetworkConnectivityChangeReceiver) {
            mNetworkChangeListenerList.remove(listener);
            if (mNetworkChangeListenerList.isEmpty() && isRegistNetworkConnectivityChangeReceiver.get() && context != null) {
                isRegistNetworkConnectivityChangeReceiver.set(false);
                context.getApplicationContext().unregisterReceiver(networkConnectivityChangeReceiver);
            }
        }
    }

    private final List<NetworkConnectivityChangeListener> mNetworkChangeListenerList = new ArrayList<NetworkConnectivityChangeListener>();
    /**
     * Turns the callback into a FlagHolder on the default EventBus. onNetConnectivityChanged uses
     * the default POSTING mode, so it runs on the thread that calls onReceive.
     */
    private NetworkConnectivityChangeListener networkConnectivityChangeListener = new NetworkConnectivityChangeListener() {
        @Override
        public void networkConnectivityChange(boolean isEnabled) {
            EventBus.getDefault().post(new FlagHolder(isEnabled));
        }
    };

    public interface DownloadFinishedListener {
        /**
         * Receives the code passed to notifyDownloadFinished.
         */
        void onDownloadFinished(long code);
    }

    public interface DownLoadCountChangeListener {
        /**
         * Signals only that the number of queued or running entries may have changed, and carries
         * no count.
         */
        void downloadCountChanged();
    }

    /**
     * Same duplicate check as the other add methods, on the static list that always exists.
     */
    public void addDownLoadStateChangeListener(DownloadStateChangeListener downLoadStateChangeListener) {
        boolean isExist = false;
        synchronized (downLoadStateChangeListeners) {
            for (WeakReference<DownloadStateChangeListener> weakReference : downLoadStateChangeListeners) {
                if (weakReference.get() == null) continue;
                if (weakReference.get().equals(downLoadStateChangeListener)) {
                    isExist = true;
                    break;
                }
            }
        }

        if (!isExist) {
            WeakReference<DownloadStateChangeListener> weakReference = new WeakReference<DownloadStateChangeListener>(downLoadStateChangeListener);
            downLoadStateChangeListeners.add(weakReference);
        }
    }

    public interface DownloadStateChangeListener {
        /**
         * Gets the cached entries that have not reached STATE_END.
         */
        void downloadStateChange(List<DownloadInfo> downloadInfos);
    }

    /**
     * Removes the first live reference equal to the argument. The break right after remove means
     * the for-each iterator is never advanced again, so removing inside the loop does not throw.
     */
    public void removeDownLoadCountChangeListener(DownLoadCountChangeListener downLoadCountChangeListener) {
        if (downLoadCountChangeListeners == null || downLoadCountChangeListener == null) return;
        for (WeakReference<DownLoadCountChangeListener> weakReference : downLoadCountChangeListeners) {
            if (weakReference.get() == null) continue;
            if (weakReference.get().equals(downLoadCountChangeListener)) {
                downLoadCountChangeListeners.remove(weakReference);
                break;
            }
        }
    }

    /**
     * Uses the iterator's remove, then stops at the first match. Cleared references are left in
     * place.
     */
    public void removeDownLoadStateChangeListener(DownloadStateChangeListener downLoadStateChangeListener) {
        if (downLoadStateChangeListener == null) return;
        Iterator<WeakReference<DownloadStateChangeListener>> iterator = downLoadStateChangeListeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<DownloadStateChangeListener> weakReference = iterator.next();
            if (weakReference.get() == null) continue;
            if (weakReference.get().equals(downLoadStateChangeListener)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Same as removeDownLoadStateChangeListener, for finished listeners.
     */
    public void removeDownLoadFinishedListener(DownloadFinishedListener finishedListener) {
        if (downloadFinishedListeners == null || finishedListener == null) return;
        Iterator<WeakReference<DownloadFinishedListener>> iterator = downloadFinishedListeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<DownloadFinishedListener> weakReference = iterator.next();
            if (weakReference.get() == null) continue;
            if (weakReference.get().equals(finishedListener)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Delivery needs mContext to be an Activity, since each call is posted with runOnUiThread.
     * After stop, or with a non-Activity context, nothing is delivered. The Runnable reads the
     * weak reference again when it runs, not when it is posted.
     */
    public void notifyDownloadFinished(final long code) {
        try {
            if (downloadFinishedListeners != null && downloadFinishedListeners.size() > 0) {
                for (final WeakReference<DownloadFinishedListener> weakReference : downloadFinishedListeners) {
                    if (weakReference.get() == null) continue;
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                weakReference.get().onDownloadFinished(code);
                            }
                        });
                    }
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same delivery rules as notifyDownloadFinished: UI thread only, and only while mContext is an
     * Activity.
     */
    public void notifyDownloadCountChanged() {
        try {
            if (downLoadCountChangeListeners != null && downLoadCountChangeListeners.size() > 0) {
                for (final WeakReference<DownLoadCountChangeListener> weakReference : downLoadCountChangeListeners) {
                    if (weakReference.get() == null) continue;
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                weakReference.get().downloadCountChanged();
                            }
                        });
                    }
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks every unfinished visible entry of the current resCode as STATE_ERROR and persists it.
     */
    public void updateStopDownloadState() {
        // Passing true forces a fresh database read in current-page-first order. It yields null
        // before start or after stop, when mContext is null.
        List<DownloadInfo> downloadInfos = getDownloadList(mContext, true);

        if (downloadInfos == null) return;

        DefaultDAO defaultDAO = DefaultDAO.getInstance();

        for (DownloadInfo downloadInfo : downloadInfos) {
            if (downloadInfo.state == DownloadInfo.STATE_END) continue;

            downloadInfo.state = DownloadInfo.STATE_ERROR;
            defaultDAO.updateByPrimaryKey(downloadInfo);
        }
    }

    /**
     * Posts each live listener's call to the UI thread. Without an Activity context, nothing is
     * delivered.
     */
    private void notifyDownloadStateChanged(List<DownloadInfo> downloadInfos) {
        List<DownloadInfo> list = new ArrayList<>();
        list.clear();
        if (downloadInfos.size() > 0) {
            list.addAll(downloadInfos);
        }
        if (downLoadStateChangeListeners != null && downLoadStateChangeListeners.size() > 0) {
            for (final WeakReference<DownloadStateChangeListener> weakReference : downLoadStateChangeListeners) {
                if (weakReference.get() != null && mContext instanceof Activity) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            weakReference.get().downloadStateChange(downloadInfos);
                        }
                    });
                }
            }
        }
    }

    /**
     * Must run before the manager can react to anything; a null context does nothing. It holds a
     * strong reference to the context until stop. EventBus rejects registering the same subscriber
     * twice, so start needs a stop between two calls.
     */
    public void start(Context context) {

        if (context == null) return;
        // Entries left from an earlier session would otherwise count against DOWNLOADING_SIZE.
        downloadListPool.clear();
        mContext = context;
        EventBus.getDefault().register(this);

        ((DownloadHandler) mHandler).setContextWeakReference(mContext);
        ((DownloadHandler) mHandler).setDownloadManagerWeakReference(this);
        // With notifyForDescendants true, changes under child URIs of the DownloadInfo table also
        // trigger a refresh.
        mContext.getContentResolver().registerContentObserver(DefaultDAO.getContentResolverUri(context, DownloadInfo.class), true, downObserver);

        // Routes connectivity broadcasts into FlagHolder events for onNetConnectivityChanged.
        registNetworkConnectivityChangeListener(context, networkConnectivityChangeListener);

    }

    /**
     * The isRegistered check makes a second stop, or a stop without start, do nothing. After it,
     * mContext is null, so notifications stop and getDownloadList returns null.
     */
    public void stop(Context context) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            context.getContentResolver().unregisterContentObserver(downObserver);

            DownloadFileUtil.cancelAllDownload();

            mContext = null;
            try {
                // Unregistering a receiver that is not registered throws; any such exception is
                // swallowed here.
                unRegisterNetworkConnectivityChangeListener(context, networkConnectivityChangeListener);
            } catch (Exception ex) {
            }
            // Cancelled downloads no longer hold a pool slot.
            downloadListPool.clear();
        }
    }

    /**
     * Every network change first empties the pool. When the network returns, STATE_PAUSE and
     * STATE_ERROR go back to STATE_WAIT so the handler can pick them again. When it drops,
     * STATE_WAIT and STATE_START become STATE_PAUSE.
     */
    @Subscribe
    public void onNetConnectivityChanged(FlagHolder flagHolder) {
        // Works on the cached list, which is loaded once if it is null. setDownloadState then
        // finds each entry in that same list and writes it.
        List<DownloadInfo> downloadInfos = getDownloadList(mContext);
        downloadListPool.clear();
        if (flagHolder.getEnabled()) {
            for (int j = 0; j < downloadInfos.size(); j++) {
                DownloadInfo downloadInfo = downloadInfos.get(j);
                if (DownloadInfo.STATE_PAUSE == downloadInfo.state || DownloadInfo.STATE_ERROR == downloadInfo.state) {
                    // downCount is not reset, so an entry already started twice stays skipped by
                    // the handler even after it returns to STATE_WAIT.
                    setDownloadState(downloadInfo, DownloadInfo.STATE_WAIT);
                }
            }
        } else {
            for (int j = 0; j < downloadInfos.size(); j++) {
                DownloadInfo downloadInfo = downloadInfos.get(j);
                // The handler skips STATE_PAUSE entries, so they stay idle until the network
                // returns.
                if (DownloadInfo.STATE_START == downloadInfo.state || downloadInfo.state == DownloadInfo.STATE_WAIT) {
                    setDownloadState(downloadInfo, DownloadInfo.STATE_PAUSE);
                }
            }
        }
    }

    /**
     * Queues the entries as visible (visible = 1), which is the only kind the list queries read.
     */
    public void downloadAll(Context context, List<DownloadInfo> downloadInfos) {
        download(context, downloadInfos, false);
    }

    /**
     * Synchronized with the other manager methods. Each entry needs resCode > 0, a non-empty URL
     * and a context, or it is skipped. An entry is inserted when no row has its resCode and URL,
     * and updated when such a row exists and is unfinished.
     */
    private synchronized void download(Context context, List<DownloadInfo> info, boolean autoStart) {
        DefaultDAO dao = DefaultDAO.getInstance();
        if (info == null || info.size() <= 0) {
            return;
        }

        for (DownloadInfo downloadInfo : info) {

            if (autoStart) {
                // Rows with visible 0 are left out of every list query, so the handler never picks
                // them.
                downloadInfo.visible = 0;
            } else {
                downloadInfo.visible = 1;
            }

            if (downloadInfo.resCode > 0 && !TextUtils.isEmpty(downloadInfo.downloadUrl) && context != null) {

                // Set before the lookup, so an entry skipped as finished still moves the scope. A
                // batch with resCodes 5 and then 7 leaves the scope at 7.
                mCurrentPageResCode = downloadInfo.resCode;
                Cursor c = null;
                try {
                    c = dao.query(DownloadInfo.class, false, "resCode=? and downloadUrl=?", new String[]{String.valueOf(downloadInfo.resCode), downloadInfo.downloadUrl}, "");
                    boolean mayDown = true;
                    if (c != null && c.moveToFirst()) {
                        int state = c.getInt(c.getColumnIndex("state"));
                        // A row already in STATE_END for the same resCode and URL is left as is, so
                        // a finished download is never queued again.
                        if (state == DownloadInfo.STATE_END) mayDown = false;
                    }

                    if (mayDown) {
                        if (c != null && c.moveToFirst()) {
                            // The stored id is carried over before the update; the entry's other
                            // fields, including state and downCount, replace the stored ones.
                            downloadInfo.id = c.getInt(c.getColumnIndex("id"));
                            dao.updateByPrimaryKey(downloadInfo);
                        } else {
                            dao.insert(downloadInfo);
                        }

                        // Sent once for each entry written, not once per batch.
                        notifyDownloadCountChanged();
                    } else {
                        if (!c.isClosed()) {
                            c.close();
                        }
                    }

                    if (c != null) c.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (c != null && !c.isClosed()) c.close();
                }
            }
        }
    }

    /**
     * BACKGROUND mode keeps the database writes and image compression off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDownloadStateChangeEvent(DownloadStateChangeEvent downloadStateChangeEvent) {
        DefaultDAO dao = DefaultDAO.getInstance();
        DownloadInfo downloadInfo = downloadStateChangeEvent.getDownloadInfo();
        if (downloadInfo == null) return;

        // Only the error and pause events persist the change here.
        switch (downloadStateChangeEvent.getDownloadState()) {
            case DownloadFileUtil.DOWNLOAD_START:
                downloadInfo.state = DownloadInfo.STATE_START;
                break;
            case DownloadFileUtil.DOWNLOAD_END:
                downloadInfo.state = DownloadInfo.STATE_END;
                // downloadInfoFinished writes the row only when visible is 1.
                downloadInfoFinished(downloadInfo);
                break;
            case DownloadFileUtil.DOWNLOAD_ERROR:
                downloadInfo.state = DownloadInfo.STATE_ERROR;
                dao.updateByPrimaryKey(downloadInfo);
                // Uses the same lock as the other pool changes in startDownload and
                // downloadInfoFinished.
                synchronized (this) {
                    downloadListPool.remove(downloadInfo);
                }
                notifyDownloadCountChanged();
                break;
            case DownloadFileUtil.DOWNLOAD_PAUSE:
                downloadInfo.state = DownloadInfo.STATE_PAUSE;
                dao.updateByPrimaryKey(downloadInfo);
                break;
        }

        List<DownloadInfo> downloadInfos = new ArrayList<>();

        // Without a cached list, no state listener hears of this event.
        if (downloadList == null) return;

        // Progress is copied onto the cached element that equals the event's entry, because the
        // cached list is what listeners receive.
        for (DownloadInfo cached : downloadList) {
            if (cached.equals(downloadInfo)) {
                cached.percent = downloadInfo.percent;
                cached.state = downloadInfo.state;
                cached.downloadSize = downloadInfo.downloadSize;
                cached.fileSize = downloadInfo.fileSize;
            }

            // Listeners receive only unfinished entries. An entry that just reached STATE_END is
            // updated in downloadList but left out of the report.
            if (cached.state != DownloadInfo.STATE_END) {
                downloadInfos.add(cached);
            }
        }

        notifyDownloadStateChanged(downloadInfos);

    }

    /**
     * The entry joins the pool before the download begins, so its slot already counts when the
     * handler next checks the size.
     */
    private void startDownload(Context context, boolean autoStart, DownloadInfo downloadInfo) {
        synchronized (this) {
            downloadListPool.add(downloadInfo);     // 加入下载池
        }
        DownloadFileUtil.download(context, downloadInfo);
    }

    /**
     * Also returns true when the path is a directory, because File.exists does not tell files from
     * directories.
     */
    public static boolean isFileExist(String fileName) {
        File f = new File(fileName);

        if (f.exists()) {
            return true;
        }

        return false;
    }

    /**
     * Only visible entries are finished here: the image is compressed into the cache directory,
     * the row and the cached entry are updated, and the entry leaves the pool. Entries with
     * visible other than 1 get no write and stay in the pool.
     */
    private void downloadInfoFinished(DownloadInfo info) {
        if (info == null) return;

        DefaultDAO defaultDAO = DefaultDAO.getInstance();

        if (info.visible == 1) {
            info.percent = 100;
            info.state = DownloadInfo.STATE_END;

            // The copy is named by primaryKey, for example the cache directory path plus "/" plus
            // the URL hash.
            String cachePath = AppCommon.getInstance().getCacheDir().getAbsolutePath() + "/" + info.primaryKey;
            boolean isCompressed = ImageCompressor.compressImage(info.downloadUrl, info.savePath, cachePath);

            // If compression fails, savePath keeps the original downloaded file.
            if (isCompressed) info.savePath = cachePath;

            defaultDAO.updateByPrimaryKey(info);

            // With no cached list the method returns here, before the pool removal and the count
            // notice.
            if (downloadList == null) return;

            for (DownloadInfo downloadInfo : downloadList) {
                if (downloadInfo.equals(info)) {
                    downloadInfo.savePath = info.savePath;
                    downloadInfo.percent = 100;
                    downloadInfo.state = DownloadInfo.STATE_END;
                    break;
                }
            }
            synchronized (this) {
                downloadListPool.remove(info);
            }
            notifyDownloadCountChanged();
        }
    }

    /**
     * Returns the cached list, reading it from the database only when it is null.
     */
    public synchronized List<DownloadInfo> getDownloadList(Context context) {
        return getDownloadList(context, false);
    }

    /**
     * Visible rows for one code and page, newest id first. It reads the database each time and
     * leaves the cached list unchanged.
     */
    public synchronized List<DownloadInfo> getDownloadList(Context context, String code, String recordId) {
        List<DownloadInfo> list = DefaultDAO.getInstance().queryToModel(DownloadInfo.class, true, "visible=? and resCode=? and resPage=?", new String[]{"1", code, recordId}, "id desc");
        return list;
    }

    /**
     * Returns null for a null context. With fromCurrentPage true it always queries. For page 3 of
     * resCode 42, it returns page 3's rows followed by the other pages' rows, in a new list that
     * is not stored. With page 0 it loads and stores the whole resCode. The handler stores either
     * result through setDownloadList.
     */
    private synchronized List<DownloadInfo> getDownloadList(Context context, boolean fromCurrentPage) {
        if (context == null) {
            return null;
        }
        if (fromCurrentPage) {
            if (mCurrentPageName > 0) {
                List<DownloadInfo> currentPageRows = DefaultDAO.getInstance().queryToModel(DownloadInfo.class, true, "visible=? and resPage=? and resCode=?", new String[]{"1", String.valueOf(mCurrentPageName), String.valueOf(mCurrentPageResCode)}, null);
                List<DownloadInfo> otherPageRows = DefaultDAO.getInstance().queryToModel(DownloadInfo.class, true, "visible=? and resPage!=? and resCode=?", new String[]{"1", String.valueOf(mCurrentPageName), String.valueOf(mCurrentPageResCode)}, null);
                List<DownloadInfo> downloadInfos = new ArrayList<>();
                downloadInfos.addAll(currentPageRows);
                downloadInfos.addAll(otherPageRows);

                return downloadInfos;
            } else {
                downloadList = DefaultDAO.getInstance().queryToModel(DownloadInfo.class, true, "visible=? and resCode=?", new String[]{"1", String.valueOf(mCurrentPageResCode)}, null);

                return downloadList;
            }
        }

        // Loaded once; later table changes show up only after a handler refresh or clearMemory.
        if (downloadList == null) {
            downloadList = DefaultDAO.getInstance().queryToModel(DownloadInfo.class, true, "visible=? and resCode=?", new String[]{"1", String.valueOf(mCurrentPageResCode)}, null);
        }

        return downloadList;
    }

    /**
     * Returns a new list without the STATE_END entries, in their original order.
     */
    private synchronized List<DownloadInfo> sortDownloadList(List<DownloadInfo> list, int sort) {
        List<DownloadInfo> downloadInfos = new ArrayList<>();
        for (DownloadInfo downloadInfo : list) {
            if (downloadInfo.state != DownloadInfo.STATE_END) {
                downloadInfos.add(downloadInfo);
            }
        }

        return downloadInfos;
    }

    /**
     * Only an element of the cached list that equals the argument is changed and written, not the
     * argument itself. A null argument or a missing list does nothing.
     */
    public synchronized void setDownloadState(DownloadInfo downloadInfo, int downloadState) {
        if (downloadInfo == null || downloadList == null) return;

        for (DownloadInfo cached : downloadList) {
            if (cached.equals(downloadInfo)) {
                cached.state = downloadState;
                DefaultDAO.getInstance().updateByPrimaryKey(cached);
                break;
            }
        }
    }

    /**
     * Drops the cached list, so the next read reloads it, and empties the pool. Cache trimming
     * then runs on a pool thread.
     */
    public void clearMemory() {
        if (downloadList != null) downloadList.clear();
        if (downloadListPool != null) downloadListPool.clear();

        downloadList = null;
        downloadListPool = new ArrayList<DownloadInfo>();

        ThreadPoolHelper.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                trimCacheDir();
            }
        });
    }

    /**
     * The size is in whole megabytes by integer division: 53,000,000 bytes gives 51,757 KB and
     * then 50 MB, which is not above 50, so nothing happens. Above that, up to 300 rows of any
     * resCode or visibility are read. Each row's existing file is deleted, and the row follows
     * only if the file delete succeeded. The size is not checked again during the loop.
     */
    private void trimCacheDir() {
        long cacheFileSize = FileUtils.getFolderSize(AppCommon.getInstance().getCacheDir());
        long cacheSize = cacheFileSize / 1024 / 1024;
        if (cacheSize > 50) {
            DefaultDAO defaultDAO = DefaultDAO.getInstance();
            List<DownloadInfo> downloadInfos = DefaultDAO.getInstance().queryToModel(DownloadInfo.class, true, "", null, null, "300");
            for (DownloadInfo downloadInfo : downloadInfos) {
                if (TextUtils.isEmpty(downloadInfo.savePath)) continue;
                File file = new File(downloadInfo.savePath);
                if (!file.exists()) continue;
                boolean deleteResult = file.delete();
                if (deleteResult) {
                    defaultDAO.deleteByPrimaryKey(downloadInfo);
                }
            }
        }
    }

    /**
     * Deletes every DownloadInfo row and empties the pool; the cached downloadList is not touched.
     */
    public void delAllDownloadInfo(Context context) {
        if (context == null) {
            return;
        }

        DefaultDAO.getInstance().delete(DownloadInfo.class, null, null);

        downloadListPool.clear();
    }

    /**
     * Checks background images (resType 1) when prefect or web is set, and page images (resType 2)
     * otherwise. STATE_END rows are removed only when they have a fileName, so a row with an empty
     * fileName keeps the result false. For example, two finished rows with names and one with an
     * empty name return false. No matching rows returns true.
     */
    public boolean isAllDownloaded(Context context, String code, String recordId, boolean prefect, boolean web) {
        if (context == null) return false;

        boolean completelyDown;

        List<DownloadInfo> list;
        if (prefect || web) {
            list = DefaultDAO.getInstance().queryToModel(DownloadInfo.class, true, "visible=? and resCode=? and resPage=? and resType=?", new String[]{"1", code, recordId, "1"}, null);
        } else {
            list = DefaultDAO.getInstance().queryToModel(DownloadInfo.class, true, "visible=? and resCode=? and resPage=? and resType=?", new String[]{"1", code, recordId, "2"}, null);
        }

        if (list != null) {
            Iterator<DownloadInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                DownloadInfo downloadInfo = iterator.next();
                if (TextUtils.isEmpty(downloadInfo.fileName)) continue;
                if (downloadInfo.state == DownloadInfo.STATE_END) {
                    iterator.remove();
                }
            }
            completelyDown = list.isEmpty();
        } else {
            completelyDown = false;
        }

        if (completelyDown) {
            SystemClock.currentThreadTimeMillis();
        }

        return completelyDown;
    }

    /**
     * Changes only the stored page. The new ordering applies at the next handler refresh, which
     * this method does not trigger.
     */
    public void setCurrentDownloadPage(int currentDownloadPage) {

        if (this.mCurrentPageName != currentDownloadPage) {
            this.mCurrentPageName = currentDownloadPage;
            SystemClock.currentThreadTimeMillis();
        }
    }

    /**
     * Static, so it holds no implicit reference to the manager. It reaches the manager and the
     * context only through weak references set by start.
     */
    static class DownloadHandler extends Handler {

        private WeakReference<DownloadManager> mDownloadManagerWeakReference;
        private WeakReference<Context> mContextWeakReference;

        public WeakReference<Context> getContextWeakReference() {
            return mContextWeakReference;
        }

        public void setContextWeakReference(WeakReference<Context> contextWeakReference) {
            mContextWeakReference = contextWeakReference;
        }

        public DownloadManager getDownloadManager() {
            if (mDownloadManagerWeakReference == null) return null;
            return mDownloadManagerWeakReference.get();
        }

        public void setDownloadManagerWeakReference(DownloadManager contextWeakReference) {
            mDownloadManagerWeakReference = new WeakReference<DownloadManager>(contextWeakReference);
        }

        /**
         * Returns null when the context is gone or is a finishing Activity, and then drops the
         * reference. Later calls return null until start sets a new context.
         */
        public Context getContext() {
            if (mContextWeakReference == null) return null;

            Context context = mContextWeakReference.get();

            if (context instanceof Activity && ((Activity) context).isFinishing()) context = null;

            if (context == null) mContextWeakReference = null;

            return context;
        }

        public void setContextWeakReference(Context contextWeakReference) {
            mContextWeakReference = new WeakReference<>(contextWeakReference);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case DownloadManager.UPDATE_DOWNLIST:
                    try {
                        DownloadManager downloadManager = getDownloadManager();

                        // The manager may have been collected, in which case the message is
                        // dropped.
                        if (downloadManager == null) return;

                        // 1. 更新下载列表
                        List<DownloadInfo> list = downloadManager.getDownloadList(getContext(), true);

                        // 设置现在下载的列表
                        downloadManager.setDownloadList(list);

                        // 2. 下载池未满时，启动下一个待下载的条目
                        if (downloadManager.downloadListPool.size() >= DownloadManager.DOWNLOADING_SIZE) {
                            // Reached when the pool is full; nothing starts until a later message
                            // finds a free slot.
                            return;
                        }


                        // Only one entry is started per message. Finished, already started and
                        // offline (STATE_PAUSE) entries are skipped, and so is any entry started
                        // twice already (downCount >= 2), which caps each entry at two attempts.
                        // Offline entries return to STATE_WAIT when the network returns.
                        for (DownloadInfo info : list) {
                            if (info.state == DownloadInfo.STATE_END || info.state == DownloadInfo.STATE_START || info.state == DownloadInfo.STATE_PAUSE || info.downCount >= 2) {
                                continue;
                            }
                            // The count, STATE_START and the database row are all written before
                            // the download starts. A later pass over the same list then skips this
                            // entry instead of starting it a second time.
                            info.downCount = info.downCount + 1;
                            info.state = DownloadInfo.STATE_START;
                            DefaultDAO.getInstance().updateByPrimaryKey(info);
                            // startDownload puts the entry in the pool and hands it to
                            // DownloadFileUtil.
                            downloadManager.startDownload(getContext(), true, info);
                            // Only one entry starts per message; the next entry waits for the next
                            // UPDATE_DOWNLIST.
                            break;
                        }
                    } catch (NullPointerException e) {
                        // A null list, as when getContext returns null, ends here instead of
                        // crashing the handler's thread.
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }


}
