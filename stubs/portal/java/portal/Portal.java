package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's server (the "portal"): a small HTTP server on this machine, data in
 * memory, seeded from stubs/portal/seed.json. Endpoints live in a map from path to handler; a
 * path that ends with "/" matches every path below it (the app appends text there).
 */
public class Portal {

    /** One endpoint. Returns the reply: a JsonElement, a String sent as it is, or the bytes of an image. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    final Map<String, Handler> routes = new HashMap<>();
    final Store db;
    private HttpServer server;

    Portal(Store db) {
        this.db = db;
        Accounts.register(this);
        Records.register(this);
        Content.register(this);
        Uploads.register(this);
        Reading.register(this);
        Wallet.register(this);
        Glucose.register(this);
        Meals.register(this);
        Meds.register(this);
        Body.register(this);
        Doctors.register(this);
        Circles.register(this);
        Notices.register(this);
        Live.register(this);
        Consults.register(this);
    }

    public static Portal start(int port) {
        Portal p = new Portal(Store.load());
        try {
            p.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("portal: cannot listen on port " + port, e);
        }
        p.server.createContext("/", p::serve);
        p.server.setExecutor(Executors.newFixedThreadPool(4));
        p.server.start();
        return p;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) {
        Portal p = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("portal running at " + p.url());
    }

    /** Adds an endpoint; a path ending with "/" is matched as a prefix. */
    void on(String path, Handler h) {
        routes.put(path, h);
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("msg", "操作成功");
        return o;
    }

    /** A refusal. The message also sits in data.msg, where one caller reads it. */
    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("msg", msg);
        JsonObject d = new JsonObject();
        d.addProperty("msg", msg);
        o.add("data", d);
        return o;
    }

    private void serve(HttpExchange ex) throws java.io.IOException {
        String reply;
        byte[] image = null;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            String rest = "";
            Handler h = routes.get(path);
            if (h == null) {
                String best = null;
                for (String k : routes.keySet())
                    if (k.endsWith("/") && path.startsWith(k) && (best == null || k.length() > best.length()))
                        best = k;
                if (best != null) {
                    h = routes.get(best);
                    rest = path.substring(best.length());
                }
            }
            Req r = new Req(ex.getRequestMethod(), path, rest);
            r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
            r.query(ex.getRequestURI().getRawQuery());
            r.body(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            if (h == null) {
                System.out.println("portal: no endpoint for " + path);
                status = 404;
                reply = fail("没有这个接口: " + path).toString();
            } else {
                Object out;
                synchronized (db) {
                    out = h.handle(r);
                }
                if (out instanceof byte[]) image = (byte[]) out;
                reply = out.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = fail("服务器错误: " + e).toString();
        }
        byte[] b = image != null ? image : reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", image != null ? "image/png"
                : reply.startsWith("<html") ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
