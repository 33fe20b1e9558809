/*
 * A six-cell entry strip for a short secret code. Each cell is a bordered TextView, and the cells
 * share equal width in a horizontal row fixed at 44 dp high. setPassword appends characters to a
 * buffer and marks the matching cell with an asterisk. removeOne and removeAll take characters
 * away, so the buffer length and the marked cells stay in step. When the buffer holds six
 * characters, the registered OnCompleteListener gets the trimmed text.
 */
package com.brilenia.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.utils.DisplayUtil;
import com.brilenia.android.utils.LogUtils;

public class PasswordView extends LinearLayout {

    /**
     * Six cells; index i shows whether the buffer holds a character at position i.
     */
    private TextView[] textViews;
    /**
     * Its length decides which cell is marked or cleared next.
     */
    private StringBuffer password = new StringBuffer();
    private OnCompleteListener onCompleteListener;

    public PasswordView(Context context) {
        super(context);
        textViews = new TextView[6];
        initTextView();
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textViews = new TextView[6];
        initTextView();
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textViews = new TextView[6];
        initTextView();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params != null) {
            params.height = DisplayUtil.dip2px(getContext(), 44 * 1);
        }
        super.setLayoutParams(params);
    }

    private void initTextView() {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), 44)));
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.RECTANGLE);
        // One drawable and one params object are shared by all six cells, so each cell gets the
        // same half-dp border and the same margins.
        shapeDrawable.setStroke(DisplayUtil.dip2px(getContext(), 0.5f), 0xffe0e0e0);

        this.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        lparams.setMargins(DisplayUtil.dip2px(getContext(), 5f), 0, DisplayUtil.dip2px(getContext(), 5f), 0);
        // Zero width with weight 1 splits the row equally among the six cells, less 5 dp margins
        // on each side.
        lparams.weight = 1;

        for (int i = 0; i < textViews.length; i++) {
            textViews[i] = new TextView(getContext());
            textViews[i].setBackgroundColor(Color.TRANSPARENT);
            textViews[i].setLayoutParams(lparams);
            textViews[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            textViews[i].setMaxEms(1);
            textViews[i].setTextColor(getResources().getColor(R.color.gold));
            textViews[i].setTextSize(24);
            textViews[i].setPadding(0, 0, 0, 0);
            textViews[i].setGravity(Gravity.CENTER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                textViews[i].setBackground(shapeDrawable);
            } else {
                textViews[i].setBackgroundDrawable(shapeDrawable);
            }
            addView(textViews[i]);
        }
    }

    public interface OnCompleteListener {
        void onComplete(String password);
    }

    public void setPassword(String newpassword) {
        // When the buffer is already full, the append is skipped but the listener below still
        // fires. Every call after six characters reports the same text again.
        if (password.length() < 6) {
            password.append(newpassword);
            // The cell index is the new length minus one. For example, at length 5, appending one
            // character gives length 6 and marks cell 5.
            textViews[password.length() - 1].setText("*");
        }
        if (password.length() >= 6 && onCompleteListener != null) {
            onCompleteListener.onComplete(getPassword());
        }
        LogUtils.v("setPassword", "length:" + password.length());
    }

    public void removeOne() {
        // The cell for the last character is cleared before that character is deleted, because the
        // index comes from the current length. An empty buffer makes this a no-op.
        if (password.length() > 0) {
            textViews[password.length() - 1].setText("");
            password.deleteCharAt(password.length() - 1);
            LogUtils.v("removeOne", "length:" + password.length());
        }
    }

    public void removeAll() {
        password.delete(0, password.length());
        textViews[0].setText("");
        textViews[1].setText("");
        textViews[2].setText("");
        textViews[3].setText("");
        textViews[4].setText("");
        textViews[5].setText("");
        LogUtils.v("removeAll", "length:" + password.length());
    }

    public String getPassword() {
        LogUtils.v("getPassword", "length:" + password.length());
        // Whitespace at either end of the entered characters is dropped from the reported value.
        return password.toString().trim();
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }
}
