/*
 * Same flow as PayTask, but the constructor accepts only TokenPayRequest orders.
 */
package com.zenbevio.secure.task.request;

import android.content.Context;

import com.zenbevio.secure.model.RequestBeans.TokenPayRequest;

/**
 * 协议支付任务: 流程同 PayTask, 提交的订单带协议号
 */
public abstract class TokenPayTask extends PayTask {

    public TokenPayTask(Context context, TokenPayRequest request) {
        super(context, request);
    }
}
