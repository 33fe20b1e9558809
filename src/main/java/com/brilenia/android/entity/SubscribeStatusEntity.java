/*
 * Status of one followed trade, with getter/setter pairs: phone, update time, trade type, stock
 * code and name, quantity, buy and sold prices, stop profit, strategy id, follow type and a status
 * text.
 */
package com.brilenia.android.entity;

public class SubscribeStatusEntity {
    private String phone;
    /**
     * Time is plain text; no date parsing is done here.
     */
    private String updateTime;
    private String tradeType;
    private String stockCode;
    private String stockName;
    /**
     * A whole quantity as an int; it reads 0 when never set.
     */
    private int quantity;
    /**
     * Prices here are doubles that read 0.0 when never set, so a missing value and a zero value
     * look the same.
     */
    private double buyPrice;
    private double soldPrice;
    private double stopProfit;
    /**
     * Text, the same form as StrategyEntity.strategyId, so the two can be compared directly as
     * strings.
     */
    private String strategyId;
    private String followStrategyType;
    /**
     * Compared as text. Other values pass through unchecked.
     */
    private String status;//settled：已结算

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public double getSoldPrice() {
        return soldPrice;
    }

    public void setSoldPrice(double soldPrice) {
        this.soldPrice = soldPrice;
    }

    public double getStopProfit() {
        return stopProfit;
    }

    public void setStopProfit(double stopProfit) {
        this.stopProfit = stopProfit;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getFollowStrategyType() {
        return followStrategyType;
    }

    public void setFollowStrategyType(String followStrategyType) {
        this.followStrategyType = followStrategyType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
