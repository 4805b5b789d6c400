/*
 * Sends a vote for code no with a fresh uuid and signed timestamp and device headers. Returns true
 * only when the response succeeds and its code is 6000.
 */
package com.obtetro.coloringbynumber.net

import com.obtetro.coloringbynumber.tools.DeviceUtils
import com.obtetro.coloringbynumber.tools.SignUtils
import java.util.LinkedHashMap

suspend fun userVoteRequest(no: String) =
    try {
        val map = LinkedHashMap<String, String>()
        val uuid = DeviceUtils.generateUuid()
        val time = System.currentTimeMillis()
        // orEmpty keeps the header and the signature input non-null when no Android ID is
        // available.
        val androidId =
            DeviceUtils.getAndroidId().orEmpty()

        // Signs the concatenated uuid, time and Android ID, matching the header values and the
        // uuid passed below.
        val sign = SignUtils.sign("$uuid$time$androidId")

        map["timestamp"] = "$time"
        map["deviceId"] = androidId
        map["signature"] = sign

        val apiService = ApiNew.getApiService()
        // The first parameter keeps its default value
        val response = apiService.userVote(uuid = uuid, code = no, headers = map)
        if (response.isSuccessful) {
            val responseBean = response.body()
            if (responseBean?.code == 6000) {
                true
            } else {
                false
            }
        } else {
            false
        }
    } catch (e: Throwable) {
        // Any exception yields false, the same as a failed or non-6000 response, and nothing is
        // logged.
        false
    }
