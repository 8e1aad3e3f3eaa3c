// Stand-in for the app's server (not served here): one loopback program that answers the paths the app calls.
// The app's OkHttp client sends every request here when -Ddoctor.server is set, with the original host in
// X-Original-Host. Answers come only from the records in Store (seed.json) and from what the app posted.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** Base of each Retrofit interface (util/http/RetrofitInstance) and the upload host: "host /prefix". */
    static final Map<String, String> BASES = new HashMap<>();
    static {
        BASES.put("F", "s.service.example /api/follow/");
        BASES.put("S", "s.service.example /");
        BASES.put("A", "ss2.service.example /app/");
        BASES.put("D", "dtr.service.example /");
        BASES.put("C", "cloud.service.example /");
        BASES.put("P", "pay.service.example:8030 /");
        BASES.put("UP", "s.upload-service.example /");
    }
    /** Kind holding the doctor accounts; a request's token (access_token / accesstoken) is looked up there. */
    static final String ACCOUNTS = "doctors";
    /** Never sent back, never stored from a request. */
    static final List<String> HIDDEN = Arrays.asList("password");
    static final List<String> NOT_STORED = Arrays.asList("access_token", "accesstoken", "accessToken", "app_flag");

    /**
     * One line a route: where ("F user/login" = base letter + path, or "host path", path "*" = any path on
     * that host), then one part per payload key: "key=op:kind?opt=v&opt2=v&flag". Key "" puts the answer at
     * the top level of the envelope. Ops: login me one list since count issue add update delete upload sms.
     * Options: where=a,b (field equals the request parameter of that name), is.f=v (field equals v),
     * owner=f (field equals the caller's user id: from the token, else from parameter uid=p), order=desc,
     * auth (a valid token is required), field/param (since), group/suffix/unread (count), id, time.
     * A record without a field that a filter names matches that filter (shared record).
     */
    /** Areas with a seed file of their own (data/seed-AREA.json), loaded after seed.json. */
    static final String[] AREAS = {"account", "me", "patients", "chat", "records", "followup", "consult",
            "referral", "learning", "community"};

    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private void routes() {
        route("F user/login", "user=login:doctors");
        route("F user/info", "certificate=me:doctors?auth");
        route("D api/follow/user/info_new", "certificate=me:doctors?auth");
        route("S api/v1/doctor/shanping", "=one:ads?where=v");
        route("F last_version/android", "data=list:versions?is.platform=android&order=desc");
        route("A rongyun/token", "token=issue:im_tokens?owner=user_id&uid=user_id");
        route("A api/follow/follow/synchro",
                "synch_list=since:patients?owner=doct_id&uid=doctor_id&field=follow_id&param=start_id",
                "=count:messages?owner=doct_id&uid=doctor_id&group=type&suffix=_dot");
        route("D api/v1/msg/new/count", "data=count:messages?owner=doct_id&group=type&auth");
        route("D api/v1/user/msgCount_new", "data=count:messages?owner=doct_id&group=type&auth");
        route("F user/zixun/activelink", "data=list:banners?where=type");
        route("D api/v1/topics_notice", "data=list:topics?where=type&order=desc&auth");
        route("UP api/new/img/upload_doct", "path=upload:files?owner=owner&auth");
        route("api.example user/sms/send", "=sms:sms_codes");
        route("cloud.example user/sms/send", "=sms:sms_codes");
        route("stats.example *", "=add:stats?time=time");
        // Each area of the app keeps its routes in its own class, and its records in data/seed-<area>.json.
        AccountRoutes.add(this);
        MeRoutes.add(this);
        PatientRoutes.add(this);
        ChatRoutes.add(this);
        RecordRoutes.add(this);
        FollowupRoutes.add(this);
        ConsultRoutes.add(this);
        ReferralRoutes.add(this);
        LearningRoutes.add(this);
        CommunityRoutes.add(this);
    }

    static class Part {
        String key, op, kind;
        final Map<String, String> opt = new HashMap<>();
        String opt(String name, String def) { String v = opt.get(name); return v == null ? def : v; }
    }

    static class Route {
        final List<Part> parts = new ArrayList<>();
        boolean auth;
    }

    /** The request: parameters from query and form (or multipart fields), uploaded files, the caller. */
    static class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final List<String[]> fileMeta = new ArrayList<>(); // {field, filename, content type}
        final List<byte[]> fileData = new ArrayList<>();
        JsonObject account;
        String token;
        String param(String name) { return params.get(name); }
    }

    static class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> byPath = new HashMap<>();
    private final Store store = new Store();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private HttpServer http;
    private String url;

    public static StubServer start(int port) throws IOException {
        return start(port, null);
    }

    /** seedFile null: /seed.json from the class path, else stubs/server/data/seed.json under the working dir. */
    public static StubServer start(int port, String seedFile) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.url = "http://127.0.0.1:" + s.http.getAddress().getPort();
        s.store.load(seedText(seedFile), s.url);
        if (seedFile == null) {
            for (String area : AREAS) {
                InputStream in = StubServer.class.getResourceAsStream("/seed-" + area + ".json");
                if (in != null) try { s.store.load(Store.read(in), s.url); } finally { in.close(); }
            }
        }
        s.routes();
        s.http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException { s.handle(ex); }
        });
        s.http.start();
        return s;
    }

    private static String seedText(String seedFile) throws IOException {
        if (seedFile != null) return new String(Files.readAllBytes(new File(seedFile).toPath()), StandardCharsets.UTF_8);
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in != null) try { return Store.read(in); } finally { in.close(); }
        File f = new File("stubs/server/data/seed.json");
        if (f.exists()) return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        System.out.println("[stub-server] no seed.json found, starting empty");
        return "{}";
    }

    public String url() { return url; }

    public void stop() { http.stop(0); }

    /** Every request so far, as "METHOD host path". */
    public List<String> requests() { return requests; }

    /** The live records of a kind (tests may read or add to them). */
    public List<JsonObject> records(String kind) { return store.list(kind); }

    /** Adds a route at run time, same form as the lines in routes(). */
    public synchronized StubServer route(String where, String... parts) {
        String[] w = where.trim().split("\\s+", 2);
        String base = BASES.get(w[0]);
        String host = base == null ? w[0] : base.split(" ")[0];
        String path = (base == null ? "/" : base.split(" ")[1]) + w[1];
        if (w[1].equals("*")) path = "*";
        Route r = new Route();
        for (String spec : parts) {
            Part p = new Part();
            int eq = spec.indexOf('='), colon = spec.indexOf(':', eq), q = spec.indexOf('?', colon);
            p.key = spec.substring(0, eq);
            p.op = spec.substring(eq + 1, colon);
            p.kind = spec.substring(colon + 1, q < 0 ? spec.length() : q);
            if (q >= 0) for (String kv : spec.substring(q + 1).split("&")) {
                int i = kv.indexOf('=');
                p.opt.put(i < 0 ? kv : kv.substring(0, i), i < 0 ? "" : kv.substring(i + 1));
            }
            r.auth |= p.opt.containsKey("auth");
            r.parts.add(p);
        }
        routes.put(host + " " + path, r);
        if (!byPath.containsKey(path)) byPath.put(path, r);
        return this;
    }

    private synchronized Route find(String host, String path) {
        Route r = host == null ? null : routes.get(host + " " + path);
        if (r == null && host != null) r = routes.get(host + " *");
        if (r == null && host == null) r = byPath.get(path);
        return r;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("X-Original-Host");
            String path = ex.getRequestURI().getPath();
            String line = ex.getRequestMethod() + " " + (host == null ? "-" : host) + " " + path;
            requests.add(line);
            System.out.println("[stub-server] " + line);
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Route r = find(host, path);
            if (r == null) {
                send(ex, 404, envelope(false, "no route for " + host + " " + path));
                return;
            }
            Req q = parse(ex);
            JsonObject out;
            synchronized (store) {
                out = answer(r, q);
            }
            send(ex, 200, out);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, envelope(false, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(Route r, Req q) {
        try {
            if (r.auth && q.account == null) throw new Fail("登录已失效，请重新登录");
            JsonObject out = envelope(true, "成功");
            for (Part p : r.parts) {
                JsonElement v = run(p, q);
                if (v == null) continue;
                if (!p.key.isEmpty()) out.add(p.key, v);
                else if (v.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) {
                        if (!out.has(e.getKey())) out.add(e.getKey(), e.getValue());
                    }
                }
            }
            return out;
        } catch (Fail f) {
            return envelope(false, f.getMessage());
        }
    }

    private JsonElement run(Part p, Req q) {
        switch (p.op) {
            case "login": {
                String user = q.param("username"), pass = q.param("password");
                for (JsonObject rec : store.list(p.kind)) {
                    boolean name = user != null && (user.equals(Store.str(rec.get("username"))) || user.equals(Store.str(rec.get("mobile"))));
                    if (name && pass != null && pass.equals(Store.str(rec.get("password")))) {
                        if (Store.str(rec.get("access_token")).isEmpty()) rec.addProperty("access_token", newToken());
                        return view(rec);
                    }
                }
                throw new Fail("用户名或密码错误");
            }
            case "me": {
                JsonObject rec = store.find(p.kind, "access_token", q.token);
                if (rec == null) throw new Fail("登录已失效，请重新登录");
                return view(rec);
            }
            case "one": {
                List<JsonObject> l = select(p, q);
                return l.isEmpty() ? null : view(l.get(0));
            }
            case "list":
                return page(select(p, q), q);
            case "since": {
                String field = p.opt("field", "id");
                long after = num(q.param(p.opt("param", "start_id")), -1);
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject rec : select(p, q)) if (rec.has(field) && num(Store.str(rec.get(field)), -1) > after) l.add(rec);
                return page(l, q);
            }
            case "count": {
                String group = p.opt("group", "type"), suffix = p.opt("suffix", ""), unread = p.opt("unread", "is_read");
                JsonObject c = new JsonObject();
                int total = 0;
                for (JsonObject rec : select(p, q)) {
                    String read = Store.str(rec.get(unread));
                    if (!(read.isEmpty() || read.equals("0") || read.equals("false"))) continue;
                    total++;
                    String k = Store.str(rec.get(group)) + suffix;
                    c.addProperty(k, (c.has(k) ? c.get(k).getAsInt() : 0) + 1);
                }
                if (!c.has("count")) c.addProperty("count", total);
                return c;
            }
            case "issue": {
                String owner = p.opt("owner", "user_id"), field = p.opt("field", "token"), uid = uid(p, q);
                if (uid.isEmpty()) throw new Fail("缺少用户");
                JsonObject rec = store.find(p.kind, owner, uid);
                if (rec == null) {
                    rec = new JsonObject();
                    rec.addProperty(owner, uid);
                    rec.addProperty(field, p.kind + "-" + newToken());
                    store.list(p.kind).add(rec);
                }
                return rec.get(field);
            }
            case "add": {
                JsonObject rec = new JsonObject();
                for (Map.Entry<String, String> e : q.params.entrySet()) {
                    if (!NOT_STORED.contains(e.getKey())) rec.addProperty(e.getKey(), e.getValue());
                }
                String id = p.opt("id", "id");
                if (!rec.has(id)) rec.addProperty(id, store.nextId(p.kind, id));
                stamp(rec, p, q);
                store.list(p.kind).add(rec);
                return view(rec);
            }
            case "update": {
                JsonObject rec = byId(p, q);
                for (Map.Entry<String, String> e : q.params.entrySet()) {
                    String k = e.getKey();
                    if (!NOT_STORED.contains(k) && !k.equals(p.opt("id", "id")) && !k.equals(p.opt.get("owner"))) rec.addProperty(k, e.getValue());
                }
                return view(rec);
            }
            case "delete":
                store.list(p.kind).remove(byId(p, q));
                return null;
            case "upload": {
                if (q.fileData.isEmpty()) throw new Fail("没有文件");
                String first = null;
                for (int i = 0; i < q.fileData.size(); i++) {
                    String[] m = q.fileMeta.get(i);
                    String name = store.files.size() + 1 + "-" + m[1].replaceAll("[^A-Za-z0-9._-]", "_");
                    store.files.put(name, q.fileData.get(i));
                    store.fileTypes.put(name, m[2]);
                    JsonObject rec = new JsonObject();
                    rec.addProperty("name", name);
                    rec.addProperty("field", m[0]);
                    rec.addProperty("type", m[2]);
                    rec.addProperty("url", url + "/files/" + name);
                    stamp(rec, p, q);
                    store.list(p.kind).add(rec);
                    if (first == null) first = url + "/files/" + name;
                }
                return new JsonPrimitive(first);
            }
            case "sms": {
                String mobile = q.param("mobile");
                if (mobile == null || mobile.isEmpty()) throw new Fail("请输入手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                JsonObject rec = new JsonObject();
                rec.addProperty("mobile", mobile);
                rec.addProperty("code", code);
                rec.addProperty("time", System.currentTimeMillis() / 1000);
                store.list(p.kind).add(rec);
                System.out.println("[stub-server] SMS to " + mobile + ": code " + code);
                return null;
            }
            default:
                throw new Fail("unknown op " + p.op);
        }
    }

    /** Records of the part's kind that pass its filters, in stored order (or newest first with order=desc). */
    private List<JsonObject> select(Part p, Req q) {
        List<JsonObject> out = new ArrayList<>();
        String owner = p.opt.get("owner"), uid = uid(p, q);
        next:
        for (JsonObject rec : store.list(p.kind)) {
            for (String w : p.opt("where", "").split(",")) {
                String v = q.param(w);
                if (!w.isEmpty() && v != null && !v.isEmpty() && rec.has(w) && !v.equals(Store.str(rec.get(w)))) continue next;
            }
            for (Map.Entry<String, String> e : p.opt.entrySet()) {
                String f = e.getKey().startsWith("is.") ? e.getKey().substring(3) : null;
                if (f != null && rec.has(f) && !e.getValue().equals(Store.str(rec.get(f)))) continue next;
            }
            if (owner != null && rec.has(owner) && !Store.str(rec.get(owner)).equals(uid)) continue;
            out.add(rec);
        }
        if ("desc".equals(p.opt.get("order"))) Collections.reverse(out);
        return out;
    }

    /** page (from 1) and limit as the app sends them; without limit the whole list. */
    private JsonArray page(List<JsonObject> l, Req q) {
        int limit = (int) num(q.param("limit"), 0), page = (int) Math.max(1, num(q.param("page"), 1));
        int from = limit > 0 ? Math.min(l.size(), (page - 1) * limit) : 0;
        int to = limit > 0 ? Math.min(l.size(), from + limit) : l.size();
        JsonArray a = new JsonArray();
        for (JsonObject rec : l.subList(from, to)) a.add(view(rec));
        return a;
    }

    private JsonObject byId(Part p, Req q) {
        String id = p.opt("id", "id"), v = q.param(id);
        for (JsonObject rec : select(p, q)) if (v != null && v.equals(Store.str(rec.get(id)))) return rec;
        throw new Fail("记录不存在");
    }

    private void stamp(JsonObject rec, Part p, Req q) {
        String owner = p.opt.get("owner"), time = p.opt.get("time"), uid = uid(p, q);
        if (owner != null && !uid.isEmpty()) rec.addProperty(owner, uid);
        if (time != null) rec.addProperty(time, System.currentTimeMillis() / 1000);
    }

    /** The caller's user id: the token's account, else the request parameter the part names with uid=. */
    private String uid(Part p, Req q) {
        if (q.account != null) return Store.str(q.account.get("user_id"));
        String name = p.opt.get("uid");
        String v = name == null ? null : q.param(name);
        return v == null ? "" : v;
    }

    private static JsonObject view(JsonObject rec) {
        JsonObject v = rec.deepCopy();
        for (String h : HIDDEN) v.remove(h);
        return v;
    }

    private static JsonObject envelope(boolean ok, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok ? 1 : 0);
        o.addProperty("code", ok ? 1 : 0);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        return o;
    }

    private static long num(String s, long def) {
        try { return s == null ? def : Long.parseLong(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        form(ex.getRequestURI().getRawQuery(), q.params);
        byte[] body = Store.readBytes(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) multipart(body, type, q);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), q.params);
        for (String k : new String[]{"access_token", "accesstoken", "accessToken"}) {
            String t = q.param(k);
            if (t != null && !t.isEmpty()) q.token = t;
        }
        q.account = store.find(ACCOUNTS, "access_token", q.token);
        return q;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?<![a-z])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)");

    private static void multipart(byte[] body, String type, Req q) {
        String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // past the boundary and its CRLF ("--" ends the body)
            int next = indexOf(body, delim, start), head = indexOf(body, crlf2, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers), t = PART_TYPE.matcher(headers);
            String field = n.find() ? n.group(1) : "";
            if (f.find()) {
                q.fileMeta.add(new String[]{field, f.group(1), t.find() ? t.group(1).trim() : "application/octet-stream"});
                q.fileData.add(data);
            } else {
                q.params.put(field, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data;
        String type;
        synchronized (store) {
            data = store.files.get(name);
            type = store.fileTypes.get(name);
        }
        if (data == null) {
            send(ex, 404, envelope(false, "no file " + name));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private void send(HttpExchange ex, int code, JsonObject body) throws IOException {
        byte[] b = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }

    /** java stubserver.StubServer [port, default 8099] [seed.json path] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        StubServer s = start(port, args.length > 1 ? args[1] : null);
        System.out.println(s.url());
    }
}
