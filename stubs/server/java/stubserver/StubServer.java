// Stand-in for the app's HTTP backend, which can't be had. A small in-memory server (JDK
// com.sun.net.httpserver + Gson) bound to 127.0.0.1 on the port of the app's string resource
// base_url (src/main/res/values/settings.xml), seeded from stubs/server/data.json, serving the
// endpoints of module_base/Api/Api.java as {status, desc, data} (status 0 = ok) and static files
// under /files/ from stubs/server/files/ (uploads under /files/upload/).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static StubServer instance;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern BRACKET = Pattern.compile("^\\w+\\[(\\w+)]$");

    private final Path root, dataFile, filesDir, uploadDir;
    private final String base;
    private final HttpServer http;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> last = new HashMap<>();
    private Map<String, Object> st = new LinkedHashMap<>();
    private long seq = 1000;

    private interface Handler { Object run(Map<String, Object> p, List<Multipart.Part> files) throws Exception; }

    /** A refused request: answered with HTTP 200 and {status, desc, data:null}. */
    @SuppressWarnings("serial")
    private static final class Refused extends RuntimeException {
        final int status;
        Refused(int status, String desc) { super(desc); this.status = status; }
    }

    private StubServer() throws IOException {
        root = Paths.get(System.getProperty("stub.root", ".")).toAbsolutePath().normalize();
        String xml = Files.readString(root.resolve("src/main/res/values/settings.xml"));
        Matcher m = Pattern.compile("<string\\s+name=\"base_url\"\\s*>\\s*([^<\\s]+)\\s*</string>").matcher(xml);
        if (!m.find()) throw new IllegalStateException("no base_url string in settings.xml");
        base = m.group(1).replaceAll("/+$", "");
        int port = URI.create(base).getPort();
        dataFile = root.resolve("stubs/server/data.json");
        filesDir = root.resolve("stubs/server/files");
        uploadDir = Files.createTempDirectory("stubserver-upload");
        uploadDir.toFile().deleteOnExit();
        routes();
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override public Thread newThread(Runnable r) { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; }
        }));
        http.createContext("/", new HttpHandler() {
            @Override public void handle(HttpExchange ex) throws IOException { exchange(ex); }
        });
        Thread starter = new Thread(new Runnable() {      // the dispatcher inherits daemon status: JVMs can exit
            @Override public void run() { http.start(); }
        });
        starter.setDaemon(true);
        starter.start();
        try { starter.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    // ---------------------------------------------------------------- public API (tests)

    /** Starts the server once per JVM (idempotent) and returns it. */
    public static synchronized StubServer ensureStarted() {
        if (instance == null) {
            try { instance = new StubServer(); } catch (IOException e) { throw new UncheckedIOException(e); }
        }
        return instance;
    }

    /** Re-seeds all state from data.json and forgets the recorded requests. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() {
        try {
            String text = Files.readString(dataFile).replace("{base}", base);
            st = (Map<String, Object>) plain(JsonParser.parseString(text));
        } catch (IOException e) { throw new UncheckedIOException(e); }
        last.clear();
        for (Map<String, Object> u : list("users")) normUser(u);
        int n = 0;
        for (Map<String, Object> it : list("items")) normItem(it, n++);
    }

    public String baseUrl() { return base; }

    /** The live state maps (users, columns, items, comments, facts, events, version, ...). */
    public Map<String, Object> state() { return st; }

    /** The params of the last request to {@code path} (e.g. "/api/app/comment/list"), or null. */
    public synchronized Map<String, Object> lastRequest(String path) { return last.get(path); }

    public static void main(String[] a) throws InterruptedException {
        StubServer s = ensureStarted();
        System.out.println("StubServer listening on " + s.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        int code = 200;
        Object res;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) { serveFile(ex, path.substring(7)); return; }
            if (path.equals("/redirect")) { redirect(ex); return; }
            Map<String, Object> p = new LinkedHashMap<>();
            List<Multipart.Part> files = new ArrayList<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "").toLowerCase(Locale.ROOT);
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (ct.startsWith("multipart/")) Multipart.parse(body, ex.getRequestHeaders().getFirst("Content-Type"), p, files);
            else if (ct.contains("x-www-form-urlencoded")) parseForm(text, p);
            else if (text.startsWith("{")) p.putAll(map(plain(JsonParser.parseString(text))));
            for (String k : new ArrayList<>(p.keySet())) {          // "data[content]" -> "content"
                Matcher m = BRACKET.matcher(k);
                if (m.find()) p.putIfAbsent(m.group(1), p.get(k));
            }
            Handler h = routes.get(path);
            synchronized (this) {
                if (h == null) { code = 404; res = fail(404, "接口不存在: " + path); }
                else {
                    Map<String, Object> rec = new LinkedHashMap<>(p);
                    if (!files.isEmpty()) {
                        List<Object> fl = new ArrayList<>();
                        for (Multipart.Part f : files) fl.add(Map.of("name", f.name,
                                "fileName", f.fileName, "contentType", f.contentType, "size", f.data.length));
                        rec.put("_files", fl);
                    }
                    last.put(path, rec);
                    try { res = h.run(p, files); } catch (Refused r) { res = fail(r.status, r.getMessage()); }
                }
            }
        } catch (Exception e) {
            code = 500;
            res = fail(500, "服务器错误: " + e);
        }
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        boolean up = rel.startsWith("upload/");
        Path dir = up ? uploadDir : filesDir;
        Path f = dir.resolve(up ? rel.substring(7) : rel).normalize();
        if (!f.startsWith(dir) || !Files.isRegularFile(f)) {
            send(ex, 404, "application/json; charset=utf-8", GSON.toJson(fail(404, "文件不存在")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = f.getFileName().toString().toLowerCase(Locale.ROOT);
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".html") ? "text/html; charset=utf-8" : n.endsWith(".apk") ? "application/vnd.android.package-archive"
                : n.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    /** /redirect?to=URL (absolute, or a path on this server): 302 to it, as a web page's short link does. */
    private void redirect(HttpExchange ex) throws IOException {
        Map<String, Object> q = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        String to = s(q, "to");
        ex.getResponseHeaders().set("Location", to.startsWith("/") ? base + to : to);
        send(ex, 302, "text/plain; charset=utf-8", new byte[0]);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    private static void parseForm(String q, Map<String, Object> p) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** JSON to plain Java: objects/arrays to LinkedHashMap/ArrayList, integral numbers to Integer/Long. */
    private static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) m.put(x.getKey(), plain(x.getValue()));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(plain(x));
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (!p.isNumber()) return p.getAsString();
        BigDecimal d = p.getAsBigDecimal();
        try { long v = d.longValueExact(); return v == (int) v ? (Object) (int) v : (Object) v; }
        catch (ArithmeticException x) { return d.doubleValue(); }
    }

    // ---------------------------------------------------------------- small helpers

    private static Map<String, Object> ok(Object data) { return env(0, "成功", data); }
    private static Map<String, Object> ok(String desc, Object data) { return env(0, desc, data); }
    private static Map<String, Object> fail(int status, String desc) { return env(status, desc, null); }

    private static Map<String, Object> env(int status, String desc, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status); m.put("desc", desc); m.put("data", data);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        if (st.get(key) == null) st.put(key, new ArrayList<>());
        return (List<Map<String, Object>>) st.get(key);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> objs(Map<String, Object> m, String key) {
        if (m.get(key) == null) m.put(key, new ArrayList<>());
        return (List<Object>) m.get(key);
    }

    /** A value as text; integral numbers without ".0"; null as "". */
    private static String s(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v == null ? "" : v.toString().trim();
    }

    private static int num(Map<String, Object> m, String k, int def) {
        try { return s(m, k).isEmpty() ? def : (int) Double.parseDouble(s(m, k)); } catch (NumberFormatException e) { return def; }
    }

    private static int now() { return (int) (System.currentTimeMillis() / 1000); }
    private String id(String prefix) { return prefix + (++seq); }

    private Map<String, Object> find(String key, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, Object> m : list(key)) if (value.equals(s(m, field))) return m;
        return null;
    }

    private Map<String, Object> need(String key, String field, String value, String what) {
        Map<String, Object> m = find(key, field, value);
        if (m == null) throw new Refused(1, what + "不存在");
        return m;
    }

    /** The user named by the request's userId, or a refusal "请先登录". */
    private Map<String, Object> needUser(Map<String, Object> p) {
        Map<String, Object> u = find("users", "userId", s(p, "userId"));
        if (u == null) throw new Refused(1, "请先登录");
        return u;
    }

    private static String need(Map<String, Object> p, String k, String desc) {
        if (s(p, k).isEmpty()) throw new Refused(1, desc);
        return s(p, k);
    }

    /** Pages {@code all} by pageIndex (1-based) or by an offset "index"; pageSize <= 0 means the data file's pageSize. */
    private Map<String, Object> page(List<Map<String, Object>> all, Map<String, Object> p) {
        int size = num(p, "pageSize", 0);
        if (size <= 0) size = num(st, "pageSize", 10);
        int index = num(p, "pageIndex", 1);
        int from = !s(p, "index").isEmpty() && s(p, "pageIndex").isEmpty() ? num(p, "index", 0) : (Math.max(index, 1) - 1) * size;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("list", new ArrayList<>(all.subList(Math.min(Math.max(from, 0), all.size()), Math.min(Math.max(from, 0) + size, all.size()))));
        d.put("total", all.size());
        d.put("pageIndex", from / size + 1);
        d.put("pageSize", size);
        return d;
    }

    private List<Map<String, Object>> newestFirst(List<Map<String, Object>> l, String timeKey) {
        List<Map<String, Object>> r = new ArrayList<>(l);
        Collections.reverse(r);                                  // later insertion first among equal times
        r.sort(new Comparator<Map<String, Object>>() {           // newest first
            @Override public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(Long.parseLong("0" + s(b, timeKey)), Long.parseLong("0" + s(a, timeKey)));
            }
        });
        return r;
    }

    private String saveUpload(String prefix, String fileName, byte[] data) throws IOException {
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).replaceAll("[^.\\w]", "") : "";
        String name = id(prefix) + ext;
        Files.write(uploadDir.resolve(name), data);
        return base + "/files/upload/" + name;
    }

    // ---------------------------------------------------------------- seeding defaults

    private static void normUser(Map<String, Object> u) {
        for (String k : List.of("userToken", "userNick", "userSign", "userHeadPath", "userPhone", "userEmail", "userInvitation",
                "userName", "userCreattime", "weCatOpenId", "qqOpenId", "iconUrl")) u.putIfAbsent(k, "");
        for (String k : List.of("userUseFlag", "userStatus", "userSource", "userSex", "osType")) u.putIfAbsent(k, 0);
        if (s(u, "iconUrl").isEmpty()) u.put("iconUrl", u.get("userHeadPath"));
    }

    private static void normItem(Map<String, Object> it, int n) {
        it.putIfAbsent("releaseSourceId", it.get("resourceId"));
        it.putIfAbsent("releaseSourceType", 1);
        int type = num(it, "releaseSourceType", 1);
        it.putIfAbsent("releaseStyle", type == 2 || type == 5 ? "21" : type == 4 ? "41" : "0");
        it.putIfAbsent("title", "");
        it.putIfAbsent("word", it.get("title"));
        it.putIfAbsent("source", "");
        it.putIfAbsent("author", it.get("source"));
        it.putIfAbsent("releaseCreateTime", 1700000000 - n * 3600);
        it.putIfAbsent("releaseToptag", "0");
        it.putIfAbsent("coverimgPathList", new ArrayList<>());
        it.putIfAbsent("coverimgLowPathList", it.get("coverimgPathList"));
        it.putIfAbsent("videoUrl", "");
        it.putIfAbsent("videoLowUrl", it.get("videoUrl"));
        it.putIfAbsent("linkUrl", "");
        it.putIfAbsent("comment", 1);
        it.putIfAbsent("pageViews", 0);
        it.putIfAbsent("subscriptionNumberId", "");
        if (type == 3) {
            it.putIfAbsent("atlasInfo", new ArrayList<>());
            List<Object> urls = new ArrayList<>();
            for (Object a : objs(it, "atlasInfo")) urls.add(map(a).get("url"));
            it.putIfAbsent("pathList", urls);
        }
    }

    // ---------------------------------------------------------------- output shapes

    private Map<String, Object> userOut(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>(u);
        m.remove("inviterId"); m.remove("inviteTime");
        return m;
    }

    private static String nameOf(Map<String, Object> u) {
        return u == null ? "匿名用户" : !s(u, "userNick").isEmpty() ? s(u, "userNick") : s(u, "userName");
    }

    /** Author fields (name, headPath, headIconPath) of a user id. */
    private Map<String, Object> author(Map<String, Object> m, String userId) {
        Map<String, Object> u = find("users", "userId", userId);
        m.put("name", nameOf(u));
        m.put("headPath", u == null ? "" : s(u, "userHeadPath"));
        m.put("headIconPath", u == null ? "" : s(u, "userHeadPath"));
        return m;
    }

    private Map<String, Object> item(String id) {
        Map<String, Object> it = find("items", "releaseSourceId", id);
        return it != null ? it : find("items", "resourceId", id);
    }

    private boolean has(String key, String userId, String field, String value) {
        for (Map<String, Object> r : list(key)) if (s(r, "userId").equals(userId) && s(r, field).equals(value)) return true;
        return false;
    }

    private long count(String key, String field, String value) {
        long n = 0;
        for (Map<String, Object> r : list(key)) if (s(r, field).equals(value)) n++;
        return n;
    }

    private Map<String, Object> columnOut(Map<String, Object> c, Map<String, Object> p) {
        Map<String, Object> m = new LinkedHashMap<>(c);
        String id = s(c, "columnId");
        List<Map<String, Object>> children = new ArrayList<>();
        for (Map<String, Object> x : list("columns")) if (s(x, "parentId").equals(id)) children.add(columnOut(x, p));
        m.put("children", children);
        m.put("scripts", page(columnItems(id), Map.of("pageIndex", 1, "pageSize", num(p, "pageSize", 0))).get("list"));
        return m;
    }

    private List<Map<String, Object>> columnItems(String columnId) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> i : list("items")) if (s(i, "columnId").equals(columnId)) r.add(new LinkedHashMap<>(i));
        return r;
    }

    private Map<String, Object> factOut(Map<String, Object> f, String userId) {
        Map<String, Object> m = author(new LinkedHashMap<>(f), s(f, "userId"));
        m.put("nick", m.get("name"));
        m.put("likeCount", count("factLikes", "personalnewsId", s(f, "personalnewsId")));
        m.put("likeFlag", has("factLikes", userId, "personalnewsId", s(f, "personalnewsId")) ? "1" : "0");
        m.put("commentCount", count("comments", "ownerId", s(f, "personalnewsId")));
        return m;
    }

    private Map<String, Object> subOut(Map<String, Object> sub, String userId) {
        Map<String, Object> m = new LinkedHashMap<>(sub);
        m.put("followFlag", has("follows", userId, "subscriptionNumberId", s(sub, "subscriptionNumberId")) ? "1" : "0");
        m.put("followCount", count("follows", "subscriptionNumberId", s(sub, "subscriptionNumberId")));
        return m;
    }

    private Map<String, Object> eventOut(Map<String, Object> e, String userId, boolean withContent) {
        Map<String, Object> m = new LinkedHashMap<>(e);
        List<Object> content = objs(e, "content");
        m.put("contentCount", content.size());
        if (!withContent) { m.remove("content"); return m; }
        List<Map<String, Object>> works = new ArrayList<>();
        for (Object c : content) {
            Map<String, Object> w = new LinkedHashMap<>(map(c));
            w.put("voteFlag", has("votes", userId, "contentId", s(w, "contentId")) ? "1" : "0");
            works.add(w);
        }
        m.put("content", works);
        return m;
    }

    private Map<String, Object> questionOut(Map<String, Object> q) {
        Map<String, Object> m = new LinkedHashMap<>(q);
        Map<String, Object> u = find("users", "userId", s(q, "questionerId"));
        if (s(m, "questionerFullname").isEmpty()) m.put("questionerFullname", nameOf(u));
        m.put("headPath", u == null ? "" : s(u, "userHeadPath"));
        m.put("politicsUnitName", s(find("units", "politicsUnitId", s(q, "politicsUnitId")), "politicsUnitName"));
        objs(m, "rateList"); objs(m, "replyList");
        return m;
    }

    private Map<String, Object> versionOut(Map<String, Object> v) {
        Map<String, Object> m = new LinkedHashMap<>(v);
        Object c = v.get("versionContent");
        if (c instanceof List) {
            StringJoiner j = new StringJoiner("\n");
            for (Object o : (List<?>) c) j.add(String.valueOf(o));
            m.put("versionContent", j.toString());
        }
        return m;
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        // app setup
        routes.put("/api/app/version/newsVersion", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) { return ok(versionOut(map(st.get("version")))); }
        });
        routes.put("/api/app/version/currentVersion", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                String v = s(p, "versionNumber");
                if (v.isEmpty()) return ok(versionOut(map(st.get("version"))));
                if (v.equals(s(map(st.get("version")), "versionNumber"))) return ok(versionOut(map(st.get("version"))));
                return ok(versionOut(need("versionHistory", "versionNumber", v, "版本")));
            }
        });
        routes.put("/api/app/source/path", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) { return ok(st.get("sharePaths")); }
        });
        routes.put("/api/common/weather/city", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) { return ok(st.get("weather")); }
        });
        routes.put("/api/app/pageviews", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (String k : List.of("list", "data", "browseList")) if (p.get(k) instanceof List) for (Object o : objs(p, k)) rows.add(map(o));
                if (rows.isEmpty()) rows.add(p);
                int n = 0;
                for (Map<String, Object> r : rows) {
                    Map<String, Object> it = item(!s(r, "newsId").isEmpty() ? s(r, "newsId") : s(r, "resourceId"));
                    if (it == null) continue;
                    it.put("pageViews", num(it, "pageViews", 0) + Math.max(num(r, "num", 1), 0));
                    n++;
                }
                return ok(Map.of("updated", n));
            }
        });

        // columns and releases
        routes.put("/api/app/column/list", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                return ok(columnOut(need("columns", "columnId", s(p, "columnId"), "栏目"), p));
            }
        });
        routes.put("/api/app/column/listByPage", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                need("columns", "columnId", s(p, "columnId"), "栏目");
                return ok(page(columnItems(s(p, "columnId")), p));
            }
        });
        routes.put("/api/app/column/releaseInfo", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                Map<String, Object> it = item(s(p, "resourceId"));
                if (it == null) throw new Refused(1, "内容不存在");
                String uid = s(p, "userId"), src = s(it, "releaseSourceId");
                Map<String, Object> d = new LinkedHashMap<>(it);
                Map<String, Object> sub = find("subscriptions", "subscriptionNumberId", s(it, "subscriptionNumberId"));
                d.put("subscriptionNumberName", s(sub, "subscriptionNumberName"));
                d.put("createUserHeadUrl", sub != null ? s(sub, "headPath") : "");
                d.put("createUserHeadLowUrl", d.get("createUserHeadUrl"));
                d.put("followFlag", has("follows", uid, "subscriptionNumberId", s(it, "subscriptionNumberId")) ? "1" : "0");
                d.put("loveFlag", has("loves", uid, "sourceId", src) ? "1" : "0");
                d.put("collectionFlag", has("collections", uid, "sourceId", src) ? "1" : "0");
                d.put("loveCount", count("loves", "sourceId", src));
                d.put("collectionCount", count("collections", "sourceId", src));
                d.put("commentCount", count("comments", "ownerId", s(it, "resourceId")));
                List<Map<String, Object>> related = new ArrayList<>();
                for (Map<String, Object> x : columnItems(s(it, "columnId")))
                    if (related.size() < 4 && !s(x, "resourceId").equals(s(it, "resourceId"))) related.add(x);
                d.put("relatedList", related);
                return ok(d);
            }
        });
        routes.put("/api/common/solr", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                String k = s(p, "keyword").isEmpty() ? s(p, "keyWord") : s(p, "keyword");
                if (k.isEmpty()) throw new Refused(1, "请输入搜索内容");
                String key = k.toLowerCase(Locale.ROOT);
                List<Map<String, Object>> hits = new ArrayList<>();
                for (Map<String, Object> i : list("items"))
                    if ((s(i, "title") + "\n" + s(i, "word")).toLowerCase(Locale.ROOT).contains(key)) hits.add(new LinkedHashMap<>(i));
                return ok(page(hits, p));
            }
        });

        // like / collect / follow and the user's lists
        routes.put("/api/app/love", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) { return toggle("loves", p, "loveFlag", "loveCount"); }
        });
        routes.put("/api/app/collection", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                return toggle("collections", p, "collectionFlag", "collectionCount");
            }
        });
        routes.put("/api/app/love/list", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) { return userItems("loves", p, "userloveCreateTime"); }
        });
        routes.put("/api/app/collection/list", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) { return userItems("collections", p, "collectionCreateTime"); }
        });
        routes.put("/api/app/subscriptionnumber/follow", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                String uid = s(needUser(p), "userId");
                String sid = s(need("subscriptions", "subscriptionNumberId", s(p, "followObjectId"), "订阅号"), "subscriptionNumberId");
                boolean now = has("follows", uid, "subscriptionNumberId", sid);
                boolean want = "1".equals(s(p, "flag")) || (!"2".equals(s(p, "flag")) && !now);
                list("follows").removeIf(new Predicate<Map<String, Object>>() {
                    @Override public boolean test(Map<String, Object> r) { return s(r, "userId").equals(uid) && s(r, "subscriptionNumberId").equals(sid); }
                });
                if (want) list("follows").add(new LinkedHashMap<>(Map.of("userId", uid, "subscriptionNumberId", sid, "time", now())));
                return ok(want ? "关注成功" : "取消关注成功", Map.of("followFlag", want ? "1" : "0"));
            }
        });
        routes.put("/api/app/subscriptionnumber/listbyuser", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                String uid = s(needUser(p), "userId");
                List<Map<String, Object>> mine = new ArrayList<>(), out = new ArrayList<>();
                for (Map<String, Object> r : list("follows")) if (s(r, "userId").equals(uid)) mine.add(r);
                for (Map<String, Object> r : newestFirst(mine, "time")) {
                    Map<String, Object> x = find("subscriptions", "subscriptionNumberId", s(r, "subscriptionNumberId"));
                    if (x != null) out.add(subOut(x, uid));
                }
                return ok(page(out, p));
            }
        });

        // comments
        routes.put("/api/app/comment/list", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                String owner = s(p, "ownerId"), type = s(p, "type");
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> c : newestFirst(list("comments"), "time"))
                    if (s(c, "ownerId").equals(owner) && (type.isEmpty() || s(c, "type").equals(type))) out.add(author(new LinkedHashMap<>(c), s(c, "userId")));
                return ok(page(out, p));
            }
        });
        routes.put("/api/app/comment/add", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                Map<String, Object> u = needUser(p);
                String content = need(p, "content", "评论内容不能为空"), owner = need(p, "ownerId", "评论对象不存在");
                Map<String, Object> it = item(owner);
                if (it == null && find("facts", "personalnewsId", owner) == null) throw new Refused(1, "评论对象不存在");
                if (it != null && num(it, "comment", 1) != 1) throw new Refused(1, "当前内容不可评论");
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("commentId", id("cm")); c.put("ownerId", owner); c.put("type", s(p, "type"));
                c.put("userId", s(u, "userId")); c.put("info", content); c.put("title", s(p, "title")); c.put("time", now());
                list("comments").add(c);
                return ok("评论成功", author(new LinkedHashMap<>(c), s(u, "userId")));
            }
        });

        // users
        routes.put("/api/app/user/aLiLogin", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                String phone = need(p, "accessToken", "登录失败,请重试");
                Map<String, Object> u = find("users", "userPhone", phone);
                if (u == null) {
                    u = new LinkedHashMap<>();
                    String uid = id("u");
                    u.put("userId", uid); u.put("userPhone", phone);
                    u.put("userName", phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone);
                    u.put("userNick", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                    u.put("userInvitation", "N" + Long.toString(seq * 7919 % 60466176, 36).toUpperCase(Locale.ROOT));
                    u.put("userCreattime", String.valueOf(now())); u.put("userSource", 1); u.put("osType", 1);
                    u.put("userStatus", 1); u.put("userUseFlag", 1);
                    u.put("userHeadPath", s(st, "defaultHead"));
                    normUser(u);
                    list("users").add(u);
                }
                u.put("userToken", UUID.randomUUID().toString().replace("-", ""));
                return ok("登录成功", userOut(u));
            }
        });
        routes.put("/api/app/user/refreshUser", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                Map<String, Object> u = find("users", "userId", s(p, "userId"));
                if (u == null) throw new Refused(401, "登录已失效,请重新登录");
                return ok(userOut(u));
            }
        });
        routes.put("/api/app/user/logout", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) { needUser(p).put("userToken", ""); return ok("已退出登录", null); }
        });
        routes.put("/api/app/user/updateUserInfo", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                Map<String, Object> u = needUser(p);
                if (p.containsKey("userNick") && s(p, "userNick").isEmpty()) throw new Refused(1, "昵称不能为空");
                if (!s(p, "userEmail").isEmpty() && !s(p, "userEmail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refused(1, "邮箱格式不正确");
                if (p.containsKey("userSex") && !s(p, "userSex").matches("[01]")) throw new Refused(1, "性别不正确");
                for (String k : List.of("userNick", "userSign", "userEmail", "userName", "userPhone", "qqOpenId", "weCatOpenId", "iconUrl"))
                    if (p.containsKey(k)) u.put(k, s(p, k));
                if (p.containsKey("userSex")) u.put("userSex", num(p, "userSex", 0));
                return ok("修改成功", userOut(u));
            }
        });
        routes.put("/api/app/user/uploadHeader", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) throws IOException {
                Map<String, Object> u = needUser(p);
                String url;
                if (!f.isEmpty()) url = saveUpload("head", f.get(0).fileName, f.get(0).data);
                else {
                    Matcher m = Pattern.compile("^data:image/(\\w+);base64,(.+)$", Pattern.DOTALL).matcher(s(p, "headerImage"));
                    if (!m.find()) throw new Refused(1, "头像不能为空");
                    url = saveUpload("head", "h." + m.group(1), Base64.getMimeDecoder().decode(m.group(2)));
                }
                u.put("userHeadPath", url); u.put("iconUrl", url);
                return ok("上传成功", url);
            }
        });
        routes.put("/api/app/user/count", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                String uid = s(needUser(p), "userId");
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("followCount", String.valueOf(count("follows", "userId", uid)));
                d.put("collectionCount", String.valueOf(count("collections", "userId", uid)));
                d.put("userLoveCount", String.valueOf(count("loves", "userId", uid)));
                return ok(d);
            }
        });
        routes.put("/api/app/user/relationInviter", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                Map<String, Object> u = needUser(p);
                String code = s(p, "Invitation").isEmpty() ? s(p, "invitation") : s(p, "Invitation");
                if (code.isEmpty()) throw new Refused(1, "请输入邀请码");
                Map<String, Object> inv = null;
                for (Map<String, Object> x : list("users")) if (s(x, "userInvitation").equalsIgnoreCase(code)) { inv = x; break; }
                if (inv == null) throw new Refused(1, "邀请码无效");
                if (inv == u) throw new Refused(1, "不能填写自己的邀请码");
                if (!s(u, "inviterId").isEmpty()) throw new Refused(1, "已关联过邀请人");
                if (s(inv, "inviterId").equals(s(u, "userId"))) throw new Refused(1, "不能与邀请过的用户互相邀请");
                u.put("inviterId", s(inv, "userId")); u.put("inviteTime", now());
                return ok("关联成功", null);
            }
        });
        routes.put("/api/app/user/InviterInfo", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                Map<String, Object> u = needUser(p);
                Map<String, Object> inv = find("users", "userId", s(u, "inviterId"));
                if (inv == null) return ok(null);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("userId", s(inv, "userId")); d.put("nick", nameOf(inv)); d.put("headPath", s(inv, "userHeadPath"));
                d.put("time", num(u, "inviteTime", 0));
                return ok(d);
            }
        });
        routes.put("/api/app/user/InviterList", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                String uid = s(needUser(p), "userId");
                List<Map<String, Object>> invited = new ArrayList<>(), out = new ArrayList<>();
                for (Map<String, Object> x : list("users")) if (s(x, "inviterId").equals(uid)) invited.add(x);
                for (Map<String, Object> x : newestFirst(invited, "inviteTime")) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("userId", s(x, "userId")); m.put("nick", nameOf(x)); m.put("headPath", s(x, "userHeadPath"));
                    m.put("userName", s(x, "userName")); m.put("time", x.get("inviteTime"));
                    out.add(m);
                }
                return ok(page(out, p));
            }
        });

        // facts (personal news)
        routes.put("/api/app/personalnews/list", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> x : newestFirst(list("facts"), "createTime")) out.add(factOut(x, s(p, "userId")));
                return ok(page(out, p));
            }
        });
        routes.put("/api/app/personalnews/minelist", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                String uid = s(needUser(p), "userId");
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> x : newestFirst(list("facts"), "createTime")) if (s(x, "userId").equals(uid)) out.add(factOut(x, uid));
                return ok(page(out, p));
            }
        });
        routes.put("/personalnews/add", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) throws IOException {
                String uid = s(needUser(p), "userId");
                if (s(p, "content").isEmpty() && f.isEmpty()) throw new Refused(1, "内容不能为空");
                boolean video = "2".equals(s(p, "type")) || (!f.isEmpty() && f.get(0).contentType.startsWith("video/"));
                Map<String, Object> x = new LinkedHashMap<>();
                x.put("personalnewsId", id("f")); x.put("userId", uid); x.put("info", s(p, "content"));
                x.put("type", f.isEmpty() ? "0" : video ? "2" : "1");
                List<String> urls = new ArrayList<>();
                for (Multipart.Part part : f) urls.add(saveUpload("fact", part.fileName, part.data));
                x.put("pathList", video ? new ArrayList<>() : urls);
                x.put("videoUrl", video && !urls.isEmpty() ? urls.get(0) : "");
                x.put("createTime", now());
                list("facts").add(x);
                return ok("发布成功", factOut(x, uid));
            }
        });
        routes.put("/api/app/personalnews/delete", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                String uid = s(needUser(p), "userId");
                Map<String, Object> x = need("facts", "personalnewsId", s(p, "personalnewsId"), "爆料");
                if (!s(x, "userId").equals(uid)) throw new Refused(1, "只能删除自己的爆料");
                list("facts").remove(x);
                list("factLikes").removeIf(new Predicate<Map<String, Object>>() {
                    @Override public boolean test(Map<String, Object> r) { return s(r, "personalnewsId").equals(s(x, "personalnewsId")); }
                });
                return ok("删除成功", null);
            }
        });
        routes.put("/api/app/personalnews/like", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                String uid = s(needUser(p), "userId");
                String fid = s(need("facts", "personalnewsId", s(p, "personalnewsId"), "爆料"), "personalnewsId");
                boolean liked = has("factLikes", uid, "personalnewsId", fid);
                if (liked) list("factLikes").removeIf(new Predicate<Map<String, Object>>() {
                    @Override public boolean test(Map<String, Object> r) { return s(r, "userId").equals(uid) && s(r, "personalnewsId").equals(fid); }
                });
                else list("factLikes").add(new LinkedHashMap<>(Map.of("userId", uid, "personalnewsId", fid, "time", now())));
                return ok(liked ? "已取消点赞" : "点赞成功", Map.of("likeFlag", liked ? "0" : "1", "likeCount", count("factLikes", "personalnewsId", fid)));
            }
        });

        // events (activities) and votes
        routes.put("/api/app/activity/list", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> e : list("events")) out.add(eventOut(e, s(p, "userId"), false));
                return ok(page(out, p));
            }
        });
        routes.put("/api/app/activity/detail", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                return ok(eventOut(need("events", "activityId", s(p, "activityId"), "活动"), s(p, "userId"), true));
            }
        });
        routes.put("/api/app/activity/vote", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                String uid = s(needUser(p), "userId");
                Map<String, Object> e = need("events", "activityId", s(p, "activityId"), "活动");
                if (num(e, "state", 0) != 1) throw new Refused(1, "活动已结束");
                Map<String, Object> w = null;
                for (Object o : objs(e, "content")) {
                    Map<String, Object> c = map(o);
                    if (s(c, "contentId").equals(s(p, "contentId"))) { w = c; break; }
                }
                if (w == null) throw new Refused(1, "作品不存在");
                if (has("votes", uid, "contentId", s(w, "contentId"))) throw new Refused(1, "您已经投过票了");
                w.put("voteCount", num(w, "voteCount", 0) + 1);
                list("votes").add(new LinkedHashMap<>(Map.of("userId", uid, "activityId", s(e, "activityId"), "contentId", s(w, "contentId"), "time", now())));
                return ok("投票成功", Map.of("voteCount", w.get("voteCount")));
            }
        });

        // net ask politics
        routes.put("/api/app/politics/unitclassify", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) { return ok(st.get("unitClassify")); }
        });
        routes.put("/api/app/politics/unit", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                String c = s(p, "unitClassifyId");
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> u : list("units")) {
                    if (!c.isEmpty() && !s(u, "unitClassifyId").equals(c)) continue;
                    Map<String, Object> m = new LinkedHashMap<>(u);
                    m.put("questionCount", count("questions", "politicsUnitId", s(u, "politicsUnitId")));
                    out.add(m);
                }
                return ok(page(out, p));
            }
        });
        routes.put("/api/app/politics/politicsdetail", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                return ok(Map.of("map", questionOut(need("questions", "politicsId", s(p, "politicsId"), "问题"))));
            }
        });
        routes.put("/api/app/politics/updateToSolve", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                Map<String, Object> q = need("questions", "politicsId", s(p, "politicsId"), "问题");
                if (num(q, "status", 0) == 2) throw new Refused(1, "问题已解决");
                q.put("status", 2);
                objs(q, "rateList").add(new LinkedHashMap<>(Map.of("rateName", "已解决", "rateContent", "提问人确认问题已解决", "createTime", now())));
                return ok("问题已解决", null);
            }
        });
        routes.put("/api/app/politics/createreply", new Handler() {
            @Override public Object run(Map<String, Object> p, List<Multipart.Part> f) {
                Map<String, Object> u = needUser(p);
                Map<String, Object> q = need("questions", "politicsId", s(p, "politicsId"), "问题");
                String content = need(p, "content", "回复内容不能为空");
                if (num(q, "status", 0) == 2) throw new Refused(1, "问题已解决,不能再回复");
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("replyId", id("r")); r.put("userId", s(u, "userId")); r.put("replyType", "0");
                r.put("info", content); r.put("time", now());
                author(r, s(u, "userId"));
                objs(q, "replyList").add(r);
                return ok("回复成功", r);
            }
        });
    }

    /** Like / collect toggle by {userId, sourceId}. */
    private Object toggle(String key, Map<String, Object> p, String flag, String countKey) {
        String uid = s(needUser(p), "userId");
        Map<String, Object> it = item(s(p, "sourceId"));
        if (it == null) throw new Refused(1, "内容不存在");
        String src = s(it, "releaseSourceId");
        boolean had = has(key, uid, "sourceId", src);
        if (had) list(key).removeIf(new Predicate<Map<String, Object>>() {
            @Override public boolean test(Map<String, Object> r) { return s(r, "userId").equals(uid) && s(r, "sourceId").equals(src); }
        });
        else list(key).add(new LinkedHashMap<>(Map.of("userId", uid, "sourceId", src, "time", now())));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put(flag, had ? "0" : "1");
        d.put(countKey, count(key, "sourceId", src));
        return ok(had ? "已取消" : "操作成功", d);
    }

    /** A user's liked / collected items, newest first, each with its create time (seconds, as text). */
    private Object userItems(String key, Map<String, Object> p, String timeField) {
        String uid = s(needUser(p), "userId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : newestFirst(list(key), "time")) {
            Map<String, Object> it = s(r, "userId").equals(uid) ? item(s(r, "sourceId")) : null;
            if (it == null) continue;
            Map<String, Object> m = new LinkedHashMap<>(it);
            m.put(timeField, s(r, "time"));
            out.add(m);
        }
        return ok(page(out, p));
    }
}
