/*
 * Builds a reusable prompt with either one OK button or a left/right pair, configured by chained
 * setters that each return the dialog. Views are inflated in the constructor, so the chain can run
 * before show(); onCreate only installs the tree and turns off outside-touch cancelling. By
 * default OK, the left button and the background dismiss through onClick, while the right button
 * does nothing until a listener is supplied.
 */
package com.brilenia.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenia.android.R;

/**
 * 描述	      提示弹框：可设置一个按钮或者两个按钮
 */

public class PromptDialog extends Dialog implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_msg;
    private TextView tv_ok;

    private LinearLayout llayout_dbtn;
    private TextView tv_d_l;
    private TextView tv_d_r;
    private View v_line;

    private LinearLayout llayout_bg;

    private View view;

    public PromptDialog(@NonNull Context context) {
        super(context, R.style.RemindDialogStyle);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_prompt, null, false);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_d_l = (TextView) view.findViewById(R.id.tv_d_l);
        tv_d_r = (TextView) view.findViewById(R.id.tv_d_r);
        v_line = view.findViewById(R.id.v_line);
        llayout_dbtn = (LinearLayout) view.findViewById(R.id.llayout_dbtn);
        llayout_bg = (LinearLayout) view.findViewById(R.id.llayout_bg);

        tv_ok.setOnClickListener(this);
        tv_d_l.setOnClickListener(this);
        // The background dismisses only while it is clickable; setCanceledOnTouchOutside below
        // toggles that, and onCreate turns it off.
        llayout_bg.setOnClickListener(this);
    }

    /**
     * showOk and showDBtn switch between the single OK button and the two-button row.
     */
    public PromptDialog showOk() {
        tv_ok.setVisibility(View.VISIBLE);
        llayout_dbtn.setVisibility(View.GONE);
        return this;
    }

    public PromptDialog showDBtn() {
        tv_ok.setVisibility(View.GONE);
        llayout_dbtn.setVisibility(View.VISIBLE);
        return this;
    }

    public PromptDialog showTitle(boolean showTitle) {
        if(showTitle) {
            tv_title.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the title's space; the larger centered message is not undone by a
            // later showTitle(true).
            tv_title.setVisibility(View.INVISIBLE);
            v_line.setVisibility(View.INVISIBLE);
            tv_msg.setTextSize(18);
            tv_msg.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        return this;
    }

    public PromptDialog setTitle(String title) {
        tv_title.setText(title);
        return this;
    }

    public PromptDialog setMsg(String msg) {
        tv_msg.setText(msg);
        return this;
    }

    public PromptDialog setOkStr(String Ok) {
        tv_ok.setText(Ok);
        return this;
    }

    /**
     * Also switches to the two-button layout, so calling showDBtn first is not needed.
     */
    public PromptDialog setDBtnStr(String ls,String rs) {
        tv_ok.setVisibility(View.GONE);
        llayout_dbtn.setVisibility(View.VISIBLE);
        tv_d_l.setText(ls);
        tv_d_r.setText(rs);
        return this;
    }


    /**
     * Consumes back-key events whose repeat count is 0, so Back does not close the dialog; other
     * keys are passed on.
     */
    private DialogInterface.OnKeyListener banBack = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };
    public PromptDialog setBanBack() {
        this.setOnKeyListener(banBack);
        return this;
    }

    /**
     * Replaces the dismissing listener, so the supplied listener must call dismiss() itself if the
     * dialog should close.
     */
    public PromptDialog setOkClickListener(View.OnClickListener l) {
        tv_ok.setOnClickListener(l);
        return this;
    }

    public PromptDialog setLBtnClickListener(View.OnClickListener l) {
        tv_d_l.setOnClickListener(l);
        return this;
    }
    public PromptDialog setRBtnClickListener(View.OnClickListener l) {
        tv_d_r.setOnClickListener(l);
        return this;
    }

    /**
     * Sets both pair listeners at once; neither dismisses unless the given listener does.
     */
    public PromptDialog setDBtnClickListener(View.OnClickListener l,View.OnClickListener r) {
        tv_d_l.setOnClickListener(l);
        tv_d_r.setOnClickListener(r);
        return this;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        llayout_bg.setClickable(cancel);
    }
}
