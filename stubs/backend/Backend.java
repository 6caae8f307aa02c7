// Stand-in for the app's servers (baby-server, file-server, monitor) and the WeChat and Baidu web APIs: one local HTTP/HTTPS server.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final Map<String, Route> routes = new HashMap<String, Route>();
    static final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private static final SecureRandom random = new SecureRandom();
    private static boolean started;
    static JSONObject st;

    interface Route {
        Reply on(Req q) throws Exception;
    }

    static final class Req {
        String path, host;
        JSONObject query = new JSONObject(), body = new JSONObject(), user;
        byte[] file;
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static {
        on("/baby-server/user/login", Backend::login);
        on("/baby-server/user/addAppToken", q -> put("appTokens", q.body.getString("appToken"), q.body));
        on("/baby-server/grow/focus", auth(Backend::focus));
        on("/baby-server/veidoo/get", auth(Backend::veidoo));
        on("/baby-server/baby/create", auth(Backend::createBaby));
        on("/monitor/face/promotion", q -> {
            st.getJSONArray("promotions").add(q.body);
            return ok(new JSONObject());
        });
        on("/file-server/appver/new/baby_android", q -> raw(st.getJSONObject("version")));
        on("/file-server/imageupload", Backend::upload);
        on("/file-server/videoupload", Backend::upload);
        on("/file-server/img/", Backend::file);
        on("/file-server/video/", Backend::file);
        on("/file-server/apk/", Backend::file);
        on("/sns/userinfo", Backend::wxUser);
        on("/geocoder", Backend::geocoder);
        on("/stub-control/reset", q -> {
            load();
            return ok(new JSONObject());
        });
        on("/stub-control/version", q -> {
            st.getJSONObject("version").put("version", q.query.getString("v"));
            st.getJSONObject("version").put("force_online", q.query.getBooleanValue("force"));
            return ok(new JSONObject());
        });
        MeApi.register();
        ReviewApi.register();
        CenterApi.register();
        BookMsgApi.register();
        StageApi.register();
    }

    private Backend() {
    }

    /** Starts the server on 127.0.0.1:80 (and :443 when the keystore exists) once per JVM. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            load();
            HttpsServer https = null;
            File keystore = new File(System.getProperty("backend.keystore", "target/stub.jks"));
            if (keystore.isFile()) {
                char[] pass = System.getProperty("backend.storepass", "changeit").toCharArray();
                KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
                FileInputStream in = new FileInputStream(keystore);
                ks.load(in, pass);
                in.close();
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, pass);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            }
            final HttpServer tls = https;
            // Servers started from a daemon thread get daemon dispatcher threads.
            Thread starter = new Thread(() -> {
                serve(http);
                if (tls != null) {
                    serve(tls);
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (BindException e) {
            // Already served, e.g. by this class in another class loader.
        } catch (Exception e) {
            throw new IllegalStateException("backend did not start", e);
        }
    }

    /** Test hook: back to the state in data.json (users, tokens, uploads and all that was posted are gone). */
    public static void reset() {
        control("reset");
    }

    /** Test hook: the version appver announces. */
    public static void setLatestVersion(String version) {
        setLatestVersion(version, false);
    }

    public static void setLatestVersion(String version, boolean forceOnline) {
        try {
            control("version?v=" + URLEncoder.encode(version, "UTF-8") + "&force=" + forceOnline);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend started");
        Thread.currentThread().join();
    }

    // Hooks go through HTTP so that they reach the server whichever class loader started it.
    private static void control(String what) {
        start();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/stub-control/" + what).openConnection(Proxy.NO_PROXY);
            c.getInputStream().close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void load() throws IOException {
        st = JSON.parseObject(new String(readAll(new FileInputStream(System.getProperty("backend.data", "stubs/backend/data.json"))), UTF8));
        files.clear();
        JSONObject v = st.getJSONObject("version");
        files.put(URI.create(v.getString("url")).getPath(), ("baby_android " + v.getString("version")).getBytes(UTF8));
    }

    static void on(String path, Route route) {
        routes.put(path, route);
    }

    static Route auth(final Route route) {
        return q -> q.user == null ? fail("A00001", "未登录") : route.on(q);
    }

    // ---- endpoints

    private static Reply login(Req q) {
        String code = q.body.getString("code");
        if (code == null || !code.startsWith("wxcode-")) {
            return fail("B00008", "微信授权失败");
        }
        JSONObject wx = st.getJSONObject("wechat");
        String openId = wx.getString("openid");
        JSONObject user = st.getJSONObject("users").getJSONObject(openId);
        if (user == null) {
            user = new JSONObject();
            user.put("userId", nextId("user"));
            user.put("hid", 0);
            user.put("phone", "");
            user.put("photo", wx.getString("headimgurl"));
            st.getJSONObject("users").put(openId, user);
        }
        String token = token();
        String accessToken = token();
        st.getJSONObject("tokens").put(token, openId);
        st.getJSONObject("accessTokens").put(accessToken, openId);
        JSONObject d = new JSONObject();
        d.put("access_token", accessToken);
        d.put("openId", openId);
        d.put("token", token);
        d.put("user", user);
        JSONArray babys = new JSONArray();
        for (Object b : st.getJSONArray("babies")) {
            if (((JSONObject) b).getLongValue("userId") == user.getLongValue("userId")) {
                babys.add(b);
            }
        }
        d.put("babys", babys);
        return ok(d);
    }

    private static Reply focus(Req q) {
        JSONObject baby = baby(q);
        if (baby == null) {
            return fail("A00002", "宝宝不存在");
        }
        String bid = baby.getString("bid");
        // The last stage whose start (an age in days) the baby has reached; a younger baby is on the first.
        long days = (System.currentTimeMillis() - baby.getLongValue("birthTime")) / 86400000L;
        JSONObject stage = st.getJSONArray("stages").getJSONObject(0);
        for (Object o : st.getJSONArray("stages")) {
            stage = ((JSONObject) o).getIntValue("startDay") <= days ? (JSONObject) o : stage;
        }
        int stageId = stage.getIntValue("stageId");
        int cards = 0;
        for (Object c : st.getJSONArray("cards")) {
            cards += ((JSONObject) c).getIntValue("stageId") == stageId ? 1 : 0;
        }
        JSONArray done = new JSONArray();
        for (Object o : st.getJSONArray("tasks")) {
            JSONObject t = (JSONObject) o;
            if (bid.equals(t.getString("bid")) && t.getIntValue("stageId") == stageId && !done.contains(t.get("cardId"))) {
                done.add(t.get("cardId"));
            }
        }
        JSONObject d = new JSONObject();
        d.put("currentStage", stage);
        d.put("excceed", "");
        d.put("lack", String.valueOf(cards - done.size()));
        d.put("finishedcard", done.size());
        d.put("cardNumber", cards);
        return ok(d);
    }

    private static Reply veidoo(Req q) {
        JSONObject baby = baby(q);
        int stageId = q.body.getIntValue("stageId");
        if (baby == null || find("stages", "stageId", stageId) == null) {
            return fail("A00002", "请求的资源不存在");
        }
        String key = baby.getString("bid") + ":" + stageId;
        JSONObject v = st.getJSONObject("veidoos").getJSONObject(key);
        if (v == null) {
            v = new JSONObject();
            v.put("id", nextId("veidoo"));
            v.put("bid", baby.getLongValue("bid"));
            v.put("describ", st.getString("veidooDescrib"));
            st.getJSONObject("veidoos").put(key, v);
        }
        for (String k : new String[]{"recognition", "healthy", "bigMovement", "fineMotor", "social", "languge"}) {
            v.put(k, 0);
        }
        // Each of the baby's works on the stage (its score from ratings or the exam) adds to the axes its card names.
        for (JSONObject t : StageApi.tasks(baby.getLongValue("bid"), "stageId", stageId)) {
            for (Object m : find("cards", "id", t.getLongValue("cardId")).getJSONArray("veidooMsg")) {
                String axis = ((JSONObject) m).getString("name");
                v.put(axis, v.getIntValue(axis) + t.getIntValue("score"));
            }
        }
        JSONObject d = new JSONObject();
        d.put("veidoo", v);
        return ok(d);
    }

    private static Reply createBaby(Req q) {
        String name = q.body.getString("name");
        if (name == null || name.isEmpty() || !q.body.containsKey("birthTime")) {
            return fail("B00005", "参数错误");
        }
        JSONObject baby = new JSONObject();
        baby.put("bid", nextId("baby"));
        baby.put("name", name);
        baby.put("gender", q.body.getIntValue("gender"));
        baby.put("birthTime", q.body.getLongValue("birthTime"));
        baby.put("photo", q.body.containsKey("photo") ? q.body.getString("photo") : "");
        baby.put("userId", q.user.getLongValue("userId"));
        st.getJSONArray("babies").add(baby);
        JSONObject d = new JSONObject();
        d.put("baby", baby);
        return ok(d);
    }

    private static Reply upload(Req q) {
        if (q.file == null) {
            return fail("B00005", "参数错误");
        }
        String idoo = q.query.containsKey("idoo") ? q.query.getString("idoo") : token() + ".jpg";
        String path = (q.path.contains("video") ? "/file-server/video/" : "/file-server/img/") + idoo;
        files.put(path, q.file);
        JSONObject d = new JSONObject();
        d.put("idoo", idoo);
        d.put("url", "http://" + q.host + path);
        d.put("ok", "true");
        d.put("size", q.file.length);
        return ok(d);
    }

    private static Reply file(Req q) throws IOException {
        byte[] b = files.get(q.path);
        if (b == null && q.path.startsWith("/file-server/img/") && q.path.endsWith(".png")) {
            b = png(q.path.hashCode());
        } else if (b == null && q.path.startsWith("/file-server/video/") && q.path.endsWith(".mp4")) {
            b = ("mp4 " + q.path).getBytes(UTF8);
        }
        if (b == null) {
            return notFound();
        }
        String p = q.path;
        String type = p.endsWith(".png") ? "image/png" : p.endsWith(".mp4") ? "video/mp4"
                : p.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
        return new Reply(200, type, b);
    }

    private static Reply wxUser(Req q) {
        JSONObject wx = st.getJSONObject("wechat");
        String openId = st.getJSONObject("accessTokens").getString(q.query.getString("access_token"));
        if (openId == null || !openId.equals(q.query.getString("openid"))) {
            JSONObject e = new JSONObject();
            e.put("errcode", 40001);
            e.put("errmsg", "invalid credential, access_token is invalid or not latest");
            return raw(e);
        }
        // Every valid token gets the same stored profile, and any lang parameter is ignored. The
        // public userinfo endpoint uses lang to choose the language of the place names.
        return raw(wx);
    }

    private static Reply geocoder(Req q) {
        String[] at = String.valueOf(q.query.getString("location")).split(",");
        JSONObject r = new JSONObject();
        if (at.length != 2) {
            r.put("status", "INVALID_PARAMETERS");
            return raw(r);
        }
        double lat = Double.parseDouble(at[0].trim()), lng = Double.parseDouble(at[1].trim());
        JSONObject best = null;
        double bestD = Double.MAX_VALUE;
        // Picks the listed place nearest by squared degree difference, rather than resolving the
        // position as a real reverse geocoder does. A position far from every listed place still
        // gets the nearest one's names.
        for (Object o : st.getJSONArray("places")) {
            JSONObject p = (JSONObject) o;
            double dy = p.getDoubleValue("lat") - lat, dx = p.getDoubleValue("lng") - lng, d = dx * dx + dy * dy;
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        JSONObject address = new JSONObject();
        address.put("province", best.getString("province"));
        address.put("city", best.getString("city"));
        address.put("district", best.getString("district"));
        // Street and street number are always empty here, whereas a real reverse geocoder fills
        // them in when it knows the street.
        address.put("street", "");
        address.put("street_number", "");
        JSONObject location = new JSONObject();
        location.put("lat", lat);
        location.put("lng", lng);
        JSONObject result = new JSONObject();
        result.put("location", location);
        result.put("formatted_address", best.getString("province").equals(best.getString("city"))
                ? best.getString("city") + best.getString("district")
                : best.getString("province") + best.getString("city") + best.getString("district"));
        result.put("addressComponent", address);
        r.put("status", "OK");
        r.put("result", result);
        return raw(r);
    }

    // ---- state helpers

    static Reply put(String table, String key, JSONObject value) {
        if (key == null) {
            return fail("B00005", "参数错误");
        }
        st.getJSONObject(table).put(key, value);
        return ok(new JSONObject());
    }

    static JSONObject find(String table, String key, long value) {
        for (Object o : st.getJSONArray(table)) {
            if (((JSONObject) o).getLongValue(key) == value) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    // The logged-in user's baby named by the "bid" param.
    static JSONObject baby(Req q) {
        JSONObject b = find("babies", "bid", q.body.getLongValue("bid"));
        return b != null && b.getLongValue("userId") == q.user.getLongValue("userId") ? b : null;
    }

    static int nextId(String kind) {
        int id = st.getJSONObject("ids").getIntValue(kind) + 1;
        st.getJSONObject("ids").put(kind, id);
        return id;
    }

    static String token() {
        return new BigInteger(128, random).toString(16);
    }

    // ---- replies

    // A reply object holding one key.
    static JSONObject data(String key, Object value) {
        JSONObject d = new JSONObject();
        d.put(key, value);
        return d;
    }

    // A copy, so that no object shows twice in one reply (fastjson would write the second one as a "$ref").
    static JSONObject copy(JSONObject o) {
        return JSON.parseObject(o.toJSONString());
    }

    static Reply ok(Object data) {
        JSONObject r = new JSONObject();
        r.put("code", "A00000");
        r.put("data", data);
        return raw(r);
    }

    static Reply fail(String code, String message) {
        JSONObject r = new JSONObject();
        r.put("code", code);
        r.put("data", message);
        return raw(r);
    }

    static Reply raw(JSONObject json) {
        return new Reply(200, "application/json;charset=UTF-8", json.toJSONString().getBytes(UTF8));
    }

    static Reply notFound() {
        return new Reply(404, "text/plain", "not found".getBytes(UTF8));
    }

    // ---- HTTP plumbing

    private static void serve(HttpServer server) {
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", Backend::exchange);
        server.start();
    }

    private static void exchange(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Req q = request(ex);
            Route route = null;
            for (String p = q.path; route == null && p.length() > 0; p = p.substring(0, p.lastIndexOf('/', p.length() - 2) + 1)) {
                route = routes.get(p);
            }
            if (route == null) {
                r = notFound();
            } else {
                synchronized (Backend.class) {
                    String openId = st.getJSONObject("tokens").getString(ex.getRequestHeaders().getFirst("token"));
                    q.user = openId == null ? null : st.getJSONObject("users").getJSONObject(openId);
                    r = route.on(q);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = fail("B00003", "服务器异常");
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        ex.getResponseBody().write(r.body);
        ex.close();
    }

    private static Req request(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        q.host = host == null ? "127.0.0.1" : host;
        form(ex.getRequestURI().getRawQuery(), q.query);
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        byte[] body = readAll(in);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json") && body.length > 0) {
            q.body = JSON.parseObject(new String(body, UTF8));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, UTF8), q.body);
        } else if (type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(body, LATIN1).split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                String head = h < 0 ? "" : part.substring(0, h), name = attr(head, "name");
                if (name == null || !part.endsWith("\r\n")) {
                    continue;
                }
                byte[] value = part.substring(h + 4, part.length() - 2).getBytes(LATIN1);
                if (attr(head, "filename") != null) {
                    q.file = value;
                } else {
                    q.body.put(name, new String(value, UTF8));
                }
            }
        }
        return q;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void form(String s, JSONObject into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    // A 96x96 picture: a light head-and-shoulders figure on a colour taken from the seed.
    private static byte[] png(int seed) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int bg = 0xC08080 | (seed & 0x3F7F7F);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                int dx = x - 48, dy = y - 38;
                boolean figure = dx * dx + dy * dy < 400 || (y > 64 && dx * dx < (y - 40) * (y - 40));
                img.setRGB(x, y, figure ? 0xFFF6EE : bg);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
