package com.obtetro.coloringbynumber.bean

import androidx.room.Entity

/**
 * The painting state of one picture (packageResourceId) of one package for one user. The columns
 * are those of DBUserManager_Impl's CREATE TABLE.
 */
@Entity(primaryKeys = ["userId", "packageResourceId", "packageId"])
data class BeanTemplateInfoDBM(
    var userId: String = "0",
    var packageResourceId: String = "",
    var packageId: String = "",
    var isPainted: Int = 0,
    var isOffline: Int = 0,
    var isSvgDone: Int = 0,
    var paintProgress: Float = 0f,
    var paintPathJson: String? = null,
    var isRewardStatus: Int = 0,
    var updateTime: Long = 0L,
    var blockAboutCustomColor: String? = null,
    var blockAboutCustomOriginalColor: String? = null,
    var colorListAboutCustomColor: String? = null,
    var colorListAboutOriginalColor: String? = null,
    var blockAboutMaterialNameList: String? = null,
    var colorListAboutMaterialNameList: String? = null,
    var isApplyToAllMaterial: Int = 0,
    var applyToAllMaterialName: String? = null,
    var applyToAllMaterialMode: Int = 15,
    var blockUndonePainted: String? = null,
    var blockUndonePaint: String? = null,
    var swipePointRecordFilePath: String? = null,
    var finishTimes: Int = 0,
    var isUsedCustomColor: Int = 0
)
