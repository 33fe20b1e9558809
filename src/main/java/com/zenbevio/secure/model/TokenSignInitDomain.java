/*
 * Carries the token from a successful sign-init reply on to the confirm-payment step.
 */
package com.zenbevio.secure.model;

/**
 * 签约初始化结果: 支付服务器为本次订单发放的 token, 确认支付时带回
 */
public class TokenSignInitDomain {
    public final String token;

    public TokenSignInitDomain(String token) {
        this.token = token;
    }
}
