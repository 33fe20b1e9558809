/*
 * Decides the payment path from the order JSON and starts the matching background task, passing
 * itself along; payResult turns a result JSON into a handler message.
 */
package com.zenbevio.secure.pay;

import android.app.Activity;
import android.os.Handler;

import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.RequestBeans.TokenPayRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付控制: 按订单选择银行卡支付或协议支付, 结果以 handler 消息 (what, 结果 JSON 字符串) 交回调用方
 */
public class TokenPayController {
    final Activity activity;
    final String payInfo;
    private final Handler handler;
    private final int what;

    public TokenPayController(Activity activity, String payInfo, Handler handler, int what) {
        this.activity = activity;
        this.payInfo = payInfo;
        this.handler = handler;
        this.what = what;
    }

    /**
     * 订单带协议号 (no_agree) 时走协议支付, 否则走银行卡支付; payInfo 不是 JSON 时抛出
     */
    public void pay() throws JSONException {
        // An order such as {"no_agree":"A1"} takes the agreement path; a missing or empty no_agree
        // takes the card path.
        if (new JSONObject(payInfo).optString("no_agree").length() > 0) {
            pay(new TokenPayRequest(payInfo));
        } else {
            pay(new PayRequest(payInfo));
        }
    }

    void pay(PayRequest request) {
        // TokenPayRequest is checked first because it is also a PayRequest.
        if (request instanceof TokenPayRequest) {
            new TokenPayCallback(this, activity, (TokenPayRequest) request).execute(new String[0]);
        } else {
            new PayCallback(this, activity, request).execute(new String[0]);
        }
    }

    void payResult(JSONObject json) {
        // The message object is the JSON as a string, delivered on the handler's thread.
        handler.obtainMessage(what, json.toString()).sendToTarget();
    }
}
