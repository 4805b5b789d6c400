/*
 * Fetches the business package list from the network and stores it locally, returning the outcome
 * as a Result. The whole request runs while holding the mutex from getCalibrationMutex. An HTTP
 * failure becomes a failed Result. A missing body or package list ends early as a success.
 * Otherwise the code saves material images, stamps each resource with its package's flags, and
 * inserts packages and resources into the database.
 */
package com.obtetro.coloringbynumber.net

import com.obtetro.coloringbynumber.bean.BaseNewResponse
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageList
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import retrofit2.Response

suspend fun ServerManager.getBusinessPackageListByNet2(
    scope: CoroutineScope
): Result<Response<BaseNewResponse<BeanBusinessPackageList>>> = getCalibrationMutex().withLock {
    // Any exception becomes a failed Result that onFailure logs, including the thrown HTTP error,
    // a bad timestamp and a database error.
    runCatching {
        LogUtils.log("Net", "businessPackage start         Thread ${Thread.currentThread()}")
        val start = System.currentTimeMillis()
        val result = ApiNew.getApiService().businessPackageList()
        LogUtils.log("Net", "businessPackage result = ${result.isSuccessful}         Thread ${Thread.currentThread()}")
        if (!result.isSuccessful) {
            throw RuntimeException("business netWork error")
        }
        val netTime = System.currentTimeMillis()
        val bean: BaseNewResponse<BeanBusinessPackageList>? = result.body()
        // With a null body, the raw response comes back as a success and nothing is written to
        // prefs or the database.
        bean ?: return@runCatching result
        LogUtils.log("Net", "businessPackage timeStamp = ${bean.records.timestamp}")
        // A non-numeric timestamp makes toLong throw, which fails the whole call before anything
        // is stored.
        bean.records.timestamp?.toLong()?.let { AppInfoPrefs.timeStampBusinessList = it }
        val saveFileTime = System.currentTimeMillis()

        // A null package list still counts as success after logging, with only the timestamp
        // saved.
        val businessPackage = bean.records.data.businessPackage ?: return@runCatching result.also {
            LogUtils.log(
                "Net",
                "business success netTime = ${netTime - start}  saveFileTime = ${saveFileTime - start}  saveSqlTime = ${System.currentTimeMillis() - start}"
            )
            LogUtils.log("Net", "business success code = ${bean.code}  msg = ${bean.msg}")
        }

        LogUtils.log("Net", "businessPackage get Size = ${businessPackage.size}")

        val resourceList = arrayListOf<BeanResourceContentsDBM>()

        businessPackage.forEach { businessPackage ->
            if (businessPackage.packageSnapshot?.typeDesc == "material") {
                saveMaterialImg(businessPackage.resourceContents)
            }
            businessPackage.resourceContents?.forEach { resourceContents ->
                resourceContents.status = businessPackage.status
                resourceContents.deleted = businessPackage.deleted
                resourceContents.isGuess = businessPackage.isGuess
                // Strip any suffix after the first underscore from the content code
                resourceContents.contentSnapshot?.code?.let {
                    // The guard is needed because indexOf returns -1 when there is no underscore,
                    // and substring would then throw. For example, "a12_3" becomes "a12".
                    if (it.contains("_")) {
                        resourceContents.contentSnapshot?.code = it.substring(0, it.indexOf("_"))
                    }
                }
                resourceList.add(resourceContents)
            }
        }
        LogUtils.log("Net", "businessPackage resourceList Size = ${resourceList.size}")

        // Both inserts run only after every package has been processed, with packages written
        // before resources.
        DBDataManager.getInstance().daoPackage().insertBusinessPackages(businessPackage)
        DBDataManager.getInstance().daoResource().insertResourceContents(resourceList)


        LogUtils.log(
            "Net",
            "business success netTime = ${netTime - start}  saveFileTime = ${saveFileTime - start}  saveSqlTime = ${System.currentTimeMillis() - start}"
        )
        LogUtils.log("Net", "business success code = ${bean.code}  msg = ${bean.msg}")

        return@runCatching result
    }.onFailure {
        LogUtils.log("Net", "request fail == ${it.message}")
    }
}
