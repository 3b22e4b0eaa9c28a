package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on loopback that serves the
 * paths of config/Urls.java. Form POST (and query string) in, JSON {code, msg, data} out, in the shapes the
 * app's entity beans read. State lives in memory ({@link Store}), seeded from stubs/seed.json.
 * Started in-process (tests and the README's start command): it listens on a free loopback port and points
 * the app at itself through the system property smalltown.server, which config.Urls reads.
 */
public class StubServer {

    /** One endpoint: the request's parameters in, the reply object out. */
    public interface Endpoint {
        Object handle(Map<String, String> params);
    }

    private static StubServer instance;
    private final HttpServer http;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private final String base;
    private Store store;
    private volatile boolean down;

    /** Starts the server once per class loader and returns it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/xczfw-app/";
        reset();
        AccountApi.register(this);
        HomeApi.register(this);
        LandlordApi.register(this);
        CollectionApi.register(this);
        HouseApi.register(this);
        OrderApi.register(this);
        http.createContext("/", this::serve);
        http.start();
        System.setProperty("smalltown.server", base);
        System.setProperty("smalltown.oss", "http://localhost:" + http.getAddress().getPort());
    }

    /** Throws away all state and seeds it anew. */
    public synchronized void reset() {
        store = Store.load(base);
        down = false;
    }

    /** The network going off (true) or back on: while off, every request is dropped unanswered. */
    public void down(boolean down) {
        this.down = down;
    }

    public synchronized Store store() {
        return store;
    }

    /** Registers an endpoint under its path after the app's base, e.g. "rest/userLogin/login". */
    void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** An endpoint for a logged-in user. */
    interface UserEndpoint {
        Object handle(Store store, Store.User user, Map<String, String> params);
    }

    /**
     * Registers an endpoint for a logged-in user (userId, and the token under "auth" or "authToken"):
     * "00003" for a stale token. Orders past their payment deadline are settled first.
     */
    void userRoute(String path, UserEndpoint endpoint) {
        route(path, p -> {
            Store store = store();
            OrderApi.expire(store);
            Store.User user = store.loggedIn(p.get("userId"), p.containsKey("auth") ? p.get("auth") : p.get("authToken"));
            return user == null ? fail("00003", "用户登陆状态失效") : endpoint.handle(store, user, p);
        });
    }

    static Map<String, Object> reply(String code, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    /** A parameter the app left out or sent empty. */
    static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    static Map<String, Object> ok(Object data) {
        return reply("00000", "成功", data);
    }

    static Map<String, Object> fail(String code, String msg) {
        return reply(code, msg, null);
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (down) {
            exchange.close();
            return;
        }
        if ("PUT".equals(exchange.getRequestMethod())) {
            AccountApi.putObject(this, exchange);
            return;
        }
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/xczfw-app/", "");
        Endpoint endpoint = routes.get(path);
        byte[] body;
        int status = 200;
        if (path.startsWith("images/") && Files.isRegularFile(Paths.get("stubs", path))) {
            body = Files.readAllBytes(Paths.get("stubs", path));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else if (endpoint == null) {
            status = 404;
            body = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            Object result;
            synchronized (this) {
                result = endpoint.handle(params);
            }
            body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (empty(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
