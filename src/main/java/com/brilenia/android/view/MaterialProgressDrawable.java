/*
 * An animated loading ring that is Drawable and Animatable. A repeating linear ValueAnimator
 * supplies progress from 0 to 1 every 1332 ms, and each update redraws both this drawable and the
 * parent view. On every repeat the colour index moves on and the base rotation advances 260
 * degrees, which joins the end of one cycle to the start of the next. draw computes the arc's
 * start and sweep from progress and rotation over a filled background circle.
 */
package com.brilenia.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 转圈的加载圆环：圆形底色上一段弧线边转边伸缩，每转一轮换一种颜色
 */
public class MaterialProgressDrawable extends Drawable implements Animatable {

    /**
     * The intrinsic size in dp, e.g. 120 px at density 3.
     */
    private static final int SIZE_DP = 40;
    private static final long DURATION = 1332;

    /**
     * The parent view is invalidated too, so the ring keeps redrawing even if its callback is not
     * wired to that view.
     */
    private final View parent;
    private final int size;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final ValueAnimator animator;
    /**
     * Starts with one colour, so the modulo in the repeat listener never divides by zero.
     */
    private int[] colors = {0xff000000};
    private int colorIndex;
    private float progress;//当前一轮的进度 0~1
    private float rotation;
    private int bgColor;
    /**
     * The alpha is kept here instead of on the paints, so draw can combine it with the background
     * colour's own alpha.
     */
    private int alpha = 255;

    public MaterialProgressDrawable(Context context, View parent) {
        this.parent = parent;
        float density = context.getResources().getDisplayMetrics().density;
        size = (int) (SIZE_DP * density);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidateSelf();
                MaterialProgressDrawable.this.parent.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                colorIndex = (colorIndex + 1) % colors.length;
                // draw's start angle at progress 1 is rotation + 360 + 260, so adding 260 here
                // makes the next cycle begin exactly where this one ended.
                rotation = (rotation + 260) % 360;
            }
        });
    }

    public void setBackgroundColor(int color) {
        bgColor = color;
        invalidateSelf();
    }

    public void setColorSchemeColors(int... colors) {
        // Empty or null arrays are ignored, so colors always holds at least one entry for the
        // modulo and the lookup in draw.
        if (colors != null && colors.length > 0) {
            this.colors = colors;
            // The index resets so it cannot point past a shorter new array.
            colorIndex = 0;
        }
    }

    @Override
    public void start() {
        // The isStarted check keeps a repeated start from restarting the cycle midway.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        // cancel stops updates and leaves progress where it was, so a later draw shows the last
        // frame.
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        float radius = Math.min(getBounds().width(), getBounds().height()) / 2f;
        bgPaint.setColor(bgColor);
        // setColor has already replaced the alpha, so it is set again as the product: a background
        // alpha of 255 with alpha 128 gives 128.
        bgPaint.setAlpha(Color.alpha(bgColor) * alpha / 255);
        canvas.drawCircle(cx, cy, radius, bgPaint);
        // The arc sits at 60% of the circle's radius, inside the filled disc.
        float r = radius * 0.6f;
        arcRect.set(cx - r, cy - r, cx + r, cy + r);
        // 前半轮弧线伸长，后半轮收短
        float sweep = progress < 0.5f ? 10 + 260 * progress * 2 : 270 - 260 * (progress - 0.5f) * 2;
        // In the first half only the tail moves with the spin while the head adds 520 * progress,
        // growing the sweep from 10 to 270. In the second half the head runs at rotation + 360 *
        // progress + 270 and the tail catches up to within 10 degrees, e.g. start = rotation + 620
        // and sweep = 10 at progress 1.
        float start = rotation + progress * 360 + (progress < 0.5f ? 0 : 520 * (progress - 0.5f));
        arcPaint.setColor(colors[colorIndex]);
        arcPaint.setAlpha(alpha);
        canvas.drawArc(arcRect, start, sweep, false, arcPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter goes on both paints, so the disc and the arc change together.
        bgPaint.setColorFilter(colorFilter);
        arcPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT is reported because the corners outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }
}
