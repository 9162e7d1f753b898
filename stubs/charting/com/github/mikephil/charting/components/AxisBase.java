// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's calls: what the x and y axes share.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * The setters only store values. getValueFormatter gives null until a formatter is set, unlike
 * MPAndroidChart, which supplies a default formatter.
 */
public abstract class AxisBase extends ComponentBase {

    public float mAxisMaximum;
    public float mAxisMinimum;
    private ValueFormatter valueFormatter;
    private float granularity = 1f;
    private boolean drawGridLines = true, drawAxisLine = true, drawLabels = true, drawLimitLinesBehindData;
    private float[] gridDash;

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        drawLimitLinesBehindData = enabled;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }
}
