/*
 * Picks rise or fall colours from a number's sign. The TextView forms set the colour directly, and
 * the String-returning form gives a hex colour for HTML font tags.
 */
package com.brilenia.android.utils;

import android.widget.TextView;

/**
 * 涨跌颜色: 涨、盈利为红, 跌、亏损为绿, 持平为深灰 (同 colors.xml 的 red / green / color_33)
 */
public class TextViewUtils {

    private static final int RED = 0xFFFA3E3E;
    private static final int GREEN = 0xFF4CA92A;
    private static final int FLAT = 0xFF333333;

    /** 按数值正负设文字颜色 */
    public static void setStockTextColor(double value, TextView textView) {
        // Zero, and NaN because both comparisons fail for it, get the flat colour.
        textView.setTextColor(value > 0 ? RED : value < 0 ? GREEN : FLAT);
    }

    /** 文本按数值读; 读不出数值按持平 */
    public static void setStockTextColor(String value, TextView textView) {
        setStockTextColor(parse(value), textView);
    }

    /** 供 Html 的 <font color='...'> 用的颜色文本 */
    public static String setStockTextColor(double value) {
        return value > 0 ? "#FA3E3E" : value < 0 ? "#4CA92A" : "#333333";
    }

    private static double parse(String value) {
        if (StringUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Percent signs and thousands commas are removed first, so "+1.23%" reads as 1.23 and
            // "1,234" as 1234.
            return Double.parseDouble(value.trim().replace("%", "").replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
