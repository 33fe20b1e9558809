package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for Baidu mobstat's StatService (not served by any registry), plain: statistics are
 * not collected or sent; the calls do nothing.
 */
public class StatService {

    public static void start(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
