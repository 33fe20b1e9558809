/*
 * Dialog for typing a number: showing it raises the soft keyboard after a short delay, and either
 * button hides the keyboard and dismisses it. The confirm button passes the trimmed text to the
 * registered OnEditorCallBack first, so the host receives the value before the dialog closes.
 */
package com.brilenia.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brilenia.android.R;

public class CreditEditorDialog extends Dialog implements View.OnClickListener {

    private View view;
    private ImageView iv_dismiss;
    private Button bt_risk_ok;
    private EditText ed_num;
    /**
     * Kept for the input-method service lookups made in hintKeyboard and showKeyboard.
     */
    private Context context;

    public CreditEditorDialog(@NonNull Context context) {
        super(context, R.style.RemindDialogStyle);
        this.context = context;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_credit, null, false);
        iv_dismiss = (ImageView) view.findViewById(R.id.iv_dismiss);
        bt_risk_ok = (Button) view.findViewById(R.id.bt_risk_ok);
        ed_num = (EditText) view.findViewById(R.id.ed_num);
        /**给取消设置监听**/
        iv_dismiss.setOnClickListener(this);
        bt_risk_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dismiss:
                hintKeyboard();
                dismiss();
                break;
            case R.id.bt_risk_ok:
                if (callBack != null) {
                    // The text is passed trimmed but otherwise as typed; it may be empty and is
                    // not checked as a number.
                    String num = ed_num.getText().toString().trim();
                    callBack.num(num);
                }
                // The keyboard is hidden before dismiss, using the window token of whichever view
                // currently holds focus in this dialog.
                hintKeyboard();
                dismiss();
                break;
        }
    }

    private OnEditorCallBack callBack;

    public interface OnEditorCallBack {
        void num(String num);
    }

    public void setOnEditorCallBack(OnEditorCallBack onEditorCallBack) {
        this.callBack = onEditorCallBack;
    }

    /**
     * 隐藏键盘
     */
    private void hintKeyboard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // Without a focused view there is no window token, and the keyboard is left as it is.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        showKeyboard();
    }

    /**
     * 键盘显示
     */
    private void showKeyboard() {
        // The toggle runs 300 ms after super.show() returns, posted on the looper of the thread
        // that called show.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 300);
    }
}
