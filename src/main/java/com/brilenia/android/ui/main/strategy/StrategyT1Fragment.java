/*
 * Runs the setup screen for a T+1 strategy order on one stock, where the user picks a deposit, a
 * share quantity, stop-profit and stop-loss prices and an optional red packet, then submits the
 * order. On resume the code loads a quote first and then the risk config. The config drives
 * refreshDeposit, refreshStockTotal, refreshVS and refreshTotalData in that order, because each
 * reads fields the one before it writes (needDeposit, then min/max/stockTotal, then the stop
 * prices). The red packet list loads last, so its automatic pick sees the final deposit and
 * quantity. While the page is resumed and visible, MyHandler polls the quote every three seconds.
 * Most callbacks share and rewrite the same mutable fields, so any new caller should follow the
 * same refresh order.
 */
package com.brilenia.android.ui.main.strategy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.brilenia.android.entity.RedPaperEntity;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.entity.StrategyConfigEntity;
import com.brilenia.android.ui.main.MainActivity;
import com.brilenia.android.ui.main.WebViewActivity;
import com.brilenia.android.ui.main.account.AccountActivity;
import com.brilenia.android.ui.main.mine.UseRedpageListActivity;
import com.brilenia.android.utils.ArithUtils;
import com.brilenia.android.utils.KeyboardUtil;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.utils.NumUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.TextViewUtils;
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
 * t+1策略
 * 配置页面
 */
public class StrategyT1Fragment extends YBaseFragment implements StockNumConfigDialog.StockNumConfigListener, AddAndSubView.AddAndSubViewListener, FinishEditText.OnFinishComposingListener {
    private LinearLayout llayout_min;
    private LinearLayout llayout_max;
    private LinearLayout llayout_custom;
    private RelativeLayout rlayout_delay_t1;
    private LinearLayout rlayout_redpaper;
    private RelativeLayout rl_youhui;
    private RelativeLayout rl_useredpage;

    private TextView tv_projected_earnings, tv_total, tv_balance;
    private TextView tv_custom;
    private TextView tv_warning;

    private TextView tv_stock_name, tv_stock_price, tv_stock_code, tv_stock_range, tv_stock_percentage;
    private ToggleButton tbtn_stock_quotation;
    private FrameLayout flayout_stock_quotation;
    private QuotationFragment quotationFragment;
    private ToggleButton tbtn_delay,tbtn_agreement;
    private TextView tv_score,tv_agreement;
    private TextView tv_buy_price;
    private TextView tv_min_num, tv_min_total;
    private TextView tv_max_num, tv_max_total;
    private TextView tv_custom_num, tv_custom_total;
    private TextView tv_redpaper;

    private TextView tv_target_profit, tv_stop;
    private AddAndSubView aasv_profit, aasv_stop;

    private DepositGridView dgv_deposit;
    private TextView fet_deposit;
    private CreditEditorDialog creditEditorDialog;
    private PromptDialog promptDialog;

    private Button btn_commit;

    /**
     * Replaced by the first entry of every successful quote response, so it holds the latest
     * polled quote.
     */
    private StockEntity stock;  //当前股票
    private StrategyConfigEntity strategyConfig;    //风控配置信息对象
    private List<RedPaperEntity> redPaperList;   //红包列表

    private String followStrategyId; //跟随策略的ID
    private String followStrategyType; //跟随策略的类型
    /**
     * An empty string means no red packet is applied; it is sent as is with the order.
     */
    private String userBonusId = ""; //用户红包ID
    private int bonusAmount; //红包金额

    /**
     * Taken from the quote, or from yesterday's price when the quote's current price is 0; every
     * quantity and stop-price formula divides or scales by it.
     */
    private double nowPrice;    //当前价格
    /**
     * Smallest deposit among options marked available, or 0 when none is; depositFormat and empty
     * editor input fall back to it.
     */
    private int minCreditMoney = 0; //最小保证金
    private int depositMin;         //第一档信用金
    /**
     * Deposit of the last available option in list order, used by depositFormat as the upper
     * clamp.
     */
    private int depositMax;

    /**
     * 0 means no usable deposit; the publish check rejects it.
     */
    private int needDeposit;    //选择的保证金
    /**
     * Set only by a grid tap; finishComposing restores it when the editor is left at 0.
     */
    private int selDeposit;     //上次从列表选择的保证金
    /**
     * Written by checkBuyNum from min, max or custom, and read by the stop-loss range, projected
     * earnings and red packet eligibility.
     */
    private int stockTotal;    //选择的股票数量
    /**
     * 0 means no custom quantity, so the custom dialog starts from stockTotal instead.
     */
    private int custom;    //自定义股票数量

    private double profitMin;
    private double profitMax;
    private double lossMin;
    private double lossMax;

    private double stopProfitPrice; //止盈价
    private double stopLossPrice;   //止损价

    private double minP;       //保证金最小价钱
    private double maxP;       //保证金最大价钱
    private double customP;    //自定义价钱

    /**
     * Board-lot share counts for the current deposit level, computed by refreshStockTotal; either
     * is zeroed when under 100.
     */
    private int min;
    private int max;

    private boolean first = true;

    /**
     * 1 keeps the position open past the next trading day, -1 closes it (see delayChange); sent as
     * autoDefer.
     */
    private int autodefer = 1;

    private MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the fragment only weakly, so a queued poll message does not keep a destroyed fragment
     * alive; the poll stops once the reference is cleared.
     */
    private static class MyHandler extends Handler {

        private WeakReference<StrategyT1Fragment> mFragment;

        private MyHandler(StrategyT1Fragment fragment) {
            mFragment = new WeakReference<StrategyT1Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Dropping any other pending poll first leaves exactly one queued message, so
                    // repeated sendEmptyMessage(2) calls from resume, visibility and config load
                    // don't stack into parallel polling loops.
                    removeMessages(2);
                    // 页面已回收: 不再轮询
                    StrategyT1Fragment fragment = mFragment.get();
                    if (fragment == null) {
                        break;
                    }
                    fragment.stockMarket();
                    // Reschedules itself, giving one quote request every 3000 ms until messages
                    // are removed.
                    sendEmptyMessageDelayed(2, 3000);
                    break;
            }
        }
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_strategy_t1;
    }

    @Override
    protected void initView() {
        ScrollView sv_bg = findViewById(R.id.sv_bg);
        // Returning false lets the ScrollView still handle the touch after the keyboard is hidden.
        sv_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideKeyboard(getActivity());
                return false;
            }
        });
        tv_projected_earnings = findViewById(R.id.tv_projected_earnings);
        tv_total = findViewById(R.id.tv_total);
        tv_balance = findViewById(R.id.tv_balance);

        btn_commit = findViewById(R.id.btn_commit);
        tbtn_agreement=findViewById(R.id.tbtn_agreement);
        tv_agreement=findViewById(R.id.tv_agreement);

        tv_warning = findViewById(R.id.tv_warning);

        tv_stock_name = findViewById(R.id.tv_stock_name);
        tv_stock_price = findViewById(R.id.tv_stock_price);
        tv_stock_code = findViewById(R.id.tv_stock_code);
        tv_stock_range = findViewById(R.id.tv_stock_range);
        tv_stock_percentage = findViewById(R.id.tv_stock_percentage);
        tbtn_stock_quotation = findViewById(R.id.tbtn_stock_quotation);
        flayout_stock_quotation = findViewById(R.id.flayout_stock_quotation);

        fet_deposit = findViewById(R.id.fet_deposit);
        dgv_deposit = findViewById(R.id.dgv_deposit);

        tv_buy_price = findViewById(R.id.tv_buy_price);
        tv_min_num = findViewById(R.id.tv_min_num);
        tv_min_total = findViewById(R.id.tv_min_total);

        llayout_min = findViewById(R.id.llayout_min);

        tv_max_num = findViewById(R.id.tv_max_num);
        tv_max_total = findViewById(R.id.tv_max_total);
        llayout_max = findViewById(R.id.llayout_max);

        llayout_custom = findViewById(R.id.llayout_custom);
        tv_custom_num = findViewById(R.id.tv_custom_num);
        tv_custom_total = findViewById(R.id.tv_custom_total);

        tv_custom = findViewById(R.id.tv_custom);
        aasv_profit = findViewById(R.id.aasv_profit);
        aasv_stop = findViewById(R.id.aasv_stop);
        aasv_profit.setEditTextColor(0xfffa3e3e);
        aasv_stop.setEditTextColor(0xFF4ca92a);
        tv_target_profit = findViewById(R.id.tv_target_profit);
        tv_stop = findViewById(R.id.tv_stop);

        rlayout_delay_t1=findViewById(R.id.rlayout_delay_t1);
        tbtn_delay =findViewById(R.id.tbtn_delay);
        tv_score =findViewById(R.id.tv_score);

        rlayout_redpaper=findViewById(R.id.rlayout_redpaper);
        tv_redpaper=findViewById(R.id.tv_redpaper);
        rl_useredpage=findViewById(R.id.rl_useredpage);
        rl_youhui=findViewById(R.id.rl_youhui);

        // Stays disabled until the config arrives; strategyConfig enables it and only then
        // attaches delayChange.
        tbtn_delay.setEnabled(false);
        //初始化对话框
        initDialog();

        btn_commit.setOnClickListener(this);
        tv_balance.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        llayout_min.setOnClickListener(this);
        llayout_max.setOnClickListener(this);
        llayout_custom.setOnClickListener(this);
        tv_custom.setOnClickListener(this);
        aasv_profit.setAddAndSubViewListener(this);
        aasv_stop.setAddAndSubViewListener(this);
        rlayout_redpaper.setOnClickListener(this);
        rl_youhui.setOnClickListener(this);
        rl_useredpage.setOnClickListener(this);

        fet_deposit.setOnClickListener(this);
        dgv_deposit.setOnItemClickListener(dgvListener);
        tbtn_stock_quotation.setOnCheckedChangeListener(quotationListener);
        tbtn_agreement.setOnCheckedChangeListener(agreementListener);

        // The "stock" argument is required; without it the next line throws a
        // NullPointerException.
        stock = getArguments().getParcelable("stock");
        followStrategyId = stock.getFollowStrategyId();
        followStrategyType = stock.getFollowStrategyType();
    }

    //初始化一些常用对话框
    private void initDialog() {
        //提示对话框
        promptDialog = new PromptDialog(getActivity());
        promptDialog.setOkStr("确定").setTitle("可用余额提示").setMsg("当您持有穿仓策略时，系统会预冻结部分可用余额，用于穿仓策略的结算。\n冻结可用金额=穿仓金额+10%*穿仓策略买入市值").setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set after a red packet comes back from the list screen. A full reload would rerun
        // refreshDeposit and bonusGet, which reset the deposit and replace the returned packet, so
        // only polling is restarted.
        if(resulting) {
            resulting = false;
            // onPause stopped quote polling; without the reload nothing else restarts it.
            mHandler.sendEmptyMessage(2);
        }else {
            // Every other resume reloads quote and config, resetting the deposit, quantity and
            // stop prices to their defaults.
            stockMarketStrat();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops quote polling. It restarts from setUserVisibleHint, onResume or a successful config
        // load.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getActivity() is checked because pager hosts can call this before the fragment is
        // attached.
        if (getActivity() != null) {
            if (isVisibleToUser) {
                mHandler.sendEmptyMessage(2);
            } else {
                mHandler.removeCallbacksAndMessages(null);
                // Leaving the page drops the applied red packet; setRedPaperCount then redraws the
                // label and the total.
                userBonusId = "";
                bonusAmount = 0;
                setRedPaperCount();
            }
        }
    }

    /**
     * Order matters: stockTotal must hold max before refreshVS, since the stop-loss range depends
     * on quantity. checkBuyNum(2) then highlights the max row and reruns the red packet pick,
     * which only applies packets at the max quantity.
     */
    public void selectMax(){
        LogUtils.e("点击了最大");
        stockTotal = max;
        refreshVS();
        refreshTotalData();
        checkBuyNum(2);
    }

    @Override
    protected void initViewClick(int id) {
        // Every click is ignored until the risk config has loaded.
        if (strategyConfig != null) {
            if (id == R.id.llayout_min) {
                stockTotal = min;
                refreshVS();
                refreshTotalData();
                checkBuyNum(1);
                refreshCustomStatus();//重置自定义状态

            } else if (id == R.id.fet_deposit) {
                // Empty input falls back to minCreditMoney; any text goes through depositFormat
                // for clamping and rounding.
                creditEditorDialog = new CreditEditorDialog(getActivity());
                creditEditorDialog.setOnEditorCallBack(new CreditEditorDialog.OnEditorCallBack() {
                    @Override
                    public void num(String creditNum) {
                        String s;
                        //初始化若使用“==”，即使相等，结果依然是false
                        if ("".equals(creditNum)) {
                            s = minCreditMoney+"";
                        } else {
                            s = creditNum;
                        }
                        depositFormat(s + "");
                    }
                });
                creditEditorDialog.show();

            } else if (id == R.id.llayout_max) {
                LogUtils.e("点击了最大");
                selectMax();
                refreshCustomStatus();//重置自定义状态

            } else if (id == R.id.tv_balance) {
                promptDialog.show();

            } else if (id == R.id.tv_custom || id == R.id.llayout_custom) {
                StockNumConfigDialog stockNumConfig = new StockNumConfigDialog(getActivity());
                // The dialog starts from the custom quantity if one was set, otherwise from the
                // current selection, and is capped at max.
                int def = custom;
                if (def == 0) {
                    def = stockTotal;
                }
                stockNumConfig.setData(nowPrice, def, max);
                stockNumConfig.setListener(this);
                stockNumConfig.show();
            } else if (id==R.id.rl_useredpage) {
                //使用红包
                if (getActivity() != null) {
                    // Passes the current deposit and the usable/unusable counts from the last
                    // setRedPaperCount; the choice returns in onActivityResult under request code
                    // 110.
                    Intent intent = new Intent(getActivity(), UseRedpageListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("use_paper", 1);
                    bundle.putString("userBonusId", userBonusId);
                    bundle.putInt("bonusAmount", bonusAmount);

                    bundle.putInt("deposit", needDeposit);

                    bundle.putInt("count_canuse", count_canuse);
                    bundle.putInt("count_notuse", count_notuse);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 110);
                }
            } else if (id == R.id.btn_commit) {
                // An empty or "1" allow flag permits buying. When the deposit exceeds the
                // available balance the tap opens the account page, matching the recharge text set
                // by refreshTotalData.
                if(StringUtils.isEmpty(strategyConfig.getAllow()) || strategyConfig.getAllow().equals("1")){
                    if(needDeposit>strategyConfig.getAvailableBalance()){
                        setIntent(AccountActivity.class);
                    }else {
                        // Validation runs here so errors show before the confirm dialog, and
                        // strategyOperPublish checks again before sending.
                        if(strategyOperPublishTest()) {
                            CreatePromptDialog createPromptDialog = new CreatePromptDialog(getContext());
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
                }
            }else if(id==R.id.tv_agreement){//服务协议
                Bundle bundle = new Bundle();
                bundle.putString("URL", UrlsConfig.agressment);
                setIntent(WebViewActivity.class,bundle);
            }else if(id==R.id.rl_youhui){
                //常见问题
                PromptDialog promptDialog = new PromptDialog(getActivity());
                promptDialog.setMsg(getString(R.string.consult)).setOkStr("知道了").setBanBack().setTitle("红包使用常见问题").setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        promptDialog.dismiss();
                    }
                }).show();
            }
        }
    }

    //自定义数据
    @Override
    public void stockChanged(int stockNum, double market) {
        tv_custom.setVisibility(View.GONE);
        llayout_custom.setVisibility(View.VISIBLE);
        tv_custom_num.setText(stockNum + "股");
        tv_custom_total.setText(StringUtils.nDecimal(market, 0) + "元");
        custom = stockNum;
        stockTotal = stockNum;
        refreshVS();
        refreshTotalData();
        checkBuyNum(3);
    }

    private boolean depositChange = false;

    /**
     * Called when the deposit editor finishes composing. A 0 deposit is replaced by the last grid
     * choice and the custom quantity is reset. If no grid item was ever tapped, selDeposit is 0
     * and the deposit stays 0.
     */
    @Override
    public void finishComposing() {
        if (depositChange) {
            depositChange = false;
        } else {
            //未输入信用金时恢复上次选择的
            if (needDeposit == 0) {
                needDeposit = selDeposit;
                refreshStockTotal();
                refreshVS();
                refreshTotalData();
                fet_deposit.setText("" + needDeposit);
                tv_custom.setVisibility(View.VISIBLE);
                llayout_custom.setVisibility(View.GONE);
                custom = 0;
            }
        }
    }

    /**
     * Consumed by the next grid tap, which then skips clearing the red packet.
     */
    private boolean isResult = false;
    /**
     * Read and cleared by onResume to skip the full reload.
     */
    private boolean resulting = false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 110){
            // RESULT_OK is the Activity constant, read through the instance.
            if (mActiivty.RESULT_OK == resultCode && data != null) {
                Bundle bundle = data.getExtras();
                userBonusId = bundle.getString("userBonusId");
                bonusAmount = bundle.getInt("bonusAmount");
                isResult = true;
                resulting = true;
                // selectMax ends in setPerfectRedPage, which overwrites userBonusId and
                // bonusAmount with its own pick, so the returned values are written again
                // afterwards to keep the user's choice. When stockTotal is already max, no rewrite
                // is needed.
                if(stockTotal != max && !StringUtils.isEmpty(userBonusId)){
                    selectMax();
                    userBonusId = bundle.getString("userBonusId");
                    bonusAmount = bundle.getInt("bonusAmount");
                }
                setRedPaperCount();
            }
        }
    }

    private boolean isDepositFormat = false;

    /**
     * Normalizes a typed deposit. With minCreditMoney 2000 and depositMax 10000: "0" or "500"
     * gives 2000, "25000" gives 10000, "3500" rounds down to 3000, and "2500" rounds to 2000,
     * which is held at the minimum. Non-numeric text makes Integer.parseInt throw.
     */
    public void depositFormat(String deposit) {
        if (StringUtils.isEmpty(deposit)) {
            // An empty string leaves the deposit unset and the editor text untouched; the
            // refreshes below then find no matching level.
            needDeposit = 0;
        } else {
            int depositDou = Integer.parseInt(deposit);
            //最小格式化
            if (depositDou == 0) {
                needDeposit = minCreditMoney;
            } else if (depositDou == minCreditMoney) {
                needDeposit = minCreditMoney;
                //判断最小信用金少于1000
            } else if (depositDou < 1000) {
                needDeposit = minCreditMoney;
                //判断整千 大于1000可以判断
            } else if (depositDou >= 1000) {
                if (depositDou > depositMax) {
                    depositDou = depositMax;
                }
                if (depositDou <= minCreditMoney) {
                    depositDou = minCreditMoney;
                }
                // Deposits of 1000 and up are rounded down to a whole thousand, then held at the
                // minimum again in case rounding went below it.
                if (depositDou % 1000 != 0) {
                    depositDou = depositDou / 1000 * 1000;
                    if (depositDou <= minCreditMoney) {
                        depositDou = minCreditMoney;
                    }
                }
                needDeposit = depositDou;
            }
            setDepositEditText();
        }
        // Keeps the grid highlight in step with the typed value; a value matching no option
        // deselects all of them.
        selectItem(needDeposit);
        refreshStockTotal();
        refreshVS();
        refreshTotalData();
    }

    /**
     * Marks exactly the options whose deposit equals num and redraws the grid; needs a loaded
     * config with a non-null options list.
     */
    private void selectItem(int num) {
        for (int i = 0; i < strategyConfig.getOptions().size(); i++) {
            if (num == strategyConfig.getOptions().get(i).getDeposit()) {
                strategyConfig.getOptions().get(i).setSelect(true);
            } else {
                strategyConfig.getOptions().get(i).setSelect(false);
            }
        }
        dgv_deposit.setDatas(strategyConfig.getOptions());
    }

    //更新信用金编辑框内容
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

    /**
     * Shows the "custom" button again and hides the custom row; the custom field itself is not
     * reset here.
     */
    private void refreshCustomStatus() {
        LogUtils.e("DDJ:初始化自定义状态");
        tv_custom.setVisibility(View.VISIBLE);
        llayout_custom.setVisibility(View.GONE);
    }

    //刷新股票数据页
    public void refreshStock() {
        // Redraws the quote header from stock and updates nowPrice, which the quantity and
        // stop-price math reads.
        if (stock != null) {
            nowPrice = stock.getNowPrice();
            tv_stock_name.setText(stock.getStockName());
            tv_stock_code.setText(stock.getStockCode());
            if (nowPrice == 0) {
                nowPrice = stock.getYesPrice();
            }
            tv_stock_price.setText(StringUtils.money(nowPrice));

            if (stock.getFloatPrice() != null) {
                TextViewUtils.setStockTextColor(stock.getFloatPrice(),tv_stock_price);
                TextViewUtils.setStockTextColor(stock.getFloatPrice(),tv_stock_range);
                TextViewUtils.setStockTextColor(stock.getFloatPrice(),tv_stock_percentage);

                // The sign of the price change picks the prefix: positive values get "+", while
                // zero and negative values are shown as given.
                double price = Double.parseDouble(stock.getFloatPrice());
                if (price > 0) {
                    tv_stock_range.setText("+" + StringUtils.money(stock.getFloatPrice()));
                    tv_stock_percentage.setText("+" + StringUtils.money(stock.getFloatRatio()) + "%");
                } else {
                    tv_stock_range.setText(StringUtils.money(stock.getFloatPrice()));
                    tv_stock_percentage.setText(StringUtils.money(stock.getFloatRatio()) + "%");
                }
            }
            // Shows the quote's own current price, without the yesterday-price fallback used for
            // nowPrice.
            tv_buy_price.setText(StringUtils.money(stock.getNowPrice()));
        }
    }

    //刷新保证金
    public void refreshDeposit() {
        // Derives deposit bounds from the option list and selects the minimum. With options 1000
        // (unavailable), 2000, 5000 and 3000 in that order, minCreditMoney is 2000 and depositMax
        // is 3000, the last available one.
        if (strategyConfig != null) {
            List<StrategyConfigEntity.OptionsEntity> options = strategyConfig.getOptions();
            if (options != null && options.size() > 0) {
                depositMin = options.get(0).getDeposit();
                List<Integer> list = new ArrayList<>();
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).getAvailable() == 1) {
                        list.add(options.get(i).getDeposit());
                    }
                }
                Collections.sort(list);
                // minCreditMoney is the smallest available deposit, or 0 when none is available,
                // which leaves no deposit chosen.
                minCreditMoney = list.isEmpty() ? 0 : list.get(0);

                for (StrategyConfigEntity.OptionsEntity option : options) {
                    if (option.getAvailable() == 1) {
                        depositMax = option.getDeposit();
                    }
                }
                // Any earlier deposit choice is discarded in favour of the minimum.
                needDeposit = minCreditMoney;
                dgv_deposit.setDatas(options);
                fet_deposit.setText(minCreditMoney + "");
                selectItem(minCreditMoney);
            }
        }
    }

    /**
     * Finds the first level whose range (depositMin, depositMax] holds needDeposit and converts
     * the deposit into min and max share counts. Example: deposit 2000, level multipliers 5 and
     * 10, availableMax 50000 and price 12.5 give values 10000 and 20000, which are 800 and 1600
     * shares before NumUtils.boardLot.
     */
    public void refreshStockTotal() {
        if (strategyConfig != null) {
            List<StrategyConfigEntity.LevelsEntity> levels = strategyConfig.getLevels();
            if (levels != null && levels.size() > 0) {
                for (StrategyConfigEntity.LevelsEntity level : levels) {
                    double dMin = level.getDepositMin();
                    double dMax = level.getDepositMax();
                    if (dMin < needDeposit && needDeposit <= dMax) {
                        double minSZ = needDeposit * level.getMin();
                        double maxSZ = needDeposit * level.getMax();
                        // Both market-value bounds are capped at the config's availableMax before
                        // conversion to shares.
                        if (minSZ > strategyConfig.getAvailableMax()) {
                            minSZ = strategyConfig.getAvailableMax();
                        }
                        if (maxSZ > strategyConfig.getAvailableMax()) {
                            maxSZ = strategyConfig.getAvailableMax();
                        }

                        min = NumUtils.boardLot((minSZ / nowPrice));
                        max = NumUtils.boardLot(maxSZ / nowPrice);
                        minP = min * nowPrice;
                        maxP = max * nowPrice;

                        // A count of 0 hides its row. A count from 1 to 99 is zeroed, but its row
                        // stays visible showing 0 shares.
                        if (min == 0) {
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

                        // When both counts are equal only one row stays, the one named by the
                        // level command.
                        if (min == max) {
                            if (level.getCommand().equals("min")) {
                                llayout_max.setVisibility(View.GONE);
                            } else {
                                llayout_min.setVisibility(View.GONE);
                            }
                        }

                        // The level command picks the default quantity; checkBuyNum writes it into
                        // stockTotal.
                        if (level.getCommand().equals("min")) {
                            checkBuyNum(1);
                        } else {
                            checkBuyNum(2);
                        }
                        // Only the first matching level applies.
                        return;
                    }
                }
                // With no matching level both rows are hidden and stockTotal keeps its previous
                // value.
                llayout_max.setVisibility(View.GONE);
                llayout_min.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Computes stop-price ranges from percentages of nowPrice. At price 10 with stop-profit
     * min/max/default of 5/20/10, the profit range is 10.5 to 12 with default 11. With stopLossMin
     * 3, lossMin is 9.7, the loss price nearest the current price.
     */
    public void refreshVS() {
        // Skipping when stockTotal is 0 avoids dividing by zero in lossMax; the previous prices
        // stay.
        if (strategyConfig != null && stockTotal != 0) {
            profitMin = ((strategyConfig.getStopProfitMin() + 100.0) / 100.0) * nowPrice;
            profitMax = ((strategyConfig.getStopProfitMax() + 100.0) / 100.0) * nowPrice;
            double profitDef = ((strategyConfig.getStopProfitDefault() + 100.0) / 100.0) * nowPrice;

            lossMin = ((100.0 - strategyConfig.getStopLossMin()) / 100.0) * nowPrice;
            // The lowest stop-loss price the deposit can cover. With deposit 2000, 1000 shares at
            // 10, adviserFee 10 and riskRatio 80: fee 10, (2000 − 10) × 0.8 / 1000 = 1.592, so
            // lossMax is 8.408. A stopLossDefaultRatio of 50 then gives lossDef 9.204.
            lossMax = nowPrice - ((needDeposit - nowPrice * stockTotal * strategyConfig.getAdviserFee() / 10000.0) * strategyConfig.getRiskRatio() / 100.0 / stockTotal);
            double lossDef = nowPrice - (((nowPrice - lossMax) * strategyConfig.getStopLossDefaultRatio()) / 100.0);

            profitMin = ArithUtils.scale(profitMin);
            profitMax = ArithUtils.scale(profitMax);

            lossMin = ArithUtils.scale(lossMin);
            lossMax = ArithUtils.scale(lossMax);
            lossDef = ArithUtils.scale(lossDef);

            stopProfitPrice = profitDef;
            stopLossPrice = lossDef;

            aasv_profit.setMaxMin(profitMax, profitMin);
            aasv_profit.setNowNum(ArithUtils.scale(profitDef));
            // lossMin is the higher price and lossMax the lower, so they go in the same (max, min)
            // order as the profit call above.
            aasv_stop.setMaxMin(lossMin, lossMax);
            aasv_stop.setNowNum(lossDef);
        }
    }

    @Override
    public void addAndSubChanged(int id, double num) {
        if (strategyConfig != null && nowPrice != 0) {
            if (id == R.id.aasv_profit) {
                stopProfitPrice = num;
                double profitP = (((stopProfitPrice - nowPrice) / nowPrice) * 100.0);
                profitP = ArithUtils.scale2(profitP);
                tv_target_profit.setText(Html.fromHtml("涨<font color='#fa3e3e'>" + StringUtils.nDecimal(profitP, 0) + "%</font>发起平仓"));
                refreshTotalData();
            } else if (id == R.id.aasv_stop) {
                stopLossPrice = num;
                double stopP = (((nowPrice - stopLossPrice) / nowPrice) * 100.0);
                stopP = ArithUtils.scale2(stopP);
                tv_stop.setText(Html.fromHtml("跌<font color='#4ca92a'>" + StringUtils.nDecimal(stopP, 0) + "%</font>发起平仓"));
                refreshTotalData();
            }
        }
    }

    /**
     * Projected earnings are (stopProfitPrice − nowPrice) × stockTotal × adviserProfitRatio / 100;
     * a 1.0 gain on 1000 shares at ratio 90 gives 900. The total shown is the deposit minus any
     * red packet.
     */
    public void refreshTotalData() {
        if (strategyConfig != null) {
            double projectedEarnings = ((stopProfitPrice - nowPrice) * (stockTotal) * strategyConfig.getAdviserProfitRatio() / 100.0);
            double total = (needDeposit);
            projectedEarnings = ArithUtils.scale(projectedEarnings);
            // The button text changes only when allow is exactly "1"; showWarningMessage handles
            // other non-empty values.
            if(!StringUtils.isEmpty(strategyConfig.getAllow())
                    && strategyConfig.getAllow().equals("1")){
                if(needDeposit>strategyConfig.getAvailableBalance()){
                    btn_commit.setText("余额不足，去充值");
                }else {
                    btn_commit.setText("创建策略");
                }
            }

            tv_projected_earnings.setText(StringUtils.money(projectedEarnings) + "元");
            tv_total.setText(StringUtils.money(total-bonusAmount) + "元");
            tv_balance.setText("可用余额："+StringUtils.money(strategyConfig.getAvailableBalance())+"元");
        }
    }

    /**
     * First load. Shows the wait dialog before the request and dismisses it on errors; a non-empty
     * quote goes on to load the config.
     */
    public void stockMarketStrat() {
        String stockCode = stock.getStockCode();
        if (!StringUtils.isEmpty(stockCode)) {
            RequestParams params = new RequestParams(1);
            params.put("stockCodes", stockCode);
            ClientUtlis.post(mActiivty, UrlsConfig.stock_market, params, this, new DialogCallback<List<StockEntity>>(getActivity(), false) {
                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    if (getActivity() != null) {
                        YBaseActivity activity = (YBaseActivity) getActivity();
                        activity.waitShow();
                    }
                }

                @Override
                public void onSuccess(List<StockEntity> stocks, String msg) {
                    if (stocks != null && stocks.size() != 0) {
                        // The quote loads first so nowPrice is set before the config-driven
                        // quantity math. The wait dialog shown here is dismissed in
                        // strategyConfig's onAfter, or below when no quote came back.
                        stock = stocks.get(0);
                        refreshStock();
                        strategyConfig();
                    } else if (getActivity() != null) {
                        YBaseActivity activity = (YBaseActivity) getActivity();
                        activity.waitDismiss();
                    }
                }

                @Override
                public void onError(String msg, int code) {
                    if (getActivity() != null) {
                        YBaseActivity activity = (YBaseActivity) getActivity();
                        activity.waitDismiss();
                        ToastUtils.showDisplay(msg);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    if (getActivity() != null) {
                        YBaseActivity activity = (YBaseActivity) getActivity();
                        activity.waitDismiss();
                    }
                }
            });

        }
    }

    //显示警告信息
    private void showWarningMessage(){
        if(strategyConfig!=null){
            if((!StringUtils.isEmpty(strategyConfig.getAllow())) && (!strategyConfig.getAllow().equals("1"))){
                btn_commit.setEnabled(false);
                btn_commit.setText("风控禁买");
            }
            if(StringUtils.isEmpty(strategyConfig.getWarningMessage())){
                tv_warning.setVisibility(View.GONE);
            }else {
                tv_warning.setText(strategyConfig.getWarningMessage());
                tv_warning.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the risk config for the stock with holdType 1. On success it runs the refresh chain in
     * dependency order, starts polling and loads red packets last, so their pick sees the final
     * deposit and quantity.
     */
    public void strategyConfig() {
        RequestParams params = new RequestParams(1);
        params.put("stockCode", stock.getStockCode());
        params.put("holdType", 1);
        ClientUtlis.post(mActiivty, UrlsConfig.strategy_config, params, this, new DialogCallback<StrategyConfigEntity>(getActivity(), false) {
            @Override
            public void onSuccess(StrategyConfigEntity strategyConfigEntity, String msg) {
                strategyConfig = strategyConfigEntity;//返回的策略信息
                if (strategyConfig != null) {
                    showWarningMessage();
                    refreshStock();
                    refreshDeposit();
                    refreshStockTotal();
                    refreshVS();
                    refreshTotalData();

                    // Quote polling starts only once a config exists, since the poll callback
                    // refreshes totals from it, and only on a resumed, visible page, where onPause
                    // or setUserVisibleHint will stop it.
                    if (isResumed() && getUserVisibleHint()) {
                        mHandler.sendEmptyMessage(2);
                    }
                    tv_score.setText(strategyConfig.getHoldTypeMessage());
                    tbtn_delay.setEnabled(true);
                    // The listener is attached only after the config exists, since it reads
                    // holdTypeMessage from it.
                    tbtn_delay.setOnCheckedChangeListener(delayChange);
                    bonusGet();
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                if (getActivity() != null) {
                    YBaseActivity activity = (YBaseActivity) getActivity();
                    activity.waitDismiss();
                }
            }
        });
    }

    /**
     * Polling request. It refreshes only the quote header and totals; share counts and stop ranges
     * keep the price from the last config load.
     */
    public void stockMarket() {
        String stockCode = stock.getStockCode();
        if (!StringUtils.isEmpty(stockCode)) {
            RequestParams params = new RequestParams(1);
            params.put("stockCodes", stockCode);
            ClientUtlis.post(true, UrlsConfig.stock_market, params, this, new DialogCallback<List<StockEntity>>(getActivity(), false) {


                @Override
                public void onSuccess(List<StockEntity> stocks, String msg) {
                    if (stocks != null && stocks.size() != 0) {
                        stock = stocks.get(0);
                        refreshStock();
                        //刷新金额信息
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
                    // A transport failure stops polling; it restarts from onResume, visibility or
                    // a config load.
                    mHandler.removeCallbacksAndMessages(null);
                }
            });
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. For example,
     * 150 shares passes the one-lot check but fails the multiple-of-100 check.
     */
    public boolean strategyOperPublishTest() {
        boolean flag = false;
        if (strategyConfig.getStopSign() == -1) {
            ToastUtils.showDisplay("股票停牌不能购买！");
        } else if (needDeposit == 0) {
            ToastUtils.showDisplay("信用金格式不正确！");
        } else if (stockTotal < 100) {
            ToastUtils.showDisplay("股票数量不足一手！");
        } else if ((stockTotal % 100) != 0) {
            ToastUtils.showDisplay("股票数量不是整百倍数！");
        } else if ((stopProfitPrice < profitMin) || (stopProfitPrice > profitMax)) {
            ToastUtils.showDisplay("止盈价不在范围内！");
        } else if ((stopLossPrice < lossMax) || (stopLossPrice > lossMin)) {
            ToastUtils.showDisplay("止损价不在范围内！");
        } else {
            flag = true;
        }
        return flag;
    }

    public void strategyOperPublish() {
        LogUtils.e("ssssssss",stopProfitPrice+"_"+profitMin+"_"+profitMax);
        LogUtils.e("aaaaaaaa",stopLossPrice+"_"+lossMax+"_"+lossMin);
        // Re-validates because the fields may have changed since the confirm dialog opened.
        if(strategyOperPublishTest()) {
            RequestParams params = new RequestParams(1);
            params.put("stockCode", stock.getStockCode());
            params.put("deposit", needDeposit);
            params.put("hangQuantity", stockTotal);
            params.put("stopProfitPrice", stopProfitPrice);
            params.put("stopLossPrice", stopLossPrice);
            params.put("autoDefer", autodefer);
            params.put("holdType", 1);
            params.put("userBonusId", userBonusId);
            params.put("followStrategyId", followStrategyId);
            params.put("followStrategyType", followStrategyType);

            // On success the order screen closes and MainActivity opens with tz set to 2.
            ClientUtlis.post(mActiivty, UrlsConfig.strategy_oper_publish, params, this, new DialogCallback<String>(getActivity(), true) {
                @Override
                public void onSuccess(String result, String msg) {
                    ToastUtils.showDisplaySuccess("买入成功");
                    Bundle bundle = new Bundle();
                    bundle.putInt("tz", 2);
                    setIntent(MainActivity.class, bundle);
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Adds the quote fragment on first expansion only; later toggles just show or hide its
     * container. setArguments after commit() still applies because commit() runs the transaction
     * asynchronously, but later quote polls do not update the stock it received.
     */
    private CompoundButton.OnCheckedChangeListener quotationListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                flayout_stock_quotation.setVisibility(View.VISIBLE);
                if (quotationFragment == null) {
                    quotationFragment = QuotationFragment.getInstance();
                    getChildFragmentManager().beginTransaction().add(R.id.flayout_stock_quotation, quotationFragment).commit();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", stock);
                    quotationFragment.setArguments(bundle);
                }
            } else {
                flayout_stock_quotation.setVisibility(View.GONE);
            }
        }
    };

    /**
     * When allow is "1", the submit button's enabled state follows the agreement toggle;
     * unchecking also shows a reminder.
     */
    private CompoundButton.OnCheckedChangeListener agreementListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if(strategyConfig!=null){
                if(!isChecked){
                    ToastUtils.showShort("请同意相关协议");
                }
                if(!StringUtils.isEmpty(strategyConfig.getAllow())){
                    if(strategyConfig.getAllow().equals("1")){
                        btn_commit.setEnabled(isChecked);
                    }
                }
            }
        }
    };

    /**
     * Grid pick: sets the deposit and remembers it for finishComposing, recomputes the level's
     * default quantity and stop ranges, resets the custom quantity, then reruns the red packet
     * pick.
     */
    private DepositGridView.OnItemClickListener dgvListener = new DepositGridView.OnItemClickListener() {
        @Override
        public void OnItemClick(int position, StrategyConfigEntity.OptionsEntity deposit) {
            needDeposit = deposit.getDeposit();
            selDeposit = needDeposit;
            refreshStockTotal();
            refreshVS();
            refreshTotalData();
            fet_deposit.setText(String.valueOf(needDeposit));
            tv_custom.setVisibility(View.VISIBLE);
            llayout_custom.setVisibility(View.GONE);
            custom = 0;

            // Only the first tap after returning from the red packet list keeps the packet; later
            // taps clear it before the automatic pick.
            if(isResult){
                isResult = false;
            }else {
                userBonusId = ""; //用户红包ID
                bonusAmount = 0; //红包金额
            }
//        分配最多红包
            setPerfectRedPage(redPaperList);
            setRedPaperCount();
            refreshCustomStatus();
        }
    };

    private CompoundButton.OnCheckedChangeListener delayChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (strategyConfig != null) {
                if (isChecked) {
                    autodefer = 1;
                    tv_score.setText(strategyConfig.getHoldTypeMessage());
                } else {
                    autodefer = -1;
                    tv_score.setText("下一交易日14:50发起平仓");
                }
            }
        }
    };

    /**
     * Filled by setRedPaperCount and passed to the red packet list screen.
     */
    int count_canuse = 0;
    int count_notuse = 0;

    /**
     * 1, 2 and 3 select the min, max and custom rows and set stockTotal from them; any other value
     * only clears the highlights. The red packet pick reruns because eligibility depends on
     * stockTotal equalling max.
     */
    public void checkBuyNum(int num) {
        if (llayout_min.getVisibility() == View.VISIBLE) {
            llayout_min.setBackgroundResource(R.drawable.shape_bg_white_gray_border);
            tv_min_num.setTextColor(0xffaaaaaa);
            tv_min_total.setTextColor(0xffaaaaaa);
        }
        if (llayout_max.getVisibility() == View.VISIBLE) {
            llayout_max.setBackgroundResource(R.drawable.shape_bg_white_gray_border);
            tv_max_num.setTextColor(0xffaaaaaa);
            tv_max_total.setTextColor(0xffaaaaaa);
        }
        if (llayout_custom.getVisibility() == View.VISIBLE) {
            llayout_custom.setBackgroundResource(R.drawable.shape_bg_white_gray_border);
            tv_custom_num.setTextColor(0xffaaaaaa);
            tv_custom_total.setTextColor(0xffaaaaaa);
        }
        switch (num) {
            case 1:
                llayout_min.setBackgroundResource(R.drawable.shape_bg_white_blue_border);
                tv_min_num.setTextColor(0xfff2b107);
                tv_min_total.setTextColor(0xfff2b107);
                stockTotal = min;
                break;
            case 2:
                llayout_max.setBackgroundResource(R.drawable.shape_bg_white_blue_border);
                tv_max_num.setTextColor(0xfff2b107);
                tv_max_total.setTextColor(0xfff2b107);
                stockTotal = max;
                break;
            case 3:
                llayout_custom.setBackgroundResource(R.drawable.shape_bg_white_blue_border);
                tv_custom_num.setTextColor(0xfff2b107);
                tv_custom_total.setTextColor(0xfff2b107);
                stockTotal = custom;
                break;
        }
        setPerfectRedPage(redPaperList);
        setRedPaperCount();
    }

    /**
     * Stores the list for later re-picks when the deposit or quantity changes.
     */
    public void bonusGet(){
        LogUtils.e("");
        ClientUtlis.get(getActivity(), UrlsConfig.bonus_get + "?resetViewFlag=true", this, new DialogCallback<List<RedPaperEntity>>(getActivity()) {
            @Override
            public void onSuccess(List<RedPaperEntity> redPaperEntityList, String msg) {
                redPaperList = redPaperEntityList;
                setPerfectRedPage(redPaperEntityList);
                setRedPaperCount();
            }
        });
    }

    /**
     * Picks the largest available packet whose margin limit the deposit meets, only when
     * stockTotal equals max; equal amounts go to the earlier end date. With packets of 50, 80 and
     * 80, the 80 ending first wins. A null list throws inside the loop and is caught, leaving the
     * previous selection as it was.
     */
    public void setPerfectRedPage(List<RedPaperEntity> redPaperEntityList){
        RedPaperEntity curentRedPaperEntity = null;
        try {
            for (RedPaperEntity redPaperEntity : redPaperEntityList){
                if (redPaperEntity.getStatus().equals("available") && needDeposit >= redPaperEntity.getMarginLimit() && stockTotal == max) {
                    if(curentRedPaperEntity == null){
                        curentRedPaperEntity = redPaperEntity;
                    }else {
                        if (redPaperEntity.getBonusAmount() > curentRedPaperEntity.getBonusAmount()){
                            curentRedPaperEntity = redPaperEntity;
                        }else if(redPaperEntity.getBonusAmount() == curentRedPaperEntity.getBonusAmount()){
                            if(redPaperEntity.getEndDate() < curentRedPaperEntity.getEndDate()){
                                curentRedPaperEntity = redPaperEntity;
                            }
                        }
                    }
                }
            }

            if(curentRedPaperEntity != null){
                userBonusId = curentRedPaperEntity.getUserBonusId();
                bonusAmount = curentRedPaperEntity.getBonusAmount();
            }else {
                userBonusId = "";
                bonusAmount = 0;
            }

        }catch (Exception e){
            LogUtils.e("ddj",e.toString());
        }
    }

    /**
     * Redraws the red packet label. A packet counts as usable when it is available and the deposit
     * meets its margin limit, whatever the quantity. The total is rewritten as deposit minus
     * packet here, but not when the list is empty.
     */
    private void setRedPaperCount(){
        if(redPaperList == null || redPaperList.size()==0){
            tv_redpaper.setText("无红包");
            tv_redpaper.setTextColor(getResources().getColor(R.color.second_text_color));
        }else {
            count_canuse = 0;
            count_notuse = 0;
            for (RedPaperEntity redPaperEntity : redPaperList){
                if (redPaperEntity.getStatus().equals("available") && needDeposit >= redPaperEntity.getMarginLimit()){
                    count_canuse++;
                }else {
                    count_notuse++;
                }
            }
            if(StringUtils.isEmpty(userBonusId)){
                if(count_canuse == 0){
                    tv_redpaper.setText("共"+count_notuse+"个红包"+"，无可用");
                    tv_redpaper.setTextColor(getResources().getColor(R.color.white));
                    tv_redpaper.setBackgroundResource(R.drawable.bg_btn_c_3_red);
                }else {
                    tv_redpaper.setText("共"+count_canuse+"个红包可用");
                    tv_redpaper.setTextColor(getResources().getColor(R.color.white));
                    tv_redpaper.setBackgroundResource(R.drawable.bg_btn_c_3_red);
                }
            }else {
                tv_redpaper.setText(String.format("-%s元",StringUtils.money(bonusAmount)));
                tv_redpaper.setTextColor(getResources().getColor(R.color.red));
                tv_redpaper.setBackgroundResource(0);
            }

            tv_total.setText(StringUtils.money(needDeposit - bonusAmount)+"元");
        }
    }

}
