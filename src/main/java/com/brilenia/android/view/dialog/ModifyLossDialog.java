/*
 * Dialog for editing a position's stop-loss price with a plus/minus stepper. The host calls
 * setData for the current price, upper bound and starting value, and setStockData for the position
 * figures. Every stepper change then recomputes the loss amount, the extra deposit needed and the
 * loss percentage shown. Confirming checks the chosen price against the bounds and, if it is
 * inside them, dismisses and hands the needed deposit and the price to the ModifyLossListener.
 */
package com.brilenia.android.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.utils.ArithUtils;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.AddAndSubView;

public class ModifyLossDialog extends Dialog implements View.OnClickListener, AddAndSubView.AddAndSubViewListener {
    private View view;
    private TextView tv_title;
    private TextView tv_now_price;
    private TextView tv_modify_price;
    private AddAndSubView aasv_modify_price;
    private TextView tv_modify_type;
    private TextView tv_sell_price;
    private TextView tv_deposit;
    private TextView tv_msg;
    private TextView tv_d_l;
    private TextView tv_d_r;
    private double max;
    /**
     * Lower bound of the stop-loss price; the upper bound comes from setData.
     */
    private double min = 0.01;
    /**
     * Currently chosen stop-loss price, updated by each stepper change.
     */
    private double def;
    private int stockTotal;
    private double now;
    /**
     * Extra deposit for the chosen price, as last computed in addAndSubChanged; it stays 0 until
     * that method has run.
     */
    private double needDeposit;
    /*
    * 策略基本参数
     */
    private double deposit, appendDeposit, costPrice, buyPrice, adviserFee;
    private int riskRatio,bonusAmount;
    private double balance;
    private ModifyLossListener listener;


    public ModifyLossDialog(@NonNull Context context) {
        super(context, R.style.RemindDialogStyle);
        initView();
    }

    /**
     * Sets the stepper's range and starting value, so it belongs after construction (the stepper
     * exists from initView onward) and before the user interacts.
     */
    public void setData(double now, double max, double def) {
        this.now = now;
        this.def = def;
        this.max = max;
        aasv_modify_price.setMaxMin(max, min);
        aasv_modify_price.setNowNum(def);

        tv_now_price.setText(StringUtils.money(now));
    }


    public void setStockData(double deposit, double appendDeposit, double costPrice, double buyPrice,
                             int stockTotal, int riskRatio, double adviserFee,
                             double balance, int bonusAmount) {
        this.deposit = deposit;
        this.appendDeposit = appendDeposit;
        this.costPrice = costPrice;
        this.buyPrice = buyPrice;
        this.stockTotal = stockTotal;
        this.riskRatio = riskRatio;
        this.adviserFee = adviserFee;
        this.balance = balance;
        this.bonusAmount=bonusAmount;
    }

    /**
     * Overrides the count given to setStockData.
     */
    public void setStockTotal(int stockTotal) {
        this.stockTotal = stockTotal;
    }

    public void setListener(Activity activity) {
        // The activity must implement ModifyLossListener, or the cast throws ClassCastException.
        listener = (ModifyLossListener) activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_modify_pl, null, false);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_now_price = (TextView) view.findViewById(R.id.tv_now_price);
        tv_modify_price = (TextView) view.findViewById(R.id.tv_modify_price);
        aasv_modify_price = (AddAndSubView) view.findViewById(R.id.aasv_modify_price);
        tv_modify_type = (TextView) view.findViewById(R.id.tv_modify_type);
        tv_sell_price = (TextView) view.findViewById(R.id.tv_sell_price);
        tv_deposit = (TextView) view.findViewById(R.id.tv_deposit);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_d_l = (TextView) view.findViewById(R.id.tv_d_l);
        tv_d_r = (TextView) view.findViewById(R.id.tv_d_r);

        aasv_modify_price.setEditTextColor(0xff4ca92a);

        /**给取消设置监听**/
        tv_d_l.setOnClickListener(this);
        tv_d_r.setOnClickListener(this);
        aasv_modify_price.setAddAndSubViewListener(this);

        tv_title.setText("修改止损");
        tv_modify_price.setText("止损价");
        tv_modify_type.setText("止损金额");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_d_l) dismiss();

        if (v.getId() == R.id.tv_d_r) {

            // An out-of-range price is written back as the nearer bound into the stepper's edit
            // field, and the dialog stays open.
            if (def < min) {
                aasv_modify_price.et_num.setText(String.valueOf(min));
                ToastUtils.showDisplay("不在止损范围内");
            } else if (def > max) {
                aasv_modify_price.et_num.setText(String.valueOf(max));
                ToastUtils.showDisplay("不在止损范围内");
            } else {
                dismiss();

                if (listener != null) {
                    // The price goes through ArithUtils.scale on this path just before the
                    // listener receives it.
                    def = ArithUtils.scale(def);
                    listener.lossChanged(needDeposit, def);
                }
            }

        }
    }

    @Override
    public void addAndSubChanged(int id, double num) {
        def = num;

        // Loss if the price falls to the chosen value: (costPrice - num) * stockTotal, floored at
        // 0 for prices above cost.
        double loss = (costPrice - num) * stockTotal;
        loss = ArithUtils.scale(loss);
        if (loss < 0) {
            loss = 0;
        }
        tv_sell_price.setText(StringUtils.money(loss));

        // needDeposit = loss - (bonusAmount + deposit - fee) * riskRatio% - appendDeposit, with
        // fee = buyPrice*stockTotal*adviserFee/10000. Example: costPrice 10, price 8, stockTotal
        // 100, bonus 0, deposit 300, buyPrice 10, adviserFee 10, riskRatio 50, appended 0: 200 -
        // (300 - 1)*0.5 - 0 = 50.5.
        needDeposit = (costPrice - def) * stockTotal
                - (bonusAmount + deposit - buyPrice * stockTotal * adviserFee / 10000d)
                * riskRatio / 100d - appendDeposit;

        LogUtils.e(costPrice + " " + def + " " + stockTotal + " " + deposit + " "
                + buyPrice + " " + adviserFee + " " + riskRatio + " " + appendDeposit);
        LogUtils.e(needDeposit + "");

        // A negative need means the current figures already cover the chosen price, so 0 is shown.
        if (needDeposit < 0) {
            needDeposit = 0;
        }
        needDeposit = ArithUtils.scale(needDeposit);
        tv_deposit.setText(StringUtils.money(needDeposit));
        // Loss percentage relative to cost; the example above gives (10-8)/10*100 = 20. costPrice
        // must be non-zero.
        double pro = ((costPrice - def) / costPrice) * 100;
        pro = ArithUtils.scale(pro);
        if (pro < 0) {
            pro = 0;
        }
        tv_msg.setText("提示：当亏损超过" + pro + "%将自动发起卖出");

        // The balance comparison only changes the button label; onClick checks the price range,
        // not the balance.
        if (balance < needDeposit) {
            tv_d_r.setText("余额不足");
        } else {
            tv_d_r.setText("确定");
        }
    }

    public interface ModifyLossListener {
        /**
         * Receives the needed deposit first, then the chosen price.
         */
        void lossChanged(double deposit, double price);
    }
}
