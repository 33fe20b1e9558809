/*
 * Shared base for the funds tests. It resets the payment stub after each test and offers helpers
 * to set up a user with a bound card, to follow the page another page started, and to read text by
 * view id.
 */
package com.brilenia.android.ui.main.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brilenia.android.AppTest;

import org.junit.After;
import org.robolectric.Robolectric;

import stub.server.Billing;
import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 资金任务测试的公共部分: 已绑卡的用户, 跟随下一个启动的页面, 避开 500 毫秒防连点的点击
 */
abstract class FundsTest extends AppTest {

    /**
     * Without this reset, a test that marked the payment as paid would make the next test's unpaid
     * checks fail.
     */
    @After
    public void unpaid() {
        Billing.setPaidForTest(false);
    }

    /** 登录并在服务端替身里给用户绑一张工商银行卡, 余额 balance */
    static State.User withCard(double balance) {
        State.User u = server().user(loggedIn());
        u.cardNo = "6222020200001234";
        u.bankCode = "01";
        u.bankName = "工商银行";
        u.realName = "张三";
        u.idCard = "11010119900101123X";
        u.balance = balance;
        return u;
    }

    /** from 启动的下一个页面, 须为 c, 用其 Intent 建起来 */
    static <T extends Activity> T follow(Activity from, Class<T> c) {
        // This takes the next started intent, so each start can be followed only once. When
        // nothing was started, next is null and the following line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(c, next).setup().get();
    }

    static String nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Returns null when nothing was started, which the tests use to check that a tap opened no
        // page.
        return next == null ? null : next.getComponent().getClassName();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
