// Stand-in for the app's backend (the real one can't be had): the catalogue, read from
// stubs/server/data/catalog.json, and the JSON shapes built from it.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalog {

    static final class Tag {
        String tagId;
        String name;
        String img;
        String sort;     // "plays": lists ordered by the play counts of their books
    }

    static final class PageSpec {
        String image;
        String narration;
    }

    static final class Book {
        String code;
        String name;
        String letter;
        String artistCode;
        String artistName;
        int freeFlag;
        int resType = 3;
        String mode;     // single | event | video
        List<String> tags = new ArrayList<>();
        String narration;
        int narrationSeconds;
        String bgm;
        String figure;
        String click;
        String video;
        int videoSeconds;
        List<PageSpec> pages = new ArrayList<>();

        String image() {
            return pages.isEmpty() ? null : pages.get(0).image;
        }

        int totalPages() {
            return pages.size();
        }

        boolean isVideo() {
            return "video".equals(mode);
        }

        /** 整本时长（秒）：视频取视频时长，绘本取各页旁白时长之和。 */
        int allSeconds() {
            return isVideo() ? videoSeconds : narrationSeconds * pages.size();
        }
    }

    static final class BookList {
        String code;
        String name;
        String des;
        String image;
        List<String> tags = new ArrayList<>();
        JsonElement books;   // array of book codes, or "free" for every free book
    }

    JsonObject settings = new JsonObject();
    List<Tag> tags = new ArrayList<>();
    List<Book> books = new ArrayList<>();
    List<BookList> lists = new ArrayList<>();
    List<JsonObject> pages = new ArrayList<>();
    List<JsonObject> initElements = new ArrayList<>();
    List<JsonObject> popups = new ArrayList<>();
    List<JsonObject> feedback = new ArrayList<>();
    List<JsonObject> products = new ArrayList<>();
    List<JsonObject> activities = new ArrayList<>();
    List<JsonObject> apkVersions = new ArrayList<>();
    /** 本服务的根地址；数据里相对的 link 地址以它为准。 */
    transient String base = "";

    private transient Map<String, Book> bookIndex;

    static Catalog load(Path file) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
            Catalog c = new Gson().fromJson(in, Catalog.class);
            c.bookIndex = new LinkedHashMap<>();
            for (Book b : c.books) {
                c.bookIndex.put(b.code, b);
            }
            return c;
        }
    }

    String setting(String key, String def) {
        JsonElement e = settings.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    Book book(String code) {
        return code == null ? null : bookIndex.get(code);
    }

    BookList list(String code) {
        for (BookList l : lists) {
            if (l.code.equals(code)) return l;
        }
        return null;
    }

    Tag tag(String tagId) {
        for (Tag t : tags) {
            if (t.tagId.equals(tagId)) return t;
        }
        return null;
    }

    JsonObject page(String code) {
        for (JsonObject p : pages) {
            if (p.get("code").getAsString().equals(code)) return p;
        }
        return null;
    }

    List<Book> freeBooks() {
        List<Book> out = new ArrayList<>();
        for (Book b : books) {
            if (b.freeFlag == 1) out.add(b);
        }
        return out;
    }

    List<Book> booksOf(BookList l) {
        List<Book> out = new ArrayList<>();
        if (l.books == null) return out;
        if (l.books.isJsonPrimitive() && "free".equals(l.books.getAsString())) {
            return freeBooks();
        }
        for (JsonElement e : l.books.getAsJsonArray()) {
            Book b = book(e.getAsString());
            if (b != null) out.add(b);
        }
        return out;
    }

    /** 书单里的书全部免费时书单免费。 */
    int listFreeFlag(BookList l) {
        List<Book> bs = booksOf(l);
        if (bs.isEmpty()) return 0;
        for (Book b : bs) {
            if (b.freeFlag != 1) return 0;
        }
        return 1;
    }

    /** 带任一给定标签的书单，按数据顺序，不重复。 */
    List<BookList> listsWithTags(List<String> tagIds) {
        List<BookList> out = new ArrayList<>();
        for (BookList l : lists) {
            for (String t : tagIds) {
                if (l.tags.contains(t)) {
                    out.add(l);
                    break;
                }
            }
        }
        return out;
    }

    /** 书按播放次数从多到少，次数相同保持数据顺序。 */
    List<Book> booksByPlays(final Map<String, Integer> plays) {
        List<Book> out = new ArrayList<>(books);
        Collections.sort(out, (a, b) -> count(plays, b.code) - count(plays, a.code));
        return out;
    }

    int listPlays(BookList l, Map<String, Integer> plays) {
        int n = 0;
        for (Book b : booksOf(l)) n += count(plays, b.code);
        return n;
    }

    static int count(Map<String, Integer> plays, String code) {
        Integer n = plays.get(code);
        return n == null ? 0 : n;
    }

    // ---- JSON shapes (keys = the app's Java field names) ----

    JsonObject resVo(Book b, boolean favourite) {
        JsonObject o = listDetailVo(b, favourite);
        o.addProperty("resType", b.resType);
        o.addProperty("process", 0);
        o.addProperty("allTime", b.totalPages());
        return o;
    }

    JsonObject listDetailVo(Book b, boolean favourite) {
        JsonObject o = new JsonObject();
        o.addProperty("code", b.code);
        o.addProperty("name", b.name);
        o.addProperty("image", b.image());
        o.addProperty("artistCode", b.artistCode);
        o.addProperty("artistName", b.artistName);
        o.addProperty("flag", favourite ? 1 : 0);
        o.addProperty("freeFlag", b.freeFlag);
        return o;
    }

    JsonObject listVo(BookList l) {
        JsonObject o = new JsonObject();
        o.addProperty("code", l.code);
        o.addProperty("name", l.name);
        o.addProperty("des", l.des);
        o.addProperty("image", l.image);
        o.addProperty("freeFlag", listFreeFlag(l));
        return o;
    }

    JsonObject tagListVo(BookList l) {
        JsonObject o = new JsonObject();
        o.addProperty("code", l.code);
        o.addProperty("name", l.name);
        o.addProperty("img", l.image);
        o.addProperty("des", l.des);
        o.addProperty("resType", 3);
        o.addProperty("freeFlag", listFreeFlag(l));
        o.addProperty("flag", 0);
        return o;
    }

    JsonObject tagVo(Tag t) {
        JsonObject o = new JsonObject();
        o.addProperty("tagId", t.tagId);
        o.addProperty("name", t.name);
        o.addProperty("img", t.img);
        return o;
    }

    /**
     * 页面元素：数据里没写的名称、海报和免费标志从它指向的书或书单取。标题 imgDesA 为 "名称-副题"，
     * 首页只显示 "-" 前面的部分。
     */
    JsonObject element(JsonObject spec) {
        JsonObject o = spec.deepCopy();
        String type = str(o, "eleType");
        String value = str(o, "eleValue");
        if ("link".equals(type) && !value.isEmpty() && !value.contains("://")) o.addProperty("eleValue", base + value);
        String name = null, image = null, sub = null;
        int free = 0;
        if ("res".equals(type) || ("plist".equals(type) && book(value) != null)) {
            Book b = book(value);
            if (b != null) {
                name = b.name; image = b.image(); sub = b.artistName; free = b.freeFlag;
            }
        } else if ("vlist".equals(type) || "plist".equals(type)) {
            BookList l = list(value);
            if (l != null) {
                name = l.name; image = l.image; sub = booksOf(l).size() + "本"; free = listFreeFlag(l);
            }
        }
        if (!o.has("eleName") && name != null) o.addProperty("eleName", name);
        if (!o.has("imageVA") && image != null) o.addProperty("imageVA", image);
        if (!o.has("imgDesA") && name != null) o.addProperty("imgDesA", name + "-" + sub);
        if (!o.has("freeFlag")) o.addProperty("freeFlag", free);
        if (!o.has("resType")) o.addProperty("resType", 3);
        return o;
    }

    JsonObject bookElement(Book b) {
        JsonObject spec = new JsonObject();
        spec.addProperty("eleId", "R" + b.code);
        spec.addProperty("eleType", "res");
        spec.addProperty("eleValue", b.code);
        return element(spec);
    }

    JsonObject listElement(BookList l) {
        JsonObject spec = new JsonObject();
        spec.addProperty("eleId", "V" + l.code);
        spec.addProperty("eleType", "vlist");
        spec.addProperty("eleValue", l.code);
        return element(spec);
    }

    /**
     * 一栏页面元素。数据可以直接写元素数组，也可以写来源："free"（免费书）、"plays[:n]"
     * （按播放次数排的书，最多 n 本）、"tag:X"（带标签 X 的书单和书）。
     */
    JsonArray elements(JsonElement spec, Map<String, Integer> plays) {
        JsonArray out = new JsonArray();
        if (spec == null || spec.isJsonNull()) return out;
        if (spec.isJsonArray()) {
            for (JsonElement e : spec.getAsJsonArray()) out.add(element(e.getAsJsonObject()));
            return out;
        }
        String src = spec.getAsString();
        if (src.equals("free")) {
            for (Book b : freeBooks()) out.add(bookElement(b));
        } else if (src.startsWith("plays")) {
            int limit = src.contains(":") ? Integer.parseInt(src.substring(src.indexOf(':') + 1)) : books.size();
            for (Book b : booksByPlays(plays)) {
                if (out.size() >= limit) break;
                out.add(bookElement(b));
            }
        } else if (src.startsWith("tag:")) {
            String t = src.substring(4);
            for (BookList l : listsWithTags(Collections.singletonList(t))) out.add(listElement(l));
            for (Book b : books) {
                if (b.tags.contains(t)) out.add(bookElement(b));
            }
        }
        return out;
    }

    JsonObject pageVo(JsonObject spec, Map<String, Integer> plays) {
        JsonObject o = new JsonObject();
        String code = str(spec, "code");
        o.addProperty("pageId", code);
        o.addProperty("type", 0);
        o.add("layrecs", elements(spec.get("layrecs"), plays));
        o.add("dynrecs", elements(spec.get("dynrecs"), plays));
        o.add("pagerecs", elements(spec.get("pagerecs"), plays));
        o.add("extrecs", elements(spec.get("extrecs"), plays));
        o.add("videolist", new JsonArray());
        o.add("floors", new JsonArray());
        o.addProperty("orderFlag", 0);
        return o;
    }

    // ---- book pages ----

    /** 一页的 playPageRes。fileBase 形如 http://host:port/ ，视频地址要用绝对地址。 */
    JsonObject playPageRes(Book b, int pageNum, String fileBase) {
        JsonObject o = new JsonObject();
        o.addProperty("code", b.code);
        o.addProperty("name", b.name);
        o.addProperty("artistName", b.artistName);
        o.addProperty("totalPageNum", b.totalPages());
        o.addProperty("freeFlag", b.freeFlag);
        o.addProperty("time", 0);
        if (pageNum < 1 || pageNum > b.totalPages()) {
            return o;   // 没有这一页：只有书的信息
        }
        PageSpec spec = b.pages.get(pageNum - 1);
        JsonObject res = new JsonObject();
        res.addProperty("pageNum", pageNum);
        res.addProperty("bgImgUrl", spec.image);
        res.addProperty("isMusicStop", 0);
        if (b.isVideo()) {
            // 视频页：没有图片和事件，bgMusicUrl 是视频的绝对地址
            res.addProperty("bgMusicUrl", fileBase + "HD/" + b.video);
            res.addProperty("isMusicLoop", 0);
            res.addProperty("pageDuration", b.videoSeconds);
            res.addProperty("isEventEnable", 0);
            o.add("pageRes", res);
            return o;
        }
        boolean single = !"event".equals(b.mode);
        String narration = spec.narration != null ? spec.narration : b.narration;
        res.addProperty("bgMusicUrl", b.bgm);
        res.addProperty("isMusicLoop", b.bgm != null ? 1 : 0);
        res.addProperty("pageDuration", b.narrationSeconds);
        res.addProperty("isEventEnable", single ? 0 : 1);
        o.add("pageRes", res);

        JsonArray imgs = new JsonArray();
        JsonArray events = new JsonArray();
        JsonArray btns = new JsonArray();
        events.add(event(1, 5, 0, 0, 0, narration, b.narrationSeconds, 1));
        if (!single) {
            imgs.add(image(1, spec.image, 1280, 720, 0, 0));
            if (b.figure != null) {
                imgs.add(image(2, b.figure, 320, 180, 420, 120 + 200 * ((pageNum - 1) % 3)));
                events.add(event(2, 2, 2, 500, 1000, "", 0, 0));   // 淡入
                if (b.click != null) {
                    events.add(event(3, 5, 2, 0, 0, b.click, 0, 0));   // 点按钮才播
                    JsonObject btn = new JsonObject();
                    btn.addProperty("srcImgIdx", 2);
                    btn.addProperty("dstImgIdx", 2);
                    btn.addProperty("dstEventIdx", 3);
                    btn.addProperty("dstPageNo", 0);
                    btn.addProperty("buttonType", 0);
                    btn.addProperty("topPx", 420);
                    btn.addProperty("leftPx", 120 + 200 * ((pageNum - 1) % 3));
                    btn.addProperty("btnFormat", "");
                    btns.add(btn);
                }
            }
        }
        o.add("pageImgs", imgs);
        o.add("pageEvents", events);
        o.add("pageBtns", btns);
        return o;
    }

    private static JsonObject image(int idx, String url, int w, int h, int top, int left) {
        JsonObject i = new JsonObject();
        i.addProperty("imgIdx", idx);
        i.addProperty("url", url);
        i.addProperty("width", w);
        i.addProperty("height", h);
        i.addProperty("topPx", top);
        i.addProperty("leftPx", left);
        i.addProperty("isVisible", 1);
        i.addProperty("imgType", 0);
        i.addProperty("frameSortNo", 0);
        i.addProperty("frameDelay", 0);
        i.addProperty("frameInterval", 0);
        i.addProperty("repeatType", 0);
        i.addProperty("imgSize", 0);
        return i;
    }

    private static JsonObject event(int idx, int type, int target, int delay, int duration, String music,
                                    int musicSeconds, int required) {
        JsonObject e = new JsonObject();
        e.addProperty("eventIdx", idx);
        e.addProperty("eventType", type);
        e.addProperty("handlerType", 0);
        e.addProperty("targetImgIdx", target);
        e.addProperty("delay", delay);
        e.addProperty("duration", duration);
        e.addProperty("repeatNum", 0);
        e.addProperty("musicUrl", music);
        e.addProperty("extensition", "");
        e.addProperty("musicDuration", musicSeconds);
        e.addProperty("requiredFlag", required);
        return e;
    }

    /** 页目录：每页的页码和底图。 */
    JsonObject catalogVo(Book b) {
        JsonObject o = new JsonObject();
        o.addProperty("code", b.code);
        JsonArray pages = new JsonArray();
        for (int i = 0; i < b.pages.size(); i++) {
            JsonObject p = new JsonObject();
            p.addProperty("pageNum", i + 1);
            p.addProperty("bgImgUrl", b.pages.get(i).image);
            pages.add(p);
        }
        o.add("pages", pages);
        return o;
    }

    /** 播放地址：视频书给视频的绝对地址，绘本没有流地址。 */
    JsonObject playResVo(Book b, String fileBase) {
        JsonObject o = new JsonObject();
        o.addProperty("code", b.code);
        o.addProperty("playurl", b.isVideo() ? fileBase + "HD/" + b.video : "");
        o.addProperty("allTime", b.allSeconds());
        o.addProperty("time", 0);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
