/*
 * Draws the activity's window into a bitmap and inserts it into the system media store as a
 * picture named after the current time in milliseconds.
 */
package com.brilenia.android.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

/**
 * 截屏
 */
public class ScreenShot {

    /** 把当前界面画成图片存入系统相册; 界面尚未布局或保存失败时为 false */
    public static boolean takeScreenShot(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Before layout the decor view measures 0, and createBitmap would throw on a zero size.
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String name = "screenshot_" + TimeUtils.getNowMills();
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, name, name);
        // insertImage returns null when the media store could not save the image.
        return uri != null;
    }
}
