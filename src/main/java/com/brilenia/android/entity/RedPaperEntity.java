/*
 * Holds one bonus voucher as plain properties: amount, title, margin limit, status, id, and a
 * start and an end date. Each date is stored both as a number and as display text. The two forms
 * are set separately, so they agree only if the caller keeps them in step.
 */
package com.brilenia.android.entity;

public class RedPaperEntity {

    /**
     * A double here while endDate is a long; convert both to one type before comparing them.
     */
    private double beginDate;
    private String beginDateString;
    private int bonusAmount;
    private String bonusTitle;
    private long endDate;
    private String endDateString;
    private double marginLimit;
    /**
     * Starts as "" rather than null, so getStatus needs no null check unless setStatus(null) is
     * called.
     */
    private String status = "";
    private String userBonusId;

    public double getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(double beginDate) {
        this.beginDate = beginDate;
    }

    public String getBeginDateString() {
        return beginDateString;
    }

    public void setBeginDateString(String beginDateString) {
        this.beginDateString = beginDateString;
    }

    public int getBonusAmount() {
        return bonusAmount;
    }

    public void setBonusAmount(int bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public String getBonusTitle() {
        return bonusTitle;
    }

    public void setBonusTitle(String bonusTitle) {
        this.bonusTitle = bonusTitle;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getEndDateString() {
        return endDateString;
    }

    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    public double getMarginLimit() {
        return marginLimit;
    }

    public void setMarginLimit(double marginLimit) {
        this.marginLimit = marginLimit;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserBonusId() {
        return userBonusId;
    }

    public void setUserBonusId(String userBonusId) {
        this.userBonusId = userBonusId;
    }
}
