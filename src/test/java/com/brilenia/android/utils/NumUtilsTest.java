/*
 * Expects boardLot to floor a share count to a multiple of 100, giving 0 below one lot and for
 * NaN.
 */
package com.brilenia.android.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** 可买股数取整手 */
public class NumUtilsTest {

    @Test
    public void boardLotFloorsToWholeHundreds() {
        assertEquals(1900, NumUtils.boardLot(1999.9));
        assertEquals(2000, NumUtils.boardLot(2000.0));
        assertEquals(0, NumUtils.boardLot(99.9));
        assertEquals(0, NumUtils.boardLot(Double.NaN));
    }
}
