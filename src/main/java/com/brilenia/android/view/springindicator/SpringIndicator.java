/*
 * Draws one grey dot per adapter page and a coloured pill that stretches between dots while the
 * attached ViewPager scrolls. setViewPager stores the pager and registers a listener that copies
 * the scroll position and fraction into fields and redraws. onMeasure sizes the row from the page
 * count, and onDraw reads the same fields.
 */
package com.brilenia.android.view.springindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 引导页圆点指示器：每页一个圆点，选中的圆点翻页时像弹簧一样先伸长到下一个点，再收拢过去
 */
public class SpringIndicator extends View {

    private final float radius;
    /**
     * Distance between the centres of neighbouring dots.
     */
    private final float spacing;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ViewPager viewPager;
    private int position;
    private float positionOffset;

    public SpringIndicator(Context context) {
        this(context, null);
    }

    public SpringIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 16 * density;
        normalPaint.setColor(0xffcccccc);
        selectPaint.setColor(0xfff2b107);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        position = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Qualified because the listener's parameters share the field names.
                SpringIndicator.this.position = position;
                SpringIndicator.this.positionOffset = positionOffset;
                invalidate();
            }
        });
        requestLayout();
    }

    private int count() {
        // With no pager or no adapter the count is 0, so nothing is drawn and only the padding is
        // measured.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count() * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        // Centres the row: a width of 300 px, spacing 48 and 3 dots give startX 102 and dot
        // centres at 102, 150 and 198.
        float startX = (getWidth() - (count - 1) * spacing) / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, cy, radius, normalPaint);
        }
        // 前半程头部先到下一个点，后半程尾部跟上
        float x = startX + position * spacing;
        // At offset 0.25 the head is half a spacing ahead and the tail has not moved; at 0.75 the
        // head has reached the next dot and the tail is halfway there; at 0 both meet and a plain
        // circle is drawn.
        float head = x + spacing * Math.min(1f, positionOffset * 2);
        float tail = x + spacing * Math.max(0f, positionOffset * 2 - 1);
        rect.set(tail - radius, cy - radius, head + radius, cy + radius);
        // A corner radius equal to the dot radius makes both ends round.
        canvas.drawRoundRect(rect, radius, radius, selectPaint);
    }
}
