/*
 * Carries the state of one held position under a strategy. This covers dates, buy and cost prices,
 * deposit figures, quantity, current price, stop-loss and stop-profit prices and status flags. It
 * also holds corporate-action details such as ex-dates, share transfer, allotment and dividend
 * values. It is a plain Serializable holder with nothing that computes or validates, so every
 * value is whatever a setter or deserializer put in. Several flags and amounts are strings while
 * others are numbers, so readers must parse or compare the strings themselves.
 */
package com.brilenia.android.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field set changes the computed one, and
 * previously serialized copies no longer match.
 */
public class StrategyDetailHoldingEntity implements Serializable {
    /**
     * Date fields such as arriveDate, buyDate, buyOut, buyOutTime and excludeDate are kept as raw
     * strings; no format is parsed or checked here.
     */
    private String arriveDate; //到账日期
    private String buyDate;//买入日期
    private String buyOut;//买出日期
    private double buyPrice;//均价
    private double costPrice;//成本价
    /**
     * deferSign, isNew and isSuspended are strings rather than booleans, and no values for them
     * are defined here. Any check must compare against the exact strings stored.
     */
    private String deferSign;//期限预警标记
    /**
     * deposit and appendDeposit are independent doubles; nothing here ties one to the other.
     */
    private double deposit;//保证金率
    private double appendDeposit;//追加保证金
    private int holdQuantity;//持仓数量
    private String holdType;//持仓类型
    private String isNew;//是否新股
    private String isSuspended;//是否停牌
    private double nowPrice;//即时价格
    private String stockFullCode;//股票全编码
    private String stockName;//股票简称
    /**
     * stopLossPrice and stopProfitPrice are stored independently of nowPrice and costPrice. No
     * check keeps stop-loss below, or stop-profit above, any other price.
     */
    private double stopLossPrice;//止损价格
    private double stopProfitPrice;//止盈价格
    private String strategyId;//托管id
    private String strategyStatus;//托管状态
    private String tradeId;
    //调公告
    private String excludeDate;//除权除息日期
    private String transferRatio;//送股比例
    private String excludeReminder;//调公告提示文案_除权公告
    private String issueRatio;
    private String allotmentPrice;//配股价格
    private String allotmentRatio;//配股比例
    private String baseRight;//税前
    private String dividend;//分红
    /**
     * excludeFlag defaults to false like any boolean field, but offeringFlag is initialised to
     * true. An object whose offering flag is never set therefore reports true.
     */
    private boolean excludeFlag;//调公告标志
    private boolean offeringFlag = true;

    private String buyOutTime;//买出时间

    /**
     * stopProfitEditable is an int with no values defined here; callers decide which numbers mean
     * editable.
     */
    private int stopProfitEditable;

    public String getBuyOutTime() {
        return buyOutTime;
    }

    public void setBuyOutTime(String buyOutTime) {
        this.buyOutTime = buyOutTime;
    }

    /**
     * bonusAmount is an int, so it can only hold whole numbers.
     */
    private int bonusAmount;

    public int getStopProfitEditable() {
        return stopProfitEditable;
    }

    public void setStopProfitEditable(int stopProfitEditable) {
        this.stopProfitEditable = stopProfitEditable;
    }

    /**
     * totalCostPrice is a String while costPrice is a double. The two are stored separately, and
     * nothing here keeps them consistent.
     */
    public String getTotalCostPrice() {
        return totalCostPrice;
    }

    public void setTotalCostPrice(String totalCostPrice) {
        this.totalCostPrice = totalCostPrice;
    }

    private String totalCostPrice;


    public boolean isOfferingFlag() {
        return offeringFlag;
    }

    public void setOfferingFlag(boolean offeringFlag) {
        this.offeringFlag = offeringFlag;
    }

    public String getExcludeDate() {
        return excludeDate;
    }

    public void setExcludeDate(String excludeDate) {
        this.excludeDate = excludeDate;
    }

    public String getTransferRatio() {
        return transferRatio;
    }

    public void setTransferRatio(String transferRatio) {
        this.transferRatio = transferRatio;
    }

    public String getExcludeReminder() {
        return excludeReminder;
    }

    public void setExcludeReminder(String excludeReminder) {
        this.excludeReminder = excludeReminder;
    }

    public String getIssueRatio() {
        return issueRatio;
    }

    public void setIssueRatio(String issueRatio) {
        this.issueRatio = issueRatio;
    }

    public String getAllotmentPrice() {
        return allotmentPrice;
    }

    public void setAllotmentPrice(String allotmentPrice) {
        this.allotmentPrice = allotmentPrice;
    }

    public String getAllotmentRatio() {
        return allotmentRatio;
    }

    public void setAllotmentRatio(String allotmentRatio) {
        this.allotmentRatio = allotmentRatio;
    }

    public String getBaseRight() {
        return baseRight;
    }

    public void setBaseRight(String baseRight) {
        this.baseRight = baseRight;
    }

    public String getDividend() {
        return dividend;
    }

    public void setDividend(String dividend) {
        this.dividend = dividend;
    }

    public boolean isExcludeFlag() {
        return excludeFlag;
    }

    public void setExcludeFlag(boolean excludeFlag) {
        this.excludeFlag = excludeFlag;
    }

    public String getAutoDepositSign() {
        return autoDepositSign;
    }

    public void setAutoDepositSign(String autoDepositSign) {
        this.autoDepositSign = autoDepositSign;
    }

    /**
     * Starts as the empty string, so the getter returns an empty string rather than null until a
     * value is set. It returns null only if null is passed to the setter.
     */
    private String autoDepositSign = "";//自动补交保证金Y/N

    public String getArriveDate() {
        return arriveDate;
    }

    public void setArriveDate(String arriveDate) {
        this.arriveDate = arriveDate;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public String getBuyOut() {
        return buyOut;
    }

    public void setBuyOut(String buyOut) {
        this.buyOut = buyOut;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public String getDeferSign() {
        return deferSign;
    }

    public void setDeferSign(String deferSign) {
        this.deferSign = deferSign;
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

    public int getHoldQuantity() {
        return holdQuantity;
    }

    public void setHoldQuantity(int holdQuantity) {
        this.holdQuantity = holdQuantity;
    }

    public String getHoldType() {
        return holdType;
    }

    public void setHoldType(String holdType) {
        this.holdType = holdType;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getIsSuspended() {
        return isSuspended;
    }

    public void setIsSuspended(String isSuspended) {
        this.isSuspended = isSuspended;
    }

    public double getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(double nowPrice) {
        this.nowPrice = nowPrice;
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

    public double getStopLossPrice() {
        return stopLossPrice;
    }

    public void setStopLossPrice(double stopLossPrice) {
        this.stopLossPrice = stopLossPrice;
    }

    public double getStopProfitPrice() {
        return stopProfitPrice;
    }

    public void setStopProfitPrice(double stopProfitPrice) {
        this.stopProfitPrice = stopProfitPrice;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getStrategyStatus() {
        return strategyStatus;
    }

    public void setStrategyStatus(String strategyStatus) {
        this.strategyStatus = strategyStatus;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public int getBonusAmount() {
        return bonusAmount;
    }

    public void setBonusAmount(int bonusAmount) {
        this.bonusAmount = bonusAmount;
    }
}
