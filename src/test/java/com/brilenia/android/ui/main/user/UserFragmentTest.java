/*
 * Builds MainActivity with tab extra 4 and checks that tab logged out, then logged in against the
 * server state. The first test walks the menu rows and the service-phone dialog, then logs in and
 * sets a balance and a referral on the server. It cycles pause and resume so the tab fetches
 * again. The second test raises deposits until an upgrade offer dialog appears. It accepts the
 * offer, then adds more referred deposits so a level-up notice appears exactly once.
 */
package com.brilenia.android.ui.main.user;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.configure.constant.MyConstant;
import com.brilenia.android.ui.login.LoginActivity;
import com.brilenia.android.ui.main.MainActivity;
import com.brilenia.android.ui.main.mine.AboutUsActivity;
import com.brilenia.android.ui.main.mine.MyRedPageListActivity;
import com.brilenia.android.view.dialog.UpGradeDialog;
import com.brilenia.android.view.dialog.UpdateUserLevelDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** "我的" 页签 (MainActivity tz=4) */
public class UserFragmentTest extends AppTest {

    private ActivityController<MainActivity> userTab() {
        // setup() runs create, start and resume; the "tz" extra picks the tab.
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tz", 4)).setup();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String next(MainActivity a) {
        // Robolectric removes each intent it returns, so successive calls see successive starts.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void figuresMenuAndServicePhone() throws Exception {
        ActivityController<MainActivity> c = userTab();
        MainActivity a = c.get();
        settle();
        assertEquals("未登录", text(a, R.id.tv_user_name));
        // While logged out, the red-packet row leads to the login screen.
        a.findViewById(R.id.rlayout_redpaper).performClick();
        assertEquals(LoginActivity.class.getName(), next(a));
        click(a.findViewById(R.id.rlayout_my_about_us));
        assertEquals(AboutUsActivity.class.getName(), next(a));

        // The static hotline is saved here and restored after the call check, so other tests keep
        // the old value.
        String hotline = MyConstant.datamerchantManagerPhone;
        MyConstant.datamerchantManagerPhone = "400-800-1001"; // 欢迎页从商户信息取得
        // CALL_PHONE is granted so the dialog's confirm button can start ACTION_CALL.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        click(a.findViewById(R.id.rlayout_my_service_phone));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("400-800-1001", ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        // The dialog's right button starts a call intent with a tel: URI built from the hotline.
        d.findViewById(R.id.tv_d_r).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1001", call.getDataString());
        MyConstant.datamerchantManagerPhone = hotline;

        // 登录后: 余额, 生态圈数字, 可用红包数与未读红点
        String phone = loggedIn();
        server().user(phone).balance = 1234.5;
        // The third argument ties the new account to the logged-in phone; the tab is expected to
        // count it as one invite.
        server().register(newPhone(), "abc123", phone);
        // Pause and resume make the tab request its figures again.
        c.pause().resume();
        waitFor(() -> "1".equals(text(a, R.id.tv_user_invite_num)));
        // A balance of 1234.5 is shown with two decimals.
        waitFor(() -> "1234.50".equals(text(a, R.id.tv_balance))); // 余额是另一个请求的回复
        // The name takes the phone from index 7 on; for an 11-digit number that is the last four
        // digits.
        assertEquals("用户" + phone.substring(7), text(a, R.id.tv_user_name));
        assertEquals("白银名片", text(a, R.id.tv_user_tag));
        waitFor(() -> a.findViewById(R.id.iv_poit_redpaper).getVisibility() == View.VISIBLE);
        assertEquals("3张可用红包券", text(a, R.id.tv_canusenum));
        click(a.findViewById(R.id.rlayout_redpaper));
        assertEquals(MyRedPageListActivity.class.getName(), next(a));
    }

    @Test
    public void goldCardOfferThenLevelUpNotice() {
        String phone = loggedIn();
        State.User u = server().user(phone);
        u.selfDeposit = 5000;
        // Own deposit 5000 plus a referred deposit of 1000 is expected to yield the first gold
        // level offer.
        server().register(newPhone(), "abc123", phone).selfDeposit = 1000;
        ActivityController<MainActivity> c = userTab();
        MainActivity a = c.get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpGradeDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("黄金一星", ((TextView) offer.findViewById(R.id.tv_upgrade_leave)).getText().toString());
        offer.findViewById(R.id.tv_up_open).performClick();
        waitFor(() -> "黄金一星".equals(text(a, R.id.tv_user_tag)));
        // Accepting the offer writes the card type on the server user.
        assertEquals("GOLD", u.vcType);

        // 达到更高等级: 个人资料报 isUpgradeLevel, 升级后弹出通知
        server().register(newPhone(), "abc123", phone).selfDeposit = 4500;
        // Two more referred deposits of 4500 each lift the user past the next level.
        server().register(newPhone(), "abc123", phone).selfDeposit = 4500;
        c.pause().resume();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateUserLevelDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("黄金二星", ((TextView) notice.findViewById(R.id.tv_up_leave)).getText().toString());
        notice.findViewById(R.id.tv_up_know).performClick();
        waitFor(() -> "黄金二星".equals(text(a, R.id.tv_user_tag)));
        settle();
        // After the notice is dismissed and tasks settle, no newer dialog replaces it.
        assertSame(notice, ShadowDialog.getLatestDialog()); // 已升级, 不再弹出
    }
}
