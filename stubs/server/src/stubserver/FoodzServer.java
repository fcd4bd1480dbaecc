// Stand-in for the app's backend (the FoodzUtils.urlname actions) and the outside services it answers (Facebook Graph, Google Places, storage upload, SaveImage).
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.Normalizer;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP server that keeps the Foodz data in memory, loaded at start from a JSON file, and
 * answers each action the app sends by working on that data. Tests start it with
 * {@link #start(Path, int)}; {@link #main(String[])} runs it on its own.
 */
public class FoodzServer {
    static final int PAGE = 20;
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);
    /** Actions that change a user's data: they need a bearer token that this server issued. */
    static final Set<String> WRITES = Set.of("favorite", "undo_favorite", "create_sponsor", "device_edit",
            "user_setting_edit", "feedback", "suggest_restaurant", "add_restaurant_place_id", "fb_friends_sync",
            "my_fb_friends", "create_profile", "sponsors_image", "profile_images", "addrestaurantimage");
    /** Keys kept on a user record that are not part of the profile the app reads. */
    static final Set<String> PRIVATE = Set.of("auth_token", "favorites", "synced_friends", "devices", "new_user", "user_setting");
    static final String[] REST_TEXT = {"id", "unique_id", "restaurant_name", "geolocation_lat", "geolocation_long", "city",
            "description", "address", "avg_cost", "mobile", "alt_mobile", "source_url", "menu_url", "restaurant_facebook_page",
            "email", "website", "booking_url", "payment_types", "max_group_limit", "no_of_seats", "trend_score", "trend_ratio",
            "trend_score_img", "banner_image", "food_type", "food_type_detail", "telephone"};
    static final String[] USER_TEXT = {"unique_id", "first_name", "last_name", "middle_name", "nickname", "company_name",
            "profile_picture", "personal_description", "facebook_profile", "facebook_access_token", "email", "alt_email",
            "telephone", "alt_telephone", "country_code", "mobile_no", "address", "city", "state", "pincode",
            "tbl_master_profile_statusunique_id"};

    private final JsonObject db;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, List<JsonObject>> placePages = new HashMap<>();
    private int seq = 1000;

    /** One reply: status, content type and bytes. */
    record Reply(int code, String type, byte[] body) {
    }

    private FoodzServer(JsonObject db, int port) throws IOException {
        this.db = db;
        prepare();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "foodz-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static FoodzServer start(Path dataFile, int port) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        return new FoodzServer(new JsonParser().parse(text).getAsJsonObject(), port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: FoodzServer <data.json> [port]");
            System.exit(2);
        }
        System.out.println(start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080).url());
    }

    /** Fills what the data file leaves out: lists, tokens, restaurant ids and coupon expiry times. */
    private void prepare() {
        for (String k : new String[]{"facebook_accounts", "users", "restaurants", "recommendations", "news", "coupons",
                "places", "versions", "hashtags", "cuisines", "suggestions", "feedback", "uploads", "posts"}) {
            if (!db.has(k)) db.add(k, new JsonArray());
        }
        for (JsonObject u : list("users")) {
            if (!u.has("auth_token")) u.addProperty("auth_token", newToken(u));
            tokens.put(s(u, "auth_token"), i(u, "hasura_userid", 0));
            if (!u.has("user_setting")) u.add("user_setting", new JsonObject());
        }
        int n = 0;
        for (JsonObject r : list("restaurants")) {
            n++;
            if (!r.has("id")) r.addProperty("id", String.valueOf(n));
        }
        long now = System.currentTimeMillis();
        for (JsonObject c : list("coupons")) {
            if (!c.has("expires_ms")) c.addProperty("expires_ms", now + (long) (num(s(c, "valid_hours"), 0) * 3600_000L));
        }
    }

    private String newToken(JsonObject u) {
        return "tok-" + i(u, "hasura_userid", 0) + "-" + UUID.randomUUID().toString().substring(0, 8);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] raw;
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            JsonObject body = body(ex.getRequestHeaders().getFirst("Content-Type"), raw);
            synchronized (this) {
                reply = outside(path) ? outsideService(ex.getRequestMethod(), path, query, body, raw) : route(path, query, body, bearer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private static JsonObject body(String type, byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        JsonObject o = new JsonObject();
        if (text.startsWith("{")) {
            try {
                return new JsonParser().parse(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return o;
            }
        }
        if (type != null && type.contains("x-www-form-urlencoded")) form(text).forEach(o::addProperty);
        return o;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(eq < 0 ? "" : part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static Reply json(JsonElement e) {
        return new Reply(200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    static Reply error(int code, String msg) {
        return new Reply(code, "application/json; charset=utf-8", obj("error", msg).toString().getBytes(StandardCharsets.UTF_8));
    }

    static boolean outside(String p) {
        return p.startsWith("graph/") || p.equals("search") || p.startsWith("maps/") || p.startsWith("upload/")
                || p.startsWith("vmeet/") || p.startsWith("files/");
    }

    private Reply route(String p, Map<String, String> query, JsonObject b, String bearer) {
        Integer bearerUser = null;
        if (!bearer.isEmpty() && !p.equals("facebook_auth") && !p.equals("mobileauth_signup")) {
            bearerUser = tokens.get(bearer);
            if (bearerUser == null) return error(401, "invalid token");
        }
        if (WRITES.contains(p) && bearerUser == null) return error(401, "sign-in required");
        JsonObject me = user(bearerUser != null ? bearerUser : i(b, "hasura_userid", 0));
        switch (p) {
            case "facebook_auth": return facebookAuth(query.getOrDefault("access_token", ""));
            case "mobileauth_signup": return mobileSignup(b);
            case "create_profile": return createProfile(me, b);
            case "get_profile": return getProfile(b);
            case "device_edit": return deviceEdit(me, b);
            case "my_fb_friends": return json(count(syncFriends(me, b.get("fbfriend"))));
            case "fb_friends_sync": return fbFriendsSync(me, b);
            case "user_setting_edit": return settingEdit(me, b);
            case "get_quickfilter_restaurant":
            case "get_trending_restaurant": return pageObject(quickFilter(me, b), b, me, "trending");
            case "get_popular_restaurant": return pageObject(popular(me, b), b, me, "popular");
            case "get_recommendedtome": return pageArray(recommended(me, false), b, me);
            case "get_recommmendedbyme": return pageArray(recommended(me, true), b, me);
            case "get_bookmark_restaurant": return pageArray(bookmarks(me), b, me);
            case "get_search_restaurant": return pageArray(search(b, byDistance(b)), b, me);
            case "map_restaurant": return mapRestaurants(me, b);
            case "restaurants/single_rest": return singleRest(me, b);
            case "get_restaurant_search": return restaurantSearch(b);
            case "search_by_master_hashtag": return masterHashtags();
            case "get_rest_cuisine": return cuisines();
            case "restaurant_count": return restaurantCount(b);
            case "restaurant_hashtag": return friendPriorities(me, b);
            case "restaurant_menu_category": return menu(b, true);
            case "restaurant_menu_list": return menu(b, false);
            case "favorite": return favorite(me, b, true);
            case "undo_favorite": return favorite(me, b, false);
            case "create_sponsor": return createSponsor(me, b);
            case "restaurant_news": return news(me);
            case "get_coupon_list": return coupons(me, b);
            case "static_faq_about_us_updated": return json(array(List.of(db.has("pages") ? db.get("pages") : new JsonObject())));
            case "versioning": return versioning(query);
            case "feedback": return store("feedback", me, b, "subject", "description");
            case "suggest_restaurant": return store("suggestions", me, b, "restaurant_name", "restaurant_city");
            case "add_restaurant_place_id": return addRestaurant(me, b);
            case "sponsors_image":
            case "profile_images": return uploadImage(me, b, p.equals("profile_images"));
            case "addrestaurantimage": return addRestaurantImage(me, b);
            default: return error(404, "unknown action " + p);
        }
    }

    // ---------------------------------------------------------------- small helpers

    /** A JSON object from key, value pairs (values: JsonElement, Number, Boolean or text). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], el(kv[k + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonArray array(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(el(x));
        return a;
    }

    List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k, int def) {
        return (int) num(s(o, k), def);
    }

    static boolean bool(JsonObject o, String k) {
        return s(o, k).equalsIgnoreCase("true") || s(o, k).equals("1");
    }

    static double num(String v, double def) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    /** The texts of a JSON array, or of a comma list (also "[a, b]" as Android's org.json sends a List). */
    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (!e.isJsonArray()) return csv(e.getAsString().replace("[", "").replace("]", ""));
        for (JsonElement x : e.getAsJsonArray()) out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
        return out;
    }

    /** Splits a comma list, trimming and dropping empty and "null" entries. */
    static List<String> csv(String v) {
        List<String> out = new ArrayList<>();
        for (String x : v.split(",")) if (!x.trim().isEmpty() && !x.trim().equalsIgnoreCase("null")) out.add(x.trim());
        return out;
    }

    /** Lower case without accents, for matching typed text. */
    static String norm(String v) {
        return Normalizer.normalize(v, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    static String tag(String v) {
        return norm(v).replace("#", "").replace(" ", "");
    }

    static String phone(String v) {
        return v.replaceAll("[^0-9+]", "");
    }

    static JsonObject count(int n) {
        return obj("affected_rows", n);
    }

    static String now() {
        return DATE.format(Instant.now());
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    // ---------------------------------------------------------------- users and identities

    /** The first record of the list whose field holds the value (never for an empty value). */
    JsonObject find(String key, String field, String value) {
        for (JsonObject o : list(key)) if (!value.isEmpty() && s(o, field).equals(value)) return o;
        return null;
    }

    JsonObject user(int hasuraId) {
        return find("users", "hasura_userid", String.valueOf(hasuraId));
    }

    JsonObject fbAccount(String id) {
        return find("facebook_accounts", "id", id);
    }

    JsonObject userByFacebook(String fbId) {
        return find("users", "facebook_profile", fbId);
    }

    /** The Facebook account behind a stand-in access token ("fb:" + id). */
    JsonObject accountForToken(String token) {
        // Facebook access tokens are opaque strings that Graph checks. Here a token is only "fb:"
        // followed by an account id, for example "fb:42" for account 42, and it never expires.
        return token.startsWith("fb:") ? fbAccount(token.substring(3)) : null;
    }

    /** Whether an id the app sends (Graph id, taggable id, "name_pictureurl" key, phone number or name) means this user. */
    boolean isUser(JsonObject u, String id) {
        if (u == null || id == null || id.isEmpty()) return false;
        String fb = s(u, "facebook_profile");
        if (id.equals(fb) || id.equals("tag_" + fb)) return true;
        String mobile = phone(s(u, "mobile_no"));
        if (!mobile.isEmpty() && phone(id).equals(mobile)) return true;
        JsonObject acct = fbAccount(fb);
        if (acct != null && id.equals(s(acct, "name") + "_" + s(acct, "picture"))) return true;
        return norm(id).equals(norm(s(u, "first_name") + " " + s(u, "last_name")));
    }

    JsonObject resolveUser(String id) {
        for (JsonObject u : list("users")) if (isUser(u, id)) return u;
        return null;
    }

    /** My friends among the users: Facebook friends, stored friend lists and the fb_user_fri ids sent now. */
    Set<Integer> friendsOf(JsonObject me, JsonObject b) {
        Set<Integer> out = new LinkedHashSet<>();
        if (me == null) return out;
        JsonObject acct = fbAccount(s(me, "facebook_profile"));
        List<String> ids = new ArrayList<>(acct == null ? List.of() : strings(acct.get("friends")));
        ids.addAll(strings(me.get("synced_friends")));
        if (b.has("fb_user_fri") && b.get("fb_user_fri").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("fb_user_fri")) if (e.isJsonObject()) ids.add(s(e.getAsJsonObject(), "friends_facebook_id"));
        }
        for (String id : ids) {
            JsonObject u = resolveUser(id);
            if (u != null && u != me) out.add(i(u, "hasura_userid", 0));
        }
        return out;
    }

    /** The profile as the app reads it (modal.Facebook_user_detail with its user_setting list). */
    JsonObject userOut(JsonObject u) {
        int id = i(u, "hasura_userid", 0);
        JsonObject o = obj("id", id, "hasura_userid", id);
        for (String k : USER_TEXT) o.addProperty(k, s(u, k));
        o.addProperty("news_badge", i(u, "news_badge", 0));
        o.addProperty("ticket_badge", i(u, "ticket_badge", 0));
        for (String k : u.keySet()) if (!o.has(k) && !PRIVATE.contains(k)) o.add(k, u.get(k).deepCopy());
        JsonObject st = u.getAsJsonObject("user_setting");
        JsonObject so = obj("id", String.valueOf(id), "unique_id", "SET" + s(u, "unique_id"), "tbl_user_profileunique_id", s(u, "unique_id"),
                "enable_notification", !st.has("enable_notification") || bool(st, "enable_notification"),
                "enable_suggestions", !st.has("enable_suggestions") || bool(st, "enable_suggestions"),
                "share_on_fb", bool(st, "share_on_fb"));
        for (String k : new String[]{"users_hash_tag_csv", "cuisine", "tbl_master_languageunique_id",
                "free_restaurant_create_count", "created_at", "modified_at"}) so.addProperty(k, s(st, k));
        o.add("user_setting", array(List.of(so)));
        return o;
    }

    JsonObject newUser() {
        int id = 1;
        for (JsonObject x : list("users")) id = Math.max(id, i(x, "hasura_userid", 0) + 1);
        JsonObject u = obj("hasura_userid", id, "unique_id", String.format("USR%03d", id), "tbl_master_profile_statusunique_id", "PROF001",
                "news_badge", 0, "ticket_badge", 0, "user_setting", obj("created_at", now()));
        u.addProperty("auth_token", newToken(u));
        tokens.put(s(u, "auth_token"), id);
        db.getAsJsonArray("users").add(u);
        return u;
    }

    // ---------------------------------------------------------------- sign-in and profile

    /** Facebook auth: the user behind the Facebook token, made on first sign-in (new_user "true" until create_profile). */
    Reply facebookAuth(String token) {
        JsonObject acct = accountForToken(token);
        if (acct == null) return error(401, "unknown Facebook access token");
        JsonObject u = userByFacebook(s(acct, "id"));
        if (u == null) {
            u = newUser();
            for (String k : new String[]{"first_name", "last_name", "email"}) u.addProperty(k, s(acct, k));
            u.addProperty("facebook_profile", s(acct, "id"));
            u.addProperty("new_user", true);
        }
        return json(obj("access_token", s(u, "auth_token"), "hasura_id", i(u, "hasura_userid", 0), "auth_token", s(u, "auth_token"),
                "new_user", bool(u, "new_user") ? "true" : "false"));
    }

    /** Phone sign-in: mobiletoken must be the uid the phone sign-in gave for this number ("phone:" + number). */
    Reply mobileSignup(JsonObject b) {
        String mobile = phone(s(b, "mobile")), uid = s(b, "mobiletoken");
        if (mobile.length() < 6 || !uid.startsWith("phone:") || !phone(uid.substring(6)).equals(mobile)) {
            return error(401, "phone number not verified");
        }
        JsonObject u = null;
        for (JsonObject x : list("users")) if (phone(s(x, "mobile_no")).equals(mobile)) u = x;
        if (u == null) {
            u = newUser();
            u.addProperty("mobile_no", mobile);
            u.addProperty("country_code", s(b, "country_code"));
        }
        JsonObject o = userOut(u);
        o.addProperty("auth_token", s(u, "auth_token"));
        return json(array(List.of(o)));
    }

    Reply createProfile(JsonObject me, JsonObject b) {
        for (String k : new String[]{"first_name", "last_name", "personal_description", "profile_picture", "email",
                "tbl_master_profile_statusunique_id", "facebook_profile", "city"}) {
            if (b.has(k)) me.addProperty(k, s(b, k));
        }
        syncFriends(me, array(strings(b.get("fb_friends_id"))));
        me.remove("new_user");
        return json(array(List.of(userOut(me))));
    }

    Reply getProfile(JsonObject b) {
        JsonObject u = user(i(b, "hasura_userid", 0));
        if (u == null) return json(new JsonArray());
        if (b.has("share_on_fb")) u.getAsJsonObject("user_setting").addProperty("share_on_fb", bool(b, "share_on_fb"));
        return json(array(List.of(userOut(u))));
    }

    /** Stores the device token under the device id sent, or under a new id; returns that id. */
    Reply deviceEdit(JsonObject me, JsonObject b) {
        JsonObject dev = null;
        for (JsonElement e : arr(me, "devices")) {
            if (!s(b, "deviceid").isEmpty() && s(e.getAsJsonObject(), "deviceid").equals(s(b, "deviceid"))) dev = e.getAsJsonObject();
        }
        if (dev == null) arr(me, "devices").add(dev = obj("deviceid", nextId("DEV")));
        for (String k : new String[]{"device_token", "platform", "is_active", "badge"}) if (b.has(k)) dev.add(k, b.get(k));
        JsonObject o = count(1);
        o.addProperty("deviceid", s(dev, "deviceid"));
        return json(o);
    }

    /** Stores the friend entries ({friends_facebook_id, is_app_user} or ids) sent for the user; returns how many are new. */
    int syncFriends(JsonObject me, JsonElement sent) {
        JsonArray synced = arr(me, "synced_friends");
        Set<String> have = new LinkedHashSet<>(strings(synced));
        int added = 0;
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                String id = e.isJsonObject() ? s(e.getAsJsonObject(), "friends_facebook_id") : e.getAsString();
                if (!id.isEmpty() && have.add(id)) {
                    synced.add(id);
                    added++;
                }
            }
        }
        return added;
    }

    /** Stores the friends, then lists (as sponsor_name) the friend ids I already recommended this restaurant to. */
    Reply fbFriendsSync(JsonObject me, JsonObject b) {
        syncFriends(me, b.get("fb_user_friend"));
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject x : recsBy(me, s(b, "tbl_restaurantsunique_id"))) ids.addAll(strings(x.get("recipients")));
        JsonArray out = new JsonArray();
        for (String id : ids) out.add(obj("sponsor_name", id));
        return json(out);
    }

    Reply settingEdit(JsonObject me, JsonObject b) {
        JsonObject st = me.getAsJsonObject("user_setting");
        for (String k : new String[]{"enable_notification", "enable_suggestions", "share_on_fb"}) if (b.has(k)) st.addProperty(k, bool(b, k));
        for (String k : new String[]{"users_hash_tag_csv", "cuisine"}) if (b.has(k)) st.addProperty(k, s(b, k));
        st.addProperty("modified_at", now());
        JsonObject o = count(1);
        o.add("returning", userOut(me).getAsJsonArray("user_setting"));
        return json(o);
    }

    // ---------------------------------------------------------------- restaurants

    JsonObject restaurant(String id) {
        return find("restaurants", "unique_id", id);
    }

    /** The position sent as lat/long, or null when unknown ("0.0"). */
    static double[] position(JsonObject b) {
        double lat = num(s(b, "lat"), 0), lng = num(s(b, "long"), 0);
        return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
    }

    /** Kilometres from the position to the point, or -1 when the position is unknown. */
    static double km(double[] pos, String lat, String lng) {
        if (pos == null) return -1;
        double la1 = Math.toRadians(pos[0]), la2 = Math.toRadians(num(lat, 0));
        double dla = la2 - la1, dlo = Math.toRadians(num(lng, 0) - pos[1]);
        double h = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    static double km(double[] pos, JsonObject r) {
        return km(pos, s(r, "geolocation_lat"), s(r, "geolocation_long"));
    }

    static int trend(JsonObject r) {
        return (int) num(s(r, "trend_score"), 0);
    }

    /** The discount shown: the bonus when use_bonus is set, else the ticket value; 0 when none. */
    static int discount(JsonObject r) {
        return r.has("discount") ? (int) num(s(r.getAsJsonObject("discount"), bool(r, "use_bonus") ? "bonus_value" : "ticket_value"), 0) : 0;
    }

    static List<String> hashtags(JsonObject r) {
        return strings(r.get("hashtags"));
    }

    /** The recommendations (SHARE002) of a restaurant. */
    List<JsonObject> recsOf(String restaurantId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : list("recommendations")) {
            if (s(x, "type").equals("SHARE002") && s(x, "restaurant").equals(restaurantId)) out.add(x);
        }
        return out;
    }

    List<JsonObject> recsBy(JsonObject me, String restaurantId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : recsOf(restaurantId)) if (me != null && i(x, "maker", -1) == i(me, "hasura_userid", 0)) out.add(x);
        return out;
    }

    boolean recommendedTo(JsonObject x, JsonObject u) {
        for (String id : strings(x.get("recipients"))) if (isUser(u, id)) return true;
        return false;
    }

    /** The restaurant as the app reads it (modal.Restaurant), seen by me from the position sent. */
    JsonObject view(JsonObject r, JsonObject me, double[] pos) {
        JsonObject o = new JsonObject();
        for (String k : REST_TEXT) o.addProperty(k, s(r, k));
        if (s(r, "trend_score_img").isEmpty() && db.has("trend_images")) {
            o.addProperty("trend_score_img", s(db.getAsJsonObject("trend_images"), s(r, "trend_score")));
        }
        double km = km(pos, r);
        o.addProperty("distance", km < 0 ? "" : String.format(Locale.US, "%.1f km", km));
        o.addProperty("is_partner", bool(r, "is_partner"));
        o.addProperty("use_bonus", bool(r, "use_bonus"));
        List<Object> fd = new ArrayList<>();
        if (r.has("discount")) fd.add(obj("retaurant_tickets_setup", array(List.of(r.get("discount").deepCopy()))));
        o.add("food_discount", array(fd));
        List<Object> tags = new ArrayList<>();
        for (String t : hashtags(r)) tags.add(obj("hashtag", t));
        o.add("restaurant_hashtag", array(tags));
        Map<Integer, JsonObject> by = new LinkedHashMap<>();
        boolean mine = false, sponsored = false;
        int meId = me == null ? -1 : i(me, "hasura_userid", 0);
        for (JsonObject x : recsOf(s(r, "unique_id"))) {
            JsonObject u = user(i(x, "maker", 0));
            if (i(x, "maker", 0) == meId) {
                mine = true;
                sponsored |= !bool(x, "group");
            } else if (u != null) {
                by.put(i(x, "maker", 0), obj("profile_picture", s(u, "profile_picture"), "facebook_profile", s(u, "facebook_profile"),
                        "first_name", s(u, "first_name"), "hashtag_used", s(x, "hashtags"), "shared_message", s(x, "message")));
            }
        }
        o.add("recommended_by", array(by.values()));
        o.addProperty("friendscount", String.valueOf(by.size()));
        o.addProperty("is_recommended_by_me", mine);
        o.addProperty("is_sponsered", sponsored);
        o.addProperty("is_bookmarked", me != null && strings(me.get("favorites")).contains(s(r, "unique_id")));
        return o;
    }

    List<JsonObject> byDistance(JsonObject b) {
        double[] pos = position(b);
        List<JsonObject> all = list("restaurants");
        all.sort(Comparator.comparingDouble(r -> km(pos, r)));
        return all;
    }

    /** The magic wand: the user's hashtags (magic_van_enables) or cuisines (taste; "1" = any). */
    static boolean tasteMatch(JsonObject r, JsonObject b) {
        List<String> tags = csv(s(b, "magic_van_enables")), cuisines = csv(s(b, "taste"));
        cuisines.remove("1");
        if (tags.isEmpty() && cuisines.isEmpty()) return true;
        for (String t : tags) for (String rt : hashtags(r)) if (tag(t).equals(tag(rt))) return true;
        for (String c : cuisines) if (norm(s(r, "food_type")).contains(norm(c))) return true;
        return false;
    }

    /** The quick-filter cards: no flag = all by trend, isbookable, istrend (score 4+), isdiscount, ispopular (friends). */
    List<JsonObject> quickFilter(JsonObject me, JsonObject b) {
        double[] pos = position(b);
        boolean book = i(b, "isbookable", 0) == 1, hot = i(b, "istrend", 0) == 1, deal = i(b, "isdiscount", 0) == 1;
        boolean friends = i(b, "ispopular", 0) == 1;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : friends ? popular(me, b) : list("restaurants")) {
            if (tasteMatch(r, b) && !(book && s(r, "booking_url").isEmpty()) && !(hot && trend(r) < 4) && !(deal && discount(r) <= 0)) out.add(r);
        }
        Comparator<JsonObject> near = Comparator.comparingDouble(r -> km(pos, r));
        if (book) out.sort(near);
        else if (hot) out.sort(Comparator.comparingDouble((JsonObject r) -> -num(s(r, "trend_ratio"), 0)).thenComparing(near));
        else if (deal) out.sort(Comparator.comparingInt((JsonObject r) -> -discount(r)).thenComparing(near));
        else if (!friends) out.sort(Comparator.comparingInt((JsonObject r) -> -trend(r)).thenComparing(near));
        return out;
    }

    /** Restaurants recommended by my friends, most recommended first. */
    List<JsonObject> popular(JsonObject me, JsonObject b) {
        Set<Integer> friends = friendsOf(me, b);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject x : list("recommendations")) {
            if (s(x, "type").equals("SHARE002") && friends.contains(i(x, "maker", 0))) counts.merge(s(x, "restaurant"), 1, Integer::sum);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : list("restaurants")) if (counts.containsKey(s(r, "unique_id")) && tasteMatch(r, b)) out.add(r);
        out.sort(Comparator.comparingInt((JsonObject r) -> -counts.get(s(r, "unique_id"))).thenComparingInt(r -> -trend(r)));
        return out;
    }

    /** Restaurants recommended to me by others (byMe false) or by me (byMe true), newest first. */
    List<JsonObject> recommended(JsonObject me, boolean byMe) {
        Set<JsonObject> out = new LinkedHashSet<>();
        List<JsonObject> recs = list("recommendations");
        for (int k = recs.size() - 1; k >= 0 && me != null; k--) {
            JsonObject x = recs.get(k), r = restaurant(s(x, "restaurant"));
            boolean mine = i(x, "maker", 0) == i(me, "hasura_userid", 0);
            if (r != null && s(x, "type").equals("SHARE002") && (byMe ? mine : !mine && recommendedTo(x, me))) out.add(r);
        }
        return new ArrayList<>(out);
    }

    List<JsonObject> bookmarks(JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        List<String> favs = me == null ? List.of() : strings(me.get("favorites"));
        for (int k = favs.size() - 1; k >= 0; k--) if (restaurant(favs.get(k)) != null) out.add(restaurant(favs.get(k)));
        return out;
    }

    /**
     * The search and filter fields: restaurant ids; texts (each typed text must match one of the
     * fields it was sent for: name, city, cuisine, pincode or address); #hashtags and friends (any
     * of them); trend level; distance and discount ranges.
     */
    List<JsonObject> search(JsonObject b, List<JsonObject> from) {
        double[] pos = position(b);
        List<String> ids = csv(s(b, "rest_unique_id")), tags = csv(s(b, "rest_hastags")), sponsors = csv(s(b, "sponsor"));
        Map<String, Set<String>> texts = new LinkedHashMap<>();
        String[][] groups = {{"rest_name", "restaurant_name"}, {"restaurant_city", "city"}, {"rest_cusine", "food_type"},
                {"restaurant_pincode", "pincode"}};
        for (String[] g : groups) for (String t : csv(s(b, g[0]))) texts.computeIfAbsent(norm(t), x -> new LinkedHashSet<>()).add(g[1]);
        int level = i(b, "trend_ratio", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : from) {
            boolean ok = ids.isEmpty() || ids.contains(s(r, "unique_id"));
            for (Map.Entry<String, Set<String>> t : texts.entrySet()) {
                boolean any = false;
                for (String field : t.getValue()) {
                    String more = field.equals("pincode") ? s(r, "address") : field.equals("food_type") ? s(r, "food_type_detail") : "";
                    any |= norm(s(r, field) + " " + more).contains(t.getKey());
                }
                ok &= any;
            }
            boolean tagged = tags.isEmpty(), byFriend = sponsors.isEmpty();
            for (String t : tags) for (String rt : hashtags(r)) tagged |= tag(t).equals(tag(rt));
            for (JsonObject x : recsOf(s(r, "unique_id"))) for (String id : sponsors) byFriend |= isUser(user(i(x, "maker", 0)), id);
            double km = km(pos, r), farthest = num(s(b, "high_distance"), 0), most = num(s(b, "high_discount"), 0);
            ok &= tagged && byFriend && (level <= 0 || trend(r) >= level);
            // an upper bound of 0 (the Filter's bars left untouched) sets no limit
            ok &= km < 0 || (km >= num(s(b, "low_distance"), 0) && (farthest <= 0 || km <= farthest));
            ok &= discount(r) >= num(s(b, "low_discount"), 0) && (most <= 0 || discount(r) <= most);
            if (ok) out.add(r);
        }
        return out;
    }

    JsonArray views(List<JsonObject> all, JsonObject b, JsonObject me) {
        int off = Math.max(0, Math.min(i(b, "offset", 0), all.size()));
        JsonArray a = new JsonArray();
        for (JsonObject r : all.subList(off, Math.min(off + PAGE, all.size()))) a.add(view(r, me, position(b)));
        return a;
    }

    /** A page of 20 from the offset sent, as {is_more, pagecount, key: [...]}. */
    Reply pageObject(List<JsonObject> all, JsonObject b, JsonObject me, String key) {
        return json(obj("is_more", Math.max(0, i(b, "offset", 0)) + PAGE < all.size() ? 1 : 0, "pagecount", PAGE, key, views(all, b, me)));
    }

    Reply pageArray(List<JsonObject> all, JsonObject b, JsonObject me) {
        return json(views(all, b, me));
    }

    Reply mapRestaurants(JsonObject me, JsonObject b) {
        JsonArray a = new JsonArray();
        for (JsonObject r : search(b, quickFilter(me, b))) {
            a.add(obj("restaurant_uniqueid", s(r, "unique_id"), "restaurant_name", s(r, "restaurant_name"),
                    "geo_latitude", s(r, "geolocation_lat"), "geo_longtitude", s(r, "geolocation_long"),
                    "trend_score", s(r, "trend_score"), "trend_icon", view(r, me, null).get("trend_score_img")));
        }
        return json(a);
    }

    Reply singleRest(JsonObject me, JsonObject b) {
        JsonObject r = restaurant(s(b, "rest_unique_id"));
        return json(r == null ? new JsonArray() : array(List.of(view(r, me, position(b)))));
    }

    /** Name suggestions for the typed text. */
    Reply restaurantSearch(JsonObject b) {
        List<JsonObject> all = list("restaurants");
        all.sort(Comparator.comparing((JsonObject r) -> norm(s(r, "restaurant_name"))));
        JsonArray a = new JsonArray();
        for (JsonObject r : all) {
            if (a.size() < PAGE && norm(s(r, "restaurant_name")).contains(norm(s(b, "rest_name")))) {
                a.add(obj("unique_id", s(r, "unique_id"), "restaurant_name", s(r, "restaurant_name"), "city", s(r, "city"),
                        "website", s(r, "website"), "restaurant_facebook_page", s(r, "restaurant_facebook_page"),
                        "hashtag", String.join(",", hashtags(r))));
            }
        }
        return json(a);
    }

    /** Every hashtag known: the master list, the restaurants' and those used in recommendations. */
    Reply masterHashtags() {
        List<String> all = new ArrayList<>(strings(db.get("hashtags")));
        for (JsonObject r : list("restaurants")) all.addAll(hashtags(r));
        for (JsonObject x : list("recommendations")) all.addAll(csv(s(x, "hashtags")));
        Set<String> seen = new LinkedHashSet<>();
        JsonArray a = new JsonArray();
        for (String t : all) if (seen.add(tag(t))) a.add(obj("unique_id", "HT" + seen.size(), "hashtag", "#" + t.replace("#", "")));
        return json(a);
    }

    Reply cuisines() {
        Set<String> names = new LinkedHashSet<>(strings(db.get("cuisines")));
        for (JsonObject r : list("restaurants")) if (!s(r, "food_type").isEmpty()) names.add(s(r, "food_type"));
        JsonArray a = new JsonArray();
        for (String c : names) a.add(obj("unique_id", "CUI" + (a.size() + 1), "cusine_name", c));
        return json(a);
    }

    Reply restaurantCount(JsonObject b) {
        JsonObject r = restaurant(s(b, "tbl_restaurantsunique_id"));
        if (r == null) return json(count(0));
        r.addProperty("visits", i(r, "visits", 0) + 1);
        return json(obj("affected_rows", 1, "visits", i(r, "visits", 0)));
    }

    /** For each friend id sent: how often that friend and I recommended to each other, plus their picks of this restaurant. */
    Reply friendPriorities(JsonObject me, JsonObject b) {
        JsonArray a = new JsonArray();
        for (String id : strings(b.get("facebook_id"))) {
            JsonObject f = resolveUser(id);
            int p = 0;
            for (JsonObject x : list("recommendations")) {
                JsonObject maker = user(i(x, "maker", 0));
                if (me != null && maker == me && recommendedTo(x, f)) p++;
                if (f != null && maker == f && (recommendedTo(x, me) || s(x, "restaurant").equals(s(b, "tbl_restaurantsunique_id")))) p++;
            }
            a.add(obj("facebook_profile", id, "priority", String.valueOf(p)));
        }
        return json(a);
    }

    /** The menu as modal.Menumodal items; the category call (detail preview) gives the recommended dishes only. */
    Reply menu(JsonObject b, boolean recommendedOnly) {
        JsonObject r = restaurant(s(b, "tbl_restaurantsunique_id"));
        JsonArray a = new JsonArray();
        int n = 0;
        for (JsonElement ce : r != null && r.has("menu") ? r.getAsJsonArray("menu") : new JsonArray()) {
            JsonObject cat = ce.getAsJsonObject().getAsJsonObject("category").deepCopy();
            cat.addProperty("is_active", true);
            for (JsonElement de : ce.getAsJsonObject().getAsJsonArray("dishes")) {
                JsonObject d = de.getAsJsonObject();
                n++;
                if (recommendedOnly && !bool(d, "is_recommended")) continue;
                a.add(obj("id", s(r, "id") + "-" + n, "unique_id", s(r, "unique_id") + "-DISH" + n, "food_name", s(d, "food_name"),
                        "price", s(d, "price"), "tbl_restaurantsunique_id", s(r, "unique_id"),
                        "tbl_restaurant_foods_categoryunique_id", s(cat, "unique_id"), "is_glutenfree", String.valueOf(bool(d, "is_glutenfree")),
                        "is_recommended", bool(d, "is_recommended"), "is_active", true, "is_veg", bool(d, "is_veg"), "restaurant_category", cat,
                        "tbl_dish_types", obj("dish_image", s(db.getAsJsonObject("dish_images"), bool(d, "is_veg") ? "veg" : "non_veg"))));
            }
        }
        return json(a);
    }

    Reply favorite(JsonObject me, JsonObject b, boolean add) {
        String rid = s(b, "tbl_restaurantsunique_id");
        if (restaurant(rid) == null) return error(404, "unknown restaurant");
        List<String> favs = strings(me.get("favorites"));
        boolean changed = add ? !favs.contains(rid) && favs.add(rid) : favs.remove(rid);
        me.add("favorites", array(favs));
        return json(obj("affected_rows", changed ? 1 : 0, "is_bookmarked", add));
    }

    /**
     * SHARE002 recommends the restaurant to the friends named (participants, or the one
     * sponsored_user_facebook_id), each friend once; SHARE001 is advice to the restaurant. At a
     * partner restaurant the maker gets a ticket.
     */
    Reply createSponsor(JsonObject me, JsonObject b) {
        JsonObject r = restaurant(s(b, "tbl_restaurantsunique_id"));
        String type = s(b, "tbl_master_share_typeunique_id").isEmpty() ? "SHARE002" : s(b, "tbl_master_share_typeunique_id");
        if (r == null) return json(obj("affected_rows", 0, "message", "Unknown restaurant", "returning", new JsonArray()));
        Map<String, String> to = new LinkedHashMap<>();
        boolean group = b.has("participants") && b.get("participants").isJsonArray();
        for (JsonElement e : group ? b.getAsJsonArray("participants") : new JsonArray()) {
            if (e.isJsonObject() && !s(e.getAsJsonObject(), "Fb_id").isEmpty()) to.put(s(e.getAsJsonObject(), "Fb_id"), s(e.getAsJsonObject(), "Fb_name"));
        }
        if (to.isEmpty() && !s(b, "sponsored_user_facebook_id").isEmpty()) to.put(s(b, "sponsored_user_facebook_id"), s(b, "sponsor_name"));
        String refusal = null;
        if (type.equals("SHARE002")) {
            boolean named = !to.isEmpty();
            for (JsonObject x : recsBy(me, s(r, "unique_id"))) for (String id : strings(x.get("recipients"))) to.remove(id);
            if (to.isEmpty()) refusal = named ? "You already recommended " + s(r, "restaurant_name") + " to this friend" : "Choose a friend first";
        } else if (s(b, "shared_message").trim().length() < 3) {
            refusal = "Write a message first";
        }
        if (refusal != null) return json(obj("affected_rows", 0, "message", refusal, "returning", new JsonArray()));
        JsonObject x = obj("unique_id", nextId("SPN"), "maker", i(me, "hasura_userid", 0), "restaurant", s(r, "unique_id"), "type", type,
                "recipients", array(to.keySet()), "names", String.join(", ", to.values()), "group", group,
                "message", s(b, "shared_message"), "hashtags", s(b, "hashtag_used"), "no_of_dinein", s(b, "no_of_dinein"),
                "image", s(b, "sponsor_image_url"), "share_facebook", s(b, "is_share_facebook"), "created_at", now());
        db.getAsJsonArray("recommendations").add(x);
        if (bool(r, "is_partner")) {
            int value = (int) num(s(b, bool(r, "use_bonus") ? "bonus" : "discount"), discount(r));
            db.getAsJsonArray("coupons").add(obj("user", i(me, "hasura_userid", 0), "restaurant", s(r, "unique_id"),
                    "ticket_code", "FZ-" + UUID.randomUUID().toString().substring(0, 6).toUpperCase(Locale.ROOT),
                    "expires_ms", System.currentTimeMillis() + 7 * 24 * 3600_000L, "percentage_discount", String.valueOf(value),
                    "bill_amount", "", "sponsor_name", String.join(", ", to.values()),
                    "no_of_dinein", s(b, "no_of_dinein")));
            me.addProperty("ticket_badge", i(me, "ticket_badge", 0) + 1);
        }
        return json(obj("affected_rows", 1, "message", "Shared", "returning", array(List.of(obj("unique_id", s(x, "unique_id"))))));
    }

    /** All news, newest first; reading them clears my news badge. */
    Reply news(JsonObject me) {
        List<JsonObject> all = list("news");
        all.sort(Comparator.comparing((JsonObject n) -> s(n, "modified_at")).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject n : all) {
            JsonObject o = n.deepCopy();
            o.add("news_restaurant", obj("restaurant_name", s(restaurant(s(n, "tbl_restaurantsunique_id")), "restaurant_name")));
            a.add(o);
        }
        if (me != null) me.addProperty("news_badge", 0);
        return json(a);
    }

    /** My tickets (modal.Mytickets), latest expiry first; listing them clears my ticket badge. */
    Reply coupons(JsonObject me, JsonObject b) {
        JsonArray a = new JsonArray();
        if (me == null) return json(a);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : list("coupons")) if (i(c, "user", -1) == i(me, "hasura_userid", 0)) mine.add(c);
        mine.sort(Comparator.comparingLong((JsonObject c) -> -c.get("expires_ms").getAsLong()));
        for (JsonObject c : mine) {
            JsonObject r = restaurant(s(c, "restaurant"));
            if (r == null) continue;
            JsonObject rt = view(r, me, position(b));
            List<Object> imgs = new ArrayList<>();
            for (String url : csv(s(r, "banner_image"))) imgs.add(obj("restaurant_image", url));
            rt.add("restaurant_images", array(imgs));
            JsonObject o = obj("expired_time", DATE.format(Instant.ofEpochMilli(c.get("expires_ms").getAsLong())), "sponsor_restaurant", rt);
            for (String k : new String[]{"ticket_code", "bill_amount", "percentage_discount", "sponsor_name", "no_of_dinein"}) o.addProperty(k, s(c, k));
            a.add(o);
        }
        me.addProperty("ticket_badge", 0);
        return json(a);
    }

    /** Releases newer than version_name for the platform, a "High" one first; "[]" when up to date. */
    Reply versioning(Map<String, String> q) {
        int have = (int) num(q.getOrDefault("version_name", "0"), 0);
        List<JsonObject> newer = new ArrayList<>();
        for (JsonObject v : list("versions")) {
            if (s(v, "platform").equalsIgnoreCase(q.getOrDefault("platform", "Android")) && i(v, "version_code", 0) > have) newer.add(v);
        }
        newer.sort(Comparator.comparingInt((JsonObject v) -> s(v, "priority").equalsIgnoreCase("High") ? 0 : 1)
                .thenComparingInt(v -> -i(v, "version_code", 0)));
        return json(array(newer));
    }

    /** Keeps a feedback or suggestion when its required fields are filled. */
    Reply store(String key, JsonObject me, JsonObject b, String... required) {
        for (String k : required) if (s(b, k).trim().isEmpty()) return json(count(0));
        JsonObject o = b.deepCopy();
        o.addProperty("unique_id", nextId(key.substring(0, 3).toUpperCase(Locale.ROOT)));
        o.addProperty("user", i(me, "hasura_userid", 0));
        o.addProperty("created_at", now());
        db.getAsJsonArray(key).add(o);
        return json(obj("affected_rows", 1, "returning", array(List.of(obj("unique_id", s(o, "unique_id"))))));
    }

    /** Makes a restaurant from a Google place; "failed" when the place is unknown or already a restaurant. */
    Reply addRestaurant(JsonObject me, JsonObject b) {
        JsonObject p = find("places", "place_id", s(b, "place_id"));
        if (p == null) return json(obj("result", "failed", "msg", "This place could not be found"));
        JsonObject known = find("restaurants", "place_id", s(p, "place_id"));
        if (known != null) return json(obj("result", "failed", "msg", s(known, "restaurant_name") + " is already on Foodz"));
        int n = list("restaurants").size() + 1;
        while (restaurant(String.format("REST%03d", n)) != null) n++;
        String id = String.format("REST%03d", n);
        db.getAsJsonArray("restaurants").add(obj("id", String.valueOf(n), "unique_id", id, "restaurant_name", s(p, "name"),
                "address", s(p, "formatted_address"), "city", s(p, "city"), "pincode", s(p, "pincode"), "geolocation_lat", s(p, "lat"),
                "geolocation_long", s(p, "lng"), "trend_score", "1", "trend_ratio", "0", "place_id", s(p, "place_id"),
                "added_by", i(me, "hasura_userid", 0)));
        return json(obj("result", "success", "msg", "Restaurant added", "restaurant_id", id));
    }

    /** Keeps the bytes and returns the URL this server serves them at. */
    String keepFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return url() + "/files/" + name;
    }

    Reply uploadImage(JsonObject me, JsonObject b, boolean profile) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(s(b, "profile_base64_string"));
        } catch (IllegalArgumentException e) {
            return error(400, "not base64");
        }
        if (bytes.length == 0) return error(400, "empty image");
        String url = keepFile(nextId(profile ? "profile_" : "sponsor_") + ".jpg", bytes);
        if (profile) me.addProperty("profile_picture", url);
        db.getAsJsonArray("uploads").add(obj("user", i(me, "hasura_userid", 0), "image_url", url, "kind", profile ? "profile" : "sponsor"));
        return json(obj("image_url", url));
    }

    /** Puts the uploaded image first among the restaurant's banner images. */
    Reply addRestaurantImage(JsonObject me, JsonObject b) {
        JsonObject r = restaurant(s(b, "restaurant_id"));
        if (r == null || s(b, "restaurantimage").isEmpty()) return error(404, "unknown restaurant or image");
        List<String> banners = csv(s(r, "banner_image"));
        banners.add(0, s(b, "restaurantimage"));
        r.addProperty("banner_image", String.join(",", banners));
        db.getAsJsonArray("uploads").add(obj("user", i(me, "hasura_userid", 0), "restaurant", s(r, "unique_id"), "image_url", s(b, "restaurantimage")));
        return json(obj("affected_rows", 1, "banner_image", s(r, "banner_image")));
    }

    // ---------------------------------------------------------------- outside services

    Reply outsideService(String method, String p, Map<String, String> query, JsonObject body, byte[] raw) {
        Map<String, String> params = new LinkedHashMap<>(query);
        for (String k : body.keySet()) params.putIfAbsent(k, s(body, k));
        if (p.startsWith("files/")) {
            byte[] bytes = files.get(p.substring(6));
            // Every kept file is served as image/jpeg, whatever was uploaded, whereas Cloud
            // Storage serves an object with the content type stored with it.
            return bytes == null ? error(404, "no such file") : new Reply(200, "image/jpeg", bytes);
        }
        if (p.startsWith("graph/")) return graph(method, p.substring(6), params);
        if (p.equals("search")) return fbPlaces(params);
        if (p.startsWith("maps/api/place/")) return googlePlaces(p.contains("textsearch"), params);
        if (p.startsWith("upload/storage/v1/b/")) {
            // Unlike Cloud Storage, no Authorization header is read and uploadType is ignored. The
            // whole request body becomes the object, as in a media upload, so a multipart body is
            // kept with its metadata part. A missing name gets a made-up one here, where a media
            // upload without name is refused.
            String bucket = p.substring(20).replaceFirst("/o$", ""), name = params.getOrDefault("name", nextId("object"));
            String link = keepFile(bucket + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_"), raw);
            return json(obj("kind", "storage#object", "id", bucket + "/" + name, "name", name, "bucket", bucket,
                    "size", String.valueOf(raw.length), "mediaLink", link));
        }
        if (p.startsWith("vmeet/")) {
            // SaveImage: long fields are taken as base64 images and kept as files, the rest as text.
            JsonObject rec = new JsonObject();
            String url = "";
            for (Map.Entry<String, String> e : form(new String(raw, StandardCharsets.UTF_8)).entrySet()) {
                try {
                    if (e.getValue().length() > 100) {
                        url = keepFile(nextId("saved_") + ".jpg", Base64.getMimeDecoder().decode(e.getValue()));
                        continue;
                    }
                } catch (IllegalArgumentException notImage) {
                    // kept as text below
                }
                rec.addProperty(e.getKey(), e.getValue());
            }
            rec.addProperty("image_url", url);
            db.getAsJsonArray("uploads").add(rec);
            return json(obj("status", "success", "image_url", url));
        }
        return error(404, "unknown service " + p);
    }

    static Reply graphError(String msg) {
        // Every error here is an OAuthException with code 190, including an unsupported path, for
        // which the Graph API answers with a GraphMethodException and code 100.
        JsonObject o = obj("error", obj("message", msg, "type", "OAuthException", "code", 190));
        return new Reply(400, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A Facebook person with the fields asked for. */
    static JsonObject person(JsonObject acct, String id, String fields) {
        JsonObject o = obj("id", id);
        List<String> want = csv(fields);
        for (String k : new String[]{"name", "first_name", "last_name", "middle_name", "email", "about"}) {
            if (want.contains(k)) o.addProperty(k, s(acct, k));
        }
        if (want.contains("picture")) o.add("picture", obj("data", obj("is_silhouette", false, "url", s(acct, "picture"))));
        return o;
    }

    /** Graph: /me, /me/friends (friends who use the app), /me/taggable_friends (all friends), POST /me/feed. */
    Reply graph(String method, String path, Map<String, String> params) {
        // The token is read only from the query or body parameters. The Graph API also takes it
        // from an Authorization header.
        JsonObject me = accountForToken(params.getOrDefault("access_token", ""));
        if (me == null) return graphError("Invalid OAuth access token.");
        String fields = params.getOrDefault("fields", "name");
        path = path.replaceFirst("^/*(v[0-9.]+/)?", "").replaceFirst("/$", "");
        if (path.equals("me")) return json(person(me, s(me, "id"), fields));
        if (path.equals("me/friends") || path.equals("me/taggable_friends")) {
            boolean taggable = path.endsWith("taggable_friends");
            JsonArray data = new JsonArray();
            for (String id : strings(me.get("friends"))) {
                JsonObject f = fbAccount(id);
                // Taggable friends get "tag_" plus their account id as id, whereas Graph gives
                // each one an opaque tagging token that is not the user id.
                if (f != null && (taggable || userByFacebook(id) != null)) data.add(person(f, taggable ? "tag_" + id : id, fields));
            }
            // All friends come back in one response with no paging cursors. total_count is the
            // number of entries listed, whereas in Graph the summary of /me/friends counts all of
            // the user's friends, not only those using the app.
            return json(obj("data", data, "summary", obj("total_count", data.size())));
        }
        if (!path.equals("me/feed") || !method.equals("POST")) return graphError("Unsupported request " + path);
        JsonObject post = obj("id", s(me, "id") + "_" + (++seq), "from", s(me, "id"));
        params.forEach((k, v) -> {
            if (!k.equals("access_token")) post.addProperty(k, v);
        });
        db.getAsJsonArray("posts").add(post);
        return json(obj("id", s(post, "id")));
    }

    /** Places whose name holds the name and address the area (spaces ignored), within radius metres of "lat,lng". */
    List<JsonObject> places(String name, String area, String center, double radius, String type) {
        String[] c = center.split(",");
        double[] pos = c.length == 2 ? new double[]{num(c[0], 0), num(c[1], 0)} : null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list("places")) {
            if ((type.isEmpty() || strings(p.get("types")).contains(type)) && norm(s(p, "name")).replace(" ", "").contains(name)
                    && norm(s(p, "formatted_address") + s(p, "city")).replace(" ", "").contains(area)
                    && km(pos, s(p, "lat"), s(p, "lng")) * 1000 <= radius) out.add(p);
        }
        return out;
    }

    /** Facebook place search (q near center). */
    Reply fbPlaces(Map<String, String> params) {
        // The type parameter is ignored here and every search is a place search with no paging,
        // whereas Graph's /search needs a type.
        if (accountForToken(params.getOrDefault("access_token", "")) == null) return graphError("Invalid OAuth access token.");
        JsonArray data = new JsonArray();
        for (JsonObject p : places(norm(params.getOrDefault("q", "")).replace(" ", ""), "", params.getOrDefault("center", ""),
                num(params.getOrDefault("distance", ""), Double.MAX_VALUE), "")) {
            data.add(obj("id", "fb_" + s(p, "place_id"), "name", s(p, "name"), "location", obj("latitude", num(s(p, "lat"), 0),
                    "longitude", num(s(p, "lng"), 0), "street", s(p, "formatted_address"), "city", s(p, "city"))));
        }
        return json(obj("data", data));
    }

    /**
     * Google Places text search ("name in area"; the app strips spaces) and nearby search
     * (location, radius), 20 results a page with next_page_token for the rest.
     */
    Reply googlePlaces(boolean text, Map<String, String> params) {
        List<JsonObject> found;
        // No API key is checked, whereas the Places API answers REQUEST_DENIED without a valid
        // key.
        if (params.containsKey("pagetoken")) {
            // a token pages on the results it was issued with
            found = placePages.remove(params.get("pagetoken"));
            if (found == null) return json(obj("results", new JsonArray(), "status", "INVALID_REQUEST"));
        } else {
            // Text search here only splits on the last " in ", for example "pizza hut in pune"
            // becomes name "pizzahut" and area "pune", and ignores location. A nearby search
            // without radius counts as 50 km, where the Places API refuses one that has neither
            // radius nor rankby.
            String query = text ? norm(params.getOrDefault("query", "")) : "";
            int cut = query.lastIndexOf(" in ");
            found = places((cut < 0 ? query : query.substring(0, cut)).replace(" ", ""), (cut < 0 ? "" : query.substring(cut + 4)).replace(" ", ""),
                    text ? "" : params.getOrDefault("location", ""), num(params.getOrDefault("radius", ""), 50000), params.getOrDefault("type", ""));
        }
        JsonArray results = new JsonArray();
        for (JsonObject p : found.subList(0, Math.min(PAGE, found.size()))) {
            results.add(obj("place_id", s(p, "place_id"), "id", Integer.toHexString(s(p, "place_id").hashCode()), "name", s(p, "name"),
                    "formatted_address", s(p, "formatted_address"), "vicinity", s(p, "formatted_address"),
                    "geometry", obj("location", obj("lat", num(s(p, "lat"), 0), "lng", num(s(p, "lng"), 0))),
                    "types", p.has("types") ? p.get("types").deepCopy() : new JsonArray()));
        }
        JsonObject o = obj("results", results, "status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        // There is no cap on the total, so every result can be paged through 20 at a time, whereas
        // the Places API stops at 60 results over three pages.
        if (found.size() > PAGE) {
            String token = nextId(text ? "textpage" : "nearbypage");
            placePages.put(token, new ArrayList<>(found.subList(PAGE, found.size())));
            o.addProperty("next_page_token", token);
        }
        return json(o);
    }
}
