package com.obtetro.coloringbynumber.net

import android.content.Context
import com.obtetro.coloringbynumber.bean.BeanListProduct
import com.obtetro.coloringbynumber.bean.BeanProduct
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.LogUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * @Desc:Net request manager
 */
object ServerManager {

    private val activityMutex = Mutex()

    private val clickMutex = Mutex()

    private val uploadMutex = Mutex()

    private val voteMutex = Mutex()

    /**
     * get calibration millis
     */
    private val calibrationMutex = Mutex()

    private val productMutex = Mutex()

    private val categoryMutex = Mutex()

    private val languageMutex = Mutex()

    private val bannerMutex = Mutex()

    /**
     * 储存素材图片
     */
    private fun saveMaterialImg(list: List<BeanResourceContentsDBM>) {
        // Runs in its own IO scope, so the caller never waits for the save and cancelling the
        // caller does not cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            saveMaterialImgJob(list)
        }
    }

    /**
     * upload single file
     */
    suspend fun uploadFile(file: File, requestBody: String): String {
        // The upload runs on the IO dispatcher, so a caller on the main thread never blocks on it.
        return withContext(Dispatchers.IO) {
            uploadFileRequest(file, requestBody)
        }
    }

    /**
     * get action calibration
     */
    suspend fun actionTimeCalibration() = withContext(Dispatchers.IO) {
        // The shared lock runs only one calibration request at a time. A second caller waits and
        // then sends its own request.
        calibrationMutex.withLock {
            try {
                val response = ApiNew.apiService.timeCalibration()
                if (response.isSuccessful) {
                    // Result has three states: a number when records parses ("12345" gives
                    // 12345L), 0L when the body or records is missing or empty, and null on any
                    // failure.
                    response.body()?.records?.run {
                        if (this.isNotEmpty()) {
                            // A non-numeric records value makes toLong throw. The catch below then
                            // turns that into null, not 0L.
                            return@withLock this.toLong()
                        }
                    }
                    return@withLock 0L
                } else {
                    // Thrown so that HTTP failures take the same log-and-return-null path as
                    // network errors.
                    throw RuntimeException("net request fail")
                }
            } catch (e: Throwable) {
                val error = e.message
                LogUtils.log("Net", "time calibration net error $error")
            }
            // Only reached after an exception, because both successful branches return earlier.
            return@withLock null
        }
    }

    /**
     * action activity
     */
    suspend fun activityTime(context: Context) = withContext(Dispatchers.IO) {
        // Errors are logged and swallowed, so a failed request leaves the previously stored
        // activity times unchanged.
        try {
            val response = ApiNew.apiService.activityTime()
            if (response.isSuccessful) {
                val time = response.body()
                LogUtils.log("Net", "activityTime = $time")
                // All four times are written only when a body is present. A null body writes
                // nothing.
                time?.run {
                    AppInfoPrefs.activityWarmUpTime = this.activityWarmUpTime
                    AppInfoPrefs.activityPublishTime = this.activityPublishTime
                    AppInfoPrefs.activityFinishTime = this.activityFinishTime
                    AppInfoPrefs.activityStartTime = this.activityStartTime
                }
            } else {
                throw RuntimeException("net request fail")
            }
        } catch (e: Throwable) {
            val error = e.message
            LogUtils.log("Net", "activityTime net error $error")
        }
    }

    /**
     * get business package list by net
     */
    suspend fun businessPackageListByNet() {
        // Runs the request on IO and suspends the caller until it finishes.
        withContext(Dispatchers.IO) {
            businessPackageListByNetRequest()
        }
    }

    /**
     * get category by net
     */
    suspend fun categoryListByNet() {
        withContext(Dispatchers.IO) {
            categoryListByNetRequest()
        }
    }

    /**
     * get extension category list by net
     */
    suspend fun extensionCategoryListByNet() {
        withContext(Dispatchers.IO) {
            extensionCategoryListByNetRequest()
        }
    }

    /**
     * get language by net
     */
    suspend fun languageByNet() {
        withContext(Dispatchers.IO) {
            languageByNetRequest()
        }
    }

    /**
     * get banner info list
     */
    suspend fun requestBannerInfoList() {
        withContext(Dispatchers.IO) {
            requestBannerInfoListRequest()
        }
    }

    /**
     * 查询最热数据
     */
    suspend fun hotProduct(): BeanListProduct? {
        return withContext(Dispatchers.IO) {
            hotProductRequest()
        }
    }

    /**
     * 查询最新资源
     */
    suspend fun newestProduct(
        businessPackageId: String? = null,
        categoryId: String? = null,
        language: String? = null
    ): BeanListProduct? {
        return withContext(Dispatchers.IO) {
            newestProductRequest(businessPackageId, categoryId, language)
        }
    }

    suspend fun rewordProduct(): BeanListProduct? {
        return withContext(Dispatchers.IO) {
            rewordProductRequest()
        }
    }

    /**
     * action user vote
     */
    suspend fun userVote(productId: String): Boolean {
        return withContext(Dispatchers.IO) {
            userVoteRequest(productId)
        }
    }

    /**
     * 查询为你推荐列表
     */
    suspend fun queryRecommendForYouList(productId: String): List<String>? {
        return withContext(Dispatchers.IO) {
            queryRecommendForYouListRequest(productId)
        }
    }

    /**
     * action upload resource
     */
    suspend fun uploadResource(productId: String, requestBody: String): BeanProduct? {
        return withContext(Dispatchers.IO) {
            uploadResourceRequest(productId, requestBody)
        }
    }

    /**
     * action upload click data
     */
    suspend fun clickCommitHotData(productId: String?) {
        withContext(Dispatchers.IO) {
            clickCommitHotDataRequest(productId)
        }
    }

    /**
     * 是否显示绘画按钮
     */
    suspend fun showPaintingButton(): Boolean {
        return withContext(Dispatchers.IO) {
            showPaintingButtonRequest()
        }
    }

    /**
     * 查询点击资源
     */
    suspend fun queryClickResource(): Boolean {
        return withContext(Dispatchers.IO) {
            queryClickResourceRequest()
        }
    }

}
