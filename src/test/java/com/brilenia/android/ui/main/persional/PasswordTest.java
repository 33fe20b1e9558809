/*
 * Robolectric tests for changing the login password and setting the trading password, both gated
 * by an SMS code that the stub server records per phone. Each test logs in, taps send-code and
 * reads the code back with lastSmsCode. It then types the code and the new password with
 * RegisterTest.type and submits. Afterwards it checks the toast and the password stored on the
 * server. It also checks that the code button's countdown stops changing once the activity is
 * paused, stopped and destroyed.
 */
package com.brilenia.android.ui.main.persional;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.configure.ClientConfiguration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.brilenia.android.ui.login.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 改登录密码, 设交易密码, 都凭短信验证码 */
public class PasswordTest extends AppTest {

    @Test
    public void changeLoginPasswordWithCodeSentOncePerCountdown() throws Exception {
        String phone = loggedIn();
        // The controller is kept so the activity can be destroyed at the end and the countdown
        // checked afterwards.
        ActivityController<ChangePasswordActivity> c = Robolectric.buildActivity(ChangePasswordActivity.class).setup();
        ChangePasswordActivity a = c.get();
        EditText name = (EditText) a.findViewById(R.id.et_user_name);
        assertEquals(phone, name.getText().toString());
        // The phone field is pre-filled with the logged-in phone and cannot be edited.
        assertFalse(name.isEnabled());

        Button send = (Button) a.findViewById(R.id.btn_verify_code);
        click(send);
        waitFor(() -> server().lastSmsCode(phone) != null);
        String code = server().lastSmsCode(phone);
        // 倒计时中每秒一跳, 短信只在第一跳发一次
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
        // Five seconds of looper time run five countdown ticks. The code must still equal the
        // first one, so no second SMS went out. The button stays disabled, and its label, the sent
        // prefix plus the remaining count, still starts with 5.
        assertEquals(code, server().lastSmsCode(phone));
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().startsWith("已发送(5"));

        type(a, R.id.et_verify_code, code);
        type(a, R.id.et_password, "xyz789");
        click(a.findViewById(R.id.btn_commit));
        waitFor(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("xyz789", server().user(phone).password);
        // A successful login-password change also clears the client sid.
        assertEquals("", ClientConfiguration.getInstance().getSid());
        // 页面销毁后倒计时不再走
        c.pause().stop().destroy();
        // After destroy, 60 more seconds of looper time leave the label as it was, so no further
        // ticks may run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(send.getText().toString().startsWith("已发送(5"));
    }

    @Test
    public void setTradingPasswordWithCode() throws Exception {
        String phone = loggedIn();
        ActivityController<ChangeTradingPasswordActivity> c = Robolectric.buildActivity(ChangeTradingPasswordActivity.class).setup();
        ChangeTradingPasswordActivity a = c.get();
        assertEquals(phone, ((TextView) a.findViewById(R.id.tv_phone_num)).getText().toString());
        click(a.findViewById(R.id.btn_verify_code));
        waitFor(() -> server().lastSmsCode(phone) != null);
        type(a, R.id.et_verify_code, server().lastSmsCode(phone));
        // A five-digit trading password is refused on the client with the six-digit toast and the
        // screen stays open; only 123456 is submitted.
        type(a, R.id.et_password, "12345");
        click(a.findViewById(R.id.btn_commit));
        assertEquals("交易密码由6位数字组成！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_password, "123456");
        click(a.findViewById(R.id.btn_commit));
        waitFor(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", server().user(phone).transPwd);
        // 页面销毁后倒计时不再走
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(((Button) a.findViewById(R.id.btn_verify_code)).getText().toString().startsWith("已发送("));
    }
}
