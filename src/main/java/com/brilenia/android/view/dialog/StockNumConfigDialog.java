/*
 * Lets the user pick a share quantity with an add/subtract stepper, shows the resulting market
 * value, and reports the confirmed quantity to a listener. Callers construct the dialog, then call
 * setData with price, default and maximum, and setListener with a fragment that implements
 * StockNumConfigListener. Each stepper change updates def and the value label. The right button
 * checks def against the 100 minimum, the maximum and 100-share lots before dismissing and
 * notifying.
 */
package com.brilenia.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.utils.ArithUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.AddAndSubView;

public class StockNumConfigDialog extends Dialog implements View.OnClickListener,AddAndSubView.AddAndSubViewListener{

    /**
     * Receives the confirmed quantity and price × quantity, rounded by ArithUtils.scale.
     */
    public interface StockNumConfigListener {
        void stockChanged(int stockNum, double marketValue);
    }

    private StockNumConfigListener listener;
    private View view;

    private AddAndSubView aasv_stock_num;
    private TextView tv_market,tv_d_l,tv_d_r;

    /**
     * Floor passed to the stepper as its minimum, and also checked again on confirm.
     */
    private int min = 100;
    /**
     * def starts as the given default, is overwritten by each stepper change, and is what confirm
     * validates.
     */
    private int def, max;
    private double nowPrice;

    public StockNumConfigDialog(@NonNull Context context) {
        super(context, R.style.RemindDialogStyle);
        initView();
    }

    /**
     * Views already exist because initView runs in the constructor. Until this is called, nowPrice
     * stays 0, so every market value shown is 0.
     */
    public void setData(double nowPrice, int def, int max){
        this.nowPrice = nowPrice;
        this.def = def;
        this.max = max;
        aasv_stock_num.setMaxMin(max,min);
        aasv_stock_num.setNowNum(def);
    }

    /**
     * The cast throws ClassCastException if the fragment does not implement
     * StockNumConfigListener.
     */
    public void setListener(Fragment fragment){
        this.listener = (StockNumConfigListener) fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    private void initView(){

        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_stock_num, null, false);

        aasv_stock_num = (AddAndSubView) view.findViewById(R.id.aasv_stock_num);
        aasv_stock_num.setViewType(AddAndSubView.STOCK);
        aasv_stock_num.setEditTextColor(getContext().getResources().getColor(R.color.color_99));//设置字体颜色
        tv_market = (TextView) view.findViewById(R.id.tv_market);
        tv_d_l = (TextView) view.findViewById(R.id.tv_d_l);
        tv_d_r = (TextView) view.findViewById(R.id.tv_d_r);

        tv_d_l.setOnClickListener(this);
        tv_d_r.setOnClickListener(this);

        aasv_stock_num.setAddAndSubViewListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_d_l){
            dismiss();
        }
        if (view.getId() == R.id.tv_d_r){

            // Checks run in order, and the first failure shows a toast and keeps the dialog open.
            // For example, def 250 with max 1000 passes the first two checks and fails the lot
            // check.
            if (def < 100){
                ToastUtils.showShort("股数必须大于100");
            }else if (def > max){
                ToastUtils.showShort("超过最大可买股数");
            }else if (def % 100 != 0){
                ToastUtils.showShort("每次增减股数必须是100的整数倍");
            }else {
                dismiss();
                if (listener != null){
                    // Example: price 12.5 and def 300 give 3750.0 before scaling. With no
                    // listener, the dialog still dismisses but nothing is reported.
                    double market = nowPrice * def;
                    market = ArithUtils.scale(market);
                    listener.stockChanged(def, market);
                }
            }
        }
    }

    @Override
    public void addAndSubChanged(int id, double num) {
        // The cast truncates any fraction, and the stored value is what the right button later
        // validates.
        def = (int) num;
        double market = num * nowPrice;
        market = ArithUtils.scale(market);
        tv_market.setText(StringUtils.money(market));
    }
}
