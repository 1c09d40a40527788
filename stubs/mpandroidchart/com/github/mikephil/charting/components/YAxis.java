package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves, written
 * from DataHistory, its only caller: the value range LineChart plots, and its labels and grid lines.
 * A range end left unset (NaN) follows the data.
 */
public class YAxis {
    private float axisMin = Float.NaN;
    private float axisMax = Float.NaN;
    private boolean drawGridLines = true;
    private boolean drawLimitLinesBehindData = false;
    private int labelCount = 6;
    private boolean forceLabels = false;
    private boolean enabled = true;

    /** The stand-in draws no limit lines, so there are none to remove. */
    public void removeAllLimitLines() {
    }

    public void setAxisMaxValue(float axisMax) {
        this.axisMax = axisMax;
    }

    public void setAxisMinValue(float axisMin) {
        this.axisMin = axisMin;
    }

    /** Draw a grid line at each label. */
    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setDrawLimitLinesBehindData(boolean drawLimitLinesBehindData) {
        this.drawLimitLinesBehindData = drawLimitLinesBehindData;
    }

    public void setLabelCount(int labelCount, boolean force) {
        this.labelCount = labelCount;
        this.forceLabels = force;
    }

    /** Shows or hides the axis labels. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getAxisMin() {
        return axisMin;
    }

    public float getAxisMax() {
        return axisMax;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
