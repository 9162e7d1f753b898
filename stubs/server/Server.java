/*
 * Stand-in for the app's backend server (the service at Constant.BASE_URL), which can't be had: its core. It listens
 * on 127.0.0.1:8380, keeps its state in memory seeded from data.json, routes each POST by path to the class that
 * answers that group of paths, and wraps answers as {err_code, err_msg, data}. Users, tokens and SMS codes live here.
 * Run: java -cp target/server:<gson jar> Server stubs/server/data.json [log file, else standard output]
 */
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Random RANDOM = new Random();
    static final long STARTED = System.currentTimeMillis() / 1000;
    static final long TODAY = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    static JsonObject data;
    static final List<User> users = new ArrayList<>();
    static final Map<String, String> smsCodes = new HashMap<>();

    /** An answer's data (a String is sent as HTML, a Map as plain JSON, when the route is a page). */
    interface Route {
        Object answer(Req r) throws Fail;
    }

    /** A wrong request: answered with a non-zero err_code and a message the screens show. */
    static class Fail extends Exception {
        final int code;
        Object data = ""; // the answer's data, when a path gives one with the error

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Req {
        final String tail;
        final Map<String, String> q;
        final String token;

        Req(String tail, Map<String, String> q, String token) {
            this.tail = tail;
            this.q = q;
            this.token = token;
        }

        String get(String k) {
            String v = q.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k, String msg) throws Fail {
            if (get(k).isEmpty()) throw new Fail(1, msg);
            return get(k);
        }

        /** A number, or def when absent or empty. */
        int num(String k, int def) throws Fail {
            try {
                return get(k).isEmpty() ? def : Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                throw new Fail(1, "参数错误：" + k);
            }
        }

        User user() {
            for (User u : users) if (token != null && !token.isEmpty() && token.equals(u.token)) return u;
            return null;
        }

        User login() throws Fail {
            User u = user();
            if (u == null) throw new Fail(401, "请先登录");
            return u;
        }
    }

    /** A user as the app stores it (db/db/UserDb); transient fields stay on the server. */
    static class User {
        int id;
        String name = "", token = "", tel, nickname, img = "";
        int sex, is_daren, status = 1, payed_num, payed_money, balance;
        String card_no = "";
        boolean balance_passwd;
        String bankInfo = "", wechat_id = "", wechat_nickname = "";
        int en_push = 1, continue_invite_code = 1;
        Map<String, String> bank_info = new HashMap<>();
        transient String qq_openid = "", wechat_openid = "";
        transient String pay_passwd = "";
        transient final Set<Integer> actors = new HashSet<>(), concerts = new HashSet<>();

        User(String tel) {
            this.id = users.size() + 1;
            this.tel = tel;
            this.nickname = "用户" + tel.substring(tel.length() - 4);
            for (String k : new String[]{"name", "no", "bank", "alipay_name", "alipay_no"}) bank_info.put(k, "");
            bankInfo = GSON.toJson(bank_info);
        }
    }

    static final Map<String, Route> routes = new HashMap<>();

    /** A path ending in "/" takes what follows it as the request's tail (the path parameters). */
    static void route(String path, Route r) {
        routes.put(path, r);
    }

    static final Set<String> pages = new HashSet<>();

    static void page(String path, Route r) {
        route(path, r);
        pages.add(path);
    }

    public static void main(String[] args) throws IOException {
        String file = args.length > 0 ? args[0] : "stubs/server/data.json";
        if (args.length > 1) {
            System.setOut(new PrintStream(new FileOutputStream(args[1], true), true, "UTF-8"));
            System.setErr(System.out);
        }
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        Catalogue.init();
        Account.init();
        Orders.init();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8380), 0);
        } catch (BindException e) {
            log("port 8380 is taken: the server already running there answers");
            return;
        }
        server.createContext("/", Server::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        log("listening on 127.0.0.1:8380");
        ObjectStore.start();
    }

    static void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> q = new HashMap<>();
        String raw = x.getRequestURI().getRawQuery();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(decode(p.substring(0, i)), decode(p.substring(i + 1)));
        }
        String type = x.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            // an upload: each part's bytes, as an ISO-8859-1 string, under the part's name
            String body = new String(read(x.getRequestBody()), StandardCharsets.ISO_8859_1);
            for (String part : body.split(Pattern.quote("--" + type.replaceFirst(".*boundary=", "")))) {
                Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                int i = part.indexOf("\r\n\r\n");
                if (i > 0 && m.find()) q.put(m.group(1), part.substring(i + 4, part.length() - 2));
            }
        }
        String key = path, tail = "";
        for (int i = path.length(); !routes.containsKey(key) && (i = path.lastIndexOf('/', i - 1)) > 0; ) {
            key = path.substring(0, i + 1);
            tail = path.substring(i + 1);
        }
        Route r = routes.get(key);
        JsonObject out = new JsonObject();
        try {
            if (r == null) throw new Fail(404, "接口不存在");
            Object answer;
            synchronized (Server.class) {
                answer = r.answer(new Req(tail, q, x.getRequestHeaders().getFirst("token")));
            }
            if (answer instanceof byte[]) {
                String t = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream((byte[]) answer));
                send(x, t == null ? "application/octet-stream" : t, (byte[]) answer);
                return;
            }
            if (pages.contains(key)) { // a page, or a Map sent as JSON as it is, without the envelope
                boolean json = answer instanceof Map;
                send(x, json ? "application/json" : "text/html", json ? GSON.toJson(answer) : String.valueOf(answer));
                return;
            }
            out.addProperty("err_code", 0);
            out.addProperty("err_msg", "成功");
            out.add("data", answer == null ? new JsonObject() : GSON.toJsonTree(answer));
        } catch (Fail f) {
            out.addProperty("err_code", f.code);
            out.addProperty("err_msg", f.getMessage());
            out.add("data", GSON.toJsonTree(f.data));
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.addProperty("err_code", 500);
            out.addProperty("err_msg", "服务器开小差了，请稍后重试");
            out.addProperty("data", "");
        }
        send(x, "application/json", GSON.toJson(out));
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    static void send(HttpExchange x, String type, String body) throws IOException {
        send(x, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange x, String type, byte[] bytes) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(200, bytes.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(bytes);
        }
    }

    static synchronized void log(String line) {
        System.out.println(line);
        System.out.flush();
    }

    /** The SMS gateway of the stand-in: a new 4-digit code for tel, written to the log. */
    static void sendSms(String tel) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        smsCodes.put(tel, code);
        log("SMS to " + tel + ": 验证码 " + code);
    }

    /** Fails unless code is the one sent to tel; a caller done with it removes it from smsCodes. */
    static void checkSms(String tel, String code) throws Fail {
        if (code.isEmpty() || !code.equals(smsCodes.get(tel))) throw new Fail(1002, "验证码错误");
    }

    static String newToken() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(System.nanoTime());
    }

    static JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    static JsonObject byId(String name, int id) {
        for (JsonElement e : list(name)) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }

    static int num(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }
}
