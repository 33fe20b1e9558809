/*
 * Receives push SDK callbacks: the client id is only logged, and each message payload is decoded
 * to a String and passed to a new GeTuiNotificationUtils.
 */
package com.brilenia.android.getui;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.brilenia.android.utils.LogUtils;

/**
 * 接收推送 SDK 的透传消息, 交给 GeTuiNotificationUtils 生成通知
 */
public class DemoIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.e("GetuiSdkDemo", "onReceiveClientId -> " + clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // A null payload is dropped; bytes are decoded with the platform default charset.
        if (payload != null) {
            new GeTuiNotificationUtils().baseNotify(context, new String(payload));
        }
    }
}
