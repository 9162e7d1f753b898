/*
 * Shows a date-range picker dialog sized to 90% by 80% of the screen. Its calendar spans today to
 * one year ahead in range mode. Three preset buttons fill the shared calendarSelectDay with a
 * computed first and last day and push it into the calendar with refresh, and the clear button
 * writes -1 days into the same object. Submit reads the selection back from the calendar view,
 * turns each end that is set into a Date, passes both to the OnClick callback if one is
 * registered, and dismisses. initSelectCalendar runs before any handler can fire, because every
 * handler dereferences calendarSelectDay with !!.
 */
package com.sx.bibo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.sunyuan.calendarlibrary.CalendarView
import com.sunyuan.calendarlibrary.CalendarViewWrapper
import com.sunyuan.calendarlibrary.MonthTitleViewCallBack
import com.sunyuan.calendarlibrary.OnCalendarSelectDayListener
import com.sunyuan.calendarlibrary.SelectionMode
import com.sunyuan.calendarlibrary.model.CalendarDay
import com.sunyuan.calendarlibrary.model.CalendarSelectDay
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.LogUtil
import com.sx.basemodule.util.TimeUtils
import com.sx.bibo.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * @Describe 日期选择dialog
 */
class SelectTimeDialog(mContext: Context, name: String) : Dialog(mContext) {

    /**
     * Stays null until setOnClick is called; submit then only dismisses.
     */
    private var mOnClick: OnClick? = null
    private var calendarView: CalendarView? = null
    /**
     * The selection object that the preset and clear buttons edit before handing it to
     * calendarView.refresh.
     */
    private var calendarSelectDay: CalendarSelectDay<CalendarDay>? = null

    init {
        init(mContext, name)
    }

    private fun init(mContext: Context, name: String) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_time, null)
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        setContentView(view)
        val params = view.layoutParams
        // On a 1080 by 1920 display this gives 972 by 1536 pixels.
        params.width = (windowManager.defaultDisplay.width * 0.9).toInt()
        params.height = (windowManager.defaultDisplay.height * 0.8).toInt()
        view.layoutParams = params
        window!!.setGravity(Gravity.CENTER)

        calendarView = view.findViewById(R.id.calendar_view)
        LogUtil.e((params.width - AppUtil.dp2px(12f)).toString())

        // This must run before the click handlers are wired, so calendarSelectDay is non-null when
        // they fire.
        initSelectCalendar()
        initView()

        ClickUtil.fastClick(view.findViewById<TextView>(R.id.tv_week_in)) {
            setScrollTo(0)
        }
        ClickUtil.fastClick(view.findViewById<TextView>(R.id.tv_month_in)) {
            setScrollTo(1)
        }
        ClickUtil.fastClick(view.findViewById<TextView>(R.id.tv_week_or)) {
            setScrollTo(2)
        }
        ClickUtil.fastClick(view.findViewById<TextView>(R.id.tv_clear)) {
            // A day of -1 marks an empty end, and submit turns it into a null Date because it only
            // accepts year > -1.
            calendarSelectDay!!.firstSelectDay = (CalendarDay(-1, -1, -1))
            calendarSelectDay!!.lastSelectDay = (CalendarDay(-1, -1, -1))
            calendarView!!.refresh(calendarSelectDay)
        }
        ClickUtil.fastClick(view.findViewById<TextView>(R.id.tv_submit)) {
            //提交点击
            val calendarSelectDay = calendarView!!.calendarSelectDay
            val firstSelectDay = calendarSelectDay.firstSelectDay
            val lastSelectDay = calendarSelectDay.lastSelectDay
            var startTime: Date? = null
            var endTime: Date? = null
            // Either end can stay null, for example after clear or when only one day is set.
            if (firstSelectDay != null && firstSelectDay.year > -1) {
                startTime = firstSelectDay.toDate()
            }
            if (lastSelectDay != null && lastSelectDay.year > -1) {
                endTime = lastSelectDay.toDate()
            }
            if (mOnClick != null) {
                mOnClick?.OnClick(startTime, endTime)
            }
            dismiss()
        }
    }

    /**
     * 根据 index 自动选择
     */
    private fun setScrollTo(index: Int) {
        // Every preset uses the current year and month for both ends; only the day numbers differ.
        val mCalendar = Calendar.getInstance()

        var firstDayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH)
        var lastDayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH)
        // Index 0 runs from today to TimeUtils.getLastWeekDay(), and index 1 runs from today to
        // the month's last day. Index 2 covers the day before getLastWeekDay() through that day.
        if (index == 0) {
            firstDayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH)
            lastDayOfMonth = TimeUtils.getLastWeekDay()!!
        } else if (index == 1) {
            // 本月
            firstDayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH)
            // This moves the Calendar to the last day, for example day 31 of a 31-day month. Year
            // and month are unchanged, so the CalendarDays below still use the current month.
            mCalendar[Calendar.DAY_OF_MONTH] = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            lastDayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH)
        } else if (index == 2) {
            firstDayOfMonth = TimeUtils.getLastWeekDay()!! - 1
            lastDayOfMonth = TimeUtils.getLastWeekDay()!!
        }

        val first = CalendarDay(
            mCalendar[Calendar.YEAR],
            mCalendar[Calendar.MONTH],
            firstDayOfMonth
        )
        val last = CalendarDay(
            mCalendar[Calendar.YEAR],
            mCalendar[Calendar.MONTH],
            lastDayOfMonth
        )
        // The view scrolls only when covertToPosition returns a position other than -1; the
        // selection is applied either way.
        val position = calendarView!!.covertToPosition(first)
        if (position != -1) {
            // 滑动到指定位置
            calendarView!!.smoothScrollToPosition(position)
        }

        calendarSelectDay!!.firstSelectDay = first
        calendarSelectDay!!.lastSelectDay = last
        calendarView!!.refresh(calendarSelectDay)
        LogUtil.e("$first ----------  $last")
    }

    private fun initView() {
        // 1. 设置日历范围
        val start = Calendar.getInstance().time
        // The selectable range is from today until the same day one year later.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, 1)
        val end = calendar.time
        CalendarViewWrapper.wrap(calendarView).setDateRange(start, end)
            // 2. 设置选择模式，可单选，可多选
            .setSelectionMode(SelectionMode.RANGE) // 区间选择
            // 3. 选择日期的点击回调
            .setOnCalendarSelectDayListener(object : OnCalendarSelectDayListener<CalendarDay> {
                override fun onCalendarSelectDay(calendarSelectDay: CalendarSelectDay<CalendarDay>) {

                }
            }).setStick(false)
            .setShowMonthTitleView(true)
            .setMonthTitleViewCallBack(object : MonthTitleViewCallBack {
                // Each month header shows the month as a year-and-month string built by
                // formatDate.
                override fun getMonthTitleView(position: Int, month: Date): View {
                    val inflate = View.inflate(context, R.layout.layout_calendar_month_title, null)
                    val textView = inflate.findViewById<TextView>(R.id.tv_month_title)
                    textView.text = formatDate("yyyy年MM月", month)
                    return inflate
                }
            })
            .display()
    }

    /**
     * The initial selection has today as its first day and no last day.
     */
    private fun initSelectCalendar() {
        calendarSelectDay = CalendarSelectDay();

        val mCurrentCalendar: Calendar = Calendar.getInstance()
        mCurrentCalendar.time = Date()

        val first = CalendarDay(
            mCurrentCalendar[Calendar.YEAR],
            mCurrentCalendar[Calendar.MONTH],
            mCurrentCalendar[Calendar.DAY_OF_MONTH]
        )
        calendarSelectDay!!.firstSelectDay = (first)
    }

    fun formatDate(format: String, date: Date?): String {
        // The pattern is formatted with the device's default locale.
        return SimpleDateFormat(format).format(date)
    }

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    /**
     * A null argument means that end of the range was not selected.
     */
    interface OnClick {
        fun OnClick(startTime: Date?, endTime: Date?)
    }
}
