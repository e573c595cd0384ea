/*
 * Robolectric tests of the reader screen. Each test starts the home activity with AppDriver, opens
 * the reader through ActivityInitiator.setSkip with a type ("res" for one book, "plist" for a
 * playlist) and a value, then drives it with remote keys. The tests check the page indicator,
 * dialogs, toasts, DefaultDAO rows and what TestServer recorded. Every reader entered is recorded
 * in readers, so the @After hook can call finishPlayPage on those still open. Waiting is done by
 * polling conditions through app.waitFor, with page() reading tv_show_page text such as "2/3".
 */
package com.brivetor.handbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.view.NextBookDialog;
import com.brivetor.common.view.OpenVipDialog;
import com.brivetor.hand.activity.HandHelpActivity;
import com.brivetor.hand.activity.HandHomeActivityApp;
import com.brivetor.hand.activity.HandVideoActivity;
import com.brivetor.hand.database.DefaultDAO;
import com.brivetor.hand.download.DownloadInfo;
import com.brivetor.hand.entity.BookInfo;
import com.brivetor.hand.fragment.HandVideoPlayFragment;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.handbook.activity.ThirdPayActivity;
import com.ott.handbook.R;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The reader (HandVideoActivity), opened as the program opens it: ActivityInitiator.setSkip from a
 * started home screen, against the in-process stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class ReaderTest {

    /**
     * Base URL returned by TestServer.start, used as the prefix of every post.
     */
    private static String host;
    /**
     * Driver for the current test; each home() call replaces it with a new one.
     */
    private AppDriver app;
    /**
     * Every reader reached through enterReader, in the order it was entered.
     */
    private final List<HandVideoActivity> readers = new ArrayList<>();

    @BeforeClass
    public static void server() {
        host = TestServer.start();
    }

    @Before
    public void device() {
        // no reading position or page image saved on this device yet (the database outlives a test)
        DefaultDAO.getInstance().delete(BookInfo.class, null, null);
        // bookFromListLoadsDownloadsAndShowsItsPages checks DownloadInfo rows, so rows left by an
        // earlier test could let it pass without any download.
        DefaultDAO.getInstance().delete(DownloadInfo.class, null, null);
    }

    /** Leaves every reader the test opened, as Leave does, so its downloads and players stop. */
    @After
    public void leave() {
        for (HandVideoActivity reader : readers) {
            // Readers left through 离开 are already finishing and are skipped; only readers still
            // open get finishPlayPage.
            if (!reader.isFinishing()) {
                ((HandVideoPlayFragment) reader.getSupportFragmentManager().findFragmentById(R.id.frame_container)).finishPlayPage();
            }
        }
    }

    @Test
    public void bookFromListLoadsDownloadsAndShowsItsPages() {
        // The playlist L3001 starts on its first book, 1001.
        open("plist", "L3001");
        assertEquals("1001", reader().currentResVo.getCode());
        // ENTER on a page turns to the next one.
        app.press("ENTER");
        waitPage("2/3");
        // the page images came from the stand-in server into files the page is drawn from
        List<DownloadInfo> page2 = DefaultDAO.getInstance().queryToModel(DownloadInfo.class, true,
                "resCode=? and resPage=?", new String[]{"1001", "2"}, null);
        // Page 2 of 1001 must have at least one download row, and each row must have ended with a
        // non-empty file on disk.
        assertFalse(page2.isEmpty());
        for (DownloadInfo info : page2) {
            assertEquals(DownloadInfo.STATE_END, info.state);
            assertTrue(new File(info.savePath).length() > 0);
        }
        assertFalse(app.current().findViewById(R.id.rl_loading).isShown());
    }

    @Test
    public void autoPlayTurnsThePageWhenTheNarrationEnds() {
        open("res", "1002");
        settings("ENTER");   // 自动播放
        waitPage("2/3");
        waitPage("3/3");     // when the narration of page 2 ends
    }

    @Test
    public void catalogueJumpsToAPage() {
        open("res", "1001");
        settings("DOWN", "DOWN", "ENTER");   // 目录
        app.waitFor(() -> app.current().findViewById(R.id.rl_catalog_list).isShown());
        // Two steps right in the catalogue, then ENTER, jumps straight to the third page.
        app.press("RIGHT", "RIGHT", "ENTER");
        waitPage("3/3");
    }

    @Test
    public void playlistSwitchesToAnotherBook() throws Exception {
        open("plist", "L3001");
        app.press("ENTER");
        waitPage("2/3");
        settings("DOWN", "ENTER");   // 播放列表
        // The first row of the playlist is the book being read, 1001, marked with the playing
        // image.
        View playing = ((ViewGroup) app.current().findViewById(R.id.catalog_list_rv)).getChildAt(0);
        app.waitFor(() -> ((ImageView) playing.findViewById(R.id.image_playing)).getDrawable() != null);   // 播放中
        // The next entry is 1002, which the reader switches to and opens on its first page.
        app.press("RIGHT", "ENTER");
        app.waitFor(() -> "1002".equals(reader().currentResVo.getCode()));
        waitPage("1/3");
        // the progress of the book left behind reached the server
        assertTrue(post("user/play/get/reslist", "{\"userId\":\"" + UserManager.getInstance().getUserId() + "\"}")
                .matches("(?s).*\"code\":\"1001\"[^}]*\"process\":2.*"));
    }

    @Test
    public void playlistLongerThanOneLoaderPageSwitchesToAnyBook() {
        // 12 books: the loader holds them as pages of 10; the 11th book is the first of page 2
        open("plist", "L3005", 10);
        // Position 10 of L3005 opens book 1009.
        assertEquals("1009", reader().currentResVo.getCode());
        settings("DOWN", "ENTER");   // 播放列表
        // Ten LEFT presses move focus through the playlist from the playing entry; the test
        // expects them to end on book 1011.
        for (int i = 0; i < 10; i++) {
            app.press("LEFT");
        }
        app.press("ENTER");
        app.waitFor(() -> "1011".equals(reader().currentResVo.getCode()));
    }

    @Test
    public void endOfBookOffersTheNextBook() {
        open("plist", "L3001");
        for (String page : new String[]{"2/3", "3/3"}) {
            app.settle(1000).press("ENTER");   // 翻页键一秒内只认一次
            waitPage(page);
        }
        // ENTER on the last page, again a second after the previous turn, ends the book and brings
        // up NextBookDialog.
        app.settle(1000).press("ENTER");
        Dialog end = focusDialog();
        assertTrue(end instanceof NextBookDialog && end.findViewById(R.id.iv_play_again).isShown());
        app.press("ENTER");   // 下一本
        app.waitFor(() -> "1002".equals(reader().currentResVo.getCode()));
        waitPage("1/3");
    }

    @Test
    public void unpaidUserCannotReadPastTheFreePage() {
        // Book 1003 is not free, so opening it brings up OpenVipDialog at once.
        open("res", "1003");
        assertTrue(focusDialog() instanceof OpenVipDialog);
        app.press("BACK");
        // BACK closes the dialog and leaves the reader open.
        assertNull(app.dialog());
        app.press("ENTER");   // 下一页
        assertTrue(focusDialog() instanceof OpenVipDialog);
        // The page stays at 1/3 because the turn is refused.
        assertEquals("1/3", page());
        app.press("ENTER");   // 开通VIP
        app.waitFor(ThirdPayActivity.class, 3000);
    }

    @Test
    public void favouriteKeyAddsAndRemovesTheBookOnTheServer() throws Exception {
        open("res", "1001");
        // Request body for user/store/get/codes for this user.
        String codes = "{\"userId\":\"" + UserManager.getInstance().getUserId() + "\"}";
        settings("UP", "ENTER");   // 收藏
        app.waitFor(() -> reader().currentResVo.getFlag() == 1);
        assertTrue(post("user/store/get/codes", codes).contains("\"1001\""));
        // Focus stays on the favourite button, so a second ENTER removes the book again.
        app.press("ENTER");
        app.waitFor(() -> reader().currentResVo.getFlag() == 0);
        assertFalse(post("user/store/get/codes", codes).contains("\"1001\""));
    }

    @Test
    public void progressReachesTheServerAndReopeningResumes() throws Exception {
        open("res", "1002");
        app.press("ENTER");
        waitPage("2/3");
        app.press("BACK");
        focusDialog();
        app.press("ENTER");   // 离开
        app.waitFor(HandHomeActivityApp.class, 3000);
        // The regex needs a record with code 1002 followed by "process":2 in the same JSON object,
        // since [^}]* cannot cross a closing brace; 2 is the page reached before leaving.
        assertTrue(post("user/play/get/reslist", "{\"userId\":\"" + UserManager.getInstance().getUserId() + "\"}")
                .matches("(?s).*\"code\":\"1002\"[^}]*\"process\":2.*"));
        new ActivityInitiator(app.current()).setSkip("res", "1002", 3);
        waitReader();
        // Reopening resumes on the saved page instead of page 1.
        assertEquals("2/3", page());
    }

    @Test
    public void videoPagePlaysThroughThePlayerService() {
        open("res", "1007");
        // The null check comes first so getPlayerState is never called before playerService
        // exists.
        app.waitFor(() -> reader().playerService != null && reader().playerService.getPlayerState() == 4);
        assertTrue(app.current().findViewById(R.id.surface_view).isShown());
        // For video, tv_show_page shows a play time; "00:01" to "00:09" proves playback has
        // advanced at least one second.
        app.waitFor(() -> page().matches("00:0[1-9]"));
    }

    @Test
    public void helpPagesOpenFromTheSettings() {
        open("res", "1001");
        settings("DOWN", "DOWN", "DOWN", "ENTER");   // 帮助
        app.waitFor(HandHelpActivity.class, 3000);
        // Three ENTERs step through the help pages, and the last one returns to the reader.
        app.press("ENTER", "ENTER", "ENTER");
        app.waitFor(HandVideoActivity.class, 3000);
    }

    @Test
    public void backAsksBeforeLeaving() {
        open("res", "1001");
        app.press("BACK");
        assertNotNull(focusDialog());
        app.press("LEFT", "ENTER");   // 继续阅读
        assertNull(app.dialog());
        assertTrue(app.current() instanceof HandVideoActivity);
        app.press("BACK");
        focusDialog();
        app.press("ENTER");   // 离开
        app.waitFor(HandHomeActivityApp.class, 3000);
    }

    @Test
    public void bookTheServerDoesNotKnowClosesTheReader() {
        home();
        new ActivityInitiator(app.current()).setSkip("res", "9999", 3);
        // enterReader rather than waitReader, because an unknown book never shows a page count.
        enterReader();
        app.waitFor(HandHomeActivityApp.class, 5000);
        // The reader closes itself and reports the failure in a toast.
        assertEquals("获取播放数据失败，退出播放", toast());
    }

    @Test
    public void freeZoneOpensEveryPageOfABookThatIsNotFree() {
        home();
        new ActivityInitiator(app.current()).setSkip("res", "1003", 3, true);   // 免费专区
        waitReader();
        app.press("ENTER");
        // Unlike unpaidUserCannotReadPastTheFreePage, page 2 opens with no VIP dialog.
        waitPage("2/3");
        assertNull(app.dialog());
    }

    @Test
    public void reopeningABookReadToTheEndStartsAgainFromPageOne() {
        open("res", "1009");
        app.press("ENTER");
        // Book 1009 has two pages, so 2/2 means it was read to the end.
        waitPage("2/2");
        app.press("BACK");
        focusDialog();
        app.press("ENTER");   // 离开
        app.waitFor(HandHomeActivityApp.class, 3000);
        new ActivityInitiator(app.current()).setSkip("res", "1009", 3);
        waitReader();
        // A book finished last time reopens on page 1 with a toast saying so, instead of resuming
        // at 2/2.
        assertEquals("1/2", page());
        assertEquals("上次已读完此绘本，为你自动重头播放~", toast());
    }

    // ---- helpers ----

    /** Starts home, then opens the reader as the lists do; waits for the first page. */
    private void open(String type, String value) {
        // Position 0 opens the first entry of a playlist.
        open(type, value, 0);
    }

    private void open(String type, String value, int position) {
        home();
        new ActivityInitiator(app.current()).setSkip(type, value, 3, position);
        // For every other book, the test waits for the first page to load.
        if ("1007".equals(value)) {   // a video page has no page number to wait for
            enterReader();
        } else {
            waitReader();
        }
    }

    private void home() {
        // The home activity is named by class name on the application's package.
        app = new AppDriver().start(new Intent().setClassName(RuntimeEnvironment.getApplication(), HandHomeActivityApp.class.getName()));
        app.settle(500);
    }

    private HandVideoActivity enterReader() {
        // Waits up to 3000 ms for the reader and records it, so leave() can finish it later.
        HandVideoActivity reader = app.waitFor(HandVideoActivity.class, 3000);
        readers.add(reader);
        return reader;
    }

    private void waitReader() {
        enterReader();
        // Ready once the page count reads like "1/3" and the loading view is hidden.
        app.waitFor(() -> page().matches("\\d+/\\d+") && !app.current().findViewById(R.id.rl_loading).isShown());
    }

    /** Opens the settings panel (focus on auto play) and presses the keys there. */
    private void settings(String... keys) {
        // UP then ENTER opens the settings panel; the keys are only sent once bt_auto_play holds
        // focus, which every settings() key sequence counts from.
        app.press("UP", "ENTER");
        app.waitFor(() -> app.current().findViewById(R.id.bt_auto_play).isFocused());
        app.press(keys);
    }

    /** Waits for a dialog (AppDriver gives its window the focus, so keys go to it). */
    private Dialog focusDialog() {
        app.waitFor(() -> app.dialog() != null);
        Dialog dialog = app.dialog();
        // The 200 ms pause lets the dialog's window take focus before the caller presses keys.
        app.settle(200);
        return dialog;
    }

    private HandVideoPlayFragment reader() {
        // Only valid while a reader is the current activity, since it casts app.current() and
        // reads its frame_container fragment.
        return (HandVideoPlayFragment) ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static String toast() {
        // The shadow gives no plain text for a toast with a custom view, so that case falls back
        // to reading the text view inside its layout.
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        // ToastUtils' styled toast: a text view in a layout
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    private String page() {
        return ((TextView) app.current().findViewById(R.id.tv_show_page)).getText().toString();
    }

    private void waitPage(String text) {
        // Compares the exact text, so "2/3" does not match a book with a different page count.
        app.waitFor(() -> text.equals(page()));
    }

    private static String post(String api, String json) throws Exception {
        // Same request as MineTest's post, but using the host saved once in server().
        HttpURLConnection c = (HttpURLConnection) new URL(host + "API_ROP/" + api).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
