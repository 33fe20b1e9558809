/*
 * Confirmation dialog for strategy operations. A type code fixed in the constructor sets the
 * title, row labels, visible rows and prompt: 1 is a sell confirmation, 2 to 4 are deferral
 * variants, and 5 is a buy-out. setData then fills the value column, and how many strings it reads
 * depends on that same type. The left button and the background dismiss, and the right button's
 * action comes from setRBtnClickListener.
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

public class StrategySellDialog extends Dialog implements View.OnClickListener{

    private View view;
    private TextView tv_title, tv_name1, tv_name2, tv_name3, tv_name4, tv_text1, tv_text2, tv_text3, tv_text4;
    private TextView tv_prompt, tv_d_l, tv_d_r;
    private LinearLayout llayout_bg;

    /**
     * setData also reads this, so it must match the layout chosen in the constructor. Codes
     * outside 1–5 keep the layout's defaults and make setData do nothing.
     */
    private int type = 1;//类型
    /**
     * Each label set puts the title at index 0, then row labels in order, then a prompt where one
     * exists.
     */
    private String[] type1 = {"策略卖出确认", "股票名称", "卖出数量(股)", "最新价格(元)"};
    private String[] type2 = {"递延确认", "缴纳当日递延费", "需补信用金", "当前余额", "提示：当前亏损大于40%需补足信用金"};
    private String[] type3 = {"递延确认", "缴纳当日递延费", "当前余额",  "提示：当前亏损大于40%需补足信用金"};
    /**
     * Label set used by type 5, not type 4.
     */
    private String[] type4 = {"买断确认", "股票名称", "买入市值", "已冻结信用金", "需补交信用金"};

    public StrategySellDialog(@NonNull Context context, int type) {
        super(context, R.style.RemindDialogStyle);
        this.type = type;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_strategy_sell, null, false);


        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
        tv_name2 = (TextView) view.findViewById(R.id.tv_name2);
        tv_name3 = (TextView) view.findViewById(R.id.tv_name3);
        tv_name4 = (TextView) view.findViewById(R.id.tv_name4);
        tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
        tv_text2 = (TextView) view.findViewById(R.id.tv_text2);
        tv_text3 = (TextView) view.findViewById(R.id.tv_text3);
        tv_text4 = (TextView) view.findViewById(R.id.tv_text4);
        tv_prompt = (TextView) view.findViewById(R.id.tv_prompt);
        tv_d_l = (TextView) view.findViewById(R.id.tv_d_l);
        tv_d_r = (TextView) view.findViewById(R.id.tv_d_r);
        llayout_bg = (LinearLayout) view.findViewById(R.id.llayout_bg);

        tv_d_l.setOnClickListener(this);
        llayout_bg.setOnClickListener(this);


        // Three-row sell confirmation with row 4 and the prompt hidden.
        if (type == 1){
            tv_name4.setVisibility(View.GONE);
            tv_text4.setVisibility(View.GONE);
            tv_prompt.setVisibility(View.GONE);
            tv_title.setText(type1[0]);
            tv_name1.setText(type1[1]);
            tv_name2.setText(type1[2]);
            tv_name3.setText(type1[3]);
        }
        // Three rows under the deferral labels, with the prompt left visible.
        if (type == 2){
            tv_name4.setVisibility(View.GONE);
            tv_text4.setVisibility(View.GONE);
            tv_title.setText(type2[0]);
            tv_name1.setText(type2[1]);
            tv_name2.setText(type2[2]);
            tv_name3.setText(type2[3]);
            tv_prompt.setText(type2[4]);
        }
        // Rows 3 and 4 hidden, leaving the fee and credit-needed rows under the type-2 labels and
        // prompt.
        if (type == 3){
            tv_name3.setVisibility(View.GONE);
            tv_text3.setVisibility(View.GONE);

            tv_name4.setVisibility(View.GONE);
            tv_text4.setVisibility(View.GONE);
            tv_title.setText(type2[0]);
            tv_name1.setText(type2[1]);
            tv_name2.setText(type2[2]);
            tv_prompt.setText(type2[4]);
        }
        if (type == 4){
            tv_name3.setVisibility(View.GONE);
            tv_text3.setVisibility(View.GONE);

            tv_name4.setVisibility(View.GONE);
            tv_text4.setVisibility(View.GONE);
            tv_title.setText(type2[0]);
            tv_name1.setText(type2[1]);
            tv_name2.setText(type2[2]);
            tv_prompt.setText(type2[4]);

            // Otherwise the same as type 3. Only type 4 relabels the right button up front, to the
            // insufficient-balance text.
            tv_d_r.setText("余额不足");
        }
        // Type 5 shows all four rows with the buy-out labels and no prompt.
        if (type == 5){
            tv_prompt.setVisibility(View.GONE);
            tv_title.setText(type4[0]);
            tv_name1.setText(type4[1]);
            tv_name2.setText(type4[2]);
            tv_name3.setText(type4[3]);
            tv_name4.setText(type4[4]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        // setCanceledOnTouchOutside is not overridden here, so llayout_bg stays clickable and
        // background taps still dismiss through onClick.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    /**
     * The caller's listener replaces any on tv_d_r and must dismiss the dialog itself if needed.
     */
    public StrategySellDialog setRBtnClickListener(View.OnClickListener clickListener){
        tv_d_r.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Reads msg in row order: types 1 and 2 need three strings, 3 and 4 need two, and 5 needs
     * four. Fewer throws ArrayIndexOutOfBoundsException, and extras are ignored.
     */
    public void setData(String...msg ){//卖出的信息，必须按照设计的顺序传入，否则展示会错乱

        // For type 1 the order is stock name, sell quantity, then latest price.
        if (type == 1 || type == 2){
            tv_text1.setText(msg[0]);
            tv_text2.setText(msg[1]);
            tv_text3.setText(msg[2]);
        }
        if (type == 3 || type == 4){
            tv_text1.setText(msg[0]);
            tv_text2.setText(msg[1]);
        }
        // For type 5 the order is stock name, buy market value, frozen credit, then credit still
        // to pay.
        if (type == 5){
            tv_text1.setText(msg[0]);
            tv_text2.setText(msg[1]);
            tv_text3.setText(msg[2]);
            tv_text4.setText(msg[3]);
        }
    }
}
