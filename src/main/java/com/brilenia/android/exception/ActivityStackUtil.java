/*
 * Eager singleton whose exit() kills the current process by its own pid, so no code after that
 * call runs.
 */
package com.brilenia.android.exception;

/**
 * 退出应用 (崩溃处理的最后一步)
 */
public class ActivityStackUtil {

    private static final ActivityStackUtil INSTANCE = new ActivityStackUtil();

    private ActivityStackUtil() {
    }

    public static ActivityStackUtil getInstance() {
        return INSTANCE;
    }

    /** 结束本进程, 其中的界面随之关闭 */
    public void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
