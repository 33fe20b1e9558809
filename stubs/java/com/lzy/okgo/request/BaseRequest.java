package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Stand-in for OkGo 2.x's BaseRequest (not served by any registry): url, tag, headers and form
 * parameters of one request; execute sends it through OkGo with the common headers first.
 */
public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    protected Object tag;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    /** 子类给出地址、方法和请求体 */
    protected abstract Request.Builder newRequest();

    public <T> void execute(AbsCallback<T> callback) {
        callback.onBefore(this);
        Request.Builder builder = newRequest().tag(tag);
        addHeaders(builder, OkGo.getInstance().getCommonHeaders());
        addHeaders(builder, headers);
        OkGo.getInstance().enqueue(builder.build(), callback);
    }

    private static void addHeaders(Request.Builder builder, HttpHeaders headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
    }
}
