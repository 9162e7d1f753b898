/*
 * Shows the price of the highlighted chart point: the entry's yuan value is converted to cents and
 * formatted with PiceUtils.
 */
package com.sx.bibo.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.sx.bibo.R;
import com.sx.bibo.ui.util.PiceUtils;

/**
 * 价格走势图选中点上的价格提示，点的 y 值单位为元
 */
public class MyMarkerView extends MarkerView {

    private final TextView tv_content;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tv_content = findViewById(R.id.tv_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Rounding absorbs float error: y 12.3 gives 1230 and "¥12.30". The text is set before the
        // base call so the base class sizes the marker around the new text.
        tv_content.setText(PiceUtils.getPiceStr(Math.round(e.getY() * 100)));
        super.refreshContent(e, highlight);
    }
}
