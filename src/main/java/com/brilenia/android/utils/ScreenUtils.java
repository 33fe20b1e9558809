/*
 * Reads the screen size in pixels from the Application's display metrics, so Utils.init must run
 * first.
 */
package com.brilenia.android.utils;

/**
 * 屏幕尺寸 (px)
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }
}
