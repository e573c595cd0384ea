/*
 * Drives the search screen on a TV-sized landscape screen by focusing views and pressing keys,
 * then reads the laid-out rows of its lists back as text. Each test stores its driver in the
 * shared app field, which the @After hook and the type helper read, so a test must assign it
 * before typing or finishing. Tests begin either on home, reaching search with ENTER, or straight
 * in SearchActivity.
 */
package com.brivetor.handbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brivetor.hand.activity.HandHomeActivityApp;
import com.brivetor.hand.activity.HandVideoActivity;
import com.brivetor.hand.activity.SearchActivity;
import com.ott.handbook.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class SearchTest {

    private AppDriver app;

    @BeforeClass
    public static void server() {
        // TestServer.start creates a server only while the handbook.host property is unset, so
        // later classes in the same JVM reuse it; the returned host is not needed here.
        TestServer.start();
    }

    @After
    public void closeSearch() {
        // the search screen listens on the shared EventBus: close it so the next test's events reach only its own
        if (app.current() instanceof SearchActivity) {
            app.current().finish();
            app.settle(200);
        }
    }

    @Test
    public void searchFromHomeByLettersOpensTheBook() {
        app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), HandHomeActivityApp.class)).settle(2000);
        app.current().findViewById(R.id.btn_iv2).requestFocus();
        // waitFor gives the search screen up to 3000 ms to appear after ENTER on the focused
        // btn_iv2; the 1000 ms settle passes before any list is read.
        SearchActivity search = app.press("ENTER").waitFor(SearchActivity.class, 3000);
        app.settle(1000);
        // recommendations first: the hot searches of page epg_mbhbw_search, over the old request stack
        assertEquals(Arrays.asList("小熊过河-林小禾", "龟兔赛跑-周一舟", "小红帽-陈星", "名著故事-2本", "亲子阅读季-活动", "阅读季网页-链接"), names(search, R.id.recycler_view_tv_right_center, R.id.item_tv));
        assertFalse(search.findViewById(R.id.recycler_view).isShown());

        // X is index 23 in type, the 24th child of keyboard_rv.
        type("X");
        assertEquals("X", ((TextView) search.findViewById(R.id.search_input_text_tv)).getText().toString());
        assertEquals(Arrays.asList("小熊过河", "小兔子乖乖", "小红帽", "西游记", "小蝌蚪找妈妈", "丑小鸭", "三只小猪"), results(search));
        // Once results exist, search_content_layout is hidden, while results itself checks that
        // recycler_view is shown.
        assertFalse(search.findViewById(R.id.search_content_layout).isShown());

        ((RecyclerView) search.findViewById(R.id.recycler_view)).getChildAt(3).requestFocus();
        // Child 3 is the fourth row read above, 西游记; ENTER on it must start the reader with value
        // 1008.
        assertReaderOpened(enter(), "1008");
    }

    @Test
    public void noMatchShowsNoResultAndDeletingOrClearingRecovers() {
        app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).settle(1500);
        Activity search = app.current();
        // Keyboard children 23, 7 and 0 are focused and pressed in turn, 500 ms apart.
        type("XHA");
        // no result: the recommend side comes back with the no-result image in place of the hot searches
        assertTrue(search.findViewById(R.id.image_view_no_result).isShown());
        assertFalse(search.findViewById(R.id.recycler_view_tv_right_center).isShown());
        assertFalse(search.findViewById(R.id.text_view_hot).isShown());
        assertFalse(search.findViewById(R.id.recycler_view).isShown());

        search.findViewById(R.id.search_del_iv).requestFocus();
        app.press("ENTER").settle(500);
        // One press of search_del_iv turns the no-match input back into a single result.
        assertEquals(Arrays.asList("小红帽"), results(search));
        assertFalse(search.findViewById(R.id.search_content_layout).isShown());

        // search_clear_iv empties the input and brings the recommendations back without the
        // no-result image.
        search.findViewById(R.id.search_clear_iv).requestFocus();
        app.press("ENTER").settle(500);
        assertEquals("", ((TextView) search.findViewById(R.id.search_input_text_tv)).getText().toString());
        assertTrue(search.findViewById(R.id.recycler_view_tv_right_center).isShown());
        assertFalse(search.findViewById(R.id.image_view_no_result).isShown());
        assertFalse(search.findViewById(R.id.recycler_view).isShown());
    }

    @Test
    public void recommendationsAreCappedAndOpenTheirElement() {
        app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).settle(1500);
        Activity search = app.current();
        // page mbhbw_top has every book (10); the screen shows at most 6
        assertEquals(6, names(search, R.id.recycler_view_everybody_watching, R.id.text_view_name).size());

        ((RecyclerView) search.findViewById(R.id.recycler_view_tv_right_center)).getChildAt(1).requestFocus();
        // Child 1 is the second recommendation row; it must open the reader with value 1003, under
        // the same checks as a search result.
        assertReaderOpened(enter(), "1003");
    }

    /**
     * Each letter focuses the keyboard_rv child at index letter minus 'A', so the keyboard's first
     * children must be A to Z in order and the letters must be capitals.
     */
    private void type(String letters) {
        RecyclerView keys = app.current().findViewById(R.id.keyboard_rv);
        for (char c : letters.toCharArray()) {
            keys.getChildAt(c - 'A').requestFocus();
            app.press("ENTER").settle(500);
        }
    }

    /** Presses ENTER on the focused view and returns the intent the app started, before the driver opens it. */
    private Intent enter() {
        // Key events go straight to the decor view's ViewRootImpl, down then up, with the main
        // looper idled after each so the click handler runs before the next event.
        View root = app.current().getWindow().getDecorView();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            root.getViewRootImpl().dispatchInputEvent(new KeyEvent(action, KeyEvent.KEYCODE_ENTER));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The shadow application records started activities; getNextStartedActivity removes and
        // returns the oldest one, or null if none was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * getIntExtra falls back to 0, so a missing resType fails the last check.
     */
    private static void assertReaderOpened(Intent intent, String code) {
        assertEquals(HandVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("res", intent.getStringExtra("type"));
        assertEquals(code, intent.getStringExtra("value"));
        assertEquals(3, intent.getIntExtra("resType", 0));
    }

    /**
     * Every call also asserts that the result list is shown.
     */
    private static List<String> results(Activity search) {
        assertTrue(search.findViewById(R.id.recycler_view).isShown());
        return names(search, R.id.recycler_view, R.id.text_view_name);
    }

    /**
     * Reads only the child views the RecyclerView has laid out, in screen order, not every adapter
     * item; each row must hold a TextView with textId.
     */
    private static List<String> names(Activity search, int listId, int textId) {
        RecyclerView list = search.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }
}
