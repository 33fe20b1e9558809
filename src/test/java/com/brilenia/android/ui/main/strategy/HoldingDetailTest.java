/*
 * Robolectric tests for the holding-detail screen, driven against server state built through
 * StrategyTestBase. Each test creates a funded user and a strategy, fixes the local clock, opens
 * InPositionDetailActivity, taps buttons, and then checks two things: the dialogs or toasts that
 * appear, and the strategy and user records held by server(). Replies arrive asynchronously, so
 * the helpers wait for the newest dialog of a class or for a toast's text instead of reading them
 * at once. Expected figures are recomputed from the same inputs the screen uses: current price,
 * buy price, 800 shares and a 1000 deposit.
 */
package com.brilenia.android.ui.main.strategy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcel;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brilenia.android.R;
import com.brilenia.android.ui.main.MainActivity;
import com.brilenia.android.ui.main.account.AccountActivity;
import com.brilenia.android.utils.ArithUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.view.dialog.AddDepositDialog;
import com.brilenia.android.view.dialog.ModifyLossDialog;
import com.brilenia.android.view.dialog.ModifyProfitDialog;
import com.brilenia.android.view.dialog.StrategyOperApplydeferDialog;
import com.brilenia.android.view.dialog.StrategySellDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;

import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 持仓详情 (现价, 卖出, 止盈止损, 补充信用金, 自动补保, 递延) 与买断; 各弹框的范围与所需信用金, 交易时间的限制 */
public class HoldingDetailTest extends StrategyTestBase {

    /**
     * Polls until the latest shadow dialog is an instance of c and is still showing. The isShowing
     * check rejects a dismissed dialog of the same class that is still the latest.
     */
    private static Dialog dialog(Class<? extends Dialog> c) {
        waitFor(() -> c.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Only the newest toast is compared, and the text must match exactly.
     */
    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The profit dialog and the loss dialog both keep their price input under et_num, so this one
     * lookup serves both.
     */
    private static EditText price(Dialog d) {
        return (EditText) d.findViewById(R.id.et_num);
    }

    @Test
    public void sellFromTheStrategyTab() {
        String phone = richUser();
        // A deposit of 1000 for 800 shares, moved back a day so that it can be sold.
        String id = holding("600000", 1000, 800);
        inTradingHours();
        MainActivity main = strategyTab();
        // The holdings list fills in asynchronously, so the row is clicked only once the single
        // strategy is listed.
        waitFor(() -> rows(main, R.id.rv_inposition) == 1);
        row(main, R.id.rv_inposition, 0).performClick();
        // Clicking the row only records an intent; open() builds the detail activity from that
        // captured intent.
        InPositionDetailActivity d = open(InPositionDetailActivity.class, next(main));
        // The stop-loss line is filled from the detail reply, so non-empty text means the load has
        // been applied.
        waitFor(() -> !text(d, R.id.tv_stop_loss_price).isEmpty());
        State.Strategy x = server().strategy(id);
        assertEquals("浦发银行", text(d, R.id.tv_stock_name));
        assertEquals(" (sh600000)", text(d, R.id.tv_stock_code));
        assertEquals("止损价格  " + StringUtils.money(x.stopLoss), text(d, R.id.tv_stop_loss_price));
        assertEquals("持仓类型  T+1", text(d, R.id.tv_hold_type));
        settle();

        click(d, R.id.btn_sell);
        // tv_d_r is the dialog's confirm button; clicking it sends the sale.
        dialog(StrategySellDialog.class).findViewById(R.id.tv_d_r).performClick();
        toast("卖出成功");
        assertTrue(d.isFinishing());
        assertEquals("settled", x.status);
        // At publish the balance drops to 49000. Settlement gives back the 1000 deposit, less the
        // service fee and the loss deduction, plus the profit share.
        assertEquals(50000 - x.servFee + x.profitShare - x.lossDeduct, server().user(phone).balance, 0.001);
    }

    @Test
    public void sellAndDeferOnlyInTradingTime() {
        richUser();
        String id = holding("600000", 1000, 800);
        // 14:50 falls outside the 9:00-14:40 defer window, yet the sell button still opens its
        // dialog, so the two limits differ.
        localTime(14, 50);
        InPositionDetailActivity d = detail(id);
        settle();
        click(d, R.id.btn_arrive);
        toast("请在交易日9:00-14:40操作");
        click(d, R.id.btn_sell);
        // The dialog is dismissed rather than confirmed, so the strategy stays held for the checks
        // that follow.
        dialog(StrategySellDialog.class).dismiss();

        // At 20:00 a sell tap gets a refusal toast instead of the dialog.
        localTime(20, 0);
        click(d, R.id.btn_sell);
        toast("非交易时间");

        // 非交易日: 时段内也不行
        server().setTradeDay(false);
        localTime(10, 30);
        // A new detail screen is opened after the flag change. 10:30 lies inside both windows, so
        // only the trade-day flag can cause these refusals.
        InPositionDetailActivity d2 = detail(id);
        settle();
        click(d2, R.id.btn_sell);
        toast("非交易时间");
        click(d2, R.id.btn_arrive);
        toast("请在交易日9:00-14:40操作");
    }

    @Test
    public void switchesAndStopProfitBounds() {
        richUser();
        // publish without a backdate gives a strategy bought today; these toggles and dialogs work
        // at 20:00 as well.
        String id = publish("600000", 1000, 800);
        State.Strategy x = server().strategy(id);
        localTime(20, 0);
        InPositionDetailActivity d = detail(id);
        // Each toggle click is written through to the server. One click turns auto deposit to "1",
        // and one click turns defer to "-1", so defer starts out on.
        d.findViewById(R.id.tbtn_auto).performClick();
        toast("自动补保开启成功");
        assertEquals("1", x.autoDepositSign);
        d.findViewById(R.id.tbtn_arrive).performClick();
        toast("递延关闭成功");
        assertEquals("-1", x.deferSign);

        // The stop-profit range is 2% to 15% above the current price, each bound rounded by
        // ArithUtils.scale. At a price of 10.00 the range is 10.20 to 11.50.
        double now = Double.parseDouble(text(d, R.id.tv_now_price)), min = ArithUtils.scale(now * 1.02), max = ArithUtils.scale(now * 1.15);
        click(d, R.id.tv_modify_stop_profit);
        Dialog p = dialog(ModifyProfitDialog.class);
        // The dialog opens at the upper bound. Its previews show the profit at that price for 800
        // shares and the gain as a percentage of the buy price.
        assertEquals(StringUtils.money(max), price(p).getText().toString());
        assertEquals(StringUtils.money(ArithUtils.scale((max - x.buyPrice) * 800)), text(p.getWindow().getDecorView(), R.id.tv_sell_price));
        assertEquals("提示：当盈利超过" + ArithUtils.scale((max - x.buyPrice) / x.buyPrice * 100) + "%将自动发起卖出",
                text(p.getWindow().getDecorView(), R.id.tv_msg));
        // On confirm, out-of-range input is clamped instead of sent: above the range it snaps to
        // max with a toast, below it snaps to min.
        price(p).setText(String.valueOf(max + 1));
        p.findViewById(R.id.tv_d_r).performClick();
        // The clamped text is compared with String.valueOf, not the money format, so it reads like
        // 11.5 rather than 11.50.
        assertEquals(String.valueOf(max), price(p).getText().toString());
        assertEquals("不在止盈范围内", ShadowToast.getTextOfLatestToast());
        price(p).setText(String.valueOf(min - 0.5));
        p.findViewById(R.id.tv_d_r).performClick();
        assertEquals(String.valueOf(min), price(p).getText().toString());

        // 10% above the current price lies inside the range, so this value is sent.
        double target = ArithUtils.scale(now * 1.1);
        price(p).setText(String.valueOf(target));
        p.findViewById(R.id.tv_d_r).performClick();
        toast("止盈修改成功");
        assertEquals(target, x.stopProfit, 0);
        // Changing the stop profit leaves the earlier defer setting unchanged.
        assertEquals("-1", x.deferSign);
    }

    @Test
    public void stopLossBoundsAndNeededDeposit() {
        String phone = richUser();
        String id = publish("600000", 1000, 800);
        State.Strategy x = server().strategy(id);
        localTime(20, 0);
        InPositionDetailActivity d = detail(id);
        // The stop loss may be at most 98% of the current price. c is the buy price used by the
        // needed-deposit formula.
        double now = Double.parseDouble(text(d, R.id.tv_now_price)), max = ArithUtils.scale(now * 0.98), c = x.buyPrice;
        click(d, R.id.tv_modify_stop_loss);
        Dialog l = dialog(ModifyLossDialog.class);
        // The loss dialog starts from the strategy's current stop loss.
        assertEquals(StringUtils.money(x.stopLoss), price(l).getText().toString());
        // Half a yuan above the cap is clamped back to max, with a toast.
        price(l).setText(String.valueOf(max + 0.5));
        l.findViewById(R.id.tv_d_r).performClick();
        assertEquals(String.valueOf(max), price(l).getText().toString());
        assertEquals("不在止损范围内", ShadowToast.getTextOfLatestToast());

        // 所需信用金 = 跌到止损价的亏损 - (信用金 + 红包 - 服务费) * 风险比例 - 已追加
        double stop = ArithUtils.scale(c - 1.2), need = ArithUtils.scale((c - stop) * 800 - (1000 - c * 800 * 15 / 10000d) * 80 / 100d);
        // Worked example with c = 10.00: the stop is 8.80 and the loss at the stop is 1.2 x 800 =
        // 960. The fee term is 10 x 800 x 15 / 10000 = 12, so (1000 - 12) x 0.8 = 790.4. That
        // gives need = 169.6, and nothing has been appended yet.
        price(l).setText(String.valueOf(stop));
        // Typing the price alone refreshes both previews, before any confirm.
        assertEquals(StringUtils.money(need), text(l.getWindow().getDecorView(), R.id.tv_deposit));
        assertEquals(StringUtils.money(ArithUtils.scale((c - stop) * 800)), text(l.getWindow().getDecorView(), R.id.tv_sell_price));
        l.findViewById(R.id.tv_d_r).performClick();
        toast("止损修改成功");
        assertEquals(stop, x.stopLoss, 0);
        // On confirm the needed amount is recorded as appendDeposit and taken from the balance, on
        // top of the 1000 frozen at publish.
        assertEquals(need, x.appendDeposit, 0);
        assertEquals(49000 - need, server().user(phone).balance, 0.001);

        // 余额不足以补足: 去充值
        server().user(phone).balance = 100;
        // Waits until the screen shows the new stop loss, so the next dialog starts from it.
        waitFor(() -> text(d, R.id.tv_stop_loss_price).endsWith(StringUtils.money(stop)));
        click(d, R.id.tv_modify_stop_loss);
        // Until a new dialog is created, the old one remains the latest, so this wait tells the
        // two apart.
        waitFor(() -> ShadowDialog.getLatestDialog() != l);
        Dialog l2 = dialog(ModifyLossDialog.class);
        // Lowering the stop another 0.5 needs at least 0.5 x 800 = 400 more, which is more than
        // the 100 balance. The confirm button is therefore relabelled.
        price(l2).setText(String.valueOf(ArithUtils.scale(stop - 0.5)));
        assertEquals("余额不足", text(l2.getWindow().getDecorView(), R.id.tv_d_r));
        l2.findViewById(R.id.tv_d_r).performClick();
        assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
        // Confirming with too little balance starts AccountActivity for a top-up and leaves the
        // stop loss where it was.
        assertEquals(AccountActivity.class.getName(), next(d).getComponent().getClassName());
        assertEquals(stop, x.stopLoss, 0);
    }

    @Test
    public void topUpRangeAndDeferShortfall() {
        String phone = richUser();
        String id = holding("600000", 1000, 800);
        // Adding 1 yuan to the buy price adds 800 to the paper loss at an unchanged quote.
        State.Strategy x = raiseCost(id, 1);
        // 9:10 is inside the 9:00-14:40 defer window.
        localTime(9, 10);
        InPositionDetailActivity d = detail(id);
        settle();
        // 600000 shows no ex-rights icon, while 601398 shows one in exRightsNotice.
        assertEquals(View.GONE, d.findViewById(R.id.iv_position_power).getVisibility());
        double now = Double.parseDouble(text(d, R.id.tv_now_price)), c = x.buyPrice, loss = 800 * c - 800 * now;

        // 递延: 余额够补信用金, 差 1 分不够再付递延费
        double fee = Math.round(800 * c * 10 / 10000 * 100) / 100.0, short1 = Math.round((loss - 600 + fee - 0.01) * 100) / 100.0;
        // The defer fee is 10/10000 of the buy value, rounded to cents: c = 11.00 gives 8.80. The
        // balance is set one cent short of the defer fee plus (loss - 600), the amount the loss
        // exceeds 600 by.
        server().user(phone).balance = short1;
        click(d, R.id.btn_arrive);
        Dialog f = dialog(StrategyOperApplydeferDialog.class);
        View v = f.getWindow().getDecorView();
        // The dialog lists the defer fee, the deposit to top up, and the current balance.
        assertEquals(StringUtils.money(fee), text(v, R.id.tv_text1));
        assertEquals(StringUtils.money(loss - 600), text(v, R.id.tv_text2));
        assertEquals(StringUtils.money(short1), text(v, R.id.tv_text3));
        assertEquals("余额不足", text(v, R.id.tv_d_r));
        v.findViewById(R.id.tv_d_r).performClick();
        assertEquals(AccountActivity.class.getName(), next(d).getComponent().getClassName());
        // The balance fell short, so confirming opens the account screen and no day is deferred.
        assertEquals(0, x.deferDays);

        // 补充信用金: 范围 [补到 40% 线, 补满成本], 默认补到 60%
        server().user(phone).balance = 40000;
        click(d, R.id.tv_add_deposit);
        // The top-up dialog is a fragment tagged depositDialog, so it is fetched from the fragment
        // manager and not through ShadowDialog.
        waitFor(() -> d.getSupportFragmentManager().findFragmentByTag("depositDialog") != null);
        AddDepositDialog ad = (AddDepositDialog) d.getSupportFragmentManager().findFragmentByTag("depositDialog");
        View a = ad.getView();
        // 配置 (含档位与选项) 随对话框参数保存时可以序列化
        Parcel p = Parcel.obtain();
        ad.getArguments().writeToParcel(p, 0);
        p.recycle();
        // min is the paper loss less 600, max is the buy value less the 1000 deposit, and the
        // default is the paper loss less 400. For example, a buy value of 8800 and a loss of 900
        // give 300, 7800 and 500.
        double min = cents(800 * c - 800 * now - ((1000 + 0) * 0.6 + 0)), max = cents(800 * c - 1000 - 0), def = cents(800 * c - 800 * now - ((1000 + 0) * 0.4 + 0));
        assertEquals("补充信用金范围为" + min + "～" + max + "元", text(a, R.id.tv_deposit_warning_content));
        EditText money = (EditText) a.findViewById(R.id.et_money);
        assertEquals(def + "", money.getText().toString());
        assertEquals("提示：补充信用金后当前止损价不变", text(a, R.id.tv_add_deposit_warning));
        // The first confirm with too large an input only clamps it to max without submitting; the
        // second confirm submits.
        money.setText(String.valueOf(max + 100));
        a.findViewById(R.id.tv_d_r).performClick();
        assertEquals(max + "", money.getText().toString());
        // Once the amount differs from the default, the hint names the new stop loss; the regex
        // pulls out that price to check the detail screen against.
        String announced = text(a, R.id.tv_add_deposit_warning).replaceAll("^提示：补充信用金后止损价修改为(.+)元$", "$1");
        a.findViewById(R.id.tv_d_r).performClick();
        toast("补充信用金成功");
        assertEquals(max, x.appendDeposit, 0);
        waitFor(() -> text(d, R.id.tv_stop_loss_price).equals("止损价格  " + announced));
        // After topping up to full cost, the screen reports the deposit as sufficient.
        waitFor(() -> text(d, R.id.tv_add_deposit_content).equals("此刻信用金充足"));

        // 补足后递延只收递延费
        click(d, R.id.btn_arrive);
        waitFor(() -> ShadowDialog.getLatestDialog() != f);
        Dialog f2 = dialog(StrategyOperApplydeferDialog.class);
        // With no shortfall, the deposit row in the defer dialog is hidden, and confirming adds
        // one defer day.
        assertEquals(View.GONE, f2.findViewById(R.id.tv_text2).getVisibility());
        f2.findViewById(R.id.tv_d_r).performClick();
        toast("递延成功");
        assertEquals(1, x.deferDays);
    }

    @Test
    public void exRightsNotice() {
        richUser();
        String id = holding("601398", 1000, 800);
        localTime(20, 0);
        InPositionDetailActivity d = detail(id);
        // For 601398 the ex-rights icon is visible. Tapping it adds a fragment tagged warning with
        // the date and dividend lines.
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_position_power).getVisibility());
        click(d, R.id.iv_position_power);
        waitFor(() -> d.getSupportFragmentManager().findFragmentByTag("warning") != null);
        View w = d.getSupportFragmentManager().findFragmentByTag("warning").getView();
        assertEquals("  除权除息日：2027-07-10", text(w, R.id.tv_time));
        assertEquals("  每10股  派息3.06元", text(w, R.id.tv_content));
    }

    /**
     * Rounds half up to cents from new BigDecimal(v), which uses v's exact binary value, so a
     * double stored just under a half cent rounds down.
     */
    private static double cents(double v) {
        return new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Test
    public void buyOut() {
        String phone = richUser();
        String id = holding("600000", 1000, 800);
        State.Strategy x = server().strategy(id);
        localTime(20, 0);
        InPositionDetailActivity d = detail(id);
        click(d, R.id.btn_buy_out);
        // The buy-out button starts BuyOutActivity, which is built from that intent.
        BuyOutActivity b = open(BuyOutActivity.class, next(d));
        // The strategy id shown in tv_buy_out_num marks the load as complete.
        waitFor(() -> text(b, R.id.tv_buy_out_num).equals(id));
        // The buy-out price is 30/10000 of the buy value, rounded to cents: c = 10.00 gives 800 x
        // 10 x 30 / 10000 = 24.00.
        double deal = Math.round(800 * x.buyPrice * 30 / 10000 * 100) / 100.0;
        assertEquals("浦发银行(SH600000)", text(b, R.id.tv_buy_out_name));
        assertEquals(StringUtils.money(deal) + "元", text(b, R.id.tv_buy_out_price));
        assertEquals("1000.00元", text(b, R.id.tv_buy_out_cridit));
        b.findViewById(R.id.bt_buy_out).performClick();
        toast("买断成功！");
        assertTrue(b.isFinishing());
        assertTrue(x.buyOut);
        // Only the buy-out price leaves the balance; the 1000 deposit stays where publish put it.
        assertEquals(49000 - deal, server().user(phone).balance, 0.001);
        // A freshly opened detail screen reports the strategy type as bought out.
        assertEquals("策略类型已买断", text(detail(id), R.id.tv_position_type));
    }

    /** 未到亏损线 (默认补充额为负) 时清空或只输小数点: 不反复回写, 不崩 */
    @Test
    public void topUpFieldClearedOrPointOnlyWhenNotInLoss() {
        richUser();
        InPositionDetailActivity d = detail(holding("600000", 1000, 800));
        settle();
        click(d, R.id.tv_add_deposit);
        waitFor(() -> d.getSupportFragmentManager().findFragmentByTag("depositDialog") != null);
        EditText money = (EditText) ((AddDepositDialog) d.getSupportFragmentManager().findFragmentByTag("depositDialog")).getView().findViewById(R.id.et_money);
        money.setText("");
        // An emptied field is written back once as "0.0", the String.valueOf form of a double,
        // while a lone point is left as typed.
        assertEquals("0.0", money.getText().toString());
        money.setText(".");
        assertEquals(".", money.getText().toString());
    }

    /** 四行的确认框 (类型 5) 用买断确认的标题与各行名称 */
    @Test
    public void fourRowConfirmationIsLabelledAsBuyOut() {
        // Built directly with a themed application context and type 5, outside any activity;
        // create() inflates the layout so its text views can be read.
        StrategySellDialog s = new StrategySellDialog(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme), 5);
        // The four values fill the four rows whose labels are checked below.
        s.setData("浦发银行", "6824.00", "1000.00", "0.00");
        s.create();
        View v = s.getWindow().getDecorView();
        assertEquals("买断确认", text(v, R.id.tv_title));
        assertEquals("股票名称 买入市值 已冻结信用金 需补交信用金",
                text(v, R.id.tv_name1) + " " + text(v, R.id.tv_name2) + " " + text(v, R.id.tv_name3) + " " + text(v, R.id.tv_name4));
    }

    @Test
    public void pausedPageStopsPollingAndReloadPostsNoDeferSwitch() throws Exception {
        richUser();
        String id = publish("600000", 1000, 800);
        State.Strategy x = server().strategy(id);
        // 详情与交易日的答复在离开页面后才到 (替身答复前已离开): 不开始 3 秒轮询, 回到页面时才开始
        ActivityController<InPositionDetailActivity> c;
        // Setup and pause run while this thread holds the lock on server(), so any work that
        // synchronizes on it waits until the screen is paused.
        synchronized (server()) {
            c = Robolectric.buildActivity(InPositionDetailActivity.class, new Intent().putExtra("strategyId", id)).setup().pause();
        }
        InPositionDetailActivity d = c.get();
        // Reads the screen's private mHandler by reflection; message what=1 is the one checked as
        // the refresh poll.
        Field f = InPositionDetailActivity.class.getDeclaredField("mHandler");
        f.setAccessible(true);
        Handler h = (Handler) f.get(d);
        waitFor(() -> !text(d, R.id.tv_stop_loss_price).isEmpty());
        settle();
        // Replies that land while the screen is paused must not post the poll.
        assertFalse(h.hasMessages(1));

        // 别处关了递延, 回到页面重载: 开关随之关上, 不发出递延开关请求
        x.deferSign = "-1";
        c.resume();
        // Resuming reloads the detail and starts polling.
        waitFor(() -> h.hasMessages(1));
        settle();
        // The reload sets the toggle off from the server value without sending a request, so no
        // toast appears.
        assertFalse(((ToggleButton) d.findViewById(R.id.tbtn_arrive)).isChecked());
        assertNull(ShadowToast.getTextOfLatestToast());
        // A real click afterwards still sends the switch request and turns defer back on.
        d.findViewById(R.id.tbtn_arrive).performClick();
        toast("递延开启成功");
        assertEquals("1", x.deferSign);
    }
}
