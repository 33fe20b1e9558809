/*
 * Holds bonus and invitation settings as plain get/set properties with no logic. On/off and lock
 * values are ints, while rates and linked ids are Strings, alongside day and amount counts. Every
 * int reads 0 until set and every String reads null, so a setting that was never filled in looks
 * like 0.
 */
package com.brilenia.android.entity;

public class GetBonusSignEntity {
    /**
     * Held as text, like grandBonusId, so ids must be compared with equals rather than ==.
     */
    private String parentBonusId;
    /**
     * An int, not a boolean, so any number can be stored; the class does not restrict it to 0 or
     * 1.
     */
    private int bonusSwitch;
    private int invitedAccumulatedDeposit;
    private int invitationBonus;
    /**
     * A rate kept as text; parse it before use, and expect null when it is unset.
     */
    private String profitRate;
    private int profitRateSwitch;
    private String grandBonusId;
    private int invitationSwitch;
    /**
     * No bound is checked, so zero or negative values are stored as given.
     */
    private int intervalDays;
    /**
     * The lock and switch values, such as bonusRateLock and bonusRateSwitch, are independent
     * fields; setting one never changes another.
     */
    private int bonusLock;
    private String bonusRate;
    private int bonusRateLock;
    private int bonusRateSwitch;

    public int getBonusLock() {
        return this.bonusLock;
    }

    public int getBonusRateLock() {
        return this.bonusRateLock;
    }

    public void setBonusRateLock(int bonusRateLock) {
        this.bonusRateLock = bonusRateLock;
    }

    public void setBonusLock(int bonusLock) {
        this.bonusLock = bonusLock;
    }

    public String getBonusRate() {
        return this.bonusRate;
    }

    public void setBonusRate(String bonusRate) {
        this.bonusRate = bonusRate;
    }

    public int getBonusRateSwitch() {
        return this.bonusRateSwitch;
    }

    public void setBonusRateSwitch(int bonusRateSwitch) {
        this.bonusRateSwitch = bonusRateSwitch;
    }

    public String getParentBonusId() {
        return parentBonusId;
    }

    public void setParentBonusId(String parentBonusId) {
        this.parentBonusId = parentBonusId;
    }

    public int getBonusSwitch() {
        return this.bonusSwitch;
    }

    public void setBonusSwitch(int bonusSwitch) {
        this.bonusSwitch = bonusSwitch;
    }

    public int getInvitedAccumulatedDeposit() {
        return this.invitedAccumulatedDeposit;
    }

    public void setInvitedAccumulatedDeposit(int invitedAccumulatedDeposit) {
        this.invitedAccumulatedDeposit = invitedAccumulatedDeposit;
    }

    public int getInvitationBonus() {
        return this.invitationBonus;
    }

    public void setInvitationBonus(int invitationBonus) {
        this.invitationBonus = invitationBonus;
    }

    public String getProfitRate() {
        return this.profitRate;
    }

    public void setProfitRate(String profitRate) {
        this.profitRate = profitRate;
    }

    public int getProfitRateSwitch() {
        return this.profitRateSwitch;
    }

    public void setProfitRateSwitch(int profitRateSwitch) {
        this.profitRateSwitch = profitRateSwitch;
    }

    public String getGrandBonusId() {
        return this.grandBonusId;
    }

    public void setGrandBonusId(String grandBonusId) {
        this.grandBonusId = grandBonusId;
    }

    public int getInvitationSwitch() {
        return invitationSwitch;
    }

    public void setInvitationSwitch(int invitationSwitch) {
        this.invitationSwitch = invitationSwitch;
    }

    public int getIntervalDays() {
        return intervalDays;
    }

    public void setIntervalDays(int intervalDays) {
        this.intervalDays = intervalDays;
    }
}
