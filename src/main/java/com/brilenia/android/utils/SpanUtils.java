/*
 * Builds styled text step by step. Each append records where its piece starts, so a later
 * setForegroundColor colours only that last piece.
 */
package com.brilenia.android.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 分段拼接文字; 样式作用于最近一次 append 的那一段
 */
public class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int lastStart;

    public SpanUtils append(CharSequence text) {
        // The start is taken before appending, so the span runs from here to the end of the new
        // text.
        lastStart = builder.length();
        // A null piece is appended as empty text, which leaves a zero-length last segment.
        builder.append(text == null ? "" : text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        // Called before any append, the range is 0..0 and colours nothing.
        builder.setSpan(new ForegroundColorSpan(color), lastStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        // The same builder is returned each time, so later appends also change text already handed
        // out.
        return builder;
    }
}
