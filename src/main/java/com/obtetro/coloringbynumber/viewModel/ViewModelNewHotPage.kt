/*
 * Builds two lists of topic cards for a discover page, "new" and "hot", and publishes each through
 * its own LiveData. queryPreviousTopicList picks the "new" path. Users whose creation time is not
 * today get package ids from the PREVIOUSTOPICS and WEEKLYTOPICS categories, with badge icons
 * taken from COLLECTION categories, and queryPackageAboutNewList loads them. Users created today
 * get a server-ordered id list through queryNewUserPackageAboutNewList, which falls back to the
 * category path on error. queryHotTopicList runs on its own. All paths turn each package relation
 * that has resources into a card from its first resource plus a template row looked up by package
 * id, and record the shown ids in a lock-guarded list.
 */
package com.obtetro.coloringbynumber.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import io.reactivex.schedulers.Schedulers as IoSchedulers

import com.obtetro.coloringbynumber.base.BaseViewModel
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanBusinessRelation
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.net.ApiNew
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.DateUtils2
import com.obtetro.coloringbynumber.tools.DateUtils3
import com.obtetro.coloringbynumber.tools.TraceLog
import com.obtetro.coloringbynumber.tools.schedule

import io.reactivex.Single

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.HashMap

/**
 * State is two id lists and two LiveData fields, written from Rx io threads and IO-dispatcher
 * coroutines rather than only from the main thread.
 */
class ViewModelNewHotPage : BaseViewModel() {

    /***私有变量***/
    /**
     * 发现阶段 新品专题
     */
    private val saveDiscoverNewList = mutableListOf<String>()

    /**
     * 热门专题
     */
    private val saveDiscoverHotList = mutableListOf<String>()

    /**
     * Assigned with value in the server path and with postValue in the database path; the shown
     * code never stores null here.
     */
    val liveDataDiscoverNewDataList =
        MutableLiveData<List<BeanResourceRelationTemplateInfo>?>()

    /**
     * Only queryHotTopicList writes this, and only with a non-empty list.
     */
    val liveDataDiscoverHotDataList =
        MutableLiveData<List<BeanResourceRelationTemplateInfo>?>()

    /**
     * 新用户链接接口 服务器返回的顺序是最终的顺序
     */
    private fun queryNewUserPackageAboutNewList(limit: Int = 50) {
        // The network response is turned into a Single of cards inside flatMap, so the database
        // reads, reordering and padding below all run in the same pipeline as the request, ahead
        // of the subscribe callbacks.
        val disposable = ApiNew.apiService.requestNewUserPackageAboutNewList()
            .subscribeOn(IoSchedulers.io())
            .flatMap { it ->
                Single.create<List<BeanResourceRelationTemplateInfo>> { emitter ->
                    val packageIds = it.body()?.filterNotNull()
                    // A missing body fails the Single, which sends control to the error consumer
                    // and so to the category fallback; an empty id list is not null and continues
                    // with no matches.
                    if (packageIds == null) {
                        emitter.onError(NullPointerException("新用户16张图配置的图片数据异常"))
                        return@create
                    }
                    // Rows come back in database order, so the loop below rebuilds the server's
                    // order.
                    val packageList: List<BeanBusinessRelation>? =
                        DBDataManager.instance.daoPackage().queryPackageRelationsByIds(packageIds)
                    TraceLog.logDebug(TAG, "packageIds = ${packageIds.size} -- list.size = ${packageList?.size}")
                    val newList = mutableListOf<BeanBusinessRelation>()
                    if (packageList!=null && packageList.isNotEmpty()) {
                        // Walks server ids in order and appends every row whose package id
                        // matches, e.g. ids [b, a] with rows [a, b] gives [b, a]. Ids without a
                        // row are dropped, and an id listed twice adds its row twice.
                        packageIds.forEach { packageId ->
                            packageList.forEach { item ->
                                val itemPackId = item.beanBusinessPackageDBM?.id
                                if (itemPackId == packageId) {
                                    newList.add(item)
                                }
                            }
                        }
                    }
                    // list is the same object as newList, so the padding below appends to the
                    // reordered matches.
                    val list = newList
                    // Only limits 16 and 100 pad the list; any other value, including the default
                    // 50, keeps just the matched rows with no cap. Example: 10 matches with limit
                    // 16 asks for 6 more packages not among the server ids.
                    when (limit) {
                        16 -> {
                            //不足16个专题时补齐
                            if (list.size < 16) {
                                list.addAll(
                                    DBDataManager.instance.daoPackage()
                                        .queryPackagesExcludeIds(packageIds, 16 - list.size)
                                        ?:mutableListOf())
                            }
                        }
                        // Padding here is unconditional: 40 matches request 60 more, bringing the
                        // list to 100 if the database has enough.
                        100 -> {
                            //补齐至100个专题
                            list.addAll(
                                DBDataManager.instance.daoPackage()
                                    .queryPackagesExcludeIds(packageIds, 100 - list.size)
                                    ?:mutableListOf())
                        }
                    }
                    val packIdList = mutableListOf<String?>()
                    // Maps package id to the icon of the category whose id equals the package's
                    // whole categoryIds string; a null categoryIds is looked up as an empty
                    // string, and a null icon is stored as an empty string.
                    val headerBadgeMap = HashMap<String?, String?>()
                    val newIds = mutableListOf<String>()
                    list.forEach {
                        val itemPackId = it.beanBusinessPackageDBM?.id
                        if (it.beanBusinessPackageDBM != null){
                            packIdList.add(itemPackId)
                            itemPackId?.let { id -> newIds.add(id) }
                            val beanCategory = DBDataManager.instance.daoCategory().queryCategoryById(it.beanBusinessPackageDBM?.categoryIds?:"")
                            if (beanCategory != null) {
                                headerBadgeMap[itemPackId] = beanCategory.icon?:""
                            }
                        }
                    }
                    // queryPackageAboutNewList writes this same list from a coroutine, so clear
                    // and addAll run under the list's lock so the two writers cannot interleave.
                    synchronized(saveDiscoverNewList) {
                        saveDiscoverNewList.clear()
                        saveDiscoverNewList.addAll(newIds)
                    }
                    // Thumbnails are looked up by the ids shown, kept in saveDiscoverNewList as
                    // queryPackageAboutNewList keeps its own.
                    val targetModelList =
                        DBUserManager.instance.daoTemplate().queryTemplatesByPackageIdsSync("0", newIds)
                            ?: mutableListOf()
                    // Keyed by packageId, so if several templates share a package the last one
                    // returned wins.
                    val modelListThumbnail =
                        HashMap<String?, BeanTemplateInfoDBM?>()
                    targetModelList.forEach { model ->
                        modelListThumbnail.put(model.packageId, model)
                    }
                    val newSearchList =
                        mutableListOf<BeanResourceRelationTemplateInfo>()
                    // Relations with null or empty resources are skipped, so the result can be
                    // shorter than list; for the rest only resources[0] is used.
                    list.forEach {
                        if (!it.resources.isNullOrEmpty()) {
                            var badgeUrl = ""
                            if (headerBadgeMap.containsKey(it.beanBusinessPackageDBM?.id)) {
                                badgeUrl = headerBadgeMap[it.beanBusinessPackageDBM?.id].toString()
                            }
                            if (modelListThumbnail.containsKey(it.beanBusinessPackageDBM?.id)) {
                                // Writes the package's parsed active date and star level into the
                                // shared resource object in place, in both branches, before
                                // wrapping it.
                                it.resources!![0]?.activeDate = DateUtils3.parseDateMillis(it.beanBusinessPackageDBM?.activeDate)
                                it.resources!![0]?.difficultyStarLevel = it.beanBusinessPackageDBM?.difficultyStarLevel
                                newSearchList.add(
                                    BeanResourceRelationTemplateInfo(
                                        beanResourceContents = it.resources!![0],
                                        beanTemplateInfo = modelListThumbnail[it.beanBusinessPackageDBM?.id],
                                        badgeUrl = badgeUrl
                                    )
                                )
                            } else {
                                it.resources!![0]?.activeDate = DateUtils3.parseDateMillis(it.beanBusinessPackageDBM?.activeDate)
                                it.resources!![0]?.difficultyStarLevel = it.beanBusinessPackageDBM?.difficultyStarLevel
                                newSearchList.add(
                                    BeanResourceRelationTemplateInfo(
                                        beanResourceContents = it.resources!![0],
                                        beanTemplateInfo = null,
                                        badgeUrl = badgeUrl
                                    )
                                )
                            }
                        }
                    }
                    // Emits even an empty list, which then replaces the LiveData value; the
                    // coroutine paths skip empty results instead.
                    emitter.onSuccess(newSearchList)
                }
            }
            .schedule()
            .subscribe({ list ->
                TraceLog.logDebug(TAG, "queryNewUserPackageAboutNewList = ${list.size}")
                liveDataDiscoverNewDataList.value = list
            }, { error ->
                queryPreviousTopicList(limit, true)
                TraceLog.logDebug(TAG, "queryNewUserPackageAboutNewList = ${error.message}")
            })
        // Registered with the base class alongside other Rx work started by this ViewModel.
        addDisposable(disposable)
    }

    /**
     * Runs on the IO dispatcher within viewModelScope; a null result from queryHotPackages returns
     * without touching the LiveData.
     */
    fun queryHotTopicList(limit: Int = 50) {
        viewModelScope.launch (Dispatchers.IO){
            val list = DBDataManager.instance.daoPackage().queryHotPackages(limit)
                ?: return@launch
            // Hot ids keep the order returned by queryHotPackages, and the cards below follow that
            // same order.
            val hotIds = mutableListOf<String>()
            list.forEach {
                it.beanBusinessPackageDBM?.id?.let { id -> hotIds.add(id) }
            }
            // Guarded by its own lock, separate from the new-topic list.
            synchronized(saveDiscoverHotList) {
                saveDiscoverHotList.clear()
                saveDiscoverHotList.addAll(hotIds)
            }
            val modelListThumbnail = HashMap<String?, BeanTemplateInfoDBM?>()
            val modelList = DBUserManager.instance.daoTemplate()
                .queryTemplatesByPackageIds("0", hotIds)
            modelList?.forEach { model ->
                modelListThumbnail.put(model.packageId, model)
            }
            val newHotTopicList = mutableListOf<BeanResourceRelationTemplateInfo>()
            list.forEach {
                if (!it.resources.isNullOrEmpty()) {
                    if (modelListThumbnail.containsKey(it.beanBusinessPackageDBM?.id)) {
                        // Unlike the new-topic paths, hot cards get only the star level copied
                        // onto the resource, not the active date.
                        it.resources!![0]?.difficultyStarLevel = it.beanBusinessPackageDBM?.difficultyStarLevel
                        newHotTopicList.add(
                            BeanResourceRelationTemplateInfo(
                                beanResourceContents = it.resources!![0],
                                beanTemplateInfo = modelListThumbnail[it.beanBusinessPackageDBM?.id]
                            )
                        )
                    } else {
                        it.resources!![0]?.difficultyStarLevel = it.beanBusinessPackageDBM?.difficultyStarLevel
                        newHotTopicList.add(
                            BeanResourceRelationTemplateInfo(
                                beanResourceContents = it.resources!![0],
                                beanTemplateInfo = null
                            )
                        )
                    }
                }
            }
            // An empty result leaves the previous hot list in place instead of clearing it.
            if (newHotTopicList.isNotEmpty()) {
                liveDataDiscoverHotDataList.postValue(newHotTopicList)
            }
        }
    }

    /**
     * @param packageIds 专题id列表
     * @param headerBadgeMap 专题badge的图片
     * @param limit 查询数量
     */
    private fun queryPackageAboutNewList(
        packageIds: List<String>,
        headerBadgeMap: HashMap<String?, String?>,
        limit: Int = 50
    ) {
        // Runs on the IO dispatcher; queryPackagesInIds receives the id list and limit, and a null
        // result returns without posting.
        viewModelScope.launch (Dispatchers.IO){
            var list: MutableList<BeanBusinessRelation>? =
                DBDataManager.instance.daoPackage().queryPackagesInIds(packageIds, limit)
                    ?: return@launch
            // Ids are collected in the order returned by queryPackagesInIds, which may differ from
            // the order of packageIds.
            val newIds = mutableListOf<String>()
            list?.forEach {
                it.beanBusinessPackageDBM?.id?.let { id -> newIds.add(id) }
            }
            synchronized(saveDiscoverNewList) {
                saveDiscoverNewList.clear()
                saveDiscoverNewList.addAll(newIds)
            }
            val targetModelList =
                DBUserManager.instance.daoTemplate().queryTemplatesByPackageIds("0", newIds)
                    ?: mutableListOf()
            val modelListThumbnail = HashMap<String?, BeanTemplateInfoDBM?>()
            targetModelList.forEach { model ->
                modelListThumbnail.put(model.packageId, model)
            }
            val newSearchList = mutableListOf<BeanResourceRelationTemplateInfo>()
            list?.forEach {
                if (!it.resources.isNullOrEmpty()) {
                    var badgeUrl = ""
                    // Badge lookups use the map built from COLLECTION categories; packages absent
                    // from it get an empty badge.
                    if (headerBadgeMap.containsKey(it.beanBusinessPackageDBM?.id)) {
                        badgeUrl = headerBadgeMap[it.beanBusinessPackageDBM?.id].toString()
                    }
                    // Only logs; a found badge changes nothing beyond the card's badgeUrl.
                    if (!badgeUrl.isNullOrEmpty()) {
                        TraceLog.logDebug(TAG, "badgeUrl = $badgeUrl")
                    }
                    if (modelListThumbnail.containsKey(it.beanBusinessPackageDBM?.id)) {
                        it.resources!![0]?.activeDate = DateUtils3.parseDateMillis(it.beanBusinessPackageDBM?.activeDate)
                        it.resources!![0]?.difficultyStarLevel = it.beanBusinessPackageDBM?.difficultyStarLevel
                        newSearchList.add(
                            BeanResourceRelationTemplateInfo(
                                beanResourceContents = it.resources!![0],
                                beanTemplateInfo = modelListThumbnail[it.beanBusinessPackageDBM?.id],
                                badgeUrl = badgeUrl
                            )
                        )
                    } else {
                        it.resources!![0]?.activeDate = DateUtils3.parseDateMillis(it.beanBusinessPackageDBM?.activeDate)
                        it.resources!![0]?.difficultyStarLevel = it.beanBusinessPackageDBM?.difficultyStarLevel
                        newSearchList.add(
                            BeanResourceRelationTemplateInfo(
                                beanResourceContents = it.resources!![0],
                                beanTemplateInfo = null,
                                badgeUrl = badgeUrl
                            )
                        )
                    }
                }
            }
            // As in the hot path, an empty result does not overwrite what the LiveData already
            // holds.
            if (newSearchList.isNotEmpty()) {
                liveDataDiscoverNewDataList.postValue(newSearchList)
            }
        }
    }

    /**
     * 1.历史的分类列表 "PREVIOUSTOPICS","WEEKLYTOPICS"
     * 2."COLLECTION" 提供专题badge的图片
     * 当天创建的用户走 queryNewUserPackageAboutNewList
     */
    fun queryPreviousTopicList(limit: Int = 50, newUserFailed: Boolean = false) {
        // The stored user creation time decides the path: not today, or a failed server call,
        // reads categories; created today without a failure asks the server.
        val userCreativeTime = AppInfoPrefs.userCreativeTime
        val isToday = DateUtils2.isToday(userCreativeTime)
        if (!isToday || newUserFailed) {
            viewModelScope.launch (Dispatchers.IO){
                // Package ids from both named categories are appended in category order;
                // duplicates are kept and passed on to queryPackagesInIds.
                val categoryNameList = listOf("PREVIOUSTOPICS","WEEKLYTOPICS")
                val packageIds = mutableListOf<String>()
                val headerBadgeMap = HashMap<String?, String?>()

                val categoryList = DBDataManager.instance.daoCategory().queryCategoriesByNames(categoryNameList)
                categoryList?.forEach {
                    it?.extensionCategoryList?.forEach { extension ->
                        extension?.extensionCategory?.packageId?.let { packId ->
                            packageIds.add(packId)
                        }
                    }
                }

                // Badge icons come from COLLECTION categories; a package in several of them ends
                // up with the icon of the last one visited, and null icons are skipped.
                val collectionList = DBDataManager.instance.daoCategory().queryCategoryRelationsByType("COLLECTION")
                collectionList?.forEach {
                    it?.extensionCategoryList?.forEach { extension ->
                        extension?.extensionCategory?.packageId?.let { packId ->
                            val temp = it.category?.icon
                            if (temp!=null) {
                                headerBadgeMap[packId] = temp
                            }
                        }
                    }
                }
                // Called from inside this coroutine, but it launches its own IO coroutine, so this
                // one finishes without waiting for it.
                queryPackageAboutNewList(packageIds, headerBadgeMap, limit)
            }
        }else{
            // The server path sets liveDataDiscoverNewDataList on success and calls back here with
            // newUserFailed set on error.
            queryNewUserPackageAboutNewList(limit)
        }
    }
}
