/*
 * Drives ServletActivity with a logged-in session. A blank address is rejected without touching
 * the preferences or the session. The preset button writes both base addresses to the spUtils
 * preferences and clears sid and uid in both UserInfo and ClientConfiguration.
 */
package com.brilenia.android.ui.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.configure.ClientConfiguration;
import com.brilenia.android.configure.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.brilenia.android.ui.login.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * (无入口) 服务器切换页: 空地址被拒; 预设按钮存下两个地址并清掉两处会话.
 * 1 秒后的重启会调 AppUtils.exitApp (System.exit), 所以主线程时钟不前进, 重启不跑.
 */
public class ServletTest extends AppTest {

    @Test
    public void presetSavesAddressesAndClearsSession() throws Exception {
        loggedIn();
        ServletActivity a = start(ServletActivity.class);
        SharedPreferences sp = a.getSharedPreferences("spUtils", Context.MODE_PRIVATE);
        // Spaces alone count as empty, so the input is trimmed before the check.
        type(a, R.id.et_now, "  ");
        click(a.findViewById(R.id.btn_setting));
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(sp.contains("baseAddress"));
        // The session survives the rejected attempt.
        assertFalse(UserInfo.getInstance().getmStrSid().isEmpty());

        click(a.findViewById(R.id.btn_com));
        assertEquals("设置成功！1秒后重启", ShadowToast.getTextOfLatestToast());
        // The preset button ignores et_now, which still holds spaces, and writes its fixed pair of
        // addresses.
        assertEquals("http://api.portal.example/", sp.getString("baseAddress", null));
        assertEquals("http://www.portal.example/", sp.getString("h5BaseAddress", null));
        assertEquals("", UserInfo.getInstance().getmStrSid());
        assertEquals("", UserInfo.getInstance().getmStrUid());
        assertEquals("", ClientConfiguration.getInstance().getSid());
        assertEquals("", ClientConfiguration.getInstance().getUid());
    }
}
