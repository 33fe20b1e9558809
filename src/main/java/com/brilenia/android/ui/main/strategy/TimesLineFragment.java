/*
 * Shows an intraday price chart and a ten-row order book for one stock inside a presenter-backed
 * fragment. initView binds the chart and ten text views and reads the stock from the "stock"
 * argument. onResume and becoming visible both call getTimesData, which builds a URL from the
 * stock's exchange and code, fetches it under the tag "query_stock_times", parses the reply and
 * hands the list to the chart; onPause cancels that tag. setMarket takes a quote snapshot from its
 * caller and fills the rows, sells 5 down to 1, then buys 1 to 5.
 */
package com.brilenia.android.ui.main.strategy;

import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.brilenia.android.R;
import com.brilenia.android.base.BaseFragment;
import com.brilenia.android.client.StringResponseCallback;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.presenter.TimesLinePresenter;
import com.brilenia.android.stock.StockCodeUtil;
import com.brilenia.android.stock.entity.StockMarketEntity;
import com.brilenia.android.stock.view.TimesView;
import com.brilenia.android.utils.ArithUtils;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.utils.TextViewSetSpan;
import com.brilenia.android.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 分时
 *
 */
public class TimesLineFragment extends BaseFragment<TimesLinePresenter> {

    /**
     * Null until initView runs; getTimesData and clear both check it, so calls made before the
     * view exists do nothing.
     */
    private TimesView timesView;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;
    private TextView mTv5;
    private TextView mTv6;
    private TextView mTv7;
    private TextView mTv8;
    private TextView mTv9;
    private TextView mTv10;
    /**
     * Read once in initView; if the "stock" argument is absent it stays null and getTimesData
     * never sends a request.
     */
    StockEntity stockEntity;

    @Override
    protected TimesLinePresenter loadPresenter() {
        return new TimesLinePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_time_line;
    }

    @Override
    protected void initView(View view) {
        timesView = view.findViewById(R.id.times_line);
        mTv1 = (TextView) view.findViewById(R.id.five_1);
        mTv2 = (TextView) view.findViewById(R.id.five_2);
        mTv3 = (TextView) view.findViewById(R.id.five_3);
        mTv4 = (TextView) view.findViewById(R.id.five_4);
        mTv5 = (TextView) view.findViewById(R.id.five_5);
        mTv6 = (TextView) view.findViewById(R.id.five_6);
        mTv7 = (TextView) view.findViewById(R.id.five_7);
        mTv8 = (TextView) view.findViewById(R.id.five_8);
        mTv9 = (TextView) view.findViewById(R.id.five_9);
        mTv10 = (TextView) view.findViewById(R.id.five_10);

        stockEntity = getArguments().getParcelable("stock");
    }

    @Override
    public void onResume() {
        super.onResume();
        getTimesData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A reply due after leaving is dropped; onResume asks again.
        OkGo.getInstance().cancelTag("query_stock_times");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the fragment is attached, so the request is only made once
        // there is an activity and the page is shown.
        if (getActivity()!=null&&isVisibleToUser){
            getTimesData();
        }
    }

    /**
     * 获取分时数据
     */
    public void getTimesData(){
        if (timesView!=null&&stockEntity!=null) {
            // For code 600000 whose full code contains "SH", the URL becomes the base plus
            // "0600000.json"; "SZ" gives the prefix "1". "SH" is tested first, and a full code
            // with neither leaves only the base URL.
            StringBuffer stringBuffer = new StringBuffer(UrlsConfig.query_stock_times);
            if (stockEntity.getStockFullCode().contains("SH")) {
                stringBuffer.append("0").append(stockEntity.getStockCode()).append(".json");
            } else if (stockEntity.getStockFullCode().contains("SZ")) {
                stringBuffer.append("1").append(stockEntity.getStockCode()).append(".json");
            }
            LogUtils.d(stringBuffer.toString());
            // The tag is what onPause cancels by, so it must match the string used there.
            OkGo.get(stringBuffer.toString()).tag("query_stock_times").execute(new StringResponseCallback() {
                @Override
                public void onSuccess(String response, String msg) {
                    // Replaces the chart's data with whatever StockCodeUtil parses from the raw
                    // response text.
                    timesView.setTimesList(StockCodeUtil.analyzeToTimesList(response));
                }

                @Override
                public void onError(String msg, int err_code) {
                    // Error replies with a message are shown to the user as a toast.
                    ToastUtils.showDisplay(msg);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Transport failures get only the base callback's handling; no toast is shown
                    // for them here.
                    super.onError(call, response, e);
                }
            });
        }
    }

    /**
     * 清除视图
     */
    public void clear(){
        // Guarded so a call before initView has nothing to clear and simply returns.
        if (timesView!=null){
            timesView.clear();
        }
    }

    public void setMarket(StockMarketEntity stockMarketEntity){
        // Rows are filled in order, so an exception at any row, such as a null snapshot or a value
        // ArithUtils cannot handle, leaves earlier rows updated and later ones with their old
        // text.
        try {
            StringBuffer sb1 = new StringBuffer();
            // Each row begins with a three-character label such as "卖5 ", which the span over 0 to
            // 3 greys. The volume goes through ArithUtils.div with "100" and the int cast drops
            // any fraction, so a quotient of 123.45 shows as 123.
            sb1.append("卖5 ").append(stockMarketEntity.getSell5Price()).append("  ").append((int) ArithUtils.div(stockMarketEntity.getSell5(), "100", 0, 4));
            new TextViewSetSpan(mTv1, sb1.toString()).setForegroundColorSpan(0, 3, 0xff6b6b6b).show();
            StringBuffer sb2 = new StringBuffer();
            sb2.append("卖4 ").append(stockMarketEntity.getSell4Price()).append("  ").append((int) ArithUtils.div(stockMarketEntity.getSell4(), "100", 0, 4));
            new TextViewSetSpan(mTv2, sb2.toString()).setForegroundColorSpan(0, 3, 0xff6b6b6b).show();
            StringBuffer sb3 = new StringBuffer();
            sb3.append("卖3 ").append(stockMarketEntity.getSell3Price()).append("  ").append((int) ArithUtils.div(stockMarketEntity.getSell3(), "100", 0, 4));
            new TextViewSetSpan(mTv3, sb3.toString()).setForegroundColorSpan(0, 3, 0xff6b6b6b).show();
            StringBuffer sb4 = new StringBuffer();
            sb4.append("卖2 ").append(stockMarketEntity.getSell2Price()).append("  ").append((int) ArithUtils.div(stockMarketEntity.getSell2(), "100", 0, 4));
            new TextViewSetSpan(mTv4, sb4.toString()).setForegroundColorSpan(0, 3, 0xff6b6b6b).show();
            StringBuffer sb5 = new StringBuffer();
            sb5.append("卖1 ").append(stockMarketEntity.getSell1Price()).append("  ").append((int) ArithUtils.div(stockMarketEntity.getSell1(), "100", 0, 4));
            new TextViewSetSpan(mTv5, sb5.toString()).setForegroundColorSpan(0, 3, 0xff6b6b6b).show();
            StringBuffer sb6 = new StringBuffer();
            // The last five views hold bids from buy 1 to buy 5, after the asks that run from sell
            // 5 to sell 1.
            sb6.append("买1 ").append(stockMarketEntity.getBuy1Price()).append("  ").append((int) ArithUtils.div(stockMarketEntity.getBuy1(), "100", 0, 4));
            new TextViewSetSpan(mTv6, sb6.toString()).setForegroundColorSpan(0, 3, 0xff6b6b6b).show();
            StringBuffer sb7 = new StringBuffer();
            sb7.append("买2 ").append(stockMarketEntity.getBuy2Price()).append("  ").append((int) ArithUtils.div(stockMarketEntity.getBuy2(), "100", 0, 4));
            new TextViewSetSpan(mTv7, sb7.toString()).setForegroundColorSpan(0, 3, 0xff6b6b6b).show();
            StringBuffer sb8 = new StringBuffer();
            sb8.append("买3 ").append(stockMarketEntity.getBuy3Price()).append("  ").append((int) ArithUtils.div(stockMarketEntity.getBuy3(), "100", 0, 4));
            new TextViewSetSpan(mTv8, sb8.toString()).setForegroundColorSpan(0, 3, 0xff6b6b6b).show();
            StringBuffer sb9 = new StringBuffer();
            sb9.append("买4 ").append(stockMarketEntity.getBuy4Price()).append("  ").append((int) ArithUtils.div(stockMarketEntity.getBuy4(), "100", 0, 4));
            new TextViewSetSpan(mTv9, sb9.toString()).setForegroundColorSpan(0, 3, 0xff6b6b6b).show();
            StringBuffer sb10 = new StringBuffer();
            sb10.append("买5 ").append(stockMarketEntity.getBuy5Price()).append("  ").append((int) ArithUtils.div(stockMarketEntity.getBuy5(), "100", 0, 4));
            new TextViewSetSpan(mTv10, sb10.toString()).setForegroundColorSpan(0, 3, 0xff6b6b6b).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
