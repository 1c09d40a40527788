package com.github.mikephil.charting.listener;

/**
 * Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves, written
 * from DataHistory, its only caller: the kind of gesture the chart reports to its OnChartGestureListener.
 */
public class ChartTouchListener {

    public enum ChartGesture {
        NONE, SINGLE_TAP
    }
}
