package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves, written
 * from DataHistory, its only caller: where LineChart writes the x labels, and whether it draws a grid line at each.
 */
public class XAxis {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean drawGridLines = true;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** Draw a grid line at each label. */
    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }
}
