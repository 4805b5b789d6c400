/*
 * Room entity holding one user's progress on a category: whether and when its badge was received,
 * the series picture total, and collected picture ids as JSON text; the @Ignore map is never
 * stored by Room.
 */
package com.obtetro.coloringbynumber.bean

import androidx.room.Entity
import androidx.room.Ignore

/**
 * The composite key keeps one row per category id, name and user pair.
 */
@Entity(primaryKeys = ["categoryId", "categoryName", "userId"])
data class HobbyCollectedBean(
    var categoryId: String = "",
    var categoryName: String = "",
    var userId: String = "0",
    var badgeUrl: String = "",
    var isReceived: Boolean = false,
    var isShowTips: Boolean = false,
    var receivedTime: Long = 0,
    var templateTotalNum:Int = 0,   //当前系列，一共有多少张 图片
    var alreadyCollectionPicIdJson:String? = null,  //已经收集到的图片ID

    @Ignore
    var alReadyCollectionPicIdMap:HashMap<String,String>? = null
    ) {
    companion object {
        const val HOBBY_COLLECTION = "HOBBY_COLLECTION"
    }
}
