package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Stand-in for lzy ImagePicker's ImageItem (not served by any registry): one picked image, by
 * its local file path.
 */
public class ImageItem implements Serializable {

    public String path;
}
