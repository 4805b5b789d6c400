package com.obtetro.coloringbynumber.bean

/**
 * Thresholds for the AppsFlyer/ThinkingData eCPM events (paintlygp_ad_rule.json).
 */
data class AfTdRuleBean(
    val maxInterstitialEcpm: Int = 0,
    val maxInterstitialFinishNum: Int = 0,
    val maxRewardFinishEcpm: Int = 0,
    val maxRewardFinishNum: Int = 0,
    val maxFinishPicNum: Int = 0
)
