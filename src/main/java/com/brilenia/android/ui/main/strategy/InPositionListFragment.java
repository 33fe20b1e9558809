/*
 * Shows the strategy's current holdings, computes each holding's profit or loss from its price,
 * cost and quantity, and keeps those figures live while quotes can change. A holdings request
 * fills the adapter, sends the summed profit to the parent StrategyFragment, and then asks whether
 * today is a trade day. That reply starts MyHandler, which ticks every 3 seconds and, only while
 * the trading and tab conditions hold, requests quotes for the comma-joined codes in stockCode.
 * Each quote reply updates the adapter's entities in place and posts the new total as a FRESH_PL
 * EventBus event. mStop removes every queued tick, so the loop runs only between mStart and mStop.
 */
package com.brilenia.android.ui.main.strategy;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.brilenia.android.R;
import com.brilenia.android.app.MyApplication;
import com.brilenia.android.base.YBaseFragment;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.entity.StrategyEntity;
import com.brilenia.android.event.MessageEvent;
import com.brilenia.android.event.MessageEventType;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.TimeUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.adapter.InPositionAdapter;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 策略 持仓 列表 Fragment
 */
public class InPositionListFragment extends YBaseFragment {

    private RecyclerView rv_inposition;
    private LinearLayout llayout_null02;
    private InPositionAdapter inPositionAdapter;
    //定时刷新行情
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Set to true only by a trade-day reply; nothing in this class sets it back to false.
     */
    private boolean isTradeDay = false;
    /**
     * Codes of the last loaded holdings, each followed by a comma (codes A and B give "A,B,");
     * empty means stockMarket sends nothing.
     */
    private String stockCode;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_in_position_list;
    }

    @Override
    protected void initView() {
        rv_inposition = (RecyclerView) findViewById(R.id.rv_inposition);
        llayout_null02 = (LinearLayout) findViewById(R.id.llayout_null02);
        rv_inposition.setLayoutManager(new LinearLayoutManager(getContext()));
        inPositionAdapter = new InPositionAdapter(getContext());
        rv_inposition.setAdapter(inPositionAdapter);
    }

    @Override
    public void mStart() {
        // 0 marks the holdings tab as current. MyHandler polls only while fragmentCId is 0 and
        // MyApplication.fragmentId is 2.
        MyApplication.fragmentCId = 0;
        strategyListHolding();
    }

    @Override
    public void mStop() {
        // Removing all queued messages ends the 3-second loop; it restarts only when a later
        // stockIsTradeDay reply sends a new tick.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 接受事件处理
     */
    @Override
    public void onMessageEventMainThread(MessageEvent event) {
        // After a login the existing rows are only redrawn; new holdings are loaded by
        // strategyListHolding, not here.
        if (event.getType() == MessageEventType.LOGIN) {
            if (inPositionAdapter != null) {
                List<StrategyEntity> datas = inPositionAdapter.getDatas();
                if (datas != null && datas.size() >= 0) {
                    inPositionAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 获取持仓列表
     */
    public void strategyListHolding() {
        // Also requires initView to have run, since the views and adapter below are used directly.
        if (mActiivty != null && rv_inposition != null && inPositionAdapter != null) {
            // Without a session id the list and the adapter are cleared locally and no request or
            // polling is started.
            if (StringUtils.isEmpty(UserInfo.getInstance().getmStrSid())) {
                rv_inposition.setVisibility(View.GONE);
                llayout_null02.setVisibility(View.VISIBLE);
                inPositionAdapter.setDatas(null);
            } else {
                final RequestParams params = new RequestParams(1);
                params.put("time", System.currentTimeMillis());
                ClientUtlis.post(mActiivty, UrlsConfig.strategy_list_holding, params, this,
                        new DialogCallback<String>(mActiivty, false) {
                            @Override
                            public void onSuccess(String dataStr, String msg) {
                                List<StrategyEntity> dataList = JSON.parseArray(StringUtils.isEmpty(dataStr) ? "" : dataStr, StrategyEntity.class);
                                // An empty result sets the parent's profit text to "0.00"
                                // directly, without going through updataPL; the parent must be a
                                // StrategyFragment for these casts.
                                if (dataList == null || dataList.size() == 0) {
                                    rv_inposition.setVisibility(View.GONE);
                                    llayout_null02.setVisibility(View.VISIBLE);
                                    ((StrategyFragment) getParentFragment()).setProfitLoss("0.00");
                                } else {
                                    rv_inposition.setVisibility(View.VISIBLE);
                                    llayout_null02.setVisibility(View.GONE);

                                    // Rebuilt from scratch on each load, so codes of holdings that
                                    // were closed drop out of the next quote request.
                                    stockCode = "";
                                    for (StrategyEntity strategyEntity : dataList) {
                                        double nowP = strategyEntity.getNowPrice();
                                        strategyEntity.getCostPrice();
                                        if (strategyEntity.getTotalCostPrice() == null || "".equals(strategyEntity.getTotalCostPrice())) {
                                            return;
                                        }
                                        // totalCostPrice is the per-share basis here. Example:
                                        // nowPrice 11, totalCostPrice "10", holdQuantity 200 give
                                        // a difference of 1, a proportion of 10 (percent) and an
                                        // amount of 200.
                                        BigDecimal costPrice = new BigDecimal(strategyEntity.getTotalCostPrice());
                                        //盈亏额
                                        double amount = nowP - costPrice.doubleValue();
                                        //盈亏比
                                        double proportion = (amount / costPrice.doubleValue()) * 100;
                                        //盈亏额
                                        amount = amount * strategyEntity.getHoldQuantity();

                                        strategyEntity.setAmount(amount);
                                        strategyEntity.setProportion(proportion);
                                        stockCode += strategyEntity.getStockCode() + ",";
                                    }

                                    // Order matters: the adapter and parent are updated with the
                                    // freshly computed amounts first, and only then is the
                                    // trade-day check made that starts polling.
                                    inPositionAdapter.setDatas(dataList);
                                    updataPL(dataList);
                                    stockIsTradeDay();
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
    }

    /**
     * 更新 盈亏金额
     *
     * @param dataList
     */
    private void updataPL(List<StrategyEntity> dataList) {
        // Sums every entity's amount and formats it with StringUtils.money; a null or empty list
        // shows "--" instead.
        if (dataList != null && dataList.size() != 0) {
            double pl = 0;
            for (StrategyEntity data : dataList) {
                pl += data.getAmount();
            }
            ((StrategyFragment) getParentFragment()).setProfitLoss(StringUtils.money(pl));
        } else {
            ((StrategyFragment) getParentFragment()).setProfitLoss("--");
        }
    }

    /**
     * 根据接口获取的股票行情更新盈亏
     */
    private void updataStock(List<StockEntity> dataList) {
        // Quotes are paired with holdings by stock code: the reply may leave out a code (suspended
        // or unknown) or come in another order. A holding without a quote keeps its last price and
        // amount.
        List<StrategyEntity> strategyEntityList = inPositionAdapter.getDatas();
        if (strategyEntityList != null && strategyEntityList.size() >= 0) {
            double pl = 0;
            for (int i = 0; i < strategyEntityList.size(); i++) {
                StrategyEntity strategyEntity = strategyEntityList.get(i);
                StockEntity stockData = null;
                // The whole quote list is scanned for each holding; if a code appears twice, the
                // last match wins.
                for (StockEntity stock : dataList) {
                    if (TextUtils.equals(stock.getStockCode(), strategyEntity.getStockCode())) {
                        stockData = stock;
                    }
                }
                // The unchanged amount still counts toward the total, so the posted profit covers
                // every holding, not just the quoted ones.
                if (stockData == null) {
                    pl += strategyEntity.getAmount();
                    continue;
                }

                // A now price of 0 is replaced by yesPrice, so a stock with no trade yet is valued
                // at that price rather than at zero.
                if (stockData.getNowPrice() == 0) {
                    strategyEntity.setNowPrice(stockData.getYesPrice());
                } else {
                    strategyEntity.setNowPrice(stockData.getNowPrice());
                }

                double nowP = strategyEntity.getNowPrice();
                strategyEntity.getCostPrice();
                if (strategyEntity.getTotalCostPrice() == null || "".equals(strategyEntity.getTotalCostPrice())) {
                    return;
                }
                BigDecimal costPrice = new BigDecimal(strategyEntity.getTotalCostPrice());
                //盈亏额
                double amount = nowP - costPrice.doubleValue();
                //盈亏比
                double proportion = (amount / costPrice.doubleValue()) * 100;
                //盈亏额
                amount = amount * strategyEntity.getHoldQuantity();

                strategyEntity.setAmount(amount);
                strategyEntity.setProportion(proportion);

                // Same formula as in strategyListHolding, now using the refreshed price.
                pl += amount;
            }
            // The entities are edited in place in the adapter's own list, so a data-set refresh is
            // enough to redraw them.
            inPositionAdapter.notifyDataSetChanged();
            //将 盈亏金额通过 EventBus 推送
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setType(MessageEventType.FRESH_PL);
            messageEvent.setMsg(StringUtils.money(pl));
            // The total goes out as an event rather than a direct call on the parent, so any
            // subscriber for FRESH_PL can show it.
            EventBus.getDefault().post(messageEvent);
        }
    }

    /**
     * 最新的分时行情
     */
    public void stockMarket() {
        // An empty stockCode means no holdings were loaded, so no quote request is made.
        if (mActiivty != null && !StringUtils.isEmpty(stockCode)) {
            final RequestParams params = new RequestParams(1);
            params.put("stockCodes", stockCode);
            ClientUtlis.post(true, UrlsConfig.stock_market, params, this,
                    new DialogCallback<List<StockEntity>>(mActiivty, false) {
                        @Override
                        public void onSuccess(List<StockEntity> dataList, String msg) {
                            if (dataList != null && dataList.size() != 0) {
                                updataStock(dataList);
                            }
                        }

                        @Override
                        public void onError(String str, int code) {
                            ToastUtils.showDisplay(str);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // A failed request removes every queued tick, stopping the polling
                            // until the next stockIsTradeDay reply sends a new one.
                            mHandler.removeCallbacksAndMessages(null);
                            super.onError(call, response, e);
                        }
                    });
        }
    }

    /**
     * 查询当日是否是 交易日
     */
    public void stockIsTradeDay() {
        if (mActiivty != null) {
            ClientUtlis.get(mActiivty, UrlsConfig.stock_isTradeDay, this,
                    new DialogCallback<String>(mActiivty, false) {
                        @Override
                        public void onSuccess(String isTradeDay, String msg) {
                            // Only the exact text "true" counts; any other reply leaves the flag
                            // as it was, but the loop below still starts.
                            if (isTradeDay.equals("true")) {
                                InPositionListFragment.this.isTradeDay = true;
                            }
                            // Starts the loop with an immediate tick; because the handler clears
                            // older ticks before rescheduling, repeated loads do not stack
                            // parallel loops.
                            mHandler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onError(String str, int code) {
                            ToastUtils.showDisplay(str);
                        }
                    });
        }
    }

    /**
     * Static and holding the fragment only through a WeakReference, so queued messages do not keep
     * a destroyed fragment in memory.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<InPositionListFragment> mFragment;

        private MyHandler(InPositionListFragment fragment) {
            mFragment = new WeakReference<InPositionListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            InPositionListFragment theFragment = mFragment.get();
            switch (msg.what) {
                case 1: //每 3 秒刷新一次
                    // The fragment was collected while a tick was queued: the loop ends here.
                    if (theFragment == null) {
                        break;
                    }
                    removeMessages(1); //清空 上一次的
                    sendEmptyMessageDelayed(1, 3000);
                    // The tick is rescheduled before this check, so failing conditions skip only
                    // the request. Quotes are polled on a trade day during TimeUtils.isStockTime,
                    // while fragmentId is 2 and the holdings tab is current.
                    if (theFragment.isTradeDay && TimeUtils.isStockTime() && MyApplication.fragmentId == 2
                            && MyApplication.fragmentCId == 0) {
                        theFragment.stockMarket();
                    }
                    break;
                // What 2 cancels the pending tick without scheduling another, ending the loop.
                case 2:
                    removeMessages(1);
                    break;
            }
        }
    }


}
