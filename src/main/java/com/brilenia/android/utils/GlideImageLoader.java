/*
 * Loads local files into the image picker's ImageViews through Glide, centre-cropped, and clears
 * Glide's memory cache when asked.
 */
package com.brilenia.android.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 图片选择器用的本地图片加载 (Glide); 宽高不大于 0 时按控件尺寸
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The requested size is applied only when both sides are positive; otherwise Glide sizes
        // the image to the view.
        if (width > 0 && height > 0) {
            Glide.with(activity).load(new File(path)).override(width, height).centerCrop().into(imageView);
        } else {
            Glide.with(activity).load(new File(path)).centerCrop().into(imageView);
        }
    }

    @Override
    public void clearMemoryCache() {
        // Uses the application context, so the call needs no activity.
        Glide.get(Utils.getApp()).clearMemory();
    }
}
