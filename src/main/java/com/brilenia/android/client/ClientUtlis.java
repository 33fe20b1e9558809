/*
 * Static helpers that build OkGo requests, copy RequestParams into them as form fields, set a tag
 * and execute them with the given callback.
 */
package com.brilenia.android.client;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 网络请求入口 (OkGo)
 */
public class ClientUtlis {

    public static <T> void post(Activity activity, String url, RequestParams params, Object tag, AbsCallback<T> callback) {
        // Delegates to the boolean overload, which builds and sends the request.
        post(true, url, params, tag, callback);
    }

    /**
     * 不依赖界面的请求 (行情轮询)
     */
    public static <T> void post(boolean quiet, String url, RequestParams params, Object tag, AbsCallback<T> callback) {
        withParams(OkGo.post(url).tag(tag), params).execute(callback);
    }

    public static <T> void get(Activity activity, String url, Object tag, AbsCallback<T> callback) {
        // Sends no form parameters, so any query must already be part of url.
        OkGo.get(url).tag(tag).execute(callback);
    }

    public static <T> void uploadFiles(Activity activity, String url, RequestParams params, String key,
                                       List<File> files, Object tag, AbsCallback<T> callback) {
        // Form fields are added before the files, and every file is sent under the same key.
        withParams(OkGo.post(url).tag(tag), params).addFileParams(key, files).execute(callback);
    }

    /**
     * Generic in the request type so callers keep the concrete request class, which is what lets
     * uploadFiles call addFileParams afterwards. Null params leave the request unchanged, and
     * entries are copied in insertion order.
     */
    private static <R extends BaseRequest> R withParams(R request, RequestParams params) {
        if (params != null) {
            for (Map.Entry<String, String> e : params.getParams().entrySet()) {
                request.params(e.getKey(), e.getValue());
            }
        }
        return request;
    }
}
