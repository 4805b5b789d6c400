/*
 * Sends a thumbnail URL and a resourceId as a JSON body with a generated uuid. The request is
 * signed with headers built from uuid, current time and Android ID. Returns the BeanProduct from
 * the response records, or null on any failure.
 */
package com.obtetro.coloringbynumber.net

import com.google.gson.Gson
import com.obtetro.coloringbynumber.bean.BeanProduct
import com.obtetro.coloringbynumber.tools.DeviceUtils
import com.obtetro.coloringbynumber.tools.LogUtils
import com.obtetro.coloringbynumber.tools.SignUtils
import java.util.LinkedHashMap
import okhttp3.MediaType
import okhttp3.RequestBody

suspend fun uploadResourceRequest(url: String, resourceId: String): BeanProduct? =
    try {
        val apiService = ApiNew.getApiService()

        // This one uuid goes into both the body and the signed string, so the two must share it.
        val uuid = DeviceUtils.generateUuid()
        val map = LinkedHashMap<String, String>()
        map["thumbnail"] = url
        map["uuid"] = uuid
        map["resourceId"] = resourceId
        // LinkedHashMap keeps insertion order, so the JSON keys come out as thumbnail, uuid,
        // resourceId.
        val gson = Gson().toJson(map)
        LogUtils.log("Net", "gson = $gson")

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson)

        val map2 = LinkedHashMap<String, String>()
        val time = System.currentTimeMillis()
        // A missing Android ID becomes an empty string in both the signature input and the
        // deviceId header.
        val androidId =
            DeviceUtils.getAndroidId().orEmpty()

        // The signature input is a plain concatenation: uuid "ab", time 1000 and id "x" give
        // "ab1000x".
        val sign = SignUtils.sign("$uuid$time$androidId")

        map2["timestamp"] = "$time"
        map2["deviceId"] = androidId
        map2["signature"] = sign

        // The first parameter keeps its default value
        val response = apiService.uploadResource(body = body, headers = map2)
        if (response.isSuccessful) {
            val responseBean = response.body()
            // Records of another type make this cast throw ClassCastException, which the catch
            // below turns into null.
            responseBean?.records as BeanProduct?
        } else {
            throw RuntimeException("net request fail")
        }
    } catch (e: Throwable) {
        LogUtils.log("Net", "uploadResource net error ${e.message}")
        null
    }
