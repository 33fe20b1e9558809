/*
 * Holds one real-time quote for a stock: full code and name, the five day prices, jm1Price and
 * jm4Price, volume and turnover, five numbered buy and five numbered sell entries each with a
 * price, and the quote's date and time. It is a plain mutable bean with no logic. The five day
 * prices are doubles, while every other value is a String kept as set, so callers parse them
 * before arithmetic. Some fields are write-only: full code, name, jm1Price, jm4Price, date and
 * time have setters but no getters.
 */
package com.brilenia.android.stock.entity;

public class StockMarketEntity {
    private String stockFullCode;
    private String stockName;
    /**
     * The five day prices from here to todayMinPrice are doubles and read 0.0 until set, so an
     * unset quote cannot be told apart from a real zero price; a caller dividing by yesEndPrice
     * has to handle that 0.
     */
    private double todayStartPrice;//今开
    private double yesEndPrice;//昨收
    private double nowPrice;
    private double todayMaxPrice;
    private double todayMinPrice;
    /**
     * Both are Strings with setters only, so their text is stored without parsing and cannot be
     * read back through this class.
     */
    private String jm1Price;//竞买价
    private String jm4Price;//竞卖价
    /**
     * Volume and turnover are Strings, so large counts keep their digits exactly as set without
     * double rounding; sums need parsing first.
     */
    private String amount;//成交量（股）
    private String turnover;//成交额（元）
    /**
     * The order book is spread over twenty separate String fields, buy1 to buy5 with buy1Price to
     * buy5Price here and the same for sell below, rather than an array, so code that walks the
     * levels by number must map each number to its own getter.
     */
    private String buy1;
    private String buy1Price;
    private String buy2;
    private String buy2Price;
    private String buy3;
    private String buy3Price;
    private String buy4;
    private String buy4Price;
    private String buy5;
    private String buy5Price;
    /**
     * The sell side mirrors the buy side field for field; each has a getter and setter, and all
     * values are null until set.
     */
    private String sell1;
    private String sell1Price;
    private String sell2;
    private String sell2Price;
    private String sell3;
    private String sell3Price;
    private String sell4;
    private String sell4Price;
    private String sell5;
    private String sell5Price;
    /**
     * Date and time are separate Strings with setters only.
     */
    private String date;
    private String time;

    /**
     * The setters below do no validation or conversion; each stores its argument as given, null
     * included.
     */
    public void setStockFullCode(String stockFullCode) {
        this.stockFullCode = stockFullCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public double getTodayStartPrice() {
        return todayStartPrice;
    }

    public void setTodayStartPrice(double todayStartPrice) {
        this.todayStartPrice = todayStartPrice;
    }

    public double getYesEndPrice() {
        return yesEndPrice;
    }

    public void setYesEndPrice(double yesEndPrice) {
        this.yesEndPrice = yesEndPrice;
    }

    public double getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(double nowPrice) {
        this.nowPrice = nowPrice;
    }

    public double getTodayMaxPrice() {
        return todayMaxPrice;
    }

    public void setTodayMaxPrice(double todayMaxPrice) {
        this.todayMaxPrice = todayMaxPrice;
    }

    public double getTodayMinPrice() {
        return todayMinPrice;
    }

    public void setTodayMinPrice(double todayMinPrice) {
        this.todayMinPrice = todayMinPrice;
    }

    public void setJm1Price(String jm1Price) {
        this.jm1Price = jm1Price;
    }

    public void setJm4Price(String jm4Price) {
        this.jm4Price = jm4Price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public String getBuy1() {
        return buy1;
    }

    public void setBuy1(String buy1) {
        this.buy1 = buy1;
    }

    public String getBuy1Price() {
        return buy1Price;
    }

    public void setBuy1Price(String buy1Price) {
        this.buy1Price = buy1Price;
    }

    public String getBuy2() {
        return buy2;
    }

    public void setBuy2(String buy2) {
        this.buy2 = buy2;
    }

    public String getBuy2Price() {
        return buy2Price;
    }

    public void setBuy2Price(String buy2Price) {
        this.buy2Price = buy2Price;
    }

    public String getBuy3() {
        return buy3;
    }

    public void setBuy3(String buy3) {
        this.buy3 = buy3;
    }

    public String getBuy3Price() {
        return buy3Price;
    }

    public void setBuy3Price(String buy3Price) {
        this.buy3Price = buy3Price;
    }

    public String getBuy4() {
        return buy4;
    }

    public void setBuy4(String buy4) {
        this.buy4 = buy4;
    }

    public String getBuy4Price() {
        return buy4Price;
    }

    public void setBuy4Price(String buy4Price) {
        this.buy4Price = buy4Price;
    }

    public String getBuy5() {
        return buy5;
    }

    public void setBuy5(String buy5) {
        this.buy5 = buy5;
    }

    public String getBuy5Price() {
        return buy5Price;
    }

    public void setBuy5Price(String buy5Price) {
        this.buy5Price = buy5Price;
    }

    public String getSell1() {
        return sell1;
    }

    public void setSell1(String sell1) {
        this.sell1 = sell1;
    }

    public String getSell1Price() {
        return sell1Price;
    }

    public void setSell1Price(String sell1Price) {
        this.sell1Price = sell1Price;
    }

    public String getSell2() {
        return sell2;
    }

    public void setSell2(String sell2) {
        this.sell2 = sell2;
    }

    public String getSell2Price() {
        return sell2Price;
    }

    public void setSell2Price(String sell2Price) {
        this.sell2Price = sell2Price;
    }

    public String getSell3() {
        return sell3;
    }

    public void setSell3(String sell3) {
        this.sell3 = sell3;
    }

    public String getSell3Price() {
        return sell3Price;
    }

    public void setSell3Price(String sell3Price) {
        this.sell3Price = sell3Price;
    }

    public String getSell4() {
        return sell4;
    }

    public void setSell4(String sell4) {
        this.sell4 = sell4;
    }

    public String getSell4Price() {
        return sell4Price;
    }

    public void setSell4Price(String sell4Price) {
        this.sell4Price = sell4Price;
    }

    public String getSell5() {
        return sell5;
    }

    public void setSell5(String sell5) {
        this.sell5 = sell5;
    }

    public String getSell5Price() {
        return sell5Price;
    }

    public void setSell5Price(String sell5Price) {
        this.sell5Price = sell5Price;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
