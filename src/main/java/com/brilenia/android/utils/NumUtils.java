/*
 * Rounds a share count down to whole board lots of 100 shares.
 */
package com.brilenia.android.utils;

/**
 * 股数
 */
public class NumUtils {

    /** 一手 100 股 */
    private static final int BOARD_LOT = 100;

    /** 股数向下取整到整手: 1999.9 得 1900, 不足一手得 0 */
    public static int boardLot(double shares) {
        // The negated test also catches zero, negatives and NaN, because NaN > 0 is false.
        if (!(shares > 0)) {
            return 0;
        }
        // Trace: 1999.9 / 100 = 19.999, floor gives 19, times 100 gives 1900.
        return (int) Math.floor(shares / BOARD_LOT) * BOARD_LOT;
    }
}
