/*
 * Carries a block of configuration values: available balance, a default deposit with upper and
 * lower reference bounds, stop-profit and stop-loss limits and defaults, fee and ratio values, and
 * warning and hold-type texts. Two nested types hold the list entries. OptionsEntity pairs a
 * deposit with an available amount and a selection mark, and LevelsEntity pairs a deposit range
 * with a min/max range and a command string. Everything is Serializable, so a whole configuration,
 * lists included, can be written as one object graph. No method computes or checks anything.
 */
package com.brilenia.android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so serialization uses one computed from the class shape.
 * Adding, removing or retyping a field makes previously serialized copies no longer match.
 */
public class StrategyConfigEntity implements Serializable {


    /**
     * Numeric fields start at 0, and strings and lists start at null, until a setter or
     * deserialization fills them. A 0 read from a getter may mean "never set" rather than a real
     * limit.
     */
    private double availableBalance;
    private String allow;
    private String warningMessage;//风险提示
    private String holdType;//持仓类型
    private String holdTypeMessage;//持仓类型提示
    private double deposit;//保证金(默认)
    private double availableMax;//可用参考保证金上限
    private double availableMin;//可用参考保证金下限
    private int forbidden;//隔夜补交
    private int stopSign;//隔夜补交止盈止损
    /**
     * The stop-profit and stop-loss values are plain ints with no check that min <= default <=
     * max. Any ordering between them depends only on whoever sets them.
     */
    private int stopProfitMin;
    private int stopProfitMax;
    private int stopProfitDefault;
    private int stopLossMin;
    private int stopLossDefaultRatio;
    private int riskRatio;//风险准备金应费率
    /**
     * Every element must itself be Serializable for the whole object to serialize, which is why
     * both nested classes implement it.
     */
    private List<OptionsEntity> options;

    public double getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(double availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getAllow() {
        return allow;
    }

    public void setAllow(String allow) {
        this.allow = allow;
    }

    public String getWarningMessage() {
        return warningMessage;
    }

    public void setWarningMessage(String warningMessage) {
        this.warningMessage = warningMessage;
    }

    public String getHoldType() {
        return holdType;
    }

    public void setHoldType(String holdType) {
        this.holdType = holdType;
    }

    public String getHoldTypeMessage() {
        return holdTypeMessage;
    }

    public void setHoldTypeMessage(String holdTypeMessage) {
        this.holdTypeMessage = holdTypeMessage;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public double getAvailableMax() {
        return availableMax;
    }

    public void setAvailableMax(double availableMax) {
        this.availableMax = availableMax;
    }

    public double getAvailableMin() {
        return availableMin;
    }

    public void setAvailableMin(double availableMin) {
        this.availableMin = availableMin;
    }

    public int getForbidden() {
        return forbidden;
    }

    public void setForbidden(int forbidden) {
        this.forbidden = forbidden;
    }

    public int getStopSign() {
        return stopSign;
    }

    public void setStopSign(int stopSign) {
        this.stopSign = stopSign;
    }

    public int getStopProfitMin() {
        return stopProfitMin;
    }

    public void setStopProfitMin(int stopProfitMin) {
        this.stopProfitMin = stopProfitMin;
    }

    public int getStopProfitMax() {
        return stopProfitMax;
    }

    public void setStopProfitMax(int stopProfitMax) {
        this.stopProfitMax = stopProfitMax;
    }

    public int getStopProfitDefault() {
        return stopProfitDefault;
    }

    public void setStopProfitDefault(int stopProfitDefault) {
        this.stopProfitDefault = stopProfitDefault;
    }

    public int getStopLossMin() {
        return stopLossMin;
    }

    public void setStopLossMin(int stopLossMin) {
        this.stopLossMin = stopLossMin;
    }

    public int getStopLossDefaultRatio() {
        return stopLossDefaultRatio;
    }

    public void setStopLossDefaultRatio(int stopLossDefaultRatio) {
        this.stopLossDefaultRatio = stopLossDefaultRatio;
    }

    public int getRiskRatio() {
        return riskRatio;
    }

    public void setRiskRatio(int riskRatio) {
        this.riskRatio = riskRatio;
    }

    public double getAdviserFee() {
        return adviserFee;
    }

    public void setAdviserFee(double adviserFee) {
        this.adviserFee = adviserFee;
    }

    public int getAdviserProfitRatio() {
        return adviserProfitRatio;
    }

    public void setAdviserProfitRatio(int adviserProfitRatio) {
        this.adviserProfitRatio = adviserProfitRatio;
    }

    /**
     * adviserFee and adviserProfitRatio are declared after their accessors, but they are ordinary
     * instance fields and are serialized like the rest.
     */
    private double adviserFee;
    private int adviserProfitRatio;

    /**
     * Returns the held list itself, not a copy, so changes made through it show up in this object;
     * getLevels behaves the same way.
     */
    public List<OptionsEntity> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsEntity> options) {
        this.options = options;
    }

    public List<LevelsEntity> getLevels() {
        return levels;
    }

    public void setLevels(List<LevelsEntity> levels) {
        this.levels = levels;
    }

    private List<LevelsEntity> levels;



    /**
     * Being static nested, an entry holds no reference to an outer configuration and can be
     * serialized on its own.
     */
    public static class OptionsEntity implements Serializable {
        private boolean isSelect;
        /**
         * Here deposit is an int, while the outer class keeps its default deposit as a double.
         */
        private int deposit;
        private int available;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getDeposit() {
            return deposit;
        }

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public int getAvailable() {
            return available;
        }

        public void setAvailable(int available) {
            this.available = available;
        }


    }

    public static class LevelsEntity implements Serializable {
        private double depositMin;
        private double depositMax;
        /**
         * min and max are ints, unlike the double depositMin and depositMax. Nothing here relates
         * one range to the other.
         */
        private int min;
        private int max;
        private String command;

        public double getDepositMin() {
            return depositMin;
        }

        public void setDepositMin(double depositMin) {
            this.depositMin = depositMin;
        }

        public double getDepositMax() {
            return depositMax;
        }

        public void setDepositMax(double depositMax) {
            this.depositMax = depositMax;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public String getCommand() {
            return command;
        }

        public void setCommand(String command) {
            this.command = command;
        }
    }

}
