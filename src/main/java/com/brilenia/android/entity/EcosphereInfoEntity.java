/*
 * Holds five text properties with plain get/set access: invited-user count, earning, user
 * property, level and level name. Counts and levels are Strings, not numbers, so callers must
 * parse them before comparing or adding, and each getter returns null until its setter runs.
 */
package com.brilenia.android.entity;

public class EcosphereInfoEntity {
    private String invitedUserNumbers;
    private String myEarning;
    private String userProperty;

    private String level;
    private String levelName;

    public String getInvitedUserNumbers() {
        return invitedUserNumbers;
    }

    public void setInvitedUserNumbers(String invitedUserNumbers) {
        this.invitedUserNumbers = invitedUserNumbers;
    }

    public String getMyEarning() {
        return myEarning;
    }

    public void setMyEarning(String myEarning) {
        this.myEarning = myEarning;
    }

    public String getUserProperty() {
        return userProperty;
    }

    public void setUserProperty(String userProperty) {
        this.userProperty = userProperty;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }
}
