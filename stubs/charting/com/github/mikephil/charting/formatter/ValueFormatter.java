// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's calls: turns an axis value into its label.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    /**
     * Abstract here; MPAndroidChart gives it a default body.
     */
    public abstract String getFormattedValue(float value);
}
