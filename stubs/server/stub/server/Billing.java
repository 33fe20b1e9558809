/*
 * Reads each request body as order JSON and rejects any order missing no_order or money_order with
 * 1001. signinit stores the order under a fresh random token. pay removes that token's order
 * before any check, so a token serves one pay call. It answers 1006 unless setPaidForTest(true)
 * was called; otherwise it calls paidHook and answers success.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * 替身: 支付服务器 (计费服务) 的替身, 不是真实支付。供支付 SDK (com.zenbevio.secure) 调用,
 * 挂在 http://pay.app.example/securepay/ 下 (主机名由 stubs/hosts 指向本机):
 * POST signinit  订单 JSON → 登记订单, 返回 ret_code "0000" 和 token
 * POST pay       订单 JSON + token → 一律答未支付 (ret_code "1006");
 *                只有测试自己调用 setPaidForTest(true) 后才答支付成功, 并经 paidHook 通知应用服务端替身入账或绑卡。
 */
public class Billing implements HttpHandler {
    private static volatile boolean paidForTest;
    /**
     * 支付成功通知 (相当于 notify_url 回调), 由应用服务端替身设置; 参数为订单字段 (no_order, money_order, user_id ...)
     */
    public static volatile Consumer<Map<String, Object>> paidHook;
    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();

    /**
     * 只供测试调用: true 时之后的支付答成功
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject order = null;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) {
                buf.write(b, 0, n);
            }
            order = JSON.parseObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            // 不是 JSON: 按订单不完整处理
        }
        String path = exchange.getRequestURI().getPath();
        JSONObject ret = new JSONObject();
        if (order == null || isEmpty(order.getString("no_order")) || isEmpty(order.getString("money_order"))) {
            result(ret, "1001", "订单信息不完整");
        } else if (path.endsWith("/signinit")) {
            String token = UUID.randomUUID().toString().replace("-", "");
            ORDERS.put(token, order);
            result(ret, "0000", "签约初始化成功");
            ret.put("token", token);
        } else if (path.endsWith("/pay")) {
            JSONObject signed = order.getString("token") == null ? null : ORDERS.remove(order.getString("token"));
            if (signed == null || !signed.getString("no_order").equals(order.getString("no_order"))) {
                result(ret, "1002", "支付单不存在或已失效");
            } else if (!paidForTest) {
                result(ret, "1006", "订单未支付");
            } else {
                Consumer<Map<String, Object>> hook = paidHook;
                if (hook != null) {
                    hook.accept(signed);
                }
                result(ret, "0000", "交易成功");
                ret.put("result_pay", "SUCCESS");
                ret.put("no_order", signed.getString("no_order"));
                ret.put("money_order", signed.getString("money_order"));
                ret.put("oid_paybill", UUID.randomUUID().toString().replace("-", ""));
            }
        } else {
            result(ret, "1003", "不支持的请求");
        }
        byte[] body = ret.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void result(JSONObject ret, String code, String msg) {
        ret.put("ret_code", code);
        ret.put("ret_msg", msg);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
