/*
 * Robolectric tests that drive the home screen in a 960x540 landscape TV configuration, with
 * content served by the test server started once for the class, and check what it shows and where
 * each control leads. Each test gets a fresh home activity from home(); tile() and name() read
 * rows of the main RecyclerView by adapter position, and opens() checks the intent a click
 * produced. Some tests call the activity's server callbacks (onOrderStatus, onInitPageSuccess,
 * onPopupListSuccess) directly with hand-built responses, so they can set states without the
 * server.
 */
package com.brivetor.handbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.hand.activity.AllSeriesPictureBookActivity;
import com.brivetor.hand.activity.FeaturedCategoriesActivity;
import com.brivetor.hand.activity.HandAboutActivity;
import com.brivetor.hand.activity.HandCollectActivity;
import com.brivetor.hand.activity.HandHistoryActivity;
import com.brivetor.hand.activity.HandHomeActivityApp;
import com.brivetor.hand.activity.HandVideoActivity;
import com.brivetor.hand.activity.NewPopularActivity;
import com.brivetor.hand.activity.NewRecommendActivity;
import com.brivetor.hand.activity.PersonalCenterActivity;
import com.brivetor.hand.activity.PopularTenActivity;
import com.brivetor.hand.activity.SearchActivity;
import com.brivetor.hand.activity.SeriesBookDetailActivity;
import com.brivetor.hand.data.GetAccessOrderStatusResponse;
import com.brivetor.hand.data.InitPageResponse;
import com.brivetor.hand.data.response.PopupListResponse;
import com.brivetor.hand.data.vo.PopupVo;
import com.brivetor.hand.dialog.OperationDialog;
import com.brivetor.hand.dialog.PopupDialog;
import com.brivetor.handbook.activity.ThirdPayActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ott.handbook.R;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The home screen: content from the server, every tile and button, pay gate, popup, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class HomeTest {

    /**
     * The shared test server must be up before any home screen loads its page, so it is started
     * once for the whole class.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Driver of the current test, kept in a field so a test can press keys and read dialogs after
     * home() returns.
     */
    private AppDriver app;

    /**
     * Starts the home activity and waits 1500 ms so the server's page, carousel and floors are
     * bound before the test reads them; it returns whatever activity the driver reports as
     * current.
     */
    private HandHomeActivityApp home() {
        app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), HandHomeActivityApp.class)).settle(1500);
        return (HandHomeActivityApp) app.current();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not bound, so asking for
     * such a position throws a NullPointerException here instead of failing an assertion.
     */
    private static View tile(Activity home, int pos) {
        RecyclerView list = home.findViewById(R.id.v_recyclerview);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Reads the tile's tv_item_name label, which the tests compare with the titles in the server's
     * page data.
     */
    private static String name(Activity home, int pos) {
        return ((TextView) tile(home, pos).findViewById(R.id.tv_item_name)).getText().toString();
    }

    /** Clicks the view and returns the screen it opened (not started, so no other screen runs). */
    private static Intent opens(View v, Class<?> screen) {
        v.performClick();
        // Taking the next started intent removes it from the application shadow's queue, so each
        // call sees the intent its own click produced.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened for " + screen.getSimpleName(), next);
        // Only the component class is compared; extras are left to the caller, which reads them
        // from the returned intent.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void showsTheServersContent() {
        HandHomeActivityApp home = home();
        // The positions checked in this test are fixed by the test server's page data: 1 to 4 are
        // operation tiles, 5, 10 and 15 carry floor titles, and 20 heads the ranking whose book
        // tiles sit at 21 to 24.
        assertEquals("人气排行", name(home, 1));           // operation tiles: title before "-"
        assertEquals("整本免费", name(home, 4));
        assertEquals("3-6岁幼教故事", name(home, 5));       // floor titles from the tags
        assertEquals("好习惯养成", name(home, 6));
        assertEquals("3-9趣味童话", name(home, 10));
        assertEquals("经典童话", name(home, 12));
        assertEquals("9-12名著故事", name(home, 15));
        assertEquals("名著故事", name(home, 16));
        assertEquals("小朋友都在看", name(home, 20));
        for (int pos = 21; pos <= 24; pos++) {
            assertFalse(name(home, pos).isEmpty());         // rank tiles carry the books' names
        }
        // Four carousel pages come from the server's data; everyTileAndButtonOpensItsScreen uses
        // the fourth.
        assertEquals(4, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
        // Unlike the operation tiles above, the history label keeps its full text, including the
        // part after the dash.
        assertEquals("观看历史-继续看", ((TextView) home.findViewById(R.id.tv_item_name2)).getText().toString());
    }

    @Test
    public void opensWithAnEmptyCarouselAndNoExtraElement() {
        // Reaches the server's in-memory catalog through the fields backend and cat by reflection,
        // so renaming either field in the test server breaks this test at run time.
        Object catalog = ReflectionHelpers.getField(ReflectionHelpers.getField(TestServer.server, "backend"), "cat");
        JsonObject page = ReflectionHelpers.callInstanceMethod(catalog, "page", ClassParameter.from(String.class, "mbhbw2.0_home"));
        // Removing dynrecs and extrecs gives the home screen an empty carousel and no extra
        // element, the case this test checks for crashes and dead clicks.
        JsonElement dynrecs = page.remove("dynrecs");
        JsonElement extrecs = page.remove("extrecs");
        try {
            HandHomeActivityApp home = home();
            assertEquals("人气排行", name(home, 1));
            home.findViewById(R.id.rf_layout_1).performClick();
            // With no carousel element, a click on the carousel area must start nothing: null
            // means no started activity was recorded at all.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // Restored in finally so that even a failed assertion leaves the page whole for the
            // other tests, which share the one server.
            page.add("dynrecs", dynrecs);
            page.add("extrecs", extrecs);
        }
    }

    @Test
    public void everyTileAndButtonOpensItsScreen() {
        HandHomeActivityApp home = home();
        opens(home.findViewById(R.id.btn_iv0), PersonalCenterActivity.class);
        // This pay screen carries no extra, unlike the popup's pay screen in
        // initPagePromotionAndOnceADayPopupOpenTheirTargets, which passes the popup id.
        assertNull(opens(home.findViewById(R.id.btn_iv1), ThirdPayActivity.class).getStringExtra("extra"));
        opens(home.findViewById(R.id.btn_iv2), SearchActivity.class);
        opens(home.findViewById(R.id.btn_iv3), HandHistoryActivity.class);
        opens(home.findViewById(R.id.btn_iv4), HandCollectActivity.class);
        opens(home.findViewById(R.id.btn_iv5), HandAboutActivity.class);
        // The five category entries open the same list screen; their index 0 to 4 travels as the
        // tag extra, and -1 as the default makes a missing extra fail.
        int[] entries = {R.id.item_iv0, R.id.item_iv1, R.id.item_iv2, R.id.item_iv3, R.id.item_iv4};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(i, opens(home.findViewById(entries[i]), AllSeriesPictureBookActivity.class).getIntExtra("tag", -1));
        }
        // The values asserted here and below are element values from the test server's page data,
        // so they change with it.
        assertEquals("mbhbw_ott_top", opens(tile(home, 1), PopularTenActivity.class).getStringExtra("value"));
        opens(tile(home, 2), NewRecommendActivity.class);
        assertEquals("mbhbw_qwth", opens(tile(home, 3), FeaturedCategoriesActivity.class).getStringExtra("value"));
        assertEquals("24ifjB53AN115328", opens(tile(home, 4), SeriesBookDetailActivity.class).getStringExtra("value"));
        assertEquals("L3001", opens(tile(home, 6), SeriesBookDetailActivity.class).getStringExtra("value"));
        // Position 21 is the first ranking tile; it opens the reader directly with type res and
        // resType 3, the same pair InfraTest's read() passes to setSkip.
        Intent book = opens(tile(home, 21), HandVideoActivity.class);
        assertEquals("res", book.getStringExtra("type"));
        assertEquals(3, book.getIntExtra("resType", 0));
        // The two tag slots each open the new-popular list with the tag id of their own entry.
        assertEquals("14056", opens(home.findViewById(R.id.iv_item_0), NewPopularActivity.class).getStringExtra("tagId"));
        assertEquals("14029", opens(home.findViewById(R.id.iv_item_1), NewPopularActivity.class).getStringExtra("tagId"));
        opens(home.findViewById(R.id.rf_layout_2), HandHistoryActivity.class);
        // the carousel opens the element on show; the fourth is a featured column
        ViewPager pager = home.findViewById(R.id.viewPager);
        // Index 3 is zero-based, the fourth page, whose element is the mbhbw_kpbk column checked
        // on the next line.
        pager.setCurrentItem(3);
        assertEquals("mbhbw_kpbk", opens(home.findViewById(R.id.rf_layout_1), FeaturedCategoriesActivity.class).getStringExtra("value"));
    }

    @Test
    public void keysMoveThroughTheFloorsAndOpenATile() {
        HandHomeActivityApp home = home();
        // Focus starts on the first category entry so the three DOWN presses have a known origin.
        home.findViewById(R.id.item_iv0).requestFocus();
        app.press("DOWN", "DOWN", "DOWN");                  // carousel, operation row, first floor
        View focus = home.getWindow().getDecorView().findFocus();
        // Maps the focused view back to its row in the main list; if focus left the list,
        // findContainingViewHolder returns null and the test ends with an exception.
        int pos = ((RecyclerView) home.findViewById(R.id.v_recyclerview)).findContainingViewHolder(focus).getAdapterPosition();
        // Positions 6 to 9 are the first floor's tiles, below its title at 5.
        assertTrue(pos >= 6 && pos <= 9);
        // A positive scroll offset shows the outer scroll view followed focus down to the floor.
        assertTrue(home.findViewById(R.id.v_scrollview).getScrollY() > 0);
        opens(focus, SeriesBookDetailActivity.class);
    }

    @Test
    public void focusSoundsFollowTheRemoteOnly() {
        // A one-element array lets the lambda below change the count, which a local int could not.
        int[] sounds = {0};
        // Counts MediaPlayer instances created, used here as the number of focus sounds played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds[0]++);
        HandHomeActivityApp home = home();
        home.findViewById(R.id.item_iv0).requestFocus();    // focus the program sets: silent
        assertEquals(0, sounds[0]);
        app.press("RIGHT");
        assertEquals(1, sounds[0]);
        // The create listener is static, so it is reset to keep it from counting in later tests in
        // the same run.
        ShadowMediaPlayer.setCreateListener(null);
    }

    @Test
    public void payGateSendsAnUnpaidUserToPay() {
        HandHomeActivityApp home = home();
        GetAccessOrderStatusResponse status = new GetAccessOrderStatusResponse();
        // Setting goOrder and passing the response to onOrderStatus puts the screen in the unpaid
        // state without a server round trip.
        status.goOrder = true;
        home.onOrderStatus(status);
        // With the gate on, even the search button leads to the pay screen, with type 2, instead
        // of to search.
        Intent pay = opens(home.findViewById(R.id.btn_iv2), ThirdPayActivity.class);
        assertEquals(2, pay.getIntExtra("type", 0));
    }

    @Test
    public void initPagePromotionAndOnceADayPopupOpenTheirTargets() {
        HandHomeActivityApp home = home();
        InitPageResponse init = new InitPageResponse();
        init.setElement(new ElementVo());
        // An init page element of type page with value mbhbw_ott_top opens the same ranking screen
        // as the first operation tile.
        init.getElement().eleType = "page";
        init.getElement().eleValue = "mbhbw_ott_top";
        home.onInitPageSuccess(init);
        assertEquals(PopularTenActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        PopupVo vo = new PopupVo();
        vo.eleId = "P201";
        vo.eleType = "Android";
        vo.eleValue = "order";
        // Rule 1 is the once-a-day rule; which popups count as already shown is decided by eleId,
        // as the P202 case below shows.
        vo.rule = 1;
        PopupListResponse response = new PopupListResponse();
        response.popups = Collections.singletonList(vo);
        home.onPopupListSuccess(response);
        Dialog popup = app.dialog();
        assertTrue(popup instanceof OperationDialog);
        popup.dismiss();
        home.onPopupListSuccess(response);
        assertNull(app.dialog());                           // rule 1: not again today
        // A new id counts as a different popup, so it shows again on the same day.
        vo.eleId = "P202";
        home.onPopupListSuccess(response);
        // The positive button of a popup of type Android with value order opens the pay screen,
        // passing the popup id as its extra.
        app.dialog().findViewById(R.id.btn_positive_custom_dialog).performClick();
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThirdPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("P202", pay.getStringExtra("extra"));
    }

    @Test
    public void backAsksBeforeExitingAndScrollsUpFromDeep() {
        HandHomeActivityApp home = home();
        // Tile 16 lies deep in the floors, so the first BACK should move back up instead of asking
        // to exit.
        tile(home, 16).requestFocus();
        app.press("BACK");
        assertNull(app.dialog());                           // deep in the list: back to the top
        // After the jump to the top, focus is no longer inside the main list.
        assertFalse(home.findViewById(R.id.v_recyclerview).hasFocus());
        app.press("BACK");
        assertTrue(app.dialog() instanceof PopupDialog);
        // LEFT moves to the dialog's left button before ENTER presses it.
        app.press("LEFT");
        app.press("ENTER");                                 // stay
        assertNull(app.dialog());
        assertFalse(home.isFinishing());
        app.press("BACK");
        // exit (not by key: the program ends the process 300 ms later)
        app.dialog().findViewById(R.id.btn_right).performClick();
        assertTrue(home.isFinishing());
    }
}
