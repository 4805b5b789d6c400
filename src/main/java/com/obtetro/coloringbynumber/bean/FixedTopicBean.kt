/*
 * Pairs a category record with its templates, plus editable display title, issue count, product id
 * and price.
 */
package com.obtetro.coloringbynumber.bean

import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo

data class FixedTopicBean(
    val categoryBean: BeanCategoryDBM,
    val list: List<BeanResourceRelationTemplateInfo>,
    var showTitle: String = "",
    var numberOfIssues: Int = 0,
    var productId: String = "",
    var price: String = ""
)
