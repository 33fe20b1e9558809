/*
 * Checks whether the current local time falls inside fixed daily trading windows by turning it
 * into minutes since midnight.
 */
package com.brilenia.android.utils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具; 交易时段按设备时区的当前时间判断, 是否交易日由服务端 (stock_isTradeDay) 决定
 */
public class TimeUtils {

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    /** 交易时间 (卖出、行情刷新): 9:30-11:30, 13:00-15:00, 含两端的整分钟 */
    public static boolean isStockTime() {
        int m = nowMinuteOfDay();
        // The bounds are 570..690 and 780..900 minutes. Comparison works on whole minutes, so
        // 15:00:59 still counts while 15:01 does not.
        return (m >= 9 * 60 + 30 && m <= 11 * 60 + 30) || (m >= 13 * 60 && m <= 15 * 60);
    }

    /** 申请递延的时段: 9:00-14:40, 含两端的整分钟 */
    public static boolean isStockTime2() {
        int m = nowMinuteOfDay();
        // Bounds are 540..880 minutes, 14:40 included.
        return m >= 9 * 60 && m <= 14 * 60 + 40;
    }

    private static int nowMinuteOfDay() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getNowMills());
        // HOUR_OF_DAY is the 0-23 clock, so 13:05 becomes 785.
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }
}
