/*
 * Local replacement of the app's backend (config-v2-svc, account-v2-svc, push-device-v2-svc,
 * gatekeeper-svc, news-svc, the consent API, the response-time logging and the Braze REST user
 * delete), for runs and tests on this machine. It answers every endpoint that the app's Retrofit interfaces call, in the JSON
 * shapes that their response classes parse, computed from data.json beside this file and from the
 * request; what devices send (registrations, settings, follows, votes) is kept in memory.
 * Each service sits under its path prefix on one base URL, which the app reads from the system
 * property spage.server.url (README, "The local server").
 */
package com.samsung.android.app.spage.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public final class LocalServer {
    /** The system property that points the app at a server: its base URL, ending in "/". */
    public static final String URL_PROPERTY = "spage.server.url";
    /** While this system property is "true", every call is answered 503, as by a server that is down. */
    public static final String FAILING_PROPERTY = "spage.server.failing";

    private static final DateTimeFormatter GMT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** The count of articles in a feed section's layout type (list_4: four). */
    private static final java.util.regex.Pattern LAYOUT_COUNT = java.util.regex.Pattern.compile("_(\\d+)");

    private final JsonObject data;
    private final HttpServer http;

    // What clients sent, kept while the server runs.
    private final Map<String, JsonObject> accountDevices = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Boolean>> agreements = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> settings = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> pushDevices = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> callbacks = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> privacyActions = new ConcurrentHashMap<>();
    private final Map<String, int[]> votes = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> votedPolls = new ConcurrentHashMap<>();
    private final List<JsonObject> responseTimes = java.util.Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> analyticsLogs = java.util.Collections.synchronizedList(new ArrayList<>());
    private final Set<String> withdrawnUsageLogs = ConcurrentHashMap.newKeySet();
    private final Set<String> deletedBrazeUsers = ConcurrentHashMap.newKeySet();
    // The trivia game's players: an account's guid and its player id, the tokens given out, the answers of each session played.
    private record TriviaToken(String user, Instant expires) {}
    private final Map<String, String> triviaPlayers = new ConcurrentHashMap<>();
    private final Map<String, TriviaToken> triviaAccess = new ConcurrentHashMap<>();
    private final Map<String, TriviaToken> triviaRefresh = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JsonObject>> triviaPlayed = new ConcurrentHashMap<>();
    private final byte[] triviaKey = java.util.UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    private LocalServer(JsonObject data, int port) throws IOException {
        this.data = data;
        for (JsonElement p : data.getAsJsonArray("polls")) {
            JsonObject poll = p.getAsJsonObject();
            votes.put(str(poll, "pollId"), GSON.fromJson(poll.get("votes"), int[].class));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts a server with the shipped data on 127.0.0.1 at a free port. */
    public static LocalServer start() throws IOException {
        return start(0);
    }

    public static LocalServer start(int port) throws IOException {
        try (InputStream in = LocalServer.class.getResourceAsStream("data.json")) {
            if (in == null) throw new IOException("data.json is not on the class path");
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            LocalServer server = new LocalServer(data, port);
            server.http.start();
            return server;
        }
    }

    /** Base URL, such as http://127.0.0.1:41234/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The analytics logs received on the SA log stream, each as its fields. */
    public List<Map<String, String>> analyticsLogs() {
        return new ArrayList<>(analyticsLogs);
    }

    /** The external ids deleted through the Braze REST user delete. */
    public Set<String> deletedBrazeUsers() {
        return Set.copyOf(deletedBrazeUsers);
    }

    /** What the account service keeps of a device (its registration, with the device info last sent), or null. */
    public JsonObject accountDevice(String deviceId) {
        JsonObject device = accountDevices.get(deviceId);
        return device == null ? null : device.deepCopy();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Starts the server at the port given (as argument or as the system property spage.server.port),
     * else at a free one, points spage.server.url at it and prints the URL.
     */
    public static void main(String[] args) throws IOException {
        String port = args.length > 0 ? args[0] : System.getProperty("spage.server.port", "0");
        LocalServer server = start(Integer.parseInt(port));
        System.setProperty(URL_PROPERTY, server.url());
        System.out.println("Local server at " + server.url() + " (" + URL_PROPERTY + "); Ctrl-C stops it");
    }

    // ---------------------------------------------------------------- dispatch

    private record Request(String method, String path, Map<String, String> query, JsonElement body, String base,
                           Map<String, String> headers) {
        String q(String key) {
            String v = query.get(key);
            return v == null ? "" : v;
        }

        int intQ(String key, int def) {
            try {
                return Integer.parseInt(q(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        List<String> list(String key) {
            return Arrays.stream(q(key).split("[|,]")).map(String::trim).filter(s -> !s.isEmpty()).toList();
        }

        JsonObject obj() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    private record Reply(int status, String type, byte[] body) {
        static Reply json(int status, Object value) {
            JsonElement tree = value instanceof JsonElement e ? e : GSON.toJsonTree(value);
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(tree).getBytes(StandardCharsets.UTF_8));
        }

        static Reply ok(Object value) {
            return json(200, value);
        }

        static Reply error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("message", message);
            return json(status, o);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = raw.isBlank() ? null : parseOrString(raw);
            Map<String, String> headers = new HashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            String host = headers.getOrDefault("host", "127.0.0.1:" + http.getAddress().getPort());
            Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getRawPath(),
                    parseQuery(ex.getRequestURI().getRawQuery()), body, "http://" + host + "/", headers);
            reply = Boolean.getBoolean(FAILING_PROPERTY) ? Reply.error(503, "server failing") : route(req);
        } catch (RuntimeException e) {
            reply = Reply.error(400, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        if (reply.status() == 204) {
            ex.sendResponseHeaders(204, -1);
        } else {
            ex.sendResponseHeaders(reply.status(), reply.body().length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body());
            }
        }
        ex.close();
    }

    private Reply route(Request r) {
        String[] seg = Arrays.stream(r.path().split("/")).filter(s -> !s.isEmpty())
                .map(s -> URLDecoder.decode(s, StandardCharsets.UTF_8)).toArray(String[]::new);
        if (seg.length == 0) return Reply.error(404, "no service");
        String rest = String.join("/", Arrays.copyOfRange(seg, 1, seg.length));
        return switch (seg[0]) {
            case "config-v2-svc" -> config(r, rest);
            case "account-v2-svc" -> account(r, rest, seg);
            case "push-device-v2-svc" -> push(r, rest, seg);
            case "gatekeeper-svc" -> gatekeeper(r, rest);
            case "news-svc" -> news(r, rest, seg);
            case "logging-svc" -> logging(r, rest);
            case "sa-logs" -> analytics(r, rest);
            case "collect" -> usageLogs(r, rest);
            case "users" -> brazeUsers(r, rest);
            case "consent" -> consent(r, rest);
            case "v1" -> consent(r, String.join("/", seg));
            case "images" -> image(seg);
            case "stub" -> storeUpdateCheck(r, rest);
            case "trivia" -> trivia(r, rest);
            default -> Reply.error(404, "unknown service " + seg[0]);
        };
    }

    // ---------------------------------------------------------------- config-v2-svc

    private Reply config(Request r, String path) {
        JsonObject edition = edition(r);
        switch (r.method() + " " + path) {
            case "GET v1/client-versions/latest": {
                int current = r.intQ("vs", 0);
                JsonObject newest = null, mandatory = null;
                for (JsonElement e : data.getAsJsonArray("clientVersions")) {
                    JsonObject v = e.getAsJsonObject();
                    if (v.get("versionCode").getAsInt() <= current) continue;
                    if (newest == null || v.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) newest = v;
                    if (v.get("mandatory").getAsBoolean()) mandatory = v;
                }
                JsonObject content = new JsonObject();
                content.add("mandatory", versionContent(mandatory));
                content.add("recommended", versionContent(newest));
                content.add("badge", versionContent(newest));
                return Reply.ok(wrap(content));
            }
            case "GET v1/notices": {
                JsonArray list = new JsonArray();
                for (JsonObject n : released(edition)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(n, "id"));
                    o.addProperty("title", str(n, "title"));
                    o.addProperty("url", r.base() + "config-v2-svc/pages/notices/" + str(n, "id"));
                    o.addProperty("createdDate", daysAgo(n.get("createdDaysAgo").getAsInt()));
                    o.addProperty("releasedDate", daysAgo(n.get("releasedDaysAgo").getAsInt()));
                    list.add(o);
                }
                return Reply.ok(wrap(list));
            }
            case "GET v1/legals": {
                Map<String, Boolean> given = new HashMap<>();
                given.putAll(agreements.getOrDefault(r.q("di"), Map.of()));
                given.putAll(agreements.getOrDefault(r.q("gi"), Map.of()));
                JsonObject legal = new JsonObject();
                boolean all = true;
                boolean notice = false;
                for (JsonObject l : legals(edition)) {
                    boolean consented = Boolean.TRUE.equals(given.get(str(l, "id")));
                    boolean required = l.get("consentRequired").getAsBoolean();
                    all &= consented || !required;
                    notice |= consented && "PN".equals(str(l, "type"));
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(l, "id"));
                    o.addProperty("url", r.base() + "config-v2-svc/pages/legals/" + str(l, "id"));
                    o.addProperty("consented", consented);
                    o.addProperty("consentRequired", required);
                    legal.add(str(l, "type"), o);
                }
                JsonObject content = new JsonObject();
                content.add("legal", legal);
                // A given privacy notice counts as consent too, as the app merges it in
                // (OnboardingRepositoryImpl.mergeLegalWithConsent).
                content.addProperty("hasConsented", all || notice);
                return Reply.ok(wrap(content));
            }
            case "GET v1/editions": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("editions")) {
                    JsonObject ed = e.getAsJsonObject();
                    list.add(pick(ed, "edition", "editionLocale", "countryName", "languageName"));
                }
                JsonObject o = new JsonObject();
                o.add("editions", list);
                return Reply.ok(o);
            }
            case "GET v1/configs":
                return Reply.ok(configContent(r, edition));
            case "POST v1/config/developer-mode/authorize": {
                // Developer mode opens only with the password that whoever starts the server sets.
                String password = System.getProperty("spage.server.devPassword");
                boolean ok = password != null && !password.isEmpty() && password.equals(str(r.obj(), "password"));
                return ok ? Reply.ok(new JsonObject()) : Reply.error(401, "wrong password");
            }
            default:
                if (r.method().equals("GET") && path.startsWith("pages/")) return page(path.substring(6));
                return Reply.error(404, "config: " + path);
        }
    }

    private static JsonElement versionContent(JsonObject v) {
        return v == null ? JsonNull.INSTANCE : pick(v, "id", "name", "version", "versionCode");
    }

    private List<JsonObject> released(JsonObject edition) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("releasedDaysAgo").getAsInt() >= 0 && strings(n, "editions").contains(str(edition, "edition"))) out.add(n);
        }
        out.sort(Comparator.comparingInt(n -> n.get("releasedDaysAgo").getAsInt()));
        return out;
    }

    private List<JsonObject> legals(JsonObject edition) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray arr = data.getAsJsonObject("legals").getAsJsonArray(str(edition, "edition"));
        if (arr != null) arr.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private JsonObject configContent(Request r, JsonObject edition) {
        String ed = str(edition, "edition");
        JsonObject c = new JsonObject();
        c.addProperty("supportSamsungNews", countryEdition(r) != null || editionById(r.q("ed")) != null);
        JsonObject tabs = new JsonObject();
        tabs.addProperty("defaultTab", str(edition, "defaultTab"));
        JsonArray tabList = new JsonArray();
        for (String t : strings(edition, "tabs")) {
            JsonObject tab = new JsonObject();
            tab.addProperty("type", t);
            tabList.add(tab);
        }
        tabs.add("tabs", tabList);
        c.add("tabConfig", tabs);
        JsonObject news = pick(edition, "edition", "editionLocale", "weatherAppSupportStatus", "weatherWidgetSupportStatus",
                "supportPersonalizedNewsWidget", "displayNewsPageOnCoverScreen", "electionTabEntryBannerInterval",
                "personalizationDecisionMethod");
        news.addProperty("supportLocalNews", !regions(ed).isEmpty());
        news.addProperty("supportPollHistory", data.getAsJsonArray("polls").asList().stream()
                .anyMatch(p -> str(p.getAsJsonObject(), "edition").equals(ed)));
        c.add("newsConfig", news);
        c.add("pushConfig", edition.getAsJsonObject("push"));
        JsonObject optional = new JsonObject();
        optional.add("popups", data.get("optionalPopups"));
        c.add("optionalPopupConfig", optional);
        JsonArray popups = new JsonArray();
        for (JsonObject n : released(edition)) {
            if (!n.has("popupFrequency")) continue;
            JsonObject p = new JsonObject();
            p.addProperty("id", str(n, "id"));
            p.addProperty("frequency", str(n, "popupFrequency"));
            p.addProperty("url", r.base() + "config-v2-svc/pages/notices/" + str(n, "id"));
            popups.add(p);
        }
        JsonObject notice = new JsonObject();
        notice.add("popups", popups);
        c.add("noticePopupConfig", notice);
        c.add("onboardingConfig", data.get("onboarding"));
        c.add("appRatingConfig", data.get("appRating"));
        return c;
    }

    /** The HTML page of a notice or a legal text. */
    private Reply page(String path) {
        String[] p = path.split("/", 2);
        List<JsonObject> pool = new ArrayList<>();
        if (p[0].equals("notices")) data.getAsJsonArray("notices").forEach(e -> pool.add(e.getAsJsonObject()));
        else data.getAsJsonObject("legals").entrySet().forEach(e -> e.getValue().getAsJsonArray().forEach(l -> pool.add(l.getAsJsonObject())));
        for (JsonObject o : pool) {
            if (p.length > 1 && str(o, "id").equals(p[1])) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(str(o, "title"))
                        + "</title></head><body><h1>" + esc(str(o, "title")) + "</h1><p>" + esc(str(o, "text")) + "</p></body></html>";
                return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return Reply.error(404, "no page " + path);
    }

    // ---------------------------------------------------------------- account-v2-svc

    private Reply account(Request r, String path, String[] seg) {
        JsonObject b = r.obj();
        switch (r.method() + " " + path) {
            case "POST v1/devices": {
                JsonObject info = b.getAsJsonObject("deviceInfo");
                if (info == null || str(info, "deviceId").isEmpty()) return Reply.error(400, "deviceInfo.deviceId missing");
                accountDevices.put(str(info, "deviceId"), b);
                Map<String, Boolean> given = new HashMap<>();
                if (b.has("agreements")) {
                    for (JsonElement a : b.getAsJsonArray("agreements")) {
                        given.put(str(a.getAsJsonObject(), "legalId"), a.getAsJsonObject().get("consented").getAsBoolean());
                    }
                }
                agreements.merge(str(info, "deviceId"), given, LocalServer::merged);
                if (!str(b, "guid").isEmpty()) agreements.merge(str(b, "guid"), given, LocalServer::merged);
                return Reply.ok(new JsonObject());
            }
            case "GET v1/devices/settings/notifications/default-enabled": {
                JsonObject o = new JsonObject();
                o.add("defaultPushEnabled", settingsOf(r.q("guid"), r).get("defaultPushEnabled"));
                return Reply.ok(o);
            }
            case "GET v1/devices/settings":
                if (!settings.containsKey(r.q("guid"))) return Reply.error(404, "no settings for this account");
                return Reply.ok(settingsOf(r.q("guid"), r));
            case "PUT v1/devices/settings/init": {
                // Init keeps what the account already has and fills in what the device sends.
                JsonObject s = settingsOf(str(b, "guid"), r);
                for (String k : List.of("breakingNewsPushOn", "editorPickPushOn", "userInteractivePushOn", "followingSettings", "hiddenSettings")) {
                    if (s.get(k).isJsonNull() && b.has(k)) s.add(k, b.get(k));
                }
                settings.put(str(b, "guid"), s);
                return Reply.ok(s);
            }
            case "PUT v1/devices/settings/notifications/default-enabled": {
                JsonObject s = settingsOf(str(b, "guid"), r);
                s.addProperty("defaultPushEnabled", false);
                settings.put(str(b, "guid"), s);
                return Reply.ok(new JsonObject());
            }
            case "PUT v1/devices/settings/notifications": {
                JsonObject s = settingsOf(str(b, "guid"), r);
                for (String k : List.of("breakingNewsPushOn", "editorPickPushOn", "userInteractivePushOn")) {
                    if (b.has(k) && !b.get(k).isJsonNull()) s.add(k, b.get(k));
                }
                settings.put(str(b, "guid"), s);
                return Reply.ok(new JsonObject());
            }
            case "PUT v1/devices/settings/following":
                return saveLists(r, "followingSettings", "categories", "publishers", "localRegions");
            case "PUT v1/devices/settings/hidden":
                return saveLists(r, "hiddenSettings", "categories", "publishers");
            default:
                if (seg.length == 4 && seg[2].equals("devices")) {
                    String di = seg[3];
                    if (!accountDevices.containsKey(di)) return Reply.error(404, "unknown device");
                    if (r.method().equals("DELETE")) {
                        accountDevices.remove(di);
                        agreements.remove(di);
                        return Reply.ok(new JsonObject());
                    }
                    if (r.method().equals("PUT")) {
                        accountDevices.get(di).add("deviceInfo", b);
                        return Reply.ok(new JsonObject());
                    }
                }
                return Reply.error(404, "account: " + path);
        }
    }

    private static Map<String, Boolean> merged(Map<String, Boolean> a, Map<String, Boolean> b) {
        Map<String, Boolean> m = new HashMap<>(a);
        m.putAll(b);
        return m;
    }

    /** The settings kept for an account; a new account starts from its edition's defaults. */
    private JsonObject settingsOf(String guid, Request r) {
        JsonObject s = settings.get(guid);
        if (s != null) return s;
        s = new JsonObject();
        for (String k : List.of("breakingNewsPushOn", "editorPickPushOn", "userInteractivePushOn", "followingSettings", "hiddenSettings")) {
            s.add(k, JsonNull.INSTANCE);
        }
        JsonObject edition = editionById(r.q("edition"));
        if (edition == null) edition = editionById(str(r.obj(), "edition"));
        s.addProperty("defaultPushEnabled", edition != null && edition.get("defaultPushEnabled").getAsBoolean());
        return s;
    }

    private Reply saveLists(Request r, String key, String... lists) {
        JsonObject b = r.obj();
        String guid = str(b, "guid");
        if (guid.isEmpty()) return Reply.error(400, "guid missing");
        JsonObject o = new JsonObject();
        for (String l : lists) o.add(l, b.has(l) ? b.get(l) : JsonNull.INSTANCE);
        JsonObject s = settingsOf(guid, r);
        s.add(key, o);
        settings.put(guid, s);
        return Reply.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- push-device-v2-svc

    private Reply push(Request r, String path, String[] seg) {
        JsonObject b = r.obj();
        String uuid = str(b, "uuid");
        switch (r.method() + " " + path) {
            case "POST v1/devices":
                if (pushDevices.containsKey(uuid)) return pushError(400, 4001, "UUID_ALREADY_EXIST");
                if (uuid.isEmpty() || str(b, "pushToken").isEmpty()) return pushError(400, 4000, "uuid and pushToken are required");
                b.add("topics", new JsonArray());
                pushDevices.put(uuid, b);
                return Reply.ok(new JsonObject());
            case "PUT v1/devices/resync": {
                // A resync replaces what a registered device told before; an unknown one registers first.
                JsonObject d = pushDevices.get(uuid);
                if (d == null) return pushError(404, 4004, "NOT_FOUND_DEVICE");
                b.entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
                d.add("topics", b.has("newsTopics") && !b.get("newsTopics").isJsonNull() ? b.get("newsTopics") : new JsonArray());
                return Reply.ok(new JsonObject());
            }
            case "PUT v1/devices", "PUT v1/devices/token", "PUT v1/devices/topics/subscribe", "PUT v1/devices/topics/unsubscribe": {
                JsonObject d = pushDevices.get(uuid);
                if (d == null) return pushError(404, 4004, "NOT_FOUND_DEVICE");
                if (path.startsWith("v1/devices/topics/")) {
                    Set<String> topics = new LinkedHashSet<>(strings(d, "topics"));
                    List<String> change = strings(b, "topics");
                    if (path.endsWith("/subscribe")) topics.addAll(change); else change.forEach(topics::remove);
                    d.add("topics", GSON.toJsonTree(topics));
                } else {
                    b.entrySet().forEach(e -> { if (!e.getValue().isJsonNull()) d.add(e.getKey(), e.getValue()); });
                }
                return Reply.ok(d);
            }
            default:
                if (r.method().equals("DELETE") && seg.length == 4 && seg[2].equals("devices")) {
                    return pushDevices.remove(seg[3]) == null ? pushError(404, 4004, "NOT_FOUND_DEVICE") : Reply.ok(new JsonObject());
                }
                if (r.method().equals("GET") && seg.length == 5 && seg[2].equals("callbacks")) {
                    // The received, displayed and clicked calls of a pushed briefing, counted.
                    int n = callbacks.computeIfAbsent(seg[3] + "/" + seg[4], k -> new AtomicInteger()).incrementAndGet();
                    JsonObject o = new JsonObject();
                    o.addProperty("count", n);
                    return Reply.ok(o);
                }
                return Reply.error(404, "push: " + path);
        }
    }

    private static Reply pushError(int status, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return Reply.json(status, o);
    }

    // ---------------------------------------------------------------- gatekeeper-svc

    private Reply gatekeeper(Request r, String path) {
        switch (r.method() + " " + path) {
            case "POST v1/privacy-actions/service-withdrawal": {
                String key = str(r.obj(), "gi") + "|" + str(r.obj(), "di");
                JsonObject action = new JsonObject();
                action.addProperty("gkId", "gk-" + Math.abs(key.hashCode()) + "-" + System.currentTimeMillis());
                action.addProperty("eventType", str(data, "gatekeeperEvent"));
                action.addProperty("isWithdrawCompleted", false);
                privacyActions.put(key, action);
                // Withdrawing from the service drops what the servers keep for the account and device.
                settings.remove(str(r.obj(), "gi"));
                agreements.remove(str(r.obj(), "gi"));
                agreements.remove(str(r.obj(), "di"));
                accountDevices.remove(str(r.obj(), "di"));
                return Reply.ok(action);
            }
            case "GET v1/privacy-actions/latest": {
                JsonObject o = new JsonObject();
                o.add("content", privacyActions.getOrDefault(r.q("gi") + "|" + r.q("di"), null));
                return Reply.ok(o);
            }
            case "PUT v1/privacy-actions/data-erasure/completed": {
                JsonObject action = privacyActions.get(str(r.obj(), "gi") + "|" + str(r.obj(), "di"));
                if (action == null) return Reply.error(404, "no privacy action");
                action.addProperty("isWithdrawCompleted", true);
                return Reply.ok(action);
            }
            default:
                return Reply.error(404, "gatekeeper: " + path);
        }
    }

    // ---------------------------------------------------------------- consent, logging, images

    private Reply consent(Request r, String path) {
        if (!(r.method() + " " + path).equals("GET v1/consent/required")) return Reply.error(404, "consent: " + path);
        String user = r.headers().getOrDefault("x-user-id", "");
        if (r.headers().getOrDefault("authorization", "").isEmpty()) return Reply.error(401, "no token");
        String type = r.q("type");
        String region = r.q("region").isEmpty() ? r.q("applicationRegion") : r.q("region");
        if (strings(data.getAsJsonObject("accountConsentsAgreed"), type).contains(user)) return new Reply(204, "", new byte[0]);
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("accountConsents")) {
            JsonObject c = e.getAsJsonObject();
            if (!str(c, "type").equals(type) || !strings(c, "regions").contains(region.toUpperCase())) continue;
            JsonObject o = pick(c, "id", "type", "mandatory", "version");
            o.addProperty("status", "NOT_AGREED");
            o.addProperty("region", region);
            o.addProperty("language", r.q("language").isEmpty() ? str(c, "language") : r.q("language"));
            list.add(o);
        }
        return list.isEmpty() ? new Reply(204, "", new byte[0]) : Reply.ok(list);
    }

    private Reply logging(Request r, String path) {
        if (!(r.method() + " " + path).equals("GET rspt/news")) return Reply.error(404, "logging: " + path);
        if (r.q("uri").isEmpty()) return Reply.error(400, "uri missing");
        JsonObject entry = new JsonObject();
        r.query().forEach(entry::addProperty);
        responseTimes.add(entry);
        JsonObject o = new JsonObject();
        o.addProperty("count", responseTimes.stream().filter(e -> str(e, "uri").equals(r.q("uri"))).count());
        return Reply.ok(o);
    }

    /**
     * The analytics log stream: the body is one log, its fields joined by \u0002 and each key
     * and value by \u0003. A log that names a tracking id, in the query and in its fields, is kept
     * (rc 1000); one without is refused (rc 1202).
     */
    private Reply analytics(Request r, String path) {
        if (!(r.method() + " " + path).equals("POST v1/logs/stream")) return Reply.error(404, "sa-logs: " + path);
        Map<String, String> log = new LinkedHashMap<>();
        String text = r.body() == null ? "" : r.body().getAsString();
        for (String field : text.split("\u0002")) {
            int sep = field.indexOf('\u0003');
            if (sep > 0) log.put(field.substring(0, sep), field.substring(sep + 1));
        }
        JsonObject o = new JsonObject();
        boolean kept = !r.q("tid").isEmpty() && log.containsKey("tid");
        if (kept) analyticsLogs.add(log);
        o.addProperty("rc", kept ? "1000" : "1202");
        return Reply.ok(o);
    }

    /**
     * The usage-log server's withdrawal: the logs kept for a service's device (and user) are
     * dropped. resultCode 0 when done, 20001 for a service other than the app's, 20002 when the
     * service or device is missing.
     */
    private Reply usageLogs(Request r, String path) {
        if (!(r.method() + " " + path).equals("GET user_withdraw")) return Reply.error(404, "collect: " + path);
        JsonObject o = new JsonObject();
        if (r.q("service").isEmpty() || r.q("deviceID").isEmpty()) {
            o.addProperty("resultCode", 20002);
        } else if (!r.q("service").equals("SamsungNews")) {
            o.addProperty("resultCode", 20001);
        } else {
            withdrawnUsageLogs.add(r.q("service") + "|" + r.q("deviceID") + "|" + r.q("userID"));
            o.addProperty("resultCode", 0);
        }
        return Reply.ok(o);
    }

    /**
     * The Braze REST user delete ({base}users/delete, a bearer key and {"external_ids": [...]}):
     * 201 with the count of ids not deleted before, as Braze answers.
     */
    private Reply brazeUsers(Request r, String path) {
        if (!(r.method() + " " + path).equals("POST delete")) return Reply.error(404, "users: " + path);
        if (!r.headers().getOrDefault("authorization", "").startsWith("Bearer")) return Reply.error(401, "no api key");
        JsonElement ids = r.obj().get("external_ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().isEmpty()) return Reply.error(400, "external_ids missing");
        int deleted = 0;
        for (JsonElement id : ids.getAsJsonArray()) if (deletedBrazeUsers.add(id.getAsString())) deleted++;
        JsonObject o = new JsonObject();
        o.addProperty("deleted", deleted);
        o.addProperty("message", "success");
        return Reply.json(201, o);
    }

    /**
     * The app store's update check (stand-in): result code 2 with the newest client version above the
     * caller's versionCode, else 1 (no update needed), in the store's XML.
     */
    private Reply storeUpdateCheck(Request r, String path) {
        if (!path.equals("stubUpdateCheck.as")) return Reply.error(404, "unknown store call " + path);
        int newest = 0;
        for (JsonElement e : data.getAsJsonArray("clientVersions")) newest = Math.max(newest, e.getAsJsonObject().get("versionCode").getAsInt());
        boolean newer = newest > r.intQ("versionCode", 0);
        String xml = "<result><appId>" + r.q("appId") + "</appId><resultCode>" + (newer ? 2 : 1) + "</resultCode>"
                + "<versionCode>" + (newer ? newest : r.intQ("versionCode", 0)) + "</versionCode></result>";
        return new Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** A solid image in the colour of what it shows, for article, logo, icon and background URLs. */
    private Reply image(String[] seg) {
        String key = seg.length > 1 ? seg[seg.length - 1].replace(".png", "") : "";
        String color = "#9E9E9E";
        for (String table : List.of("categories", "publishers")) {
            for (JsonElement e : data.getAsJsonArray(table)) {
                if (str(e.getAsJsonObject(), "id").equals(key)) color = str(e.getAsJsonObject(), "color");
            }
        }
        JsonObject item = item(key);
        if (item != null) color = str(category(str(item, "category")), "color");
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---------------------------------------------------------------- news-svc

    private Reply news(Request r, String path, String[] seg) {
        JsonObject edition = edition(r);
        String ed = str(edition, "edition");
        if (r.method().equals("GET") && seg.length == 3 && seg[1].equals("articles")) return article(seg[2]);
        if (seg.length == 4 && seg[1].equals("v1") && seg[2].equals("polls") && !seg[3].equals("histories")) {
            return r.method().equals("POST") ? vote(r, seg[3]) : poll(seg[3]);
        }
        if (!r.method().equals("GET")) return Reply.error(405, "news: " + path);
        switch (path) {
            case "v1/local-regions": {
                JsonObject o = new JsonObject();
                o.add("regions", idNames(regions(ed)));
                return Reply.ok(o);
            }
            case "v1/local-regions/recommended": {
                // The regions with the most news first.
                List<JsonObject> ranked = new ArrayList<>(regions(ed));
                ranked.sort(Comparator.comparingLong((JsonObject g) -> items(ed, i -> str(i, "regionId").equals(str(g, "id"))).size()).reversed());
                JsonObject o = new JsonObject();
                o.add("regions", idNames(ranked.subList(0, Math.min(3, ranked.size()))));
                return Reply.ok(o);
            }
            case "v1/categories": {
                JsonArray list = new JsonArray();
                for (JsonObject c : categories(ed)) {
                    JsonObject o = pick(c, "id", "name");
                    o.addProperty("iconUrl", r.base() + "images/categories/" + str(c, "id") + ".png");
                    o.addProperty("darkIconUrl", r.base() + "images/categories/dark/" + str(c, "id") + ".png");
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("categories", list);
                return Reply.ok(o);
            }
            case "v1/publishers": {
                JsonArray list = new JsonArray();
                for (JsonObject p : publishers(ed)) {
                    JsonObject o = pick(p, "id", "name");
                    o.addProperty("logo", r.base() + "images/publishers/" + str(p, "id") + ".png");
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("publishers", list);
                return Reply.ok(o);
            }
            case "v1/main/news", "v1/for-you/main/news":
                return Reply.ok(curation(r, edition, path.contains("for-you") ? "for-you" : "news", r.intQ("pn", 1)));
            case "v1/election/news":
                return Reply.ok(curation(r, edition, "election", r.intQ("pn", 1)));
            case "v1/section/news":
                return sectionNews(r, ed);
            case "v1/section/bg-images": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("sectionBgImages")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    String key = str(o, "categoryId").isEmpty() ? "none" : str(o, "categoryId");
                    for (String form : List.of("phone", "tablet", "foldable")) {
                        o.addProperty(form + "BgImageUrl", r.base() + "images/bg/" + form + "/" + key + ".png");
                    }
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("sectionBgImages", list);
                return Reply.ok(o);
            }
            case "v1/followings/recommended":
                return Reply.ok(followRecommend(r, ed, true));
            case "v1/followings/onboarding/recommended":
                return Reply.ok(followRecommend(r, ed, false));
            case "v1/polls/histories":
                return pollHistories(r);
            case "v1/push/histories":
                return pushHistories(r, ed);
            case "v1/election/section/news":
                return electionSection(r, ed);
            case "v1/election/section/candidate/news":
                return candidateNews(r, ed);
            case "v1/notification/briefing/news":
                return briefing(r, ed);
            case "v1/external-clients/weather-app/news", "v1/external-clients/weather-widget/news":
                return externalClient(r, ed, seg[3]);
            case "v2/external-clients/news-widget/news", "v2/external-clients/news-widget/news/personalized":
                return newsWidget(r, ed, path.endsWith("personalized"));
            default:
                return Reply.error(404, "news: " + path);
        }
    }

    private Reply article(String id) {
        JsonObject i = item(id);
        if (i == null) return Reply.error(404, "no article " + id);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(str(i, "title")) + "</title></head><body><h1>"
                + esc(str(i, "title")) + "</h1><p>" + esc(str(publisher(str(i, "publisherId")), "name")) + "</p><p>"
                + esc(str(i, "description")) + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** One page of a tab: its sections, with the follow-based ones made from the request's follows. */
    private JsonObject curation(Request r, JsonObject edition, String tab, int page) {
        String ed = str(edition, "edition");
        JsonObject spec = data.getAsJsonObject("curation").getAsJsonObject("tabs").getAsJsonObject(tab);
        int perPage = data.getAsJsonObject("curation").get("sectionsPerPage").getAsInt();
        Set<String> used = new java.util.HashSet<>();
        List<JsonObject> sections = new ArrayList<>();
        for (JsonElement e : spec.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject();
            String source = str(s, "source");
            switch (source) {
                case "followedCategories", "followedPublishers", "localRegions" -> {
                    String key = source.equals("followedCategories") ? "fc" : source.equals("followedPublishers") ? "fp" : "lr";
                    for (String id : r.list(key)) {
                        String name = source.equals("followedCategories") ? str(category(id), "name")
                                : source.equals("followedPublishers") ? str(publisher(id), "name") : str(region(id), "name");
                        if (name.isEmpty()) continue;
                        JsonObject copy = s.deepCopy();
                        copy.addProperty("sectionId", str(s, "sectionId") + "-" + id);
                        copy.addProperty("sectionName", name);
                        copy.addProperty("isFollowed", true);
                        copy.addProperty("source", source.equals("followedCategories") ? "category" : source.equals("followedPublishers") ? "publisher" : "region");
                        copy.addProperty("id", id);
                        addSection(sections, r, ed, copy, used);
                    }
                }
                default -> addSection(sections, r, ed, s, used);
            }
        }
        int from = Math.max(0, (page - 1) * perPage);
        List<JsonObject> pageSections = sections.subList(Math.min(from, sections.size()), Math.min(from + perPage, sections.size()));
        JsonObject o = new JsonObject();
        o.addProperty("algoId", "local-" + tab);
        o.addProperty("countryCode", str(edition, "editionLocale").replaceAll(".*-", ""));
        o.addProperty("languageCode", str(edition, "editionLocale").replaceAll("-.*", ""));
        o.addProperty("endOfList", from + perPage >= sections.size());
        o.addProperty("totalArticleCount", pageSections.stream().mapToInt(s -> s.has("contents") ? s.getAsJsonArray("contents").size() : 0).sum());
        o.addProperty("tabName", str(spec, "tabName"));
        o.add("sections", GSON.toJsonTree(pageSections));
        return o;
    }

    private void addSection(List<JsonObject> out, Request r, String ed, JsonObject s, Set<String> used) {
        JsonObject o = new JsonObject();
        for (String k : List.of("sectionId", "sectionName", "sectionType", "layoutType")) o.addProperty(k, str(s, k));
        o.addProperty("followingType", str(s, "followingType"));
        o.addProperty("isFollowed", s.has("isFollowed") && s.get("isFollowed").getAsBoolean());
        o.addProperty("sectionCurationType", str(s, "source"));
        o.addProperty("algoId", "local-" + str(s, "source"));
        o.addProperty("rcuId", str(s, "sectionId"));
        int count = s.has("count") ? s.get("count").getAsInt() : 5;
        Set<String> blockedCategories = new java.util.HashSet<>(r.list("bc"));
        Set<String> blockedPublishers = new java.util.HashSet<>(r.list("bp"));
        Predicate<JsonObject> allowed = i -> !used.contains(str(i, "id")) && !blockedCategories.contains(str(i, "category"))
                && !blockedPublishers.contains(str(i, "publisherId"));
        switch (str(s, "source")) {
            // A section of its own data (a tip card's place, a special event): its fields as data.json gives them.
            case "fixed" -> fixed(r, s).getAsJsonObject().entrySet().forEach(e -> { if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue()); });
            case "polls" -> {
                JsonArray polls = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("polls")) {
                    JsonObject p = e.getAsJsonObject();
                    if (!str(p, "edition").equals(ed) || !open(p)) continue;
                    JsonObject q = pick(p, "topicId", "topicTitle", "pollId", "showVoteCount");
                    q.addProperty("pollQuestion", str(p, "question"));
                    q.add("pollOptions", p.get("options"));
                    q.addProperty("startDateTime", pollStart(p));
                    q.addProperty("endDateTime", pollEnd(p));
                    polls.add(q);
                }
                if (polls.isEmpty()) return;
                o.add("polls", polls);
                o.add("contents", new JsonArray());
            }
            case "topics" -> {
                JsonArray groups = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("topics")) {
                    JsonObject t = e.getAsJsonObject();
                    if (!str(t, "edition").equals(ed)) continue;
                    List<JsonObject> found = items(ed, i -> allowed.test(i) && str(i, "topic").equals(str(t, "id")));
                    if (found.isEmpty()) continue;
                    JsonObject g = new JsonObject();
                    g.addProperty("groupId", str(t, "id"));
                    g.addProperty("groupType", "group");
                    g.addProperty("groupTitle", str(t, "title"));
                    g.add("groupDescriptions", t.get("descriptions"));
                    g.add("contents", articles(r, found.subList(0, Math.min(count, found.size())), null));
                    groups.add(g);
                }
                if (groups.isEmpty()) return;
                o.add("contentGroups", groups);
            }
            default -> {
                List<JsonObject> found = items(ed, allowed.and(match(str(s, "source"), str(s, "id"))));
                // A section goes out only when its articles fill its layout (list_4: four).
                java.util.regex.Matcher fill = LAYOUT_COUNT.matcher(str(s, "layoutType"));
                if (found.size() < (fill.find() ? Integer.parseInt(fill.group(1)) : 1)) return;
                found = found.subList(0, Math.min(count, found.size()));
                found.forEach(i -> used.add(str(i, "id")));
                o.add("contents", articles(r, found, null));
            }
        }
        out.add(o);
    }

    /**
     * A fixed section's value: "{base}" in its texts is this server's URL, and an object's "items" (news ids) are its "contents",
     * less those of blocked publishers.
     */
    private JsonElement fixed(Request r, JsonElement v) {
        if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) return new JsonPrimitive(v.getAsString().replace("{base}", r.base()));
        if (v.isJsonArray()) {
            JsonArray a = new JsonArray();
            v.getAsJsonArray().forEach(x -> a.add(fixed(r, x)));
            return a;
        }
        if (!v.isJsonObject()) return v;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) {
            if (!e.getKey().equals("items")) o.add(e.getKey(), fixed(r, e.getValue()));
            else o.add("contents", articles(r, ((List<?>) GSON.fromJson(e.getValue(), List.class)).stream().map(id -> item((String) id))
                    .filter(i -> !r.list("bp").contains(str(i, "publisherId"))).toList(), null));
        }
        return o;
    }

    private static Predicate<JsonObject> match(String source, String id) {
        return switch (source) {
            case "category" -> i -> str(i, "category").equals(id);
            case "publisher" -> i -> str(i, "publisherId").equals(id);
            case "region" -> i -> str(i, "regionId").equals(id);
            case "topic" -> i -> str(i, "topic").equals(id);
            default -> i -> !str(i, "category").equals("election");
        };
    }

    /** A category's, publisher's, region's or topic's news, or the top stories or For you stories, in the index range [sidx, eidx). */
    private Reply sectionNews(Request r, String ed) {
        String[][] keys = {{"cid", "category"}, {"pid", "publisher"}, {"rid", "region"}, {"tid", "topic"}};
        Predicate<JsonObject> filter = null;
        String id = "", title = "";
        for (String[] k : keys) {
            if (r.q(k[0]).isEmpty() || r.q(k[0]).equals("null")) continue;
            id = r.q(k[0]);
            filter = match(k[1], id);
            title = switch (k[1]) {
                case "category" -> str(category(id), "name");
                case "publisher" -> str(publisher(id), "name");
                case "region" -> str(region(id), "name");
                default -> str(topic(id), "title");
            };
            if (title.isEmpty()) return Reply.error(404, "unknown " + k[1] + " " + id);
            break;
        }
        // The top stories and For you pages name no id: the stories of the News tab's headlines or of the For you tab's own section.
        String own = Map.of("top_stories", "headline", "for_you", "for_you").getOrDefault(r.q("st"), "");
        for (Map.Entry<String, JsonElement> tab : data.getAsJsonObject("curation").getAsJsonObject("tabs").entrySet()) {
            for (JsonElement e : tab.getValue().getAsJsonObject().getAsJsonArray("sections")) {
                JsonObject s = e.getAsJsonObject();
                if (filter != null || !str(s, "sectionType").equals(own)) continue;
                id = str(s, "sectionId");
                filter = match(str(s, "source"), str(s, "id"));
                title = str(s, "sectionName");
            }
        }
        if (filter == null) return Reply.error(400, "one of cid, pid, rid and tid is required");
        Set<String> blocked = new java.util.HashSet<>(r.list("bp"));
        List<JsonObject> found = items(ed, filter.and(i -> !blocked.contains(str(i, "publisherId"))));
        int from = r.intQ("sidx", 0), to = r.intQ("eidx", from + 20);
        JsonObject o = sectionHeader(edition(r), r.q("st") + "-" + id, r.q("st"));
        o.addProperty("sectionTitle", title);
        o.addProperty("endOfList", to >= found.size());
        o.add("contents", articles(r, range(found, from, to), null));
        return Reply.ok(o);
    }

    private JsonObject sectionHeader(JsonObject edition, String sectionId, String sectionType) {
        JsonObject o = new JsonObject();
        o.addProperty("rcuId", sectionId);
        o.addProperty("algoId", "local-latest");
        o.addProperty("countryCode", str(edition, "editionLocale").replaceAll(".*-", ""));
        o.addProperty("languageCode", str(edition, "editionLocale").replaceAll("-.*", ""));
        o.addProperty("sectionId", sectionId);
        o.addProperty("sectionType", sectionType);
        o.addProperty("sectionCurationType", "latest");
        return o;
    }

    /** What to follow next: the busiest categories, publishers and regions that the device neither follows nor hides. */
    private JsonObject followRecommend(Request r, String ed, boolean excludeOwn) {
        Set<String> skip = new java.util.HashSet<>();
        if (excludeOwn) for (String k : List.of("fc", "bc", "fp", "bp", "lr")) skip.addAll(r.list(k));
        JsonObject o = new JsonObject();
        o.add("categories", recommended(r, categories(ed), skip, "category", "categories", ed));
        o.add("publishers", recommended(r, publishers(ed).stream().filter(p -> p.get("followable").getAsBoolean()).toList(), skip, "publisherId", "publishers", ed));
        o.add("localRegions", recommended(r, regions(ed), skip, "regionId", "regions", ed));
        return o;
    }

    private JsonObject recommended(Request r, List<JsonObject> pool, Set<String> skip, String field, String images, String ed) {
        List<JsonObject> ranked = new ArrayList<>(pool.stream().filter(x -> !skip.contains(str(x, "id"))).toList());
        ranked.sort(Comparator.comparingLong((JsonObject x) -> items(ed, i -> str(i, field).equals(str(x, "id"))).size()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject x : ranked) {
            JsonObject it = new JsonObject();
            it.addProperty("id", str(x, "id"));
            it.addProperty("imageUrl", r.base() + "images/" + images + "/" + str(x, "id") + ".png");
            list.add(it);
        }
        JsonObject o = new JsonObject();
        o.add("items", list);
        o.addProperty("algoId", "local-popularity");
        return o;
    }

    private JsonObject pollJson(String pollId) {
        for (JsonElement e : data.getAsJsonArray("polls")) {
            if (str(e.getAsJsonObject(), "pollId").equals(pollId)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject pollResponse(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("pollId", str(p, "pollId"));
        o.addProperty("question", str(p, "question"));
        JsonArray results = new JsonArray();
        int[] counts = votes.get(str(p, "pollId"));
        List<String> options = strings(p, "options");
        for (int i = 0; i < options.size(); i++) {
            JsonObject opt = new JsonObject();
            opt.addProperty("description", options.get(i));
            opt.addProperty("voteCount", counts[i]);
            results.add(opt);
        }
        o.add("optionResults", results);
        o.addProperty("startDateTime", pollStart(p));
        o.addProperty("endDateTime", pollEnd(p));
        o.addProperty("showVoteCount", p.get("showVoteCount").getAsBoolean());
        return o;
    }

    private Reply poll(String pollId) {
        JsonObject p = pollJson(pollId);
        return p == null ? Reply.error(404, "no poll " + pollId) : Reply.ok(pollResponse(p));
    }

    private Reply vote(Request r, String pollId) {
        JsonObject p = pollJson(pollId);
        if (p == null) return Reply.error(404, "no poll " + pollId);
        int option = r.intQ("optionIndex", -1);
        int[] counts = votes.get(pollId);
        if (option < 0 || option >= counts.length) return Reply.error(400, "no option " + option);
        if (!open(p)) return Reply.error(409, "poll closed");
        Set<String> mine = votedPolls.computeIfAbsent(device(r), k -> ConcurrentHashMap.newKeySet());
        if (!mine.add(pollId)) return Reply.error(409, "already voted");
        synchronized (counts) {
            counts[option]++;
        }
        return Reply.ok(pollResponse(p));
    }

    private Reply pollHistories(Request r) {
        int days = data.get("pollHistoryDays").getAsInt();
        JsonArray list = new JsonArray();
        for (String id : votedPolls.getOrDefault(device(r), Set.of())) {
            JsonObject p = pollJson(id);
            if (Instant.parse(pollEnd(p)).isAfter(Instant.now().minus(days, ChronoUnit.DAYS))) list.add(pollResponse(p));
        }
        JsonObject o = new JsonObject();
        o.add("polls", list);
        o.addProperty("durationInDays", days);
        return Reply.ok(o);
    }

    private Reply pushHistories(Request r, String ed) {
        int hours = data.get("pushHistoryHours").getAsInt();
        Set<String> blocked = new java.util.HashSet<>(r.list("bp"));
        Set<String> segments = new java.util.HashSet<>(r.list("segIds"));
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("pushes")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject i = item(str(p, "itemId"));
            if (!str(i, "edition").equals(ed) || blocked.contains(str(i, "publisherId"))) continue;
            if (p.has("segmentId") && !segments.contains(str(p, "segmentId"))) continue;
            if (p.get("ageMinutes").getAsInt() > hours * 60) continue;
            JsonObject pub = publisher(str(i, "publisherId"));
            JsonObject h = new JsonObject();
            h.addProperty("id", str(p, "id"));
            h.addProperty("topicType", str(p, "topicType"));
            h.addProperty("title", str(i, "title"));
            h.addProperty("url", r.base() + "news-svc/articles/" + str(i, "id"));
            h.addProperty("imageUrl", r.base() + "images/items/" + str(i, "id") + ".png");
            h.addProperty("logoUrl", r.base() + "images/publishers/" + str(pub, "id") + ".png");
            h.addProperty("colorCode", str(pub, "color"));
            h.addProperty("publisher", str(pub, "name"));
            h.addProperty("publisherId", str(pub, "id"));
            h.addProperty("publishedTime", minutesAgo(p.get("ageMinutes").getAsInt()));
            h.addProperty("isFollowablePublisher", pub.get("followable").getAsBoolean());
            list.add(h);
        }
        JsonObject o = new JsonObject();
        o.add("histories", list);
        o.addProperty("durationInHours", hours);
        return Reply.ok(o);
    }

    private Reply electionSection(Request r, String ed) {
        JsonObject election = data.getAsJsonObject("election");
        if (!r.q("rcuid").isEmpty() && !r.q("rcuid").equals(str(election, "rcuId"))) return Reply.error(404, "no election " + r.q("rcuid"));
        List<JsonObject> found = items(ed, match("category", str(election, "category")));
        int from = r.intQ("sidx", 0), to = r.intQ("eidx", from + 20);
        JsonObject o = sectionHeader(edition(r), str(election, "rcuId"), r.q("st").isEmpty() ? str(election, "sectionType") : r.q("st"));
        o.addProperty("sectionTitle", str(category(str(election, "category")), "name"));
        o.addProperty("endOfList", to >= found.size());
        o.add("contents", articles(r, range(found, from, to), null));
        return Reply.ok(o);
    }

    private Reply candidateNews(Request r, String ed) {
        JsonObject election = data.getAsJsonObject("election");
        JsonObject candidate = null;
        for (JsonElement e : election.getAsJsonArray("candidates")) {
            if (str(e.getAsJsonObject(), "candidateId").equals(r.q("cpid"))) candidate = e.getAsJsonObject();
        }
        if (candidate == null) return Reply.error(404, "no candidate " + r.q("cpid"));
        Set<String> blocked = new java.util.HashSet<>(r.list("bp"));
        String cpid = r.q("cpid");
        List<JsonObject> found = items(ed, i -> strings(i, "candidates").contains(cpid) && !blocked.contains(str(i, "publisherId")));
        int from = r.intQ("sidx", 0), to = r.intQ("eidx", from + 20);
        JsonObject o = sectionHeader(edition(r), "candidate-" + cpid, "candidate_profile");
        o.addProperty("sectionName", str(candidate, "name"));
        o.addProperty("endOfList", to >= found.size());
        JsonObject profile = candidate.deepCopy();
        profile.addProperty("profileImageUrl", r.base() + "images/candidates/" + cpid + ".png");
        profile.addProperty("lastModifiedTime", found.isEmpty() ? minutesAgo(0) : str(articles(r, found.subList(0, 1), null).get(0).getAsJsonObject(), "publishedTime"));
        profile.addProperty("sectionId", "candidate-" + cpid);
        profile.addProperty("sectionName", str(candidate, "name"));
        o.add("profile", profile);
        o.add("contents", articles(r, range(found, from, to), null));
        return Reply.ok(o);
    }

    /** The briefing push: the newest news of the briefing's categories, with the URLs that count its receipt, display and click. */
    private Reply briefing(Request r, String ed) {
        JsonObject spec = data.getAsJsonObject("briefings").getAsJsonObject(r.q("type").toUpperCase());
        if (spec == null) return Reply.error(404, "no briefing " + r.q("type"));
        List<String> categories = strings(spec, "categories");
        List<JsonObject> found = items(ed, i -> categories.contains(str(i, "category")));
        if (found.isEmpty()) return Reply.ok(new JsonObject());
        JsonObject item = found.get(0);
        String historyId = "briefing-" + r.q("type").toLowerCase() + "-" + str(item, "id");
        JsonObject callback = new JsonObject();
        for (String k : List.of("received", "displayed", "clicked")) {
            callback.addProperty(k, r.base() + "push-device-v2-svc/v1/callbacks/" + historyId + "/" + k);
        }
        JsonObject article = articles(r, List.of(item), null).get(0).getAsJsonObject();
        article.addProperty("sectionId", "briefing-" + r.q("type").toLowerCase());
        article.addProperty("sectionName", str(spec, "title"));
        // The app reads the article's usage-log ids (urecaIds); this server has no recommendation ids to give.
        article.add("urecaIds", new JsonObject());
        JsonObject o = new JsonObject();
        o.add("article", article);
        o.addProperty("historyId", historyId);
        o.add("callback", callback);
        return Reply.ok(o);
    }

    private Reply externalClient(Request r, String ed, String client) {
        JsonObject spec = data.getAsJsonObject("externalClients").getAsJsonObject(client);
        List<String> categories = strings(spec, "categories");
        Set<String> blocked = new java.util.HashSet<>(r.list("bp"));
        List<JsonObject> found = items(ed, i -> categories.contains(str(i, "category")) && !blocked.contains(str(i, "publisherId")));
        JsonObject o = new JsonObject();
        o.add("articles", articles(r, range(found, r.intQ("sidx", 0), r.intQ("eidx", 20)), str(spec, "sectionType")));
        return Reply.ok(o);
    }

    /** The widget's sections; the personalized one puts the account's followed categories and publishers first. */
    private Reply newsWidget(Request r, String ed, boolean personalized) {
        List<JsonObject> specs = new ArrayList<>();
        JsonObject kept = settings.get(r.q("gi"));
        if (personalized && kept != null && kept.get("followingSettings").isJsonObject()) {
            JsonObject f = kept.getAsJsonObject("followingSettings");
            for (String[] k : new String[][]{{"categories", "category", "category"}, {"publishers", "publisher", "publisher"}}) {
                for (String id : strings(f, k[0])) {
                    JsonObject s = new JsonObject();
                    s.addProperty("sectionId", "widget-" + id);
                    s.addProperty("sectionName", k[1].equals("category") ? str(category(id), "name") : str(publisher(id), "name"));
                    s.addProperty("sectionType", k[2]);
                    s.addProperty("source", k[1]);
                    s.addProperty("id", id);
                    specs.add(s);
                }
            }
        }
        data.getAsJsonArray("newsWidget").forEach(e -> specs.add(e.getAsJsonObject()));
        Set<String> blocked = new java.util.HashSet<>(r.list("bp"));
        JsonArray sections = new JsonArray();
        for (JsonObject s : specs) {
            List<JsonObject> found = items(ed, match(str(s, "source"), str(s, "id")).and(i -> !blocked.contains(str(i, "publisherId"))));
            if (found.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("rcuId", str(s, "sectionId"));
            o.addProperty("algoId", personalized ? "local-personalized" : "local-latest");
            for (String k : List.of("sectionId", "sectionName", "sectionType")) o.addProperty(k, str(s, k));
            o.add("contents", articles(r, range(found, r.intQ("sidx", 0), r.intQ("eidx", 20)), str(s, "sectionType")));
            sections.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("sections", sections);
        return Reply.ok(o);
    }

    // ---------------------------------------------------------------- trivia (the TheSix quiz game's server)

    /**
     * The quiz game's server: tokens for a signed-in account, the day's session (UTC) of data.json's trivia questions, answers
     * checked and scored once a session, and a session's points, recap and results. Each answer carries meta.time.created, which
     * the game checks against the device's clock.
     */
    private Reply trivia(Request r, String rest) {
        String[] p = rest.split("/");
        JsonObject in = r.obj().has("data") && r.obj().get("data").isJsonObject() ? r.obj().getAsJsonObject("data") : new JsonObject();
        if (r.method().equals("POST") && rest.equals("iam/api/v1/user/any/token")) {
            if (str(in, "userId").isEmpty() || str(in, "accessToken").isEmpty()) return Reply.error(401, "no account");
            return triviaOk(triviaTokens(triviaPlayers.computeIfAbsent(str(in, "userId"),
                    g -> java.util.UUID.nameUUIDFromBytes(g.getBytes(StandardCharsets.UTF_8)).toString())));
        }
        if (r.method().equals("POST") && p.length == 5 && rest.startsWith("api/v1/authentication/") && p[4].equals("token")) {
            TriviaToken t = triviaRefresh.remove(str(in, "token"));
            if (t == null || !t.user().equals(p[3]) || t.expires().isBefore(Instant.now())) return Reply.error(401, "refresh token not valid");
            return triviaOk(triviaTokens(t.user()));
        }
        TriviaToken auth = triviaAccess.get(r.headers().getOrDefault("authorization", "").replaceFirst("^Bearer ", ""));
        if (auth == null || auth.expires().isBefore(Instant.now())) return Reply.error(401, "access token not valid");
        String user = auth.user();
        Instant today = Instant.now().truncatedTo(ChronoUnit.DAYS);
        String current = triviaSession(today).get("session_id").getAsString();
        Map<String, JsonObject> played = triviaPlayed.computeIfAbsent(user, u -> new ConcurrentHashMap<>());
        if (r.method().equals("GET") && rest.equals("api/v1/session/schedule")) {
            JsonObject o = new JsonObject();
            o.add("current_session", triviaSession(today));
            o.add("next_session", triviaSession(today.plus(1, ChronoUnit.DAYS)));
            return triviaOk(o);
        }
        if (r.method().equals("POST") && p.length == 7 && rest.startsWith("api/v1/qa/clear/") && p[4].equals(user) && p[5].equals("for")) {
            played.remove(p[6]);
            return triviaOk(new JsonObject());
        }
        if (p.length < 5 || !rest.startsWith("api/v1/user/")) return Reply.error(404, "no trivia route " + rest);
        String last = p[p.length - 1];
        // The points of a session name the session where the others name the player.
        if (p.length == 5 && last.equals("points")) {
            JsonObject s = played.get(p[3]);
            return s == null ? Reply.error(404, "session not played") : triviaOk(triviaPoints(user, s));
        }
        if (!p[3].equals(user)) return Reply.error(403, "another player");
        if (r.method().equals("POST") && last.equals("register")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", user);
            o.addProperty("display_name", str(r.obj(), "display_name"));
            return triviaOk(o);
        }
        if (r.method().equals("GET") && p.length == 5 && last.equals("session")) {
            if (played.containsKey(current)) return triviaOk(JsonNull.INSTANCE);
            JsonArray questions = new JsonArray();
            for (JsonElement e : data.getAsJsonObject("trivia").getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", str(q, "id"));
                o.addProperty("difficulty", q.get("difficulty").getAsInt());
                o.addProperty("category_name", str(q, "category"));
                o.addProperty("question", str(q, "question"));
                JsonArray options = new JsonArray();
                List<String> texts = strings(q, "options");
                for (int i = 0; i < texts.size(); i++) {
                    JsonObject opt = new JsonObject();
                    opt.addProperty("letter", String.valueOf((char) ('A' + i)));
                    opt.addProperty("option", texts.get(i));
                    opt.addProperty("is_answer", i == q.get("answer").getAsInt());
                    options.add(opt);
                }
                o.add("options", options);
                questions.add(o);
            }
            JsonObject session = new JsonObject();
            session.add("questions", questions);
            JsonObject o = new JsonObject();
            o.addProperty("id", current);
            o.addProperty("status", "open");
            o.add("session", session);
            return triviaOk(o);
        }
        if (r.method().equals("POST") && p.length == 6 && p[4].equals("trivia") && last.equals("bulk")) {
            if (!str(r.obj(), "session_id").equals(current)) return Reply.error(400, "not the current session");
            if (played.containsKey(current)) return Reply.error(409, "session already played");
            JsonObject s = triviaScore(r.obj().getAsJsonArray("results"));
            played.put(current, s);
            return triviaOk(triviaPoints(user, s));
        }
        if (r.method().equals("GET") && p.length == 6 && (last.equals("recap") || last.equals("results"))) {
            JsonObject s = played.get(p[4]);
            if (s == null) return Reply.error(404, "session not played");
            return triviaOk(last.equals("recap") ? triviaRecap(p[4], s) : triviaResults(user, s));
        }
        return Reply.error(404, "no trivia route " + rest);
    }

    private static Reply triviaOk(JsonElement value) {
        JsonObject time = new JsonObject();
        time.addProperty("created", Instant.now().toString());
        JsonObject meta = new JsonObject();
        meta.add("time", time);
        JsonObject o = new JsonObject();
        o.add("meta", meta);
        o.add("data", value);
        return Reply.ok(o);
    }

    /** A player's new access token (an hour) and refresh token (30 days), JWT-shaped with the player id as subject. */
    private JsonObject triviaTokens(String user) {
        JsonObject token = new JsonObject();
        for (String kind : List.of("access", "refresh")) {
            Instant expires = Instant.now().plus(kind.equals("access") ? 1 : 24 * 30, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS);
            java.util.Base64.Encoder b64 = java.util.Base64.getUrlEncoder().withoutPadding();
            JsonObject claims = new JsonObject();
            claims.addProperty("sub", user);
            claims.addProperty("typ", kind);
            claims.addProperty("exp", expires.getEpochSecond());
            claims.addProperty("jti", java.util.UUID.randomUUID().toString());
            String signed = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + b64.encodeToString(GSON.toJson(claims).getBytes(StandardCharsets.UTF_8));
            String jwt;
            try {
                javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
                mac.init(new javax.crypto.spec.SecretKeySpec(triviaKey, "HmacSHA256"));
                jwt = signed + "." + b64.encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            (kind.equals("access") ? triviaAccess : triviaRefresh).put(jwt, new TriviaToken(user, expires));
            JsonObject t = new JsonObject();
            t.addProperty("token", jwt);
            t.addProperty("expiration", expires.toString());
            token.add(kind, t);
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", user);
        o.add("token", token);
        return o;
    }

    private static JsonObject triviaSession(Instant day) {
        JsonObject o = new JsonObject();
        o.addProperty("session_id", "session-" + day.toString().substring(0, 10));
        o.addProperty("start_date", day.toString());
        o.addProperty("end_date", day.plus(1, ChronoUnit.DAYS).toString());
        return o;
    }

    /** A session's answers checked against data.json's: each with its letter, time, points and speed. */
    private JsonObject triviaScore(JsonArray results) {
        Map<String, JsonObject> questions = new HashMap<>();
        data.getAsJsonObject("trivia").getAsJsonArray("questions").forEach(e -> questions.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject()));
        JsonArray breakdown = new JsonArray();
        for (JsonElement e : results) {
            JsonObject a = e.getAsJsonObject();
            JsonObject q = questions.get(str(a, "question_id"));
            if (q == null) throw new IllegalArgumentException("unknown question " + str(a, "question_id"));
            double secs = a.has("response_time_secs") ? a.get("response_time_secs").getAsDouble() : 20;
            boolean correct = str(a, "letter").equals(String.valueOf((char) ('A' + q.get("answer").getAsInt())));
            JsonObject d = new JsonObject();
            d.addProperty("question_id", str(q, "id"));
            d.addProperty("letter", str(a, "letter"));
            d.addProperty("response_time", secs);
            d.addProperty("points", correct ? 100 + 5 * Math.max(0, (int) (20 - secs)) : 0);
            d.addProperty("correct", correct);
            d.addProperty("speed_text", !correct ? "Missed" : secs < 5 ? "Superfast" : secs < 10 ? "Fast" : "Steady");
            breakdown.add(d);
        }
        JsonObject s = new JsonObject();
        s.add("breakdown", breakdown);
        return s;
    }

    /** A played session's points, with the tier that the player's points over all sessions reach. */
    private JsonObject triviaPoints(String user, JsonObject s) {
        JsonObject o = new JsonObject();
        int total = 0, correct = 0, size = s.getAsJsonArray("breakdown").size();
        for (JsonElement e : s.getAsJsonArray("breakdown")) {
            total += e.getAsJsonObject().get("points").getAsInt();
            if (e.getAsJsonObject().get("correct").getAsBoolean()) correct++;
        }
        JsonObject tier = triviaTier(user);
        o.addProperty("total_score", total);
        o.addProperty("correct", correct);
        o.addProperty("incorrect", size - correct);
        o.addProperty("total_questions", size);
        o.addProperty("new_tier_level", tier.get("level").getAsInt());
        o.addProperty("new_tier_level_text", str(tier, "text"));
        o.add("breakdown", s.get("breakdown"));
        return o;
    }

    private JsonObject triviaTier(String user) {
        int points = triviaPlayed.getOrDefault(user, Map.of()).values().stream().flatMap(s -> s.getAsJsonArray("breakdown").asList().stream())
                .mapToInt(e -> e.getAsJsonObject().get("points").getAsInt()).sum();
        JsonObject tier = null;
        for (JsonElement e : data.getAsJsonObject("trivia").getAsJsonArray("tiers")) {
            if (e.getAsJsonObject().get("points").getAsInt() <= points) tier = e.getAsJsonObject();
        }
        return tier;
    }

    /** Each question of a played session with its tidbit, the player's choice, the answer and every player's share of each option. */
    private JsonObject triviaRecap(String session, JsonObject s) {
        Map<String, String> chosen = new HashMap<>();
        s.getAsJsonArray("breakdown").forEach(e -> chosen.put(str(e.getAsJsonObject(), "question_id"), str(e.getAsJsonObject(), "letter")));
        List<JsonObject> everyone = triviaPlayed.values().stream().map(m -> m.get(session)).filter(java.util.Objects::nonNull).toList();
        JsonArray tidbits = new JsonArray();
        for (JsonElement e : data.getAsJsonObject("trivia").getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (!chosen.containsKey(str(q, "id"))) continue;
            JsonObject t = new JsonObject();
            t.addProperty("question", str(q, "question"));
            t.addProperty("tidbit", str(q, "tidbit"));
            t.addProperty("answered_correctly", chosen.get(str(q, "id")).equals(String.valueOf((char) ('A' + q.get("answer").getAsInt()))));
            JsonArray options = new JsonArray();
            List<String> texts = strings(q, "options");
            for (int i = 0; i < texts.size(); i++) {
                String letter = String.valueOf((char) ('A' + i));
                long picked = everyone.stream().flatMap(x -> x.getAsJsonArray("breakdown").asList().stream())
                        .filter(x -> str(x.getAsJsonObject(), "question_id").equals(str(q, "id")) && str(x.getAsJsonObject(), "letter").equals(letter)).count();
                JsonObject opt = new JsonObject();
                opt.addProperty("text", texts.get(i));
                opt.addProperty("selected", letter.equals(chosen.get(str(q, "id"))));
                opt.addProperty("isAnswer", i == q.get("answer").getAsInt());
                opt.addProperty("percentage_total_response", Math.round(100.0 * picked / everyone.size()) + "%");
                options.add(opt);
            }
            t.add("options", options);
            tidbits.add(t);
        }
        JsonObject o = new JsonObject();
        o.add("tidbits", tidbits);
        return o;
    }

    /** The player's streak of days played up to this session, average answer time and tier. */
    private JsonObject triviaResults(String user, JsonObject s) {
        Map<String, JsonObject> played = triviaPlayed.getOrDefault(user, Map.of());
        int streak = 0;
        for (Instant day = Instant.now().truncatedTo(ChronoUnit.DAYS); played.containsKey(str(triviaSession(day), "session_id")); day = day.minus(1, ChronoUnit.DAYS)) streak++;
        JsonObject tier = triviaTier(user);
        JsonObject o = new JsonObject();
        o.addProperty("current_streak", streak);
        o.addProperty("average_response_time", s.getAsJsonArray("breakdown").asList().stream()
                .mapToDouble(e -> e.getAsJsonObject().get("response_time").getAsDouble()).average().orElse(0));
        o.addProperty("tier_level", tier.get("level").getAsInt());
        o.addProperty("tier_level_text", str(tier, "text"));
        return o;
    }

    // ---------------------------------------------------------------- data helpers

    /** Items of an edition that pass the filter, newest first. */
    private List<JsonObject> items(String ed, Predicate<JsonObject> filter) {
        return data.getAsJsonArray("items").asList().stream().map(JsonElement::getAsJsonObject)
                .filter(i -> str(i, "edition").equals(ed)).filter(filter)
                .sorted(Comparator.comparingInt(i -> i.get("ageMinutes").getAsInt())).collect(Collectors.toList());
    }

    private JsonArray articles(Request r, List<JsonObject> items, String sectionType) {
        JsonArray list = new JsonArray();
        for (JsonObject i : items) {
            JsonObject pub = publisher(str(i, "publisherId"));
            JsonObject a = new JsonObject();
            a.addProperty("contentType", "text");
            a.addProperty("contentId", str(i, "id"));
            a.addProperty("newsUrl", r.base() + "news-svc/articles/" + str(i, "id"));
            a.addProperty("rssUrl", r.base() + "news-svc/articles/" + str(i, "id"));
            a.addProperty("title", str(i, "title"));
            a.addProperty("description", str(i, "description"));
            a.addProperty("imageUrl", r.base() + "images/items/" + str(i, "id") + ".png");
            a.addProperty("newsType", i.has("newsType") ? str(i, "newsType") : "text");
            a.addProperty("publisher", str(pub, "name"));
            a.addProperty("publisherId", str(pub, "id"));
            a.addProperty("publisherLogo", r.base() + "images/publishers/" + str(pub, "id") + ".png");
            a.addProperty("themeColor", str(pub, "color"));
            a.addProperty("publishedTime", minutesAgo(i.get("ageMinutes").getAsInt()));
            a.addProperty("category", str(i, "category"));
            a.addProperty("regionId", str(i, "regionId"));
            if (sectionType != null) a.addProperty("sectionType", sectionType);
            list.add(a);
        }
        return list;
    }

    private static <T> List<T> range(List<T> list, int from, int to) {
        int a = Math.max(0, Math.min(from, list.size()));
        return list.subList(a, Math.max(a, Math.min(to, list.size())));
    }

    /** The edition the request names (ed or edition), else the one of its country codes, else the first. */
    private JsonObject edition(Request r) {
        for (String k : List.of("ed", "edition")) {
            JsonObject e = editionById(r.q(k));
            if (e != null) return e;
        }
        JsonObject e = countryEdition(r);
        return e != null ? e : data.getAsJsonArray("editions").get(0).getAsJsonObject();
    }

    private JsonObject editionById(String id) {
        for (JsonElement e : data.getAsJsonArray("editions")) {
            if (str(e.getAsJsonObject(), "edition").equalsIgnoreCase(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject countryEdition(Request r) {
        for (String k : List.of("scc", "ncc", "ccc")) {
            for (JsonElement e : data.getAsJsonArray("editions")) {
                if (!r.q(k).isEmpty() && strings(e.getAsJsonObject(), "countries").contains(r.q(k).toUpperCase())) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> categories(String ed) {
        Set<String> used = items(ed, i -> true).stream().map(i -> str(i, "category")).collect(Collectors.toSet());
        return data.getAsJsonArray("categories").asList().stream().map(JsonElement::getAsJsonObject)
                .filter(c -> used.contains(str(c, "id"))).toList();
    }

    private List<JsonObject> publishers(String ed) {
        return data.getAsJsonArray("publishers").asList().stream().map(JsonElement::getAsJsonObject)
                .filter(p -> strings(p, "editions").contains(ed)).toList();
    }

    private List<JsonObject> regions(String ed) {
        return data.getAsJsonArray("localRegions").asList().stream().map(JsonElement::getAsJsonObject)
                .filter(g -> str(g, "edition").equals(ed)).toList();
    }

    private JsonObject find(String table, String id) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return new JsonObject();
    }

    private JsonObject item(String id) {
        JsonObject i = find("items", id);
        return i.size() == 0 ? null : i;
    }

    private JsonObject category(String id) {
        return find("categories", id);
    }

    private JsonObject publisher(String id) {
        return find("publishers", id);
    }

    private JsonObject region(String id) {
        return find("localRegions", id);
    }

    private JsonObject topic(String id) {
        return find("topics", id);
    }

    private static JsonArray idNames(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        list.forEach(x -> out.add(pick(x, "id", "name")));
        return out;
    }

    /** Who is asking: the hashed device id that the news calls carry (hi), else the device key of the global query (mo). */
    private static String device(Request r) {
        return !r.q("hi").isEmpty() ? r.q("hi") : r.q("mo");
    }

    private static boolean open(JsonObject poll) {
        Instant now = Instant.now();
        return !now.isBefore(Instant.parse(pollStart(poll))) && now.isBefore(Instant.parse(pollEnd(poll)));
    }

    private static String pollStart(JsonObject p) {
        return GMT.format(startOf(p));
    }

    private static String pollEnd(JsonObject p) {
        return GMT.format(startOf(p).plus(p.get("durationHours").getAsInt(), ChronoUnit.HOURS));
    }

    /** Ages are counted from the top of the current hour, so that times stay the same between calls. */
    private static Instant startOf(JsonObject p) {
        return Instant.now().truncatedTo(ChronoUnit.HOURS).minus(p.get("startedHoursAgo").getAsInt(), ChronoUnit.HOURS);
    }

    private static String minutesAgo(int minutes) {
        return GMT.format(Instant.now().truncatedTo(ChronoUnit.MINUTES).minus(minutes, ChronoUnit.MINUTES));
    }

    /** A notice's date, in the form the app parses (yyyy-MM-dd HH:mm:ss, UTC). */
    private static String daysAgo(int days) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC).format(Instant.now().truncatedTo(ChronoUnit.DAYS).minus(days, ChronoUnit.DAYS));
    }

    private static JsonObject wrap(JsonElement content) {
        JsonObject o = new JsonObject();
        o.add("content", content);
        return o;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, from.has(k) ? from.get(k) : JsonNull.INSTANCE);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<String> strings(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonArray()) return List.of();
        List<String> out = new ArrayList<>();
        e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
        return out;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JsonElement parseOrString(String raw) {
        try {
            return JsonParser.parseString(raw);
        } catch (RuntimeException e) {
            return new com.google.gson.JsonPrimitive(raw);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            q.putIfAbsent(k, v);
        }
        return q;
    }
}
