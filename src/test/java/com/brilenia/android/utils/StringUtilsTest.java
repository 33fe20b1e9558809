/*
 * Pins StringUtils formatting and URL parsing: money rounds to two places half up without
 * grouping, moneyCutOut truncates, and the URL helpers take the last path segment with or without
 * its query.
 */
package com.brilenia.android.utils;

import android.support.v4.util.ArrayMap;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** 金额显示与 H5 链接的解析 */
public class StringUtilsTest {

    @Test
    public void moneyHasTwoDecimalsRoundedAndNoGrouping() {
        // 提现"全部"把结果填回输入框, 须能再读成数字
        assertEquals("12345.68", StringUtils.money(12345.675));
        assertEquals("1.01", StringUtils.money(1.005));
        // -0.499 rounds to -0.50, so the sign stays when the rounded value is not zero.
        assertEquals("-0.50", StringUtils.money(-0.499));
        // 手续费为 0 时与 "0.00" 比较后隐藏
        assertEquals("0.00", StringUtils.money(-0.001));
        // Empty text gives 0.00, a numeric string is padded to two places, and a non-number such
        // as -- passes through unchanged.
        assertEquals("0.00", StringUtils.money(""));
        assertEquals("3.10", StringUtils.money("3.1"));
        assertEquals("--", StringUtils.money("--"));
    }

    @Test
    public void moneyCutOutTruncates() {
        assertEquals("1.23", StringUtils.moneyCutOut(1.239));
        assertEquals("-1.23", StringUtils.moneyCutOut(-1.239));
        assertEquals("-100.50", StringUtils.moneyCutOut("-100.5"));
        assertEquals("0.00", StringUtils.moneyCutOut(""));
    }

    @Test
    public void urlTailAndQuery() {
        String url = "http://www.app.example/h5/rankList/createStock?stockId=600000&followStrategyId=7&followStrategyType=T1";
        assertEquals("createStock", StringUtils.urlEnd(url));
        assertEquals("createStock?stockId=600000&followStrategyId=7&followStrategyType=T1", StringUtils.realUrlEnd(url));
        assertEquals("goBackLastWebview", StringUtils.realUrlEnd("http://www.app.example/h5/goBackLastWebview"));
        ArrayMap<String, Object> params = StringUtils.urlToParam(url);
        assertEquals("600000", params.get("stockId"));
        assertEquals("7", params.get("followStrategyId"));
        assertEquals("T1", params.get("followStrategyType"));
        // A URL with no query yields an empty map rather than null.
        assertEquals(0, StringUtils.urlToParam("http://www.app.example/h5/searchStock").size());
    }
}
