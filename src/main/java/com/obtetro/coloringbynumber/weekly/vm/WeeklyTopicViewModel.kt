/*
 * Builds the data behind the weekly topic screens from the local category and template databases
 * and publishes it through two LiveData fields. queryWeeklyTopicHistory loads every weekly-topic
 * category on the IO dispatcher and turns each into a WeeklyTopicHistoryBean, newest first.
 * requestWeeklyTopicPay loads one named topic inside an RxJava Single and emits its category
 * together with its template infos. Both paths sort and filter extension categories the same way,
 * look up templates by package id, and mutate the first resource of each business relation in
 * place before wrapping it.
 */
package com.obtetro.coloringbynumber.weekly.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obtetro.coloringbynumber.base.BaseViewModel
import com.obtetro.coloringbynumber.bean.BeanCategoryDBM
import com.obtetro.coloringbynumber.bean.WeeklyTopicHistoryBean
import com.obtetro.coloringbynumber.beanrelation.BeanCategoryRelation
import com.obtetro.coloringbynumber.beanrelation.BeanExtensionCategoryRelation
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.iap.PurchaseUtil
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.LanguageUtils
import com.obtetro.coloringbynumber.tools.schedule
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WeeklyTopicViewModel : BaseViewModel() {

    /**
     * Written with postValue from a background coroutine, so observers may see it one main-loop
     * pass later; an empty list is posted when no weekly topics exist.
     */
    val weeklyTopicHistoriesLiveData = MutableLiveData<List<WeeklyTopicHistoryBean>>()
    /**
     * Set only on a successful Single emission, so it keeps its previous value when the requested
     * topic is not found.
     */
    val weeklyTopicPayLiveData =
        MutableLiveData<Pair<BeanCategoryDBM, List<BeanResourceRelationTemplateInfo>>?>()

    fun queryWeeklyTopicHistory() {
        // The database calls below run on the IO dispatcher, which is why results are published
        // with postValue rather than by assigning value.
        viewModelScope.launch(Dispatchers.IO) {
            val categoryRelations =
                DBDataManager.getInstance().daoCategory().queryCategoryRelationsByType(
                    "WEEKLYTOPICS"
                ) ?: emptyList()
            // Posting an empty list lets observers clear the screen instead of waiting on a value
            // that would never come.
            if (categoryRelations.isEmpty()) {
                weeklyTopicHistoriesLiveData.postValue(ArrayList())
                return@launch
            }
            val weeklyTopicHistories = ArrayList<WeeklyTopicHistoryBean>()
            // For example, start stamps 300, null and 100 come out as 300, 100, null, because
            // compareValues ranks null below any value and the comparator reverses its arguments.
            categoryRelations.sortedWith(HistoryStartTimeComparator()).forEach { relation ->
                val packageIds = ArrayList<String>()
                val resourceRelationTemplateInfos = ArrayList<BeanResourceRelationTemplateInfo>()
                // A relation with a null extension list is skipped entirely; return@forEach only
                // moves on to the next relation.
                val extensionCategoryList =
                    (relation.extensionCategoryList ?: return@forEach).sortedWith(
                        HistoryExtensionSequenceComparator()
                    ).filter {
                        // Kept only when both fields are non-null and equal 0 and 1; a null
                        // extensionCategory fails both checks and is dropped.
                        it.extensionCategory?.deleted == 0 && it.extensionCategory?.onlineStatus == 1
                    }
                extensionCategoryList.forEach {
                    it.extensionCategory?.packageId?.let { packageId ->
                        packageIds.add(
                            packageId
                        )
                    }
                }

                val queryTemplatesByPackageIds =
                    DBUserManager.getInstance().daoTemplate().queryTemplatesByPackageIds(
                        "0",
                        packageIds
                    )
                // If several templates share a packageId, associateBy keeps the last one, so each
                // package maps to a single entry.
                val queryTemplatesByPackageIdsMap =
                    queryTemplatesByPackageIds?.associateBy { it.packageId }
                extensionCategoryList.forEach {
                    val packageId =
                        queryTemplatesByPackageIdsMap?.get(it.extensionCategory?.packageId)
                    val resources = it.beanBusinessRelation?.resources
                    if (!resources.isNullOrEmpty()) {
                        // Only the first resource is used, and its fields are overwritten on the
                        // shared object rather than on a copy.
                        val templateDBM = resources[0]
                        templateDBM.difficultyStarLevel =
                            it.beanBusinessRelation?.beanBusinessPackageDBM?.difficultyStarLevel
                        // A package needs buying when the parent category's payTypeDesc equals
                        // this fixed string; a null category yields false.
                        templateDBM.isCollectionPackageNeedBuy = relation.category?.payTypeDesc == "付费"
                        templateDBM.isBought = relation.category?.isBought ?: false
                        val beanResourceRelationTemplateInfo =
                            BeanResourceRelationTemplateInfo(
                                templateDBM,
                                packageId
                            )
                        resourceRelationTemplateInfos.add(beanResourceRelationTemplateInfo)
                    }
                }

                // Subscribers with subStatus 1 get the pro product id; a missing id becomes an
                // empty string, which is also passed to getCurrencyAmount.
                val androidProductId =
                    (if (AppInfoPrefs.subStatus == 1) relation.category?.androidProProductId else relation.category?.androidProductId)
                        ?: ""
                // The title is the localized defaultText, falling back to "Weekly Topic" when the
                // category or its text is null.
                val weeklyTopicHistory = WeeklyTopicHistoryBean(
                    relation.category?.defaultText?.let {
                        LanguageUtils.switchLanguageSingle(it)
                    } ?: "Weekly Topic",
                    relation.category?.startDateTimeStamp,
                    resourceRelationTemplateInfos,
                    relation.category?.defaultText ?: "",
                    androidProductId,
                    PurchaseUtil.getCurrencyAmount("", androidProductId),
                    relation.category?.payTypeDesc == "付费",
                    relation.category?.isBought == true,
                    relation.category?.id ?: ""
                )
                weeklyTopicHistories.add(weeklyTopicHistory)
            }

            weeklyTopicHistoriesLiveData.postValue(weeklyTopicHistories)
        }
    }

    fun requestWeeklyTopicPay(topicName: String) {
        // If no relation or category is found, the block returns without emitting, so the
        // subscriber callbacks are not invoked.
        val disposable = Single.create<Pair<BeanCategoryDBM, List<BeanResourceRelationTemplateInfo>>> {
            val relation = DBDataManager.getInstance().daoCategory().queryCategoryRelation(
                topicName
            ) ?: return@create
            val category = relation.category ?: return@create

            val packageIds = ArrayList<String>()
            val resourceRelationTemplateInfos = ArrayList<BeanResourceRelationTemplateInfo>()
            // Uses the same descending-sequence order and deleted/onlineStatus filter as the
            // history path; a null extension list still emits the category, paired with an empty
            // list.
            val extensionCategoryList = relation.extensionCategoryList?.sortedWith(
                ExtensionSequenceComparator()
            )?.filter {
                it.extensionCategory?.deleted == 0 && it.extensionCategory?.onlineStatus == 1
            }

            if (extensionCategoryList != null) {
                extensionCategoryList.forEach {
                    it.extensionCategory?.packageId?.let { packageId -> packageIds.add(packageId) }
                }

                // Unlike the history path, this uses the Sync query variant, since the block runs
                // inside the Single.
                val queryTemplatesByPackageIds =
                    DBUserManager.getInstance().daoTemplate().queryTemplatesByPackageIdsSync(
                        "0",
                        packageIds
                    )
                val queryTemplatesByPackageIdsMap =
                    queryTemplatesByPackageIds?.associateBy { it.packageId }

                extensionCategoryList.forEach {
                    val packageId = queryTemplatesByPackageIdsMap?.get(it.extensionCategory?.packageId)
                    val resources = it.beanBusinessRelation?.resources
                    if (!resources.isNullOrEmpty()) {
                        val templateDBM = resources[0]
                        templateDBM.difficultyStarLevel =
                            it.beanBusinessRelation?.beanBusinessPackageDBM?.difficultyStarLevel
                        templateDBM.isCollectionPackageNeedBuy = category.payTypeDesc == "付费"
                        templateDBM.isBought = category.isBought
                        val beanResourceRelationTemplateInfo =
                            BeanResourceRelationTemplateInfo(
                                templateDBM,
                                packageId
                            )
                        resourceRelationTemplateInfos.add(beanResourceRelationTemplateInfo)
                    }
                }
            }

            it.onSuccess(Pair(category, resourceRelationTemplateInfos))
        }.schedule().subscribe({
            // Assigns value directly, so this callback has to arrive on the main thread, which
            // relies on the scheduling applied by schedule().
            weeklyTopicPayLiveData.value = it
        }, {

        })
        // The subscription is passed to addDisposable from BaseViewModel.
        addDisposable(disposable)
    }

    // Sorts topics by descending start time.
    private class HistoryStartTimeComparator : Comparator<BeanCategoryRelation> {
        override fun compare(o1: BeanCategoryRelation, o2: BeanCategoryRelation): Int {
            return compareValues(
                o2.category?.startDateTimeStamp,
                o1.category?.startDateTimeStamp
            )
        }
    }

    // Sorts extension categories by descending sequence.
    private class HistoryExtensionSequenceComparator : Comparator<BeanExtensionCategoryRelation> {
        /**
         * With equal or both-null sequences this returns 0, and because sortedWith is stable,
         * those items keep their database order.
         */
        override fun compare(o1: BeanExtensionCategoryRelation, o2: BeanExtensionCategoryRelation): Int {
            return compareValues(
                o2.extensionCategory?.sequence,
                o1.extensionCategory?.sequence
            )
        }
    }

    // Sorts extension categories by descending sequence.
    private class ExtensionSequenceComparator : Comparator<BeanExtensionCategoryRelation> {
        /**
         * Same ordering as HistoryExtensionSequenceComparator: nulls sort last, for example
         * sequences 5, null and 9 come out as 9, 5, null.
         */
        override fun compare(o1: BeanExtensionCategoryRelation, o2: BeanExtensionCategoryRelation): Int {
            return compareValues(
                o2.extensionCategory?.sequence,
                o1.extensionCategory?.sequence
            )
        }
    }

}
