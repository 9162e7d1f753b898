/*
 * Draws a price-history line chart from a list of price log beans. The constructor stores the list
 * as JSON in the fragment arguments, and onCreate parses it back into price_logs. initView styles
 * the chart with initChart, initX and initY, then plots each log as an index and price point,
 * converted from cents to yuan in getLineDataSet. The X axis labels each index with the date of
 * its log, and the Y axis labels values through PiceUtils. The chart shows at most three points at
 * a time and opens scrolled to the newest point.
 */
package com.sx.bibo.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.Message
import com.sx.basemodule.Constant
import com.google.gson.reflect.TypeToken
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.sx.basemodule.base.BaseFragment
import com.sx.bibo.R
import com.sx.bibo.mvp.model.PriceLogsConcertTicketsPriceLogsBean
import com.sx.bibo.ui.util.PiceUtils
import com.sx.bibo.ui.view.MyMarkerView
import java.text.SimpleDateFormat
import java.util.Date

/**
 * price_logs defaults to an empty list, so the fragment can be built with no arguments; every
 * later method reads this field.
 */
class NewShowInfoLineChartFragment(var price_logs: List<PriceLogsConcertTicketsPriceLogsBean> = listOf()) : BaseFragment() {
    /**
     * Putting the JSON in the arguments lets onCreate rebuild the list from the bundle rather than
     * only from the constructor value.
     */
    init { arguments = Bundle().apply { putString("price_logs", Constant.mGson.toJson(price_logs)) } }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the arguments are missing; the parsed list replaces the
        // constructor value for all later drawing and label formatting.
        price_logs = Constant.mGson.fromJson(requireArguments().getString("price_logs"), object : TypeToken<List<PriceLogsConcertTicketsPriceLogsBean>>() {}.type)
    }
    override fun layoutId(): Int {
        return R.layout.new_fragment_showinfo_linechart
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }

    override fun viewClick() {
    }

    override fun initImmersionBar() {
    }

    override fun initView() {
        //初始化图表
        initChart()
        //设置X轴样式
        initX()
        //设置Y轴样式
        initY()

        // X is the list position, not a timestamp, and Y is the raw stored price; for prices 12000
        // and 15000 this gives (0,12000) and (1,15000).
        val entries = ArrayList<Entry>()
        for (i in 0 until price_logs.size) {
            entries.add(Entry(i.toFloat(), price_logs[i].price.toFloat()))
        }
        requireView().findViewById<LineChart>(R.id.chart).removeAllViews()

        // Circles are turned off for this data set; getLineDataSet also rescales the Y values.
        val lineData = LineData(getLineDataSet(entries, false))
        requireView().findViewById<LineChart>(R.id.chart).data = lineData
        requireView().findViewById<LineChart>(R.id.chart).invalidate()
        requireView().findViewById<LineChart>(R.id.chart).notifyDataSetChanged()
        //显示几个坐标点
        requireView().findViewById<LineChart>(R.id.chart).setVisibleXRangeMaximum(3f)
        // Moving to entryCount, which is past the last index, scrolls to the right end so the
        // newest three points show; with ten logs that is roughly X 7 to 9.
        requireView().findViewById<LineChart>(R.id.chart).moveViewToX(requireView().findViewById<LineChart>(R.id.chart).data.entryCount.toFloat())

    }

    private fun getLineDataSet(entrys: List<Entry>, isShowDrawCircles: Boolean): LineDataSet {
        val mDataSet = LineDataSet(entrys, "")
        //是否显示小圆圈
        mDataSet.setDrawCircles(isShowDrawCircles)
        //是否展示数值
        mDataSet.setDrawValues(false)
        //小圆圈的颜色是空心还是实心
        mDataSet.setDrawCircleHole(false)
        mDataSet.valueTextSize = 11f
        // 价格按分存储，换算成元
        val data = ArrayList<Entry>()
        for (i in entrys.indices) {
            // y is a Float, so dividing by 100 keeps the fraction; 12050 becomes 120.5. X is
            // re-indexed from 0, which matches how initView built the entries.
            data.add(Entry(i.toFloat(), entrys[i].y / 100))
        }
        mDataSet.values = data
        //值颜色
        mDataSet.valueTextColor = resources.getColor(R.color.color_ED1829)
        //线宽
        mDataSet.lineWidth = 1f
        //线颜色
        mDataSet.color = resources.getColor(R.color.color_ED1829)
        //圈颜色
        mDataSet.circleColor = resources.getColor(R.color.color_ED1829)
        //高亮点颜色
        mDataSet.highLightColor = android.R.color.transparent
        //曲线模式
        mDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
        //需要填充
        mDataSet.setDrawFilled(true)
        //填充渐变
        mDataSet.fillDrawable = resources.getDrawable(R.drawable.drawable_show_info_linechart)
        return mDataSet
    }

    /**
     * 初始化图表配置
     */
    private fun initChart() {
        //无数据时的提示文字
        requireView().findViewById<LineChart>(R.id.chart).setNoDataText("暂无数据")
        //不绘制边框
        requireView().findViewById<LineChart>(R.id.chart).setDrawBorders(false)
        //去掉描述文字
        requireView().findViewById<LineChart>(R.id.chart).description.isEnabled = false

        // 启用触摸，禁用缩放
        requireView().findViewById<LineChart>(R.id.chart).setTouchEnabled(true)
        requireView().findViewById<LineChart>(R.id.chart).setScaleEnabled(false)


        // The marker view is given the chart for its bounds and then set as the chart's marker, so
        // it shows when a point is touched.
        val mv = MyMarkerView(mContext, R.layout.view_chart)
        mv.setChartView(requireView().findViewById<LineChart>(R.id.chart)) // For bounds control
        requireView().findViewById<LineChart>(R.id.chart).marker = mv // Set the marker to the chart
        // 启用拖动
        requireView().findViewById<LineChart>(R.id.chart).setDragEnabled(true)
        // 如果为true，则启用两个轴的缩放。如果为false，则缩放可以单独启用给定的轴。
        requireView().findViewById<LineChart>(R.id.chart).setPinchZoom(true)
        // 隐藏图例
        val mLegend = requireView().findViewById<LineChart>(R.id.chart).legend
        mLegend.isEnabled = false

        // 隐藏右侧Y轴
        val rightAxis = requireView().findViewById<LineChart>(R.id.chart).axisRight
        rightAxis.isEnabled = false


    }

    private fun initX() {
        val xAxis = requireView().findViewById<LineChart>(R.id.chart).xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // 自定义坐标轴标签显示规则和格式
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Labels at or past the end of the list show the raw float. Negative labels are
                // clamped to index 0. Otherwise the value 2.0 shows the MM-dd date of
                // price_logs[2].
                return if (value.toInt() >= price_logs.size) {
                    value.toString()
                } else {
                    var index = value.toInt()
                    if (index < 0) {
                        index = 0
                    }
                    formatDate("MM-dd", price_logs.get(index).created_at)
                }
            }
        }
        // 设置字体大小
        xAxis.textSize = 11f
        // 设置文字颜色
        xAxis.textColor = resources.getColor(R.color.color_666666)
        // 网格线是否虚线，lineLength实线长度，spaceLength虚线空白处间距
        xAxis.enableGridDashedLine(30f, 30f, 0f)
        // 在绘制数据后绘制限制线 ，true就是在数据后面， false就是在数据前
        xAxis.setDrawLimitLinesBehindData(true)
        // 标签最小间隔为1
        xAxis.granularity = 1f
        // 不绘制X轴轴线
        xAxis.setDrawAxisLine(false)
        // 是否绘制X轴上的网格线（那些竖的线）
        xAxis.setDrawGridLines(false)

    }

    private fun initY() {
        // Both stay 0 when the list is empty, so the axis range is 0 to 0.
        var max: Long = 0
        var min: Long = 0
        if (price_logs.size > 0) {
            min = price_logs[0].price
            max = min
            for (i in 0 until price_logs.size) {
                if (max < price_logs[i].price) {
                    max = price_logs[i].price
                }
                if (min > price_logs[i].price) {
                    min = price_logs[i].price
                }
            }

            // When prices differ, the minimum is forced to -100. When all prices are equal, the
            // minimum is a fifth of that price. Prices 8000 and 12000 give max 12000 and min -100;
            // a single price of 5000 gives max 5000 and min 1000. Both limits are in the stored
            // price units, not the divided chart values.
            min = if (max != min) -100 else min / 5
        }


        val leftAxis = requireView().findViewById<LineChart>(R.id.chart).axisLeft
        val rightAxis = requireView().findViewById<LineChart>(R.id.chart).axisRight
        rightAxis.isEnabled = false
        leftAxis.enableGridDashedLine(30f, 30f, 0f)
        // 最大值
        leftAxis.mAxisMaximum = max.toFloat()
        // 最小值
        leftAxis.mAxisMinimum = min.toFloat()

        leftAxis.setDrawLimitLinesBehindData(true)
        // 设置字体大小

        leftAxis.textSize = 11f
        // 设置文字颜色
        leftAxis.textColor = resources.getColor(R.color.color_666666)
        leftAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // The label value is multiplied back by 100 before PiceUtils formats it, and
                // anything under 100 is raised to 100. So 0.5 becomes 50 and then 100, while 120.5
                // becomes 12050.
                var price = (value * 100).toInt()
                if (price < 100) {
                    //最小1块钱
                    price = 100
                }
                val priceString: String = PiceUtils.getPiceStr(price.toLong())
                return priceString
            }
        }


        //不画线
        leftAxis.setDrawGridLines(false)
        leftAxis.setDrawAxisLine(false)

    }


    private fun formatDate(dateFormat:String,time:Long):String{
        // created_at is taken as seconds and multiplied by 1000 for Date's milliseconds.
        // SimpleDateFormat here uses the default locale and time zone.
        return SimpleDateFormat(dateFormat).format(Date(time * 1000))
    }
}
