package com.zenbevio.secure.model;

/**
 * 银行卡支付请求: 商户服务端生成并签名的订单 JSON (payment), 原样提交给支付服务器
 */
public class PayRequest {
    public final String payInfo;

    public PayRequest(String payInfo) {
        this.payInfo = payInfo;
    }
}
