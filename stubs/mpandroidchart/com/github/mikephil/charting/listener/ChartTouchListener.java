package com.github.mikephil.charting.listener;

/**
 * Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves, written
 * from DataHistory, its only caller: the gesture type OnChartGestureListener's signatures name.
 */
public class ChartTouchListener {

    public enum ChartGesture {
    }
}
