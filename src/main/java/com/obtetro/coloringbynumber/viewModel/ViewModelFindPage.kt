/*
 * Builds the data for a discover/home screen from the local content database and the user template
 * database, and publishes each result through a LiveData. The For You grid is built in a fixed
 * order: queryThemeForYouCategoryList or refreshForYouDataList, then checkPicIsPaintStatus, then
 * queryForYouBusinessPackageList, which pages through the category using a limit and offset kept
 * in AppInfoPrefs and may call itself, then queryForYouEditList, which cuts the results into pages
 * of four. Themes are loaded by queryAllThemeCategoryList and then queryThemeEditList; the weekly
 * topic, fixed topics and server recommendations each load in a single method. The reward check
 * runs as an RxJava chain that first picks a reward type and then looks up a template for it. The
 * private maps and lists are shared between coroutines on the main and IO dispatchers, and are
 * cleared and refilled on each run.
 */
package com.obtetro.coloringbynumber.viewModel

import androidx.annotation.WorkerThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.base.BaseViewModel
import com.obtetro.coloringbynumber.bean.BeanCategoryDBM
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.bean.FilterRewardTemplateBean
import com.obtetro.coloringbynumber.bean.FixedTopicBean
import com.obtetro.coloringbynumber.bean.UserReceivePayTemplateBean
import com.obtetro.coloringbynumber.beanrelation.BeanBusinessRelation
import com.obtetro.coloringbynumber.beanrelation.BeanCategoryRelation
import com.obtetro.coloringbynumber.beanrelation.BeanExtensionCategoryRelation
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.iap.PurchaseUtil
import com.obtetro.coloringbynumber.net.ServerManager
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.DateUtils2
import com.obtetro.coloringbynumber.tools.LanguageUtils
import com.obtetro.coloringbynumber.tools.LogUtils
import com.obtetro.coloringbynumber.tools.TraceLog
import com.obtetro.coloringbynumber.tools.schedule
import io.reactivex.Single
import io.reactivex.SingleEmitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.reactivex.schedulers.Schedulers as IoSchedulers

/**
 *  Function:首页数据
 */
class ViewModelFindPage : BaseViewModel() {

    /**
     * Reward types emitted as the first value of userReceivePayTemplateBeanObserver;
     * requestRarePaidTemplateReward only ever produces these three.
     */
    companion object {
        const val NO_RECEIVE = -1
        const val NEW_USER_RECEIVE = 1
        const val CRAZY_FRIDAY_RECEIVE = 2
    }

    // For You每次查询的数量
    private var curLimit = 12

    /**
     * Fixed user id passed to every template query in this class, so per-user template rows are
     * always looked up under this same value.
     */
    private val userId = "0"
    /**
     * Id of the first category of type "HOMEPAGERECOMMENDCATEGORY", set by
     * queryThemeForYouCategoryList; while it is null, the For You paging methods return without
     * posting anything.
     */
    private var forYouCategoryId: String? = null
    /**
     * Pinned album. It is shown first on the first For You page and is excluded from the paged
     * query; it is null when absent, deleted or offline.
     */
    private var firstBeanExtensionRelation: BeanExtensionCategoryRelation? = null

    /**
     * key为主题，主题下包含了很多专辑集合，通过BeanExtensionCategoryRelation>>BeanBusinessRelation的主键去关联查询，
     * 这里取beanBusinessPackageDBM的status为1才是一个显示出来的专辑
     */
    private val themeListMap: MutableMap<String, List<BeanBusinessRelation>> = mutableMapOf()
    /**
     * key为主题，数据是根据themeListMap查询本地模板数据组装的
     */
    private val themeDataListMap = mutableMapOf<String, MutableList<BeanResourceRelationTemplateInfo>>()
    /**
     * 存储主题  专辑下面的 packageId
     */
    private val saveThemePackageIdList = mutableSetOf<String>()
    /**
     * 存储猜你喜欢  下面的 packageId
     */
    private val saveForYouPackageIdList = mutableSetOf<String>()
    /**
     * For You数据原始数据
     */
    private val forYouDataList: MutableList<BeanExtensionCategoryRelation> = mutableListOf()
    /**
     * For You ViewPager数据集合
     */
    private val forYouViewPagerList: MutableList<List<BeanResourceRelationTemplateInfo>> = mutableListOf()

    /**
     * Package ids of the For You category that are still eligible (not finished and not pinned);
     * rebuilt on each run and used as the filter for the paged query.
     */
    private var forYouContainPackageIdList: MutableList<String> = mutableListOf()

    /**
     * Theme title mapped to one card per album; posted as a copy of themeDataListMap.
     */
    val liveDataThemeDataList = MutableLiveData<Map<String, List<BeanResourceRelationTemplateInfo>>>()
    /**
     * Pages of For You cards, at most four per page. It is posted by both the local paging flow
     * and the server recommendation flow, so whichever finishes last wins.
     */
    val liveDataForYouDataList = MutableLiveData<List<List<BeanResourceRelationTemplateInfo>>>()
    /**
     * Filled by loadPreviousTopicList. The inner map has the shape that requestHomeFixedTopic
     * expects: period key to cards.
     */
    val liveDataPreviousTopicDataMap = MutableLiveData<Map<BeanCategoryDBM, Map<Long, List<BeanResourceRelationTemplateInfo>>>>()
    /**
     * Holds at most one entry: the weekly category chosen in queryWeeklyTopic, mapped to its
     * cards.
     */
    val liveDataWeeklyDataList = MutableLiveData<Map<BeanCategoryDBM, List<BeanResourceRelationTemplateInfo>>>()

    /**
     * 首页精选集数据
     */
    val homeFixedTopicObserver = MutableLiveData<List<FixedTopicBean>>()
    /**
     * pair.first -1表示没有领取，1代表新用户，2代表 Crazy Friday
     */
    val userReceivePayTemplateBeanObserver = MutableLiveData<Triple<Int, UserReceivePayTemplateBean?, Boolean>>()

    /**
     * 查询本地数据，过滤掉已绘制完成的专辑后再分页查询For You数据
     */
    private fun checkPicIsPaintStatus(owner: LifecycleOwner) {
        // Launched on the view model scope; the DAO calls below run inside this coroutine, before
        // the paged query is started.
        viewModelScope.launch {
            // Without a category id there is nothing to filter. The call below also returns at
            // once for a null id, so no For You data is posted.
            if (forYouCategoryId == null){
                queryForYouBusinessPackageList(owner)
                return@launch
            }
            // The id list is rebuilt from scratch so that albums finished since the last run drop
            // out.
            forYouContainPackageIdList.clear() // 先清空集合
            val dbManagerExtension = DBDataManager.instance.daoExtension()
            val beanExtensionCategoryDBMList = dbManagerExtension.queryNonDeletedCategoryItems(
                forYouCategoryId!!
            )
            // Collects every package in the category that the DAO returns as not deleted; entries
            // without a packageId are skipped.
            beanExtensionCategoryDBMList?.forEach {
                it.packageId?.let { beanBusinessPackageId ->
                    forYouContainPackageIdList.add(beanBusinessPackageId)
                }
            }
            val templateDBMList = DBUserManager.instance.daoTemplate().queryTemplatesByPackageIds(
                userId,
                forYouContainPackageIdList
            )
            // An isPainted value of 2 marks a finished template. That package is removed so the
            // paged query only returns albums the user has not finished.
            templateDBMList?.forEach {
                if (it.isPainted == 2) {
                    // 过滤掉已绘制完成的专辑
                    forYouContainPackageIdList.remove(it.packageId)
                }
            }
            // The pinned album is removed as well, because queryForYouEditList adds it separately
            // at the front of the first page.
            firstBeanExtensionRelation?.let { beanExtensionCategoryRelation ->
                if (forYouContainPackageIdList.contains(
                        beanExtensionCategoryRelation.extensionCategory?.packageId
                    )
                ) {
                    forYouContainPackageIdList.remove(
                        beanExtensionCategoryRelation.extensionCategory?.packageId
                    )
                }
            }
            queryForYouBusinessPackageList(owner)
        }
    }

    /**
     * 按偏移量和数量分页查询For You专辑
     */
    private fun queryForYouBusinessPackageList(owner: LifecycleOwner) {
        // Runs one page of the query using the limit and offset stored in AppInfoPrefs. Keeping
        // them in preferences lets a later refresh continue from where the last run stopped.
        viewModelScope.launch {
            if (forYouCategoryId == null){
                return@launch
            }
            val dbManagerExtension = DBDataManager.instance.daoExtension()
            // Only rows of the category whose package id is in forYouContainPackageIdList are
            // returned, limited and offset as stored. If the result is null, nothing further
            // happens and no value is posted.
            val resultList = dbManagerExtension.queryCategoryRelationsByPackages(
                forYouCategoryId!!, forYouContainPackageIdList,
                AppInfoPrefs.discoverForYouLimit, AppInfoPrefs.discoverForYouOffset
            )
            // Rows whose package is deleted or whose status is not "1" are dropped. The star level
            // is copied onto each resource because the cards are built from resources alone.
            resultList?.let {
                val tempList = mutableListOf<BeanExtensionCategoryRelation>()
                it.forEach { beanExtensionCategoryRelation ->
                    if (beanExtensionCategoryRelation.beanBusinessRelation?.beanBusinessPackageDBM?.deleted == 0
                        && beanExtensionCategoryRelation.beanBusinessRelation?.beanBusinessPackageDBM?.status == "1"
                    ) {
                        // 把BeanBusinessPackageDBM里面的难度赋值给BeanResourceContentsDBM，便于后面显示难度
                        beanExtensionCategoryRelation.beanBusinessRelation?.resources?.forEach { beanResourceContentsDBM ->
                            beanResourceContentsDBM.difficultyStarLevel =
                                beanExtensionCategoryRelation.beanBusinessRelation?.beanBusinessPackageDBM?.difficultyStarLevel
                        }
                        tempList.add(beanExtensionCategoryRelation)
                    }
                }
                // Appends rather than replaces, so a wrap-around query (below) adds to the rows
                // already gathered in this run.
                forYouDataList.addAll(tempList)
                // A full page means enough rows were found. The offset moves forward by the number
                // of rows used and the limit goes back to curLimit for the next run. Example:
                // limit 12, offset 24, 12 valid rows, so the offset becomes 36.
                if (tempList.size == AppInfoPrefs.discoverForYouLimit) {
                    AppInfoPrefs.discoverForYouOffset = AppInfoPrefs.discoverForYouOffset + tempList.size
                    AppInfoPrefs.discoverForYouLimit = curLimit
                    queryForYouEditList()
                } else {
                    // A short page starting at offset 0 means the category holds fewer valid
                    // albums than wanted, so whatever was gathered is shown.
                    if (AppInfoPrefs.discoverForYouOffset == 0) {
                        // 全部到底了，没办法只能获取在DB的数据返回给用户
                        queryForYouEditList()
                    } else {
                        // 这里就是取到最后一页的所有数据然后再取前几页的数据进行填充，直到拿到需要的数据数量为止
                        AppInfoPrefs.discoverForYouOffset = 0
                        // A short page at the end of the list wraps to the start and requests only
                        // the missing count. Example: curLimit 12, offset 36, 5 valid rows, so the
                        // next query uses offset 0 and limit 7. If it returns 7, the offset
                        // becomes 7 and the limit goes back to 12. The recursion ends because a
                        // second short page starts at offset 0.
                        AppInfoPrefs.discoverForYouLimit = curLimit - tempList.size
                        queryForYouBusinessPackageList(owner)
                    }
                }
            }
        }
    }

    /**
     * 查询本地数据库匹配当前数据源，组装For You每页4条、最多3页的数据
     */
    private fun queryForYouEditList() {
        LogUtils.log("ViewModel_findPage", "queryForYouEditList  刷新")
        // Runs on Dispatchers.IO and mutates forYouViewPagerList there. It posts a copy so
        // observers never see the list being refilled.
        viewModelScope.launch(Dispatchers.IO) {
            forYouViewPagerList.let {
                it.clear()
            }
            val packageIds = mutableListOf<String>()
            val beanBusinessRelationList = mutableListOf<BeanBusinessRelation>()
            // 组装数据
            forYouDataList.forEach {
                it.beanBusinessRelation?.let { beanBusinessRelation ->
                    beanBusinessRelation.beanBusinessPackageDBM?.id?.let { packageId ->
                        packageIds.add(packageId)
                    }
                    // 原始数据
                    beanBusinessRelationList.add(beanBusinessRelation)
                }
            }
            // Records every For You package shown in this run; refreshForYouDataList and
            // queryThemeForYouCategoryList clear this set before rebuilding.
            saveForYouPackageIdList.addAll(packageIds)

            // The pinned album's id is looked up together with the rest, so it also gets its
            // template progress.
            firstBeanExtensionRelation?.beanBusinessRelation?.beanBusinessPackageDBM?.id?.let {
                packageIds.add(it)
                saveForYouPackageIdList.add(it)
            }

            val businessPackageListInfo = DBUserManager.instance.daoTemplate()
                .queryTemplatesByPackageIds(userId, packageIds)
            val businessPackageIdList = mutableListOf<String?>()
            val notPaintBusinessMap = mutableMapOf<String?, BeanTemplateInfoDBM>()
            // Only unfinished templates go into notPaintBusinessMap. A finished or never-started
            // package therefore gets a null template info in its card.
            businessPackageListInfo?.forEach {
                if (it.isPainted == 2) { // 已绘制完的
                    businessPackageIdList.add(it.packageId)
                    if (packageIds.contains(it.packageId)) {
                        packageIds.remove(it.packageId)
                    }
                } else { // 未绘制完的
                    notPaintBusinessMap[it.packageId] = it
                }
            }

            val forYouList = mutableListOf<BeanResourceRelationTemplateInfo>()
            LogUtils.log("ViewModel_findPage", "queryForYouEditList  刷新  继续")
            // 先放入置顶的专辑，再放入其他的
            firstBeanExtensionRelation?.beanBusinessRelation?.run {
                // The pinned card comes first, so it takes one slot of the first page. This is why
                // the limit is 11 when a pinned album exists, giving 11 + 1 = 12 cards, which is
                // three pages of four.
                forYouList.add(
                    BeanResourceRelationTemplateInfo(
                        resources?.getOrNull(0) ?: BeanResourceContentsDBM(),
                        notPaintBusinessMap[beanBusinessPackageDBM?.id]
                    )
                )
            }

            LogUtils.log("ViewModel_findPage", "queryForYouEditList  刷新  崩溃")
            // An album with no resources still gets a card, built from an empty
            // BeanResourceContentsDBM.
            for (beanBusinessRelation1 in beanBusinessRelationList) {
                forYouList.add(
                    BeanResourceRelationTemplateInfo(
                        beanBusinessRelation1.resources?.getOrNull(0) ?: BeanResourceContentsDBM(),
                        notPaintBusinessMap[beanBusinessRelation1.beanBusinessPackageDBM?.id]
                    )
                )
                // Every fourth card closes a page. A copy is stored because forYouList is reused.
                if (forYouList.size == 4) {
                    val list = mutableListOf<BeanResourceRelationTemplateInfo>()
                    list.addAll(forYouList)
                    forYouViewPagerList.add(list)
                    // After the third page, forYouList is no longer cleared. Its size then passes
                    // 4 and never equals 4 again, so no more than three full pages are built from
                    // this loop.
                    if (forYouViewPagerList.size == 3) {
                        continue
                    } else {
                        forYouList.clear()
                    }
                }
            }

            // A partial last page is kept only while fewer than three pages exist. Example: pinned
            // + 6 albums gives 7 cards, which becomes one page of 4 and one page of 3.
            if ((forYouViewPagerList.size < 3) && (forYouList.size > 0)) {
                val list = mutableListOf<BeanResourceRelationTemplateInfo>()
                list.addAll(forYouList)
                forYouViewPagerList.add(list)
            }
            // When forYouDataList is empty and there is no pinned album, an empty list is posted.
            liveDataForYouDataList.postValue(forYouViewPagerList.toList())
        }
    }

    /**
     * Turns themeListMap into cards on Dispatchers.IO: one card per album, built from the album's
     * first resource and its template row. Unlike For You, finished templates are kept here.
     */
    private fun queryThemeEditList() {
        viewModelScope.launch(Dispatchers.IO) {
            // 组装数据
            themeDataListMap.clear()
            if (themeListMap.isNotEmpty()) {
                for ((themeTitle, listBeanBusinessRelation) in themeListMap) {
                    val packageIds = mutableListOf<String>()
                    listBeanBusinessRelation.forEach {
                        it.beanBusinessPackageDBM?.id?.let { packageId ->
                            packageIds.add(packageId)
                        }
                    }
                    saveThemePackageIdList.addAll(packageIds)
                    // 给DB查询取本地的一些数据
                    val businessPackageListInfo = DBUserManager.instance.daoTemplate()
                        .queryTemplatesByPackageIds(userId, packageIds)
                    val notPaintBusinessMap = mutableMapOf<String?, BeanTemplateInfoDBM>()
                    // Every template row is mapped here, finished or not. If package ids repeat,
                    // the last row for an id wins.
                    businessPackageListInfo?.forEach {
                        notPaintBusinessMap[it.packageId] = it
                    }

                    val themeList = mutableListOf<BeanResourceRelationTemplateInfo>()
                    for (beanBusinessRelation in listBeanBusinessRelation) {
                        val beanTemplateInfoDBM =
                            notPaintBusinessMap[beanBusinessRelation.beanBusinessPackageDBM?.id]
                        beanBusinessRelation.resources?.let {
                            if (it.isNotEmpty()){
                                // Copies the album's sequence onto the resource (0 when missing)
                                // so that later sorting by resource sequence follows the album
                                // order. Albums without resources are skipped.
                                it[0].sequence = beanBusinessRelation.beanBusinessPackageDBM?.sequence?:0
                                themeList.add(BeanResourceRelationTemplateInfo(it[0], beanTemplateInfoDBM))
                            }
                        }
                    }
                    themeDataListMap[themeTitle] = themeList
                }
                // A copy is posted. An empty map is also posted when there are no themes, so
                // observers always get a result.
                liveDataThemeDataList.postValue(themeDataListMap.toMap())
            } else {
                liveDataThemeDataList.postValue(themeDataListMap.toMap())
            }
        }
    }

    /**
     * Loads the "PREVIOUSTOPICS" categories into themeListMap, keyed by each category's default
     * text, and then builds the cards. Categories without text are skipped. A later category with
     * the same text replaces an earlier one. themeListMap is not cleared here, so titles from
     * earlier calls remain unless they are overwritten.
     */
    fun queryAllThemeCategoryList() {
        //先清空一下缓存
        saveThemePackageIdList.clear()
        viewModelScope.launch {
            //上一个主题
            val categoryList = DBDataManager.instance.daoCategory()
                .queryCategoryRelationsByType(
                    "PREVIOUSTOPICS"
                )
            categoryList?.forEach { beanCategoryRelation ->
                val title = beanCategoryRelation.category?.defaultText
                title?.let {
                    val list = mutableListOf<BeanBusinessRelation>()
                    beanCategoryRelation.extensionCategoryList?.forEach { beanExtensionCategoryRelation ->
                        beanExtensionCategoryRelation.beanBusinessRelation?.beanBusinessPackageDBM?.let {
                            // The sequence of the link between category and album is copied onto
                            // the package before filtering; queryThemeEditList later moves it onto
                            // the resource.
                            it.sequence = beanExtensionCategoryRelation.extensionCategory?.sequence
                        }
                        if (beanExtensionCategoryRelation.beanBusinessRelation?.beanBusinessPackageDBM?.deleted == 0
                            && beanExtensionCategoryRelation.beanBusinessRelation?.beanBusinessPackageDBM?.status == "1"
                        ) {
                            beanExtensionCategoryRelation.beanBusinessRelation?.let { beanBusinessRelationDBM ->
                                list.add(beanBusinessRelationDBM)
                            }
                        }
                    }
                    // Only albums that are not deleted and have status "1" are kept. A theme can
                    // therefore map to an empty list, which later produces an empty card list.
                    themeListMap[title] = list
                }
            }
            // Called only after the category loop in this coroutine has finished, so the card
            // builder sees the complete map.
            queryThemeEditList()
        }
    }

    /**
     * 获取服务端推荐的For You列表
     */
    fun queryForYouRecommendList() {
        // Runs on Dispatchers.IO. It sends the server a comma-joined list of package ids already
        // known locally and builds For You pages, in server order, from the ids it returns.
        viewModelScope.launch(Dispatchers.IO) {
            val templateList = DBUserManager.instance.daoTemplate().queryTemplateList()
            // 用逗号拼接本地模板的packageId
            var packageIds: String? = AppInfoPrefs.saveAlreadyShowIdList
            // Starts from the saved list of ids already shown and appends each local template's
            // package once. Example: saved "a,b" with templates b and c gives "a,b,c". If nothing
            // is saved, the first template's packageId starts the string.
            templateList?.forEach {
                val currentPackageIds = packageIds
                if (currentPackageIds == null) {
                    packageIds = it.packageId
                } else if (it.packageId != null && !currentPackageIds.split(",").contains(it.packageId)) {
                    packageIds = currentPackageIds + "," + it.packageId
                }
            }
            // A null result posts an empty page list, which replaces any For You pages already
            // shown.
            val recommendPackageIdList = ServerManager.queryRecommendPackageIds(packageIds)
            if (recommendPackageIdList == null) {
                liveDataForYouDataList.postValue(mutableListOf())
                return@launch
            }
            val businessRelationList = DBDataManager.instance.daoPackage()
                .queryBusinessRelationsByIds(recommendPackageIdList)
            // key为packageId，value为专辑的第一个资源
            val resourceMap = businessRelationList?.let {
                val map = mutableMapOf<String?, BeanResourceContentsDBM>()
                // Keeps the first resource of each returned package, with the package's star level
                // copied onto it. Packages without a package row or without resources get no
                // entry.
                it.forEach { beanBusinessRelation ->
                    if (beanBusinessRelation.beanBusinessPackageDBM != null
                        && !beanBusinessRelation.resources.isNullOrEmpty()
                    ) {
                        val packageId = beanBusinessRelation.beanBusinessPackageDBM!!.id
                        val beanResourceContentsDBM = beanBusinessRelation.resources!![0]
                        beanResourceContentsDBM.difficultyStarLevel =
                            beanBusinessRelation.beanBusinessPackageDBM?.difficultyStarLevel
                        map[packageId] = beanResourceContentsDBM
                    }
                }
                map
            }
            val templateMap = DBUserManager.instance.daoTemplate()
                .queryTemplatesByPackageIds(userId, recommendPackageIdList)
                ?.associateBy { it.packageId }
            val pageList = mutableListOf<List<BeanResourceRelationTemplateInfo>>()
            val forYouList = mutableListOf<BeanResourceRelationTemplateInfo>()
            // Iterates in the order of the server ids. Ids that have no local resource are
            // skipped, so a page can draw from more than four ids.
            for (packageId in recommendPackageIdList) {
                if (resourceMap != null && resourceMap.containsKey(packageId)) {
                    forYouList.add(
                        BeanResourceRelationTemplateInfo(
                            resourceMap[packageId],
                            templateMap?.get(packageId)
                        )
                    )
                    if (forYouList.size == 4) {
                        val list = mutableListOf<BeanResourceRelationTemplateInfo>()
                        list.addAll(forYouList)
                        pageList.add(list)
                        forYouList.clear()
                    }
                }
            }
            // The leftover cards form one more page only when there are fewer than three full
            // pages. This loop itself does not stop at three pages.
            if ((pageList.size < 3) && (forYouList.size > 0)) {
                val list = mutableListOf<BeanResourceRelationTemplateInfo>()
                list.addAll(forYouList)
                pageList.add(list)
                forYouList.clear()
            }
            liveDataForYouDataList.postValue(pageList)
        }
    }

    /**
     * Turns the previous-topic map into FixedTopicBean rows. Each category takes up to ten cards,
     * newest period first, plus a total card count and a price for the product id that matches the
     * subscription state. The work runs inside a Single using the schedule() extension, and the
     * result is set on homeFixedTopicObserver.
     */
    fun requestHomeFixedTopic(previousCategoryMap: Map<BeanCategoryDBM, Map<Long, List<BeanResourceRelationTemplateInfo>>>) {
        val disposable = Single.create { disposable: SingleEmitter<List<FixedTopicBean>> ->
            val list = mutableListOf<FixedTopicBean>()
            previousCategoryMap.forEach { mutableEntry ->
                val topicBeanList = mutableListOf<BeanResourceRelationTemplateInfo>()
                // Period keys are ordered by DescendingLongComparator, so the period ranked first
                // is the one whose cards are marked new.
                val sortedList = mutableEntry.value.keys.sortedWith(DescendingLongComparator())
                //这里拿到的是跟时间描述对应的的list
                if (sortedList.isNotEmpty()) {
                    dateLoop@ for (index in sortedList.indices) {
                        val value = mutableEntry.value[sortedList[index]]
                        // The first period is added whole and marked isNew. Later periods are
                        // added card by card until the list reaches ten. Example: periods of 3 and
                        // 9 cards give 3 + 7 = 10.
                        if (index == 0) {
                            // 第一期的数据全部加入并标记为new
                            value?.forEach {
                                it.beanResourceContents?.isNew = true
                                topicBeanList.add(it)
                            }
                            if (topicBeanList.size == 10) {
                                break@dateLoop
                            }
                        } else {
                            if (value != null) {
                                for (templateInfo in value) {
                                    topicBeanList.add(templateInfo)
                                    // The limit is checked by equality. If the first period alone
                                    // holds more than ten cards, this check never matches, and
                                    // later periods are added in full.
                                    if (topicBeanList.size == 10) {
                                        break@dateLoop
                                    }
                                }
                            }
                        }
                    }
                }
                if (topicBeanList.isNotEmpty()) {
                    // The count covers every card in every period of the category, not just the up
                    // to ten cards shown.
                    var count = 0
                    for ((_, value) in mutableEntry.value) {
                        count += value.size
                    }
                    val beanCategoryDBM: BeanCategoryDBM = mutableEntry.key
                    //精选集描述
                    val description = LanguageUtils.translate(beanCategoryDBM.defaultText ?: "")
                    // A subStatus of 1 selects the pro product id; any other value selects the
                    // normal one. A missing id becomes an empty string before the price lookup.
                    val productId =
                        (if (AppInfoPrefs.subStatus != 1) beanCategoryDBM.androidProductId else beanCategoryDBM.androidProProductId) ?: ""
                    val price = PurchaseUtil.getCurrencyAmount("", productId)

                    // The selected cards are re-sorted with ResourceSequenceComparator, so the
                    // order shown is not the period order used for picking them.
                    topicBeanList.sortWith(ResourceSequenceComparator())
                    val fixedTopicBean = FixedTopicBean(
                        beanCategoryDBM,
                        topicBeanList,
                        description,
                        count, productId, price
                    )
                    list.add(fixedTopicBean)
                }
            }
            // Categories whose period maps produced no cards are left out of the list.
            disposable.onSuccess(list)
        }.schedule().subscribe({
            homeFixedTopicObserver.value = it
        }) {
        }
        addDisposable(disposable)
    }

    /**
     * 获取上一期主题活动列表-按每期时间组装
     */
    fun queryPreviousTopicList(isSubscribe: Boolean = false) {
        // Delegates to loadPreviousTopicList inside the view model scope, passing this view model
        // along with the subscribe flag.
        viewModelScope.launch {
            loadPreviousTopicList(isSubscribe, this@ViewModelFindPage)
        }
    }

    /**
     * 获取猜你喜欢列表
     */
    fun queryThemeForYouCategoryList(owner: LifecycleOwner) {
        //先清空一下缓存
        saveForYouPackageIdList.clear()
        // Resolves the For You category and the pinned album, sets the page size and then starts
        // the paging flow. The stored offset is not reset here, so paging continues from the last
        // saved position.
        viewModelScope.launch {
            //首页猜你喜欢
            val categoryList = DBDataManager.instance.daoCategory().queryCategoriesByType("HOMEPAGERECOMMENDCATEGORY")
            if (categoryList.isNullOrEmpty()) {
                return@launch
            }
            // Only the first category of this type is used.
            forYouCategoryId = categoryList[0].id

            // The pinned album comes from the query called with "1". It is discarded when the
            // package is deleted or has status "0".
            firstBeanExtensionRelation =
                DBDataManager.instance.daoExtension().queryFirstCategoryRelation("1")
            if (firstBeanExtensionRelation == null ||
                firstBeanExtensionRelation?.beanBusinessRelation?.beanBusinessPackageDBM?.deleted == 1 ||
                firstBeanExtensionRelation?.beanBusinessRelation?.beanBusinessPackageDBM?.status == "0"
            ) {
                firstBeanExtensionRelation = null
            }

            // 没有置顶专辑时取12条，有置顶专辑时取11条
            forYouDataList.clear()
            // The limit is 12 without a pinned album and 11 with one, so three pages of four are
            // always filled when enough albums exist. curLimit keeps this value for the limit
            // reset after each full page.
            if (firstBeanExtensionRelation == null) {
                AppInfoPrefs.discoverForYouLimit = 12
                curLimit = 12
            } else {
                AppInfoPrefs.discoverForYouLimit = 11
                curLimit = 11
            }
            // 查询本地数据库，过滤已绘制完成的专辑后组装数据
            checkPicIsPaintStatus(owner)
        }
    }

    /**
     * Clears the gathered rows and runs the paging flow again. The offset in AppInfoPrefs has
     * already moved past the rows shown, so the next set of albums is loaded. forYouCategoryId
     * must already be set by queryThemeForYouCategoryList, or nothing is posted.
     */
    fun refreshForYouDataList(owner: LifecycleOwner) {
        saveForYouPackageIdList.clear()
        forYouDataList.clear()
        checkPicIsPaintStatus(owner)
    }

    /**
     * Runs on Dispatchers.IO. It picks one weekly category and posts it with its online,
     * not-deleted albums as cards. Every early exit posts an empty map, so observers always get a
     * result.
     */
    fun queryWeeklyTopic() {
        viewModelScope.launch(Dispatchers.IO) {
            //查询weekly类别的category
            val weeklyCategoryList = DBDataManager.instance.daoCategory()
                .queryCategoryRelationsByType("WEEKLYTOPICS")
            if (weeklyCategoryList == null) {
                liveDataWeeklyDataList.postValue(mutableMapOf())
                return@launch
            }
            // The category ranked first by CategoryStartTimeComparator is the one shown.
            val dateCategoryList = weeklyCategoryList.sortedWith(CategoryStartTimeComparator())
            if (dateCategoryList.isEmpty()) {
                liveDataWeeklyDataList.postValue(mutableMapOf())
                return@launch
            }
            val weeklyCategory = dateCategoryList.first()
            // 存储packageId
            val packageIdList = mutableListOf<String>()
            // key为周主题的category，value为对应的数据集
            val packageDBMMap = mutableMapOf<BeanCategoryDBM, MutableList<BeanResourceRelationTemplateInfo>>()
            // 这里存储的是触发观察者的数据源
            val previousTopicDataList = mutableListOf<BeanResourceRelationTemplateInfo>()
            // Items are sorted with WeeklyExtensionSequenceComparator before filtering, so the
            // cards keep that order. Only items with deleted 0 and onlineStatus 1 remain.
            val extensionCategoryList = weeklyCategory.extensionCategoryList
                ?.sortedWith(WeeklyExtensionSequenceComparator())
                ?.filter {
                    it.extensionCategory?.deleted == 0 && it.extensionCategory?.onlineStatus == 1
                }
            if (extensionCategoryList == null) {
                liveDataWeeklyDataList.postValue(mutableMapOf())
                return@launch
            }
            extensionCategoryList.forEach {
                it.extensionCategory?.packageId?.let { packageId ->
                    packageIdList.add(packageId)
                }
            }
            // 这里是根据packageId去查询本地数据集
            val businessPackageListInfo = DBUserManager.instance.daoTemplate()
                .queryTemplatesByPackageIds(userId, packageIdList)
            // 置为key=packageId  value=数据集
            val notPaintBusinessMap = businessPackageListInfo?.associateBy {
                it.packageId
            } ?: mapOf()

            extensionCategoryList.forEach { beanExtensionCategoryRelation ->
                val beanTemplateInfoDBM =
                    notPaintBusinessMap[beanExtensionCategoryRelation.extensionCategory?.packageId]
                beanExtensionCategoryRelation.beanBusinessRelation?.let { businessRelation ->
                    businessRelation.resources?.getOrNull(0)?.let {
                        it.difficultyStarLevel =
                            businessRelation.beanBusinessPackageDBM?.difficultyStarLevel
                        // Each card is marked as needing purchase when the category's payTypeDesc
                        // equals the literal shown, and carries the category's bought flag (false
                        // when missing).
                        it.isCollectionPackageNeedBuy = weeklyCategory.category?.payTypeDesc == "付费"
                        it.isBought = weeklyCategory.category?.isBought ?: false
                        previousTopicDataList.add(
                            BeanResourceRelationTemplateInfo(
                                it,
                                beanTemplateInfoDBM
                            )
                        )
                    }
                }
            }
            // The entry is added only when the category has default text. Otherwise an empty map
            // is posted.
            weeklyCategory.category?.defaultText?.let {
                packageDBMMap[weeklyCategory.category!!] = previousTopicDataList
            }
            liveDataWeeklyDataList.postValue(packageDBMMap)
        }
    }


    /**
     * 判断用户可领取的付费模板奖励类型
     */
    fun requestRarePaidTemplateReward(isActiveTrigger: Boolean = false) {
        // First decides which reward, if any, applies today, based on the account creation time,
        // the weekday and the saved claim times. It then finds a template for that reward. The
        // result reaches userReceivePayTemplateBeanObserver as (type, bean or null,
        // isActiveTrigger).
        Single.create { disposable: SingleEmitter<Int> ->
            if (DateUtils2.isToday(AppInfoPrefs.userCreativeTime)) {
                // An account created today can only get the Friday reward. Example: created today,
                // today is Friday, not yet claimed today, so the result is CRAZY_FRIDAY_RECEIVE.
                // On any other day the result is NO_RECEIVE.
                if (DateUtils2.isFriday(System.currentTimeMillis())
                    && !DateUtils2.isToday(AppInfoPrefs.crazyFridayPaidTemplateRewardReceiveTime)
                ) {
                    disposable.onSuccess(CRAZY_FRIDAY_RECEIVE)
                    return@create
                }
            } else if (DateUtils2.isWithinLastThreeDays(AppInfoPrefs.userCreativeTime)) {
                // Within the three-day window: once the first-day flag is set, the new-user reward
                // is given at most once per day, and the Friday reward is offered only after
                // today's new-user reward has been claimed. Without the flag, only the Friday
                // reward is possible.
                if (AppInfoPrefs.newUserFirstDayRewardReceived) {
                    if (DateUtils2.isToday(AppInfoPrefs.newUserPaidTemplateRewardReceiveTime)) {
                        if (DateUtils2.isFriday(System.currentTimeMillis())
                            && !DateUtils2.isToday(AppInfoPrefs.crazyFridayPaidTemplateRewardReceiveTime)
                        ) {
                            disposable.onSuccess(CRAZY_FRIDAY_RECEIVE)
                            return@create
                        }
                    } else {
                        // The claim time is saved as soon as the type is chosen, before a template
                        // is found. A later call the same day therefore falls through to the
                        // Friday check.
                        AppInfoPrefs.newUserPaidTemplateRewardReceiveTime = System.currentTimeMillis()
                        disposable.onSuccess(NEW_USER_RECEIVE)
                        return@create
                    }
                } else {
                    if (DateUtils2.isFriday(System.currentTimeMillis())
                        && !DateUtils2.isToday(AppInfoPrefs.crazyFridayPaidTemplateRewardReceiveTime)
                    ) {
                        disposable.onSuccess(CRAZY_FRIDAY_RECEIVE)
                        return@create
                    }
                }
            } else {
                // Older accounts get only the Friday reward, once per day.
                if (DateUtils2.isFriday(System.currentTimeMillis())) {
                    if (DateUtils2.isToday(AppInfoPrefs.crazyFridayPaidTemplateRewardReceiveTime)) {
                        //今天已经领过奖励了
                        disposable.onSuccess(NO_RECEIVE)
                        return@create
                    } else {
                        disposable.onSuccess(CRAZY_FRIDAY_RECEIVE)
                        return@create
                    }
                }
            }
            // Reached by any path that did not emit above, such as a non-Friday for a new account.
            disposable.onSuccess(NO_RECEIVE)
        }.subscribeOn(IoSchedulers.io())
            .flatMap { type ->
                Single.create<Pair<Int, UserReceivePayTemplateBean?>> { emitter ->
                    if (type == NO_RECEIVE) {
                        emitter.onSuccess(Pair(type, null))
                    } else {
                        // Free and paid category relations are combined, free first. This order
                        // decides which category queryRewardTemplateResource checks first.
                        val combineList = mutableListOf<BeanCategoryRelation>()
                        //查询category
                        val daoManagerCategory = DBDataManager.instance.daoCategory()
                        val freeList = daoManagerCategory.queryAllCategoryRelations()
                        freeList?.let {
                            combineList.addAll(it)
                        }
                        val paidList = daoManagerCategory.queryPaidCategoryRelations()
                        paidList?.let {
                            combineList.addAll(it)
                        }
                        // With no categories at all, the type is still emitted, but without a
                        // template.
                        if (combineList.isNotEmpty()) {
                            //提取id
                            val goodsLinkInfo = mutableListOf<String>()
                            combineList.forEach { myCollectionBeanCategoryRelationDBM ->
                                goodsLinkInfo.add(myCollectionBeanCategoryRelationDBM.category?.id ?: "")
                            }
                            //过滤已购
                            val filterFreePackageIdMap = hashMapOf<String?, String?>()
                            // Bought goods are matched by category id. A category without an id is
                            // queried as an empty string.
                            DBUserManager.instance.goodsBoughtDao()
                                .queryGoodsBoughtByGoodsLinkInfoIds(goodsLinkInfo)?.forEach {
                                    filterFreePackageIdMap[it.goodsLinkInfo] = it.goodsLinkInfo
                                }
                            //筛选得到有效数据
                            if (filterFreePackageIdMap.isNotEmpty() && filterFreePackageIdMap.size != combineList.size) {
                                // 数量不相等且有数据就需要剔除已购买的数据
                                val iterator = combineList.iterator()
                                // Bought categories are removed only when some, but not all, are
                                // bought. Example: 5 categories, 2 bought, 3 remain. If all 5 are
                                // bought, the sizes are equal and none are removed.
                                while (iterator.hasNext()) {
                                    val categoryDBM = iterator.next().category
                                    if (filterFreePackageIdMap.containsKey(categoryDBM?.id)) {
                                        iterator.remove()
                                    }
                                }
                            }
                            //查询模板
                            val template = queryRewardTemplateResource(combineList)
                            // The reward's text resource is the Friday string for
                            // CRAZY_FRIDAY_RECEIVE and the new-user string otherwise. A missing
                            // resource snapshot becomes an empty string.
                            if (template != null) {
                                emitter.onSuccess(
                                    Pair(
                                        type,
                                        UserReceivePayTemplateBean(
                                            template.id,
                                            template.contentSnapshot?.resource ?: "",
                                            if (type == CRAZY_FRIDAY_RECEIVE) R.string.crazy_friday else R.string.new_user,
                                            template.contentSnapshot?.code,
                                            template.contentSnapshot?.thumbnail
                                        )
                                    )
                                )
                            } else {
                                emitter.onSuccess(Pair(type, null))
                            }
                        } else {
                            emitter.onSuccess(Pair(type, null))
                        }
                    }
                }
            }.schedule()
            .subscribe({
                TraceLog.logDebug(TAG, "requestRarePaidTemplateReward = $it")
                // Errors from either stage are only logged, so the observer is not updated when
                // the chain fails.
                userReceivePayTemplateBeanObserver.value = Triple(it.first, it.second, isActiveTrigger)
            }, {
                TraceLog.logDebug(TAG, "requestRarePaidTemplateReward error = ${it.message}")
            }).run {
                addDisposable(this)
            }
    }

    /**
     * Must run off the main thread because it queries both databases synchronously. It returns the
     * first resource of the first category that has no template at all. If every category has
     * templates, it returns the first package without a template in the category ranked last by
     * RewardTemplateComparator. It returns null when none is found.
     */
    @WorkerThread
    private fun queryRewardTemplateResource(combineList: List<BeanCategoryRelation>): BeanResourceContentsDBM? {
        // 1、匹配专辑 通过packageId与模板中的coloringResId匹配
        val filterRewardTemplateBean = mutableListOf<FilterRewardTemplateBean>()
        // For each category, its package ids are collected and matched against the local template
        // rows.
        combineList.forEach out@{ beanCategoryRelation ->
            val packageIdList = mutableListOf<String>()
            beanCategoryRelation.extensionCategoryList?.forEach {
                it.extensionCategory?.packageId?.let { packageId ->
                    packageIdList.add(packageId)
                }
            }
            val templateList = DBUserManager.instance.daoTemplate()
                .synQueryTemplateListByPackageIdsNotLiveData(packageIdList)
            // Both lists are kept so the comparator can rank categories by how many of their
            // packages already have templates.
            if (!templateList.isNullOrEmpty()) {
                val coloringResList = mutableListOf<String?>()
                templateList.forEach {
                    coloringResList.add(it.packageId)
                }
                filterRewardTemplateBean.add(
                    FilterRewardTemplateBean(
                        beanCategoryRelation.category?.id ?: "",
                        packageIdList,
                        coloringResList
                    )
                )
            } else {
                // 没匹配到直接返回第一个
                val beanResourceContent =
                    beanCategoryRelation.extensionCategoryList?.first()?.beanBusinessRelation?.resources?.first()
                // An early return ends the whole method, so categories after this one are never
                // examined.
                return beanResourceContent
            }
        }
        if (filterRewardTemplateBean.isNotEmpty()) {
            // Sorting uses RewardTemplateComparator, and the last element after sorting is the one
            // chosen.
            filterRewardTemplateBean.sortWith { o1, o2 ->
                return@sortWith RewardTemplateComparator(o1, o2)
            }
            val filterTemplate =
                filterRewardTemplateBean[filterRewardTemplateBean.size - 1]
            // 去掉已经有模板的packageId
            val iterator = filterTemplate.packageIdList.iterator()
            // Removes package ids that already have a template, leaving the packages the user has
            // not started.
            while (iterator.hasNext()) {
                val value = iterator.next()
                for (coloringResId in filterTemplate.coloringResList) {
                    if (coloringResId == value) {
                        iterator.remove()
                        break
                    }
                }
            }
            // Only the first remaining package is looked up. If every package already has a
            // template, the method returns null.
            if (filterTemplate.packageIdList.isNotEmpty()) {
                val template =
                    DBDataManager.instance.daoResource()
                        .queryResourceContentByPackageId(
                            filterTemplate.packageIdList.first()
                        )
                return template
            }
        }
        return null
    }

}
