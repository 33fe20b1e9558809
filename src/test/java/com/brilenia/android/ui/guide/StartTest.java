/*
 * Covers launch through WelcomeActivity. It fetches the version switch and the customer service
 * phone, counts down, and then opens GuideActivity on the first run or MainActivity once the guide
 * has been seen. The tests move the main looper clock by hand with idleFor, so countdown ticks
 * happen only when a test advances time. MyConstant fields are static and shared by every test in
 * the JVM, which is why tests clear datamerchantManagerPhone or restore merchantid.
 */
package com.brilenia.android.ui.guide;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.configure.ClientConfiguration;
import com.brilenia.android.configure.constant.MyConstant;
import com.brilenia.android.ui.main.MainActivity;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 启动 -> 欢迎页取开关与客服电话, 倒计时后首次进引导页, 再次启动进主界面 */
public class StartTest extends AppTest {

    @Test
    public void welcomeCountsDownToGuideThenMain() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // The phone number is filled in when the server answer arrives; the countdown starts from
        // that answer.
        waitFor(() -> !MyConstant.datamerchantManagerPhone.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second the skip label shows the remaining seconds.
        assertTrue(((TextView) welcome.findViewById(R.id.tv_skip)).getText().toString().endsWith("S 跳过"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Four seconds in total are enough for the countdown to end.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertEquals("400-800-1001", MyConstant.datamerchantManagerPhone);

        // 已看过引导页: 点跳过直接进主界面
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        again.findViewById(R.id.tv_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ClientConfiguration.getInstance().getSeenGuidePage());
    }

    /** 版本开关的答复与多次 onResume (如权限框关闭后) 合成一条倒计时, 每秒减一 */
    @Test
    public void extraResumesKeepOneCountdown() {
        // Cleared so the wait below sees this test's answer and not a value left by an earlier
        // test.
        MyConstant.datamerchantManagerPhone = "";
        // 等答复时每画一帧, 时钟推前一个帧距 (默认 15 毫秒); 设为 1 毫秒, 时钟就几乎只由下面的步进推动
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The extra pause and resume must not start a second countdown.
        c.pause().resume();
        waitFor(() -> !MyConstant.datamerchantManagerPhone.isEmpty());
        settle();
        TextView skip = (TextView) c.get().findViewById(R.id.tv_skip);
        // 每 0.1 秒看一次, 直到第一跳; 之后每一跳隔满一秒
        for (int i = 0; i < 30 && !skip.getText().toString().endsWith("S 跳过"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The first tick shows 2; a second running timer would make the count drop faster.
        assertEquals("2S 跳过", skip.getText().toString());
        // 800 ms later the label still shows 2, and 300 ms more reaches the next tick, so ticks
        // are a full second apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals("2S 跳过", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("1S 跳过", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One more second ends the countdown and finishes the screen.
        assertTrue(c.get().isFinishing());
    }

    /** 查客服电话得业务错误: 提示之后照样倒计时进下一页 */
    @Test
    public void merchantErrorStillCountsDown() {
        String merchant = MyConstant.merchantid;
        // Merchant id 9999 makes the server answer with the 商户不存在 business error.
        MyConstant.merchantid = "9999";
        // try/finally restores the shared static so later tests use the usual merchant id.
        try {
            WelcomeActivity welcome = start(WelcomeActivity.class);
            waitFor(() -> "商户不存在".equals(ShadowToast.getTextOfLatestToast()));
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(welcome.isFinishing());
        } finally {
            MyConstant.merchantid = merchant;
        }
    }

    /** 首次启动未有读写与手机状态权限: 申请有了答复后个推初始化 */
    @Test
    public void pushInitialisedOnceThePermissionRequestIsAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Removes both permissions from the package's requested list so the app starts without
        // them.
        info.requestedPermissions = Arrays.stream(info.requestedPermissions).filter(p -> !Arrays.asList(asked).contains(p)).toArray(String[]::new);
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // No client id exists until the request is answered.
        assertNull(PushManager.getInstance().getClientid(app));
        // Simulates the user granting both permissions with request code 0.
        welcome.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNotNull(PushManager.getInstance().getClientid(app));
    }
}
