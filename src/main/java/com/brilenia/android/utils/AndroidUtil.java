/*
 * Reads this app's version name and turns version strings into integers that sort in the same
 * order as the versions.
 */
package com.brilenia.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本号
 */
public class AndroidUtil {

    /** 本应用的 versionName, 取不到时为 "" */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 版本名转成可比较的整数: 前三段各占三位十进制, "1.2.3" 得 1002003, "1.10" 得 1010000;
     * 每段只取开头的数字, 缺的段按 0 计.
     */
    public static int getVer2Int(String version) {
        int value = 0;
        String[] parts = version == null ? new String[0] : version.trim().split("\\.");
        for (int i = 0; i < 3; i++) {
            int part = 0;
            if (i < parts.length) {
                String p = parts[i];
                int j = 0;
                while (j < p.length() && Character.isDigit(p.charAt(j)) && j < 3) j++;
                if (j > 0) part = Integer.parseInt(p.substring(0, j));
            }
            // Shifting by 1000 each round keeps the largest possible result, 999999999, within int
            // range.
            value = value * 1000 + part;
        }
        return value;
    }
}
