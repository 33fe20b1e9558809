/*
 * Sends a push message through PushManager.sendPayload into DemoIntentService and checks the one
 * notification it posts: its title, ticker, default flags, and which screen its contentIntent
 * opens for each msgType. push() clears earlier notifications first so that exactly one remains,
 * keeps it in the notification field, and returns the Intent saved in its PendingIntent.
 * backFrom() opens that screen, presses the title-bar back button, and returns the next Intent it
 * starts, which shows the main tab the user lands on. Delivery needs DemoIntentService registered,
 * either through WelcomeActivity or directly.
 */
package com.brilenia.android.getui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.ui.guide.WelcomeActivity;
import com.brilenia.android.ui.main.MainActivity;
import com.brilenia.android.ui.main.message.StrategyDynamicsActivity;
import com.brilenia.android.ui.main.message.SystemNewsActivity;
import com.brilenia.android.ui.main.mine.SubscribeActivity;
import com.brilenia.android.ui.main.strategy.InPositionDetailActivity;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 推送替身交来的透传消息 -> DemoIntentService -> 通知, 点通知按 msgType 打开页面 */
public class PushTest extends AppTest {

    /**
     * Notification captured by the latest push(); tests read its extras, ticker and defaults after
     * each call.
     */
    private Notification notification;

    /** 推一条消息, 返回唯一一条新通知点击时启动的 Intent */
    private Intent push(String payload) {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first lets the size check below count only this message's notification.
        nm.cancelAll();
        assertTrue(PushManager.getInstance().sendPayload(app, payload.getBytes()));
        // Lets queued work run before the notifications are inspected.
        settle();
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        notification = all.get(0);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** 用点击的 Intent 打开页面, 点标题栏返回, 返回启动的下一个页面 */
    private static Intent backFrom(Class<? extends Activity> c, Intent tap) {
        Activity a = Robolectric.buildActivity(c, tap).setup().get();
        a.findViewById(R.id.btn_left).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> c, Intent intent) {
        assertEquals(c.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void positionPushOpensDetailWhoseBackGoesToStrategyTab() {
        loggedIn();
        start(WelcomeActivity.class); // 欢迎页注册 DemoIntentService
        // msgType 11 with needSound true; relationId 88 becomes the strategyId extra.
        Intent tap = push("{\"msgType\":\"11\",\"needSound\":true,\"title\":\"持仓提醒\",\"content\":\"策略已买入\",\"relationId\":\"88\"}");
        assertEquals("持仓提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("持仓提醒", notification.tickerText.toString());
        // needSound true turns on every default bit: sound, vibrate and lights.
        assertEquals(Notification.DEFAULT_ALL, notification.defaults & Notification.DEFAULT_ALL);
        assertOpens(InPositionDetailActivity.class, tap);
        assertEquals("88", tap.getStringExtra("strategyId"));

        // 另一个策略的持仓通知不改旧通知所开的策略
        PendingIntent older = notification.contentIntent;
        assertEquals("99", push("{\"msgType\":\"11\",\"title\":\"持仓提醒\",\"relationId\":\"99\"}").getStringExtra("strategyId"));
        // The earlier PendingIntent still carries 88, so each notification keeps its own Intent
        // extras.
        assertEquals("88", shadowOf(older).getSavedIntent().getStringExtra("strategyId"));

        Intent back = backFrom(InPositionDetailActivity.class, tap);
        assertOpens(MainActivity.class, back);
        // tz 2 selects the strategy tab on MainActivity.
        assertEquals(2, back.getIntExtra("tz", -1));
    }

    @Test
    public void msgTypeRoutesTheTap() {
        loggedIn();
        PushManager.getInstance().registerPushIntentService(RuntimeEnvironment.getApplication(), DemoIntentService.class);
        Intent sub = push("{\"msgType\":\"4\",\"ticker\":\"有订阅记录发生变更啦\",\"title\":\"订阅通知\"}");
        // This payload has no needSound field, so no default flags are set.
        assertEquals(0, notification.defaults);
        assertOpens(SubscribeActivity.class, sub);
        Intent back = backFrom(SubscribeActivity.class, sub);
        assertOpens(MainActivity.class, back);
        // Going back from subscriptions asks MainActivity for tab 3.
        assertEquals(3, back.getIntExtra("tz", -1));

        assertOpens(SystemNewsActivity.class, push("{\"msgType\":\"8\",\"title\":\"系统通知\"}"));
        assertOpens(StrategyDynamicsActivity.class, push("{\"msgType\":\"10\",\"title\":\"策略动向\"}"));

        // 其他类型回主界面; 订阅状态 "1" 在生成通知时点亮 "我的" 红点
        MainActivity main = start(MainActivity.class);
        Intent home = push("{\"msgType\":\"1\",\"title\":\"订阅状态\"}");
        assertOpens(MainActivity.class, home);
        // Intents for the fallback case carry ACTION_MAIN.
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertEquals(View.VISIBLE, main.iv_red_point.getVisibility());
        // A payload without msgType takes the same fallback.
        assertOpens(MainActivity.class, push("{\"title\":\"无类型\"}"));
    }
}
