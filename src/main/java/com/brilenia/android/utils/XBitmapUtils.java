/*
 * Decodes an image file at reduced size. It reads the dimensions in a bounds-only pass, then
 * decodes with a power-of-two sample size chosen from the longer side.
 */
package com.brilenia.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 本地图片解码
 */
public class XBitmapUtils {

    /** 解码时长边缩到不超过此值附近 (按 2 的幂采样), 头像够用且不占大内存 */
    private static final int MAX_SIDE = 400;

    /** 按文件路径解码并缩小; 读不到时为 null */
    public static Bitmap myGetBitmap4(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled, so no pixel memory is
        // used.
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Trace for a 3000 px long side: 1500 and 750 are still at least 400, so sample reaches 4;
        // 375 stops the loop, giving about 750 px. An unreadable file leaves a non-positive side,
        // so sample stays 1 and the second decode returns null.
        while (side / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
