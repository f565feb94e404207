// Stand-in replacement of the app's own HTTP API (Constants.INTERFACE_URL, which can't be had here):
// a small working backend on the JDK's HttpServer and Gson. It serves every path the app calls, keeps
// what the app sends (comments, replies, likes, collections, questions, leads, exchange posts,
// data-access requests, user actions) in memory and answers from that store in the JSON shapes the
// app's beans parse. Users, brands, stores, articles and regions are seed data (seed.json on the class
// path); small media files are served from /stubserver/media/ at /media/<name>.
// A known token acts as that seeded user; a missing or unknown one is a guest: reads answer as for a
// guest, and calls that need a user answer {"code":401,"msg":"请先登录"} (the app shows msg when code != 0).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class ApiServer {

    /** One request: normalised path (no leading "/", "//" collapsed), query + body params, token. */
    static final class Req {
        final String path;
        final Map<String, String> p;
        final String token;

        Req(String path, Map<String, String> p, String token) {
            this.path = path;
            this.p = p;
            this.token = token;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        long l(String k, long d) {
            try {
                return Long.parseLong(s(k));
            } catch (NumberFormatException e) {
                return d;
            }
        }
    }

    private static Store store;
    private static final Map<String, Function<Req, Object>> routes = new HashMap<>();

    /**
     * Starts the server once per JVM on a free loopback port and returns its base URL (ending with "/"),
     * also set as System property talrivex.api (and its media/app.apk as talrivex.apk, the update's download).
     * If talrivex.api is already set, it is returned as is.
     */
    public static synchronized String start() {
        String set = System.getProperty("talrivex.api");
        if (set != null && !set.isEmpty()) {
            return set;
        }
        try {
            final HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            String base = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
            store = new Store(base);
            store.routes(routes);
            s.createContext("/", ApiServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-api");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread inherits daemon status from the thread that starts it.
            Thread starter = new Thread(s::start, "stub-api-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty("talrivex.api", base);
            System.setProperty("talrivex.apk", base + "media/app.apk");
            return base;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("backend replacement did not start", e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            java.net.URI uri = ex.getRequestURI();
            String raw = uri.getRawPath() == null ? "" : uri.getRawPath();
            if (uri.getScheme() == null && uri.getRawAuthority() != null) {
                raw = uri.getRawAuthority() + "/" + raw; // "//api/x" parses as authority "api"
            }
            String path = raw.replaceAll("/{2,}", "/");
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
            if (path.startsWith("media/")) {
                byte[] data = store.media(path.substring(6));
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), data);
                }
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), params);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim(), params);
            String token = ex.getRequestHeaders().getFirst("token");
            if (token == null || token.trim().isEmpty()) {
                token = params.get("token");
            }
            Req req = new Req(path, params, token == null ? "" : token.trim());
            Function<Req, Object> h = routes.get(path);
            if (h == null) {
                for (Map.Entry<String, Function<Req, Object>> e : routes.entrySet()) {
                    if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                        h = e.getValue();
                    }
                }
            }
            Object answer;
            int status = 200;
            if (h == null) {
                status = 404;
                answer = Store.fail(404, "接口不存在: " + path);
            } else {
                synchronized (store) {
                    answer = h.apply(req);
                }
            }
            byte[] out = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            send(ex, status, "application/json;charset=utf-8", out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8",
                    Store.fail(500, "服务器错误").toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".zip")) return "application/zip";
        if (p.endsWith(".html")) return "text/html;charset=utf-8";
        return "application/octet-stream";
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                into.put(k, v);
            } catch (IOException | IllegalArgumentException ignored) {
                // skip a malformed pair
            }
        }
    }
}
