/*
 * Walks through registration from the login screen. It requests an SMS code, submits a wrong code
 * to see the server's error, then submits the right code to get RegSuccessDialog. Finally it
 * checks that the server recorded the password and the inviter's uid. Two more tests cover the
 * send button's countdown: it is undone when sending fails, and it stops changing the button once
 * the screen is destroyed. type() is shared with the other login tests for filling EditTexts by
 * id.
 */
package com.brilenia.android.ui.login;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.view.dialog.RegSuccessDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 登录页 -> 注册: 短信验证码, 错码得服务端提示, 对码注册成功框, 邀请人记下 */
public class RegisterTest extends AppTest {

    /**
     * Sets the EditText text directly, which also fires any attached text watchers.
     */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        String inviter = newPhone(), phone = newPhone();
        server().register(inviter, "abc123", null);
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        // Builds the register screen from the Intent that the login link started, so its extras
        // are kept.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

        type(reg, R.id.et_username, phone);
        click(reg.findViewById(R.id.btn_verify_code));
        // The code is read back from server() rather than from the UI.
        waitFor(() -> server().lastSmsCode(phone) != null);
        String code = server().lastSmsCode(phone);
        type(reg, R.id.et_password, "abc123");
        type(reg, R.id.edit_invite, inviter);
        // Picks a code that differs from the real one, so the first submit always fails.
        type(reg, R.id.et_verify_code, code.equals("000000") ? "111111" : "000000");
        click(reg.findViewById(R.id.btn_commit));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(reg, R.id.et_verify_code, code);
        click(reg.findViewById(R.id.btn_commit));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegSuccessDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(reg.isFinishing());
        State.User u = server().user(phone);
        assertEquals("abc123", u.password);
        // The inviter field takes a phone number, and the server stores that user's uid.
        assertEquals(server().user(inviter).uid, u.inviter);
    }

    /** 发码失败时倒计时收回, 按钮可再点 */
    @Test
    public void failedSendResetsCountdown() throws Exception {
        String phone = newPhone();
        // Registering this phone first makes the send request fail with 该手机号已注册.
        server().register(phone, "abc123", null);
        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.et_username, phone);
        Button send = (Button) reg.findViewById(R.id.btn_verify_code);
        click(send);
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
    }

    /** 倒计时中离开注册页: 倒计时停下, 不再改动已关闭的界面 */
    @Test
    public void leavingStopsCountdown() {
        String phone = newPhone();
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
        type(c.get(), R.id.et_username, phone);
        Button send = (Button) c.get().findViewById(R.id.btn_verify_code);
        click(send);
        waitFor(() -> server().lastSmsCode(phone) != null);
        String shown = send.getText().toString();
        // The screen is destroyed mid-countdown, and 3 s of clock must then leave the label
        // unchanged.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, send.getText().toString());
    }
}
