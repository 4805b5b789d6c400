package com.obtetro.coloringbynumber.net

import com.obtetro.coloringbynumber.bean.BaseNewResponse
import com.obtetro.coloringbynumber.bean.BeanCategoryDBM
import com.obtetro.coloringbynumber.bean.BeanCategoryList
import com.obtetro.coloringbynumber.bean.GoodsBoughtBean
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.LogUtils
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

object ServerManager {

    private val uploadMutex: Mutex = Mutex()

    /**
     * The lock covers the request and every database write, so overlapping calls run one after
     * another and never interleave their updates.
     */
    suspend fun categoryListByNet(): Result<Response<BaseNewResponse<BeanCategoryList>>> = uploadMutex.withLock {
        return kotlin.runCatching {
            LogUtils.log("Net", "category start")
            val bean = ApiNew.apiService.categoryList()
            LogUtils.log("Net", "category result = " + bean.isSuccessful+"         Thread "+Thread.currentThread())
            if (bean.isSuccessful) {
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val basicResponse = bean.body()
                if (basicResponse != null) {
                    LogUtils.log("Net", "categoryList timeStamp = " + basicResponse.records.timestamp)
                    val timeStamp = basicResponse.records.timestamp
                    if (timeStamp != null) {
                        // Saved before the list is processed, so it stays stored even if a later
                        // step throws.
                        AppInfoPrefs.timeStampCategoryList = timeStamp.toLong()
                    }
                    val categoryListBeanBean = basicResponse.records.data
                    val categoryBeanDBMList = categoryListBeanBean.category
                    if (categoryBeanDBMList != null) {
                        LogUtils.log("Net", "categoryList get Size = " + categoryBeanDBMList.size)
                        val deleteList: MutableList<BeanCategoryDBM> = ArrayList<BeanCategoryDBM>()
                        val updateList: MutableList<BeanCategoryDBM> = ArrayList<BeanCategoryDBM>()
                        val oldCategories = DBDataManager.getInstance().daoCategory().queryCategoryByTypes("WEEKLYTOPICS", "PREVIOUSTOPICS")
                        // Runs once: bought paid categories are copied into the goods-bought
                        // table. The flag is set even when nothing was copied, but not if the
                        // insert throws, so a failed copy is retried on the next call.
                        if (!AppInfoPrefs.insertedBoughtPackage) {
                            val goodList = ArrayList<GoodsBoughtBean>()
                            if (oldCategories != null) {
                                for (beanCategory in oldCategories) {
                                    if (beanCategory.payTypeDesc == "付费" && beanCategory.isBought) {
                                        // Which product id is recorded depends on whether
                                        // subStatus2 is 1.
                                        val goodsId = if (AppInfoPrefs.subStatus != 1) beanCategory.androidProductId else beanCategory.androidProProductId
                                        if (!goodsId.isNullOrEmpty()) {
                                            goodList.add(GoodsBoughtBean(goodsId = goodsId, linkType = 1, goodsLinkInfo = beanCategory.id))
                                        }
                                    }
                                }
                            }
                            if (goodList.isNotEmpty()) {
                                DBUserManager.getInstance().goodsBoughtDao().insertGoodsBoughtList(goodList)
                            }
                            AppInfoPrefs.insertedBoughtPackage = true
                        }
                        // Read after the copy above, so rows inserted on this call are included.
                        val boughtGoodsList = DBUserManager.getInstance().goodsBoughtDao().queryAllGoodsBought()
                        for (beanCategoryDBM in categoryBeanDBMList) {
                            if (beanCategoryDBM.type == "WEEKLYTOPICS" || beanCategoryDBM.type == "COLLECTION") {
                                if (beanCategoryDBM.startDate.isNotNullOrEmpty()) {
                                    // A date that does not match yyyy-MM-dd throws, which fails
                                    // the whole call before any category is written. Dates are
                                    // read at midnight in the device's time zone.
                                    val startDate = sdf.parse(beanCategoryDBM!!.startDate!!)
                                    if (startDate != null) beanCategoryDBM.startDateTimeStamp = startDate.time
                                    // The seven-day fallback adds 604,800,000 ms to the start
                                    // timestamp.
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
                            // Rows flagged as deleted go to the delete list and skip the bought
                            // check.
                            if (beanCategoryDBM.deleted != null && beanCategoryDBM.deleted == 1) {
                                deleteList.add(beanCategoryDBM)
                            } else {
                                // Bought state is only ever set to true here. It comes from the
                                // stored WEEKLYTOPICS or PREVIOUSTOPICS row with the same id, or
                                // else from a goods-bought row linked to that id.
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
                                updateList.add(beanCategoryDBM)
                            }
                        }
                        //Perform update + delete operation
                        DBDataManager.getInstance().daoCategory().updateCategoryList(updateList)
                        DBDataManager.getInstance().daoCategory().deleteCategoryList(deleteList)
                        LogUtils.log("Net", "category success code = " + basicResponse.code + "  msg = " + basicResponse.msg)
                    }
                }
            } else {
                // A non-2xx response becomes a failed Result. A 2xx response with an empty body
                // still succeeds but writes nothing.
                throw RuntimeException("category netWork error")
            }
            bean
        }.onFailure {
            LogUtils.log("Net", "request fail == " + it.message)
        }
    }
}
