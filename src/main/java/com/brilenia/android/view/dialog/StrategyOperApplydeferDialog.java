/*
 * Confirmation dialog for a deferral request, showing the deferral fee, any deposit still needed
 * and the available balance. The constructor inflates and wires the views. The left button and the
 * background dismiss, while the right button has no action from this class until
 * setRBtnClickListener supplies the caller's. setData fills the three amounts and adjusts the
 * layout to them.
 */
package com.brilenia.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.utils.StringUtils;

public class StrategyOperApplydeferDialog extends Dialog implements View.OnClickListener{

    private View view;
    private TextView tv_title, tv_name1, tv_name2, tv_name3, tv_text1, tv_text2, tv_text3;
    private TextView tv_prompt, tv_d_l, tv_d_r;
    private LinearLayout llayout_bg;

    public StrategyOperApplydeferDialog(@NonNull Context context) {
        super(context, R.style.RemindDialogStyle);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_strategy_oper_applydefer, null, false);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
        tv_name2 = (TextView) view.findViewById(R.id.tv_name2);
        tv_name3 = (TextView) view.findViewById(R.id.tv_name3);
        tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
        tv_text2 = (TextView) view.findViewById(R.id.tv_text2);
        tv_text3 = (TextView) view.findViewById(R.id.tv_text3);
        tv_prompt = (TextView) view.findViewById(R.id.tv_prompt);
        tv_d_l = (TextView) view.findViewById(R.id.tv_d_l);
        tv_d_r = (TextView) view.findViewById(R.id.tv_d_r);
        llayout_bg = (LinearLayout) view.findViewById(R.id.llayout_bg);

        tv_d_l.setOnClickListener(this);
        // setCanceledOnTouchOutside is not overridden here, so llayout_bg stays clickable and
        // background taps dismiss even though onCreate turns off outside-touch cancelling.
        llayout_bg.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    /**
     * Replaces any listener on tv_d_r. onClick is not attached to this button, so the caller's
     * listener must dismiss the dialog itself if needed.
     */
    public StrategyOperApplydeferDialog setRBtnClickListener(View.OnClickListener clickListener){
        tv_d_r.setOnClickListener(clickListener);
        return this;
    }

    public void setData(double available, double needDeposit, double deferFee){

        // An exact comparison with zero hides row 2. The amount is still written below, and a
        // later call does not make the row visible again.
        if (needDeposit == 0){
            tv_name2.setVisibility(View.GONE);
            tv_text2.setVisibility(View.GONE);
        }

        // Relabels the right button when the balance cannot cover both amounts: available 50,
        // deposit 40 and fee 20 give 50 < 60. The caller's listener stays attached, and later
        // calls do not restore the label.
        if (available < needDeposit + deferFee){
            tv_d_r.setText("余额不足");
        }

        tv_text1.setText(StringUtils.money(deferFee));
        tv_text2.setText(StringUtils.money(needDeposit));
        tv_text3.setText(StringUtils.money(available));

    }
}
