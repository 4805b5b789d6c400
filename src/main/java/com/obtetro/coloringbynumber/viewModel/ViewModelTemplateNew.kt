/*
 * Builds paged library and wallpaper lists from local Room data on the IO dispatcher. Each load
 * clears the three shared collections, gathers package ids from content rows, fetches the user's
 * saved templates for those ids into a map keyed by package id, and collects collection-category
 * icons as badges. The same map and list instances are then handed to
 * Repository.getLibraryViewData, and the resulting flow is cached in viewModelScope. Because both
 * loaders reuse these fields, a new load replaces the contents left by the previous one.
 */
package com.obtetro.coloringbynumber.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.paging.Repository
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.tools.TraceLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class ViewModelTemplateNew: ViewModel() {

    /**
     * Fixed user id passed to every template query below.
     */
    private val userId = "0"

    /**
     * Package ids collected from the current query, in query order, duplicates kept.
     */
    private var listPackageId = mutableListOf<String>()

    /**
     * Saved template per package id for the current load.
     */
    private var queryAllTemplateInfoList: MutableMap<String, BeanTemplateInfoDBM> = mutableMapOf()

    /**
     * Category id to icon, filled only from COLLECTION categories that have a non-null icon.
     */
    private var badgeHashMap: HashMap<String, String> = HashMap()

    suspend fun createLibraryData(
        columnId: String,
        categoryIds: List<String>? = null
    ): Flow<PagingData<BeanResourceRelationTemplateInfo>> = withContext(Dispatchers.IO) {
        //先清空
        listPackageId.clear()
        queryAllTemplateInfoList.clear()
        badgeHashMap.clear()

        // With a non-empty categoryIds, items come from those categories and badges are loaded;
        // with null or empty, items come from columnId and the badge map stays empty.
        val queryList = if (!categoryIds.isNullOrEmpty()) {
            val listCollectionType = DBDataManager.getInstance().daoCategory().queryCategoriesByType("COLLECTION")
            if (listCollectionType.isNullOrEmpty().not()){
                for (index in listCollectionType.orEmpty()){
                    index.icon?.let { badgeHashMap[index.id] = it }
                }
            }
            DBDataManager.getInstance().daoExtension().queryCategoryItemsByIds(categoryIds)
        } else {
            DBDataManager.getInstance().daoExtension().queryCategoryItems(columnId)
        }

        queryList?.let {
            for (index in it) {
                index.packageId?.let { packageId ->
                    listPackageId.add(packageId)
                }
            }
        }

        // No package ids means no template lookup; the repository still gets the emptied map.
        if (listPackageId.isEmpty()) {
            return@withContext Repository.getLibraryViewData(columnId, queryAllTemplateInfoList, categoryIds , badgeHashMap).cachedIn(viewModelScope)
        }

        val listTemplateInfo =
            DBUserManager.getInstance().daoTemplate().queryTemplatesByPackageIds(userId, listPackageId)
        if (listTemplateInfo.isNullOrEmpty().not()) {
            listTemplateInfo.map {
                // If two templates share a package id, the later one in the result wins.
                queryAllTemplateInfoList[it.packageId] = it
            }
        }

        Repository.getLibraryViewData(columnId, queryAllTemplateInfoList, categoryIds, badgeHashMap).cachedIn(viewModelScope)
    }

    /**
     * 加载壁纸界面的数据
     *
     */
    suspend fun createLibraryDataWallpaper(): Flow<PagingData<BeanResourceRelationTemplateInfo>> = withContext(Dispatchers.IO) {
        //先清空
        listPackageId.clear()
        queryAllTemplateInfoList.clear()
        badgeHashMap.clear()


        // Wallpaper content is taken from non-square resources only.
        val queryList =   DBDataManager.getInstance().daoResource().queryNonSquareResourceContents()


        queryList?.let {
            for (index in it) {
                TraceLog.logDebug("ViewModelTemplateNew", "width = ${index.contentSnapshot?.resourceWidth} -- height = width = ${index.contentSnapshot?.resourceHeight}")
                index.businessPackageId?.let { packageId ->
                    listPackageId.add(packageId)
                }
            }

        }


        // Unlike the library loader, badges are loaded here on every call.
        val listCollectionType = DBDataManager.getInstance().daoCategory().queryCategoriesByType("COLLECTION")
        if (listCollectionType.isNullOrEmpty().not()){
            for (index in listCollectionType.orEmpty()){
                index.icon?.let { badgeHashMap[index.id] = it }
            }
        }


        if (listPackageId.isEmpty()) {
            // An empty column id and null categories are passed, plus the package id list.
            return@withContext Repository.getLibraryViewData("", queryAllTemplateInfoList, null, badgeHashMap, listPackageId).cachedIn(viewModelScope)
        }

        val listTemplateInfo =
            DBUserManager.getInstance().daoTemplate().queryTemplatesByPackageIds(userId, listPackageId)
        if (listTemplateInfo.isNullOrEmpty().not()) {
            listTemplateInfo.map {
                queryAllTemplateInfoList[it.packageId] = it
            }
        }

        Repository.getLibraryViewData("", queryAllTemplateInfoList, null, badgeHashMap, listPackageId).cachedIn(viewModelScope)
    }
}
