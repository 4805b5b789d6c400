/*
 * Sends one recommendation request at a time, holding a lock shared through ServerManager. It
 * returns the ids of the recommended items, or null when the request fails or carries no records.
 * Each returned batch is also appended to AppInfoPrefs.saveAlreadyShowIdList, a comma-joined
 * string. That string is reset to null when the server reports nothing left to recommend, so it
 * tracks what has been shown since the last reset.
 */
package com.obtetro.coloringbynumber.net

import com.google.gson.Gson
import com.obtetro.coloringbynumber.bean.BeanRecommendParentData
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.LogUtils
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * recommend data request
 */
suspend fun queryRecommendForYouListRequest(idList: String?): List<String>? {
    val mutex: Mutex = ServerManager.languageMutex
    // withLock is inline, so the return below leaves the function directly and the lock is
    // released on the way out.
    mutex.withLock {
        return runCatching {
            val map = mutableMapOf<String, String>()
            map["projectId"] = "1551499880505606146"
            map["platform"] = "android"
            AppInfoPrefs.saveUserLikeTagId?.let {
                map["preferenceTag"] = it
            }
            idList?.let {
                map["idList"] = it
            }

            val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(map))

            val apiNew = ApiNew.apiService.recommendBusinessPackage(body)
            if (!apiNew.isSuccessful) throw RuntimeException("net request fail")
            val data = apiNew.body()?.records

            var listNameId: List<String>? = null

            data?.let {
                // The cast throws if records holds another type, and runCatching turns that into a
                // null result.
                val hasNextRecommend = (it as BeanRecommendParentData).hasNextRecommend
                // All component contents have been displayed
                if (hasNextRecommend == 0) {
                    // The reset comes before the append below, so this batch becomes the start of
                    // the new stored list.
                    AppInfoPrefs.saveAlreadyShowIdList = null
                }
                val list = it.list
                val idList = ArrayList<String>()
                for (bean in list) {
                    idList.add(bean.id)
                }
                // Turns the list's text form into a plain comma list: ids a and b give "[a, b]"
                // and then "a,b".
                val currentShowIdList = idList.toString().replace("[", "")
                    .replace("]", "").replace(" ", "")
                LogUtils.log("Net", "showIdList = $currentShowIdList")
                if (AppInfoPrefs.saveAlreadyShowIdList == null) {
                    AppInfoPrefs.saveAlreadyShowIdList = currentShowIdList
                } else {
                    AppInfoPrefs.saveAlreadyShowIdList = "${AppInfoPrefs.saveAlreadyShowIdList},$currentShowIdList"
                }
                listNameId = idList
                LogUtils.log("Net", "cur Show Id = $idList")
                LogUtils.log("Net", "already show Id = ${AppInfoPrefs.saveAlreadyShowIdList}")
            }
            listNameId
        }.onFailure {
            LogUtils.log("Net", "Recommend net error ${it.message}")
        }.getOrNull()
    }
}
