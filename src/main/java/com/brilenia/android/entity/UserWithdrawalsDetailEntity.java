/*
 * Holds one withdrawal record as a plain mutable bean: identifier, type, amount, creation, check
 * and completion times, a remark and a status. All fields are Strings stored as set, with null for
 * any never set, so callers parse amounts and times themselves.
 */
package com.brilenia.android.entity;

public class UserWithdrawalsDetailEntity {
    private String flowId;
    private String flowType;
    private String flowAmount;
    private String createTime;
    /**
     * Adds a check time between creation and completion, which the deposit record lacks; this
     * record also has no fee field.
     */
    private String checkTime;
    private String successTime;
    private String remark;
    private String status;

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

    public String getFlowAmount() {
        return flowAmount;
    }

    public void setFlowAmount(String flowAmount) {
        this.flowAmount = flowAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getSuccessTime() {
        return successTime;
    }

    public void setSuccessTime(String successTime) {
        this.successTime = successTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
