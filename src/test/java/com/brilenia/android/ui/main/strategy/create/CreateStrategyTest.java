/*
 * Robolectric tests of the create-strategy screen and the custom views it uses. open() builds
 * CreateStrategyActivity from a parcelled stock and keeps its controller in the static screen, so
 * tests can pause and resume the screen they opened last. page() takes the first fragment as the
 * T+1 page, and field() reads private state of pages and of the server by reflection. Tests change
 * the server config or the user's red packets before opening, then drive the page through taps
 * that wait out the click debounce. Finally they check text, toasts, started intents and the
 * records the server keeps. The last tests build AddAndSubView and DepositListView on their own.
 */
package com.brilenia.android.ui.main.strategy.create;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.entity.Deposit;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.ui.main.MainActivity;
import com.brilenia.android.ui.main.account.AccountActivity;
import com.brilenia.android.ui.main.mine.UseRedpageListActivity;
import com.brilenia.android.ui.main.strategy.CreateStrategyActivity;
import com.brilenia.android.ui.main.strategy.StrategyT1Fragment;
import com.brilenia.android.ui.main.strategy.StrategyTDFragment;
import com.brilenia.android.view.AddAndSubView;
import com.brilenia.android.view.DepositListView;
import com.brilenia.android.view.adapter.RedPaperAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 新建 T+1 策略, 红包的自动选取与选择页, 以及它们依据的规则 */
public class CreateStrategyTest extends AppTest {

    /**
     * Controller of the most recent open(); each call replaces it.
     */
    static ActivityController<CreateStrategyActivity> screen;

    /** 像搜索结果那样带着股票打开新建策略页, 等行情, 配置与红包都到 */
    static CreateStrategyActivity open(String fullCode) {
        // The stock code is the full code without its two-letter prefix, e.g. SH600000 gives
        // 600000.
        StockEntity s = new StockEntity();
        s.setStockCode(fullCode.substring(2));
        s.setStockFullCode(fullCode);
        Bundle b = new Bundle();
        b.putParcelable("stock", s);
        screen = Robolectric.buildActivity(CreateStrategyActivity.class, new Intent().putExtras(b)).setup();
        CreateStrategyActivity a = screen.get();
        // The red-packet line and the page's redPaperList are filled only after the config and
        // packet replies, so both are awaited.
        waitFor(() -> a.findViewById(R.id.tv_redpaper) != null && text(a, R.id.tv_redpaper).length() > 0
                && field(page(a), "redPaperList") != null);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static double price(Activity a) {
        return Double.parseDouble(text(a, R.id.tv_stock_price));
    }

    static StrategyT1Fragment page(CreateStrategyActivity a) {
        return (StrategyT1Fragment) a.getSupportFragmentManager().getFragments().get(0);
    }

    /** 页面的点击有 500 毫秒防连点 (按真实时钟) */
    static void tap(View v) {
        click(v);
        settle();
    }

    static void tapDeposit(Activity a, int index) {
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.dgv_deposit);
        // getChildAt indexes the grid's attached children, so index i is the i-th option only
        // while all of them are laid out.
        grid.getChildAt(index).performClick();
        settle();
    }

    static void setNum(Activity a, int id, String value) {
        ((AddAndSubView) a.findViewById(id)).et_num.setText(value);
    }

    static String commitToast(Activity a) {
        // Toasts are reset first, so a null result means the tap showed no toast.
        ShadowToast.reset();
        tap(a.findViewById(R.id.btn_commit));
        return ShadowToast.getTextOfLatestToast();
    }

    /** 读私有字段: 服务端替身的状态 (配置, 策略表), 图表视图拿到的数据 */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The packet has been valid since a day ago and lasts days more; a negative days gives one
     * that has already expired.
     */
    static State.Packet packet(String id, int amount, double limit, int days) {
        State.Packet p = new State.Packet();
        p.id = id;
        p.title = "测试红包";
        p.amount = amount;
        p.marginLimit = limit;
        p.begin = System.currentTimeMillis() - 86400000L;
        p.end = System.currentTimeMillis() + days * 86400000L;
        return p;
    }

    /** 配置就绪, 关闭自动递延, 协议勾选控制按钮, 确认后下单, 回到主界面策略页; 服务端扣去信用金减红包并建仓 */
    @Test
    public void publishT1StrategyFromSearchedStock() {
        String phone = loggedIn();
        State.User u = server().user(phone);
        u.balance = 50000;
        server().setTradeDay(true);
        CreateStrategyActivity a = open("SH600000");
        assertEquals("浦发银行", text(a, R.id.tv_stock_name));
        // The default deposit is 1000; the 50 packet comes off it, leaving 950 to pay.
        assertEquals("1000", text(a, R.id.fet_deposit));
        assertEquals("可用余额：50000.00元", text(a, R.id.tv_balance));
        assertEquals("-50.00元", text(a, R.id.tv_redpaper));
        assertEquals("950.00元", text(a, R.id.tv_total));

        // Turning off auto defer changes the note to closing at 14:50 on the next trade day.
        tap(a.findViewById(R.id.tbtn_delay));
        assertEquals("下一交易日14:50发起平仓", text(a, R.id.tv_score));
        // Unticking the agreement toasts and disables commit, and ticking it again enables commit.
        a.findViewById(R.id.tbtn_agreement).performClick();
        assertEquals("请同意相关协议", ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.btn_commit).isEnabled());
        a.findViewById(R.id.tbtn_agreement).performClick();
        assertTrue(a.findViewById(R.id.btn_commit).isEnabled());

        // tv_max_num shows the share count followed by 股, which is stripped to parse it.
        int qty = Integer.parseInt(text(a, R.id.tv_max_num).replace("股", ""));
        tap(a.findViewById(R.id.btn_commit));
        // The confirm dialog opened by commit is accepted through tv_d_r.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_d_r).performClick();
        waitFor(() -> a.isFinishing());
        assertEquals("买入成功", ShadowToast.getTextOfLatestToast());
        // On success the screen finishes and starts MainActivity on tab 2.
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("tz", 0));

        State.Strategy x = null;
        // The server's private strategies map is scanned, keeping the last strategy whose uid
        // matches this user.
        for (State.Strategy y : CreateStrategyTest.<java.util.Map<String, State.Strategy>>field(server(), "strategies").values()) {
            x = u.uid.equals(y.uid) ? y : x;
        }
        assertEquals("holding", x.status);
        assertEquals(qty, x.qty);
        assertEquals("-1", x.deferSign);
        // The stored deposit is 950, the 1000 less the packet, and the balance falls by the same
        // 950.
        assertEquals(950, x.deposit, 0.001);
        assertEquals(49050, u.balance, 0.001);
        assertEquals("used", u.packets.get(0).status());
    }

    /** 自动选取最优红包 (可用, 信用金够门槛, 选最大股数; 金额最大, 同额先到期), 在红包页另选一个或不用 */
    @Test
    public void bestPacketAutoPickedAndAnotherChosenInPicker() {
        State.User u = server().user(loggedIn());
        u.balance = 50000;
        // p1 and p2 both give 80 on a 1000 limit, so p2, which expires sooner, must win the tie.
        u.packets.add(packet("p1", 80, 1000, 5));
        u.packets.add(packet("p2", 80, 1000, 2));
        // p3 is already used and p4 ended a day ago, so neither can be picked despite larger
        // amounts.
        State.Packet used = packet("p3", 500, 0, 5), old = packet("p4", 300, 0, -1);
        used.used = true;
        u.packets.add(used);
        u.packets.add(old);
        CreateStrategyActivity a = open("SH600000");
        assertEquals("-80.00元", text(a, R.id.tv_redpaper));
        assertEquals("920.00元", text(a, R.id.tv_total));
        // At the minimum quantity no packet applies: the full 1000 is paid and the line shows the
        // usable count instead.
        tap(a.findViewById(R.id.llayout_min));
        assertEquals("共3个红包可用", text(a, R.id.tv_redpaper));
        assertEquals("1000.00元", text(a, R.id.tv_total));
        // Deposit option 4 makes a 200 packet apply; option 0 is restored before the picker opens.
        tapDeposit(a, 4);
        assertEquals("-200.00元", text(a, R.id.tv_redpaper));
        tapDeposit(a, 0);

        tap(a.findViewById(R.id.rl_useredpage));
        // The screen is paused as it would be under the picker.
        screen.pause();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UseRedpageListActivity.class.getName(), req.intent.getComponent().getClassName());
        // The picker intent carries the selected packet id and the usable and not-usable counts.
        assertEquals("p2", req.intent.getStringExtra("userBonusId"));
        assertEquals(3, req.intent.getIntExtra("count_canuse", 0));
        assertEquals(4, req.intent.getIntExtra("count_notuse", 0));
        // The picker is built from the captured intent and lists the three usable packets, with p2
        // marked.
        UseRedpageListActivity pick = Robolectric.buildActivity(UseRedpageListActivity.class, req.intent).setup().get();
        RecyclerView list = (RecyclerView) pick.findViewById(R.id.viewpager_useredpage).findViewById(R.id.rv_redpaper);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("p2", ((RedPaperAdapter) list.getAdapter()).getUserBonusId());
        pick.findViewById(R.id.btn_no_use_redpage).performClick();
        assertTrue(pick.isFinishing());
        // 回来时不重取配置: 不用红包
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        screen.resume();
        settle();
        assertEquals("共3个红包可用", text(a, R.id.tv_redpaper));
        assertEquals("1000.00元", text(a, R.id.tv_total));

        // 最小股数时另选一个: 转到最大股数, 用所选的红包
        tap(a.findViewById(R.id.llayout_min));
        tap(a.findViewById(R.id.rl_useredpage));
        req = shadowOf(a).getNextStartedActivityForResult();
        UseRedpageListActivity pick2 = Robolectric.buildActivity(UseRedpageListActivity.class, req.intent).setup().get();
        RecyclerView list2 = (RecyclerView) pick2.findViewById(R.id.viewpager_useredpage).findViewById(R.id.rv_redpaper);
        waitFor(() -> list2.getAdapter().getItemCount() == 3);
        // Picking the first listed packet while at the minimum moves the page to the maximum
        // quantity with that packet.
        list2.getChildAt(0).performClick();
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(pick2).getResultIntent());
        settle();
        assertEquals("-50.00元", text(a, R.id.tv_redpaper));
        assertEquals("950.00元", text(a, R.id.tv_total));
        // The text colour of the maximum quantity is checked as one exact ARGB value.
        assertEquals(0xfff2b107, ((TextView) a.findViewById(R.id.tv_max_num)).getCurrentTextColor());
    }

    static void typeDeposit(Activity a, String value) {
        // Tapping the field opens an input dialog; bt_risk_ok applies the typed value.
        tap(a.findViewById(R.id.fet_deposit));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.ed_num)).setText(value);
        d.findViewById(R.id.bt_risk_ok).performClick();
        settle();
    }

    /** 信用金: 输入按整千取整并限在可用档内 (T+1), T+D 按整万; 最小为最小的可用档, 最大为最后的可用档 */
    @Test
    public void depositFormatAndAvailableOptions() {
        server().user(loggedIn()).balance = 50000;
        JSONObject cfg = field(server(), "cfg");
        // Option 0 is marked unavailable before opening, so the page starts at 2000 with cell 0
        // disabled and cell 1 selected.
        cfg.getJSONObject("strategy").getJSONArray("options").getJSONObject(0).put("available", 0);
        CreateStrategyActivity a = open("SH600000");
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.dgv_deposit);
        assertEquals("2000", text(a, R.id.fet_deposit));
        assertFalse(grid.getChildAt(0).isEnabled());
        assertTrue(grid.getChildAt(1).isSelected());
        // 3500 rounds down to 3000. 999 and 2999 fall back to 2000, the smallest available option,
        // and 200000 is capped at 50000, the last one. Empty input gives 2000.
        String[][] cases = {{"3500", "3000"}, {"999", "2000"}, {"2999", "2000"}, {"200000", "50000"}, {"", "2000"}};
        for (String[] c : cases) {
            typeDeposit(a, c[0]);
            // Each case's input is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], text(a, R.id.fet_deposit));
        }
        typeDeposit(a, "3000");
        assertTrue(grid.getChildAt(2).isSelected());

        // T+D 页 (不可达, 在此单独挂上)
        Bundle b = new Bundle();
        // The T+D page gets the same parcelled stock as the activity.
        b.putParcelable("stock", a.getIntent().getParcelableExtra("stock"));
        StrategyTDFragment td = new StrategyTDFragment();
        td.setArguments(b);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, td).commitNow();
        TextView box = (TextView) td.getView().findViewById(R.id.fet_deposit);
        waitFor(() -> box.getText().length() > 0);
        // On T+D, 23456 rounds down to 20000. 9999 lifts to the smallest available option, 2000,
        // 80000 caps at 50000, and empty input gives the maximum.
        String[][] tdCases = {{"23456", "20000"}, {"9999", "2000"}, {"80000", "50000"}, {"", "50000"}};
        for (String[] c : tdCases) {
            td.depositFormat(c[0]);
            assertEquals(c[0], c[1], box.getText().toString());
        }
    }

    /**
     * Truncates to whole lots of 100: 833.3 shares give 800.
     */
    static int lot(double shares) {
        return (int) (shares / 100) * 100;
    }

    /**
     * Rounds the decimal text of v half up, not its binary value, so 2.675 gives 2.68.
     */
    static String money(double v) {
        return new java.math.BigDecimal(String.valueOf(v)).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** 各档股数 (信用金 x 档位倍数 / 价格, 取整手), 止盈止损的默认值与界限, 预计收益, 自定义股数对话框的检查 */
    @Test
    public void quantityPerLevelStopBoundsAndCustomCount() {
        server().user(loggedIn()).balance = 50000;
        CreateStrategyActivity a = open("SH600000");
        double p = price(a);
        // With a 1000 deposit the two levels hold 3000 and 8000 of stock: at p = 10 that is 300
        // and 800 shares.
        int max = lot(8000 / p);
        assertEquals(lot(3000 / p) + "股", text(a, R.id.tv_min_num));
        assertEquals(max + "股", text(a, R.id.tv_max_num));
        // The total market value is rounded to whole yuan.
        assertEquals(Math.round(max * p) + "元", text(a, R.id.tv_max_total));
        double profit = Double.parseDouble(money(1.2 * p));
        // lossMax is the lowest stop the deposit covers: 10 - 988 x 0.8 / 800 = 9.012 at p = 10.
        // The default stop sits 80% of the way down to it, at 9.21.
        double lossMax = p - (1000 - p * max * 15 / 10000) * 0.8 / max;
        assertEquals(money(profit), ((AddAndSubView) a.findViewById(R.id.aasv_profit)).et_num.getText().toString());
        assertEquals(money(p - (p - lossMax) * 0.8), ((AddAndSubView) a.findViewById(R.id.aasv_stop)).et_num.getText().toString());
        assertEquals("涨20%发起平仓", text(a, R.id.tv_target_profit));
        // Projected earnings take 90% of the gain at the stop-profit price.
        assertEquals(money((profit - p) * max * 0.9) + "元", text(a, R.id.tv_projected_earnings));
        // 止盈上限为涨 50%, 止损下限为信用金能担的价
        setNum(a, R.id.aasv_profit, money(1.5 * p));
        // Pressing + at the 50% cap leaves the value unchanged, and pressing - at lossMax does the
        // same.
        a.findViewById(R.id.aasv_profit).findViewById(R.id.btn_add).performClick();
        assertEquals(money(1.5 * p), ((AddAndSubView) a.findViewById(R.id.aasv_profit)).et_num.getText().toString());
        assertEquals("涨50%发起平仓", text(a, R.id.tv_target_profit));
        setNum(a, R.id.aasv_stop, money(lossMax));
        a.findViewById(R.id.aasv_stop).findViewById(R.id.btn_sub).performClick();
        assertEquals(money(lossMax), ((AddAndSubView) a.findViewById(R.id.aasv_stop)).et_num.getText().toString());

        // Deposit option 4 scales the level amounts to 30000 and 100000.
        tapDeposit(a, 4);
        assertEquals(lot(30000 / p) + "股", text(a, R.id.tv_min_num));
        assertEquals(lot(100000 / p) + "股", text(a, R.id.tv_max_num));

        tap(a.findViewById(R.id.tv_custom));
        Dialog d = ShadowDialog.getLatestDialog();
        AddAndSubView num = (AddAndSubView) d.findViewById(R.id.aasv_stock_num);
        assertEquals(String.valueOf(lot(100000 / p)), num.et_num.getText().toString());
        // Below 100, one lot above the maximum, and not a multiple of 100 each raise their own
        // toast on confirm.
        String[][] cases = {{"50", "股数必须大于100"}, {String.valueOf(lot(100000 / p) + 100), "超过最大可买股数"}, {"250", "每次增减股数必须是100的整数倍"}};
        for (String[] c : cases) {
            num.et_num.setText(c[0]);
            d.findViewById(R.id.tv_d_r).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        num.et_num.setText("200");
        // The dialog previews the market value of 200 shares before confirming.
        assertEquals(money(200 * p), ((TextView) d.findViewById(R.id.tv_market)).getText().toString());
        d.findViewById(R.id.tv_d_r).performClick();
        assertFalse(d.isShowing());
        assertEquals("200股", text(a, R.id.tv_custom_num));
        assertEquals(Math.round(200 * p) + "元", text(a, R.id.tv_custom_total));
        // After a custom quantity, no packet is applied and the line shows the usable count.
        assertEquals("共3个红包可用", text(a, R.id.tv_redpaper));

        // 价高的股票: 一手都买不起, 两档都不显示
        CreateStrategyActivity dear = open("SH600519");
        // At this price not even one lot fits either level, so both are hidden and commit is
        // refused.
        assertEquals(View.GONE, dear.findViewById(R.id.llayout_min).getVisibility());
        assertEquals(View.GONE, dear.findViewById(R.id.llayout_max).getVisibility());
        assertEquals("股票数量不足一手！", commitToast(dear));
    }

    /** 风控禁买, 余额不足去充值 (充值回来重新取配置), 买入前的六项检查 (只报第一项不过的) */
    @Test
    public void blockedShortBalanceAndPrePublishChecks() {
        State.User u = server().user(loggedIn());
        // For SH601012 the commit button is relabelled and disabled, with a warning line.
        CreateStrategyActivity ban = open("SH601012");
        assertEquals("风控禁买", text(ban, R.id.btn_commit));
        assertFalse(ban.findViewById(R.id.btn_commit).isEnabled());
        assertEquals("该股票触发风控，暂停买入", text(ban, R.id.tv_warning));

        // This user's balance was never set, so commit offers a top-up and starts AccountActivity.
        CreateStrategyActivity a = open("SH600000");
        assertEquals("余额不足，去充值", text(a, R.id.btn_commit));
        tap(a.findViewById(R.id.btn_commit));
        assertEquals(AccountActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        u.balance = 50000;
        // Pausing and resuming re-fetches the config, after which the button reads normally with
        // the new balance.
        screen.pause().resume();
        waitFor(() -> text(a, R.id.btn_commit).equals("创建策略"));

        StrategyT1Fragment page = page(a);
        // Only the first failing check is reported, so each check is made to fail alone, restoring
        // fields in between.
        page.depositFormat("");
        assertEquals("信用金格式不正确！", commitToast(a));
        tapDeposit(a, 0);
        // 150 shares is not a whole lot.
        page.stockChanged(150, 150 * price(a));
        assertEquals("股票数量不是整百倍数！", commitToast(a));
        // Taking the maximum quantity resets the share count. The stop-profit text is saved to
        // restore it after the next case.
        tap(a.findViewById(R.id.llayout_max));
        String profit = ((AddAndSubView) a.findViewById(R.id.aasv_profit)).et_num.getText().toString();
        // One cent above 1.5 times the price.
        setNum(a, R.id.aasv_profit, money(1.5 * price(a) + 0.01));
        assertEquals("止盈价不在范围内！", commitToast(a));
        setNum(a, R.id.aasv_profit, profit);
        // One cent above 97% of the price.
        setNum(a, R.id.aasv_stop, money(0.97 * price(a) + 0.01));
        assertEquals("止损价不在范围内！", commitToast(a));

        // SZ000002 carries a suspension warning, and commit is refused.
        CreateStrategyActivity off = open("SZ000002");
        assertEquals("该股票停牌中", text(off, R.id.tv_warning));
        assertEquals("股票停牌不能购买！", commitToast(off));
    }

    /**
     * commitNow adds the T+D page at once, so its view exists when this returns.
     */
    static StrategyTDFragment addTD(CreateStrategyActivity a) {
        Bundle b = new Bundle();
        b.putParcelable("stock", a.getIntent().getParcelableExtra("stock"));
        StrategyTDFragment td = new StrategyTDFragment();
        td.setArguments(b);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, td).commitNow();
        return td;
    }

    /**
     * Message 2 pending on the page's private mHandler is taken as the quote poll being scheduled.
     */
    static boolean polling(Object page) {
        return CreateStrategyTest.<android.os.Handler>field(page, "mHandler").hasMessages(2);
    }

    /** 行情轮询只在页面显示时跑: 配置在暂停后 (T+D: 不可见时) 才到不起轮询; 回到页面, 含从红包页回来, 再起 */
    @Test
    public void quotePollingOnlyWhileShown() {
        server().user(loggedIn()).balance = 50000;
        CreateStrategyActivity a = open("SH600000");
        assertTrue(polling(page(a)));
        tapDeposit(a, 4);
        screen.pause();
        assertFalse(polling(page(a)));
        // 行情与配置在暂停后才答复 (配置重置信用金)
        page(a).stockMarketStrat();
        // The config reply resets the deposit from option 4 back to 1000, which shows it has
        // arrived while paused.
        waitFor(() -> text(a, R.id.fet_deposit).equals("1000"));
        settle();
        assertFalse(polling(page(a)));
        screen.resume();
        waitFor(() -> polling(page(a)));

        screen.pause();
        assertFalse(polling(page(a)));
        // A picker result with no packet, delivered while paused; resume alone must restart
        // polling.
        page(a).onActivityResult(110, Activity.RESULT_OK, new Intent().putExtra("userBonusId", "").putExtra("bonusAmount", 0));
        screen.resume();
        assertTrue(polling(page(a)));

        StrategyTDFragment td = addTD(a);
        // On the T+D page visibility comes from setUserVisibleHint, not from pause.
        td.setUserVisibleHint(false);
        waitFor(() -> field(td, "strategyConfig") != null);
        settle();
        assertFalse(polling(td));
        td.setUserVisibleHint(true);
        assertTrue(polling(td));
    }

    /** 配置里没有一档信用金可用: 页面照常打开, 不选信用金, 下单被拒 */
    @Test
    public void noDepositOptionAvailable() {
        server().user(loggedIn()).balance = 50000;
        JSONObject cfg = field(server(), "cfg");
        // Every option is marked unavailable in the server config.
        for (Object o : cfg.getJSONObject("strategy").getJSONArray("options")) {
            ((JSONObject) o).put("available", 0);
        }
        CreateStrategyActivity a = open("SH600000");
        assertEquals("信用金格式不正确！", commitToast(a));
        StrategyTDFragment td = addTD(a);
        waitFor(() -> field(td, "strategyConfig") != null);
        // needDeposit on the T+D page stays 0 when no option is available.
        assertEquals(0, (int) field(td, "needDeposit"));
    }

    /** 步进器: 金额下限高于 0.01 时的 0, 股数取整不降低下限, 逗号作小数点的地区 */
    @Test
    public void stepperKeepsItsMinimumAndReadsItsOwnText() {
        // A money stepper with a minimum of 1 raises 0 to 1.00.
        AddAndSubView money = new AddAndSubView(RuntimeEnvironment.getApplication());
        money.setViewType(AddAndSubView.MONEY);
        money.setMaxMin(100, 1);
        money.setNowNum(0);
        assertEquals("1.00", money.et_num.getText().toString());

        AddAndSubView stock = new AddAndSubView(RuntimeEnvironment.getApplication());
        stock.setViewType(AddAndSubView.STOCK);
        // A stock stepper with a minimum of 150: after 180 is typed, minus stops at 150 instead of
        // dropping to a lower lot.
        stock.setMaxMin(1000, 150);
        stock.setNowNum(300);
        stock.et_num.setText("180");
        stock.finishComposing();
        stock.btn_sub.performClick();
        assertEquals(150, stock.getNowNum(), 0);

        Locale locale = Locale.getDefault();
        // The German locale uses a comma as its decimal mark; plus still adds 0.01 to 5.5 and
        // writes 5.51.
        Locale.setDefault(Locale.GERMANY);
        try {
            money.setNowNum(5.5);
            money.btn_add.performClick();
            assertEquals("5.51", money.et_num.getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Deposits 1000, 2000, and so on, in order; level -1 makes an option unavailable.
     */
    private static List<Deposit> deposits(int... levels) {
        List<Deposit> l = new ArrayList<>();
        for (int level : levels) {
            Deposit d = new Deposit();
            d.setDeposit(1000 * (l.size() + 1));
            d.setLevel(level);
            l.add(d);
        }
        return l;
    }

    /**
     * A fixed 800 x 400 measure and layout makes the grid attach its children so they can be
     * clicked and read.
     */
    private static void layout(DepositListView v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 800, 400);
    }

    /** 信用金格子: 预选报一次, 一次点击报一次, 重绑不报; 全不可选时不选也不报 */
    @Test
    public void depositListReportsEachChoiceOnce() {
        DepositListView v = new DepositListView(RuntimeEnvironment.getApplication());
        List<Integer> chosen = new ArrayList<>();
        v.setOnItemClickListener((position, deposit) -> chosen.add(position));
        // The first available option, index 1, is preselected and reported once.
        v.setDatas(deposits(-1, 1, 1));
        layout(v);
        assertEquals(Arrays.asList(1), chosen);
        v.getChildAt(2).performClick();
        layout(v);
        // Rebinding through notifyDataSetChanged adds no further report.
        v.getAdapter().notifyDataSetChanged();
        layout(v);
        assertEquals(Arrays.asList(1, 2), chosen);
        // With every option unavailable nothing is selected and nothing is reported.
        v.setDatas(deposits(-1, -1, -1));
        layout(v);
        assertEquals(Arrays.asList(1, 2), chosen);
        assertFalse(v.getChildAt(2).isSelected());
    }
}
