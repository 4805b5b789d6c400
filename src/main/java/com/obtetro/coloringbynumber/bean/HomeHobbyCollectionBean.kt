/*
 * Data for one collection category: title, total and collected counts, description, cover and
 * badge images, in-progress and new flags, and the category's template relations; only coverUrl
 * and list can be reassigned.
 */
package com.obtetro.coloringbynumber.bean

import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo

data class HomeHobbyCollectionBean(
    //收集类别
    val categoryBean: BeanCategoryDBM,

    //收集标题
    val showTitle:String = "",

    //总的收集数量
    val totalNum: Int = 0,

    //已经收集到的数量
    val collectedNum: Int = 0,

    //描述内容
    val des: String = "",

    var coverUrl: String? = null,  //封面的图片

    val badgeUrl:String? = null,  //勋章的图片

    val showInProgress: Boolean = false,  //是否显示进行中
    val showNew: Boolean = false,  //是否显示 新显示


    //该类别下面所有的数字染色
    var list: List<BeanResourceRelationTemplateInfo>? = null
)
