/*
 * Dialog fragment that lets the user top up the credit deposit of a held position. It reads the
 * holding and config entities from its arguments, derives an allowed range and a suggested amount
 * from them, and previews the stop-loss price that the entered amount would give. formatDeposit
 * holds the arithmetic and reruns on every edit through the text watcher, sharing min, max,
 * defaultDeposit and stopLossPrice through fields. A confirm click snaps an out-of-range amount to
 * the nearer bound, or else posts the amount and dismisses. A successful response reaches the host
 * through ConfirmCallBack.
 */
package com.brilenia.android.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.StrategyConfigEntity;
import com.brilenia.android.entity.StrategyDetailHoldingEntity;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;

import java.math.BigDecimal;

/**
 * 追加保证金窗口
 */
public class AddDepositDialog extends DialogFragment implements View.OnClickListener {
    private TextView tv_deposit_warning_content;
    private EditText et_money;
    private LinearLayout ll_add_content;
    private TextView tv_add_deposit_warning;
    /**
     * Bounds of the accepted amount, rounded to two decimals by formatDeposit; both stay 0 until
     * it first runs.
     */
    private double min;
    private double max;

    private double stopLossPrice = 0;
    private double defaultDeposit;
    /**
     * Amount last parsed from et_money by the watcher or clamped by onClick; this field, not the
     * local of the same name in formatDeposit, is what gets submitted.
     */
    private double inputNum;
    private StrategyDetailHoldingEntity strategyDetail;
    private StrategyConfigEntity strategyConfig;
    private String strategyId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both entities must be in the arguments under these keys, as newInstance puts them;
        // strategyDetail is dereferenced right away.
        strategyDetail = (StrategyDetailHoldingEntity) getArguments().getSerializable("strategyDetail");
        strategyConfig = (StrategyConfigEntity) getArguments().getSerializable("strategyConfig");
        strategyId = strategyDetail.getStrategyId();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.dialog_add_despoint, container);
        TextView tv_d_l = (TextView) view.findViewById(R.id.tv_d_l);
        TextView tv_d_r = (TextView) view.findViewById(R.id.tv_d_r);
        tv_deposit_warning_content = (TextView) view.findViewById(R.id.tv_deposit_warning_content);
        ll_add_content = (LinearLayout) view.findViewById(R.id.ll_add_content);
        tv_add_deposit_warning = (TextView) view.findViewById(R.id.tv_add_deposit_warning);
        et_money = (EditText) view.findViewById(R.id.et_money);
        // First pass runs before the watcher is attached, so any text it writes does not recurse;
        // it computes min, max and defaultDeposit, which the lines below need.
        formatDeposit();

        // With the computed default now in the field and in inputNum, the second pass recomputes
        // the stop-loss preview for that amount, still without firing any watcher.
        et_money.setText(defaultDeposit + "");
        inputNum = defaultDeposit;
        formatDeposit();
        tv_deposit_warning_content.setText("补充信用金范围为" + min + "～" + max + "元");
        tv_d_l.setOnClickListener(this);
        tv_d_r.setOnClickListener(this);
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // An empty field, a lone minus sign or a lone point ("." or "-.") counts as 0, so
                // Double.valueOf is never called on them.
                if (!"".equals(et_money.getText().toString().trim())
                        && !"-".equals(et_money.getText().toString().trim())
                        && !et_money.getText().toString().trim().matches("-?\\.")) {
                    inputNum = Double.valueOf(et_money.getText().toString().trim());
                } else {
                    inputNum = 0;
                }

                // Only the border colour marks an out-of-range value here; the value itself is
                // left alone until the confirm click.
                if (inputNum < min || inputNum > max) {
                    ll_add_content.setBackgroundResource(R.drawable.warning_red_border);
                } else {
                    ll_add_content.setBackgroundResource(R.drawable.default_gray_border);
                }

                // formatDeposit may rewrite et_money (empty, "-" or negative text becomes
                // defaultDeposit), which fires this watcher once more; because defaultDeposit is
                // never negative, that nested pass parses a valid number and does not rewrite
                // again.
                formatDeposit();
            }
        });
        return view;
    }

    private void formatDeposit() {

        if (strategyDetail != null && strategyConfig != null) {
            double costPrice = strategyDetail.getCostPrice();     //持仓成本
            double buyPrice = strategyDetail.getBuyPrice();     //买入均价
            double nowPrice = strategyDetail.getNowPrice();     //当前价格
            int num = strategyDetail.getHoldQuantity();             //持仓数量


            // Local that shadows the field; it only feeds the stop-loss formula below.
            double inputNum;    //追加保证金的钱
            if ("".equals(et_money.getText().toString().trim())
                    || "-".equals(et_money.getText().toString().trim())) {
                inputNum = defaultDeposit;
                et_money.setText(inputNum + "");
            } else if (et_money.getText().toString().trim().matches("-?\\.")) {
                inputNum = 0;   //只输了小数点, 按 0 算, 让用户接着输
            } else {
                inputNum = Double.valueOf(et_money.getText().toString().trim());
            }
            if (inputNum < 0) {
                inputNum = defaultDeposit;
                et_money.setText(inputNum + "");
            }
            double appendDeposit = strategyDetail.getAppendDeposit();   //当前追加保证金

            double bonusAmount = strategyDetail.getBonusAmount();     //红利
            double deposit = strategyDetail.getDeposit();            //保证金
            double riskRatio = strategyConfig.getRiskRatio() / 100D;   //风险率
            double adviserFee = strategyConfig.getAdviserFee() / 10000D;   //佣金费率

            // Stop loss is costPrice minus ((deposit less the fee on num*buyPrice) * riskRatio +
            // amount - appendDeposit) / num. Example: costPrice 10, buyPrice 10, num 100,
            // adviserFee 10 (0.001), riskRatio 50 (0.5), deposit 301, appendDeposit 0, amount 80:
            // fee 1, (300*0.5 + 80)/100 = 2.3, stop about 7.70. num must be non-zero.
            stopLossPrice = costPrice - ((deposit - (num * buyPrice * adviserFee))
                    * riskRatio + inputNum - appendDeposit) / num;


            // Range and default start from the paper loss num*(costPrice-nowPrice) and subtract a
            // share of deposit plus bonus and the amount already appended. Example: num 100,
            // costPrice 10, nowPrice 8, deposit 300, bonus 0, appended 0: min 200-180 = 20, max
            // 1000-300 = 700, default 200-120 = 80.
            min = num * costPrice - num * nowPrice - ((deposit + bonusAmount) * 0.6 + appendDeposit);  //最小值
            max = num * costPrice - (deposit + bonusAmount) - appendDeposit;                         //最大值
            defaultDeposit = num * costPrice - num * nowPrice - ((deposit + bonusAmount) * 0.4 + appendDeposit);//默认追加保证金的钱

            // Half-up rounding to two decimals keeps the range text and the defaults written into
            // et_money at cent precision.
            BigDecimal b = new BigDecimal(max).setScale(2, BigDecimal.ROUND_HALF_UP);
            max = b.doubleValue();                           //最大值

            b = new BigDecimal(min).setScale(2, BigDecimal.ROUND_HALF_UP);
            min = b.doubleValue();                           //最小值

            b = new BigDecimal(defaultDeposit).setScale(2, BigDecimal.ROUND_HALF_UP);
            defaultDeposit = b.doubleValue();            //默认追加保证金的钱
            // 未到亏损线时默认额为负; 回写负数会让上面的 inputNum < 0 分支无限重入, 故取 0
            defaultDeposit = defaultDeposit < 0 ? 0 : defaultDeposit;

        }
        BigDecimal totalMoney = BigDecimal.valueOf(stopLossPrice).setScale(2, BigDecimal.ROUND_HALF_UP);

        // A computed stop loss above the holding's current one is reported as leaving it
        // unchanged; otherwise the new rounded price is shown.
        if (strategyDetail.getStopLossPrice() < stopLossPrice) {
            tv_add_deposit_warning.setText("提示：补充信用金后当前止损价不变");
        } else {
            tv_add_deposit_warning.setText("提示：补充信用金后止损价修改为" + totalMoney + "元");
        }

    }

    /**
     * 获创建fragment加参数的函数
     */
    public static AddDepositDialog newInstance(StrategyDetailHoldingEntity strategyDetail, StrategyConfigEntity strategyConfig) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("strategyDetail", strategyDetail);
        bundle.putSerializable("strategyConfig", strategyConfig);
        AddDepositDialog dialog = new AddDepositDialog();
        // Arguments are attached before the fragment is shown, so onCreate can read them back
        // under the same keys.
        dialog.setArguments(bundle);
        return dialog;
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_d_l:
                dismiss();
                break;
            case R.id.tv_d_r:

                // Out-of-range amounts are snapped to the nearer bound and written back, which
                // reruns the watcher; the user has to click again to submit.
                if (inputNum < min) {
                    inputNum = min;
                    et_money.setText(inputNum + "");
                } else if (inputNum > max) {
                    inputNum = max;
                    et_money.setText(inputNum + "");
                } else {
                    // Only an in-range amount reaches the request, and the dialog is dismissed
                    // straight after the post is issued, without waiting for its result.
                    ToastUtils.showDisplay(inputNum + "");
                    //注：执行保证金的追加
                    strategyDetailHolding();
                    dismiss();
                }
                break;
        }
    }

    //提交补充信用金请求
    public void strategyDetailHolding() {
        // Nothing is sent when strategyId is empty.
        if (!StringUtils.isEmpty(strategyId)) {
            RequestParams requestParams = new RequestParams(1);
            requestParams.put("strategyId", strategyId);
            // Sent as the string form of the double field, for example 80.0.
            requestParams.put("amountAdded", inputNum+"");

            ClientUtlis.post(getActivity(), UrlsConfig.add_deposit, requestParams, this,
                    new DialogCallback<String>(getActivity()) {
                        @Override
                        public void onSuccess(String result, String msg) {
                            ToastUtils.showDisplay("补充信用金成功");
                            // The host is notified only on success, and only if it registered
                            // through setOnConfirmListener.
                            if (callBack != null) {
                                callBack.confirm();
                            }
                        }
                    });
        }
    }

    private ConfirmCallBack callBack;

    public interface ConfirmCallBack {
        void confirm();
    }

    public void setOnConfirmListener(ConfirmCallBack iConfirmCallBack) {
        this.callBack = iConfirmCallBack;
    }

}
