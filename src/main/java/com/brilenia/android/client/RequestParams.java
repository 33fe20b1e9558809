/*
 * Ordered key/value store for request parameters that can also render itself as a URL-encoded
 * query string.
 */
package com.brilenia.android.client;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数: type 1 为接口表单参数, type 0 为拼装 Cookie 的键值串
 */
public class RequestParams {

    private final int type;
    /**
     * LinkedHashMap keeps insertion order. Putting an existing key replaces its value but keeps
     * its first position.
     */
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public RequestParams(int type) {
        this.type = type;
    }

    public RequestParams put(String key, Object value) {
        // Null becomes an empty string and other values their String.valueOf text, so no stored
        // value is null. Returns this for chaining.
        params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    public Map<String, String> getParams() {
        // Returns the backing map itself, so changes made through it change these params.
        return params;
    }

    /**
     * key=value&key=value, 值做 URL 编码
     */
    public String getParamsString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            try {
                // Only values are encoded, and keys go in as they are. For example, put("a","x
                // y").put("b",1) gives a=x+y&b=1, and no params give an empty string.
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sb.toString();
    }
}
