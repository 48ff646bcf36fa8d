/*
 * Holds working hours as "HH:mm" start and end strings, plus an office id, and converts them to
 * milliseconds since midnight, seconds since midnight, or a time-of-day string for today.
 * Comparison orders by start time, so sorted lists run from the earliest start, and a start that
 * can't be parsed counts as midnight.
 */
package com.zaldezo.provider.entity.model

import android.text.TextUtils

import com.zaldezo.base.util.DateUtils
import com.zaldezo.provider.util.DateFormats

import java.util.Calendar
import java.util.Date

class WorkHour : Comparable<WorkHour> {

    /**
     * Start and end have no setters here, and getStartMillis and getEndMillis throw if they are
     * null.
     */
    private var start: String? = null
    private var end: String? = null

     var ecpOfficeID:Long = 0
         private set

    fun getStartMillis(): Long {
        return millis(this.start!!)
    }

    fun getEndMillis(): Long {
        return millis(this.end!!)
    }

    /**
     * Adds the start offset to today's local midnight, so "09:30" is formatted as today at 09:30
     * with DateFormats.timePattern.
     */
    fun getStartFormatted(template: String? = null): String {
        val cal:Calendar = Calendar.getInstance()
        DateUtils.clearTime(cal)


        val time: Long = cal.timeInMillis + getStartMillis()
        val date:Date = Date(time)
        return DateFormats.timePattern.format(date)

    }

    fun getEndFormatted(template: String? = null): String {
        val cal:Calendar = Calendar.getInstance()
        DateUtils.clearTime(cal)


        val time: Long = cal.timeInMillis + getEndMillis()
        val date:Date = Date(time)

        return DateFormats.timePattern.format(date)
    }

    override fun compareTo(another: WorkHour): Int {
        return Date(getStartMillis()).compareTo(Date(another.getStartMillis()))
    }

    /**
     * Takes hours and minutes from the first two colon-separated parts: "09:30" gives 9*3600000 +
     * 30*60000 = 34200000. Fewer than two parts, or a part that is not a number, gives 0.
     */
    private fun millis(timeHHmm: String): Long {
        try {
            val tokens = timeHHmm.split(":")
            if (tokens.isNotEmpty() && tokens.size > 1) {
                return tokens[0].toInt() * 3600000L + tokens[1].toInt() * 60000
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0L
    }

    // Minutes of the day for a "HH:mm" value
    private fun inMinute(time: String): Int {
        val hours = time.substring(0, 2).toInt()
        return hours * 60 + time.substring(3, 5).toInt()
    }

    /**
     * Both start and end must be non-empty even when only one is asked for, otherwise the result
     * is 0. "09:30" gives 34200, and a value with no minute part, such as "09", keeps min at 0 and
     * gives 32400.
     */
    fun getTimeinSecond(type: TimeType): Long {
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            val timeArr = if (type == TimeType.START_TIME) start!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray() else end!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            var hrs = 0
            var min = 0
            try {
                hrs = timeArr[0].toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                min = timeArr[1].toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return hrs * 3600L + min * 60
        }

        return 0
    }

    enum class TimeType {
        START_TIME,
        END_TIME
    }
}
