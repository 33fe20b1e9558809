/*
 * Shows one held stock strategy, loaded by the strategyId in the launch bundle, and lets the user
 * sell it, defer it, add credit deposit, switch auto deposit, and edit its stop-profit and
 * stop-loss prices. Each onResume posts the holding-detail request. Its reply is parsed into
 * strategyDetail, and setViewData draws every panel from it and then asks the server whether today
 * is a trade day. That reply posts message 1 to MyHandler, which repeats every 3 seconds and,
 * during trading, fetches a fresh quote that updates only the price and profit figures. onPause
 * sets isPaused and clears the handler queue, which stops polling until the next resume.
 */
package com.brilenia.android.ui.main.strategy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.entity.StrategyConfigEntity;
import com.brilenia.android.entity.StrategyDetailHoldingEntity;
import com.brilenia.android.ui.main.MainActivity;
import com.brilenia.android.ui.main.account.AccountActivity;
import com.brilenia.android.utils.ArithUtils;
import com.brilenia.android.utils.JsonUtil;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.TextViewUtils;
import com.brilenia.android.utils.TimeUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.TitleBarView;
import com.brilenia.android.view.dialog.AddDepositDialog;
import com.brilenia.android.view.dialog.EliminationPowerDialog;
import com.brilenia.android.view.dialog.ModifyLossDialog;
import com.brilenia.android.view.dialog.ModifyProfitDialog;
import com.brilenia.android.view.dialog.NotEnoughDialog;
import com.brilenia.android.view.dialog.StrategyOperApplydeferDialog;
import com.brilenia.android.view.dialog.StrategySellDialog;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 持仓中策略详情页
 */
public class InPositionDetailActivity extends YBaseActivity implements ModifyProfitDialog.ModifyProfitListener,
        ModifyLossDialog.ModifyLossListener {

    private TextView tv_stock_name;//股票名称
    private TextView tv_stock_code;//股票代码
    private TextView tv_pl;//浮动盈亏
    private TextView tv_now_price;//现价
    private TextView tv_buy_price;//买入价
    private TextView tv_buy_cost;//买入成本
    private TextView tv_stock_total;//仓位
    private TextView tv_stop_profit_price;//止盈价格
    private TextView tv_stop_loss_price;//止损价格
    private TextView tv_position_type;//策略类型
    private TextView tv_hold_type;//持仓类型

    private TextView tv_modify_stop_profit;//修改止盈价
    private TextView tv_modify_stop_loss;//修改止损

    private TextView tv_detail_waring;//信用金告警

    private Button btn_arrive;//延期
    private Button btn_sell;
    private TextView tv_date;//到期日
    private TextView tv_arrive_on;//延期		 不延期
    private ToggleButton tbtn_arrive;
    private ImageView iv_position_power;//排除力逻辑

    private TextView tv_buy_date;//买入时间
    private LinearLayout ll_position_detail;

    private TextView tv_stop;//底部停牌 新购

    private LinearLayout llayout_bottom;

    private Button btn_buy_out;//买断按钮

    private RelativeLayout rl_add_deposit_content;

    private TitleBarView tbv;

    private TextView tv_buyout_date;//买断时间

    private RelativeLayout rl_position_auto;

    private RadioButton tbtn_auto;

    private TextView tv_add_deposit_content;

    private TextView tv_add_deposit;

    private LinearLayout ll_stop_content;

    /**
     * Text for the toast shown when tv_stop is tapped. It is set by stop() or newStock(), and
     * stays null until one of them runs.
     */
    String commitMsg;

    /**
     * Copied from the detail on each load and compared with the suspended marker in both
     * refreshStockData and setViewData.
     */
    private String isSuspended;

    private String isNew;
    private String strategyId;
    /**
     * Assigned in setViewData before any quote poll can run, because polling is started only by
     * stockIsTradeDay at the end of setViewData; refreshStockData reads it on every quote.
     */
    private BigDecimal totalCostPrice;

    private double costPrice;

    /**
     * Starts as the detail's price and is overwritten by each polled quote in updataStock, so
     * profit and the sell dialog use the latest value.
     */
    private double nowPrice;

    /**
     * Hold quantity, used as the multiplier in the floating profit.
     */
    private int stockTotal;

    /**
     * Sent to the config and market requests. It stays null when the detail has no full code, and
     * the poll tick then skips the quote fetch.
     */
    private String stockCode;
    /**
     * Null until the first detail reply; initViewClick returns early while it is null, so no
     * action can run before data arrives.
     */
    private StrategyDetailHoldingEntity strategyDetail;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_in_position_detail;
    }

    @Override
    protected void initView() {
        tv_buyout_date = (TextView) findViewById(R.id.tv_buyout_date);
        tv_stock_name = (TextView) findViewById(R.id.tv_stock_name);
        tv_stock_code = (TextView) findViewById(R.id.tv_stock_code);
        tv_pl = (TextView) findViewById(R.id.tv_pl);
        tbv = (TitleBarView) findViewById(R.id.tbv);
        rl_add_deposit_content = (RelativeLayout) findViewById(R.id.rl_add_deposit_content);
        tv_detail_waring = (TextView) findViewById(R.id.tv_detail_waring);
        tv_now_price = (TextView) findViewById(R.id.tv_now_price);
        tv_buy_price = (TextView) findViewById(R.id.tv_buy_price);
        tv_buy_cost = (TextView) findViewById(R.id.tv_buy_cost);
        tv_stock_total = (TextView) findViewById(R.id.tv_stock_total);
        ll_stop_content = (LinearLayout) findViewById(R.id.ll_stop_content);
        tv_stop_profit_price = (TextView) findViewById(R.id.tv_stop_profit_price);
        tv_modify_stop_profit = (TextView) findViewById(R.id.tv_modify_stop_profit);
        tv_stop_loss_price = (TextView) findViewById(R.id.tv_stop_loss_price);
        tv_modify_stop_loss = (TextView) findViewById(R.id.tv_modify_stop_loss);
        btn_buy_out = (Button) findViewById(R.id.btn_buy_out);
        tv_hold_type = (TextView) findViewById(R.id.tv_hold_type);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_arrive_on = (TextView) findViewById(R.id.tv_arrive_on);
        tbtn_arrive = (ToggleButton) findViewById(R.id.tbtn_arrive);
        tv_buy_date = (TextView) findViewById(R.id.tv_buy_date);
        ll_position_detail = (LinearLayout) findViewById(R.id.ll_position_detail);
        tv_stop = (TextView) findViewById(R.id.tv_stop);
        llayout_bottom = (LinearLayout) findViewById(R.id.llayout_bottom);
        tv_position_type = (TextView) findViewById(R.id.tv_position_type);
        btn_arrive = (Button) findViewById(R.id.btn_arrive);
        btn_sell = (Button) findViewById(R.id.btn_sell);
        tbtn_auto = (RadioButton) findViewById(R.id.tbtn_auto);
        rl_position_auto = (RelativeLayout) findViewById(R.id.rl_position_auto);
        iv_position_power = (ImageView) findViewById(R.id.iv_position_power);
        tv_add_deposit_content = (TextView) findViewById(R.id.tv_add_deposit_content);
        tv_add_deposit = (TextView) findViewById(R.id.tv_add_deposit);
        // Taps on these views are all handled by initViewClick through their view id.
        iv_position_power.setOnClickListener(this);
        tv_modify_stop_profit.setOnClickListener(this);
        tv_modify_stop_loss.setOnClickListener(this);
        tv_detail_waring.setOnClickListener(this);
        btn_arrive.setOnClickListener(this);
        btn_sell.setOnClickListener(this);
        btn_buy_out.setOnClickListener(this);
        tv_stop.setOnClickListener(this);
        tv_add_deposit.setOnClickListener(this);
        // A tap asks the server for the opposite of the current sign: "-1" requests on, and any
        // other value requests off. The radio's checked state is set only when depositSwitch
        // succeeds.
        tbtn_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strategyDetail != null) {
                    if ("-1".equals(strategyDetail.getAutoDepositSign())) {
                        depositSwitch(true);
                    } else {
                        depositSwitch(false);
                    }
                }
            }
        });

        // Without a bundle, strategyId stays null, strategyDetailHolding sends nothing, and the
        // title bar keeps its default back handling.
        if (mBunble != null) {
            strategyId = mBunble.getString("strategyId");
            // Any non-null value for this extra makes back open MainActivity with tz=2 instead of
            // finishing, and this page is not finished in that case.
            if (mBunble.getString("INTENT_TYPE_INPOSITION_DETIAL") != null) {
                tbv.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(InPositionDetailActivity.this, MainActivity.class);
                        intent.putExtra("tz", 2);
                        startActivity(intent);
                    }
                });
            } else {
                tbv.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
        // Created once here and reused for every tap on tv_detail_waring.
        initNotEnoughDialog();
    }

    private NotEnoughDialog notEnoughDialog;

    private void initNotEnoughDialog() {
       notEnoughDialog = NotEnoughDialog.newInstance();
    }

    /**
     * Messages hold only a weak reference to this page, so delayed ticks do not keep a destroyed
     * page alive.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * True from onPause to the next onResume. A tick posted meanwhile (a trade-day reply that
     * arrives late) is dropped instead of polling.
     */
    private boolean isPaused = false;

    /**
     * Reloads on every return to the page, so changes made elsewhere (such as a buy-out) appear.
     * The reload chain also restarts polling.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        strategyDetailHolding();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        // Drops all pending ticks. A trade-day reply that arrives later still posts message 1,
        // which the handler ignores while isPaused is set.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initViewClick(int id) {
        // All actions need the loaded detail, because they read its ids, prices and hold type.
        if (strategyDetail == null) {
            return;
        }
        if (id == R.id.btn_sell) {//卖出
            // Selling needs both the client-side trading-time check and the server's trade-day
            // flag. The flag stays false until the trade-day reply arrives.
            if (TimeUtils.isStockTime() && isTradeDay) {
                strategySell();
            } else {
                ToastUtils.showDisplay("非交易时间");
            }
        } else if (id == R.id.tv_add_deposit) {
            getStrategyConfig2appendDeposit();
        } else if (id == R.id.iv_position_power) {
            showWarningDialog();
        } else if (id == R.id.btn_arrive) {//延期
            // Deferral uses a separate time window, isStockTime2, together with the same trade-day
            // flag.
            if (TimeUtils.isStockTime2() && isTradeDay) {
                strategyOperApplydefer();
            } else {
                ToastUtils.showDisplay("请在交易日9:00-14:40操作");
            }
        } else if (id == R.id.tv_detail_waring) {//信用金不足弹框
            notEnoughDialog.show(getSupportFragmentManager(),"notEnoughDialog");
        } else if (id == R.id.tv_modify_stop_profit) {//修改止盈
            showModifyProfit();
        } else if (id == R.id.tv_modify_stop_loss) {//修改止损
            // Stop-loss editing fetches the strategy config first, because showModifyLoss needs
            // strategyConfig values and returns without it.
            strategyConfig();
        } else if (id == R.id.btn_buy_out) {//去买断
            BuyOutActivity.start(this, strategyId);

        } else if (id == R.id.tv_stop) {//停牌
            ToastUtils.showShort(commitMsg);
        }
    }

    // 排除力弹框
    private void showWarningDialog() {
        // The dialog receives the whole detail entity.
        EliminationPowerDialog dialog = EliminationPowerDialog.newInstance(strategyDetail);
        dialog.show(getSupportFragmentManager(), "warning");
    }

    /**
     * 修改止盈价弹框
     */
    private void showModifyProfit() {
        if (strategyDetail == null) {
            return;
        }
        // The allowed stop-profit range is 2% to 15% above the current price. For example, now
        // 10.00 gives min 10.20 and max 11.50; the default is the server's current stop-profit
        // price.
        double now = strategyDetail.getNowPrice();
        double min = now * 1.02;
        double max = now * 1.15;
        double def = strategyDetail.getStopProfitPrice();//接口原价

        // Scaling happens after the multiplications, so the bounds are derived from the unscaled
        // price.
        now = ArithUtils.scale(now);
        min = ArithUtils.scale(min);
        max = ArithUtils.scale(max);
        def = ArithUtils.scale(def);

        ModifyProfitDialog modifyPLDialog = new ModifyProfitDialog(this);
        modifyPLDialog.setListener(this);
        // Quantity and cost price let the dialog work out figures for the chosen price.
        modifyPLDialog.setStockData(strategyDetail.getHoldQuantity(), strategyDetail.getCostPrice());

        modifyPLDialog.setData(now, min, max, def);

        modifyPLDialog.show();
    }

    @Override
    public void profitChanged(double stopProfit) {
        // Called by ModifyProfitDialog with the chosen price, which is sent to the server at once.
        modifyStopProfit(stopProfit);
    }

    /**
     * 修改止损价弹框
     */
    private void showModifyLoss() {
        // strategyConfig is filled by strategyConfig(), which calls this method only after its
        // reply.
        if (strategyDetail == null || strategyConfig == null) {
            return;
        }
        double now = strategyDetail.getNowPrice();
        // The stop loss must be at least 2% below the current price: now 10.00 gives a max of
        // 9.80. No lower bound is passed to the dialog.
        double max = now * 0.98;
        double def = strategyDetail.getStopLossPrice();//接口原价

        now = ArithUtils.scale(now);
        max = ArithUtils.scale(max);
        def = ArithUtils.scale(def);

        ModifyLossDialog modifyLossDialog = new ModifyLossDialog(this);
        modifyLossDialog.setListener(this);
        // Deposit amounts from the detail and the risk, fee and deposit values from the config let
        // the dialog compute the deposit the new stop loss needs.
        modifyLossDialog.setStockData(strategyDetail.getDeposit(), strategyDetail.getAppendDeposit(),
                strategyDetail.getCostPrice(), strategyDetail.getBuyPrice(),
                strategyDetail.getHoldQuantity(), strategyConfig.getRiskRatio(),
                strategyConfig.getAdviserFee(), strategyConfig.getDeposit(),
                strategyDetail.getBonusAmount());

        modifyLossDialog.setData(now, max, def);
        modifyLossDialog.show();
    }

    @Override
    public void lossChanged(double needDeposit, double stopLoss) {
        // When the dialog's required deposit exceeds strategyConfig.getDeposit(), no request is
        // sent and the user is sent to AccountActivity instead.
        if (needDeposit > strategyConfig.getDeposit()) {
            ToastUtils.showDisplay("余额不足，请充值");
            setIntent(AccountActivity.class);
        } else {
            modifyStopLoss(needDeposit, stopLoss);
        }
    }

    /**
     * 当日是否为股票交易日
     */

    private boolean isTradeDay = false;

    /**
     * 更新界面股票数据
     *
     * @param stockname
     * @param fullcode
     */
    private void refreshStockData(String stockname, String fullcode) {
        // Runs on each detail load and each polled quote. Floating profit = (nowPrice -
        // totalCostPrice) * stockTotal; for example, (10.50 - 10.00) * 1000 = 500.00.
        tv_stock_name.setText(stockname);
        // The full code is shown lowercased inside parentheses.
        tv_stock_code.setText(" (" + fullcode.toLowerCase() + ")");
        double profitLoss = (nowPrice - totalCostPrice.doubleValue()) * stockTotal;
        profitLoss = ArithUtils.scale(profitLoss);
        // While suspended, the profit figure is replaced by a grey label. Otherwise its color
        // follows the sign of profitLoss.
        if (!StringUtils.isEmpty(isSuspended) && isSuspended.equals("停牌")) {
            tv_pl.setTextColor(getResources().getColor(R.color.second_text_color));
            tv_pl.setText("停牌中");
        } else {
            TextViewUtils.setStockTextColor(profitLoss, tv_pl);
            tv_pl.setText(StringUtils.money(profitLoss));
        }

        tv_now_price.setText(StringUtils.money(nowPrice));
        // This label shows deposit + appendDeposit + bonusAmount, for example 2000 + 500 + 100 =
        // 2600, so it needs strategyDetail to be loaded.
        tv_buy_cost.setText(StringUtils.money((strategyDetail.getDeposit() + strategyDetail.getAppendDeposit() + strategyDetail.getBonusAmount())));//总价

    }

    /**
     * Suspended layout. setViewData calls it after its main branches and after newStock, so its
     * visibility and text settings override theirs.
     */
    private void stop() {
        tv_position_type.setVisibility(View.VISIBLE);
        if (strategyDetail != null) {
            // Only a buyOut value of "1" counts as bought out here.
            if (strategyDetail.getBuyOut() != null && "1".equals(strategyDetail.getBuyOut())) {
                btn_buy_out.setVisibility(View.GONE);
                tv_position_type.setText("策略类型已买断");
                tv_buyout_date.setVisibility(View.VISIBLE);//显示买断日期
                tv_buyout_date.setText("买断时间  " + strategyDetail.getBuyOutTime());
                rl_add_deposit_content.setVisibility(View.GONE);
                tv_date.setText("到期日  无固定期限");
            } else {
                rl_add_deposit_content.setVisibility(View.VISIBLE);
                tv_buyout_date.setVisibility(View.GONE);
                tv_position_type.setText("策略类型普通");
                btn_buy_out.setVisibility(View.VISIBLE);
                tv_date.setText("到期日  自动递延中");
            }
        }
        // Tapping the banner then shows this suspended message.
        commitMsg = "股票停牌中";
        // The banner shows the server's suspension text itself.
        tv_stop.setText(isSuspended);
        ll_position_detail.setVisibility(View.VISIBLE);
        llayout_bottom.setVisibility(View.GONE);
        // INVISIBLE, not GONE, so the defer row keeps its space.
        tv_arrive_on.setVisibility(View.INVISIBLE);
        tbtn_arrive.setVisibility(View.INVISIBLE);
        tv_modify_stop_profit.setVisibility(View.GONE);
        tv_modify_stop_loss.setVisibility(View.GONE);
        tv_stop.setTextColor(getResources().getColor(R.color.color_33));
        tv_stop.setBackgroundColor(getResources().getColor(R.color.color_66));
    }

    /**
     * New-position layout: the detail banner is shown and the bottom actions and buy-out button
     * are hidden. When the stock is also suspended, stop() runs afterwards and overwrites
     * commitMsg and the banner text.
     */
    private void newStock() {
        commitMsg = "新购策略";
        tv_stop.setText(isNew);
        ll_position_detail.setVisibility(View.VISIBLE);
        btn_buy_out.setVisibility(View.GONE);
        tv_stop.setVisibility(View.VISIBLE);
        llayout_bottom.setVisibility(View.GONE);
        tv_stop.setTextColor(getResources().getColor(R.color.color_33));
        tv_stop.setBackgroundColor(getResources().getColor(R.color.color_66));
    }

    // 卖出
    private void strategySell() {
        // The confirm button posts the sell and closes the dialog; the cancel path sends nothing.
        final StrategySellDialog strategySellDialog = new StrategySellDialog(this, 1);
        // The quantity is turned into a string, and the price shown is the latest polled nowPrice.
        strategySellDialog.setData(strategyDetail.getStockName(),
                strategyDetail.getHoldQuantity() + "", StringUtils.money(nowPrice));
        strategySellDialog.setRBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交
                strategyOperSold();
                strategySellDialog.dismiss();
            }
        }).show();
    }

    /**
     * Draws the whole page from strategyDetail. The order matters: base fields, the
     * buy-out/offering branch, the defer toggle, the new and suspended overrides, auto deposit,
     * the trade-day check that starts polling, and the deposit sufficiency banner.
     */
    private void setViewData() {
        if (strategyDetail != null) {
            // These flags are stored in fields because refreshStockData, stop() and newStock()
            // read them.
            isSuspended = strategyDetail.getIsSuspended();
            isNew = strategyDetail.getIsNew();
            String stockFullCode = strategyDetail.getStockFullCode();// 600111.sh
            if (!StringUtils.isEmpty(stockFullCode)) {
                // Keeps the last six characters of the full code, which needs a full code at least
                // six characters long.
                stockCode = stockFullCode.substring(stockFullCode.length() - 6, stockFullCode.length());
            }
            // Built with BigDecimal(double), so it holds the exact binary value of the server's
            // double.
            totalCostPrice = new BigDecimal(strategyDetail.getTotalCostPrice());//总成本价
            costPrice = strategyDetail.getCostPrice();//成本价
            nowPrice = strategyDetail.getNowPrice();

            double deposit = strategyDetail.getDeposit();//保证金
            double appendDeposit = strategyDetail.getAppendDeposit();//追加保证金
            double bonusAmount = strategyDetail.getBonusAmount();//优惠券金额

            stockTotal = strategyDetail.getHoldQuantity();//仓位

            // The exclusion icon shows only when the detail's flag is set; tapping it opens
            // EliminationPowerDialog.
            if (strategyDetail.isExcludeFlag()) {
                iv_position_power.setVisibility(View.VISIBLE);
            } else {
                iv_position_power.setVisibility(View.GONE);
            }

            refreshStockData(strategyDetail.getStockName(), strategyDetail.getStockFullCode());
            tv_buy_price.setText(StringUtils.money(strategyDetail.getBuyPrice()));//买入价
            tv_stock_total.setText(strategyDetail.getHoldQuantity() + "");//仓位

            tv_position_type.setText("策略类型普通");
            // The detail banner is hidden by default; newStock() and stop() show it again.
            ll_position_detail.setVisibility(View.GONE);

            tv_stop_profit_price.setText("止盈价格  " + StringUtils.money(strategyDetail.getStopProfitPrice()));//止盈
            tv_stop_loss_price.setText("止损价格  " + StringUtils.money(strategyDetail.getStopLossPrice()));//止损

            // A hold type of "1" shows T+1, and any other value shows T+D.
            if (strategyDetail.getHoldType().equals("1")) {
                tv_hold_type.setText("持仓类型  T+1");
            } else {
                tv_hold_type.setText("持仓类型  T+D");
            }

            // These four branches cover every combination of buyOut == "1" and offeringFlag. Both
            // bought-out cases hide the deposit, auto-deposit, defer and stop rows and show the
            // buy-out time.
            if ("1".equals(strategyDetail.getBuyOut()) && strategyDetail.isOfferingFlag()) {//买断
                tv_date.setText("到期日   无固定期限");
                rl_add_deposit_content.setVisibility(View.GONE);
                tv_buyout_date.setVisibility(View.VISIBLE);
                tv_buyout_date.setText("买断时间  " + strategyDetail.getBuyOutTime());
                tv_position_type.setText("策略类型已买断");
                rl_position_auto.setVisibility(View.GONE);
                tv_arrive_on.setVisibility(View.GONE);
                tbtn_arrive.setVisibility(View.GONE);
                btn_arrive.setVisibility(View.GONE);
                ll_stop_content.setVisibility(View.GONE);
            } else if (!"1".equals(strategyDetail.getBuyOut()) && strategyDetail.isOfferingFlag()) {//递延
                tv_position_type.setText("策略类型普通");
                rl_add_deposit_content.setVisibility(View.VISIBLE);
                tv_buyout_date.setVisibility(View.GONE);
                rl_position_auto.setVisibility(View.VISIBLE);
                btn_arrive.setVisibility(View.VISIBLE);
                ll_stop_content.setVisibility(View.VISIBLE);
                tv_arrive_on.setVisibility(View.VISIBLE);
                tbtn_arrive.setVisibility(View.VISIBLE);
                tv_date.setText("到期日  " + strategyDetail.getArriveDate());
            } else if (!"1".equals(strategyDetail.getBuyOut()) && !strategyDetail.isOfferingFlag()) {//普通-自动递延
                tv_position_type.setText("策略类型普通");
                rl_add_deposit_content.setVisibility(View.VISIBLE);
                tv_date.setText("到期日  自动递延中");
                tv_buyout_date.setVisibility(View.GONE);
                tv_arrive_on.setVisibility(View.GONE);
                tbtn_arrive.setVisibility(View.GONE);
                btn_arrive.setVisibility(View.GONE);
            } else if ("1".equals(strategyDetail.getBuyOut()) && !strategyDetail.isOfferingFlag()) {//自动递延并买断状态
                tv_date.setText("到期日   无固定期限");
                rl_add_deposit_content.setVisibility(View.GONE);
                tv_buyout_date.setVisibility(View.VISIBLE);
                tv_buyout_date.setText("买断时间  " + strategyDetail.getBuyOutTime());
                tv_position_type.setText("策略类型已买断");
                rl_position_auto.setVisibility(View.GONE);
                tv_arrive_on.setVisibility(View.GONE);
                tbtn_arrive.setVisibility(View.GONE);
                btn_arrive.setVisibility(View.GONE);
                ll_stop_content.setVisibility(View.GONE);
            } else {//自动递延
                rl_add_deposit_content.setVisibility(View.VISIBLE);
                tv_position_type.setText("策略类型普通");
                rl_position_auto.setVisibility(View.VISIBLE);
                btn_arrive.setVisibility(View.VISIBLE);
                ll_stop_content.setVisibility(View.VISIBLE);
                tv_arrive_on.setVisibility(View.VISIBLE);
                tbtn_arrive.setVisibility(View.VISIBLE);
                tv_date.setText("到期日  " + strategyDetail.getArriveDate());
            }

            tv_buy_date.setText("买入时间  " + strategyDetail.getBuyDate());//买入时间
            // deferSign "1" means no early deferral and checks the toggle. Any other value
            // unchecks it. The listener is taken off first, so a reload does not post a
            // defer-switch request.
            tbtn_arrive.setOnCheckedChangeListener(null);
            if (strategyDetail.getDeferSign().equals("1")) {//不提前延期
                tbtn_arrive.setChecked(true);
            } else {//提前延期
                tbtn_arrive.setChecked(false);
            }
            // Attached again after setChecked, so only the user's taps post a request.
            tbtn_arrive.setOnCheckedChangeListener(onCheckedChangeListener);
            // The stop-profit edit link shows only when the server marks it editable with 1.
            if (strategyDetail.getStopProfitEditable() == 1) {
                tv_modify_stop_profit.setVisibility(View.VISIBLE);
            } else {
                tv_modify_stop_profit.setVisibility(View.GONE);
            }
            // Resets the banner to normal colors; newStock() and stop() recolor it afterwards when
            // they apply.
            tv_stop.setTextColor(getResources().getColor(R.color.color_99));
            tv_stop.setBackgroundColor(getResources().getColor(R.color.item_bg));

            // New-position check comes before the suspended check, so suspension wins when both
            // are set.
            if (!StringUtils.isEmpty(isNew) && isNew.equals("新购")) {
                newStock();
            }
            if (!StringUtils.isEmpty(isSuspended) && isSuspended.equals("停牌")) {//停牌
                stop();
            }

            // A sign of "-1" unchecks and "1" checks; any other value leaves the radio as it was.
            if ("-1".equals(strategyDetail.getAutoDepositSign())) {//自动补保
                tbtn_auto.setChecked(false);
            } else if ("1".equals(strategyDetail.getAutoDepositSign())) {
                tbtn_auto.setChecked(true);
            }
            // Runs on every load. The handler removes duplicate ticks, so repeated loads still
            // leave only one polling chain.
            stockIsTradeDay();
            // Deposit check: loss = (costPrice - nowPrice) * qty, compared with 0.6 * (deposit +
            // bonus) + appendDeposit. For example, cost 10, now 9, qty 1000 gives a loss of 1000;
            // with deposit 2000, bonus 0 and append 0 the limit is 1200, so the deposit is
            // sufficient. At now 8.5 the loss is 1500 and the warning shows. A difference of
            // exactly 0 counts as insufficient.
            double holdQuantity = strategyDetail.getHoldQuantity();

            if ((costPrice * holdQuantity - nowPrice * holdQuantity - (0.6 * (deposit + bonusAmount) + appendDeposit)) < 0) {
                tv_add_deposit_content.setText("此刻信用金充足");
                Drawable leftDraw = getResources().getDrawable(R.mipmap.icon_blue);
                leftDraw.setBounds(0, 0, leftDraw.getMinimumWidth(), leftDraw.getMinimumHeight());
                tv_add_deposit_content.setCompoundDrawables(leftDraw, null, null, null);
                tv_add_deposit_content.setTextColor(getResources().getColor(R.color.gold));
                tv_add_deposit.setVisibility(View.GONE);
            } else {
                // The add-deposit link shows only in this insufficient case.
                tv_add_deposit_content.setText("此刻信用金不足40%，为避免被平仓，请及时补充信用金");
                Drawable leftDraw = getResources().getDrawable(R.mipmap.icon_red);
                leftDraw.setBounds(0, 0, leftDraw.getMinimumWidth(), leftDraw.getMinimumHeight());
                tv_add_deposit_content.setCompoundDrawables(leftDraw, null, null, null);
                tv_add_deposit_content.setTextColor(getResources().getColor(R.color.red));
                tv_add_deposit.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 持仓策略详情
     */
    public void strategyDetailHolding() {
        // No request is sent without a strategyId.
        if (!StringUtils.isEmpty(strategyId)) {
            RequestParams params = new RequestParams(1);
            params.put("strategyId", strategyId);
            ClientUtlis.post(mActivity, UrlsConfig.strategy_detail_holding, params, this, new DialogCallback<String>(this) {
                @Override
                public void onSuccess(String strategyDetailH, String msg) {
                    // Replaces the previous detail entirely, then redraws every view from it.
                    strategyDetail = JSON.parseObject(strategyDetailH, StrategyDetailHoldingEntity.class);
                    setViewData();
                }
            });
        }
    }


    /**
     * 自动补保开关
     *
     * @param isOpen
     */

    public void depositSwitch(final Boolean isOpen) {
        // Only the success reply changes the radio and the local sign.
        if (!StringUtils.isEmpty(strategyId)) {
            RequestParams params = new RequestParams(1);
            params.put("strategyId", strategyId);
            params.put("turnOn", isOpen);
            ClientUtlis.post(mActivity, UrlsConfig.deposit_switch, params, this, new DialogCallback<String>(this, false) {
                @Override
                public void onSuccess(String result, String msg) {
                    if (isOpen) {
                        tbtn_auto.setChecked(true);
                        // Updating the local sign means the next tap requests the opposite state
                        // without a reload.
                        strategyDetail.setAutoDepositSign("1");
                        ToastUtils.showDisplaySuccess("自动补保开启成功");
                    } else {
                        tbtn_auto.setChecked(false);
                        strategyDetail.setAutoDepositSign("-1");
                        ToastUtils.showDisplaySuccess("自动补保关闭成功");
                    }
                }
            });
        }
    }

    /**
     * 修改追加保证金
     */
    private StrategyConfigEntity strategyConfig;

    /**
     * Stores strategyConfig, the same field the stop-loss path uses, and then opens
     * AddDepositDialog with the detail and config.
     */
    public void getStrategyConfig2appendDeposit() {
        RequestParams params = new RequestParams(1);
        params.put("stockCode", stockCode);
        params.put("holdType", strategyDetail.getHoldType());
        ClientUtlis.post(mActivity, UrlsConfig.strategy_config, params, this,
                new DialogCallback<String>(this) {
                    @Override
                    public void onSuccess(String strategyCon, String msg) {
                        strategyConfig = JSON.parseObject(strategyCon, StrategyConfigEntity.class);
                        AddDepositDialog depositDialog = AddDepositDialog.newInstance(strategyDetail, strategyConfig);
                        depositDialog.setOnConfirmListener(new AddDepositDialog.ConfirmCallBack() {
                            @Override
                            public void confirm() {
                                // After a confirmed deposit the detail is reloaded, so amounts and
                                // the sufficiency banner are redrawn.
                                strategyDetailHolding();
                            }
                        });
                        depositDialog.show(getSupportFragmentManager(), "depositDialog");
                    }
                });
    }

    /**
     * 修改止损价 -获取配置参数
     */
    public void strategyConfig() {
        // Config is looked up by stock code and hold type, and showModifyLoss runs on the reply.
        RequestParams params = new RequestParams(1);
        params.put("stockCode", stockCode);
        params.put("holdType", strategyDetail.getHoldType());
        ClientUtlis.post(mActivity, UrlsConfig.strategy_config, params, this, new DialogCallback<String>(this) {
            @Override
            public void onSuccess(String strategyCon, String msg) {
                strategyConfig = JSON.parseObject(strategyCon, StrategyConfigEntity.class);
                showModifyLoss();
            }
        });
    }

    /**
     * 持仓策略卖出
     */
    public void strategyOperSold() {
        // Sells by trade id. An empty id sends nothing, and success closes the page.
        String tradeId = strategyDetail.getTradeId();
        if (!StringUtils.isEmpty(tradeId)) {
            RequestParams params = new RequestParams(1);
            params.put("tradeId", tradeId);
            ClientUtlis.post(mActivity, UrlsConfig.strategy_oper_sold, params, this, new DialogCallback<String>(this, true) {
                @Override
                public void onSuccess(String strategy, String msg) {
                    ToastUtils.showShort("卖出成功");
                    finish();
                }
            });
        }
    }

    /**
     * 修改止盈价
     *
     * @param stopProfitPrice
     */
    public void modifyStopProfit(double stopProfitPrice) {
        RequestParams params = new RequestParams(1);
        params.put("strategyId", strategyId);
        params.put("stopProfitPrice", stopProfitPrice);
        // The stop-profit request also carries the defer toggle state: checked sends 1, unchecked
        // sends -1.
        if (tbtn_arrive.isChecked()) {
            params.put("status", 1);//不提前延期
        } else {
            params.put("status", -1);//提前延期
        }
        ClientUtlis.post(mActivity, UrlsConfig.modify_stopProfit, params, this, new DialogCallback<String>(this, true) {
            @Override
            public void onSuccess(String result, String msg) {
                ToastUtils.showDisplaySuccess("止盈修改成功");
                // Reload so the new stop-profit price and the edit rules come from the server.
                strategyDetailHolding();
            }
        });
    }

    /**
     * 修改止损价
     *
     * @param appendDeposit
     * @param stopLossPrice
     */
    public void modifyStopLoss(double appendDeposit, double stopLossPrice) {
        RequestParams params = new RequestParams(1);
        params.put("strategyId", strategyId);
        params.put("stopLossPrice", stopLossPrice);
        // appendDeposit is the deposit the stop-loss dialog computed for the new price.
        params.put("appendDeposit", appendDeposit);
        ClientUtlis.post(mActivity, UrlsConfig.modify_stopLoss, params, this, new DialogCallback<String>(this, true) {
            @Override
            public void onSuccess(String result, String msg) {
                ToastUtils.showDisplaySuccess("止损修改成功");
                // Reload so the new stop loss and deposit figures are drawn.
                strategyDetailHolding();
            }
        });
    }

    /**
     * setViewData detaches this listener before setting the toggle and attaches it again
     * afterwards, so only user taps reach it.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton toggleButton, boolean isChecked) { //延期开关
            strategyOperDeferSwitch(isChecked);
        }
    };

    /**
     * 配置延期开关
     *
     * @param turnOn
     */
    public void strategyOperDeferSwitch(final boolean turnOn) {
        RequestParams params = new RequestParams(1);
        params.put("strategyId", strategyId);
        params.put("turnOn", turnOn);
        // On success only a toast shows, and the toggle keeps the user's state.
        ClientUtlis.post(mActivity, UrlsConfig.strategy_oper_deferswitch, params, this, new DialogCallback<String>(this) {
            @Override
            public void onSuccess(String deferswitch, String msg) {
                if (turnOn) {
                    ToastUtils.showDisplaySuccess("递延开启成功");
                } else {
                    ToastUtils.showDisplaySuccess("递延关闭成功");
                }
            }

            @Override
            public void onError(String msg, int code) {
                super.onError(msg, code);
                // On failure the detail is reloaded, and setViewData sets the toggle back to the
                // server's sign without posting a request.
                strategyDetailHolding();
            }
        });
    }

    /**
     * 策略延期预览
     */
    public void strategyOperApplydefer() {
        RequestParams params = new RequestParams(1);
        params.put("strategyId", strategyId);
        // The reply gives the available balance, the required deposit and the deferral fee. An
        // empty reply shows no dialog.
        ClientUtlis.post(mActivity, UrlsConfig.strategy_oper_applydefer, params, this, new DialogCallback<String>(this, true) {
            @Override
            public void onSuccess(String result, String msg) {
                if (!StringUtils.isEmpty(result)) {
                    final double available = JsonUtil.getJsontoDouble(result, "available");//可用余额
                    final double needDeposit = JsonUtil.getJsontoDouble(result, "needDeposit");//保证金
                    final double deferFee = JsonUtil.getJsontoDouble(result, "deferFee");//递延费
                    final StrategyOperApplydeferDialog soaDialog = new StrategyOperApplydeferDialog(InPositionDetailActivity.this);
                    soaDialog.setData(available, needDeposit, deferFee);
                    soaDialog.setRBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When available < needDeposit + deferFee the user is sent to
                            // AccountActivity: for example, 100 < 80 + 30. Otherwise deferral is
                            // bought.
                            if (available < (needDeposit + deferFee)) {
                                setIntent(AccountActivity.class);
                            } else {
                                strategyDefer();// 购买延期
                            }
                            soaDialog.dismiss();
                        }
                    })
                            .show();
                }
            }
        });
    }

    /**
     * 策略延期
     */
    public void strategyDefer() {
        RequestParams params = new RequestParams(1);
        params.put("strategyId", strategyId);
        // On success only a toast shows; the page is not reloaded.
        ClientUtlis.post(mActivity, UrlsConfig.strategy_defer, params, this, new DialogCallback<String>(this, false) {
            @Override
            public void onSuccess(String strategyDefer, String msg) {
                ToastUtils.showDisplaySuccess("递延成功");
            }
        });
    }


    // ==================================================== 股票行情 ==========================================================
    private void updataStock(List<StockEntity> stocks) {
        // Only the first quote is used; the caller passes a non-empty list.
        StockEntity stock = stocks.get(0);
        // Only the price is taken from the quote. The name and code shown also come from the
        // quote, while the cost and quantity stay from the detail.
        nowPrice = stock.getNowPrice();
        refreshStockData(stock.getStockName(), stock.getStockFullCode());
    }

    /**
     * 获取股票信息
     */
    public void stockMarket() {
        RequestParams params = new RequestParams(1);
        params.put("stockCodes", stockCode);
        // Quote request for the single stockCode, posted on each poll tick during trading.
        ClientUtlis.post(true, UrlsConfig.stock_market, params, "stockMarket", new DialogCallback<String>(this, false) {
            @Override
            public void onSuccess(String stockMarket, String msg) {
                List<StockEntity> stocks = JSON.parseArray(stockMarket, StockEntity.class);
                if (stocks != null && stocks.size() > 0) {
                    updataStock(stocks);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed quote removes all pending ticks, so polling stops until the next detail
                // reload posts message 1 again.
                mHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     * 判断当前日是否为股票交易日 true --- 为股票交易日
     */
    public void stockIsTradeDay() {
        ClientUtlis.get(mActivity,
                UrlsConfig.stock_isTradeDay, this, new DialogCallback<String>(this, false) {
                    @Override
                    public void onSuccess(String stockstring, String msg) {
                        // Only a "true" reply sets the flag, and nothing in this page sets it back
                        // to false. Any success reply starts the polling tick.
                        if (stockstring.equals("true")) {
                            isTradeDay = true;
                        }
                        mHandler.sendEmptyMessage(1);
                    }
                });
    }

    /**
     * Drives quote polling on the main thread. Message 1 is a tick, and message 2 removes pending
     * ticks without rescheduling.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<InPositionDetailActivity> mActivity;

        private MyHandler(InPositionDetailActivity activity) {
            mActivity = new WeakReference<InPositionDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the page has been collected.
            InPositionDetailActivity activity = mActivity.get();
            switch (msg.what) {
                // Polling tick. While the page is shown it reschedules itself 3 s later, even
                // when no quote is fetched. removeMessages first keeps one chain only, because
                // stockIsTradeDay posts message 1 again on every detail reload.
                case 1:
                    // The page was collected, or is paused: no more ticks. onResume reloads the
                    // detail and starts them again.
                    if (activity == null || activity.isPaused) {
                        break;
                    }
                    removeMessages(1);
                    sendEmptyMessageDelayed(1, 3 * 1000);
                    // A quote is fetched only on a trade day, inside trading time, and when a
                    // stock code is known.
                    if (activity.isTradeDay && TimeUtils.isStockTime() && !StringUtils.isEmpty(activity.stockCode)) {
                        activity.stockMarket();
                    }
                    break;
                case 2:
                    // Removes pending ticks without posting a new one, which ends the chain.
                    removeMessages(1);
                    break;
            }
        }
    }
}
