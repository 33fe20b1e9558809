/*
 * Draws a stock's daily K-line chart from two yearly data files: the current year first, then the
 * previous year. The stock comes from the "stock" argument, and the file name is the stock code
 * prefixed by "0" for an "SH" full code or "1" for an "SZ" one. The current-year reply is parsed,
 * then the previous-year request is chained from its success handler, and its rows are appended to
 * the same list before the chart is set and redrawn. Both requests share one OkGo tag, so onPause
 * cancels whichever is in flight.
 */
package com.brilenia.android.ui.main.strategy;

import android.view.View;

import com.lzy.okgo.OkGo;
import com.brilenia.android.R;
import com.brilenia.android.base.BaseFragment;
import com.brilenia.android.client.StringResponseCallback;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.presenter.KLinePresenter;
import com.brilenia.android.stock.entity.OHLCEntity;
import com.brilenia.android.stock.view.KChartsView;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KLineFragment extends BaseFragment<KLinePresenter> {
    private KChartsView kChartsView;
    /**
     * Read from the "stock" parcelable argument; getKLineData needs it to be non-null.
     */
    StockEntity stockEntity;

    @Override
    protected KLinePresenter loadPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_k_line;
    }

    @Override
    protected void initView(final View view) {
        kChartsView = view.findViewById(R.id.kline);
        // Requires a "stock" entry in the arguments; QuotationFragment passes its own arguments on
        // to this page.
        stockEntity = getArguments().getParcelable("stock");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume as well as whenever the pager makes this page visible.
        getKLineData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A reply due after leaving is dropped; onResume asks again.
        OkGo.getInstance().cancelTag("query_stock_kline");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can report visibility before the fragment is attached, so a request is made
        // only once there is an activity.
        if (getActivity() != null) {
            if (isVisibleToUser) {
                getKLineData();
            }
        }
    }

    //当年的K线数据
    public void getKLineData() {
        if (kChartsView != null) {
            // Shared by both requests: the current-year rows are added first, then the previous
            // year's, and the chart is given the combined list.
            final List<OHLCEntity> ohlc = new ArrayList<>();
            //当前日期
            Calendar calendar = Calendar.getInstance();
            calendar.get(Calendar.YEAR);
            //当年
            final StringBuffer stringBuffer = new StringBuffer(UrlsConfig.query_stock_kline);
            // The year path segment: the current calendar year here and that year minus one in
            // stringBuffer1.
            stringBuffer.append(calendar.get(Calendar.YEAR)).append("/");
            //上一年
            final StringBuffer stringBuffer1 = new StringBuffer(UrlsConfig.query_stock_kline);
            stringBuffer1.append(calendar.get(Calendar.YEAR) - 1).append("/");

            // Both URLs get the same file name, so the two years always refer to the same stock.
            if (stockEntity.getStockFullCode().contains("SH")) {
                stringBuffer.append("0").append(stockEntity.getStockCode()).append(".json");
                stringBuffer1.append("0").append(stockEntity.getStockCode()).append(".json");
            } else if (stockEntity.getStockFullCode().contains("SZ")) {
                stringBuffer.append("1").append(stockEntity.getStockCode()).append(".json");
                stringBuffer1.append("1").append(stockEntity.getStockCode()).append(".json");
            }
            LogUtils.d(stringBuffer.toString());
            // The previous-year request is made only from this success handler, so if this request
            // fails, or its JSON cannot be parsed, nothing is drawn.
            OkGo.<String>get(stringBuffer.toString())
                    .tag("query_stock_kline")
                    .execute(new StringResponseCallback() {
                        @Override
                        public void onSuccess(String dataStr, String msg) {
                            try {
                                JSONObject jsonObject = new JSONObject(dataStr);
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                // Rows are read from last to first, so the list holds each file's
                                // rows in reverse of the file's order.
                                for (int i = dataArray.length() - 1; i >= 0; i--) {
                                    JSONArray item = dataArray.getJSONArray(i);
                                    // Columns 1, 3, 4 and 2 are passed as the first four arguments
                                    // in that order, column 0 as the string argument and column 6
                                    // as the last; column 5 is not read.
                                    ohlc.add(new OHLCEntity(item.getDouble(1), item.getDouble(3), item.getDouble(4), item.getDouble(2), item.getString(0), item.getDouble(6)));
                                }
                                getKLineDataLast(ohlc, stringBuffer1.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String str, int code) {
                            ToastUtils.showDisplay(str);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
        }
    }

    //上一年的K线数据
    private void getKLineDataLast(final List<OHLCEntity> ohlc, String url) {
        LogUtils.d(url);
        OkGo.<String>get(url)
                .tag("query_stock_kline")
                .execute(new StringResponseCallback() {
                    @Override
                    public void onSuccess(String dataStr, String msg) {
                        // A blank previous-year reply still draws the current year's rows alone.
                        if (StringUtils.isEmpty(dataStr)) {
                            kChartsView.setOHLCData(ohlc);
                            kChartsView.setLowerChartTabTitles(new String[]{"MACD", "KDJ"});
                            kChartsView.postInvalidate();
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(dataStr);
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            for (int i = dataArray.length() - 1; i >= 0; i--) {
                                JSONArray item = dataArray.getJSONArray(i);
                                ohlc.add(new OHLCEntity(item.getDouble(1), item.getDouble(3), item.getDouble(4), item.getDouble(2),
                                        item.getString(0), item.getDouble(6)));
                            }
                            // Drawing happens only once both years are in the list, so the chart
                            // is set once per load.
                            kChartsView.setOHLCData(ohlc);
                            kChartsView.setLowerChartTabTitles(new String[]{"MACD", "KDJ"});
                            kChartsView.postInvalidate();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String str, int code) {
                        // A failed previous-year request also falls back to drawing the current
                        // year's rows.
                        kChartsView.setOHLCData(ohlc);
                        kChartsView.setLowerChartTabTitles(new String[]{"MACD", "KDJ"});
                        kChartsView.postInvalidate();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        kChartsView.setOHLCData(ohlc);
                        kChartsView.setLowerChartTabTitles(new String[]{"MACD", "KDJ"});
                        kChartsView.postInvalidate();
                    }
                });
    }

    /**
     * Does nothing before initView has found the chart view.
     */
    public void clear() {
        if (kChartsView != null) {
            kChartsView.clear();
        }
    }
}
