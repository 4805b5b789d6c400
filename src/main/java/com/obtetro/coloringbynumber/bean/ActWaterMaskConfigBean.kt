package com.obtetro.coloringbynumber.bean

/**
 * config.json of an activity's banner zip: the watermark styles (type 1 = the hidden style), every
 * how many displays the hidden style may show and with which probability, and how many base
 * styles are remembered before any may repeat.
 */
data class ActWaterMaskConfigBean(
    val hideTimes: Int = 0,
    val hideShowProbability: Double = 0.0,
    val baseMaxTimes: Int = 0,
    val data: MutableList<ActWaterMaskInfoBean> = mutableListOf()
)
