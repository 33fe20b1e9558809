/*
 * Holds the settlement record for one finished trade as plain get/set properties with no logic. It
 * covers trade, strategy and stock identifiers; buy and sell prices, times and quantity; deposits
 * and their returns; each fee and tax; profit figures; bonus amounts; and status codes. Money
 * values are doubles and times are text, and several status codes are Strings even where the
 * sample shows digits. No method derives one value from another, so totals such as tradeCostFee or
 * rebackAmount hold only what was set.
 */
package com.brilenia.android.entity;

public class SettledDetailEntity {


    /**
     * buyOutTime :
     * buyOut : 1
     * deposit : 100000
     * appendDeposit : 0
     * buyPrice : 4.41
     * buyTime : 2017-10-27 10:16:40
     * deferDays : 1
     * deferFee : 0
     * depositReturn : 0
     * holdType : 0
     * lossDeduct : 25000
     * originDeposit : 0
     * profitLoss : 0
     * profitShare : 0
     * rebackAmount : 3600
     * servFee : 90
     * soldPrice : 0;
     * buyCommission:5.00,
     * soldCommission:5.00,
     * buyTransferFee:0.052,
     * soldTransferFee:0.052,
     * stampDuty:0.5,
     * poundage:0,
     * soldTime : 2017-10-28 09:59:00
     * soldType : 6
     * stockCode : 603677
     * stockFullCode : 603677
     * stockName : 奇精机械
     * strategyId : 1710271016
     * strategyStatus : 6
     * tradeCostFee : 403.11
     * tradeId : T1710271016552281
     * tradeQuantity : 1000
     * bonusAmount : 500
     * bonusAmountReturn : 500
     * bonusLossDeduct : 0
     * profitCommission : 0
     * p2pFlag : true
     */

    private double bonusAmount;
    /**
     * Together with bonusAmount and bonusLossDeduct this makes up the bonus figures; the sample
     * has 500 given, 500 returned and 0 deducted.
     */
    private double bonusAmountReturn;
    private double bonusLossDeduct;
    /**
     * A boolean whose accessor is isP2pFlag, following the JavaBeans rule for booleans, so
     * bean-based tools name the property p2pFlag.
     */
    private boolean p2pFlag;
    private double profitCommission;
    /**
     * Blank in the sample; as text it may be empty rather than null, so check for both.
     */
    private String buyOutTime;
    /**
     * An int marker; the sample has 1, and the class accepts any value.
     */
    private int buyOut;
    private double deposit;
    private double appendDeposit;
    /**
     * A double, so prices such as 4.41 carry a small binary error; round to two places before
     * display.
     */
    private double buyPrice;
    private double buyCommission;
    /**
     * Holds fractions such as 0.052, which are finer than cent precision.
     */
    private double  buyTransferFee;
    private double soldCommission;
    private double  soldTransferFee;
    private double stampDuty;
    private double poundage;
    private String buyTime;
    /**
     * Whole days as an int, 1 in the sample.
     */
    private int deferDays;
    private double deferFee;
    private double depositReturn;
    /**
     * Text even though the sample shows 0, so test against "0" with equals, not the number 0.
     */
    private String holdType;
    private double lossDeduct;
    private double originDeposit;
    /**
     * A signed double, so a loss can be stored below zero; the sample has 0.
     */
    private double profitLoss;
    private double profitShare;
    private double rebackAmount;
    private double servFee;
    /**
     * Reads 0.0 when unset, the same as the sample's 0, so 0 alone cannot tell a set zero from a
     * missing value.
     */
    private double soldPrice;
    private String soldTime;
    /**
     * Like strategyStatus, a code held as text; the sample's 6 must be matched as "6".
     */
    private String soldType;
    private String stockCode;
    /**
     * The sample holds the same digits as stockCode; the two are stored separately and never
     * cross-checked.
     */
    private String stockFullCode;
    private String stockName;
    /**
     * Digits only in the sample but a String, so it cannot overflow an int and must be compared
     * with equals.
     */
    private String strategyId;
    private String strategyStatus;
    /**
     * Stored as given: 1000 shares at 4.41 make 4410, and nothing here relates that figure to this
     * fee of 403.11.
     */
    private double tradeCostFee;
    private String tradeId;
    /**
     * An int share count, 1000 in the sample.
     */
    private int tradeQuantity;

    public String getBuyOutTime() {
        return buyOutTime;
    }

    public void setBuyOutTime(String buyOutTime) {
        this.buyOutTime = buyOutTime;
    }

    public int getBuyOut() {
        return buyOut;
    }

    public void setBuyOut(int buyOut) {
        this.buyOut = buyOut;
    }

    public double getDeposit() {
        return deposit;
    }

    /**
     * Stores the amount as given; appendDeposit and originDeposit are separate fields that are
     * never added into this one.
     */
    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public double getAppendDeposit() {
        return appendDeposit;
    }

    public void setAppendDeposit(double appendDeposit) {
        this.appendDeposit = appendDeposit;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public int getDeferDays() {
        return deferDays;
    }

    public void setDeferDays(int deferDays) {
        this.deferDays = deferDays;
    }

    public double getDeferFee() {
        return deferFee;
    }

    public void setDeferFee(double deferFee) {
        this.deferFee = deferFee;
    }

    public double getDepositReturn() {
        return depositReturn;
    }

    public void setDepositReturn(double depositReturn) {
        this.depositReturn = depositReturn;
    }

    public String getHoldType() {
        return holdType;
    }

    public void setHoldType(String holdType) {
        this.holdType = holdType;
    }

    public double getLossDeduct() {
        return lossDeduct;
    }

    public void setLossDeduct(double lossDeduct) {
        this.lossDeduct = lossDeduct;
    }

    public double getOriginDeposit() {
        return originDeposit;
    }

    public void setOriginDeposit(double originDeposit) {
        this.originDeposit = originDeposit;
    }

    public double getProfitLoss() {
        return profitLoss;
    }

    public void setProfitLoss(double profitLoss) {
        this.profitLoss = profitLoss;
    }

    public double getProfitShare() {
        return profitShare;
    }

    public void setProfitShare(double profitShare) {
        this.profitShare = profitShare;
    }

    public double getRebackAmount() {
        return rebackAmount;
    }

    public void setRebackAmount(double rebackAmount) {
        this.rebackAmount = rebackAmount;
    }

    public double getServFee() {
        return servFee;
    }

    public void setServFee(double servFee) {
        this.servFee = servFee;
    }

    public double getSoldPrice() {
        return soldPrice;
    }

    public void setSoldPrice(double soldPrice) {
        this.soldPrice = soldPrice;
    }

    /**
     * Buy and sell commissions and transfer fees come in matching pairs; no method in the class
     * sums them.
     */
    public double getBuyCommission() {
        return buyCommission;
    }

    public void setBuyCommission(double buyCommission) {
        this.buyCommission = buyCommission;
    }

    public double getSoldCommission() {
        return soldCommission;
    }

    public void setSoldCommission(double soldCommission) {
        this.soldCommission = soldCommission;
    }

    public double getBuyTransferFee() {
        return buyTransferFee;
    }

    public void setBuyTransferFee(double buyTransferFee) {
        this.buyTransferFee = buyTransferFee;
    }

    public double getSoldTransferFee() {
        return soldTransferFee;
    }

    public void setSoldTransferFee(double soldTransferFee) {
        this.soldTransferFee = soldTransferFee;
    }

    public double getStampDuty() {
        return stampDuty;
    }

    public void setStampDuty(double stampDuty) {
        this.stampDuty = stampDuty;
    }

    public double getPoundage() {
        return poundage;
    }

    public void setPoundage(double poundage) {
        this.poundage = poundage;
    }

    public String getSoldTime() {
        return soldTime;
    }

    public void setSoldTime(String soldTime) {
        this.soldTime = soldTime;
    }

    public String getSoldType() {
        return soldType;
    }

    public void setSoldType(String soldType) {
        this.soldType = soldType;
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

    public double getTradeCostFee() {
        return tradeCostFee;
    }

    public void setTradeCostFee(double tradeCostFee) {
        this.tradeCostFee = tradeCostFee;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public int getTradeQuantity() {
        return tradeQuantity;
    }

    public void setTradeQuantity(int tradeQuantity) {
        this.tradeQuantity = tradeQuantity;
    }

    public double getBonusAmount() {
        return bonusAmount;
    }

    /**
     * Setters take any double, negative values included, with no check.
     */
    public void setBonusAmount(double bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public double getBonusAmountReturn() {
        return bonusAmountReturn;
    }

    public void setBonusAmountReturn(double bonusAmountReturn) {
        this.bonusAmountReturn = bonusAmountReturn;
    }

    public double getBonusLossDeduct() {
        return bonusLossDeduct;
    }

    public void setBonusLossDeduct(double bonusLossDeduct) {
        this.bonusLossDeduct = bonusLossDeduct;
    }

    public double getProfitCommission() {
        return profitCommission;
    }

    public void setProfitCommission(double profitCommission) {
        this.profitCommission = profitCommission;
    }

    /**
     * A boolean getter with the is prefix; it returns false when never set.
     */
    public boolean isP2pFlag() {
        return p2pFlag;
    }

    public void setP2pFlag(boolean p2pFlag) {
        this.p2pFlag = p2pFlag;
    }
}
