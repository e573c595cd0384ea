/*
 * Robolectric tests of what runs beneath the screens: page image downloads in the reader and their
 * DownloadInfo rows, cache trimming when leaving the reader and on home start, reading progress
 * saved as BookInfo and shown in the history, and key click sounds. Each test starts with both
 * tables emptied by device(), opens a book through read() the way the lists do, turns pages with
 * ENTER and leaves through the exit dialog with leave(). It then checks the database rows and
 * files the reader left behind. rows() and allRows() query the download records, and shows()
 * decides when a page is really on screen.
 */
package com.brivetor.handbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivetor.common._base.sound.KeySoundPlayer;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.hand.activity.HandHelpActivity;
import com.brivetor.hand.activity.HandHistoryActivity;
import com.brivetor.hand.activity.HandHomeActivityApp;
import com.brivetor.hand.activity.HandVideoActivity;
import com.brivetor.hand.adapter.HistoryAdapter;
import com.brivetor.hand.database.DefaultDAO;
import com.brivetor.hand.download.DownloadInfo;
import com.brivetor.hand.entity.BookInfo;
import com.ott.handbook.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class InfraTest {

    /**
     * Started once per class; the reader fetches books and page images from this server.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void device() {
        // no reading position or page image saved on this device yet (the database outlives a test)
        DefaultDAO.getInstance().delete(BookInfo.class, null, null);
        DefaultDAO.getInstance().delete(DownloadInfo.class, null, null);
    }

    /**
     * Every DownloadInfo row, with no selection or arguments.
     */
    private static List<DownloadInfo> allRows() {
        return DefaultDAO.getInstance().queryToModel(DownloadInfo.class, true, null, null, null);
    }

    /**
     * Rows for one page of one book; selection arguments are strings, so page 2 of book 1001 binds
     * as "1001" and "2".
     */
    private static List<DownloadInfo> rows(String code, int page) {
        return DefaultDAO.getInstance().queryToModel(DownloadInfo.class, true, "resCode=? and resPage=?",
                new String[]{code, String.valueOf(page)}, null);
    }

    /**
     * A page counts as shown only when the label reads, for example, "2/3" and the loading overlay
     * is hidden, so a label updated before its image arrives does not end a wait.
     */
    private static boolean shows(AppDriver app, String page) {
        return page.equals(((TextView) app.current().findViewById(R.id.tv_show_page)).getText().toString())
                && !app.current().findViewById(R.id.rl_loading).isShown();
    }

    /** Opens the book in the reader from the home screen, as the lists do: waits for the first page given (as "1/3"), then turns to each next one. */
    private static AppDriver read(AppDriver app, String code, String... pages) {
        // setSkip opens the resource through the app's own launcher helper with type res and
        // resType 3, the pair the home screen's ranking tiles use.
        new ActivityInitiator(app.current()).setSkip("res", code, 3);
        app.waitFor(HandVideoActivity.class, 3000);
        // pages[0] is the page the reader must open at, which is not always "1/3": a book opened
        // again resumes where reading stopped.
        app.waitFor(() -> shows(app, pages[0]));
        for (int i = 1; i < pages.length; i++) {
            app.settle(1000).press("ENTER");   // 翻页键一秒内只认一次
            // Copied to a local so the lambda captures a fixed value; the loop index i is not
            // effectively final.
            String page = pages[i];
            app.waitFor(() -> shows(app, page));
        }
        return app;
    }

    private static AppDriver home() {
        // Home screen with a 500 ms settle, enough for the tests here, which only need it as the
        // place to open books from.
        return new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), HandHomeActivityApp.class)).settle(500);
    }

    /** Back, then 离开 in the dialog that asks: the reader closes to the home screen. */
    private static void leave(AppDriver app) {
        app.press("BACK");
        // BACK in the reader opens a confirm dialog; the wait and the 200 ms settle let it show
        // and take focus before ENTER confirms.
        app.waitFor(() -> app.dialog() != null);
        app.settle(200).press("ENTER");
        app.waitFor(HandHomeActivityApp.class, 3000);
    }

    @Test
    public void pageImagesTheReaderDownloadedAreReusedWhenTheBookIsOpenedAgain() {
        AppDriver app = read(home(), "1001", "1/3", "2/3");
        // Page 2 must have finished downloading before the book is left; its file and modification
        // time are kept to prove reuse later.
        assertEquals(DownloadInfo.STATE_END, rows("1001", 2).get(0).state);
        File file = new File(rows("1001", 2).get(0).savePath);
        long modified = file.lastModified();
        leave(app);
        read(app, "1001", "2/3");   // reopening resumes at page 2
        // Still one row and an untouched file: the reopened reader used the saved image instead of
        // downloading page 2 again.
        assertEquals(1, rows("1001", 2).size());
        assertTrue(file.isFile());
        assertEquals(modified, file.lastModified());
        leave(app);
    }

    @Test
    public void pageImagesThatFailedOfflineDownloadWhenTheBookIsOpenedAgainOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be put back for the second half of the test; with
        // none, every download fails.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);   // 宿主的部分：断网
        AppDriver app = read(home(), "1001", "1/3");
        app.settle(1000).press("ENTER");
        // 两次都失败后不再自动重试，这一页一直在加载
        app.waitFor(() -> !rows("1001", 2).isEmpty() && rows("1001", 2).get(0).downCount == 2);
        // One more second with no change proves the row stays in error and the loading overlay
        // stays up, with no third try.
        app.settle(1000);
        assertEquals(DownloadInfo.STATE_ERROR, rows("1001", 2).get(0).state);
        assertTrue(app.current().findViewById(R.id.rl_loading).isShown());
        leave(app);

        // With the network back, the reopened book fetches page 2 again and the failed row ends as
        // STATE_END.
        shadowOf(cm).setActiveNetworkInfo(online);
        read(app, "1001", "1/3", "2/3");
        assertEquals(DownloadInfo.STATE_END, rows("1001", 2).get(0).state);
        leave(app);
    }

    @Test
    public void leavingTheReaderTrimsDownloadedPagesOnceTheCacheIsOver50MiB() throws Exception {
        AppDriver app = read(home(), "1001", "1/3", "2/3");
        File page = new File(rows("1001", 2).get(0).savePath);
        assertTrue(page.isFile());
        File filler = new File(RuntimeEnvironment.getApplication().getCacheDir(), "filler");
        // A 51 MiB file in the cache dir pushes the cache over the 50 MiB limit; setLength gives
        // it that size without the test writing the data.
        try (RandomAccessFile f = new RandomAccessFile(filler, "rw")) {
            f.setLength(51L * 1024 * 1024);
        }
        try {
            leave(app);
            // Trimming happens after leaving, so the test waits for the page 2 row to go instead
            // of checking at once.
            app.waitFor(() -> rows("1001", 2).isEmpty());
            assertFalse(page.exists());
            // Deleted in finally so the oversized cache cannot trigger trimming in other tests.
            assertTrue(filler.exists());   // 只删下载管理器自己的文件
        } finally {
            filler.delete();
        }
    }

    @Test
    public void homeClearsAnOversizedImageCacheAndTheDownloadRecords() throws Exception {
        AppDriver app = read(home(), "1001", "1/3", "2/3");
        leave(app);
        assertFalse(allRows().isEmpty());
        // Glide's default disk cache folder; 201 MiB there is one MiB over the limit the home
        // screen checks.
        File glideDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        glideDir.mkdirs();
        File big = new File(glideDir, "big");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            f.setLength(201L * 1024 * 1024);
        }
        try {
            // 首页启动时检查图片缓存（消息 107）：超过 200M 时清掉 Glide 磁盘缓存和全部下载记录
            app.start(new Intent(RuntimeEnvironment.getApplication(), HandHomeActivityApp.class));
            app.waitFor(() -> allRows().isEmpty());
        } finally {
            big.delete();
        }
    }

    /** Opens the history from the home screen: how far the book in its first row was read, of how many pages. */
    private static String historyProgress(AppDriver app, String code) {
        // Focus and ENTER open the history the way a user would, through the home screen's button.
        app.current().findViewById(R.id.btn_iv3).requestFocus();
        HandHistoryActivity screen = app.press("ENTER").waitFor(HandHistoryActivity.class, 3000);
        app.settle(1000);
        RecyclerView list = screen.findViewById(R.id.recycle_view);
        // The first row must be the book just read, so the progress bar read next belongs to it.
        assertEquals(code, ((HistoryAdapter) list.getAdapter()).getItems().get(0).getCode());
        // The bar is read before BACK closes the screen; progress over max gives pages read over
        // page count, so "2/3" after reading pages 1 and 2 of three.
        ProgressBar bar = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pb_progress);
        app.press("BACK").waitFor(HandHomeActivityApp.class, 3000);
        return bar.getProgress() + "/" + bar.getMax();
    }

    @Test
    public void readingProgressIsWrittenUpdatedAndShownInTheHistoryWithNoticesFromTheProvider() {
        ShadowBuild.setHardware("amlogic");   // 这类盒子上数据变化经 OTTHandbook 提供者通知
        Uri table = Uri.parse("content://OTTHandbook/myself_BookInfo");
        final List<Uri> notices = new CopyOnWriteArrayList<>();
        // The observer also takes notices for URIs below the table; the list is copy-on-write
        // because onChange may run off the test thread.
        RuntimeEnvironment.getApplication().getContentResolver().registerContentObserver(table, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                notices.add(uri);
            }
        });
        // Reading pages 1 and 2 of book 1002 and leaving should save progress 2 of 3 and notify
        // the table URI.
        AppDriver app = read(home(), "1002", "1/3", "2/3");
        leave(app);
        assertTrue(notices.contains(table));
        assertEquals("2/3", historyProgress(app, "1002"));

        // Cleared so the second check sees only notices caused by the second read.
        notices.clear();
        // Reopening resumes at "2/3"; turning to "3/3" must update the same book's progress to 3
        // of 3.
        read(app, "1002", "2/3", "3/3");
        leave(app);
        assertTrue(notices.contains(table));
        assertEquals("3/3", historyProgress(app, "1002"));
    }

    @Test
    public void remoteKeysClickUnlessPressedAgainWithin120ms() {
        // The help screen serves only as a window to receive keys.
        AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), HandHelpActivity.class));
        // The first key pressed through the driver plays the click sound.
        app.press("RIGHT");
        assertTrue(shadowOf(KeySoundPlayer.soundPool).wasResourcePlayed(R.raw.key_click));
        shadowOf(KeySoundPlayer.soundPool).clearPlayed();
        // Sent straight to the activity with no wait; it still plays the click.
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(shadowOf(KeySoundPlayer.soundPool).wasResourcePlayed(R.raw.key_click));
        shadowOf(KeySoundPlayer.soundPool).clearPlayed();
        // Sent again at once after the previous one, within 120 ms of it, so no click is played.
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertFalse(shadowOf(KeySoundPlayer.soundPool).wasResourcePlayed(R.raw.key_click));
    }

}
