/*
 * Reports the Android release, a display name built from maker and model, and a device identifier
 * that falls back from IMEI to ANDROID_ID.
 */
package com.brilenia.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class DeviceUtils {

    /** 系统版本, 如 "7.1.1" */
    public static String getSDKVersionStr() {
        return Build.VERSION.RELEASE;
    }

    /** 厂商与型号 */
    public static String getModel() {
        String model = Build.MODEL == null ? "" : Build.MODEL.trim();
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.trim();
        // The maker is prefixed only when the model does not already start with it, ignoring case:
        // maker "Abc" with model "abc X1" stays "abc X1", while model "X1" becomes "Abc X1".
        return model.toLowerCase().startsWith(maker.toLowerCase()) ? model : (maker + " " + model).trim();
    }

    /**
     * 设备 IMEI; 没有电话模块、未获 READ_PHONE_STATE 或系统不再开放 IMEI 时用 ANDROID_ID.
     * 两者都取不到时抛出 IllegalStateException, 调用方保留默认值.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId() {
        Context ctx = Utils.getApp();
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            LogUtils.d("DeviceUtils", "IMEI 不可读: " + e.getMessage());
        }
        if (StringUtils.isEmpty(id)) {
            id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (StringUtils.isEmpty(id)) {
            throw new IllegalStateException("设备号不可读");
        }
        return id;
    }
}
