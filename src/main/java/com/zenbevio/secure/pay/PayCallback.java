/*
 * Connects PayTask to TokenPayController. When a token sign-init is needed, it starts a
 * PaySignInitTask with the controller's activity and pay info. Each pay result is handled first by
 * PayTask and then passed to the controller.
 */
package com.zenbevio.secure.pay;

import android.content.Context;

import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.TokenSignInitDomain;
import com.zenbevio.secure.task.request.PayTask;

import org.json.JSONObject;

class PayCallback extends PayTask {

    final TokenPayController controller;

    PayCallback(TokenPayController controller, Context context, PayRequest request) {
        super(context, request);
        this.controller = controller;
    }

    @Override
    public void onTokenSignInit(TokenSignInitDomain domain) {
        new PaySignInitTask(this, controller.activity, controller.payInfo, domain).execute(new String[0]);
    }

    @Override
    public void onPayResult(JSONObject json, String errorCode, String errorMsg) {
        super.onPayResult(json, errorCode, errorMsg);
        controller.payResult(json);
    }
}
