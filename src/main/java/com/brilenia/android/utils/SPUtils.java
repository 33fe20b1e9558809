/*
 * Wraps one private SharedPreferences file in a lazily created singleton that writes string
 * values. The first getInstance reads the Application from Utils, so Utils.init must run before
 * it.
 */
package com.brilenia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用私有的键值存储 (文件 spUtils)
 */
public class SPUtils {

    private static SPUtils sInstance;
    private final SharedPreferences sp;

    private SPUtils() {
        sp = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    /**
     * synchronized keeps two threads from each creating an instance on the first call.
     */
    public static synchronized SPUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SPUtils();
        }
        return sInstance;
    }

    public void put(String key, String value) {
        // apply commits to memory at once and writes the file in the background, so the caller
        // gets no success result.
        sp.edit().putString(key, value).apply();
    }
}
