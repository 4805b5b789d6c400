package com.obtetro.coloringbynumber.bean

/**
 * Thresholds for the attribution events sent past an ad's eCPM and count, and past the finished-picture count
 * (the ad-rule JSON; App holds the defaults until it is read).
 */
data class AfTdRuleBean(
    val maxInterstitialEcpm: Int = 0,
    val maxInterstitialFinishNum: Int = 0,
    val maxRewardFinishEcpm: Int = 0,
    val maxRewardFinishNum: Int = 0,
    val maxFinishPicNum: Int = 0
)
