package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Stand-in for lzy ImagePicker's ImageLoader (the library is not served by any registry):
 * the app hands the picker an image loader that shows a local picture in a view.
 */
public interface ImageLoader {

    /** 把 path 指向的本地图片显示到 imageView，宽高为期望尺寸 */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    /** 清理内存缓存 */
    void clearMemoryCache();
}
