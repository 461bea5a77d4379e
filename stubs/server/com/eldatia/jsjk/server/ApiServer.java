// Stand-in for the app's own API server, which can't be had here: a small in-memory server seeded from /server-seed.json.
package com.eldatia.jsjk.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ApiServer {
    static class Fail extends RuntimeException {
        Fail(String m) { super(m); }
    }

    interface Api {
        JSONObject call(JSONObject in, JSONObject user);
    }

    final HttpServer http;
    final String base;
    final SecureRandom random = new SecureRandom();
    final Map<String, Api> apis = new HashMap<>();
    final Map<String, JSONObject> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    /** WeChat sign-ins waiting for a mobile, by the binding token handed to the device. */
    final Map<String, JSONObject> pendingWx = new HashMap<>();
    /** The Token header of the request being answered. */
    String token;
    /** Files served by GET at their path (e.g. "files/S1011.mp4") under fileBase; other paths answer 404. */
    public final Map<String, byte[]> files = new HashMap<>();
    final ServerSocket fileSocket;
    final String fileBase;
    JSONObject dp;
    JSONArray users;
    JSONObject newUser;
    int nextUid;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        fileSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        fileBase = "http://127.0.0.1:" + fileSocket.getLocalPort() + "/";
        JSONObject seed = JSON.parseObject(fill(readSeed()), Feature.OrderedField);
        dp = seed.getJSONObject("dp");
        users = seed.getJSONArray("users");
        newUser = seed.getJSONObject("new_user");
        for (int i = 0; i < users.size(); i++) {
            nextUid = Math.max(nextUid, Integer.parseInt(profile(users.getJSONObject(i)).getString("uid")));
        }
        for (String area : AREAS) {
            String text = readResource("/server-seed-" + area + ".json");
            if (text != null) {
                JSONObject part = JSON.parseObject(fill(text), Feature.OrderedField);
                merge(dp, part.getJSONObject("dp"));
                JSONObject byUid = part.getJSONObject("users");
                for (int i = 0; byUid != null && i < users.size(); i++) {
                    merge(users.getJSONObject(i), byUid.getJSONObject(profile(users.getJSONObject(i)).getString("uid")));
                }
            }
        }
        routes();
        HomeRoutes.register(this);
        UserCenterRoutes.register(this);
        CourseRoutes.register(this);
        ExerciseRoutes.register(this);
        StoreRoutes.register(this);
        http.createContext("/", this::handle);
    }

    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            s.http.start();
            Thread files = new Thread(s::serveFiles, "files");
            files.setDaemon(true);
            files.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        try {
            fileSocket.close();
        } catch (IOException ignored) {
        }
    }

    /** The code last sent to a mobile for a purpose (regist, findpassword, otplogin): the stand-in's SMS inbox. */
    public String sentCode(String mobile, String type) { return codes.get(mobile + "|" + type); }

    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8460);
        System.out.println("API server at " + s.baseUrl());
        Thread.currentThread().join();
    }

    /** Areas whose routes and seed (server-seed-<area>.json, merged into the main seed) come in files of their own. */
    static final String[] AREAS = {"home", "user_center", "course", "exercise", "store"};

    String fill(String seed) {
        return seed.replace("${base}", base).replace("${files}", fileBase);
    }

    static String readSeed() throws IOException {
        String text = readResource("/server-seed.json");
        if (text == null) throw new IOException("server-seed.json not on the class path");
        return text;
    }

    static String readResource(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream(name)) {
            return in == null ? null : new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    /** Merges from into to: objects key by key, anything else replaced. */
    static void merge(JSONObject to, JSONObject from) {
        if (from == null) return;
        for (Map.Entry<String, Object> e : from.entrySet()) {
            Object old = to.get(e.getKey());
            if (old instanceof JSONObject && e.getValue() instanceof JSONObject) {
                merge((JSONObject) old, (JSONObject) e.getValue());
            } else {
                to.put(e.getKey(), e.getValue());
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").replaceFirst("^api/", "");
        String reply;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("img/")) {
                reply = null;
                type = "image/png";
            } else if ("GET".equals(ex.getRequestMethod())) {
                reply = page(path, ex.getRequestURI().getQuery());
                type = "text/html; charset=utf-8";
            } else {
                reply = JSON.toJSONString(call(path, new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8),
                        ex.getRequestHeaders().getFirst("Token")), SerializerFeature.DisableCircularReferenceDetect);
            }
        }
        byte[] b = reply == null ? placeholder(path) : reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    /** A picture's placeholder: a small solid PNG, its colour taken from its name, so that pictures differ. */
    static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int i = 0; i < 16 * 16; i++) image.setRGB(i % 16, i / 16, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Answers GETs for files, whole or a "Range: bytes=from-[to]", on a socket of its own, spelling
     * "Content-Length" as web servers do: the JDK's server writes "Content-length", and the download library
     * looks its headers up case by case.
     */
    void serveFiles() {
        while (!fileSocket.isClosed()) {
            try (Socket c = fileSocket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
                String[] request = String.valueOf(in.readLine()).split(" ");
                String range = null;
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("range: bytes=")) range = line.substring(13).trim();
                }
                byte[] f = request.length > 1 ? files.get(request[1].split("\\?")[0].replaceFirst("^/+", "")) : null;
                String status = f == null ? "404 Not Found" : "200 OK";
                int from = 0, to = f == null ? -1 : f.length - 1;
                if (f != null && range != null) {
                    String[] r = range.split("-", -1);
                    from = Integer.parseInt(r[0]);
                    if (!r[1].isEmpty()) to = Math.min(to, Integer.parseInt(r[1]));
                    status = "206 Partial Content\r\nContent-Range: bytes " + from + "-" + to + "/" + f.length;
                }
                OutputStream out = c.getOutputStream();
                out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/octet-stream\r\nContent-Length: " + (to - from + 1)
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                if (f != null && !"HEAD".equals(request[0])) out.write(f, from, to - from + 1);
            } catch (IOException e) {
                // the socket closed on stop(), or the client went away
            }
        }
    }

    JSONObject call(String path, String body, String token) {
        JSONObject rt = new JSONObject(true);
        this.token = token;
        try {
            Api api = apis.get(path);
            if (api == null) throw new Fail("unknown api: " + path);
            JSONObject in = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
            JSONObject d = api.call(in == null ? new JSONObject() : in, token == null ? null : tokens.get(token));
            rt.put("s", 1);
            rt.put("m", "");
            rt.put("d", d);
        } catch (Fail e) {
            rt.put("s", 0);
            rt.put("m", e.getMessage());
            rt.put("d", new JSONObject());
        } catch (RuntimeException e) {
            rt.put("s", 0);
            rt.put("m", "服务器错误: " + e);
            rt.put("d", new JSONObject());
        }
        JSONObject r = new JSONObject();
        r.put("rt", rt);
        return r;
    }

    String page(String path, String query) {
        String title = "页面", text = path;
        if (path.startsWith("agree/reg")) {
            title = "用户协议";
            text = "使用本应用即表示同意本协议。";
        } else if (path.startsWith("agree/secret")) {
            title = "隐私政策";
            text = "我们只保存学习所需的信息。";
        } else if (path.startsWith("wv/news/init")) {
            String id = param(query, "wb_no");
            for (Object o : arr(p(), "home_block.news")) {
                JSONObject n = (JSONObject) o;
                if (n.getString("id").equals(id)) {
                    title = n.getString("title");
                    text = n.getString("content");
                }
            }
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>";
    }

    static String param(String query, String key) {
        if (query != null) {
            for (String kv : query.split("&")) {
                if (kv.startsWith(key + "=")) return kv.substring(key.length() + 1);
            }
        }
        return "";
    }

    // ---- API paths ----

    void routes() {
        // cmd: the page the caller belongs on (a page's postApi runs it)
        apis.put("dp_update/init", (in, u) -> {
            JSONObject d = new JSONObject(true);
            d.put("cmd", u == null ? "openUnit://portal" : "openUnit://home");
            return withDp(d, u);
        });

        apis.put("dp_update/submit", (in, u) -> {
            JSONObject user = needUser(u);
            String queue = in.getString("queue");
            if (empty(queue)) throw new Fail("提交队列为空");
            JSONObject item = new JSONObject(true);
            item.put("queue", queue);
            item.put("data", in.get("data"));
            item.put("time", now());
            list(user, "submits").add(item);
            return withDp(new JSONObject(true), user);
        });

        apis.put("user_reg/sendCode", (in, u) -> {
            String mobile = mobile(in);
            String type = in.getString("type");
            JSONObject user = byMobile(mobile);
            if ("regist".equals(type)) {
                if (user != null && !pendingWx.containsKey(token)) throw new Fail("该手机号已注册");
            } else if ("findpassword".equals(type) || "otplogin".equals(type)) {
                if (user == null) throw new Fail("用户不存在");
            } else {
                throw new Fail("验证码类型错误");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile + "|" + type, code);
            return new JSONObject(true);
        });

        apis.put("user_reg/register", (in, u) -> {
            String mobile = mobile(in);
            if (byMobile(mobile) != null) throw new Fail("该手机号已注册");
            String password = password(in);
            checkCode(mobile, "regist", in);
            JSONObject user = createUser(mobile, password, null, null);
            return signIn(user, "openUnit://home");
        });

        apis.put("user_reg/findpassword", (in, u) -> {
            String mobile = mobile(in);
            JSONObject user = byMobile(mobile);
            if (user == null) throw new Fail("用户不存在");
            String password = password(in);
            checkCode(mobile, "findpassword", in);
            user.put("password", password);
            JSONObject d = new JSONObject(true);
            d.put("cmd", "");
            return d;
        });

        apis.put("portal/login", (in, u) -> {
            JSONObject user = byMobile(in.getString("mobile"));
            if (user == null || !user.getString("password").equals(in.getString("password"))) {
                throw new Fail("手机号或密码错误");
            }
            return signIn(user, "openUnit://home");
        });

        apis.put("portal/otplogin", (in, u) -> {
            String mobile = mobile(in);
            JSONObject user = byMobile(mobile);
            if (user == null) throw new Fail("用户不存在");
            checkCode(mobile, "otplogin", in);
            return signIn(user, null);
        });

        apis.put("portal/user_wx", (in, u) -> {
            String unionid = in.getString("unionid");
            if (empty(unionid)) throw new Fail("微信授权失败");
            JSONObject user = byField("unionid", unionid);
            if (user != null) {
                JSONObject d = signIn(user, null);
                d.put("route", "home");
                return d;
            }
            String binding = UUID.randomUUID().toString().replace("-", "");
            pendingWx.put(binding, in);
            JSONObject d = new JSONObject(true);
            d.put("token", binding);
            d.put("route", "binding");
            return d;
        });

        apis.put("binding/binding_mobile", (in, u) -> {
            String mobile = mobile(in);
            String unionid = in.getString("unionid");
            if (empty(unionid)) throw new Fail("微信信息缺失");
            JSONObject user = byMobile(mobile);
            String password = user == null ? password(in) : null;
            checkCode(mobile, "regist", in);
            JSONObject other = byField("unionid", unionid);
            if (other != null && other != user) throw new Fail("该微信已绑定其他手机号");
            if (user != null && !empty(user.getString("unionid")) && !unionid.equals(user.getString("unionid"))) {
                throw new Fail("该手机号已绑定其他微信");
            }
            if (user == null) {
                user = createUser(mobile, password, in.getString("nickname"), in.getString("portrait"));
            }
            user.put("unionid", unionid);
            user.put("openid", in.getString("openid"));
            pendingWx.values().removeIf(p -> unionid.equals(p.getString("unionid")));
            return signIn(user, null);
        });

        apis.put("message/user_message", (in, u) -> {
            JSONArray list = u == null ? new JSONArray() : list(u, "messages");
            int num = 0;
            for (Object o : list) {
                if (!"1".equals(((JSONObject) o).getString("read"))) num++;
            }
            JSONObject data = new JSONObject(true);
            data.put("num", String.valueOf(num));
            data.put("list", list);
            JSONObject d = new JSONObject(true);
            d.put("data", data);
            return d;
        });

        apis.put("message/read", (in, u) -> {
            for (Object o : list(needUser(u), "messages")) {
                JSONObject m = (JSONObject) o;
                if (m.getString("id").equals(in.getString("id"))) {
                    m.put("read", "1");
                    return new JSONObject();
                }
            }
            throw new Fail("消息不存在");
        });

        apis.put("point/submit", (in, u) -> {
            JSONObject user = needUser(u);
            String key = in.containsKey("subject_key") ? in.getString("subject_key") : in.getString("key");
            if (empty(key) || p().getJSONObject("subject").getJSONObject(key) == null) throw new Fail("科目不存在");
            profile(user).put("subject", key);
            return withDp(new JSONObject(true), user);
        });
    }

    // ---- helpers ----

    JSONObject p() { return dp.getJSONObject("p"); }

    static JSONArray arr(JSONObject o, String dotted) {
        String[] parts = dotted.split("\\.");
        for (int i = 0; i < parts.length - 1 && o != null; i++) o = o.getJSONObject(parts[i]);
        JSONArray a = o == null ? null : o.getJSONArray(parts[parts.length - 1]);
        return a == null ? new JSONArray() : a;
    }

    static JSONArray list(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) o.put(key, a = new JSONArray());
        return a;
    }

    static JSONObject profile(JSONObject user) {
        return user.getJSONObject("user").getJSONObject("profile");
    }

    static boolean empty(String s) { return s == null || s.isEmpty(); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static JSONObject needUser(JSONObject u) {
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    static String mobile(JSONObject in) {
        String m = in.getString("mobile");
        if (m == null || !m.matches("1\\d{10}")) throw new Fail("手机号格式错误");
        return m;
    }

    static String password(JSONObject in) {
        String pw = in.getString("password");
        if (pw == null || pw.length() < 6) throw new Fail("密码至少6位");
        return pw;
    }

    void checkCode(String mobile, String type, JSONObject in) {
        String code = in.getString("code");
        if (empty(code) || !code.equals(codes.get(mobile + "|" + type))) throw new Fail("验证码错误");
        codes.remove(mobile + "|" + type);
    }

    JSONObject byMobile(String mobile) {
        for (Object o : users) {
            if (profile((JSONObject) o).getString("mobile").equals(mobile)) return (JSONObject) o;
        }
        return null;
    }

    JSONObject byField(String field, String value) {
        for (Object o : users) {
            if (value.equals(((JSONObject) o).getString(field))) return (JSONObject) o;
        }
        return null;
    }

    JSONObject createUser(String mobile, String password, String nickname, String icon) {
        String uid = String.valueOf(++nextUid);
        JSONObject prof = new JSONObject(true);
        prof.put("uid", uid);
        prof.put("id", uid);
        prof.put("nickname", empty(nickname) ? "用户" + mobile.substring(7) : nickname);
        prof.put("mobile", mobile);
        prof.put("uniquecode", UUID.randomUUID().toString().replace("-", "").substring(0, 8));
        for (String k : newUser.keySet()) prof.putIfAbsent(k, newUser.get(k));
        if (!empty(icon)) prof.put("icon", icon);
        JSONObject goods = new JSONObject(true);
        goods.put("course", new JSONArray());
        goods.put("question_set", new JSONArray());
        goods.put("identity", new JSONArray());
        JSONObject data = new JSONObject(true);
        data.put("profile", prof);
        data.put("virtual_goods", goods);
        data.put("coupon", new JSONArray());
        JSONObject user = new JSONObject(true);
        user.put("password", password);
        user.put("unionid", "");
        user.put("openid", "");
        user.put("created", LocalDate.now().toString());
        user.put("messages", new JSONArray());
        user.put("user", data);
        users.add(user);
        return user;
    }

    JSONObject signIn(JSONObject user, String cmd) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        JSONObject d = new JSONObject(true);
        d.put("token", token);
        if (cmd != null) d.put("cmd", cmd);
        return withDp(d, user);
    }

    /** Puts the caller's data pool into d: the shared roots, plus p.user when signed in. */
    JSONObject withDp(JSONObject d, JSONObject user) {
        JSONObject pool = new JSONObject(true);
        pool.put("u", dp.get("u"));
        pool.put("c", dp.get("c"));
        JSONObject p = new JSONObject(new LinkedHashMap<>(p()));
        if (user != null) {
            long days = ChronoUnit.DAYS.between(LocalDate.parse(user.getString("created")), LocalDate.now()) + 1;
            profile(user).put("register", String.valueOf(days));
            p.put("user", user.get("user"));
        }
        pool.put("p", p);
        d.put("dp", pool);
        return d;
    }
}
