package com.brilenia.android.ui.guide;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.configure.ClientConfiguration;
import com.brilenia.android.configure.constant.MyConstant;
import com.brilenia.android.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1: 启动 -> 欢迎页取开关与客服电话, 倒计时后首次进引导页, 再次启动进主界面 */
public class StartTest extends AppTest {

    @Test
    public void welcomeCountsDownToGuideThenMain() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        waitFor(() -> !MyConstant.datamerchantManagerPhone.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((TextView) welcome.findViewById(R.id.tv_skip)).getText().toString().endsWith("S 跳过"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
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
}
