/*
 * setOHLCData copies the bars into oldest-first order and precomputes the moving averages, MACD
 * and KDJ into arrays indexed like that copy, so onDraw only scales and paints. onDraw keeps the
 * newest bars that fit the width, fits each pane to the visible range, and stores lowerTop, which
 * onTouchEvent then uses to decide whether a tap cycles the lower tab. setOHLCData with non-empty
 * data and setLowerChartTabTitles do not request a redraw; clear does.
 */
package com.brilenia.android.stock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brilenia.android.stock.entity.OHLCEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 日K线图：上面是蜡烛图和 MA5/MA10/MA20，下面是指标图（MACD、KDJ），点击指标图切换指标。
 * 传入的数据按日期从新到旧排列，显示时最新的在最右边。
 */
public class KChartsView extends View {

    private static final int RED = 0xfffa3e3e;
    private static final int GREEN = 0xff4ca92a;
    /**
     * Colours for the three lines of whichever pane is drawn and for their value labels, matched
     * by index, so drawValues can take at most three names.
     */
    private static final int[] LINE_COLORS = {0xfff2b107, 0xff3a8ee6, 0xffb455d6};

    private List<OHLCEntity> data;//从旧到新
    /**
     * Each array has one entry per bar of data in the same oldest-first order, so index i of any
     * array belongs to data.get(i).
     */
    private double[] ma5, ma10, ma20, dif, dea, macd, k, d, j;
    private String[] lowerTitles = new String[0];
    private int lowerIndex;
    /**
     * Stays 0 until the first onDraw, so a touch before that counts anywhere in the view as a
     * lower-pane tap.
     */
    private float lowerTop;//指标区顶部，用于点击切换
    private final Paint gridPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint();
    private final Path path = new Path();
    private final float density;

    public KChartsView(Context context) {
        this(context, null);
    }

    public KChartsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        gridPaint.setColor(0xffe0e0e0);
        gridPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
    }

    public void setOHLCData(List<OHLCEntity> list) {
        if (list == null || list.isEmpty()) {
            clear();
            return;
        }
        List<OHLCEntity> temp = new ArrayList<>(list);
        // Reversing a copy gives the oldest-first order the running averages need and leaves the
        // caller's list untouched.
        Collections.reverse(temp);
        int n = temp.size();
        ma5 = ma(temp, 5);
        ma10 = ma(temp, 10);
        ma20 = ma(temp, 20);
        dif = new double[n];
        dea = new double[n];
        macd = new double[n];
        k = new double[n];
        d = new double[n];
        j = new double[n];
        // Both EMAs start at the first close, so bar 0 gets dif 0; DEA starts at 0 and K and D at
        // 50.
        double ema12 = temp.get(0).getClose();
        double ema26 = ema12;
        double lastDea = 0, lastK = 50, lastD = 50;
        for (int i = 0; i < n; i++) {
            double close = temp.get(i).getClose();
            // MACD(12,26,9)
            ema12 = ema12 * 11 / 13 + close * 2 / 13;
            ema26 = ema26 * 25 / 27 + close * 2 / 27;
            dif[i] = ema12 - ema26;
            dea[i] = lastDea = lastDea * 8 / 10 + dif[i] * 2 / 10;
            macd[i] = (dif[i] - dea[i]) * 2;
            // KDJ(9,3,3)
            double high = -Double.MAX_VALUE, low = Double.MAX_VALUE;
            // high starts at -Double.MAX_VALUE, not Double.MIN_VALUE, which is positive, so any
            // price replaces it. The window covers up to nine bars ending at i and shrinks near
            // the start; bar 3 uses bars 0 to 3.
            for (int m = Math.max(0, i - 8); m <= i; m++) {
                high = Math.max(high, temp.get(m).getHigh());
                low = Math.min(low, temp.get(m).getLow());
            }
            // A flat window would divide by zero, so it counts as the midpoint 50. Example: high
            // 12, low 8 and close 11 give rsv 75, and from K = D = 50 the bar gets K 58.33, D
            // 52.78 and J 69.44.
            double rsv = high == low ? 50 : (close - low) / (high - low) * 100;
            k[i] = lastK = lastK * 2 / 3 + rsv / 3;
            d[i] = lastD = lastD * 2 / 3 + lastK / 3;
            j[i] = 3 * k[i] - 2 * d[i];
        }
        // No redraw is requested here, so the new bars appear on the view's next draw.
        data = temp;
    }

    public void setLowerChartTabTitles(String[] titles) {
        // The array is kept by reference, not copied; null becomes empty, which hides the titles
        // and turns off tap switching.
        lowerTitles = titles == null ? new String[0] : titles;
        if (lowerIndex >= lowerTitles.length) {
            lowerIndex = 0;
        }
    }

    public void clear() {
        data = null;
        postInvalidate();
    }

    /**
     * Running sum over the last period closes: each step adds the new close and drops the one
     * period bars back. The first period-1 entries are NaN; for period 5, indices 0 to 3 are NaN
     * and index 4 is the mean of closes 0 to 4.
     */
    private static double[] ma(List<OHLCEntity> list, int period) {
        double[] result = new double[list.size()];
        double sum = 0;
        for (int i = 0; i < list.size(); i++) {
            sum += list.get(i).getClose();
            if (i >= period) {
                sum -= list.get(i - period).getClose();
            }
            result[i] = i >= period - 1 ? sum / period : Double.NaN;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With fewer than two titles there is nothing to switch, and touches above the lower pane
        // get default handling.
        if (lowerTitles.length < 2 || event.getY() < lowerTop) {
            return super.onTouchEvent(event);
        }
        // Only ACTION_UP switches the tab, cycling, for example, index 1 of two titles to (1+1)%2
        // = 0. Returning true for every event in this pane, ACTION_DOWN included, is what keeps
        // the later ACTION_UP coming to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            lowerIndex = (lowerIndex + 1) % lowerTitles.length;
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textHeight = textPaint.getTextSize();
        float row = textHeight * 1.5f;
        float left = getPaddingLeft() + 1;
        float right = getWidth() - getPaddingRight() - 1;
        float top = getPaddingTop() + row;
        float bottom = getHeight() - getPaddingBottom() - 1;
        // The upper pane gets 65% of the height left after reserving two text rows, one for dates
        // and one for tab titles. Example: top 15, bottom 415 and row 15 give upperBottom 15 + 370
        // * 0.65 = 255.5, lowerTop 270.5 and chartTop 285.5.
        float upperBottom = top + (bottom - top - row * 2) * 0.65f;
        lowerTop = upperBottom + row;
        float chartTop = lowerTop + row;
        canvas.drawRect(left, top, right, upperBottom, gridPaint);
        canvas.drawRect(left, chartTop, right, bottom, gridPaint);
        for (int i = 1; i < 4; i++) {
            float y = top + (upperBottom - top) * i / 4;
            canvas.drawLine(left, y, right, y, gridPaint);
        }
        canvas.drawLine(left, (chartTop + bottom) / 2, right, (chartTop + bottom) / 2, gridPaint);

        List<OHLCEntity> list = data;
        if (list == null) {
            drawTitles(canvas, left, lowerTop + textHeight * 1.1f, null);
            return;
        }
        float slot = 6 * density;
        // Fits as many 6 dp slots as the width allows, at least one and no more than there are
        // bars, then widens slot to fill the width exactly. Example: a width of 300 px at density
        // 2 fits 25 slots of 12 px, so 100 bars show bars 75 to 99, while 10 bars get slots of 30
        // px.
        int count = Math.max(1, Math.min(list.size(), (int) ((right - left) / slot)));
        slot = (right - left) / count;
        int start = list.size() - count;
        int last = list.size() - 1;

        // 蜡烛图
        double max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
        for (int i = start; i <= last; i++) {
            max = Math.max(max, list.get(i).getHigh());
            min = Math.min(min, list.get(i).getLow());
            // Moving averages join the range so their lines stay inside the pane; NaN entries are
            // skipped.
            for (double[] ma : new double[][]{ma5, ma10, ma20}) {
                if (!Double.isNaN(ma[i])) {
                    max = Math.max(max, ma[i]);
                    min = Math.min(min, ma[i]);
                }
            }
        }
        // A flat range would make y() divide by zero, so it is widened by 0.01 each way.
        if (max == min) {
            max += 0.01;
            min -= 0.01;
        }
        float upperTop = top + textHeight / 2;
        float upperHeight = upperBottom - textHeight / 2 - upperTop;
        for (int i = start; i <= last; i++) {
            OHLCEntity entity = list.get(i);
            float x = left + (i - start + 0.5f) * slot;
            float open = y(entity.getOpen(), max, min, upperTop, upperHeight);
            float close = y(entity.getClose(), max, min, upperTop, upperHeight);
            fillPaint.setColor(entity.getClose() >= entity.getOpen() ? RED : GREEN);
            canvas.drawLine(x, y(entity.getHigh(), max, min, upperTop, upperHeight), x,
                    y(entity.getLow(), max, min, upperTop, upperHeight), fillPaint);
            // The body spans 70% of the slot and is at least 1 px tall, so a bar whose open equals
            // its close still shows as a line.
            canvas.drawRect(x - slot * 0.35f, Math.min(open, close), x + slot * 0.35f,
                    Math.max(Math.max(open, close), Math.min(open, close) + 1), fillPaint);
        }
        drawLine(canvas, ma5, start, last, left, slot, max, min, upperTop, upperHeight, LINE_COLORS[0]);
        drawLine(canvas, ma10, start, last, left, slot, max, min, upperTop, upperHeight, LINE_COLORS[1]);
        drawLine(canvas, ma20, start, last, left, slot, max, min, upperTop, upperHeight, LINE_COLORS[2]);
        // The labels show the newest bar's averages, or "--" where there are too few bars, such as
        // MA20 with fewer than 20 bars.
        drawValues(canvas, left, top - textHeight * 0.4f, new String[]{"MA5", "MA10", "MA20"},
                new double[]{ma5[last], ma10[last], ma20[last]});
        // drawValues left the colour of its last label, so it is reset to grey here.
        textPaint.setColor(0xff999999);
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(format(max), left + 2, top + textHeight, textPaint);
        canvas.drawText(format(min), left + 2, upperBottom - 2, textPaint);
        canvas.drawText(list.get(start).getDate(), left, upperBottom + textHeight * 1.2f, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(list.get(last).getDate(), right, upperBottom + textHeight * 1.2f, textPaint);

        // 指标图
        float lowerHeight = bottom - chartTop;
        String title = lowerTitles.length > 0 ? lowerTitles[lowerIndex] : "MACD";
        float valuesX = drawTitles(canvas, left, lowerTop + textHeight * 1.1f, title);
        // Only the exact title "KDJ" selects KDJ; every other title draws MACD.
        if ("KDJ".equals(title)) {
            max = -Double.MAX_VALUE;
            min = Double.MAX_VALUE;
            for (int i = start; i <= last; i++) {
                max = Math.max(max, Math.max(k[i], Math.max(d[i], j[i])));
                min = Math.min(min, Math.min(k[i], Math.min(d[i], j[i])));
            }
            if (max == min) {
                max += 1;
                min -= 1;
            }
            drawLine(canvas, k, start, last, left, slot, max, min, chartTop, lowerHeight, LINE_COLORS[0]);
            drawLine(canvas, d, start, last, left, slot, max, min, chartTop, lowerHeight, LINE_COLORS[1]);
            drawLine(canvas, j, start, last, left, slot, max, min, chartTop, lowerHeight, LINE_COLORS[2]);
            drawValues(canvas, valuesX, lowerTop + textHeight * 1.1f, new String[]{"K", "D", "J"},
                    new double[]{k[last], d[last], j[last]});
        } else {
            // MACD 以 0 为中轴上下对称
            max = 0;
            // Starting from 0, max becomes the largest absolute value among macd, dif and dea, so
            // the scale runs from -max to max.
            for (int i = start; i <= last; i++) {
                max = Math.max(max, Math.max(Math.abs(macd[i]), Math.max(Math.abs(dif[i]), Math.abs(dea[i]))));
            }
            if (max == 0) {
                max = 0.01;
            }
            // With min equal to -max, y(0) is top + height/2, so the zero axis sits mid-pane and
            // bars grow up or down from it.
            float zero = y(0, max, -max, chartTop, lowerHeight);
            for (int i = start; i <= last; i++) {
                float x = left + (i - start + 0.5f) * slot;
                fillPaint.setColor(macd[i] >= 0 ? RED : GREEN);
                canvas.drawLine(x, zero, x, y(macd[i], max, -max, chartTop, lowerHeight), fillPaint);
            }
            drawLine(canvas, dif, start, last, left, slot, max, -max, chartTop, lowerHeight, LINE_COLORS[0]);
            drawLine(canvas, dea, start, last, left, slot, max, -max, chartTop, lowerHeight, LINE_COLORS[1]);
            drawValues(canvas, valuesX, lowerTop + textHeight * 1.1f, new String[]{"DIF", "DEA", "MACD"},
                    new double[]{dif[last], dea[last], macd[last]});
        }
    }

    private static float y(double value, double max, double min, float top, float height) {
        // Linear map with max at top and min at top + height; for example, max 12, min 8, value
        // 10, top 100 and height 200 give 100 + 2/4 * 200 = 200.
        return (float) (top + (max - value) / (max - min) * height);
    }

    private static String format(double value) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%.2f", value);
    }

    private void drawLine(Canvas canvas, double[] values, int start, int last, float left, float slot,
                          double max, double min, float top, float height, int color) {
        path.reset();
        boolean started = false;
        for (int i = start; i <= last; i++) {
            // NaN points are skipped and the first real point starts the path, so a moving average
            // begins where it first has enough bars.
            if (Double.isNaN(values[i])) {
                continue;
            }
            float x = left + (i - start + 0.5f) * slot;
            float y = y(values[i], max, min, top, height);
            if (started) {
                path.lineTo(x, y);
            } else {
                path.moveTo(x, y);
                started = true;
            }
        }
        linePaint.setColor(color);
        canvas.drawPath(path, linePaint);
    }

    /**
     * 指标标题：选中的高亮，返回标题之后的横坐标
     */
    private float drawTitles(Canvas canvas, float x, float y, String selected) {
        // Alignment is reset because onDraw leaves the paint right-aligned after drawing the last
        // date.
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (String title : lowerTitles) {
            textPaint.setColor(title.equals(selected) ? 0xfff2b107 : 0xff999999);
            canvas.drawText(title, x, y, textPaint);
            x += textPaint.measureText(title) + 8 * density;
        }
        // Returns the x just past the last title plus 4 dp, or x + 4 dp when there are no titles;
        // the value labels start there.
        return x + 4 * density;
    }

    private void drawValues(Canvas canvas, float x, float y, String[] names, double[] values) {
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < names.length; i++) {
            String text = names[i] + ":" + (Double.isNaN(values[i]) ? "--" : format(values[i]));
            textPaint.setColor(LINE_COLORS[i]);
            canvas.drawText(text, x, y, textPaint);
            x += textPaint.measureText(text) + 6 * density;
        }
    }
}
