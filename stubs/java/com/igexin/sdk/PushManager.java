package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager (not served by any registry). The push server is
 * not rebuilt: initialize starts the app's push service and makes this install's client id once
 * (kept in SharedPreferences); sendPayload is the stand-in's hand-off, delivering a pass-through
 * payload to the registered GTIntentService on the main thread as the server would.
 */
public class PushManager {

    private static final String PREFS = "getui_stand_in";
    private static final String KEY_CLIENT_ID = "clientid";

    private static PushManager instance;

    private Class<? extends GTIntentService> intentServiceClass;
    private GTIntentService intentService;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context, Class<? extends Service> userServiceClass) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The Getui SDK gets its client id from its push server once it connects. This stub
        // instead makes a random 32-hex-digit id on the device the first time it is called and
        // keeps it in SharedPreferences, so the id stays the same for the install and needs no
        // network.
        if (prefs.getString(KEY_CLIENT_ID, null) == null) {
            prefs.edit().putString(KEY_CLIENT_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        context.startService(new Intent(context, userServiceClass));
        dispatchClientId(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentServiceClass = serviceClass;
        intentService = null;
        dispatchClientId(context);
    }

    /** 本机的 clientid；initialize 之前为 null */
    public String getClientid(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CLIENT_ID, null);
    }

    /**
     * 把一条透传消息交给已注册的 GTIntentService（主线程回调 onReceiveMessageData）。
     * 没有注册服务时返回 false。
     */
    public boolean sendPayload(Context context, byte[] payload) {
        if (intentServiceClass == null) {
            return false;
        }
        final Context app = context.getApplicationContext();
        final GTTransmitMessage msg = new GTTransmitMessage(payload,
                UUID.randomUUID().toString(), UUID.randomUUID().toString());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                service(app).onReceiveMessageData(app, msg);
            }
        });
        return true;
    }

    private void dispatchClientId(Context context) {
        final String clientId = getClientid(context);
        if (intentServiceClass == null || clientId == null) {
            return;
        }
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                service(app).onReceiveClientId(app, clientId);
            }
        });
    }

    /** 在主线程上创建并接好已注册的服务实例 */
    private GTIntentService service(Context app) {
        if (intentService == null) {
            try {
                intentService = intentServiceClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("无法创建推送服务 " + intentServiceClass, e);
            }
            intentService.attach(app);
            // This stub makes the registered service itself with newInstance and calls onCreate by
            // hand on the main thread, unlike the Getui SDK, which has Android start the service
            // declared in the manifest. Android therefore never starts, binds or stops this
            // instance.
            intentService.onCreate();
        }
        return intentService;
    }
}
