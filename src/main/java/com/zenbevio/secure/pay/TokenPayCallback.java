/*
 * Connects TokenPayTask to TokenPayController: a token sign-init starts a TokenSignInitTask with
 * the controller's activity and pay info, started with an empty parameter array.
 */
package com.zenbevio.secure.pay;

import android.content.Context;

import com.zenbevio.secure.model.RequestBeans.TokenPayRequest;
import com.zenbevio.secure.model.TokenSignInitDomain;
import com.zenbevio.secure.task.request.TokenPayTask;

import org.json.JSONObject;

class TokenPayCallback extends TokenPayTask {
    final TokenPayController controller;

    TokenPayCallback(TokenPayController controller, Context context, TokenPayRequest tokenPayRequest) {
        super(context, tokenPayRequest);
        this.controller = controller;
    }

    @Override
    public void onTokenSignInit(final TokenSignInitDomain domain) {
        new TokenSignInitTask(this, controller.activity, controller.payInfo, domain).execute(new String[0]);
    }

    @Override
    public void onPayResult(JSONObject json, String errorCode, String errorMsg) {
        // Unlike PayCallback, the base class is not called here. errorCode and errorMsg are not
        // passed on, so the controller receives only the JSON.
        controller.payResult(json);
    }
}
