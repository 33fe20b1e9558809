/*
 * Drives the card-binding page through its form: each call to fill starts a fresh page, types the
 * owner name, the ID number and the card number, and taps commit. Binding goes through a one-yuan
 * authorisation payment, and the payment stub answers unpaid until Billing.setPaidForTest(true) is
 * called. The FundsTest teardown sets that flag back to false after each test. One test checks
 * that an unpaid answer leaves the card unbound and the page open, and the other walks through the
 * input checks.
 */
package com.brilenia.android.ui.main.account;

import android.app.AlertDialog;
import android.widget.EditText;

import com.brilenia.android.R;
import com.brilenia.android.ui.main.persional.BankCardBindActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Billing;
import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 绑卡 = 1 元鉴权支付; 支付替身答未支付时弹框留在本页, 测试设为已付后卡才绑上 */
public class BankCardBindTest extends FundsTest {

    /**
     * A new page on every call means each validation case in nameIdAndCardAreChecked starts from
     * empty fields.
     */
    private BankCardBindActivity fill(String name, String id, String card) {
        BankCardBindActivity bind = start(BankCardBindActivity.class);
        ((EditText) bind.findViewById(R.id.et_bank_owner)).setText(name);
        ((EditText) bind.findViewById(R.id.et_id_card)).setText(id);
        ((EditText) bind.findViewById(R.id.et_bank_num)).setText(card);
        click(bind.findViewById(R.id.btn_commit));
        return bind;
    }

    @Test
    public void bindsOnlyWhenAuthorisationIsPaid() {
        State.User u = server().user(loggedIn());
        BankCardBindActivity bind = fill("张三", "11010119900101123X", "6222020200001234");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("订单未支付", shadowOf(dialog).getMessage().toString());
        // This stays empty because the bind is saved only once the payment counts as paid.
        assertTrue(u.cardNo.isEmpty());
        assertFalse(bind.isFinishing());

        Billing.setPaidForTest(true);
        click(bind.findViewById(R.id.btn_commit));
        waitFor(bind::isFinishing);
        assertEquals("绑卡成功", ShadowToast.getTextOfLatestToast());
        assertEquals("6222020200001234", u.cardNo);
        assertEquals("工商银行", u.bankName);
        // The balance of 1.0 is the one-yuan authorisation credited to the account.
        assertEquals(1.0, u.balance, 0);
    }

    @Test
    public void nameIdAndCardAreChecked() {
        State.User u = server().user(loggedIn());
        fill(" ", "11010119900101123X", "6222020200001234");
        // 空格占位让按钮可点, 去空格后姓名为空
        assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast());
        // A one-character name gets past the empty check but fails the name check.
        fill("张", "11010119900101123X", "6222020200001234");
        assertEquals("请输入正确的持卡人姓名", ShadowToast.getTextOfLatestToast());
        // A sixteen-character ID fails the format check, unlike the eighteen-character one used
        // above.
        fill("张三", "1101011990010112", "6222020200001234");
        assertEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());
        // With an eight-digit card, the card-format toast is the one shown. It is awaited because
        // it does not appear straight after the tap.
        fill("张三", "110101900101123", "62220202");
        waitFor(() -> "银行卡号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // No order number means none of the rejected inputs reached the payment step.
        assertNull(server().lastOrderNo(u.phone));
    }
}
