/*
 * Shows a registration-success notice that closes when the OK text or the background layout is
 * clicked, unless a caller replaces the OK listener.
 */
package com.brilenia.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenia.android.R;

/**
 * 描述	      注册成功提示
 */

public class RegSuccessDialog extends Dialog implements View.OnClickListener {

    private TextView tv_ok;

    private LinearLayout llayout_bg;

    private View view;

    /**
     * Inflating in the constructor lets setOkClickListener run before show().
     */
    public RegSuccessDialog(@NonNull Context context) {
        super(context, R.style.RemindDialogStyle);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        // This turns off outside-touch cancelling only; the background layout still dismisses
        // through onClick, because this class does not tie its clickability to that flag.
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_reg_success, null, false);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        llayout_bg = (LinearLayout) view.findViewById(R.id.llayout_bg);

        tv_ok.setOnClickListener(this);
        llayout_bg.setOnClickListener(this);
    }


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

    /**
     * The given listener replaces the dismissing one, so closing becomes the caller's job.
     */
    public RegSuccessDialog setOkClickListener(View.OnClickListener l) {
        tv_ok.setOnClickListener(l);
        return this;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
