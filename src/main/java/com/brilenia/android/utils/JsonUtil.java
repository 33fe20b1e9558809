/*
 * Reads one field out of JSON object text with fastjson. Both getters go through parse, which
 * turns empty text or text that is not a JSON object into null and logs it. Each getter then
 * returns its own fallback instead of throwing.
 */
package com.brilenia.android.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 从 JSON 对象文本中取单个字段
 */
public class JsonUtil {

    /** 字段缺失或不是对象文本时得 0 */
    public static double getJsontoDouble(String json, String key) {
        JSONObject object = parse(json);
        return object == null ? 0 : object.getDoubleValue(key);
    }

    /** 字段的文本; 数组、对象得其 JSON 文本; 缺失时得 null */
    public static String getJsontoString(String json, String key) {
        JSONObject object = parse(json);
        return object == null ? null : object.getString(key);
    }

    private static JSONObject parse(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A non-object top level such as an array or a bare number makes parseObject throw,
            // which is caught below.
            return JSON.parseObject(json);
        } catch (RuntimeException e) {
            LogUtils.e("JsonUtil", "不是 JSON 对象: " + json);
            return null;
        }
    }
}
