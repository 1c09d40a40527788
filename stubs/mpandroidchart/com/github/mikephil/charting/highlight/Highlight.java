package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves, written
 * from DataHistory, its only caller: the entry a tap selected.
 */
public class Highlight {
    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
