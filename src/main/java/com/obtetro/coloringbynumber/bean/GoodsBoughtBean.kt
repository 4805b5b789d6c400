/*
 * Room entity that stores how many of a goods item a user has bought.
 */
package com.obtetro.coloringbynumber.bean

import androidx.room.Entity

/**
 * goodsLinkInfo defaults to the goodsId passed in, and later changes to goodsId don't update it;
 * the three fields form the primary key.
 */
@Entity(primaryKeys = ["goodsId", "userId", "goodsLinkInfo"])
data class GoodsBoughtBean(
    var goodsId: String = "",
    var goodsNum: Int = 0,
    var userId: String = "0",
    var goodsLinkInfo: String = goodsId
)
