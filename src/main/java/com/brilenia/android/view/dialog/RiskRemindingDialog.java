/*
 * Shows a fixed risk warning that closes on a tap of the OK text, of the background layout or
 * outside the window.
 */
package com.brilenia.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.KeyboardShortcutGroup;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenia.android.R;

import java.util.List;

/**
 * 描述	      风险提醒伪弹框
 */

public class RiskRemindingDialog extends Dialog implements View.OnClickListener {

    private TextView tv_risk_msg;
    private TextView tv_risk_ok;

    private LinearLayout ll_risk_layout_bg;
    /**
     * Passed through Html.fromHtml, so any markup added here is rendered rather than shown
     * literally.
     */
    private String risk_warning="入市有风险,投资需谨慎";

    private View view;

    public RiskRemindingDialog(@NonNull Context context) {
        super(context, R.style.RemindDialogStyle);
        initView();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        // Calls the override below, which also makes the background layout clickable, so a tap on
        // it dismisses.
        setCanceledOnTouchOutside(true);
    }

    /**
     * The message and listeners are set once at inflation; nothing else changes them afterwards.
     */
    private void initView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_risk_remind, null, false);
        tv_risk_msg = (TextView) view.findViewById(R.id.tv_risk_msg);
        tv_risk_ok = (TextView) view.findViewById(R.id.tv_risk_ok);
        ll_risk_layout_bg = (LinearLayout) view.findViewById(R.id.ll_risk_layout_bg);

        tv_risk_ok.setOnClickListener(this);
        ll_risk_layout_bg.setOnClickListener(this);
        tv_risk_msg.setText(Html.fromHtml(risk_warning));

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        ll_risk_layout_bg.setClickable(cancel);
    }

    /**
     * Overridden with an empty body, so no keyboard shortcut groups are added to the list.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {
    }
}
