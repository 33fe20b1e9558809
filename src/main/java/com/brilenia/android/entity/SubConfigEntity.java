/*
 * Holds the message pull period in seconds as an int, which reads 0 when never set.
 */
package com.brilenia.android.entity;

public class SubConfigEntity {
    private int msgPullPeriod;//消息拉取周期（秒）

    public int getMsgPullPeriod() {
        return msgPullPeriod;
    }

    public void setMsgPullPeriod(int msgPullPeriod) {
        this.msgPullPeriod = msgPullPeriod;
    }
}
