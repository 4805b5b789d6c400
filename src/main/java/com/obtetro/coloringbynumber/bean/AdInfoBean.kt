package com.obtetro.coloringbynumber.bean

/**
 * The last shown ad: its type ("inter", "reward") and eCPM as reported by the network.
 */
data class AdInfoBean(var adtype: String? = null, var ecpm: String? = null) {
    fun getEcpmValue(): Double = ecpm?.toDoubleOrNull() ?: 0.0
}
