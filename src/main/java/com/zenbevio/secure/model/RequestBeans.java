/*
 * Groups request subtypes; TokenPayRequest adds no data, only a type that TokenPayController
 * checks.
 */
package com.zenbevio.secure.model;

public class RequestBeans {

    /**
     * 协议支付请求: 订单带有已签约的协议号 (no_agree)
     */
    public static class TokenPayRequest extends PayRequest {
        public TokenPayRequest(String payInfo) {
            super(payInfo);
        }
    }
}
