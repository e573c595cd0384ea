// Stand-in for the app's backend (the real one can't be had). Not part of the app.
//
// Entry points:
//   in-process (tests):  StubServer s = StubServer.start(0);   // 0 = a free port
//                        ... "http://127.0.0.1:" + s.port() + "/" ...;  s.stop();
//   standalone:          java -cp <test-classes>:<gson jar> stubserver.StubServer [port]   (default 25603)
// Both listen on 127.0.0.1.
//
// Served:
//   POST /API_ROP/<path>, /API_UBP/<path>   JSON endpoints (Backend), same set under both prefixes;
//                                           success envelope code 10000000
//   GET  /API_UBP/product/member/login       member login form -> .../login/submit -> 302 to
//                                           activity://android?code=10000000&memberId=..&userToken=..
//   GET  /API_UBP/product/sso/order          pay page; its only way back is returnUrl?result=0
//   GET  /mall_act/login_ad.jsp              campaign page
//   GET  /HD/<file>, /TB/<file>              media from stubs/server/media (Range supported)
// Data: stubs/server/data/catalog.json (books, series lists, tags, pages, popups, feedback
// problems, products, campaigns, app versions); found by looking for stubs/server/ upwards from
// the working directory and from this class's location. State lives in memory per user.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    public static final int DEFAULT_PORT = 25603;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path mediaDir;
    private final Backend backend;
    private final WebPages web;

    private StubServer(HttpServer http, ExecutorService pool, Path root, Catalog catalog) {
        this.http = http;
        this.pool = pool;
        this.mediaDir = root.resolve("media").toAbsolutePath().normalize();
        this.backend = new Backend(catalog);
        this.web = new WebPages(backend);
    }

    /** 在 127.0.0.1 上启动；port 为 0 时用一个空闲端口。 */
    public static StubServer start(int port) {
        try {
            Path root = findRoot();
            Catalog catalog = Catalog.load(root.resolve("data").resolve("catalog.json"));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
            catalog.base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            StubServer s = new StubServer(http, pool, root, catalog);
            http.createContext("/", s::dispatch);
            http.setExecutor(pool);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        final StubServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stand-in backend on http://127.0.0.1:" + s.port() + "/");
    }

    /** 含 data/catalog.json 的 stubs/server 目录：从工作目录和本类所在位置往上找。 */
    private static Path findRoot() throws IOException {
        Path[] starts = {Paths.get("").toAbsolutePath(), codeLocation()};
        for (Path start : starts) {
            for (Path p = start; p != null; p = p.getParent()) {
                Path c = p.resolve("stubs").resolve("server");
                if (Files.isRegularFile(c.resolve("data").resolve("catalog.json"))) return c;
            }
        }
        throw new IOException("stubs/server/data/catalog.json not found");
    }

    private static Path codeLocation() {
        try {
            return Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException | RuntimeException e) {
            return null;
        }
    }

    // ---- HTTP ----

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/API_ROP/") || path.startsWith("/API_UBP/")) {
                String sub = path.substring("/API_ROP/".length());
                if ("POST".equals(method)) {
                    api(ex, sub);
                    return;
                }
                WebPages.Page page = "GET".equals(method) ? web.api(sub, query(ex)) : null;
                if (page != null) {
                    html(ex, page);
                } else {
                    json(ex, 405, Backend.result(Backend.BAD_REQUEST, "use POST with a JSON body"));
                }
            } else if (path.startsWith("/HD/") || path.startsWith("/TB/")) {
                media(ex, URLDecoder.decode(path.substring(4), "UTF-8"));
            } else if (path.equals("/mall_act/login_ad.jsp")) {
                html(ex, web.activity(query(ex)));
            } else {
                json(ex, 404, Backend.result(Backend.NOT_EXISTS, "no such path"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, Backend.result(Backend.BAD_REQUEST, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        JsonObject body;
        try {
            JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
            body = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            json(ex, 200, Backend.result(Backend.BAD_REQUEST, "bad json"));
            return;
        }
        JsonObject out = backend.handle(path, new Backend.Call(body, fileBase(ex)));
        if (out == null) {
            json(ex, 404, Backend.result(Backend.NOT_EXISTS, "no such api: " + path));
            return;
        }
        JsonElement streamNo = body.get("streamNo");
        if (streamNo != null && !streamNo.isJsonNull() && !out.has("streamNo")) out.add("streamNo", streamNo);
        json(ex, 200, out);
    }

    /** 本服务对客户端的根地址，取自请求的 Host 头。 */
    private String fileBase(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) host = "127.0.0.1:" + port();
        return "http://" + host + "/";
    }

    private static void json(HttpExchange ex, int status, JsonObject o) throws IOException {
        send(ex, status, "application/json;charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, WebPages.Page page) throws IOException {
        if (page.redirect != null) ex.getResponseHeaders().set("Location", page.redirect);
        send(ex, page.redirect != null ? 302 : 200, "text/html;charset=utf-8", page.html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : data.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    /** 媒体文件，支持 Range（播放器探测和拖动要用）。 */
    private void media(HttpExchange ex, String rel) throws IOException {
        Path file = mediaDir.resolve(rel).normalize();
        if (!file.startsWith(mediaDir) || !Files.isRegularFile(file)) {
            json(ex, 404, Backend.result(Backend.NOT_EXISTS, "no such file"));
            return;
        }
        long size = Files.size(file);
        long from = 0, to = size - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String r = range.substring(6).trim();
            int dash = r.indexOf('-');
            try {
                if (dash == 0) {
                    from = Math.max(0, size - Long.parseLong(r.substring(1)));
                } else {
                    from = Long.parseLong(r.substring(0, dash));
                    if (dash < r.length() - 1) to = Math.min(to, Long.parseLong(r.substring(dash + 1)));
                }
            } catch (NumberFormatException e) {
                from = size;
            }
            if (from >= size || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        long len = to - from + 1;
        ex.getResponseHeaders().set("Content-Type", contentType(file.getFileName().toString()));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, len);
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r");
             OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[8192];
            long left = len;
            while (left > 0) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) break;
                out.write(buf, 0, n);
                left -= n;
            }
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
