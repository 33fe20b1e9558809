package com.brilenia.android.exception;

/**
 * 全局配置文件
 */
public class AppConfig {
    /** 崩溃日志文件名相对路径  保存sd卡  */
    public static final String LOG_CRASH_FILE = "/crash.log";

    /** 日志输出文件路径(对包路径) 一般调试用的的日志  保存sd卡 */
    public static final String LOG_PATH = "/log";

}
