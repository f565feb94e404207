// Stand-in replacement of the app's own HTTP API, data half: the in-memory store (seeded from
// seed.json) and one handler per API path. Everything is computed from the store: lists, pages,
// counts, likes, collections, rankings and statuses; what the app posts shows in the next answer.
// seed.json: "{api}" stands for the server's base URL, "agoMin" sets a row's time as minutes before
// start, and a store's "daily" array holds its figure for i days ago (rankings sum 1, 7 or 30 days).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Every handler below reads and changes plain HashMaps, HashSets and JsonObjects without its own
 * locking; ApiServer.handle runs each route while holding this Store's monitor, so one request at
 * a time touches them.
 */
final class Store {

    /**
     * The constructor puts a list under every name here, even when seed.json lacks that table, so
     * t.get(name) and all() never return null for these names; any other name gives null.
     */
    private static final String[] TABLES = {"regions", "users", "brands", "stores", "news", "comments", "replies",
            "interchanges", "applyviews", "adverts", "popups", "actions", "leads"};

    /**
     * The server's base URL, ending with "/"; rnVersion uses it to build the absolute download URL
     * of the patch zip that media() serves.
     */
    private final String base;
    /**
     * Table name to rows, kept in insertion order. Handlers change these row objects in place
     * (view counts, statuses, click counters), so a change shows in every later answer.
     */
    private final Map<String, List<JsonObject>> t = new HashMap<>();
    /** "c:<commentId>" / "r:<replyId>" -> ids of the users who like it. */
    private final Map<String, Set<Long>> likes = new HashMap<>();
    /**
     * Keys of the form "<userId>:<brandId>", so user 7 collecting brand 12 stores "7:12"; a set
     * makes collecting twice the same as collecting once.
     */
    private final Set<String> brandCollections = new HashSet<>();
    /**
     * Same "<userId>:<newsId>" key scheme as brandCollections, for collected articles.
     */
    private final Set<String> newsCollections = new HashSet<>();
    /**
     * Taken as is from the seed; Gson's getAsJsonObject gives null when the key is absent, and
     * str() then reads every field as "".
     */
    private final JsonObject appVersion;
    private final JsonObject rnVersion;
    /**
     * One counter for all tables, so ids are unique across the whole store; add() and seed rows
     * without an id pre-increment it, which makes the first one 1001.
     */
    private long nextId = 1000;

    Store(String base) {
        this.base = base;
        // "{api}" is replaced in the raw text before parsing, so it works inside any string value,
        // such as an image URL.
        String text = new String(read(Store.class.getResourceAsStream("/stubserver/seed.json")), StandardCharsets.UTF_8);
        JsonObject seed = new JsonParser().parse(text.replace("{api}", base)).getAsJsonObject();
        // One timestamp for the whole seed, so all agoMin offsets are measured from the same
        // instant and keep their relative order.
        long now = System.currentTimeMillis();
        for (String name : TABLES) {
            List<JsonObject> rows = new ArrayList<>();
            if (seed.has(name)) {
                for (JsonElement e : seed.getAsJsonArray(name)) {
                    JsonObject row = e.getAsJsonObject();
                    stamp(row, now);
                    // Regions are looked up by regionId (see region()), so they are the one table
                    // that gets no generated id.
                    if (!row.has("id") && !name.equals("regions")) row.addProperty("id", ++nextId);
                    // Messages nested in a user's "udesk" array get the same agoMin-to-time
                    // conversion as table rows; readerNum later picks the newest by that time.
                    if (row.has("udesk")) row.getAsJsonArray("udesk").forEach(m -> stamp(m.getAsJsonObject(), now));
                    rows.add(row);
                }
            }
            t.put(name, rows);
        }
        // Seed "likeBy" arrays become the live like sets. The "c:"/"r:" prefix keeps comment 5 and
        // reply 5 apart, and likeSet creates an empty set for every seeded comment and reply even
        // without likeBy.
        for (String kind : new String[]{"comments", "replies"}) {
            for (JsonObject row : t.get(kind)) {
                Set<Long> set = likeSet((kind.equals("comments") ? "c:" : "r:") + num(row, "id"));
                if (row.has("likeBy")) {
                    for (JsonElement u : row.getAsJsonArray("likeBy")) set.add(u.getAsLong());
                }
            }
        }
        appVersion = seed.getAsJsonObject("appVersion");
        rnVersion = seed.getAsJsonObject("rnVersion");
    }

    private static void stamp(JsonObject row, long now) {
        // For example agoMin 90 gives time = now - 5,400,000 ms; an explicit time on the same row
        // is overwritten.
        if (row.has("agoMin")) row.addProperty("time", now - row.get("agoMin").getAsLong() * 60000L);
    }

    void routes(Map<String, Function<ApiServer.Req, Object>> r) {
        // Keys carry no leading "/" because ApiServer strips it. Keys ending in "/" are prefix
        // routes: ApiServer falls back to them when no key matches exactly, and the handler reads
        // its argument from the last path segment.
        r.put("api/advert/list", this::advertList);
        r.put("api/advert/update", this::advertUpdate);
        r.put("api/popup/bannerPopup", this::bannerPopup);
        r.put("api/popup/isClick", this::popupClick);
        r.put("api/sysdict/checkAppUpdate/", this::checkAppUpdate);
        r.put("api/rnversion/android", this::rnVersion);
        r.put("api/brand/info", this::brandInfo);
        r.put("api/brandconfig/appImageList", q -> ok("list", brandOr(q.l("brandId", 0)).get("appImageList")));
        r.put("api/brand/collection", q -> collect(q, true, brandCollections, "brands", q.l("brandId", 0), "品牌不存在"));
        // The id is read from "id" and, when that is missing or not a number, from "brandId",
        // because q.l falls back to its default value.
        r.put("api/brand/cancel_collection", q -> collect(q, false, brandCollections, "brands", q.l("id", q.l("brandId", 0)), "品牌不存在"));
        r.put("api/brand/brand_store_list", this::brandStores);
        r.put("api/brand/brand_ranchise_country", this::brandCountry);
        r.put("api/sysregion/findRegionForBrandStore", this::storeCities);
        r.put("api/sysregion/findByParentId/", this::regionsByParent);
        r.put("api/comment/queryPage", this::commentPage);
        r.put("api/comment/queryInfo", this::replyPage);
        r.put("api/comment/save", this::commentSave);
        r.put("api/comment/update", q -> setStatus(q, "comments"));
        r.put("api/commentreply/save", this::replySave);
        r.put("api/commentreply/update", q -> setStatus(q, "replies"));
        r.put("api/clicklike/save", this::like);
        r.put("api/comment/detail_comment_list", this::questionList);
        r.put("api/comment/my_question", this::myQuestions);
        r.put("api/comment/myQuestionConsultStatus", this::myQuestionConsultStatus);
        r.put("api/comment/myQuestionMessageWaiting", this::myQuestionMessageWaiting);
        r.put("api/messagewaiting/consultStatus", this::consultStatus);
        r.put("api/messagewaiting/leavingMessage", this::leavingMessage);
        r.put("api/frontuser/info", this::frontUser);
        r.put("api/frontuseraction/save", this::actionSave);
        r.put("api/frontuseraction/selectActionBrandList", this::actionBrands);
        r.put("api/udekmessage/readerNum", this::readerNum);
        r.put("api/news/newsDetails", this::newsDetails);
        r.put("api/newsbrand/newsBrandRecommendList", this::newsRecommend);
        r.put("api/news/newsCollection", q -> collect(q, true, newsCollections, "news", q.l("newsId", 0), "文章不存在"));
        r.put("api/news/cleanNewsCollection", q -> collect(q, false, newsCollections, "news", q.l("newsId", 0), "文章不存在"));
        r.put("api/news/headlineSearchList", this::searchTitles);
        r.put("api/news/headlineSearch", this::search);
        r.put("api/news/shopList", this::shopList);
        r.put("api/applyview/searchBrandCityStore", this::brandCityStore);
        r.put("api/applyview/viewDataPermissions", this::viewPermission);
        r.put("api/applyview/save", this::applySave);
        r.put("api/interchange/queryPage", this::exchangeFlat);
        r.put("api/interchange/interchangePage_20190304", this::exchangePosts);
        r.put("api/interchange/interchangeDetail_20190304", this::exchangeReplies);
        r.put("api/interchange/save", this::exchangeSave);
        r.put("api/interchange/update", this::exchangeUpdate);
        r.put("api/interchange/reply_message_list", this::exchangeReplyInbox);
        r.put("api/erp/getTopByReport", this::rankingTop);
        r.put("api/erp/getRowsByReport", this::rankingMine);
    }

    // ---------------------------------------------------------------- JSON and table helpers

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        // Arguments come in key, value pairs, and a trailing key without a value is dropped:
        // o("a", 1, "b") gives {"a":1}. A repeated key keeps its last value. Keys that are not
        // Strings throw ClassCastException.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], j(kv[i + 1]));
        }
        return o;
    }

    /**
     * Converts a Java value to JSON: JSON elements pass through unchanged, collections become
     * arrays element by element, and anything that is not a number or boolean becomes its
     * String.valueOf text.
     */
    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(j(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        // A null object, a missing key or a JSON null all read as "". Primitives give their text,
        // and arrays or objects give their JSON text, which lets brandCountry and others use the
        // result as a map key or a display string.
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String k) {
        try {
            // Parsing through Double accepts "12", "12.0" and "1.2e3"; fractions are cut toward
            // zero ("3.9" gives 3), and empty or non-numeric text gives 0. Null-tolerant like str,
            // so num(byId(...), "status") is 0 for a missing row.
            return (long) Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject ok(Object... kv) {
        // Every success answer starts with code 0 and msg "success"; the caller's pairs are copied
        // after these.
        JsonObject o = o("code", 0, "msg", "success");
        for (Map.Entry<String, JsonElement> e : o(kv).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    static JsonObject fail(int code, String msg, Object... kv) {
        // The extra pairs come first and code and msg are set last, so they win over any code or
        // msg among the pairs. ApiServer also uses this for its 404 and 500 answers.
        JsonObject o = o(kv);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** The answer for a guest where a user is needed; the app shows msg for any code other than 0. */
    private static JsonObject needLogin(Object... kv) {
        return fail(401, "请先登录", kv);
    }

    private List<JsonObject> all(String table) {
        return t.get(table);
    }

    private List<JsonObject> where(String table, Predicate<JsonObject> p) {
        // Returns a new list, so callers may sort or trim it without reordering the table itself.
        return t.get(table).stream().filter(p).collect(Collectors.toList());
    }

    private List<JsonObject> newest(String table, Predicate<JsonObject> p) {
        // Ids only grow as rows are added, so descending id means the most recently added row
        // comes first.
        List<JsonObject> l = where(table, p);
        l.sort(byIdDesc());
        return l;
    }

    private JsonObject byId(String table, long id) {
        // A linear scan that returns the live row rather than a copy, so changes to the result
        // change the table.
        for (JsonObject row : t.get(table)) if (num(row, "id") == id) return row;
        return null;
    }

    private JsonObject region(long id) {
        for (JsonObject row : t.get("regions")) if (num(row, "regionId") == id) return row;
        return null;
    }

    private JsonObject brandOr(long id) {
        JsonObject b = byId("brands", id);
        return b == null ? o("appImageList", new JsonArray()) : b;
    }

    private JsonObject add(String table, JsonObject row) {
        // Any id already in the row is overwritten with the next store-wide id; a time set by the
        // caller is kept.
        row.addProperty("id", ++nextId);
        if (!row.has("time")) row.addProperty("time", System.currentTimeMillis());
        t.get(table).add(row);
        return row;
    }

    private JsonObject user(ApiServer.Req q) {
        // An empty token returns early, so a guest can never match a user row that has no token
        // (str gives "" for it).
        if (q.token.isEmpty()) return null;
        for (JsonObject u : t.get("users")) if (q.token.equals(str(u, "token"))) return u;
        return null;
    }

    private static long uid(JsonObject u) {
        // Guests count as user 0; like sets and ownership checks therefore compare against 0 for
        // them.
        return u == null ? 0 : num(u, "id");
    }

    private Set<Long> likeSet(String key) {
        // Creates and stores an empty set on first lookup, so even reading a like count registers
        // the key.
        return likes.computeIfAbsent(key, k -> new HashSet<>());
    }

    private static <T> List<T> slice(List<T> l, long current, long size) {
        // Pages are 1-based. With 25 rows and size 10, page 3 gives rows 20 to 24 and page 4
        // starts at min(25, 30) = 25, giving an empty page. Returns a subList view of l.
        int from = (int) Math.min(l.size(), Math.max(0, (current - 1) * size));
        return l.subList(from, (int) Math.min(l.size(), from + size));
    }

    private static JsonObject page(List<?> records, long current, long size, long total) {
        // Pages are rounded up: total 25 with size 10 gives (25 + 9) / 10 = 3; a size of 0 or less
        // gives 0 pages instead of dividing by zero.
        return o("records", records, "current", current, "size", size, "total", total,
                "pages", size <= 0 ? 0 : (total + size - 1) / size);
    }

    private static <T> List<T> limit(List<T> l, long n) {
        // The first n rows, clamped: a negative n gives none and Long.MAX_VALUE gives them all, as
        // commentRec relies on for questionList.
        return l.subList(0, (int) Math.min(l.size(), Math.max(0, n)));
    }

    private static Comparator<JsonObject> byIdDesc() {
        return (a, b) -> Long.compare(num(b, "id"), num(a, "id"));
    }

    private static String fmt(long millis) {
        // Formats in the JVM's default time zone; a new SimpleDateFormat per call, as that class
        // is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static int cmpVersion(String a, String b) {
        // Compares dot-separated parts as integers, padding the shorter version with zeros: "2.3"
        // equals "2.3.0" and "2.10" is above "2.9". A non-numeric part counts as 0.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0, r = i < y.length ? parseInt(y[i]) : 0;
            if (p != r) return Integer.compare(p, r);
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] read(InputStream in) {
        // A missing classpath resource arrives as a null stream and gives null, as does a read
        // error; the stream is closed in both cases.
        if (in == null) return null;
        try (InputStream is = in) {
            return is.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- media

    private String patchName() {
        // The zip name carries pkgVersion, so each new patch version gets its own download URL.
        return "rn-patch-" + str(rnVersion, "pkgVersion") + ".zip";
    }

    /** A file under /stubserver/media/, or the JS patch zip built from the seed's rnVersion files. */
    byte[] media(String name) {
        // Only plain file names directly under the media folder are served; ApiServer passes
        // everything after "media/", so a name with "/" or ".." gives null, which it answers with
        // 404.
        if (name.contains("/") || name.contains("..")) return null;
        if (name.equals(patchName())) {
            // The patch zip is rebuilt on each request: each key of rnVersion's "files" object
            // becomes an entry name and its string value the entry's UTF-8 content.
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bo)) {
                for (Map.Entry<String, JsonElement> e : rnVersion.getAsJsonObject("files").entrySet()) {
                    zip.putNextEntry(new ZipEntry(e.getKey()));
                    zip.write(e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            } catch (IOException e) {
                return null;
            }
            return bo.toByteArray();
        }
        // Any other name is looked up as a classpath resource; a missing file gives null and so a
        // 404.
        return read(Store.class.getResourceAsStream("/stubserver/media/" + name));
    }

    // ---------------------------------------------------------------- splash, pop-ups, versions

    /** The splash ads, least shown first (the app shows the first one), so the ads take turns. */
    private Object advertList(ApiServer.Req q) {
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> ads = new ArrayList<>(all("adverts"));
        // Least shown first, ties to the lower id: A (showNum 2, id 5), B (showNum 2, id 3), C
        // (showNum 1) come out as C, B, A. Once advertUpdate raises the shown ad's showNum, it
        // moves back.
        ads.sort(Comparator.comparingLong((JsonObject a) -> num(a, "showNum")).thenComparingLong(a -> num(a, "id")));
        for (JsonObject a : ads) {
            list.add(o("id", num(a, "id"), "imageX", str(a, "imageX"), "type", str(a, "type"), "jumpType", num(a, "jumpType"),
                    "jumpUrl", str(a, "jumpUrl"), "jumpBrand", num(a, "jumpBrand"), "jumpHour", num(a, "jumpHour"),
                    "toUserType", num(a, "toUserType"), "showNum", num(a, "showNum"), "clickNum", num(a, "clickNum")));
        }
        return ok("list", list);
    }

    private Object advertUpdate(ApiServer.Req q) {
        JsonObject a = byId("adverts", q.l("advertId", 0));
        if (a == null) return fail(404, "广告不存在");
        for (String k : new String[]{"showNum", "clickNum"}) {
            // Only counters present in the request change, each by the sent amount but at least 1:
            // showNum=5 adds 5, while showNum=-3 or an empty value adds 1.
            if (q.p.containsKey(k)) a.addProperty(k, num(a, k) + Math.max(1, q.l(k, 1)));
        }
        return ok("showNum", num(a, "showNum"), "clickNum", num(a, "clickNum"));
    }

    /** The first pop-up not shown within its interval (the app sends the last one shown and when, in seconds). */
    private Object bannerPopup(ApiServer.Req q) {
        // All times here are in seconds. popupId defaults to -1, which matches no row id, so a
        // first request skips nothing.
        long now = System.currentTimeMillis() / 1000, last = q.l("lastTime", 0), lastId = q.l("popupId", -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : all("popups")) {
            // Only the pop-up shown last is skipped, and only within its interval: with
            // intervalHours 24 and lastTime an hour ago it is skipped and the next pop-up in seed
            // order is offered. At most one pop-up is returned, or none if all are skipped.
            if (num(p, "id") == lastId && now - last < num(p, "intervalHours") * 3600) continue;
            list.add(o("id", num(p, "id"), "image", str(p, "image"), "jumpType", num(p, "jumpType"),
                    "jumpToUrl", str(p, "jumpToUrl"), "jumpBrand", str(p, "jumpBrand")));
            break;
        }
        return ok("list", list);
    }

    private Object popupClick(ApiServer.Req q) {
        JsonObject p = byId("popups", q.l("id", 0));
        if (p == null) return fail(404, "弹窗不存在");
        // Counts each click; nothing here limits repeated clicks by one user.
        p.addProperty("clickNum", num(p, "clickNum") + 1);
        return ok("clickNum", num(p, "clickNum"));
    }

    private Object checkAppUpdate(ApiServer.Req q) {
        // The version is the last path segment: "api/sysdict/checkAppUpdate/1.2.0" gives "1.2.0".
        // ApiServer strips the trailing "/" from requests, so the bare prefix matches neither
        // exactly nor as a prefix and this handler is reached only with a version segment.
        String version = q.path.substring(q.path.lastIndexOf('/') + 1);
        // remark is 1 when the app's version is below minVersion ("1.9" against "2.0"), and 0 when
        // it is equal or newer; code and string are passed from the seed unchanged.
        int forced = cmpVersion(version, str(appVersion, "minVersion")) < 0 ? 1 : 0;
        return ok("map", o("code", str(appVersion, "code"), "string", str(appVersion, "string"), "remark", forced));
    }

    private Object rnVersion(ApiServer.Req q) {
        // pkgUrl points at this server's own media route, where media() builds the zip whose name
        // patchName() gives.
        return ok("pkgVersion", str(rnVersion, "pkgVersion"), "forceUpdate", str(rnVersion, "forceUpdate"),
                "pkgUrl", base + "media/" + patchName());
    }

    // ---------------------------------------------------------------- brands, stores, regions

    private List<JsonObject> storesOf(long brandId) {
        return where("stores", s -> num(s, "brandId") == brandId);
    }

    private Object brandInfo(ApiServer.Req q) {
        // The brand id comes from the "id" parameter; an unknown id answers 404 before any user
        // lookup.
        JsonObject b = byId("brands", q.l("id", 0));
        if (b == null) return fail(404, "品牌不存在");
        JsonObject me = user(q);
        long id = num(b, "id");
        // Works on a deep copy so that dropping brandPhoto and rewriting fields below does not
        // change the stored row.
        JsonObject brand = b.deepCopy();
        brand.remove("brandPhoto");
        // businessDetailsApp is sent as a string holding its JSON text rather than as a nested
        // value.
        brand.addProperty("businessDetailsApp", b.get("businessDetailsApp").toString());
        List<JsonObject> stores = storesOf(id);
        brand.addProperty("numberOfStores", String.valueOf(stores.size()));
        // Counts distinct cityIds among the brand's stores: stores in cities 10, 10 and 11 give
        // "2". Both figures are strings, derived from the stores table rather than stored on the
        // brand.
        brand.addProperty("coverCity", String.valueOf(stores.stream().map(s -> num(s, "cityId")).distinct().count()));
        // Always false for guests; for a user it checks the "<userId>:<brandId>" key that
        // collect() maintains.
        brand.addProperty("collection", me != null && brandCollections.contains(uid(me) + ":" + id));
        List<JsonObject> commentList = new ArrayList<>();
        // Visible topicType 2 comments of this brand, newest first, each carrying only the content
        // of its visible replies.
        for (JsonObject c : topicComments(id, 2)) {
            commentList.add(o("id", num(c, "id"), "topicType", 2, "content", str(c, "content"), "commentReplys",
                    repliesOf(num(c, "id")).stream().map(r -> o("content", str(r, "content"))).collect(Collectors.toList())));
        }
        brand.add("commentList", j(commentList));
        return ok("brand", brand);
    }

    private Object collect(ApiServer.Req q, boolean on, Set<String> set, String table, long id, String missing) {
        JsonObject me = user(q);
        // The login check comes before the existence check, so a guest gets 401 even for an
        // unknown id. Collecting twice or cancelling a collection that was never made still
        // answers success.
        if (me == null) return needLogin();
        if (byId(table, id) == null) return fail(404, missing);
        if (on) set.add(uid(me) + ":" + id);
        else set.remove(uid(me) + ":" + id);
        return ok("collection", on);
    }

    private Object brandStores(ApiServer.Req q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : storesOf(q.l("id", 0))) {
            // An unknown city gives an empty region name, so the address is then only the store's
            // district.
            JsonObject city = region(num(s, "cityId"));
            list.add(o("id", num(s, "id"), "brandStoreName", str(s, "brandStoreName"), "latitude", str(s, "latitude"),
                    "longitude", str(s, "longitude"), "scopeOfOperation", str(s, "scopeOfOperation"),
                    "doorPhoto", str(s, "doorPhoto"), "address", str(city, "regionName") + str(s, "district")));
        }
        return ok("list", list);
    }

    /** Store counts and centres per province, city and district for the franchise-area map. */
    private Object brandCountry(ApiServer.Req q) {
        // Groups the brand's stores three ways, keyed as text: by the city region's parentId as
        // province (0 when the city is unknown), by cityId, and by adcode. LinkedHashMap keeps the
        // order in which each key is first met.
        Map<String, List<JsonObject>> prov = new LinkedHashMap<>(), city = new LinkedHashMap<>(), dist = new LinkedHashMap<>();
        for (JsonObject s : storesOf(q.l("brandId", 0))) {
            JsonObject c = region(num(s, "cityId"));
            prov.computeIfAbsent(String.valueOf(num(c, "parentId")), k -> new ArrayList<>()).add(s);
            city.computeIfAbsent(String.valueOf(num(s, "cityId")), k -> new ArrayList<>()).add(s);
            dist.computeIfAbsent(str(s, "adcode"), k -> new ArrayList<>()).add(s);
        }
        List<JsonObject> p = new ArrayList<>(), c = new ArrayList<>(), d = new ArrayList<>();
        // The province key is parsed back to look up the province region by that id and use its
        // name.
        prov.forEach((k, l) -> p.add(centre(o("cityName", str(region(Long.parseLong(k)), "regionName")), l)));
        city.forEach((k, l) -> {
            JsonObject r = region(Long.parseLong(k));
            c.add(centre(o("cityName", str(r, "regionName"), "citycode", str(r, "citycode")), l));
        });
        // A district takes its name from the first store in its adcode group.
        dist.forEach((k, l) -> d.add(centre(o("adcode", k, "cityName", str(l.get(0), "district")), l)));
        // All three levels go out together as one element of a one-item list.
        return ok("list", java.util.Collections.singletonList(o("provinces", p, "city", c, "district", d)));
    }

    private static JsonObject centre(JsonObject into, List<JsonObject> stores) {
        // brandNum is the store count, and lat/lng are plain averages of the store coordinates:
        // stores at latitude 30.0 and 31.0 give 30.5. The groups passed in are never empty, so
        // orElse(0) is not reached from brandCountry.
        into.addProperty("brandNum", stores.size());
        into.addProperty("lat", stores.stream().mapToDouble(s -> Double.parseDouble(str(s, "latitude"))).average().orElse(0));
        into.addProperty("lng", stores.stream().mapToDouble(s -> Double.parseDouble(str(s, "longitude"))).average().orElse(0));
        return into;
    }

    private Object storeCities(ApiServer.Req q) {
        List<JsonObject> list = new ArrayList<>();
        // Covers the stores of every brand, not one brand: distinct cityIds in first-seen order,
        // skipping ids with no region row.
        all("stores").stream().map(s -> num(s, "cityId")).distinct().forEach(id -> {
            JsonObject r = region(id);
            if (r != null) list.add(o("regionId", id, "regionName", str(r, "regionName"),
                    "regionNameEn", str(r, "regionNameEn"), "regionShortnameEn", str(r, "regionShortnameEn")));
        });
        return ok("list", list);
    }

    private Object regionsByParent(ApiServer.Req q) {
        // The parent id is the last path segment: ".../findByParentId/0" lists regions whose
        // parentId is 0 or missing. A non-numeric segment also gives 0.
        long parent = parseInt(q.path.substring(q.path.lastIndexOf('/') + 1));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : where("regions", r -> num(r, "parentId") == parent)) {
            list.add(o("regionId", num(r, "regionId"), "regionName", str(r, "regionName"), "regionNameEn", str(r, "regionNameEn")));
        }
        return ok("list", list);
    }

    // ---------------------------------------------------------------- comments, replies, likes, Q&A

    private JsonObject userOr(long id) {
        JsonObject u = byId("users", id);
        return u == null ? o("nickname", "", "photo", "") : u;
    }

    private List<JsonObject> repliesOf(long commentId) {
        // Only visible replies (status 1), oldest first, which is the reverse of the newest-first
        // comment lists.
        List<JsonObject> l = where("replies", r -> num(r, "commentId") == commentId && num(r, "status") == 1);
        l.sort(Comparator.comparingLong(r -> num(r, "id")));
        return l;
    }

    private JsonObject replyRec(JsonObject r, JsonObject me) {
        JsonObject from = userOr(num(r, "fromUid")), to = userOr(num(r, "toUid"));
        Set<Long> liked = likeSet("r:" + num(r, "id"));
        // replyId is null for a reply to the comment itself (stored as 0) and otherwise the target
        // reply's id as a string. clickLike is false for a guest unless user 0 sits in the like
        // set.
        return o("id", num(r, "id"), "commentId", num(r, "commentId"), "replyType", num(r, "replyType"),
                "replyId", num(r, "replyId") == 0 ? null : String.valueOf(num(r, "replyId")), "content", str(r, "content"),
                "fromUid", num(r, "fromUid"), "fromNickname", str(from, "nickname"), "fromThumbImg", str(from, "photo"),
                "toUid", num(r, "toUid"), "toNickname", str(to, "nickname"), "time", num(r, "time"), "status", num(r, "status"),
                "likeNum", liked.size(), "clickLike", liked.contains(uid(me)));
    }

    private List<JsonObject> topicComments(long topicId, long type) {
        // topicType separates what a comment is attached to: commentSave takes 1 and 2 for brands
        // and 3 for articles. Only status 1 rows show, newest first.
        return newest("comments", c -> num(c, "topicId") == topicId && num(c, "topicType") == type && num(c, "status") == 1);
    }

    private JsonObject commentRec(JsonObject c, JsonObject me, long shown) {
        JsonObject from = userOr(num(c, "fromUid"));
        List<JsonObject> replies = repliesOf(num(c, "id"));
        Set<Long> liked = likeSet("c:" + num(c, "id"));
        // replyNum counts all visible replies while commentReplys embeds only the oldest shown of
        // them: with 5 replies and shown 3, replyNum is 5 and three replies are embedded.
        // questionList passes Long.MAX_VALUE to embed all.
        return o("id", num(c, "id"), "topicId", num(c, "topicId"), "topicType", num(c, "topicType"), "content", str(c, "content"),
                "fromUid", num(c, "fromUid"), "fromUname", str(from, "nickname"), "thumbImg", str(from, "photo"),
                "time", num(c, "time"), "status", num(c, "status"), "likeNum", liked.size(), "clickLike", liked.contains(uid(me)),
                "replyNum", replies.size(),
                "commentReplys", limit(replies, shown).stream().map(r -> replyRec(r, me)).collect(Collectors.toList()));
    }

    private Object commentPage(ApiServer.Req q) {
        JsonObject me = user(q);
        // commentId is a cursor, not a page number: the app sends the id of the last comment it
        // holds, and 0 means start from the newest.
        long topicId = q.l("topicId", 0), type = q.l("topicType", 1), cursor = q.l("commentId", 0), size = q.l("sizePage", 10);
        List<JsonObject> visible = topicComments(topicId, type);
        // With a cursor the next page is the comments older than it, because ids grow with time
        // and the list is newest first.
        List<JsonObject> rest = cursor > 0 ? visible.stream().filter(c -> num(c, "id") < cursor).collect(Collectors.toList()) : visible;
        List<JsonObject> hot = new ArrayList<>();
        // Hot comments are sent only with the first page: at least 2 likes, most liked first,
        // newer first on a tie, at most 3. Likes of 5 (id 20), 2 (id 30), 2 (id 25) and 1 give ids
        // 20, 30, 25. They are also left in the normal page.
        if (cursor <= 0) {
            hot = visible.stream().filter(c -> likeSet("c:" + num(c, "id")).size() >= 2)
                    .sorted(Comparator.comparingInt((JsonObject c) -> -likeSet("c:" + num(c, "id")).size()).thenComparing(byIdDesc()))
                    .limit(3).collect(Collectors.toList());
        }
        return ok("hotCommentPage", o("records", hot.stream().map(c -> commentRec(c, me, 3)).collect(Collectors.toList())),
                "page", o("records", limit(rest, size).stream().map(c -> commentRec(c, me, 3)).collect(Collectors.toList()),
                        "total", visible.size(), "size", size));
    }

    private Object replyPage(ApiServer.Req q) {
        JsonObject me = user(q);
        JsonObject c = byId("comments", q.l("commentId", 0));
        // A reply list of a deleted or missing comment answers 404 instead of an empty page.
        if (c == null || num(c, "status") != 1) return fail(404, "该评论已删除");
        long cursor = q.l("commentReplyId", 0), size = q.l("sizePage", 10);
        List<JsonObject> replies = repliesOf(num(c, "id"));
        // Replies run oldest first, so here the cursor keeps the replies with a larger id, which
        // are newer than the last one the app holds.
        List<JsonObject> after = replies.stream().filter(r -> num(r, "id") > cursor).collect(Collectors.toList());
        return ok("page", o("records", limit(after, size).stream().map(r -> replyRec(r, me)).collect(Collectors.toList()),
                "total", replies.size(), "size", size));
    }

    private Object commentSave(ApiServer.Req q) {
        JsonObject me = user(q);
        if (me == null) return needLogin();
        long type = q.l("topicType", 0), topicId = q.l("topicId", 0);
        String content = q.s("content");
        if (content.isEmpty()) return fail(400, "内容不能为空");
        // An article must exist with status 1; num on a missing row is 0, so an unknown article
        // fails too. Types 1 and 2 need an existing brand, and any other type is refused.
        boolean topic = type == 3 ? num(byId("news", topicId), "status") == 1
                : (type == 1 || type == 2) && byId("brands", topicId) != null;
        if (!topic) return fail(404, "内容不存在");
        // New comments are visible at once (status 1) and come back in the shape of commentPage's
        // records, so the app can insert one without reloading.
        JsonObject c = add("comments", o("topicType", type, "topicId", topicId, "fromUid", uid(me), "content", content, "status", 1));
        return ok("comment", commentRec(c, me, 3));
    }

    private Object replySave(ApiServer.Req q) {
        JsonObject me = user(q);
        if (me == null) return needLogin();
        JsonObject c = byId("comments", q.l("commentId", 0));
        if (c == null || num(c, "status") != 1) return fail(404, "该评论已删除");
        String content = q.s("content");
        if (content.isEmpty()) return fail(400, "内容不能为空");
        // By default a reply goes to the comment's author; any replyType other than 2 is stored as
        // sent but still addresses that author.
        long type = q.l("replyType", 1), replyId = 0, toUid = num(c, "fromUid");
        // Type 2 answers another reply: that reply must still be visible, and its author becomes
        // toUid. If user 9 answers reply 1005 by user 4, the row stores replyId 1005 and toUid 4.
        if (type == 2) {
            JsonObject target = byId("replies", q.l("replyId", 0));
            if (target == null || num(target, "status") != 1) return fail(404, "该回复已删除");
            replyId = num(target, "id");
            toUid = num(target, "fromUid");
        }
        JsonObject r = add("replies", o("commentId", num(c, "id"), "replyType", type, "replyId", replyId,
                "fromUid", uid(me), "toUid", toUid, "content", content, "status", 1));
        return ok("commentReply", replyRec(r, me));
    }

    /** Delete (status -1) or other status change of one's own comment or reply. */
    private Object setStatus(ApiServer.Req q, String table) {
        // status defaults to -1 when not sent. Only the author may change a row, and any other
        // value (1 restores) is stored as given; the lists above show only status 1.
        JsonObject me = user(q);
        if (me == null) return needLogin();
        JsonObject row = byId(table, q.l("id", 0));
        if (row == null) return fail(404, "内容不存在");
        if (num(row, "fromUid") != uid(me)) return fail(403, "只能删除自己的内容");
        row.addProperty("status", q.l("status", -1));
        return ok();
    }

    /** Like toggle: type 1/3 a comment (brand/news), 2/4 a reply. */
    private Object like(ApiServer.Req q) {
        JsonObject me = user(q);
        if (me == null) return needLogin();
        // Odd types are comments and even types are replies: 1 and 3 read the "c:" set, 2 and 4
        // the "r:" set.
        boolean reply = q.l("type", 1) % 2 == 0;
        // The target id always comes from commentId, even when it names a reply.
        long id = q.l("commentId", 0);
        if (byId(reply ? "replies" : "comments", id) == null) return fail(404, "内容不存在");
        Set<Long> set = likeSet((reply ? "r:" : "c:") + id);
        // Set.remove reports whether the user had liked it, which gives the toggle: if user 7 is
        // not among 2 likers, he is added, giving likeNum 3 and clickLike true; a second call
        // removes him again.
        boolean now = !set.remove(uid(me));
        if (now) set.add(uid(me));
        return ok("clickLike", now, "likeNum", set.size());
    }

    private Object questionList(ApiServer.Req q) {
        JsonObject me = user(q);
        // Page-number pagination, unlike commentPage's cursor: currentPage starts at 1 and
        // anything lower is raised to 1. topicType defaults to 2.
        long brandId = q.l("id", 0), type = q.l("topicType", 2), current = Math.max(1, q.l("currentPage", 1)), size = q.l("sizePage", 10);
        List<JsonObject> l = topicComments(brandId, type);
        List<JsonObject> recs = slice(l, current, size).stream().map(c -> commentRec(c, me, Long.MAX_VALUE)).collect(Collectors.toList());
        return ok("data", page(recs, current, size, l.size()));
    }

    private List<JsonObject> myQuestionRows(JsonObject me) {
        // Keeps every status from 0 up, so only negative statuses, such as the -1 of a delete,
        // leave the user's question list.
        return newest("comments", c -> num(c, "topicType") == 2 && num(c, "fromUid") == uid(me) && num(c, "status") >= 0);
    }

    private Object myQuestions(ApiServer.Req q) {
        JsonObject me = user(q);
        long current = Math.max(1, q.l("currentPage", 1));
        // Guests get 401 together with an empty page, so code that reads data still finds records,
        // total and pages. The page size is fixed at 10.
        if (me == null) return needLogin("data", page(new ArrayList<>(), current, 10, 0));
        List<JsonObject> l = myQuestionRows(me), recs = new ArrayList<>();
        for (JsonObject c : slice(l, current, 10)) {
            JsonObject b = byId("brands", num(c, "topicId"));
            recs.add(o("id", num(c, "id"), "content", str(c, "content"), "time", num(c, "time"), "topicId", num(c, "topicId"),
                    "topicName", str(b, "brandName"), "brandLogo", b == null ? null : str(b, "brandLogo"),
                    "commentReplys", repliesOf(num(c, "id")).stream().map(r -> replyRec(r, me)).collect(Collectors.toList())));
        }
        return ok("data", page(recs, current, 10, l.size()));
    }

    private boolean hasLead(JsonObject me, Predicate<JsonObject> p) {
        // Any lead of this user that also passes p; guests compare against user 0.
        return all("leads").stream().anyMatch(l -> num(l, "userId") == uid(me) && p.test(l));
    }

    /** The consult prompt shows while the user has questions and has not yet asked to be contacted about them. */
    private Object myQuestionConsultStatus(ApiServer.Req q) {
        JsonObject me = user(q);
        if (me == null) return needLogin("isShow", false);
        // False for a user without questions or with a "question" lead; the lead is added by
        // myQuestionMessageWaiting.
        return ok("isShow", !myQuestionRows(me).isEmpty() && !hasLead(me, l -> str(l, "kind").equals("question")));
    }

    private Object myQuestionMessageWaiting(ApiServer.Req q) {
        JsonObject me = user(q);
        if (me == null) return needLogin("isShow", false);
        List<JsonObject> mine = myQuestionRows(me);
        // Adds a "question" lead on every call, so repeats add more rows. The brand is that of the
        // newest question, because myQuestionRows is newest first, or 0 when there is none. After
        // this, myQuestionConsultStatus answers false.
        add("leads", o("userId", uid(me), "consultBrandId", mine.isEmpty() ? 0 : num(mine.get(0), "topicId"),
                "kind", "question", "link", "我的提问", "resource", "3", "remark", "我的提问"));
        return ok("isShow", false);
    }

    // ---------------------------------------------------------------- leads and user

    private Object consultStatus(ApiServer.Req q) {
        JsonObject me = user(q);
        if (me == null) return needLogin("show", false);
        long brandId = q.l("consultBrandId", 0);
        // Shows the consult prompt until this user has a "consult" lead for this brand;
        // leavingMessage creates that lead, so the next check turns false.
        return ok("show", !hasLead(me, l -> str(l, "kind").equals("consult") && num(l, "consultBrandId") == brandId));
    }

    private Object leavingMessage(ApiServer.Req q) {
        JsonObject me = user(q);
        if (me == null) return needLogin();
        long brandId = q.l("consultBrandId", 0);
        // Only a known brand takes a lead; the user's mobile number is copied from the user row
        // rather than taken from the request.
        if (byId("brands", brandId) == null) return fail(404, "品牌不存在");
        JsonObject l = add("leads", o("userId", uid(me), "kind", "consult", "consultBrandId", brandId, "link", q.s("link"),
                "resource", q.s("resource"), "remark", q.s("remark"), "mobile", str(me, "mobile")));
        return ok("id", num(l, "id"));
    }

    /** A guest gets an empty profile: the callers read frontUser without checking code. */
    private Object frontUser(ApiServer.Req q) {
        JsonObject me = user(q);
        if (me == null) return needLogin("frontUser", new JsonObject());
        // formatCreateTime is the user row's createTime passed through as text; no formatting is
        // applied here.
        return ok("frontUser", o("id", uid(me), "fullName", str(me, "fullName"), "qq", str(me, "qq"), "mobile", str(me, "mobile"),
                "openId", str(me, "openId"), "email", str(me, "email"), "resource", str(me, "resource"),
                "sourceChannel", str(me, "sourceChannel"), "formatCreateTime", str(me, "createTime")));
    }

    private Object actionSave(ApiServer.Req q) {
        JsonObject me = user(q);
        if (me == null) return needLogin();
        // brandId is 0 when not sent; actionBrands later skips actions whose brand does not exist.
        JsonObject a = add("actions", o("userId", uid(me), "code", q.s("code"), "brandId", q.l("brandId", 0)));
        return ok("id", num(a, "id"));
    }

    /** The brands the user acted on (UserAction.Burialpoint), newest first, one row per brand. */
    private Object actionBrands(ApiServer.Req q) {
        JsonObject me = user(q);
        if (me == null) return needLogin("frontUserEntityList", new JsonArray());
        List<JsonObject> acts = where("actions", a -> num(a, "userId") == uid(me));
        // Newest time first, and on equal times the later-added action first.
        acts.sort(Comparator.comparingLong((JsonObject a) -> -num(a, "time")).thenComparing(byIdDesc()));
        Set<Long> seen = new HashSet<>();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : acts) {
            JsonObject b = byId("brands", num(a, "brandId"));
            // seen.add is false for a brand met before, so each brand keeps only its newest
            // action. Unknown brands are skipped before they reach seen.
            if (b == null || !seen.add(num(a, "brandId"))) continue;
            // userActionId is the action code as an integer, 0 when the code is not numeric; both
            // time fields carry the same formatted text.
            list.add(o("id", num(a, "id"), "frontUserId", uid(me), "userActionId", parseInt(str(a, "code")), "brandId", num(a, "brandId"),
                    "actionSourceChannel", str(me, "sourceChannel"), "actionResource", str(me, "resource"),
                    "createTime", fmt(num(a, "time")), "createTimeFormatter", fmt(num(a, "time")), "brandName", str(b, "brandName")));
        }
        return ok("frontUserEntityList", list);
    }

    private Object readerNum(ApiServer.Req q) {
        JsonObject me = user(q);
        if (me == null) return needLogin();
        JsonArray msgs = me.has("udesk") ? me.getAsJsonArray("udesk") : new JsonArray();
        int unread = 0;
        JsonObject last = null;
        // Counts messages whose read flag is false and keeps the newest as last; on equal times
        // the first one stays, because the test is a strict >.
        for (JsonElement e : msgs) {
            JsonObject m = e.getAsJsonObject();
            if (!m.get("read").getAsBoolean()) unread++;
            if (last == null || num(m, "time") > num(last, "time")) last = m;
        }
        // With no messages, last is null and the answer carries "" content, time 0 and an empty
        // id.
        return ok("udekMessage", o("readerNum", unread, "udekContent", str(last, "content"),
                "sentTime", num(last, "time"), "udekMessageId", str(last, "id")));
    }

    // ---------------------------------------------------------------- news

    private Object newsDetails(ApiServer.Req q) {
        JsonObject n = byId("news", q.l("id", 0));
        if (n == null) return fail(404, "文章不存在");
        JsonObject me = user(q);
        // An article that is not live answers success with only id, status and title, and its view
        // count does not change.
        if (num(n, "status") != 1) return ok("news", o("id", num(n, "id"), "status", num(n, "status"), "newsTitle", str(n, "newsTitle")));
        // Every detail view of a live article raises its stored viewCount by one before the answer
        // is built, so the answer shows the new count.
        n.addProperty("viewCount", num(n, "viewCount") + 1);
        JsonObject b = byId("brands", num(n, "brandId"));
        return ok("news", o("id", num(n, "id"), "status", 1, "newsTitle", str(n, "newsTitle"), "appNewsType", str(n, "appNewsType"),
                "content", str(n, "content"), "coverdUrl", str(n, "coverdUrl"), "videoUrl", str(n, "videoUrl"),
                "time", num(n, "time"), "viewCount", num(n, "viewCount"),
                "brandId", b == null ? null : String.valueOf(num(b, "id")), "brandName", b == null ? null : str(b, "brandName"),
                "brandLogo", b == null ? null : str(b, "brandLogo"), "brandJoiningFee", b == null ? 0 : num(b, "joiningFee"),
                "shareTitle", str(n, "shareTitle"), "shareContent", str(n, "shareContent"), "shareImg", str(n, "shareImg"),
                "collection", me != null && newsCollections.contains(uid(me) + ":" + num(n, "id"))));
    }

    private Object newsRecommend(ApiServer.Req q) {
        JsonObject n = byId("news", q.l("newsId", 0));
        List<JsonObject> list = new ArrayList<>();
        // Brands come in the article's recommendBrandIds order, with unknown ids skipped; an
        // unknown newsId gives an empty list. The article's status is not checked here.
        if (n != null && n.has("recommendBrandIds")) {
            for (JsonElement e : n.getAsJsonArray("recommendBrandIds")) {
                JsonObject b = byId("brands", e.getAsLong());
                if (b == null) continue;
                list.add(o("id", String.valueOf(num(b, "id")), "brandName", str(b, "brandName"), "brandPhoto", str(b, "brandPhoto"),
                        "brandLogo", str(b, "brandLogo"), "joiningFee", num(b, "joiningFee"), "cityName", str(b, "cityName"),
                        "slogan", str(b, "slogan"), "numberOfStores", storesOf(num(b, "id")).size()));
            }
        }
        return ok("list", list);
    }

    private List<JsonObject> liveNews(Predicate<JsonObject> p) {
        List<JsonObject> l = where("news", n -> num(n, "status") == 1 && p.test(n));
        // Live articles, newest time first; List.sort is stable, so articles with equal times keep
        // table order.
        l.sort(Comparator.comparingLong((JsonObject n) -> -num(n, "time")));
        return l;
    }

    private static JsonObject newsRow(JsonObject n) {
        return o("id", num(n, "id"), "newsTitle", str(n, "newsTitle"), "appNewsType", str(n, "appNewsType"),
                "coverdUrl", str(n, "coverdUrl"), "time", num(n, "time"), "viewCount", num(n, "viewCount"));
    }

    private Predicate<JsonObject> titleHas(ApiServer.Req q) {
        // Case-insensitive substring match on the title; an empty searchContent matches nothing,
        // so both searches then return no articles.
        String key = q.s("searchContent").toLowerCase();
        return n -> !key.isEmpty() && str(n, "newsTitle").toLowerCase().contains(key);
    }

    private Object searchTitles(ApiServer.Req q) {
        // At most 10 suggestions, newest first, with only id, title and type.
        return ok("list", limit(liveNews(titleHas(q)), 10).stream()
                .map(n -> o("id", num(n, "id"), "newsTitle", str(n, "newsTitle"), "appNewsType", str(n, "appNewsType")))
                .collect(Collectors.toList()));
    }

    private Object search(ApiServer.Req q) {
        return newsPage(q, liveNews(titleHas(q)));
    }

    private Object shopList(ApiServer.Req q) {
        // Articles count as shop entries only when their "shop" flag is true.
        return newsPage(q, liveNews(n -> n.has("shop") && n.get("shop").getAsBoolean()));
    }

    private Object newsPage(ApiServer.Req q, List<JsonObject> l) {
        // This page uses "current" and "size", while questionList and myQuestions read
        // "currentPage" and "sizePage".
        long current = Math.max(1, q.l("current", 1)), size = q.l("size", 10);
        return ok("page", page(slice(l, current, size).stream().map(Store::newsRow).collect(Collectors.toList()), current, size, l.size()));
    }

    // ---------------------------------------------------------------- franchisee data: stores and access

    private boolean isFounderOf(JsonObject me, long brandId) {
        // Founder means role "1" on that same brand; null-tolerant, so a guest is never a founder.
        return me != null && str(me, "role").equals("1") && num(me, "brandId") == brandId;
    }

    private boolean isMemberOf(JsonObject me, long brandId) {
        // Role "1" or "2" on the given brand. A null user reads as role "" and brandId 0, so it is
        // never a member.
        String role = str(me, "role");
        return num(me, "brandId") == brandId && (role.equals("1") || role.equals("2"));
    }

    private JsonObject storeRow(String id, String name) {
        return o("storeId", id, "storeName", name);
    }

    /** Brand → city → store picker: a founder sees the whole brand ("全部" rows), a franchisee his own stores. */
    private Object brandCityStore(ApiServer.Req q) {
        JsonObject me = user(q);
        if (me == null) return needLogin();
        long brandId = num(me, "brandId");
        JsonObject b = byId("brands", brandId);
        String role = str(me, "role");
        // A user with no brand or no member role gets success with two empty lists rather than an
        // error.
        if (b == null || !isMemberOf(me, brandId)) return ok("list", new JsonArray(), "defaultList", new JsonArray());
        // A founder sees every store of the brand; a franchisee sees only the stores whose ownerId
        // is his id.
        List<JsonObject> stores = role.equals("1") ? storesOf(brandId) : where("stores", s -> num(s, "ownerId") == uid(me));
        Map<Long, List<JsonObject>> byCity = new LinkedHashMap<>();
        for (JsonObject s : stores) byCity.computeIfAbsent(num(s, "cityId"), k -> new ArrayList<>()).add(s);
        List<JsonObject> cities = new ArrayList<>();
        // Store ids are encoded as text: "0," for the whole brand, "<cityId>," for a whole city,
        // and a bare number for one store; wholeBrand() and storeFor() strip or test the comma.
        JsonObject whole = o("cityId", "0", "cityName", "全部", "brandStoreList", java.util.Collections.singletonList(storeRow("0,", "全部")));
        if (role.equals("1")) cities.add(whole);
        // A founder with stores in city 10 (ids 1 and 2) gets the whole-brand row, then city 10
        // with "10,", "1" and "2".
        byCity.forEach((cityId, l) -> {
            List<JsonObject> rows = new ArrayList<>();
            if (role.equals("1")) rows.add(storeRow(cityId + ",", "全部"));
            for (JsonObject s : l) rows.add(storeRow(String.valueOf(num(s, "id")), str(s, "brandStoreName")));
            cities.add(o("cityId", String.valueOf(cityId), "cityName", str(region(cityId), "regionName"), "brandStoreList", rows));
        });
        // The brand's display user is the first role-1 user of this brand in table order; "" when
        // there is none.
        JsonObject founder = all("users").stream().filter(u -> isFounderOf(u, brandId)).findFirst().orElse(null);
        JsonObject entry = o("brandId", String.valueOf(brandId), "brandName", str(b, "brandName"), "brandLogo", str(b, "brandLogo"),
                "brandUser", str(founder, "nickname"), "brandCityList", cities);
        List<JsonObject> def = new ArrayList<>();
        // The default selection is the first city and its first store row: the whole brand for a
        // founder, the first owned store for a franchisee.
        if (!cities.isEmpty()) {
            JsonObject c0 = cities.get(0);
            JsonObject firstStore = c0.getAsJsonArray("brandStoreList").get(0).getAsJsonObject();
            def.add(o("brandId", String.valueOf(brandId), "brandName", str(b, "brandName"), "brandCityList",
                    java.util.Collections.singletonList(o("cityId", str(c0, "cityId"), "cityName", str(c0, "cityName"),
                            "brandStoreList", java.util.Collections.singletonList(firstStore)))));
        }
        // A founder always has the whole-brand row, so an empty list happens only for a franchisee
        // who owns no store.
        return ok("list", cities.isEmpty() ? new ArrayList<>() : java.util.Collections.singletonList(entry), "defaultList", def);
    }

    /** A store by id, or (for "," / empty, as the rankings head button sends) the first store of the user. */
    private JsonObject storeFor(String storeId, long ownerId) {
        // Commas are dropped before parsing, so "12," reads as 12 and "0," or "," as 0. A
        // non-numeric id also gives 0.
        long id = parseInt(storeId.replace(",", ""));
        JsonObject s = id > 0 ? byId("stores", id) : null;
        // Without a matching store, the first store owned by ownerId is used, in table order.
        if (s == null) s = all("stores").stream().filter(x -> num(x, "ownerId") == ownerId).findFirst().orElse(null);
        return s;
    }

    private JsonObject application(JsonObject me, JsonObject store) {
        // The first application from this user to this store, in table order, or null.
        return all("applyviews").stream().filter(a -> num(a, "fromUid") == uid(me) && num(a, "toStoreId") == num(store, "id"))
                .findFirst().orElse(null);
    }

    private Object viewPermission(ApiServer.Req q) {
        JsonObject me = user(q);
        if (me == null) return needLogin();
        JsonObject s = storeFor(q.s("storeId"), q.l("toUid", 0));
        if (s == null) return fail(404, "门店不存在");
        JsonObject a = application(me, s);
        // The store's owner and the brand's founder always get status 3; anyone else gets the
        // status of an application if there is one, or 0. applySave stores new applications with
        // status 1.
        long status = num(s, "ownerId") == uid(me) || isFounderOf(me, num(s, "brandId")) ? 3 : a == null ? 0 : num(a, "status");
        return ok("result", o("status", status, "toStoreName", str(s, "brandStoreName"), "toStoreId", num(s, "id")));
    }

    private Object applySave(ApiServer.Req q) {
        JsonObject me = user(q);
        if (me == null) return needLogin();
        JsonObject s = storeFor(q.s("toStoreId"), q.l("toUid", 0));
        if (s == null) return fail(404, "门店不存在");
        JsonObject a = application(me, s);
        // Applying again returns the existing application's status instead of adding a second row.
        if (a == null) a = add("applyviews", o("fromUid", uid(me), "toUid", num(s, "ownerId"), "toStoreId", num(s, "id"), "status", 1));
        return ok("status", num(a, "status"));
    }

    // ---------------------------------------------------------------- franchisee data: exchange area

    private static boolean wholeBrand(String storeId) {
        // Empty text, any comma, or a number of 0 or less means the whole brand: "", "0,", "10,"
        // and "abc" are whole-brand, while "12" names store 12.
        return storeId.isEmpty() || storeId.contains(",") || parseInt(storeId) <= 0;
    }

    private List<JsonObject> exchangeScope(ApiServer.Req q, Predicate<JsonObject> p) {
        long brandId = q.l("brandId", 0);
        String storeId = q.s("storeId");
        // Live records of the brand, optionally of one store, newest first. Posts and replies both
        // pass, so callers choose between them with p.
        return newest("interchanges", x -> num(x, "status") == 1 && num(x, "brandId") == brandId
                && (wholeBrand(storeId) || num(x, "storeId") == parseInt(storeId)) && p.test(x));
    }

    private List<JsonObject> exchangeRepliesOf(long postId) {
        // interchangeId holds the top post's id for replies at every depth (see exchangeSave), so
        // this gathers a whole thread, newest first.
        return newest("interchanges", x -> num(x, "interchangeId") == postId && num(x, "parentId") != 0 && num(x, "status") == 1);
    }

    /** One exchange post or reply with its author's name, role and store, and (for a reply) whom it answers. */
    private JsonObject exchangeRec(JsonObject x) {
        JsonObject u = userOr(num(x, "userId"));
        String role = str(u, "role");
        // The author's store is the one this record belongs to if he owns it, or else his first
        // owned store.
        JsonObject own = all("stores").stream().filter(s -> num(s, "ownerId") == uid(u))
                .sorted(Comparator.comparingLong(s -> num(s, "id") == num(x, "storeId") ? 0 : 1)).findFirst().orElse(null);
        // A franchisee (role "2") with a store is shown by store name and id; everyone else by the
        // brand name and brandId from the user row.
        String userBrand = role.equals("2") && own != null ? str(own, "brandStoreName") : str(byId("brands", num(u, "brandId")), "brandName");
        String userBrandId = role.equals("2") && own != null ? String.valueOf(num(own, "id")) : String.valueOf(num(u, "brandId"));
        // A brand-wide record (storeId 0) carries "" as storeId.
        JsonObject r = o("id", num(x, "id"), "brandId", num(x, "brandId"), "storeId", num(x, "storeId") == 0 ? "" : String.valueOf(num(x, "storeId")),
                "userId", num(x, "userId"), "username", str(u, "nickname"), "photo", str(u, "photo"), "userRole", parseInt(role),
                "userBrand", userBrand, "userBrandId", userBrandId, "content", str(x, "content"), "createTimeStamp", num(x, "time"),
                "status", num(x, "status"), "interchangeId", num(x, "interchangeId"));
        // A reply also names its direct parent's author and text; a parent that is no longer live
        // shows placeholder text instead of its content.
        if (num(x, "parentId") != 0) {
            JsonObject parent = byId("interchanges", num(x, "parentId"));
            r.addProperty("parentId", String.valueOf(num(x, "parentId")));
            r.addProperty("toUsername", str(userOr(num(parent, "userId")), "nickname"));
            r.addProperty("toContent", num(parent, "status") == 1 ? str(parent, "content") : "该内容已删除");
        }
        return r;
    }

    private String areaName(ApiServer.Req q) {
        String storeId = q.s("storeId");
        JsonObject s = wholeBrand(storeId) ? null : byId("stores", parseInt(storeId));
        // The store's name when a single known store is chosen, otherwise the brand's name,
        // followed by the same suffix in both cases.
        return (s != null ? str(s, "brandStoreName") : str(byId("brands", q.l("brandId", 0)), "brandName")) + "交流区";
    }

    /** Flat list (posts and replies, newest first); with topId that record first, then the newest others. */
    private Object exchangeFlat(ApiServer.Req q) {
        long current = Math.max(1, q.l("current", 1)), size = q.l("size", 10), topId = q.l("topId", 0);
        List<JsonObject> l = exchangeScope(q, x -> true);
        List<JsonObject> recs;
        // With topId the record comes first if it is live (it is looked up by id alone, so it need
        // not be in scope), then the others newest first. Only one page is built and current is
        // forced to 1.
        if (topId > 0) {
            List<JsonObject> ordered = new ArrayList<>();
            JsonObject top = byId("interchanges", topId);
            if (top != null && num(top, "status") == 1) ordered.add(top);
            l.stream().filter(x -> num(x, "id") != topId).forEach(ordered::add);
            recs = limit(ordered, size);
            current = 1;
        } else {
            recs = slice(l, current, size);
        }
        // total counts the records in scope only, whatever topId adds.
        return ok("communicationName", areaName(q),
                "page", page(recs.stream().map(this::exchangeRec).collect(Collectors.toList()), current, size, l.size()));
    }

    private Object exchangePosts(ApiServer.Req q) {
        long cursor = q.l("topId", 0), size = q.l("size", 10);
        // topId works as a cursor here: only top posts (parentId 0) older than it, all of them
        // when it is 0 or less.
        List<JsonObject> posts = exchangeScope(q, x -> num(x, "parentId") == 0 && (cursor <= 0 || num(x, "id") < cursor));
        List<JsonObject> recs = new ArrayList<>();
        for (JsonObject p : limit(posts, size)) {
            JsonObject r = exchangeRec(p);
            List<JsonObject> replies = exchangeRepliesOf(num(p, "id"));
            // replyNum counts the whole thread while replyList holds only its 3 newest replies.
            r.addProperty("replyNum", replies.size());
            r.add("replyList", j(limit(replies, 3).stream().map(this::exchangeRec).collect(Collectors.toList())));
            recs.add(r);
        }
        return ok("page", o("records", recs, "total", posts.size(), "size", size));
    }

    private Object exchangeReplies(ApiServer.Req q) {
        JsonObject p = byId("interchanges", q.l("id", 0));
        // A deleted or missing post answers 404; its replies are paged with topId as a cursor,
        // keeping ids below it, newest first.
        if (p == null || num(p, "status") != 1) return fail(404, "该内容已删除");
        long cursor = q.l("topId", 0), size = q.l("size", 10);
        List<JsonObject> replies = exchangeRepliesOf(num(p, "id"));
        return ok("page", o("records", limit(replies.stream().filter(x -> cursor <= 0 || num(x, "id") < cursor).collect(Collectors.toList()), size)
                .stream().map(this::exchangeRec).collect(Collectors.toList()), "total", replies.size()));
    }

    private Object exchangeSave(ApiServer.Req q) {
        JsonObject me = user(q);
        if (me == null) return needLogin();
        long brandId = q.l("brandId", 0);
        // Membership is checked against the brandId in the request, so a user may post only in his
        // own brand's area.
        if (!isMemberOf(me, brandId)) return fail(403, "仅限本品牌创始人和加盟商发言");
        String content = q.s("content");
        if (content.isEmpty()) return fail(400, "内容不能为空");
        long parentId = q.l("parentId", 0), interchangeId = 0;
        if (parentId > 0) {
            JsonObject parent = byId("interchanges", parentId);
            if (parent == null || num(parent, "status") != 1) return fail(404, "该内容已删除");
            // A reply to a top post takes that post's id as its thread; a reply to a reply
            // inherits its parent's thread. Post 1001, reply 1002 to it and reply 1003 to 1002 all
            // share thread 1001, so exchangeRepliesOf(1001) finds both.
            interchangeId = num(parent, "parentId") == 0 ? parentId : num(parent, "interchangeId");
        }
        String storeId = q.s("storeId");
        // Whole-brand requests store storeId 0, which exchangeScope then matches only in
        // whole-brand views.
        JsonObject x = add("interchanges", o("brandId", brandId, "storeId", wholeBrand(storeId) ? 0 : parseInt(storeId),
                "userId", uid(me), "content", content, "parentId", parentId, "interchangeId", interchangeId, "status", 1));
        JsonObject rec = exchangeRec(x);
        // A new top post gets the empty replyNum and replyList that exchangePosts records carry,
        // so the app can show it at once.
        if (parentId == 0) {
            rec.addProperty("replyNum", 0);
            rec.add("replyList", new JsonArray());
        }
        return ok("id", String.valueOf(num(x, "id")), "interchange", rec);
    }

    private Object exchangeUpdate(ApiServer.Req q) {
        JsonObject me = user(q);
        if (me == null) return needLogin();
        JsonObject x = byId("interchanges", q.l("id", 0));
        if (x == null) return fail(404, "内容不存在");
        // The author may change his record, and the founder of the record's brand may change any
        // record in it; the status defaults to -1.
        if (num(x, "userId") != uid(me) && !isFounderOf(me, num(x, "brandId"))) return fail(403, "只能删除自己的内容");
        x.addProperty("status", q.l("status", -1));
        return ok();
    }

    /** Replies others made to the user's posts, newest first. */
    private Object exchangeReplyInbox(ApiServer.Req q) {
        JsonObject me = user(q);
        long current = Math.max(1, q.l("current", 1)), size = q.l("size", 10);
        if (me == null) return needLogin("page", page(new ArrayList<>(), current, size, 0));
        // Only direct replies count: the parent must be the user's own record and the reply's
        // author someone else. A missing parent reads as user 0, which never equals a signed-in
        // user's id.
        List<JsonObject> l = newest("interchanges", x -> num(x, "status") == 1 && num(x, "parentId") != 0 && num(x, "userId") != uid(me)
                && num(byId("interchanges", num(x, "parentId")), "userId") == uid(me));
        return ok("page", page(slice(l, current, size).stream().map(this::exchangeRec).collect(Collectors.toList()), current, size, l.size()));
    }

    // ---------------------------------------------------------------- franchisee data: rankings

    /** Sum of a store's daily figures over the period (type 1 day, 2 week, 3 month), back = 1 for the period before. */
    private static long figure(JsonObject store, long type, int back) {
        // Period length in days: type 3 is 30, type 2 is 7, and any other type counts as one day.
        int len = type == 3 ? 30 : type == 2 ? 7 : 1;
        JsonArray d = store.getAsJsonArray("daily");
        long sum = 0;
        // back * len is the starting index, with index 0 as today: type 2 with back 1 sums indices
        // 7 to 13. A missing or short daily array gives a partial sum, or 0.
        for (int i = back * len; i < (back + 1) * len && d != null && i < d.size(); i++) sum += d.get(i).getAsLong();
        return sum;
    }

    private List<JsonObject> ranked(long brandId, long type, int back) {
        List<JsonObject> l = storesOf(brandId);
        // Highest figure first; equal figures go to the lower store id, so the order is the same
        // on every call.
        l.sort(Comparator.comparingLong((JsonObject s) -> -figure(s, type, back)).thenComparingLong(s -> num(s, "id")));
        return l;
    }

    private JsonObject rankingGate(JsonObject me, long brandId) {
        // Returns null when access is allowed; a guest gets 401 and a user who is not a member of
        // the requested brand gets 403.
        if (me == null) return needLogin();
        if (!isMemberOf(me, brandId)) return fail(403, "仅限本品牌创始人和加盟商查看");
        return null;
    }

    private Object rankingTop(ApiServer.Req q) {
        long brandId = q.l("id", 0), type = q.l("type", 1);
        JsonObject gate = rankingGate(user(q), brandId);
        if (gate != null) return gate;
        List<JsonObject> list = new ArrayList<>();
        int rank = 0;
        // Every store of the brand in rank order, with rows as the 1-based rank and amount as the
        // summed figure for the chosen period.
        for (JsonObject s : ranked(brandId, type, 0)) {
            JsonObject owner = userOr(num(s, "ownerId"));
            list.add(o("id", String.valueOf(num(s, "id")), "userId", String.valueOf(num(s, "ownerId")), "username", str(owner, "nickname"),
                    "brandStoreName", str(s, "brandStoreName"), "doorPhoto", str(s, "doorPhoto"), "rows", ++rank,
                    "amount", figure(s, type, 0)));
        }
        return ok("records", o("list", list));
    }

    /** Rank and change of rank of the user's own stores (all stores for a founder) by day, week and month. */
    private Object rankingMine(ApiServer.Req q) {
        JsonObject me = user(q);
        long brandId = q.l("id", 0);
        JsonObject gate = rankingGate(me, brandId);
        if (gate != null) return gate;
        JsonObject map = new JsonObject();
        String[] names = {"dayList", "weekList", "monthList"};
        // Builds dayList, weekList and monthList, ranking the brand's stores for the current
        // period and for the one before.
        for (int type = 1; type <= 3; type++) {
            List<JsonObject> now = ranked(brandId, type, 0), before = ranked(brandId, type, 1), rows = new ArrayList<>();
            for (JsonObject s : now) {
                // A founder sees all stores of the brand; anyone else only the stores he owns,
                // though the ranks still count every store.
                if (!isFounderOf(me, brandId) && num(s, "ownerId") != uid(me)) continue;
                // indexChange = prev - rank, so a positive value is a rise: a store 5th last week
                // and 2nd now gives 3.
                int rank = now.indexOf(s) + 1, prev = before.indexOf(s) + 1;
                rows.add(o("rows", String.valueOf(rank), "indexChange", prev - rank, "brandStoreName", str(s, "brandStoreName"),
                        "doorPhoto", str(s, "doorPhoto"), "storeId", num(s, "id")));
            }
            map.add(names[type - 1], j(rows));
        }
        return ok("resultMap", map);
    }
}
