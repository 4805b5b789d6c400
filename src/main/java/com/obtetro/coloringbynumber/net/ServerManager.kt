/*
 * Routes the app's server calls onto Dispatchers.IO and keeps a set of Mutex objects that callers
 * and the requests themselves lock to keep matching operations from running at the same time. Most
 * public suspend functions switch to the IO dispatcher and hand off to a request helper. Several
 * helpers are defined outside this object, so their results pass straight back to the caller. The
 * category request, defined here, writes its results into local storage: preferences, the category
 * table and the goods-bought table. Failures are caught and logged and end up as null, 0L, Unit or
 * a failed Result instead of reaching the caller.
 */
package com.obtetro.coloringbynumber.net

import android.content.Context
import com.obtetro.coloringbynumber.bean.BaseNewResponse
import com.obtetro.coloringbynumber.bean.BeanCategoryDBM
import com.obtetro.coloringbynumber.bean.BeanCategoryList
import com.obtetro.coloringbynumber.bean.BeanListProduct
import com.obtetro.coloringbynumber.bean.BeanProduct
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.GoodsBoughtBean
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.LogUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * @Desc:Net request manager
 */
object ServerManager {

    /**
     * Public so that callers can lock it directly; the top-level getActivityMutex returns the same
     * instance.
     */
    val activityMutex = Mutex()

    private val clickMutex = Mutex()

    /**
     * In the code shown, this lock serializes categoryListByNetRequest, so overlapping category
     * syncs run one at a time.
     */
    private val uploadMutex = Mutex()

    private val voteMutex = Mutex()

    /**
     * get calibration millis
     */
    private val calibrationMutex = Mutex()

    val productMutex = Mutex()

    private val categoryMutex = Mutex()

    val languageMutex = Mutex()

    val bannerMutex = Mutex()

    /**
     * Accessors like this one give callers the private locks without making the fields public.
     */
    fun getCategoryMutex(): Mutex = categoryMutex

    fun getVoteMutex(): Mutex = voteMutex

    fun getCalibrationMutex(): Mutex = calibrationMutex

    /**
     * 储存素材图片
     */
    fun saveMaterialImg(list: List<BeanResourceContentsDBM>?) {
        // Starts a new IO scope and returns at once; the Job is not returned, so the caller cannot
        // wait for the save or cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            saveMaterialImgJob(list)
        }
    }

    /**
     * upload single file
     */
    suspend fun uploadFile(file: File, requestBody: String): String? {
        return withContext(Dispatchers.IO) {
            uploadFileRequest(file, requestBody)
        }
    }

    /**
     * get action calibration
     */
    suspend fun actionTimeCalibration() = withContext(Dispatchers.IO) {
        // Holding the lock makes concurrent calibration calls wait and run their requests one
        // after another.
        calibrationMutex.withLock {
            try {
                val response = ApiNew.apiService.timeCalibration()
                if (response.isSuccessful) {
                    // A non-empty records value is parsed as a Long; if the parse fails, the
                    // exception lands in the catch below and the result is null.
                    response.body()?.records?.run {
                        if (this.isNotEmpty()) {
                            return@withLock this.toLong()
                        }
                    }
                    // A successful response with null or empty records gives 0L, which is
                    // different from the null returned on failure.
                    return@withLock 0L
                } else {
                    // Thrown on purpose so that an HTTP error takes the same logging path as an
                    // exception and returns null.
                    throw RuntimeException("net request fail")
                }
            } catch (e: Throwable) {
                val error = e.message
                LogUtils.log("Net", "time calibration net error $error")
            }
            // Reached only after the catch, so null means the request or the parse failed.
            return@withLock null
        }
    }

    /**
     * action activity
     */
    suspend fun activityTime(context: Context) = withContext(Dispatchers.IO) {
        // Errors are logged and swallowed, so the caller gets Unit whether or not the preferences
        // were updated.
        try {
            val response = ApiNew.apiService.activityTime()
            if (response.isSuccessful) {
                val time = response.body()
                LogUtils.log("Net", "activityTime = $time")
                // A null body leaves all four stored activity times at their previous values.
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
        withContext(Dispatchers.IO) {
            // Passes the IO CoroutineScope itself to the helper, which can launch child work in
            // it.
            getBusinessPackageListByNet2(this)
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
        productId: String? = null,
        timestamp: String? = null,
        type: String? = null
    ): BeanListProduct? {
        return withContext(Dispatchers.IO) {
            // The arguments are passed as productId, type, timestamp, which is a different order
            // from this function's parameters.
            newestProductRequest(productId, type, timestamp)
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
    suspend fun queryRecommendPackageIds(productId: String?): List<String>? {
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
            // A null productId skips the request entirely.
            productId?.let { clickCommitHotDataRequest(it) }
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

    /**
     * Runs under uploadMutex. Everything inside runCatching (network, parsing, database) ends as a
     * failed Result, which is logged. On success, the raw Response is returned.
     */
    private suspend fun categoryListByNetRequest(): Result<Response<BaseNewResponse<BeanCategoryList>>> = uploadMutex.withLock {
        return kotlin.runCatching {
            LogUtils.log("Net", "category start")
            val bean = ApiNew.apiService.categoryList()
            LogUtils.log("Net", "category result = " + bean.isSuccessful+"         Thread "+Thread.currentThread())
            if (bean.isSuccessful) {
                // A new formatter is made on every call, so no formatter instance is shared
                // between threads; dates are read as local midnight in the default time zone.
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val basicResponse = bean.body()
                if (basicResponse != null) {
                    LogUtils.log("Net", "categoryList timeStamp = " + basicResponse.records.timestamp)
                    val timeStamp = basicResponse.records.timestamp
                    if (timeStamp != null) {
                        // A non-numeric timestamp throws here, which fails the whole Result before
                        // any database writes.
                        AppInfoPrefs.timeStampCategoryList = timeStamp.toLong()
                    }
                    val categoryListBeanBean = basicResponse.records.data
                    val categoryBeanDBMList = categoryListBeanBean.category
                    if (categoryBeanDBMList != null) {
                        LogUtils.log("Net", "categoryList get Size = " + categoryBeanDBMList.size)
                        val deleteList: MutableList<BeanCategoryDBM> = ArrayList<BeanCategoryDBM>()
                        val updateList: MutableList<BeanCategoryDBM> = ArrayList<BeanCategoryDBM>()
                        // Read before any writes, so purchase flags are checked against the table
                        // as it was before this sync.
                        val oldCategories = DBDataManager.getInstance().daoCategory().queryCategoryByTypes("WEEKLYTOPICS", "PREVIOUSTOPICS")
                        // One-time migration: bought paid categories are copied into the
                        // goods-bought table, then a flag is set so later syncs skip this block.
                        if (!AppInfoPrefs.insertedBoughtPackage) {
                            val goodList = ArrayList<GoodsBoughtBean>()
                            if (oldCategories != null) {
                                for (beanCategory in oldCategories) {
                                    if (beanCategory.payTypeDesc == "付费" && beanCategory.isBought) {
                                        // A subStatus of 1 records the pro product id; any other
                                        // value records the normal product id. Categories with an
                                        // empty id are skipped.
                                        val goodsId = if (AppInfoPrefs.subStatus != 1) beanCategory.androidProductId else beanCategory.androidProProductId
                                        if (!goodsId.isNullOrEmpty()) {
                                            goodList.add(GoodsBoughtBean(goodsId = goodsId, goodsNum = 1, goodsLinkInfo = beanCategory.id))
                                        }
                                    }
                                }
                            }
                            if (goodList.isNotEmpty()) {
                                DBUserManager.getInstance().goodsBoughtDao().insertGoodsBoughtList(goodList)
                            }
                            // Set even when nothing was inserted, so the migration runs only once.
                            AppInfoPrefs.insertedBoughtPackage = true
                        }
                        // Queried after the migration insert, so it includes records that were
                        // just added.
                        val boughtGoodsList = DBUserManager.getInstance().goodsBoughtDao().queryAllGoodsBought()
                        for (beanCategoryDBM in categoryBeanDBMList) {
                            // Only WEEKLYTOPICS and COLLECTION items get date timestamps, and only
                            // when a startDate is present.
                            if (beanCategoryDBM.type == "WEEKLYTOPICS" || beanCategoryDBM.type == "COLLECTION") {
                                if (beanCategoryDBM.startDate.isNotNullOrEmpty()) {
                                    val startDate = sdf.parse(beanCategoryDBM!!.startDate!!)
                                    if (startDate != null) beanCategoryDBM.startDateTimeStamp = startDate.time
                                    if (beanCategoryDBM.endDate.isNotNullOrEmpty()) {
                                        val endDate = sdf.parse(beanCategoryDBM.endDate!!)
                                        if (endDate != null) {
                                            beanCategoryDBM.endDateTimeStamp = endDate.time
                                        }
                                    } else {
                                        //If the end date is empty, default to the start time + 7 days
                                        beanCategoryDBM.endDateTimeStamp = beanCategoryDBM.startDateTimeStamp + 1000L * 60 * 60 * 24 * 7
                                    }
                                }
                            }
                            // Only an explicit deleted value of 1 deletes the row; null or any
                            // other value keeps it.
                            if (beanCategoryDBM.deleted != null && beanCategoryDBM.deleted == 1) {
                                deleteList.add(beanCategoryDBM)
                            } else {
                                // A paid category counts as bought if its old row with the same id
                                // was bought, or if any goods-bought record's goodsLinkInfo equals
                                // its id. Free categories keep the isBought value the server sent.
                                if (beanCategoryDBM.payTypeDesc == "付费") {
                                    var isBought = false
                                    if (oldCategories != null) {
                                        for (item in oldCategories) {
                                            if (item.isBought && item.id == beanCategoryDBM.id) {
                                                isBought = true
                                                break
                                            }
                                        }
                                    }
                                    if (isBought) {
                                        beanCategoryDBM.isBought = true
                                    } else {
                                        if (boughtGoodsList != null) {
                                            for (goodsBoughtBean in boughtGoodsList) {
                                                if (goodsBoughtBean.goodsLinkInfo == beanCategoryDBM.id) {
                                                    beanCategoryDBM.isBought = true
                                                    break
                                                }
                                            }
                                        }
                                    }
                                }
                                // Every item that is not deleted is written, whether or not its
                                // purchase flag changed.
                                updateList.add(beanCategoryDBM)
                            }
                        }
                        //Perform update + delete operation
                        DBDataManager.getInstance().daoCategory().updateCategoryList(updateList)
                        // Runs after the update, using the server's beans for the rows to remove.
                        DBDataManager.getInstance().daoCategory().deleteCategoryList(deleteList)
                        LogUtils.log("Net", "category success code = " + basicResponse.code + "  msg = " + basicResponse.msg)
                    }
                }
            } else {
                // Turns an HTTP error into a failed Result through runCatching.
                throw RuntimeException("category netWork error")
            }
            bean
        }.onFailure {
            // Logging does not change the Result; categoryListByNet ignores it, so its callers
            // cannot see the failure.
            LogUtils.log("Net", "request fail == " + it.message)
        }
    }
}

fun getActivityMutex(): Mutex = ServerManager.activityMutex

fun getBannerMutex(): Mutex = ServerManager.bannerMutex

/**
 * True only for non-null strings with at least one character; a string of only spaces counts as
 * non-empty.
 */
fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()
