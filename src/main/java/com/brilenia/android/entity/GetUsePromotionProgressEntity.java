/*
 * Holds a user's level progress as plain properties. Each current value (own deposit, invited
 * users, invited deposit, level and level name) has a matching next value. All are Strings except
 * isMaxLevel, so a progress ratio needs both sides parsed first, and nothing here checks that a
 * next value exceeds its current one.
 */
package com.brilenia.android.entity;

public class GetUsePromotionProgressEntity {
    /**
     * Text, like its partner nextMyselfDeposit; for example, "500" against "1000" must be parsed
     * as numbers to give 0.5.
     */
    private String myselfDeposit;
    /**
     * Stored as given; no format is checked.
     */
    private String headImage;
    private String invitedUserNumbers;
    private String nextMyselfDeposit;
    private String invitedDeposit;
    private String nextInvitedUserNumbers;
    private String currentLevel;
    private String currentLevelName;
    private String nextLevelName;
    private String nextLevel;
    /**
     * Paired with invitedDeposit; neither setter touches the other field.
     */
    private String nextInvitedDeposit;
    private String vcType;
    /**
     * An int flag that reads 0 when never set. The class does not clear the next fields when it is
     * nonzero, so they keep whatever was assigned.
     */
    private int isMaxLevel;

    /**
     * Returns the raw int; callers decide which values mean the top level.
     */
    public int getIsMaxLevel() {
        return isMaxLevel;
    }

    public void setIsMaxLevel(int isMaxLevel) {
        this.isMaxLevel = isMaxLevel;
    }

    public String getVcType() {
        return this.vcType;
    }

    public void setVcType(String vcType) {
        this.vcType = vcType;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getMyselfDeposit() {
        return this.myselfDeposit;
    }

    public void setMyselfDeposit(String myselfDeposit) {
        this.myselfDeposit = myselfDeposit;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(String currentLevel) {
        this.currentLevel = currentLevel;
    }

    public String getCurrentLevelName() {
        return currentLevelName;
    }

    public void setCurrentLevelName(String currentLevelName) {
        this.currentLevelName = currentLevelName;
    }

    public String getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(String nextLevel) {
        this.nextLevel = nextLevel;
    }

    public String getNextLevelName() {
        return nextLevelName;
    }

    public void setNextLevelName(String nextLevelName) {
        this.nextLevelName = nextLevelName;
    }

    public String getInvitedUserNumbers() {
        return invitedUserNumbers;
    }

    public void setInvitedUserNumbers(String invitedUserNumbers) {
        this.invitedUserNumbers = invitedUserNumbers;
    }

    public String getNextInvitedUserNumbers() {
        return nextInvitedUserNumbers;
    }

    public void setNextInvitedUserNumbers(String nextInvitedUserNumbers) {
        this.nextInvitedUserNumbers = nextInvitedUserNumbers;
    }

    public String getInvitedDeposit() {
        return invitedDeposit;
    }

    public void setInvitedDeposit(String invitedDeposit) {
        this.invitedDeposit = invitedDeposit;
    }

    public String getNextInvitedDeposit() {
        return nextInvitedDeposit;
    }

    public void setNextInvitedDeposit(String nextInvitedDeposit) {
        this.nextInvitedDeposit = nextInvitedDeposit;
    }

    public String getNextMyselfDeposit() {
        return this.nextMyselfDeposit;
    }

    public void setNextMyselfDeposit(String nextMyselfDeposit) {
        this.nextMyselfDeposit = nextMyselfDeposit;
    }
}
