// Stand-in for the app's remote servers, which can't be had here: the deals/content API (D, under /d),
// the forums API (F, under /f), the forums website with its Atom feed (W, under /w), the main website
// with its e-mail alerts page (S, under /s), the image hosts (I, under /img/) and Firebase Remote Config's
// fetch (under /rc). It serves invented data
// from stubs/data/*.json and computes every answer from that data and the request's parameters.
// Plain Java 17, JDK only (com.sun.net.httpserver); it does not use the app's classes.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static server.Json.bool;
import static server.Json.integer;
import static server.Json.obj;
import static server.Json.objs;
import static server.Json.str;

/**
 * Reads the JSON files of a data directory once, in the constructor, moving each date that appears
 * right before a T or a quote forward by the days elapsed since DATA_DAY, and indexes them by id.
 * It then serves them from a loopback HttpServer on daemon threads, through a single handler that
 * records each request line. That handler sends only GET and HEAD onward, routing /d, /f, /w, /s,
 * /img/ and /rc by path prefix, with /w, /s and /img/ going to the Web helper. The JSON handlers
 * filter by query parameters, sort, page with page and clampPerPage, and reply through json, which
 * puts the live base URL in place of each {{base}}. A RuntimeException becomes a 500 JSON error,
 * and the standin.offline property makes each connection close unanswered.
 */
public final class StandInServer {
    /** Default port of {@link #main}. */
    public static final int DEFAULT_PORT = 18089;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final ConcurrentLinkedDeque<String> requests = new ConcurrentLinkedDeque<>();
    final Web web;

    // ------------------------------------------------------------------ data (read-only after start)
    final Map<String, Object> settings;
    final List<Map<String, Object>> cities;
    final Map<Integer, Map<String, Object>> categories = new LinkedHashMap<>();
    final Map<Integer, Map<String, Object>> dealers = new LinkedHashMap<>();
    final List<Map<String, Object>> offers;
    final List<Map<String, Object>> flyers;
    final List<Map<String, Object>> articles;
    final Map<Integer, Map<String, Object>> authors = new LinkedHashMap<>();
    final List<Map<String, Object>> blocks;
    /** Remote Config's published values; an object or array value is handed out as its JSON text. */
    final Map<String, Object> remoteConfig;
    final List<Map<String, Object>> forums;
    final Map<Integer, Map<String, Object>> users = new LinkedHashMap<>();
    final List<Map<String, Object>> topics;
    /** Posts of each topic, oldest first. */
    final Map<Integer, List<Map<String, Object>>> postsByTopic = new LinkedHashMap<>();
    /** Known image sizes (flyer pages, block images), used to size placeholder images. */
    final Map<Integer, int[]> imageSizes = new LinkedHashMap<>();

    private StandInServer(int port, Path dataDir) throws IOException {
        Map<String, Object> d;
        settings = obj(load(dataDir, "settings.json").get("settings"));
        cities = objs(load(dataDir, "cities.json").get("cities"));
        for (Map<String, Object> c : objs(load(dataDir, "categories.json").get("categories"))) {
            categories.put(integer(c, "category_id"), c);
        }
        for (Map<String, Object> x : objs(load(dataDir, "dealers.json").get("dealers"))) {
            dealers.put(integer(x, "dealer_id"), x);
        }
        offers = objs(load(dataDir, "offers.json").get("offers"));
        flyers = objs(load(dataDir, "flyers.json").get("flyers"));
        d = load(dataDir, "articles.json");
        articles = objs(d.get("articles"));
        for (Map<String, Object> a : objs(d.get("authors"))) authors.put(integer(a, "author_id"), a);
        blocks = objs(load(dataDir, "homepage.json").get("blocks"));
        remoteConfig = obj(load(dataDir, "remote_config.json").get("entries"));
        d = load(dataDir, "forums.json");
        forums = objs(d.get("forums"));
        for (Map<String, Object> u : objs(d.get("users"))) users.put(integer(u, "user_id"), u);
        topics = objs(d.get("topics"));
        for (Map<String, Object> t : topics) postsByTopic.put(integer(t, "topic_id"), new ArrayList<>());
        for (Map<String, Object> p : objs(d.get("posts"))) {
            List<Map<String, Object>> l = postsByTopic.get(integer(p, "topic_id"));
            if (l != null) l.add(p);
        }
        for (List<Map<String, Object>> l : postsByTopic.values()) {
            l.sort(Comparator.comparing((Map<String, Object> p) -> time(p, "post_time"))
                    .thenComparingInt(p -> integer(p, "post_id")));
        }
        for (Map<String, Object> f : flyers) {
            for (Map<String, Object> pg : objs(f.get("pages"))) {
                imageSizes.put(integer(pg, "image_id"), new int[]{integer(pg, "width"), integer(pg, "height")});
            }
        }
        List<Map<String, Object>> withImages = new ArrayList<>(blocks); // the home's blocks and a remote promo block
        remoteConfig.values().stream().filter(v -> v instanceof Map).forEach(v -> withImages.add(obj(v)));
        for (Map<String, Object> b : withImages) {
            Object img = b.get("image");
            if (img instanceof Map) {
                Map<String, Object> im = obj(img);
                imageSizes.put(integer(im, "image_id"), new int[]{integer(im, "width"), integer(im, "height")});
            }
        }

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        web = new Web(this);
    }

    // ------------------------------------------------------------------ public API

    /** Starts the server on 127.0.0.1:port (0 = any free port), serving the data in stubs/data. */
    public static StandInServer start(int port) {
        return start(port, findDataDir());
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port), serving the data in dataDir. */
    public static StandInServer start(int port, Path dataDir) {
        try {
            StandInServer s = new StandInServer(port, dataDir);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** For example "http://127.0.0.1:18089"; the D, F, W, S and image bases are this plus /d, /f, /w, /s, /img/. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** "METHOD path?query" of every request so far, oldest first. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer s = start(port);
        s.log = true;
        System.out.println(s.baseUrl());
        System.out.println("  D " + s.baseUrl() + "/d   F " + s.baseUrl() + "/f   W " + s.baseUrl() + "/w   S "
                + s.baseUrl() + "/s   images " + s.baseUrl() + "/img/");
        System.out.println("  feed " + s.baseUrl() + Web.FEED_PATH_FORUM_9 + "   e-mail alerts " + s.baseUrl()
                + Web.EMAIL_ALERTS_PATH + "   search " + s.baseUrl() + Web.SEARCH_PATH + "?keywords=...");
        System.out.flush();
        Thread.currentThread().join();
    }

    private volatile boolean log;

    static Path findDataDir() {
        String prop = System.getProperty("standin.data");
        if (prop != null) return Paths.get(prop);
        Path p = Paths.get("").toAbsolutePath();
        for (Path q = p; q != null; q = q.getParent()) {
            Path c = q.resolve("stubs").resolve("data");
            if (Files.isRegularFile(c.resolve("offers.json"))) return c;
        }
        try { // fall back to the location of the compiled classes (target/test-classes -> project root)
            Path cls = Paths.get(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (Path q = cls; q != null; q = q.getParent()) {
                Path c = q.resolve("stubs").resolve("data");
                if (Files.isRegularFile(c.resolve("offers.json"))) return c;
            }
        } catch (URISyntaxException | RuntimeException ignored) {
            // fall through
        }
        throw new IllegalStateException("stubs/data not found; set -Dstandin.data=/path/to/stubs/data");
    }

    /** The day the data's dates were written for; they are moved forward by as many days as today is past it. */
    private static final LocalDate DATA_DAY = LocalDate.of(2026, 12, 16);
    private static final Pattern DATE = Pattern.compile("\\b(\\d{4}-\\d{2}-\\d{2})(?=[T\"])");

    /** A day of the data as it is served today. */
    public static LocalDate moved(LocalDate day) {
        return day.plusDays(Math.max(0, ChronoUnit.DAYS.between(DATA_DAY, LocalDate.now(ZoneOffset.UTC))));
    }

    private static Map<String, Object> load(Path dir, String name) throws IOException {
        String text = Files.readString(dir.resolve(name), StandardCharsets.UTF_8);
        Matcher m = DATE.matcher(text);
        StringBuilder moved = new StringBuilder();
        while (m.find()) m.appendReplacement(moved, moved(LocalDate.parse(m.group(1))).toString());
        m.appendTail(moved);
        return obj(Json.parse(moved.toString()));
    }

    // ------------------------------------------------------------------ HTTP plumbing

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final String cacheControl;

        Reply(int status, String contentType, byte[] body, String cacheControl) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.cacheControl = cacheControl;
        }
    }

    Reply json(int status, Object value) {
        String s = Json.write(value).replace("{{base}}", baseUrl);
        return new Reply(status, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8), "no-cache");
    }

    Reply jsonError(String message) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("code", 404L);
        e.put("message", message);
        return json(404, Collections.singletonMap("error", e));
    }

    private void handle(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            in.readAllBytes();
        }
        Reply r;
        String method = ex.getRequestMethod();
        URI uri = ex.getRequestURI();
        String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
        requests.add(method + " " + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        // No network (a test sets the JVM property standin.offline): the connection closes unanswered.
        if (Boolean.getBoolean("standin.offline")) { ex.close(); return; }
        try {
            Map<String, String> q = query(uri.getRawQuery());
            if (!method.equals("GET") && !method.equals("HEAD")) {
                r = new Reply(405, "text/plain; charset=utf-8", "method not allowed\n".getBytes(StandardCharsets.UTF_8), "no-cache");
            } else if (under(path, "/d")) {
                r = deals(rest(path, "/d"), q);
            } else if (under(path, "/f")) {
                r = forumsApi(rest(path, "/f"), q);
            } else if (under(path, "/w")) {
                r = web.forumsSite(rest(path, "/w"), q);
            } else if (under(path, "/s")) {
                r = web.mainSite(rest(path, "/s"), q);
            } else if (path.startsWith("/img/")) {
                r = web.image(path.substring("/img".length()));
            } else if (under(path, "/rc")) {
                Map<String, Object> entries = new LinkedHashMap<>();
                remoteConfig.forEach((k, v) -> entries.put(k, v instanceof String ? v : Json.write(v)));
                r = json(200, Collections.singletonMap("entries", entries));
            } else {
                r = web.notFoundPage("No such page: " + path);
            }
        } catch (RuntimeException e) {
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("code", 500L);
            err.put("message", String.valueOf(e));
            r = json(500, Collections.singletonMap("error", err));
        }
        if (log) System.out.println(r.status + " " + method + " " + uri);
        ex.getResponseHeaders().set("Content-Type", r.contentType);
        ex.getResponseHeaders().set("Cache-Control", r.cacheControl);
        if (method.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(r.body.length));
            ex.sendResponseHeaders(r.status, -1);
        } else {
            ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(r.body);
            }
        }
        ex.close();
    }

    private static boolean under(String path, String prefix) {
        return path.equals(prefix) || path.startsWith(prefix + "/");
    }

    /**
     * The path below a prefix, URL-decoded, repeated slashes collapsed (so a base URL set with a trailing
     * slash still works), without a trailing slash ("" for the prefix's root).
     */
    private static String rest(String path, String prefix) {
        String r = decode(path.substring(prefix.length())).replaceAll("/{2,}", "/");
        while (r.endsWith("/")) r = r.substring(0, r.length() - 1);
        return r;
    }

    static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static int intParam(Map<String, String> q, String k, int dflt) {
        String v = q.get(k);
        if (v == null || v.isBlank()) return dflt;
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static Instant time(Map<String, Object> m, String k) {
        String s = str(m, k);
        return s.isEmpty() ? Instant.EPOCH : Instant.parse(s);
    }

    private static boolean isNumber(String s) {
        return !s.isEmpty() && s.chars().allMatch(Character::isDigit) && s.length() < 10;
    }

    /** Items of one page; page is 1-based. */
    static <T> List<T> page(List<T> all, int page, int perPage) {
        int from = (page - 1) * perPage;
        if (from >= all.size() || from < 0) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + perPage)));
    }

    static boolean matchesWords(String keywords, String... texts) {
        if (keywords == null || keywords.isBlank()) return true;
        String hay = String.join(" ", texts).toLowerCase(Locale.ROOT).replaceAll("<[^>]*>", " ");
        for (String w : keywords.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!hay.contains(w)) return false;
        }
        return true;
    }

    /** True when category is wanted or a sub-category of wanted (parents from categories.json). */
    boolean inCategory(int category, int wanted) {
        if (category == wanted) return true;
        Map<String, Object> c = categories.get(category);
        return c != null && integer(c, "parent_id") == wanted && wanted != 0;
    }

    // ================================================================== D: deals/content API

    private Reply deals(String path, Map<String, String> q) {
        String[] seg = path.isEmpty() ? new String[0] : path.substring(1).split("/");
        if (seg.length == 1 && seg[0].equals("settings")) {
            return json(200, Collections.singletonMap("settings", settings));
        }
        if (seg.length == 1 && seg[0].equals("location")) return location(q);
        if (seg.length == 1 && seg[0].equals("homepage")) return homepage();
        if (seg.length >= 1 && seg[0].equals("flyers")) {
            if (seg.length == 1) return flyerList(q);
            if (seg.length == 2 && seg[1].equals("products")) return flyerProductSearch(q);
            Map<String, Object> f = isNumber(seg[1]) ? flyer(Integer.parseInt(seg[1])) : null;
            if (f == null) return jsonError("Flyer not found: " + seg[1]);
            if (seg.length == 2) return json(200, Collections.singletonMap("flyer", flyerJson(f)));
            if (seg.length == 3 && seg[2].equals("images")) {
                List<Object> imgs = new ArrayList<>();
                for (Map<String, Object> pg : objs(f.get("pages"))) imgs.add(imageJson(pg));
                return json(200, Collections.singletonMap("images", imgs));
            }
            if (seg.length == 3 && seg[2].equals("products")) return flyerProducts(f, q);
        }
        if (seg.length == 1 && seg[0].equals("dealers")) {
            String featured = q.getOrDefault("is_featured", q.getOrDefault("featured", ""));
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> dl : dealers.values()) {
                if (featured.isEmpty() || bool(dl, "is_featured") == (featured.equals("1") || featured.equals("true"))) {
                    items.add(dl);
                }
            }
            return json(200, Collections.singletonMap("items", items));
        }
        if (seg.length == 2 && seg[0].equals("dealers")) {
            Map<String, Object> dl = isNumber(seg[1]) ? dealers.get(Integer.parseInt(seg[1])) : dealerBySlug(seg[1]);
            if (dl == null) return jsonError("Dealer not found: " + seg[1]);
            return json(200, Collections.singletonMap("dealer", dl));
        }
        if (seg.length >= 1 && seg[0].equals("offers")) {
            if (seg.length == 1) return offerList(q, o -> true);
            if (seg.length == 2 && seg[1].equals("holiday")) return offerList(q, o -> bool(o, "is_holiday"));
            if (seg.length == 2) {
                Map<String, Object> o = null;
                for (Map<String, Object> x : offers) {
                    if (isNumber(seg[1]) ? integer(x, "offer_id") == Integer.parseInt(seg[1]) : str(x, "slug").equals(seg[1])) {
                        o = x;
                        break;
                    }
                }
                if (o == null) return jsonError("Offer not found: " + seg[1]);
                return json(200, Collections.singletonMap("offer", offerJson(o)));
            }
        }
        if (seg.length >= 1 && seg[0].equals("articles")) {
            if (seg.length == 1) return articleList(q);
            if (seg.length == 3 || (seg.length == 2)) {
                String type = seg.length == 3 ? seg[1] : "";
                String key = seg[seg.length - 1];
                for (Map<String, Object> a : articles) {
                    boolean hit = isNumber(key) ? integer(a, "article_id") == Integer.parseInt(key) : str(a, "slug").equals(key);
                    if (hit && (type.isEmpty() || type.equals(str(a, "type")))) {
                        return json(200, articleCollection(a));
                    }
                }
                return jsonError("Article not found: " + path);
            }
        }
        return jsonError("No such endpoint: /d" + path);
    }

    Map<String, Object> dealerBySlug(String slug) {
        for (Map<String, Object> dl : dealers.values()) if (str(dl, "slug").equals(slug)) return dl;
        return null;
    }

    String dealerName(int id) {
        Map<String, Object> dl = dealers.get(id);
        return dl == null ? "" : str(dl, "name_en");
    }

    private Reply location(Map<String, String> q) {
        String city = q.getOrDefault("city", "").trim();
        String province = q.getOrDefault("province", "").trim();
        int comma = city.indexOf(", ");
        if (comma > 0) city = city.substring(0, comma);
        Map<String, Object> found = null;
        for (Map<String, Object> c : cities) {
            if (!str(c, "city").equalsIgnoreCase(city)) continue;
            if (province.isEmpty() || str(c, "province").equalsIgnoreCase(province)
                    || str(c, "province_code").equalsIgnoreCase(province) || found == null) {
                found = c;
            }
        }
        if (found == null) {
            double lat = parseDouble(q.get("latitude"));
            double lng = parseDouble(q.get("longitude"));
            if (!Double.isNaN(lat) && !Double.isNaN(lng) && !(lat == 0 && lng == 0)) {
                double best = Double.MAX_VALUE;
                for (Map<String, Object> c : cities) {
                    double dLat = ((Number) c.get("lat")).doubleValue() - lat;
                    double dLng = (((Number) c.get("long")).doubleValue() - lng) * Math.cos(Math.toRadians(lat));
                    double dist = dLat * dLat + dLng * dLng;
                    if (dist < best) {
                        best = dist;
                        found = c;
                    }
                }
            }
        }
        if (found == null) return jsonError("Location not found");
        Map<String, Object> loc = new LinkedHashMap<>();
        loc.put("city", found.get("city"));
        loc.put("province", found.get("province"));
        loc.put("province_code", found.get("province_code"));
        loc.put("slug", found.get("slug"));
        return json(200, Collections.singletonMap("location", loc));
    }

    private static double parseDouble(String s) {
        try {
            return s == null || s.isBlank() ? Double.NaN : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    // ---------------------------------------------------------------- homepage

    private Reply homepage() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : blocks) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("block_id", b.getOrDefault("block_id", 0L));
            for (String k : new String[]{"title", "sub_title"}) m.put(k, str(b, k));
            m.put("image", b.get("image"));
            for (String k : new String[]{"rel_title", "rel_uri", "content_type", "content_uri_template"}) m.put(k, str(b, k));
            List<Object> data = new ArrayList<>(Json.list(b.get("content_data")));
            Object from = b.get("content_data_from");
            if (from instanceof Map) {
                Map<String, Object> fm = obj(from);
                Object ds = fm.get("dealers");
                if ("featured".equals(ds)) {
                    for (Map<String, Object> dl : dealers.values()) if (bool(dl, "is_featured")) data.add(dl);
                } else if (ds != null) {
                    for (Object id : Json.list(ds)) {
                        Map<String, Object> dl = dealers.get(((Number) id).intValue());
                        if (dl != null) data.add(dl);
                    }
                }
                for (Object id : Json.list(fm.get("articles"))) {
                    for (Map<String, Object> a : articles) {
                        if (integer(a, "article_id") == ((Number) id).intValue()) data.add(articleCollection(a));
                    }
                }
                for (Object id : Json.list(fm.get("flyers"))) {
                    Map<String, Object> f = flyer(((Number) id).intValue());
                    if (f != null) data.add(flyerJson(f));
                }
            }
            m.put("content_data", data);
            m.put("summary", str(b, "summary"));
            m.put("campaign", str(b, "campaign"));
            out.add(m);
        }
        return json(200, Collections.singletonMap("blocks", out));
    }

    // ---------------------------------------------------------------- flyers

    Map<String, Object> flyer(int id) {
        for (Map<String, Object> f : flyers) if (integer(f, "flyer_id") == id) return f;
        return null;
    }

    private static Map<String, Object> imageJson(Map<String, Object> page) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("image_id", page.get("image_id"));
        m.put("width", page.get("width"));
        m.put("height", page.get("height"));
        return m;
    }

    Map<String, Object> flyerJson(Map<String, Object> f) {
        Map<String, Object> m = Json.copy(f);
        List<Map<String, Object>> pages = objs(m.remove("pages"));
        if (!pages.isEmpty()) m.put("first_image", imageJson(pages.get(0)));
        m.put("dealer", dealers.get(integer(f, "dealer_id")));
        return m;
    }

    private boolean flyerInCategory(Map<String, Object> f, int cat) {
        Map<String, Object> c = obj(f.get("categories"));
        if (c == null) return false;
        if (inCategory(integer(c, "primary"), cat)) return true;
        for (Object s : Json.list(c.get("secondary"))) if (inCategory(((Number) s).intValue(), cat)) return true;
        return false;
    }

    private Reply flyerList(Map<String, String> q) {
        int dealerId = intParam(q, "dealer_id", 0);
        int categoryId = intParam(q, "category_id", 0);
        List<Map<String, Object>> sel = flyers.stream()
                .filter(f -> dealerId <= 0 || integer(f, "dealer_id") == dealerId)
                .filter(f -> categoryId <= 0 || flyerInCategory(f, categoryId))
                .sorted(Comparator.comparing((Map<String, Object> f) -> time(f, "starts_at")).reversed())
                .collect(Collectors.toList());
        if (q.containsKey("per_page") || q.containsKey("page")) {
            sel = page(sel, Math.max(1, intParam(q, "page", 1)), clampPerPage(intParam(q, "per_page", 20)));
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : sel) out.add(flyerJson(f));
        return json(200, Collections.singletonMap("flyers", out));
    }

    private Map<String, Object> productJson(Map<String, Object> f, int pageNo, Map<String, Object> p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("product_id", p.get("product_id"));
        m.put("flyer_id", f.get("flyer_id"));
        m.put("flyer_page", (long) pageNo);
        m.put("rectangle", p.get("rectangle"));
        for (String k : new String[]{"title", "model", "price", "regular_price", "savings", "url"}) m.put(k, str(p, k));
        m.put("image_id", p.get("image_id"));
        Map<String, Object> img = new LinkedHashMap<>();
        img.put("image_id", p.get("image_id"));
        img.put("width", 400L);
        img.put("height", 400L);
        m.put("image", img);
        m.put("description", str(p, "description"));
        return m;
    }

    private Reply flyerProducts(Map<String, Object> f, Map<String, String> q) {
        int pageNo = intParam(q, "page", 0);
        List<Object> items = new ArrayList<>();
        List<Map<String, Object>> pages = objs(f.get("pages"));
        for (int k = 0; k < pages.size(); k++) {
            if (pageNo > 0 && pageNo != k + 1) continue;
            for (Map<String, Object> p : objs(pages.get(k).get("products"))) items.add(productJson(f, k + 1, p));
        }
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("flyer_id", f.get("flyer_id"));
        meta.put("page", (long) pageNo);
        meta.put("total_items", (long) items.size());
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("meta", meta);
        r.put("items", items);
        return json(200, r);
    }

    private Reply flyerProductSearch(Map<String, String> q) {
        String kw = q.getOrDefault("keywords", "");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> f : flyers) {
            List<Map<String, Object>> pages = objs(f.get("pages"));
            for (int k = 0; k < pages.size(); k++) {
                for (Map<String, Object> p : objs(pages.get(k).get("products"))) {
                    if (matchesWords(kw, str(p, "title"), str(p, "model"), str(p, "description"),
                            dealerName(integer(f, "dealer_id")), str(f, "title"))) {
                        all.add(productJson(f, k + 1, p));
                    }
                }
            }
        }
        int pg = Math.max(1, intParam(q, "page", 1));
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("page", (long) pg);
        meta.put("total_items", (long) all.size());
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("meta", meta);
        r.put("items", page(all, pg, clampPerPage(intParam(q, "per_page", 40))));
        return json(200, r);
    }

    private static int clampPerPage(int n) {
        return n <= 0 ? 20 : Math.min(n, 100);
    }

    // ---------------------------------------------------------------- offers

    Map<String, Object> offerJson(Map<String, Object> o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (e.getKey().equals("tags") || e.getKey().equals("is_holiday")) continue;
            m.put(e.getKey(), Json.copy(e.getValue()));
            if (e.getKey().equals("dealer_id")) m.put("dealer_name", dealerName(integer(o, "dealer_id")));
        }
        m.put("dealer", dealers.get(integer(o, "dealer_id")));
        return m;
    }

    private Reply offerList(Map<String, String> q, Predicate<Map<String, Object>> base) {
        int dealerId = intParam(q, "dealer_id", 0);
        int categoryId = intParam(q, "category_id", 0);
        String offerType = q.getOrDefault("offer_type", "");
        String kw = q.getOrDefault("keywords", "");
        Set<Integer> tags = new HashSet<>();
        for (String t : q.getOrDefault("tags", "").split(",")) if (isNumber(t.trim())) tags.add(Integer.parseInt(t.trim()));
        String sort = q.getOrDefault("sort_type", "latest");
        Comparator<Map<String, Object>> cmp = sort.equals("expiring") || sort.equals("expires_at")
                ? Comparator.comparing((Map<String, Object> o) -> time(o, "expires_at"))
                : Comparator.comparing((Map<String, Object> o) -> time(o, "published_at")).reversed();
        List<Map<String, Object>> sel = offers.stream()
                .filter(base)
                .filter(o -> dealerId <= 0 || integer(o, "dealer_id") == dealerId)
                .filter(o -> categoryId <= 0 || inCategory(integer(o, "category_id"), categoryId))
                .filter(o -> !offerType.equals("editorial_deals") || bool(o, "is_editorial"))
                .filter(o -> !offerType.equals("dam_deals") || !bool(o, "is_editorial"))
                .filter(o -> tags.isEmpty() || Json.list(o.get("tags")).stream().anyMatch(t -> tags.contains(((Number) t).intValue())))
                .filter(o -> matchesWords(kw, str(o, "title_en"), str(o, "short_title_en"), str(o, "body"),
                        dealerName(integer(o, "dealer_id")), str(o, "savings")))
                .sorted(cmp.thenComparing(o -> -integer(o, "offer_id")))
                .collect(Collectors.toList());
        int pg = Math.max(1, intParam(q, "page", 1));
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> o : page(sel, pg, clampPerPage(intParam(q, "per_page", 20)))) items.add(offerJson(o));
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("page", (long) pg);
        meta.put("total_items", (long) sel.size());
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("meta", meta);
        r.put("items", items);
        return json(200, r);
    }

    // ---------------------------------------------------------------- articles

    Map<String, Object> articleCollection(Map<String, Object> a) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("article", a);
        r.put("author", authors.get(integer(a, "author_id")));
        return r;
    }

    private Reply articleList(Map<String, String> q) {
        String kw = q.getOrDefault("keywords", "");
        String type = q.getOrDefault("type", "");
        List<Map<String, Object>> sel = articles.stream()
                .filter(a -> type.isEmpty() || type.equals(str(a, "type")))
                .filter(a -> matchesWords(kw, str(a, "title"), str(a, "summary"), String.join(" ", stringList(a.get("body")))))
                .sorted(Comparator.comparing((Map<String, Object> a) -> time(a, "publish_date")).reversed())
                .collect(Collectors.toList());
        int pg = Math.max(1, intParam(q, "page", 1));
        List<Map<String, Object>> items = page(sel, pg, clampPerPage(intParam(q, "per_page", 20)));
        List<Object> auth = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (Map<String, Object> a : items) {
            int id = integer(a, "author_id");
            if (seen.add(id) && authors.containsKey(id)) auth.add(authors.get(id));
        }
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("page", (long) pg);
        meta.put("total_items", (long) sel.size());
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("meta", meta);
        r.put("items", items);
        r.put("authors", auth);
        return json(200, r);
    }

    private static List<String> stringList(Object o) {
        List<String> l = new ArrayList<>();
        for (Object x : Json.list(o)) l.add(String.valueOf(x));
        return l;
    }

    // ================================================================== F: forums API

    private Reply forumsApi(String path, Map<String, String> q) {
        String[] seg = path.isEmpty() ? new String[0] : path.substring(1).split("/");
        if (seg.length == 1 && seg[0].equals("topics")) return topicList(q);
        if (seg.length >= 2 && seg[0].equals("topics")) {
            Map<String, Object> t = isNumber(seg[1]) ? topic(Integer.parseInt(seg[1])) : null;
            if (t == null) return jsonError("Topic not found: " + seg[1]);
            if (seg.length == 2) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("topic", topicJson(t, true));
                r.put("users", usersOf(Collections.singletonList(t)));
                return json(200, r);
            }
            if (seg.length == 3 && seg[2].equals("posts")) return postList(t, q);
        }
        if (seg.length == 1 && seg[0].equals("forums")) {
            return json(200, Collections.singletonMap("forums", forums));
        }
        return jsonError("No such endpoint: /f" + path);
    }

    Map<String, Object> topic(int id) {
        for (Map<String, Object> t : topics) if (integer(t, "topic_id") == id) return t;
        return null;
    }

    static int score(Map<String, Object> t) {
        Map<String, Object> v = obj(t.get("votes"));
        return v == null ? 0 : integer(v, "total_up") - integer(v, "total_down");
    }

    Instant lastPostTime(Map<String, Object> t) {
        List<Map<String, Object>> ps = postsByTopic.get(integer(t, "topic_id"));
        return ps == null || ps.isEmpty() ? time(t, "post_time") : time(ps.get(ps.size() - 1), "post_time");
    }

    Map<String, Object> topicJson(Map<String, Object> t, boolean withAttachments) {
        Map<String, Object> m = Json.copy(t);
        List<Map<String, Object>> ps = postsByTopic.getOrDefault(integer(t, "topic_id"), Collections.emptyList());
        if (!ps.isEmpty()) {
            m.put("first_post_id", ps.get(0).get("post_id"));
            m.put("last_post_id", ps.get(ps.size() - 1).get("post_id"));
            m.put("last_post_time", ps.get(ps.size() - 1).get("post_time"));
        } else {
            m.put("last_post_time", t.get("post_time"));
        }
        m.put("total_replies", (long) Math.max(0, ps.size() - 1));
        if (!withAttachments) m.put("attachments", new ArrayList<>());
        return m;
    }

    List<Object> usersOf(List<Map<String, Object>> items) {
        List<Object> out = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (Map<String, Object> x : items) {
            int id = integer(x, "author_id");
            if (seen.add(id) && users.containsKey(id)) out.add(users.get(id));
        }
        return out;
    }

    private static Map<String, Object> pager(int total, int perPage, int onPage, int page) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("total", (long) total);
        p.put("per_page", (long) perPage);
        p.put("total_on_page", (long) onPage);
        p.put("total_pages", (long) (total == 0 ? 0 : (total + perPage - 1) / perPage));
        p.put("page", (long) page);
        return p;
    }

    /** Topics of a forum (0 = all) in the forum's order: announcements, stickies, then by sort field. */
    List<Map<String, Object>> sortedTopics(Map<String, String> q) {
        int forumId = intParam(q, "forum_id", 0);
        int categoryId = intParam(q, "category_id", 0);
        int dealerId = intParam(q, "dealer_id", 0);
        String trader = q.getOrDefault("trader_type", "");
        String topicType = q.getOrDefault("topic_type", "both");
        String field = q.getOrDefault("sort_field", "last_post_date");
        boolean asc = q.getOrDefault("sort_direction", "desc").equalsIgnoreCase("asc");
        Comparator<Map<String, Object>> key;
        switch (field) {
            case "topic_start_date":
                key = Comparator.comparing(t -> time(t, "post_time"));
                break;
            case "topic_score":
                key = Comparator.comparingInt(StandInServer::score);
                break;
            case "total_replies":
                key = Comparator.comparingInt(t -> postsByTopic.getOrDefault(integer(t, "topic_id"), List.of()).size());
                break;
            case "total_views":
                key = Comparator.comparingInt(t -> integer(t, "total_views"));
                break;
            default:
                key = Comparator.comparing(this::lastPostTime);
        }
        key = key.thenComparingInt(t -> integer(t, "topic_id"));
        if (!asc) key = key.reversed();
        Comparator<Map<String, Object>> order = Comparator.comparingInt((Map<String, Object> t) -> -integer(t, "status")).thenComparing(key);
        return topics.stream()
                .filter(t -> forumId <= 0 || integer(t, "forum_id") == forumId)
                .filter(t -> !topicType.equals("normal") || integer(t, "status") == 0)
                .filter(t -> categoryId <= 0 || (t.get("offer") != null && inCategory(integer(obj(t.get("offer")), "category_id"), categoryId)))
                .filter(t -> dealerId <= 0 || (t.get("offer") != null && integer(obj(t.get("offer")), "dealer_id") == dealerId))
                .filter(t -> trader.isEmpty() || trader.equals(str(t, "trader_type")))
                .sorted(order)
                .collect(Collectors.toList());
    }

    private Reply topicList(Map<String, String> q) {
        List<Map<String, Object>> sel = sortedTopics(q);
        int pg = Math.max(1, intParam(q, "page", 1));
        int perPage = clampPerPage(intParam(q, "per_page", 30));
        boolean withAtt = !"false".equalsIgnoreCase(q.getOrDefault("return_attachments", "true"))
                && !"0".equals(q.get("return_attachments"));
        List<Map<String, Object>> onPage = page(sel, pg, perPage);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : onPage) out.add(topicJson(t, withAtt));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("pager", pager(sel.size(), perPage, onPage.size(), pg));
        r.put("topics", out);
        r.put("users", usersOf(onPage));
        return json(200, r);
    }

    /** A post with its 1-based number in the topic and the fields the app expects. */
    Map<String, Object> postJson(Map<String, Object> p, int number) {
        Map<String, Object> m = Json.copy(p);
        m.putIfAbsent("visibility", 1L);
        m.putIfAbsent("can_edit", false);
        m.putIfAbsent("can_delete", false);
        m.put("number", (long) number);
        return m;
    }

    private Reply postList(Map<String, Object> t, Map<String, String> q) {
        List<Map<String, Object>> ps = postsByTopic.get(integer(t, "topic_id"));
        List<Map<String, Object>> numbered = new ArrayList<>();
        for (int k = 0; k < ps.size(); k++) numbered.add(postJson(ps.get(k), k + 1));
        if (q.getOrDefault("sort_direction", "asc").equalsIgnoreCase("desc")) Collections.reverse(numbered);
        int pg = Math.max(1, intParam(q, "page", 1));
        int perPage = clampPerPage(intParam(q, "per_page", 10));
        List<Map<String, Object>> onPage = page(numbered, pg, perPage);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("pager", pager(numbered.size(), perPage, onPage.size(), pg));
        r.put("posts", onPage);
        r.put("users", usersOf(onPage));
        return json(200, r);
    }
}
