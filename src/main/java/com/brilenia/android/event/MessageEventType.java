package com.brilenia.android.event;

/**
 * 消息事件,type类型
 */
public class MessageEventType {
    /** 关闭界面 */
    public static final int FINISH_ACTIVITY = 1;
    /** 返回到主界面 */
    public static final int TO_MAIN = 2;
    /** 登录 */
    public static final int LOGIN = 1001;
    /** 退出登录 */
    public static final int LOGOUT = 1002;
    /** 改变 我的评论 数据 */
    public static final int FRESH_PL = 2001;
    /** 订阅记录状态发生变化 */
    public static final int SUBSCRIBE_STATUS = 2002;
    /** 改变mine中"资金流水"的数据 */
    public static final int CHANGE_CAPITAIL_FLOW = 4001;
    /** 我要投，页面跳转 */
    public static final int CHANGE_TAB_INDEX_3 = 3003;
}
