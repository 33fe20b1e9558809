/*
 * Shrinks the text size so the current text fits the view. The size the view has at construction
 * is the upper bound. Each text change or size change reruns adjustTextSize, which takes a cached
 * size for that exact string or finds one by binary search with fitSize and fits, then applies it
 * in pixels. The cache is cleared whenever the width, the minimum or the caching mode changes,
 * since its sizes depend on them. A static helper hides the keyboard and clears the view's focus
 * when the root view is touched.
 */
package com.brilenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 文字自动缩放：字号从布局给的大小往下缩，直到文字放进宽度和最大高度，最小到 minTextSize（px）
 */
public class TextAutoZoom extends TextView {

    /**
     * Upper bound in pixels, read once from the layout's text size; the sizes that adjustTextSize
     * applies later never change it.
     */
    private float maxTextSize;
    private float minTextSize;
    private boolean enableSizeCache = true;
    /**
     * Maps each text string to the size found for it at the current width, so repeated texts reuse
     * the entry.
     */
    private final Map<String, Float> sizeCache = new HashMap<>();

    public TextAutoZoom(Context context) {
        this(context, null);
    }

    public TextAutoZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    public void setEnableSizeCache(boolean enableSizeCache) {
        this.enableSizeCache = enableSizeCache;
        sizeCache.clear();
        adjustTextSize();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        sizeCache.clear();
        adjustTextSize();
    }

    /**
     * 点击标题栏其他地方时收起键盘并让标题失去焦点
     */
    public static void setNormalization(final Activity activity, View rootView, final TextAutoZoom textAutoZoom) {
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(textAutoZoom.getWindowToken(), 0);
                }
                textAutoZoom.clearFocus();
                // Returning false leaves the touch unconsumed, so the root view's normal handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        adjustTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            sizeCache.clear();
            adjustTextSize();
        }
    }

    private void adjustTextSize() {
        // 构造过程中 setText 会先于字段初始化调用
        if (maxTextSize <= 0) {
            return;
        }
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before the first layout the width is 0, so nothing is fitted until onSizeChanged
        // supplies a width.
        if (width <= 0) {
            return;
        }
        String text = getText().toString();
        Float size = enableSizeCache ? sizeCache.get(text) : null;
        if (size == null) {
            size = fitSize(text, width);
            if (enableSizeCache) {
                sizeCache.put(text, size);
            }
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 二分查找能放下文字的最大字号
     */
    private float fitSize(String text, int width) {
        int maxHeight = getMaxHeight();
        // A height of -1 means there is no usable maximum height, and fits then checks a single
        // line against the width only.
        int height = maxHeight > 0 && maxHeight < Integer.MAX_VALUE
                ? maxHeight - getCompoundPaddingTop() - getCompoundPaddingBottom() : -1;
        // A copy, so setting trial sizes never changes the paint the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        if (fits(paint, maxTextSize, text, width, height)) {
            return maxTextSize;
        }
        // Taking the smaller value keeps low at or below high even when the minimum is set above
        // the layout size; low is returned even if it does not fit.
        float low = Math.min(minTextSize, maxTextSize);
        float high = maxTextSize;
        // Keeps high as a size known not to fit and stops at a 0.5 px gap: with max 40, min 20 and
        // sizes up to 33 fitting, mid tries 30, 35, 32.5, 33.75, 33.125 and 32.8125, and 32.8125
        // is returned.
        while (high - low > 0.5f) {
            float mid = (low + high) / 2;
            if (fits(paint, mid, text, width, height)) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return low;
    }

    private boolean fits(TextPaint paint, float size, String text, int width, int height) {
        paint.setTextSize(size);
        if (height > 0) {
            // With a height limit the text wraps at the width, and the laid-out height, using the
            // view's line spacing, must not exceed the limit.
            return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), true).getHeight() <= height;
        }
        return paint.measureText(text) <= width;
    }
}
