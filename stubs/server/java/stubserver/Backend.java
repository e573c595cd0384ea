// Stand-in for the app's backend (the real one can't be had): the JSON endpoints and the state
// they keep per user, in memory (a fresh server starts empty). Members are never paid: no pay
// page or endpoint here can complete an order.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Backend {

    static final int SUCCESS = 10000000;
    static final int ALREADY_EXISTS = 20000001;
    static final int NOT_EXISTS = 20000002;
    static final int BAD_REQUEST = 20000003;

    /** 一次请求：请求体、文件服务根地址（http://host:port/）。 */
    static final class Call {
        final JsonObject body;
        final String fileBase;

        Call(JsonObject body, String fileBase) {
            this.body = body;
            this.fileBase = fileBase;
        }

        String str(String key) {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) return null;
            if (e.isJsonArray()) return e.getAsJsonArray().size() == 0 ? null : e.getAsJsonArray().get(0).getAsString();
            String s = e.getAsString();
            return s.isEmpty() ? null : s;
        }

        int num(String key, int def) {
            String s = str(key);
            if (s == null) return def;
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        List<String> strs(String key) {
            List<String> out = new ArrayList<>();
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) return out;
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    if (!x.isJsonNull()) out.add(x.getAsString());
                }
            } else {
                for (String s : e.getAsString().split(",")) {
                    if (!s.trim().isEmpty()) out.add(s.trim());
                }
            }
            return out;
        }
    }

    interface Route {
        JsonObject handle(Call c);
    }

    static final class History {
        String code;
        int lastPage;
        int totalPages;
        long time;
        String playhisId;
    }

    static final class Account {
        final LinkedHashMap<String, Long> favourites = new LinkedHashMap<>();  // 旧的在前
        final LinkedHashMap<String, History> history = new LinkedHashMap<>();  // 旧的在前
        final Set<Integer> reported = new LinkedHashSet<>();
        final LinkedHashSet<String> media = new LinkedHashSet<>();
        String mediaMode = "order";
    }

    static final class Member {
        String memberId;
        String password;
        String nickName;
        String token;
        final Map<String, Long> devices = new LinkedHashMap<>();
        final List<JsonObject> orders = new ArrayList<>();   // 没有付费渠道，永远为空
    }

    private final Catalog cat;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Member> members = new HashMap<>();
    private final Map<String, Member> membersByAccount = new HashMap<>();
    private final Map<String, String> deviceMember = new HashMap<>();
    private final Map<String, Integer> plays = new HashMap<>();
    private final Map<String, String[]> playhis = new HashMap<>();   // playhisId -> {账户, 书}
    private final Map<String, JsonObject> playlogs = new HashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final List<JsonObject> logs = new ArrayList<>();
    private int seq;

    Backend(Catalog cat) {
        this.cat = cat;
        userRoutes();
        contentRoutes();
        playRoutes();
        storeRoutes();
        otherRoutes();
    }

    /** 处理一个接口；不认识的路径返回 null。 */
    synchronized JsonObject handle(String path, Call c) {
        Route r = routes.get(path);
        return r == null ? null : r.handle(c);
    }

    // ---- helpers ----

    static JsonObject ok() {
        return result(SUCCESS, "success");
    }

    static JsonObject result(int code, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("text", text);
        return o;
    }

    /** 分页：cur 从 1 开始，next 不超过 totalPage，空表也算 1 页。 */
    static JsonObject pageBean(List<JsonObject> all, int cur, int pageSize) {
        if (pageSize <= 0) pageSize = 10;
        if (cur <= 0) cur = 1;
        int total = all.size();
        int totalPage = Math.max(1, (total + pageSize - 1) / pageSize);
        JsonArray data = new JsonArray();
        for (int i = (cur - 1) * pageSize; i < Math.min(total, cur * pageSize); i++) {
            data.add(all.get(i));
        }
        JsonObject pb = new JsonObject();
        pb.addProperty("cur", cur);
        pb.addProperty("next", Math.min(cur + 1, totalPage));
        pb.addProperty("last", totalPage);
        pb.addProperty("pageSize", pageSize);
        pb.addProperty("totalCount", total);
        pb.addProperty("totalPage", totalPage);
        pb.add("dataList", data);
        return pb;
    }

    private static <T> List<T> newestFirst(Iterable<T> oldestFirst) {
        List<T> out = new ArrayList<>();
        for (T t : oldestFirst) out.add(t);
        Collections.reverse(out);
        return out;
    }

    private String nextId(String prefix) {
        return prefix + (++seq);
    }

    /** 请求里的 userId 对应的账户：会员号直接用；登录了会员的设备号用它的会员。 */
    private String userKey(Call c) {
        String id = c.str("userId");
        if (id == null) return "";
        if (members.containsKey(id)) return id;
        String m = deviceMember.get(id);
        return m != null ? m : id;
    }

    private Account account(String key) {
        Account a = accounts.get(key);
        if (a == null) {
            a = new Account();
            accounts.put(key, a);
        }
        return a;
    }

    private JsonObject resVo(Account a, Catalog.Book b) {
        JsonObject o = cat.resVo(b, a.favourites.containsKey(b.code));
        History h = a.history.get(b.code);
        if (h != null) o.addProperty("process", h.lastPage);
        return o;
    }

    private boolean sessionValid(Member m) {
        return m != null && m.token != null && !m.devices.isEmpty();
    }

    // ---- 用户、会员 ----

    private void userRoutes() {
        routes.put("user/login/init", c -> {
            String device = c.str("userId");
            Member m = members.get(c.str("memberId"));
            if (m != null && (m.token == null || !m.token.equals(c.str("userToken")))) {
                m = null;   // 令牌不对：按未登录的设备用户答
            }
            if (device != null) {
                // 这台设备此后的请求算在谁名下，以最近一次初始化为准
                String was = deviceMember.remove(device);
                if (was != null) members.get(was).devices.remove(device);
                if (m != null) {
                    deviceMember.put(device, m.memberId);
                    m.devices.put(device, System.currentTimeMillis());
                }
            }
            int order = m != null && !m.orders.isEmpty() ? 1 : 0;
            JsonObject o = ok();
            o.addProperty("orderStatus", order);
            JsonObject statusMap = new JsonObject();
            List<String> projects = c.strs("project");
            if (projects.isEmpty()) projects = Collections.singletonList(cat.setting("project", "hbwad"));
            for (String p : projects) {
                JsonObject st = new JsonObject();
                st.addProperty("right", order);
                st.addProperty("order", order);
                st.addProperty("continueType", 0);
                st.addProperty("month", 0);
                statusMap.add(p, st);
            }
            o.add("statusMap", statusMap);
            JsonObject user = new JsonObject();
            user.addProperty("userId", device);
            user.addProperty("stbNo", c.str("stbNo"));
            user.addProperty("province", c.str("province") != null ? c.str("province") : cat.setting("province", "100"));
            user.addProperty("cityCode", cat.setting("cityCode", ""));
            if (m != null) {
                user.addProperty("memberId", m.memberId);
                user.addProperty("nickName", m.nickName);
                user.addProperty("headImg", c.fileBase + "HD/" + cat.setting("headImg", ""));
            }
            o.add("userVo", user);
            o.add("userProMap", new JsonObject());
            return o;
        });
        routes.put("product/member/login/info", c -> {
            String memberId = c.str("memberId");
            Member m = members.get(memberId);
            JsonObject o = ok();
            boolean valid = memberId == null || (sessionValid(m) && m.devices.containsKey(c.str("userId")));
            o.addProperty("logoutFlag", valid ? 1 : 0);
            JsonArray infos = new JsonArray();
            if (m != null) {
                for (Map.Entry<String, Long> d : m.devices.entrySet()) {
                    JsonObject i = new JsonObject();
                    i.addProperty("userId", d.getKey());
                    i.addProperty("loginTime", d.getValue());
                    infos.add(i);
                }
            }
            o.add("loginInfos", infos);
            return o;
        });
        routes.put("product/member/logout", c -> {
            String device = c.str("userId");
            Member m = members.get(c.str("memberId"));
            if (m == null) return result(NOT_EXISTS, "member not exists");
            if (device != null) {
                m.devices.remove(device);
                deviceMember.remove(device);
            }
            if (m.devices.isEmpty()) m.token = null;
            return ok();
        });
        routes.put("product/member/order/get", c -> {
            Member m = members.get(c.str("memberId"));
            JsonObject o = ok();
            JsonArray orders = new JsonArray();
            if (m != null) {
                for (JsonObject ord : newestFirst(m.orders)) orders.add(ord);
            }
            o.add("orders", orders);
            return o;
        });
        routes.put("product/order/access", c -> {
            JsonObject o = ok();
            o.addProperty("goOrder", Boolean.parseBoolean(cat.setting("accessGoOrder", "false")));
            return o;
        });
        routes.put("user/store/res/merge", c -> {
            String device = c.str("userId");
            Member m = members.get(c.str("memberId"));
            if (m == null || device == null) return result(NOT_EXISTS, "member not exists");
            Account to = account(m.memberId);
            Account from = accounts.remove(device);
            if (from != null && from != to) merge(from, to, m.memberId);
            JsonObject o = ok();
            o.addProperty("storeNum", to.favourites.size());
            o.addProperty("logoutFlag", sessionValid(m) ? 1 : 0);
            return o;
        });
    }

    /** 设备上的收藏和历史并入会员：同一本书保留较新的那条。 */
    private void merge(Account from, Account to, String toKey) {
        Map<String, Long> favs = new HashMap<>(to.favourites);
        for (Map.Entry<String, Long> f : from.favourites.entrySet()) {
            Long t = favs.get(f.getKey());
            if (t == null || t < f.getValue()) favs.put(f.getKey(), f.getValue());
        }
        List<Map.Entry<String, Long>> favList = new ArrayList<>(favs.entrySet());
        Collections.sort(favList, (a, b) -> Long.compare(a.getValue(), b.getValue()));
        to.favourites.clear();
        for (Map.Entry<String, Long> f : favList) to.favourites.put(f.getKey(), f.getValue());

        Map<String, History> his = new HashMap<>(to.history);
        for (History h : from.history.values()) {
            History t = his.get(h.code);
            if (t == null || t.time < h.time) {
                his.put(h.code, h);
                playhis.put(h.playhisId, new String[]{toKey, h.code});
            }
        }
        List<History> hisList = new ArrayList<>(his.values());
        Collections.sort(hisList, (a, b) -> Long.compare(a.time, b.time));
        to.history.clear();
        for (History h : hisList) to.history.put(h.code, h);
        to.reported.addAll(from.reported);
        to.media.addAll(from.media);
    }

    /** 网页登录：新账号即注册，老账号要密码对。返回会员，失败返回 null。 */
    synchronized Member login(String device, String accountName, String password) {
        if (accountName == null || accountName.trim().isEmpty() || password == null || password.isEmpty()) {
            return null;
        }
        accountName = accountName.trim();
        Member m = membersByAccount.get(accountName);
        if (m == null) {
            m = new Member();
            m.memberId = "M" + (100000 + members.size() + 1);
            m.password = password;
            String tail = accountName.length() > 4 ? accountName.substring(accountName.length() - 4) : accountName;
            m.nickName = "小读者" + tail;
            members.put(m.memberId, m);
            membersByAccount.put(accountName, m);
        } else if (!m.password.equals(password)) {
            return null;
        }
        if (m.token == null) m.token = UUID.randomUUID().toString().replace("-", "");
        if (device != null && !device.isEmpty()) {
            m.devices.put(device, System.currentTimeMillis());
            deviceMember.put(device, m.memberId);
        }
        return m;
    }

    synchronized List<JsonObject> products() {
        return cat.products;
    }

    synchronized JsonObject activity(String actCode) {
        for (JsonObject a : cat.activities) {
            if (a.get("actCode").getAsString().equals(actCode)) return a;
        }
        return null;
    }

    // ---- 页面、标签、书单、搜索、排行 ----

    private void contentRoutes() {
        routes.put("page/get", c -> {
            JsonObject spec = cat.page(c.str("code"));
            if (spec == null) return result(NOT_EXISTS, "page not exists");
            JsonObject o = ok();
            o.add("page", cat.pageVo(spec, plays));
            return o;
        });
        routes.put("page/init", c -> {
            JsonObject o = ok();
            int orderStatus = c.num("orderStatus", 0);
            for (JsonObject e : cat.initElements) {
                if (!e.has("orderStatus") || e.get("orderStatus").getAsInt() == orderStatus) {
                    o.add("element", cat.element(e.getAsJsonObject("element")));
                    break;
                }
            }
            return o;
        });
        routes.put("page/element/get", c -> {
            JsonObject o = ok();
            o.add("pb", pageBean(pageElements(c), c.num("cur", 1), c.num("pageSize", 10)));
            return o;
        });
        routes.put("page/element/getrdm", c -> {
            List<JsonObject> all = pageElements(c);
            Collections.shuffle(all);
            int count = c.num("count", all.size());
            JsonObject o = ok();
            o.add("pb", pageBean(all.subList(0, Math.min(count, all.size())), 1, Math.max(1, count)));
            return o;
        });
        routes.put("tag/menu/rand/list", c -> {
            String tagId = c.str("tagId");
            Catalog.Tag t = cat.tag(tagId);
            JsonObject o = new JsonObject();
            o.addProperty("code", String.valueOf(t == null ? NOT_EXISTS : SUCCESS));
            o.addProperty("text", t == null ? "tag not exists" : "success");
            o.addProperty("tag", tagId);
            JsonArray list = new JsonArray();
            if (t != null) {
                o.add("tagVo", cat.tagVo(t));
                for (Catalog.BookList l : tagLists(Collections.singletonList(tagId))) list.add(cat.tagListVo(l));
            }
            o.add("list", list);
            return o;
        });
        routes.put("tag/menu/list", c -> {
            List<String> ids = c.strs("tagId");
            JsonObject o = new JsonObject();
            o.addProperty("code", String.valueOf(SUCCESS));
            o.addProperty("text", "success");
            o.addProperty("tag", c.str("tagId"));
            for (String id : ids) {
                Catalog.Tag t = cat.tag(id);
                if (t != null) {
                    o.add("tagVo", cat.tagVo(t));
                    break;
                }
            }
            List<JsonObject> all = new ArrayList<>();
            for (Catalog.BookList l : tagLists(ids)) all.add(cat.tagListVo(l));
            JsonObject pb = pageBean(all, c.num("cur", 1), c.num("pageSize", 10));
            pb.addProperty("curPageSize", pb.getAsJsonArray("dataList").size());
            o.add("listpb", pb);
            return o;
        });
        routes.put("list/detail", c -> {
            Catalog.BookList l = cat.list(c.str("code"));
            if (l == null) {
                JsonObject o = result(NOT_EXISTS, "list not exists");
                o.add("pb", pageBean(new ArrayList<>(), 1, c.num("pageSize", 10)));
                return o;
            }
            Account a = account(userKey(c));
            List<JsonObject> all = new ArrayList<>();
            for (Catalog.Book b : cat.booksOf(l)) all.add(cat.listDetailVo(b, a.favourites.containsKey(b.code)));
            JsonObject o = ok();
            o.add("list", cat.listVo(l));
            o.add("pb", pageBean(all, c.num("cur", 1), c.num("pageSize", 10)));
            return o;
        });
        routes.put("res/get/info", c -> {
            Catalog.Book b = cat.book(c.str("resCode"));
            if (b == null) return result(NOT_EXISTS, "res not exists");
            JsonObject o = ok();
            o.add("res", resVo(account(userKey(c)), b));
            return o;
        });
        routes.put("res/get/paintrank", c -> {
            int resType = c.num("resType", 0);
            int size = c.num("size", 10);
            Account a = account(userKey(c));
            List<JsonObject> all = new ArrayList<>();
            for (Catalog.Book b : cat.booksByPlays(plays)) {
                if (all.size() >= size) break;
                if (resType == 0 || b.resType == resType) all.add(resVo(a, b));
            }
            JsonObject o = ok();
            o.add("pb", pageBean(all, 1, Math.max(1, size)));
            return o;
        });
        routes.put("search/reslist", c -> {
            // 首字母：以输入开头的排前面，其次是包含输入的，大小写不分
            String letter = c.str("letter") == null ? "" : c.str("letter").toUpperCase();
            int resType = c.num("resType", 0);
            Account a = account(userKey(c));
            List<JsonObject> first = new ArrayList<>();
            List<JsonObject> rest = new ArrayList<>();
            for (Catalog.Book b : cat.books) {
                if (resType != 0 && b.resType != resType) continue;
                String l = b.letter == null ? "" : b.letter.toUpperCase();
                if (l.startsWith(letter)) first.add(resVo(a, b));
                else if (l.contains(letter)) rest.add(resVo(a, b));
            }
            first.addAll(rest);
            JsonObject o = ok();
            o.add("pb", pageBean(first, c.num("cur", 1), c.num("pageSize", 10)));
            return o;
        });
        routes.put("res/artist/info", c -> {
            String artist = c.str("artistCode");
            int n = 0;
            String name = null;
            for (Catalog.Book b : cat.books) {
                if (b.artistCode.equals(artist)) {
                    n++;
                    name = b.artistName;
                }
            }
            if (n == 0) return result(NOT_EXISTS, "artist not exists");
            JsonObject o = ok();
            o.add("artist", artistVo(artist, name, n));
            return o;
        });
        routes.put("res/artist/reslist", c -> {
            String artist = c.str("artistCode");
            Account a = account(userKey(c));
            List<JsonObject> all = new ArrayList<>();
            for (Catalog.Book b : cat.books) {
                if (b.artistCode.equals(artist)) all.add(resVo(a, b));
            }
            JsonObject o = ok();
            o.add("pb", pageBean(all, c.num("cur", 1), c.num("pageSize", 10)));
            return o;
        });
        routes.put("search/artist/list", c -> {
            Map<String, String> names = new LinkedHashMap<>();
            Map<String, Integer> counts = new HashMap<>();
            for (Catalog.Book b : cat.books) {
                names.put(b.artistCode, b.artistName);
                counts.put(b.artistCode, Catalog.count(counts, b.artistCode) + 1);
            }
            List<JsonObject> all = new ArrayList<>();
            for (Map.Entry<String, String> e : names.entrySet()) {
                all.add(artistVo(e.getKey(), e.getValue(), counts.get(e.getKey())));
            }
            JsonObject o = ok();
            o.add("pb", pageBean(all, c.num("cur", 1), c.num("pageSize", 10)));
            return o;
        });
    }

    private static JsonObject artistVo(String code, String name, int resCount) {
        JsonObject o = new JsonObject();
        o.addProperty("artistCode", code);
        o.addProperty("artistName", name);
        o.addProperty("name", name);
        o.addProperty("resCount", resCount);
        return o;
    }

    /** 标签下的书单；只查一个按播放次数排序的标签时，按书单里各书的播放次数之和排。 */
    private List<Catalog.BookList> tagLists(List<String> tagIds) {
        List<Catalog.BookList> ls = cat.listsWithTags(tagIds);
        Catalog.Tag t = tagIds.size() == 1 ? cat.tag(tagIds.get(0)) : null;
        if (t != null && "plays".equals(t.sort)) {
            Collections.sort(ls, (a, b) -> cat.listPlays(b, plays) - cat.listPlays(a, plays));
        }
        return ls;
    }

    /** 页面的元素：partType 是某一栏（layrecs、dynrecs...）时只取这一栏，否则取全部。 */
    private List<JsonObject> pageElements(Call c) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject spec = cat.page(c.str("code"));
        if (spec == null) return out;
        JsonObject page = cat.pageVo(spec, plays);
        String part = c.str("partType");
        for (String key : Arrays.asList("layrecs", "dynrecs", "pagerecs", "extrecs")) {
            if (part != null && page.has(part) && !part.equals(key)) continue;
            for (JsonElement e : page.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    // ---- 播放 ----

    private void playRoutes() {
        routes.put("play/get/pageres", c -> {
            Catalog.Book b = cat.book(c.str("resCode"));
            if (b == null) return result(NOT_EXISTS, "res not exists");
            int page = c.num("resPage", 1);
            boolean has = page >= 1 && page <= b.totalPages();
            JsonObject o = has ? ok() : result(NOT_EXISTS, "page not exists");
            o.add("playPageRes", cat.playPageRes(b, page, c.fileBase));
            return o;
        });
        routes.put("play/get/playres", c -> {
            // 同一路径两种用法：页目录（playPaintRes）和播放信息（playres），一起给
            Catalog.Book b = cat.book(c.str("resCode"));
            if (b == null) return result(NOT_EXISTS, "res not exists");
            JsonObject o = ok();
            o.add("playPaintRes", cat.catalogVo(b));
            o.add("playres", cat.playResVo(b, c.fileBase));
            return o;
        });
        routes.put("play/get/playurl", c -> {
            Catalog.Book b = cat.book(c.str("resCode"));
            if (b == null) return result(NOT_EXISTS, "res not exists");
            JsonObject o = ok();
            o.add("playres", cat.playResVo(b, c.fileBase));
            return o;
        });
        routes.put("play/get/extensions", c -> {
            Catalog.Book b = cat.book(c.str("resCode"));
            JsonObject o = b == null ? result(NOT_EXISTS, "res not exists") : ok();
            o.add("pageExt", new JsonArray());   // 数据里的书没有扩展组件
            return o;
        });
        routes.put("play/get/bglist", c -> {
            Catalog.Book b = cat.book(c.str("resCode"));
            JsonObject o = b == null ? result(NOT_EXISTS, "res not exists") : ok();
            JsonArray list = new JsonArray();
            if (b != null && b.bgm != null) list.add(b.bgm);
            o.add("list", list);
            return o;
        });
        routes.put("user/play/add/res", c -> {
            Catalog.Book b = cat.book(c.str("resCode"));
            if (b == null) return result(NOT_EXISTS, "res not exists");
            String key = userKey(c);
            Account a = account(key);
            History h = a.history.remove(b.code);
            if (h == null) {
                h = new History();
                h.code = b.code;
                h.playhisId = nextId("H");
                playhis.put(h.playhisId, new String[]{key, b.code});
            }
            h.totalPages = c.num("allTime", 0) > 0 ? c.num("allTime", 0) : b.totalPages();
            h.lastPage = Math.max(1, Math.min(c.num("stopTime", 1), h.totalPages));
            h.time = System.currentTimeMillis();
            a.history.put(b.code, h);
            plays.put(b.code, Catalog.count(plays, b.code) + 1);
            JsonObject log = new JsonObject();
            String logId = nextId("G");
            log.addProperty("playlogId", logId);
            log.addProperty("userId", key);
            log.addProperty("resCode", b.code);
            log.addProperty("sourceType", c.num("sourceType", 0));
            log.addProperty("sourceValue", c.str("sourceValue"));
            log.addProperty("useTime", 0);
            playlogs.put(logId, log);
            JsonObject o = ok();
            o.addProperty("playhisId", h.playhisId);
            o.addProperty("playlogId", logId);
            return o;
        });
        routes.put("user/play/process/update", c -> {
            String[] ref = playhis.get(c.str("playhisId"));
            Account a = ref == null ? null : accounts.get(ref[0]);
            History h = a == null ? null : a.history.remove(ref[1]);
            if (h == null) return result(NOT_EXISTS, "history not exists");
            if (c.num("allTime", 0) > 0) h.totalPages = c.num("allTime", 0);
            int page = c.num("playTime", 0);
            if (page > 0) h.lastPage = Math.min(page, h.totalPages);
            h.time = System.currentTimeMillis();
            a.history.put(h.code, h);
            JsonObject log = playlogs.get(c.str("playlogId"));
            if (log != null) log.addProperty("useTime", log.get("useTime").getAsInt() + c.num("useTime", 0));
            return ok();
        });
    }

    // ---- 收藏、历史 ----

    private void storeRoutes() {
        routes.put("user/store/get/reslist", c -> {
            Account a = account(userKey(c));
            List<JsonObject> all = new ArrayList<>();
            for (String code : newestFirst(a.favourites.keySet())) {
                Catalog.Book b = cat.book(code);
                if (b != null) all.add(resVo(a, b));
            }
            JsonObject o = ok();
            o.add("pb", pageBean(all, c.num("cur", 1), c.num("pageSize", 10)));
            return o;
        });
        routes.put("user/store/get/codes", c -> {
            JsonObject o = ok();
            JsonArray codes = new JsonArray();
            for (String code : newestFirst(account(userKey(c)).favourites.keySet())) codes.add(code);
            o.add("codes", codes);
            return o;
        });
        routes.put("user/store/add/res", c -> {
            Catalog.Book b = cat.book(c.str("resCode"));
            if (b == null) return result(NOT_EXISTS, "res not exists");
            Account a = account(userKey(c));
            if (a.favourites.containsKey(b.code)) return result(ALREADY_EXISTS, "already exists");
            a.favourites.put(b.code, System.currentTimeMillis());
            return ok();
        });
        routes.put("user/store/del/res", c -> {
            Account a = account(userKey(c));
            boolean removed = false;
            for (String code : c.strs("codes")) {
                removed |= a.favourites.remove(code) != null;
            }
            return removed ? ok() : result(NOT_EXISTS, "not exists");
        });
        routes.put("user/play/get/reslist", c -> {
            Account a = account(userKey(c));
            List<JsonObject> all = new ArrayList<>();
            for (History h : newestFirst(a.history.values())) {
                Catalog.Book b = cat.book(h.code);
                if (b == null) continue;
                JsonObject vo = resVo(a, b);
                vo.addProperty("allTime", h.totalPages);
                all.add(vo);
            }
            JsonObject o = ok();
            o.add("pb", pageBean(all, c.num("cur", 1), c.num("pageSize", 10)));
            return o;
        });
        routes.put("user/play/del/res", c -> {
            // range 1 清空全部，否则删 codes 里的书
            Account a = account(userKey(c));
            if (c.num("range", 0) == 1) {
                boolean any = !a.history.isEmpty();
                a.history.clear();
                return any ? ok() : result(NOT_EXISTS, "not exists");
            }
            boolean removed = false;
            for (String code : c.strs("codes")) {
                removed |= a.history.remove(code) != null;
            }
            return removed ? ok() : result(NOT_EXISTS, "not exists");
        });
    }

    // ---- 反馈、弹窗、日志、版本、媒资 ----

    private void otherRoutes() {
        routes.put("user/feedback/getlist", c -> {
            Account a = account(userKey(c));
            JsonArray list = new JsonArray();
            for (JsonObject p : cat.feedback) {
                JsonObject f = p.deepCopy();
                f.addProperty("flag", a.reported.contains(p.get("problemId").getAsInt()) ? 1 : 0);
                list.add(f);
            }
            JsonObject o = ok();
            o.add("fblist", list);
            return o;
        });
        routes.put("user/feedback/add", c -> {
            int id = c.num("problemId", -1);
            boolean known = false;
            for (JsonObject p : cat.feedback) known |= p.get("problemId").getAsInt() == id;
            if (!known) return result(NOT_EXISTS, "problem not exists");
            String key = userKey(c);
            account(key).reported.add(id);
            JsonObject rec = new JsonObject();
            rec.addProperty("userId", key);
            rec.addProperty("problemId", id);
            rec.addProperty("userType", c.num("userType", 0));
            rec.addProperty("time", System.currentTimeMillis());
            feedbacks.add(rec);
            return ok();
        });
        routes.put("page/popup/get", c -> {
            int position = c.num("position", 0);
            int userType = c.num("userType", 0);
            JsonArray list = new JsonArray();
            for (JsonObject p : cat.popups) {
                if (p.get("position").getAsInt() != position) continue;
                if (p.has("userTypes") && !p.getAsJsonArray("userTypes").contains(new JsonPrimitive(userType))) continue;
                JsonObject vo = p.deepCopy();
                vo.remove("position");
                vo.remove("userTypes");
                list.add(vo);
            }
            JsonObject o = ok();
            o.add("popups", list);
            return o;
        });
        routes.put("product/sales/info/popup", c -> {
            JsonObject o = ok();
            o.add("salesInfo", JsonNull.INSTANCE);   // 数据里没有促销
            return o;
        });
        routes.put("apkversion/get", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject v : cat.apkVersions) {
                JsonObject vo = v.deepCopy();
                String url = Catalog.str(vo, "apkUrl");
                if (url != null && !url.contains("://")) vo.addProperty("apkUrl", c.fileBase + "HD/" + url);
                list.add(vo);
            }
            JsonObject o = ok();
            o.add("listApkversion", list);
            return o;
        });
        Route log = c -> {
            JsonObject rec = c.body.deepCopy();
            rec.addProperty("time", System.currentTimeMillis());
            logs.add(rec);
            return ok();
        };
        for (String p : Arrays.asList("log/unite/log", "log/access", "log/click")) routes.put(p, log);

        // 媒资（点播单）：每个账户一张书单
        routes.put("media/add/res", c -> {
            Catalog.Book b = cat.book(c.str("resCode"));
            if (b == null) return result(NOT_EXISTS, "res not exists");
            account(userKey(c)).media.add(b.code);
            return ok();
        });
        routes.put("media/add/ress", c -> {
            Account a = account(userKey(c));
            for (String code : c.strs("codes")) {
                if (cat.book(code) != null) a.media.add(code);
            }
            return ok();
        });
        routes.put("media/edit/mode", c -> {
            String mode = c.str("mode");
            if (mode != null) account(userKey(c)).mediaMode = mode;
            return ok();
        });
        routes.put("media/get/reslist", c -> {
            Account a = account(userKey(c));
            List<JsonObject> all = new ArrayList<>();
            for (String code : a.media) all.add(resVo(a, cat.book(code)));
            JsonObject o = ok();
            o.add("pb", pageBean(all, c.num("cur", 1), c.num("pageSize", 10)));
            return o;
        });
        routes.put("media/opt/reslist", c -> {
            Account a = account(userKey(c));
            JsonObject mp = new JsonObject();
            mp.addProperty("mode", a.mediaMode);
            JsonArray list = new JsonArray();
            for (String code : a.media) list.add(resVo(a, cat.book(code)));
            mp.add("resList", list);
            if (list.size() > 0) mp.add("cur", list.get(0));
            if (list.size() > 1) mp.add("next", list.get(1));
            JsonObject o = ok();
            o.add("mp", mp);
            return o;
        });
    }
}
