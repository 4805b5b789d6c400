/*
 * Builds the previous-topics data by mapping each category of type PREVIOUSTOPICS to its live
 * albums grouped by start time. Each album contributes its first resource, paired with the
 * matching template record from the user database. Category relations come from the data database
 * and templates are looked up by package id. The result is a LinkedHashMap keyed by category in
 * query order. It is posted to liveDataPreviousTopicDataMap when homeQuery is false and passed to
 * requestHomeFixedTopic when it is true.
 */
package com.obtetro.coloringbynumber.viewModel

import com.obtetro.coloringbynumber.bean.BeanCategoryDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanCategoryRelation
import com.obtetro.coloringbynumber.beanrelation.BeanExtensionCategoryRelation
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager

suspend fun loadPreviousTopicList(homeQuery: Boolean, viewModel: ViewModelFindPage): Unit = with(viewModel) {
    // A null query result ends the function without posting anything or calling
    // requestHomeFixedTopic.
    val collectionListWithExtensionList: List<BeanCategoryRelation> =
        DBDataManager.getInstance().daoCategory()
            .queryCategoryRelationsByType("PREVIOUSTOPICS")
            ?: return

    val collectionCategoryHashMap =
        LinkedHashMap<BeanCategoryDBM, Map<Long, List<BeanResourceRelationTemplateInfo>>>()

    // Taken once so that every album in this pass is checked against the same instant; a null
    // start timestamp counts as 0 and therefore passes.
    val currentTs = System.currentTimeMillis()
    collectionListWithExtensionList.forEach { beanCategoryRelation ->
        val extensionList = beanCategoryRelation.extensionCategoryList?.filter {
            // The == checks on nullable fields fail when the extension category or business
            // package is missing; a null extension list skips the whole category.
            it.extensionCategory?.deleted == 0 //专辑已删除 丢弃
                    && it.extensionCategory?.onlineStatus == 1 //专辑未上线 丢弃
                    && it.beanBusinessRelation?.beanBusinessPackageDBM?.deleted == 0 //专辑已删除 丢弃
                    && it.beanBusinessRelation?.beanBusinessPackageDBM?.status == "1" //专辑未上线 丢弃
                    && (it.extensionCategory?.startDateTimeStamp ?: 0L) < currentTs //专辑上线时间未到 丢弃
        } ?: return@forEach

        // Only albums with a packageId take part in the template query.
        val collectionPgIdList = arrayListOf<String>()
        extensionList.forEach {
            it.extensionCategory?.packageId?.apply {
                collectionPgIdList.add(this)
            }
        }

        val pgIdTemplateMap = LinkedHashMap<String?, BeanTemplateInfoDBM>()
        // If several templates share a package id, the last one returned overwrites the earlier
        // ones.
        DBUserManager.getInstance().daoTemplate().queryTemplatesByPackageIds("0", collectionPgIdList)
            ?.forEach {
                pgIdTemplateMap[it.packageId] = it
            }

        //按专辑上线时间分组
        val collectionExtensionCategoryHashMap =
            LinkedHashMap<Long, MutableList<BeanExtensionCategoryRelation>>()
        extensionList.forEach {
            val extensionCategory = it.extensionCategory ?: return@forEach
            // Example: albums starting at 100, 200 and 100 give two groups in first-seen order,
            // 100 with two albums and 200 with one.
            if (!collectionExtensionCategoryHashMap.containsKey(extensionCategory.startDateTimeStamp)) {
                collectionExtensionCategoryHashMap[extensionCategory.startDateTimeStamp] = arrayListOf()
            }
            collectionExtensionCategoryHashMap[extensionCategory.startDateTimeStamp]?.add(it)
        }

        //组内按 sequence 倒序，取每个专辑的首个资源
        val collectionExtensionHashMap =
            LinkedHashMap<Long, List<BeanResourceRelationTemplateInfo>>()
        collectionExtensionCategoryHashMap.forEach { (startTime, extensionRelations) ->
            val resourceInfoList = arrayListOf<BeanResourceRelationTemplateInfo>()
            // Within a group, the album with the highest sequence comes first. Albums without a
            // business relation or without resources add nothing, so a group can still be stored
            // with an empty list.
            extensionRelations.sortedWith(PreviousTopicSequenceComparator()).forEach {
                val businessRelation = it.beanBusinessRelation ?: return@forEach
                val resourceList = businessRelation.resources
                if (resourceList.isNullOrEmpty()) {
                    return@forEach //没有resources数据丢弃
                }

                // Albums whose package has no template are paired with null.
                val templateInfo = if (pgIdTemplateMap.containsKey(it.extensionCategory?.packageId)) {
                    pgIdTemplateMap[it.extensionCategory?.packageId]
                } else {
                    null
                }

                // The first resource is changed in place to carry the package's star level and the
                // parent category's paid flag and bought state (false when unknown).
                resourceInfoList.add(BeanResourceRelationTemplateInfo(resourceList[0].also { resource ->
                    resource.difficultyStarLevel =
                        businessRelation.beanBusinessPackageDBM?.difficultyStarLevel
                    resource.isCollectionPackageNeedBuy =
                        beanCategoryRelation.category?.payTypeDesc == "付费"
                    resource.isBought =
                        beanCategoryRelation.category?.isBought ?: false
                }, templateInfo))
            }
            collectionExtensionHashMap[startTime] = resourceInfoList
        }

        // A relation without a category is dropped, even though its albums were fully processed.
        beanCategoryRelation.category?.let {
            collectionCategoryHashMap[it] = collectionExtensionHashMap
        }
    }

    if (!homeQuery) {
        liveDataPreviousTopicDataMap.postValue(collectionCategoryHashMap)
    } else {
        requestHomeFixedTopic(collectionCategoryHashMap)
    }
}
