/*
 * Opens the strategy screen for one stock and clicks the quotation toggle to check what the quote
 * tab draws: eight figure cells, the ten-row order book, the intraday line and the daily candles.
 * Both tests open the screen with helpers from CreateStrategyTest and read private view fields by
 * reflection through field(). The second test checks three more things. A reply that lands after
 * the screen is paused is not drawn, and resuming requests it again. A quote fragment that is
 * detached and reattached still updates the order book.
 */
package com.brilenia.android.ui.main.strategy.create;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.stock.entity.OHLCEntity;
import com.brilenia.android.stock.entity.TimesEntity;
import com.brilenia.android.stock.view.KChartsView;
import com.brilenia.android.stock.view.TimesView;
import com.brilenia.android.ui.main.strategy.CreateStrategyActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import static com.brilenia.android.ui.main.strategy.create.CreateStrategyTest.field;
import static com.brilenia.android.ui.main.strategy.create.CreateStrategyTest.open;
import static com.brilenia.android.ui.main.strategy.create.CreateStrategyTest.page;
import static com.brilenia.android.ui.main.strategy.create.CreateStrategyTest.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 行情面板: 新浪单股行情的八项数字与五档盘口, money126 的分时图和今年加去年的日K线 */
public class QuotePanelTest extends AppTest {

    @Test
    public void quotePanelShowsFiguresBookAndCharts() {
        loggedIn();
        CreateStrategyActivity a = open("SH600000");
        // The price is read before the quote tab opens, and is later matched against the sell-1
        // row and the last intraday point.
        String now = text(a, R.id.tv_stock_price);
        a.findViewById(R.id.tbtn_stock_quotation).performClick();
        // The wait needs the candle data and a filled figure cell, so every read below sees views
        // that already hold data.
        waitFor(() -> a.findViewById(R.id.kline) != null && field(a.findViewById(R.id.kline), "data") != null
                && ((TextView) a.findViewById(R.id.text_value)).length() > 0);
        ViewGroup cells = (ViewGroup) a.findViewById(R.id.quotation);
        KChartsView kline = (KChartsView) a.findViewById(R.id.kline);
        String[] v = new String[8];
        for (int i = 0; i < 8; i++) {
            // Each cell's own findViewById finds the text_value inside that child, not the first
            // one in the activity.
            v[i] = ((TextView) cells.getChildAt(i).findViewById(R.id.text_value)).getText().toString();
        }
        // 今开 最高 成交量 涨停价 / 昨收 最低 成交额 跌停价; 涨跌停为昨收 ±10%
        assertEquals("8.12", v[4]);
        // Limit up: 8.12 × 1.1 = 8.932, shown as 8.93.
        assertEquals("8.93", v[3]);
        // Limit down: 8.12 × 0.9 = 7.308, shown as 7.31.
        assertEquals("7.31", v[7]);
        double open = Double.parseDouble(v[0]), high = Double.parseDouble(v[1]), low = Double.parseDouble(v[5]);
        // The opening price and the current price must both fall within the day's low-high range.
        assertTrue(low <= open && open <= high && low <= Double.parseDouble(now) && Double.parseDouble(now) <= high);
        // Turnover may fall in either unit depending on its size; volume is always shown in the
        // smaller unit.
        assertTrue(v[2].endsWith("万") && (v[6].endsWith("亿") || v[6].endsWith("万")));
        // 五档: 卖5..卖1 在上, 买1..买5 在下, 量以手计
        assertTrue(text(a, R.id.five_5).startsWith("卖1 " + now + "  "));
        // five_1 is the top row (sell 5), and five_5 sits just above five_6 (buy 1); sell 1 must
        // quote the current price.
        assertTrue(text(a, R.id.five_1).startsWith("卖5 "));
        assertTrue(text(a, R.id.five_6).startsWith("买1 "));
        // A price with exactly two decimals, two spaces, then a whole number of lots.
        assertTrue(text(a, R.id.five_10).matches("买5 \\d+\\.\\d\\d  \\d+"));

        // timesList is read by reflection from the intraday view.
        List<TimesEntity> times = field(a.findViewById(R.id.times_line), "timesList");
        TimesEntity last = times.get(times.size() - 1);
        assertEquals(now, String.format("%.2f", last.getNowPrice()));
        // Every intraday point carries the previous close, which must match the figure cell.
        assertEquals(8.12, last.getYesPrice(), 1e-9);
        // The average price must lie between the day's low and high.
        assertTrue(last.getAvePrice() >= low && last.getAvePrice() <= high);

        // 日K 从旧到新: 最后一根是上一个工作日, 最早的在去年; 高低价包住开收价
        List<OHLCEntity> days = field(kline, "data");
        // This starts from yesterday in Shanghai time, and the loop steps back over Saturday (6)
        // and Sunday (7). On a Monday, for example, it goes Sunday, then Saturday, then Friday.
        // Holidays are not skipped.
        LocalDate d = LocalDate.now(ZoneId.of("Asia/Shanghai")).minusDays(1);
        while (d.getDayOfWeek().getValue() > 5) {
            d = d.minusDays(1);
        }
        // Candle dates are eight digits, so the ISO date is compared with its dashes removed.
        assertEquals(d.toString().replace("-", ""), days.get(days.size() - 1).getDate());
        assertTrue(days.get(0).getDate().startsWith(String.valueOf(LocalDate.now(ZoneId.of("Asia/Shanghai")).getYear() - 1)));
        for (OHLCEntity k : days) {
            // Every candle must have a high at or above both open and close, and a low at or below
            // both.
            assertTrue(k.getHigh() >= Math.max(k.getOpen(), k.getClose()) && k.getLow() <= Math.min(k.getOpen(), k.getClose()));
        }
    }

    @Test
    public void panelLeftOrRebuilt() {
        loggedIn();
        CreateStrategyActivity a = open("SH600000");
        a.findViewById(R.id.tbtn_stock_quotation).performClick();
        // 分时页已发出请求, 答复送达前离开页面: 答复不再画到页上; 回到页面时重新请求
        for (int i = 0; i < 10000 && a.findViewById(R.id.times_line) == null; i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
        CreateStrategyTest.screen.pause();
        settle();
        // A null list here shows the reply that arrived after pausing was not applied.
        assertNull(field(a.findViewById(R.id.times_line), "timesList"));
        CreateStrategyTest.screen.resume();
        waitFor(() -> field(a.findViewById(R.id.times_line), "timesList") != null && text(a, R.id.five_5).startsWith("卖1 "));

        // 外层页重建行情页的视图 (如离开再回到外层的页): 还原的分时页仍随行情更新五档
        FragmentManager m = page(a).getChildFragmentManager();
        // The quote fragment lives in the child fragment manager of the outer page.
        Fragment q = m.findFragmentById(R.id.flayout_stock_quotation);
        // Detaching and then attaching rebuilds the fragment's view. commitNow applies each step
        // at once, so the wait below sees the rebuilt view.
        m.beginTransaction().detach(q).commitNow();
        m.beginTransaction().attach(q).commitNow();
        waitFor(() -> text(a, R.id.five_5).startsWith("卖1 "));
    }
}
