/*
 * Holds one index quote: a name plus index level, change and change percent as doubles that read 0
 * until set. The name has only a setter, while the three numbers have both getters and setters.
 */
package com.brilenia.android.stock.entity;

public class StockCompositeEntity {
    private String stockName;
    private double composite;//指数
    private double price;//涨跌
    private double ratio;//涨跌幅（%）

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public double getComposite() {
        return composite;
    }

    public void setComposite(double composite) {
        this.composite = composite;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }
}
