/*
 * Shows a fixed not-enough-deposit notice as a DialogFragment whose only action, the OK text,
 * closes it.
 */
package com.brilenia.android.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.brilenia.android.R;

/**
 * 描述	      保证金不足提示框，这里使用DialogFragment实现
 */

public class NotEnoughDialog extends DialogFragment implements View.OnClickListener {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be dropped before the content view is attached, so this comes
        // first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题，使用布局中的标题
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View layout = inflater.inflate(R.layout.dialog_not_enough, container);
        TextView tv_ok = (TextView) layout.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                dismiss();
                break;
        }
    }

    /**
     * Takes no arguments, so every instance shows the same layout.
     */
    public static NotEnoughDialog newInstance() {
        return new NotEnoughDialog();
    }
}
