/*
 * Text helpers: an emptiness test, money and decimal formatting through BigDecimal, and parsing of
 * H5 link text into its last path segment and query parameters. The money(String) and
 * moneyCutOut(String) forms fall back to "0.00" for empty input and return the input unchanged
 * when it is not a number.
 */
package com.brilenia.android.utils;

import android.support.v4.util.ArrayMap;

import java.math.BigDecimal;
import java.net.URLDecoder;

/**
 * 字符串、金额格式化与 H5 链接解析
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** 金额: 两位小数, 四舍五入, 无千分位 (结果可再被 Double.parseDouble 读取) */
    public static String money(double money) {
        // Goes through nDecimal, e.g. 1234.5 gives "1234.50".
        return nDecimal(money, 2);
    }

    /** 空串为 "0.00", 非数字原样返回 */
    public static String money(String money) {
        if (isEmpty(money)) {
            return "0.00";
        }
        try {
            // Parsing through double makes "1.005" use the shortest double text, which
            // BigDecimal.valueOf turns back into 1.005 before rounding to "1.01".
            return money(Double.parseDouble(money));
        } catch (NumberFormatException e) {
            return money;
        }
    }

    /** 金额: 两位小数, 多余位直接截掉不进位 */
    public static String moneyCutOut(double money) {
        if (Double.isNaN(money) || Double.isInfinite(money)) {
            return String.valueOf(money);
        }
        // ROUND_DOWN cuts toward zero, so 1.239 gives "1.23" and -1.239 gives "-1.23".
        return BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
    }

    public static String moneyCutOut(String money) {
        if (isEmpty(money)) {
            return "0.00";
        }
        try {
            // The text is read straight into BigDecimal, so long amounts keep all their digits
            // before the cut.
            return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
        } catch (NumberFormatException e) {
            return money;
        }
    }

    /** n 位小数, 四舍五入; NaN、无穷原样输出 */
    public static String nDecimal(double value, int n) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        // BigDecimal.valueOf uses the shortest decimal form of the double, so 2.675 rounds up to
        // "2.68" instead of falling below the half.
        return BigDecimal.valueOf(value).setScale(n, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** 链接最后一段, 去掉 ?参数 和 #锚点: ".../createStock?stockId=1" 得 "createStock" */
    public static String urlEnd(String url) {
        String s = url;
        int cut = s.indexOf('?');
        // The query is cut before the anchor, so a '#' that appears inside the query goes with it.
        if (cut >= 0) s = s.substring(0, cut);
        cut = s.indexOf('#');
        if (cut >= 0) s = s.substring(0, cut);
        return realUrlEnd(s);
    }

    /** 链接最后一个 "/" 之后的原文, 参数不去掉 */
    public static String realUrlEnd(String url) {
        // With no '/' lastIndexOf gives -1, so the whole text is returned.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** 链接 ?之后的参数, 值已按 UTF-8 解码 */
    public static ArrayMap<String, Object> urlToParam(String url) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        int start = url.indexOf('?');
        if (start < 0) {
            return map;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) query = query.substring(0, hash);
        // Trace: "x?a=1&b&&c=2#f" gives a = "1", b = "" and c = "2"; the empty piece between "&&"
        // is skipped and the anchor is dropped.
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                // URLDecoder also turns '+' into a space. A repeated key keeps its last value.
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                // A malformed percent escape makes decode throw, and the raw key and value are
                // stored instead.
                map.put(key, value);
            }
        }
        return map;
    }
}
