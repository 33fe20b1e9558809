/*
 * Test application that gives the app a writable native library directory before MyApplication's
 * normal startup runs.
 */
package com.brilenia.android;

import com.brilenia.android.app.MyApplication;

import java.io.File;

/**
 * 测试用 Application: 先做设备本该做的一步 (nativeLibraryDir), 再走 MyApplication 的初始化
 */
public class TestApplication extends MyApplication {

    @Override
    public void onCreate() {
        // Falls back to the JVM temp directory when dataDir is null.
        File libDir = new File(getApplicationInfo().dataDir == null ? System.getProperty("java.io.tmpdir") : getApplicationInfo().dataDir, "lib");
        libDir.mkdirs();
        getApplicationInfo().nativeLibraryDir = libDir.getAbsolutePath();
        super.onCreate();
    }
}
