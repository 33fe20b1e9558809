package com.lzy.imagepicker.view;

/**
 * Stand-in for lzy ImagePicker's CropImageView (not served by any registry): the app only names
 * its crop styles.
 */
public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
