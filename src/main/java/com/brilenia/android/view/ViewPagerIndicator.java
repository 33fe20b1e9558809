/*
 * Lays out one equal-width TextView per title and draws an underline beneath them.
 * setTabItemTitles rebuilds the tabs, onMeasure gives each one the parent width divided by
 * tabCount, and dispatchDraw places the underline from offset. setViewPager hooks a page listener:
 * scrolling moves offset continuously, selecting a page updates current, and highLight recolours
 * every tab. Clicking a tab asks the pager for that page.
 */
package com.brilenia.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 标题栏：一行标题，选中的标题变色，下划线跟随翻页滑动；点击标题切换页面
 */
public class ViewPagerIndicator extends LinearLayout {

    /**
     * Number of tabs that share the width; 0 or less means every tab is shown.
     */
    private int visibleTabCount;
    private int textNormalColor = 0xff999999;
    private int textPitchOnColor = 0xfff2b107;
    private int lineWidth;//下划线宽度（px），0 为整个标题宽
    private final int lineHeight;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * Index of the tab that highLight draws in the selected colour.
     */
    private int current;
    private float offset;//翻页时下划线的位置（以标题为单位）

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Two dp in pixels; at density 3 the underline is 6 px tall.
        lineHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void setTabItemTitles(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setText(titles[i]);
            textView.setTextSize(15);
            textView.setGravity(Gravity.CENTER);
            // Copied to a final local so each click listener keeps its own index.
            final int index = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            // The width of 0 is a placeholder that onMeasure replaces with the computed tab width.
            addView(textView, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        }
        // Recolours the new tabs, since current may already point at one of them.
        highLight();
        requestLayout();
    }

    public void setTextNormalColor(int color) {
        textNormalColor = color;
        highLight();
    }

    public void setTextPitchOnColor(int color) {
        textPitchOnColor = color;
        highLight();
    }

    public void setVisibleTabCount(int count) {
        visibleTabCount = count;
        requestLayout();
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager, int position) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                offset = position + positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                current = position;
                highLight();
            }
        });
        // current and offset are also set directly below, so the highlight and underline start at
        // position without waiting for a pager callback.
        viewPager.setCurrentItem(position);
        current = position;
        offset = position;
        highLight();
        invalidate();
    }

    private int tabCount() {
        // At least 1, so the divisions in onMeasure and dispatchDraw never divide by zero when
        // there are no tabs.
        return visibleTabCount > 0 ? visibleTabCount : Math.max(getChildCount(), 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 1080 px and 4 tabs each gets 270 px; with visibleTabCount 3 and 5 titles each gets
        // 360 px, and the last two lie past the right edge.
        int tabWidth = MeasureSpec.getSize(widthMeasureSpec) / tabCount();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getLayoutParams().width = tabWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void highLight() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == current ? textPitchOnColor : textNormalColor);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the underline sits on top of the titles.
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) tabCount();
        float width = lineWidth > 0 ? Math.min(lineWidth, tabWidth) : tabWidth;
        // With tabs 270 px wide, a 90 px line and offset 1.5 halfway through a swipe, left is 405
        // + 90 = 495, which centres the line between tabs 1 and 2.
        float left = tabWidth * offset + (tabWidth - width) / 2;
        linePaint.setColor(textPitchOnColor);
        canvas.drawRect(left, getHeight() - lineHeight, left + width, getHeight(), linePaint);
    }
}
