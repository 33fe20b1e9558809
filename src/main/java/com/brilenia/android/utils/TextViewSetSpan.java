/*
 * Colours ranges of a fixed string and then puts the styled text into one TextView. Spans collect
 * on one SpannableString until show pushes it to the view.
 */
package com.brilenia.android.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 给 TextView 的一段文字上色: new TextViewSetSpan(tv, text).setForegroundColorSpan(0, 3, color).show()
 */
public class TextViewSetSpan {

    private final TextView textView;
    private final SpannableString text;

    public TextViewSetSpan(TextView textView, String text) {
        this.textView = textView;
        // The string is wrapped once, so every colour call adds to the same spannable.
        this.text = new SpannableString(text);
    }

    /** [start, end) 的文字用 color; 越界部分截到文字长度 */
    public TextViewSetSpan setForegroundColorSpan(int start, int end, int color) {
        // Only end is clipped: for "abc", (1, 10) colours 1..3, and a start at or past the clipped
        // end adds nothing.
        int e = Math.min(end, text.length());
        if (start < e) {
            text.setSpan(new ForegroundColorSpan(color), start, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public void show() {
        textView.setText(text);
    }
}
