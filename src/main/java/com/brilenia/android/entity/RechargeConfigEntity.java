/*
 * Holds the payment parameters for a recharge as one string, with no parsing done here.
 */
package com.brilenia.android.entity;

public class RechargeConfigEntity {
    private String payment;//支付参数

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }
}
