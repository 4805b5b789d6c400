package com.obtetro.coloringbynumber.tools

import java.util.Calendar

/**
 * Calendar fields and "new" checks for timestamps in milliseconds, in the device's time zone.
 * Months are zero-based (January = 0) because callers use them as indexes into month-name arrays.
 */
object DateUtils {

    private fun calendarOf(timestamp: Long): Calendar =
        Calendar.getInstance().apply { timeInMillis = timestamp }

    /** (month, day of month) */
    fun getMonthAndDay(timestamp: Long): Pair<Int, Int> {
        val calendar = calendarOf(timestamp)
        return calendar[Calendar.MONTH] to calendar[Calendar.DAY_OF_MONTH]
    }

    /** (month, year) */
    fun getMonthAndYear(timestamp: Long): Pair<Int, Int> {
        val calendar = calendarOf(timestamp)
        return calendar[Calendar.MONTH] to calendar[Calendar.YEAR]
    }

    /**
     * Recent = active today or on one of the three calendar days before; a time still ahead or
     * a missing one is not recent.
     */
    fun isRecent(timestamp: Long?): Boolean =
        timestamp != null && timestamp <= System.currentTimeMillis() && DateUtils2.daysSince(timestamp) <= 3

    /** A resource is new under the same rule as isRecent. */
    fun isNewResource(activeDate: Long): Boolean = isRecent(activeDate)

    /** DateUtils3.parseDateMillis gives 0 for a missing or empty date; any other time is valid. */
    fun isValidTime(timestamp: Long): Boolean = timestamp > 0
}
