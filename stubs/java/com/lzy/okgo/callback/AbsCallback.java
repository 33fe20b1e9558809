package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for OkGo 2.x's AbsCallback (not served by any registry).
 * onBefore runs on the caller's thread before the request is sent and may add headers;
 * convertSuccess runs on okhttp's thread; onSuccess or onError, then onAfter, run on the main looper.
 */
public abstract class AbsCallback<T> implements Converter<T> {

    public void onBefore(BaseRequest request) {
    }

    public abstract void onSuccess(T t, Call call, Response response);

    /** 网络失败、HTTP 错误码或转换失败；response 在网络失败时为 null */
    public void onError(Call call, Response response, Exception e) {
    }

    public void onAfter(T t, Exception e) {
    }
}
