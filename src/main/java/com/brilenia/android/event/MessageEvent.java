package com.brilenia.android.event;

/**
 * EventBus 消息: type 取 MessageEventType 中的值, msg 为附带的文字
 */
public class MessageEvent {

    private int type;
    private String msg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
