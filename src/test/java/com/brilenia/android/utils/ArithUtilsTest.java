/*
 * Pins ArithUtils rounding: scale rounds halves away from zero on the decimal value, scale2
 * truncates toward zero, and div rounds a quotient to the requested number of places.
 */
package com.brilenia.android.utils;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;

/** 价格、止盈止损、盘口的舍入 */
public class ArithUtilsTest {

    @Test
    public void scaleRoundsHalfUpOnDecimalValue() {
        // 1.005 的二进制值略小于 1.005, 按十进制仍应进位
        assertEquals(1.01, ArithUtils.scale(1.005), 0);
        assertEquals(2.34, ArithUtils.scale(2.344), 0);
        assertEquals(-1.01, ArithUtils.scale(-1.005), 0);
        // 止盈止损百分比: 截掉多余位
        assertEquals(1.23, ArithUtils.scale2(1.239), 0);
        assertEquals(-1.23, ArithUtils.scale2(-1.239), 0);
    }

    @Test
    public void divRoundsToRequestedScale() {
        // 涨停价: 昨收 9.87 x 1.1
        assertEquals(10.86, ArithUtils.div(9.87 * 1.1, 1, 2), 0);
        assertEquals(2.5, ArithUtils.div(25000L, 10000.00, 2), 0);
        // 盘口: 股数换成手, 第四个参数为舍入方式
        assertEquals(124, (int) ArithUtils.div("12350", "100", 0, BigDecimal.ROUND_HALF_UP));
        // The literal 4 equals BigDecimal.ROUND_HALF_UP, so 123.49 lots rounds down to 123.
        assertEquals(123, (int) ArithUtils.div("12349", "100", 0, 4));
    }
}
