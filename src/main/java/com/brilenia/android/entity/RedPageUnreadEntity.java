/*
 * Unread red packet state: a view flag and a count of usable red packets, both as text.
 */
package com.brilenia.android.entity;

public class RedPageUnreadEntity {
    private String viewFlag;//"-1"：没有未读红包
    /**
     * A count kept as text, so parse it before any arithmetic.
     */
    private String bonusNumber;//可用红包数

    public String getViewFlag() {
        return viewFlag;
    }

    public void setViewFlag(String viewFlag) {
        this.viewFlag = viewFlag;
    }

    public String getBonusNumber() {
        return bonusNumber;
    }

    public void setBonusNumber(String bonusNumber) {
        this.bonusNumber = bonusNumber;
    }
}
