/*
 * Fetches the language list from the server and mirrors it into the local database while holding
 * the mutex from getActivityMutex. It stores the server timestamp in AppInfoPrefs, then splits the
 * languages into entries to upsert and entries to delete. It returns the raw Retrofit response on
 * success, or null on any failure.
 */
package com.obtetro.coloringbynumber.net

import com.obtetro.coloringbynumber.bean.BaseNewResponse
import com.obtetro.coloringbynumber.bean.BeanLanguageDBM
import com.obtetro.coloringbynumber.bean.BeanLanguageList
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.LogUtils
import retrofit2.Response

suspend fun languageByNetRequest(): Response<BaseNewResponse<BeanLanguageList>>? {
    // 初始化锁
    val mutex = getActivityMutex()

    // The lock covers both the network call and the database writes, and the outer finally
    // releases it on every exit, including the early return and any exception.
    mutex.lock()
    try {
        return try {
            LogUtils.log(
                "Net",
                "language start"
            )
            val startTime = System.currentTimeMillis()
            val response = ApiNew.apiService.languageList()
            LogUtils.log(
                "Net",
                "language result = " + response.isSuccessful + "      Thread " + Thread.currentThread()
            )
            // An unsuccessful HTTP status is turned into an exception, so the catch below makes
            // the function return null.
            if (!response.isSuccessful) {
                throw RuntimeException("language network error")
            } else {
                // A null body returns the response as is, without touching the timestamp or the
                // database.
                val result = response.body() ?: return response
                LogUtils.log("Net", "language timeStamp = " + result.records.timestamp)
                // A null timestamp leaves the previously stored value unchanged.
                result.records.timestamp?.toLong()?.let {
                    AppInfoPrefs.timeStampLanguageList = it
                }
                val list = result.records.data
                // endTime is taken before the database writes, so netTime covers only the request
                // and parsing. saveTime is measured from startTime, so it includes both the
                // network and the save time.
                val endTime = System.currentTimeMillis()
                val language = list.language
                // 没有语言数据时不写数据库
                if (language != null) {
                    val updateList = mutableListOf<BeanLanguageDBM>()
                    val deleteList = mutableListOf<BeanLanguageDBM>()
                    language.forEach {
                        // An entry with deleted == 1 is removed locally, and any other value is
                        // inserted or updated.
                        if (it.deleted == 1) {
                            deleteList.add(it)
                        } else {
                            updateList.add(it)
                        }
                    }
                    // Inserts run before deletes.
                    DBDataManager.getInstance().daoLanguage().insertLanguages(updateList)
                    DBDataManager.getInstance().daoLanguage().deleteLanguages(deleteList)
                }
                LogUtils.log(
                    "Net",
                    "Language success netTime = " + (endTime - startTime) + "  saveTime = " + (System.currentTimeMillis() - startTime)
                )
                LogUtils.log(
                    "Net",
                    "Language success code = " + result.code + " msg = " + result.msg
                )
                response
            }
        } catch (e: Throwable) {
            LogUtils.log("Net", "request fail == " + e.message)
            null
        }
    } finally {
        mutex.unlock()
    }
}
