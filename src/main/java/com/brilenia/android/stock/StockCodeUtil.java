/*
 * Turns raw quote-service response text into stock entities: a semicolon-separated list into code
 * entries, quote lines into market snapshots or three index summaries, and a JSON document into
 * intraday time points. The text parsers share one cut: find the first '=', drop the two
 * characters after it and the last three of the string, then split the rest on commas. An empty or
 * FAILED payload becomes null, while too few fields or a non-numeric price throws. The methods
 * hold no state and can be called in any order.
 */
package com.brilenia.android.stock;

import com.brilenia.android.stock.entity.StockCodeEntity;
import com.brilenia.android.stock.entity.StockCompositeEntity;
import com.brilenia.android.stock.entity.StockMarketEntity;
import com.brilenia.android.stock.entity.TimesEntity;
import com.brilenia.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockCodeUtil {
    public static List<StockCodeEntity> analyzeToList(String result) {
        List<StockCodeEntity> list = new ArrayList<>();
        // The payload starts two characters past the first '=' and ends three characters before
        // the end; with '=' at index 3 in a 20-character string, temp covers indices 5 to 16. A
        // string too short for this cut throws StringIndexOutOfBoundsException.
        int index = result.indexOf("=");
        String temp = result.substring(index + 2, result.length() - 3);
        if (!StringUtils.isEmpty(temp)) {
            String[] strings = temp.split(";");
            for (String s : strings) {
                String[] data = s.split(",");
                // Entries with fewer than five comma fields are skipped, and fields 0 and 1 are
                // never read.
                if (data.length > 4) {
                    StockCodeEntity stockCodeEntity = new StockCodeEntity();
                    stockCodeEntity.setStockCode(data[2]);
                    stockCodeEntity.setStockFullCode(data[3]);
                    stockCodeEntity.setStockName(data[4]);
                    list.add(stockCodeEntity);
                }
            }
        }
        return list;
    }


    /**
     * Parses one quote line into a snapshot, or returns null when the payload is empty or reads
     * FAILED.
     */
    public static StockMarketEntity analyzeToMarket(String result) {
        StockMarketEntity data = new StockMarketEntity();
        int index = result.indexOf("=");
        String head = result.substring(0, index);
        // The full code is the text after the last '_' before '='; if there is no '_', lastIndexOf
        // gives -1 and the whole head is kept.
        data.setStockFullCode(head.substring(head.lastIndexOf("_") + 1, head.length()));
        String temp = result.substring(index + 2, result.length() - 3);
        if (StringUtils.isEmpty(temp)) {
            data = null;
        } else if (temp.equals("FAILED")) {
            // 查询失败
            data = null;
        } else {
            // At least 32 comma fields are expected: fewer throws ArrayIndexOutOfBoundsException,
            // and a non-numeric value in fields 1 to 5 throws NumberFormatException. Only those
            // five fields are converted to double; the rest stay strings.
            String[] strings = temp.split(",");
            data.setStockName(strings[0]);
            data.setTodayStartPrice(Double.valueOf(strings[1]));
            data.setYesEndPrice(Double.valueOf(strings[2]));
            data.setNowPrice(Double.valueOf(strings[3]));
            data.setTodayMaxPrice(Double.valueOf(strings[4]));
            data.setTodayMinPrice(Double.valueOf(strings[5]));
            data.setJm1Price(strings[6]);
            data.setJm4Price(strings[7]);
            data.setAmount(strings[8]);
            data.setTurnover(strings[9]);
            data.setBuy1(strings[10]);
            data.setBuy1Price(strings[11]);
            data.setBuy2(strings[12]);
            data.setBuy2Price(strings[13]);
            data.setBuy3(strings[14]);
            data.setBuy3Price(strings[15]);
            data.setBuy4(strings[16]);
            data.setBuy4Price(strings[17]);
            data.setBuy5(strings[18]);
            data.setBuy5Price(strings[19]);
            data.setSell1(strings[20]);
            data.setSell1Price(strings[21]);
            data.setSell2(strings[22]);
            data.setSell2Price(strings[23]);
            data.setSell3(strings[24]);
            data.setSell3Price(strings[25]);
            data.setSell4(strings[26]);
            data.setSell4Price(strings[27]);
            data.setSell5(strings[28]);
            data.setSell5Price(strings[29]);
            data.setDate(strings[30]);
            data.setTime(strings[31]);
        }
        return data;
    }

    public static List<StockMarketEntity> analyzeToMarketList(String result) {
        List<StockMarketEntity> list = new ArrayList<>();
        // Splitting on the marker leaves whatever precedes its first occurrence at index 0, which
        // the loop skips; with no marker there is one piece and the method returns null. Failed
        // lines are added as null elements, so callers must check each entry.
        String[] strings = result.split("var hq_str_");
        if (strings.length == 1) {
            list = null;
        } else {
            for (int i = 1; i < strings.length; i++) {
                StockMarketEntity stockMarketEntity = analyzeToMarket(strings[i]);
                list.add(stockMarketEntity);
            }
        }
        return list;
    }


    public static List<TimesEntity> analyzeToTimesList(String result) {
        List<TimesEntity> list;
        if (StringUtils.isEmpty(result)) {
            return null;
        } else {
            list = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                double yes = jsonObject.getDouble("yestclose");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray temp = jsonArray.getJSONArray(i);
                    // Row columns 2 and 1 are passed in that order, and column 3 is
                    // integer-divided by 100, so 12345 becomes 123. Every point carries the same
                    // previous close.
                    list.add(new TimesEntity(temp.getString(0), temp.getDouble(2),
                            temp.getDouble(1), temp.getInt(3) / 100, yes));
                }
            } catch (JSONException e) {
                // 字段缺失或行格式错误: 按查询失败处理
                e.printStackTrace();
                // One bad row discards the whole list rather than returning the rows parsed so
                // far.
                return null;
            }
        }
        return list;
    }


    public static List<StockCompositeEntity> analyzeToComposite(String result) {
        if (StringUtils.isEmpty(result)) {
            // 查询失败
            return null;
        } else {
            List<StockCompositeEntity> list = new ArrayList<>();
            String[] composites = result.split(";");
            // Only the first three ';'-separated entries are read; fewer than three throws
            // ArrayIndexOutOfBoundsException, and any extra entries are ignored.
            for (int i = 0; i < 3; i++) {
                String composite = composites[i];
                StockCompositeEntity stockCompositeEntity = new StockCompositeEntity();
                int index = composite.indexOf("=");
                String head = composite.substring(0, index);
                String temp = composite.substring(index + 2, composite.length() - 3);
                // An empty or FAILED payload in any of the three entries makes the whole result
                // null.
                if (StringUtils.isEmpty(temp)) {
                    // 查询失败
                    return null;
                } else if (temp.equals("FAILED")) {
                    // 查询失败
                    return null;
                } else {
                    // At least four comma fields are needed: the name, then three values parsed as
                    // doubles.
                    String[] strings = temp.split(",");
                    stockCompositeEntity.setStockName(strings[0]);
                    stockCompositeEntity.setComposite(Double.valueOf(strings[1]));
                    stockCompositeEntity.setPrice(Double.valueOf(strings[2]));
                    stockCompositeEntity.setRatio(Double.valueOf(strings[3]));
                }
                list.add(stockCompositeEntity);
            }
            return list;
        }
    }
}
