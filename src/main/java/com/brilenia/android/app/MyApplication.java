/*
 * Runs once per process start to install the crash handler, initialise the libraries and the HTTP
 * client, and then create the app folders on a separate thread. The static context and flags are
 * shared with the rest of the app through static access. The order in onCreate matters: the
 * context is stored before the crash handler is built, and device info is read before the HTTP
 * headers that copy it.
 */
package com.brilenia.android.app;

import android.app.Application;
import android.content.Context;

import com.facebook.soloader.SoLoader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.orm.SugarContext;
import com.brilenia.android.configure.DeviceInfo;
import com.brilenia.android.configure.ReleaseType;
import com.brilenia.android.configure.constant.MyConstant;
import com.brilenia.android.exception.BaseExceptionHandler;
import com.brilenia.android.exception.CrashExceptionHandler;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.utils.MetaDataUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.Utils;

/**
 * 应用入口, 初始化各个库和网络请求框架
 */
public class MyApplication extends Application {


    /**
     * Assigned in onCreate, so getAppContext returns null only before the application object has
     * been created.
     */
    private static Context applicationContext;

    public static int fragmentId = 1;
    public static int fragmentCId = 1;

    /**
     * 可以请求
     */
    public static boolean canRequest = true;

    /**
     * 网络连接状态.
     */
    public static boolean isConnected = false;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        // Installed before the library setup so that uncaught exceptions from it on this thread
        // reach the custom handler. The handler needs applicationContext, which is assigned on the
        // line above.
        Thread.setDefaultUncaughtExceptionHandler(getDefaultUncaughtExceptionHandler());

        Utils.init(this);

        SoLoader.init(this, false);

        // Must finish before initOkGo, because its common headers read the DeviceInfo fields
        // filled in here.
        DeviceInfo.getPhoneInfo(); //同步初始化!

        SugarContext.init(this);

        ReleaseType.setVersionType(1);

        initOkGo();


        // 项目主文件夹管理
        Thread appThread = new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("MyApplication", "启动初始化线程");
                try {
                    initFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        appThread.start();

    }


    /**
     * 主项目目录架构
     */
    private void initFile() {
        AppFileConfig.initFile();
    }

    /**
     * 全局获取 Context, 注意,生命周期长, 不能引用 activity等对象
     */
    public static Context getAppContext() {
        return applicationContext;
    }

    /**
     * 初始化 okgo框架
     */
    private void initOkGo() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("ClientType", DeviceInfo.mMobileType);//客户端类型
        headers.put("AppIdentifier", "com.brilenia.android");//Android包名
        headers.put("Address", ""); //所在位置 地址
        headers.put("Longitude", "");//位置 经度
        headers.put("Latitude", ""); //位置 纬度
        headers.put("SoftVersion", DeviceInfo.mAppVer);//软件 版本号
        headers.put("SystemVersion", DeviceInfo.mSysVer);//系统 版本号
        headers.put("DeviceId", DeviceInfo.mDeviceId);//设备ID
        headers.put("PhoneVersion", DeviceInfo.mPhoneModel);//手机型号
        // When the channel meta-data is missing or empty, the header falls back to "000001";
        // otherwise the value is looked up again and sent.
        if (StringUtils.isEmpty(MetaDataUtils.getMetaData("BaiduMobAd_CHANNEL"))) {
            headers.put("Channel", "000001");
        } else {
            headers.put("Channel", MetaDataUtils.getMetaData("BaiduMobAd_CHANNEL"));//渠道
        }
        headers.put("Merchantid", MyConstant.merchantid);//授权商家 门店

        // OkGo is initialised before getInstance is configured, and the headers built above are
        // then attached to every request.
        OkGo.init(this);
        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE)//不使用缓存
                .setRetryCount(3) //超时重连3次
                .addCommonHeaders(headers);
    }


    /**
     * 获取自定义异常处理器
     */
    public BaseExceptionHandler getDefaultUncaughtExceptionHandler() {
        return new CrashExceptionHandler(applicationContext);
    }
}
