/*
 * OkGo callback that delivers the response body as a String and adds signing and session headers
 * before each request is sent. signHeaders is static and package-visible so other callbacks in the
 * package can reuse it. Success is forwarded to the two-argument onSuccess with an empty message
 * for subclasses to override.
 */
package com.brilenia.android.client;

import com.igexin.sdk.PushManager;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.BaseRequest;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.utils.EncryptUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.TimeUtils;
import com.brilenia.android.utils.Utils;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringResponseCallback extends AbsCallback<String> {


    public StringResponseCallback() {
        super();
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        signHeaders(request);
    }

    /**
     * 请求签名与会话头, BaseResponseCallback 同样使用
     */
    static void signHeaders(BaseRequest request) {
        // The current time in milliseconds, sent as the Time header and hashed into Sign, so both
        // come from the same value.
        String date = "" + TimeUtils.getNowMills();
        // 请求签名头
        request.headers("Time", date);
        request.headers("SignVersion", "1");
        request.headers("Sign", EncryptUtils.encryptMD5ToString(date + "SIGN_SALT_PLACEHOLDER"));
        request.headers("PushClientId", PushManager.getInstance().getClientid(Utils.getApp()));
        UserInfo userInfo = UserInfo.getInstance();
        // userId and sid headers are added only when the stored values are non-empty.
        if (!StringUtils.isEmpty(userInfo.getmStrUid())) {
            request.headers("userId", userInfo.getmStrUid());
        }
        if (!StringUtils.isEmpty(userInfo.getmStrSid())) {
            request.headers("sid", userInfo.getmStrSid());
        }
    }

    @Override
    public void onSuccess(String result, Call call, Response response) {
        // The HTTP call and response are dropped; subclasses receive only the body and an empty
        // message.
        onSuccess(result, "");
    }

    @Override
    public String convertSuccess(Response response) throws Exception {
        String s = StringConvert.create().convertSuccess(response);
        // The body has already been read into s, so closing afterwards releases the response.
        response.close();
        return s;
    }

    public void onSuccess(String data, String msg) {

    }

    public void onError(String msg, int code) {
    }
}
