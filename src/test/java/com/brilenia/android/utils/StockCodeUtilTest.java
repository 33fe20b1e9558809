/*
 * Checks the parsers in StockCodeUtil: analyzeToMarket maps one quote record's comma fields by
 * position, analyzeToComposite reads index records one per line, and analyzeToTimesList turns a
 * minute-series JSON into TimesEntity rows. The tests expect null from each for empty input, and
 * from the quote and minute parsers for a failed or incomplete response, rather than a partial
 * result.
 */
package com.brilenia.android.utils;

import com.brilenia.android.stock.StockCodeUtil;
import com.brilenia.android.stock.entity.StockCompositeEntity;
import com.brilenia.android.stock.entity.StockMarketEntity;
import com.brilenia.android.stock.entity.TimesEntity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** 新浪行情文本与网易 (money126) 分时 JSON 的解析 */
public class StockCodeUtilTest {

    /**
     * After the name come open, previous close, current, high and low, two fields the tests skip,
     * the values read as amount and turnover, five bid quantity and price pairs, five ask pairs,
     * then date and time.
     */
    private static final String SINA = "var hq_str_sh600000=\"浦发银行,10.00,9.90,10.10,10.20,9.80,10.09,10.10,"
            + "123456,1234567.8,100,10.09,200,10.08,300,10.07,400,10.06,500,10.05,"
            + "600,10.10,700,10.11,800,10.12,900,10.13,1000,10.14,2017-10-09,15:00:00,00\";\n";

    @Test
    public void sinaQuoteMapsFieldsByPosition() {
        StockMarketEntity m = StockCodeUtil.analyzeToMarket(SINA);
        assertEquals(10.00, m.getTodayStartPrice(), 1e-9);
        assertEquals(9.90, m.getYesEndPrice(), 1e-9);
        assertEquals(10.10, m.getNowPrice(), 1e-9);
        assertEquals(10.20, m.getTodayMaxPrice(), 1e-9);
        assertEquals(9.80, m.getTodayMinPrice(), 1e-9);
        assertEquals("123456", m.getAmount());
        assertEquals("1234567.8", m.getTurnover());
        assertEquals("100", m.getBuy1());
        assertEquals("10.09", m.getBuy1Price());
        assertEquals("500", m.getBuy5());
        assertEquals("600", m.getSell1());
        assertEquals("10.14", m.getSell5Price());
        // 无此股票、查询失败时为 null, 界面保留原值
        assertNull(StockCodeUtil.analyzeToMarket("var hq_str_sh600001=\"\";\n"));
        assertNull(StockCodeUtil.analyzeToMarket("var hq_str_sh600001=\"FAILED\";\n"));
    }

    @Test
    public void sinaIndexesReadFirstThreeRecords() {
        // Each line is name, composite value, change and change ratio followed by two more fields,
        // and the list keeps line order.
        String ok = "var hq_str_s_sh000001=\"上证指数,3300.12,-12.34,-0.37,123456,7890123\";\n"
                + "var hq_str_s_sz399001=\"深证成指,11000.50,20.10,0.18,223456,8890123\";\n"
                + "var hq_str_s_sz399006=\"创业板指,1800.00,0.00,0.00,323456,9890123\";\n";
        List<StockCompositeEntity> list = StockCodeUtil.analyzeToComposite(ok);
        assertEquals(3, list.size());
        assertEquals(3300.12, list.get(0).getComposite(), 1e-9);
        assertEquals(-12.34, list.get(0).getPrice(), 1e-9);
        assertEquals(-0.37, list.get(0).getRatio(), 1e-9);
        assertEquals(20.10, list.get(1).getPrice(), 1e-9);
        assertEquals(1800.00, list.get(2).getComposite(), 1e-9);
        // An empty string gives null, not an empty list.
        assertNull(StockCodeUtil.analyzeToComposite(""));
    }

    @Test
    public void money126TimesSwapPriceColumnsAndCountLots() {
        String json = "{\"symbol\":\"600000\",\"yestclose\":9.9,\"data\":["
                + "[\"0930\",10.05,10.02,12345],[\"0931\",10.08,10.04,200],[\"0932\",\"x\"]]}";
        // 第三行字段不全: 按查询失败处理
        assertNull(StockCodeUtil.analyzeToTimesList(json));
        // Removing the short row leaves two complete rows, both of which must parse.
        List<TimesEntity> list = StockCodeUtil.analyzeToTimesList(json.replace(",[\"0932\",\"x\"]", ""));
        assertEquals(2, list.size());
        TimesEntity t = list.get(0);
        assertEquals("0930", t.getTime());
        assertEquals(10.05, t.getNowPrice(), 1e-9);
        assertEquals(10.02, t.getAvePrice(), 1e-9);
        // Volume 12345 becomes 123 and 200 becomes 2, so shares are divided by 100 and the
        // remainder dropped.
        assertEquals(123, t.getVolume());
        assertEquals(9.9, t.getYesPrice(), 1e-9);
        assertEquals(2, list.get(1).getVolume());
        assertNull(StockCodeUtil.analyzeToTimesList(""));
    }
}
