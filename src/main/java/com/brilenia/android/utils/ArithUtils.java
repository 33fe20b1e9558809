package com.brilenia.android.utils;

import java.math.BigDecimal;

/**
 * 精确的十进制运算: 先按十进制文本转 BigDecimal, 避免 double 的二进制误差 (1.005 舍入得 1.01)
 */
public class ArithUtils {

    /** 保留两位小数, 四舍五入; NaN、无穷原样返回 */
    public static double scale(double v) {
        return round(v, BigDecimal.ROUND_HALF_UP);
    }

    /** 保留两位小数, 多余位截掉不进位 */
    public static double scale2(double v) {
        return round(v, BigDecimal.ROUND_DOWN);
    }

    /** v1 / v2, 保留 scale 位小数, 四舍五入 */
    public static double div(double v1, double v2, int scale) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** v1 / v2, 保留 scale 位小数, roundingMode 取 BigDecimal.ROUND_* (4 为四舍五入) */
    public static double div(String v1, String v2, int scale, int roundingMode) {
        return new BigDecimal(v1.trim()).divide(new BigDecimal(v2.trim()), scale, roundingMode).doubleValue();
    }

    private static double round(double v, int mode) {
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return v;
        }
        return BigDecimal.valueOf(v).setScale(2, mode).doubleValue();
    }
}
