/*
 * Looks up one application-level meta-data entry from the manifest through the package manager,
 * using the Application held by Utils, so Utils.init must run before any call.
 */
package com.brilenia.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读 AndroidManifest 中 application 的 meta-data
 */
public class MetaDataUtils {

    /** 值按文本返回 (数字形式的值同样转成文本); 没有时为 null */
    public static String getMetaData(String key) {
        Context ctx = Utils.getApp();
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(key);
            // A non-text value such as an integer meta-data is returned through String.valueOf, so
            // 123 becomes "123".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
