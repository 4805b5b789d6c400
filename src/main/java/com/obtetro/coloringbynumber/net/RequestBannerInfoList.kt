/*
 * Fetches the activity banner list while holding the lock shared through ServerManager. When the
 * list holds any extension banners, it stores the response timestamp, fills each banner's start
 * and end millis from its date strings and inserts the banners through the Room DAO. Errors are
 * logged and returned as a failed Result.
 */
package com.obtetro.coloringbynumber.net

import android.util.Log
import com.obtetro.coloringbynumber.bean.BannerInfoList
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.DateUtils3
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

suspend fun requestBannerInfoListRequest(): Result<Unit?> {
    val mutex: Mutex = ServerManager.productMutex
    mutex.withLock {
        return runCatching {
            val apiService = ApiNew.apiService
            val response = apiService.requestActBannerInfoList()
            if (!response.isSuccessful) throw RuntimeException("business netWork error")
            response.body()?.let { body ->
                if ((body.records.data as BannerInfoList).extensionBanner.isNotEmpty()){
                    val timestamp = body.records.timestamp
                    timestamp?.let {
                        AppInfoPrefs.timeStampBannerInfoList = it.toLong()
                    }
                    val extensionBanner = (body.records.data as BannerInfoList).extensionBanner
                    extensionBanner.forEach {
                        // The millis are set before insertAll so the stored rows carry them.
                        it.startTime = DateUtils3.parseDateMillis(it.startDate)
                        it.endTime = DateUtils3.parseDateMillis(it.endDate)
                    }
                    val bannerInfoDao = DBDataManager.getInstance().bannerInfoDao()
                    bannerInfoDao.insertAll(extensionBanner)
                }
            }
        }.onFailure {
            Log.e("ServerManager","request fail == ${it.message}")
        }
    }
}
