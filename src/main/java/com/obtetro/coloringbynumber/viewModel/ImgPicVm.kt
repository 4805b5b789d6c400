/*
 * Fetches coloring templates from the remote API on the IO dispatcher, tags each record with local
 * fields, stores them through GreenDaoUtils and publishes results with postValue, since the work
 * runs off the main thread. getLoadMoreData loads one page for a category and posts it to
 * picLoadMoreData. getUpdateData fetches new templates only when the date has changed, then always
 * reads the stored update list and posts it to picListLiveData. The appZone and country passed at
 * construction are sent with every request, as the timezone and country values.
 */
package com.obtetro.coloringbynumber.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.database.PagesBean
import com.obtetro.coloringbynumber.database.TemplateInfo
import com.obtetro.coloringbynumber.net.RetrofitClient
import com.obtetro.coloringbynumber.net.TemplateApi
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.LogUtils2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImgPicVm(val appZone: String, val country: String) : ViewModel() {

    /**
     * Receives the stored update list from getUpdateData, or an empty list on failure.
     */
    val picListLiveData = MutableLiveData<List<TemplateInfo>>()

    /**
     * Receives a page with content, an empty PagesBean when the page has no content, or null on a
     * non-matching code, a missing body or an exception.
     */
    val picLoadMoreData = MutableLiveData<PagesBean<TemplateInfo>>()

    fun getLoadMoreData(page: Int, category: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val hashMap = HashMap<String, String>()
                hashMap["page"] = "$page"
                // The page size is fixed at 16 per request.
                hashMap["size"] = "16"
                hashMap["country"] = country
                hashMap["timezone"] = appZone
                // A category of "-1", in any case, leaves the category parameter out, so the
                // request is not filtered by category.
                if (!"-1".equals(category, true)) {
                    hashMap["category"] = category
                }
                val dataJson =
                    RetrofitClient.getInstance().createService(TemplateApi::class.java).getTemplatePage(
                        "http://api.example/apisvr/api/material/place/normal",
                        hashMap
                    )
                // Only a response code equal to "6000" counts as a result, and any other code
                // posts null.
                if ("6000".equals(dataJson.code, true)) {
                    val data = dataJson.data
                    if (data != null) {
                        if (data.content.isEmpty()) {
                            val bean = PagesBean<TemplateInfo>()
                            picLoadMoreData.postValue(bean)
                        } else {
                            val list = data.content
                            for (info in list) {
                                info.isOffline = 1
                                // Both the category id and the category name are taken from the
                                // server's categoriesStr.
                                info.categoryId = info.categoriesStr
                                info.categoryName = info.categoriesStr
                                info.typeId = "type_more"
                                info.typeName = "type_load_more"
                                info.isNewPic = true
                                info.realCategory = AppUtils.getRealCategory(category)
                            }
                            // Records are written to the database before the page is posted, so
                            // observers see the page only after it is stored.
                            GreenDaoUtils.insertLoadMoreData(list)
                            picLoadMoreData.postValue(data)
                        }
                    } else {
                        picLoadMoreData.postValue(null)
                    }
                } else {
                    picLoadMoreData.postValue(null)
                }
            } catch (ex: Exception) {
                LogUtils2.logDebug("CJY==", ex.message)
                picLoadMoreData.postValue(null)
            }
        }

    }

    fun getUpdateData(
        updateUrl: String,
        openDay: Int,
        curDate: String,
        oldDate: String,
        startGroup: Int,
        offset: Int
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                LogUtils2.logDebug(
                    "CJY==update",
                    "openDay=$openDay || curDate=$curDate || oldDate=$oldDate || startGroup=$startGroup"
                )
                // The comparison ignores case, and when the dates are equal no request is made and
                // only the query below runs.
                if (!curDate.equals(oldDate, true)) {
                    // When openDay is 9 or more, active items are requested with curDate as both
                    // date arguments, and otherwise the group endpoint is used.
                    if (openDay > 8) {
                        val dataJson =
                            RetrofitClient.getInstance().createService(TemplateApi::class.java)
                                .getActiveItems(3000, curDate, curDate, appZone)
                        val page = dataJson.page
                        // A null or empty page skips the insert, and the list is still read below.
                        if (page != null && !page.isEmpty()) {
                            for (info in page) {
                                info.categoryId = info.categoryId
                                info.categoryName = info.categoryName
                                info.typeName = "New"
                                info.typeId = "type_update"
                                info.isOffline = 1
                                info.isNew = 1
                                // Each fetched item is put in the next group, so a startGroup of 4
                                // stores its items with an updateGroup of 5.
                                info.updateGroup = startGroup + 1
                                info.realCategory = info.categoryName
                            }
                            GreenDaoUtils.insertNewTemplateList(page)
                        }
                    } else {
                        val dataJson =
                            RetrofitClient.getInstance().createService(TemplateApi::class.java)
                                .getTemplatesByGroup(
                                    updateUrl,
                                    startGroup,
                                    startGroup,
                                    appZone,
                                    country
                                )
                        if ("6000".equals(dataJson.code, true)) {
                            val data = dataJson.data
                            // A success code with a null data field throws here, and the catch
                            // below handles it.
                            for (info in data!!) {
                                info.isOffline = 1
                                info.typeId = "type_update"
                                info.typeName = "update"
                                info.categoryId = "20"
                                info.activeTime = "2019-11-11 00:00:00"
                                info.updateGroup = startGroup + 1
                                info.isNew = 1
                                info.isNewPic = true
                                info.realCategory = "Update"
                            }
                            GreenDaoUtils.insertNewTemplateList(data)
                        }
                    }
                }
            } catch (ex: Exception) {
                // After an empty list is posted, execution still continues to the query below,
                // which posts a second value.
                picListLiveData.postValue(emptyList())
                LogUtils2.logDebug("CJY==", ex.message)
            }

            // This query runs on every call, whether the fetch succeeded, failed or was skipped
            // because the dates matched, and offset is passed straight to it.
            val updateList =
                GreenDaoUtils.queryUpdateList(offset)
            val list: List<TemplateInfo> = ArrayList(updateList)
            if (list.isEmpty()) {
                picListLiveData.postValue(emptyList())
            } else {
                picListLiveData.postValue(list)
            }
        }
    }
}
