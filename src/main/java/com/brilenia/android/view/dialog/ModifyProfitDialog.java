/*
 * Shows a take-profit editor: setData fixes the current price and the allowed range, setStockData
 * gives the holding size and cost, and each change in the AddAndSubView flows through
 * addAndSubChanged into def, the estimated proceeds and the percent hint. Views are inflated in
 * the constructor, so the setters may run before show(), and onCreate only installs that tree. The
 * right button checks def against min and max. In range, it closes the dialog and passes def to
 * the host activity; otherwise it resets the editor to the nearer bound and stays open.
 */
package com.brilenia.android.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.utils.ArithUtils;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.AddAndSubView;

/**
 * 描述	      止盈弹框
 */
public class ModifyProfitDialog extends Dialog implements View.OnClickListener,AddAndSubView.AddAndSubViewListener{

    /**
     * Filled once in initView; after that only tv_now_price, tv_sell_price, tv_msg and the editor
     * change.
     */
    private TextView tv_title;
    private TextView tv_now_price;
    private LinearLayout llayout_needdeposit;
    private TextView tv_modify_price;
    private AddAndSubView aasv_modify_price;
    private TextView tv_modify_type;
    private TextView tv_sell_price;
    private TextView tv_deposit;
    private TextView tv_msg;
    private TextView tv_d_l;
    private TextView tv_d_r;

    /**
     * Prices from setData; def is the value to be confirmed, and addAndSubChanged overwrites it on
     * each editor change.
     */
    private double now;
    private double min;
    private double max;
    private double def;

    private View view;
    private ModifyProfitListener listener;

    //设置数据
    public void setData(double now,double min,double max,double def) {
        this.now = now;
        this.min = min;
        this.def = def;
        this.max = max;

        // The editor starts at max, while def keeps the passed value until the editor reports a
        // change.
        aasv_modify_price.setMaxMin(max, min);
        aasv_modify_price.setNowNum(max);
        tv_now_price.setText(StringUtils.money(now));
    }
    private int stockTotal;
    private double costPrice;
    //设置存货
    public void setStockData(int stockTotal, double costPrice) {
        this.stockTotal = stockTotal;
        this.costPrice = costPrice;
    }
    /**
     * The activity must implement ModifyProfitListener, or the cast throws ClassCastException.
     */
    public void setListener(Activity activity) {
        listener = (ModifyProfitListener) activity;
    }

    /**
     * 修改止盈回调
     */
    public interface ModifyProfitListener {
        void profitChanged(double profit);
    }

    public ModifyProfitDialog(@NonNull Context context) {
        super(context, R.style.RemindDialogStyle);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    //初始化布局
    private void initView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_modify_pl, null, false);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_now_price = (TextView) view.findViewById(R.id.tv_now_price);
        llayout_needdeposit = (LinearLayout) view.findViewById(R.id.llayout_needdeposit);
        tv_modify_price = (TextView) view.findViewById(R.id.tv_modify_price);
        aasv_modify_price = (AddAndSubView) view.findViewById(R.id.aasv_modify_price);
        tv_modify_type = (TextView) view.findViewById(R.id.tv_modify_type);
        tv_sell_price = (TextView) view.findViewById(R.id.tv_sell_price);
        tv_deposit = (TextView) view.findViewById(R.id.tv_deposit);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_d_l = (TextView) view.findViewById(R.id.tv_d_l);
        tv_d_r = (TextView) view.findViewById(R.id.tv_d_r);

        aasv_modify_price.setEditTextColor(0xfffa3e3e);

        tv_d_l.setOnClickListener(this);
        tv_d_r.setOnClickListener(this);
        aasv_modify_price.setAddAndSubViewListener(this);
        llayout_needdeposit.setVisibility(View.GONE);
    }

    //当确定修改止盈时回调方法
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_d_l) {
            dismiss();
        }
        if(v.getId() == R.id.tv_d_r) {
            // Example: with min 5 and max 20, a def of 25 puts 20.0 in the editor, shows a toast
            // and leaves the dialog open, while a def of 12 dismisses it and reports 12.
            if(def < min) {
                aasv_modify_price.et_num.setText(String.valueOf(min));
                ToastUtils.showDisplay("不在止盈范围内");
            } else if(def > max){
                aasv_modify_price.et_num.setText(String.valueOf(max));
                ToastUtils.showDisplay("不在止盈范围内");
            } else {
                dismiss();

                if(listener != null) {
                    listener.profitChanged(def);
                }
            }
        }
    }

    @Override
    public void addAndSubChanged(int id, double num) {
        def = num;
        //估算售出价格
        double pl = (def - costPrice) * stockTotal;
        pl = ArithUtils.scale(pl);
        if(pl < 0) {
            pl = 0.0;
        }
        tv_sell_price.setText(StringUtils.money(pl));
        LogUtils.e(def + "  " + costPrice+"");
        // Gain over cost as a percent, also floored at 0: def 12 and cost 10 give 20, which goes
        // into the auto-sell hint.
        double pro = ((def - costPrice) / costPrice) * 100;
        pro = ArithUtils.scale(pro);
        if(pro < 0) {
            pro = 0;
        }
        tv_msg.setText("提示：当盈利超过" + pro + "%将自动发起卖出");
    }
}
