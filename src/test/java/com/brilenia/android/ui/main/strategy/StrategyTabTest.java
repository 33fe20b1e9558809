/*
 * Robolectric tests of the strategy tab of MainActivity, opened with tz=2. Each test builds
 * holdings through StrategyTestBase and moves the ViewPager between pages 0 to 3: holdings,
 * pending, settled and abandoned. Bound rows are compared with figures recomputed from the
 * server's strategy records. Rows come from row(), which binds a fresh holder from the list's own
 * adapter, so rows off screen can be read too. Two tests reach into the server's private stocks
 * map by reflection to mark a stock suspended or to drop its quote.
 */
package com.brilenia.android.ui.main.strategy;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.ui.main.MainActivity;
import com.brilenia.android.utils.ArithUtils;
import com.brilenia.android.utils.StringUtils;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import stub.server.State;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 策略页签的表头与持仓 (实时盈亏), 委托中, 已结算 → 结算详情, 已放弃; 盈亏与 40% 信用金告警的规则 */
public class StrategyTabTest extends StrategyTestBase {

    /**
     * The warning expected both on a holding row and on the detail screen when the paper loss
     * passes 60% of the deposit.
     */
    private static final String SHORT = "此刻信用金不足40%，为避免被平仓，请及时补充信用金";

    @Test
    public void headerAndHoldingsWithLiveProfitLoss() {
        String phone = richUser();
        // a holds 800 shares of 600000 on a 1000 deposit; b holds 200 shares of 600036 on 2000.
        String a = holding("600000", 1000, 800), b = holding("600036", 2000, 200);
        inTradingHours();
        MainActivity main = strategyTab();
        // The header balance shows "--" until its reply arrives, so the test waits for both rows
        // and a real balance.
        waitFor(() -> rows(main, R.id.rv_inposition) == 2 && !text(main, R.id.tv_banlance).equals("--"));
        settle();
        // Row 0 is b and row 1 is a, so the later holding is listed first.
        double nowB = number(row(main, R.id.rv_inposition, 0), R.id.tv_now_price), nowA = number(row(main, R.id.rv_inposition, 1), R.id.tv_now_price);
        assertEquals(StringUtils.money(server().user(phone).balance), text(main, R.id.tv_banlance));
        // The total holding is the market value, current price times shares, summed over both
        // holdings. The total deposit is 1000 + 2000.
        assertEquals(StringUtils.money(nowA * 800 + nowB * 200), text(main, R.id.tv_total_hoding));
        assertEquals("3000.00", text(main, R.id.tv_total_deposit));
        // The header profit is the sum of each holding's paper profit against its total cost,
        // which includes fees.
        assertEquals(StringUtils.money(amount(a, nowA) + amount(b, nowB)), text(main, R.id.tv_pl));

        // 持仓页签显示时每 3 秒按行情刷新盈亏
        ((TextView) main.findViewById(R.id.tv_pl)).setText("");
        // The header is blanked, then three seconds of main-looper time are run; only the timed
        // refresh can fill it again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> !text(main, R.id.tv_pl).isEmpty());
    }

    @Test
    public void profitLossPercentageAndMarginWarning() {
        richUser();
        localTime(20, 0);
        // 浮亏为信用金的约 55% 与 65%: 后者超过 60%, 即信用金不足 40%
        raiseCost(holding("600036", 2000, 200), 5.5);
        // Each added yuan on 200 shares adds 200 of loss: 5.5 gives 1100 and 6.5 gives 1300,
        // against a 2000 deposit.
        State.Strategy x = raiseCost(holding("600036", 2000, 200), 6.5);
        MainActivity main = strategyTab();
        waitFor(() -> rows(main, R.id.rv_inposition) == 2);
        // Row 0 is x, the later and deeper loss, and it is the only row warned.
        View r0 = row(main, R.id.rv_inposition, 0), r1 = row(main, R.id.rv_inposition, 1);
        double now = number(r0, R.id.tv_now_price), total = totalCost(x);
        // The amount and the percentage both use the per-share total cost from totalCost, fees
        // included.
        assertEquals(StringUtils.money((now - total) * 200), text(r0, R.id.tv_pl_amount));
        assertEquals(StringUtils.money(ArithUtils.scale((now - total) / total * 100)) + "%", text(r0, R.id.tv_pl_proportion));
        // The loss colour is checked as one exact ARGB value.
        assertEquals(0xFF4EAA31, ((TextView) r0.findViewById(R.id.tv_pl_amount)).getCurrentTextColor());
        assertEquals(SHORT, text(r0, R.id.tv_inposition_warning));
        assertEquals("此刻信用金充足", text(r1, R.id.tv_inposition_warning));

        // 详情页: 同样的浮亏与告警, 出现补充信用金入口
        r0.performClick();
        InPositionDetailActivity d = open(InPositionDetailActivity.class, next(main));
        waitFor(() -> !text(d, R.id.tv_add_deposit_content).isEmpty());
        // The detail screen scales the same amount before formatting it.
        assertEquals(StringUtils.money(ArithUtils.scale((now - total) * 200)), text(d, R.id.tv_pl));
        assertEquals(SHORT, text(d, R.id.tv_add_deposit_content));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_add_deposit).getVisibility());
    }

    @Test
    public void pendingList() {
        richUser();
        // With no trade day the published strategy stays pending, so the holdings header shows a
        // profit of 0.00.
        server().setTradeDay(false);
        publish("600000", 1000, 800);
        MainActivity main = strategyTab();
        waitFor(() -> text(main, R.id.tv_pl).equals("0.00"));
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 is the pending list.
        waitFor(() -> rows(main, R.id.rv_incommission) == 1);
        View r = row(main, R.id.rv_incommission, 0);
        assertEquals("委托中", text(r, R.id.tv_status));
        assertEquals("SH600000", text(r, R.id.tv_stock_fullcode));
        // The entrust time is printed as a date and a time on two lines.
        assertTrue(text(r, R.id.tv_entrust_date).matches("\\d{4}-\\d\\d-\\d\\d\n\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void settledListToDetail() {
        richUser();
        String id = holding("600000", 1000, 800);
        // Selling through the API settles the strategy before the tab is opened.
        call("v1/strategy/oper/sold", "tradeId", server().strategy(id).tradeId);
        State.Strategy x = server().strategy(id);
        MainActivity main = strategyTab();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        waitFor(() -> rows(main, R.id.rv_settled) == 1);
        View r = row(main, R.id.rv_settled, 0);
        // The percentage compares the sold price with the buy price. The label is 盈利 above zero,
        // 亏损 below zero and -- at zero.
        double pro = ArithUtils.scale((x.soldPrice - x.buyPrice) / x.buyPrice * 100);
        assertEquals(StringUtils.money(pro) + "%", text(r, R.id.tv_pl_proportion));
        assertEquals(pro > 0 ? "盈利" : pro < 0 ? "亏损" : "--", text(r, R.id.tv_pl));

        r.performClick();
        // The row starts SettledDetailActivity with the strategy id as an extra.
        Intent i = next(main);
        assertEquals(id, i.getExtras().getString("strategyId"));
        SettledDetailActivity d = open(SettledDetailActivity.class, i);
        waitFor(() -> text(d, R.id.tv_settle_id).equals(id));
        // The returned amount is the deposit returned plus the profit share.
        assertEquals(StringUtils.money(x.depositReturn + x.profitShare), text(d, R.id.tv_reback_amount));
        assertEquals("交易盈亏：" + StringUtils.money(x.profitLoss) + "元", text(d, R.id.tv_profit_loss));
        assertEquals("服务费：" + StringUtils.money(x.servFee) + "元", text(d, R.id.tv_serv_fee));
        assertEquals("卖出类型：用户卖出", text(d, R.id.tv_sold_type));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void abandonedList() throws Exception {
        String phone = richUser();
        server().setTradeDay(false);
        publish("600000", 1000, 800);
        // 委托后股票停牌: 到交易日时放弃, 退回信用金
        Field f = State.class.getDeclaredField("stocks");
        f.setAccessible(true);
        ((Map<String, State.Stock>) f.get(server())).get("600000").suspended = true;
        // Turning the trade day back on lets the pending strategy be abandoned when it is
        // processed.
        server().setTradeDay(true);
        MainActivity main = strategyTab();
        // A balance back at 50000 shows that the 1000 deposit was returned.
        waitFor(() -> text(main, R.id.tv_banlance).equals("50000.00"));
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
        // Page 3 binds its own rows, so the wait is for an attached view with tv_give_up_name.
        waitFor(() -> main.findViewById(R.id.tv_give_up_name) != null);
        View r = row(main, R.id.rv_strategy_list, 0);
        assertEquals("浦发银行", text(r, R.id.tv_give_up_name));
        assertEquals("放弃", text(r, R.id.tv_pl));
        assertEquals(50000, server().user(phone).balance, 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void quotesMissingAHolding() throws Exception {
        richUser();
        String a = holding("600000", 1000, 800), b = holding("600036", 2000, 200);
        inTradingHours();
        MainActivity main = strategyTab();
        waitFor(() -> rows(main, R.id.rv_inposition) == 2);
        settle();
        // b's price is saved before its quote is removed, to show the row keeps it afterwards.
        double nowB = number(row(main, R.id.rv_inposition, 0), R.id.tv_now_price);
        // 行情答复少了第一行的代码 (已无效): 其余持仓按代码取价, 缺行情的一行保留原价
        Field f = State.class.getDeclaredField("stocks");
        f.setAccessible(true);
        ((Map<String, State.Stock>) f.get(server())).remove("600036");
        ((TextView) main.findViewById(R.id.tv_pl)).setText("");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> !text(main, R.id.tv_pl).isEmpty());
        double nowA = number(row(main, R.id.rv_inposition, 1), R.id.tv_now_price);
        // The row without a quote keeps its old price, and the header still adds up both holdings.
        assertEquals(nowB, number(row(main, R.id.rv_inposition, 0), R.id.tv_now_price), 0);
        assertEquals(StringUtils.money(amount(a, nowA) + amount(b, nowB)), text(main, R.id.tv_pl));
    }
}
