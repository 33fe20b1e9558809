/*
 * Login result holding the session id and the user id, both as text, with getter/setter pairs.
 */
package com.brilenia.android.entity;

public class UserEntity {
    private String sid;//会话id
    /**
     * Text, so ids with leading zeros or many digits are kept exactly as received.
     */
    private String userId;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
