/*
 * Thin wrappers over android.util.Log. The one-argument forms log under the shared TAG, and null
 * messages are logged as the text "null".
 */
package com.brilenia.android.utils;

import android.util.Log;

/**
 * 日志输出, 未给 tag 时用 TAG
 */
public class LogUtils {

    private static final String TAG = "brilenia";

    public static void v(String tag, String msg) {
        // String.valueOf keeps a null msg from reaching Log and logs it as "null" instead.
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
