/*
 * Opens AccountActivity from the user tab and checks that the balance, frozen and used bonus
 * amounts come from the server user and are shown with two decimals. It also checks that the
 * balance help dialog opens and closes and where the flow and recharge buttons lead. It extends
 * FundsTest and uses its follow, text and nextStarted helpers.
 */
package com.brilenia.android.ui.main.account;

import android.app.Dialog;
import android.content.Intent;

import com.brilenia.android.R;
import com.brilenia.android.ui.main.MainActivity;
import com.brilenia.android.ui.main.persional.BankCardBindActivity;
import com.brilenia.android.view.dialog.PromptDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 我的页签 -> 我的账户: 余额、冻结、预占金额, 余额说明, 资金流水入口; 未绑卡时充值先去绑卡 */
public class AccountActivityTest extends FundsTest {

    @Test
    public void overviewFromUserTab() {
        State.User u = server().user(loggedIn());
        // Set before the screen loads so that the first fetch returns these values.
        u.balance = 1234.5;
        u.frozen = 100;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tz", 4)).setup().get();
        click(main.findViewById(R.id.rlayout_my_account));
        AccountActivity account = follow(main, AccountActivity.class);
        // The balance text stays empty until the account answer arrives.
        waitFor(() -> text(account, R.id.tv_balance).length() > 0);
        assertEquals("1234.50", text(account, R.id.tv_balance));
        assertEquals("100.00", text(account, R.id.tv_frozen));
        // With no bonus in use, the amount shows as 0.00.
        assertEquals("0.00", text(account, R.id.tv_usingBonusAmount));

        click(account.findViewById(R.id.tv_account_yue));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof PromptDialog && help.isShowing());
        help.findViewById(R.id.tv_ok).performClick();
        assertTrue(!help.isShowing());

        click(account.findViewById(R.id.btn_right));
        assertEquals(MyCapitalFlowActivity.class.getName(), nextStarted(account));
        // This user has no bound card, so recharge leads to card binding first.
        click(account.findViewById(R.id.rlayout_recharge));
        assertEquals(BankCardBindActivity.class.getName(), nextStarted(account));
    }
}
