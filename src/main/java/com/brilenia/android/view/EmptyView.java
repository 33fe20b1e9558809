/*
 * A centred, full-size vertical layout that shows one grey message for empty lists.
 */
package com.brilenia.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表无数据时显示的提示
 */
public class EmptyView extends LinearLayout {

    public EmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void creatView(String msg) {
        // Old children are removed first, so calling again replaces the message instead of
        // stacking another.
        removeAllViews();
        TextView textView = new TextView(getContext());
        textView.setText(msg);
        textView.setTextSize(14);
        textView.setTextColor(0xff999999);
        textView.setGravity(Gravity.CENTER);
        // 40 dp of vertical padding turns into pixels here, e.g. 80 px at density 2.
        int padding = (int) (40 * getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        addView(textView);
    }
}
