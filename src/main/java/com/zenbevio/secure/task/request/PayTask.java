/*
 * Runs the sign-init request off the main thread and branches on the reply: a success code with a
 * token goes to the abstract onTokenSignInit, and anything else, including the locally built
 * failure, goes to onPayResult. The static post does the HTTP work for this step and for the later
 * pay step.
 */
package com.zenbevio.secure.task.request;

import android.content.Context;

import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.TokenSignInitDomain;
import com.zenbevio.secure.task.BackgroundTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付任务: 后台把订单提交给支付服务器做签约初始化。拿到 token 时交给 onTokenSignInit 继续确认支付,
 * 否则把服务器的结果交给 onPayResult。
 */
public abstract class PayTask extends BackgroundTask {
    /**
     * 支付服务器地址 (主机名由 hosts 设置解析)
     */
    public static final String PAY_SERVER = "http://pay.app.example/securepay/";

    private final PayRequest request;

    public PayTask(Context context, PayRequest request) {
        this.request = request;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // First step: the order is sent without a token.
        return post("signinit", request.payInfo, null);
    }

    @Override
    protected void onPostExecute(Object object) {
        JSONObject json = (JSONObject) object;
        String token = json.optString("token");
        // Both conditions are needed: a success code without a token, or a token with any other
        // code, is reported as a result.
        if ("0000".equals(json.optString("ret_code")) && token.length() > 0) {
            onTokenSignInit(new TokenSignInitDomain(token));
        } else {
            onPayResult(json, json.optString("ret_code"), json.optString("ret_msg"));
        }
    }

    public abstract void onTokenSignInit(TokenSignInitDomain domain);

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onPayResult(JSONObject json, String errorCode, String errorMsg) {
    }

    /**
     * 向支付服务器提交订单 JSON (token 不为空时一并带上), 返回服务器的 JSON 结果; 网络或解析失败时返回失败结果
     */
    public static JSONObject post(String action, String payInfo, String token) {
        try {
            // Parsing first means an order that is not JSON ends in the failure result before any
            // network call.
            JSONObject body = new JSONObject(payInfo);
            if (token != null) {
                body.put("token", token);
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(PAY_SERVER + action).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Enabling output makes the connection send a POST with the body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // HttpURLConnection throws an IOException here for HTTP error statuses, so those also
            // end in the failure result.
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) != -1; ) {
                    buf.write(b, 0, n);
                }
            }
            return new JSONObject(buf.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            // Locally built reply with code 9999 and a retry message, shaped like a server result
            // so callers need no special case.
            Map<String, String> fail = new HashMap<>();
            fail.put("ret_code", "9999");
            fail.put("ret_msg", "网络异常，请稍后重试");
            return new JSONObject(fail);
        }
    }
}
