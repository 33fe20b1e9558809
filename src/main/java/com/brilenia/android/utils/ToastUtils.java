/*
 * Shows short toasts through one static Toast. Each new one cancels the last, so messages replace
 * each other instead of queueing.
 */
package com.brilenia.android.utils;

import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示; 新提示会取消上一条, 须在主线程调用
 */
public class ToastUtils {

    /**
     * Holds the toast on screen so that cancel and the next show can remove it.
     */
    private static Toast sToast;

    /** 屏幕中间的提示 */
    public static void showDisplay(String msg) {
        show(msg, Gravity.CENTER);
    }

    /** 操作成功的提示, 同样在屏幕中间 */
    public static void showDisplaySuccess(String msg) {
        // Same call as showDisplay, so the two look the same.
        show(msg, Gravity.CENTER);
    }

    /** 系统默认位置的短提示 */
    public static void showShort(String msg) {
        show(msg, Gravity.NO_GRAVITY);
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            // Clearing the field lets a second cancel do nothing.
            sToast = null;
        }
    }

    private static void show(String msg, int gravity) {
        // Empty messages and calls made before Utils.init are dropped without showing anything.
        if (StringUtils.isEmpty(msg) || Utils.getApp() == null) {
            return;
        }
        cancel();
        sToast = Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT);
        // NO_GRAVITY keeps the system's default toast position.
        if (gravity != Gravity.NO_GRAVITY) {
            sToast.setGravity(gravity, 0, 0);
        }
        sToast.show();
    }
}
