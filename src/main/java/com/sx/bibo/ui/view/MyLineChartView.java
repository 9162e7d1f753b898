/*
 * Draws a line chart of ticket price history. setXYAxis sets up the chart's look, axes and marker
 * from a list of price logs, then passes the list to setLineData, which builds the entries that
 * getLineDataSet styles and scales. Prices arrive in fen and are divided by 100 for plotting, and
 * the y-axis labels multiply them back by 100 before formatting. Each point's x value is its list
 * index, and x labels look up that entry's timestamp in seconds.
 */
package com.sx.bibo.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.sx.bibo.R;
import com.sx.bibo.mvp.model.PriceLogsConcertTicketsPriceLogsBean;
import com.sx.bibo.ui.util.PiceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 自定义LineChartView
 */
public class MyLineChartView extends LineChart {

    public MyLineChartView(Context context) {
        super(context);
    }

    public MyLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setXYAxis(final List<PriceLogsConcertTicketsPriceLogsBean> mList) {
        // A single entry is added twice so the chart has two points to join with a line; this
        // changes the caller's list.
        if (mList.size() == 1) {
            mList.add(mList.get(0));
        }
        //获取最大值和最小值
        long miniter = 0, max = 0;
        if (mList.size() > 0) {
            // Min and max are in whole units by integer division; for example, prices of 12345 and
            // 9900 give 123 and 99.
            miniter = max = mList.get(0).getPrice() / 100;
            for (int i = 1; i < mList.size(); i++) {
                if (max < (mList.get(i).getPrice() / 100)) {
                    max = mList.get(i).getPrice() / 100;
                }
                if (miniter > (mList.get(i).getPrice() / 100)) {
                    miniter = mList.get(i).getPrice() / 100;
                }
            }
        }

        long ymin;
        // -1000000 marks "no fixed minimum". When prices differ, the axis minimum is left to the
        // library. When all prices are equal, the minimum is pinned to a fifth of that price, so
        // 500 gives a floor of 100 below the flat line.
        if (max != miniter) {
            ymin = -1000000;
        } else {
            ymin = miniter / 5;
        }

        this.setDrawBorders(false);//外圈border
        this.setNoDataText("暂无数据");
        this.setScaleEnabled(false);
        this.setDragEnabled(true);//拖动
        this.getDescription().setEnabled(false);//右下方图例显示
        this.setTouchEnabled(true); // 设置是否可以触摸
        this.setPinchZoom(true);// 设置x轴和y轴能否同时缩放。默认是否
        this.getAxisRight().setEnabled(false);//右边数据隐藏
        //点击监听事件
        this.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {

            }
        });

        MyMarkerView mv = new MyMarkerView(getContext(), R.layout.view_chart);
        mv.setChartView(this); // For bounds control
        this.setMarker(mv); // Set the marker to the chart

        XAxis xAxis = this.getXAxis();
        //设置x轴在顶部或底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps labels on whole indexes, so each label maps to one list entry.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value;
                // Values past the end of the list fall back to the raw number instead of indexing
                // out of range.
                if (index >= mList.size()) {
                    return value + "";
                }
                return formatDate("MM-dd", mList.get(index).getCreated_at());
            }
        });
        xAxis.setDrawGridLines(false);//中轴网格线
        xAxis.setTextColor(getResources().getColor(R.color.color_666666));
        xAxis.setTextSize(11);
        xAxis.setDrawLabels(true);//设置标签内容
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(false);//中轴线

        //y轴，最大，最小，无网格线
        YAxis yAxis = this.getAxisLeft();
        yAxis.setEnabled(true);
        yAxis.setDrawGridLines(false);
        // Only the equal-price floor is applied here; the top is always max plus 10 whole units,
        // so a max of 123 gives 133.
        if (ymin != -1000000) {
            yAxis.setAxisMinimum(ymin);
        }
        yAxis.setAxisMaximum(max + 10);
        yAxis.setDrawAxisLine(false);
        yAxis.setTextColor(getResources().getColor(R.color.color_666666));
        yAxis.setTextSize(11);

        // Forcing exactly 5 labels spaces them evenly from the axis minimum to its maximum.
        yAxis.setLabelCount(5, true);
        yAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The label is truncated to a whole unit, converted back to fen, raised to at
                // least 100 and formatted by PiceUtils; for example, 123.7 becomes 12300 and 0.4
                // becomes 100.
                long v = (int) value * 100;
                if (v < 100) {
                    v = 100;
                }
                return PiceUtils.getPiceStr(v);
            }
        });
        YAxis rAxis = this.getAxisRight();
        //设置图表右边的y轴禁用
        rAxis.setEnabled(false);

        Legend l = this.getLegend();
        l.setEnabled(false);


        if (this.getData() != null) {
            // Existing values are cleared so a repeated call does not keep the previous series.
            this.clearValues();
        }

        setLineData(mList);
        //设置可显示区域
        if (mList.size() > 4) {
            // With more than four points, only three x units are visible at once and the rest are
            // reached by dragging.
            this.setVisibleXRangeMaximum(3);
        }
        //左右移动
        this.moveViewToX(this.getLineData().getEntryCount());
    }

    private void setLineData(List<PriceLogsConcertTicketsPriceLogsBean> mList) {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            // Entries keep the raw price in fen; the conversion to units happens in
            // getLineDataSet.
            values.add(new Entry(i, mList.get(i).getPrice()));
        }
        List<Entry> mValues = new ArrayList<>();
        if (values.size() > 0) {
            mValues.add(values.get(values.size() - 1));
        }
        this.removeAllViews();
        // Circles are turned off for this series by passing false.
        this.setData(new LineData(getLineDataSet(values, false)));
        if (this.getData() != null)

        {
            this.getLineData().setHighlightEnabled(true);
        } else

        {
            System.out.println("A");
        }

        this.invalidate();//刷新图表
        this.notifyDataSetChanged();

    }

    /**
     * @param x1            数据点，y值为以分为单位的价格
     * @param isHeightLight 是否绘制各个点
     * @return 价格换算为元后的数据集
     */
    private LineDataSet getLineDataSet(List<Entry> x1, Boolean isHeightLight) {
        LineDataSet d = new LineDataSet(x1, "");
        d.setDrawCircles(isHeightLight);//各个点
        d.setDrawValues(false);//点对应的数值
        d.setDrawCircleHole(false);
        d.setValueTextSize(11);
        // The values are rebuilt with y divided by 100 and x reset to the list position, which
        // replaces the entries given to the constructor; for example, a y of 12345 becomes 123.45.
        List<Entry> y2 = new ArrayList<>();
        for (int i = 0; i < x1.size(); i++) {
            y2.add(new Entry(i, x1.get(i).getY() / 100));
        }
        d.setValues(y2);

        d.setValueTextColor(this.getResources().getColor(R.color.color_ED1829));
        d.setLineWidth(1f); // 线宽
        d.setColor(this.getResources().getColor(R.color.color_ED1829));

        d.setCircleColor(this.getResources().getColor(R.color.color_ED1829));
        d.setMode(LineDataSet.Mode.CUBIC_BEZIER);//贝塞尔曲线样式
        d.setDrawFilled(true);
        d.setFillDrawable(this.getResources().getDrawable(R.drawable.drawable_show_info_linechart));
        // Alpha 30 out of 255 keeps the fill under the curve faint.
        d.setFillAlpha(30);//透明度

        return d;
    }

    /*** 根据秒级时间戳按给定格式返回日期字符串 */
    private String formatDate(String format, long cTime) {
        // Seconds are multiplied by 1000 to get the milliseconds Date expects, and the formatter
        // uses the device's default locale and time zone.
        return new SimpleDateFormat(format).format(new Date(cTime * 1000L));
    }
}
