/*
 * Robolectric tests that start the app on its home screen through AppDriver, open the favourites,
 * history, feedback and about screens with remote keys, and check what each shows against the
 * TestServer started once for the class. Test data goes to the server as JSON posted straight to
 * its API_ROP endpoints, carrying UserManager's user id so the app and the test act on the same
 * user. After each test, forgetWhatWasAdded clears that user's favourites and play history and
 * resets pageFreeOverride, so each test starts from the same server state whatever ran before it.
 * Rows are looked up by book code through row, which scrolls the list so a view holder exists
 * before the row is clicked or focused.
 */
package com.brivetor.handbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.activity.HandAboutActivity;
import com.brivetor.hand.activity.HandCollectActivity;
import com.brivetor.hand.activity.HandFeedBackActivity;
import com.brivetor.hand.activity.HandHistoryActivity;
import com.brivetor.hand.activity.HandHomeActivityApp;
import com.brivetor.hand.activity.HandVideoActivity;
import com.brivetor.hand.activity.PersonalCenterActivity;
import com.brivetor.hand.adapter.CollectAdapter;
import com.brivetor.hand.adapter.HistoryAdapter;
import com.brivetor.hand.data.FeedBackListGetResponse;
import com.brivetor.hand.data.FeedBackVo;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.datasource.CollectListPresenter;
import com.brivetor.hand.fragment.HandVideoPlayFragment;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.ResListListener;
import com.brivetor.hand.presenter2.MyCollectPresenter;
import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.google.gson.Gson;
import com.ott.handbook.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My favourites, reading history, feedback and about, opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class MineTest {

    /**
     * Runs once before any test; post calls TestServer.start again for the base URL of every
     * request.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** Leaves the server and the local reading rows as a first start would find them, for the other tests. */
    @After
    public void forgetWhatWasAdded() throws Exception {
        // The response is JSON holding a "codes" array of the user's favourited books.
        String codes = post("user/store/get/codes", "{" + me() + "}");
        // The regex keeps only the first "codes":[...] array literal, with (?s) letting it span
        // lines, and splices it unchanged into the delete body. For example,
        // {"codes":["1003","1005"]} becomes {"userId":"…","codes":["1003","1005"]}.
        post("user/store/del/res", "{" + me() + ",\"codes\":" + codes.replaceAll("(?s).*\"codes\":(\\[[^]]*]).*", "$1") + "}");
        // Clears the user's play history on the server, so each history test sees only the books
        // it reads itself.
        post("user/play/del/res", "{" + me() + ",\"range\":1}");
        HandVideoPlayFragment.pageFreeOverride = -1;   // a favourite's click sets it; the reader, not run here, clears it
    }

    /**
     * Posts the JSON body to TestServer's API_ROP path and returns the whole response as one
     * string. HttpURLConnection's getInputStream throws on an error status, so a failing endpoint
     * fails the calling test.
     */
    private static String post(String api, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start() + "API_ROP/" + api).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The body must be written and the stream closed before getInputStream sends the request
        // and reads the reply.
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the entire
            // body; an empty body makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static AppDriver home() {
        // The 1500 ms settle lets the home screen lay out its buttons before open tries to focus
        // one by id.
        return new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), HandHomeActivityApp.class)).settle(1500);
    }

    /** Focuses a button of the current screen and presses OK on it. */
    private static <T extends Activity> T open(AppDriver app, int button, Class<T> screen) {
        // requestFocus fails silently if the button is hidden or not focusable, and ENTER would
        // then go to whatever view has focus.
        app.current().findViewById(button).requestFocus();
        app.press("ENTER");
        // Returns the newly started screen so callers can read its views.
        return app.waitFor(screen, 3000);
    }

    /** The user's part of a request body, as the app sends it. */
    private static String me() {
        // Gives a bare key-value pair with no braces, for example "userId":"u1", so callers wrap
        // it as "{" + me() + … + "}".
        return "\"userId\":\"" + UserManager.getInstance().getUserId() + "\"";
    }

    /** Favourites the books through the server's add endpoint, as the reader's collect button does. */
    private static void favourite(String... codes) throws Exception {
        for (String code : codes) {
            // resType 3 is the same value the reader is given through setSkip elsewhere in these
            // tests.
            post("user/store/add/res", "{" + me() + ",\"resCode\":\"" + code + "\",\"resType\":3}");
        }
    }

    /** Opens the books as the reader does: a play log each, which the server keeps as history. */
    private static void read(String... codes) throws Exception {
        for (String code : codes) {
            // One post per code, in argument order; the history test relies on that order,
            // expecting the last code read at the top.
            post("user/play/add/res", "{" + me() + ",\"resCode\":\"" + code + "\",\"resType\":3,\"stopTime\":1}");
        }
    }

    /**
     * Keeps the adapter's order and any duplicates, so callers can check both position and
     * uniqueness.
     */
    private static List<String> codes(List<ResVo> items) {
        List<String> out = new ArrayList<>();
        for (ResVo r : items) {
            out.add(r.getCode());
        }
        return out;
    }

    private static View row(AppDriver app, RecyclerView list, List<ResVo> items, String code) {
        // The code must be in items: indexOf returns -1 otherwise, no holder is found, and the
        // next line throws a NullPointerException.
        int pos = codes(items).indexOf(code);
        // RecyclerView only creates holders for laid-out rows, so the row is scrolled into view
        // and given time to bind before findViewHolderForAdapterPosition is called.
        list.scrollToPosition(pos);
        app.settle(300);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Choosing the book's row opens the reader on that book (taken here, not run). */
    private static void assertOpensReader(AppDriver app, RecyclerView list, List<ResVo> items, String code) {
        row(app, list, items, code).performClick();
        // The Robolectric shadow queues started intents instead of launching them; this reads the
        // one the click just queued.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HandVideoActivity.class.getName(), started.getComponent().getClassName());
        // The reader receives the chosen book's code in the "value" extra.
        assertEquals(code, started.getStringExtra("value"));
    }

    /** Focuses the book's row and presses the remote's menu key, which deletes it. */
    private static void deleteRow(AppDriver app, RecyclerView list, List<ResVo> items, String code) {
        row(app, list, items, code).requestFocus();
        // The 500 ms settle lets the delete finish and the adapter drop the row before callers
        // read getItems again.
        app.press("MENU").settle(500);
    }

    @Test
    public void favouritesListDeleteAndEmptyState() throws Exception {
        AppDriver app = home();
        // Added in this order, so 1005 is the newer favourite.
        favourite("1003", "1005");
        HandCollectActivity screen = open(app, R.id.btn_iv4, HandCollectActivity.class);
        app.settle(1000);
        RecyclerView list = screen.findViewById(R.id.recycle_view);
        CollectAdapter adapter = (CollectAdapter) list.getAdapter();
        assertEquals("1005", adapter.getItems().get(0).getCode());   // newest first
        assertTrue(codes(adapter.getItems()).contains("1003"));
        // Clicking only queues an intent, so the favourites screen stays current for the deletes
        // below.
        assertOpensReader(app, list, adapter.getItems(), "1003");

        deleteRow(app, list, adapter.getItems(), "1005");
        assertFalse(codes(adapter.getItems()).contains("1005"));
        // Each pass re-reads getItems because every delete shrinks it; the loop only ends once
        // deletes actually remove rows.
        while (!adapter.getItems().isEmpty()) {
            deleteRow(app, list, adapter.getItems(), adapter.getItems().get(0).getCode());
        }
        app.settle(1000);
        RecyclerView recommend = screen.findViewById(R.id.recycle_view_recommend);
        // With no favourites, the list is hidden and the recommendation list is shown in its
        // place, holding 4 books.
        assertFalse(list.isShown());
        assertTrue(recommend.isShown());
        assertEquals(4, recommend.getAdapter().getItemCount());

        // gone on the server too: the screen opened again starts empty
        app.press("BACK");
        // Opening the screen again reloads favourites from the server, which shows the deletes
        // above were sent there and not only applied locally.
        screen = open(app, R.id.btn_iv4, HandCollectActivity.class);
        app.settle(1000);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        assertTrue(screen.findViewById(R.id.recycle_view_recommend).isShown());
    }

    @Test
    public void favouritesPageThroughTheServer() throws Exception {
        AppDriver app = home();
        favourite("1001", "1002", "1004");
        final List<String> seen = new ArrayList<>();
        // Drives the paging presenter directly, without a screen, so each page result reaches the
        // listener below.
        MyCollectPresenter p = new MyCollectPresenter(new CollectListPresenter(ApiWrapper.getInstance()));
        p.setView(new ResListListener() {
            public void onResListSuccess(ResListResponse response) {
                // Every page's codes are added to seen, so a book returned on two pages shows up
                // twice.
                seen.addAll(codes(response.getPb().getDataList()));
            }

            // A failed page adds nothing, which makes the containsAll check below fail.
            public void onFailed(String msg) {
            }
        });
        // The final assertion expects two books per page, matching the 2 passed here.
        p.loadFirstPage(1, ConstantCommon.nodeCode, ConstantCommon.project, 2, UserManager.getInstance().getUserId());
        // Results arrive asynchronously, so each load is followed by a settle before hasMorePages
        // is asked.
        app.settle(500);
        int pages = 1;
        // pages counts loaded pages: 1 for the first, plus one per next page. The cap of 10 keeps
        // a hasMorePages that never turns false from hanging the test.
        for (; p.hasMorePages() && pages < 10; pages++) {
            p.loadNextPage();
            app.settle(500);
        }
        assertTrue(seen.containsAll(Arrays.asList("1001", "1002", "1004")));
        assertEquals(seen.size(), new HashSet<>(seen).size());
        // With just the three favourites added above, seen holds 3 codes and (3 + 1) / 2 = 2 pages
        // are expected.
        assertEquals((seen.size() + 1) / 2, pages);
    }

    @Test
    public void favouritesReloadWhenTheReaderCollects() throws Exception {
        AppDriver app = home();
        favourite("1006");
        HandCollectActivity screen = open(app, R.id.btn_iv4, HandCollectActivity.class);
        app.settle(1000);
        CollectAdapter adapter = (CollectAdapter) ((RecyclerView) screen.findViewById(R.id.recycle_view)).getAdapter();
        String added = null;
        // Picks the first code from 1001 to 1010 not already listed. With only 1006 listed, i =
        // 1001 gives added = "1001" and stops the loop, because added is then non-null.
        for (int i = 1001; i <= 1010 && added == null; i++) {
            added = codes(adapter.getItems()).contains("" + i) ? null : "" + i;
        }
        new ActivityInitiator(screen).setSkip("res", added, 3);   // the reader opened on the book, as the lists open it
        HandVideoActivity reader = app.waitFor(HandVideoActivity.class, 3000);
        // The reader's page fragment lives in frame_container; its currentResVo reflects the
        // favourite flag.
        HandVideoPlayFragment book = (HandVideoPlayFragment) reader.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Keys are only pressed once the reader shows a page count such as "1/3" and its loading
        // view is gone.
        app.waitFor(() -> ((TextView) reader.findViewById(R.id.tv_show_page)).getText().toString().matches("\\d+/\\d+")
                && !reader.findViewById(R.id.rl_loading).isShown());
        app.press("UP", "ENTER");   // the settings panel, focus on 自动播放
        app.waitFor(() -> reader.findViewById(R.id.bt_auto_play).isFocused());
        app.press("UP", "ENTER");   // 收藏
        // A flag of 1 marks the book as favourited; ReaderTest sees it drop back to 0 when the
        // favourite is removed.
        app.waitFor(() -> book.currentResVo.getFlag() == 1);
        app.press("BACK", "BACK");   // closes the settings panel, then asks
        app.waitFor(() -> app.dialog() != null);
        app.settle(200).press("ENTER");   // 离开
        // Leaving the reader returns to the same favourites screen, and the test keeps using the
        // adapter it fetched before.
        app.waitFor(HandCollectActivity.class, 3000);
        app.settle(1000);
        // On return the list reloads from the server with the book just collected at the top.
        assertEquals(added, adapter.getItems().get(0).getCode());
        // Equal sizes mean the reload left no book listed twice.
        assertEquals(adapter.getItemCount(), new HashSet<>(codes(adapter.getItems())).size());
    }

    @Test
    public void historyListDeleteAndEmptyState() throws Exception {
        AppDriver app = home();
        // Read in this order, so 1006 is the latest and expected first.
        read("1002", "1004", "1006");
        HandHistoryActivity screen = open(app, R.id.btn_iv3, HandHistoryActivity.class);
        app.settle(1000);
        RecyclerView list = screen.findViewById(R.id.recycle_view);
        HistoryAdapter adapter = (HistoryAdapter) list.getAdapter();
        assertEquals("1006", adapter.getItems().get(0).getCode());
        assertTrue(codes(adapter.getItems()).containsAll(Arrays.asList("1002", "1004")));
        assertOpensReader(app, list, adapter.getItems(), "1002");

        // A one-element array, so the anonymous observer can update the count.
        final int[] removed = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed[0] += itemCount;
            }
        });
        deleteRow(app, list, adapter.getItems(), "1004");
        assertFalse(codes(adapter.getItems()).contains("1004"));
        // onItemRangeRemoved only fires for removal notifications, so a count of exactly 1 means
        // the adapter removed one row rather than rebuilding the whole list.
        assertEquals(1, removed[0]);
        while (!adapter.getItems().isEmpty()) {
            deleteRow(app, list, adapter.getItems(), adapter.getItems().get(0).getCode());
        }
        app.settle(1000);
        // With no history, rl_nocontent is shown and main_linear_1 holds 4 children.
        assertTrue(screen.findViewById(R.id.rl_nocontent).isShown());
        assertEquals(4, ((ViewGroup) screen.findViewById(R.id.main_linear_1)).getChildCount());

        // gone on the server too: coming back to the screen reloads it, still empty
        app.press("BACK");
        // Opening the screen again reloads history from the server, so it stays empty only if the
        // deletes reached the server.
        screen = open(app, R.id.btn_iv3, HandHistoryActivity.class);
        app.settle(1000);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        assertTrue(screen.findViewById(R.id.rl_nocontent).isShown());
    }

    /** The feedback options as the server now lists them for this user. */
    private static List<FeedBackVo> feedbackOptions() throws Exception {
        // Parses the server's feedback list with Gson; each FeedBackVo carries the option's text
        // (getProblem) and a per-user flag.
        return new Gson().fromJson(post("user/feedback/getlist", "{" + me() + "}"), FeedBackListGetResponse.class).getFblist();
    }

    @Test
    public void feedbackSendsTheChosenOption() throws Exception {
        AppDriver app = home();
        // Feedback is reached through the personal centre, not straight from the home screen.
        open(app, R.id.btn_iv0, PersonalCenterActivity.class);
        HandFeedBackActivity screen = open(app, R.id.image_view_feedback, HandFeedBackActivity.class);
        app.settle(1000);
        RecyclerView list = screen.findViewById(R.id.recycle_view);
        List<FeedBackVo> options = feedbackOptions();
        // The screen shows one row per option the server lists.
        assertEquals(options.size(), list.getAdapter().getItemCount());
        View success = screen.findViewById(R.id.image_view_submit_success);
        assertFalse(success.isShown());

        // Position 1 is the second option; its holder is read without scrolling, so that row must
        // already be laid out.
        Button choice = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bt_feedback);
        assertEquals(options.get(1).getProblem(), choice.getText().toString());
        choice.requestFocus();
        app.press("ENTER").settle(500);
        assertTrue(success.isShown());
        // After the submit, the server reports flag 1 on that same option for this user.
        assertEquals(1, feedbackOptions().get(1).getFlag());   // the server has it for this user
        app.settle(2000);
        // Timing from the first submit: 500 + 2000 ms puts the second press at 2500 ms, and the
        // check comes at 4000 ms, past the first 3 s. The view still showing there means the
        // second submit restarted the timer; it is hidden 3000 ms after the second press.
        app.press("ENTER").settle(1500);
        assertTrue(success.isShown());                           // a second submit shows it for 3 s again
        app.settle(1500);
        assertFalse(success.isShown());
    }

    @Test
    public void aboutPagesWithLeftAndRight() {
        AppDriver app = home();
        HandAboutActivity screen = open(app, R.id.btn_iv5, HandAboutActivity.class);
        View one = screen.findViewById(R.id.rl_about_page_1);
        View two = screen.findViewById(R.id.rl_about_page_2);
        assertTrue(one.isShown() && !two.isShown());
        // RIGHT moves from page 1 to page 2; a second RIGHT on the last page keeps page 2 shown.
        app.press("RIGHT");
        assertTrue(two.isShown() && !one.isShown());
        app.press("RIGHT");
        assertTrue(two.isShown());
        app.press("LEFT");
        assertTrue(one.isShown() && !two.isShown());
    }
}
