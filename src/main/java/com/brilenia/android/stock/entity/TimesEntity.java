/*
 * Holds one minute of intraday data: time text, average and current price, integer volume and
 * previous close. All values are fixed by the constructor since there are no setters, and each
 * minute carries its own copy of the previous close.
 */
package com.brilenia.android.stock.entity;

/**
 * 分时数据：一分钟一条
 */
public class TimesEntity {
    private String time;//时间 HHmm
    private double avePrice;//均价
    private double nowPrice;//价格
    private int volume;//成交量（手）
    private double yesPrice;//昨收

    public TimesEntity(String time, double avePrice, double nowPrice, int volume, double yesPrice) {
        this.time = time;
        this.avePrice = avePrice;
        this.nowPrice = nowPrice;
        this.volume = volume;
        this.yesPrice = yesPrice;
    }

    public String getTime() {
        return time;
    }

    public double getAvePrice() {
        return avePrice;
    }

    public double getNowPrice() {
        return nowPrice;
    }

    public int getVolume() {
        return volume;
    }

    public double getYesPrice() {
        return yesPrice;
    }
}
