/*
 * Loads a network image into an ImageView as a circle, using Glide to decode it as a
 * centre-cropped bitmap and a rounded drawable to clip it.
 */
package com.brilenia.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * 网络图片加载 (Glide)
 */
public class ImageLoadUtils {

    /** 圆形头像: 居中裁剪后裁成圆形; url 为空时不加载 */
    public static void loadCircleImg(final Context context, String url, ImageView imageView) {
        // Returning early leaves whatever the view already shows untouched.
        if (context == null || StringUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // The context is kept final so this callback can reach its resources; setCircular
                // clips the square crop to a circle.
                RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circle.setCircular(true);
                view.setImageDrawable(circle);
            }
        });
    }
}
