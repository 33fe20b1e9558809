/*
 * Data holder for one bank card: bank name, bank code and card number, all as text.
 */
package com.brilenia.android.entity;

public class BankCardEntity {
    private String bankName;
    private String bankCode;
    /**
     * Stored as a string, so leading zeros and long digit runs stay intact.
     */
    private String cardNo;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
