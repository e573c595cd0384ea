/*
 * Checks start-up behaviour against the local test server, each test setting the statics it needs
 * and then acting through AppDriver, EventBus, broadcasts or direct HTTP calls. The app keeps
 * state in statics (ConstantCommon fields, UserManager, Logger.enabled,
 * HandHomeActivityApp.initCallback) and the server keeps a version record, so the @After hook puts
 * the shared ones back. Started activities are read through the shadow application, which hands
 * each recorded Intent out once, so a test can prove that nothing more was started.
 */
package com.brivetor.handbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivetor.common.application.AppCommon;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.activity.HandHomeActivityApp;
import com.brivetor.hand.activity.HandVideoActivity;
import com.brivetor.hand.activity.SeriesBookDetailActivity;
import com.brivetor.hand.dialog.PopupDialog;
import com.brivetor.hand.database.DatabaseHelper;
import com.brivetor.hand.entity.InitUserAuthEvent;
import com.brivetor.hand.helper.NetConfig;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.logging.Logger;
import com.google.gson.JsonObject;
import com.ott.handbook.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Start-up jobs: device login, member heartbeat, start from an intent, update check, statistics, receivers, init service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class StartupTest {

    /**
     * Base URL from TestServer.start, ending in a slash, so paths such as API_UBP/... are appended
     * directly.
     */
    private static String host;

    @BeforeClass
    public static void server() {
        host = TestServer.start();
    }

    @After
    public void reset() {
        // the app keeps these statics between tests of one sandbox
        HandHomeActivityApp.initCallback = null;
        UserManager.getInstance().clearUser();
        Logger.enabled = false;
        ConstantCommon.appVersionCode = 1;
        // server is null when handbook.host was already set before start ran in this JVM; then
        // there is no version record to reset.
        if (TestServer.server != null) {
            // Undoes the force flag that forcedUpdateComesBackOnlyAfterTheExitDialog sets, since
            // serverVersion returns the server's own record.
            serverVersion().addProperty("force", 0);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts home without settling; callers choose how long to let it run.
     */
    private static AppDriver home() {
        return new AppDriver().start(new Intent(app(), HandHomeActivityApp.class));
    }

    @Test
    public void deviceLoginStoresTheUserAndLeavesItUnpaid() {
        NetConfig.put("user_id", "", false);                // a first start: no device user yet
        ConstantCommon.cityCode = null;
        ConstantCommon.auth = ConstantCommon.auth_cannot_pay;
        // With cityCode null and auth at auth_cannot_pay beforehand, the checks below pass only if
        // the login answer overwrote both.
        AppCommon.getInstance().getPayHelperApp().initPayAndGetUserInfo(AppCommon.getInstance());
        // Waits 1500 ms for the login request to be answered and applied.
        new AppDriver().settle(1500);
        String userId = UserManager.getInstance().getStoredUserId();
        assertFalse(userId.isEmpty());
        // The stored id must also sit under user_id in the hbwad_netConfig preferences, so it was
        // persisted and not only kept in memory.
        assertEquals(userId, app().getSharedPreferences("hbwad_netConfig", Context.MODE_PRIVATE).getString("user_id", null));
        assertEquals("1000", ConstantCommon.cityCode);      // the server's answer was applied
        assertEquals(ConstantCommon.auth_initSucess, ConstantCommon.auth);
        assertFalse(UserManager.getInstance().isAuthorized());
    }

    @Test
    public void heartbeatKeepsAValidSessionAndLogsOutAnEndedOne() throws Exception {
        new AppDriver().settle(1000);                        // the start's device login has answered
        // memberLogin passes the stored device id as userId to the server's login form.
        String[] member = memberLogin(UserManager.getInstance().getStoredUserId());
        UserManager.getInstance().setMemberId(member[0]);
        UserManager.getInstance().setUserToken(member[1]);
        home().settle(1500);
        // After 1500 ms on home the member id set above is still there, so a valid session is
        // kept.
        assertEquals(member[0], UserManager.getInstance().getMemberId());
        // the server ends the session: the next tick logs the member out
        post("API_UBP/product/member/logout", "{\"userId\":\"" + UserManager.getInstance().getStoredUserId() + "\",\"memberId\":\"" + member[0] + "\"}");
        // InitUserAuthEvent(2) is posted on the default EventBus; 1500 ms later both member id and
        // token must be empty strings, not null.
        EventBus.getDefault().post(new InitUserAuthEvent(2));
        new AppDriver().settle(1500);
        assertEquals("", UserManager.getInstance().getMemberId());
        assertEquals("", UserManager.getInstance().getUserToken());
    }

    @Test
    public void actionTwoIntentOpensTheTargetWithoutHome() {
        // The Intent names no activity; launch gets only the extras action 2, type res, value 1001
        // and resType 3.
        new AppDriver().launch(new Intent().putExtra("action", 2).putExtra("type", "res").putExtra("value", "1001").putExtra("resType", 3));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(HandVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("value"));
        assertEquals("res", next.getStringExtra("type"));
        // Since the reader intent was already taken off the queue, null here shows that no second
        // activity, such as home, was started.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void otherIntentOpensHomeThenTheTarget() {
        new AppDriver().launch(new Intent().putExtra("type", "vlist").putExtra("value", "L3001"));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(HandHomeActivityApp.class.getName(), next.getComponent().getClassName());
        // A new driver starts home from the recorded intent; home then starts
        // SeriesBookDetailActivity carrying the same value.
        new AppDriver().start(next);
        Intent target = shadowOf(app()).getNextStartedActivity();
        assertEquals(SeriesBookDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("L3001", target.getStringExtra("value"));
    }

    @Test
    public void intentForAnUnknownPageOpensNothingButHome() {
        new AppDriver().launch(new Intent().putExtra("type", "page").putExtra("value", "no_such_page"));
        // The intent that launch recorded, for home, is started directly; with this page value
        // home starts no further activity.
        new AppDriver().start(shadowOf(app()).getNextStartedActivity());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void updateDialogOnlyForANewerVersion() {
        home().settle(1500);
        // With the version code at 1 no dialog opens; at 0 the update dialog does.
        assertNull(new AppDriver().dialog());
        // an older installed version than the server's newest
        ConstantCommon.appVersionCode = 0;
        AppDriver app = home().settle(1500);
        AlertDialog dialog = (AlertDialog) app.dialog();
        assertNotNull(dialog);
        // Clicking the negative button of a non-forced update closes it, and 500 ms later no
        // dialog is open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.settle(500);
        assertNull(app.dialog());                           // not a must-update: stays closed
    }

    @Test
    public void forcedUpdateComesBackOnlyAfterTheExitDialog() {
        ConstantCommon.appVersionCode = 0;
        // force is set on the server's own version record; reset puts it back to 0.
        serverVersion().addProperty("force", 1);
        AppDriver app = home().settle(1500);
        AlertDialog update = (AlertDialog) app.dialog();
        assertFalse(update.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());   // no 以后再说
        // BACK on a must-update shows the exit dialog alone; 再看看 there brings the update back
        app.press("BACK");
        assertTrue(app.dialog() instanceof PopupDialog);
        assertFalse(update.isShowing());
        // btn_left on the exit dialog returns to the update dialog; BACK then opens the exit
        // dialog again for btn_right.
        app.dialog().findViewById(R.id.btn_left).requestFocus();
        app.press("ENTER");
        assertTrue(app.dialog() instanceof AlertDialog);
        app.press("BACK");
        // 退出 (not by key: the program ends the process 300 ms later)
        app.dialog().findViewById(R.id.btn_right).performClick();
        assertTrue(app.current().isFinishing());
    }

    @Test
    public void pageVisitsAndClicksAreReported() {
        // Logging is switched on so the markers below reach ShadowLog; reset turns it off again.
        Logger.enabled = true;
        AppDriver app = home().settle(1500);
        app.current().findViewById(R.id.btn_iv2).performClick();
        // Takes the intent started by the click off the queue without opening it; the test needs
        // only the logs.
        shadowOf(app()).getNextStartedActivity();
        app.settle(1000);
        // Each log line adds at most one to each counter, by plain substring match; answered
        // counts response lines, at least one per record sent.
        int visit = 0, click = 0, answered = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            visit += item.msg.contains("uniteLog, page = HBWHomePage") ? 1 : 0;
            click += item.msg.contains("clickLog, id = hbw01003") ? 1 : 0;
            answered += item.msg.contains("<<<<<< response  UniteLogPresenter") ? 1 : 0;
        }
        assertTrue(visit > 0 && click > 0);
        assertTrue(answered >= 2);                          // both records reached the server
    }

    @Test
    public void receiversAreJoinedAndTellNetworkDropAndReturn() throws Exception {
        home();
        int others = 0;
        // Counts receivers whose filter carries either action, so a single filter holding both
        // counts once and the expected 2 needs two separate filters.
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            others += w.intentFilter.hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) || w.intentFilter.hasAction("android.media.VOLUME_CHANGED_ACTION") ? 1 : 0;
        }
        assertEquals(2, others);                            // the Home-key and volume receivers too
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection; the connectivity broadcast makes the app
        // toast 无网络连接.
        shadowOf(cm).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        new AppDriver().settle(100);
        assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
        // A connected, available Wi-Fi NetworkInfo, broadcast the same way, brings the recovered
        // toast.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        new AppDriver().settle(100);
        assertEquals("网络连接已恢复", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashStartsTheSdkInitService() {
        // DB_NAME is cleared first, so book.db afterwards shows that the start-up path through to
        // home set it again.
        DatabaseHelper.setDatabaseConfig("DB_NAME", null);
        new AppDriver().launch().waitFor(HandHomeActivityApp.class, 8000);
        assertEquals("book.db", DatabaseHelper.getDatabaseConfig("DB_NAME"));
    }

    /** Logs a member in through the server's web login form; returns {memberId, userToken}. */
    private static String[] memberLogin(String device) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host + "API_UBP/product/member/login/submit?userId=" + URLEncoder.encode(device, "UTF-8")
                + "&account=13900000005&password=pw&returnUrl=activity://android").openConnection();
        // Redirects are not followed so the 3xx Location header can be read; getHeaderField sends
        // the request.
        c.setInstanceFollowRedirects(false);
        String location = c.getHeaderField("Location");
        c.disconnect();
        // Each regex keeps one query value: for ...?memberId=m7&userToken=t9 it gives m7 and t9;
        // if a name is absent the pattern does not match and replaceAll returns the whole
        // location.
        String memberId = location.replaceAll(".*memberId=([^&]*).*", "$1");
        String token = location.replaceAll(".*userToken=([^&]*).*", "$1");
        return new String[]{memberId, token};
    }

    /** The stand-in server's newest app version. */
    private static JsonObject serverVersion() {
        // Reaches by reflection into server.backend.cat.apkVersions and returns element 0 itself,
        // so addProperty on it changes the server's own record.
        Object backend = ReflectionHelpers.getField(TestServer.server, "backend");
        return ReflectionHelpers.<java.util.List<JsonObject>>getField(ReflectionHelpers.getField(backend, "cat"), "apkVersions").get(0);
    }

    private static void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.getOutputStream().write(json.getBytes("UTF-8"));
        // getResponseCode completes the request, and anything but 200 fails the test; no
        // Content-Type is set, only the UTF-8 JSON body.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
