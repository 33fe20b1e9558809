package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for OkGo 2.x (not served by any registry): real HTTP over okhttp3.
 * Requests go out on okhttp's threads with the common headers, failed transports are retried
 * as set, the answer is converted off the main thread and the callback then runs on the main
 * looper. Cancelled calls (by tag or all) get no callback.
 */
public class OkGo {

    private static Application context;
    private static OkGo instance;

    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final HttpHeaders commonHeaders = new HttpHeaders();
    /** 已发出、回调尚未送达的请求 */
    private final Set<Call> calls = new HashSet<>();
    /**
     * setCacheMode stores the mode but nothing reads it, so no answer is ever cached, unlike OkGo,
     * which caches according to the mode set.
     */
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private int retryCount;

    public static void init(Application app) {
        context = app;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** 只有 NO_CACHE：不缓存 */
    public OkGo setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /** 网络失败后的重试次数 */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.putAll(headers);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public void cancelTag(Object tag) {
        synchronized (calls) {
            for (Call call : calls) {
                if (tag != null && tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    public void cancelAll() {
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    /** 发出请求（BaseRequest.execute 调用）：失败按次数重试，结果回到主线程 */
    public <T> void enqueue(Request request, AbsCallback<T> callback) {
        Call call = okHttpClient.newCall(request);
        synchronized (calls) {
            calls.add(call);
        }
        enqueue(call, callback, retryCount, new Handler(Looper.getMainLooper()));
    }

    private <T> void enqueue(Call call, final AbsCallback<T> callback, final int retries, final Handler main) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retries > 0) {
                    Call retry;
                    synchronized (calls) {
                        calls.remove(call);
                        if (call.isCanceled()) {
                            return;
                        }
                        retry = call.clone();
                        calls.add(retry);
                    }
                    enqueue(retry, callback, retries - 1, main);
                } else {
                    deliver(call, null, null, e, callback, main);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result = null;
                Exception error = null;
                try {
                    if (response.isSuccessful()) {
                        result = callback.convertSuccess(response);
                    } else {
                        error = new IOException("HTTP " + response.code() + " " + response.message());
                    }
                } catch (Exception e) {
                    error = e;
                } finally {
                    response.close();
                }
                deliver(call, response, result, error, callback, main);
            }
        });
    }

    private <T> void deliver(final Call call, final Response response, final T result, final Exception error,
                             final AbsCallback<T> callback, Handler main) {
        main.post(new Runnable() {
            @Override
            public void run() {
                synchronized (calls) {
                    calls.remove(call);
                }
                if (call.isCanceled()) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess(result, call, response);
                } else {
                    callback.onError(call, response, error);
                }
                callback.onAfter(result, error);
            }
        });
    }
}
