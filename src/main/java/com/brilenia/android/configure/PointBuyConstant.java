/*
 * Mutable static flags and a default stock search keyword that screens share.
 */
package com.brilenia.android.configure;

public class PointBuyConstant {
    public static String searchWord= "600";//查询股票的起始关键字
    public static boolean isSimulatePointBuy= false;//是否是模拟点买

    public static boolean isTradeDay= true;//是否是交易日
    public static boolean isTradeIng= false ;//是否在交易时间
}
