package com.obtetro.coloringbynumber.tools

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DateUtilsTest {

    private fun daysAgo(days: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }.timeInMillis

    @Test
    fun resourcesStayNewForThreeCalendarDaysAfterActivation() {
        assertTrue(DateUtils.isRecent(daysAgo(3)))
        assertFalse(DateUtils.isRecent(daysAgo(4)))
        assertFalse(DateUtils.isRecent(daysAgo(-1)))
        assertFalse(DateUtils.isRecent(null))
        val valentines = Calendar.getInstance().apply { set(2025, Calendar.FEBRUARY, 14, 12, 0) }.timeInMillis
        assertEquals(1 to 14, DateUtils.getMonthAndDay(valentines))
    }
}
