/*
 * Reaches the recharge page from the account page once the balance is shown, then checks the card
 * details, the fee text and the minimum amount. Typing an amount replaces the rate text with the
 * fee for that amount, rounded up to the cent, and clearing the field brings the rate text back. A
 * commit below the minimum is refused with a toast and creates no order. A valid commit creates an
 * order that stays unpaid until the payment stub is set to paid.
 */
package com.brilenia.android.ui.main.account;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.brilenia.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Billing;
import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 我的账户 -> 充值: 银行卡、费率与起充额, 手续费预览, 下单后支付替身答未支付, 余额不变; 测试设为已付后入账并关闭 */
public class RechargeTest extends FundsTest {

    private RechargeActivity recharge() {
        AccountActivity account = start(AccountActivity.class);
        // Waiting for the balance makes the recharge tap happen after the account data has loaded.
        waitFor(() -> text(account, R.id.tv_balance).length() > 0);
        click(account.findViewById(R.id.rlayout_recharge));
        return follow(account, RechargeActivity.class);
    }

    @Test
    public void rechargeUnpaidThenPaid() {
        State.User u = withCard(0);
        RechargeActivity r = recharge();
        assertEquals("工商银行", text(r, R.id.tv_bank_name));
        assertEquals("尾号1234", text(r, R.id.tv_bank_num));
        assertEquals(R.mipmap.bank01, shadowOf(((ImageView) r.findViewById(R.id.iv_bank_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("充值手续费率0.3%", text(r, R.id.tv_feeratio_info));
        EditText money = (EditText) r.findViewById(R.id.et_money);
        assertEquals("充值金额100.00元起", money.getHint().toString());

        money.setText("150");
        // 150 at 0.3% is exactly 0.45.
        assertEquals("额外扣除¥0.45手续费", text(r, R.id.tv_feeratio_info));
        click(r.findViewById(R.id.btn_commit));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("订单未支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(r.isFinishing());
        // The order exists even though it is unpaid, and the balance stays at 0.
        assertNotNull(server().lastOrderNo(u.phone));
        assertEquals(0, u.balance, 0);

        Billing.setPaidForTest(true);
        click(r.findViewById(R.id.btn_commit));
        waitFor(r::isFinishing);
        // The full 150 is credited, with the fee not taken from it.
        assertEquals(150, u.balance, 0);
    }

    @Test
    public void feeRoundsUpToTheCentAndMinimumHolds() {
        State.User u = withCard(0);
        RechargeActivity r = recharge();
        EditText money = (EditText) r.findViewById(R.id.et_money);
        money.setText("101");
        // 101 at 0.3% is 0.303, which rounds up to 0.31; 875 gives 2.625, shown as 2.63, and 1
        // gives 0.003, shown as 0.01.
        assertEquals("额外扣除¥0.31手续费", text(r, R.id.tv_feeratio_info));
        money.setText("875");
        assertEquals("额外扣除¥2.63手续费", text(r, R.id.tv_feeratio_info));
        money.setText("1");
        assertEquals("额外扣除¥0.01手续费", text(r, R.id.tv_feeratio_info));
        money.setText("");
        assertEquals("充值手续费率0.3%", text(r, R.id.tv_feeratio_info));

        money.setText("99.99");
        click(r.findViewById(R.id.btn_commit));
        assertEquals("充值金额100.00元起", ShadowToast.getTextOfLatestToast());
        // A lone dot is refused with the same minimum toast.
        money.setText(".");
        click(r.findViewById(R.id.btn_commit));
        assertEquals("充值金额100.00元起", ShadowToast.getTextOfLatestToast());
        // Lets pending work finish, so the missing order number is not just the result of reading
        // too early.
        settle();
        assertNull(server().lastOrderNo(u.phone));

        // 费率 0.55%: 180 元的手续费正好 0.99 元, 不多进一分
        RechargeActivity other = Robolectric.buildActivity(RechargeActivity.class,
                new Intent().putExtra("depositFeeRatio", 0.55).putExtra("startDepositLimit", 100d)).setup().get();
        ((EditText) other.findViewById(R.id.et_money)).setText("180");
        // Here the ratio and the minimum come from the starting intent's extras, without going
        // through the account page.
        assertEquals("额外扣除¥0.99手续费", text(other, R.id.tv_feeratio_info));
    }
}
