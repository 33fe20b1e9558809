/*
 * Only narrows the callback to TokenPayCallback; the request and result handling are inherited
 * unchanged.
 */
package com.zenbevio.secure.pay;

import android.app.Activity;

import com.zenbevio.secure.model.TokenSignInitDomain;

/**
 * 协议支付的确认支付, 与 PaySignInitTask 相同
 */
class TokenSignInitTask extends PaySignInitTask {

    TokenSignInitTask(TokenPayCallback callback, Activity activity, String payInfo, TokenSignInitDomain domain) {
        super(callback, activity, payInfo, domain);
    }
}
