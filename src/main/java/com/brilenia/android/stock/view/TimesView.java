/*
 * Draws one trading day's minute chart: a price panel above a volume panel, with a fixed grid and
 * time labels that are drawn even when there is no data. setTimesList and clear swap the list and
 * request a redraw. onDraw then builds a price range symmetric about the previous close, gives
 * each minute an x slot, and draws volume bars, the price line, the average line and the scale
 * labels in that order. The Path and Paints are reused on every draw, so colour and alignment set
 * in one step carry over to the next.
 */
package com.brilenia.android.stock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.brilenia.android.stock.entity.TimesEntity;

import java.util.List;
import java.util.Locale;

/**
 * 分时图：上面是价格线和均价线（以昨收为中轴上下对称），下面是成交量柱
 */
public class TimesView extends View {

    /**
     * The slot count fixes the x spacing: the width is split into POINTS - 1 gaps, so minute 0
     * sits on the left edge and minute 241 on the right edge, and entries past 242 are not drawn.
     */
    private static final int POINTS = 242;//09:30-11:30、13:00-15:00 每分钟一个点
    private static final int RED = 0xfffa3e3e;
    private static final int GREEN = 0xff4ca92a;

    private List<TimesEntity> timesList;
    private final Paint gridPaint = new Paint();
    private final Paint dashPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint();
    private final Path path = new Path();
    private final float density;

    public TimesView(Context context) {
        this(context, null);
    }

    public TimesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        gridPaint.setColor(0xffe0e0e0);
        gridPaint.setStyle(Paint.Style.STROKE);
        dashPaint.set(gridPaint);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
    }

    public void setTimesList(List<TimesEntity> timesList) {
        this.timesList = timesList;
        // postInvalidate rather than invalidate, so the setter can be called off the UI thread.
        postInvalidate();
    }

    public void clear() {
        timesList = null;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textHeight = textPaint.getTextSize();
        float left = getPaddingLeft() + 1;
        float right = getWidth() - getPaddingRight() - 1;
        float top = getPaddingTop() + 1;
        float bottom = getHeight() - getPaddingBottom() - 1;
        // The price panel gets 70% of the height that is left after two text lines are reserved;
        // that reserved band holds the time labels and separates the two panels.
        float upperBottom = top + (bottom - top - textHeight * 2) * 0.7f;
        float volTop = upperBottom + textHeight * 2;
        float width = right - left;
        float upperHeight = upperBottom - top;

        // 网格：上图四等分，昨收线虚线；竖线为 10:30、11:30/13:00、14:00
        canvas.drawRect(left, top, right, upperBottom, gridPaint);
        canvas.drawRect(left, volTop, right, bottom, gridPaint);
        // i runs 1 to 3, giving the quarter lines; the horizontal line at i == 2 is the midline
        // where the previous close lands, hence the dashed paint.
        for (int i = 1; i < 4; i++) {
            float y = top + upperHeight * i / 4;
            canvas.drawLine(left, y, right, y, i == 2 ? dashPaint : gridPaint);
            float x = left + width * i / 4;
            canvas.drawLine(x, top, x, upperBottom, gridPaint);
            canvas.drawLine(x, volTop, x, bottom, gridPaint);
        }
        // Reset on each draw because drawScale leaves the last scale colour and right alignment on
        // textPaint.
        textPaint.setColor(0xff999999);
        float timeY = upperBottom + textHeight * 1.3f;
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("09:30", left, timeY, textPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("11:30/13:00", left + width / 2, timeY, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("15:00", right, timeY, textPaint);

        // Read once into a local so the null check and all the drawing below use the same list
        // even if the field is replaced meanwhile.
        List<TimesEntity> list = timesList;
        if (list == null || list.isEmpty()) {
            return;
        }
        // The previous close is the axis; when it is missing or not positive, the first minute's
        // price is used instead.
        double yes = list.get(0).getYesPrice() > 0 ? list.get(0).getYesPrice() : list.get(0).getNowPrice();
        double maxDiff = 0;
        int maxVol = 0;
        for (TimesEntity entity : list) {
            // maxDiff becomes the largest distance of any price, or of any positive average, from
            // the axis, so both lines fit; an axis of 10.00 with prices from 9.80 to 10.30 gives
            // maxDiff 0.30 and a range of 9.70 to 10.30.
            maxDiff = Math.max(maxDiff, Math.abs(entity.getNowPrice() - yes));
            if (entity.getAvePrice() > 0) {
                maxDiff = Math.max(maxDiff, Math.abs(entity.getAvePrice() - yes));
            }
            maxVol = Math.max(maxVol, entity.getVolume());
        }
        // A flat day would make 2 * maxDiff zero in the y mapping, so 1% of the axis is used
        // instead, at least 0.01; an axis of 10.00 gives 0.10.
        if (maxDiff == 0) {
            maxDiff = Math.max(yes * 0.01, 0.01);
        }
        double high = yes + maxDiff;
        float step = width / (POINTS - 1);
        int count = Math.min(list.size(), POINTS);

        // 成交量柱：比上一分钟涨为红，跌为绿
        barPaint.setStrokeWidth(Math.max(1, step * 0.6f));
        double last = yes;
        // The maxVol > 0 test skips every bar when all volumes are zero, which keeps the height
        // division away from zero.
        for (int i = 0; i < count && maxVol > 0; i++) {
            TimesEntity entity = list.get(i);
            // The first bar compares with the axis price and each later bar with the previous
            // minute; an unchanged price counts as up.
            barPaint.setColor(entity.getNowPrice() >= last ? RED : GREEN);
            last = entity.getNowPrice();
            float x = left + i * step;
            canvas.drawLine(x, bottom, x, bottom - (bottom - volTop) * entity.getVolume() / maxVol, barPaint);
        }

        // 价格线、均价线
        path.reset();
        for (int i = 0; i < count; i++) {
            // Maps high to top, the axis to the middle and yes - maxDiff to upperBottom; with the
            // numbers above, 10.15 lands a quarter of the panel height below top.
            float y = (float) (top + (high - list.get(i).getNowPrice()) / (2 * maxDiff) * upperHeight);
            if (i == 0) {
                path.moveTo(left, y);
            } else {
                path.lineTo(left + i * step, y);
            }
        }
        linePaint.setColor(0xff3a8ee6);
        canvas.drawPath(path, linePaint);
        path.reset();
        boolean started = false;
        for (int i = 0; i < count; i++) {
            double ave = list.get(i).getAvePrice();
            // Minutes without a positive average are skipped, so the line starts at the first
            // valid minute and joins straight across any gap.
            if (ave <= 0) {
                continue;
            }
            float y = (float) (top + (high - ave) / (2 * maxDiff) * upperHeight);
            if (started) {
                path.lineTo(left + i * step, y);
            } else {
                path.moveTo(left + i * step, y);
                started = true;
            }
        }
        linePaint.setColor(0xfff2b107);
        canvas.drawPath(path, linePaint);

        // 左边价格，右边涨跌幅
        double percent = yes > 0 ? maxDiff / yes * 100 : 0;
        drawScale(canvas, left, right, top + textHeight, String.format(Locale.US, "%.2f", high),
                String.format(Locale.US, "+%.2f%%", percent), RED);
        // The baseline sits half a text height below the midline so the label is roughly centred
        // on the dashed line.
        drawScale(canvas, left, right, top + upperHeight / 2 + textHeight / 2, String.format(Locale.US, "%.2f", yes),
                "0.00%", 0xff999999);
        drawScale(canvas, left, right, upperBottom - textHeight * 0.3f, String.format(Locale.US, "%.2f", yes - maxDiff),
                String.format(Locale.US, "-%.2f%%", percent), GREEN);
    }

    /**
     * Prints the price left-aligned and the percentage right-aligned on one baseline, both 2 px
     * inside the panel, and leaves textPaint in the given colour with right alignment.
     */
    private void drawScale(Canvas canvas, float left, float right, float y, String price, String percent, int color) {
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(price, left + 2, y, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(percent, right - 2, y, textPaint);
    }
}
