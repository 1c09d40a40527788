package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves, written
 * from DataHistory, its only caller: the type OnChartValueSelectedListener's signature names.
 */
public class Highlight {
}
