/*
 * Base for Robolectric tests. Before each test resetApp starts and resets StubServer, clears the
 * app's static singletons through reflection and empties the session; afterwards the default time
 * zone is restored. The helpers run the main looper until a condition holds or for a fixed
 * stretch, create a registered and logged-in user, shift the time zone into trading hours, and
 * click with the debounce delay respected.
 */
package com.brilenia.android;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.brilenia.android.configure.ClientConfiguration;
import com.brilenia.android.configure.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stub.server.State;
import stub.server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 任务测试的公共部分: 每个测试一份干净的服务端替身状态和 app 单例, 等主线程回调, 建新用户并登录
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Seeded from the clock so phone numbers differ between runs, and incremented on each call.
     */
    private static final AtomicInteger PHONE = new AtomicInteger((int) (System.nanoTime() % 10000000));
    private TimeZone zone;

    @Before
    public void resetApp() throws Exception {
        // Saved so restoreZone can undo any change made by inTradingHours.
        zone = TimeZone.getDefault();
        StubServer.start();
        StubServer.reset();
        // 上一个测试留下的单例
        setStatic(ClientConfiguration.class, "clientConfiguration", null);
        setStatic(ClientConfiguration.class, "editor", null);
        setStatic(ClientConfiguration.class, "mSharedPreferences", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(Class.forName("com.brilenia.android.utils.SPUtils"), "sInstance", null);
        setStatic(Class.forName("com.brilenia.android.utils.ConcealUtils"), "sKey", null);
        // ButterKnife 的防连点开关由一个投递到主线程的任务复位, 上个测试结束时可能还没跑
        setStatic(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        // Cleared so that no test starts with the previous test's session.
        UserInfo.getInstance().setmStrSid("");
        UserInfo.getInstance().setmStrUid("");
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    protected static State server() {
        return StubServer.state();
    }

    /** 新手机号 */
    protected static String newPhone() {
        // Keeps the counter to 8 digits; for example, counter 1234567 gives "13901234567".
        return String.format("139%08d", PHONE.incrementAndGet() % 100000000);
    }

    /** 注册一个新用户并像登录成功那样保存会话, 返回手机号 */
    protected static String loggedIn() {
        String phone = newPhone();
        State.User u = server().register(phone, "abc123", null);
        // The session is set on the server user and on both client stores, as a real login would
        // leave it.
        u.sid = server().newSid();
        ClientConfiguration.getInstance().setSid(u.sid);
        ClientConfiguration.getInstance().setUid(u.uid);
        UserInfo.getInstance().setmStrSid(u.sid);
        UserInfo.getInstance().setmStrUid(u.uid);
        UserInfo.getInstance().setUserName(phone);
        return phone;
    }

    /** 让主线程跑到 cond 成立 (网络回调由 OkGo 替身投递到主线程) */
    protected static void waitFor(BooleanSupplier cond) {
        // Up to 400 rounds with 25 ms sleeps, about 10 s, before failing.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("等待超时");
    }

    /** 只跑主线程一阵, 让已到的回调都执行 */
    protected static void settle() {
        // 20 rounds of 25 ms, about half a second.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** 让北京交易时段落在 "现在": 设一个使本地时间为 10:30 左右的时区 */
    protected static void inTradingHours() {
        long now = System.currentTimeMillis();
        long minuteOfDayUtc = (now / 60000) % 1440;
        // Minutes to add to UTC so the clock reads 10:30: at 02:00 UTC this is 510, giving
        // GMT+08:30; at 20:00 UTC it is 870, which is above 14 hours, so it becomes -570 and gives
        // GMT-09:30.
        long offset = ((10 * 60 + 30 - minuteOfDayUtc) % 1440 + 1440) % 1440;
        if (offset > 14 * 60) {
            offset -= 1440;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    /** 点一下; 先等过界面 500 毫秒的防连点 (按真实时钟) */
    protected static void click(View v) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        v.performClick();
    }

    protected static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /**
     * Overwrites a static field through reflection, whether it is private or not.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
