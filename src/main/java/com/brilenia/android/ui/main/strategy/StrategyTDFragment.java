/*
 * Shows one stock and lets the user pick a credit deposit, a share quantity and stop-profit and
 * stop-loss prices, then posts them as a new strategy. On each resume it loads the stock quote,
 * then the strategy config, and only then fills every panel and starts refreshing the quote every
 * 3 seconds through a handler. The fields needDeposit, stockTotal, nowPrice and the stop prices
 * are shared by all the refresh methods. Every user change reruns refreshStockTotal, refreshVS and
 * refreshTotalData in that order, because each one reads what the one before it wrote. Commit runs
 * strategyOperPublishTest, shows a confirmation dialog, and then strategyOperPublish checks
 * everything again before it posts.
 */
package com.brilenia.android.ui.main.strategy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lzy.okgo.request.BaseRequest;
import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.base.YBaseFragment;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.entity.StrategyConfigEntity;
import com.brilenia.android.ui.main.MainActivity;
import com.brilenia.android.ui.main.WebViewActivity;
import com.brilenia.android.ui.main.account.AccountActivity;
import com.brilenia.android.utils.ArithUtils;
import com.brilenia.android.utils.KeyboardUtil;
import com.brilenia.android.utils.NumUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.AddAndSubView;
import com.brilenia.android.view.DepositGridView;
import com.brilenia.android.view.FinishEditText;
import com.brilenia.android.view.dialog.CreatePromptDialog;
import com.brilenia.android.view.dialog.CreditEditorDialog;
import com.brilenia.android.view.dialog.PromptDialog;
import com.brilenia.android.view.dialog.StockNumConfigDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements three callbacks: stockChanged from the custom quantity dialog, addAndSubChanged from
 * the two price steppers, and finishComposing for the deposit edit field.
 */
public class StrategyTDFragment extends YBaseFragment implements StockNumConfigDialog.StockNumConfigListener, AddAndSubView.AddAndSubViewListener, FinishEditText.OnFinishComposingListener {

    private LinearLayout llayout_bottom;
    private TextView tv_projected_earnings, tv_total, tv_balance; // 预计可赚、合计、可用余额
    private Button btn_commit;

    private ToggleButton tbtn_agreement;
    private TextView tv_agreement;
    private TextView tv_warning;

    private ToggleButton tbtn_stock_quotation; // 行情切换
    private FrameLayout flayout_stock_quotation;
    private TextView tv_stock_name, tv_stock_price, tv_stock_code, tv_stock_range, tv_stock_percentage;

    private TextView fet_deposit; // 信用金额编辑框
    private CreditEditorDialog creditEditorDialog;
    private DepositGridView dgv_deposit;
    private TextView tv_buy_price;
    private LinearLayout llayout_min;
    private TextView tv_min_num, tv_min_total;
    private LinearLayout llayout_max;
    private TextView tv_max_num, tv_max_total;
    private LinearLayout llayout_custom;
    private TextView tv_custom_num, tv_custom_total;
    private TextView tv_custom;
    private AddAndSubView aasv_profit, aasv_stop;
    private TextView tv_target_profit, tv_stop;
    private TextView tv_score;

    private LinearLayout llayout_delay_td;

    /**
     * A custom quantity of 0 means none has been set; the custom dialog then starts from
     * stockTotal instead.
     */
    private int custom; // 自定义数量
    /**
     * The stop prices are set to their defaults in refreshVS and then overwritten by each stepper
     * change; the projected earnings and the publish request use whatever value is current.
     */
    private double stopProfitPrice; // 止盈价
    private double stopLossPrice; // 止损价

    private int depositMin; // 第一项信用金额
    /**
     * Upper limit used by depositFormat: the deposit of the last option flagged available, in list
     * order rather than sorted order.
     */
    private int depositMax; // 最大可用信用金额

    /**
     * min and max are share counts derived from the deposit level, and minP and maxP are those
     * counts times nowPrice; refreshStockTotal zeroes a count below 100 together with its amount.
     */
    private int min; // 买入数量
    private double minP; // 买入金额
    private int max; // 买入数量
    private double maxP; // 买入金额
    private double nowPrice; // 现价

    /**
     * The stop-profit prices must fall between profitMin and profitMax, both above the current
     * price.
     */
    private double profitMin; // 止盈范围
    private double profitMax; // 止盈范围
    /**
     * lossMin is the higher stop-loss price, the one nearest the current price, and lossMax is the
     * lower one; the range check in strategyOperPublishTest uses them in that order.
     */
    private double lossMin; // 止损范围
    private double lossMax; // 止损范围
    private double customP; // 自定义买入金额

    private PromptDialog promptDialog;
    private StrategyConfigEntity strategyConfig;
    private StockEntity stock;
    private int stockTotal; // 当前股数
    private QuotationFragment quotationFragment;
    /**
     * 0 means no usable deposit has been chosen; publishing is refused in that case.
     */
    private int needDeposit; // 当前信用金额
    /**
     * The last deposit tapped in the grid; finishComposing restores it when the field has been
     * cleared.
     */
    private int selDeposit; // 选中信用金额
    private String followStrategyId; // 策略编号
    private String followStrategyType; // 策略类型

    /**
     * The smallest deposit among the available options; depositFormat falls back to it for any
     * small or zero input.
     */
    private int minCreditMoney = 0;
    private boolean first = true;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_strategy_td;
    }

    /**
     * Built once from initView; a tap on the balance text shows it.
     */
    private void initDialog() {
        promptDialog = new PromptDialog(getActivity());
        promptDialog.setOkStr("确定").setTitle("可用余额提示").setMsg("当您持有穿仓策略时，系统会预冻结部分可用余额，用于穿仓策略的结算。\n冻结可用金额=穿仓金额+10%*穿仓策略买入市值").setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });
    }

    @Override
    protected void initView() {
        // A touch on the scroll area hides the keyboard, and returning false lets the scroll view
        // still handle the touch.
        ScrollView sv_bg = findViewById(R.id.sv_bg);
        sv_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideKeyboard(getActivity());
                return false;
            }
        });

        llayout_bottom = findViewById(R.id.llayout_bottom);
        tv_projected_earnings = findViewById(R.id.tv_projected_earnings); // 预计可赚
        tv_total = findViewById(R.id.tv_total); // 合计
        tv_balance = findViewById(R.id.tv_balance); // 可用余额
        btn_commit = findViewById(R.id.btn_commit); // 按钮

        tbtn_agreement = findViewById(R.id.tbtn_agreement);
        tv_agreement = findViewById(R.id.tv_agreement);
        tv_warning = findViewById(R.id.tv_warning);

        tv_stock_name = findViewById(R.id.tv_stock_name); // 股票名称
        tv_stock_price = findViewById(R.id.tv_stock_price); // 股票价格
        tv_stock_code = findViewById(R.id.tv_stock_code); // 股票编号
        tv_stock_range = findViewById(R.id.tv_stock_range); // 股票涨跌幅
        tv_stock_percentage = findViewById(R.id.tv_stock_percentage); // 股票涨跌百分比

        tbtn_stock_quotation = findViewById(R.id.tbtn_stock_quotation); // 行情开关
        flayout_stock_quotation = findViewById(R.id.flayout_stock_quotation); // 行情Fragment

        fet_deposit = findViewById(R.id.fet_deposit); // 信用金额编辑框
        dgv_deposit = findViewById(R.id.dgv_deposit);
        tv_buy_price = findViewById(R.id.tv_buy_price);
        llayout_min = findViewById(R.id.llayout_min);
        tv_min_num = findViewById(R.id.tv_min_num);
        tv_min_total = findViewById(R.id.tv_min_total);
        llayout_max = findViewById(R.id.llayout_max);
        tv_max_num = findViewById(R.id.tv_max_num);
        tv_max_total = findViewById(R.id.tv_max_total);
        llayout_custom = findViewById(R.id.llayout_custom);
        tv_custom_num = findViewById(R.id.tv_custom_num);
        tv_custom_total = findViewById(R.id.tv_custom_total);
        tv_custom = findViewById(R.id.tv_custom);

        aasv_profit = findViewById(R.id.aasv_profit);
        aasv_stop = findViewById(R.id.aasv_stop);

        // Red for profit and green for loss, the same colours refreshStock uses for a rising or
        // falling price.
        aasv_profit.setEditTextColor(0xFFFA3E3E);
        aasv_stop.setEditTextColor(0xFF4CA92A);

        tv_target_profit = findViewById(R.id.tv_target_profit);
        tv_stop = findViewById(R.id.tv_stop);
        tv_score = findViewById(R.id.tv_score);

        llayout_delay_td = findViewById(R.id.llayout_delay_td);

        // 监听
        fet_deposit.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        llayout_min.setOnClickListener(this);
        llayout_max.setOnClickListener(this);
        tv_balance.setOnClickListener(this);
        llayout_custom.setOnClickListener(this);
        tv_custom.setOnClickListener(this);
        aasv_profit.setAddAndSubViewListener(this);
        aasv_stop.setAddAndSubViewListener(this);

        dgv_deposit.setOnItemClickListener(dgvListener);
        tbtn_stock_quotation.setOnCheckedChangeListener(quotationListener);
        tbtn_agreement.setOnCheckedChangeListener(agreementListener);

        // The "stock" argument is dereferenced on the next line, so the fragment cannot start
        // without it.
        stock = getArguments().getParcelable("stock");

        // The follow ids are read once from the argument copy, so later quote responses that
        // replace stock do not change what gets published.
        followStrategyId = stock.getFollowStrategyId();
        followStrategyType = stock.getFollowStrategyType();
        initDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the quote and then the config, and that reload resets the deposit
        // and the quantity to their defaults.
        stockMarketStrat();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing every queued message stops the 3-second quote refresh until the page resumes or
        // becomes visible again.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive while no activity is attached, so it only starts or stops
        // polling while attached.
        if (getActivity() != null) {
            if (isVisibleToUser) {
                // Starts polling at once; the handler drops any pending message 2 first, so this
                // never creates a second polling chain.
                mHandler.sendEmptyMessage(2);
            } else {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    protected void initViewClick(int id) {
        // Every click is ignored until the strategy config has loaded, because each branch reads
        // config-derived fields.
        if (strategyConfig != null) {
            if (id == R.id.llayout_min) {
                // stockTotal is set before refreshVS, which needs a non-zero quantity;
                // checkBuyNum(1) then highlights the minimum row and sets the same value again.
                stockTotal = min;
                refreshVS();
                refreshTotalData();
                checkBuyNum(1);
            } else if (id == R.id.tv_balance) {
                promptDialog.show();
            } else if (id == R.id.llayout_max) {
                stockTotal = max;
                refreshVS();
                refreshTotalData();
                checkBuyNum(2);
            } else if (id == R.id.fet_deposit) {
                // A new editor dialog is made on each tap. An empty entry falls back to
                // minCreditMoney, and depositFormat then normalises whatever was typed.
                creditEditorDialog = new CreditEditorDialog(getActivity());
                creditEditorDialog.setOnEditorCallBack(new CreditEditorDialog.OnEditorCallBack() {
                    @Override
                    public void num(String creditNum) {
                        String s = "";
                        if ("".equals(creditNum)) {
                            s = minCreditMoney + "";

                        } else {
                            s = creditNum;

                        }
                        depositFormat(s + "");

                    }
                });
                creditEditorDialog.show();
            } else if (id == R.id.tv_custom || id == R.id.llayout_custom) {
                StockNumConfigDialog stockNumConfig = new StockNumConfigDialog(getActivity());
                // The dialog starts from the custom quantity if there is one, otherwise from the
                // current selection, and it is capped at max.
                int def = custom;
                if (def == 0) {
                    def = stockTotal;
                }
                stockNumConfig.setData(nowPrice, def, max);
                stockNumConfig.setListener(this);
                stockNumConfig.show();
            } else if (id == R.id.btn_commit) {
                // An empty allow value or "1" permits buying; any other value makes this click do
                // nothing, and showWarningMessage also disables the button then.
                if (StringUtils.isEmpty(strategyConfig.getAllow())||strategyConfig.getAllow().equals("1")) {
                    // A deposit above the config's deposit value opens the account screen instead;
                    // refreshTotalData makes the same test to label the button as a top-up.
                    if (needDeposit > strategyConfig.getDeposit()) {
                        setIntent(AccountActivity.class);
                    }else  if (strategyOperPublishTest()) {
                        // The confirmation dialog publishes only on its right button, and
                        // strategyOperPublish checks the same rules again before sending.
                        final CreatePromptDialog createPromptDialog = new CreatePromptDialog(getContext());
                        createPromptDialog.setRBtnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                strategyOperPublish();
                                createPromptDialog.dismiss();
                            }
                        });
                        createPromptDialog.show();
                    }
                }
            } else if (id == R.id.tv_agreement) {
                Bundle bundle = new Bundle();
                bundle.putString("URL", UrlsConfig.agressment);
                setIntent(WebViewActivity.class, bundle);
            }
        }
    }

    @Override
    public void stockChanged(int stockNum, double market) {
        // A confirmed custom quantity hides the plain custom entry and shows the custom row filled
        // with the count and market value from the dialog.
        tv_custom.setVisibility(View.GONE);
        llayout_custom.setVisibility(View.VISIBLE);
        tv_custom_num.setText(stockNum + "股");
        tv_custom_total.setText(StringUtils.nDecimal(market, 0) + "元");
        custom = stockNum;
        // stockTotal must hold the new count before refreshVS, because the stop-loss range is
        // computed per share.
        stockTotal = stockNum;
        refreshVS();
        refreshTotalData();
        // Highlights the custom row and moves the selection away from the min and max rows.
        checkBuyNum(3);
    }

    /**
     * When true, the next finishComposing call only clears this flag and changes nothing else.
     */
    private boolean depositChange = false;
    /**
     * Each edit would pass the whole field text to depositFormat.
     */
    private TextWatcher depositInputChange = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            depositFormat(s.toString());
        }
    };

    @Override
    public void finishComposing() {
        // If the field was left empty (needDeposit 0), the last grid deposit is put back and the
        // quantity falls back to the level default, just as after a grid tap.
        if (depositChange) {
            depositChange = false;
        } else {
            if (needDeposit == 0) {
                needDeposit = selDeposit;
                refreshStockTotal();
                refreshVS();
                refreshTotalData();
                fet_deposit.setText(needDeposit + "");
                depositEditSelection();
                tv_custom.setVisibility(View.VISIBLE);
                llayout_custom.setVisibility(View.GONE);
                custom = 0;
            }
        }
    }

    private boolean isDepositFormat = false;

    /**
     * Turns typed text into a deposit that can be used and refreshes everything that depends on
     * it. Integer.parseInt needs a plain integer string; anything else throws
     * NumberFormatException. An empty string sets needDeposit to 0 and leaves the field as it is.
     */
    public void depositFormat(String deposit) {
        if (StringUtils.isEmpty(deposit)) {
            needDeposit = 0;
        } else {
            // 不足一万取最小值，超过一万向下取整到万并限制在可选范围内
            int depositDou = Integer.parseInt(deposit);
            // With minCreditMoney 20000 and depositMax 100000: "0", "20000" and "5000" all become
            // 20000.
            if (depositDou == 0) {
                needDeposit = minCreditMoney;
            } else if (depositDou == minCreditMoney) {
                needDeposit = minCreditMoney;

            } else if (depositDou < 10000) {
                needDeposit = minCreditMoney;
            } else if (depositDou >= 10000) {
                // Clamped first, then rounded down: "150000" becomes 100000. If depositMax is not
                // a whole multiple of 10000, the rounding below lowers it further.
                if (depositDou > depositMax) {
                    depositDou = depositMax;
                }

                // "15000" is at least 10000 but no more than the minimum 20000, so it becomes
                // 20000.
                if (depositDou <= minCreditMoney) {
                    depositDou = minCreditMoney;
                }
                // "35500" is rounded down to 30000. If rounding takes it to the minimum or below,
                // the minimum is used.
                if (depositDou % 10000 != 0) {
                    depositDou = (depositDou / 10000) * 10000;
                    if (depositDou <= minCreditMoney) {
                        depositDou = minCreditMoney;
                    }
                }
                needDeposit = depositDou;
            }
            // Writes the normalised value back, so the field shows what will actually be used.
            setDepositEditText();
        }
        // Marks the matching grid option; a value that matches no option, such as 0, clears every
        // mark.
        selectItem(needDeposit);
        refreshStockTotal();
        refreshVS();
        refreshTotalData();
    }

    private void selectItem(int num) {
        // Needs the config and its options to be loaded; exactly the options whose deposit equals
        // num are marked.
        for (int i = 0; i < strategyConfig.getOptions().size(); i++) {
            if (num == strategyConfig.getOptions().get(i).getDeposit()) {
                strategyConfig.getOptions().get(i).setSelect(true);

            } else {
                strategyConfig.getOptions().get(i).setSelect(false);

            }
        }
        dgv_deposit.setDatas(strategyConfig.getOptions());
    }

    // 设置信用金额
    public void setDepositEditText() {
        // A zero deposit is shown as an empty field rather than "0".
        if (needDeposit == 0) {
            fet_deposit.setText("");
        } else {
            fet_deposit.setText(String.valueOf(needDeposit));
        }
    }

    public void depositEditSelection() {
    }

    // 刷新股票数据
    public void refreshStock() {
        // Fills in nowPrice, which every later calculation divides by or multiplies with, so this
        // must run before the other refresh methods.
        if (stock != null) {
            nowPrice = stock.getNowPrice();
            tv_stock_name.setText(stock.getStockName());
            tv_stock_code.setText(stock.getStockCode());
            // With no current price, yesterday's price is used for nowPrice and the price text.
            if (nowPrice == 0) {
                nowPrice = stock.getYesPrice();
            }
            tv_stock_price.setText(StringUtils.money(nowPrice));
            // The sign is read from the text of the change: a "0.00" prefix is grey, a "-" prefix
            // is green, and anything else is red with a "+" added.
            if (stock.getFloatPrice() != null) {
                if (stock.getFloatPrice().startsWith("0.00")) {
                    tv_stock_price.setTextColor(0xFF333333);
                    tv_stock_range.setTextColor(0xFF333333);
                    tv_stock_percentage.setTextColor(0xFF333333);
                    tv_stock_range.setText(StringUtils.money(stock.getFloatPrice()));
                    tv_stock_percentage.setText(StringUtils.money(stock.getFloatRatio()) + "%");
                } else if (stock.getFloatPrice().startsWith("-")) {
                    tv_stock_price.setTextColor(0xFF4CA92A);
                    tv_stock_range.setTextColor(0xFF4CA92A);
                    tv_stock_percentage.setTextColor(0xFF4CA92A);
                    tv_stock_range.setText(StringUtils.money(stock.getFloatPrice()));
                    tv_stock_percentage.setText(StringUtils.money(stock.getFloatRatio()) + "%");
                } else {
                    tv_stock_price.setTextColor(0xFFFA3E3E);
                    tv_stock_range.setTextColor(0xFFFA3E3E);
                    tv_stock_percentage.setTextColor(0xFFFA3E3E);
                    tv_stock_range.setText("+" + StringUtils.money(stock.getFloatPrice()));
                    tv_stock_percentage.setText("+" + StringUtils.money(stock.getFloatRatio()) + "%");
                }
            }
            // The buy price label shows the raw current price, without the yesterday fallback.
            tv_buy_price.setText(StringUtils.money(stock.getNowPrice()));
        }
    }

    // 刷新信用金额数据
    public void refreshDeposit() {
        // Runs once for each config load and resets the deposit to the smallest available option,
        // discarding any earlier choice.
        if (strategyConfig != null) {
            List<StrategyConfigEntity.OptionsEntity> options = strategyConfig.getOptions();
            // With no options at all, the deposit fields keep their previous values.
            if (options == null || options.isEmpty()) return;
            depositMin = options.get(0).getDeposit();
            // If no option is available, depositMax keeps its previous value, which starts at 0.
            for (StrategyConfigEntity.OptionsEntity option : options) {
                if (option.getAvailable() == 1) {
                    depositMax = option.getDeposit();
                }
            }
            // Example: options 10000 (available), 20000 (available) and 50000 (unavailable) give
            // depositMin 10000, depositMax 20000 and minCreditMoney 10000.
            List<Integer> list = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).getAvailable() == 1) {
                    list.add(options.get(i).getDeposit());
                }
            }
            Collections.sort(list);
            // With no option available minCreditMoney is 0, which leaves no deposit chosen.
            minCreditMoney = list.isEmpty() ? 0 : list.get(0);
            needDeposit = minCreditMoney;
            dgv_deposit.setDatas(options);
            // Shows the minimum deposit in the field, and selectItem then marks that option in the
            // grid.
            fet_deposit.setText("" + minCreditMoney);
            selectItem(minCreditMoney);
        }
    }

    // 刷新买入股数
    public void refreshStockTotal() {
        // Picks the first level whose range holds needDeposit, derives the min and max share
        // counts from it, and selects one of them through checkBuyNum, which sets stockTotal.
        if (strategyConfig != null) {
            List<StrategyConfigEntity.LevelsEntity> levels = strategyConfig.getLevels();
            if (levels != null && levels.size() > 0) {
                for (StrategyConfigEntity.LevelsEntity level : levels) {
                    double dMin = level.getDepositMin();
                    double dMax = level.getDepositMax();
                    // The range is open at the bottom and closed at the top: a deposit equal to
                    // dMin belongs to the level below.
                    if (dMin < needDeposit && needDeposit <= dMax) {
                        // Market value is the deposit times the level multiplier, capped at
                        // availableMax. Example: deposit 20000, multipliers 2 and 5, cap 80000
                        // gives 40000 and 80000.
                        double minSZ = needDeposit * level.getMin();
                        double maxSZ = needDeposit * level.getMax();
                        if (minSZ > strategyConfig.getAvailableMax())
                            minSZ = strategyConfig.getAvailableMax();
                        if (maxSZ > strategyConfig.getAvailableMax())
                            maxSZ = strategyConfig.getAvailableMax();
                        // Dividing by the price gives shares: at price 12.5 those are 3200 and
                        // 6400 before NumUtils.boardLot. With nowPrice 0 the division is not
                        // finite.
                        min = NumUtils.boardLot(minSZ / nowPrice);
                        max = NumUtils.boardLot(maxSZ / nowPrice);
                        minP = min * nowPrice;
                        maxP = max * nowPrice;

                        // 最少买入
                        if (min == 0) {
                            // A row is hidden only when its count is exactly 0; a count that
                            // becomes 0 below keeps its row showing 0 shares.
                            llayout_min.setVisibility(View.GONE);
                        } else {
                            if (min < 100) {
                                min = 0;
                                minP = 0;
                            }
                            llayout_min.setVisibility(View.VISIBLE);
                            tv_min_num.setText(min + "股");
                            tv_min_total.setText(StringUtils.nDecimal(minP, 0) + "元");
                        }

                        // 最多买入
                        if (max == 0) {
                            llayout_max.setVisibility(View.GONE);
                        } else {
                            if (max < 100) {
                                max = 0;
                                maxP = 0;
                            }
                            llayout_max.setVisibility(View.VISIBLE);
                            tv_max_num.setText(max + "股");
                            tv_max_total.setText(StringUtils.nDecimal(maxP, 0) + "元");
                        }

                        // When both counts are equal, only the row named by the level command
                        // stays visible.
                        if (min == max) {
                            if (level.getCommand().equals("min")) {
                                llayout_max.setVisibility(View.GONE);
                            } else {
                                llayout_min.setVisibility(View.GONE);
                            }
                        }

                        // The level command chooses which row starts selected, and that choice
                        // sets stockTotal for refreshVS.
                        if (level.getCommand().equals("min")) {
                            checkBuyNum(1);
                        } else {
                            checkBuyNum(2);
                        }

                        // Only the first matching level is used.
                        return;
                    }
                }

                // When no level matches, both rows are hidden and stockTotal keeps its previous
                // value.
                llayout_max.setVisibility(View.GONE);
                llayout_min.setVisibility(View.GONE);
            }
        }
    }

    // 刷新止盈止损范围
    public void refreshVS() {
        // A zero quantity skips the whole update, which keeps the per-share division for lossMax
        // from dividing by zero.
        if (strategyConfig != null && stockTotal != 0) {

            // 设置止盈价范围
            profitMin = (strategyConfig.getStopProfitMin() + 100.0) / 100.0 * nowPrice;
            // Profit prices are percentages above the price: at price 10 with min 5, max 20 and
            // default 10, the range is 10.5 to 12 and the default is 11.
            profitMax = (strategyConfig.getStopProfitMax() + 100.0) / 100.0 * nowPrice;
            double profitDef = (strategyConfig.getStopProfitDefault() + 100.0) / 100.0 * nowPrice; // 默认值
            // 设置止损范围
            lossMin = (100.0 - strategyConfig.getStopLossMin()) / 100.0 * nowPrice;
            // lossMin is a percentage below the price: stopLossMin 2 at price 10 gives 9.8.
            // lossMax spreads the risk share of the deposit, after the adviser fee, over the
            // shares: price 10, 5000 shares, deposit 20000, fee 10 and riskRatio 80 give a fee of
            // 50, (19950 × 0.8) / 5000 = 3.192, so 6.808.
            lossMax = nowPrice - ((needDeposit - (nowPrice * stockTotal * strategyConfig.getAdviserFee()) / 10000) * strategyConfig.getRiskRatio() / 100) / stockTotal;
            // The default loss moves the given percentage of the way from the price toward
            // lossMax: ratio 50 gives 10 − 3.192 × 0.5 = 8.404.
            double lossDef = nowPrice - (nowPrice - lossMax) * strategyConfig.getStopLossDefaultRatio() / 100; // 默认值

            // The bounds are rounded by ArithUtils.scale before the steppers and the publish check
            // use them.
            profitMin = ArithUtils.scale(profitMin);
            profitMax = ArithUtils.scale(profitMax);
            lossMin = ArithUtils.scale(lossMin);
            lossMax = ArithUtils.scale(lossMax);

            lossDef = ArithUtils.scale(lossDef);

            // stopProfitPrice gets the unrounded default; only the stepper shows the rounded
            // value, until a stepper change replaces it.
            stopProfitPrice = profitDef;
            stopLossPrice = lossDef;
            // The first argument is the upper bound, so the stop-loss stepper gets lossMin first
            // because lossMin is the higher price.
            aasv_profit.setMaxMin(profitMax, profitMin);
            aasv_profit.setNowNum(ArithUtils.scale(profitDef));
            aasv_stop.setMaxMin(lossMin, lossMax);
            aasv_stop.setNowNum(lossDef);
        }
    }

    @Override
    public void addAndSubChanged(int id, double num) {
        // The guard on nowPrice keeps the percentage division below from dividing by zero.
        if (strategyConfig != null && nowPrice != 0) {
            if (id == R.id.aasv_profit) { // 止盈
                stopProfitPrice = num;
                // Example: stop-profit 11 at price 10 is shown as a 10% rise.
                double profitP = (stopProfitPrice - nowPrice) / nowPrice * 100;
                profitP = ArithUtils.scale2(profitP);
                tv_target_profit.setText(Html.fromHtml("涨<font color='#fa3e3e'>" + StringUtils.nDecimal(profitP, 0) + "%</font>发起平仓"));
                refreshTotalData();
            } else if (id == R.id.aasv_stop) { // 止损
                stopLossPrice = num;
                // Example: stop-loss 8.4 at price 10 is shown as a 16% fall.
                double stopP = (nowPrice - stopLossPrice) / nowPrice * 100;
                stopP = ArithUtils.scale2(stopP);
                tv_stop.setText(Html.fromHtml("跌<font color='#4ca92a'>" + StringUtils.nDecimal(stopP, 0) + "%</font>发起平仓"));
                refreshTotalData();
            }
        }
    }

    // 刷新信息
    public void refreshTotalData() {
        if (strategyConfig != null) {
            // Projected earnings use the profit share ratio: (11 − 10) × 5000 shares × 90 / 100 =
            // 4500.
            double projectedEarnings = (stopProfitPrice - nowPrice) * stockTotal * strategyConfig.getAdviserProfitRatio() / 100;
            // The total shown is the deposit alone.
            double total = needDeposit;
            projectedEarnings = ArithUtils.scale(projectedEarnings);
           // The label changes only when allow is exactly "1"; an empty allow leaves the label as
           // it is, although the commit click treats empty as allowed.
           if (!StringUtils.isEmpty(strategyConfig.getAllow())&&strategyConfig.getAllow().equals("1")) {
               if (needDeposit > strategyConfig.getDeposit()) {
                   btn_commit.setText("去充值");
               } else {
                   btn_commit.setText("创建策略");
               }
           }
            tv_projected_earnings.setText("预计可赚：" + StringUtils.money(projectedEarnings) + "元");
            tv_total.setText("合计：" + StringUtils.money(total) + "元");
            // The balance and hold message come from the last config load and do not change when
            // the quote is refreshed.
            tv_balance.setText("可用余额：" + StringUtils.money(strategyConfig.getAvailableBalance()) + "元");

            tv_score.setText(strategyConfig.getHoldTypeMessage());
        }
    }

    // 获取当前股票基本数据
    public void stockMarketStrat() {
        // First of two chained loads; on success it calls strategyConfig, which dismisses the wait
        // dialog shown in onBefore.
        String stockCode = stock.getStockCode();
        if (!StringUtils.isEmpty(stockCode)) {
            RequestParams params = new RequestParams(1);
            params.put("stockCodes", stockCode);
            // The wait dialog shown here is dismissed on error or when no quote comes back.
            // Otherwise it stays up until strategyConfig's onAfter dismisses it.
            ClientUtlis.post(mActiivty, UrlsConfig.stock_market, params, this, new DialogCallback<List<StockEntity>>(getActivity(), false) {
                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    // The response can arrive after the fragment has detached, so every callback
                    // checks for an activity first.
                    if (getActivity() != null) {
                        YBaseActivity mActivity = (YBaseActivity) getActivity();
                        mActivity.waitShow();
                    }
                }

                @Override
                public void onSuccess(List<StockEntity> stocks, String msg) {
                    if (stocks != null && stocks.size() != 0) {
                        // The first quote replaces the argument copy and sets nowPrice before the
                        // config-based calculations run.
                        stock = stocks.get(0);
                        refreshStock();
                        strategyConfig();
                    } else if (getActivity() != null) {
                        YBaseActivity mActivity = (YBaseActivity) getActivity();
                        mActivity.waitDismiss();
                    }
                }

                @Override
                public void onError(String msg, int code) {
                    if (getActivity() != null) {
                        YBaseActivity mActivity = (YBaseActivity) getActivity();
                        mActivity.waitDismiss();
                        ToastUtils.showDisplay(msg);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    if (getActivity() != null) {
                        YBaseActivity mActivity = (YBaseActivity) getActivity();
                        mActivity.waitDismiss();
                    }
                }
            });
        }
    }

    // 显示风控提示
    private void showWarningMessage() {
        if (strategyConfig != null) {
            if (!StringUtils.isEmpty(strategyConfig.getAllow())&&!strategyConfig.getAllow().equals("1")) {
                btn_commit.setEnabled(false);
                btn_commit.setText("风控禁买");
            }
            if (StringUtils.isEmpty(strategyConfig.getWarningMessage())) {
                tv_warning.setVisibility(View.GONE);
            }else {
                tv_warning.setText(strategyConfig.getWarningMessage());
                tv_warning.setVisibility(View.VISIBLE);
            }
        }

    }

    // 获取配置项
    public void strategyConfig() {
        RequestParams params = new RequestParams(1);
        params.put("stockCode", stock.getStockCode());
        params.put("holdType", 2);
        // holdType 2 matches the value sent when publishing.
        ClientUtlis.post(mActiivty, UrlsConfig.strategy_config, params, this, new DialogCallback<StrategyConfigEntity>(getActivity(), false) {
            @Override
            public void onSuccess(StrategyConfigEntity strategyConfigEntity, String msg) {
                // The order matters: the price comes first, then the deposit, then the quantity
                // (which sets stockTotal), then the ranges, which need that quantity, then the
                // totals, which need the stop price.
                strategyConfig = strategyConfigEntity;
                if (strategyConfig != null) {
                    showWarningMessage();
                    refreshStock();
                    refreshDeposit();
                    refreshStockTotal();
                    refreshVS();
                    refreshTotalData();
                    // Quote polling starts only after the config has loaded, and only on a resumed,
                    // visible page, where onPause or setUserVisibleHint will stop it.
                    if (isResumed() && getUserVisibleHint()) {
                        // Message 2 triggers the first quote refresh; the handler then repeats it
                        // every 3 seconds.
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // Runs after success and after failure alike, so the wait dialog shown for the
                // quote request always closes here.
                if (getActivity() != null) {
                    YBaseActivity mActivity = (YBaseActivity) getActivity();
                    mActivity.waitDismiss();
                }
            }
        });
    }

    //获取股票基本数据
    public void stockMarket() {
        String stockCode = stock.getStockCode();
        if (!StringUtils.isEmpty(stockCode)) {
            RequestParams params = new RequestParams(1);
            params.put("stockCodes", stockCode);
            // Quote refresh for polling: it updates the price and totals only, so the quantities
            // and price ranges stay as last computed until the user changes something or the page
            // reloads.
            ClientUtlis.post(true, UrlsConfig.stock_market, params, this, new DialogCallback<List<StockEntity>>(getActivity(), false) {
                @Override
                public void onSuccess(List<StockEntity> stocks, String msg) {
                    if (stocks != null && stocks.size() != 0) {
                        stock = stocks.get(0);
                        refreshStock();
                        refreshTotalData();
                    }
                }

                @Override
                public void onError(String msg, int code) {
                    ToastUtils.showDisplay(msg);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // A transport error clears the handler queue, which cancels the refresh
                    // already scheduled and ends polling until resume or visibility starts it
                    // again.
                    mHandler.removeCallbacksAndMessages(null);
                }
            });
        }
    }

    // 校验策略参数
    public boolean strategyOperPublishTest() {
        boolean flag = false;
        // The checks run in order and only the first failure is shown; a stopSign of -1 marks a
        // suspended stock.
        if (strategyConfig.getStopSign() == -1) {
            ToastUtils.showDisplay("股票停牌不能购买！");
        } else if (needDeposit == 0) {
            ToastUtils.showDisplay("信用金格式不正确！");
        } else if (stockTotal < 100) {
            ToastUtils.showDisplay("股票数量不足一手！");
        } else if (stockTotal % 100 != 0) {
            ToastUtils.showDisplay("股票数量不是整百倍数！");
        } else if (stopProfitPrice < profitMin || stopProfitPrice > profitMax) {
            ToastUtils.showDisplay("止盈价不在范围内！");
        } else if (stopLossPrice < lossMax || stopLossPrice > lossMin) {
            ToastUtils.showDisplay("止损价不在范围内！");
        } else {
            flag = true;
        }
        return flag;
    }

    // 创建策略
    public void strategyOperPublish() {
        if (strategyOperPublishTest()) {
            // Checks again before sending, because the quote refresh and the controls can change
            // the fields while the confirmation dialog is open.
            RequestParams params = new RequestParams(1);
            params.put("stockCode", stock.getStockCode());
            params.put("deposit", needDeposit);
            params.put("hangQuantity", stockTotal);
            params.put("stopProfitPrice", stopProfitPrice);
            params.put("stopLossPrice", stopLossPrice);
            params.put("holdType", 2);
            // The follow ids were read from the arguments in initView.
            params.put("followStrategyId", followStrategyId);
            params.put("followStrategyType", followStrategyType);
            ClientUtlis.post(mActiivty, UrlsConfig.strategy_oper_publish, params, this, new DialogCallback<String>(getActivity(), true) {
                @Override
                public void onSuccess(String result, String msg) {
                    // On success it goes back to the main screen with tz 2 and closes the host
                    // activity.
                    ToastUtils.showDisplaySuccess("买入成功");
                    Bundle bundle = new Bundle();
                    bundle.putInt("tz", 2);
                    setIntent(MainActivity.class, bundle);
                    getActivity().finish();
                }
            });
        }
    }

    // 行情开关
    private CompoundButton.OnCheckedChangeListener quotationListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking shows the quote container; unchecking only hides it, and the child fragment
            // is kept.
            if (isChecked) {
                flayout_stock_quotation.setVisibility(View.VISIBLE);
                // The child fragment is created once; later toggles reuse it with the stock it was
                // given on first opening.
                if (quotationFragment == null) {
                    quotationFragment = QuotationFragment.getInstance();
                    getChildFragmentManager().beginTransaction().add(R.id.flayout_stock_quotation, quotationFragment).commit();
                    Bundle bundle = new Bundle();
                    // commit() only schedules the add, so these arguments are set before the child
                    // fragment runs.
                    bundle.putParcelable("stock", stock);
                    quotationFragment.setArguments(bundle);
                }
            } else {
                flayout_stock_quotation.setVisibility(View.GONE);
            }
        }
    };

    // 金额选择
    private DepositGridView.OnItemClickListener dgvListener = new DepositGridView.OnItemClickListener() {
        @Override
        public void OnItemClick(int position, StrategyConfigEntity.OptionsEntity deposit) {
            // A grid tap sets the deposit directly, without going through depositFormat, and
            // remembers it for finishComposing.
            needDeposit = deposit.getDeposit();
            selDeposit = needDeposit;
            refreshStockTotal();
            refreshVS();
            refreshTotalData();
            fet_deposit.setText(needDeposit + "");
            depositEditSelection();
            // A new deposit drops any custom quantity; the quantity goes back to the level's
            // default row chosen in refreshStockTotal.
            tv_custom.setVisibility(View.VISIBLE);
            llayout_custom.setVisibility(View.GONE);
            custom = 0;
        }
    };

    // 选中买入股数
    public void checkBuyNum(int num) {
        // First every visible row is set back to the grey unselected style.
        if (llayout_min.getVisibility() == View.VISIBLE) {
            llayout_min.setBackgroundResource(R.drawable.shape_bg_white_gray_border);
            tv_min_num.setTextColor(0xFFAAAAAA);
            tv_min_total.setTextColor(0xFFAAAAAA);
        }

        if (llayout_max.getVisibility() == View.VISIBLE) {
            llayout_max.setBackgroundResource(R.drawable.shape_bg_white_gray_border);
            tv_max_num.setTextColor(0xFFAAAAAA);
            tv_max_total.setTextColor(0xFFAAAAAA);
        }

        if (llayout_custom.getVisibility() == View.VISIBLE) {
            llayout_custom.setBackgroundResource(R.drawable.shape_bg_white_gray_border);
            tv_custom_num.setTextColor(0xFFAAAAAA);
            tv_custom_total.setTextColor(0xFFAAAAAA);
        }

        // 1 selects min, 2 selects max and 3 selects custom, and the choice sets stockTotal; any
        // other value leaves every row unselected and stockTotal as it was.
        switch (num) {
            case 1:
                llayout_min.setBackgroundResource(R.drawable.shape_bg_white_blue_border);
                tv_min_num.setTextColor(0xFFF2B107);
                tv_min_total.setTextColor(0xFFF2B107);
                stockTotal = min;
                break;
            case 2:
                llayout_max.setBackgroundResource(R.drawable.shape_bg_white_blue_border);
                tv_max_num.setTextColor(0xFFF2B107);
                tv_max_total.setTextColor(0xFFF2B107);
                stockTotal = max;
                break;
            case 3:
                llayout_custom.setBackgroundResource(R.drawable.shape_bg_white_blue_border);
                tv_custom_num.setTextColor(0xFFF2B107);
                tv_custom_total.setTextColor(0xFFF2B107);
                stockTotal = custom;
                break;
        }
    }

    // 协议切换
    private CompoundButton.OnCheckedChangeListener agreementListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Toggles are ignored until the config has loaded.
            if (strategyConfig != null) {
                if (!isChecked) {
                    ToastUtils.showShort("请同意相关协议");
                }
                // The button follows the checkbox only when allow is exactly "1"; in any other
                // case the button state is left as it is.
                if (!StringUtils.isEmpty(strategyConfig.getAllow())&&strategyConfig.getAllow().equals("1")) {
                    btn_commit.setEnabled(isChecked);
                }
            }
        }
    };

    /**
     * One handler is shared by the lifecycle methods and the config callback, which start polling
     * with message 2 and stop it by clearing the queue.
     */
    private MyHandler mHandler = new MyHandler(this);

    // 每3秒刷新一次行情
    private static class MyHandler extends Handler {
        /**
         * Holds the fragment weakly, so queued messages do not keep a destroyed fragment in
         * memory.
         */
        private WeakReference<StrategyTDFragment> mFragment;

        private MyHandler(StrategyTDFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Dropping any pending message 2 first keeps a single polling chain, even when
                    // the visibility hint and the config callback both start it.
                    removeMessages(2);
                    // 页面已回收: 不再轮询
                    StrategyTDFragment fragment = mFragment.get();
                    // Once the fragment has been collected, nothing is rescheduled and polling
                    // ends.
                    if (fragment == null) {
                        break;
                    }
                    fragment.stockMarket();
                    // The next refresh is scheduled at once, without waiting for this request; a
                    // transport error in stockMarket cancels it later.
                    sendEmptyMessageDelayed(2, 3000L);
                    break;

                default:
                    break;
            }
        }
    }
}
