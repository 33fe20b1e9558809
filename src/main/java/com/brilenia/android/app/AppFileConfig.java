/*
 * Defines the app's folder tree under external storage as static File constants and creates any
 * missing folder on demand. The File objects are built when the class loads, but the disk is only
 * touched when initFile runs, which MyApplication calls on a background thread.
 */
package com.brilenia.android.app;

import android.os.Environment;

import com.brilenia.android.utils.LogUtils;

import java.io.File;

/**
 * 存放一些常量, 特别是文件路径等信息等
 */
public class AppFileConfig {

    /**
     * 主项目目录结构
     */
    public static final File SD_ROOT = Environment.getExternalStorageDirectory(); // APP安装卡根路径

    /**
     * Every folder below is a child of this one, so its path is the common prefix of all these app
     * folders.
     */
    public static final File APP_ROOT = new File(SD_ROOT, "shangshangce"); // 主目录

    public static final File FILE_Compression = new File(APP_ROOT, "Compression"); // 压缩图片存放文件夹

    public static final File FILE_PIC_CUT = new File(APP_ROOT, "picture"); // 裁剪后的图片存放文件夹

    public static final File FILE_UPDATE = new File(APP_ROOT, "update"); // APP版本更新文件夹



    /**
     * 初始化目录和文件.
     * 放在单独的线程里面进行.
     */
    public static void initFile() {
        // When external storage is not mounted nothing is created, and the caller gets no signal
        // because the method returns nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 外卡是否可用
            if (!APP_ROOT.exists()) {
                LogUtils.d("AppFileConfig", "APP_ROOT_mkdir");
                APP_ROOT.mkdirs();
            }
            if (!FILE_Compression.exists()) {
                LogUtils.d("AppFileConfig", "FILE_Compression_mkdir");
                FILE_Compression.mkdirs();
            }
            if (!FILE_PIC_CUT.exists()) {
                LogUtils.d("AppFileConfig", "FILE_PIC_CUT_mkdir");
                FILE_PIC_CUT.mkdirs();
            }
            if (!FILE_UPDATE.exists()) {
                LogUtils.d("AppFileConfig", "FILE_UPDATE_mkdir");
                FILE_UPDATE.mkdirs();
            }
        }
    }
}
