package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves, written
 * from DataHistory, its only caller: one labelled line and its look.
 * LineChart draws the line, its circles and its label; the other settings are kept.
 */
public class LineDataSet implements ILineDataSet {

    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    private final List<Entry> entries;
    private final String label;
    private boolean drawValues = true;
    private int color = Color.BLUE;
    private int circleColor = Color.BLUE;
    private int circleHoleColor = Color.WHITE;
    private float lineWidth = 1f;
    private float valueTextSize = 9f;
    private boolean drawFilled = false;
    private Mode mode = Mode.LINEAR;
    private boolean drawCircleHole = true;
    private float circleRadius = 4f;
    private Drawable fillDrawable;
    private int fillColor = Color.BLUE;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Draw the values above the points. */
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    /** Line colour. */
    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleColorHole(int circleHoleColor) {
        this.circleHoleColor = circleHoleColor;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setDrawCircleHole(boolean drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setFillDrawable(Drawable fillDrawable) {
        this.fillDrawable = fillDrawable;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    @Override
    public List<Entry> getEntries() {
        return entries;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }
}
