/*
 * Checks the home tab of the main screen against the stub server. It covers banner taps by login
 * state, the notice flipper and its detail page, index quotes coloured by sign, the hot-stock grid
 * and its timed refresh, hot-stock taps under the version flag, and how often the two risk dialogs
 * appear. Each test builds the main screen through home and reads views after waitFor or an idled
 * main looper. Grid refreshes are counted by moving time forward with idleFor. The trading-hour
 * checks shift the default time zone so that the local time reads 20:00.
 */
package com.brilenia.android.ui.main.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.configure.ClientConfiguration;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.ui.login.LoginActivity;
import com.brilenia.android.ui.main.MainActivity;
import com.brilenia.android.ui.main.SearchSimulateActivity;
import com.brilenia.android.ui.main.WebViewActivity;
import com.brilenia.android.ui.main.mine.EcosphereActivity;
import com.brilenia.android.ui.main.strategy.CreateStrategyActivity;
import com.brilenia.android.view.adapter.StockAdapter;
import com.brilenia.android.view.dialog.RiskRemindingDialog;
import com.brilenia.android.view.dialog.RiskWarningDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 首页的轮播图, 公告, 指数, 热门股票与风险提示 */
public class HomeTest extends AppTest {

    /**
     * Builds and fully sets up a new main screen on every call, with a "tz" extra of 0. Each call
     * reruns the home page's start-up work, which the dialog counts below rely on.
     */
    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tz", 0)).setup().get();
    }

    /** 翻到第 k 张轮播图并点它, 返回被启动的界面 */
    private static Intent tapBanner(MainActivity main, int k) {
        // The banner's paging view is its first child.
        ViewPager vp = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> vp.getAdapter() != null);
        // Starts from the middle of the adapter count, so k selects the page k steps past that
        // point.
        vp.setCurrentItem(vp.getAdapter().getCount() / 2 + k, false);
        // Idling lets the pager lay out the new page before its children are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < vp.getChildCount(); i++) {
            // The page in view is the child whose left edge equals the pager's scroll offset.
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) {
                vp.getChildAt(i).performClick();
                // Returns the intent the click started, or null if the click started nothing.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        // Reached only when no child lines up with the scroll offset.
        throw new AssertionError("第 " + k + " 张轮播图不在");
    }

    @Test
    public void bannerTapsOpenNativeScreensAndH5PagesBehindLogin() {
        // When logged out, banner 0 opens a web page, while banners 1 and 3 lead to the login
        // screen.
        MainActivity out = home();
        Intent h5 = tapBanner(out, 0);
        assertEquals(WebViewActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("http://www.app.example/h5/activity/newcomer", h5.getStringExtra("URL"));
        assertEquals(LoginActivity.class.getName(), tapBanner(out, 1).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tapBanner(out, 3).getComponent().getClassName());

        // After login the same positions open their own pages: 1 and 2 open native screens, and 3
        // opens the ranking web page.
        loggedIn();
        MainActivity in = home();
        assertEquals(EcosphereActivity.class.getName(), tapBanner(in, 1).getComponent().getClassName());
        assertEquals(SearchSimulateActivity.class.getName(), tapBanner(in, 2).getComponent().getClassName());
        Intent rank = tapBanner(in, 3);
        assertEquals(WebViewActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals(UrlsConfig.rankList, rank.getStringExtra("URL"));
    }

    @Test
    public void noticesFlipAndOpenDetail() {
        MainActivity main = home();
        ViewFlipper vf = (ViewFlipper) main.findViewById(R.id.vf_home_news);
        // Three notices are expected, and the flipper must already be running.
        waitFor(() -> vf.getChildCount() == 3);
        assertTrue(vf.isFlipping());
        // 最新的在前
        assertEquals("风险提示", ((TextView) vf.getChildAt(0)).getText().toString());
        // The second notice opens a detail page, which is built from the started intent.
        vf.getChildAt(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        NoticeDetialActivity d = Robolectric.buildActivity(NoticeDetialActivity.class, detail).setup().get();
        assertEquals("充值通道升级公告", ((TextView) d.findViewById(R.id.tv_notice_title)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.tv_notice_content)).getText().toString().startsWith("充值通道已完成升级"));
    }

    @Test
    public void indexQuotesColouredBySign() {
        MainActivity main = home();
        int[][] ids = {{R.id.tv_sh_composite, R.id.tv_sh_pro}, {R.id.tv_sz_composite, R.id.tv_sz_pro}, {R.id.tv_gem_composite, R.id.tv_gem_pro}};
        // Waits on one index field as the sign that the quotes have arrived.
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_gem_composite)).getText().length() > 0);
        double[] prevClose = {3250.12, 10350.45, 2080.33};
        for (int i = 0; i < 3; i++) {
            TextView value = (TextView) main.findViewById(ids[i][0]), pro = (TextView) main.findViewById(ids[i][1]);
            // Each value must lie within 10% of the given previous close, for example 3250.12 ±
            // 325.01.
            assertEquals(prevClose[i], Double.parseDouble(value.getText().toString()), prevClose[i] * 0.1);
            String p = pro.getText().toString();
            // The change text is an amount and a percentage, each with two decimals and an
            // optional sign, separated by two spaces.
            assertTrue(p, p.matches("[+-]?\\d+\\.\\d\\d  [+-]?\\d+\\.\\d\\d%"));
            // The expected colour is chosen by the leading sign, with a third colour when there is
            // no sign. The value and the change text must share that colour.
            int colour = p.startsWith("+") ? 0xFFFA3E3E : p.startsWith("-") ? 0xFF4CA92A : 0xFF333333;
            assertEquals(p, colour, pro.getCurrentTextColor());
            assertEquals(p, colour, value.getCurrentTextColor());
        }
    }

    /** 热门股票填满后再过 3 秒, 数到的刷新次数 (交易日的交易时段才取行情) */
    private static int[] refreshesIn3s(Boolean tradeDay) {
        // Sets whether the stub reports a trading day before the screen asks for it.
        server().setTradeDay(tradeDay);
        RecyclerView grid = (RecyclerView) home().findViewById(R.id.recyclerview_hot);
        waitFor(() -> grid.getAdapter().getItemCount() == 9);
        // A one-slot array lets the observer count. The array itself is returned, so changes made
        // after return still show in the caller's copy.
        int[] changes = {0};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Moves the main looper's clock forward 3 seconds, the length of one polling interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        return changes;
    }

    @Test
    public void hotGridFillsAndRefreshesOnTradeDayInTradingHoursOnly() {
        inTradingHours();
        int[] refreshed = refreshesIn3s(true);
        // The counter may still rise after the helper returns, so the test waits for it instead of
        // reading it once.
        waitFor(() -> refreshed[0] > 0);
        // When the stub reports no trading day, the grid is never refreshed.
        assertEquals(0, refreshesIn3s(false)[0]);
        // 交易日的晚上 8 点
        long off = ((20 * 60 - System.currentTimeMillis() / 60000 % 1440) % 1440 + 1440) % 1440;
        // The offset is given in milliseconds, and every later local time in this test reads as
        // shifted by it.
        TimeZone.setDefault(new SimpleTimeZone((int) off * 60000, "20:00"));
        // On a trading day at 20:00, outside trading hours, there is still no refresh.
        assertEquals(0, refreshesIn3s(true)[0]);
    }

    @Test
    public void hotStockTapOpensCreateStrategyOrSimulatedPageUnderVersionFlag() {
        loggedIn();
        MainActivity main = home();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerview_hot);
        // Also waits for laid-out children, because the first child is read directly.
        waitFor(() -> grid.getAdapter().getItemCount() == 9 && grid.getChildCount() > 0);
        String name = ((TextView) grid.getChildAt(0).findViewById(R.id.tv_stock_name)).getText().toString();
        grid.getChildAt(0).performClick();
        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateStrategyActivity.class.getName(), create.getComponent().getClassName());
        // The stock passed in the intent must be the one that was tapped.
        StockEntity stock = create.getExtras().getParcelable("stock");
        assertEquals(name, stock.getStockName());

        // With version flag "1", the same tap opens a web page instead of strategy creation.
        ClientConfiguration.getInstance().setVersionFlag("1");
        MainActivity review = home();
        RecyclerView grid2 = (RecyclerView) review.findViewById(R.id.recyclerview_hot);
        waitFor(() -> grid2.getChildCount() > 0);
        grid2.getChildAt(0).performClick();
        Intent simu = shadowOf(review).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), simu.getComponent().getClassName());
        // The URL is simuAdd followed by the code of the stock read above, so this relies on the
        // same stock being first in both grids.
        assertEquals(UrlsConfig.simuAdd + stock.getStockCode(), simu.getStringExtra("URL"));
    }

    private static long shown(Class<? extends Dialog> c) {
        // Counts every dialog of type c shown so far in the test, not only those on the last
        // screen.
        return ShadowDialog.getShownDialogs().stream().filter(c::isInstance).count();
    }

    @Test
    public void riskReminderEachTimeAndWarningOncePerUser() {
        home();
        // When logged out, the reminder shows and the warning does not.
        assertEquals(1, shown(RiskRemindingDialog.class));
        assertEquals(0, shown(RiskWarningDialog.class));
        loggedIn();
        home();
        // The first home after login shows the warning once.
        assertEquals(1, shown(RiskWarningDialog.class));
        home();
        // The reminder shows on every home build, three so far, while the warning stays at one for
        // the same login.
        assertEquals(3, shown(RiskRemindingDialog.class));
        assertEquals(1, shown(RiskWarningDialog.class));
        loggedIn();
        home();
        // After loggedIn is called again, the warning count rises to 2.
        assertEquals(2, shown(RiskWarningDialog.class));
    }

    /** 没有涨跌额 (null 或空) 的热门股票按 0.00 显示 (交易时段外, 不刷新行情) */
    @Test
    public void hotStockWithoutChangeShowsZero() {
        // Uses the same 20:00 shift as above, so no quote refresh overwrites the stocks set below.
        long off = ((20 * 60 - System.currentTimeMillis() / 60000 % 1440) % 1440 + 1440) % 1440;
        TimeZone.setDefault(new SimpleTimeZone((int) off * 60000, "20:00"));
        RecyclerView grid = (RecyclerView) home().findViewById(R.id.recyclerview_hot);
        waitFor(() -> grid.getAdapter().getItemCount() == 9);
        settle();
        StockEntity[] stocks = {new StockEntity(), new StockEntity()};
        for (StockEntity s : stocks) {
            s.setStockName("测试");
            s.setStockFullCode("SH600000");
            s.setStatus("1");
            s.setNowPrice(10);
        }
        // Stock 0 leaves the change unset and stock 1 gets an empty string, and both must show
        // 0.00.
        stocks[1].setFloatPrice("");
        ((StockAdapter) grid.getAdapter()).setDatas(new ArrayList<>(Arrays.asList(stocks)));
        // Idling lays out the two new rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            assertEquals("0.00  0.00%", ((TextView) grid.getChildAt(i).findViewById(R.id.tv_range_percentage)).getText().toString());
        }
    }

    /** 回到首页又在交易日与热门股票的答复到达前切走: 之后不开始刷新与 3 秒轮询 */
    @Test
    public void leavingHomeBeforeTheRepliesStartsNoPolling() {
        inTradingHours();
        server().setTradeDay(true);
        MainActivity main = home();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerview_hot);
        waitFor(() -> grid.getAdapter().getItemCount() == 9);
        settle();
        int[] changes = {0};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tab);
        // Leaves home, returns, and leaves again, running each switch at once so that home is
        // shown and then gone before its pending replies are handled.
        for (int tab : new int[]{R.id.rb_ranking, R.id.rb_home, R.id.rb_ranking}) {
            tabs.check(tab);
            main.getSupportFragmentManager().executePendingTransactions();
        }
        settle();
        // Seven seconds covers two 3-second polling intervals, so any refresh would raise the
        // count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        settle();
        assertEquals(0, changes[0]);
    }
}
