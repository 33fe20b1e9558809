/*
 * Reads the status bar height from the system's own dimension resource, looked up by name.
 */
package com.brilenia.android.utils;

import android.content.res.Resources;

/**
 * 状态栏
 */
public class BarUtils {

    /** 系统定义的状态栏高度 (px), 取不到时为 0 */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the resource was not found, so 0 is returned.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
