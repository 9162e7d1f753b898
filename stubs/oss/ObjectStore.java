/*
 * Stand-in for the object store the app uploads resale photos to (Aliyun OSS) and for its token service, which can't
 * be had. It runs in the backend stand-in's process on 127.0.0.1:8381, TurnOutUserActivity's endpoint (localhost:8381,
 * system property bibo.oss_endpoint), which the SDK takes as the bucket's own domain: objects are PUT at /object. The
 * backend's sts-server/sts.php hands out the temporary credentials it issues here; an object PUT with an issued
 * security token is kept in memory, and a request that asks for a callback (x-oss-callback) has its callback body
 * posted to its callback URL and is answered with what that answered.
 */
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

class ObjectStore {
    static final int TOKEN_SECONDS = 3600;
    static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Each security token issued, with the second it runs out. */
    static final Map<String, Long> tokens = new ConcurrentHashMap<>();

    static void start() throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8381), 0);
        } catch (BindException e) {
            Server.log("port 8381 is taken: the object store already running there answers");
            return;
        }
        server.createContext("/", ObjectStore::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        Server.log("object store listening on 127.0.0.1:8381");
    }

    /** Temporary credentials for TOKEN_SECONDS, as the token service gives them. */
    static Map<String, Object> credentials() {
        long until = Instant.now().getEpochSecond() + TOKEN_SECONDS;
        String token = Server.newToken();
        tokens.put(token, until);
        return Catalogue.map("AccessKeyId", "STS." + Server.newToken(), "AccessKeySecret", Server.newToken(), "SecurityToken", token,
                "Expiration", Instant.ofEpochSecond(until).toString());
    }

    static void handle(HttpExchange x) throws IOException {
        String object = x.getRequestURI().getPath().substring(1);
        Long until = tokens.get(String.valueOf(x.getRequestHeaders().getFirst("x-oss-security-token")));
        // Only PUT is served here; OSS also answers GET, HEAD, DELETE and other requests on
        // objects.
        if (!x.getRequestMethod().equals("PUT") || object.isEmpty()) {
            error(x, 405, "MethodNotAllowed", "只接受 PUT /object");
            return;
        }
        // Only the security token is checked here; OSS also verifies the request signature against
        // the access key.
        if (until == null || until < Instant.now().getEpochSecond()) {
            error(x, 403, "InvalidSecurityToken", "临时凭证无效或已过期");
            return;
        }
        byte[] bytes = Server.read(x.getRequestBody()), answer = new byte[0];
        objects.put(object, bytes);
        Server.log("object store: PUT " + object + " (" + bytes.length + " bytes)");
        String callback = x.getRequestHeaders().getFirst("x-oss-callback");
        if (callback != null) {
            JsonObject c = JsonParser.parseString(new String(Base64.getDecoder().decode(callback), StandardCharsets.UTF_8)).getAsJsonObject();
            String body = c.get("callbackBody").getAsString().replace("${size}", String.valueOf(bytes.length))
                    .replace("${mimeType}", String.valueOf(x.getRequestHeaders().getFirst("Content-Type")));
            HttpURLConnection post = (HttpURLConnection) new URL(c.get("callbackUrl").getAsString()).openConnection();
            post.setRequestMethod("POST");
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", c.get("callbackBodyType").getAsString());
            try (OutputStream o = post.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (post.getResponseCode() != 200) {
                error(x, 203, "CallbackFailed", "回调失败：" + post.getResponseCode());
                return;
            }
            answer = Server.read(post.getInputStream());
        }
        // This ETag is a hex Java array hash, whereas OSS gives the object's MD5 for a simple PUT.
        x.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(bytes)) + "\"");
        x.getResponseHeaders().set("x-oss-request-id", Server.newToken());
        send(x, 200, answer);
    }

    static void error(HttpExchange x, int status, String code, String message) throws IOException {
        x.getResponseHeaders().set("Content-Type", "application/xml");
        send(x, status, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message></Error>").getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange x, int status, byte[] body) throws IOException {
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(body);
        }
    }
}
