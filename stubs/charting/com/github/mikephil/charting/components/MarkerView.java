// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's calls: the view shown over a selected point.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * refreshContent does nothing here; MPAndroidChart's measures the marker and lays it out.
 */
public class MarkerView extends RelativeLayout {

    private LineChart chartView;

    /** inflates the layout into this view */
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(LineChart chart) {
        chartView = chart;
    }

    /** called with the point the marker is shown for, before it is shown */
    public void refreshContent(Entry e, Highlight highlight) {
    }
}
