/*
 * Turns each HTTP response body into text, reads its code, msg and data fields, and routes the
 * result to one of four overridable hooks. Headers are signed before sending through a helper
 * shared with StringResponseCallback. The type for data is found by reflection on the concrete
 * subclass's generic superclass. If T is still a type variable there, data arrives as text. Every
 * hook has an empty body, so a subclass overrides only the outcomes it needs.
 */
package com.brilenia.android.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.BaseRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 接口应答 {"code":int,"msg":String,"data":any}:
 * 0 成功 -> onSuccess(data 转为 T, msg); 4001 未登录/会话失效 -> onLoginError; 4100 版本过低 -> onVersionControl(msg, 下载地址);
 * 其它 -> onError(msg, code). 网络与解析失败走 onError(Call, Response, Exception).
 */
public abstract class BaseResponseCallback<T> extends AbsCallback<String> {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_LOGIN_ERROR = 4001;
    public static final int CODE_VERSION_CONTROL = 4100;

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        // 请求签名头, 与 StringResponseCallback 相同
        StringResponseCallback.signHeaders(request);
    }

    @Override
    public String convertSuccess(Response response) throws Exception {
        String s = StringConvert.create().convertSuccess(response);
        // The body has already been read into a string, so the response can be closed here.
        response.close();
        return s;
    }

    @Override
    public void onSuccess(String body, Call call, Response response) {
        T data;
        int code;
        String msg;
        JSONObject json;
        try {
            json = JSON.parseObject(body);
            code = json.getIntValue("code");
            msg = json.getString("msg");
            // Data is converted only for the success code. Other codes leave it null, so a data
            // value that does not fit T cannot turn a business error into a parse error.
            data = code == CODE_SUCCESS ? this.<T>convertData(json.get("data")) : null;
        } catch (Exception e) {
            // Any exception from parsing the body or converting data goes to the transport error
            // overload and returns here, so no business hook runs.
            onError(call, response, e);
            return;
        }
        if (code == CODE_SUCCESS) {
            onSuccess(data, msg);
        } else if (code == CODE_LOGIN_ERROR) {
            onLoginError(msg, code);
        } else if (code == CODE_VERSION_CONTROL) {
            // For this code, data is read raw and passed on as text, never converted to T. When it
            // is absent, the hook gets null.
            Object url = json.get("data");
            onVersionControl(msg, url == null ? null : String.valueOf(url));
        } else {
            onError(msg, code);
        }
    }

    /**
     * data 按匿名子类的泛型参数转换: String 得到 JSON 文本 (或标量文本), 其它交给 fastjson
     */
    @SuppressWarnings("unchecked")
    private <D> D convertData(Object data) {
        Type type = dataType();
        if (data == null) return null;
        // Example with T = String: data 12 gives "12", a JSON object gives its serialized text,
        // and a string is returned unchanged.
        if (type == String.class || type == Object.class) {
            return (D) (data instanceof String ? data : data instanceof com.alibaba.fastjson.JSON ? JSON.toJSONString(data) : String.valueOf(data));
        }
        // Other types go through JSON text and back. For example, {"sid":"a","userId":"b"} with T
        // = UserEntity becomes a UserEntity with both fields set.
        return JSON.parseObject(JSON.toJSONString(data), type);
    }

    private Type dataType() {
        Class<?> c = getClass();
        // Walks up from the runtime class and stops at BaseResponseCallback, taking the first type
        // argument of the nearest parameterized superclass that is a concrete type. For an
        // anonymous new DialogCallback<UserEntity>(activity){...}, the superclass
        // DialogCallback<UserEntity> yields UserEntity.
        while (c != null && c != BaseResponseCallback.class) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (!(arg instanceof java.lang.reflect.TypeVariable)) return arg;
            }
            c = c.getSuperclass();
        }
        // Reached when every type argument on the way is still a type variable, such as a subclass
        // that keeps T generic and is created without an anonymous body. Data is then handled as
        // text.
        return String.class;
    }

    public void onSuccess(T data, String msg) {
    }

    public void onError(String msg, int code) {
    }

    public void onVersionControl(String msg, String data) {
    }

    public void onLoginError(String msg, int code) {
    }
}
