/*
 * Downloads click, save and completion counts and copies them onto the matching packages in the
 * local database. The work runs under the mutex from getBannerMutex. It returns true when the
 * request and the update finish without throwing, and false otherwise.
 */
package com.obtetro.coloringbynumber.net

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obtetro.coloringbynumber.bean.BeanClickCount
import com.obtetro.coloringbynumber.room.DBDataManager

suspend fun queryClickResourceRequest(): Boolean {
    val mutex = getBannerMutex()

    // The lock is held through both the request and the database update, and the finally block
    // releases it whatever the outcome.
    mutex.lock()
    try {
        val boolean = try {
            val response = ApiNew.apiService.queryClickResource()
            if (response.isSuccessful) {
                val result = response.body()
                // records is converted back to text and then reparsed by Gson into a map keyed by
                // package id.
                val records: String = result?.records.toString()
                val token = object : TypeToken<HashMap<String, BeanClickCount>>() {
                }
                val java: HashMap<String, BeanClickCount> = Gson().fromJson(records, token.type)
                // 需要多一个容错，如果网络那一份ID，不是在数据库中的话
                DBDataManager.getInstance().daoPackage()
                    .queryPackagesByIds(java.keys.toList())?.let {
                        for (item in it) {
                            if (java.containsKey(item.id)) {
                                java[item.id]?.let { click ->
                                    item.save = click.save
                                    item.complete = click.complete
                                    item.click = click.click
                                }
                            }
                        }
                        // The whole queried list is written back in one call.
                        DBDataManager.getInstance().daoPackage().updatePackages(it)
                    }
            } else {
                throw RuntimeException("queryClick netWork error")
            }
            // Reached whenever nothing threw, even if no package matched.
            true
        } catch (e: Throwable) {
            Log.e("ServerManager", "request fail == " + e.message)
            false
        }
        return boolean
    } finally {
        mutex.unlock()
    }

}
