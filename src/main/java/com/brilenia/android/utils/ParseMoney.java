/*
 * Shortens an amount of money held as text into yi or wan units with two decimals, using
 * BigDecimal so no binary rounding creeps in.
 */
package com.brilenia.android.utils;

import java.math.BigDecimal;

/**
 * 资产金额的简写: 满一亿用"亿", 满一万用"万", 两位小数; 不足一万原样两位小数
 */
public class ParseMoney {

    /** 空为 "0.00", 非数字原样返回; 如 "123456" 得 "12.35万" */
    public static String parse(String money) {
        if (StringUtils.isEmpty(money)) {
            return "0.00";
        }
        BigDecimal value;
        try {
            value = new BigDecimal(money.trim());
        } catch (NumberFormatException e) {
            return money;
        }
        // The thresholds are compared on the absolute value, so negatives shorten the same way,
        // e.g. "-20000" gives "-2.00万".
        BigDecimal abs = value.abs();
        if (abs.compareTo(new BigDecimal(100000000)) >= 0) {
            // Exactly 100000000 already counts as one yi and gives "1.00亿"; HALF_UP rounds 123456
            // / 10000 = 12.3456 to 12.35.
            return value.divide(new BigDecimal(100000000), 2, BigDecimal.ROUND_HALF_UP).toPlainString() + "亿";
        } else if (abs.compareTo(new BigDecimal(10000)) >= 0) {
            return value.divide(new BigDecimal(10000), 2, BigDecimal.ROUND_HALF_UP).toPlainString() + "万";
        }
        // Below 10000 the value is only rounded, e.g. "12.345" gives "12.35".
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
