/*
 * Holds one stock's quote data (stockCode, stockFullCode, stockName, nowPrice, yesPrice,
 * floatPrice, floatRatio, status and updateTime) together with the id and type of a followed
 * strategy. It is a Sugar ORM record, saved as a table row, and also an Android Parcelable, so it
 * can be put into an Intent or Bundle. The parcel constructor and writeToParcel must read and
 * write the same eleven fields in the same order. eid is left out of both the table and the
 * parcel.
 */
package com.brilenia.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.orm.dsl.Unique;

public class StockEntity extends SugarRecord implements  Parcelable {

    /**
     * Ignore keeps eid out of the Sugar table, and writeToParcel skips it too. An object loaded
     * from the database or rebuilt from a parcel therefore has eid 0 until setEid is called.
     */
    @Ignore
    private int eid;
    private String floatPrice;
    private String floatRatio;
    private double nowPrice;
    private String status;
    /**
     * Unique puts a unique constraint on this column, so two saved rows cannot share a stockCode.
     */
    @Unique
    private String stockCode;
    private String stockFullCode;
    private String stockName;
    private long updateTime;
    private double yesPrice;

    public String getFollowStrategyId() {
        return followStrategyId;
    }

    public void setFollowStrategyId(String followStrategyId) {
        this.followStrategyId = followStrategyId;
    }

    /**
     * Starts as the empty string rather than null. The parcel constructor overwrites it with
     * whatever was written, which is null if the sender held null.
     */
    private String followStrategyId = "";

    public String getFollowStrategyType() {
        return followStrategyType;
    }

    public void setFollowStrategyType(String followStrategyType) {
        this.followStrategyType = followStrategyType;
    }

    private String followStrategyType = "";

    /**
     * Sugar ORM builds rows through a no-argument constructor, so this one must stay even though
     * it does nothing.
     */
    public StockEntity(){}

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding a field means adding it
     * at the same position in both methods; otherwise every later value is read from the wrong
     * bytes.
     */
    protected StockEntity(Parcel in) {
        floatPrice = in.readString();
        floatRatio = in.readString();
        nowPrice = in.readDouble();
        status = in.readString();
        stockCode = in.readString();
        stockFullCode = in.readString();
        stockName = in.readString();
        updateTime = in.readLong();
        yesPrice = in.readDouble();
        followStrategyId = in.readString();
        followStrategyType = in.readString();
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public String getFloatPrice() {
        return floatPrice;
    }

    public void setFloatPrice(String floatPrice) {
        this.floatPrice = floatPrice;
    }

    public String getFloatRatio() {
        return floatRatio;
    }

    public void setFloatRatio(String floatRatio) {
        this.floatRatio = floatRatio;
    }

    public double getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(double nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockFullCode() {
        return stockFullCode;
    }

    public void setStockFullCode(String stockFullCode) {
        this.stockFullCode = stockFullCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public double getYesPrice() {
        return yesPrice;
    }

    public void setYesPrice(double yesPrice) {
        this.yesPrice = yesPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(floatPrice);
        dest.writeString(floatRatio);
        dest.writeDouble(nowPrice);
        dest.writeString(status);
        dest.writeString(stockCode);
        dest.writeString(stockFullCode);
        dest.writeString(stockName);
        dest.writeLong(updateTime);
        dest.writeDouble(yesPrice);
        dest.writeString(followStrategyId);
        dest.writeString(followStrategyType);
    }

    /**
     * Android uses this CREATOR to rebuild StockEntity objects and arrays from a parcel. The
     * Parcelable contract requires it to be public, static and final and to carry this exact name.
     */
    public static final Creator<StockEntity> CREATOR = new Creator<StockEntity>() {
        @Override
        public StockEntity createFromParcel(Parcel in) {
            return new StockEntity(in);
        }

        @Override
        public StockEntity[] newArray(int size) {
            return new StockEntity[size];
        }
    };
}
