package com.brilenia.android.pay.utils;

import android.app.Activity;
import android.os.Handler;

import com.zenbevio.secure.pay.TokenPayController;

import org.json.JSONException;

/**
 * 支付入口: 把服务端返回的支付参数交给支付 SDK 在后台提交,
 * 结果以 handler 消息送回: what 为调用方给定的值, obj 为含 ret_code/ret_msg/result_pay 的 JSON 字符串
 */
public class MobileSecurePayer {

    /**
     * @param payment      服务端生成并签名的订单 JSON (user_llAuth_applyDeposit 的 payment)
     * @param isTestServer 测试环境标志, 调用方都传 false; 支付服务器地址见 PayTask.PAY_SERVER
     * @throws JSONException payment 不是 JSON 时
     */
    public void payAuth(String payment, Handler handler, int what, Activity activity, boolean isTestServer)
            throws JSONException {
        new TokenPayController(activity, payment, handler, what).pay();
    }
}
