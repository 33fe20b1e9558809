/*
 * Payment screen state: the chosen request and a controller that pay forwards to, which must be
 * set before pay is called.
 */
package com.zenbevio.secure.pay;

import android.app.Activity;

import com.zenbevio.secure.model.PayRequest;

/**
 * 支付页: 用户选中的支付项 (selection.item) 经 PayClickListener 提交支付
 */
class PayFragment {
    Activity activity;
    final Selection selection = new Selection();
    TokenPayController controller;

    void pay(PayRequest item) {
        controller.pay(item);
    }

    static class Selection {
        PayRequest item;
    }
}
