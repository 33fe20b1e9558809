package com.lzy.okgo.convert;

import okhttp3.Response;

/**
 * Stand-in for OkGo 2.x's Converter (not served by any registry): turns an okhttp answer into T,
 * called off the main thread.
 */
public interface Converter<T> {

    T convertSuccess(Response response) throws Exception;
}
