/*
 * Static helpers around Environment report whether external storage is mounted and return the
 * absolute paths of external storage and of the system root directory.
 */
package com.brilenia.android.exception;

import android.os.Environment;

/**
 * 描述: SDCard工具.</br>
 */

public class SDCardUtil {
    /**
     * isSDCardEnable:判断SDCard是否可用
     */
    public static boolean isSDCardEnable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SDCard路径.</br>
     */
    public static String getSDCardPath() {
        String sdpath = "";
        // When storage is not mounted this throws BaseException rather than returning the empty
        // initial value.
        if (isSDCardEnable()) {
            sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            throw new BaseException("SDCard不可用");
        }
        return sdpath;
    }

    /**
     * getRootDirectoryPath:获取RootDirectory路径.</br>
     */
    public static String getRootDirectoryPath() {
        return Environment.getRootDirectory().getAbsolutePath();
    }

}
