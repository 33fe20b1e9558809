/*
 * Reports whether trading is open now: true only when the shared static trade-day flag and
 * TimeUtils' stock-hours check both hold, after logging both values.
 */
package com.brilenia.android.stock.util;

import com.brilenia.android.configure.PointBuyConstant;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.utils.TimeUtils;

public class StockTradeTimeUtil {
    public static boolean isTradeTime() {
        LogUtils.d("StockTradeTimeUtil", "交易日 : " + PointBuyConstant.isTradeDay + ", 交易时间 : " + TimeUtils.isStockTime());
        return PointBuyConstant.isTradeDay && TimeUtils.isStockTime();
    }
}
