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
     * auth (a valid token is required), okcode=n (the envelope's code is n on success, 1-n on refusal; else 1 and 0:
     * servers that count code as an error number), stats (the envelope also carries stats.status: 0 on success, 1 on
     * refusal), field/param (since), group/suffix/unread (count), id, time,
     * ms (time in milliseconds), array (add: answer a one-record list), set.f=v (add/update: also set field f
     * to v), missing=msg (update/delete/one: refusal text when no record matches), kv=a:b (update/save: the field
     * named by parameter a gets parameter b), where=f:p (field f equals
     * parameter p), value=f (one: answer only that field's value).
     * A record without a field that a filter names matches that filter (shared record).
     * Derived fields n.f / any.f / obj.f / sub.f=KIND.KEY=VAL,KEY2=VAL2|KIND.…: field f of each answered (or added)
     * record is the count of / 1 or 0 for / the first of / the list (paged by page, limit) of the KIND records
     * matching all KEY=VAL of one alternative; VAL is a field of the record, $me (the caller), @p (request parameter
     * p) or empty (field empty); as.f=g: field f is a copy of field g; filters see derived fields; options "f.n.g=…" derive g in the records of sub.f.
     * A key "a.b" puts the answer at a.b. Options once (add: a record with exactly the where values, empty
     * included, and the caller as owner is answered instead of a new one), all (delete: every such record),
     * distinct=f (only the first record of each value of f), pair=f:a,b (without parameter f, f is parameters a
     * and b sorted and joined by "-": one key for a pair, either way round).
     * Options if=p (the part runs only when parameter p is given) or if=p:v (only when p equals v), unless=p (only
     * when p is not given); like.p=f,g (field f or g contains parameter p, when given); json=a,b (add/update/save:
     * these parameters are stored as JSON); copy=a:f,b:g (add/update/save: parameter a is also stored as field f);
     * date=f (stamp f as yyyy-MM-dd HH:mm); join=KIND.KEY=FIELD:a>f,b;… (add: fields a, b of the KIND record whose
     * KEY equals the new record's FIELD are copied in, a as f). Op save: the caller's own record (owner=f), made when
     * missing, updated from the request.
     * Account options: only=p,p:f (add/update/save: just these parameters are stored, p:f stores parameter p as
     * field f), check=f:p (update/save: the record's field f must equal parameter p, else refused with refuse=msg),
     * unique=f (add: refused with refuse=msg when a record has parameter f's value in f), token (add: the new record
     * gets its own access_token), code=p (parameter p must be the newest SMS code of op sms sent to parameter mobile,
     * at most SMS_TTL seconds old), captcha=n (sms: from the n-th code asked for one mobile within SMS_TTL, an image
     * captcha is answered first: a PNG with its key in header codeEnc, its answer printed; asked again with codeEnc
     * and codeImg).
     * A path segment "{name}" matches any one segment and hands it on as request parameter name (exact paths
     * win). Op has: data 1 when a record passes the filters, else 0. Op page: an HTML page (text/html) for the
     * caller (the token's account, else the account whose user_id is the uid= parameter; none: refused, unless the
     * page is open) listing the records that pass the filters, fields show=a,b (default title), headed title=t.
     * Where "path?p=v": the route answers only the requests of that path whose parameter p is v (tried before the
     * plain path, so two areas can share a path). Op batch: parameter param=p (default items) is a JSON list of
     * records whose field option=o (default option) is add, update or delete; add makes a record of the item and the
     * other request parameters, update and delete find the record by its id (option id) among those passing the
     * filters; copy/set./owner as for add. Option id=f:p (update, delete): the record whose field f is parameter p.
     * Option optional (update, delete): no matching record is not refused, the part answers nothing.
     * Derived val.f=KIND.KEY=VAL,…>g: field f is field g of the first matching record; after.f=g: field f is today
     * plus the number of days in field g (yyyy-MM-dd).
     * VAL 'v (a quote first) is the text v itself. Derived cat.f=g>h: field f is field h of each record in the list
     * field g, joined by ",". Option need=a|b,c (any op): of each comma group one parameter must be given (an empty
     * JSON list "[]" counts as not given), else refused with refuse=msg. Option do=o (batch): items without the
     * option field are done as o. Option sort=f: lists (and derived sub lists) in the order of field f, numbers in it
     * compared as numbers (dates as "2024-3-5"); with order=desc the other way. A path segment {access_token} is the
     * caller's token (web pages that carry it in their path).
     * Derived sum.f=KIND.KEY=VAL,…>g: field f is the sum of the numbers in field g of the matching records;
     * streak.f=KIND.KEY=VAL,…>g: the number of days in a row, up to today (or yesterday when today has none), on which
     * a matching record has its date in field g (yyyyMMdd, dashes ignored). Add options: taken=msg (with once: the
     * existing record is refused with msg instead of answered), neg=f (field f is stored negated, after join),
     * upto.f=KIND.KEY=VAL,…>g (refused with refuse=msg when field f of the new record is more than the sum of g).
     * Option has=f,g: only records that have these fields (no shared records). A KEY!=VAL in derived fields: the
     * record's KEY differs from VAL. Add option fresh=f,g: the new id is also above every number in fields f, g of any
     * kind (ids that other kinds already use). Derived slots.f=g,n>KIND.KEY=VAL,…>d,t: n weeks of bookable days from
     * this week's Monday: each day's date, treat (periods "m-a-e" of the weekday's entry in list field g, Monday first,
     * 1 offered; 2 where a matching record has that date in field d and that period, 0-2, in field t; all 0 before
     * today), appoint (1 when a period is offered) and today (1 on today).
     */
    /** Areas with a seed file of their own (data/seed-AREA.json), loaded after seed.json. */
    static final String[] AREAS = {"account", "me", "patients", "chat", "records", "followup", "consult",
            "referral", "learning", "community", "unopened", "older", "older-found"};

    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private void routes() {
        route("F user/login", "user=login:doctors");
        // the caller's account, with his fans, whom he follows and his posts counted from the community's records
        String counts = "&n.fans_count=concerns.uid=user_id&n.concern_count=concerns.user_id=user_id&n.topic_count=topics.author_id=user_id,type='topic&auth";
        route("F user/info", "certificate=one:doctors?owner=user_id" + counts);
        route("D api/follow/user/info_new", "certificate=one:doctors?owner=user_id" + counts);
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
        route("cloud.example user/sms/send", "=sms:sms_codes?captcha=3");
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
        UnopenedRoutes.add(this);
        OlderRoutes.add(this);
        OlderChatRoutes.add(this);
        OlderPatientsRoutes.add(this);
        OlderFoundRoutes.add(this);
        OlderGroupRoutes.add(this);
    }

    static class Part {
        String key, op, kind;
        final Map<String, String> opt = new HashMap<>();
        String opt(String name, String def) { String v = opt.get(name); return v == null ? def : v; }
    }

    static class Route {
        final List<Part> parts = new ArrayList<>();
        boolean auth;
        Integer okCode; // option okcode=n: the envelope's code on success (else 1); a refusal then gets 1 - n
        boolean stats; // option stats: the envelope also carries stats.status, 0 on success, 1 on refusal
        Pattern template; // paths with {name} segments
        final List<String> names = new ArrayList<>();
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

    /** Answer of option captcha: an image instead of JSON. */
    static class Captcha extends RuntimeException {
        final byte[] png;
        final String enc;
        Captcha(byte[] png, String enc) { super("captcha"); this.png = png; this.enc = enc; }
    }

    /** How long an SMS code (and the count for option captcha) lasts, in seconds. */
    static final long SMS_TTL = 600;

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> byPath = new HashMap<>();
    private final Map<String, Route> templates = new LinkedHashMap<>();
    private final Map<String, Route> qualified = new LinkedHashMap<>(); // "host path?p=v"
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

    private volatile java.util.concurrent.CountDownLatch held;

    /** Requests wait from now until release() (at most 10 s): a screen then draws its first frame before the
     *  answers to what it asked for in onCreate arrive, as over a real network. */
    public void hold() { held = new java.util.concurrent.CountDownLatch(1); }

    public void release() {
        java.util.concurrent.CountDownLatch h = held;
        held = null;
        if (h != null) h.countDown();
    }

    private final java.util.concurrent.atomic.AtomicInteger answering = new java.util.concurrent.atomic.AtomicInteger();

    /** No request is being answered (or held) now. */
    public boolean quiet() { return answering.get() == 0; }

    /** Every request so far, as "METHOD host path". */
    public List<String> requests() {
        synchronized (requests) { return new ArrayList<>(requests); }
    }

    /** The live records of a kind (tests may read or add to them). */
    public List<JsonObject> records(String kind) { return store.list(kind); }

    /** Adds a route at run time, same form as the lines in routes(). */
    public synchronized StubServer route(String where, String... parts) {
        String[] w = where.trim().split("\\s+", 2);
        String only = w[1].contains("?") ? w[1].substring(w[1].indexOf('?')) : "";
        w[1] = w[1].substring(0, w[1].length() - only.length());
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
            if (p.opt.containsKey("okcode")) r.okCode = Integer.valueOf(p.opt.get("okcode"));
            r.stats |= p.opt.containsKey("stats");
            r.parts.add(p);
        }
        if (!only.isEmpty()) {
            qualified.put(host + " " + path + only, r);
            return this;
        }
        if (path.contains("{")) {
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuffer re = new StringBuffer();
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
                r.names.add(m.group(1));
                last = m.end();
            }
            r.template = Pattern.compile(re.append(Pattern.quote(path.substring(last))).toString());
            templates.put(host + " " + path, r);
            return this;
        }
        routes.put(host + " " + path, r);
        if (!byPath.containsKey(path)) byPath.put(path, r);
        return this;
    }

    private synchronized Route qualified(String host, String path, Req q) {
        for (Map.Entry<String, Route> e : qualified.entrySet()) {
            String k = e.getKey(), pv = k.substring(k.indexOf('?') + 1), at = k.substring(0, k.indexOf('?'));
            if ((host == null ? at.endsWith(" " + path) : at.equals(host + " " + path))
                    && pv.substring(pv.indexOf('=') + 1).equals(q.param(pv.substring(0, pv.indexOf('='))))) return e.getValue();
        }
        return null;
    }

    private synchronized Route find(String host, String path) {
        Route r = host == null ? null : routes.get(host + " " + path);
        if (r == null && host != null) r = routes.get(host + " *");
        if (r == null && host == null) r = byPath.get(path);
        if (r == null) for (Map.Entry<String, Route> t : templates.entrySet()) {
            if ((host == null || t.getKey().startsWith(host + " ")) && t.getValue().template.matcher(path).matches()) return t.getValue();
        }
        return r;
    }

    private void handle(HttpExchange ex) throws IOException {
        answering.incrementAndGet();
        try {
            String host = ex.getRequestHeaders().getFirst("X-Original-Host");
            String path = ex.getRequestURI().getPath();
            String line = ex.getRequestMethod() + " " + (host == null ? "-" : host) + " " + path;
            requests.add(line);
            System.out.println("[stub-server] " + line);
            java.util.concurrent.CountDownLatch h = held;
            if (h != null) h.await(10, java.util.concurrent.TimeUnit.SECONDS);
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Route r = find(host, path);
            Req q = parse(ex);
            Route c = qualified(host, path, q);
            if (c != null) r = c;
            if (r == null) {
                send(ex, 404, envelope(false, "no route for " + host + " " + path));
                return;
            }
            if (r.template != null) {
                Matcher m = r.template.matcher(path);
                if (m.matches()) for (int i = 0; i < r.names.size(); i++) q.params.put(r.names.get(i), m.group(i + 1));
                if (q.account == null && r.names.contains("access_token")) { // a token in the path (web pages)
                    q.token = q.param("access_token");
                    q.account = store.find(ACCOUNTS, "access_token", q.token);
                }
            }
            if (r.parts.size() == 1 && r.parts.get(0).op.equals("page")) {
                String html;
                int code = 200;
                synchronized (store) {
                    try { html = htmlPage(r.parts.get(0), q); } catch (Fail f) { html = "<html><body><p>" + esc(f.getMessage()) + "</p></body></html>"; code = 403; }
                }
                byte[] b = html.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                ex.sendResponseHeaders(code, b.length);
                ex.getResponseBody().write(b);
                return;
            }
            JsonObject out;
            synchronized (store) {
                out = answer(r, q);
            }
            send(ex, 200, out);
        } catch (Captcha c) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.getResponseHeaders().set("codeEnc", c.enc);
            ex.sendResponseHeaders(200, c.png.length);
            ex.getResponseBody().write(c.png);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, envelope(false, String.valueOf(e)));
        } finally {
            ex.close();
            answering.decrementAndGet();
        }
    }

    private JsonObject answer(Route r, Req q) {
        try {
            if (r.auth && q.account == null) throw new Fail("登录已失效，请重新登录");
            JsonObject out = envelope(true, "成功");
            if (r.okCode != null) out.addProperty("code", r.okCode);
            if (r.stats) out.add("stats", stats(0));
            for (Part p : r.parts) {
                if (!runs(p, q)) continue;
                pair(p, q);
                verify(p, q);
                JsonElement v = run(p, q);
                if (v == null) continue;
                JsonObject at = out;
                String key = p.key;
                for (int d; (d = key.indexOf('.')) > 0; key = key.substring(d + 1)) {
                    if (!at.has(key.substring(0, d))) at.add(key.substring(0, d), new JsonObject());
                    at = at.getAsJsonObject(key.substring(0, d));
                }
                if (!p.key.isEmpty()) at.add(key, v);
                else if (v.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) {
                        if (!out.has(e.getKey())) out.add(e.getKey(), e.getValue());
                    }
                }
            }
            return out;
        } catch (Fail f) {
            JsonObject out = envelope(false, f.getMessage());
            if (r.okCode != null) out.addProperty("code", 1 - r.okCode);
            if (r.stats) out.add("stats", stats(1));
            return out;
        }
    }

    private static JsonObject stats(int status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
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
                if (l.isEmpty() && p.opt.containsKey("missing")) throw new Fail(p.opt.get("missing"));
                if (!l.isEmpty() && p.opt.containsKey("value")) return l.get(0).get(p.opt.get("value"));
                return l.isEmpty() ? null : view(l.get(0));
            }
            case "list":
                return page(select(p, q), q);
            case "has":
                return new JsonPrimitive(select(p, q).isEmpty() ? 0 : 1);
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
                if (p.opt.containsKey("once")) for (JsonObject r : select(p, q)) if (exact(p, q, r)) {
                    if (p.opt.containsKey("taken")) throw new Fail(p.opt.get("taken"));
                    return view(r);
                }
                String u = p.opt.get("unique");
                if (u != null && store.find(p.kind, u, q.param(u)) != null) throw new Fail(p.opt("refuse", "记录已存在"));
                JsonObject rec = new JsonObject();
                if (p.opt.containsKey("token")) rec.addProperty("access_token", newToken());
                if (!only(rec, p, q)) for (Map.Entry<String, String> e : q.params.entrySet()) {
                    if (!NOT_STORED.contains(e.getKey())) put(rec, p, e.getKey(), e.getValue());
                }
                String id = p.opt("id", "id");
                long next = store.nextId(p.kind, id);
                for (String f : p.opt("fresh", "").split(",")) if (!f.isEmpty()) next = Math.max(next, store.nextId(null, f));
                if (!rec.has(id)) rec.addProperty(id, next);
                stamp(rec, p, q);
                join(rec, p);
                if (p.opt.containsKey("neg")) rec.addProperty(p.opt.get("neg"), -num(Store.str(rec.get(p.opt.get("neg"))), 0));
                for (Map.Entry<String, String> e : p.opt.entrySet()) {
                    if (!e.getKey().startsWith("upto.")) continue;
                    int gt = e.getValue().lastIndexOf('>');
                    if (num(Store.str(rec.get(e.getKey().substring(5))), 0) > sum(matching(e.getValue().substring(0, gt), p, q, rec), e.getValue().substring(gt + 1)))
                        throw new Fail(p.opt("refuse", "超出限额"));
                }
                store.list(p.kind).add(rec);
                derive(p, q, rec, "");
                if (p.opt.containsKey("array")) {
                    JsonArray one = new JsonArray();
                    one.add(view(rec));
                    return one;
                }
                return view(rec);
            }
            case "update": {
                JsonObject rec = byId(p, q);
                if (rec == null) return null; // option optional
                check(rec, p, q);
                if (!only(rec, p, q)) for (Map.Entry<String, String> e : q.params.entrySet()) {
                    String k = e.getKey();
                    if (!NOT_STORED.contains(k) && !k.equals(p.opt("id", "id")) && !k.equals(p.opt.get("owner"))) put(rec, p, k, e.getValue());
                }
                for (Map.Entry<String, String> e : p.opt.entrySet()) {
                    if (e.getKey().startsWith("set.")) rec.addProperty(e.getKey().substring(4), e.getValue());
                }
                keyValue(rec, p, q);
                return view(rec);
            }
            case "save": {
                String owner = p.opt("owner", "user_id"), uid = uid(p, q);
                if (uid.isEmpty()) throw new Fail("登录已失效，请重新登录");
                JsonObject rec = store.find(p.kind, owner, uid);
                if (rec == null) {
                    rec = new JsonObject();
                    rec.addProperty(owner, uid);
                    store.list(p.kind).add(rec);
                }
                check(rec, p, q);
                if (!only(rec, p, q)) for (Map.Entry<String, String> e : q.params.entrySet()) {
                    if (!NOT_STORED.contains(e.getKey()) && !e.getKey().equals(owner)) put(rec, p, e.getKey(), e.getValue());
                }
                stamp(rec, p, q);
                keyValue(rec, p, q);
                return view(rec);
            }
            case "delete":
                if (p.opt.containsKey("all")) {
                    for (JsonObject r : select(p, q)) if (exact(p, q, r)) store.list(p.kind).remove(r);
                    return null;
                }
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
                captcha(p, q, mobile);
                String code = String.format("%06d", random.nextInt(1000000));
                JsonObject rec = new JsonObject();
                rec.addProperty("mobile", mobile);
                rec.addProperty("code", code);
                rec.addProperty("time", System.currentTimeMillis() / 1000);
                store.list(p.kind).add(rec);
                // The code only goes to this console; no text message reaches the phone, as one
                // would from a real SMS service, so a test reads the code here or from the
                // sms_codes records.
                System.out.println("[stub-server] SMS to " + mobile + ": code " + code);
                return null;
            }
            case "batch": {
                String list = p.opt("param", "items"), id = p.opt("id", "id");
                JsonArray items = new JsonArray();
                try { items = new com.google.gson.JsonParser().parse(param(q, list)).getAsJsonArray(); } catch (RuntimeException notAList) { }
                for (JsonElement e : items) {
                    JsonObject it = e.getAsJsonObject(), rec = null;
                    String what = Store.str(it.remove(p.opt("option", "option")));
                    if (what.isEmpty()) what = p.opt("do", "");
                    for (JsonObject r : select(p, q)) if (it.has(id) && Store.str(it.get(id)).equals(Store.str(r.get(id)))) rec = r;
                    if (what.equals("delete")) {
                        if (rec != null) store.list(p.kind).remove(rec);
                        continue;
                    }
                    if (rec == null) {
                        if (!what.equals("add")) throw new Fail(p.opt("missing", "记录不存在"));
                        rec = new JsonObject();
                        for (Map.Entry<String, String> r : q.params.entrySet()) {
                            if (!NOT_STORED.contains(r.getKey()) && !r.getKey().equals(list)) put(rec, p, r.getKey(), r.getValue());
                        }
                        it.remove(id);
                        rec.addProperty(id, store.nextId(p.kind, id));
                        stamp(rec, p, q);
                        store.list(p.kind).add(rec);
                    }
                    for (Map.Entry<String, JsonElement> f : it.entrySet()) {
                        if (f.getKey().equals(id) || f.getValue().isJsonNull()) continue;
                        rec.add(f.getKey(), f.getValue());
                        for (String c : p.opt("copy", "").split(",")) if (c.startsWith(f.getKey() + ":")) rec.add(c.substring(f.getKey().length() + 1), f.getValue());
                    }
                }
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
            if (derives(p)) derive(p, q, rec = rec.deepCopy(), "");
            for (String w : p.opt("where", "").split(",")) {
                String[] fp = w.split(":", 2);
                String v = q.param(fp[fp.length - 1]);
                w = fp[0];
                if (!w.isEmpty() && v != null && !v.isEmpty() && rec.has(w) && !v.equals(Store.str(rec.get(w)))) continue next;
            }
            for (String h : p.opt("has", "").split(",")) if (!h.isEmpty() && !rec.has(h)) continue next;
            for (Map.Entry<String, String> e : p.opt.entrySet()) {
                String f = e.getKey().startsWith("is.") ? e.getKey().substring(3) : null;
                if (f != null && rec.has(f) && !e.getValue().equals(Store.str(rec.get(f)))) continue next;
                String like = e.getKey().startsWith("like.") ? q.param(e.getKey().substring(5)) : null;
                if (like != null && !like.isEmpty() && !contains(rec, e.getValue(), like)) continue next;
            }
            if (owner != null && rec.has(owner) && !Store.str(rec.get(owner)).equals(uid)) continue;
            out.add(rec);
        }
        sort(out, p);
        if (p.opt.containsKey("distinct")) {
            java.util.Set<String> seen = new java.util.HashSet<>();
            out.removeIf(r -> !seen.add(Store.str(r.get(p.opt.get("distinct")))));
        }
        return out;
    }

    /** Options sort=f (by field f; numbers inside it, e.g. the parts of a date "2024-3-5", compare as numbers) and order=desc. */
    private static void sort(List<JsonObject> l, Part p) {
        String f = p.opt.get("sort");
        if (f != null) l.sort((a, b) -> {
            String[] x = Store.str(a.get(f)).split("\\D+"), y = Store.str(b.get(f)).split("\\D+");
            for (int i = 0; i < Math.min(x.length, y.length); i++) {
                int c = Long.compare(num(x[i], 0), num(y[i], 0));
                if (c != 0) return c;
            }
            return Integer.compare(x.length, y.length);
        });
        if ("desc".equals(p.opt.get("order"))) Collections.reverse(l);
    }

    private static final List<String> DERIVED = Arrays.asList("n", "any", "obj", "sub", "as", "val", "after", "cat", "sum", "streak", "slots");

    private static boolean derives(Part p) {
        for (String k : p.opt.keySet()) if (k.indexOf('.') > 0 && DERIVED.contains(k.substring(0, k.indexOf('.')))) return true;
        return false;
    }

    /** Options n. any. obj. sub. (with prefix: for the records of a sub list): fields derived from other kinds. */
    private void derive(Part p, Req q, JsonObject rec, String prefix) {
        for (Map.Entry<String, String> e : p.opt.entrySet()) {
            String k = e.getKey();
            if (!k.startsWith(prefix) || k.indexOf('.', prefix.length()) < 0) continue;
            String how = k.substring(prefix.length(), k.indexOf('.', prefix.length())), f = k.substring(prefix.length() + how.length() + 1);
            if (!DERIVED.contains(how) || f.contains(".")) continue;
            if (how.equals("as")) {
                if (rec.has(e.getValue())) rec.add(f, rec.get(e.getValue()).deepCopy());
                continue;
            }
            if (how.equals("cat")) {
                String[] gh = e.getValue().split(">", 2);
                StringBuilder joined = new StringBuilder();
                JsonElement l = rec.get(gh[0]);
                if (l != null && l.isJsonArray()) for (JsonElement x : l.getAsJsonArray()) {
                    if (!x.isJsonObject()) continue;
                    if (joined.length() > 0) joined.append(',');
                    joined.append(Store.str(x.getAsJsonObject().get(gh[1])));
                }
                rec.addProperty(f, joined.toString());
                continue;
            }
            if (how.equals("after")) {
                rec.addProperty(f, java.time.LocalDate.now().plusDays(num(Store.str(rec.get(e.getValue())), 0)).toString());
                continue;
            }
            if (how.equals("sum") || how.equals("streak")) {
                int gt = e.getValue().lastIndexOf('>');
                List<JsonObject> m = matching(e.getValue().substring(0, gt), p, q, rec);
                if (how.equals("sum")) { rec.addProperty(f, sum(m, e.getValue().substring(gt + 1))); continue; }
                java.util.Set<String> days = new java.util.HashSet<>();
                for (JsonObject r : m) days.add(Store.str(r.get(e.getValue().substring(gt + 1))).replace("-", ""));
                java.time.format.DateTimeFormatter ymd = java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
                java.time.LocalDate d = java.time.LocalDate.now();
                if (!days.contains(d.format(ymd))) d = d.minusDays(1);
                int n = 0;
                for (; days.contains(d.format(ymd)); d = d.minusDays(1)) n++;
                rec.addProperty(f, n);
                continue;
            }
            if (how.equals("slots")) {
                rec.add(f, slots(p, q, rec, e.getValue()));
                continue;
            }
            if (how.equals("val")) {
                int gt = e.getValue().lastIndexOf('>');
                List<JsonObject> m = matching(e.getValue().substring(0, gt), p, q, rec);
                if (!m.isEmpty() && m.get(0).has(e.getValue().substring(gt + 1))) rec.add(f, m.get(0).get(e.getValue().substring(gt + 1)).deepCopy());
                continue;
            }
            List<JsonObject> m = matching(e.getValue(), p, q, rec);
            if (how.equals("n")) rec.addProperty(f, m.size());
            else if (how.equals("any")) rec.addProperty(f, m.isEmpty() ? 0 : 1);
            else if (how.equals("obj")) { if (!m.isEmpty()) rec.add(f, view(m.get(0))); }
            else {
                if (p.opt.containsKey("sort")) sort(m, p);
                JsonArray a = page(m, q);
                for (JsonElement c : a) derive(p, q, c.getAsJsonObject(), prefix + f + ".");
                rec.add(f, a);
            }
        }
    }

    private static long sum(List<JsonObject> l, String field) {
        long total = 0;
        for (JsonObject r : l) total += num(Store.str(r.get(field)), 0);
        return total;
    }

    /** Derived slots.f=g,n>KIND.KEY=VAL,…>d,t (see routes()): the bookable weeks from the weekly hours and the bookings. */
    private JsonArray slots(Part p, Req q, JsonObject rec, String spec) {
        String[] gn = spec.substring(0, spec.indexOf('>')).split(","), dt = spec.substring(spec.lastIndexOf('>') + 1).split(",");
        java.util.Set<String> booked = new java.util.HashSet<>();
        for (JsonObject r : matching(spec.substring(spec.indexOf('>') + 1, spec.lastIndexOf('>')), p, q, rec)) {
            booked.add(Store.str(r.get(dt[0])) + "/" + Store.str(r.get(dt[1])));
        }
        JsonArray hours = rec.has(gn[0]) && rec.get(gn[0]).isJsonArray() ? rec.getAsJsonArray(gn[0]) : new JsonArray();
        java.time.LocalDate today = java.time.LocalDate.now(), day = today.with(java.time.DayOfWeek.MONDAY);
        JsonArray weeks = new JsonArray();
        for (int w = 0; w < num(gn[1], 1); w++) {
            JsonArray week = new JsonArray();
            for (int d = 0; d < 7; d++, day = day.plusDays(1)) {
                String[] treat = (d < hours.size() && !day.isBefore(today) ? Store.str(hours.get(d)) : "0-0-0").split("-");
                boolean open = false;
                for (int t = 0; t < treat.length; t++) {
                    if (treat[t].equals("1") && booked.contains(day + "/" + t)) treat[t] = "2";
                    open |= !treat[t].equals("0");
                }
                JsonObject o = new JsonObject();
                o.addProperty("date", day.toString());
                o.addProperty("treat", String.join("-", treat));
                o.addProperty("appoint", open ? 1 : 0);
                o.addProperty("today", day.equals(today) ? 1 : 0);
                week.add(o);
            }
            weeks.add(week);
        }
        return weeks;
    }

    /** Records of KIND.KEY=VAL,…|KIND.… that match the record rec (see derived fields). */
    private List<JsonObject> matching(String spec, Part p, Req q, JsonObject rec) {
        List<JsonObject> out = new ArrayList<>();
        for (String alt : spec.split("\\|")) {
            next:
            for (JsonObject r : store.list(alt.substring(0, alt.indexOf('.')))) {
                for (String c : alt.substring(alt.indexOf('.') + 1).split(",")) {
                    String v = c.substring(c.indexOf('=') + 1);
                    v = v.equals("$me") ? uid(p, q) : v.startsWith("@") ? param(q, v.substring(1)) : v.startsWith("'") ? v.substring(1)
                            : v.isEmpty() ? "" : Store.str(rec.get(v));
                    String key = c.substring(0, c.indexOf('='));
                    if (v.equals(Store.str(r.get(key.replaceFirst("!$", "")))) == key.endsWith("!")) continue next;
                }
                out.add(r);
            }
        }
        return out;
    }

    /** Options once / all: the record has exactly the where values of the request (empty included). */
    private static boolean exact(Part p, Req q, JsonObject rec) {
        for (String w : p.opt("where", "").split(",")) {
            String[] fp = w.split(":", 2);
            String v = q.param(fp[fp.length - 1]);
            if (!w.isEmpty() && !(v == null ? "" : v).equals(Store.str(rec.get(fp[0])))) return false;
        }
        return true;
    }

    /** Option pair=f:a,b. */
    private static void pair(Part p, Req q) {
        String pr = p.opt.get("pair");
        if (pr == null || !param(q, pr.split(":")[0]).isEmpty()) return;
        String[] ab = pr.split(":")[1].split(",");
        String a = param(q, ab[0]), b = param(q, ab[1]);
        q.params.put(pr.split(":")[0], a.compareTo(b) < 0 ? a + "-" + b : b + "-" + a);
    }

    private static String param(Req q, String name) {
        return q.param(name) == null ? "" : q.param(name);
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

    /** Op page: the caller's page listing the records that pass the part's filters. */
    private String htmlPage(Part p, Req q) {
        JsonObject who = q.account != null ? q.account : store.find(ACCOUNTS, "user_id", uid(p, q));
        if (who == null && p.opt("open", null) == null) throw new Fail("登录已失效，请重新登录");
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(p.opt("title", "")))
                .append("</title></head><body><h1>").append(esc(p.opt("title", ""))).append("</h1><p class=\"user\">")
                .append(who == null ? "" : esc(Store.str(who.get("name")))).append("</p><ul>");
        Req mine = q;
        if (q.account == null) { mine = new Req(); mine.params.putAll(q.params); mine.account = who; }
        for (JsonObject rec : select(p, mine)) {
            h.append("<li>");
            for (String f : p.opt("show", "title").split(",")) if (rec.has(f)) h.append("<span>").append(esc(Store.str(rec.get(f)))).append("</span> ");
            h.append("</li>");
        }
        return h.append("</ul></body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Options if / unless: whether the part runs for this request. */
    private static boolean runs(Part p, Req q) {
        String c = p.opt.get("if"), u = p.opt.get("unless");
        if (u != null && q.param(u) != null && !q.param(u).isEmpty()) return false;
        if (c == null) return true;
        int i = c.indexOf(':');
        String v = q.param(i < 0 ? c : c.substring(0, i));
        return v != null && !v.isEmpty() && (i < 0 || c.substring(i + 1).equals(v));
    }

    private static boolean contains(JsonObject rec, String fields, String text) {
        for (String f : fields.split(",")) if (Store.str(rec.get(f)).contains(text)) return true;
        return false;
    }

    /** Stores a request value in the record (options json, copy). */
    private static void put(JsonObject rec, Part p, String k, String v) {
        JsonElement e = new JsonPrimitive(v);
        if (Arrays.asList(p.opt("json", "").split(",")).contains(k)) {
            try { e = new com.google.gson.JsonParser().parse(v); } catch (RuntimeException ignored) { }
        }
        rec.add(k, e);
        for (String c : p.opt("copy", "").split(",")) if (c.startsWith(k + ":")) rec.add(c.substring(k.length() + 1), e);
    }

    /** Option kv=a:b (update/save): parameter a names a field that gets parameter b; a and b are not kept as fields. */
    private static void keyValue(JsonObject rec, Part p, Req q) {
        String kv = p.opt.get("kv");
        if (kv == null) return;
        String[] ab = kv.split(":", 2);
        String field = q.param(ab[0]);
        rec.remove(ab[0]);
        rec.remove(ab[1]);
        if (field != null && !field.isEmpty()) rec.addProperty(field, q.param(ab[1]));
    }

    /** Option join: fields copied from a record of another kind. */
    private void join(JsonObject rec, Part p) {
        for (String j : p.opt("join", "").split(";")) {
            int dot = j.indexOf('.'), eq = j.indexOf('='), colon = j.indexOf(':');
            if (dot < 0 || eq < dot || colon < eq) continue;
            JsonObject src = store.find(j.substring(0, dot), j.substring(dot + 1, eq), Store.str(rec.get(j.substring(eq + 1, colon))));
            if (src == null) continue;
            for (String f : j.substring(colon + 1).split(",")) {
                String[] n = f.split(">");
                if (src.has(n[0])) rec.add(n[n.length - 1], src.get(n[0]).deepCopy());
            }
        }
    }

    /** Option only (see routes()); false when the part has none. */
    private static boolean only(JsonObject rec, Part p, Req q) {
        if (!p.opt.containsKey("only")) return false;
        for (String o : p.opt.get("only").split(",")) {
            String[] pf = o.split(":", 2);
            if (!o.isEmpty() && q.param(pf[0]) != null) put(rec, p, pf[pf.length - 1], q.param(pf[0]));
        }
        return true;
    }

    /** Option check=f:p with refuse=msg. */
    private static void check(JsonObject rec, Part p, Req q) {
        String[] fp = p.opt("check", "").split(":", 2);
        if (fp.length == 2 && !Store.str(rec.get(fp[0])).equals(param(q, fp[1]))) throw new Fail(p.opt("refuse", "校验失败"));
    }

    /** Option code=p: the newest code sent to the mobile (op sms, kind sms_codes), not older than SMS_TTL; option need. */
    private void verify(Part p, Req q) {
        for (String group : p.opt("need", "").split(",")) {
            boolean given = group.isEmpty();
            for (String n : group.split("\\|")) given |= !param(q, n).trim().isEmpty() && !param(q, n).trim().equals("[]");
            if (!given) throw new Fail(p.opt("refuse", "缺少内容"));
        }
        String c = p.opt.get("code");
        if (c == null) return;
        JsonObject last = null;
        for (JsonObject r : store.list("sms_codes")) if (param(q, "mobile").equals(Store.str(r.get("mobile")))) last = r;
        if (last == null || !Store.str(last.get("code")).equals(param(q, c))) throw new Fail("验证码错误");
        if (System.currentTimeMillis() / 1000 - num(Store.str(last.get("time")), 0) > SMS_TTL) throw new Fail("验证码已过期，请重新获取");
    }

    /** Option captcha=n of op sms: returns when no captcha is due or the right answer came with its key. */
    private void captcha(Part p, Req q, String mobile) {
        int n = (int) num(p.opt.get("captcha"), 0), recent = 0;
        if (n <= 0) return;
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject r : store.list(p.kind)) {
            if (mobile.equals(Store.str(r.get("mobile"))) && now - num(Store.str(r.get("time")), 0) <= SMS_TTL) recent++;
        }
        if (recent + 1 < n) return;
        JsonObject c = store.find("captchas", "enc", q.param("codeEnc"));
        if (c != null) {
            store.list("captchas").remove(c);
            if (Store.str(c.get("answer")).equalsIgnoreCase(param(q, "codeImg"))) return;
        }
        String enc = newToken(), answer = String.format("%04d", random.nextInt(10000));
        c = new JsonObject();
        c.addProperty("enc", enc);
        c.addProperty("answer", answer);
        c.addProperty("mobile", mobile);
        store.list("captchas").add(c);
        System.out.println("[stub-server] captcha for " + mobile + ": " + answer);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(80, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        try {
            g.setColor(java.awt.Color.DARK_GRAY);
            g.drawString(answer, 20, 20);
        } catch (Throwable noFonts) { // the answer is printed above anyway
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        throw new Captcha(png.toByteArray(), enc);
    }

    private JsonObject byId(Part p, Req q) {
        String[] fp = p.opt("id", "id").split(":", 2);
        String id = fp[0], v = q.param(fp[fp.length - 1]);
        for (JsonObject rec : select(p, q)) if (v != null && v.equals(Store.str(rec.get(id)))) return rec;
        if (p.opt.containsKey("optional")) return null;
        throw new Fail(p.opt("missing", "记录不存在"));
    }

    private void stamp(JsonObject rec, Part p, Req q) {
        String owner = p.opt.get("owner"), time = p.opt.get("time"), uid = uid(p, q);
        if (owner != null && !uid.isEmpty()) rec.addProperty(owner, uid);
        if (p.opt.containsKey("date")) rec.addProperty(p.opt.get("date"), new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        if (time != null) rec.addProperty(time, System.currentTimeMillis() / (p.opt.containsKey("ms") ? 1 : 1000));
        for (Map.Entry<String, String> e : p.opt.entrySet()) {
            if (e.getKey().startsWith("set.")) rec.addProperty(e.getKey().substring(4), e.getValue());
        }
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
        name = name.replaceFirst("@!.*$", ""); // an image style the app appends (…png@!article-header): the file itself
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
