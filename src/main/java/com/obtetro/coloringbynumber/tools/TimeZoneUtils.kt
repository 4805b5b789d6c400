/*
 * Returns the default time zone's whole-hour offset by parsing its display name. From API N it
 * uses the ICU zone; older versions use the java.util SHORT name with a separate parser. Anything
 * it cannot parse yields 0.
 */
package com.obtetro.coloringbynumber.tools

import android.icu.util.TimeZone
import android.os.Build
import android.util.Log

object TimeZoneUtils {

    fun getTimeZoneOffset(): Int {
        val timeZoneOffsetInHours: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val timeZoneStr = TimeZone.getDefault().getDisplayName(false, 0)
            Log.d("DeviceInfo", "timeZoneStr = $timeZoneStr")
            timeZoneOffsetInHours = parseGmtOffset(timeZoneStr)
        } else {
            val timeZoneStr = java.util.TimeZone.getDefault().getDisplayName(false, java.util.TimeZone.SHORT)
            Log.d("DeviceInfo", "timeZoneStr = $timeZoneStr")
            timeZoneOffsetInHours = parseOffsetFallback(timeZoneStr)
        }
        Log.d("DeviceInfo", "timeZone = ${timeZoneOffsetInHours}")
        return timeZoneOffsetInHours
    }

    private fun parseGmtOffset(gmtOffset: String): Int {
        // Removes the GMT or UTC label. Example: "GMT+05:30" becomes "+05:30"; a bare "GMT"
        // becomes empty and returns 0.
        val replace = if (gmtOffset.contains("GMT")) {
            gmtOffset.replace("GMT", "")
        } else if (gmtOffset.contains("UTC")) {
            gmtOffset.replace("UTC", "")
        } else {
            gmtOffset.replace("TC", "")
        }
        var num = 0
        if (replace.isNotEmpty()) {
            try {
                // The first character, taken to be the sign, is dropped and the hours are read
                // before ":", so minutes are lost. Example: "+05:30" gives 5 and "-08:00" gives
                // -8.
                num = if (replace.contains("+")) {
                    replace.removeRange(0, 1).toString().substringBefore(":").toInt()
                } else {
                    0 - (replace.removeRange(0, 1).toString().substringBefore(":").toInt())
                }
            } catch (e: NumberFormatException) {
            }
        }
        return num
    }

    private fun parseOffsetFallback(offset: String): Int {
        try {
            // Example: "GMT+09:00" splits to "09", loses the leading zero, and gives 9. A name
            // with neither "+" nor "-" makes split(...)[1] throw, which is caught and returns 0.
            return if (offset.contains("+")) {
                val num = offset.split("+")[1].split(":").first()
                (if (num.startsWith("0")) num.removeRange(0, 1) else num).toString().toInt()
            } else {
                val num = offset.split("-")[1].split(":").first()
                0 - (if (num.startsWith("0")) num.removeRange(0, 1) else num).toString().toInt()
            }
        } catch (e: IndexOutOfBoundsException) {
        } catch (e: NumberFormatException) {
        }
        return 0
    }
}
