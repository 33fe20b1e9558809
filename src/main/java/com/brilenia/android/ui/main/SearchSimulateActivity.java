/*
 * Searches stocks and shows either the saved stock history or the latest search results in one
 * list, refreshing quotes for whichever list is shown. Typing schedules a debounced search through
 * MyHandler, while the keyboard search key queries at once. A non-empty search result turns
 * isHistory off and replaces the codes that the quote poll uses. The poll is a self-rescheduling
 * CODE_FOR_GET_MARKET message started in onResume and cancelled in onStop. Each quote response
 * replaces the adapter data only if the shown list has not changed while the request was running.
 */
package com.brilenia.android.ui.main;

import android.os.Handler;
import android.os.Message;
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

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.ClientConfiguration;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.utils.ViewUtils;
import com.brilenia.android.view.TitleBarView;
import com.brilenia.android.view.adapter.SearchSimulateResultAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchSimulateActivity extends YBaseActivity {
    private RecyclerView recyclerview_search_result;
    private LinearLayout llayout_hotstock;
    private EditText et_search;// 搜索输入框
    private SearchSimulateResultAdapter adapter;
    private String keywords;
    private TextView tv_clear;
    private ImageView iv_delete;
    private TextView text_cancel;
    private TitleBarView tb_search_title;
    /**
     * Saved history as read from ClientConfiguration; whether it is non-empty decides whether the
     * clear button is shown.
     */
    private List<StockEntity> stocksHistory;
    /**
     * Codes of the latest non-empty search result, in result order; quoted while isHistory is
     * false.
     */
    private List<String> stockcodes;
    /**
     * Codes of stocksHistory in reverse of its stored order, created only when the history is
     * non-empty; quoted while isHistory is true.
     */
    private List<String> stockcodesHistory;
    /**
     * Selects which code list stockMarket quotes and which list a quote response is checked
     * against; only a non-empty search result clears it, and an empty result or empty input sets
     * it again.
     */
    private boolean isHistory = true;//是否为历史记录股票表单,默认是

    @Override
    protected int setContentLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        llayout_hotstock = (LinearLayout) findViewById(R.id.llayout_hotstock);
        tb_search_title = (TitleBarView) findViewById(R.id.tb_search_title);
        et_search = (EditText) findViewById(R.id.et_search);// 搜索输入框
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        text_cancel = (TextView) findViewById(R.id.text_cancel);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        recyclerview_search_result = (RecyclerView) findViewById(R.id.recyclerview_search_result);
        llayout_hotstock.setVisibility(View.GONE);
        recyclerview_search_result.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchSimulateResultAdapter(this);
        recyclerview_search_result.setAdapter(adapter);
        ViewUtils.giveClickEffect(text_cancel);
        et_search.addTextChangedListener(searchTextWatcher);
        iv_delete.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        text_cancel.setOnClickListener(this);
        et_search.setOnEditorActionListener(searchBtn);
        tb_search_title.setTitleText("模拟盘策略");
        getLocalStockHistory();// 获取股票历史
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops every pending search and quote message, which stops the 3000 ms quote poll while
        // the screen is hidden; onResume starts it again.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the quote poll; the handler first removes pending copies of this code, so
        // repeated resumes still leave a single chain.
        mHandler.sendEmptyMessage(CODE_FOR_GET_MARKET);
    }

    @Override
    protected void initViewClick(int id) {
        if (id == R.id.iv_delete) {
            // Emptying the text fires the watcher, whose delayed search sees empty input and shows
            // the history again.
            et_search.setText("");
        } else if (id == R.id.text_cancel) {//取消按钮
            finish();
        } else if (id == R.id.tv_clear) {//清空按钮
            clearHistory();
        }
    }

    /**
     * 清空股票历史
     */
    private void clearHistory() {
        // stocksHistory is only assigned in getLocalStockHistory, which builds stockcodesHistory
        // whenever the history is non-empty, so both lists exist here.
        if (stocksHistory != null && stocksHistory.size() > 0) {
            stocksHistory.clear();
            stockcodesHistory.clear();
            tv_clear.setVisibility(View.GONE);
            adapter.setDatas(stocksHistory);
            // Persists the empty list so the history stays cleared on the next load.
            ClientConfiguration.getInstance().setStockHistory(stocksHistory);
        }
    }

    public void getLocalStockHistory() {
        // The adapter gets the history even when it is null or empty; the code list and the clear
        // button are only set up for a non-empty history.
        stocksHistory = ClientConfiguration.getInstance().getStockHistory();
        adapter.setDatas(stocksHistory);
        if (stocksHistory != null && stocksHistory.size() > 0) {
            stockcodesHistory = new ArrayList<>();
            for (StockEntity stock : stocksHistory) {
                stockcodesHistory.add(stock.getStockCode());
            }
            // Quotes are requested in reverse of the stored order, e.g. history A, B, C yields
            // codes C, B, A.
            Collections.reverse(stockcodesHistory);
            tv_clear.setVisibility(View.VISIBLE);
            // Fetches quotes for the history right away instead of waiting for the next poll tick.
            mHandler.sendEmptyMessage(CODE_FOR_GET_MARKET);
        }
    }

    public void stockQueryStocks(String keywords) {
        RequestParams params = new RequestParams(1);
        params.put("keywords", keywords);
        ClientUtlis.post(mActivity, UrlsConfig.stock_query_stocks, params, this, new DialogCallback<List<StockEntity>>(this, false) {
            @Override
            public void onSuccess(List<StockEntity> codes, String msg) {
                // Only a non-empty result leaves history mode; an empty or null result keeps
                // whatever list is shown and returns to quoting the history codes.
                if (codes != null && codes.size() > 0) {
                    isHistory = false;
                    tv_clear.setVisibility(View.GONE);
                    adapter.setDatas(codes);
                    stockcodes = new ArrayList<>();
                    for (StockEntity stock : codes) {
                        stockcodes.add(stock.getStockCode());
                    }
                } else {
                    isHistory = true;
                    if (stocksHistory != null && stocksHistory.size() > 0) {
                        tv_clear.setVisibility(View.VISIBLE);
                    }
                }
                // Refreshes quotes at once for whichever list isHistory now selects.
                mHandler.sendEmptyMessage(CODE_FOR_GET_MARKET);
            }
        });
    }

    /**
     * 批量行情
     */
    public void stockMarket() {
        List<String> codes;
        if (isHistory) {
            codes = stockcodesHistory;
        } else {
            codes = stockcodes;
        }
        // Nothing to quote when the selected list was never built or is empty, e.g. no history and
        // no search yet.
        if (codes == null || codes.size() == 0) {
            return;
        }
        // Codes are joined with a trailing comma: 600000 and 000001 give "600000,000001,".
        String stockCodes = "";
        for (String code : codes) {
            stockCodes += code + ",";
        }
        RequestParams params = new RequestParams(1);
        params.put("stockCodes", stockCodes);
        ClientUtlis.post(true, UrlsConfig.stock_market, params, this, new DialogCallback<List<StockEntity>>(this, false) {
            @Override
            public void onSuccess(List<StockEntity> stocks, String msg) {
                // 请求期间显示的列表已换 (如已显示搜索结果), 丢弃这次行情
                if (codes == (isHistory ? stockcodesHistory : stockcodes)) {
                    // The check is by reference, and each search builds a new stockcodes list, so
                    // a response for an older list never overwrites the current one; the quoted
                    // entities then replace the rows shown.
                    adapter.setDatas(stocks);
                }
            }
        });
    }

    // 搜索输入框监听
    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every keystroke records its time and queues one search; the handler runs only a
            // queued search that fires at least mLongDelayTimeCode ms after the latest keystroke.
            mLongTimeCode = System.currentTimeMillis();
            mHandler.sendEmptyMessageDelayed(CODE_FOR_SEARCH_STOCK, mLongDelayTimeCode);
            String keyword = et_search.getText().toString().trim().toLowerCase();
            // The delete icon is visible only while the field has text.
            if (editable.length() > 0) {
                iv_delete.setVisibility(View.VISIBLE);
            } else {
                iv_delete.setVisibility(View.GONE);
            }
        }
    };

    //editText搜索
    private TextView.OnEditorActionListener searchBtn = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The search key queries at once, without the debounce; the method returns true for
            // every action, so the event is always consumed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keywords = et_search.getText().toString().trim();
                if (StringUtils.isEmpty(keywords)) {
                    ToastUtils.showDisplay("请输入搜索内容");
                    return true;
                }
                stockQueryStocks(keywords);
            }
            return true;
        }
    };


    /**********
     * ---------------代码计时器---------------
     */
    private static final int CODE_FOR_SEARCH_STOCK = 0x01;// 搜索股票
    private static final int CODE_FOR_GET_MARKET = 0x02;// 获取股票行情
    private static final int CODE_FOR_GET_MARKET_HISTORY = 0x03;// 获取股票历史行情
    private static final int CODE_FOR_GET_MARKET_HOT = 0x04;// 获取热门股票行情

    /**
     * Debounce window in ms: a queued search runs only if this much time has passed since the last
     * keystroke.
     */
    private long mLongDelayTimeCode = 1000;// 搜索股票的时间间隔
    private long mLongTimeCode = 0;// 最后一次输入的时间
    /**
     * Period in ms between quote refreshes, also used by the history reload loop.
     */
    private long mLongDelayTimeMarket = 3000;// 获取行情间隔
    private MyHandler mHandler = new MyHandler(SearchSimulateActivity.this);

    /**
     * Holds the activity weakly so queued messages, including the repeating poll, do not keep a
     * finished activity alive; messages that arrive after it is collected are ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SearchSimulateActivity> mActivity;

        private MyHandler(SearchSimulateActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            SearchSimulateActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case CODE_FOR_SEARCH_STOCK:
                    // Empty input switches back to history mode and shows the history instead of
                    // querying.
                    activity.keywords = activity.et_search.getText().toString().trim();
                    if (StringUtils.isEmpty(activity.keywords)) {
                        activity.isHistory = true;
                        if (activity.stocksHistory != null && activity.stocksHistory.size() > 0) {
                            activity.tv_clear.setVisibility(View.VISIBLE);
                        }
                        activity.adapter.setDatas(activity.stocksHistory);
                        break;
                    }
                    // Example: keystrokes at 0 and 400 ms queue searches for 1000 and 1400 ms; at
                    // 1000 the gap is 600 ms, so it is skipped, and at 1400 the gap is 1000 ms, so
                    // the query runs.
                    long offerTime = System.currentTimeMillis() - activity.mLongTimeCode;//注意才算单位是毫秒
                    if (offerTime < activity.mLongDelayTimeCode) {
                        LogUtils.d("快速输入中...");
                    } else {
                        activity.stockQueryStocks(activity.keywords);
                    }
                    break;
                case CODE_FOR_GET_MARKET:
                    // Clears pending copies of this code so one poll chain remains, even when
                    // onResume, a search result and the history load each send it.
                    removeMessages(msg.what);
                    activity.stockMarket();
                    if (activity.mHandler != null) {
                        // The delivered message is still in use while it is handled and cannot be
                        // queued again, so a new Message with the same what and obj is sent;
                        // obtainMessage never returns null, so the copy is always made.
                        if (obtainMessage(msg.what, msg.obj) != null) {
                            Message copy = new Message();
                            copy.what = msg.what;
                            copy.obj = msg.obj;
                            msg = copy;
                        }
                        sendMessageDelayed(msg, activity.mLongDelayTimeMarket);
                    }
                    break;
                case CODE_FOR_GET_MARKET_HISTORY:
                    // Reloads the saved history and reschedules itself every mLongDelayTimeMarket
                    // ms; each reload of a non-empty history also sends a quote refresh.
                    if (activity.mHandler != null) {
                        activity.getLocalStockHistory();
                        sendEmptyMessageDelayed(CODE_FOR_GET_MARKET_HISTORY, activity.mLongDelayTimeMarket);
                    }
                    break;
                case CODE_FOR_GET_MARKET_HOT:
                    break;

                default:
                    break;
            }
        }
    }
}
