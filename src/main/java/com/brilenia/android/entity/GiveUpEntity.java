/*
 * Holds one abandoned position as five text properties: date, time, cost price, full stock code
 * and stock name. Cost price is text, so it shows exactly as set but must be parsed before any
 * arithmetic.
 */
package com.brilenia.android.entity;

public class GiveUpEntity {
    private String abandonDate;
    /**
     * Kept apart from abandonDate; the class never joins the two into a single moment.
     */
    private String abandonTime;
    private String costPrice;
    private String fullStockCode;
    private String stockName;

    public String getAbandonDate() {
        return abandonDate;
    }

    public void setAbandonDate(String abandonDate) {
        this.abandonDate = abandonDate;
    }

    public String getAbandonTime() {
        return abandonTime;
    }

    public void setAbandonTime(String abandonTime) {
        this.abandonTime = abandonTime;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public String getFullStockCode() {
        return fullStockCode;
    }

    public void setFullStockCode(String fullStockCode) {
        this.fullStockCode = fullStockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }
}
