/*
 * Loads hobby-collection categories and the user's collection progress from two databases, and
 * publishes the results through four LiveData fields. Each request method wraps its queries in a
 * Single and runs it through the schedule extension. A success value is posted to that method's
 * LiveData field, errors are only logged, and each subscription is registered with addDisposable.
 * Progress for a category lives in a HobbyCollectedBean whose JSON map holds collected package
 * IDs. requestRefreshHobbyCollected grows that map, and the two category requests read its size as
 * the collected count.
 */
package com.obtetro.coloringbynumber.hobby.vm

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obtetro.coloringbynumber.base.BaseViewModel
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.bean.HobbyCollectedBean
import com.obtetro.coloringbynumber.bean.HomeHobbyCollectionBean
import com.obtetro.coloringbynumber.beanrelation.BeanCategoryRelation
import com.obtetro.coloringbynumber.beanrelation.BeanExtensionCategoryRelation
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.DateUtils
import com.obtetro.coloringbynumber.tools.DateUtils3
import com.obtetro.coloringbynumber.tools.LanguageUtils
import com.obtetro.coloringbynumber.tools.TraceLog
import com.obtetro.coloringbynumber.tools.schedule
import io.reactivex.Single

class HobbyCollectionViewModel: BaseViewModel() {

    /**
     * Filtered collection categories for the home list, set by requestHomeHobbyCollection.
     */
    val homeHobbyCollectionListObserver = MutableLiveData<List<HomeHobbyCollectionBean>>()
    /**
     * Holds the detail bean with cover and resource list, the stored progress record or null, and
     * the latest active time (or the request time), set by requestHobbyCollection.
     */
    val hobbyCollectionObserver = MutableLiveData<Triple<HomeHobbyCollectionBean, HobbyCollectedBean?, Long>>()
    /**
     * Holds categoryId, categoryName and isReceived after a completed picture is recorded.
     */
    val hobbyCollectFinishObserver = MutableLiveData<Triple<String, String, Boolean>>()
    /**
     * Received progress records with translated category names.
     */
    val receivedBadgeListObserver = MutableLiveData<List<HobbyCollectedBean>>()


    // 获取首页的分类列表
    @SuppressLint("CheckResult")
    fun requestHomeHobbyCollection() {
        // Any exception thrown inside create reaches the error callback and is only logged. If the
        // category query returns null, onSuccess is never called and the list observer keeps its
        // previous value.
        Single.create<MutableList<HomeHobbyCollectionBean>> { emitter ->
            // 第一次过滤
            val category = DBDataManager.getInstance().daoCategory().queryCategories("COLLECTION")
            if (category != null) {
                // The cast lets the loop remove entries from the returned list in place, so the
                // later forEach sees only the categories that survive.
                val categoryIterator = (category as MutableList<BeanCategoryRelation>).iterator()
                while (categoryIterator.hasNext()) {
                    val categoryRelation = categoryIterator.next()
                    (categoryRelation.extensionCategoryList as MutableList<BeanExtensionCategoryRelation>?)?.iterator()?.let { iterator ->
                        while (iterator.hasNext()) {
                            val next = iterator.next()
                            // A child is kept only if its extension category is not deleted and is
                            // online, and its business package is not deleted and has status "1".
                            // A null extension category or package fails the != checks, so such
                            // children are dropped too.
                            if (next.extensionCategory?.deleted == 1
                                || next.extensionCategory?.onlineStatus != 1
                                || next.beanBusinessRelation?.beanBusinessPackageDBM?.deleted == 1
                                || next.beanBusinessRelation?.beanBusinessPackageDBM?.status != "1") {
                                iterator.remove()
                            }
                        }
                    }

                    // Categories left with no child are removed from the home list entirely.
                    if (categoryRelation.extensionCategoryList.isNullOrEmpty()) {
                        categoryIterator.remove()
                    }
                }
                val list = arrayListOf<HomeHobbyCollectionBean>()
                val gson = Gson()
                val daoHobbyCollected = DBUserManager.getInstance().hobbyCollectedDao()
                category.forEach { categoryRelation ->
                    val isLock = categoryRelation.extensionCategoryList?.any {
                        // showInProgress becomes true as soon as one child's parsed package active
                        // date is accepted by DateUtils.isValidTime.
                        DateUtils.isValidTime(DateUtils3.parseDateMillis(it.beanBusinessRelation?.beanBusinessPackageDBM?.activeDate))
                    } == true
                    // 数据库中的信息
                    var hobbyCollected = categoryRelation.category?.let {
                        daoHobbyCollected.queryHobbyCollected(it.id)?.apply {
                            // Gson returns null for the empty string used when no JSON is stored,
                            // leaving the map null and collectedNum 0.
                            alReadyCollectionPicIdMap = gson.fromJson(alreadyCollectionPicIdJson ?: "", object : TypeToken<HashMap<String, String>>() {}.type)
                        }
                    }
                    // A relation without a category row produces no bean, although its children
                    // were still filtered.
                    categoryRelation.category?.let {
                        // 封面图，如果category表没有配置，拿子分类的第一张图片
                        var coverUrl = it.coverPicture
                        if (coverUrl.isNullOrEmpty()) {
                            // The child list is non-empty after the filter above; an empty
                            // resources list leaves the cover null.
                            coverUrl = categoryRelation.extensionCategoryList?.sortedWith(ExtensionSequenceCoverComparator())?.first()?.beanBusinessRelation?.resources?.firstOrNull()?.contentSnapshot?.otherResource
                        }
                        TraceLog.logDebug(TAG, "coverUrl = $coverUrl")
                        // showNew compares the configured works total with the number of children
                        // left after filtering; for example, worksTotal 12 with 9 kept children
                        // gives true.
                        val bean = HomeHobbyCollectionBean(
                            categoryBean = it,
                            showTitle = LanguageUtils.translate(it.defaultText.orEmpty()),
                            totalNum = it.worksTotal?.toInt() ?: 0,
                            collectedNum = hobbyCollected?.alReadyCollectionPicIdMap?.size ?: 0,
                            coverUrl = coverUrl,
                            badgeUrl = it.icon,
                            showNew = (it.worksTotal?.toInt() ?: 0) > (categoryRelation.extensionCategoryList?.size ?: 0),
                            showInProgress = isLock
                        )

                        TraceLog.logDebug(TAG, bean.toString())
                        list.add(bean)
                    }
                    TraceLog.logDebug(TAG, "${categoryRelation.category?.type} -- ${categoryRelation.category?.defaultText} -- size = ${categoryRelation.extensionCategoryList?.size}")
                }

                // The emitted list keeps the order returned by queryCategories.
                emitter.onSuccess(list)
            }
        }.schedule()
            .subscribe({
                homeHobbyCollectionListObserver.value = it
                TraceLog.logDebug(TAG, "requestHomeHobbyCollection ${it.size}")
            }, {
                TraceLog.logDebug(TAG, "requestHomeHobbyCollection error = ${it.message}")
            })
            .apply {
                addDisposable(this)
            }
    }


    // 获取单个分类列表
    @SuppressLint("CheckResult")
    fun requestHobbyCollection(categoryId: String, categoryName: String) {
        // Builds the detail data for one category: kept children in ascending sequence, each
        // paired with its first resource and any matching template, plus stored progress and a
        // time value.
        Single.create<Triple<HomeHobbyCollectionBean, HobbyCollectedBean?, Long>> { emitter ->
            DBDataManager.getInstance().daoCategory().queryCategory("COLLECTION", categoryId, categoryName)?.apply {
                val gson = Gson()
                var hobbyCollected: HobbyCollectedBean? = null
                val listResource = arrayListOf<BeanResourceRelationTemplateInfo>()
                // 第一次过滤
                (extensionCategoryList as MutableList<BeanExtensionCategoryRelation>?)?.iterator()?.let { iterator ->
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        TraceLog.logDebug(TAG, "${next.extensionCategory?.deleted}  ${next.extensionCategory?.onlineStatus}  ${next.beanBusinessRelation?.beanBusinessPackageDBM?.deleted}  ${next.beanBusinessRelation?.beanBusinessPackageDBM?.status}")
                        // Same visibility filter as the home list. The removal changes
                        // extensionCategoryList itself, so packageList and listResource below are
                        // built only from kept children.
                        if (next.extensionCategory?.deleted == 1
                            || next.extensionCategory?.onlineStatus != 1
                            || next.beanBusinessRelation?.beanBusinessPackageDBM?.deleted == 1
                            || next.beanBusinessRelation?.beanBusinessPackageDBM?.status != "1") {
                            TraceLog.logDebug(TAG, "remove")
                            iterator.remove()
                        }
                    }
                }
                // homeHobby is null only when the relation has no category row, which leads to the
                // throw further down.
                val homeHobby = category?.let {
                    // 数据库中的信息
                    hobbyCollected = category?.let {
                        DBUserManager.getInstance().hobbyCollectedDao().queryHobbyCollected(it.id)?.apply {
                            alReadyCollectionPicIdMap = gson.fromJson(alreadyCollectionPicIdJson ?: "", object : TypeToken<HashMap<String, String>>() {}.type)
                        }
                    }

                    HomeHobbyCollectionBean(
                        categoryBean = category!!,
                        showTitle = LanguageUtils.translate(category?.defaultText ?: ""),
                        totalNum = category?.worksTotal?.toInt() ?: 0,
                        collectedNum = hobbyCollected?.alReadyCollectionPicIdMap?.size ?: 0,
                        des = LanguageUtils.translate(category?.detail ?: ""),
                        badgeUrl = category?.icon
                    )
                }

                // Package IDs of the kept children, used in one batch query for templates.
                val packageList = arrayListOf<String>()
                extensionCategoryList?.forEach { relation ->
                    relation.extensionCategory?.packageId?.let { packageList.add(it) }
                }
                // Keyed by packageId; if two templates share a packageId, the later one in the
                // query result wins.
                val templateMap = linkedMapOf<String?, BeanTemplateInfoDBM>()
                val templateList = DBUserManager.getInstance().daoTemplate().queryTemplatesByPackageIdsSync("0", packageList)
                templateList?.forEach {
                    templateMap[it.packageId] = it
                }

                // Starts at the current time and is raised to the latest parsed active date among
                // children that have resources. For example, now 1,000 with dates 500 and 2,000
                // ends at 2,000. It becomes the third value of the emitted Triple.
                var currentTime = System.currentTimeMillis()
                extensionCategoryList?.sortedWith(ExtensionSequenceAscComparator())?.forEach { relation ->
                    relation.beanBusinessRelation?.let {
                        it.resources?.let { resources ->
                            TraceLog.logDebug(TAG, "act = ${it.beanBusinessPackageDBM?.activeDate}")
                            // Children with an empty resource list add nothing and do not affect
                            // currentTime.
                            if (resources.isNotEmpty()) {
                                val realActiveDate = DateUtils3.parseDateMillis(it.beanBusinessPackageDBM?.activeDate)
                                if (currentTime < realActiveDate) {
                                    currentTime = realActiveDate
                                }
                                // Only the first resource of each child is used; the template is
                                // null when none was found for that package.
                                listResource.add(BeanResourceRelationTemplateInfo(
                                    beanResourceContents = resources[0],
                                    beanTemplateInfo = templateMap[relation.extensionCategory?.packageId]
                                ))
                            }
                        }
                    }
                }

                // 封面图，如果category表没有配置，拿子分类的第一张图片
                var coverUrl = category?.coverPicture
                // The fallback cover is the first entry in ascending sequence order, or null when
                // no child had resources.
                if (coverUrl.isNullOrEmpty()) {
                    coverUrl = if (listResource.isNotEmpty()) {
                        listResource.first().beanResourceContents?.contentSnapshot?.otherResource
                    } else {
                        null
                    }
                }

                // The bean was built before the resources were collected, so its cover and list
                // are set on it here.
                if (homeHobby != null) {
                    homeHobby.coverUrl = coverUrl
                    homeHobby.list = listResource

                    emitter.onSuccess(Triple(homeHobby, hobbyCollected, currentTime))
                } else {
                    throw NullPointerException("未找到对应的分类")
                }
            } ?: throw NullPointerException("未找到对应的分类")
        }.schedule()
            .subscribe({
                hobbyCollectionObserver.value = it
                TraceLog.logDebug(TAG, "requestHobbyCollection $it")
            }, {
                TraceLog.logDebug(TAG, "requestHobbyCollection error = ${it.message}")
            })
            .apply {
                addDisposable(this)
            }
    }


    // 任务完成某张画，更新分类完成进度
    @SuppressLint("CheckResult")
    fun requestRefreshHobbyCollected(categoryId: String, packageId: String?) {
        // A null or empty packageId is ignored without starting any work or emitting.
        if (packageId.isNullOrEmpty()) return
        Single.create<Triple<String, String, Boolean>> { emitter ->
            val daoHobbyCollected = DBUserManager.getInstance().hobbyCollectedDao()
            // An existing record is reused; otherwise a new one is made from the category row, and
            // a missing category ends the request with an error.
            var hobbyCollected: HobbyCollectedBean? = daoHobbyCollected.queryHobbyCollected(categoryId)
            // 没有就构建对象，有就更新JSON
            if (hobbyCollected == null) {
                hobbyCollected = DBDataManager.getInstance().daoCategory().queryCategoryById(categoryId)?.let {
                    HobbyCollectedBean(
                        categoryId = it.id,
                        categoryName = it.defaultText ?: "",
                        badgeUrl = it.icon ?: "",
                        templateTotalNum = it.worksTotal?.toInt() ?: 0
                    )
                } ?: throw NullPointerException("未找到对应的爱好收集分类")
            }
            val gson = Gson()
            hobbyCollected?.apply {
                // Once a record is marked received, later calls neither write nor emit.
                if (!isReceived) {
                    // Gson yields null for the empty string, so a record without stored JSON
                    // starts from an empty map.
                    val map: HashMap<String, String>? = gson.fromJson(alreadyCollectionPicIdJson ?: "", object : TypeToken<HashMap<String, String>>() {}.type)
                    val hashMap = map ?: hashMapOf<String, String>()
                    // Key and value are both the package ID, so finishing the same picture twice
                    // does not raise the count.
                    hashMap[packageId] = packageId
                    alreadyCollectionPicIdJson = gson.toJson(hashMap)
                    // Reaching the total exactly marks the category received. For example, with
                    // templateTotalNum 3 and two IDs stored, a third new ID gives size 3, sets the
                    // received time and adds 5 to the hint count.
                    if (hashMap.size == templateTotalNum) {
                        isReceived = true
                        receivedTime = System.currentTimeMillis()
                        // 获得提示的次数加5
                        AppInfoPrefs.taskGetHintTimes = AppInfoPrefs.taskGetHintTimes + 5
                    }
                    // The record is written whether or not it just became received.
                    daoHobbyCollected.insertHobbyCollected(this)
                    // The emitted Triple feeds hobbyCollectFinishObserver with categoryId,
                    // categoryName and isReceived.
                    emitter.onSuccess(Triple(categoryId, categoryName, isReceived))
                }
            } ?: throw NullPointerException("HobbyCollected == null")
        }.schedule()
            .subscribe({
                TraceLog.logDebug(TAG, "requestRefreshHobbyCollected = $it")
                hobbyCollectFinishObserver.value = it
            }, {
                TraceLog.logDebug(TAG, "requestRefreshHobbyCollected error = ${it.message}")
            })
            .apply {
                addDisposable(this)
            }
    }


    // 更新爱好收集
    @SuppressLint("CheckResult")
    fun requestUpdateHobbyCollection(bean: HobbyCollectedBean) {
        // Writes the given record as it is and emits true; no LiveData is updated, and the result
        // is only logged.
        Single.create<Boolean> {
            val daoHobbyCollected = DBUserManager.getInstance().hobbyCollectedDao()
            daoHobbyCollected.insertHobbyCollected(bean)
            it.onSuccess(true)
        }.schedule()
            .subscribe({
                TraceLog.logDebug(TAG, "requestUpdateHobbyCollection = $it")
            }, {
                TraceLog.logDebug(TAG, "requestUpdateHobbyCollection error = ${it.message}")
            })
            .apply {
                addDisposable(this)
            }
    }


    // 获取领取勋章信息
    @SuppressLint("CheckResult")
    fun requestIsReceivedBadge() {
        Single.create<MutableList<HobbyCollectedBean>> { emitter ->
            val daoHobbyCollected = DBUserManager.getInstance().hobbyCollectedDao()
            val list = daoHobbyCollected.queryReceivedHobbyCollected()
            // A null query result emits nothing, leaving the badge observer unchanged.
            list?.let {
                for (hobby in list) {
                    // Names are translated in place on the loaded records before they are
                    // published.
                    hobby.categoryName = LanguageUtils.translate(hobby.categoryName)
                }
                emitter.onSuccess(list.toMutableList())
            }
        }.schedule()
            .subscribe({
                TraceLog.logDebug(TAG, "requestIsReceivedBadge = ${it}")
                receivedBadgeListObserver.value = it
            }, {
                TraceLog.logDebug(TAG, "requestIsReceivedBadge error = ${it.message}")
            })
            .apply {
                addDisposable(this)
            }
    }
}
