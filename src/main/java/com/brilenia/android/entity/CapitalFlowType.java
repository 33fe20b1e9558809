/*
 * Pairs a query value with a display name for one capital flow type.
 */
package com.brilenia.android.entity;

/**
 * 资金流水类型
 */
public class CapitalFlowType {
    private String name;//查询参数
    private String value;//显示名称

    /**
     * The no-argument constructor lets bean mappers build an empty instance before calling the
     * setters.
     */
    public CapitalFlowType() {
    }

    public CapitalFlowType(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
