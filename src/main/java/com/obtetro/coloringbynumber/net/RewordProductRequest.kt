/*
 * Fetches the reward product list and returns its records as BeanListProduct, or null on an
 * unsuccessful response, a missing body or any thrown error, which is logged.
 */
package com.obtetro.coloringbynumber.net

import com.obtetro.coloringbynumber.bean.BeanListProduct
import com.obtetro.coloringbynumber.tools.LogUtils

suspend fun rewordProductRequest(): BeanListProduct? {
    return runCatching {
        val apiNew = ApiNew.apiService.rewordProduct()
        if (!apiNew.isSuccessful) throw RuntimeException("net request fail")
        apiNew.body()?.records as BeanListProduct?
    }.onFailure { LogUtils.log("Net", "reword Product net error ${it.message}") }.getOrNull()
}
