/*
 * Answers calendar questions relative to now in the default time zone: where this week's Sunday
 * falls when weeks start on Monday, whether dates share a year, month or day, and whether a range
 * matches the current week. Every Calendar comes from getCalendar. The week checks take their
 * Sunday from getLastWeek and strip times with getCalendarYYMMDD, so compareTo compares dates
 * alone.
 */
package com.sx.basemodule.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 *
 * 日期获取工具类
 */
object TimeUtils {
    /**
     * 获取本周周日的日号(以周一为一周首日)
     */
    fun getLastWeekDay(): Int {
        // Moves back to this week's Monday, then forward firstDayOfWeek + 4 = 6 days to Sunday.
        // Sunday's value of 1 is raised to 8 so that it ends the week. Wednesday (4) moves -2 then
        // +6, and Sunday (8) moves -6 then +6, back to the same day.
        val calendar = getCalendar(null)
        calendar.firstDayOfWeek = Calendar.MONDAY
        var day = calendar[Calendar.DAY_OF_WEEK]
        if (day == 1) day = 8
        calendar.add(Calendar.DAY_OF_MONTH, calendar.firstDayOfWeek - day)
        calendar.add(Calendar.DAY_OF_MONTH, calendar.firstDayOfWeek + 4)
        return calendar.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * 获取本周周日(以周一为一周首日)
     */
    fun getLastWeek(): Calendar {
        // Same steps as getLastWeekDay, and the time of day stays the current one.
        val calendar = getCalendar(null)
        calendar.firstDayOfWeek = Calendar.MONDAY
        var day = calendar[Calendar.DAY_OF_WEEK]
        if (day == 1) day = 8
        calendar.add(Calendar.DAY_OF_MONTH, calendar.firstDayOfWeek - day)
        calendar.add(Calendar.DAY_OF_MONTH, calendar.firstDayOfWeek + 4)
        return calendar
    }

    /**
     * Builds a fresh Calendar on each call, set to now when time is null.
     */
    fun getCalendar(time: Date?): Calendar {
        val calendar = Calendar.getInstance()
        if (time != null) {
            calendar.time = time
        }
        return calendar
    }

    /**
     * 是否同年
     */
    fun isDateYear(startTime: Date): Boolean {
        val endCheckCalendar = getCalendar(null)
        val startCalendar = getCalendar(startTime)
        return endCheckCalendar[Calendar.YEAR] == startCalendar[Calendar.YEAR]
    }

    /**
     * 是否同月
     */
    fun isDateMonth(startTime: Date): Boolean {
        if (!isDateYear(startTime)) return false
        val endCheckCalendar = Calendar.getInstance()
        val startCalendar = getCalendar(startTime)
        return endCheckCalendar[Calendar.MONTH] == startCalendar[Calendar.MONTH]
    }

    /**
     * 是否同一天
     */
    fun isDateDay(startTime: Date): Boolean {
        // Day-of-month equality means the same day only once year and month already agree.
        if (!isDateYear(startTime)) return false
        if (!isDateMonth(startTime)) return false
        val endCheckCalendar = Calendar.getInstance()
        val startCalendar = getCalendar(startTime)
        return endCheckCalendar[Calendar.DAY_OF_MONTH] == startCalendar[Calendar.DAY_OF_MONTH]
    }

    /**
     * 是否同年
     */
    fun isDateYear(startTime: Date, endTime: Date): Boolean {
        val startCalendar = getCalendar(startTime)
        val endCheckCalendar = getCalendar(endTime)
        return endCheckCalendar[Calendar.YEAR] == startCalendar[Calendar.YEAR]
    }

    /**
     * 是否同月
     */
    fun isDateMonth(startTime: Date, endTime: Date): Boolean {
        if (!isDateYear(startTime, endTime)) return false
        val startCalendar = getCalendar(startTime)
        val endCheckCalendar = getCalendar(endTime)
        return endCheckCalendar[Calendar.MONTH] == startCalendar[Calendar.MONTH]
    }

    /**
     * 是否同一天
     */
    fun isDateDay(startTime: Date, endTime: Date): Boolean {
        if (!isDateYear(startTime, endTime)) return false
        if (!isDateMonth(startTime, endTime)) return false
        val startCalendar = getCalendar(startTime)
        val endCheckCalendar = getCalendar(endTime)
        return endCheckCalendar[Calendar.DAY_OF_MONTH] == startCalendar[Calendar.DAY_OF_MONTH]
    }

    /**
     * clear() zeroes hour through millisecond, so two results compare equal whenever year, month
     * and day match.
     */
    private fun getCalendarYYMMDD(data: Calendar): Calendar {
        val calendar = getCalendar(null)
        calendar.clear()
        calendar.set(data[Calendar.YEAR], data[Calendar.MONTH], data[Calendar.DAY_OF_MONTH])
        return calendar
    }

    /**
     * 是否在当前周内
     */
    fun inWeekNow(startTime: Date, endTime: Date): Boolean {
        // True only if endTime's date is this week's Sunday and startTime's date is not before
        // that week's Monday. startTime has no upper bound.
        val endCheckCalendar = getCalendarYYMMDD(getLastWeek())
        val startCalendar = getCalendarYYMMDD(getCalendar(startTime))
        if (getCalendarYYMMDD(getCalendar(endTime)).compareTo(endCheckCalendar) == 0) {
            endCheckCalendar.add(Calendar.DAY_OF_MONTH, -6)
            if (startCalendar.compareTo(endCheckCalendar) > -1) return true
        }
        return false
    }

    fun inWeekLastNow(startTime: Date, endTime: Date): Boolean {
        // Requires endTime on this week's Sunday and startTime on the Saturday just before it.
        val endCheckCalendar = getCalendarYYMMDD(getLastWeek())
        val startCalendar = getCalendarYYMMDD(getCalendar(startTime))
        if (getCalendarYYMMDD(getCalendar(endTime)).compareTo(endCheckCalendar) == 0) {
            endCheckCalendar.add(Calendar.DAY_OF_MONTH, -1)
            if (startCalendar.compareTo(endCheckCalendar) == 0) return true
        }
        return false
    }

    /*是否是月末*/
    fun inMonthLastDayNow(endTime: Date): Boolean {
        // Tests the last day of the month that holds this week's Sunday, not necessarily today's
        // month. For December, the lenient Calendar rolls month index 12 into January of the next
        // year.
        val iniCalendar = getLastWeek()
        iniCalendar[iniCalendar[Calendar.YEAR], iniCalendar[Calendar.MONTH] + 1] =
            1//设为下个月1日
        iniCalendar[Calendar.DAY_OF_MONTH] = 0//Calendar.DAY_OF_MONTH为0时会变为上个月最后一天
        val startTime = iniCalendar.time
        return isDateDay(startTime, endTime)
    }

    fun inStartEndDay(startTime: Date, endTime: Date): Boolean {
        // Compares full instants to the millisecond. Equal instants give true, and an earlier time
        // on the same day gives false.
        var start = getCalendar(startTime)
        var end = getCalendar(endTime)
        return end.compareTo(start) > -1
    }

    fun isNowDayStartDay(endTime: Date): Boolean {
        // The log lines show dates only, but the result is whether endTime is at or after the
        // current millisecond.
        var start = getCalendar(null)
        var end = getCalendar(endTime)
        com.sx.basemodule.util.LogUtil.e(formatDate("yyyy-MM-dd", start.time).toString())
        com.sx.basemodule.util.LogUtil.e(formatDate("yyyy-MM-dd", end.time).toString())
        return end.compareTo(start) > -1
    }

    fun formatDate(format: String?, date: Date?): String? {
        val formatter = SimpleDateFormat(format)
        return formatter.format(date)
    }


    fun getWeekOfDate(dt: Long): String {
        var strSs = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        val cal = Calendar.getInstance()
        cal.setTimeInMillis(dt)
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so Wednesday (4) maps to index 3, 星期三.
        var w = cal.get(Calendar.DAY_OF_WEEK) - 1
        if (w < 0) w = 0
        return strSs[w]
    }
}
