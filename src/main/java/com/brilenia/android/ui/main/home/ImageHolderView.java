/*
 * Shows one home banner page as a stretched ImageView, loading the entity's URL with Glide when it
 * has one and its local drawable otherwise; createView builds the view that every later UpdateUI
 * call fills.
 */
package com.brilenia.android.ui.main.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.brilenia.android.entity.BannerEntity;

/**
 * 首页 banner 的一页：有网络图片地址时加载网络图片，否则显示本地图片
 */
public class ImageHolderView implements Holder<BannerEntity> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerEntity data) {
        // Only null switches to the drawable; an empty URL is still passed to Glide.
        if (data.getDrawableUrl() != null) {
            Glide.with(context).load(data.getDrawableUrl()).into(imageView);
        } else {
            imageView.setImageResource(data.getDrawableResid());
        }
    }
}
