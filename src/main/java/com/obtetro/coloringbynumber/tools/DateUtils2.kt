/*
 * Calendar-based checks on millisecond timestamps, using the default time zone and locale.
 */
package com.obtetro.coloringbynumber.tools

import java.util.Calendar
import java.util.Date
import kotlin.math.abs

object DateUtils2 {

/**
 * 判断某个时间戳是否是周五
 */
fun isFriday(timestamp: Long): Boolean {
    val calendar = Calendar.getInstance()
    calendar.time = Date(timestamp)
    return calendar[Calendar.DAY_OF_WEEK] == Calendar.FRIDAY
}

/**
 * 判断时间戳是否是今天
 */
fun isToday(timestamp: Long): Boolean {
    val date1 = Calendar.getInstance()
    date1.time = Date(timestamp)
    val date2 = Calendar.getInstance()
    // Both year and day-of-year must match, so the same weekday in another week or year gives
    // false.
    return date1[Calendar.YEAR] == date2[Calendar.YEAR] && date1[Calendar.DAY_OF_YEAR] == date2[Calendar.DAY_OF_YEAR]
}

/**
 * 判断时间戳是否是过去两天内
 */
fun isWithinLastTwoDays(timestamp: Long): Boolean {
    val date1 = Calendar.getInstance()
    date1.time = Date(timestamp)
    val date2 = Calendar.getInstance()
    // Because abs is used, days up to 2 before or after today count. Dates in a different calendar
    // year always give false, e.g. Dec 31 checked on Jan 1.
    return if (date1[Calendar.YEAR] == date2[Calendar.YEAR]) {
        val diff = abs(date1[Calendar.DAY_OF_YEAR] - date2[Calendar.DAY_OF_YEAR])
        diff < 3
    } else {
        false
    }
}

/**
 * 判断时间戳是否是过去三天内
 */
fun isWithinLastThreeDays(timestamp: Long): Boolean {
    val date1 = Calendar.getInstance()
    date1.time = Date(timestamp)
    val date2 = Calendar.getInstance()
    if (date1[Calendar.YEAR] != date2[Calendar.YEAR]) {
        return false
    }
    // Example: today is day 100 and the timestamp is day 97, so diff is 3 and the result is true;
    // day 96 gives 4 and false. A later day in the same year gives a negative diff, which passes.
    val diff = date2[Calendar.DAY_OF_YEAR] - date1[Calendar.DAY_OF_YEAR]
    return diff <= 3
}

/**
 * 返回某个时间戳距离当前时间的天数
 */
fun daysSince(timestamp: Long): Int {
    val date1 = Calendar.getInstance()
    date1.time = Date(timestamp)
    // Both sides are cut to midnight, so whole calendar days are counted, and rounding absorbs 23-
    // or 25-hour days. Example: yesterday 23:59 checked at 00:01 gives 1.
    date1[Calendar.HOUR_OF_DAY] = 0
    date1[Calendar.MINUTE] = 0
    date1[Calendar.SECOND] = 0
    date1[Calendar.MILLISECOND] = 0
    val date2 = Calendar.getInstance()
    date2.time = Date(System.currentTimeMillis())
    date2[Calendar.HOUR_OF_DAY] = 0
    date2[Calendar.MINUTE] = 0
    date2[Calendar.SECOND] = 0
    date2[Calendar.MILLISECOND] = 0
    val diff = date2.timeInMillis - date1.timeInMillis
    return Math.round(diff / (1000.0 * 60 * 60 * 24)).toInt()
}
}
