package com.brilenia.android.event;

/**
 * 事件类型常量
 */
public class EventTypeConfig {
    /** 关闭界面 */
    public static final int FINISH_ACTIVITY = 1;
    /** 关闭界面,不是主界面 */
    public static final int FINISH_ACTIVITY_NOT_MAIN = 2;

}
