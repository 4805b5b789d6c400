/*
 * Requests one page of the newest products, records the page's timestamp in AppInfoPrefs and
 * returns its records, or null if anything fails.
 */
package com.obtetro.coloringbynumber.net

import com.obtetro.coloringbynumber.bean.BeanListProduct
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.LogUtils

suspend fun newestProductRequest(no: String?, pageSize: String?, timeStamp: String?): BeanListProduct? {
    return try {
        val newestProduct = ApiNew.apiService.newestProduct(
            page = no, pageSize = pageSize, timestamp = timeStamp
        )
        if (newestProduct.isSuccessful) {
            val result = newestProduct.body()
            // If records is not a BeanListProduct, this cast throws, and the catch below returns
            // null.
            val list = result?.records as BeanListProduct?
            val albumTimestamp: Long = list?.timeStamp?.toLong() ?: 0
            AppInfoPrefs.activityNewestProductTimeStamp = albumTimestamp
        } else {
            // Thrown only to reach the catch, which logs the error and yields null.
            throw RuntimeException("net request fail")
        }
        val result = newestProduct.body()
        result?.records as BeanListProduct?
    } catch (e: Throwable) {
        LogUtils.log("Net", "new Product net error " + e.message)
        null
    }
}
