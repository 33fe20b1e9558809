/*
 * Banner image source holding a remote image address and a local resource id.
 */
package com.brilenia.android.entity;

public class BannerEntity {
    private String drawableUrl;//网络图片
    /**
     * An int that reads 0 when never set.
     */
    private int drawableResid;//本地图片

    public String getDrawableUrl() {
        return drawableUrl;
    }

    public void setDrawableUrl(String drawableUrl) {
        this.drawableUrl = drawableUrl;
    }

    public int getDrawableResid() {
        return drawableResid;
    }

    public void setDrawableResid(int drawableResid) {
        this.drawableResid = drawableResid;
    }
}
