/*
 * Groups a category id with a mutable list of package ids and a list of nullable coloring resource
 * entries.
 */
package com.obtetro.coloringbynumber.bean

data class FilterRewardTemplateBean(
    val categoryId: String,
    val packageIdList: MutableList<String>,
    val coloringResList: List<String?>
)
