/*
 * Drives the trading-session checks by shifting the JVM default time zone so local time reads the
 * wanted minute; @After restores it because the zone is process-wide. isStockTime holds for 9:30
 * to 11:30 and 13:00 to 15:00, isStockTime2 for 9:00 to 14:40, both ends included.
 */
package com.brilenia.android.utils;

import org.junit.After;
import org.junit.Test;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** 交易时段按设备时区判断: 把设备时区设成让"现在"落在给定时刻 (该分钟第 30 秒) */
public class TimeUtilsTest {

    private final TimeZone original = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(original);
    }

    private static void nowAt(int hour, int minute) {
        long day = 24 * 3600 * 1000L;
        // The extra 30 seconds keep the clock inside the minute while the check runs.
        long target = (hour * 3600 + minute * 60 + 30) * 1000L;
        // UTC offset that makes local time of day equal target, folded into 0 to day-1; at UTC
        // 01:00 a target of 09:30:30 gives 8h30m30s.
        long offset = ((target - System.currentTimeMillis() % day) % day + day) % day;
        // Keeps the offset within plus or minus twelve hours.
        if (offset >= day / 2) offset -= day;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    private static void assertWindow(boolean expected, int hour, int minute, boolean defer) {
        nowAt(hour, minute);
        assertEquals(hour + ":" + minute, expected, defer ? TimeUtils.isStockTime2() : TimeUtils.isStockTime());
    }

    @Test
    public void tradingSessionsAreMorningAndAfternoon() {
        assertWindow(false, 9, 29, false);
        assertWindow(true, 9, 30, false);
        assertWindow(true, 11, 30, false);
        assertWindow(false, 11, 31, false);
        assertWindow(false, 12, 59, false);
        assertWindow(true, 13, 0, false);
        assertWindow(true, 15, 0, false);
        assertWindow(false, 15, 1, false);
    }

    @Test
    public void deferWindowIsNineToFourteenForty() {
        assertWindow(false, 8, 59, true);
        assertWindow(true, 9, 0, true);
        assertWindow(true, 12, 0, true);
        assertWindow(true, 14, 40, true);
        assertWindow(false, 14, 41, true);
    }
}
