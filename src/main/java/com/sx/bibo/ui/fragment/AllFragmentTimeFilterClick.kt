/*
 * Handles clicks on the time filter. It reuses one SelectTimeDialog held by the fragment and turns
 * the chosen start and end dates into two strings. start_at_rang is a "yyyy-MM-dd - yyyy-MM-dd"
 * range, and tv_time_str is the label written into tv_time. The chosen range is then posted with
 * the current sort key and location as an AllTitleTimeBus.
 */
package com.sx.bibo.ui.fragment

import android.view.View
import android.widget.TextView
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.TimeUtils
import com.sx.bibo.R
import com.sx.bibo.ui.bus.AllTitleTimeBus
import com.sx.bibo.ui.dialog.SelectTimeDialog
import java.util.Calendar
import java.util.Date
import org.simple.eventbus.EventBus

/**
 * 点击筛选时间
 */
class AllFragmentTimeFilterClick(val allFragment: AllFragment) : ClickUtil.OnFastClickListener {
    override fun onClick(view: View) {
        if (allFragment.mTypeList.size < 1) {
            allFragment.mPresenter?.get_types()
        } else {
            // The dialog is created lazily on the first click and kept in the fragment, so later
            // clicks reopen the same instance.
            if(allFragment.mSelectTimeDialog==null){
                allFragment.mSelectTimeDialog = SelectTimeDialog(allFragment.mActivity!!,"")
            }
            // Each click sets a new listener on the shared dialog, replacing the one from the
            // previous click.
            allFragment.mSelectTimeDialog!!.setOnClick(object : SelectTimeDialog.OnClick {
                //筛选时间完成
                override fun OnClick(
                    startTime: Date?,
                    endTime: Date?
                ) {
                    // Both strings are reset first so that values from an earlier pick never leak
                    // into this one.
                    allFragment.tv_time_str = ""
                    allFragment.start_at_rang = ""
                    val calendar = Calendar.getInstance()
                    // A null start means no time filter: the range is empty and the label reads
                    // 全部时间.
                    if (null == startTime) {
                        allFragment.start_at_rang = ""
                        allFragment.tv_time_str = "全部时间"
                    } else {
                        // If the start is not today by TimeUtils.isNowDayStartDay, it is replaced
                        // with the current time. This changes the passed Date object itself, so
                        // the formatted strings use today.
                        if (!TimeUtils.isNowDayStartDay(startTime)) {
                            startTime.time = calendar.timeInMillis
                        }
                        allFragment.start_at_rang = allFragment.formatDate(
                            "yyyy-MM-dd",
                            startTime
                        )

                        allFragment.tv_time_str = allFragment.formatDate(
                            "MM月dd日",
                            startTime
                        ).toString()

                        // With an end date, the range becomes "start - end" and the label becomes
                        // "MM月dd日-MM月dd日".
                        if (null != endTime) {
                            allFragment.start_at_rang =
                                allFragment.start_at_rang + " - " + allFragment.formatDate(
                                    "yyyy-MM-dd",
                                    endTime
                                )

                            allFragment.tv_time_str =
                                allFragment.tv_time_str + "-" + allFragment.formatDate(
                                    "MM月dd日",
                                    endTime
                                )

                            // The named labels are checked in order: weekend, then this week, then
                            // within a month. The first match replaces the date label, and if none
                            // matches the date label stays.
                            if (TimeUtils.inWeekLastNow(startTime, endTime)) {
                                allFragment.tv_time_str = "本周末"
                            } else if (TimeUtils.inWeekNow(startTime, endTime)) {
                                allFragment.tv_time_str = "本周内"
                            } else if (TimeUtils.inMonthLastDayNow(endTime)) {
                                allFragment.tv_time_str = "一月内"
                            }
                        } else {
                            // With no end date, the start is repeated, so one day becomes a range
                            // such as "yyyy-MM-dd - yyyy-MM-dd" with equal ends.
                            allFragment.start_at_rang =
                                allFragment.start_at_rang + " - " + allFragment.start_at_rang
                        }
                    }

                    allFragment.requireView().findViewById<TextView>(R.id.tv_time)
                        .setText(allFragment.tv_time_str)
                    //发送筛选好的排序和时间
                    EventBus.getDefault().post(
                        AllTitleTimeBus(
                            allFragment.sortStr,
                            allFragment.start_at_rang,
                            allFragment.mAMapLocation
                        )
                    )
                }
            })
            // show() comes after the listener is set, so a pick always reaches the current
            // listener.
            allFragment.mSelectTimeDialog!!.show()
        }
    }
}
