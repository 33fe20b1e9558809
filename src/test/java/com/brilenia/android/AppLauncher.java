/*
 * Drives the launch flow under Robolectric: open builds each screen from an intent, countDown
 * steps the welcome screen's timer until it starts another activity, and showMain opens the main
 * screen and reports any dialog. The first run walks every guide page and taps the start button;
 * the second run reuses the launcher intent. texts and collect build the printed screen text.
 */
package com.brilenia.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilenia.android.configure.constant.MyConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动命令 (不是测试, 名字不合 *Test, 只在点名时运行):
 * mvn -q test -Dtest=AppLauncher -DtestOutputToFile=false -Dsurefire.failIfNoSpecifiedTests=false
 * 起服务端替身, 像点桌面图标一样打开清单里的启动界面 (MyApplication -> WelcomeActivity), 倒计时后进引导页或主界面,
 * 逐屏打印经过的界面和上面的文字. 首次启动走引导页, 再次启动直接进主界面.
 */
public class AppLauncher extends AppTest {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("应用: " + app.getClass().getSuperclass().getName() + " 已初始化, 服务端替身已启动");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("\n---- 首次启动 ----");
        Activity screen = open(launcher);
        // Waits, about 10 s at most, until a main-thread callback fills the customer-service phone
        // constant.
        waitFor(() -> !MyConstant.datamerchantManagerPhone.isEmpty());
        System.out.println("   客服电话: " + MyConstant.datamerchantManagerPhone);
        screen = open(countDown(screen));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_guide);
        View start = null;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Jumps without animation, and settle lets the page fragment create its view before it
            // is read.
            pager.setCurrentItem(i, false);
            settle();
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            System.out.println("   第" + (i + 1) + "页: " + texts(page));
            // Overwritten on every page, so start is the button found on the last page.
            start = page.findViewById(R.id.btn_guide_start);
        }
        System.out.println("   点 \"" + ((TextView) start).getText() + "\"");
        start.performClick();
        // The click starts the next screen, and its intent is taken from the guide activity's list
        // of started activities.
        showMain(shadowOf(screen).getNextStartedActivity());

        System.out.println("\n---- 再次启动 ----");
        showMain(countDown(open(launcher)));
    }

    /** 欢迎页每秒一跳, 直到它打开下一屏 (略过它发出的权限请求) */
    private static Intent countDown(Activity welcome) {
        // At most 10 simulated seconds; each idleFor advances the main looper clock by one second.
        for (int s = 0; s < 10; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("   " + texts(welcome.getWindow().getDecorView()));
            // Drains every started intent; ones without a component, such as permission requests,
            // are skipped.
            for (Intent next; (next = shadowOf(welcome).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) {
                    return next;
                }
            }
        }
        throw new IllegalStateException("欢迎页没有打开下一屏");
    }

    private static void showMain(Intent next) throws Exception {
        Activity main = open(next);
        settle();
        // Two rounds, about a second of real sleeps, so callbacks that arrive after the first
        // round also run.
        settle();
        System.out.println("   " + texts(main.getWindow().getDecorView()));
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("   弹框 " + d.getClass().getSimpleName() + ": " + texts(d.getWindow().getDecorView()));
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // The intent must name a component, and the activity class is loaded by that name.
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible before it is read.
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        System.out.println("[" + c.getSimpleName() + "] " + texts(a.getWindow().getDecorView()));
        return a;
    }

    /** 看得见的文字, 按界面顺序 */
    private static String texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return String.join(" | ", out);
    }

    private static void collect(View v, List<String> out) {
        // GONE or INVISIBLE views and everything inside them are skipped.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            // Multi-line text is flattened to one line for the printout.
            out.add(((TextView) v).getText().toString().trim().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
