/*
 * Adds nothing to DialogCallback except requiring an explicit flag for the waiting indicator.
 */
package com.brilenia.android.client;

import android.app.Activity;

/**
 * 上传等请求的回调, 与 DialogCallback 相同
 */
public abstract class XDialogCallback<T> extends DialogCallback<T> {

    public XDialogCallback(Activity activity, boolean isShowPro) {
        super(activity, isShowPro);
    }
}
