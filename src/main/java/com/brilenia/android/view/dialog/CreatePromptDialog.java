/*
 * Confirmation dialog whose view is inflated in the constructor, so the caller can attach the
 * right-button listener through the chainable setRBtnClickListener before showing it; onCreate
 * then installs that view.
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

public class CreatePromptDialog extends Dialog implements View.OnClickListener {
    private View view;
    private TextView tv_d_l, tv_d_r;
    private LinearLayout llayout_bg;
    public CreatePromptDialog(@NonNull Context context) {
        super(context, R.style.RemindDialogStyle);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_create_prompt, null, false);
        tv_d_l = (TextView) view.findViewById(R.id.tv_d_l);
        tv_d_r = (TextView) view.findViewById(R.id.tv_d_r);
        llayout_bg = (LinearLayout) view.findViewById(R.id.llayout_bg);
        /**给取消设置监听**/
        tv_d_l.setOnClickListener(this);
        // Clicks on the left button and on the background layout both land in onClick, which
        // simply dismisses.
        llayout_bg.setOnClickListener(this);
    }

    /**给确定设置监听**/
    public CreatePromptDialog setRBtnClickListener(View.OnClickListener clickListener){
        // The caller's listener is the only handler on the right button, and it does not dismiss
        // the dialog by itself.
        tv_d_r.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
