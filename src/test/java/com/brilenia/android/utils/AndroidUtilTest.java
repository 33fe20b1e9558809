/*
 * Expects getVer2Int to map version strings to integers that compare part by part as numbers, so a
 * shorter version equals its zero-padded form and a hyphen suffix is ignored.
 */
package com.brilenia.android.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 启动时比较版本决定是否再显示引导页 */
public class AndroidUtilTest {

    @Test
    public void versionPartsCompareNumerically() {
        assertTrue(AndroidUtil.getVer2Int("1.10.0") > AndroidUtil.getVer2Int("1.9.9"));
        assertTrue(AndroidUtil.getVer2Int("2.0") > AndroidUtil.getVer2Int("1.99.99"));
        assertEquals(AndroidUtil.getVer2Int("1.0.0"), AndroidUtil.getVer2Int("1.0"));
        assertEquals(AndroidUtil.getVer2Int("1.2.3"), AndroidUtil.getVer2Int("1.2.3-beta"));
    }
}
