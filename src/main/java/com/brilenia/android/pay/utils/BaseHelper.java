/*
 * Static helpers for the payment flow: lenient parsing of a result string, a one-button alert, and
 * building the string to be signed from a PayOrder.
 */
package com.brilenia.android.pay.utils;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class BaseHelper {

    /**
     * 解析支付结果; 不是 JSON 时返回空对象 (取到的字段均为 "")
     */
    public static JSONObject string2JSON(String str) {
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static void showDialog(Activity activity, String title, String msg, int icon) {
        // A null activity shows nothing instead of failing inside the dialog builder.
        if (activity == null) {
            return;
        }
        // The positive button has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 待签名串: 参数按名称排序, 去掉空值和 sign, 以 key=value&key=value 拼接
     */
    public static String sortParam(PayOrder order) {
        StringBuilder sb = new StringBuilder();
        // Iterates the PayOrder TreeMap, so keys come out in ascending order: {no_order=A1,
        // busi_partner=101001, name_goods="", sign=x} gives busi_partner=101001&no_order=A1.
        for (Map.Entry<String, String> e : order.params.entrySet()) {
            if (e.getValue() == null || e.getValue().length() == 0 || "sign".equals(e.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
