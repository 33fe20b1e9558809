/*
 * Tests LoginActivity against accounts registered through server(). A successful login stores the
 * session, account and settings in ClientConfiguration and UserInfo, then finishes without
 * starting another screen. Bad input is caught locally with toasts, and a wrong password shows the
 * server's refusal. The last test gives the user a new sid on the server, so the stored sid is
 * rejected with 4001 and the app logs out.
 */
package com.brilenia.android.ui.login;

import android.content.Context;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.configure.ClientConfiguration;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.ui.main.persional.PersonalDataActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;

import static com.brilenia.android.ui.login.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 登录与其检查, 会话失效 (4001) */
public class LoginTest extends AppTest {

    @Test
    public void loginStoresEncryptedSessionAndSettingsThenGoesBack() throws Exception {
        String phone = newPhone();
        State.User u = server().register(phone, "abc123", null);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, "abc123");
        click(login.findViewById(R.id.btn_login));
        ClientConfiguration cfg = ClientConfiguration.getInstance();
        // Waits until the screen closes and the message pull period from the login answer, 60, has
        // been stored.
        waitFor(() -> login.isFinishing() && cfg.getMsgPullPeriod() == 60);
        // No next screen is started: login simply returns to its caller.
        assertNull(shadowOf(login).getNextStartedActivity());

        assertEquals(u.sid, cfg.getSid());
        assertEquals(u.uid, cfg.getUid());
        assertEquals(u.sid, UserInfo.getInstance().getmStrSid());
        assertEquals(phone, cfg.getLoginAccount());
        assertTrue(cfg.getDisplayEcosphere());
        // 帐号与会话在配置文件里只有密文
        for (Object v : login.getSharedPreferences(ClientConfiguration.PREFERENCE_NAME, Context.MODE_PRIVATE).getAll().values()) {
            assertFalse(String.valueOf(v).contains(u.sid) || String.valueOf(v).contains(phone) || String.valueOf(v).contains(u.uid));
        }
    }

    @Test
    public void loginChecksInputAndShowsServerRefusal() throws Exception {
        String phone = newPhone();
        server().register(phone, "abc123", null);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_password, "abc123");
        // Login stays disabled while the username is empty.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());

        // Ten digits fail the phone format check.
        type(login, R.id.et_username, "1380013800");
        click(login.findViewById(R.id.btn_login));
        assertEquals("手机号格式不正确！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_username, phone);
        // Five characters fail the password check; abc123, with six, passes.
        type(login, R.id.et_password, "abc12");
        click(login.findViewById(R.id.btn_login));
        assertEquals("密码格式不正确！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_password, "abc124");
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // The refused login leaves no session stored.
        assertEquals("", ClientConfiguration.getInstance().getSid());
    }

    /** 会话在别处被顶掉, 下一个请求得 4001: 清本地会话, 提示, 进登录页 */
    @Test
    public void invalidSessionEndsInLogin() {
        String phone = loggedIn();
        // A new sid for the server user invalidates the one the app holds.
        server().user(phone).sid = server().newSid();
        PersonalDataActivity screen = start(PersonalDataActivity.class);
        // PersonalDataActivity's request gets 4001; the wait ends when the stored sid is cleared.
        waitFor(() -> ClientConfiguration.getInstance().getSid().isEmpty());
        assertEquals("", ClientConfiguration.getInstance().getUid());
        assertEquals("", UserInfo.getInstance().getmStrSid());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
