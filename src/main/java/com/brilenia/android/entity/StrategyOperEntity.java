/*
 * Groups hangQuantity, dmCapital, deposit, holdType, strategyId and fee for one strategy operation
 * request, only storing and returning them. Unlike several other entities it is neither
 * Serializable nor Parcelable.
 */
package com.brilenia.android.entity;

/**
 * 托管操作请求BO
 */

public class StrategyOperEntity {

    private int hangQuantity;//挂出数量
    private double dmCapital;//托管资金
    private double deposit;//保证金率
    /**
     * holdType is an int here, while the other entities keep hold type as a String, so values must
     * be converted when copied between them.
     */
    private int holdType;//持仓类型
    private String strategyId;//托管ID
    private double fee;//费用
    public int getHangQuantity() {
        return hangQuantity;
    }

    public void setHangQuantity(int hangQuantity) {
        this.hangQuantity = hangQuantity;
    }

    public double getDmCapital() {
        return dmCapital;
    }

    public void setDmCapital(double dmCapital) {
        this.dmCapital = dmCapital;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public int getHoldType() {
        return holdType;
    }

    public void setHoldType(int holdType) {
        this.holdType = holdType;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

}
