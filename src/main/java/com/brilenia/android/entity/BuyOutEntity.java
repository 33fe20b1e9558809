/*
 * Carries a buy-out quote for one position as plain get/set properties with no logic. Most money
 * values come twice, as an int amount and a display string. The sample shows the int in
 * hundredths, so 150 pairs with "1.50元" and 57500 with "575.00元". Each setter writes only its own
 * field, so a caller who changes an amount must also reset its string, or the two will disagree.
 */
package com.brilenia.android.entity;

public class BuyOutEntity {

    /**
     * dealAmount : 150
     * dealAmountString : 1.50元
     * depositArrear : 0
     * depositArrearString : 0.00元
     * fullStockCode : 603150
     * returnedDeferFee : 20000
     * returnedDeferFeeString : 200.00元
     * stockCode :
     * stockName : 万顺股份
     * strategyId : 1706203852
     * totalDeposit : 57500
     * totalDepositString : 575.00元
     */

    private int dealAmount;
    /**
     * Preformatted text that is shown as is; the class never derives it from dealAmount.
     */
    private String dealAmountString;
    private int depositArrear;
    private String depositArrearString;
    /**
     * In the sample this field holds the code while stockCode is blank, so stockCode alone cannot
     * be relied on for the code.
     */
    private String fullStockCode;
    /**
     * Uses the same hundredths scale: 20000 pairs with "200.00元".
     */
    private int returnedDeferFee;
    private String returnedDeferFeeString;
    private String stockCode;
    private String stockName;
    /**
     * Kept as text even though the sample is all digits, so it can never overflow an int and must
     * be compared with equals.
     */
    private String strategyId;
    private int totalDeposit;
    private String totalDepositString;

    /**
     * Returns 0 when never set, which looks the same as a real zero amount.
     */
    public int getDealAmount() {
        return dealAmount;
    }

    public void setDealAmount(int dealAmount) {
        this.dealAmount = dealAmount;
    }

    public String getDealAmountString() {
        return dealAmountString;
    }

    public void setDealAmountString(String dealAmountString) {
        this.dealAmountString = dealAmountString;
    }

    public int getDepositArrear() {
        return depositArrear;
    }

    public void setDepositArrear(int depositArrear) {
        this.depositArrear = depositArrear;
    }

    public String getDepositArrearString() {
        return depositArrearString;
    }

    public void setDepositArrearString(String depositArrearString) {
        this.depositArrearString = depositArrearString;
    }

    public String getFullStockCode() {
        return fullStockCode;
    }

    public void setFullStockCode(String fullStockCode) {
        this.fullStockCode = fullStockCode;
    }

    public int getReturnedDeferFee() {
        return returnedDeferFee;
    }

    public void setReturnedDeferFee(int returnedDeferFee) {
        this.returnedDeferFee = returnedDeferFee;
    }

    public String getReturnedDeferFeeString() {
        return returnedDeferFeeString;
    }

    public void setReturnedDeferFeeString(String returnedDeferFeeString) {
        this.returnedDeferFeeString = returnedDeferFeeString;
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

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public int getTotalDeposit() {
        return totalDeposit;
    }

    public void setTotalDeposit(int totalDeposit) {
        this.totalDeposit = totalDeposit;
    }

    public String getTotalDepositString() {
        return totalDepositString;
    }

    public void setTotalDepositString(String totalDepositString) {
        this.totalDepositString = totalDepositString;
    }
}
