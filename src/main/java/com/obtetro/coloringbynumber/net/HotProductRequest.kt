/*
 * Loads the hot page's product list and returns the body's records. It returns null when the call
 * throws, the status is unsuccessful or the body is missing.
 */
package com.obtetro.coloringbynumber.net

import com.obtetro.coloringbynumber.bean.BeanListProduct
import com.obtetro.coloringbynumber.tools.LogUtils

/**
 * Describe : 从网络更新热门页的活动列表
 */
suspend fun hotProductRequest(): BeanListProduct? {
    return runCatching {
        val result = ApiNew.getApiService().hotProduct()
        // This exception is caught below, logged, and turned into null.
        if (!result.isSuccessful) {
            throw RuntimeException("net request fail")
        }
        val response = result.body()
        response?.records
    }.onFailure {
        LogUtils.log("Net", "hot Product net error " + it.message)
    }.getOrNull()
}
