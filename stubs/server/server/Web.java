// Part of the stand-in server (see StandInServer): stands in for the forums website (W: forum index,
// forum pages, topic pages, viewtopic.php, search page and the Atom feed read by the keyword alerts),
// the main website (S: e-mail alerts page, deal/flyer/article pages, outbound store links) and the image
// hosts (I: any path under /img/ answers a solid-colour PNG generated here, no download).
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import static server.Json.integer;
import static server.Json.obj;
import static server.Json.objs;
import static server.Json.str;

final class Web {
    /** Atom feed of forum 9 (any forum id works: /w/feed/forum-{id}.xml). Relative to the server root. */
    static final String FEED_PATH_FORUM_9 = "/w/feed/forum-9.xml";
    /** E-mail alerts page on the main website, relative to the server root. */
    static final String EMAIL_ALERTS_PATH = "/s/email-alerts/";
    /** Forum search page, relative to the server root; takes ?keywords=... */
    static final String SEARCH_PATH = "/w/search.php";

    private static final DateTimeFormatter HUMAN =
            DateTimeFormatter.ofPattern("EEE MMM dd, yyyy h:mm a", Locale.ENGLISH).withZone(ZoneOffset.UTC);
    private static final Pattern FORUM_PATH = Pattern.compile("^/.*-f(\\d+)$");
    private static final Pattern TOPIC_PATH = Pattern.compile("^/.*-(\\d+)$");
    private static final Pattern FEED_PATH = Pattern.compile("^/feed/forum-(\\d+)\\.xml$");

    private final StandInServer s;

    Web(StandInServer s) {
        this.s = s;
    }

    // ------------------------------------------------------------------ helpers

    private StandInServer.Reply html(int status, String title, String body) {
        String page = "<!DOCTYPE html>\n<html lang=\"en\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:12px}blockquote{border-left:3px solid #ccc;margin:6px 0;padding-left:8px}"
                + ".post{border-bottom:1px solid #ddd;padding:8px 0}.meta{color:#666;font-size:small}</style></head>\n<body>\n"
                + body + "\n</body></html>\n";
        return new StandInServer.Reply(status, "text/html; charset=utf-8",
                page.replace("{{base}}", s.baseUrl()).getBytes(StandardCharsets.UTF_8), "no-cache");
    }

    StandInServer.Reply notFoundPage(String what) {
        return html(404, "Not found", "<h1>Not found</h1><p>" + esc(what) + "</p>");
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String w() {
        return s.baseUrl() + "/w";
    }

    private String userName(int id) {
        Map<String, Object> u = s.users.get(id);
        return u == null ? "guest" : str(u, "username");
    }

    private String topicLink(Map<String, Object> t) {
        return "<a href=\"" + w() + str(t, "web_path") + "\">" + esc(str(t, "title")) + "</a>";
    }

    private Map<String, Object> forum(int id) {
        for (Map<String, Object> f : s.forums) if (integer(f, "forum_id") == id) return f;
        return null;
    }

    // ================================================================== W: forums website

    StandInServer.Reply forumsSite(String path, Map<String, String> q) {
        if (path.isEmpty() || path.equals("/index.php")) return forumIndex();
        if (path.equals("/viewtopic.php")) {
            Map<String, Object> t = s.topic(StandInServer.intParam(q, "t", 0));
            return t == null ? notFoundPage("The requested topic does not exist.") : topicPage(t, q);
        }
        if (path.equals("/viewforum.php")) return forumPage(StandInServer.intParam(q, "f", 0), q);
        if (path.equals("/search.php")) return searchPage(q.getOrDefault("keywords", q.getOrDefault("q", "")));
        Matcher m = FEED_PATH.matcher(path);
        if (m.matches()) return feed(Integer.parseInt(m.group(1)));
        m = FORUM_PATH.matcher(path);
        if (m.matches()) return forumPage(Integer.parseInt(m.group(1)), q);
        m = TOPIC_PATH.matcher(path);
        if (m.matches() && m.group(1).length() < 10) {
            Map<String, Object> t = s.topic(Integer.parseInt(m.group(1)));
            if (t != null) return topicPage(t, q);
        }
        return notFoundPage("No such page on the forums: " + path);
    }

    private StandInServer.Reply forumIndex() {
        StringBuilder b = new StringBuilder("<h1>Forums</h1><ul>");
        for (Map<String, Object> f : s.forums) {
            int n = 0;
            for (Map<String, Object> t : s.topics) if (integer(t, "forum_id") == integer(f, "forum_id")) n++;
            b.append("<li><a href=\"").append(w()).append(str(f, "web_path")).append("\">").append(esc(str(f, "name")))
                    .append("</a> <span class=\"meta\">").append(n).append(" topics</span></li>");
        }
        b.append("</ul><form action=\"").append(w()).append("/search.php\" method=\"get\">")
                .append("<input name=\"keywords\" placeholder=\"Search topics\"><button>Search</button></form>");
        return html(200, "Forums", b.toString());
    }

    private StandInServer.Reply forumPage(int forumId, Map<String, String> q) {
        Map<String, Object> f = forum(forumId);
        if (f == null) return notFoundPage("The requested forum does not exist.");
        Map<String, String> tq = new java.util.LinkedHashMap<>();
        tq.put("forum_id", String.valueOf(forumId));
        tq.put("sort_field", "last_post_date");
        List<Map<String, Object>> all = s.sortedTopics(tq);
        int perPage = 30;
        int pg = Math.max(1, StandInServer.intParam(q, "page", 1));
        StringBuilder b = new StringBuilder("<h1>" + esc(str(f, "name")) + "</h1><ul>");
        for (Map<String, Object> t : StandInServer.page(all, pg, perPage)) {
            String label = integer(t, "status") == 2 ? "Announcement: " : integer(t, "status") == 1 ? "Sticky: " : "";
            b.append("<li>").append(label).append(topicLink(t)).append(" <span class=\"meta\">score ")
                    .append(StandInServer.score(t)).append(", ")
                    .append(Math.max(0, s.postsByTopic.get(integer(t, "topic_id")).size() - 1)).append(" replies, by ")
                    .append(esc(userName(integer(t, "author_id")))).append("</span></li>");
        }
        b.append("</ul>");
        int pages = (all.size() + perPage - 1) / perPage;
        if (pg < pages) b.append("<p><a href=\"").append(w()).append(str(f, "web_path")).append("?page=").append(pg + 1).append("\">Next page</a></p>");
        b.append("<p><a href=\"").append(w()).append("/\">All forums</a></p>");
        return html(200, str(f, "name"), b.toString());
    }

    private StandInServer.Reply topicPage(Map<String, Object> t, Map<String, String> q) {
        List<Map<String, Object>> ps = s.postsByTopic.get(integer(t, "topic_id"));
        int perPage = 20;
        int pg = Math.max(1, StandInServer.intParam(q, "page", 1));
        StringBuilder b = new StringBuilder("<h1>" + esc(str(t, "title")) + "</h1>");
        Object offer = t.get("offer");
        if (offer != null) {
            Map<String, Object> o = obj(offer);
            b.append("<p class=\"meta\">").append(esc(str(o, "dealer_name"))).append(" ").append(esc(str(o, "price")))
                    .append(" ").append(esc(str(o, "savings"))).append(" <a href=\"").append(str(o, "url")).append("\">Deal link</a></p>");
        }
        List<Map<String, Object>> onPage = StandInServer.page(ps, pg, perPage);
        int n = (pg - 1) * perPage;
        for (Map<String, Object> p : onPage) {
            n++;
            b.append("<div class=\"post\" id=\"p").append(str(p, "post_id")).append("\"><div class=\"meta\">#").append(n).append(" ")
                    .append(esc(userName(integer(p, "author_id")))).append(" &middot; ")
                    .append(HUMAN.format(StandInServer.time(p, "post_time"))).append("</div>")
                    .append(str(p, "body")).append("</div>\n");
        }
        if (pg * perPage < ps.size()) {
            b.append("<p><a href=\"").append(w()).append(str(t, "web_path")).append("?page=").append(pg + 1).append("\">Next page</a></p>");
        }
        Map<String, Object> f = forum(integer(t, "forum_id"));
        if (f != null) b.append("<p><a href=\"").append(w()).append(str(f, "web_path")).append("\">Back to ").append(esc(str(f, "name"))).append("</a></p>");
        return html(200, str(t, "title"), b.toString());
    }

    private StandInServer.Reply searchPage(String keywords) {
        StringBuilder b = new StringBuilder("<h1>Search</h1><form action=\"" + w() + "/search.php\" method=\"get\">"
                + "<input name=\"keywords\" value=\"" + esc(keywords) + "\"><button>Search</button></form>");
        if (!keywords.isBlank()) {
            Map<String, String> tq = new java.util.LinkedHashMap<>();
            tq.put("sort_field", "last_post_date");
            int hits = 0;
            StringBuilder list = new StringBuilder("<ul>");
            for (Map<String, Object> t : s.sortedTopics(tq)) {
                StringBuilder text = new StringBuilder(str(t, "title"));
                for (Map<String, Object> p : s.postsByTopic.get(integer(t, "topic_id"))) text.append(' ').append(str(p, "body"));
                if (StandInServer.matchesWords(keywords, text.toString())) {
                    hits++;
                    list.append("<li>").append(topicLink(t)).append("</li>");
                }
            }
            list.append("</ul>");
            b.append("<p>").append(hits).append(" matching topics for &ldquo;").append(esc(keywords)).append("&rdquo;</p>").append(list);
        }
        return html(200, "Search", b.toString());
    }

    /** Atom feed of a forum's topics, newest first; entry id = .../viewtopic.php?t=ID (the app reads "t"). */
    private StandInServer.Reply feed(int forumId) {
        Map<String, Object> f = forum(forumId);
        if (f == null) return notFoundPage("No feed for forum " + forumId);
        Map<String, String> tq = new java.util.LinkedHashMap<>();
        tq.put("forum_id", String.valueOf(forumId));
        tq.put("topic_type", "normal");
        tq.put("sort_field", "topic_start_date");
        List<Map<String, Object>> ts = s.sortedTopics(tq);
        String self = s.baseUrl() + "/w/feed/forum-" + forumId + ".xml";
        Instant updated = Instant.EPOCH;
        for (Map<String, Object> t : ts) {
            Instant u = s.lastPostTime(t);
            if (u.isAfter(updated)) updated = u;
        }
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<feed xmlns=\"http://www.w3.org/2005/Atom\" xml:lang=\"en-gb\">\n");
        b.append("<link rel=\"self\" type=\"application/atom+xml\" href=\"").append(self).append("\"/>\n");
        b.append("<title>").append(esc(str(f, "name"))).append("</title>\n");
        b.append("<link href=\"").append(w()).append(str(f, "web_path")).append("\"/>\n");
        b.append("<updated>").append(updated).append("</updated>\n<id>").append(self).append("</id>\n");
        for (Map<String, Object> t : ts) {
            List<Map<String, Object>> ps = s.postsByTopic.get(integer(t, "topic_id"));
            String author = userName(integer(t, "author_id"));
            String first = ps.isEmpty() ? "" : str(ps.get(0), "body").replace("{{base}}", s.baseUrl());
            String content = first + "<p>Statistics: Posted by " + esc(author) + " &mdash; "
                    + HUMAN.format(StandInServer.time(t, "post_time")) + " &mdash; Replies " + Math.max(0, ps.size() - 1)
                    + " &mdash; Views " + integer(t, "total_views") + "</p>";
            b.append("<entry>\n<author><name>").append(esc(author)).append("</name></author>\n")
                    .append("<updated>").append(s.lastPostTime(t)).append("</updated>\n")
                    .append("<published>").append(str(t, "post_time")).append("</published>\n")
                    .append("<id>").append(w()).append("/viewtopic.php?t=").append(integer(t, "topic_id")).append("</id>\n")
                    .append("<link href=\"").append(w()).append(str(t, "web_path")).append("\"/>\n")
                    .append("<title type=\"html\">").append(esc(str(t, "title"))).append("</title>\n")
                    .append("<category term=\"").append(esc(str(f, "name"))).append("\" scheme=\"").append(w()).append(str(f, "web_path")).append("\" label=\"")
                    .append(esc(str(f, "name"))).append("\"/>\n")
                    .append("<content type=\"html\" xml:base=\"").append(w()).append(str(t, "web_path")).append("\">")
                    .append(esc(content)).append("</content>\n</entry>\n");
        }
        b.append("</feed>\n");
        return new StandInServer.Reply(200, "application/atom+xml; charset=utf-8",
                b.toString().replace("{{base}}", s.baseUrl()).getBytes(StandardCharsets.UTF_8), "no-cache");
    }

    // ================================================================== S: main website

    StandInServer.Reply mainSite(String path, Map<String, String> q) {
        String[] seg = path.isEmpty() ? new String[0] : path.substring(1).split("/");
        if (seg.length == 0) {
            return html(200, "Deals", "<h1>Deals, flyers and forums</h1><ul>"
                    + "<li><a href=\"" + s.baseUrl() + EMAIL_ALERTS_PATH + "\">E-mail alerts</a></li>"
                    + "<li><a href=\"" + w() + "/\">Forums</a></li></ul>");
        }
        if (seg.length == 1 && seg[0].equals("email-alerts")) return emailAlerts(q);
        // An outbound store link on the real site leads to the store's own page. This stub never
        // leaves the server: it answers with a placeholder page that shows the rest of the path,
        // here `seg[1]`, escaped.
        if (seg[0].equals("go")) {
            String what = seg.length > 1 ? seg[1] : "";
            return html(200, "Store page", "<h1>Store page</h1><p>This stands in for the store's own page (<code>"
                    + esc(what) + "</code>).</p>");
        }
        if (seg.length == 3 && seg[0].equals("deal")) {
            for (Map<String, Object> o : s.offers) {
                if (str(o, "slug").equals(seg[2])) {
                    return html(200, str(o, "title_en"), "<h1>" + esc(str(o, "title_en")) + "</h1><p class=\"meta\">"
                            + esc(s.dealerName(integer(o, "dealer_id"))) + " " + esc(str(o, "price")) + " " + esc(str(o, "savings"))
                            + "</p>" + str(o, "body") + "<p><a href=\"" + str(o, "url") + "\">Get this deal</a></p>");
                }
            }
        }
        if (seg[0].equals("flyers")) {
            for (Map<String, Object> f : s.flyers) {
                String wp = str(f, "web_path");
                if (wp.replaceAll("/+$", "").equals(path)) {
                    StringBuilder b = new StringBuilder("<h1>" + esc(s.dealerName(integer(f, "dealer_id"))) + ": " + esc(str(f, "title")) + "</h1>");
                    for (Map<String, Object> pg : objs(f.get("pages"))) {
                        int id = integer(pg, "image_id");
                        b.append("<p><img width=\"320\" src=\"").append(s.baseUrl()).append("/img/cms/").append(idPath(id))
                                .append(id).append("_original.jpg\" alt=\"page\"></p>");
                    }
                    return html(200, str(f, "title"), b.toString());
                }
            }
        }
        if ((seg.length == 2 && seg[0].equals("feature")) || (seg.length == 5 && seg[0].equals("latest-news"))) {
            String slug = seg[seg.length - 1];
            for (Map<String, Object> a : s.articles) {
                if (str(a, "slug").equals(slug)) {
                    List<Object> body = Json.list(a.get("body"));
                    return html(200, str(a, "title"), body.isEmpty() ? "<h1>" + esc(str(a, "title")) + "</h1>" : String.valueOf(body.get(0)));
                }
            }
        }
        return notFoundPage("No such page: " + path);
    }

    private StandInServer.Reply emailAlerts(Map<String, String> q) {
        StringBuilder b = new StringBuilder("<h1>E-mail alerts</h1>");
        // The "Saved" notice is built only from the query parameters. Unlike the real alerts page,
        // which keeps the alert so that matching deals can later be e-mailed, this stub stores
        // nothing and sends no e-mail.
        if (q.containsKey("email")) {
            b.append("<p class=\"saved\">Saved: alerts for ").append(esc(q.getOrDefault("keywords", "")))
                    .append(" will be sent to ").append(esc(q.get("email"))).append(".</p>");
        }
        b.append("<p>Get an e-mail when a new deal matches your keywords or stores.</p>")
                .append("<form action=\"").append(s.baseUrl()).append(EMAIL_ALERTS_PATH).append("\" method=\"get\">")
                .append("<p><label>E-mail <input type=\"email\" name=\"email\"></label></p>")
                .append("<p><label>Keywords <input name=\"keywords\"></label></p><p>Stores:</p><ul>");
        for (Map<String, Object> d : s.dealers.values()) {
            b.append("<li><label><input type=\"checkbox\" name=\"dealer\" value=\"").append(str(d, "dealer_id")).append("\"> ")
                    .append(esc(str(d, "name_en"))).append("</label></li>");
        }
        b.append("</ul><p><button>Save alert</button></p></form>");
        return html(200, "E-mail alerts", b.toString());
    }

    /** The app's image path for an id: zero-padded to a multiple of 3 digits, split in groups of 3 ("000/123/456/"). */
    static String idPath(int id) {
        String d = String.valueOf(id);
        if (d.length() % 3 == 0) d = "000" + d;
        while (d.length() % 3 != 0) d = "0" + d;
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < d.length(); k += 3) b.append(d, k, k + 3).append('/');
        return b.toString();
    }

    // ================================================================== I: image hosts

    private static final Pattern TILE = Pattern.compile(".*~\\d+-\\d+-(\\d+)-(\\d+)_tile\\.\\w+$");
    private static final Pattern SIZED = Pattern.compile(".*/(\\d+)x(\\d+)(?:~[^/]*)?_[A-Za-z_]+\\.\\w+$");
    private static final Pattern ORIGINAL = Pattern.compile(".*/(\\d+)_original\\.\\w+$");

    /** Any path: a solid-colour PNG, sized from the path (tiles, WxH_mode, known image ids), colour from the path hash. */
    StandInServer.Reply image(String path) {
        int w = 320, h = 240;
        Matcher m;
        if ((m = TILE.matcher(path)).matches()) {
            w = Integer.parseInt(m.group(1));
            h = Integer.parseInt(m.group(2));
        } else if ((m = SIZED.matcher(path)).matches()) {
            w = Integer.parseInt(m.group(1));
            h = Integer.parseInt(m.group(2));
        } else if ((m = ORIGINAL.matcher(path)).matches() && m.group(1).length() < 10) {
            int[] size = s.imageSizes.get(Integer.parseInt(m.group(1)));
            if (size != null) {
                w = size[0];
                h = size[1];
            } else {
                w = 400;
                h = 400;
            }
        } else if (path.contains("/avatars/")) {
            w = 96;
            h = 96;
        }
        w = Math.max(1, Math.min(w, 2048));
        h = Math.max(1, Math.min(h, 2048));
        int hash = path.hashCode();
        int rgb = pastel(hash);
        return new StandInServer.Reply(200, "image/png", png(w, h, rgb), "public, max-age=86400");
    }

    /** A light colour picked by hash (hue wheel at fixed lightness). */
    static int pastel(int hash) {
        double hue = Math.floorMod(hash >>> 8, 360);
        double[] c = new double[3];
        for (int k = 0; k < 3; k++) {
            double h = (hue / 60.0 + 4 - 2 * k) % 6;  // 4, 2, 0 -> red, green, blue phases
            double v = Math.max(0, Math.min(1, Math.abs(h - 3) - 1));
            c[k] = 0.62 + 0.33 * v;
        }
        return ((int) (c[0] * 255) << 16) | ((int) (c[1] * 255) << 8) | (int) (c[2] * 255);
    }

    /** A minimal valid PNG (8-bit RGB, one IDAT) of one colour, built with java.util.zip. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            Deflater deflater = new Deflater(Deflater.BEST_SPEED);
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw, deflater)) {
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            deflater.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = new byte[13];
            putInt(ihdr, 0, w);
            putInt(ihdr, 4, h);
            ihdr[8] = 8;  // bit depth
            ihdr[9] = 2;  // colour type RGB
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c);
    }
}
