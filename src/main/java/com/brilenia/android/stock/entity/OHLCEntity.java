/*
 * Holds one bar's open, high, low and close prices with its date and change ratio; all are fixed
 * by the constructor since there are no setters, and KChartsView reads the four prices and the
 * date.
 */
package com.brilenia.android.stock.entity;

/**
 * 日K线数据：开高低收
 */
public class OHLCEntity {
    private double open;
    private double high;
    private double low;
    private double close;
    private String date;//日期
    private double ratio;//涨跌幅（%）

    public OHLCEntity(double open, double high, double low, double close, String date, double ratio) {
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.date = date;
        this.ratio = ratio;
    }

    public double getOpen() {
        return open;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getClose() {
        return close;
    }

    public String getDate() {
        return date;
    }
}
