/*
 * API calls and the quote hosts are answered from the in-memory State and the generated quotes
 * rather than from the real hosts, with a single HttpServer per JVM bound to whatever address the
 * hosts file gives for the API host name.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 服务端替身 (测试用, 不属于 app): 代替 app 所连的 api.app.example (接口与 money126 行情),
 * www.app.example (H5 页面) 与 hq.sinajs.cn (新浪行情). JDK HttpServer 监听 127.0.0.1:80,
 * 三个主机名由 stubs/hosts (-Djdk.net.hosts.file) 指到本机. 状态在内存 (State), 种子在 stubs/server/data.
 * 启动 StubServer.start() (每个 JVM 一个, 可重复调用), 复位 StubServer.reset().
 * 信封 {"code":int,"msg":String,"data":any}: 0 成功, 4001 未登录或会话失效, 4100 版本过低 (data 为安装包地址), 其余为业务错误.
 */
public class StubServer {
    interface Api {
        Object call(Req r) throws Exception;
    }

    /** 业务错误, 以信封的 code/msg 答复 */
    public static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final Map<String, Api> API = new HashMap<>();
    private static final String KEY = "stub.server.instance";
    private static HttpServer server;

    /**
     * 每个 JVM 一个服务器. Robolectric 每个沙箱各自加载本类, 故服务器登记在 JVM 全局的系统属性里:
     * 另一个类加载器里的替身在服务时, 停掉它, 由调用方 (当前测试) 的类加载器接管端口.
     */
    public static synchronized void start() {
        Object running = System.getProperties().get(KEY);
        if (server != null && running == server) {
            return;
        }
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        State.get();
        AccountApi.routes();
        TradeApi.routes();
        try {
            // 监听 hosts 文件给 api.app.example 的本机地址 (默认 127.0.0.1)
            server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getByName("api.app.example"), 80), 64);
        } catch (IOException e) {
            throw new IllegalStateException("无法监听 api.app.example:80", e);
        }
        server.createContext("/", StubServer::handle);
        // 支付服务器替身 (Billing, 另一份替身) 挂在 /securepay/; 它报告已付时由这里入账或绑卡
        server.createContext("/securepay/", new Billing());
        Billing.paidHook = order -> State.get().orderPaid(String.valueOf(order.get("no_order")));
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.getProperties().put(KEY, server);
    }

    public static void reset() {
        State.get().reset();
    }

    public static State state() {
        return State.get();
    }

    /** 供支付替身等在同一端口上挂自己的路径 */
    public static synchronized void addContext(String path, HttpHandler h) {
        start();
        server.createContext(path, h);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("服务端替身已启动: 127.0.0.1:80");
        new CountDownLatch(1).await();
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            if (r.host.equals("hq.sinajs.cn")) {
                send(ex, 200, "application/javascript; charset=utf-8", Quotes.sina(ex.getRequestURI().toString()));
            } else if (r.path.startsWith("/money126/")) {
                String s = Quotes.money126(r.path);
                send(ex, s == null ? 404 : 200, "application/json; charset=utf-8", s == null ? "" : s);
            } else if (r.path.startsWith("/img/")) {
                byte[] b = Pages.image(r.path);
                send(ex, b == null ? 404 : 200, Pages.imageType(b), b == null ? new byte[0] : b);
            } else if (r.host.startsWith("www.") || r.path.startsWith("/h5/") || r.path.startsWith("/download/")) {
                synchronized (State.get()) {
                    Pages.handle(r);
                }
            } else {
                api(r);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "服务器错误");
        }
    }

    static void api(Req r) throws IOException {
        JSONObject env = new JSONObject(true);
        String key = r.path.replaceAll("/+", "/").replaceAll("^/|/$", "");
        Api a = API.get(key);
        State st = State.get();
        try {
            if (a == null) {
                throw new Fail(404, "接口不存在");
            }
            String ver = r.h("SoftVersion");
            synchronized (st) {
                if (ver != null && !ver.isEmpty() && compareVersion(ver, st.minVersion) < 0) {
                    env.put("code", 4100);
                    env.put("msg", "当前版本过低，请更新到最新版本");
                    env.put("data", st.cfg.getString("apkUrl"));
                } else {
                    Object data = a.call(r);
                    env.put("code", 0);
                    env.put("msg", "成功");
                    env.put("data", data);
                }
            }
        } catch (Fail f) {
            env.put("code", f.code);
            env.put("msg", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            env.put("code", 500);
            env.put("msg", "系统繁忙，请稍后重试");
        }
        send(r.ex, 200, "application/json; charset=utf-8", JSON.toJSONString(env));
    }

    static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int num(String s) {
        s = s.replaceAll("\\D", "");
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /** 一次请求: 主机, 路径, 参数 (查询串, url 编码表单, multipart 表单字段或 JSON 体), 上传的文件 */
    static class Req {
        final HttpExchange ex;
        final String host, path;
        final Map<String, String> p = new HashMap<>();
        byte[] file;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
            path = ex.getRequestURI().getPath();
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = h("Content-Type");
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
            if (ct != null && ct.startsWith("multipart/") && bm.find()) {
                multipart(new String(body, StandardCharsets.ISO_8859_1), "--" + bm.group(1));
            } else if (body.length > 0) {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                if (s.startsWith("{")) {
                    JSON.parseObject(s).forEach((k, v) -> p.put(k, String.valueOf(v)));
                } else {
                    form(s);
                }
            }
        }

        private void form(String q) {
            if (q == null) {
                return;
            }
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (!kv.isEmpty()) {
                    p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
                }
            }
        }

        private void multipart(String all, String boundary) {
            for (String part : all.split(Pattern.quote(boundary))) {
                int i = part.indexOf("\r\n\r\n");
                Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(i < 0 ? "" : part.substring(0, i));
                if (!n.find()) {
                    continue;
                }
                String v = part.substring(i + 4);
                byte[] b = (v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, i).contains("filename=")) {
                    file = b;
                } else {
                    p.put(n.group(1), new String(b, StandardCharsets.UTF_8));
                }
            }
        }

        static String dec(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        String h(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                throw new Fail(1000, "参数格式不正确");
            }
        }

        int i(String k, int def) {
            return s(k).isEmpty() ? def : (int) d(k);
        }

        boolean b(String k) {
            return "true".equalsIgnoreCase(s(k)) || "1".equals(s(k));
        }

        /** 会话用户: 请求头 userId 与 sid 须与登录时所发的一致 */
        State.User user() {
            State.User u = State.get().session(h("userId"), h("sid"));
            if (u == null) {
                throw new Fail(4001, "登录已失效，请重新登录");
            }
            return u;
        }
    }
}
