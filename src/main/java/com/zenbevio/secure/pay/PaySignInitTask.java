/*
 * Runs the pay action in the background with the token added to the order body, then reports the
 * reply through the callback task's onPayResult rather than its own.
 */
package com.zenbevio.secure.pay;

import android.app.Activity;

import com.zenbevio.secure.model.TokenSignInitDomain;
import com.zenbevio.secure.task.BackgroundTask;
import com.zenbevio.secure.task.request.PayTask;

import org.json.JSONObject;

/**
 * 签约初始化之后确认支付: 订单连同 token 提交给支付服务器, 结果交给支付任务的 onPayResult
 */
class PaySignInitTask extends BackgroundTask {
    private final PayTask callback;
    private final String payInfo;
    private final TokenSignInitDomain domain;

    PaySignInitTask(PayTask callback, Activity activity, String payInfo, TokenSignInitDomain domain) {
        this.callback = callback;
        this.payInfo = payInfo;
        this.domain = domain;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        return PayTask.post("pay", payInfo, domain.token);
    }

    @Override
    protected void onPostExecute(Object object) {
        // post returns a JSON object even on network or parse failure, so the cast holds and
        // ret_code is read in either case.
        JSONObject json = (JSONObject) object;
        callback.onPayResult(json, json.optString("ret_code"), json.optString("ret_msg"));
    }
}
