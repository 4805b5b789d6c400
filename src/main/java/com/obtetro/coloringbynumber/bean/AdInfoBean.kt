package com.obtetro.coloringbynumber.bean

/**
 * One ad impression as the ad package reports it to AdImpressionListener.onAdLtvData:
 * adtype is "inter", "reward" or "banner"; ecpm is the impression revenue per mille (USD) as text.
 */
data class AdInfoBean(
    var adtype: String? = null,
    var networkName: String? = null,
    var instanceID: String? = null,
    var ecpm: String? = null,
    var scenes: String? = null
) {
    /** The eCPM as a number; 0.0 when absent or not a number. */
    fun getEcpmValue(): Double = ecpm?.toDoubleOrNull() ?: 0.0
}
