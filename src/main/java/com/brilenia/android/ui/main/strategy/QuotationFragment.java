/*
 * Stock quote page: a QuotationView header with eight market figures above a two-page ViewPager
 * holding the time-share chart and the K-line chart. The page fragments are created in initView
 * and receive this fragment's own arguments, which must carry the "stock" parcelable. On resume,
 * or when the pager shows this fragment, it fetches the live quote by lowercase full code; a reply
 * with a non-zero now price is pushed to the time-share page and formatted into the header values.
 * onPause cancels the quote request by its tag.
 */
package com.brilenia.android.ui.main.strategy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;
import com.brilenia.android.R;
import com.brilenia.android.base.BaseFragment;
import com.brilenia.android.client.StringResponseCallback;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.presenter.QuotationPresenter;
import com.brilenia.android.stock.StockCodeUtil;
import com.brilenia.android.stock.entity.StockMarketEntity;
import com.brilenia.android.utils.ArithUtils;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.QuotationView;
import com.brilenia.android.view.ViewPagerIndicator;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 股票行情 页面： 包含 QuotationView + viewpagerindicator + viewpager + 分时图、K线图
 */
public class QuotationFragment extends BaseFragment<QuotationPresenter> {
    private QuotationView quotationView;
    private ViewPagerIndicator vpindicator;
    private ViewPager viewPager;
    /**
     * Index 0 is the time-share page and index 1 the K-line page; getStockMarket casts index 0 to
     * TimesLineFragment.
     */
    private Fragment[] fragments = new Fragment[2];
    private FragmentPagerAdapter fragmentPagerAdapter;
    private StockEntity stockEntity;

    /**
     * Returns a new instance with no arguments; the caller must set a "stock" argument before
     * initView runs, which reads it.
     */
    public static QuotationFragment getInstance() {
        return new QuotationFragment();
    }

    @Override
    protected QuotationPresenter loadPresenter() {
        return new QuotationPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotation;
    }

    @Override
    protected void initView(View view) {
        quotationView = (QuotationView) view.findViewById(R.id.quotation);
        vpindicator = (ViewPagerIndicator) view.findViewById(R.id.vpindicator);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_quotation);
        // The arguments are set further down, after the pager is built, but still within initView
        // and before the pages are created by the child manager.
        fragments[0] = new TimesLineFragment();
        fragments[1] = new KLineFragment();
        // Returns the same pre-built instances, which keep the arguments set in initView. When the
        // view is rebuilt, the child manager gives back the pages it restored instead, and
        // instantiateItem keeps those in the array so setMarket reaches the page on screen.
        fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                fragments[position] = (Fragment) super.instantiateItem(container, position);
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

        };
        // The indicator titles must match the array order: the first title goes with the
        // time-share page, the second with the K-line page.
        viewPager.setAdapter(fragmentPagerAdapter);
        vpindicator.setTabItemTitles(new String[]{"分时图", "K线图"});
        vpindicator.setVisibleTabCount(2);
        vpindicator.setTextNormalColor(0xFF999999);
        vpindicator.setTextPitchOnColor(0xFFF2B107);
        vpindicator.setViewPager(viewPager, 0);
        vpindicator.setLineWidth(160);
        stockEntity = getArguments().getParcelable("stock");
        // Both pages share one Bundle, so they get the same "stock" entry as this fragment.
        fragments[0].setArguments(getArguments());
        fragments[1].setArguments(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Like the K-line page, the quote is fetched both on resume and when the pager makes this
        // page visible.
        getStockMarket();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A reply due after leaving is dropped; onResume asks again.
        OkGo.getInstance().cancelTag("query_stock_market");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() != null) {
            if (isVisibleToUser) {
                getStockMarket();
            }
        }
    }


    public void getStockMarket() {
        // No request is made without a stock or its full code.
        if (stockEntity != null && stockEntity.getStockFullCode() != null) {
            StringBuffer stringBuffer = new StringBuffer(UrlsConfig.query_stock_market);
            // The full code is lowercased, so "SH600000" would be requested as "sh600000".
            stringBuffer.append(stockEntity.getStockFullCode().toLowerCase());
            LogUtils.d(stringBuffer.toString());
            OkGo.<String>get(stringBuffer.toString())
                    .tag("query_stock_market")
                    .execute(new StringResponseCallback() {
                        @Override
                        public void onSuccess(String dataStr, String msg) {
                            LogUtils.e(dataStr);
                            StockMarketEntity stockMarketEntity = StockCodeUtil.analyzeToMarket(dataStr);
                            // A reply with a now price of 0 is ignored, so the header and
                            // time-share page keep their previous values.
                            if (stockMarketEntity != null && stockMarketEntity.getNowPrice() != 0) {
                                ((TimesLineFragment) fragments[0]).setMarket(stockMarketEntity);
                                // The eight entries fill the QuotationView in this order; the two
                                // limit prices are the previous close times 1.1 and 0.9 (a close
                                // of 10.00 gives 11 and 9 before ArithUtils.div).
                                String[] values = new String[]{
                                        "" + stockMarketEntity.getTodayStartPrice(),    /* 今开 */
                                        "" + stockMarketEntity.getTodayMaxPrice(),      /* 最高 */
                                        dealAmount(stockMarketEntity.getAmount()),             /* 成交量 */
                                        "" + ArithUtils.div((stockMarketEntity.getYesEndPrice() * 1.1), 1, 2),     /* 涨停 */
                                        "" + stockMarketEntity.getYesEndPrice(),        /* 昨收 */
                                        "" + stockMarketEntity.getTodayMinPrice(),      /* 最低 */
                                        dealTurnover(stockMarketEntity.getTurnover()),          /* 成交额 */
                                        "" + ArithUtils.div((stockMarketEntity.getYesEndPrice() * 0.9), 1, 2),     /* 跌停 */
                                };
                                quotationView.setValues(values);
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

    //成交量 处理到以 万、百 为单位保留两位小数
    private String dealAmount(String amount) {
        // Parses a whole-number string; above 10000 it is shown in units of 万, otherwise in units
        // of 百. For example "250000" gives 25.0万 and "5000" gives 50.0百; exactly 10000 takes the
        // second branch and gives 100.0百.
        long amonu = Long.valueOf(amount);
        if (amonu > 10000L) {
            return ArithUtils.div(amonu, 10000.00, 2) + "万";
        }
        return ArithUtils.div(amonu, 100.00, 2) + "百";
    }

    //成交额 处理到以 亿、万 为单位保留两位小数
    private String dealTurnover(String turnover) {
        // Above 100000000 the value is shown in 亿 and above 10000 in 万, otherwise as a plain
        // number; 350000000 gives 3.5亿 and 56000 gives 5.6万.
        double turnove = Double.valueOf(turnover);
        if (turnove > 100000000L) {
            return ArithUtils.div(turnove, 100000000, 2) + "亿";
        } else if (turnove > 10000) {
            return ArithUtils.div(turnove, 10000, 2) + "万";
        } else {
            return ArithUtils.div(turnove, 1, 2) + "";
        }
    }
}
