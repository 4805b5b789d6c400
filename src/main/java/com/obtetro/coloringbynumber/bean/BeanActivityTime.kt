package com.obtetro.coloringbynumber.bean

/**
 * The contest's four times, in millis.
 */
data class BeanActivityTime(
    val activityWarmUpTime: Long = 0L,
    val activityStartTime: Long = 0L,
    val activityPublishTime: Long = 0L,
    val activityFinishTime: Long = 0L
)
