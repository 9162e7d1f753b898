// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's calls: a selected point.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
