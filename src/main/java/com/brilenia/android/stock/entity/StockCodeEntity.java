/*
 * Holds a stock's short code, full code and name as Strings, with setters only and no getters.
 */
package com.brilenia.android.stock.entity;

public class StockCodeEntity {
    private String stockCode;
    private String stockFullCode;
    private String stockName;

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockFullCode(String stockFullCode) {
        this.stockFullCode = stockFullCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }
}
