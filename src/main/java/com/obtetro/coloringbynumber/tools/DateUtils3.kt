/*
 * Turns a yyyy-MM-dd string into epoch milliseconds in the default time zone; null or empty yields
 * 0.
 */
package com.obtetro.coloringbynumber.tools

import android.annotation.SuppressLint
import java.text.SimpleDateFormat

object DateUtils3 {

@SuppressLint("SimpleDateFormat")
fun parseDateMillis(date: String?): Long {
    return if(date.isNullOrEmpty()) 0
    else SimpleDateFormat("yyyy-MM-dd").parse(date)?.time?:0
}
}
