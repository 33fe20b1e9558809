package com.brilenia.android.utils;

import android.app.Application;

/**
 * 工具类的全局 Application, 由 MyApplication.onCreate 初始化
 */
public class Utils {

    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    /** init 之前为 null */
    public static Application getApp() {
        return sApp;
    }
}
