/*
 * Data holder for a level, its display name and content, as three text properties with
 * getter/setter pairs.
 */
package com.brilenia.android.entity;

public class AlreadyUpLeavelEntity {
    /**
     * Kept as text, so a level is compared as a string, not as a number.
     */
    private String level;//level_1 ~ level_5
    private String levelName;
    private String content;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
