/*
 * Gathers screen, system, app and device details into public static fields that any code can read.
 * Until getPhoneInfo runs, the fields keep their starting placeholders, such as -1 for the sizes.
 */
package com.brilenia.android.configure;

import com.brilenia.android.utils.AppUtils;
import com.brilenia.android.utils.BarUtils;
import com.brilenia.android.utils.DeviceUtils;
import com.brilenia.android.utils.ScreenUtils;

/**
 * 获取手机信息
 */
public class DeviceInfo {
    public static int mStatusBarHeight = -1; // 状态栏高度
    public static int mPhoneWidth = -1; // 手机横向分辨率
    public static int mPhoneHeight = -1; // 手机纵向分辨率
    public static String mSysVer = ""; // 系统版本
    public static String mPhoneModel = ""; // 手机型号
    public static String mAppVer = ""; // App版本号
    public static String mScreenResolution = ""; // 手机分辨率
    public static String mDeviceId = "100000000000000"; // 设备Id
    public static String mMobileType = "android"; // 手机系统

    public DeviceInfo() {
    }

    public static void getPhoneInfo(){
        mStatusBarHeight = BarUtils.getStatusBarHeight();
        mPhoneWidth = ScreenUtils.getScreenWidth();
        mPhoneHeight = ScreenUtils.getScreenHeight();
        mSysVer = DeviceUtils.getSDKVersionStr();
        mPhoneModel = DeviceUtils.getModel();
        mAppVer = AppUtils.getAppVersionName();
        // Built from the width and height just read, so 1080 and 1920 give "1080x1920".
        mScreenResolution = mPhoneWidth + "x" + mPhoneHeight;
        // If reading the device id throws, the exception is printed and mDeviceId keeps its
        // default.
        try {
            mDeviceId = DeviceUtils.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
