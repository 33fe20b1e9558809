/*
 * Opens the card page from the personal-data screen once that screen shows a bound card, then
 * checks the bank name, the last four digits, the bank icon and the contact line. A second page,
 * started after the stub's bank code is changed, checks that the icon follows the code.
 */
package com.brilenia.android.ui.main.account;

import android.widget.ImageView;

import com.brilenia.android.R;
import com.brilenia.android.ui.main.persional.BankCardActivity;
import com.brilenia.android.ui.main.persional.PersonalDataActivity;

import org.junit.Test;

import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人资料 -> 银行卡 (已绑卡): 银行名、尾号、银行图标、换卡联系客服 */
public class BankCardTest extends FundsTest {

    @Test
    public void boundCardFromPersonalData() {
        State.User u = withCard(0);
        PersonalDataActivity data = start(PersonalDataActivity.class);
        waitFor(() -> "已绑卡".equals(text(data, R.id.tv_bankcard)));
        click(data.findViewById(R.id.rlayout_bankcard));
        BankCardActivity card = follow(data, BankCardActivity.class);
        waitFor(() -> text(card, R.id.tv_bank_name).length() > 0);
        assertEquals("工商银行", text(card, R.id.tv_bank_name));
        assertEquals("尾号1234", text(card, R.id.tv_bank_num));
        // The code "01" set by withCard maps to the bank01 icon.
        assertEquals(R.mipmap.bank01, shadowOf(((ImageView) card.findViewById(R.id.iv_bank_icon)).getDrawable()).getCreatedFromResId());
        assertTrue(text(card, R.id.tv_lxkf).startsWith("如要更换银行卡，请联系"));

        // 替身发的其他银行代码也有图标
        u.bankCode = "05";
        // The page is started fresh so that it reads the changed code from the stub.
        BankCardActivity card5 = start(BankCardActivity.class);
        waitFor(() -> text(card5, R.id.tv_bank_name).length() > 0);
        assertEquals(R.mipmap.bank05, shadowOf(((ImageView) card5.findViewById(R.id.iv_bank_icon)).getDrawable()).getCreatedFromResId());
    }
}
