package com.brivetor.handbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;

import com.brivetor.common._base.sound.KeySoundPlayer;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.playurl.PlayUrlCallback;
import com.brivetor.common.service.player.PlayerService;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.player.MediaPlayerEngine;
import com.brivetor.hand.activity.HandHelpActivity;
import com.brivetor.hand.activity.HandHomeActivityApp;
import com.brivetor.hand.data.PlayPageResResponse;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.database.DefaultDAO;
import com.brivetor.hand.download.DownloadInfo;
import com.brivetor.hand.download.DownloadManager;
import com.brivetor.hand.entity.BookInfo;
import com.brivetor.hand.listener.PlayPageListener;
import com.brivetor.hand.presenter2.PlayResPresenter;
import com.dr.iptv.msg.res.play.PlayResResponse;
import com.ott.handbook.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class InfraTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** 阅读页的取页请求（与 HandVideoPlayFragment.loadPageData 相同） */
    private static PlayPageResResponse loadPage(AppDriver app, String code, int page) {
        final PlayPageResResponse[] got = new PlayPageResResponse[1];
        PlayResPresenter presenter = new PlayResPresenter(new com.brivetor.hand.datasource.PlayResPresenter(ApiWrapper.getInstance()));
        presenter.setView(new PlayPageListener() {
            @Override
            public void onPlayPageSuccess(PlayPageResResponse response) {
                got[0] = response;
            }

            @Override
            public void onFailed(String error) {
                throw new AssertionError(error);
            }
        });
        presenter.loadRes(code, 3, String.valueOf(page));
        for (int t = 0; t < 50 && got[0] == null; t++) {
            app.settle(100);
        }
        assertNotNull(got[0]);
        return got[0];
    }

    private static List<DownloadInfo> allRows() {
        return DefaultDAO.getInstance().queryToModel(DownloadInfo.class, true, null, null, null);
    }

    private static List<DownloadInfo> rows(String code, int page) {
        return DefaultDAO.getInstance().queryToModel(DownloadInfo.class, true, "resCode=? and resPage=?",
                new String[]{code, String.valueOf(page)}, null);
    }

    /** 与阅读页相同：设当前页、启动管理器、把这一页的图排进下载，再等到 isAllDownloaded */
    private static List<DownloadInfo> downloadPage(AppDriver app, DownloadManager manager, String code, int pageNum) {
        Activity activity = app.current();
        PlayPageResResponse page = loadPage(app, code, pageNum);
        // 每个测试有自己的缓存目录，先清掉前面测试留下的下载记录（与首页清理相同）
        manager.delAllDownloadInfo(activity);
        manager.setCurrentDownloadPage(pageNum);
        manager.start(activity);
        List<DownloadInfo> infos = manager.convertPageImg2DownloadList(activity, page.getPlayPageRes(), false);
        manager.downloadAll(activity, infos);
        for (int t = 0; t < 50 && !manager.isAllDownloaded(activity, code, String.valueOf(pageNum), false, false); t++) {
            app.settle(100);
        }
        assertTrue(manager.isAllDownloaded(activity, code, String.valueOf(pageNum), false, false));
        return infos;
    }

    @Test
    public void readerPageImagesLandInFilesAndAreReused() {
        AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), HandHelpActivity.class));
        Activity activity = app.current();
        DownloadManager manager = new DownloadManager();
        List<DownloadInfo> infos = downloadPage(app, manager, "1001", 2);
        File file = new File(ImageLoader.getCachedPath(infos.get(0).downloadUrl));
        assertTrue(file.isFile());
        assertEquals(1, rows("1001", 2).size());
        assertEquals(DownloadInfo.STATE_END, rows("1001", 2).get(0).state);
        assertEquals(file.getPath(), rows("1001", 2).get(0).savePath);

        // 再次打开同一页：已完成的记录不再排队，文件原样复用
        long modified = file.lastModified();
        manager.downloadAll(activity, manager.convertPageImg2DownloadList(activity, loadPage(app, "1001", 2).getPlayPageRes(), false));
        app.settle(500);
        assertEquals(1, rows("1001", 2).size());
        assertEquals(DownloadInfo.STATE_END, rows("1001", 2).get(0).state);
        assertEquals(modified, file.lastModified());
        manager.stop(activity);
    }

    @Test
    public void pageImagesThatFailedOfflineDownloadWhenThePageIsOpenedAgainOnline() {
        AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), HandHelpActivity.class));
        Activity activity = app.current();
        PlayPageResResponse page = loadPage(app, "1003", 2);
        DownloadManager manager = new DownloadManager();
        manager.delAllDownloadInfo(activity);
        manager.setCurrentDownloadPage(2);
        manager.start(activity);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);   // 宿主的部分：断网
        manager.downloadAll(activity, manager.convertPageImg2DownloadList(activity, page.getPlayPageRes(), false));
        for (int t = 0; t < 30 && rows("1003", 2).get(0).downCount < 2; t++) {
            app.settle(100);
        }
        // 两次都失败后不再自动重试
        app.settle(300);
        assertEquals(DownloadInfo.STATE_ERROR, rows("1003", 2).get(0).state);
        assertFalse(manager.isAllDownloaded(activity, "1003", "2", false, false));

        shadowOf(cm).setActiveNetworkInfo(online);
        manager.downloadAll(activity, manager.convertPageImg2DownloadList(activity, page.getPlayPageRes(), false));
        for (int t = 0; t < 50 && !manager.isAllDownloaded(activity, "1003", "2", false, false); t++) {
            app.settle(100);
        }
        assertTrue(manager.isAllDownloaded(activity, "1003", "2", false, false));
        manager.stop(activity);
    }

    @Test
    public void leavingTheReaderTrimsDownloadedPagesOnceTheCacheIsOver50MiB() throws Exception {
        AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), HandHelpActivity.class));
        DownloadManager manager = new DownloadManager();
        File page = new File(ImageLoader.getCachedPath(downloadPage(app, manager, "1001", 3).get(0).downloadUrl));
        assertTrue(page.isFile());
        File filler = new File(RuntimeEnvironment.getApplication().getCacheDir(), "filler");
        try (RandomAccessFile f = new RandomAccessFile(filler, "rw")) {
            f.setLength(51L * 1024 * 1024);
        }
        try {
            // HandVideoPlayFragment.finishPlayPage
            manager.updateStopDownloadState();
            manager.stop(app.current());
            manager.clearMemory();
            for (int t = 0; t < 30 && !rows("1001", 3).isEmpty(); t++) {
                app.settle(100);
            }
            assertFalse(page.exists());
            assertTrue(rows("1001", 3).isEmpty());
            assertTrue(filler.exists());   // 只删下载管理器自己的文件
        } finally {
            filler.delete();
        }
    }

    @Test
    public void homeClearsAnOversizedImageCacheAndTheDownloadRecords() throws Exception {
        AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), HandHelpActivity.class));
        DownloadManager manager = new DownloadManager();
        downloadPage(app, manager, "1001", 2);
        manager.stop(app.current());
        File glideDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        glideDir.mkdirs();
        File big = new File(glideDir, "big");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            f.setLength(201L * 1024 * 1024);
        }
        try {
            // 首页启动时检查图片缓存（消息 107）：超过 200M 时清掉 Glide 磁盘缓存和全部下载记录
            app.start(new Intent(RuntimeEnvironment.getApplication(), HandHomeActivityApp.class));
            for (int t = 0; t < 30 && !allRows().isEmpty(); t++) {
                app.settle(100);
            }
            assertTrue(allRows().isEmpty());
        } finally {
            big.delete();
        }
    }

    /** 与 HandVideoPlayFragment.saveBookInfo 相同：已有记录时按页 upsert，否则整批插入 */
    private static void saveProgress(long code, int currentPage, int totalPage, int... pages) {
        boolean exists = !DefaultDAO.getInstance().queryToModel(BookInfo.class, true, "resCode=?",
                new String[]{String.valueOf(code)}, "id desc").isEmpty();
        List<BookInfo> entitys = new ArrayList<>();
        for (int p : pages) {
            BookInfo info = new BookInfo();
            info.lastPage = p == currentPage ? currentPage : 1;
            info.resCode = code;
            info.resPage = p;
            info.resJson = "{}";
            info.totalPage = totalPage;
            entitys.add(info);
        }
        if (exists) {
            for (BookInfo info : entitys) {
                DefaultDAO.getInstance().insertOrUpdate(info, new String[]{"resJson", "lastPage"},
                        "resCode=? and resPage=?", new String[]{"" + info.resCode, "" + info.resPage});
            }
        } else {
            DefaultDAO.getInstance().insertList(entitys);
        }
    }

    /** 与 HandHistoryActivity 相同：取各页记录里最大的 lastPage */
    private static int readProgress(long code) {
        int lastPage = 0;
        for (BookInfo info : DefaultDAO.getInstance().queryToModel(BookInfo.class, true, "resCode=?",
                new String[]{String.valueOf(code)}, "id desc")) {
            lastPage = Math.max(lastPage, info.lastPage);
        }
        return lastPage;
    }

    @Test
    public void bookProgressIsWrittenUpdatedAndReadBackWithNoticesFromTheProvider() {
        ShadowBuild.setHardware("amlogic");   // 这类盒子上数据变化经 OTTHandbook 提供者通知
        Context context = RuntimeEnvironment.getApplication();
        Uri table = DefaultDAO.getContentPresolverUri(context, BookInfo.class);
        assertEquals(Uri.parse("content://OTTHandbook/myself_BookInfo"), table);
        final List<Uri> notices = new ArrayList<>();
        context.getContentResolver().registerContentObserver(table, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                notices.add(uri);
            }
        });
        long code = System.currentTimeMillis();
        saveProgress(code, 2, 3, 1, 2);
        assertEquals(2, readProgress(code));
        assertTrue(notices.contains(table));

        notices.clear();
        saveProgress(code, 3, 3, 1, 2, 3);
        assertEquals(3, readProgress(code));
        assertEquals(3, DefaultDAO.getInstance().queryCount(BookInfo.class, true, "resCode=?",
                new String[]{String.valueOf(code)}, null));
        assertTrue(notices.contains(table));
    }

    @Test
    public void playerServicePlaysTheVideoPageAndReportsCompletion() {
        AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), HandHelpActivity.class));
        final Activity activity = app.current();
        // 视频页：bgMusicUrl 即视频地址（HandVideoPlayFragment.parsePageResponse → showBookPage）
        String url = loadPage(app, "1007", 1).getPlayPageRes().getPageRes().getBgMusicUrl();
        // 宿主的部分：告诉模拟的 MediaPlayer 这个地址的时长
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1500, 0));

        // 与 BaseBookPlayFragment.onServiceConnected 相同：绑定的服务配上播放器
        final PlayerService service = ((PlayerService.PlayerBinder) Robolectric.buildService(PlayerService.class)
                .create().get().onBind(null)).getService();
        service.attachPlayer(new MediaPlayerEngine(activity));
        final List<String> events = new ArrayList<>();
        service.addListener(new PlayerService.PlayerCallback() {
            @Override
            public void onPrepared() {
                events.add("prepared");
                service.start(null);
            }

            @Override
            public void onCompletion() {
                events.add("completed");
            }

            @Override
            public void onError(int what, int extra) {
                events.add("error");
            }

            @Override
            public void onBufferingUpdate(int percent) {
            }

            @Override
            public void onInfo(int what, int extra) {
            }

            @Override
            public void onSeekComplete() {
            }
        });
        // 与 requestPlayUrl → playUrl 相同：地址经播放地址助手，再 reset + setDataSource
        AppCommon.getInstance().getPlayUrlHelper().handlePlayUrl(url, 0, new PlayUrlCallback() {
            @Override
            public void onPlayUrl(String realURI, int expiresIn) {
                service.reset();
                service.setDataSource(realURI);
            }

            @Override
            public void onPlayResponse(PlayResResponse response, int expiresIn) {
            }
        }, 0);
        for (int t = 0; t < 40 && !events.contains("completed"); t++) {
            app.settle(100);
        }
        assertEquals(Arrays.asList("prepared", "completed"), events);
        assertEquals(6, service.getPlayerState());
    }

    @Test
    public void remoteKeysClickUnlessPressedAgainWithin120ms() {
        AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), HandHelpActivity.class));
        app.press("RIGHT");
        assertTrue(shadowOf(KeySoundPlayer.soundPool).wasResourcePlayed(R.raw.key_click));
        shadowOf(KeySoundPlayer.soundPool).clearPlayed();
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(shadowOf(KeySoundPlayer.soundPool).wasResourcePlayed(R.raw.key_click));
        shadowOf(KeySoundPlayer.soundPool).clearPlayed();
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertFalse(shadowOf(KeySoundPlayer.soundPool).wasResourcePlayed(R.raw.key_click));
    }

}
