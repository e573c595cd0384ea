// Stand-in for the app's backend (the real one can't be had): the web pages the app opens in
// WebViews - member login, pay page (never completes a payment: it only returns result=0) and the
// campaign page.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class WebPages {

    /** 一个网页答复：redirect 不为空时是 302 跳转。 */
    static final class Page {
        final String html;
        final String redirect;

        Page(String html, String redirect) {
            this.html = html;
            this.redirect = redirect;
        }
    }

    private final Backend backend;

    WebPages(Backend backend) {
        this.backend = backend;
    }

    /** path 是 API_UBP/ 或 API_ROP/ 之后的部分；不是网页时返回 null。 */
    Page api(String path, Map<String, String> q) {
        switch (path) {
            case "product/member/login":
                return new Page(loginForm(q, null), null);
            case "product/member/login/submit":
                return loginSubmit(q);
            case "product/sso/order":
                return new Page(payPage(q), null);
            default:
                return null;
        }
    }

    // ---- 会员登录 ----

    private String loginForm(Map<String, String> q, String error) {
        StringBuilder b = head("会员登录");
        b.append("<h2>会员登录</h2>");
        if (error != null) b.append("<p class='err'>").append(esc(error)).append("</p>");
        b.append("<form action='login/submit' method='get'>")
                .append(hidden("userId", q.get("userId")))
                .append(hidden("project", q.get("project")))
                .append(hidden("salesId", q.get("salesId")))
                .append(hidden("returnUrl", q.get("returnUrl")))
                .append("<p><label>手机号 <input type='text' name='account' value='")
                .append(esc(q.get("account"))).append("'></label></p>")
                .append("<p><label>密码 <input type='password' name='password'></label></p>")
                .append("<p><button type='submit'>登录</button></p>")
                .append("<p class='tip'>新号码首次登录即注册。</p>")
                .append("</form></body></html>");
        return b.toString();
    }

    /** 登录成功跳到 returnUrl?code=10000000&memberId=..&userToken=..，客户端等的就是这个地址。 */
    private Page loginSubmit(Map<String, String> q) {
        Backend.Member m = backend.login(q.get("userId"), q.get("account"), q.get("password"));
        if (m == null) {
            return new Page(loginForm(q, "手机号或密码不对"), null);
        }
        String back = q.get("returnUrl");
        if (back == null || back.isEmpty()) back = "activity://android";
        String url = stripQuery(back) + "?code=" + Backend.SUCCESS + "&memberId=" + m.memberId + "&userToken=" + m.token;
        StringBuilder b = head("登录成功");
        b.append("<p>登录成功，<a href='").append(esc(url)).append("'>返回</a></p>")
                .append("<script>location.href='").append(js(url)).append("';</script></body></html>");
        return new Page(b.toString(), url);
    }

    // ---- 订购页：只列出产品，付款不会完成，返回地址只带 result=0 ----

    private String payPage(Map<String, String> q) {
        StringBuilder b = head("开通会员");
        b.append("<h2>开通会员</h2>");
        String who = q.get("memberId");
        if (who == null || who.isEmpty() || "null".equals(who)) who = q.get("userId");
        b.append("<p>账号：").append(esc(who)).append("</p><ul>");
        for (JsonObject p : backend.products()) {
            int fen = p.get("price").getAsInt();
            String yuan = (fen / 100) + "." + String.format("%02d", fen % 100);
            // 订购按钮把订单交给客户端的渠道支付（dr_android.pay），这里不记单，也不会付款成功
            JsonObject order = new JsonObject();
            order.addProperty("order", "SO" + System.nanoTime());
            order.addProperty("pid", p.get("code").getAsString());
            order.addProperty("name", p.get("name").getAsString());
            order.addProperty("desc", p.get("name").getAsString());
            order.addProperty("price", yuan);
            order.addProperty("amount", String.valueOf(fen));
            order.addProperty("channel", q.get("payType"));
            b.append("<li>").append(esc(p.get("name").getAsString())).append("　¥").append(yuan)
                    .append(" <button onclick=\"").append(esc("dr_android.pay('" + js(order.toString()) + "')"))
                    .append("\">订购</button></li>");
        }
        b.append("</ul>");
        if (q.get("memberId") == null || q.get("memberId").isEmpty()) {
            b.append("<p><button onclick=\"dr_android.toLogin('',0)\">登录会员</button></p>");
        }
        b.append("<p class='err'>此处不能完成支付，订购未完成。</p>");
        String back = q.get("returnUrl");
        String href = back == null || back.isEmpty() ? "javascript:history.back()" : stripQuery(back) + "?result=0";
        b.append("<p><a id='back' href='").append(esc(href)).append("'>返回</a></p></body></html>");
        return b.toString();
    }

    // ---- 活动页 ----

    Page activity(Map<String, String> q) {
        JsonObject act = backend.activity(q.get("ActCode"));
        StringBuilder b = head(act == null ? "活动" : act.get("title").getAsString());
        if (act == null) {
            b.append("<p>活动不存在或已结束。</p>");
        } else {
            b.append("<h2>").append(esc(act.get("title").getAsString())).append("</h2><p>")
                    .append(esc(act.get("text").getAsString())).append("</p>");
        }
        b.append("<p><button onclick=\"if(window.AndroidWebView){AndroidWebView.close('')}else{history.back()}\">")
                .append("关闭</button></p>")
                // 客户端把遥控器按键交给 Epg.fireKeyEvent：返回键、确定键都关闭本页
                .append("<script>var Epg={fireKeyEvent:function(d,type,name,code){")
                .append("if((code==4||code==23||code==66)&&window.AndroidWebView){AndroidWebView.close('')}}};</script>")
                .append("</body></html>");
        return new Page(b.toString(), null);
    }

    // ---- helpers ----

    private static StringBuilder head(String title) {
        return new StringBuilder("<!DOCTYPE html><html><head><meta charset='utf-8'><title>")
                .append(esc(title)).append("</title><style>body{font-family:sans-serif;margin:40px;font-size:28px}")
                .append(".err{color:#c00}.tip{color:#666;font-size:22px}</style></head><body>");
    }

    private static String hidden(String name, String value) {
        if (value == null) return "";
        return "<input type='hidden' name='" + name + "' value='" + esc(value) + "'>";
    }

    private static String stripQuery(String url) {
        int i = url.indexOf('?');
        return i < 0 ? url : url.substring(0, i);
    }

    private static String js(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&#39;").replace("\"", "&quot;");
    }
}
