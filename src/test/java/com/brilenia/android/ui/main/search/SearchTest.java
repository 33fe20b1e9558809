/*
 * Robolectric tests for stock search in real mode (SearchActivity) and simulated mode
 * (SearchSimulateActivity). Typing starts a search after a one-second pause, and results bind into
 * a RecyclerView whose rows show name, code, price and change. Result quotes refresh every three
 * seconds, and the real screen also fills a nine-item hot-stock grid. Tapping a result appends it
 * to ClientConfiguration's stock history and opens the next screen, unless the stock is suspended.
 * Some tests call setDatas on the adapters directly to check row text and colour without a search,
 * and others seed or read the history list through the two history helpers.
 */
package com.brilenia.android.ui.main.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.configure.ClientConfiguration;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.ui.main.SearchActivity;
import com.brilenia.android.ui.main.SearchSimulateActivity;
import com.brilenia.android.ui.main.WebViewActivity;
import com.brilenia.android.ui.main.strategy.CreateStrategyActivity;
import com.brilenia.android.view.adapter.SearchResultAdapter;
import com.brilenia.android.view.adapter.SearchSimulateResultAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 实盘与模拟盘的股票搜索, 搜索历史, 停牌股与涨跌颜色 */
public class SearchTest extends AppTest {

    /** 输入关键字, 停手 1 秒后搜索, 等结果行出现 */
    private static RecyclerView search(Activity a, String keywords, int rows) throws InterruptedException {
        ((EditText) a.findViewById(R.id.et_search)).setText(keywords);
        // One real second and one second of looper time both pass, so the typing pause has elapsed
        // whichever clock schedules the search.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerview_search_result);
        // The adapter count, the bound children and a name view on the first row must all match
        // before the rows are returned.
        waitFor(() -> rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows
                && rv.getChildAt(0).findViewById(R.id.tv_stock_name) != null);
        return rv;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsQuotedResultsAndTapOpensCreateStrategy() throws Exception {
        SearchActivity a = start(SearchActivity.class);
        RecyclerView rv = search(a, "浦发", 1);
        View row = rv.getChildAt(0);
        assertEquals("浦发银行", text(row, R.id.tv_stock_name));
        assertEquals("SH600000", text(row, R.id.tv_stock_code));
        // Price must have exactly two decimals; change has two decimals, an optional sign and a
        // percent sign.
        assertTrue(text(row, R.id.tv_stock_price).matches("\\d+\\.\\d\\d"));
        assertTrue(text(row, R.id.tv_stock_percentage).matches("[+-]?\\d+\\.\\d\\d%"));
        // 结果的行情每 3 秒刷新; 热门股票填满九宫格
        int[] quotes = {0};
        // Counts onChanged calls, so after three seconds of looper time the quote refresh must
        // have rebound the results at least once.
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                quotes[0]++;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> quotes[0] > 0 && ((RecyclerView) a.findViewById(R.id.recyclerview_hot)).getAdapter().getItemCount() == 9);
        row = rv.getChildAt(0);
        row.performClick();
        Intent create = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateStrategyActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("600000", ((StockEntity) create.getExtras().getParcelable("stock")).getStockCode());
        // Opening the strategy screen also finishes search, and 600000 is at index 0 of the stored
        // history.
        assertTrue(a.isFinishing());
        assertEquals("600000", ClientConfiguration.getInstance().getStockHistory().get(0).getStockCode());
    }

    @Test
    public void suspendedStockIsMarkedAndRefusedButKeptInHistory() throws Exception {
        SearchActivity a = start(SearchActivity.class);
        View row = search(a, "万科", 1).getChildAt(0);
        // A suspended stock shows the suspended label instead of a change and an empty price.
        // Tapping it only toasts and starts nothing, yet the stock is still written to history.
        assertEquals("停牌中", text(row, R.id.tv_stock_percentage));
        assertEquals("", text(row, R.id.tv_stock_price));
        row.performClick();
        assertEquals("股票已停牌", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        assertEquals("000002", ClientConfiguration.getInstance().getStockHistory().get(0).getStockCode());
    }

    /**
     * Replaces the stored history with one entry per code, in argument order, each with an
     * SH-prefixed full code.
     */
    private static void history(String... codes) {
        List<StockEntity> l = new ArrayList<>();
        for (String c : codes) {
            StockEntity s = new StockEntity();
            s.setStockCode(c);
            s.setStockFullCode("SH" + c);
            l.add(s);
        }
        ClientConfiguration.getInstance().setStockHistory(l);
    }

    /**
     * Returns the stored history as a list of codes, in stored order.
     */
    private static List<String> history() {
        List<String> l = new ArrayList<>();
        for (StockEntity s : ClientConfiguration.getInstance().getStockHistory()) {
            l.add(s.getStockCode());
        }
        return l;
    }

    @Test
    public void historyKeepsTenNewestForStocksAndNineForSimulated() throws Exception {
        loggedIn();
        // Worked case: ten stored codes plus one pick drop the oldest, leaving ten[1..9] then
        // 600000. On the simulated screen nine stored codes plus one pick leave ten[1..8] then
        // 600000, so that screen keeps nine.
        String[] ten = {"600036", "600519", "601318", "600276", "601398", "600887", "601166", "600030", "601888", "600900"};
        history(ten);
        SearchActivity a = start(SearchActivity.class);
        search(a, "浦发", 1).getChildAt(0).performClick();
        List<String> expected = new ArrayList<>(Arrays.asList(ten).subList(1, 10));
        expected.add("600000");
        assertEquals(expected, history());

        history(Arrays.copyOf(ten, 9));
        SearchSimulateActivity s = start(SearchSimulateActivity.class);
        search(s, "浦发", 1).getChildAt(0).performClick();
        expected = new ArrayList<>(Arrays.asList(ten).subList(1, 9));
        expected.add("600000");
        assertEquals(expected, history());
    }

    @Test
    public void simulatedSearchOpensTheSimulatedPage() throws Exception {
        SearchSimulateActivity a = start(SearchSimulateActivity.class);
        // The simulated screen hides the hot-stock block.
        assertEquals(View.GONE, a.findViewById(R.id.llayout_hotstock).getVisibility());
        search(a, "600519", 1).getChildAt(0).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // A simulated pick opens WebViewActivity on simuAdd with the bare code appended, and then
        // finishes search.
        assertEquals(UrlsConfig.simuAdd + "600519", web.getStringExtra("URL"));
        assertTrue(a.isFinishing());
    }

    /**
     * Builds a result entry with a fixed name, full code and price, so only change, ratio and
     * status vary; in these tests status -1 is the suspended case.
     */
    private static StockEntity stock(String floatPrice, String ratio, String status) {
        StockEntity s = new StockEntity();
        s.setStockName("测试");
        s.setStockFullCode("sh600000");
        s.setNowPrice(10);
        s.setFloatPrice(floatPrice);
        s.setFloatRatio(ratio);
        s.setStatus(status);
        return s;
    }

    @Test
    public void resultColourFollowsChangeSignAndSuspensionOverrides() {
        SearchActivity a = start(SearchActivity.class);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerview_search_result);
        ((SearchResultAdapter) rv.getAdapter()).setDatas(Arrays.asList(
                stock("0.00", "0.00", "1"), stock("-0.12", "-1.19", "1"), stock("0.35", "3.62", "1"), stock("-0.50", "-4.00", "-1")));
        shadowOf(Looper.getMainLooper()).idle();
        // Expected per entry: zero change shows 0.00% in the neutral colour, a fall keeps its
        // minus sign, and a rise gains a plus. Status -1 shows the suspended label in the neutral
        // colour even though its change is negative.
        String[] pct = {"0.00%", "-1.19%", "+3.62%", "停牌中"};
        int[] colour = {0xff999999, 0xff4ca92a, 0xfffa3e3e, 0xff999999};
        for (int i = 0; i < 4; i++) {
            TextView p = (TextView) rv.getChildAt(i).findViewById(R.id.tv_stock_percentage);
            assertEquals(pct[i], p.getText().toString());
            // pct[i] is passed as the assertion message, so a failure names the row.
            assertEquals(pct[i], colour[i], p.getCurrentTextColor());
        }
        // The rising row's price takes the rise colour as well.
        assertEquals(0xfffa3e3e, ((TextView) rv.getChildAt(2).findViewById(R.id.tv_stock_price)).getCurrentTextColor());
    }

    @Test
    public void searchKeyRightAfterTypingSearchesTheTypedText() {
        for (Activity a : new Activity[]{start(SearchActivity.class), start(SearchSimulateActivity.class)}) {
            EditText et = (EditText) a.findViewById(R.id.et_search);
            et.setText("浦发");
            // Pressing the IME search action straight away, without waiting out the typing pause,
            // must still search the text just typed, on both screens.
            et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerview_search_result);
            waitFor(() -> rv.getChildCount() == 1 && rv.getChildAt(0).findViewById(R.id.tv_stock_name) != null);
            assertEquals("浦发银行", text(rv.getChildAt(0), R.id.tv_stock_name));
        }
    }

    @Test
    public void historyQuoteAnsweredAfterTheSearchResultsIsDropped() throws Exception {
        history("600036", "600519");
        for (Activity a : new Activity[]{start(SearchActivity.class), start(SearchSimulateActivity.class)}) {
            settle();
            ((EditText) a.findViewById(R.id.et_search)).setText("浦发");
            // The one-second pause lets the search request go out; half a second later
            // stockMarket() sends a history quote request.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // 搜索结果已到还没处理时, 再发出一次历史行情请求 (3 秒一次的刷新)
            Thread.sleep(500);
            if (a instanceof SearchActivity) {
                ((SearchActivity) a).stockMarket();
            } else {
                ((SearchSimulateActivity) a).stockMarket();
            }
            Thread.sleep(500);
            // Once both answers are processed the list must still hold only the one search result,
            // so the history quote that comes back after the results does not replace them.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ((RecyclerView) a.findViewById(R.id.recyclerview_search_result)).getAdapter().getItemCount());
        }
    }

    @Test
    public void hotRefreshStopsWhenTheScreenIsLeftAndRestartsOnReturn() throws Exception {
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
        waitFor(() -> ((RecyclerView) c.get().findViewById(R.id.recyclerview_hot)).getAdapter().getItemCount() == 9);
        // mHotHandler is private and read by reflection. A queued message with what 1 must exist
        // while the screen is visible, be gone after pause and stop, and come back after restart.
        Field f = SearchActivity.class.getDeclaredField("mHotHandler");
        f.setAccessible(true);
        Handler hot = (Handler) f.get(c.get());
        assertTrue(hot.hasMessages(1));
        c.pause().stop();
        assertFalse(hot.hasMessages(1));
        c.restart().start().resume();
        waitFor(() -> hot.hasMessages(1));
    }

    /** 行被复用给没有涨跌幅的股票: 不留上一只的涨跌幅和颜色 (实盘与模拟盘) */
    @Test
    public void rowWithoutRatioDropsThePreviousChange() {
        SearchActivity a = start(SearchActivity.class);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerview_search_result);
        SearchSimulateActivity s = start(SearchSimulateActivity.class);
        RecyclerView rvs = (RecyclerView) s.findViewById(R.id.recyclerview_search_result);
        ((SearchResultAdapter) rv.getAdapter()).setDatas(Arrays.asList(stock("0.35", "3.62", "1")));
        ((SearchSimulateResultAdapter) rvs.getAdapter()).setDatas(Arrays.asList(stock("-0.12", "-1.19", "1")));
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchResultAdapter) rv.getAdapter()).setDatas(Arrays.asList(stock(null, null, "1")));
        ((SearchSimulateResultAdapter) rvs.getAdapter()).setDatas(Arrays.asList(stock(null, null, "1")));
        // The same row view is rebound with null change and ratio. It must show empty change text
        // and put both change and price back in the neutral colour, rather than keep the previous
        // rise or fall colour.
        shadowOf(Looper.getMainLooper()).idle();
        for (RecyclerView r : new RecyclerView[]{rv, rvs}) {
            TextView p = (TextView) r.getChildAt(0).findViewById(R.id.tv_stock_percentage);
            assertEquals("", p.getText().toString());
            assertEquals(0xff999999, p.getCurrentTextColor());
            assertEquals(0xff999999, ((TextView) r.getChildAt(0).findViewById(R.id.tv_stock_price)).getCurrentTextColor());
        }
    }
}
