package com.obtetro.coloringbynumber.bean

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * One resource content (picture) of a business package; businessPackageId links it to
 * BeanBusinessPackageDBM.id. The column order is the one of the relation query in
 * app.dao.BusinessRelationDaoImpl. The @Ignore fields are screen state (new badge, collection package
 * to buy, bought) filled in by the view models.
 */
@Entity
data class BeanResourceContentsDBM(
    @PrimaryKey var id: String = "",
    var creator: String? = null,
    var createTime: String? = null,
    var updater: String? = null,
    var updateTime: String? = null,
    var deleted: Int? = null,
    var businessPackageId: String? = null,
    var packageId: String? = null,
    var contentId: String? = null,
    var sequence: Int? = null,
    var payTypeCode: String? = null,
    var payType: String? = null,
    var defaultText: String? = null,
    var extInfo: String? = null,
    var bizType: String? = null,
    var projectId: String? = null,
    var code: String? = null,
    var resource: String? = null,
    var thumbnail: String? = null,
    var otherResource: String? = null,
    var deleteFlag: String? = null,
    var caiZhiMoShi: String? = null,
    var caiZhiMoShiDesc: String? = null,
    var status: String? = null,
    @set:JvmName("setIsGuess") var isGuess: Int = 0,
    @Embedded(prefix = "contentSnapshot_") var contentSnapshot: BeanContentSnapshotDBM? = null,
    @Ignore var difficultyStarLevel: String? = null,
    @Ignore var activeDate: Long = 0L,
    @Ignore var isNew: Boolean = false,
    @Ignore var isCollectionPackageNeedBuy: Boolean = false,
    @Ignore var isBought: Boolean = false
) {
    /** Screen state of the Discover fixed topics (HomeFixedTopicAdapter): personalised items report one exposure each. */
    @Ignore var isPersonalized: Boolean = false
    @Ignore var isFirstPagePersonalized: Boolean = false
    @Ignore var isExposed: Boolean = true
    @Ignore var thematicPageCode: String? = null
}
