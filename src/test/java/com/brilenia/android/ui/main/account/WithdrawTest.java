/*
 * Reaches the withdrawal page from the account page and then the password page, whose keypad is a
 * pop-up with one button per digit. The withdrawal is submitted as soon as the keyed password is
 * complete, without a separate submit call. The stub then moves the amount from the balance into
 * frozen funds. The second test covers the route to password setup when no password is set, the
 * amount checks, and password checks that leave the balance unchanged.
 */
package com.brilenia.android.ui.main.account;

import android.view.View;
import android.widget.EditText;

import com.brilenia.android.R;
import com.brilenia.android.ui.main.persional.ChangeTradingPasswordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的账户 -> 提现: 手续费查询, 卡号打码, 密码键盘输交易密码, 申请后余额减少、冻结增加 */
public class WithdrawTest extends FundsTest {

    private WithdrawActivity withdraw() {
        AccountActivity account = start(AccountActivity.class);
        waitFor(() -> text(account, R.id.tv_balance).length() > 0);
        click(account.findViewById(R.id.rlayout_withdraw));
        return follow(account, WithdrawActivity.class);
    }

    /** 在提现页输入金额并提交, 到交易密码页 */
    private WithdrawTradingPasswordActivity confirm(WithdrawActivity w, String amount) {
        ((EditText) w.findViewById(R.id.et_money)).setText(amount);
        click(w.findViewById(R.id.btn_commit));
        // The amount page finishes itself after a valid commit, and only then is the password page
        // followed.
        waitFor(w::isFinishing);
        return follow(w, WithdrawTradingPasswordActivity.class);
    }

    /** 点密码框弹出键盘, 依次按键 */
    private void keys(WithdrawTradingPasswordActivity p, String digits) {
        click(p.findViewById(R.id.passwordview));
        View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (char c : digits.toCharArray()) {
            // Each digit maps to a keypad button id named "num" followed by the digit, so '7'
            // becomes num7. The id is looked up by name at run time.
            pad.findViewById(p.getResources().getIdentifier("num" + c, "id", p.getPackageName())).performClick();
        }
    }

    @Test
    public void withdrawWithKeypadPassword() {
        State.User u = withCard(1000);
        u.transPwd = "123456";
        WithdrawActivity w = withdraw();
        assertEquals("可提现1000.00元", text(w, R.id.tv_balance));
        assertTrue(text(w, R.id.tv_withdraw_prompt_01).contains("2.00元"));
        WithdrawTradingPasswordActivity p = confirm(w, "100");
        // The 16-digit card is masked to its first six and last four digits, with six asterisks
        // between them.
        assertEquals("工商银行  622202******1234", text(p, R.id.tv_bankcard));
        assertEquals("100.00元", text(p, R.id.tv_money));
        // This 2.00 fee matches the figure the withdrawal page showed before any amount was typed.
        assertEquals("2.00元", text(p, R.id.tv_service_charge));
        assertFalse(text(p, R.id.tv_estimatedArrivalTime).isEmpty());

        keys(p, "123456");
        // No userApplyWithdraw call is made here, because the sixth key submits.
        waitFor(p::isFinishing);
        assertEquals("提现申请成功", ShadowToast.getTextOfLatestToast());
        // Only the 100 moves: the balance goes from 1000 to 900 and frozen funds become 100, with
        // the 2.00 fee taken from neither.
        assertEquals(900, u.balance, 0);
        assertEquals(100, u.frozen, 0);
    }

    @Test
    public void amountAndPasswordChecks() {
        State.User u = withCard(50);
        // 未设交易密码: 先去设置
        AccountActivity account = start(AccountActivity.class);
        waitFor(() -> text(account, R.id.tv_balance).length() > 0);
        click(account.findViewById(R.id.rlayout_withdraw));
        assertEquals(ChangeTradingPasswordActivity.class.getName(), nextStarted(account));

        // Setting the password in the stub lets the next tap reach the withdrawal page.
        u.transPwd = "123456";
        WithdrawActivity w = withdraw();
        EditText money = (EditText) w.findViewById(R.id.et_money);
        click(w.findViewById(R.id.tv_withdraw_all));
        // Withdraw-all fills in the whole balance of 50, formatted to two decimals.
        assertEquals("50.00", money.getText().toString());
        money.setText("50.01");
        // One cent over the balance is refused. The toast is awaited because this check finishes
        // after the tap returns.
        click(w.findViewById(R.id.btn_commit));
        waitFor(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        money.setText("");
        click(w.findViewById(R.id.btn_commit));
        assertEquals("金额不能为空！", ShadowToast.getTextOfLatestToast());
        money.setText("0");
        click(w.findViewById(R.id.btn_commit));
        // Zero is refused with a message that differs from the empty-field one only by the missing
        // exclamation mark.
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());

        WithdrawTradingPasswordActivity p = confirm(w, "10");
        // Called directly to submit with no keys pressed.
        p.userApplyWithdraw();
        assertEquals("交易密码不能为空！", ShadowToast.getTextOfLatestToast());
        keys(p, "123");
        p.userApplyWithdraw();
        // Three digits fail the format check.
        assertEquals("交易密码格式不正确！", ShadowToast.getTextOfLatestToast());
        // The three further keys complete a six-key entry that differs from the stored password,
        // so the stub refuses it and the balance stays at 50.
        keys(p, "999");
        waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(p.isFinishing());
        assertEquals(50, u.balance, 0);
    }
}
