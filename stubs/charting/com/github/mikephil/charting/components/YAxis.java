// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's calls: a y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private int labelCount = 6;
    private boolean forceLabels;

    /** @param force exactly this many labels */
    public void setLabelCount(int count, boolean force) {
        // No bounds here; MPAndroidChart holds the count to 2-25.
        labelCount = count;
        forceLabels = force;
    }
}
