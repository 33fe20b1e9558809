/*
 * One capital flow record: id, type, label, amount and two time fields, with getter/setter pairs.
 */
package com.brilenia.android.entity;

public class CapitalFlowEntity {
    private String flowId;
    private String flowType;
    private String flowLable;//流水标签
    /**
     * The only numeric field, kept as a double while the rest are text. It reads 0.0 when never
     * set.
     */
    private double flowAmount;
    /**
     * Times are plain strings; no parsing or format is applied here.
     */
    private String createTime;
    private String arriveTime;//预计到账时间

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getFlowType() {
        return flowType;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    public String getFlowLable() {
        return flowLable;
    }

    public void setFlowLable(String flowLable) {
        this.flowLable = flowLable;
    }

    public double getFlowAmount() {
        return flowAmount;
    }

    public void setFlowAmount(double flowAmount) {
        this.flowAmount = flowAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }
}
