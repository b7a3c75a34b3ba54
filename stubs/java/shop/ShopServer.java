// Local stand-in for the app's shop server: HTTP entry point, routing, JSON envelope, users/login,
// agreements, customer service, version check, APK download and test hooks. Seeded from stubs/data/shop.json.
package shop;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;

public class ShopServer {
    static final Object NONE = new Object();
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Business error: becomes {"code":code,"msg":msg,"data":null}. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** One request: path, query, JSON body, resolved user (null when not logged in), base URL. */
    static final class Req {
        String method, path, base, token;
        final Map<String, String> q = new HashMap<>();
        JsonObject body = new JsonObject(), user;
        String str(String k) { String v = q.get(k); return v != null ? v : s(body, k); }
        int num(String k, int def) {
            String v = str(k).trim();
            try { return v.isEmpty() ? def : (int) Double.parseDouble(v); } catch (NumberFormatException e) { throw new Fail(400, "参数错误: " + k); }
        }
    }

    final HttpServer http;
    final Path dataDir;
    final JsonObject db;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    final Map<String, Object[]> captchas = new ConcurrentHashMap<>(); // account -> {code, expiryMillis}
    final Map<String, byte[]> images = new ConcurrentHashMap<>();
    final Random rnd = new SecureRandom();
    final Catalog cat;
    final Trade trade;
    volatile int versionCode;
    volatile boolean force, payEnabled;
    long seq = 1000;

    private ShopServer(int port) throws IOException {
        dataDir = findDataDir();
        db = JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve("shop.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : arr(db, "users")) { JsonObject u = e.getAsJsonObject().deepCopy(); users.put(s(u, "userId"), u); }
        JsonObject v = db.getAsJsonObject("version");
        versionCode = v.get("versionCode").getAsInt();
        force = v.get("force").getAsBoolean();
        cat = new Catalog(this);
        trade = new Trade(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "shop-stub"); t.setDaemon(true); return t; }));
        http.start();
    }

    // ---------------------------------------------------------------- public API and test hooks

    /** Starts a fresh server (state re-seeded from shop.json) on 127.0.0.1; port 0 = any free port. */
    public static ShopServer start(int port) {
        try { return new ShopServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port(); }
    public void stop() { http.stop(0); ((ExecutorService) http.getExecutor()).shutdownNow(); }
    /** Version served by /client/client_android.json (the app offers an update only when code > 4). */
    public void setVersionCode(int code, boolean force) { this.versionCode = code; this.force = force; }
    /** Last captcha issued for the account and still valid, or null. */
    public String captchaOf(String account) {
        Object[] c = captchas.get(account);
        return c == null || (Long) c[1] < System.currentTimeMillis() ? null : (String) c[0];
    }
    /** Billing stand-in: when false (default) /api/unionpay/unionPay answers 400 and the order stays unpaid. */
    public void setPayEnabled(boolean enabled) { this.payEnabled = enabled; }
    /** The served data, seeded from shop.json; menus and recommend groups are read from it on each request. */
    public JsonObject data() { return db; }
    /** Paths answered with code 200 and null data, as a server may answer a list it has nothing for. */
    public final Set<String> nullData = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("Local shop stub listening on " + s.baseUrl() + " (data: " + s.dataDir.toAbsolutePath() + ")");
    }

    static Path findDataDir() {
        List<String> c = new ArrayList<>();
        if (System.getProperty("shop.dataDir") != null) c.add(System.getProperty("shop.dataDir"));
        if (System.getenv("SHOP_DATA_DIR") != null) c.add(System.getenv("SHOP_DATA_DIR"));
        c.addAll(Arrays.asList("stubs/data", "../stubs/data", "../../stubs/data", "/work/main/stubs/data"));
        for (String d : c) if (Files.isRegularFile(Paths.get(d, "shop.json"))) return Paths.get(d);
        throw new IllegalStateException("shop.json not found; set -Dshop.dataDir=<dir with shop.json>");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null && !host.isEmpty() ? host : "127.0.0.1:" + port());
        try {
            r.path = URLDecoder.decode(r.path.replace("+", "%2B"), "UTF-8");
            String rq = ex.getRequestURI().getRawQuery();
            if (rq != null) for (String kv : rq.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                r.q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            byte[] in = readAll(ex.getRequestBody());
            System.out.println("[req] " + r.method + " " + ex.getRequestURI() + (in.length > 0 ? " " + new String(in, StandardCharsets.UTF_8) : ""));
            if (r.path.startsWith("/client/") || r.path.startsWith("/img/") || r.path.startsWith("/imgs/")) { raw(ex, r); return; }
            String out;
            try {
                if (in.length > 0) {
                    JsonElement b;
                    try { b = JsonParser.parseString(new String(in, StandardCharsets.UTF_8)); } catch (JsonParseException e) { throw new Fail(400, "请求体不是合法 JSON"); }
                    if (b.isJsonObject()) r.body = b.getAsJsonObject();
                }
                r.token = ex.getRequestHeaders().getFirst("token");
                if (r.token == null || r.token.isEmpty()) r.token = r.q.get("token");
                Object data;
                synchronized (this) {
                    String uid = r.token == null ? null : tokens.get(r.token);
                    r.user = uid == null ? null : users.get(uid);
                    data = route(r);
                }
                out = envelope(200, data instanceof String ? (String) data : "success", nullData.contains(r.path) ? null : data);
            } catch (Fail f) {
                out = envelope(f.code, f.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = envelope(400, "请求处理失败: " + e, null); // never 500: the app logs the user out on 500
            }
            send(ex, 200, "application/json;charset=UTF-8", out.replace("{base}", r.base).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", ("error: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String envelope(int code, String msg, Object data) { return GSON.toJson(o("code", code, "msg", msg, "data", data)); }

    void raw(HttpExchange ex, Req r) throws IOException {
        if (r.path.equals("/client/client_android.json")) {
            JsonObject v = db.getAsJsonObject("version").deepCopy();
            File apk = dataDir.resolve("app.apk").toFile();
            v.addProperty("versionCode", versionCode);
            v.addProperty("force", force);
            v.addProperty("apkURL", r.base + "/client/app.apk");
            v.addProperty("apkSize", (int) apk.length());
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(v).replace("{base}", r.base).getBytes(StandardCharsets.UTF_8));
        } else if (r.path.equals("/client/app.apk")) {
            send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(dataDir.resolve("app.apk")));
        } else if (r.path.startsWith("/img/") && r.path.endsWith(".png") || r.path.matches("/imgs/images/kfCode_[123]\\.png")) {
            send(ex, 200, "image/png", images.computeIfAbsent(r.path, ShopServer::tile));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Generated 96x96 colour tile so image URLs resolve (colour derived from the name). */
    static byte[] tile(String name) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int h = name.hashCode(), c = 0x808080 | (h & 0x7f7f7f);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, (x / 24 + y / 24) % 2 == 0 ? c : c - 0x101010);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", b); } catch (IOException e) { throw new UncheckedIOException(e); }
        return b.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    // ---------------------------------------------------------------- routing

    Object route(Req r) {
        String p = r.path;
        switch (p) {
            case "/api/user/login": return login(r);
            case "/api/user/getUserInfo": return loginData(need(r), r.token);
            case "/api/user/completeFirstLogin": need(r).addProperty("isFirst", 0); return "操作成功";
            case "/api/user/forget/changePwd": return changePwd(r);
            case "/api/user/updateContacts": {
                String c = r.str("contacts").trim();
                if (c.isEmpty()) throw new Fail(400, "请输入联系人");
                need(r).addProperty("contacts", c);
                return "修改成功";
            }
            case "/api/user/updateServicePhone": {
                String c = r.str("servicePhone").trim();
                if (!c.matches("[0-9+\\- ]{5,20}")) throw new Fail(400, "请输入正确的客服电话");
                need(r).addProperty("servicePhone", c);
                return "修改成功";
            }
            case "/api/user/out": need(r); tokens.remove(r.token); return "退出成功";
            case "/api/balance/balanceAccount": return String.format(Locale.ROOT, "%.2f", d(need(r), "balance"));
            case "/api/customerService/list": {
                JsonObject u = need(r);
                JsonArray list = new JsonArray();
                for (JsonElement e : arr(db, "customerService")) { JsonObject c = e.getAsJsonObject().deepCopy(); c.addProperty("userId", s(u, "userId")); list.add(c); }
                JsonObject co = db.getAsJsonObject("company");
                return o("address", s(co, "address"), "phone", s(co, "phone"), "userName", s(u, "userName"), "contacts", s(u, "contacts"), "customerServiceList", list);
            }
            case "/api/page/serviceContent": {
                int type = r.num("type", 0);
                for (JsonElement e : arr(db, "agreements")) {
                    JsonObject a = e.getAsJsonObject();
                    if (i(a, "type") == type) return o("id", s(a, "id"), "version", s(a, "version"), "content", s(a, "content"), "addTime", s(a, "addTime"), "type", type);
                }
                throw new Fail(400, "内容不存在");
            }
            case "/api/area/addrSource": return o("all", o("code", 0, "name", "全部"), "areas", db.get("areas"));
        }
        if (p.startsWith("/api/user/getCaptcha/")) return captcha(p.substring("/api/user/getCaptcha/".length()).trim());
        Object o = cat.route(r);
        if (o == NONE) o = trade.route(r);
        if (o == NONE) throw new Fail(404, "接口不存在: " + p);
        return o;
    }

    JsonObject need(Req r) {
        if (r.user == null) throw new Fail(403, "登录已失效，请重新登录");
        return r.user;
    }

    JsonObject byAccount(String acc) {
        for (JsonObject u : users.values()) if (s(u, "userAccount").equals(acc)) return u;
        return null;
    }

    JsonObject loginData(JsonObject u, String token) {
        JsonObject d = o("token", token);
        for (String k : new String[]{"userId", "userName", "userAccount", "contacts", "servicePhone", "logoImg"}) d.addProperty(k, s(u, k));
        for (String k : new String[]{"isFirst", "role", "source", "guidance", "status", "isBackCard", "userType"}) d.addProperty(k, i(u, k));
        return d;
    }

    Object login(Req r) {
        String acc = r.str("userAccount").trim(), pwd = r.str("userPwd").trim();
        if (acc.isEmpty() || pwd.isEmpty()) throw new Fail(400, "请输入账号和密码");
        if (!r.str("isRead").isEmpty() && r.num("isRead", 1) != 1) throw new Fail(400, "请先阅读并同意《用户协议》和《隐私政策》");
        JsonObject u = byAccount(acc);
        if (u == null) throw new Fail(400, "账号或密码错误");
        String expect = u.has("pwdHash") ? s(u, "pwdHash") : encrypt(s(u, "password"));
        if (!expect.equalsIgnoreCase(pwd)) throw new Fail(400, "账号或密码错误");
        if (i(u, "status") == 1) throw new Fail(400, "账号已被停用");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(u, "userId"));
        return loginData(u, token);
    }

    Object captcha(String acc) {
        if (byAccount(acc) == null) throw new Fail(400, "账号不存在");
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        captchas.put(acc, new Object[]{code, System.currentTimeMillis() + 5 * 60_000L});
        System.out.println("[captcha] " + acc + " -> " + code);
        return "验证码已发送";
    }

    Object changePwd(Req r) {
        String acc = r.str("userAccount").trim(), code = r.str("captcha").trim(), np = r.str("newPwd").trim(), cp = r.str("confirmPwd").trim();
        JsonObject u = byAccount(acc);
        if (u == null) throw new Fail(400, "账号不存在");
        if (code.isEmpty()) throw new Fail(400, "请输入验证码");
        Object[] c = captchas.get(acc);
        if (c == null || !c[0].equals(code)) throw new Fail(400, "验证码错误");
        if ((Long) c[1] < System.currentTimeMillis()) throw new Fail(400, "验证码已过期，请重新获取");
        if (np.isEmpty()) throw new Fail(400, "请输入新密码");
        if (!np.equals(cp)) throw new Fail(400, "两次输入的密码不一致");
        captchas.remove(acc);
        u.addProperty("pwdHash", np.toLowerCase(Locale.ROOT));
        return "密码修改成功";
    }

    /** The app's own password scheme, called by reflection so the algorithm lives in one place. */
    static String encrypt(String plain) {
        try {
            Class<?> c = Class.forName("cn.jalmevo.base.utils.PasswordUtils");
            Method m = c.getMethod("encrypt", String.class);
            return (String) m.invoke(Modifier.isStatic(m.getModifiers()) ? null : c.getField("INSTANCE").get(null), plain);
        } catch (ReflectiveOperationException e) {
            throw new Fail(400, "服务端无法加载 cn.jalmevo.base.utils.PasswordUtils: " + e);
        }
    }

    // ---------------------------------------------------------------- small JSON helpers shared by all parts

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) j.add((String) kv[k], el(kv[k + 1]));
        return j;
    }
    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) { JsonArray a = new JsonArray(); for (Object x : (Collection<?>) v) a.add(el(x)); return a; }
        return new JsonPrimitive(v.toString());
    }
    static boolean has(JsonObject j, String k) { return j != null && j.has(k) && !j.get(k).isJsonNull(); }
    static String s(JsonObject j, String k) {
        if (!has(j, k)) return "";
        JsonElement e = j.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
    static int i(JsonObject j, String k) { return has(j, k) ? (int) Math.round(j.get(k).getAsDouble()) : 0; }
    static double d(JsonObject j, String k) { return has(j, k) ? j.get(k).getAsDouble() : 0; }
    static Integer iOrNull(JsonObject j, String k) {
        if (!has(j, k) || s(j, k).trim().isEmpty()) return null;
        try { return (int) Double.parseDouble(s(j, k).trim()); } catch (NumberFormatException e) { throw new Fail(400, "参数错误: " + k); }
    }
    static JsonArray arr(JsonObject j, String k) { return has(j, k) && j.get(k).isJsonArray() ? j.getAsJsonArray(k) : new JsonArray(); }
    static JsonObject obj(JsonObject j, String k) { return has(j, k) && j.get(k).isJsonObject() ? j.getAsJsonObject(k) : new JsonObject(); }
    static double r2(double v) { return Math.round(v * 100) / 100.0; }
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
    static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }
    synchronized String nextId() { return String.valueOf(++seq); }
    /** Slices a list for 1-based pageNum/pageSize (pageSize <= 0 = everything). */
    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        if (pageSize <= 0) return all;
        int from = Math.max(0, (Math.max(pageNum, 1) - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + pageSize));
    }
}
