package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves, written
 * from DataHistory, its only caller: a plain view that keeps the LineData it is given and draws each
 * data set as a line with circles over the x labels, the left axis labels and a legend below; with
 * no data it shows the no-data texts.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * This axis is kept for callers' settings but never drawn, whereas the library draws a right
     * axis when it is enabled.
     */
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private LineData data;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom = false;
    private boolean drawGridBackground = true;
    private String description = "";
    private String noDataText = "";
    private String noDataTextDescription = "";
    private OnChartGestureListener gestureListener;
    private OnChartValueSelectedListener selectedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The touch, drag, scale and pinch-zoom flags and the two listeners below are only stored.
     * Unlike the library's chart, this view handles no touches and calls neither listener.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectedListener = listener;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    /** Drops the data. */
    public void clear() {
        // Unlike the library's clear, which also invalidates the view, this does not redraw. The
        // no-data texts appear only at the next draw.
        data = null;
    }

    /** Redraws after the data changed. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    private float textSize() {
        return 10 * getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float text = textSize();
        paint.setTextSize(text);
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null || data.isEmpty()) {
            paint.setColor(Color.GRAY);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + text * 1.5f, paint);
            return;
        }
        float left = axisLeft.isEnabled() ? text * 3 : text;
        float top = text;
        float right = getWidth() - text;
        float bottom = getHeight() - text * 4;
        if (drawGridBackground) {
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        float min = Float.isNaN(axisLeft.getAxisMin()) ? data.getYMin() : axisLeft.getAxisMin();
        float max = Float.isNaN(axisLeft.getAxisMax()) ? data.getYMax() : axisLeft.getAxisMax();
        float range = max > min ? max - min : 1;
        List<String> labels = data.getXVals();
        float step = (right - left) / Math.max(labels.size() - 1, 1);
        // The y axis labels and grid lines.
        paint.setStrokeWidth(1);
        // Unlike the library, which rounds the axis to even steps, these labels split min to max
        // evenly and are truncated to whole numbers. For example, min 0, max 50 and count 6 give
        // 0, 10, 20, 30, 40 and 50.
        for (int i = 0; i < axisLeft.getLabelCount(); i++) {
            float value = min + range * i / Math.max(axisLeft.getLabelCount() - 1, 1);
            float y = bottom - (value - min) / range * (bottom - top);
            paint.setColor(Color.GRAY);
            if (axisLeft.isEnabled()) {
                canvas.drawText(String.valueOf((int) value), left / 2, y + text / 3, paint);
            }
            if (axisLeft.isDrawGridLines()) {
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        // The x labels, under or over the plot.
        float labelY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + text * 1.5f : top;
        // Every x label is drawn, with none of the library's skipping of crowded labels.
        for (int i = 0; i < labels.size(); i++) {
            paint.setColor(Color.GRAY);
            canvas.drawText(labels.get(i), left + step * i, labelY, paint);
            if (xAxis.isDrawGridLines()) {
                canvas.drawLine(left + step * i, top, left + step * i, bottom, paint);
            }
        }
        // Each data set: a line through its entries, a circle on each, and its legend entry.
        List<ILineDataSet> sets = data.getDataSets();
        float legendX = getWidth() / 2f - sets.size() * text * 2;
        for (ILineDataSet set : sets) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            float lastX = 0, lastY = 0;
            List<Entry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                float x = left + step * entries.get(i).getXIndex();
                float y = bottom - (entries.get(i).getVal() - min) / range * (bottom - top);
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                lastX = x;
                lastY = y;
            }
            paint.setColor(set.getCircleColor());
            for (Entry entry : entries) {
                canvas.drawCircle(left + step * entry.getXIndex(),
                        bottom - (entry.getVal() - min) / range * (bottom - top), set.getCircleRadius(), paint);
            }
            paint.setColor(set.getColor());
            float legendY = getHeight() - text;
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(legendX, legendY - text / 3, text / 3, paint);
            } else {
                canvas.drawRect(legendX - text / 3, legendY - text * 2 / 3, legendX + text / 3, legendY, paint);
            }
            paint.setColor(Color.DKGRAY);
            canvas.drawText(set.getLabel(), legendX + text * 2, legendY, paint);
            legendX += text * 4;
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, right, getHeight() - text * 2.5f, paint);
    }
}
