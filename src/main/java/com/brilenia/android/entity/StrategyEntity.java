/*
 * Data for one strategy position. Ids, stock codes and names, status, flags and dates are kept as
 * text, while prices, quantity, deposits and bonus are numbers. Every field has a plain
 * getter/setter pair, so any part of it can be rewritten after it is built.
 */
package com.brilenia.android.entity;

public class StrategyEntity {
    private String strategyId;
    private String stockCode;
    /**
     * Kept alongside stockCode as a separate text field; nothing here derives one from the other.
     */
    private String stockFullCode;
    private String stockName;
    /**
     * Status as text; this class does not restrict its values.
     */
    private String strategyStatus;
    /**
     * Dates and times in this class are plain strings; no parsing or ordering check is done on
     * them.
     */
    private String entrustDate;//委托时间
    private String buyDate;//买入日期
    private String arriveDate;//到期日期
    /**
     * String flags like this one and isSuspended are compared as text, not parsed as booleans.
     */
    private String buyOut;//"1"：已买断
    private String isSuspended;//停牌
    private String settleTime;//结算时间
    /**
     * Prices here are doubles that read 0.0 when never set, so an unset price and a zero price
     * look the same.
     */
    private double nowPrice;
    private double costPrice;
    /**
     * Text, while costPrice is a double, so the two need different handling when compared or
     * formatted.
     */
    private String totalCostPrice;//总成本价
    private double soldPrice;
    /**
     * A whole number of shares as an int; it reads 0 when never set.
     */
    private int holdQuantity;
    private double deposit;
    /**
     * Held apart from deposit; nothing in this class adds the two together.
     */
    private double appendDeposit;
    /**
     * An int, unlike the double money fields, so it holds whole values only.
     */
    private int bonusAmount;
    /**
     * amount and proportion have setters like every other field, so whatever computes them writes
     * them back through setAmount and setProportion. Until then both read 0.0.
     */
    private double amount;//盈亏额（本地计算）
    private double proportion;//盈亏比（本地计算）

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockFullCode() {
        return stockFullCode;
    }

    public void setStockFullCode(String stockFullCode) {
        this.stockFullCode = stockFullCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStrategyStatus() {
        return strategyStatus;
    }

    public void setStrategyStatus(String strategyStatus) {
        this.strategyStatus = strategyStatus;
    }

    public String getEntrustDate() {
        return entrustDate;
    }

    public void setEntrustDate(String entrustDate) {
        this.entrustDate = entrustDate;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public String getArriveDate() {
        return arriveDate;
    }

    public void setArriveDate(String arriveDate) {
        this.arriveDate = arriveDate;
    }

    public String getBuyOut() {
        return buyOut;
    }

    public void setBuyOut(String buyOut) {
        this.buyOut = buyOut;
    }

    public String getIsSuspended() {
        return isSuspended;
    }

    public void setIsSuspended(String isSuspended) {
        this.isSuspended = isSuspended;
    }

    public String getSettleTime() {
        return settleTime;
    }

    public void setSettleTime(String settleTime) {
        this.settleTime = settleTime;
    }

    public double getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(double nowPrice) {
        this.nowPrice = nowPrice;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public String getTotalCostPrice() {
        return totalCostPrice;
    }

    public void setTotalCostPrice(String totalCostPrice) {
        this.totalCostPrice = totalCostPrice;
    }

    public double getSoldPrice() {
        return soldPrice;
    }

    public void setSoldPrice(double soldPrice) {
        this.soldPrice = soldPrice;
    }

    public int getHoldQuantity() {
        return holdQuantity;
    }

    public void setHoldQuantity(int holdQuantity) {
        this.holdQuantity = holdQuantity;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public double getAppendDeposit() {
        return appendDeposit;
    }

    public void setAppendDeposit(double appendDeposit) {
        this.appendDeposit = appendDeposit;
    }

    public int getBonusAmount() {
        return bonusAmount;
    }

    public void setBonusAmount(int bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }
}
