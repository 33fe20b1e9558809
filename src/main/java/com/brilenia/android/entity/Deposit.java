/*
 * Pairs an int deposit with an int level as plain properties, both 0 until set; the sample pairs
 * deposit 1000 with level 1.
 */
package com.brilenia.android.entity;

public class Deposit {

    /**
     * deposit : 1000
     * level : 1
     */

    private int deposit;
    private int level;

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
