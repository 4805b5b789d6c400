/*
 * Fetches the extension category list and saves its timestamp in AppInfoPrefs. It then syncs the
 * local category table: entries flagged as deleted are removed, and the rest get a parsed start
 * time and are inserted. Everything runs under the mutex from ServerManager.getVoteMutex(). Any
 * exception, including the one raised for an unsuccessful HTTP status, is logged and returned as
 * Result.failure.
 */
package com.obtetro.coloringbynumber.net

import com.obtetro.coloringbynumber.bean.BaseNewResponse
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryDBM
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryList
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.LogUtils
import com.obtetro.coloringbynumber.tools.TraceLog
import kotlinx.coroutines.sync.withLock
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Describe : 从网络上获取到新版的菜单列表
 */
suspend fun extensionCategoryListByNetRequest(): Result<Response<BaseNewResponse<BeanExtensionCategoryList>>> {
    val mutex = ServerManager.getVoteMutex()
    return mutex.withLock {
        kotlin.runCatching {
            LogUtils.log("Net", "extension category start")
            // Parses only the date part. For example, "2023-08-01" becomes epoch milliseconds for
            // midnight of that day in the device's default time zone.
            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val result = ApiNew.getApiService().extensionCategoryList()
            LogUtils.log("Net", "extension category result = ${result.isSuccessful}         " +
                    "Thread ${Thread.currentThread()}")
            if (!result.isSuccessful) {
                throw RuntimeException("extension category netWork error")
            }
            // With a null body, all storage work is skipped and the response is still returned as
            // a success.
            result.body()?.let { response ->
                LogUtils.log("Net", "extensionCategory timeStamp = ${response.records.timestamp}")
                response.records.timestamp?.let {
                    TraceLog.logDebug("WSY", "time = $it")
                    AppInfoPrefs.timeStampExtensionCategoryList = it.toLong()
                }
                val data = response.records.data
                // A null category list leaves the database untouched. An empty list calls insert
                // and delete with two empty lists.
                data.extensionCategory?.let {
                    LogUtils.log("Net", "extensionCategory get Size = ${it.size}")
                    val delList = arrayListOf<BeanExtensionCategoryDBM>()
                    val nominalList = arrayListOf<BeanExtensionCategoryDBM>()
                    it.forEach { db ->
                        if (db.id == "1686580250366820359"
                            || db.id == "1686580254166859778") {
                            TraceLog.logDebug("WSY", "db = $db")
                        }
                        // Only the value 1 marks an entry for removal; any other value keeps it as
                        // a live entry.
                        if (db.deleted == 1) {
                            delList.add(db)
                        } else {
                            // A null startDate leaves startDateTimeStamp as it was. An unparsable
                            // date makes parse throw ParseException, which fails the whole call
                            // before any database write.
                            db.startDate?.let { date ->
                                formatter.parse(date)?.let { dateTime ->
                                    db.startDateTimeStamp = dateTime.time
                                }
                            }
                            LogUtils.log(
                                "Net", "extensionCategory time  = " +
                                    "${db.startDate}  timeStamp = " + db.startDateTimeStamp
                            )
                            nominalList.add(db)
                        }
                    }
                    val extensionDao = DBDataManager.getInstance().daoExtension()
                    // Inserts run before deletes, and both happen only after every entry has been
                    // classified.
                    extensionDao.insertCategories(nominalList)
                    extensionDao.deleteCategories(delList)
                    LogUtils.log(
                        "Net", "extension category success code = " + response.code + "  msg = " + response.msg
                    )
                }
            }
            result
        }.onFailure {
            LogUtils.log("Net", "request fail == " + it.message)
        }
    }
}
