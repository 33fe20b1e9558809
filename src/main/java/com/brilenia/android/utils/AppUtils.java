/*
 * Gets the app's version name through the application context and ends the app by killing its own
 * process.
 */
package com.brilenia.android.utils;

/**
 * 应用信息与退出
 */
public class AppUtils {

    /** 本应用的 versionName, 取不到时为 "" */
    public static String getAppVersionName() {
        return AndroidUtil.getAppVersion(Utils.getApp());
    }

    /** 结束进程, 下次启动从头开始 */
    public static void exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
