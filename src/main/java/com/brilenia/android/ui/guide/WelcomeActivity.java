/*
 * Splash screen that fetches a version flag and merchant details, then runs a three-second
 * countdown before choosing the next screen. onCreate sends the flag request, starts StatService,
 * sets up push and asks for permissions, while onResume copies uid and sid into UserInfo and
 * queries merchant info. Every merchant reply, success or error, and the no-network case start the
 * countdown on MyHandler unless one is already pending. When the countdown runs out or skip is
 * tapped, gotoNext shows the guide on first run or after a version increase, and the main screen
 * otherwise.
 */
package com.brilenia.android.ui.guide;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.igexin.sdk.PushManager;
import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.NoCheckTokenDialogCallBack;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.ClientConfiguration;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.configure.constant.MyConstant;
import com.brilenia.android.entity.MerchantInfoEntity;
import com.brilenia.android.getui.DemoIntentService;
import com.brilenia.android.getui.DemoPushService;
import com.brilenia.android.ui.main.MainActivity;
import com.brilenia.android.utils.AndroidUtil;
import com.brilenia.android.utils.NetworkUtils;
import com.brilenia.android.utils.ToastUtils;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

public class WelcomeActivity extends YBaseActivity {

    /**
     * One handler per activity; it holds the activity only weakly, so delayed messages still
     * queued do not keep a closed screen in memory.
     */
    private MyHandler mHandler = new MyHandler(this);
    private static final int REQUEST_PERMISSION = 0;//获取读写权限标识
    private TextView tv_skip;

    private static class MyHandler extends Handler {

        /**
         * Seconds left, never reset. Starting from 3, the first tick shows 2S, the second 1S, and
         * the third, three seconds after the first post, hides the skip text and calls gotoNext.
         */
        private int s = 3;//秒
        private final WeakReference<WelcomeActivity> mActivity;

        private MyHandler(WelcomeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WelcomeActivity activity = mActivity.get();
            // 页面已回收或已离开 (跳过后迟到的答复): 不再倒计时, 也不再去下一页
            if (activity == null || activity.isFinishing()) {
                return;
            }
            --s;
            if (s >= 1) {
                activity.tv_skip.setVisibility(View.VISIBLE);
                activity.tv_skip.setText(s + "S 跳过");
                // Each tick queues the next, so at most one message of what 1 should be pending;
                // callers check hasMessages(1) before posting.
                sendEmptyMessageDelayed(1, 1000);
            } else {
                activity.tv_skip.setVisibility(View.GONE);
                activity.gotoNext();
            }
        }
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取是否显示金额
        getIsShowMoney();
        StatService.start(this);
        initGetui();
        getPermition();
    }


    //添加动态获取apk安装授权
    private void getPermition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String[] permissions = new String[]{Manifest.permission
                    .REQUEST_INSTALL_PACKAGES};
            // Uses request code 1, which onRequestPermissionsResult does not act on; only
            // REQUEST_PERMISSION triggers push setup.
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    protected void initView() {
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        tv_skip.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so each return to this screen sends another merchant query; the
        // hasMessages guard keeps these from stacking countdowns.
        super.onResume();
        //加载用户信息
        initUserInfo();
    }

    @Override
    protected void initViewClick(int id) {
        switch (id) {
            case R.id.tv_skip:
               // Leaves at once, without waiting for the countdown.
               gotoNext();
                break;
        }
    }

    private void getIsShowMoney() {
        // On success the flag is stored in ClientConfiguration and merchant info is queried again,
        // so starting the screen sends that query twice, once from here and once from onResume.
        ClientUtlis.get(mActivity, UrlsConfig.version_flag, this, new NoCheckTokenDialogCallBack<String>(this, false) {
            @Override
            public void onSuccess(String flag, String msg) {
                ClientConfiguration clientConfiguration = ClientConfiguration.getInstance();
                clientConfiguration.setVersionFlag(flag);
                merchantQueryMerchantInfo();
            }
        });
    }

    /**
     * 加载用户信息
     */
    private void initUserInfo() {
        ClientConfiguration clientConfiguration = ClientConfiguration.getInstance();
        UserInfo userInfo = UserInfo.getInstance();
        userInfo.setmStrUid(clientConfiguration.getUid());
        userInfo.setmStrSid(clientConfiguration.getSid());
        merchantQueryMerchantInfo();
    }

    /**
     * 去下一页
     */
    public void gotoNext() {
        String version = AndroidUtil.getAppVersion(getApplicationContext());
        ClientConfiguration cc = ClientConfiguration.getInstance();
        // On first run the guide is marked as seen, the version is stored and the guide opens.
        // Later runs show the guide again only when the current version converts to a larger
        // integer than the stored one, for example 6 against 5, and otherwise go to MainActivity.
        if (cc.getSeenGuidePage()) {//有看过引导页
            int oVer = AndroidUtil.getVer2Int(cc.getVersion());
            int nVer = AndroidUtil.getVer2Int(version);
            if (nVer > oVer) {//新版本
                cc.setVersion(version);
                setIntent(GuideActivity.class);
            } else {
                setIntent(MainActivity.class);
            }
        } else {
            cc.setSeenGuidePage(true);
            cc.setVersion(version);
            setIntent(GuideActivity.class);
        }
        // Drops any queued tick so a late message cannot call gotoNext a second time;
        // handleMessage also returns early once the activity is finishing.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        finish();
    }

    public void merchantQueryMerchantInfo() {
        if (!NetworkUtils.isConnected()) {//无网络情况
            // No request is sent without a network, but the countdown still starts, so the screen
            // moves on after three seconds.
            if (!mHandler.hasMessages(1)) mHandler.sendEmptyMessageDelayed(1, 1000);
            ToastUtils.showDisplay("当前网络较差，请检查网络设置");
            return;
        }
        RequestParams params = new RequestParams(1);
        params.put("merchantId", MyConstant.merchantid);
        ClientUtlis.post(mActivity, UrlsConfig.merchant_queryMerchantInfo, params, this, new DialogCallback<String>
                (this) {
            @Override
            public void onSuccess(String result, String msg) {
                MerchantInfoEntity merchantInfoEntity = JSON.parseObject(result, MerchantInfoEntity.class);//商家详情
                // A null parse result leaves the stored merchant phone unchanged; the countdown
                // below starts either way.
                if (merchantInfoEntity != null) {
                    //放入到常量里
                    MyConstant.datamerchantManagerPhone = merchantInfoEntity.getMerchant400Tel();
                }
                // The countdown starts only once the response arrives; a reply while it runs (a later
                // resume, the version flag) joins it instead of starting a second one.
                if (!mHandler.hasMessages(1)) mHandler.sendEmptyMessageDelayed(1, 1000);
            }

            @Override
            public void onError(String msg, int code) {
                ToastUtils.showDisplay(msg);
                // A business error also advances the countdown.
                if (!mHandler.hasMessages(1)) mHandler.sendEmptyMessageDelayed(1, 1000);
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                // Transport failures run the base callback's handling first, then start the
                // countdown like the other outcomes.
                super.onError(call, response, e);
                if (!mHandler.hasMessages(1)) mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        });
    }

    /**
     * 初始化个推
     */
    private void initGetui() {
        boolean permissionStoragePermission;
        boolean permissionPhonePermission;
        PackageManager pkgManager = getPackageManager();

        // 检查读写 sd card 权限
        permissionStoragePermission = pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // 检查读取手机状态权限
        permissionPhonePermission = pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE
                , getPackageName()) == PackageManager.PERMISSION_GRANTED;
        // Java binds && before ||, so the request happens when write storage is missing on API 23
        // or later, or when phone state is missing on any version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionStoragePermission || !permissionPhonePermission) {//没有写入sd权限或者没
            // 获取手机权限
            requestPermission();
        } else {
            // When permission is requested here, push is initialised once the request has its
            // answer (onRequestPermissionsResult). The intent service below is registered in both
            // cases.
            PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        }

        // 注册 DemoIntentService 接收推送数据
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
    }

    /**
     * 申请权限
     */
    private void requestPermission() {
        // The answer arrives in onRequestPermissionsResult under REQUEST_PERMISSION (0).
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                .permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 读写与手机状态权限有了答复 (授予与否) 后初始化个推
        if (requestCode == REQUEST_PERMISSION) {
            PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        }
    }

}
