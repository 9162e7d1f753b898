/*
 * Formats and parses timestamps with SimpleDateFormat in the default zone, and turns millisecond
 * durations into readable text. Most formatters take epoch milliseconds and return null for null,
 * while the _PHP variants take seconds. Parsers either throw ParseException or print it and fall
 * back to 0. Patterns without a date part resolve to the epoch day, so those results are offsets
 * rather than today's instants.
 */
package com.sx.basemodule.util

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object UtilsTime {




    fun currentTimeLong(): Long {
        // currentTime carries a time too, but parse(String) stops after the leading yyyy-MM-dd and
        // ignores the rest, so the result is today's midnight.
        return getData(currentTime())!!
    }

    fun currentTimeLong2(): Long {
        val time = currentTime()
        try {
            return getDataTinme(time)!!
        } catch (e: ParseException) {
            e.printStackTrace()

        }

        // Reached only after a ParseException, whose stack trace has already been printed.
        return 0
    }

    fun currentTimeLongHHMM(): Long {
        // Parsing HH:mm alone fixes the date at the epoch day. In UTC, 08:30 gives 30,600,000 ms,
        // and other zones shift this by their offset.
        return getDataTinmeHHMM(getCurrentTime("HH:mm"))!!
    }

    /**
     * 时间
     */
    fun currentTime(): String {
        return getCurrentTime("yyyy-MM-dd  HH:mm:ss")
    }



    fun currentTimeYYMMDD() :String{
       return getCurrentTime("yyyy-MM-dd")
    }
    fun currentTimeYYMMDDs() :String{
        return getCurrentTime("yyyyMMdd")
    }

    fun currentTimeYYMM() :String{
        return getCurrentTime("yyyy-MM")
    }

    fun currentTimeYYMMZH() :String{
        return getCurrentTime("yyyy年MM月")
    }

    fun currenTimeNum() :String{
        return getCurrentTime("yyyyMMddHHmmss")
    }
    fun currenTimeCHANE() :String{
        return getCurrentTime("yyyy年MM月dd日HH时mm分ss秒")

    }

    /*获取今日零点的时间戳*/
    fun weeOfToday(): Long {
        val cal = Calendar.getInstance()
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.timeInMillis
    }

 fun getCurrentTime(format: String): String {
     val day = Date()
     val formatDate = SimpleDateFormat(format, Locale.getDefault()).format(day)
     return formatDate
 }

    fun getTime(format: String, date: Date): String {
        val formatDate = SimpleDateFormat(format, Locale.getDefault()).format(date)
        return formatDate
    }

    fun getNewYear(): Int {
        val formatter = SimpleDateFormat("yyyy")
        currentTimeLong()
        // currentTimeLong yields today's midnight, so the formatted year is the current year. The
        // string round trip leaves the value unchanged.
        val str = formatter.format(Date("${currentTimeLong()}".toLong()))
        return str.toInt()
    }

    fun getDateTime(time: Long?): String? {
        if (time == null) {
            return null
        }
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return formatter.format(Date("$time".toLong()))
    }

    fun getDateTimeYMD(time: Long?): String? {
        if (time == null) {
            return null
        }
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        return formatter.format(Date("${time.toLong()}".toLong()))
    }

    fun getDateTimeYMDB(time: Long?): String? {
        if (time == null) {
            return null
        }
        val formatter = SimpleDateFormat("yyyy.MM.dd")
        return formatter.format(Date("${time.toLong()}".toLong()))
    }

    fun getDateTimeYMD_PHP(time: Long?): String {
        if (time == null) {
            return ""
        }
        val formatter = SimpleDateFormat("yyyy.MM.dd")
        // time is in seconds, and multiplying by 1000 gives the milliseconds Date expects, so
        // 86,400 becomes 86,400,000.
        return formatter.format(Date("${time * 1000}".toLong()))
    }

    fun getDateTimeYMD_PHP(format: String, time: Long?): String? {
        // Unlike the overload above, a null time yields null, not an empty string.
        val formatter = SimpleDateFormat(format)
        if (time == null) {
            return null
        }
        return formatter.format(Date("${time * 1000}".toLong()))
    }

    fun getDateTimeYead(time: Long?): String? {
        if (time == null) {
            return null
        }
        val formatter = SimpleDateFormat("yyyy")
        return formatter.format(Date("${time.toLong()}".toLong()))
    }

    fun getDateTimeHHMM(time: Long?): String? {
        if (time == null) {
            return null
        }
        // The pattern is month and day. getChatTypeDataTime uses it for dates within the current
        // year.
        val formatter = SimpleDateFormat("MM-dd")
        return formatter.format(Date("${time.toLong()}".toLong()))
    }

    fun getDateTimeMMSS(time: Long?): String? {
        if (time == null) {
            return null
        }
        // Gives the minute and second of the clock time at that instant, not a duration.
        // getDateTimeMMSSNums handles durations.
        val formatter = SimpleDateFormat("mm:ss")
        return formatter.format(Date("${time.toLong()}".toLong()))
    }

    fun getDateTimeHHSS(time: Long?): String? {
        if (time == null) {
            return null
        }
        val formatter = SimpleDateFormat("HH:mm")
        return formatter.format(Date("${time.toLong()}".toLong()))
    }

    fun getData(time: String): Long? {
        // Starts at 0, which is what gets returned when parse throws ParseException.
        var strtodate: Long? = 0L
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        try {
            val strtodates = formatter.parse(time)
            strtodate = strtodates.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return strtodate

    }

    @Throws(ParseException::class)
    fun getDataCH(time: String): Long? {
        var strtodate: Long = 0
        // The pattern has no date, so the result is the time's offset from the epoch day's
        // midnight in the default zone. A ParseException reaches the caller.
        val formatter = SimpleDateFormat("HH时mm分ss秒")
        val strtodates = formatter.parse(time)
        strtodate = strtodates.time
        return strtodate
    }

    @Throws(ParseException::class)
    fun getDataTinme(time: String): Long? {
        var strtodate: Long? = 0L
        // Unlike getData, a ParseException propagates to the caller here.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val strtodates = formatter.parse(time)
        strtodate = strtodates!!.time
        return strtodate
    }

    fun getDataTinmeHHMM(time: String): Long? {
        var strtodate: Long? = 0L
        val formatter = SimpleDateFormat("HH:mm")
        try {
            val strtodates = formatter.parse(time)
            strtodate = strtodates!!.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return strtodate!!
    }

    fun getTime(time: Long?): String? {
        if (time == null) {
            return null
        }
        // hh is the 12-hour clock and no AM/PM marker is printed, so 13:05:00 and 01:05:00 both
        // show as 01:05:00.
        val formatter = SimpleDateFormat("hh:mm:ss")
        return formatter.format(Date("${time.toLong()}".toLong()))
    }

    fun timeConversions(times: Long): String {
        var times = times
        var result = ""
        // Truncates to whole seconds. 3,725,000 ms gives 3725 s, which is 62 min and 1 h, so the
        // text is 1时2分5秒. Under a minute only seconds are shown, for example 45秒.
        times = TimeUnit.MILLISECONDS.toSeconds(times)
        if (times >= 60) {
            val tMin = times / 60
            if (tMin >= 60) {
                val tHour = tMin / 60
                result = tHour.toString() + "时"
                result = result + tMin % 60 + "分"
                result = result + times % 60 + "秒"
            } else {
                result = tMin.toString() + "分"
                result = result + times % 60 + "秒"
            }
        } else {
            result = times.toString() + "秒"
        }
        return result
    }

    fun timeConversions2(times: Long): String {
        var times = times
        var result = ""
        // Same split as timeConversions, with minutes and seconds padded to two digits. 3,725,000
        // ms gives 1:02:05, 125,000 gives 0:02:05, and 45,000 gives 0:00:45.
        times = TimeUnit.MILLISECONDS.toSeconds(times)
        if (times >= 60) {
            val tMin = times / 60
            if (tMin >= 60) {
                val tHour = tMin / 60
                result = tHour.toString() + ":"
                result = result + DecimalFormat("00").format(tMin % 60) + ":"
                result = result + DecimalFormat("00").format(times % 60)
            } else {
                result = "0:" + DecimalFormat("00").format(tMin) + ":"
                result = result + DecimalFormat("00").format(times % 60)
            }
        } else {
            result = "0:00:" + DecimalFormat("00").format(times)
        }
        return result
    }


    fun getDateTimeMMSSNums(time: Long?): String {
        // Minutes are not wrapped at 60, so 3,725,000 ms gives 62:05. A null time throws at !!.
        val minute = (time!! / 60000).toInt()
        val second = ((time % 60000) / 1000).toInt()
        val format = DecimalFormat("00")
        return "${format.format(minute)}:${format.format(second)}"
    }


    fun getChatTypeDataTime(time: Long?): String? {

        val todayTime = weeOfToday()
        // Times from today show HH:mm, and the 86,400,000 ms before midnight show 昨天. Older times
        // show MM-dd within the current year and yyyy-MM-dd otherwise. A null time throws at !!.
        if (time!! >= todayTime) {
            return getDateTimeHHSS(time)
        } else if (time >= todayTime - 86400000) {
            return "昨天"
        } else {
            return if (ieDateYear(time)) {
                getDateTimeHHMM(time)
            } else {
                getDateTimeYMD(time)
            }
        }
    }


    private fun ieDateYear(time: Long): Boolean {
        var isYearNow = true
        val formatter1 = Calendar.getInstance()
        // Compares the current calendar year with the year formatted from time and parsed back to
        // an Int.
        if (formatter1.get(Calendar.YEAR) != getDateTimeYead(time)!!.toInt()) isYearNow = false
        return isYearNow

    }

    fun isDay(time: Long): Boolean {
        val tian = SimpleDateFormat("yyyyMMdd")
        // Tests for the same day by comparing the yyyyMMdd strings of time and now in the default
        // zone.
        val dayOfTime = tian.format(Date("$time".toLong()))
        val dayOfNow = tian.format(Date("${System.currentTimeMillis()}".toLong()))
        return dayOfTime == dayOfNow
    }

    fun getDay(time: Long): String {
        // Returns the two-digit day of month, for example 05.
        return SimpleDateFormat("dd").format(Date(time.toString().toLong()))
    }


}
