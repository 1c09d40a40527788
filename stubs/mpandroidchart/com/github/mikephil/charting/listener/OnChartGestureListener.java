package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

/**
 * Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves, written
 * from DataHistory, its only caller: the gesture callbacks, under the names DataHistory implements.
 */
public interface OnChartGestureListener {

    void a(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void b(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void a(MotionEvent me);

    void b(MotionEvent me);

    void c(MotionEvent me);

    void a(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    void a(MotionEvent me, float scaleX, float scaleY);

    void b(MotionEvent me, float dX, float dY);
}
