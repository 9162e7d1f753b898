// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's calls: the chart's legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
