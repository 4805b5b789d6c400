/*
 * Sends one "click" statistic for a package to the server. It builds a four-field JSON body and
 * posts it through saveResourceStatistics while holding the mutex from
 * ServerManager.getCategoryMutex(), and it returns the outcome as a Result.
 */
package com.obtetro.coloringbynumber.net

import com.google.gson.Gson
import com.obtetro.coloringbynumber.bean.BeanActionResponse
import com.obtetro.coloringbynumber.tools.LogUtils
import kotlinx.coroutines.sync.withLock
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Response

/**
 * Describe : 上传 热数据的 点击 数据
 */
suspend fun clickCommitHotDataRequest(
    packageId: String
): Result<Response<BeanActionResponse<String>>> {
    val mutex = ServerManager.getCategoryMutex()
    // withLock suspends until the mutex is free and releases it even if the block throws. Because
    // runCatching sits inside the lock, failures come back as Result.failure instead of
    // propagating.
    return mutex.withLock {
        runCatching {
            val map = mutableMapOf<String, String>()
            map["projectId"] = "1551499880505606146"
            map["resourceId"] = packageId
            map["resourceType"] = "package"
            map["action"] = "click"
            val jsonBody =
                RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), Gson().toJson(map)
                )
            val response = ApiNew.getApiService().saveResourceStatistics(jsonBody)
            // Turning a non-2xx status into an exception makes the caller see Result.failure
            // rather than a success that holds an error response.
            if (!response.isSuccessful) {
                throw RuntimeException("net request fail")
            }
            LogUtils.log("Net", "clickCommit commit success")
            response
        }.onFailure {
            // onFailure only logs and hands back the same Result.
            LogUtils.log("Net", "clickCommit net error " + it.message)
        }
    }
}
