package com.obtetro.coloringbynumber.tools

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class TimeZoneUtilsTest {
    private val saved = TimeZone.getDefault()

    @After
    fun restore() = setZone(saved)

    private fun setZone(zone: TimeZone) {
        TimeZone.setDefault(zone)
        android.icu.util.TimeZone.setDefault(android.icu.util.TimeZone.getTimeZone(zone.id))
    }

    @Test
    fun offsetIsInWholeHoursWithItsSign() {
        setZone(TimeZone.getTimeZone("Asia/Dhaka"))
        assertEquals(6, TimeZoneUtils.getTimeZoneOffset())
        setZone(TimeZone.getTimeZone("America/Bogota"))
        assertEquals(-5, TimeZoneUtils.getTimeZoneOffset())
    }
}
