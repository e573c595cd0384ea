/*
 * Browses from the home screen on a 960x540 dp landscape TV configuration. AppDriver starts the
 * home activity, presses remote keys and runs the looper. Each test reaches a screen through
 * fromHome or fromHomeTile, waits for its activity, and checks shown texts collected in layout
 * order. Choosing a book goes through openFocused, which only takes the started intent, so the
 * player screen is never built.
 */
package com.brivetor.handbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivetor.hand.activity.AllSeriesPictureBookActivity;
import com.brivetor.hand.activity.FeaturedCategoriesActivity;
import com.brivetor.hand.activity.HandHomeActivityApp;
import com.brivetor.hand.activity.HandVideoActivity;
import com.brivetor.hand.activity.NewPopularActivity;
import com.brivetor.hand.activity.NewRecommendActivity;
import com.brivetor.hand.activity.PopularTenActivity;
import com.brivetor.hand.activity.SeriesBookDetailActivity;
import com.ott.handbook.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Browsing from the home screen: all books by tab, series detail, featured column, new/popular lists, ranking, new books. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class BrowseTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void freeZoneTabListsFreeBooksAndOpensOneFree() {
        AppDriver app = fromHome(R.id.item_iv4);
        AllSeriesPictureBookActivity screen = app.waitFor(AllSeriesPictureBookActivity.class, 3000);
        assertTrue(screen.findViewById(R.id.iv_12_15).isFocused());
        assertEquals(Arrays.asList("小熊过河", "小兔子乖乖", "三只小猪", "海底世界", "小蝌蚪找妈妈"), texts(screen, R.id.tv_title));
        // DOWN leaves the focused tab for the book list and LEFT moves within it; the intent below
        // names the book reached.
        app.press("DOWN", "LEFT");
        Intent book = openFocused(app);
        assertEquals(HandVideoActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("res", book.getStringExtra("type"));
        assertEquals("1002", book.getStringExtra("value"));
        // The default false makes a missing extra fail the check.
        assertTrue(book.getBooleanExtra("isNeedFree", false));
    }

    @Test
    public void tabsReloadOnFocusAndUpReturnsToTheShownTab() {
        AppDriver app = fromHome(R.id.item_iv0);
        Activity screen = app.waitFor(AllSeriesPictureBookActivity.class, 3000);
        assertEquals(Arrays.asList("好习惯养成", "经典童话", "名著故事", "自然科普"), texts(screen, R.id.tv_title));
        // RIGHT only moves focus to the next tab; the extra 500 ms lets the list reload for that
        // tab before its titles are read.
        app.press("RIGHT").settle(500);
        assertEquals(Arrays.asList("好习惯养成", "自然科普"), texts(screen, R.id.tv_title));
        app.press("RIGHT").settle(500);
        assertEquals(Arrays.asList("好习惯养成", "经典童话"), texts(screen, R.id.tv_title));
        // 从左边一本向上回到正在显示的标签，不换标签
        app.press("DOWN", "LEFT", "UP");
        assertTrue(screen.findViewById(R.id.iv_6_9).isFocused());
        assertEquals(Arrays.asList("好习惯养成", "经典童话"), texts(screen, R.id.tv_title));
        app.press("DOWN", "ENTER");
        SeriesBookDetailActivity detail = app.waitFor(SeriesBookDetailActivity.class, 3000);
        // waitFor returns as soon as the detail activity is current, so another 500 ms lets its
        // content load before it is read.
        app.settle(500);
        assertEquals("经典童话", text(detail, R.id.tv_series_title));
        assertEquals(Arrays.asList("龟兔赛跑", "丑小鸭", "小红帽"), texts(detail.findViewById(R.id.hscroll_series), R.id.textview_name));
    }

    @Test
    public void newBooksListOpensSeriesDetailThatPagesByTen() {
        AppDriver app = fromHome(R.id.iv_item_0);
        Activity list = app.waitFor(NewPopularActivity.class, 3000);
        assertEquals(Arrays.asList("经典童话", "名著故事", "自然科普", "绘本大合集"), texts(list, R.id.text_view));
        app.press("RIGHT", "RIGHT", "RIGHT", "ENTER");
        SeriesBookDetailActivity detail = app.waitFor(SeriesBookDetailActivity.class, 3000);
        app.settle(500);
        View row = detail.findViewById(R.id.hscroll_series);
        // Twelve works in pages of ten give two page buttons, 1-10 and 11-12, and ten names in the
        // row.
        assertEquals("系列作品 (12部)", text(detail, R.id.tv_series_title_with_num));
        // Id 0 collects every shown text view under the button row; a Button is a TextView, so the
        // labels are included.
        assertEquals(Arrays.asList("1-10", "11-12"), texts(detail.findViewById(R.id.ll_series_page), 0));
        assertEquals(10, texts(row, R.id.textview_name).size());
        // 焦点很快移到第二页的按钮又回来：仍是第一页
        ViewGroup buttons = detail.findViewById(R.id.ll_series_page);
        // These requestFocus calls skip the key path and run with no looper time between them;
        // only the settled result is checked.
        buttons.getChildAt(1).requestFocus();
        buttons.getChildAt(0).requestFocus();
        app.settle(500);
        assertEquals(10, texts(row, R.id.textview_name).size());
        // 焦点移到第二页的按钮上，载入第二页
        app.press("RIGHT").settle(500);
        assertEquals(Arrays.asList("小蝌蚪找妈妈", "月亮的味道"), texts(row, R.id.textview_name));
        app.press("DOWN", "RIGHT");
        // 焦点移动不改变书的排列
        assertEquals(Arrays.asList("小蝌蚪找妈妈", "月亮的味道"), texts(row, R.id.textview_name));
        assertEquals(Arrays.asList("1-10", "11-12"), texts(detail.findViewById(R.id.ll_series_page), 0));
        Intent book = openFocused(app);
        assertEquals(HandVideoActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("plist", book.getStringExtra("type"));
        assertEquals("L3005", book.getStringExtra("value"));
        // Worked: page one holds ten books, so position 11 lies on page two, where the chosen book
        // is.
        assertEquals(11, book.getIntExtra("position", -1));
    }

    @Test
    public void featuredColumnShowsItsBooks() {
        AppDriver app = fromHomeTile("趣味童话");
        Activity column = app.waitFor(FeaturedCategoriesActivity.class, 3000);
        app.settle(500);
        assertEquals(Arrays.asList("小熊过河-林小禾", "小红帽-陈星"), texts(column, R.id.tv_title));
        app.press("RIGHT");
        Intent book = openFocused(app);
        assertEquals(HandVideoActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("res", book.getStringExtra("type"));
        // nameOf would map 1005 to names[4], 小红帽, the second title shown, reached by one RIGHT
        // press.
        assertEquals("1005", book.getStringExtra("value"));
    }

    @Test
    public void rankingKeepsSevenOfMoreThanEight() {
        AppDriver app = fromHomeTile("人气排行");
        Activity rank = app.waitFor(PopularTenActivity.class, 3000);
        app.settle(500);
        List<String> names = texts(rank, R.id.text_view);
        assertEquals(7, names.size());
        app.press("RIGHT", "RIGHT");
        Intent book = openFocused(app);
        assertEquals("res", book.getStringExtra("type"));
        // The book opened after two RIGHT presses must match the third shown name; startsWith lets
        // the shown text carry more after the name.
        assertTrue(names.get(2).startsWith(nameOf(book.getStringExtra("value"))));
    }

    @Test
    public void newRecommendationsOpenTheChosenBook() {
        AppDriver app = fromHomeTile("新书推荐");
        Activity page = app.waitFor(NewRecommendActivity.class, 3000);
        app.settle(500);
        assertEquals(Arrays.asList("月亮的味道-吴承", "西游记-吴承", "小蝌蚪找妈妈-海蓝", "海底世界-海蓝", "小红帽-陈星", "龟兔赛跑-周一舟"),
                texts(page, R.id.text_view));
        app.press("RIGHT");
        Intent book = openFocused(app);
        assertEquals(HandVideoActivity.class.getName(), book.getComponent().getClassName());
        // nameOf would map 1008 to names[7], 西游记, the second name shown, reached by one RIGHT
        // press.
        assertEquals("1008", book.getStringExtra("value"));
    }

    /** Home, then ENTER on the view with the given id. */
    private static AppDriver fromHome(int id) {
        // A new driver per call, starting the home activity directly instead of through the
        // splash, with 2 s for it to load.
        AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), HandHomeActivityApp.class)).settle(2000);
        // requestFocus returns false for a view that can't take focus, so the test stops here
        // instead of pressing ENTER elsewhere.
        assertTrue(app.current().findViewById(id).requestFocus());
        return app.press("ENTER").settle(1000);
    }

    /** Home, then ENTER on the operation tile with the given title. */
    private static AppDriver fromHomeTile(String title) {
        AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), HandHomeActivityApp.class)).settle(2000);
        View v = find(app.current().getWindow().getDecorView(), title);
        // Climbs from the title's text view through its parents to the first focusable one, the
        // tile that takes ENTER.
        while (!v.isFocusable()) {
            v = (View) v.getParent();
        }
        assertTrue(v.requestFocus());
        return app.press("ENTER").settle(1000);
    }

    /** ENTER on the focused item; returns the activity it starts, which is not opened. */
    private static Intent openFocused(AppDriver app) {
        View root = app.current().getWindow().getDecorView();
        // Both key actions pass through the view root's input stages, as in AppDriver.press, with
        // the looper idled after each.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            root.getViewRootImpl().dispatchInputEvent(new KeyEvent(action, KeyEvent.KEYCODE_DPAD_CENTER));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No settle runs before this, so AppDriver.follow has not taken the intent and the started
        // activity is never built.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("nothing opened", next != null);
        return next;
    }

    private static String nameOf(String code) {
        String[] names = {"小熊过河", "小兔子乖乖", "龟兔赛跑", "丑小鸭", "小红帽", "三只小猪", "海底世界", "西游记", "小蝌蚪找妈妈", "月亮的味道", "拔萝卜", "蹦蹦跳"};
        // Codes count from 1001: "1001" gives names[0] and "1012" names[11]. A code outside that
        // range throws ArrayIndexOutOfBoundsException, and a non-numeric one throws
        // NumberFormatException.
        return names[Integer.parseInt(code) - 1001];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Texts of the shown text views with the given id (0: any) under root, in layout order. */
    private static List<String> texts(Activity a, int id) {
        // Only the activity's own decor view is searched, so a dialog, which has its own window,
        // is left out.
        return texts(a.getWindow().getDecorView(), id);
    }

    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // isShown is false when the view or any ancestor is hidden, so returning here skips the
        // whole subtree.
        if (!v.isShown()) return;
        if ((id == 0 || v.getId() == id) && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private static View find(View v, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches;
        // children are searched in order and the first match returns.
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
