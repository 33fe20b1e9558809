/*
 * Holds the fields of one push notification: a message type, a sound flag, several text parts and
 * a related id. It is a plain bean with no logic; every String stays null until set, and each
 * setter stores its argument as given.
 */
package com.brilenia.android.getui;

public class NotifyEntity {
    private String msgType;
    /**
     * A primitive, so it cannot be absent: a message that never sets it reads false.
     */
    private boolean needSound;
    private String ticker;
    private String title;
    private String content;
    private String subtext;
    /**
     * Kept as a String, so an id made of digits is stored as text and compared as text.
     */
    private String relationId;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public boolean isNeedSound() {
        return needSound;
    }

    public void setNeedSound(boolean needSound) {
        this.needSound = needSound;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }
}
