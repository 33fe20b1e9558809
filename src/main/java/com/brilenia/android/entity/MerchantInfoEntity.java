/*
 * Holds one text field with the merchant's service phone number.
 */
package com.brilenia.android.entity;

public class MerchantInfoEntity {
    private String merchant400Tel;//客服电话

    public String getMerchant400Tel() {
        return merchant400Tel;
    }

    public void setMerchant400Tel(String merchant400Tel) {
        this.merchant400Tel = merchant400Tel;
    }
}
