package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves, written
 * from DataHistory, its only caller: how LineChart draws the label of each data set below the plot.
 */
public class Legend {

    public enum LegendPosition {
        BELOW_CHART_CENTER
    }

    public enum LegendForm {
        SQUARE, CIRCLE
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_CENTER;
    private LegendForm form = LegendForm.SQUARE;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }
}
