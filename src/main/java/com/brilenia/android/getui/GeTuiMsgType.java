package com.brilenia.android.getui;

/**
 * 推送消息的act标识
 */
public class GeTuiMsgType {
    /** 订阅发生变化 */
    public static final String SUBSCRIBE_STATUS = "1";
}
