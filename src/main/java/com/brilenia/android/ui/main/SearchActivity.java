/*
 * Stock search screen: a keyword search, either debounced from typing or triggered by the
 * keyboard's search key, replaces the saved search history in one list. A self-repeating 3-second
 * handler loop fetches live quotes for whichever code list isHistory selects and writes them into
 * that same adapter. A second, independent handler loop fills a grid of hot stocks: onResume asks
 * whether it is a trade day, the answer leads to fetching the hot code list and quoting it, and
 * later refreshes run only during trading time. Both loops and every network callback read and
 * write the activity's shared lists and flags, so each reply is applied against whatever state is
 * current when it arrives.
 */
package com.brilenia.android.ui.main;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brilenia.android.R;
import com.brilenia.android.app.MyApplication;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.ClientConfiguration;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.TimeUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.utils.ViewUtils;
import com.brilenia.android.view.TitleBarView;
import com.brilenia.android.view.adapter.SearchResultAdapter;
import com.brilenia.android.view.adapter.StockAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SearchActivity extends YBaseActivity {
    /**
     * Message codes; CODE_FOR_GET_MARKET is handled by both mHandler and mHotHandler, each in its
     * own queue, so the same value starts a different loop in each.
     */
    private static final int CODE_FOR_SEARCH_STOCK = 1;
    private static final int CODE_FOR_GET_MARKET = 2;
    private static final int CODE_FOR_GET_MARKET_HISTORY = 3;
    private static final int CODE_FOR_GET_MARKET_HOT = 4;
    private EditText et_search;
    private ImageView iv_delete;
    private TextView text_cancel, tv_clear;
    private RecyclerView recyclerview_search_result, recyclerview_hot;
    private TitleBarView tb_search_title;
    private SearchResultAdapter adapter;
    private StockAdapter hotStockAdapter;
    /**
     * Persisted history entries; stockcodesHistory is rebuilt from it on every load.
     */
    private List<StockEntity> stocksHistory;
    /**
     * Rebuilt as a new list for each search that returns results; stockMarket compares this
     * reference to drop stale quote replies.
     */
    private List<String> stockcodes;
    private List<String> stockcodesHistory;
    LinearLayout llayout_hotstock;
    private List<String> stockcodesHot;
    private String keywords;
    private boolean isTradeDay = false;
    /**
     * True while the list stands for history (box empty, or the last search found nothing); false
     * after a search with results.
     */
    private boolean isHistory = true;
    /**
     * Set when the hot quote request fails with code 2004 and cleared on its next success; while
     * set, the trading-time tick clears the grid instead of requesting.
     */
    private boolean nocode = false;
    private boolean isShow;
    @Override
    protected int setContentLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        text_cancel = (TextView) findViewById(R.id.text_cancel);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        recyclerview_search_result = (RecyclerView) findViewById(R.id.recyclerview_search_result);
        tb_search_title = (TitleBarView) findViewById(R.id.tb_search_title);
        recyclerview_search_result.setLayoutManager(new LinearLayoutManager(this));
        // The adapter and tv_clear must exist before the history load below, because
        // getLocalStockHistory writes to both.
        adapter = new SearchResultAdapter(this);
        recyclerview_search_result.setAdapter(adapter);
        tb_search_title.setTitleText("实盘策略");

        ViewUtils.giveClickEffect(text_cancel);
        et_search.addTextChangedListener(searchTextWatcher);
        iv_delete.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        text_cancel.setOnClickListener(this);
        et_search.setOnEditorActionListener(searchBtn);
        //加载本地搜索历史记录
        getLocalStockHistory();

        recyclerview_hot = (RecyclerView) findViewById(R.id.recyclerview_hot);
        llayout_hotstock = (LinearLayout) findViewById(R.id.llayout_hotstock);
        recyclerview_hot.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerview_hot.setNestedScrollingEnabled(false);
        hotStockAdapter = new StockAdapter(this, true);
        recyclerview_hot.setAdapter(hotStockAdapter);
        recyclerview_hot.setLayoutManager(new GridLayoutManager(this, 3));//根据数字，将行数化为几组
        recyclerview_hot.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the search debounce, the quote loop and the hot loop while hidden; onResume restarts
        // both loops.
        mHandler.removeCallbacksAndMessages(null);
        mHotHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView may already have queued this code; the handler removes pending copies before
        // rescheduling, so only one quote loop stays queued.
        mHandler.sendEmptyMessage(CODE_FOR_GET_MARKET);
        stockIsTradeDay();
    }

    @Override
    protected void initViewClick(int id) {
        if (id == R.id.iv_delete) {
            // Clearing the text fires the watcher, whose delayed message then finds an empty box
            // and shows the history again.
            et_search.setText("");
        } else if (id == R.id.text_cancel) {
            finish();
        } else if (id == R.id.tv_clear) clearHistory();
    }

    /**
     * 清除搜索历史记录
     */
    private void clearHistory() {
        // stockcodesHistory is non-null here, since getLocalStockHistory builds it whenever
        // stocksHistory is non-empty. Both lists are cleared in place, so stockMarket then finds
        // no codes and skips its request while the loop keeps ticking.
        if (stocksHistory != null && stocksHistory.size() > 0) {
            // 删除并显示空视图
            stocksHistory.clear();
            stockcodesHistory.clear();
            tv_clear.setVisibility(View.GONE);
            adapter.setDatas(stocksHistory);
            // 清除本地存储
            ClientConfiguration.getInstance().setStockHistory(stocksHistory);
        }
    }

    /**
     * 获取本地搜索历史记录
     */
    public void getLocalStockHistory() {
        // The stored list may be null; the adapter is given it as is, and the code list below is
        // built only when it has entries.
        stocksHistory = ClientConfiguration.getInstance().getStockHistory();
        adapter.setDatas(stocksHistory);
        if (stocksHistory != null && stocksHistory.size() > 0) {
            // A fresh list is built on each load and then reversed, so the quote request names the
            // last stored entry first. Any reply still in flight for the previous list no longer
            // matches in stockMarket.
            stockcodesHistory = new ArrayList<>();
            for (StockEntity stock : stocksHistory) {
                stockcodesHistory.add(stock.getStockCode());
            }
            //数据翻转
            Collections.reverse(stockcodesHistory);
            tv_clear.setVisibility(View.VISIBLE);
            // Requests quotes at once instead of waiting for the next 3-second tick.
            mHandler.sendEmptyMessage(CODE_FOR_GET_MARKET);
        }
    }

    private TextView.OnEditorActionListener searchBtn =
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the search action runs a query, but true is returned for every action,
                    // so all editor actions are consumed here.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // 取输入框当前内容, 不等一秒的延时消息
                        keywords = et_search.getText().toString().trim();
                        // The search runs right away; a debounce message already queued by the
                        // watcher can still run the same query again when it fires.
                        if (StringUtils.isEmpty(keywords)) {
                            ToastUtils.showDisplay("请输入搜索内容");
                        } else {
                            stockQueryStocks(keywords);
                        }
                    }
                    return true;
                }
            };

    /**
     * 查询股票
     */
    public void stockQueryStocks(String keywords) {
        RequestParams params = new RequestParams(1);
        params.put("keywords", keywords);
        ClientUtlis.post(mActivity, UrlsConfig.stock_query_stocks, params, this, new DialogCallback<List<StockEntity>>(this, false) {
            @Override
            public void onSuccess(List<StockEntity> codes, String msg) {
                if (codes != null && codes.size() > 0) {
                    // Results are shown without prices first; the quote request at the end
                    // replaces them with quoted rows.
                    isHistory = false;
                    tv_clear.setVisibility(View.GONE);
                    adapter.setDatas(codes);
                    // Because this is a new reference, a quote reply for the previous result list
                    // fails the identity check in stockMarket.
                    stockcodes = new ArrayList<>();
                    for (StockEntity stock : codes) {
                        stockcodes.add(stock.getStockCode());
                    }
                } else {
                    // With no results, quoting falls back to history codes. The adapter is not
                    // reset here, so the old rows stay until a history quote reply arrives.
                    isHistory = true;
                    if (stocksHistory != null && stocksHistory.size() > 0) {
                        tv_clear.setVisibility(View.VISIBLE);
                    }
                }
                mHandler.sendEmptyMessage(CODE_FOR_GET_MARKET);
            }

        });
    }
    /**
     * 获取大盘信息
     */
    public void stockMarket() {
        List<String> codes;
        // isHistory picks the codes to quote: saved history while the box is empty or the last
        // search found nothing, otherwise the search results. The reply replaces the adapter data
        // only if those codes are still the ones shown.
        if (isHistory) {
            codes = stockcodesHistory;
        } else {
            codes = stockcodes;
        }
        // Nothing to quote means no request; the handler still reschedules the loop.
        if (codes == null || codes.size() == 0) return;
        // Codes are joined with a trailing comma, e.g. ["600000","000001"] gives "600000,000001,".
        String stockCodes = "";
        for (String code : codes) {
            stockCodes = stockCodes + code + ",";
        }
        RequestParams params = new RequestParams(1);
        params.put("stockCodes", stockCodes);
        ClientUtlis.post(true, UrlsConfig.stock_market, params, this, new DialogCallback<List<StockEntity>>(this, false) {
            @Override
            public void onSuccess(List<StockEntity> stocks, String msg) {
                // Compares by reference. If a search swapped stockcodes or isHistory flipped while
                // this request ran, the reply belongs to a list no longer shown and is dropped.
                if (codes == (isHistory ? stockcodesHistory : stockcodes)) {
                    adapter.setDatas(stocks);
                }
            }
        });
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit stamps its time and queues a delayed check. With edits at t=0 and t=400
            // ms, the first check at 1000 sees 600 ms since the last edit and skips; the second at
            // 1400 sees 1000 ms and searches.
            mLongTimeCode = System.currentTimeMillis();
            mHandler.sendEmptyMessageDelayed(CODE_FOR_SEARCH_STOCK, mLongDelayTimeCode);
            et_search.getText().toString().trim().toLowerCase();
            if (s.length() > 0) {
                iv_delete.setVisibility(View.VISIBLE);
            } else {
                iv_delete.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Debounce window in ms; also the delay of each queued search check.
     */
    private long mLongDelayTimeCode = 1000;
    /**
     * Time of the most recent edit, read by the debounce check.
     */
    private long mLongTimeCode = 0;
    /**
     * Period in ms shared by the quote loop, the history reload loop and both hot-grid messages.
     */
    private long mLongDelayTimeMarket = 3000;
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Static, with a weak reference, so delayed messages keep only this handler alive; messages
     * arriving after the activity is collected are ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SearchActivity> mActivity;

        private MyHandler(SearchActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchActivity activity = mActivity.get();
            if (activity == null) return;
            switch (msg.what) {
                case CODE_FOR_SEARCH_STOCK:
                    activity.keywords = activity.et_search.getText().toString().trim();
                    if (StringUtils.isEmpty(activity.keywords)) {
                        // An empty box returns to history mode and shows the stored entries; the
                        // quote loop then quotes history codes.
                        activity.isHistory = true;
                        if (activity.stocksHistory != null && activity.stocksHistory.size() > 0) {
                            activity.tv_clear.setVisibility(View.VISIBLE);
                        }
                        activity.adapter.setDatas(activity.stocksHistory);
                    } else {
                        //延时搜索
                        if (System.currentTimeMillis() - activity.mLongTimeCode >= activity.mLongDelayTimeCode) {
                            //搜索股票
                            activity.stockQueryStocks(activity.keywords);
                        } else {
                            LogUtils.d("快速输入中...");
                        }
                    }
                    break;
                case CODE_FOR_GET_MARKET:
                    // Drops any other pending quote messages so repeated triggers (resume, history
                    // load, search) never stack parallel loops.
                    removeMessages(CODE_FOR_GET_MARKET);
                    activity.stockMarket();
                    if (activity.mHandler != null) {
                        // Reschedules itself with a message carrying the same what and obj, giving
                        // a quote refresh every mLongDelayTimeMarket ms until onStop clears the
                        // queue.
                        Message _msg = obtainMessage(msg.what, msg.obj);
                        if (_msg == null) {
                            _msg = msg;
                        } else {
                            _msg = new Message();
                            _msg.what = msg.what;
                            _msg.obj = msg.obj;
                        }
                        sendMessageDelayed(_msg, activity.mLongDelayTimeMarket);
                    }
                    break;
                case CODE_FOR_GET_MARKET_HISTORY:
                    // Reloads history from storage and reposts itself every 3 s; each reload
                    // builds a new code list and triggers a quote refresh.
                    if (activity.mHandler != null) {
                        //3s 获取历史记录
                        activity.getLocalStockHistory();
                        sendEmptyMessageDelayed(CODE_FOR_GET_MARKET_HISTORY, activity.mLongDelayTimeMarket);
                    }
                    break;
            }
        }
    }

    /**
     * 判断近期是否是交易日
     */
    public void stockIsTradeDay() {
        ClientUtlis.get(this, UrlsConfig.stock_isTradeDay, this, new DialogCallback<String>(this, false) {
            @Override
            public void onSuccess(String tradeDay, String msg) {
                // isTradeDay is only ever set to true here, never back to false, for the life of
                // the activity.
                if (tradeDay.equals("true")) {
                    isTradeDay = true;
                }
                // The hot list is requested only after this succeeds; on error the grid is never
                // filled.
                hotStock();
            }

            @Override
            public void onError(String msg, int code) {
                ToastUtils.showDisplay(msg);
            }
        });
    }

    /**
     * 获取最近N天最热N只股票接口
     */
    public void hotStock() {
        RequestParams params = new RequestParams(1);
        params.put("num", 9);
        params.put("days", 0);
        ClientUtlis.post(this, UrlsConfig.stock_query_hotLastNDays, params, this, new DialogCallback<String>(this, false) {
            @Override
            public void onSuccess(String result, String msg) {
                // A null reply becomes an empty string before parsing; the section is hidden when
                // the parsed list is null or empty.
                if (result == null) result = "";
                stockcodesHot = JSON.parseArray(result, String.class);
                // 显示或者隐藏
                if (stockcodesHot == null || stockcodesHot.size() == 0) {
                    llayout_hotstock.setVisibility(View.GONE);
                } else {
                    llayout_hotstock.setVisibility(View.VISIBLE);
                }
                // Starts the hot loop whether or not codes arrived; stockHotMarket returns early
                // when there are none.
                mHotHandler.sendEmptyMessage(CODE_FOR_GET_MARKET);
            }

            @Override
            public void onError(String msg, int code) {
                ToastUtils.showDisplay(msg);
            }
        });
    }

    /**
     * 获取大盘信息
     */
    public void stockHotMarket() {
        // No hot codes means no request.
        if (stockcodesHot == null || stockcodesHot.size() == 0) return;
        // Same trailing-comma join as stockMarket.
        StringBuffer stockCodes = new StringBuffer();
        for (String code : stockcodesHot) {
            stockCodes.append(code + ",");
        }
        RequestParams params = new RequestParams(1);
        params.put("stockCodes", stockCodes);
        ClientUtlis.post(true, UrlsConfig.stock_market, params, "stockMarket", new DialogCallback<List<StockEntity>>(this, false) {
            @Override
            public void onSuccess(List<StockEntity> stocks, String msg) {
                // 有数据先显示，无数据则隐藏
                if (stocks == null || stocks.size() == 0) {
                    llayout_hotstock.setVisibility(View.GONE);
                } else {
                    llayout_hotstock.setVisibility(View.VISIBLE);
                    hotStockAdapter.setDatas(stocks);
                }
                // A null reply has already hidden the section, so it stops here.
                if (stocks == null) return;
                // eid records each stock's position in the reply before sorting reorders the list.
                for (int i = 0; i < stocks.size(); i++) {
                    stocks.get(i).setEid(i);
                }
                // Orders by the second character of the name: "ABC" and "XAY" compare 'B' with
                // 'A', so "XAY" comes first. A pair where either name is empty or one character
                // long compares as equal.
                Collections.sort(stocks, new Comparator<StockEntity>() {
                    @Override
                    public int compare(StockEntity t1, StockEntity t2) {
                        if (StringUtils.isEmpty(t1.getStockName()) || StringUtils.isEmpty(t2.getStockName())) {
                            return 0;
                        }
                        if (t1.getStockName().length() < 2 || t2.getStockName().length() < 2) {
                            return 0;
                        }
                        return t1.getStockName().substring(1,2).compareTo(t2.getStockName().substring(1,2));
                    }
                });
                hotStockAdapter.setDatas(stocks);
                nocode = false;
            }

            @Override
            public void onError(String msg, int code) {
                ToastUtils.showDisplay(msg);
                // Marks the 2004 case so trading-time ticks clear the grid instead of requesting
                // again.
                if (code == 2004) {
                    nocode = true;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On a transport failure every pending hot message is removed, stopping the hot
                // loop until hotStock runs again after the next resume.
                mHotHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     * Inner class, so it reads the activity's fields directly.
     */
    private class MyHotHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // First pass: one immediate quote, then hands over to the trading-time tick after
                // 3 s.
                case CODE_FOR_GET_MARKET:
                    stockHotMarket();
                    mHotHandler.sendEmptyMessageDelayed(1, mLongDelayTimeMarket);
                    break;
                // This literal 1 lives in mHotHandler's own queue, so it never collides with
                // CODE_FOR_SEARCH_STOCK in mHandler.
                case 1:
                    //判断是否交易
                    mHotHandler.removeMessages(1);
                    mHotHandler.sendEmptyMessageDelayed(1, mLongDelayTimeMarket);
                    // Refreshes only on a trade day, inside trading time and while
                    // MyApplication.fragmentId is 1; otherwise the tick just reschedules itself.
                    if (isTradeDay && TimeUtils.isStockTime() && MyApplication.fragmentId == 1) {
                        //判断是否交易时间
                        if (stockcodesHot == null || stockcodesHot.size() == 0 || nocode) {
                            hotStockAdapter.clearData();
                        } else {
                            stockHotMarket();
                        }
                    }
                    break;
            }
        }
    }

    private MyHotHandler mHotHandler = new MyHotHandler();
}
