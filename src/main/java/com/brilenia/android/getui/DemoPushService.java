/*
 * Empty push service for the SDK; onBind returns null, so no client can bind to it.
 */
package com.brilenia.android.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送 SDK 的自定义推送服务 (PushManager.initialize 使用)
 */
public class DemoPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
