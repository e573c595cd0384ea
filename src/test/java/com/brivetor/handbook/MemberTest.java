/*
 * Robolectric tests of member accounts: the member centre for a device user and for a logged-in
 * member, login through the login web page, logout, orders, the VIP pay page, and web pages opened
 * from search hot items. Web pages are not rendered: the tests read the URL loaded into the
 * WebView shadow, fetch or submit that page on the test server with HttpURLConnection, and hand
 * the resulting redirect or link to the page's WebViewClient or JavaScript interface, as the real
 * page would. post() sends JSON to the server's API_ROP endpoints to set up or check server state,
 * and leaveLoggedOut() runs after each test so the next one starts as the device user.
 */
package com.brivetor.handbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.activity.ActWebviewActivity;
import com.brivetor.hand.activity.HandHomeActivityApp;
import com.brivetor.hand.activity.HandOrderActivity;
import com.brivetor.hand.activity.LoginActivity;
import com.brivetor.hand.activity.PersonalCenterActivity;
import com.brivetor.hand.activity.SearchActivity;
import com.brivetor.hand.activity.WebViewActivity;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.handbook.activity.ThirdPayActivity;
import com.ott.handbook.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class MemberTest {

    /**
     * Base URL of the test server from TestServer.start(); paths are appended directly, as in host
     * + "API_ROP/".
     */
    private static String host;
    /**
     * Driver of the current test, set by memberCentre() or directly by a test.
     */
    private AppDriver app;

    @BeforeClass
    public static void server() {
        host = TestServer.start();
    }

    @After
    public void leaveLoggedOut() throws Exception {
        // 会员信息是静态的，服务也是一个：退出登录，别的测试从设备用户开始
        String memberId = UserManager.getInstance().getMemberId();
        // An empty memberId means no member is logged in, so there is nothing to log out on the
        // server.
        if (!memberId.isEmpty()) {
            post("product/member/logout", "{\"userId\":\"" + UserManager.getInstance().getStoredUserId() + "\",\"memberId\":\"" + memberId + "\"}");
        }
        // Cleared locally in every case, after the server logout, which needs the stored ids.
        UserManager.getInstance().clearUser();
    }

    @Test
    public void memberCentreShowsDeviceUser() {
        PersonalCenterActivity centre = memberCentre();
        // A device user does not see the member block, while the login, VIP and order tiles are
        // offered.
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.member_root_view).getVisibility());
        assertTrue(centre.findViewById(R.id.rv_view_login).isFocusable());
        assertTrue(centre.findViewById(R.id.rv_view_vip).isShown());
        assertTrue(centre.findViewById(R.id.image_view_order).isShown());
    }

    @Test
    public void loginThroughPageMergesDeviceFavourites() throws Exception {
        String device = UserManager.getInstance().getStoredUserId();
        // A favourite is saved under the device user id before login; after login it must be
        // listed under the member id.
        post("user/store/add/res", "{\"userId\":\"" + device + "\",\"resCode\":\"1004\",\"resType\":3}");
        PersonalCenterActivity centre = loggedIn("13800005678");
        String memberId = UserManager.getInstance().getMemberId();
        // The test server hands out member ids that start with "M".
        assertTrue(memberId.startsWith("M"));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.member_root_view).getVisibility());
        assertEquals("ID:" + memberId, ((TextView) centre.findViewById(R.id.text_view_user_id)).getText().toString());
        // The test server names a member 小读者 followed by the account's last four digits, 5678 for
        // 13800005678.
        assertEquals("小读者5678", ((TextView) centre.findViewById(R.id.text_view_user_name)).getText().toString());
        assertTrue(post("user/store/get/codes", "{\"userId\":\"" + memberId + "\"}").contains("\"1004\""));
    }

    @Test
    public void logoutClearsMember() throws Exception {
        PersonalCenterActivity centre = loggedIn("13800001111");
        // Entering the login tile while logged in asks to log out.
        enter(R.id.rv_view_login);
        // 按左键到“确定”，确认
        app.press("LEFT", "ENTER");
        app.settle(1500);
        assertNull(app.dialog());
        // An empty memberId and no access show that the logout cleared both the member and their
        // rights.
        assertEquals("", UserManager.getInstance().getMemberId());
        assertFalse(UserManager.getInstance().hasAccess());
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.member_root_view).getVisibility());
    }

    @Test
    public void ordersListNoneForUnpaidMember() throws Exception {
        loggedIn("13800002222");
        enter(R.id.image_view_order);
        HandOrderActivity orders = app.waitFor(HandOrderActivity.class, 3000);
        app.settle(1000);
        android.support.v7.widget.RecyclerView list = orders.findViewById(R.id.list_orders);
        // No adapter at all and an empty adapter both count as an empty order list.
        assertTrue(list.getAdapter() == null || list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void vipOpensPayPageAndReturnLeavesUnpaid() throws Exception {
        PersonalCenterActivity centre = memberCentre();
        enter(R.id.rv_view_vip);
        ThirdPayActivity pay = app.waitFor(ThirdPayActivity.class, 3000);
        WebView web = pay.findViewById(com.brivetor.handbook.R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The pay page loads the server's SSO order page, with payType=5 among its query
        // parameters.
        assertTrue(url, url.startsWith(host + "API_UBP/product/sso/order?") && url.contains("payType=5"));
        // 设备号里有 '|'，替身的 HTTP 服务只收编码过的
        String page = get(url.replace("|", "%7C"));
        // 网页上的订购按钮把订单交给 dr_android.pay：当贝渠道的 SDK 不在，付不了
        Matcher order = Pattern.compile("dr_android.pay\\('([^']*)'\\)").matcher(page.replace("&quot;", "\"").replace("&#39;", "'"));
        // group(1) is the argument string the page's order button hands to pay.
        assertTrue(order.find());
        Object js = shadowOf(web).getJavascriptInterface("dr_android");
        // Called by reflection because the test does not know the class of the registered
        // dr_android object.
        js.getClass().getMethod("pay", String.class).invoke(js, order.group(1));
        app.settle(500);
        // The pay call leaves the app on the pay screen.
        assertTrue(app.current() instanceof ThirdPayActivity);
        // 网页的返回链接
        Matcher back = Pattern.compile("id='back' href='([^']*)'").matcher(page);
        assertTrue(back.find());
        // The href was read from raw HTML, so "&amp;" is turned back into "&" before the
        // WebViewClient handles the link as a navigation.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back.group(1).replace("&amp;", "&"));
        app.waitFor(PersonalCenterActivity.class, 3000);
        assertFalse(UserManager.getInstance().isAuthorized());
        // Neither the user manager nor the shared auth constant became authorized by visiting the
        // pay page.
        assertTrue(ConstantCommon.auth != ConstantCommon.auth_success);
        assertTrue(centre.findViewById(R.id.rv_view_vip).isShown());
    }

    @Test
    public void loginFromPayPageReopensPayPageForMember() throws Exception {
        memberCentre();
        enter(R.id.rv_view_vip);
        WebView web = app.waitFor(ThirdPayActivity.class, 3000).findViewById(com.brivetor.handbook.R.id.webView);
        // 网页上的“登录会员”：dr_android.toLogin 开登录页并关掉订购页
        Object js = shadowOf(web).getJavascriptInterface("dr_android");
        // The arguments are an empty string and 0, enough to trigger the login path.
        js.getClass().getMethod("toLogin", String.class, int.class).invoke(js, "", 0);
        LoginActivity login = app.waitFor(LoginActivity.class, 3000);
        playLoginPage(login, "13800003333");
        // After login the app opens the pay page again; 5 s allows for the login round trip
        // through the server.
        ThirdPayActivity pay = app.waitFor(ThirdPayActivity.class, 5000);
        String url = shadowOf((WebView) pay.findViewById(com.brivetor.handbook.R.id.webView)).getLastLoadedUrl();
        // Matching with "&" on both sides keeps a longer id with the same prefix from passing.
        assertTrue(url, url.contains("&memberId=" + UserManager.getInstance().getMemberId() + "&"));
        assertFalse(UserManager.getInstance().isAuthorized());
    }

    @Test
    public void linkAndActElementsOpenWebPages() {
        // the search page's hot list holds an act and a link element after its books
        app = new AppDriver().launch();
        // Launching from the launcher intent can pass through start screens first, so the wait for
        // home allows up to 8 s.
        app.waitFor(HandHomeActivityApp.class, 8000);
        app.settle(1000);
        app.current().findViewById(R.id.btn_iv2).requestFocus();
        SearchActivity search = app.press("ENTER").waitFor(SearchActivity.class, 3000);
        app.settle(1000);
        // Position 4 of the hot list is the act element; position 5, used below, is the link
        // element.
        hotSearch(4);
        String act = shadowOf(webOf(app.waitFor(WebViewActivity.class, 2000))).getLastLoadedUrl();
        // The act URL carries the stored user id as UserID and ActCode act_reading.
        assertTrue(act, act.startsWith(host + "mall_act/login_ad.jsp?UserID=" + UserManager.getInstance().getStoredUserId())
                && act.contains("&ActCode=act_reading&"));
        // 遥控器按键交给网页的 Epg.fireKeyEvent；网页用 AndroidWebView.close 关掉自己
        WebView web = webOf(app.current());
        app.press("BACK");
        // The activity does not act on BACK itself but passes it to the page as key code 4,
        // Android's KEYCODE_BACK.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("'EVENT_OTT_KEY', 4)"));
        ((com.brivetor.common.util.WebJsBridge) shadowOf(web).getJavascriptInterface("AndroidWebView")).close("");
        // Closing from the page's side returns to the search screen.
        app.waitFor(SearchActivity.class, 2000);

        hotSearch(5);
        String link = host + "mall_act/login_ad.jsp?ActCode=act_reading";
        // A link element loads its value unchanged.
        assertEquals(link, shadowOf(webOf(app.waitFor(WebViewActivity.class, 2000))).getLastLoadedUrl());

        // 活动网页的另一入口是隐式 intent，由清单里的 intent-filter 接
        ActWebviewActivity.start(app.current(), link);
        assertEquals(link, shadowOf(webOf(app.waitFor(ActWebviewActivity.class, 2000))).getLastLoadedUrl());
        // the search screen listens on the shared EventBus: close it so later tests' events reach only their own
        search.finish();
        // A short settle lets the finish complete before the next test starts.
        app.settle(200);
    }

    /** 搜索页热搜里的第 i 个，按确定。 */
    private void hotSearch(int i) {
        ((RecyclerView) app.current().findViewById(R.id.recycler_view_tv_right_center)).getChildAt(i).requestFocus();
        // ENTER opens whatever the focused hot item points to.
        app.press("ENTER");
    }

    // ---- helpers ----

    private PersonalCenterActivity memberCentre() {
        // Starts from the home screen with a 1 s settle and focus on its member button.
        app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), HandHomeActivityApp.class)).settle(1000);
        app.current().findViewById(R.id.btn_iv0).requestFocus();
        // 首页的订购状态没回来前按键只提示“正在加载中”，像用户一样再按
        for (int i = 0; i < 10 && !(app.current() instanceof PersonalCenterActivity); i++) {
            // Each ENTER is followed by 300 ms, so ten tries give the order status about three
            // seconds to come back.
            app.press("ENTER").settle(300);
        }
        return app.waitFor(PersonalCenterActivity.class, 1000);
    }

    /** 焦点移到这一块上，按遥控器的确定键。 */
    private void enter(int id) {
        View tile = app.current().findViewById(id);
        tile.requestFocus();
        // Fails early if the tile cannot take focus, since ENTER acts on the focused view.
        assertTrue(tile.isFocused());
        app.press("ENTER");
    }

    /** 进会员中心，从登录块进登录页，登录后回到会员中心。 */
    private PersonalCenterActivity loggedIn(String account) throws Exception {
        memberCentre();
        enter(R.id.rv_view_login);
        playLoginPage(app.waitFor(LoginActivity.class, 3000), account);
        return app.waitFor(PersonalCenterActivity.class, 5000);
    }

    /** 替登录网页填表提交，把它跳回的 activity:// 地址交给页面装上的 WebViewClient。 */
    private void playLoginPage(LoginActivity login, String account) throws Exception {
        WebView web = login.findViewById(R.id.webView);
        String form = shadowOf(web).getLastLoadedUrl();
        // The login page must come from the test server's member login address.
        assertTrue(form, form.startsWith(host + "API_UBP/product/member/login?"));
        // 网页的表单：隐藏字段照抄，填上手机号和密码，GET 提交到 login/submit
        Uri page = Uri.parse(form);
        // Builds the submit URL the page's form would send by GET.
        Uri.Builder submit = Uri.parse(host + "API_UBP/product/member/login/submit").buildUpon();
        // Only the hidden fields present in the form URL are copied; missing ones are left out,
        // not sent empty.
        for (String name : new String[]{"userId", "project", "salesId", "returnUrl"}) {
            if (page.getQueryParameter(name) != null) submit.appendQueryParameter(name, page.getQueryParameter(name));
        }
        // location() does not follow redirects and returns the target of the server's 302.
        String redirect = location(submit.appendQueryParameter("account", account).appendQueryParameter("password", "pw").toString());
        assertTrue(redirect, redirect.startsWith("activity://android?code=10000000"));
        // Handing the redirect to the page's WebViewClient is what completes login in the app, as
        // when the page navigates there.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
    }

    private static WebView webOf(Activity a) {
        // The WebView is the first child of the first child of the content view, the layout these
        // web screens use.
        return (WebView) ((android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    private static String location(String url) throws java.io.IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed so the 302 and its Location header can be read.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    private static String get(String url) throws java.io.IOException {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static String post(String api, String json) throws java.io.IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(host + "API_ROP/" + api).openConnection();
        // setDoOutput with no method set makes HttpURLConnection send the body as a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static String read(HttpURLConnection c) throws java.io.IOException {
        // getInputStream throws on an error status, so a failed call fails the test; the whole
        // body is decoded as UTF-8.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
