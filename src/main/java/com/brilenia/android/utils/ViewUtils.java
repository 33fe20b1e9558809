/*
 * Adds a pressed-state fade to any view, and restricts an EditText to money amounts with at most
 * two decimals.
 */
package com.brilenia.android.utils;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 控件效果与输入限制
 */
public class ViewUtils {

    /** 按下时半透明, 抬起或取消时恢复; 不拦截点击 */
    public static void giveClickEffect(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // The alpha fades on press; the MOVE events in between leave it alone.
                        v.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                // Returning false leaves the event unconsumed, so clicks and the view's own touch
                // handling still run.
                return false;
            }
        });
    }

    /** 金额输入: 只收数字和一个小数点, 小数最多两位 */
    public static void editMoneyInputLimit(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The filter rebuilds the text as it would be after the edit: the part before the
                // change, the new piece, then the part after.
                String result = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                // null accepts the edit and "" drops it. "12.3" plus "4" gives "12.34" and is
                // kept; a further "5" would make "12.345" and is refused. A lone "." is allowed.
                return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
            }
        }});
    }
}
