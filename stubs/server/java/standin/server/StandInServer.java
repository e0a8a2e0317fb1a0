// Stand-in for the app's backends (api, www and data hosts, WeChat sign-in) on one local port, seeded from stubs/server/data.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.UnaryOperator;

/**
 * 本地后端：start(0) 取空闲端口，url() 给出地址，测试从 getter 读取收到和发出的内容
 */
public class StandInServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    final Store store;
    private final NewsApi newsApi;
    private final AccountApi accountApi;
    private final FinanceApi financeApi;
    private final Pages pages;
    private final Map<String, UnaryOperator<String>> rewrites = new LinkedHashMap<>();
    private final Map<String, Integer> asked = new LinkedHashMap<>();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(new File(System.getProperty("standin.data", "stubs/server/data")), base);
        newsApi = new NewsApi(store);
        accountApi = new AccountApi(store);
        financeApi = new FinanceApi(store);
        pages = new Pages(store);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public String url() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StandInServer s = start(port);
        System.out.println(s.url());
    }

    // ---- what a test reads ----

    /** 最近一次发给该手机的验证码（注册/改密的 auth-code 与实名认证的短信码） */
    public String lastCodeSentTo(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    /** 最近一次生成的图形验证码文字 */
    public String currentCaptcha() {
        synchronized (store) {
            return store.lastCaptcha;
        }
    }

    public List<Map<String, String>> feedback() {
        synchronized (store) {
            return new ArrayList<>(store.feedback);
        }
    }

    public List<Map<String, String>> deviceTokens() {
        synchronized (store) {
            return new ArrayList<>(store.deviceTokens);
        }
    }

    public List<Map<String, String>> identityApplications() {
        synchronized (store) {
            return new ArrayList<>(store.applications);
        }
    }

    /** 某篇文章（智库或资讯）收到的评论，新的在前：content, createdAt, nickname, accountId */
    public List<Map<String, String>> comments(String aId) {
        synchronized (store) {
            return store.commentRecords(aId);
        }
    }

    public List<String> favorites(String accountId) {
        synchronized (store) {
            List<String> f = store.favorites.get(accountId);
            return f == null ? new ArrayList<String>() : new ArrayList<>(f);
        }
    }

    public int readCount(String aId) {
        synchronized (store) {
            Integer n = store.readCounts.get(aId);
            return n == null ? 0 : n;
        }
    }

    /** 该路径收到的请求数 */
    public int asked(String path) {
        synchronized (store) {
            return asked.getOrDefault(path, 0);
        }
    }

    /** 之后该路径的回答正文先经 edit 改写（测试用来造出出错或缺项的回答）；edit 为 null 时恢复 */
    public void rewrite(String path, UnaryOperator<String> edit) {
        synchronized (store) {
            if (edit == null) rewrites.remove(path); else rewrites.put(path, edit);
        }
    }

    // ---- plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req req = new Req(ex);
            synchronized (store) {
                resp = route(req);
                asked.merge(req.path, 1, Integer::sum);
                UnaryOperator<String> edit = rewrites.get(req.path);
                if (edit != null && resp != null) {
                    Resp edited = new Resp(resp.status, resp.type,
                            edit.apply(new String(resp.body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
                    edited.headers.putAll(resp.headers);
                    resp = edited;
                }
            }
            if (resp == null) {
                resp = Resp.json(404, Json.error(0, "not found: " + req.path));
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.json(500, Json.error(0, "server error: " + e));
        }
        for (Map.Entry<String, String> h : resp.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(resp.status, head ? -1 : resp.body.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(resp.body);
            }
        }
        ex.close();
    }

    /**
     * Routing ignores the Host header and picks a service only by path prefix, so the api, www and
     * data hosts, which are separate sites for the app, share one path space here.
     */
    private Resp route(Req r) {
        String p = r.path;
        if (p.startsWith("/v1/") || p.startsWith("/v2/") || p.startsWith("/news/")) {
            Resp a = accountApi.route(r);
            return a != null ? a : newsApi.route(r);
        }
        if (p.startsWith("/api/v1/")) {
            return financeApi.route(r);
        }
        return pages.route(r);
    }

    /** 一次请求：方法、路径、查询参数、正文、表单/多段表单、Cookie */
    static class Req {
        final String method;
        final String path;
        final String rawQuery;
        final Map<String, String> query;
        final byte[] body;
        final String contentType;
        final String cookie;
        private Map<String, String> form;
        private List<Multipart.Part> parts;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            rawQuery = ex.getRequestURI().getRawQuery();
            query = parseQuery(rawQuery);
            body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = ct == null ? "" : ct;
            String ck = ex.getRequestHeaders().getFirst("Cookie");
            cookie = ck == null ? "" : ck;
        }

        boolean isPost() {
            return "POST".equals(method);
        }

        String q(String key) {
            return query.get(key);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** 表单参数：urlencoded 正文或 multipart 中的文字段 */
        Map<String, String> form() {
            if (form == null) {
                form = new LinkedHashMap<>();
                if (contentType.startsWith("multipart/")) {
                    for (Multipart.Part part : parts()) {
                        if (part.filename == null) {
                            form.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                        }
                    }
                } else {
                    form.putAll(parseQuery(text()));
                }
            }
            return form;
        }

        List<Multipart.Part> parts() {
            if (parts == null) {
                parts = Multipart.parse(contentType, body);
            }
            return parts;
        }

        String cookie(String name) {
            for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
            return null;
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(q("page")));
            } catch (Exception e) {
                return 1;
            }
        }

        /** 同一路径、同一查询，只把 page 换成给定页 */
        String pageUrl(String base, int page) {
            StringBuilder sb = new StringBuilder(base).append(path).append('?');
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (!pair.isEmpty() && !pair.startsWith("page=")) sb.append(pair).append('&');
                }
            }
            return sb.append("page=").append(page).toString();
        }

        static Map<String, String> parseQuery(String raw) {
            Map<String, String> m = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) {
                return m;
            }
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                String[] kv = pair.split("=", 2);
                m.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
            return m;
        }

        static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    static class Resp {
        private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp json(JsonElement e) {
            return json(200, e);
        }

        static Resp json(int status, JsonElement e) {
            return new Resp(status, "application/json; charset=utf-8",
                    GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Resp html(String text) {
            return new Resp(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Resp png(byte[] data) {
            return new Resp(200, "image/png", data);
        }

        Resp header(String k, String v) {
            headers.put(k, v);
            return this;
        }
    }
}
